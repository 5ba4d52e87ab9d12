/*
 * Runs one Bluetooth LE device session over an event bus, with subclasses supplying
 * device-specific behaviour through the no-op hooks. init stores the device identity and copies of
 * the user data, registers for three event types, may start an RSSI timer, then calls onStart.
 * Outgoing requests (scan, connect, discovery, read, write, notify) are posted as BLE publish
 * events stamped with deviceId. onEvent routes BLE upload events for this device to hooks, handles
 * user-info changes from setting and global events, and answers settings through replySetting.
 * finish calls destroy, which unregisters and stops the timer, then announces the worker is over.
 */
package app.worker;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.device.SdkContext;
import app.eventbus2.EventBus;
import app.eventbus2.SequenceGenerator;
import app.util2.AppUtil;
import app.upload.model.BleStateModel;
import app.upload.model.TextCount;
import app.upload.model.ConnectStateModel;
import app.upload.model.CountModel;
import app.upload.model.DeviceModel;
import app.upload.model.ItemListModel;
import app.upload.model.ListModel;
import app.upload.model.NameModel;
import app.upload.model.RawDataModel;
import app.upload.model.TextModel;
import settingcallback.SettingCallbackResult;
import scale.model.MacAddress;
import scale.model.UserInfo;
import textitems.TextFlagItem;
import textitems.TextPairItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Call init before anything else, because context, deviceId, userInfo and userInfoList are only
 * assigned there and most methods dereference them.
 */
public class BaseBleWorker implements EventBus.EventHandler {

    /**
     * Set true by init and startScan and not cleared here; while it is true, onEvent passes on
     * only scan results whose MAC matches context.
     */
    public boolean scanning;
    /**
     * Target address, used in log lines, to match setting events, and as the payload of setting
     * replies and worker events.
     */
    public MacAddress context;
    /**
     * Always replaced by a clone() of the incoming value, so this field is never the caller's
     * object.
     */
    public UserInfo userInfo;
    /**
     * Read from the "ota_file_path" options entry, so it is null when that key is absent.
     */
    public String otaFilePath;
    /**
     * Stamped on every outgoing BLE event and matched case-insensitively against incoming upload
     * events.
     */
    public String deviceId;
    public ArrayList<UserInfo> userInfoList;
    /**
     * init sets it false and disconnect sets it true; stopAndDisconnect leaves it unchanged.
     */
    public boolean disconnected;
    /**
     * Null unless init started it; each stop path nulls it after stopping, so repeated calls skip
     * the stop.
     */
    public RepeatTimer rssiTimer;
    /**
     * Set to this in init; replies and the RSSI device check go through it.
     */
    public BaseBleWorker owner;
    /**
     * True only after a connect-state event reporting Connected; any adapter state change clears
     * it. RssiRefreshTask reads it to decide whether to poll.
     */
    public boolean connected = false;
    public DeviceModel device;
    public ICDeviceConnectState connectState;

    public final class PendingWrite {
        public List<byte[]> dataList;
        public String name;
        public Integer code;
    }

    /**
     * Posts a StartScan request whose model gets an empty list through R.
     */
    public final void startScan() {
        this.scanning = true;
        ICBlePScanModel scanModel = new ICBlePScanModel();
        ICBlePScanModel.ICBlePScanType scanType = ICBlePScanModel.ICBlePScanType.ICBlePScanTypeScanDevice;
        scanModel.R(new ArrayList<>());
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, scanModel);
    }

    /**
     * Unlike stopAndDisconnect, it also records the disconnected flag before stopping RSSI polling
     * and posting Disconnect.
     */
    public void disconnect() {
        this.disconnected = true;
        if (this.rssiTimer != null) {
            this.rssiTimer.stop();
            this.rssiTimer = null;
        }
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDisconnect, null);
    }

    /**
     * Passes the SDK context's keys to the model and leaves scanning as it is.
     */
    public final void stopScan() {
        ICBlePScanModel scanModel = new ICBlePScanModel();
        ICBlePScanModel.ICBlePScanType scanType = ICBlePScanModel.ICBlePScanType.ICBlePScanTypeScanDevice;
        scanModel.R(SdkContext.getInstance().keys);
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan, scanModel);
    }

    /**
     * The type argument appears only in the log line; the posted model carries service (b),
     * characteristic (c) and payload (d).
     */
    public void writeData(byte[] value, String serviceUuid, String characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType type) {
        DeviceLog.info(this.context.mac, "write data:%s, type=%s", AppUtil.bytesToHex(value), type);
        ICBlePWriteDataModel writeData = new ICBlePWriteDataModel();
        writeData.b = serviceUuid;
        writeData.c = characteristicUuid;
        writeData.d = value;
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, writeData);
    }

    @Override
    public final void onEvent(SequenceGenerator event) {
        ListModel listModel;
        if (!(event instanceof ICBleUploadEvent)) {
            if (!(event instanceof ICSettingPublishEvent)) {
                if (!(event instanceof ICGPublishEvent)) {
                    return;
                }
                ICGPublishEvent pub = (ICGPublishEvent) event;
                ICGPublishEvent.ICGPublishEventType pubType = pub.d;
                // Memory warnings are ignored by this worker.
                if (pubType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeMemoryWaring) {
                    return;
                }
                if (pubType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo) {
                    UserInfo uInfo = (UserInfo) pub.e;
                    // Comparing with equals first means an identical update triggers no log and no
                    // hook.
                    boolean userChanged = !uInfo.equals(this.userInfo);
                    if (userChanged) {
                        // The old value is cloned before replacement so the hook receives both the
                        // new and the previous user info.
                        UserInfo oldInfo = this.userInfo.clone();
                        this.userInfo = uInfo.clone();
                        DeviceLog.info(this.context.mac, "update user info:%s", uInfo);
                        this.onUserInfoChanged(this.userInfo, oldInfo);
                    }
                } else if (pubType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfoList) {
                    List uList = (List) pub.e;
                    // The list is unchanged only if it has the same size and every new entry equals a current one
                    boolean same = false;
                    // Matching is by membership, so order is ignored. Each current entry matches
                    // at most one new entry, so duplicates are counted.
                    if (uList.size() == this.userInfoList.size()) {
                        // For example, current [A,B,B] and new [B,A,B] match; current [A,B,B] and
                        // new [A,A,B] do not, because the second A finds no A left to remove.
                        Iterator it = uList.iterator();
                        // Matches are removed from this copy, not from the stored list.
                        ArrayList remaining = new ArrayList(this.userInfoList);
                        while (true) {
                            if (!it.hasNext()) {
                                same = true;
                                break;
                            }
                            UserInfo item = (UserInfo) it.next();
                            boolean found = false;
                            Iterator existing = remaining.iterator();
                            while (existing.hasNext()) {
                                if (item.equals((UserInfo) existing.next())) {
                                    found = true;
                                    existing.remove();
                                    break;
                                }
                            }
                            if (!found) {
                                break;
                            }
                        }
                    }
                    // The stored list is emptied and refilled with clones, so its object identity
                    // is kept while its contents are replaced.
                    if (!same) {
                        this.userInfoList.clear();
                        Iterator it2 = uList.iterator();
                        while (it2.hasNext()) this.userInfoList.add(((UserInfo) it2.next()).clone());
                        this.onUserInfoListChanged();
                    }
                }
                return;
            }

            ICSettingPublishEvent settingEvent = (ICSettingPublishEvent) event;
            // Settings for another MAC are dropped without a reply.
            if (AppUtil.isSameMacAddress(this.context.mac, settingEvent.d.mac)) {
                ICSettingPublishEvent.ICSettingPublishCode code = settingEvent.e;
                Integer cb = settingEvent.id;
                if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
                    UserInfo uInfo = (UserInfo) settingEvent.f;
                    // Success is reported even when nothing changed, so the caller always gets one
                    // reply for this code.
                    if (uInfo.equals(this.userInfo)) {
                        this.owner.replySetting(cb, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    } else {
                        UserInfo oldInfo = this.userInfo.clone();
                        this.userInfo = uInfo.clone();
                        DeviceLog.info(this.context.mac, "update user info:%s", uInfo);
                        this.onUserInfoChanged(this.userInfo, oldInfo);
                        this.owner.replySetting(cb, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    }
                    return;
                }
                // Same multiset comparison as the global list update, but a success reply follows
                // in both outcomes.
                if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserList) {
                    List listModelx = (List) settingEvent.f;
                    // The list is unchanged only if it has the same size and every new entry equals a current one
                    boolean same = false;
                    if (listModelx.size() == this.userInfoList.size()) {
                        Iterator it = listModelx.iterator();
                        ArrayList remaining = new ArrayList(this.userInfoList);
                        while (true) {
                            if (!it.hasNext()) {
                                same = true;
                                break;
                            }
                            UserInfo item = (UserInfo) it.next();
                            boolean found = false;
                            Iterator existing = remaining.iterator();
                            while (existing.hasNext()) {
                                if (item.equals((UserInfo) existing.next())) {
                                    found = true;
                                    existing.remove();
                                    break;
                                }
                            }
                            if (!found) {
                                break;
                            }
                        }
                    }
                    if (!same) {
                        this.userInfoList.clear();
                        Iterator it2 = listModelx.iterator();
                        while (it2.hasNext()) this.userInfoList.add(((UserInfo) it2.next()).clone());
                        // The hook runs before the reply is posted.
                        this.onUserInfoListChanged();
                        this.owner.replySetting(cb, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    } else {
                        this.owner.replySetting(cb, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    }
                    return;
                }
                // Any other setting code goes to onUnsupportedSetting, whose default answers
                // FunctionIsNotSupport.
                this.onUnsupportedSetting(cb, code, settingEvent.f);
            }
            return;
        }

        ICBleUploadEvent uploadEvent = (ICBleUploadEvent) event;
        // Events with a null or different device id fall through to the else branch, so adapter
        // state changes are handled whatever id they carry.
        if (uploadEvent.d != null && uploadEvent.d.equalsIgnoreCase(this.deviceId)) {
            DeviceModel device;
            switch (uploadEvent.e) {
                case ICBleUploadEventTypeScanDevice: {
                    device = (DeviceModel) uploadEvent.f;
                    // While scanning, only results whose address matches this worker's MAC
                    // are passed on. Once scanning is false, every result for this device id is
                    // passed.
                    if (this.scanning) {
                        if (AppUtil.isSameMacAddress(this.context.mac, device.mac)) {
                            this.onScanResult(device);
                        }
                    } else {
                        this.onScanResult(device);
                    }
                    break;
                }
                case ICBleUploadEventTypeMTUChanged: {
                    listModel = (ListModel) uploadEvent.f;
                    if (uploadEvent.g != null && listModel != null) {
                        int total = listModel.total;
                    }
                    // A failed request carries no ListModel and gives a null MTU.
                    this.onMtuChanged(listModel != null ? listModel.total : null, uploadEvent.g);
                    break;
                }
                case ICBleUploadEventTypeReadRSSI: {
                    // A missing model means no RSSI upload is published.
                    CountModel rssiModel = (CountModel) uploadEvent.f;
                    if (rssiModel != null) {
                        int rssi = rssiModel.count;
                        this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadRSSI, rssi);
                    }
                    break;
                }
                case ICBleUploadEventTypeReadData: {
                    RawDataModel data = (RawDataModel) uploadEvent.f;
                    // Each field is guarded separately, so a missing model reaches the hook as
                    // null value, service and characteristic plus the error.
                    this.onValueRead(data != null ? data.payload : null, data != null ? data.text : null, data != null ? data.detail : null, uploadEvent.g);
                    break;
                }
                case ICBleUploadEventTypeWriteData: {
                    TextModel tModel = (TextModel) uploadEvent.f;
                    this.onWriteResult(tModel != null ? tModel.text : null, tModel != null ? tModel.detail : null, uploadEvent.g);
                    break;
                }
                case ICBleUploadEventTypeSetNotify: {
                    NameModel nModel = (NameModel) uploadEvent.f;
                    // A missing model yields an empty service string rather than null.
                    this.onNotifySet(nModel != null ? nModel.name : "", nModel != null ? nModel.detail : null, uploadEvent.g);
                    break;
                }
                case ICBleUploadEventTypeDiscoverCharacteristic: {
                    listModel = (ListModel) uploadEvent.f;
                    // A missing model yields an empty service string and a null characteristic
                    // list.
                    this.onCharacteristicsDiscovered(listModel != null ? listModel.text : "", listModel != null ? listModel.items : null, uploadEvent.g);
                    break;
                }
                case ICBleUploadEventTypeDiscoverService: {
                    ItemListModel sModel = (ItemListModel) uploadEvent.f;
                    ArrayList serviceUUIDs = sModel != null ? sModel.items : null;
                    this.onServicesDiscovered(uploadEvent.g, serviceUUIDs);
                    break;
                }
                case ICBleUploadEventTypeConnectChanged: {
                    ConnectStateModel csModel = (ConnectStateModel) uploadEvent.f;
                    ICDeviceConnectState state;
                    // Any error forces Disconnected whatever the model reports; csModel is read
                    // only when there is no error.
                    if (uploadEvent.g != null) {
                        state = ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                    } else {
                        state = csModel.connectState;
                    }
                    this.connectState = state;
                    // Every state other than Connected, including transitional ones, clears the
                    // connected flag.
                    boolean isConnected = state == ICDeviceConnectState.ICDeviceConnectStateConnected;
                    this.connected = isConnected;
                    this.onConnectChanged(state, uploadEvent.g);
                    break;
                }
                default:
                    break;
            }
        } else {
            switch (uploadEvent.e) {
                case ICBleUploadEventTypeStateChanged: {
                    BleStateModel bleState = (BleStateModel) uploadEvent.f;
                    // The adapter state is read but not passed on; the hook gets no arguments and
                    // connected is cleared first.
                    ICBleState state = bleState.state;
                    this.connected = false;
                    this.onBleStateChanged();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Same as disconnect except that the disconnected flag is not set.
     */
    public final void stopAndDisconnect() {
        if (this.rssiTimer != null) {
            this.rssiTimer.stop();
            this.rssiTimer = null;
        }
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDisconnect, null);
    }

    public final void connect() {
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeConnect, null);
    }

    /**
     * Unregistering first stops further events from reaching onEvent; no disconnect request is
     * posted here.
     */
    public void destroy() {
        EventBus.unregister(this);
        if (this.rssiTimer != null) {
            this.rssiTimer.stop();
            this.rssiTimer = null;
        }
    }

    /**
     * A null or empty service UUID posts a model without a service map entry; otherwise the
     * service maps to an empty characteristic list.
     */
    public final void discoverCharacteristics(String serviceUUID) {
        ICBlePScanModel scanModel = new ICBlePScanModel();
        ArrayList<String> charUUIDs = new ArrayList<>();
        if (serviceUUID != null && serviceUUID.length() != 0) {
            if (scanModel.b == null) scanModel.b = new HashMap<>();
            scanModel.b.put(serviceUUID, charUUIDs);
        }
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverCharacteristic, scanModel);
    }

    public final void discoverServices() {
        ICBlePScanModel scanModel = new ICBlePScanModel();
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverService, scanModel);
    }

    /**
     * Fields are assigned before registering with the event bus so events never see an unset
     * worker; onStart runs last, after registration and timer setup. options must be non-null.
     */
    public final void init(String deviceId, MacAddress context, DeviceModel device, UserInfo userInfo, ArrayList userInfoList, HashMap options) {
        DeviceLog.info(context.mac, "create %s worker, userInfo:%s", this.getClass().getSimpleName(), userInfo);
        this.owner = this;
        this.scanning = true;
        this.deviceId = deviceId;
        this.context = context;
        this.device = device;
        this.userInfo = userInfo.clone();
        this.userInfoList = new ArrayList();
        if (userInfoList != null) {
            Iterator it = userInfoList.iterator();
            while (it.hasNext()) this.userInfoList.add(((UserInfo) it.next()).clone());
        }
        this.otaFilePath = (String) options.get("ota_file_path");
        this.disconnected = false;
        ICBleState bleState = ICBleState.ICBleStateUnknown;
        EventBus.register(ICBleUploadEvent.class, this);
        EventBus.register(ICSettingPublishEvent.class, this);
        EventBus.register(ICGPublishEvent.class, this);
        // Poll RSSI periodically for connection-based devices when the interval is at least one second
        int interval = SdkContext.getInstance().timeoutMillis;
        // For example, an interval of 500 starts no timer, while 1000 on a connect-type device
        // starts one built with 1000; owner is this here, so this is the worker's own device.
        if (interval >= 1000 && this.owner.device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            this.rssiTimer = new RepeatTimer(interval, new RssiRefreshTask(this));
            this.rssiTimer.start();
        }
        this.onStart();
    }

    // Hooks for subclasses; the defaults do nothing unless stated otherwise.
    public void onStart() {}
    public void onBleStateChanged() {}
    public void onConnectChanged(ICDeviceConnectState state, Exception error) {}
    public void onCharacteristicsDiscovered(String serviceUUID, ArrayList<TextCount> charUUIDs, Exception error) {}
    public void onServicesDiscovered(Exception error, List<String> serviceUUIDs) {}
    public void onMtuChanged(Integer value, Exception error) {}
    public void onScanResult(DeviceModel model) {}
    /**
     * Subclasses that handle more setting codes override this; the default replies
     * FunctionIsNotSupport.
     */
    public void onUnsupportedSetting(Integer callbackId, ICSettingPublishEvent.ICSettingPublishCode code, Object payload) {
        this.owner.replySetting(callbackId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }
    public void onNotifySet(String serviceUUID, TextCount characteristic, Exception error) {}
    public void onUserInfoChanged(UserInfo currentUserInfo, UserInfo beforeUserInfo) {}
    public void onUserInfoListChanged() {}
    public void onValueRead(byte[] value, String serviceUUID, TextCount characteristic, Exception error) {}
    public void onWriteResult(String serviceUUID, TextCount characteristic, Exception error) {}

    /**
     * Every outgoing BLE request goes through here, tagged with deviceId so only this device's
     * session acts on it.
     */
    public final void publishBle(ICBlePublishEvent.ICBlePublishEventType type, ICBlePBaseModel data) {
        String deviceId = this.deviceId;
        ICBlePublishEvent event = new ICBlePublishEvent();
        event.e = type;
        event.d = deviceId;
        event.f = data;
        EventBus.post(event);
    }

    /**
     * The reply carries the callback id in value and this worker's address in data.
     */
    public final void replySetting(Integer callbackId, ICSettingCallBackCode callbackCode) {
        SettingCallbackResult result = new SettingCallbackResult();
        result.value = callbackId;
        result.callbackCode = callbackCode;
        result.data = this.context;
        EventBus.post(result);
    }

    /**
     * Worker events are keyed by context, not by deviceId.
     */
    public final void publishWorkerEvent(ICWUploadEvent.ICWUploadEventType type, Object args) {
        MacAddress context = this.context;
        ICWUploadEvent event = new ICWUploadEvent();
        event.e = type;
        event.d = context;
        event.f = args;
        EventBus.post(event);
    }

    /**
     * destroy runs first, so no events reach this worker once WorkerOver is posted with the worker
     * itself as payload.
     */
    public final void finish() {
        this.destroy();
        DeviceLog.info(this.context.mac, "worker over");
        this.publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeWorkerOver, this);
    }

    /**
     * The service goes in label and the characteristic in value.
     */
    public final void readValue(String serviceUUID, String charUUID) {
        TextPairItem pairItem = new TextPairItem();
        pairItem.label = serviceUUID;
        pairItem.value = charUUID;
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeReadValue, pairItem);
    }

    /**
     * selected carries whether notifications are to be turned on or off.
     */
    public final void setNotify(String serviceUUID, String charUUID, boolean value) {
        TextFlagItem flagItem = new TextFlagItem();
        flagItem.label = serviceUUID;
        flagItem.value = charUUID;
        flagItem.selected = value;
        this.publishBle(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSetNotify, flagItem);
    }
}
