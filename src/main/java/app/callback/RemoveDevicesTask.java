/*
 * Deferred remove-devices request run through ThreadDispatcher. If the owner is not ready, it logs
 * a warning and stops before touching any state. Otherwise it drops each address from the owner's
 * addressSet and posts a DeleteDevices publish event holding the list and the callback.
 */
package app.callback;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.state.PhotoPickState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import device.RemoveDeviceCode;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;
import java.util.List;

public final class RemoveDevicesTask implements ThreadDispatcher.Callback {
    public final DeviceManager owner;
    public final ArrayList devices;
    public final RemoveDeviceCode callback;
    public final List removedDevices;

    public RemoveDevicesTask(DeviceManager owner, ArrayList devices, SdkManager callback, ArrayList removedDevices) {
        this.owner = owner;
        this.devices = devices;
        this.callback = callback;
        this.removedDevices = removedDevices;
    }

    @Override
    public void execute2() {
        // The not-ready path queues one callback per address when a callback exists, and leaves
        // addressSet unchanged.
        if (!owner.ready) {
            DeviceLog.warn("ICDMGR", "remove device failed, sdk not init");
            for (MacAddress mac : (ArrayList<MacAddress>) devices) {
                if (callback != null) {
                    DeviceManager.enqueue(new ThreadDispatcher.Callback() {
                        @Override
                        public void execute2() {
                            ICRemoveDeviceCallBackCode code = ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess;
                        }
                    });
                }
            }
            return;
        }
        DeviceLog.info("ICDMGR", "remove devices: %s", this.removedDevices);
        // Removing the MACs before posting means a later bare disconnect event for them finds no
        // entry, so UploadEventHandler sends no disconnect notice; each element must be a
        // MacAddress or the loop throws ClassCastException.
        for (MacAddress mac : (ArrayList<MacAddress>) devices) {
            owner.addressSet.remove(mac.mac);
        }
        PhotoPickState state = new PhotoPickState();
        state.photos = devices;
        state.callback = callback;
        ICWPublishEvent.ICWPublishEventType type = ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeDeleteDevices;
        ICWPublishEvent event = new ICWPublishEvent();
        event.type = type;
        event.devices = state;
        EventBus.post(event);
    }
}
