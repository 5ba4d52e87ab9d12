/*
 * Runs the SDK's Bluetooth LE side. It loads and saves a device cache in shared preferences, keeps
 * reference-counted scans with a 3000 ms interval timer, and turns each ICBlePublishEvent into a
 * scan, an advert or a GATT call on the device found by identifier. Requests arrive through
 * onEvent once init has registered it on the EventBus. Answers go back as ICBleUploadEvent posts,
 * either at once or from the tasks that GattCallback queues on the worker thread, and those tasks
 * share the devices, timers, connectCounts and indicateHandlers maps with this class. Each
 * identifier has one timeout slot, so a new operation's timeout replaces the previous one.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;

import app.device.CachePrefs;
import app.device.DeviceLog;
import app.device.EncodeTask;
import app.device.RepeatTimer;
import app.device.SdkContext;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.eventbus2.SequenceGenerator;
import app.parse.DeviceHelper;
import app.upload.model.BleStateModel;
import app.upload.model.ConnectStateModel;
import app.upload.model.DeviceModel;
import app.upload.model.ListModel;
import app.upload.model.NameModel;
import app.upload.model.RawDataModel;
import app.upload.model.TextCount;
import app.upload.model.TextModel;
import app.util2.AppUtil;
import textitems.TextFlagItem;
import textitems.TextItem;
import textitems.TextPairItem;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.manager.ble.BluetoothStateBroadcastReceiver;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public final class BleHandler implements EventBus.EventHandler {

    public static BleHandler instance;
    public static final Integer lock = 1;

    /**
     * Stored as ICBLE_VER by saveCache. init reloads the cached list only when the stored number
     * equals this one, so changing it makes every install start from an empty device map.
     */
    public final Integer cacheVersion = 16;
    public final Integer maxRetryCount = 3;

    /**
     * Phases of scanPhase, flipped by the interval timer. ACTIVE_SCAN_NEXT is the same Integer as
     * ACTIVE_SCAN and is what the timer sets before it starts a scan.
     */
    public static final Integer ACTIVE_SCAN = 1;
    public static final Integer IDLE_SCAN = 0;
    public static final Integer ACTIVE_SCAN_NEXT = ACTIVE_SCAN;
    /**
     * Delay of every timer made by scheduleTimeout. It serves both as the operation timeout and as
     * the wait before a too-early connect tries again.
     */
    public static final Integer TIMEOUT_MS = 7000;

    public BluetoothStateBroadcastReceiver stateReceiver;
    /**
     * Only the interval timer's tick reads and flips this; startScan and stopScan called for other
     * reasons leave it as it is.
     */
    public int scanPhase = IDLE_SCAN;
    /**
     * Set when a scan starts and when stopScan fully stops scanning. An interval tick that comes
     * less than 3000 ms after it only re-arms the timer.
     */
    public long lastScanTime = 0L;
    public RepeatTimer scanIntervalTimer;
    public BluetoothLeScanner scanner;
    /**
     * Set by initScanner. The same object goes to every startScan and stopScan call, which is how
     * the platform matches a stop to the running scan.
     */
    public ScanCallback scanCallback;
    public BluetoothLeAdvertiser advertiser;
    /**
     * Created by the first post-advert event and reused afterwards; it runs AdvertiseScheduler
     * every 50 ms.
     */
    public RepeatTimer advertTimer;
    /**
     * True from a startScan until the stopScan that brings scanRefCount to zero. While it is true,
     * startScan stops the running scan before starting the new one.
     */
    public boolean scanning;
    /**
     * Number of startScan calls not yet matched by a stopScan; the platform scan stops only when
     * it reaches zero.
     */
    public Integer scanRefCount;
    /**
     * Number of outstanding unfiltered scan requests; while it is above zero, startScan builds no
     * UUID filters from uuidFilterSets.
     */
    public Integer filterRefCount;
    /**
     * One callback for every device's connectGatt; its tasks tell devices apart by the gatt's
     * address.
     */
    public GattCallback gattCallback;

    /**
     * Set in init; onEvent drops every BLE request unless this is PoweredOn.
     */
    public ICConstant.ICBleState bleState;
    public HashMap<String, DeviceInfo> devices; // identifier -> DeviceInfo
    public HashMap<String, RepeatTimer> timers; // identifier -> RepeatTimer
    /**
     * Identifiers with a connect attempt not yet ended by a status-0 disconnection or by
     * clearCache. The value is always 1, and clearCache(null) keeps only the devices listed here.
     */
    public HashMap<String, Integer> connectCounts;

    public ICBleProtocol protocol;
    /**
     * Stays null when the system has no BluetoothManager; every GattCallback handler and task then
     * returns without doing anything.
     */
    public BluetoothAdapter adapter;
    /**
     * Only clearCache writes to it here, setting a cleared device's address to 0.
     */
    public HashMap<String, Integer> deviceStates;
    public HashMap<String, NotifyLock> indicateHandlers; // device address -> NotifyLock
    /**
     * Formatted MAC addresses with a search in progress; a second search for one of them is
     * ignored until stop search removes it.
     */
    public ArrayList<String> searchingDevices;
    /**
     * Service UUID lists of filtered scan requests, one entry per startScan call, each removed by
     * the first stopScan whose list matches it.
     */
    public ArrayList<List<String>> uuidFilterSets;
    /**
     * After each post-advert event it holds only the newest AdvertiseTask; an incoming payload
     * equal to a pending one is dropped.
     */
    public ArrayList pendingAdverts;
    public boolean inited;
    public AdvertiseCallback pendingState;

    /**
     * Must run once before anything else, because it creates every map, the adapter and the
     * scanner. It registers for both publish event types and for adapter state broadcasts, reports
     * the initial state, then reloads cached devices. Without a BluetoothManager it reports
     * Unsupported and returns before the adapter, scanner and cache are set up, which is the case
     * covered by the adapter null checks in GattCallback and its tasks.
     */
    public final void init() {
        EventBus.register(ICBlePublishEvent.class, this);
        EventBus.register(ICGPublishEvent.class, this);
        stateReceiver = new BluetoothStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        SdkContext.getInstance().context.registerReceiver(stateReceiver, filter);
        deviceStates = new HashMap<>();
        connectCounts = new HashMap<>();
        indicateHandlers = new HashMap<>();
        Integer zero = 0;
        scanning = false;
        scanRefCount = zero;
        filterRefCount = zero;
        filterRefCount = zero;
        searchingDevices = new ArrayList<>();
        uuidFilterSets = new ArrayList<>();
        devices = new HashMap<>();
        timers = new HashMap<>();
        inited = false;
        pendingAdverts = new ArrayList();
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);
        BluetoothManager bluetoothManager = (BluetoothManager) SdkContext.getInstance().context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            DeviceLog.warn("BleHanlder", "ble not support");
            bleState = ICConstant.ICBleState.ICBleStateUnsupported;
            // The state is posted before returning, so listeners learn the reason; onEvent then
            // drops every BLE request because bleState is not PoweredOn.
            postStateChanged(bleState);
            return;
        }
        adapter = bluetoothManager.getAdapter();
        initScanner();
        int state = adapter.getState();
        ICConstant.ICBleState bleState = ICConstant.ICBleState.ICBleStatePoweredOff;
        // 12 is BluetoothAdapter.STATE_ON. Every other state, including turning on and turning
        // off, is reported as powered off.
        if (12 == state) {
            bleState = ICConstant.ICBleState.ICBleStatePoweredOn;
        }
        this.bleState = bleState;
        postStateChanged(bleState);
        DeviceLog.info("BleHanlder", "BleHandler Init");
        SharedPreferences versionPrefs = CachePrefs.getInstance().prefs;
        // A missing preference reads as 0, so a fresh install or a cache written under another
        // version skips loading. The old list stays stored until the next saveCache overwrites it
        // together with the version.
        if ((versionPrefs != null ? Integer.valueOf(versionPrefs.getInt("ICBLE_VER", 0)) : zero).intValue() != cacheVersion.intValue()) {
            DeviceLog.info("BleHanlder", "refresh ble cache");
            return;
        }
        SharedPreferences cachePrefs = CachePrefs.getInstance().prefs;
        List cacheList;
        if (cachePrefs == null) {
            cacheList = new ArrayList<>();
        } else {
            // A missing key gives an empty JSON array, and JSON that fails to parse falls back to
            // an empty list, so init still finishes with no cached devices.
            String cacheJson = cachePrefs.getString("ICBLE", "[]");
            try {
                cacheList = AppUtil.toList(new JSONArray(cacheJson));
            } catch (JSONException e) {
                e.printStackTrace();
                cacheList = new ArrayList<>();
            }
        }
        Iterator it = cacheList.iterator();
        while (it.hasNext()) {
            Map map = (Map) it.next();
            // Enums are stored by ordinal, so reordering ICDeviceCommunicationType or ICDeviceType
            // remaps cached devices. A missing key or a non-numeric value throws out of init at
            // this entry, leaving the devices loaded before it in place.
            ICConstant.ICDeviceCommunicationType communicationType = ICConstant.ICDeviceCommunicationType.values()[Integer.parseInt(map.get("communicationType").toString())];
            ICConstant.ICDeviceType deviceType = ICConstant.ICDeviceType.values()[Integer.parseInt(map.get("deviceType").toString())];
            DeviceInfo deviceInfo = new DeviceInfo();
            // Keys don't match field names, exactly as saveCache writes them: subType holds
            // firmwareVersion, deviceSubType holds hardwareVersion, deviceFlag holds
            // protocolVersion and protocolVer holds bodyIndexFlag, so both sides must change
            // together.
            deviceInfo.name = map.get("name").toString();
            deviceInfo.address = map.get("macAddr").toString();
            deviceInfo.serialNumber = map.get("identifier").toString();
            deviceInfo.deviceType = deviceType;
            deviceInfo.communicationType = communicationType;
            deviceInfo.serviceUUIDs = (List) map.get("services");
            deviceInfo.firmwareVersion = Integer.parseInt(map.get("subType").toString());
            deviceInfo.hardwareVersion = Integer.parseInt(map.get("deviceSubType").toString());
            deviceInfo.protocolVersion = Integer.parseInt(map.get("deviceFlag").toString());
            deviceInfo.bodyIndexFlag = Integer.parseInt(map.get("protocolVer").toString());
            // Keyed by serialNumber, the identifier every publish event uses; a repeated
            // identifier keeps the later entry.
            devices.put(deviceInfo.serialNumber, deviceInfo);
        }
    }

    /**
     * Needs adapter to be set. It takes a fresh scanner from the adapter and builds one scan
     * callback and one GATT callback, both reused for every scan and every connectGatt.
     */
    public final void initScanner() {
        DeviceLog.info("BleHanlder", "refresh bluetooth");
        scanner = adapter.getBluetoothLeScanner();
        scanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> list) {
                super.onBatchScanResults(list);
            }

            @Override
            public void onScanFailed(int errorCode) {
                DeviceLog.debug("BleHanlder", "scan device failed " + errorCode);
                super.onScanFailed(errorCode);
            }

            // Runs on the platform's callback thread and only copies the name, service UUIDs, raw
            // record bytes and RSSI; parsing and matching happen in ScanResultHandler on the
            // worker thread.
            @Override
            public void onScanResult(int callbackType, ScanResult scanResult) {
                BluetoothDevice device = scanResult.getDevice();
                String deviceName = scanResult.getScanRecord().getDeviceName();
                List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();
                BleHandler handler = BleHandler.this;
                ArrayList<String> uuidStrings;
                // An absent or empty UUID list is passed on as null, not as an empty list.
                if (serviceUuids != null && serviceUuids.size() != 0) {
                    uuidStrings = new ArrayList<>();
                    for (ParcelUuid uuid : serviceUuids) {
                        uuidStrings.add(uuid.toString());
                    }
                } else {
                    uuidStrings = null;
                }
                byte[] bytes = scanResult.getScanRecord().getBytes();
                Integer rssi = scanResult.getRssi();
                ScanResultHandler scanResultHandler = new ScanResultHandler(device, handler, rssi, deviceName, uuidStrings, bytes);
                ThreadDispatcher.getInstance().postToWork(scanResultHandler);
            }
        };
        gattCallback = new GattCallback(this);
    }

    /**
     * Writes every device that has a serialNumber, name, address and service UUIDs as a JSON array
     * under ICBLE, then writes ICBLE_VER, which init checks before loading. Devices missing any of
     * those four fields are left out silently. commit writes synchronously; when CachePrefs has no
     * editor, nothing is stored.
     */
    public final void saveCache() {
        List arrayList = new ArrayList();
        for (DeviceInfo deviceInfo : this.devices.values()) {
            if (!(deviceInfo.serialNumber == null || deviceInfo.name == null || deviceInfo.address == null || deviceInfo.serviceUUIDs == null)) {
                // skip-type devices with these sub types are never persisted
                if (deviceInfo.deviceType == ICConstant.ICDeviceType.ICDeviceTypeSkip && ((deviceInfo.hardwareVersion == 6 || deviceInfo.firmwareVersion == 0xEFFFFFFD || deviceInfo.firmwareVersion == 0xEFFFFFFF || deviceInfo.firmwareVersion == 0xFFFFFFFF || deviceInfo.firmwareVersion == 0xFFFFFFFE))) {
                    continue;
                }
                // Keys and ordinals must stay exactly as init parses them back, including the
                // renamed field-to-key pairs.
                Map hashMap = new HashMap();
                hashMap.put("identifier", deviceInfo.serialNumber);
                hashMap.put("deviceType", deviceInfo.deviceType.ordinal());
                hashMap.put("name", deviceInfo.name);
                hashMap.put("macAddr", deviceInfo.address);
                hashMap.put("subType", deviceInfo.firmwareVersion);
                hashMap.put("deviceSubType", deviceInfo.hardwareVersion);
                hashMap.put("deviceFlag", deviceInfo.protocolVersion);
                hashMap.put("communicationType", deviceInfo.communicationType.ordinal());
                hashMap.put("services", deviceInfo.serviceUUIDs);
                hashMap.put("protocolVer", deviceInfo.bodyIndexFlag);
                arrayList.add(hashMap);
            }
        }
        CachePrefs cachePrefs = CachePrefs.getInstance();
        if (cachePrefs.editor != null) {
            JSONArray array = new JSONArray(arrayList);
            cachePrefs.editor.putString("ICBLE", array.toString());
            cachePrefs.editor.commit();
        }
        // The version is written even when the list is empty, so an empty cache still counts as
        // current.
        CachePrefs versionPrefs = CachePrefs.getInstance();
        SharedPreferences.Editor editor = versionPrefs.editor;
        if (editor != null) {
            editor.putInt("ICBLE_VER", cacheVersion);
            versionPrefs.editor.commit();
        }
    }

    /**
     * Keeps at most one timer per key and stops any existing one first. Connect, discover,
     * disconnect, notify and characteristic discovery on one identifier therefore share a single
     * slot, and a later operation cancels an earlier one's timeout. The tick stops and unregisters
     * the timer before calling the listener, so the listener may schedule a new timeout under the
     * same key, as the waiting connect does. A null listener lets the timer expire with no effect.
     */
    public final void scheduleTimeout(final String str, final RepeatTimer.TickListener tickListener) {
        if (this.timers.get(str) != null) {
            cancelTimeout(str);
        }
        RepeatTimer.TickListener timeoutListener = new RepeatTimer.TickListener() {
            @Override
            public void onTick() {
                BleHandler handler = BleHandler.this;
                HashMap<String, RepeatTimer> timers = handler.timers;
                timers.get(str).stop();
                handler.timers.remove(str);
                if (tickListener != null) {
                    tickListener.onTick();
                }
            }
        };
        // TIMEOUT_MS is 7000, so an operation with no answer is reported as failed 7 seconds after
        // it started.
        RepeatTimer repeatTimer = new RepeatTimer(TIMEOUT_MS, timeoutListener);
        this.timers.put(str, repeatTimer);
        repeatTimer.start();
    }

    /**
     * Does nothing for a key with no timer; callers use it when the answer arrives before
     * TIMEOUT_MS.
     */
    public final void cancelTimeout(String str) {
        RepeatTimer repeatTimer = this.timers.get(str);
        if (repeatTimer != null) {
            repeatTimer.stop();
            this.timers.remove(str);
        }
    }

    /**
     * With an identifier, it forgets that device and its connectCounts entry and rewrites the
     * stored list through saveCache. With null, it keeps in memory only the devices that have a
     * connectCounts entry and stores an empty list, without writing the kept devices back.
     * Example: devices A, B and C with connectCounts holding only B leave B in memory and [] in
     * preferences until the next saveCache.
     */
    public final void clearCache(String str) {
        HashMap hashMap;
        if (str != null) {
            DeviceInfo deviceInfo = findDevice(str);
            this.devices.remove(str);
            this.connectCounts.remove(str);
            if (!(deviceInfo == null || deviceInfo.address == null)) {
                this.deviceStates.put(deviceInfo.address, 0);
            }
            DeviceLog.info("BleHanlder", "clear cache, " + str);
            saveCache();
            return;
        }
        int size = this.devices.size();
        // With no devices in memory, the null case does nothing and the stored list keeps its old
        // content.
        if (size != 0) {
            hashMap = new HashMap();
            Iterator<String> it = this.connectCounts.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (this.devices.containsKey(next)) {
                    hashMap.put(next, this.devices.get(next));
                }
            }
            DeviceLog.info("BleHanlder", "already cache count=" + size);
            this.devices.clear();
            this.devices.putAll(hashMap);
            CachePrefs cachePrefs = CachePrefs.getInstance();
            ArrayList emptyList = new ArrayList<>();
            if (cachePrefs.editor != null) {
                JSONArray array = new JSONArray(emptyList);
                cachePrefs.editor.putString("ICBLE", array.toString());
                cachePrefs.editor.commit();
            }
        }
    }

    /**
     * Adds one scan reference and restarts the platform scan. A null or empty list counts as an
     * unfiltered request; any other list is kept in uuidFilterSets for stopScan to match later.
     * Each call re-arms the 3000 ms interval timer, and each must be balanced by a stopScan with
     * an equal list, or scanning never stops.
     */
    public final void startScan(ArrayList<String> arrayList) {
        int refCount = this.scanRefCount;
        Integer zero = 0;
        // Counts that went negative are clamped to zero before this request is added.
        if (refCount < 0) {
            this.scanRefCount = zero;
        }
        if (this.filterRefCount.intValue() < 0) {
            this.filterRefCount = zero;
        }
        if (arrayList == null || arrayList.size() <= 0) {
            this.filterRefCount = DeviceHelper.addInt(this.filterRefCount, 1);
        } else {
            this.uuidFilterSets.add(arrayList);
        }
        // no uuid filter while any caller asked for an unfiltered scan
        UUID[] uuidArr = null;
        // Example: stored sets [A,B] and [B,C] with filterRefCount 0 give one filter each for A, B
        // and C, since the HashSet drops the repeated B. With filterRefCount 1, uuidArr stays
        // null.
        if (this.filterRefCount.intValue() <= 0) {
            HashSet hashSet = new HashSet();
            Iterator<List<String>> it = this.uuidFilterSets.iterator();
            while (it.hasNext()) {
                hashSet.addAll(it.next());
            }
            UUID[] filterUuids = new UUID[hashSet.size()];
            Iterator setIterator = hashSet.iterator();
            int i = 0;
            while (setIterator.hasNext()) {
                UUID fromString = UUID.fromString(setIterator.next().toString());
                if (fromString != null) {
                    filterUuids[i] = fromString;
                    i++;
                }
            }
            uuidArr = filterUuids;
        }
        // The running scan is stopped first, because starting again with a callback that is still
        // scanning fails with SCAN_FAILED_ALREADY_STARTED. The 30 ms pauses block the calling
        // thread between the stop and the start.
        if (this.scanning) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                this.scanner.stopScan(this.scanCallback);
            } catch (Exception e) {
                DeviceLog.info("BleHanlder", "stop scan exception: " + e.getLocalizedMessage());
            }
        }
        // The reference is counted before the platform call, so it stays counted even if starting
        // throws.
        this.scanRefCount = DeviceHelper.addInt(this.scanRefCount, 1);
        this.scanning = true;
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Only the caller's own list picks the branch. An unfiltered request scans with no filters
        // even when others asked for UUIDs. A filtered one uses the union in uuidArr, or no
        // filters at all when uuidArr is null because filterRefCount is positive.
        if (arrayList == null || arrayList.size() == 0) {
            DeviceLog.info("BleHanlder", "start scan1, refCount=%d", this.scanRefCount);
            ArrayList<ScanFilter> emptyFilters = new ArrayList<>();
            // Low-latency mode is the platform's fastest and most power-hungry scan setting.
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            DeviceLog.info("BleHanlder", "start scan2, refCount=%d", this.scanRefCount);
            this.lastScanTime = System.currentTimeMillis();
            scheduleScanInterval();
            try {
                this.scanner.startScan(emptyFilters, settings, this.scanCallback);
            } catch (Exception e) {
                DeviceLog.info("BleHanlder", "start scan exception: " + e.getLocalizedMessage());
            }
        } else {
            ArrayList<ScanFilter> filters = new ArrayList<>();
            if (uuidArr != null) {
                for (UUID uuid : uuidArr) {
                    filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build());
                }
            }
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            DeviceLog.info("BleHanlder", "start scan2, refCount=%d", this.scanRefCount);
            this.lastScanTime = System.currentTimeMillis();
            scheduleScanInterval();
            try {
                // Exceptions are only logged. scanRefCount and scanning already include this call,
                // so the caller still owes a stopScan.
                this.scanner.startScan(filters, settings, this.scanCallback);
            } catch (Exception e) {
                DeviceLog.info("BleHanlder", "start scan exception: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Releases one scan reference. A null or empty list releases an unfiltered request by lowering
     * filterRefCount. Any other list removes the first uuidFilterSets entry of the same size in
     * which every UUID of the list appears, ignoring case and order; a list that matches nothing
     * removes nothing. The platform scan and the interval timer stop only when scanRefCount
     * reaches zero, which also zeroes filterRefCount.
     */
    public final void stopScan(List<String> list) {
        int refCount = this.scanRefCount;
        Integer zero = 0;
        // With no outstanding start, it only resets the count and cancels the interval timer, so
        // extra stops can't drive the count below zero.
        if (refCount <= 0) {
            DeviceLog.info("BleHanlder", "no start scan, so no stop scan");
            this.scanRefCount = zero;
            cancelScanInterval();
            return;
        }
        if (list == null || list.size() == 0) {
            this.filterRefCount = Integer.valueOf(this.filterRefCount.intValue() - 1);
        } else {
            int index = -1;
            int position = -1;
            // Example: a stored entry [a, B] is removed by stopScan([b, A]), but not by [a] or by
            // [a, B, C], because the sizes differ.
            for (List<String> filterSet : this.uuidFilterSets) {
                position++;
                if (list.size() != filterSet.size()) {
                    continue;
                }
                boolean allMatched = true;
                for (String uuid : list) {
                    boolean found = false;
                    for (String candidate : filterSet) {
                        if (uuid.equalsIgnoreCase(candidate.toString())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        allMatched = false;
                        break;
                    }
                }
                if (allMatched) {
                    index = position;
                    break;
                }
            }
            if (index >= 0) {
                this.uuidFilterSets.remove(index);
            }
        }
        // Example: after startScan(null) and startScan([X]) the count is 2. stopScan([X]) drops it
        // to 1 and scanning continues; stopScan(null) then stops the platform scan.
        this.scanRefCount = Integer.valueOf(this.scanRefCount.intValue() - 1);
        DeviceLog.info("BleHanlder", "stop scan, ref count = %d", this.scanRefCount);
        if (this.filterRefCount.intValue() <= 0) {
            this.filterRefCount = zero;
        }
        // Zeroing both counts here also clears any filterRefCount left over from unbalanced calls.
        if (this.scanRefCount.intValue() <= 0) {
            cancelScanInterval();
            this.scanRefCount = zero;
            this.filterRefCount = zero;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.lastScanTime = System.currentTimeMillis();
            this.scanner.stopScan(this.scanCallback);
            this.scanning = false;
            DeviceLog.info("BleHanlder", "no scan ref count , so stop scan");
        }
    }

    /**
     * Stops and forgets the interval timer so no more toggles run; with no timer it does nothing.
     */
    public final void cancelScanInterval() {
        if (this.scanIntervalTimer != null) {
            DeviceLog.info("BleHanlder", "stop scan interval timer");
            this.scanIntervalTimer.stop();
            this.scanIntervalTimer = null;
        }
    }

    /**
     * Replaces any interval timer with a new 3000 ms one. Each tick re-arms the timer; if at least
     * 3000 ms have passed since lastScanTime, it alternates between startScan(null), moving
     * scanPhase to ACTIVE_SCAN_NEXT, and stopScan(null), moving it back to IDLE_SCAN. The two
     * calls add and remove one unfiltered reference. The cycle ends when stopScan brings the count
     * to zero and cancels the timer.
     */
    public final void scheduleScanInterval() {
        RepeatTimer repeatTimer = this.scanIntervalTimer;
        if (repeatTimer != null) {
            repeatTimer.stop();
            this.scanIntervalTimer = null;
        }
        Integer interval = 3000;
        // alternates between scanning and pausing on every tick
        RepeatTimer.TickListener intervalListener = new RepeatTimer.TickListener() {
            // Example with one outstanding scan (count 1): the first due tick calls
            // startScan(null), restarting the platform scan unfiltered with count 2. The next due
            // tick calls stopScan(null), back to 1, and the platform scan keeps running because
            // the count is not zero.
            @Override
            public void onTick() {
                DeviceLog.info("BleHanlder", "scan interval timeout");
                BleHandler.this.scheduleScanInterval();
                if (System.currentTimeMillis() - BleHandler.this.lastScanTime < 3000L) {
                    DeviceLog.info("BleHanlder", "last scan interval is too short");
                    return;
                }
                if (BleHandler.this.scanPhase == IDLE_SCAN.intValue()) {
                    BleHandler.this.scanPhase = BleHandler.ACTIVE_SCAN_NEXT;
                    BleHandler.this.startScan(null);
                    return;
                }
                BleHandler.this.scanPhase = IDLE_SCAN;
                BleHandler.this.stopScan(null);
            }
        };
        this.scanIntervalTimer = new RepeatTimer(interval, intervalListener);
        this.scanIntervalTimer.start();
        DeviceLog.info("BleHanlder", "start scan interval timer");
    }

    /**
     * For a cached device, records the identifier in connectCounts, then opens a new GATT link
     * unless the last attempt for this device began less than 5 seconds ago; batteryLevel holds
     * that attempt's time in whole seconds. An unknown identifier gets a ConnectChanged event with
     * an exception at once. Otherwise the outcome arrives through GattCallback and
     * ConnectionStateTask, or through ConnectTimeoutTask after TIMEOUT_MS.
     */
    public final void connect(final String str) {
        final DeviceInfo deviceInfo = findDevice(str);
        if (deviceInfo != null) {
            DeviceLog.info(deviceInfo.address, "start connect...");
            this.connectCounts.put(str, 1);
            final int currentSeconds = (int) (System.currentTimeMillis() / 1000L);
            // Example: a last attempt at 1000 s with now at 1003 s gives 3, under 5, so the call
            // waits TIMEOUT_MS and runs connect again, which then sees 10 s and proceeds.
            if (currentSeconds - deviceInfo.batteryLevel >= 5) {
                scheduleTimeout(str, new ConnectTimeoutTask(deviceInfo, str));
                final BluetoothDevice bluetoothDevice = deviceInfo.bluetoothDevice;
                deviceInfo.batteryLevel = currentSeconds;
                // The previous BluetoothGatt is closed so the device is left with only the one
                // connectGatt is about to return.
                BluetoothGatt oldGatt = deviceInfo.bluetoothGatt;
                if (oldGatt != null) {
                    oldGatt.close();
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // connectGatt runs on the main thread with autoConnect false, a direct connection
                // attempt. bluetoothGatt is only replaced when that runs, so a request handled
                // before then still finds the closed old object or null.
                ThreadDispatcher.getInstance().postToMain(new ThreadDispatcher.Callback() {
                    @Override
                    public void execute2() {
                        Context context = SdkContext.getInstance().context;
                        GattCallback callback = BleHandler.this.gattCallback;
                        BluetoothGatt connectGatt = bluetoothDevice.connectGatt(context, false, callback);
                        deviceInfo.bluetoothGatt = connectGatt;
                    }
                });
            } else {
                DeviceLog.info(deviceInfo.address, "connect speed too fast, wait connect...");
                scheduleTimeout(str, new RepeatTimer.TickListener() {
                    @Override
                    public void onTick() {
                        BleHandler.this.connect(str);
                    }
                });
            }
        } else {
            DeviceLog.warn("BleHanlder", "connect %s not found", str);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, str,
                    null, new Exception()));
        }
    }

    /**
     * Arms DiscoverTimeoutTask, then asks the gatt for its services after a 50 ms pause; the list
     * comes back through ServicesDiscoveredTask, which cancels the timeout. A missing device or
     * gatt is reported at once as a DiscoverService event with an exception.
     */
    public final void discoverServices(String str) {
        DeviceInfo deviceInfo = findDevice(str);
        if (deviceInfo != null) {
            scheduleTimeout(str, new DiscoverTimeoutTask(deviceInfo, str));
            if (deviceInfo.bluetoothGatt == null) {
                DeviceLog.warn(deviceInfo.address, "gatt is null");
                EventBus.post(ICBleUploadEvent.a(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService,
                        str, null, new Exception()));
            } else {
                DeviceLog.info(deviceInfo.address, "discover services");
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                deviceInfo.bluetoothGatt.discoverServices();
            }
        } else {
            DeviceLog.warn("BleHanlder", "discover services, %s not found", str);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, str,
                    null, new Exception()));
        }
    }

    /**
     * Returns null when the device, its gatt or the service is missing, and getCharacteristic can
     * also return null. A malformed UUID string makes UUID.fromString throw
     * IllegalArgumentException, which is not caught here.
     */
    public final BluetoothGattCharacteristic findCharacteristic(String str, String serviceUuid, String characteristicUuid) {
        BluetoothGattService bluetoothGattService;
        DeviceInfo deviceInfo = findDevice(str);
        if (deviceInfo == null || deviceInfo.bluetoothGatt == null) {
            bluetoothGattService = null;
        } else {
            bluetoothGattService = deviceInfo.bluetoothGatt.getService(UUID.fromString(serviceUuid));
        }
        if (bluetoothGattService == null) {
            return null;
        }
        return bluetoothGattService.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    /**
     * Looks up by identifier and refreshes bluetoothDevice from the adapter on every call, using
     * the MAC as AppUtil formats it. adapter.getRemoteDevice throws IllegalArgumentException for
     * an address it rejects.
     */
    public final DeviceInfo findDevice(String str) {
        if (str == null) {
            return null;
        }
        DeviceInfo deviceInfo = this.devices.get(str);
        if (deviceInfo == null) {
            return null;
        }
        BluetoothDevice remoteDevice = adapter.getRemoteDevice(AppUtil.formatMacAddress(deviceInfo.address));
        if (remoteDevice == null) {
            return null;
        }
        deviceInfo.bluetoothDevice = remoteDevice;
        return deviceInfo;
    }

    /**
     * Walks the whole cache and takes the first device whose address AppUtil.isSameMacAddress
     * matches, so the cost grows with the cache. The match gets its bluetoothDevice refreshed from
     * the given address.
     */
    public final DeviceInfo findDeviceByMac(String str) {
        if (str == null) {
            return null;
        }
        String matchedKey = null;
        Iterator<String> iterator = this.devices.keySet().iterator();
        DeviceInfo deviceInfo = null;
        while (true) {
            if (!iterator.hasNext()) {
                deviceInfo = null;
                break;
            }
            String next = iterator.next();
            deviceInfo = this.devices.get(next);
            if (AppUtil.isSameMacAddress(deviceInfo.address, str)) {
                matchedKey = next;
                break;
            }
        }
        if (matchedKey == null || deviceInfo == null) {
            return null;
        }
        BluetoothDevice remoteDevice = adapter.getRemoteDevice(AppUtil.formatMacAddress(str));
        if (remoteDevice == null) {
            return null;
        }
        deviceInfo.bluetoothDevice = remoteDevice;
        return deviceInfo;
    }

    /**
     * Every GATT callback task maps its device back through here to the identifier that events and
     * timeouts are keyed by. Null means the address is not cached, and the task drops the
     * callback.
     */
    public static String getDeviceIdentifier(BleHandler bleHandler, BluetoothDevice bluetoothDevice) {
        DeviceInfo deviceInfo = bleHandler.findDeviceByMac(bluetoothDevice.getAddress());
        if (deviceInfo == null) {
            return null;
        }
        return deviceInfo.serialNumber;
    }

    /**
     * UUID.toString gives the lowercase 8-4-4-4-12 form, which is how every task reports service
     * and characteristic UUIDs.
     */
    public static String uuidToString(BleHandler bleHandler, UUID uuid) {
        return uuid.toString();
    }

    /**
     * Maps Android's characteristic property bits to the SDK's flag set: 0x02 read, 0x08 write,
     * 0x04 write without response, and both 0x10 and 0x20 to the one notify flag, so callers can't
     * tell notify from indicate. Example: 0x1A (read, write, notify) gives UnSupport | Read |
     * Write | Notify, and 0 gives only UnSupport's value.
     */
    public static int toCharacteristicProperties(int i) {
        int value = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyUnSupport
                .getValue();
        if ((i & 2) > 0) {
            value |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyRead
                    .getValue();
        }
        if ((i & 8) > 0) {
            value |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite
                    .getValue();
        }
        if ((i & 4) > 0) {
            value |= ICBleUBaseModel.ICBleCharacteristicProperty
                    .ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
        }
        // notify (0x10) or indicate (0x20)
        return (i & 48) > 0 ? value | ICBleUBaseModel.ICBleCharacteristicProperty
                .ICBleCharacteristicPropertyNotify.getValue() : value;
    }

    /**
     * Wraps the state in a BleStateModel and posts it as a StateChanged upload event; it reads no
     * instance state.
     */
    public static void postStateChanged(ICConstant.ICBleState bleState) {
        BleStateModel bleStateModel = new BleStateModel();
        bleStateModel.state = bleState;
        ICBleUploadEvent uploadEvent = new ICBleUploadEvent();
        uploadEvent.e = ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateChanged;
        uploadEvent.f = bleStateModel;
        EventBus.post(uploadEvent);
    }

    /**
     * Called for each posted ICBlePublishEvent and ICGPublishEvent. BLE requests run only while
     * bleState is PoweredOn and are otherwise dropped without a reply. Most requests either answer
     * at once with an ICBleUploadEvent, carrying an exception on failure, or start a GATT call
     * whose answer arrives through GattCallback. Several branches sleep between 30 and 100 ms, or
     * for the requested write delay, on the thread that delivers the event.
     */
    @Override
    public final void onEvent(SequenceGenerator sequenceGenerator) {
        if (sequenceGenerator instanceof ICBlePublishEvent) {
            ICBlePublishEvent publishEvent = (ICBlePublishEvent) sequenceGenerator;
            if (this.bleState == ICConstant.ICBleState.ICBleStatePoweredOn) {
                ICBlePBaseModel data = publishEvent.f;
                String identifier = publishEvent.d;
                eventSwitch:
                switch (publishEvent.e) {
                    // An advert whose bytes equal a pending one is dropped through the labelled
                    // break; any other payload replaces what is pending.
                    case ICBlePublishEventTypePostAdv: {
                        byte[] payload = (byte[]) publishEvent.g;
                        for (AdvertiseTask pendingTask : (ArrayList<AdvertiseTask>) pendingAdverts) {
                            if (payload.length == pendingTask.payload.length) {
                                boolean samePayload = true;
                                for (int i = 0; i < payload.length; i++) {
                                    if (payload[i] != pendingTask.payload[i]) {
                                        samePayload = false;
                                    }
                                }
                                if (samePayload) {
                                    break eventSwitch;
                                }
                            }
                        }
                        AdvertiseTask advertiseTask = new AdvertiseTask();
                        advertiseTask.payload = payload;
                        advertiseTask.intervalMillis = 2000;
                        ArrayList serviceUuids = new ArrayList<>();
                        // Each byte pair, in order, becomes one 16-bit service UUID inside the
                        // Bluetooth base UUID, and an odd last byte is left out. Example: a 5-byte
                        // payload gives two UUIDs, one from bytes 0 and 1 and one from bytes 2 and
                        // 3.
                        for (int i = 0; i != payload.length / 2; i++) {
                            byte[] pair = new byte[2];
                            int offset = i * 2;
                            pair[0] = payload[offset];
                            pair[1] = payload[offset + 1];
                            serviceUuids.add(ParcelUuid.fromString(String.format("0000%s-0000-1000-8000-00805F9B34FB",
                                    AppUtil.bytesToHex(pair))));
                        }
                        advertiseTask.serviceUuids = serviceUuids;
                        // Clearing first keeps only this payload pending, so an earlier advert
                        // stops being offered to the scheduler.
                        pendingAdverts.clear();
                        pendingAdverts.add(advertiseTask);
                        // The 50 ms AdvertiseScheduler timer is started once; later adverts only
                        // change the pending task.
                        if (this.advertTimer == null) {
                            Integer interval = 50;
                            AdvertiseScheduler advertiseScheduler = new AdvertiseScheduler(this);
                            this.advertTimer = new RepeatTimer(interval, advertiseScheduler);
                            this.advertTimer.start();
                        }
                        break;
                    }
                    // A missing scan model means an unfiltered scan. Each start event must be
                    // matched by a stop event with the same UUID list, or the platform scan keeps
                    // running.
                    case ICBlePublishEventTypeStartScan: {
                        ICBlePScanModel scanModel = (ICBlePScanModel) data;
                        if (scanModel == null) {
                            startScan(new ArrayList<>());
                            break;
                        }
                        startScan(scanModel.S());
                        break;
                    }
                    case ICBlePublishEventTypeStopScan: {
                        ICBlePScanModel scanModel = (ICBlePScanModel) data;
                        if (scanModel == null) {
                            stopScan(new ArrayList<>());
                            break;
                        }
                        stopScan(scanModel.S());
                        break;
                    }
                    // A MAC already in searchingDevices is ignored with a warning. Otherwise a
                    // cached device is answered at once with a Search event built from the cache,
                    // unless its firmwareVersion is 6157. An uncached address, or that case, is
                    // added to searchingDevices and starts an unfiltered scan.
                    case ICBlePublishEventTypeSearch: {
                        String macAddress = AppUtil.formatMacAddress(((TextItem) data).label);
                        DeviceLog.info("BleHanlder", "start search %s", macAddress);
                        Iterator<String> it = this.searchingDevices.iterator();
                        // The loop leaves through the inner check when the list runs out, or falls
                        // out below when an entry matches the address.
                        do {
                            if (!it.hasNext()) {
                                DeviceInfo deviceInfo = findDeviceByMac(macAddress);
                                if (deviceInfo != null && deviceInfo.firmwareVersion != 6157) {
                                    DeviceLog.info("BleHanlder", "already search device:%s",
                                            macAddress);
                                    DeviceModel deviceModel = new DeviceModel();
                                    deviceModel.name = deviceInfo.name;
                                    deviceModel.mac = deviceInfo.address;
                                    deviceModel.services = deviceInfo.serviceUUIDs;
                                    deviceModel.identifier = deviceInfo.serialNumber;
                                    deviceModel.level = deviceInfo.firmwareVersion;
                                    deviceModel.count = deviceInfo.protocolVersion;
                                    deviceModel.mode = deviceInfo.hardwareVersion;
                                    // The cached RSSI goes in maxValue while rssi itself is sent
                                    // as 0, and payload is null since the cache keeps no advert
                                    // bytes.
                                    deviceModel.maxValue = deviceInfo.rssi;
                                    deviceModel.rssi = 0;
                                    deviceModel.state = deviceInfo.bodyIndexFlag;
                                    deviceModel.deviceType = deviceInfo.deviceType;
                                    deviceModel.communicationType = deviceInfo.communicationType;
                                    deviceModel.payload = null;
                                    EventBus.post(ICBleUploadEvent.a(
                                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch,
                                            deviceInfo.serialNumber, deviceModel, null));
                                    break eventSwitch;
                                }
                                DeviceLog.info("BleHanlder", "cache no device:%s, start scan",
                                        macAddress);
                                this.searchingDevices.add(macAddress);
                                startScan(new ArrayList<>());
                                break eventSwitch;
                            }
                        } while (!AppUtil.isSameMacAddress(macAddress, it.next()));
                        DeviceLog.warn("BleHanlder", "%s already in cache", macAddress);
                        break;
                    }
                    // Only an address still in searchingDevices calls stopScan. It passes
                    // SdkContext's keys list, which stopScan treats as an unfiltered release when
                    // it is null or empty and as a filter set to match otherwise.
                    case ICBlePublishEventTypeStopSearch: {
                        String macAddress = AppUtil.formatMacAddress(((TextItem) data).label);
                        DeviceLog.info("BleHanlder", "stop search %s", macAddress);
                        Iterator<String> it = this.searchingDevices.iterator();
                        while (it.hasNext()) {
                            String next = it.next();
                            if (AppUtil.isSameMacAddress(macAddress, next)) {
                                // The break right after remove keeps the iterator from advancing
                                // over the changed list, which would throw
                                // ConcurrentModificationException.
                                this.searchingDevices.remove(next);
                                DeviceLog.info("BleHanlder", "remove search %s", macAddress);
                                stopScan(SdkContext.getInstance().keys);
                                break;
                            }
                        }
                        break;
                    }
                    case ICBlePublishEventTypeConnect:
                        connect(identifier);
                        break;
                    // Arms DisconnectTimeoutHandler, wakes and removes any NotifyLock waiter for
                    // this address so it isn't left waiting on a link being closed, then calls
                    // disconnect. The final state normally arrives through ConnectionStateTask,
                    // which cancels the timeout.
                    case ICBlePublishEventTypeDisconnect: {
                        DeviceInfo deviceInfo = findDevice(identifier);
                        if (deviceInfo != null) {
                            scheduleTimeout(identifier, new DisconnectTimeoutHandler(deviceInfo, identifier));
                            if (deviceInfo.bluetoothGatt == null) {
                                DeviceLog.warn(deviceInfo.address, "gatt is null");
                                EventBus.post(ICBleUploadEvent.a(
                                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                                        identifier, null, new Exception()));
                                break;
                            }
                            DeviceLog.info(deviceInfo.address, "disconnect...");
                            BluetoothGatt bluetoothGatt = deviceInfo.bluetoothGatt;
                            ICConstant.ICDeviceConnectState connectState = deviceInfo.connectState;
                            try {
                                String address = bluetoothGatt.getDevice().getAddress();
                                if (this.indicateHandlers.containsKey(address)) {
                                    NotifyLock notifyLock = this.indicateHandlers.get(address);
                                    this.indicateHandlers.remove(address);
                                    notifyLock.notifyWaiters();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            bluetoothGatt.disconnect();
                            // connectState is read before disconnect. A device not marked
                            // connected, such as one still connecting, gets a Disconnected state
                            // posted right away rather than only through a later callback.
                            if (connectState != ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                                ConnectStateModel connectStateModel = new ConnectStateModel();
                                connectStateModel.connectState =
                                        ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                                EventBus.post(ICBleUploadEvent.a(
                                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                                        identifier, connectStateModel, null));
                            }
                            break;
                        }
                        DeviceLog.warn("BleHanlder", " disconnect %s not found", identifier);
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                                identifier, null, new Exception()));
                        break;
                    }
                    // The model is only cast; both branches call discoverServices the same way.
                    case ICBlePublishEventTypeDiscoverService:
                        if (((ICBlePScanModel) data) == null) {
                            discoverServices(identifier);
                            break;
                        }
                        discoverServices(identifier);
                        break;
                    // Characteristics come from services the gatt has already discovered, so no
                    // GATT callback is involved: the timeout is armed and cancelled within this
                    // call, and the answer is posted directly.
                    case ICBlePublishEventTypeDiscoverCharacteristic: {
                        Map services = (Map) ((ICBlePScanModel) data).b.clone();
                        Iterator serviceIterator = services.keySet().iterator();
                        String serviceUuid = null;
                        List characteristicUuids;
                        // Takes the first map entry, in iteration order, whose list is not null,
                        // and only that service is listed. If no entry has a list, serviceUuid is
                        // left as the last key visited, or null for an empty map.
                        while (true) {
                            if (!serviceIterator.hasNext()) {
                                characteristicUuids = null;
                                break;
                            }
                            serviceUuid = (String) serviceIterator.next();
                            if ((List) services.get(serviceUuid) != null) {
                                characteristicUuids = (List) services.get(serviceUuid);
                                break;
                            }
                        }
                        if (characteristicUuids != null) {
                            characteristicUuids.size();
                        }
                        DeviceInfo deviceInfo = findDevice(identifier);
                        if (deviceInfo != null) {
                            ListModel listModel = new ListModel();
                            listModel.text = serviceUuid;
                            scheduleTimeout(identifier,
                                    new DiscoverCharacteristicsTimeout(deviceInfo, identifier, listModel));
                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // A null gatt, a null service UUID or an unknown service all take the
                            // error path below, with listModel carrying the service UUID.
                            BluetoothGattService service = (deviceInfo.bluetoothGatt == null || serviceUuid == null)
                                    ? null : deviceInfo.bluetoothGatt.getService(UUID.fromString(serviceUuid));
                            if (service == null) {
                                DeviceLog.warn(deviceInfo.address, "gatt is null");
                                EventBus.post(ICBleUploadEvent.a(
                                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic,
                                        identifier, listModel, new Exception()));
                                break;
                            }
                            DeviceLog.info(deviceInfo.address, "discover characteristics");
                            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                            ArrayList items = new ArrayList();
                            StringBuffer stringBuffer = new StringBuffer();
                            // Each TextCount holds a characteristic UUID and its mapped property
                            // flags; the StringBuffer only builds the log line.
                            for (BluetoothGattCharacteristic characteristic : characteristics) {
                                TextCount textCount = new TextCount();
                                textCount.text = characteristic.getUuid().toString();
                                textCount.count = toCharacteristicProperties(characteristic.getProperties());
                                items.add(textCount);
                                stringBuffer.append(textCount.text + ",");
                            }
                            listModel.items = items;
                            DeviceLog.info(deviceInfo.address, "upload characteristics:%s",
                                    stringBuffer.toString());
                            // The timeout armed above is cancelled before posting, since the list
                            // is already complete.
                            cancelTimeout(identifier);
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic,
                                    identifier, listModel, null));
                            break;
                        }
                        DeviceLog.warn("BleHanlder", "discover characteristics, %s not found", identifier);
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic,
                                identifier, null, new Exception()));
                        break;
                    }
                    // label is the service UUID and value is the characteristic UUID. Only a
                    // characteristic with read bit 0x02 is read; its value arrives through
                    // GattCallback and CharacteristicReadTask, and no timeout is armed. A read the
                    // stack refuses is posted as ReadData with a RawDataModel, a null payload and
                    // no exception.
                    case ICBlePublishEventTypeReadValue: {
                        TextPairItem pairItem = (TextPairItem) data;
                        if (pairItem == null) {
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                    identifier, null, new Exception()));
                            break;
                        }
                        String serviceUuid = pairItem.label;
                        String characteristicUuid = pairItem.value;
                        DeviceInfo deviceInfo = findDevice(identifier);
                        if (deviceInfo != null) {
                            DeviceLog.info(deviceInfo.address, "read value ,service=%s, characteristic=%s", serviceUuid, characteristicUuid);
                            BluetoothGattCharacteristic characteristic = findCharacteristic(identifier, serviceUuid, characteristicUuid);
                            if (characteristic != null) {
                                if ((characteristic.getProperties() & 2) > 0) {
                                    BluetoothGatt bluetoothGatt = deviceInfo.bluetoothGatt;
                                    try {
                                        Thread.sleep(30);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // On success nothing is posted here; CharacteristicReadTask
                                    // posts the value.
                                    if (!bluetoothGatt.readCharacteristic(characteristic)) {
                                        DeviceLog.warn(deviceInfo.address, "read value error");
                                        String uuid = characteristic.getUuid().toString();
                                        RawDataModel rawDataModel = new RawDataModel();
                                        TextCount textCount = new TextCount();
                                        textCount.text = uuid;
                                        textCount.count = toCharacteristicProperties(characteristic.getProperties());
                                        rawDataModel.detail = textCount;
                                        rawDataModel.text = serviceUuid;
                                        rawDataModel.payload = null;
                                        EventBus.post(ICBleUploadEvent.a(
                                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                                identifier, rawDataModel, null));
                                    }
                                    break;
                                }
                                DeviceLog.warn(deviceInfo.address, "read value error, not support read");
                                EventBus.post(ICBleUploadEvent.a(
                                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                        identifier, null, new Exception()));
                                break;
                            }
                            DeviceLog.warn(deviceInfo.address, "read value error, not found");
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                    identifier, null, new Exception()));
                            break;
                        }
                        DeviceLog.warn("BleHanlder", "read value, %s not found", identifier);
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                identifier, null, new Exception()));
                        break;
                    }
                    // d is the value, b and c are the service and characteristic UUIDs, and e is a
                    // delay in milliseconds slept on this thread before the device lookup. A null
                    // or empty value fails at once. Writing needs bit 0x08 or 0x04. The result
                    // comes through CharacteristicWriteTask, a write the stack refuses is handed
                    // to WriteDataFailureTask on the worker thread, and no timeout is armed.
                    case ICBlePublishEventTypeWriteValue: {
                        ICBlePWriteDataModel writeDataModel = (ICBlePWriteDataModel) data;
                        if (writeDataModel == null) {
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                                    identifier, null, new Exception()));
                            break;
                        }
                        byte[] value = writeDataModel.d;
                        String serviceUuid = writeDataModel.b;
                        String characteristicUuid = writeDataModel.c;
                        int delay = writeDataModel.e;
                        if (value == null || value.length == 0) {
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                                    identifier, null, new Exception()));
                            break;
                        }
                        // The delay blocks the thread delivering events, so later events wait
                        // behind it.
                        if (delay != 0) {
                            try {
                                Thread.sleep((long) delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        DeviceInfo deviceInfo = findDevice(identifier);
                        if (deviceInfo != null) {
                            BluetoothGattCharacteristic characteristic = findCharacteristic(
                                    identifier, serviceUuid, characteristicUuid);
                            if (characteristic != null) {
                                if ((characteristic.getProperties() & 8) > 0
                                        || (characteristic.getProperties() & 4) > 0) {
                                    BluetoothGatt bluetoothGatt = deviceInfo.bluetoothGatt;
                                    characteristic.setValue(value);
                                    // The value is set on the characteristic object and then sent;
                                    // on success, the answer comes only from the callback.
                                    if (!bluetoothGatt.writeCharacteristic(characteristic)) {
                                        DeviceLog.warn(deviceInfo.address, "write value fail");
                                        TextModel textModel = new TextModel();
                                        TextCount textCount = new TextCount();
                                        textCount.text = characteristic.getUuid().toString();
                                        textCount.count = toCharacteristicProperties(characteristic.getProperties());
                                        textModel.detail = textCount;
                                        textModel.text = serviceUuid;
                                        // The failure is posted from the worker thread by
                                        // WriteDataFailureTask, not from here.
                                        ThreadDispatcher.getInstance().postToWork(
                                                new WriteDataFailureTask(this, bluetoothGatt, textModel));
                                    }
                                    break;
                                }
                                DeviceLog.warn(deviceInfo.address, "write value error, not support write");
                                EventBus.post(ICBleUploadEvent.a(
                                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                                        identifier, null, new Exception()));
                                break;
                            }
                            DeviceLog.warn(deviceInfo.address, "write value error, not found");
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                                    identifier, null, new Exception()));
                            break;
                        }
                        DeviceLog.warn("BleHanlder", "write value, %s not found", identifier);
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                                identifier, null, new Exception()));
                        break;
                    }
                    // label and value give the service and characteristic UUIDs, and selected
                    // turns updates on or off. A characteristic with neither bit 0x10 nor bit 0x20
                    // fails at once with the NameModel attached.
                    case ICBlePublishEventTypeSetNotify: {
                        TextFlagItem textFlagItem = (TextFlagItem) data;
                        if (textFlagItem == null) {
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                    identifier, null, new Exception()));
                            break;
                        }
                        boolean isSelected = textFlagItem.selected;
                        String serviceUuid = textFlagItem.label;
                        String characteristicUuid = textFlagItem.value;
                        DeviceInfo deviceInfo = findDevice(identifier);
                        if (deviceInfo != null) {
                            DeviceLog.info(deviceInfo.address, "set notify  " + isSelected + ", characteristic:%s", characteristicUuid);
                            BluetoothGattCharacteristic characteristic = findCharacteristic(identifier, serviceUuid, characteristicUuid);
                            if (characteristic != null) {
                                NameModel nameModel = new NameModel();
                                TextCount textCount = new TextCount();
                                nameModel.detail = textCount;
                                textCount.text = characteristicUuid;
                                textCount.count = toCharacteristicProperties(characteristic.getProperties());
                                nameModel.name = serviceUuid;
                                if ((characteristic.getProperties() & 16) <= 0
                                        && (characteristic.getProperties() & 32) <= 0) {
                                    DeviceLog.warn(deviceInfo.address, "set notify error, not support");
                                    EventBus.post(ICBleUploadEvent.a(
                                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                            identifier, nameModel, new Exception()));
                                    break;
                                }
                                // Armed before subscribing. It is cancelled below when no
                                // descriptor was written, and otherwise left running while
                                // CharacteristicNotifyTask completes the request.
                                scheduleTimeout(identifier,
                                        new SetNotifyTimeoutTask(deviceInfo, characteristicUuid, identifier, nameModel));
                                BluetoothGatt bluetoothGatt = deviceInfo.bluetoothGatt;
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // setCharacteristicNotification only changes local routing of
                                // updates; the remote side starts sending them once the descriptor
                                // write below reaches it.
                                boolean notificationSet = bluetoothGatt.setCharacteristicNotification(
                                        characteristic, isSelected);
                                List<BluetoothGattDescriptor> descriptors;
                                boolean descriptorWritten = false;
                                // Descriptors are written only after the local subscription
                                // succeeded. Only the client configuration descriptor gets the
                                // value. When both bits are set, the indication value wins because
                                // it is applied last.
                                if (notificationSet && (descriptors = characteristic.getDescriptors()) != null
                                        && descriptors.size() > 0) {
                                    for (BluetoothGattDescriptor descriptor : descriptors) {
                                        if (!descriptor.getUuid().equals(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))) {
                                            continue;
                                        }
                                        byte[] descriptorValue = null;
                                        if ((characteristic.getProperties() & 16) > 0) {
                                            descriptorValue = isSelected
                                                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                                        }
                                        if ((characteristic.getProperties() & 32) > 0) {
                                            descriptorValue = isSelected
                                                    ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                                                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                                        }
                                        descriptor.setValue(descriptorValue);
                                        // descriptorWritten turns true once a write is requested,
                                        // whatever writeDescriptor returns.
                                        bluetoothGatt.writeDescriptor(descriptor);
                                        descriptorWritten = true;
                                    }
                                }
                                // With a descriptor written, the reply waits for that write. Any
                                // earlier lock for this address is woken and replaced, and
                                // CharacteristicNotifyTask gets the new NotifyLock, which
                                // GattCallback.onDescriptorWrite releases.
                                if (descriptorWritten) {
                                    String address = bluetoothGatt.getDevice().getAddress();
                                    NotifyLock notifyLock = new NotifyLock();
                                    if (this.indicateHandlers.containsKey(address)) {
                                        DeviceLog.warn(deviceInfo.address, "already last indicate key");
                                        NotifyLock lastLock = this.indicateHandlers.get(address);
                                        this.indicateHandlers.remove(address);
                                        if (lastLock != null) {
                                            lastLock.notifyWaiters();
                                        }
                                    }
                                    this.indicateHandlers.put(address, notifyLock);
                                    // the descriptor write completes on its own handler thread
                                    ThreadDispatcher dispatcher = ThreadDispatcher.getInstance();
                                    // One thread per request, named after the address and
                                    // registered in the dispatcher's maps under that name.
                                    String threadName = "ICIndicateMapHandler-" + address;
                                    Handler handler;
                                    // Created under the dispatcher lock, so the dispatcher's thread map
                                    // and handler map are updated together.
                                    synchronized (ThreadDispatcher.lock) {
                                        HandlerThread handlerThread = new HandlerThread(threadName);
                                        handlerThread.start();
                                        handler = new Handler(handlerThread.getLooper());
                                        dispatcher.threadMap.put(threadName, handlerThread);
                                        dispatcher.handlerMap.put(threadName, handler);
                                    }
                                    CharacteristicNotifyTask notifyTask = new CharacteristicNotifyTask(this,
                                            characteristicUuid, characteristic, serviceUuid, isSelected, notifyLock,
                                            address, identifier, notificationSet, deviceInfo);
                                    handler.post(new EncodeTask(notifyTask));
                                    break;
                                }
                                // No descriptor write was made, so the outcome is known now: the
                                // timeout is cancelled, and success depends only on
                                // setCharacteristicNotification.
                                cancelTimeout(identifier);
                                if (notificationSet) {
                                    DeviceLog.info(deviceInfo.address, "set notify success");
                                    EventBus.post(ICBleUploadEvent.a(
                                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                            identifier, nameModel, null));
                                    break;
                                }
                                DeviceLog.warn(deviceInfo.address, "set notify error");
                                EventBus.post(ICBleUploadEvent.a(
                                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                        identifier, null, new Exception()));
                                break;
                            }
                            DeviceLog.warn(deviceInfo.address, "set notify error, not found");
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                    identifier, null, new Exception()));
                            break;
                        }
                        DeviceLog.warn("BleHanlder", "set notify failed, %s not found", identifier);
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify,
                                identifier, null, new Exception()));
                        break;
                    }
                    // readRemoteRssi's answer comes through RssiReadTask. Only a missing device or
                    // gatt is reported here, and no timeout is armed.
                    case ICBlePublishEventTypeReadRSSI: {
                        DeviceInfo deviceInfo = findDevice(identifier);
                        if (deviceInfo != null) {
                            DeviceLog.info(deviceInfo.address, "read rssi");
                            BluetoothGatt bluetoothGatt = deviceInfo.bluetoothGatt;
                            if (bluetoothGatt != null) {
                                bluetoothGatt.readRemoteRssi();
                                break;
                            }
                            DeviceLog.info(deviceInfo.address, "read rssi error");
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI,
                                    identifier, null, new Exception()));
                            break;
                        }
                        DeviceLog.warn("BleHanlder", "read rssi failed, %s not found", identifier);
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI,
                                identifier, null, new Exception()));
                        break;
                    }
                    // g carries the requested MTU as an Integer; the answer, reduced by the 3-byte
                    // header, arrives through MtuChangedTask.
                    case ICBlePublishEventTypeRequestMTU: {
                        int mtu = (Integer) publishEvent.g;
                        DeviceInfo deviceInfo = findDevice(identifier);
                        if (deviceInfo != null) {
                            DeviceLog.info(deviceInfo.address, "request mtu");
                            BluetoothGatt bluetoothGatt = deviceInfo.bluetoothGatt;
                            if (bluetoothGatt != null) {
                                bluetoothGatt.requestMtu(mtu);
                                break;
                            }
                            DeviceLog.info(deviceInfo.address, "request mtu error");
                            EventBus.post(ICBleUploadEvent.a(
                                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged,
                                    identifier, null, new Exception()));
                            break;
                        }
                        DeviceLog.warn("BleHanlder", "request mtu failed, %s not found", identifier);
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged,
                                identifier, null, new Exception()));
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (sequenceGenerator instanceof ICGPublishEvent) {
            // Memory warnings are ignored. A mode change keeps only the devices in connectCounts
            // and empties the stored list. A clear-cache event clears the identifier in its data
            // map, or all devices when there is no data or no identifier key.
            ICGPublishEvent globalEvent = (ICGPublishEvent) sequenceGenerator;
            ICGPublishEvent.ICGPublishEventType eventType = globalEvent.d;
            if (eventType != ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeMemoryWaring) {
                if (eventType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeSDKModeChanged) {
                    clearCache(null);
                } else if (eventType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache) {
                    Object eventData = globalEvent.e;
                    clearCache(eventData != null ? (String) ((HashMap) eventData).get("identifier") : null);
                }
            }
        }
    }
}
