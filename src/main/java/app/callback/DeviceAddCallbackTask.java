/*
 * Wraps a CodeEvent for the dispatcher; running it reads the event's add-device callback and
 * result code, and dereferencing the callback throws NullPointerException when either the event or
 * its callback is null.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode;
import code.CodeEvent;
import device.AddDeviceCode;
import scale.model.MacAddress;

// Only checks that the add-device callback is set
public final class DeviceAddCallbackTask implements ThreadDispatcher.Callback {

    public final CodeEvent codeEvent;

    public DeviceAddCallbackTask(CodeEvent codeEvent, MacAddress macAddress) {
        this.codeEvent = codeEvent;
    }

    @Override
    public final void execute2() {
        CodeEvent codeEvent = this.codeEvent;
        AddDeviceCode addDeviceCode = codeEvent.addCallback;
        ICAddDeviceCallBackCode addCallBackCode = codeEvent.addCode;
        // Only the callback is dereferenced; a null addCode causes no error.
        addDeviceCode.getClass();
    }
}
