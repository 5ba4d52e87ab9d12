/*
 * Sends setting requests to a device as events and routes each result back to the callback given
 * with its request. sendSetting stores the callback on the worker thread, keyed by the event id as
 * a decimal string, and then posts the event. onEvent rebuilds the key from a
 * SettingCallbackResult's value, removes the entry and delivers the code on the main thread.
 * Instances come from getInstance, which creates the map and registers both event types.
 */
package app.setting;

import app.callback.SettingCallback;
import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.eventbus2.SequenceGenerator;
import settingcallback.SettingCallbackResult;
import scale.model.MacAddress;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;

import java.util.HashMap;

public final class SettingManager implements EventBus.EventHandler {
    public static SettingManager instance;
    public static final Integer lock = 1;
    /**
     * Keyed by decimal request id; each entry is removed when its result arrives, so a callback
     * fires at most once.
     */
    public HashMap<String, SettingCallback> pendingCallbacks;

    /**
     * Creates the instance on the first call under lock and registers it for both event types only
     * then.
     */
    public static SettingManager getInstance() {
        Integer num = lock;
        synchronized (num) {
            if (instance == null) {
                SettingManager manager = new SettingManager();
                instance = manager;
                manager.pendingCallbacks = new HashMap<>();
                EventBus.register(SettingCallbackResult.class, manager);
                EventBus.register(ICGPublishEvent.class, manager);
            }
        }
        return instance;
    }

    @Override
    public final void onEvent(SequenceGenerator object) {
        if (object instanceof ICGPublishEvent) {
            ICGPublishEvent publishEvent = (ICGPublishEvent) object;
            // Global events are received but not acted on
            publishEvent.d.ordinal();
        } else if (object instanceof SettingCallbackResult) {
            SettingCallbackResult result = (SettingCallbackResult) object;
            DeviceLog.info("SettingMgr", "setting result, mac=%s, code=%s", result.data.mac, result.callbackCode);
            // Must match the key format used in sendSetting: value 42 becomes "42". A result whose
            // key was never stored is logged and dropped.
            String string = String.format("%d", result.value);
            SettingCallback listener = this.pendingCallbacks.get(string);
            ICSettingCallBackCode iCSettingCallBackCode = result.callbackCode;
            this.pendingCallbacks.remove(string);
            if (listener != null) {
                ThreadDispatcher.getInstance().postToMain(new SettingCallbackRunner(listener, iCSettingCallBackCode));
            }
        }
    }

    public final void sendSetting(MacAddress macAddress, ICSettingPublishEvent.ICSettingPublishCode iCSettingPublishCode, Object obj, SettingCallback callback) {
        final ICSettingPublishEvent iCSettingPublishEvent = new ICSettingPublishEvent();
        iCSettingPublishEvent.d = macAddress;
        iCSettingPublishEvent.e = iCSettingPublishCode;
        iCSettingPublishEvent.f = obj;
        final String format = String.format("%d", iCSettingPublishEvent.id);
        ThreadDispatcher.Callback task = new ThreadDispatcher.Callback() {
            @Override
            public void execute2() {
                // The callback is stored before the event is posted, so a result handled after the
                // post can find it.
                SettingManager.this.pendingCallbacks.put(format, callback);
                EventBus.post(iCSettingPublishEvent);
            }
        };
        ThreadDispatcher.getInstance().postToWork(task);
    }
}
