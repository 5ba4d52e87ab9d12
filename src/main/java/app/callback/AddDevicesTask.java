/*
 * Deferred add-devices request. If the owner's ready flag is off, it logs a warning and returns
 * without posting anything. Otherwise it wraps the device list and callback in a PhotoPickState
 * and posts an AddDevices publish event on the EventBus.
 */
package app.callback;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.state.PhotoPickState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import device.AddDeviceCode;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

public final class AddDevicesTask implements ThreadDispatcher.Callback {
    public final DeviceManager owner;
    public final ArrayList devices;
    public final AddDeviceCode callback;

    public AddDevicesTask(DeviceManager owner, ArrayList devices, SdkManager callback) {
        this.owner = owner;
        this.devices = devices;
        this.callback = callback;
    }

    @Override
    public void execute2() {
        // When not ready, one callback is queued per listed address, and only if a callback was
        // given, so an empty list or a null callback queues nothing; each element must be a
        // MacAddress or the loop throws ClassCastException.
        if (!owner.ready) {
            DeviceLog.warn("ICDMGR", "add device failed, sdk not init");
            for (MacAddress mac : (ArrayList<MacAddress>) devices) {
                if (callback != null) {
                    DeviceManager.enqueue(new ThreadDispatcher.Callback() {
                        @Override
                        public void execute2() {
                            ICAddDeviceCallBackCode code = ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist;
                        }
                    });
                }
            }
            return;
        }
        DeviceLog.info("ICDMGR", "add devices: %s", devices);
        PhotoPickState state = new PhotoPickState();
        // The add path stores the callback in selection, while RemoveDevicesTask uses the callback
        // field instead.
        state.photos = devices;
        state.selection = callback;
        ICWPublishEvent.ICWPublishEventType type = ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeAddDevices;
        ICWPublishEvent event = new ICWPublishEvent();
        event.type = type;
        event.devices = state;
        EventBus.post(event);
    }
}
