/*
 * Finishes a set-notify request on the work thread. It acts only if the key is still registered in
 * the handler's indicateHandlers. In that case it tears down that key's handler thread, cancels
 * the timeout for the UUID and posts a set-notify upload event carrying either the data or an
 * exception.
 */
package app.ble;

import android.os.HandlerThread;

import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.NameModel;

import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

public final class SetNotifyResultTask implements ThreadDispatcher.Callback {
    public final BleHandler device;
    public final String key;
    public final String uuid;
    public final NameModel data;
    public final boolean success;
    public final DeviceInfo callback;

    public SetNotifyResultTask(BleHandler device, String key, String uuid, NameModel data, boolean enable, boolean success, DeviceInfo callback) {
        this.device = device;
        this.key = key;
        this.uuid = uuid;
        this.data = data;
        this.success = success;
        this.callback = callback;
    }

    @Override
    public void execute2() {
        BleHandler device = this.device;
        String key = this.key;
        String uuid = this.uuid;
        NameModel data = this.data;
        boolean success = this.success;
        DeviceInfo callback = this.callback;
        // The key is removed below, so only the first result for a key is reported. Later results
        // for the same key find no entry and do nothing.
        if (device.indicateHandlers.containsKey(key)) {
            ThreadDispatcher dispatcher = ThreadDispatcher.getInstance();
            // Thread and handler entries are keyed by this name, so only the entries belonging to
            // this key are removed.
            String threadName = "ICIndicateMapHandler-" + key;
            dispatcher.getClass();
            // Thread and handler entries are removed together under the dispatcher lock; quitSafely lets
            // already queued messages finish.
            synchronized (ThreadDispatcher.lock) {
                HandlerThread thread = (HandlerThread) dispatcher.threadMap.get(threadName);
                if (thread != null) {
                    thread.quitSafely();
                }
                dispatcher.threadMap.remove(threadName);
                dispatcher.handlerMap.remove(threadName);
            }
            device.indicateHandlers.remove(key);
            // The pending timeout for this UUID is cancelled once a result is known.
            device.cancelTimeout(uuid);
            // Throws NullPointerException when data is null, before any event is posted.
            data.getClass();
            if (success) {
                DeviceLog.info(callback.address, "set notify success");
                EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, uuid, data, null));
            } else {
                DeviceLog.warn(callback.address, "set notify error");
                EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, uuid, null, new Exception()));
            }
        }
    }
}
