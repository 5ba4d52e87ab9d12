package scale.sdk.callback;

import android.content.Context;

import app.callback.AddDevicesTask;
import app.callback.DeviceManager;
import app.callback.InitSdkTask;
import app.callback.RegistryHolder;
import app.callback.RemoveDevicesTask;
import app.callback.SettingCallback;
import app.callback.StartScanTask;
import app.callback.StopScanTask;
import app.callback.UserInfoListTask;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.scan.ScanListener;
import app.setting.SettingManager;
import app.state.PhotoPickState;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import device.AddDeviceCode;
import device.DeviceConfig;
import device.RemoveDeviceCode;
import scale.model.MacAddress;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's public face. Requests are queued as the SDK's tasks on its work thread; results come
 * back on the main thread through the listener lists below.
 */
public class SdkManager extends RegistryHolder implements ScanListener, AddDeviceCode, RemoveDeviceCode {
    private static SdkManager instance;

    public final ArrayList<ConnectionListener> connectionListeners = new ArrayList<>();
    public final ArrayList<WeightListener> weightListeners = new ArrayList<>();
    public final ArrayList<KitchenScaleListener> kitchenListeners = new ArrayList<>();
    public final ArrayList<RulerListener> rulerListeners = new ArrayList<>();
    public final ArrayList<MeasureListener> measureListeners = new ArrayList<>();
    public final ArrayList<DiscoveryListener> discoveryListeners = new ArrayList<>();
    /**
     * Addresses already reported in the running scan.
     */
    public final Set<String> scanResults = new HashSet<>();

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void initMgr(Context context) {
        DeviceManager manager = DeviceManager.getInstance();
        manager.listener = this;
        DeviceConfig config = new DeviceConfig();
        config.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ThreadDispatcher.getInstance().postToWork(new InitSdkTask(manager, config));
    }

    public void scanDevice() {
        scanResults.clear();
        ThreadDispatcher.getInstance().postToWork(new StartScanTask(DeviceManager.getInstance(), this));
    }

    public void stopScan() {
        ThreadDispatcher.getInstance().postToWork(new StopScanTask(DeviceManager.getInstance()));
    }

    public void addDevices(List<MacAddress> devices) {
        ThreadDispatcher.getInstance().postToWork(new AddDevicesTask(DeviceManager.getInstance(), new ArrayList<>(devices), this));
    }

    public void removeDevices(List<MacAddress> devices) {
        ArrayList<MacAddress> list = new ArrayList<>(devices);
        ThreadDispatcher.getInstance().postToWork(new RemoveDevicesTask(DeviceManager.getInstance(), list, this, list));
    }

    /**
     * The user every worker measures for.
     */
    public void updateUserInfo(final UserInfo userInfo) {
        ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
            @Override
            public void execute2() {
                DeviceManager.getInstance().userInfo = userInfo;
                ICGPublishEvent event = new ICGPublishEvent();
                event.d = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo;
                event.e = userInfo;
                EventBus.post(event);
            }
        });
    }

    public void setUserList(ArrayList<UserInfo> users) {
        ThreadDispatcher.getInstance().postToWork(new UserInfoListTask(DeviceManager.getInstance(), users));
    }

    /**
     * One device setting (unit, user, rope mode, ...); the result comes to callback, which may be
     * null.
     */
    public void setting(MacAddress device, ICSettingPublishEvent.ICSettingPublishCode code, Object value, SettingCallback callback) {
        SettingManager.getInstance().sendSetting(device, code, value, callback);
    }

    public void setScaleUnit(MacAddress device, ICConstant.ICWeightUnit unit, SettingCallback callback) {
        setting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit, unit, callback);
    }

    public void setKitchenScaleUnit(MacAddress device, ICConstant.ICKitchenScaleUnit unit, SettingCallback callback) {
        setting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit, unit, callback);
    }

    public void setRulerUnit(MacAddress device, ICConstant.ICRulerUnit unit, SettingCallback callback) {
        setting(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit, unit, callback);
    }

    /**
     * Upgrades the device with the firmware file: the OTA worker (chosen by mode) takes it over
     * when it is found (ICWPublishEventTypeAddOTADevices); progress comes back through
     * onUpgradeStatusChanged.
     */
    public void upgradeDevice(MacAddress device, String filePath, ICConstant.ICOTAMode mode) {
        PhotoPickState state = new PhotoPickState();
        state.photos = new ArrayList(Collections.singletonList(device));
        state.otaFilePath = filePath;
        state.otaMode = mode;
        postWorkerEvent(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeAddOTADevices, state);
    }

    public void stopUpgradeDevice(MacAddress device) {
        PhotoPickState state = new PhotoPickState();
        state.photos = new ArrayList(Collections.singletonList(device));
        postWorkerEvent(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeDeleteOTADevices, state);
    }

    private void postWorkerEvent(final ICWPublishEvent.ICWPublishEventType type, final PhotoPickState state) {
        ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
            @Override
            public void execute2() {
                ICWPublishEvent event = new ICWPublishEvent();
                event.type = type;
                event.devices = state;
                EventBus.post(event);
            }
        });
    }

    public void notifyInitFinish(boolean success) {
        for (ConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onInitFinish(success);
        }
    }

    /**
     * A device's battery level (and the other per-device codes the workers report this way).
     */
    public void notifyConnection(MacAddress device, int value) {
        for (ConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onReceiveBattery(device, value);
        }
    }
}
