package app.ruler;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerBodyPartsType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import app.data.RulerData;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import app.device.DeviceLog;
import app.worker.BaseBleWorker;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker for the text-line ruler protocol. Bytes from one service are buffered and split on
 * carriage returns, and only complete lines go to the decoder.
 */
public final class RulerGemHandler extends BaseBleWorker {
    public ICStreamBuffer buffer;
    public ICBleProtocol protocol;
    public RulerData measurement;

    @Override
    public final void onStart() {
        // Keeps the bytes of a line not yet ended by '\r' from one notification to the next.
        buffer = ICStreamBuffer.allocate(64);
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRulerGem);
        connect();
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
    public final void onServicesDiscovered(Exception e, List characteristics) {
        discoverCharacteristics("0783B03E-8535-B5A0-7140-A304D2495CB7");
    }

    @Override
    public final void onCharacteristicsDiscovered(String serviceUUID, ArrayList characteristicUUIDS, Exception e) {
        if (serviceUUID.equalsIgnoreCase("0783B03E-8535-B5A0-7140-A304D2495CB7")) {
            // Connected is published only after notifications are enabled on the matching service.
            // Data then arrives through onValueRead.
            setNotify("0783B03E-8535-B5A0-7140-A304D2495CB7", "0783B03E-8535-B5A0-7140-A304D2495CB8", true);
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public final void onUnsupportedSetting(Integer actionType, ICSettingPublishEvent.ICSettingPublishCode type, Object data) {
        replySetting(actionType, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public final void onValueRead(byte[] data, String serviceUUID, TextCount characteristicUUID, Exception e) {
        if (serviceUUID.equalsIgnoreCase("0783B03E-8535-B5A0-7140-A304D2495CB7")) {
            // New bytes are appended after any partial line left over from the previous
            // notification, then the whole buffer is split again.
            buffer.writeBytes(data);
            byte[] stream = this.buffer.toByteArray();
            String src = new String(stream);

            // The device sends text lines terminated by '\r'
            ArrayList<String> items = new ArrayList();
            String[] arr = src.split("\r");
            if (arr.length == 0) {
                return;
            }
            for (int i = 0; i < arr.length; i++) {
                String s = arr[i];
                // Consecutive '\r' produce empty strings from split, and those are dropped here.
                if (s.length() > 0) {
                    items.add(s);
                }
            }

            ICStreamBuffer cache = ICStreamBuffer.allocate(64);
            // Every item except the last was followed by '\r', so each is re-terminated and queued
            // for decoding. For example, "12.3\r45" queues "12.3\r" and leaves "45" to be decided
            // below.
            for (int i = 0; i < items.size() - 1; i++) {
                String item = items.get(i);
                cache.writeBytes(item.getBytes());
                cache.writeByte((byte) 0x0d);
            }

            // An unterminated last line stays in the buffer until the rest arrives
            this.buffer.readPos = this.buffer.count = 0;
            String last = items.get(items.size() - 1);
            if (src.charAt(src.length() - 1) != 0x0d) {
                this.buffer.writeBytes(last.getBytes());
            } else {
                cache.writeBytes(last.getBytes());
                cache.writeByte((byte) 0x0d);
            }

            byte[] d = cache.toByteArray();
            // The decoder only ever receives complete '\r'-terminated lines.
            List<Map<String, Object>> result = this.protocol.decodeData(d, 0);
            for (Map<String, Object> dict : result) {
                DeviceLog.info(context.mac, "decode data:%s", AppUtil.mapToJson(dict));
                int type = ((Integer) dict.get("type")).intValue();
                switch (type) {
                    case 0:
                        int state = ((Integer) dict.get("state")).intValue();
                        Double inch = (Double) dict.get("inch");
                        Double cm = (Double) dict.get("cm");
                        Integer mm = (Integer) dict.get("mm");
                        ICRulerUnit unit = ICRulerUnit.ICRulerUnitCM;
                        // Unit code 0 means cm, and every other code is treated as inch.
                        unit = ((Integer) dict.get("unit")).intValue() == 0
                                ? ICRulerUnit.ICRulerUnitCM : ICRulerUnit.ICRulerUnitInch;
                        Integer measureMode = (Integer) dict.get("mode");
                        if (measurement == null) {
                            measurement = new RulerData();
                        }
                        boolean isStable = state == 1;
                        UserInfo config = userInfo;
                        // A unit change made on the device is copied into the shared config and
                        // reported as a type 2 event before the reading itself.
                        if (config.rulerUnit != unit) {
                            config.rulerUnit = unit;
                            Map<String, Object> info = new HashMap();
                            info.put("type", Integer.valueOf(2));
                            info.put("unit", unit);
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
                        }

                        // A repeated stable length within 0.001 cm is skipped, and the loop goes
                        // on to the next decoded line.
                        if (this.measurement.stabilized && Math.abs(cm.doubleValue() - this.measurement.distanceCm) < 0.001f) {
                            break;
                        }
                        // A reading is taken only if stability flips or the length moves by more
                        // than 0.001 cm. Otherwise the loop goes on to the next line.
                        boolean updateValue = this.measurement.stabilized != isStable
                                || Math.abs(cm.doubleValue() - this.measurement.distanceCm) > 0.001f;
                        if (!updateValue) {
                            break;
                        }
                        this.measurement.stabilized = isStable;
                        this.measurement.distanceIn = inch.doubleValue();
                        this.measurement.distanceCm = cm.doubleValue();
                        // Centimetres times 100, truncated. For example, 12.345 cm becomes 1234.
                        this.measurement.distance = (int) (cm.doubleValue() * 100.0f);
                        // This uses the config unit synchronized just above, not the unit
                        // variable.
                        this.measurement.unit = userInfo.rulerUnit;
                        this.measurement.mode = ICRulerMeasureMode.ICRulerMeasureModeLength;
                        // Readings from this protocol are always recorded in length mode, on the
                        // shoulder, with 2 decimals for inch and 1 for cm.
                        this.measurement.precisionIn = 2;
                        this.measurement.precisionCm = 1;
                        this.measurement.partsType = ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                        this.measurement.time = System.currentTimeMillis() / 1000;
                        if (updateValue) {
                            // A copy is published because this object is reused for later
                            // readings.
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.measurement.clone());
                        }
                        break;
                }
            }
            // This logs when nothing decodes, including when no complete line has arrived yet.
            if (result.size() == 0) {
                DeviceLog.error(context.mac, "decode failed:%s", AppUtil.bytesToHex(d));
            }
        }
    }
}
