/*
 * Runs one BLE session with a measuring ruler. onStart creates the ruler protocol codec and
 * connects. A successful connection leads to service discovery, then characteristic discovery on
 * the FEB0 service. Setup then enables notifications on FEB2, writes the user's unit and the
 * shoulder body part, and publishes Connected. Incoming bytes are reassembled and decoded by the
 * same protocol object. Package type 7 readings are converted to cm and inches and stored in one
 * shared RulerData, and a copy is published only when stability, distance or body part changed.
 * Setting requests and user info changes write new unit or body part values, and any disconnect or
 * BLE state change finishes the worker.
 */
package app.ruler;

import app.data.RulerData;
import app.device.DeviceLog;
import app.util2.AppUtil;
import app.worker.BaseBleWorker;
import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import scale.model.UserInfo;
import app.upload.model.TextCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RulerDevice extends BaseBleWorker {
    /**
     * Created in onStart before connecting. It serves both to encode outgoing settings and to
     * buffer incoming fragments through addData, so it must exist before any callback fires.
     */
    public ICBleProtocol protocol;
    /**
     * Holds the last stored reading, created on the first handled type 7 packet. New readings are
     * compared with it to decide whether to publish.
     */
    public RulerData measureData;
    /**
     * Set in onStart and cleared by the first reading with a non-zero type, whether or not that
     * reading is dropped.
     */
    public boolean firstReadPending;

    /**
     * Encodes a map with the part's value under "type" with 2 as the second argument. Only the
     * first packet of the returned list is written, without response, to FEB1 in the FEB0 service.
     */
    public final void setBodyPartsType(ICConstant.ICRulerBodyPartsType type) {
        DeviceLog.info(context.mac, "update body parts type type:%s", type);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type.getValue());
        byte[] data = protocol.encodeData(map, 2).get(0);
        writeData(data, "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    /**
     * Same write path as setBodyPartsType, but the map carries the unit's value under "unit" and
     * the encode call passes 3.
     */
    public final void setWeightUnit(ICConstant.ICRulerUnit unit) {
        DeviceLog.info(context.mac, "update weight unit:%s", unit);
        HashMap<String, Object> map = new HashMap<>();
        map.put("unit", unit.getValue());
        byte[] data = protocol.encodeData(map, 3).get(0);
        writeData(data, "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    @Override
    public final void onStart() {
        this.firstReadPending = true;
        // The codec is created before connect so it is ready when discovery and data callbacks
        // start.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRuler);
        connect();
    }

    @Override
    public final void onBleStateChanged() {
        // Any BLE state change ends the worker, without a Disconnected event being published.
        finish();
    }

    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        // Any state other than Connected counts as a disconnect: the worker finishes and the
        // Disconnected event is published.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onCharacteristicsDiscovered(String UUIDService, ArrayList UUIDCharacteristics, Exception error) {
        // Setup runs only for the FEB0 service. Notify on FEB2 is enabled first, and the unit and
        // shoulder part are written before Connected is published.
        if (UUIDService.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
            setNotify("0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB2-0000-1000-8000-00805F9B34FB", true);
            setWeightUnit(userInfo.rulerUnit);
            setWeightUnit(userInfo.rulerUnit);
            setBodyPartsType(ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder);
            setBodyPartsType(ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder);
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception error, List services) {
        // Characteristics are requested only for FEB0, whatever services or error were reported.
        discoverCharacteristics("0000FEB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public final void onUnsupportedSetting(Integer seq, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        // The unit is stored in userInfo before the write, so later readings are converted
        // with the new unit.
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit) {
            ICConstant.ICRulerUnit unit = (ICConstant.ICRulerUnit) data;
            userInfo.rulerUnit = unit;
            setWeightUnit(unit);
            replySetting(seq, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerBodyPartsType) {
            setBodyPartsType((ICConstant.ICRulerBodyPartsType) data);
            replySetting(seq, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            // Every other setting code is answered as not supported.
            replySetting(seq, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public final void onUserInfoChanged(UserInfo newInfo, UserInfo oldInfo) {
        // A write is sent only when the unit actually differs between the old and new user info.
        if (newInfo.rulerUnit != oldInfo.rulerUnit) {
            setWeightUnit(newInfo.rulerUnit);
        }
    }

    @Override
    public final void onValueRead(byte[] data, String UUIDCharacteristic, TextCount info, Exception error) {
        // Only data reported under the FEB0 UUID is processed; anything else is ignored.
        if (UUIDCharacteristic.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
            // addData adds the bytes to the protocol's buffer. The returned status says whether a
            // full packet is ready (Perfect), still incomplete, or bad.
            ICBleProtocolPacketData packetData = protocol.addData(data);
            String infoText = info.text;
            if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
                DeviceLog.warn(context.mac, "packet data error");
            } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                List<Map<String, Object>> decodeData = protocol.decodeData(packetData.data, 0);
                if (decodeData.size() > 0) {
                    Map<String, Object> dataMap = decodeData.get(0);
                    // The cast assumes package_type is present. A missing key would throw on
                    // intValue below.
                    Integer packageType = (Integer) dataMap.get("package_type");
                    DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(decodeData));
                    // Only package type 7 is turned into a reading. Other types are logged above
                    // and then ignored through the return after this block.
                    if (packageType.intValue() == 7) {
                        Integer stateV = (Integer) dataMap.get("state");
                        double distance = (Double) dataMap.get("distance");
                        Integer typeV = (Integer) dataMap.get("type");
                        boolean anyChanged = false;
                        if (this.measureData == null) {
                            this.measureData = new RulerData();
                        }
                        // A state of 1 marks a stable reading; any other value is treated as
                        // unstable.
                        boolean stabilized = stateV.intValue() == 1;
                        // Readings with type 0 are skipped entirely: nothing is stored or
                        // published, and firstReadPending stays set.
                        if (typeV.intValue() != 0) {
                            double distanceCm;
                            double distanceIn;
                            // distance is taken to be in userInfo.rulerUnit. Example: 100 cm gives
                            // 39.37 in, and 10 in gives 25.4 cm.
                            if (userInfo.rulerUnit == ICConstant.ICRulerUnit.ICRulerUnitCM) {
                                distanceIn = distance * 0.3937008;
                                distanceCm = distance;
                            } else {
                                distanceIn = distance;
                                distanceCm = distance * 2.54d;
                            }
                            // The first reading after start is dropped when it is a zero shoulder value
                            if (firstReadPending) {
                                firstReadPending = false;
                                // The check is against 0.001 cm after conversion, and applies only
                                // to the shoulder type. A first non-zero or non-shoulder reading
                                // passes through.
                                if (distanceCm < 0.0010000000474974513 && typeV.intValue() == ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder.getValue()) {
                                    return;
                                }
                            }
                            if (this.measureData.stabilized != stabilized) {
                                anyChanged = true;
                            }
                            // The new value is compared with the stored, rounded value. Example:
                            // stored 25.4 and new 25.43 differ by 0.03, so the reading is
                            // published even though it rounds to 25.4 again.
                            if (Math.abs(distanceCm - this.measureData.distanceCm) > 0.0010000000474974513) {
                                anyChanged = true;
                            }
                            // partsType is null only before the first stored reading. It is
                            // overwritten from typeV again below.
                            if (this.measureData.partsType == null) {
                                this.measureData.partsType = ICConstant.ICRulerBodyPartsType.valueOf(typeV.intValue());
                                anyChanged = true;
                            } else if (this.measureData.partsType.getValue() != typeV.intValue()) {
                                anyChanged = true;
                            }
                            this.measureData.stabilized = stabilized;
                            this.measureData.distanceIn = AppUtil.roundValue(distanceIn, 1);
                            this.measureData.distanceCm = AppUtil.roundValue(distanceCm, 1);
                            // Feet come from the truncated rounded inches, and the remainder keeps
                            // the decimal. Example: 39.4 in gives (int)39 / 12 = 3 ft and 39.4 -
                            // 36 = 3.4 in.
                            this.measureData.distanceFt = ((int) this.measureData.distanceIn) / 12;
                            this.measureData.distanceFtIn = this.measureData.distanceIn - (this.measureData.distanceFt * 12);
                            // Uses the unrounded centimetres in hundredths, truncated. Example:
                            // 25.437 cm gives 2543.
                            this.measureData.distance = (int) (distanceCm * 100.0d);
                            this.measureData.unit = userInfo.rulerUnit;
                            this.measureData.mode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
                            this.measureData.precisionIn = 1;
                            this.measureData.precisionCm = 1;
                            this.measureData.partsType = ICConstant.ICRulerBodyPartsType.valueOf(typeV.intValue());
                            // The timestamp is in seconds.
                            this.measureData.time = System.currentTimeMillis() / 1000;
                            if (anyChanged) {
                                // A clone is published because this method keeps changing
                                // measureData with each later reading.
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.measureData.clone());
                            }
                        }
                    }
                    return;
                }
                // Reached only when a complete packet decoded to an empty list.
                DeviceLog.warn(context.mac, "decode failed:%s", AppUtil.bytesToHex(packetData.data));
            } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect || packetData.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            } else {
                // Only VerifyError reaches here. Incomplete packets and any other remaining status
                // fall into the empty branch above and wait for more data.
                DeviceLog.warn(context.mac, "verify data error");
            }
        }
    }
}
