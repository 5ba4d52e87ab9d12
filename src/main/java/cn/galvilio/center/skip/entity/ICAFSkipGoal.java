/*
 * Holds a skip goal as a value and a mode, plus a current int that fastjson skips when
 * serializing, so only value and mode are written.
 */
package cn.galvilio.center.skip.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ICAFSkipGoal implements Serializable {
	@JSONField(serialize=false)
	private int current;
	private int value;
	private int mode;

	public ICAFSkipGoal() {
	}

	/**
	 * current starts at 0 and changes only through setCurrent.
	 */
	public ICAFSkipGoal(int value, int mode) {
		super();
		this.value = value;
		this.mode = mode;
	}



	@JSONField(serialize=false)
	public int getCurrent() {
		return current;
	}



	public int getMode() {
		return mode;
	}



	public int getValue() {
		return value;
	}
	@JSONField(serialize=false)
	public void setCurrent(int current) {
		this.current = current;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "ICAFSkipGoal{value=" + value + ", mode=" + mode + ", current=" + current + "}";
	}

}
