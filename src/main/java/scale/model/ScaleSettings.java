/*
 * Holds mutable scale configuration fields on top of ValriVelConfig.
 */
package scale.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType;

public final class ScaleSettings extends ValriVelConfig {
    public int brightness;
    public int volume;
    public boolean autoSync;
    public boolean autoPower;
    public ICBFAType bfaType;
    public boolean weightStable;
    public int impedanceLimit;
    public int heightUnitFlag;
    public int sleepTime;
    public int electrodeCount;
    public boolean poleSupport;
    public int impProperty;
    public int freqCount;
    public int kgDivision;
    public int lbDivision;
    public boolean supportHr;

    @Override
    public final ScaleSettings clone() {
        return (ScaleSettings) super.clone();
    }
}
