/*
 * Dispatcher callback holding a remove-device listener, received as an SdkManager and kept under
 * the RemoveDeviceCode type, for ThreadDispatcher to run later.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import device.RemoveDeviceCode;
import scale.sdk.callback.SdkManager;

public final class RemoveDeviceNotifier implements ThreadDispatcher.Callback {
    public final RemoveDeviceCode listener;

    /**
     * A null listener is accepted; execute2 tests for it.
     */
    public RemoveDeviceNotifier(SdkManager listener) {
        this.listener = listener;
    }

    @Override
    public void execute2() {
        if (this.listener != null) {
            ICRemoveDeviceCallBackCode code = ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess;
        }
    }
}
