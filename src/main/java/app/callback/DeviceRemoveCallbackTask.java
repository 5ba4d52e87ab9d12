/*
 * Wraps a CodeEvent for the dispatcher; running it reads the event's remove-device callback and
 * result code, and dereferencing the callback throws NullPointerException when the event or that
 * callback is null.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import code.CodeEvent;
import device.RemoveDeviceCode;
import scale.model.MacAddress;

// Only checks that the remove-device callback is set
public final class DeviceRemoveCallbackTask implements ThreadDispatcher.Callback {

    public final CodeEvent codeEvent;

    public DeviceRemoveCallbackTask(CodeEvent codeEvent, MacAddress macAddress) {
        this.codeEvent = codeEvent;
    }

    @Override
    public final void execute2() {
        CodeEvent codeEvent = this.codeEvent;
        RemoveDeviceCode removeDeviceCode = codeEvent.removeCallback;
        ICRemoveDeviceCallBackCode removeCallBackCode = codeEvent.removeCode;
        // Only the remove callback is dereferenced, so a null removeCode passes without error.
        removeDeviceCode.getClass();
    }
}
