package app.device2;

import app.scale.BalanceScaleDevice;
import app.scale.BleScaleDevice;
import app.scale.ConnectScaleDevice;
import app.scale.BodyCompositionDevice;
import app.scale.BroadcastScaleSession;
import app.scale.GattScaleSession;
import app.scale.ScaleA4Device;
import app.scale.ScaleDataHandler;
import app.scale.BroadcastScaleDataHandler;
import app.scale.ScaleDevice;
import app.scale.ScaleSyncHandler;
import app.scale.WeightDataHandler;

import app.valrivel.ValriVelBleDevice;
import app.valrivel.ValriVelDevice;
import app.valrivel.ValriVelNodeDevice;
import app.valrivel.ValriVelStDevice;
import app.valrivel.ValriVelFfb0Device;
import valrivel.ValriVelGroupModeDevice;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICOTAMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import app.ruler.RulerDevice;
import app.ruler.RulerGemHandler;
import app.ruler.RulerGeneralHandler;

import app.device3.HeartRateDevice;

import app.ota.OtaUpgradeTask;
import app.ota.OtaUpgrader;
import app.ota.StotaUpgradeTask;

import app.worker.BaseBleWorker;
import app.worker.FixedUuidWorker;
import app.worker.RssiPollTask;

import kitchen.scale.KitchenScaleDevice;
import kitchen.scale.KitchenScaleGeneralDevice;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.device.SdkContext;

import device.AddDeviceCode;
import device.RemoveDeviceCode;

import scale.model.MacAddress;
import scale.model.UserInfo;

import app.eventbus2.EventBus;
import app.eventbus2.SequenceGenerator;

import app.state.PhotoPickState;
import settingcallback.SettingCallbackResult;

import code.CodeEvent;

import textitems.TextItem;

import app.upload.model.BleStateModel;
import app.upload.model.DeviceModel;

import app.parse.DeviceHelper;

import app.util2.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks the devices the app asked for (pendingDevices) and the live BLE workers serving them
 * (workers), driving both from bus events. A device can have one regular entry (type 2) and one
 * OTA entry (type 3) at the same time; everywhere, they are told apart by type.
 */
public final class DeviceManager {
    public static final Integer defaultLevel = 1;
    public static DeviceManager instance;
    public static final Integer lock = 1;
    /**
     * Starts as ICBleStateUnknown. Nothing is searched or scanned until a state event reports
     * ICBleStatePoweredOn.
     */
    public ICBleState bleState;
    public UserInfo defaultUserInfo;
    /**
     * Keyed by the exact mac string given in a set-user-info setting. Worker creation looks it up
     * by the pending entry's mac string, so both must be spelled the same, because HashMap keys
     * don't go through the loose MAC matching.
     */
    public HashMap<String, UserInfo> userInfoMap;
    public ArrayList userInfoList;
    /**
     * Insertion order matters, because every find helper returns the first match.
     */
    public ArrayList<PendingDevice> pendingDevices;
    /**
     * A worker is added only after its onStart() and removed by removeWorker(). Lookups match on
     * its context.mac.
     */
    public ArrayList<BaseBleWorker> workers;

    /**
     * One queued request for a device. type defaults to 1, which belongs to neither flow:
     * processPendingDevices acts only on 2 and 3, and removeWorker removes nothing for it.
     */
    public final class PendingDevice {
        public MacAddress device;
        public String otaFilePath;
        public ICOTAMode otaMode;
        public RemoveDeviceCode removeCallback;
        // 2: regular device, 3: OTA device
        public int type = 1;
        /**
         * Set when deletion is requested while a worker is still running. The entry is then
         * dropped, and the result reported, when that worker reports WorkerOver.
         */
        public boolean removing = false;
        /**
         * Set once a search or scan has been issued for this entry, so processPendingDevices
         * doesn't issue another. It is cleared when the worker ends or reconnects, or when
         * Bluetooth leaves the powered-on state.
         */
        public boolean busy = false;
        /**
         * Only records whether the first search for a regular entry has gone out; both branches in
         * processPendingDevices post the same Search event.
         */
        public boolean enabled = true;
    }

    // Matches two MAC addresses exactly, in reversed byte order, or with the last byte off by one.
    public static boolean isSameMac(String mac1, String mac2) {
        // Colons are stripped first, so "AA:BB:CC:DD:EE:01" and "AABBCCDDEE01" compare equal. The
        // loops below read only the first 12 hex digits of each string, and a non-hex digit there
        // makes Integer.parseInt throw NumberFormatException.
        String hex1 = mac1.replace(":", "");
        String hex2 = mac2.replace(":", "");
        // Anything shorter than 6 bytes of hex never matches.
        if (hex1 == null || hex2 == null || hex1.length() < 12 || hex2.length() < 12) {
            return false;
        }
        // This is a case-insensitive full-string match, so strings longer than 12 digits still
        // match when they are identical.
        if (hex1.toLowerCase().equalsIgnoreCase(hex2)) {
            return true;
        }
        // Reversed byte order: byte i of the first must equal byte 5-i of the second. For example,
        // AABBCCDDEE01 matches 01EEDDCCBBAA.
        boolean reversedMatch = true;
        for (int i = 0; i < 6; i++) {
            int byte1 = Integer.parseInt(hex1.substring(i * 2, (i * 2) + 2), 16);
            int byte2 = Integer.parseInt(hex2.substring((5 - i) * 2, ((5 - i) * 2) + 2), 16);
            if (byte1 != byte2) {
                reversedMatch = false;
            }
        }
        if (reversedMatch) {
            return true;
        }
        // Same byte order, with the first five bytes equal and the sixth differing by exactly one.
        // For example, ...EE01 matches ...EE02 and ...EE00. There is no wrap-around, so FF and 00
        // are not neighbours.
        boolean nearMatch = true;
        for (int i = 0; i < 6; i++) {
            String digits1 = hex1.substring(i * 2, (i * 2) + 2);
            String digits2 = hex2.substring(i * 2, (i * 2) + 2);
            int byte1 = Integer.parseInt(digits1, 16);
            int byte2 = Integer.parseInt(digits2, 16);
            if (i == 5) {
                if (nearMatch && byte1 - 1 != byte2 && byte1 + 1 != byte2) {
                    nearMatch = false;
                }
            } else if (byte1 != byte2) {
                nearMatch = false;
            }
        }
        if (nearMatch) {
            return true;
        }
        // Reversed order with the last step off by one: bytes 0-4 of the first equal bytes 5-1 of
        // the second, and byte 5 of the first is within one of byte 0 of the second. For example,
        // AABBCCDDEE01 matches 02EEDDCCBBAA.
        boolean reversedNearMatch = true;
        for (int i = 0; i < 6; i++) {
            String digits1 = hex1.substring(i * 2, (i * 2) + 2);
            int byte2 = Integer.parseInt(hex2.substring((5 - i) * 2, ((5 - i) * 2) + 2), 16);
            int byte1 = Integer.parseInt(digits1, 16);
            if (i == 5) {
                if (reversedNearMatch && byte1 - 1 != byte2 && byte1 + 1 != byte2) {
                    reversedNearMatch = false;
                }
            } else if (byte1 != byte2) {
                reversedNearMatch = false;
            }
        }
        return reversedNearMatch;
    }

    /**
     * Reports a removal outcome to the caller's callback by wrapping both in a DeviceOperate
     * upload event addressed to the device.
     */
    public static void postRemoveResult(MacAddress macAddress, RemoveDeviceCode removeDeviceCode, ICRemoveDeviceCallBackCode removeCode) {
        CodeEvent codeEvent = new CodeEvent();
        codeEvent.removeCallback = removeDeviceCode;
        codeEvent.removeCode = removeCode;
        ICWUploadEvent.ICWUploadEventType iCWUploadEventType = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate;
        ICWUploadEvent iCWUploadEvent = new ICWUploadEvent();
        iCWUploadEvent.e = iCWUploadEventType;
        iCWUploadEvent.d = macAddress;
        iCWUploadEvent.f = codeEvent;
        EventBus.post(iCWUploadEvent);
    }

    /**
     * Returns the MacAddress held by the first pending entry of the given type whose mac matches
     * str, or null. OTA entries (type 3) use the loose isSameMac rules, so a scanned address that
     * is reversed or one off in its last byte still finds its entry. Other types go through
     * AppUtil.isSameMacAddress.
     */
    public final MacAddress findDevice(String str, int i) {
        Iterator<PendingDevice> it = this.pendingDevices.iterator();
        while (it.hasNext()) {
            PendingDevice next = it.next();
            if (i == 3) {
                if (isSameMac(str, next.device.mac) && i == next.type) {
                    return next.device;
                }
            } else if (AppUtil.isSameMacAddress(str, next.device.mac) && i == next.type) {
                return next.device;
            }
        }
        return null;
    }

    /**
     * Exact lookup by MacAddress.equals and type. Returns the first match in insertion order, or
     * null.
     */
    public final PendingDevice findPendingDevice(MacAddress macAddress, int i) {
        Iterator<PendingDevice> it = this.pendingDevices.iterator();
        while (it.hasNext()) {
            PendingDevice next = it.next();
            if (next.device.equals(macAddress) && i == next.type) {
                return next;
            }
        }
        return null;
    }

    /**
     * Returns null unless a pending entry of this type exists for the device. The worker itself is
     * picked by mac alone, so it may belong to the other flow when both a regular and an OTA entry
     * exist for that device.
     */
    public final BaseBleWorker findWorker(MacAddress macAddress, int i) {
        if (findPendingDevice(macAddress, i) == null) {
            return null;
        }
        Iterator<BaseBleWorker> it = this.workers.iterator();
        while (it.hasNext()) {
            BaseBleWorker next = it.next();
            if (AppUtil.isSameMacAddress(next.context.mac, macAddress.mac)) {
                return next;
            }
        }
        return null;
    }

    /**
     * Matches the device identifier against each worker's deviceId, ignoring case and the
     * worker's flow. Any i other than 2 or 3 always yields null.
     */
    public final BaseBleWorker findWorkerById(String str, int i) {
        BaseBleWorker baseBleWorker = null;
        for (BaseBleWorker baseBleWorker2 : this.workers) {
            if (baseBleWorker2.deviceId.equalsIgnoreCase(str)) {
                if (i == 3 || i == 2) {
                    baseBleWorker = baseBleWorker2;
                }
                if (baseBleWorker != null) {
                    break;
                }
            }
        }
        return baseBleWorker;
    }

    /**
     * Runs after every change to the queue or to worker state, and does nothing unless Bluetooth
     * is powered on.
     */
    public final void processPendingDevices() {
        if (this.bleState != ICBleState.ICBleStatePoweredOn) {
            return;
        }
        // Keep one entry per device, preferring the higher-ranked type
        ArrayList<PendingDevice> arrayList = new ArrayList<>();
        Iterator<PendingDevice> it = this.pendingDevices.iterator();
        while (it.hasNext()) {
            PendingDevice next = it.next();
            boolean z = true;
            Iterator it2 = arrayList.iterator();
            while (true) {
                if (it2.hasNext()) {
                    PendingDevice pendingDevice = (PendingDevice) it2.next();
                    if (next.device.equals(pendingDevice.device)) {
                        // On a tie the earlier entry is kept; only a strictly higher
                        // type replaces it.
                        if (next.type <= pendingDevice.type) {
                            z = false;
                            break;
                        }
                        // Removing from arrayList while iterating it is done only right before
                        // break, so that iterator is never advanced afterwards.
                        arrayList.remove(pendingDevice);
                        break;
                    }
                } else {
                    break;
                }
            }
            if (z) {
                arrayList.add(next);
            }
        }
        // Entries already searching or scanning, or being deleted, are left alone. They are
        // resumed by the worker-over and reconnect handlers.
        ArrayList<PendingDevice> arrayList2 = new ArrayList<>();
        Iterator<PendingDevice> it3 = arrayList.iterator();
        while (it3.hasNext()) {
            PendingDevice next2 = it3.next();
            if (next2.busy || next2.removing) {
                arrayList2.add(next2);
            }
        }
        if (arrayList2.size() > 0) {
            arrayList.removeAll(arrayList2);
        }
        Iterator<PendingDevice> it4 = arrayList.iterator();
        while (it4.hasNext()) {
            PendingDevice next3 = it4.next();
            int i = next3.type;
            // For an OTA entry, a still-connected worker for the device is disconnected first. The
            // scan starts on a later pass, once no worker remains.
            if (i == 3) {
                BaseBleWorker findWorker = findWorker(next3.device, 3);
                boolean z2 = false;
                if (findWorker != null) {
                    if (!findWorker.disconnected) {
                        findWorker.disconnect();
                    }
                } else {
                    BaseBleWorker findWorker2 = findWorker(next3.device, 3);
                    if (findWorker2 == null) {
                        z2 = true;
                    } else if (!findWorker2.disconnected) {
                        findWorker2.disconnect();
                    }
                }
                if (z2) {
                    next3.busy = true;
                    // The filter list is empty. Matching scan results are picked out by isSameMac
                    // in the ScanDevice handler, which also stops the scan.
                    ICBlePScanModel iCBlePScanModel = new ICBlePScanModel();
                    iCBlePScanModel.R(new ArrayList<>());
                    ICBlePublishEvent.ICBlePublishEventType iCBlePublishEventType = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan;
                    ICBlePublishEvent iCBlePublishEvent = new ICBlePublishEvent();
                    iCBlePublishEvent.e = iCBlePublishEventType;
                    iCBlePublishEvent.d = null;
                    iCBlePublishEvent.f = iCBlePScanModel;
                    EventBus.post(iCBlePublishEvent);
                }
            } else if (i == 2) {
                // busy keeps later passes from posting another Search until the worker ends,
                // reconnects or Bluetooth drops.
                next3.busy = true;
                if (next3.enabled) {
                    next3.enabled = false;
                    MacAddress macAddress = next3.device;
                    TextItem textItem = new TextItem();
                    textItem.label = macAddress.mac;
                    ICBlePublishEvent.ICBlePublishEventType iCBlePublishEventType2 = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSearch;
                    ICBlePublishEvent iCBlePublishEvent2 = new ICBlePublishEvent();
                    iCBlePublishEvent2.e = iCBlePublishEventType2;
                    iCBlePublishEvent2.d = null;
                    iCBlePublishEvent2.f = textItem;
                    EventBus.post(iCBlePublishEvent2);
                } else {
                    MacAddress macAddress2 = next3.device;
                    TextItem textItem2 = new TextItem();
                    textItem2.label = macAddress2.mac;
                    ICBlePublishEvent.ICBlePublishEventType iCBlePublishEventType3 = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSearch;
                    ICBlePublishEvent iCBlePublishEvent3 = new ICBlePublishEvent();
                    iCBlePublishEvent3.e = iCBlePublishEventType3;
                    iCBlePublishEvent3.d = null;
                    iCBlePublishEvent3.f = textItem2;
                    EventBus.post(iCBlePublishEvent3);
                }
            }
        }
    }

    /**
     * Subscribes the manager's handlers and resets its state. workers and pendingDevices are
     * assigned only at the end, so no event should be delivered to these handlers before this
     * method returns.
     */
    public final void registerListeners() {
        this.userInfoMap = new HashMap<>();
        EventBus.register(ICBleUploadEvent.class, new EventBus.EventHandler() {
            @Override
            public final void onEvent(SequenceGenerator sequenceGenerator) {
                DeviceManager deviceManager;
                String className;
                boolean z;
                ICBleUploadEvent iCBleUploadEvent = (ICBleUploadEvent) sequenceGenerator;
                deviceManager = DeviceManager.this;
                switch (iCBleUploadEvent.e) {
                    case ICBleUploadEventTypeStateChanged:
                        ICBleState state = ((BleStateModel) iCBleUploadEvent.f).state;
                        deviceManager.bleState = state;
                        // Power-on resumes the queue. Any other state clears busy on regular and
                        // OTA entries without dropping them, so they are searched or scanned again
                        // on the next power-on.
                        if (state == ICBleState.ICBleStatePoweredOn) {
                            deviceManager.processPendingDevices();
                            return;
                        }
                        ArrayList arrayList2 = new ArrayList();
                        Iterator<PendingDevice> it = deviceManager.pendingDevices.iterator();
                        while (it.hasNext()) {
                            PendingDevice next = it.next();
                            int i = next.type;
                            if (i == 2) {
                                next.busy = false;
                            }
                            if (i == 3) {
                                next.busy = false;
                            }
                        }
                        if (arrayList2.size() > 0) {
                            deviceManager.pendingDevices.remove(arrayList2);
                            return;
                        }
                        return;
                    case ICBleUploadEventTypeSearch:
                        DeviceModel deviceModel = (DeviceModel) iCBleUploadEvent.f;
                        Iterator<PendingDevice> it2 = deviceManager.pendingDevices.iterator();
                        while (it2.hasNext()) {
                            PendingDevice next2 = it2.next();
                            // Every pending entry matching the found mac is considered, whatever
                            // its type. A worker whose deviceId equals the identifier blocks
                            // the creation of a second one.
                            if (AppUtil.isSameMacAddress(next2.device.mac, deviceModel.mac) && deviceManager.bleState == ICBleState.ICBleStatePoweredOn && deviceManager.findWorkerById(deviceModel.identifier, 2) == null) {
                                // Pick the worker class for the found device
                                ICDeviceType deviceType = deviceModel.deviceType;
                                // The worker class depends on device type, then on communication
                                // type, mode and level. Combinations not listed leave className
                                // null, and then no worker is created.
                                if (deviceType == ICDeviceType.ICDeviceTypeHR) {
                                    className = HeartRateDevice.class.getName();
                                } else if (deviceType == ICDeviceType.ICDeviceTypeSkip) {
                                    if (deviceModel.mode == 6) {
                                        className = ValriVelGroupModeDevice.class.getName();
                                    } else {
                                        int level = deviceModel.level;
                                        if (level == -1) {
                                            className = ValriVelStDevice.class.getName();
                                        } else if (level == -2) {
                                            className = ValriVelNodeDevice.class.getName();
                                        } else if (level == -268435457) {
                                            className = ValriVelBleDevice.class.getName();
                                        } else {
                                            className = level == -268435459 ? ValriVelDevice.class.getName() : ValriVelFfb0Device.class.getName();
                                        }
                                    }
                                } else if (deviceType == ICDeviceType.ICDeviceTypeWeightScale || deviceType == ICDeviceType.ICDeviceTypeFatScale || deviceType == ICDeviceType.ICDeviceTypeFatScaleWithTemperature) {
                                    ICDeviceCommunicationType communicationType = deviceModel.communicationType;
                                    if (communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                                        int mode = deviceModel.mode;
                                        if (mode == 3 || mode == 4 || mode == 5 || mode == 6) {
                                            className = ScaleA4Device.class.getName();
                                        } else {
                                            int level = deviceModel.level;
                                            if (level == 1) {
                                                className = BroadcastScaleSession.class.getName();
                                            } else if (level == 2) {
                                                className = ScaleDataHandler.class.getName();
                                            } else {
                                                className = BroadcastScaleDataHandler.class.getName();
                                            }
                                        }
                                    } else if (communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                                        int level = deviceModel.level;
                                        if (level == 0) {
                                            int mode = deviceModel.mode;
                                            if (mode == 3 || mode == 4 || mode == 5 || mode == 6) {
                                                className = ScaleA4Device.class.getName();
                                            } else if (mode == 7 || mode == 9 || mode == 10) {
                                                className = ScaleDevice.class.getName();
                                            } else if (mode == 8 || mode == 11 || mode == 12) {
                                                className = BleScaleDevice.class.getName();
                                            } else {
                                                className = ConnectScaleDevice.class.getName();
                                            }
                                        } else if (level == 6) {
                                            className = ScaleSyncHandler.class.getName();
                                        } else if (level == 3) {
                                            className = GattScaleSession.class.getName();
                                        } else if (level == 4) {
                                            className = WeightDataHandler.class.getName();
                                        } else if (level == 100) {
                                            className = BodyCompositionDevice.class.getName();
                                        } else {
                                            className = ConnectScaleDevice.class.getName();
                                        }
                                    } else {
                                        className = null;
                                    }
                                } else if (deviceType == ICDeviceType.ICDeviceTypeRuler) {
                                    int mode = deviceModel.mode;
                                    if (mode == 1) {
                                        className = RulerGemHandler.class.getName();
                                    } else if (mode != 2 && mode != 3) {
                                        className = RulerDevice.class.getName();
                                    } else {
                                        className = RulerGeneralHandler.class.getName();
                                    }
                                } else if (deviceType == ICDeviceType.ICDeviceTypeBalance) {
                                    if (deviceModel.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                                        className = BroadcastScaleDataHandler.class.getName();
                                    } else {
                                        className = BalanceScaleDevice.class.getName();
                                    }
                                } else if (deviceType == ICDeviceType.ICDeviceTypeKitchenScale) {
                                    if (deviceModel.level == 2) {
                                        className = KitchenScaleGeneralDevice.class.getName();
                                    } else {
                                        className = KitchenScaleDevice.class.getName();
                                    }
                                } else {
                                    className = null;
                                }
                                if (className != null) {
                                    Class<?> cls = null;
                                    try {
                                        cls = Class.forName(className);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    deviceManager.checkPendingDevice(deviceModel.mac, 2);
                                    MacAddress findDevice = deviceManager.findDevice(deviceModel.mac, 2);
                                    BaseBleWorker baseBleWorker = null;
                                    try {
                                        baseBleWorker = (BaseBleWorker) cls.newInstance();
                                    } catch (IllegalAccessException | InstantiationException e2) {
                                        e2.printStackTrace();
                                    }
                                    // Per-device user info wins over defaultUserInfo.
                                    UserInfo userInfo = deviceManager.userInfoMap.get(findDevice.mac);
                                    if (userInfo == null) {
                                        userInfo = deviceManager.defaultUserInfo;
                                    }
                                    if (baseBleWorker != null) {
                                        String deviceId = deviceModel.identifier;
                                        ArrayList userInfos = deviceManager.userInfoList;
                                        DeviceLog.info(findDevice.mac, "create %s worker, userInfo:%s", baseBleWorker.getClass().getSimpleName(), userInfo);
                                        baseBleWorker.owner = baseBleWorker;
                                        baseBleWorker.scanning = true;
                                        baseBleWorker.deviceId = deviceId;
                                        baseBleWorker.context = findDevice;
                                        // The worker gets clone() results. defaultUserInfo and
                                        // userInfoList are replaced wholesale on update, so
                                        // workers already created keep what they were given here.
                                        baseBleWorker.userInfo = userInfo.clone();
                                        baseBleWorker.device = deviceModel;
                                        baseBleWorker.userInfoList = new ArrayList<>();
                                        if (userInfos != null) {
                                            Iterator it3 = userInfos.iterator();
                                            while (it3.hasNext()) {
                                                UserInfo userInfo2 = (UserInfo) it3.next();
                                                baseBleWorker.userInfoList.add(userInfo2.clone());
                                            }
                                        }
                                        baseBleWorker.disconnected = false;
                                        // The worker is subscribed before onStart(), so events
                                        // caused by its start can reach it. Its own
                                        // ICSettingPublishEvent subscription is why the manager's
                                        // settings handler answers only for missing devices.
                                        EventBus.register(ICBleUploadEvent.class, baseBleWorker);
                                        EventBus.register(ICSettingPublishEvent.class, baseBleWorker);
                                        EventBus.register(ICGPublishEvent.class, baseBleWorker);
                                        int timeoutMillis = SdkContext.getInstance().timeoutMillis;
                                        // RSSI polling runs only for connect-type devices and only
                                        // when timeoutMillis is at least 1000; smaller values
                                        // disable it.
                                        if (timeoutMillis >= 1000 && baseBleWorker.owner.device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                                            baseBleWorker.rssiTimer = new RepeatTimer(Integer.valueOf(timeoutMillis), new RssiPollTask(baseBleWorker));
                                            baseBleWorker.rssiTimer.start();
                                        }
                                        baseBleWorker.onStart();
                                        // Added after onStart(), so findWorker and findWorkerById
                                        // see the worker only once it has started.
                                        deviceManager.workers.add(baseBleWorker);
                                    }
                                }
                            }
                        }
                        return;
                    case ICBleUploadEventTypeScanDevice:
                        DeviceModel deviceModel2 = (DeviceModel) iCBleUploadEvent.f;
                        // Scan results are ignored while Bluetooth is off, or when a worker with
                        // the advertised name already exists.
                        if (deviceManager.bleState != ICBleState.ICBleStatePoweredOn || deviceManager.findWorkerById(deviceModel2.identifier, 3) != null) {
                            return;
                        }
                        Iterator<PendingDevice> it4 = deviceManager.pendingDevices.iterator();
                        while (true) {
                            if (it4.hasNext()) {
                                PendingDevice next3 = it4.next();
                                MacAddress macAddress = next3.device;
                                // Only the first OTA entry matching under isSameMac is served for
                                // each scan result.
                                if (next3.type == 3 && DeviceManager.isSameMac(macAddress.mac, deviceModel2.mac)) {
                                    String otaFilePath = next3.otaFilePath;
                                    ICOTAMode otaMode = next3.otaMode;
                                    String otaClassName;
                                    if (otaMode == ICOTAMode.ICOTAMode1) {
                                        otaClassName = OtaUpgrader.class.getName();
                                    } else if (otaMode == ICOTAMode.ICOTAMode2) {
                                        otaClassName = OtaUpgradeTask.class.getName();
                                    } else if (otaMode == ICOTAMode.ICOTAMode3) {
                                        otaClassName = StotaUpgradeTask.class.getName();
                                    } else if (otaMode == ICOTAMode.ICOTAModeAuto) {
                                        // In auto mode, OTA type 2 picks OtaUpgrader and anything
                                        // else picks OtaUpgradeTask. A ".zip" file path always
                                        // forces OtaUpgradeTask.
                                        if (deviceModel2.otaType == 2) {
                                            otaClassName = OtaUpgrader.class.getName();
                                        } else {
                                            otaClassName = OtaUpgradeTask.class.getName();
                                        }
                                        if (otaFilePath.endsWith(".zip")) {
                                            otaClassName = OtaUpgradeTask.class.getName();
                                        }
                                    } else {
                                        otaClassName = "";
                                    }
                                    Class<?> cls2 = null;
                                    try {
                                        cls2 = Class.forName(otaClassName);
                                    } catch (ClassNotFoundException e3) {
                                        e3.printStackTrace();
                                    }
                                    deviceManager.checkPendingDevice(deviceModel2.mac, 3);
                                    MacAddress findDevice2 = deviceManager.findDevice(deviceModel2.mac, 3);
                                    try {
                                        // The file path and mode reach the worker only through
                                        // these two keys.
                                        HashMap hashMap = new HashMap();
                                        hashMap.put("ota_file_path", otaFilePath);
                                        hashMap.put("ota_mode", next3.otaMode);
                                        BaseBleWorker baseBleWorker2 = (BaseBleWorker) cls2.newInstance();
                                        baseBleWorker2.init(deviceModel2.identifier, findDevice2, deviceModel2, deviceManager.defaultUserInfo, deviceManager.userInfoList, hashMap);
                                        deviceManager.workers.add(baseBleWorker2);
                                    } catch (IllegalAccessException | InstantiationException e4) {
                                        e4.printStackTrace();
                                    }
                                    z = true;
                                    break;
                                }
                            } else {
                                z = false;
                                break;
                            }
                        }
                        // The scan is stopped only after a worker was started for an entry; with
                        // no match it keeps running.
                        if (z) {
                            ICBlePScanModel iCBlePScanModel = new ICBlePScanModel();
                            iCBlePScanModel.R(new ArrayList<>());
                            ICBlePublishEvent.ICBlePublishEventType iCBlePublishEventType = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan;
                            ICBlePublishEvent iCBlePublishEvent = new ICBlePublishEvent();
                            iCBlePublishEvent.e = iCBlePublishEventType;
                            iCBlePublishEvent.d = null;
                            iCBlePublishEvent.f = iCBlePScanModel;
                            EventBus.post(iCBlePublishEvent);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // Worker lifecycle events. The flow number passed on is 3 for a FixedUuidWorker, 2 for
        // other BaseBleWorker payloads and 1 otherwise.
        EventBus.register(ICWUploadEvent.class, new EventBus.EventHandler() {
            @Override
            public final void onEvent(SequenceGenerator sequenceGenerator) {
                DeviceManager deviceManager;
                int i;
                ICWUploadEvent iCWUploadEvent = (ICWUploadEvent) sequenceGenerator;
                deviceManager = DeviceManager.this;
                MacAddress macAddress = iCWUploadEvent.d;
                Object obj = iCWUploadEvent.f;
                switch (iCWUploadEvent.e) {
                    case ICWUploadEventTypeWorkerOver:
                        if (!(obj instanceof BaseBleWorker)) {
                            // A payload that is not a worker gives flow 1, which removeWorker
                            // ignores.
                            i = 1;
                        } else {
                            PendingDevice findPendingDevice = deviceManager.findPendingDevice(macAddress, 2);
                            // The OTA entry is dropped when its worker ends, whatever the outcome.
                            if (obj instanceof FixedUuidWorker) {
                                PendingDevice findPendingDevice2 = deviceManager.findPendingDevice(macAddress, 3);
                                if (findPendingDevice2 != null) {
                                    deviceManager.pendingDevices.remove(findPendingDevice2);
                                }
                                i = 3;
                            } else {
                                // A deletion was pending: the entry is dropped and the stored
                                // callback answered once. The callback is then cleared, so it is
                                // never answered twice.
                                if (findPendingDevice.removing) {
                                    PendingDevice findPendingDevice3 = deviceManager.findPendingDevice(macAddress, 2);
                                    if (findPendingDevice3 != null) {
                                        deviceManager.pendingDevices.remove(findPendingDevice3);
                                    }
                                    RemoveDeviceCode removeDeviceCode = findPendingDevice.removeCallback;
                                    if (removeDeviceCode != null) {
                                        DeviceManager.postRemoveResult(macAddress, removeDeviceCode, ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
                                        findPendingDevice.removeCallback = null;
                                    }
                                } else {
                                    // Otherwise the entry is kept and busy cleared, so the next
                                    // pass searches for the device again.
                                    PendingDevice findPendingDevice4 = deviceManager.findPendingDevice(macAddress, 2);
                                    if (findPendingDevice4 != null) {
                                        findPendingDevice4.busy = false;
                                    }
                                }
                                i = 2;
                            }
                        }
                        // Queue state is settled before the worker is removed and the queue rerun,
                        // so the rerun sees the entry as free.
                        DeviceLog.info(macAddress.mac, "worker over ".concat(DeviceHelper.flowTypeName(i)));
                        deviceManager.removeWorker(macAddress, i);
                        deviceManager.processPendingDevices();
                        return;
                    case ICWUploadEventTypeReConnect:
                        // FixedUuidWorker is tested first, so it maps to 3 even when it is also a
                        // BaseBleWorker.
                        int i2 = !(obj instanceof FixedUuidWorker) ? obj instanceof BaseBleWorker ? 2 : 1 : 3;
                        PendingDevice findPendingDevice5 = deviceManager.findPendingDevice(macAddress, i2);
                        if (findPendingDevice5 != null) {
                            // The entry stays queued. Clearing busy and dropping the old worker
                            // lets the next pass search or scan for it again.
                            findPendingDevice5.busy = false;
                        }
                        deviceManager.removeWorker(macAddress, i2);
                        deviceManager.processPendingDevices();
                        return;
                    default:
                        return;
                }
            }
        });
        EventBus.register(ICWPublishEvent.class, new EventBus.EventHandler() {
            @Override
            public final void onEvent(SequenceGenerator sequenceGenerator) {
                DeviceManager deviceManager;
                ICWPublishEvent iCWPublishEvent = (ICWPublishEvent) sequenceGenerator;
                deviceManager = DeviceManager.this;
                switch (iCWPublishEvent.type) {
                    case ICWPublishEventTypeDeleteDevices:
                        PhotoPickState photoPickState = iCWPublishEvent.devices;
                        List list = photoPickState.photos;
                        RemoveDeviceCode removeDeviceCode = photoPickState.callback;
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            MacAddress macAddress = (MacAddress) it.next();
                            BaseBleWorker findWorker = deviceManager.findWorker(macAddress, 2);
                            PendingDevice findPendingDevice = deviceManager.findPendingDevice(macAddress, 2);
                            MacAddress macAddress2 = null;
                            if (findPendingDevice != null) {
                                macAddress2 = findPendingDevice.device;
                            }
                            if (macAddress2 != null) {
                                // A worker is running, so deletion finishes when it reports
                                // WorkerOver, and that handler answers the callback.
                                if (findWorker != null) {
                                    findPendingDevice.removing = true;
                                    findPendingDevice.removeCallback = removeDeviceCode;
                                    findWorker.disconnect();
                                } else {
                                    // With no worker, the entry is dropped, its search stopped and
                                    // success answered right away.
                                    PendingDevice findPendingDevice2 = deviceManager.findPendingDevice(macAddress2, 2);
                                    if (findPendingDevice2 != null) {
                                        deviceManager.pendingDevices.remove(findPendingDevice2);
                                    }
                                    TextItem textItem = new TextItem();
                                    textItem.label = macAddress.mac;
                                    ICBlePublishEvent.ICBlePublishEventType iCBlePublishEventType = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopSearch;
                                    ICBlePublishEvent iCBlePublishEvent = new ICBlePublishEvent();
                                    iCBlePublishEvent.e = iCBlePublishEventType;
                                    iCBlePublishEvent.d = null;
                                    iCBlePublishEvent.f = textItem;
                                    EventBus.post(iCBlePublishEvent);
                                    DeviceManager.postRemoveResult(macAddress, removeDeviceCode, ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
                                }
                            } else {
                                // A device that was never added answers FailedAndNotExist. Every
                                // device in the list gets its own answer through the same
                                // callback.
                                DeviceManager.postRemoveResult(macAddress, removeDeviceCode, ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndNotExist);
                            }
                        }
                        deviceManager.processPendingDevices();
                        return;
                    case ICWPublishEventTypeAddDevices:
                        PhotoPickState photoPickState2 = iCWPublishEvent.devices;
                        List list2 = photoPickState2.photos;
                        AddDeviceCode addDeviceCode = photoPickState2.selection;
                        // A null list posts no answers at all.
                        if (list2 == null) {
                            return;
                        }
                        Iterator it2 = list2.iterator();
                        while (it2.hasNext()) {
                            MacAddress macAddress3 = (MacAddress) it2.next();
                            // A null entry, or a regular entry already queued, answers
                            // FailedAndExist.
                            if (macAddress3 != null && deviceManager.findPendingDevice(macAddress3, 2) == null) {
                                CodeEvent codeEvent = new CodeEvent();
                                codeEvent.addCallback = addDeviceCode;
                                // Success is posted before the entry is queued and searched.
                                codeEvent.addCode = ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess;
                                ICWUploadEvent.ICWUploadEventType iCWUploadEventType = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate;
                                ICWUploadEvent iCWUploadEvent = new ICWUploadEvent();
                                iCWUploadEvent.e = iCWUploadEventType;
                                iCWUploadEvent.d = macAddress3;
                                iCWUploadEvent.f = codeEvent;
                                EventBus.post(iCWUploadEvent);
                                ICOTAMode otaMode = ICOTAMode.ICOTAModeAuto;
                                // The entry holds its own MacAddress carrying the caller's mac
                                // string, so reassigning the caller's object's mac later doesn't
                                // affect the queue.
                                MacAddress macAddress4 = new MacAddress();
                                macAddress4.mac = macAddress3.mac;
                                PendingDevice pendingDevice = new PendingDevice();
                                pendingDevice.type = 2;
                                pendingDevice.device = macAddress4;
                                pendingDevice.otaFilePath = "";
                                pendingDevice.otaMode = otaMode;
                                deviceManager.pendingDevices.add(pendingDevice);
                            } else {
                                CodeEvent codeEvent2 = new CodeEvent();
                                codeEvent2.addCallback = addDeviceCode;
                                codeEvent2.addCode = ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist;
                                ICWUploadEvent.ICWUploadEventType iCWUploadEventType2 = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate;
                                ICWUploadEvent iCWUploadEvent2 = new ICWUploadEvent();
                                iCWUploadEvent2.e = iCWUploadEventType2;
                                iCWUploadEvent2.d = macAddress3;
                                iCWUploadEvent2.f = codeEvent2;
                                EventBus.post(iCWUploadEvent2);
                            }
                        }
                        deviceManager.processPendingDevices();
                        return;
                    case ICWPublishEventTypeAddOTADevices:
                        List list3 = iCWPublishEvent.devices.photos;
                        if (list3 == null) {
                            return;
                        }
                        Iterator it3 = list3.iterator();
                        while (it3.hasNext()) {
                            MacAddress macAddress5 = (MacAddress) it3.next();
                            // OTA adds post no callback, and a device already queued for OTA is
                            // skipped silently. File path and mode come with the request.
                            if (macAddress5 != null && deviceManager.findPendingDevice(macAddress5, 3) == null) {
                                MacAddress macAddress6 = new MacAddress();
                                macAddress6.mac = macAddress5.mac;
                                PendingDevice pendingDevice2 = new PendingDevice();
                                pendingDevice2.type = 3;
                                pendingDevice2.device = macAddress6;
                                pendingDevice2.otaFilePath = iCWPublishEvent.devices.otaFilePath;
                                pendingDevice2.otaMode = iCWPublishEvent.devices.otaMode;
                                deviceManager.pendingDevices.add(pendingDevice2);
                            }
                        }
                        deviceManager.processPendingDevices();
                        return;
                    case ICWPublishEventTypeDeleteOTADevices:
                        Iterator it4 = iCWPublishEvent.devices.photos.iterator();
                        while (it4.hasNext()) {
                            MacAddress macAddress7 = (MacAddress) it4.next();
                            BaseBleWorker findWorker2 = deviceManager.findWorker(macAddress7, 3);
                            PendingDevice findPendingDevice3 = deviceManager.findPendingDevice(macAddress7, 3);
                            MacAddress macAddress8 = null;
                            if (findPendingDevice3 != null) {
                                macAddress8 = findPendingDevice3.device;
                            }
                            if (macAddress8 != null) {
                                // The OTA entry is removed by the WorkerOver handler once the
                                // worker ends. No removal result is posted in this flow.
                                if (findWorker2 != null) {
                                    findPendingDevice3.removing = true;
                                    findWorker2.disconnect();
                                } else {
                                    PendingDevice findPendingDevice4 = deviceManager.findPendingDevice(macAddress8, 3);
                                    if (findPendingDevice4 != null) {
                                        deviceManager.pendingDevices.remove(findPendingDevice4);
                                    }
                                    ICBlePScanModel iCBlePScanModel = new ICBlePScanModel();
                                    iCBlePScanModel.R(new ArrayList<>());
                                    ICBlePublishEvent.ICBlePublishEventType iCBlePublishEventType2 = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan;
                                    ICBlePublishEvent iCBlePublishEvent2 = new ICBlePublishEvent();
                                    iCBlePublishEvent2.e = iCBlePublishEventType2;
                                    iCBlePublishEvent2.d = null;
                                    iCBlePublishEvent2.f = iCBlePScanModel;
                                    EventBus.post(iCBlePublishEvent2);
                                }
                            }
                        }
                        deviceManager.processPendingDevices();
                        return;
                    default:
                        return;
                }
            }
        });
        EventBus.register(ICGPublishEvent.class, new EventBus.EventHandler() {
            @Override
            public final void onEvent(SequenceGenerator sequenceGenerator) {
                DeviceManager deviceManager;
                ICGPublishEvent iCGPublishEvent = (ICGPublishEvent) sequenceGenerator;
                deviceManager = DeviceManager.this;
                switch (iCGPublishEvent.d) {
                    case ICGPublishEventTypeUpdateUserInfo:
                        // The manager keeps clone() of the payload. Workers created earlier keep
                        // the object handed to them when they were created.
                        deviceManager.defaultUserInfo = ((UserInfo) iCGPublishEvent.e).clone();
                        return;
                    case ICGPublishEventTypeUpdateUserInfoList:
                        List<UserInfo> list = (List) iCGPublishEvent.e;
                        // A null payload leaves an empty list rather than null.
                        deviceManager.userInfoList = new ArrayList();
                        if (list != null) {
                            for (UserInfo userInfo : list) {
                                deviceManager.userInfoList.add(userInfo.clone());
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        EventBus.register(ICSettingPublishEvent.class, new EventBus.EventHandler() {
            @Override
            public final void onEvent(SequenceGenerator sequenceGenerator) {
                DeviceManager deviceManager;
                ICSettingPublishEvent iCSettingPublishEvent = (ICSettingPublishEvent) sequenceGenerator;
                deviceManager = DeviceManager.this;
                if (iCSettingPublishEvent.e == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
                    // The payload is stored as given, keyed by the exact device mac string. It is
                    // used only for workers created after this point.
                    deviceManager.userInfoMap.put(iCSettingPublishEvent.d.mac, (UserInfo) iCSettingPublishEvent.f);
                } else if (deviceManager.findWorker(iCSettingPublishEvent.d, 2) == null) {
                    ICSettingCallBackCode callbackCode = ICSettingCallBackCode.ICSettingCallBackCodeDeviceNotFound;
                    SettingCallbackResult settingCallbackResult = new SettingCallbackResult();
                    settingCallbackResult.value = iCSettingPublishEvent.id;
                    settingCallbackResult.callbackCode = callbackCode;
                    settingCallbackResult.data = iCSettingPublishEvent.d;
                    EventBus.post(settingCallbackResult);
                }
            }
        });
        this.bleState = ICBleState.ICBleStateUnknown;
        this.defaultUserInfo = new UserInfo();
        this.workers = new ArrayList<>();
        this.pendingDevices = new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Drops the first worker for the device that belongs to the flow. For 3 this is only a
     * FixedUuidWorker, matched loosely with isSameMac; for 2 it is any worker, matched with
     * AppUtil.isSameMacAddress. Other flow values remove nothing, and an absent worker is a no-op.
     */
    public final void removeWorker(MacAddress macAddress, int i) {
        String str = macAddress.mac;
        BaseBleWorker baseBleWorker = null;
        Iterator<BaseBleWorker> it = this.workers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BaseBleWorker next = it.next();
            if (i == 3) {
                if (isSameMac(next.context.mac, str)) {
                    if (i == 3 && (next instanceof FixedUuidWorker)) {
                        baseBleWorker = next;
                    } else if (i == 2) {
                        baseBleWorker = next;
                    }
                    if (baseBleWorker != null) {
                        break;
                    }
                } else {
                    continue;
                }
            } else if (AppUtil.isSameMacAddress(next.context.mac, str)) {
                if (i == 3 && (next instanceof FixedUuidWorker)) {
                    baseBleWorker = next;
                } else if (i == 2) {
                    baseBleWorker = next;
                }
                if (baseBleWorker != null) {
                    break;
                }
            } else {
                continue;
            }
        }
        if (baseBleWorker != null) {
            this.workers.remove(baseBleWorker);
        }
    }

    public final void checkPendingDevice(String str, int i) {
        Iterator<PendingDevice> it = this.pendingDevices.iterator();
        while (true) {
            if (it.hasNext()) {
                PendingDevice next = it.next();
                if (AppUtil.isSameMacAddress(str, next.device.mac) && i == next.type) {
                    return;
                }
            } else {
                return;
            }
        }
    }
}
