/*
 * Holds an add-device listener, given as an SdkManager and stored as an AddDeviceCode, in a
 * callback that ThreadDispatcher runs later.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode;
import device.AddDeviceCode;
import scale.sdk.callback.SdkManager;

public final class AddDeviceSuccessCallback implements ThreadDispatcher.Callback {
    public final AddDeviceCode listener;

    /**
     * The listener may be null; execute2 checks for that.
     */
    public AddDeviceSuccessCallback(SdkManager listener) {
        this.listener = listener;
    }

    @Override
    public void execute2() {
        if (this.listener != null) {
            ICAddDeviceCallBackCode code = ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess;
        }
    }
}
