/*
 * Holds one skip-rope session as a serializable, cloneable bean with counts, frequencies, calorie
 * values and identifiers. The per-segment frequency list travels inside the ext JSON string.
 * getFreqs parses ext into skipExt on first use and caches its list in freqs, and setExtBySkipExt
 * writes the list back into ext, so edits to freqs reach ext only after that call. fastjson is
 * told not to serialize freqs, skipExt and syncState, so ext is the only serialized form of the
 * segments.
 */
package cn.galvilio.center.skip.entity;

import cn.galvilio.base.ICAFJson;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.annotation.Embedded;
import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFSkipRope")
public class ICAFSkip  implements Serializable, Cloneable {
	private long account_id;
	private String app_ver;
	private int avg_freq;
	private double calories_burned;
	private String data_flag;
	@FieldMarker
	@FieldLabel("data_id")
	private String data_id;

	@FieldFlag
	@FieldLabel("_id")
	private Long dbId;
	private String device_id;
	private String ext;
	private int fastest_freq;
	private double fat_burn_efficiency;
	private int freq_count;
	@JSONField(serialize=false)
	@Embedded
	private List<ICAFSkipFreq> freqs;
	private long measure_time;
	private int mode;
	private int most_jump;
	private int setting;
	@Embedded
	@JSONField(serialize=false)
	private ICAFSkipExt skipExt;
	private int skip_count;
	@JSONField(serialize=false)
	private int syncState;
	private int time;
	private long uid;
	private String weight;


	/**
	 * Orders frequency segments by their skip count.
	 */
	public static int compareSkipCount(ICAFSkipFreq skipFreq, ICAFSkipFreq skipFreq2) {
		// Subtraction yields a negative, zero or positive result as a Comparator needs: counts 30
		// and 55 give -25, so 55 ranks higher.
		return skipFreq.getSkip_count() - skipFreq2.getSkip_count();
	}

	/**
	 * Parses only while skipExt is null. When parsing yields null it falls back to an empty
	 * ICAFSkipExt, and it gives that object an empty list when its freqs are null. If skipExt was
	 * already set, its list is taken as is, null included.
	 */
	private void initSkipExt() {
		if(skipExt == null) {
			skipExt = ICAFJson.toJavaObject(ext, ICAFSkipExt.class);

			if(skipExt == null) {
				skipExt = new ICAFSkipExt();
			}
			if(skipExt.getFreqs() == null) {
				skipExt.setFreqs(new ArrayList<ICAFSkipFreq>());
			}
		}

		// freqs and skipExt now share one list, so adding to getFreqs() also changes skipExt's
		// list.
		this.freqs = skipExt.getFreqs();
	}

	public long getAccount_id() {
		return account_id;
	}

	public String getApp_ver() {
		return app_ver;
	}

	public int getAvg_freq() {
		return avg_freq;
	}

	public double getCalories_burned() {
		return calories_burned;
	}
	public String getData_flag() {
		return data_flag;
	}

	public String getData_id() {
		return data_id;
	}

	public Long getDbId() {
		return dbId;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getExt() {
		return ext;
	}

	public int getFastest_freq() {
		return fastest_freq;
	}

	public double getFat_burn_efficiency() {
		return fat_burn_efficiency;
	}

	public int getFreq_count() {
		return freq_count;
	}

	/**
	 * Lazy: the first call parses ext, while a list set through setFreqs is returned without
	 * touching ext.
	 */
	@JSONField(serialize=false)
	public List<ICAFSkipFreq> getFreqs() {
		if(freqs == null) {
			initSkipExt();
		}
		return freqs;
	}

	@JSONField(serialize=false)
	public int getMaxSkipCount() {
		List<ICAFSkipFreq> freqs = getFreqs();
		// An empty list gives 0; with counts 30, 55 and 12, the segment with 55 is chosen.
		ICAFSkipFreq most = freqs.isEmpty() ? null : Collections.max(freqs, ICAFSkip::compareSkipCount);
		return most != null ? most.getSkip_count() : 0;
	}
	public long getMeasure_time() {
		return measure_time;
	}

	public int getMode() {
		return mode;
	}

	public int getMost_jump() {
		return most_jump;
	}

	public int getSetting() {
		return setting;
	}

	public ICAFSkipExt getSkipExt() {
		return skipExt;
	}

	public int getSkip_count() {
		return skip_count;
	}

	public int getSyncState() {
		return syncState;
	}
	public int getTime() {
		return time;
	}


	@JSONField(serialize=false)
	public int getTripCount() {
		// One less than the segment count, clamped at zero: 3 segments give 2, and an empty list
		// gives 0 instead of -1.
		int ret = getFreqs().size() - 1;
		if(ret < 0) {
			ret = 0;
		}
		return ret;
	}
	public long getUid() {
		return uid;
	}
	public String getWeight() {
		return weight;
	}

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}
	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}
	public void setAvg_freq(int avg_freq) {
		this.avg_freq = avg_freq;
	}
	public void setCalories_burned(double calories_burned) {
		this.calories_burned = calories_burned;
	}
	public void setData_flag(String data_flag) {
		this.data_flag = data_flag;
	}
	public void setData_id(String data_id) {
		this.data_id = data_id;
	}

	public void setDbId(Long dbId) {
		this.dbId = dbId;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
	/**
	 * Wraps the current list in a fresh ICAFSkipExt, parsing ext first if freqs was never loaded,
	 * and stores its JSON in ext. The skipExt field itself is not replaced.
	 */
	@JSONField(serialize=false)
	public void setExtBySkipExt() {
		ICAFSkipExt skipExt = new ICAFSkipExt();
		skipExt.setFreqs(getFreqs());
		this.ext = ICAFJson.beanToJson(skipExt);
	}

	public void setFastest_freq(int fastest_freq) {
		this.fastest_freq = fastest_freq;
	}

	public void setFat_burn_efficiency(double fat_burn_efficiency) {
		this.fat_burn_efficiency = fat_burn_efficiency;
	}

	public void setFreq_count(int freq_count) {
		this.freq_count = freq_count;
	}
	public void setFreqs(List<ICAFSkipFreq> freqs) {
		this.freqs = freqs;
	}
	public void setMeasure_time(long measure_time) {
		this.measure_time = measure_time;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setMost_jump(int most_jump) {
		this.most_jump = most_jump;
	}


	public void setSetting(int setting) {
		this.setting = setting;
	}

	public void setSkip_count(int skip_count) {
		this.skip_count = skip_count;
	}

	public void setSyncState(int syncState) {
		this.syncState = syncState;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * 
	 * 
	 * @param weight 用户体重
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares freqs, skipExt and the strings with
	 * this object. The catch cannot be reached because the class implements Cloneable.
	 */
	@Override
	@JSONField(serialize=false)
	public ICAFSkip clone(){
		try {
			return (ICAFSkip) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
