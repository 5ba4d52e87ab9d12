/*
 * Holds one setting result code and its callback so the pair can be posted to a dispatcher thread.
 */
package app.setting;

import app.callback.SettingCallback;
import app.device.ThreadDispatcher;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;

public final class SettingCallbackRunner implements ThreadDispatcher.Callback {
    public final SettingCallback listener;
    public final ICSettingCallBackCode code;

    public SettingCallbackRunner(SettingCallback listener, ICSettingCallBackCode code) {
        this.listener = listener;
        this.code = code;
    }

    /**
     * SettingManager posts this runner to the main thread, so the listener runs there.
     */
    @Override
    public void execute2() {
        this.listener.onSettingResult(this.code);
    }
}
