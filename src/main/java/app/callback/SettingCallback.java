/*
 * Single-method callback that receives the result code of a settings operation.
 */
package app.callback;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public interface SettingCallback
{
    void onSettingResult(ICConstant.ICSettingCallBackCode code);
}
