package app.ruler;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerBodyPartsType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import app.data.RulerData;
import app.upload.model.DeviceModel;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import app.device.DeviceLog;
import app.worker.BaseBleWorker;
import scale.model.ValriVelConfig;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Worker for the general ruler protocol. When connected, it reads the Device Information service
 * (0x180A) one characteristic at a time, then subscribes to FEB0. In broadcast mode it only scans
 * and decodes advertisement payloads.
 */
public final class RulerGeneralHandler extends BaseBleWorker {
    public int index;
    public ArrayList<String> characteristics;
    public ValriVelConfig deviceInfo;
    public RulerData measurement;
    public ICBleProtocol protocol;

    @Override
    public final void onStart() {
        this.characteristics = new ArrayList();
        this.index = 0;
        this.deviceInfo = new ValriVelConfig();
        this.deviceInfo.macAddr = context.mac;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRulerGeneral);
        // Broadcast devices are never connected, so Connected is published at once and readings
        // come only through onScanResult.
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    @Override
    public final void onBleStateChanged() {
        finish();
    }

    @Override
    public final void onConnectChanged(ICDeviceConnectState state, Exception e) {
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception e, List services) {
        // The service list may hold the UUID in upper or lower case, so both forms are checked.
        if (services.contains("0000180A-0000-1000-8000-00805F9B34FB") || services.contains("0000180A-0000-1000-8000-00805F9B34FB".toLowerCase())) {
            discoverCharacteristics("0000180A-0000-1000-8000-00805F9B34FB");
            return;
        }
        // Without 0x180A, deviceInfo becomes null, so no device-info event is published after
        // setup.
        this.deviceInfo = null;
        discoverCharacteristics("0000FEB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public final void onCharacteristicsDiscovered(String serviceUUID, ArrayList characteristicUUIDS, Exception e) {
        if (serviceUUID.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            // index is the position of the next characteristic to read. Reads are chained one per
            // onValueRead callback until index reaches the list size.
            Iterator it = characteristicUUIDS.iterator();
            while (it.hasNext()) {
                this.characteristics.add(((TextCount) it.next()).text);
            }
            readValue("0000180A-0000-1000-8000-00805F9B34FB", this.characteristics.get(this.index));
            this.index++;
        } else if (serviceUUID.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
            // Packets arrive as notifications on FEB2, and settings are written to FEB1.
            setNotify("0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB2-0000-1000-8000-00805F9B34FB", true);
            try {
                // Waits 300 ms after enabling notifications before writing settings. This blocks
                // the calling thread.
                Thread.sleep(300);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            // Settings go out on every connection so the device's unit, mode and clock follow the
            // app config.
            sendSettings();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            // deviceInfo is null here when 0x180A was not offered.
            if (this.deviceInfo != null) {
                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.deviceInfo.clone());
            }
        }
    }

    @Override
    public final void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
        // Only a unit or mode change triggers a rewrite, and both travel in the same settings
        // packet.
        if (oldInfo.rulerUnit != newInfo.rulerUnit) {
            sendSettings();
        } else if (oldInfo.rulerMode != newInfo.rulerMode) {
            sendSettings();
        }
    }

    @Override
    public final void onUnsupportedSetting(Integer actionType, ICSettingPublishEvent.ICSettingPublishCode type, Object data) {
        // Unit and mode requests update the shared config first, because sendSettings reads from
        // it. Success is posted without waiting for any device reply in this method.
        if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit) {
            ICRulerUnit unit = (ICRulerUnit) data;
            userInfo.rulerUnit = unit;
            sendSettings();
            replySetting(actionType, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerMode) {
            ICRulerMeasureMode mode = (ICRulerMeasureMode) data;
            userInfo.rulerMode = mode;
            sendSettings();
            replySetting(actionType, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            replySetting(actionType, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public final void onScanResult(DeviceModel device) {
        // Advertisements without a payload are skipped.
        if (device.payload != null) {
            // addData collects packet pieces, and handlePacket decodes only when the status is
            // Perfect.
            ICBleProtocolPacketData result = this.protocol.addData(device.payload);
            handlePacket(result, "A");
        }
    }

    @Override
    public final void onValueRead(byte[] data, String serviceUUID, TextCount characteristicUUID, Exception e) {
        if (serviceUUID.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            if (characteristicUUID.text.equalsIgnoreCase("00002A23-0000-1000-8000-00805F9B34FB")) {
                // The MAC comes from the global device record, and the bytes read from 2A23 are
                // not stored.
                this.deviceInfo.macAddr = context.mac;
            } else if (characteristicUUID.text.equalsIgnoreCase("00002A24-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.modelNumber = new String(data);
            } else if (characteristicUUID.text.equalsIgnoreCase("00002A25-0000-1000-8000-00805F9B34FB")) {
                // An empty or null serial number read is stored as an empty string.
                if (data == null || data.length == 0) {
                    this.deviceInfo.serialNumber = "";
                } else {
                    this.deviceInfo.serialNumber = new String(data);
                }
            } else if (characteristicUUID.text.equalsIgnoreCase("00002A26-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.firmwareVersion = new String(data);
            } else if (characteristicUUID.text.equalsIgnoreCase("00002A27-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.hardwareVersion = new String(data);
            } else if (characteristicUUID.text.equalsIgnoreCase("00002A28-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.softwareVersion = new String(data);
            } else if (characteristicUUID.text.equalsIgnoreCase("00002A29-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.manufacturerName = new String(data);
            }
            // Every device information characteristic has been read
            if (this.index == this.characteristics.size()) {
                discoverCharacteristics("0000FEB0-0000-1000-8000-00805F9B34FB");
            } else {
                readValue("0000180A-0000-1000-8000-00805F9B34FB", this.characteristics.get(this.index));
                this.index++;
            }
        } else if (serviceUUID.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
            // Notifications pass through the same addData collection as broadcast payloads.
            handlePacket(this.protocol.addData(data), characteristicUUID.text);
        }
    }

    @Override
    public final void disconnect() {
        // In broadcast mode there is no link to close. Scanning stops, the worker is marked
        // disconnected and it finishes without calling the base disconnect.
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.disconnected = true;
            stopScan();
            finish();
            return;
        }
        super.disconnect();
    }

    /**
     * Encodes unit, mode, current Unix time in seconds and UTC offset in seconds, and writes only
     * the first encoded packet, with response. The offset includes daylight saving when in
     * effect, so UTC+8 gives 28800.
     */
    public final void sendSettings() {
        HashMap<String, Object> settings = new HashMap();
        long now = System.currentTimeMillis();
        settings.put("unit", userInfo.rulerUnit.getValue());
        settings.put("type", userInfo.rulerMode.getValue());
        settings.put("time", Integer.valueOf((int) (now / 1000)));
        settings.put("utc_offset", Integer.valueOf(TimeZone.getDefault().getOffset(now) / 1000));
        DeviceLog.info(context.mac, "update setting :%s", AppUtil.mapToJson(settings));
        byte[] data = this.protocol.encodeData(settings, 1).get(0);
        writeData(data, "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB1-0000-1000-8000-00805F9B34FB",
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    public final void handlePacket(ICBleProtocolPacketData data, String characteristicUUID) {
        if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            DeviceLog.error(context.mac, "packet data error");
        } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> result = this.protocol.decodeData(data.data, 0);
            if (result.size() > 0) {
                DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(result));
                Map<String, Object> dict = (Map) result.get(0);
                // package_type 160 is handled as a live reading, 161 as a final reading and 162 as
                // stored history.
                int type = ((Integer) dict.get("package_type")).intValue();
                Integer unitValue = (Integer) dict.get("unit");
                ICRulerUnit unit = ICRulerUnit.ICRulerUnitCM;
                // Only unit code 3 maps to inch, and every other code, 1 included, stays cm.
                if (unitValue.intValue() != 1 && unitValue.intValue() == 3) {
                    unit = ICRulerUnit.ICRulerUnitInch;
                }
                boolean updateUnit = false;
                boolean updateMode = false;
                UserInfo config = userInfo;
                // A unit change made on the device is copied into the shared config and reported
                // as a type 2 event. updateUnit then forces the live reading below to publish.
                if (unit != config.rulerUnit) {
                    config.rulerUnit = unit;
                    Map<String, Object> info = new HashMap();
                    info.put("type", Integer.valueOf(2));
                    info.put("unit", unit);
                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
                    updateUnit = true;
                }
                if (type == 160 || type == 161) {
                    Integer lengthSrc = (Integer) dict.get("length_src");
                    double lengthCm = ((Double) dict.get("length_cm")).doubleValue();
                    double lengthIn = ((Double) dict.get("length_in")).doubleValue();
                    Integer pointIn = (Integer) dict.get("point_in");
                    Integer pointCm = (Integer) dict.get("point_cm");
                    // The device's "type" field is the measure mode: 1 is girth and anything else
                    // is length.
                    Integer mode = (Integer) dict.get("type");
                    Integer lengthFt = (Integer) dict.get("length_ft");
                    double lengthFtIn = ((Double) dict.get("length_ft_in")).doubleValue();
                    ICRulerMeasureMode measureMode = ICRulerMeasureMode.ICRulerMeasureModeLength;
                    if (mode.intValue() == 1) {
                        measureMode = ICRulerMeasureMode.ICRulerMeasureModeGirth;
                    }
                    config = userInfo;
                    // A mode change is reported as a type 3 event, and updateMode forces the live
                    // reading to publish.
                    if (measureMode != config.rulerMode) {
                        config.rulerMode = measureMode;
                        Map<String, Object> info = new HashMap();
                        info.put("type", Integer.valueOf(3));
                        info.put("mode", measureMode);
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
                        updateMode = true;
                    }
                    if (type == 160) {
                        // Live reading: only sent when something changed
                        if (this.measurement == null) {
                            this.measurement = new RulerData();
                        }
                        // This must be computed before rawLength is overwritten below, or a
                        // changed length would never be detected.
                        boolean changed = updateUnit || updateMode || this.measurement.distance != lengthSrc.intValue();
                        this.measurement.unit = unit;
                        this.measurement.stabilized = false;
                        this.measurement.partsType = ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                        this.measurement.precisionCm = pointCm;
                        this.measurement.precisionIn = pointIn;
                        this.measurement.distanceCm = lengthCm;
                        this.measurement.distanceIn = lengthIn;
                        this.measurement.distanceFt = lengthFt;
                        this.measurement.distanceFtIn = lengthFtIn;
                        this.measurement.distance = lengthSrc;
                        this.measurement.mode = measureMode;
                        this.measurement.time = System.currentTimeMillis() / 1000;
                        if (changed) {
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.measurement.clone());
                        }
                    } else {
                        // With strategy 3, every final packet gets a fresh record and is
                        // published. Otherwise a final packet is published only if a live reading
                        // created the record first.
                        if (device.mode == 3) {
                            this.measurement = new RulerData();
                        }
                        if (this.measurement != null) {
                            this.measurement.unit = unit;
                            this.measurement.stabilized = true;
                            this.measurement.partsType = ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                            this.measurement.precisionCm = pointCm;
                            this.measurement.precisionIn = pointIn;
                            this.measurement.distanceCm = lengthCm;
                            this.measurement.distanceIn = lengthIn;
                            this.measurement.distanceFt = lengthFt;
                            this.measurement.distanceFtIn = lengthFtIn;
                            this.measurement.distance = lengthSrc;
                            this.measurement.mode = measureMode;
                            this.measurement.time = System.currentTimeMillis() / 1000;
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.measurement.clone());
                            // Clearing the record drops repeats of the same final packet until the
                            // next live reading, except under strategy 3.
                            this.measurement = null;
                        }
                    }
                } else if (type == 162) {
                    // Stored history records
                    Iterator it = ((List) dict.get("datas")).iterator();
                    while (it.hasNext()) {
                        Map<String, Object> map = (Map) it.next();
                        int lengthSrc = ((Integer) map.get("length_src")).intValue();
                        double lengthCm = ((Double) map.get("length_cm")).doubleValue();
                        double lengthIn = ((Double) map.get("length_in")).doubleValue();
                        int pointIn = ((Integer) map.get("point_in")).intValue();
                        int pointCm = ((Integer) map.get("point_cm")).intValue();
                        int mode = ((Integer) map.get("type")).intValue();
                        // History records keep the time sent by the device instead of the current
                        // time.
                        int time = ((Integer) map.get("time")).intValue();
                        Integer lengthFt = (Integer) map.get("length_ft");
                        double lengthFtIn = ((Double) map.get("length_ft_in")).doubleValue();

                        ICRulerMeasureMode measureMode = ICRulerMeasureMode.ICRulerMeasureModeLength;
                        if (mode == 1) {
                            measureMode = ICRulerMeasureMode.ICRulerMeasureModeGirth;
                        }
                        RulerData measurement = new RulerData();
                        // Each history record takes the unit from its enclosing packet.
                        measurement.unit = unit;
                        measurement.stabilized = true;
                        measurement.partsType = ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                        measurement.precisionCm = pointCm;
                        measurement.precisionIn = pointIn;
                        measurement.distanceCm = lengthCm;
                        measurement.distanceIn = lengthIn;
                        measurement.distanceFt = lengthFt;
                        measurement.distanceFtIn = lengthFtIn;
                        measurement.distance = lengthSrc;
                        measurement.mode = measureMode;
                        measurement.time = (long) time;
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, measurement.clone());
                    }
                }
            } else {
                DeviceLog.error(context.mac, "decode failed:%s", AppUtil.bytesToHex(data.data));
            }
        } else if (data.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect
                && data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            DeviceLog.error(context.mac, "verify data error");
        }
    }
}
