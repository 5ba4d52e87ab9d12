/*
 * Carries a device setting callback code together with a MacAddress and a nullable Integer value;
 * all three fields start null.
 */
package settingcallback;

import app.eventbus2.SequenceGenerator;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import scale.model.MacAddress;

public final class SettingCallbackResult extends SequenceGenerator {
    public ICSettingCallBackCode callbackCode;
    public MacAddress data;
    public Integer value;
}
