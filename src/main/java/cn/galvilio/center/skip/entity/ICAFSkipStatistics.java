/*
 * Collects skip-rope summary figures: int totals, a continuous-day count, the sessions stored as
 * best burn, best duration, best jump and last, and a list of integers whose maximum
 * getMaxContinuous reports. Apart from that list, every field is a plain value or reference that
 * is set and read directly.
 */
package cn.galvilio.center.skip.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ICAFSkipStatistics implements Serializable{

	private int continuousDay;

	/**
	 * Created once and never replaced by the setter, so a list obtained from getListContinuous
	 * stays valid and shows later updates.
	 */
	private List<Integer> listContinuous = new ArrayList<Integer>();
	private ICAFSkip skipBestBurn;
	private ICAFSkip skipBestDuration;
	private ICAFSkip skipBestJump;
	private ICAFSkip skipLast;
	private int nTotalBurn;
	private int nTotalDuration;
	private int nTotalJumps;
	private int nTotalWorkout;

	/**
	 * 比较函数
	 */
	public static int compareContinuous(Integer left, Integer right) {
		return compareContinuousImpl(left, right);
	}

	private static int compareContinuousImpl(Integer left, Integer right) {
		// Unboxes both sides, so a null element throws NullPointerException; 3 against 7 gives -4.
		return left - right;
	}
	public int getContinuousDay() {
		return continuousDay;
	}
	public List<Integer> getListContinuous() {
		return listContinuous;
	}


	public int getMaxContinuous() {
		int continously = 0;
		if(listContinuous != null&& listContinuous.size()> 0) {
			// For [3, 7, 2] the result is 7; a null or empty list gives 0.
			continously = Collections.max(listContinuous, ICAFSkipStatistics::compareContinuous);
		}

		return continously;
	}
	public ICAFSkip getSkipBestBurn() {
		return skipBestBurn;
	}
	public ICAFSkip getSkipBestDuration() {
		return skipBestDuration;
	}
	public ICAFSkip getSkipBestJump() {
		return skipBestJump;
	}

	public ICAFSkip getSkipLast() {
		return skipLast;
	}

	public int getnTotalBurn() {
		return nTotalBurn;
	}
	public int getnTotalDuration() {
		return nTotalDuration;
	}


	public int getnTotalJumps() {
		return nTotalJumps;
	}
	public int getnTotalWorkout() {
		return nTotalWorkout;
	}
	public void setContinuousDay(int continuousDay) {
		this.continuousDay = continuousDay;
	}


	public void setListContinuous(List<Integer> listContinuous) {
		if(listContinuous == null) {
			return;
		}

		// Copying before clear keeps the call correct when the argument is this same list, which
		// clear would otherwise empty first. A null argument leaves the list unchanged.
		List<Integer> copy = new ArrayList<Integer>(listContinuous);
		this.listContinuous.clear();
		this.listContinuous.addAll(copy);
	}

	public void setSkipBestBurn(ICAFSkip skipBestBurn) {
		this.skipBestBurn = skipBestBurn;
	}

	public void setSkipBestDuration(ICAFSkip skipBestDuration) {
		this.skipBestDuration = skipBestDuration;
	}

	public void setSkipBestJump(ICAFSkip skipBestJump) {
		this.skipBestJump = skipBestJump;
	}

	public void setSkipLast(ICAFSkip skipLast) {
		this.skipLast = skipLast;
	}
	public void setnTotalBurn(int nTotalBurn) {
		this.nTotalBurn = nTotalBurn;
	}
	public void setnTotalDuration(int nTotalDuration) {
		this.nTotalDuration = nTotalDuration;
	}
	public void setnTotalJumps(int nTotalJumps) {
		this.nTotalJumps = nTotalJumps;
	}
	public void setnTotalWorkout(int nTotalWorkout) {
		this.nTotalWorkout = nTotalWorkout;
	}

}
