/*
 * Performs one-time SDK start-up when the dispatcher runs it: copies settings from the
 * DeviceConfig into SdkContext, prepares log folders and the logger, then, if the device supports
 * BLE, registers the BLE and worker event handlers and creates the worker singletons. It shares
 * DeviceManager state with BleEventHandler: it sets initialized, creates addressSet and resets
 * bleState to unknown and ready to false, and BleEventHandler later sets ready on the first real
 * state change. The last step publishes the current user info and user list on the EventBus, after
 * the workers exist.
 */
package app.callback;

import app.parse.CssUnits;
import app.cache.store.PrefsStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.device.CachePrefs;
import app.device.DeviceLog;
import app.device.SdkContext;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.parse.AppHelper;
import app.parse.PathUtils;
import app.util2.AppUtil;
import app.setting.SettingManager;
import app.ble.BleHandler;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import com.galvilio.logger.ICLogLevel;
import com.galvilio.logger.ICLogger;
import device.DeviceConfig;
import device.DeviceTypeInfo;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

// Initialises the SDK once: shared context, logging, event handlers and worker singletons
public final class InitSdkTask implements ThreadDispatcher.Callback {

    public final DeviceManager deviceManager;

    public final DeviceConfig deviceConfig;

    public InitSdkTask(DeviceManager deviceManager, DeviceConfig deviceConfig) {
        this.deviceManager = deviceManager;
        this.deviceConfig = deviceConfig;
    }

    @Override
    public final void execute2() {
        DeviceManager deviceManager = this.deviceManager;
        DeviceConfig deviceConfig = this.deviceConfig;
        // initialized blocks a second run even after an early exit; ready blocks init once
        // BleEventHandler has marked the SDK finished.
        if (deviceManager.initialized) {
            DeviceLog.info("ICDMGR", "repeat init sdk");
            return;
        }
        if (deviceManager.ready) {
            DeviceLog.warn("ICDMGR", "SDK already Init Finish!");
            return;
        }
        // Set before any setup, so if the BLE check below fails this flag stays true and a later
        // InitSdkTask only logs a repeat.
        deviceManager.initialized = true;
        // The handler map is created lazily here, before EventBus.register is used further down.
        if (EventBus.handlers == null) {
            EventBus.handlers = new HashMap();
        }
        RegistryHolder listener = deviceManager.listener;
        SdkContext.getInstance().sdkMode = deviceConfig.sdkMode;
        SdkContext.getInstance().context = deviceConfig.context;
        SdkContext.getInstance().enabled = deviceConfig.connected;
        SdkContext.getInstance().timeoutMillis = 5000;
        SdkContext.getInstance().defaultWidth = 36;
        SdkContext.getInstance().defaultHeight = 48;
        Log.e("ICDMGR", "textFontSize=36");
        // Each configured DeviceTypeInfo is put into SdkContext's cacheMap keyed by its productId.
        ArrayList deviceTypes = new ArrayList(deviceConfig.deviceTypes.values());
        for (int i = 0; i < deviceTypes.size(); i++) {
            DeviceTypeInfo deviceTypeInfo = (DeviceTypeInfo) deviceTypes.get(i);
            SdkContext.getInstance().cacheMap.put(deviceTypeInfo.productId, deviceTypeInfo);
        }
        Context context = deviceConfig.context;
        String previousLogDirectory = DeviceLog.logDirectory;
        // The log folder is built from the current DeviceLog.logDirectory and a fixed name, then
        // placed under the app's files directory to form logPath.
        String logDirectory = AppHelper.appendTwoAndGet(new StringBuilder(), DeviceLog.logDirectory, "icblesdklogcache");
        String logPath = context.getFilesDir() + logDirectory;
        CachePrefs prefs = CachePrefs.getInstance();
        SharedPreferences.Editor editor = prefs.editor;
        // Without an editor the path is not stored in CachePrefs, but it is still written to
        // PrefsStore below.
        if (editor != null) {
            editor.putString("log_path", logPath);
            prefs.editor.commit();
        }
        // the app's log folder: the feedback page zips it when its log box is ticked
        PrefsStore.getInstance().putString("ICAF_XLogPath", logPath);
        // DeviceLog.logDirectory now holds the combined value; the initialized guard keeps another
        // run from extending it again.
        DeviceLog.logDirectory = logDirectory;
        StringBuilder builder = CssUnits.builderOf(logPath);
        String dmLogDirectory = DeviceLog.dmLogDirectory;
        // Both sub-folders are created before ICLogger.Init, which is given the dm log folder and
        // the cache folder under logPath.
        AppUtil.ensureDirectory(builder.append(dmLogDirectory).toString());
        String cacheDirectory = DeviceLog.cacheDirectory;
        AppUtil.ensureDirectory(logPath + cacheDirectory);
        ICLogger.Init(logPath + dmLogDirectory, PathUtils.resolvePath(logPath, cacheDirectory), "ICLog", ICLogLevel.kLogLevelInfo, 10366976, false);
        DeviceLog.info("ICDMGR", "SDK Version:".concat("1.3.0_build_1035_ad2c7846_20240126110209"));
        // Without BLE support the task logs, queues ListenerDisabler and stops before any handler
        // is registered or worker started; ready stays false.
        if (!SdkContext.getInstance().context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            DeviceLog.error("ICDMGR", "don't support ble");
            ThreadDispatcher.getInstance().postToMain(new ListenerDisabler(listener));
            return;
        }
        // These four service UUID strings become SdkContext's keys.
        ArrayList<String> serviceUuids = new ArrayList<>();
        serviceUuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
        serviceUuids.add("0000FEB0-0000-1000-8000-00805F9B34FB");
        serviceUuids.add("0000C0FF-0000-1000-8000-00805F9B34FB");
        serviceUuids.add("0000180D-0000-1000-8000-00805F9B34FB");
        SdkContext.getInstance().keys = serviceUuids;
        // A new empty set on each init; BleEventHandler empties it whenever the state is not
        // powered-on.
        deviceManager.addressSet = new HashSet<>();
        // User info set before init is kept; otherwise a default UserInfo is made so the update
        // event below carries a non-null value.
        if (deviceManager.userInfo == null) {
            deviceManager.userInfo = new UserInfo();
        }
        // Both handlers are registered before the worker singletons are created and started below.
        EventBus.register(ICBleUploadEvent.class, new BleEventHandler(deviceManager));
        EventBus.register(ICWUploadEvent.class, new UploadEventHandler(deviceManager));
        // Starting from Unknown means the first reported state other than Unknown counts as a
        // change in BleEventHandler, which then sets ready and queues InitSdkFlagTask; if the
        // first report is also Unknown, nothing is signalled until a different state arrives.
        deviceManager.bleState = ICBleState.ICBleStateUnknown;
        deviceManager.ready = false;
        if (EventBus.handlers == null) {
            EventBus.handlers = new HashMap();
        }
        SettingManager.getInstance();
        // Create and start the worker singletons on first use
        synchronized (app.device2.DeviceManager.lock) {
            // Checked under the class lock so only one instance is created and registerListeners
            // runs only on the instance made here; BleHandler below follows the same pattern with
            // init.
            if (app.device2.DeviceManager.instance == null) {
                (app.device2.DeviceManager.instance = new app.device2.DeviceManager()).registerListeners();
            }
        }
        synchronized (BleHandler.lock) {
            if (BleHandler.instance == null) {
                (BleHandler.instance = new BleHandler()).init();
            }
        }
        // The user info and user list are published after the workers exist; userInfoList is
        // posted as it is, even if null.
        ICGPublishEvent.ICGPublishEventType userInfoEventType = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo;
        UserInfo userInfo = deviceManager.userInfo;
        ICGPublishEvent userInfoEvent = new ICGPublishEvent();
        userInfoEvent.d = userInfoEventType;
        userInfoEvent.e = userInfo;
        EventBus.post(userInfoEvent);
        ICGPublishEvent.ICGPublishEventType userInfoListEventType = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfoList;
        ArrayList userInfoList = deviceManager.userInfoList;
        ICGPublishEvent userInfoListEvent = new ICGPublishEvent();
        userInfoListEvent.d = userInfoListEventType;
        userInfoListEvent.e = userInfoList;
        EventBus.post(userInfoListEvent);
        DeviceLog.info("ICDMGR", "SDK Init Finish!");
    }
}
