package app.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * A skipping session, live or finished (stabilized): mode and its setting, counts, times in
 * seconds, frequencies, calories, and for group play the node it came from.
 */
public class SkipData implements Cloneable {
    public boolean stabilized;
    public ICConstant.ICSkipStatus status;
    public ICConstant.ICSkipMode mode;
    public int setting;
    public int settingGroup;
    public int settingRestTime;
    public int time;
    public int elapsedTime;
    public int actualTime;
    public int skipCount;
    public int avgFreq;
    public int curSpeed;
    public int fastestFreq;
    public int freqCount;
    public int mostJump;
    public double caloriesBurned;
    public double fatBurnEfficiency;
    public int battery;
    public int nodeId;
    public int nodeInfo;
    public String mac;
    public List<SkipFreqData> freqList;
    public List<SkipInterruptData> interruptList;

    @Override
    public SkipData clone() {
        try {
            return (SkipData) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
