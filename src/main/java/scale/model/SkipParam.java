/*
 * Holds the mode and numeric settings of a skip session as mutable public fields.
 */
package scale.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;

public final class SkipParam implements Cloneable {
    public ICSkipMode mode;
    public int param;
    public int restTime;
    public int group;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        try {
            // Because the class implements Cloneable, Object.clone makes a shallow field copy here
            // and does not throw, so the null branch is not reached.
            return (SkipParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        // matchMode is fixed text that no field stores.
        return "ICSkipParam{mode=" + this.mode + ", param=" + this.param + ", rest_time=" + this.restTime + ", group=" + this.group + ", matchMode=0}";
    }
}
