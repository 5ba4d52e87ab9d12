/*
 * Runs one kitchen scale over BLE as a worker. onStart builds the protocol codec and connects;
 * connection, service discovery and characteristic discovery each start the next step, ending with
 * notifications enabled on FFB2. Setting requests become encoded commands written to FFB1 without
 * response, and each request is answered through replySetting. Incoming notifications go to the
 * codec to be reassembled. Complete packets are decoded and either published as a raw unit value
 * or folded into the scaleData snapshot, which is republished only when stability, grams or unit
 * change.
 */
package kitchen.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.KitchenScaleData;
import app.device.DeviceLog;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import app.worker.BaseBleWorker;

public final class KitchenScaleDevice extends BaseBleWorker {

    /**
     * Created in onStart; it reassembles and decodes incoming packets as well as encoding
     * commands, so it must exist before any callback runs.
     */
    public ICBleProtocol protocol;
    /**
     * Set to 4 in onStart and sent as "device_type" in every command this class encodes.
     */
    public Integer deviceType;
    /**
     * Created on the first weight packet and then reused, so each new packet is compared against
     * the previous one.
     */
    public KitchenScaleData scaleData;

    /**
     * Records the unit in userInfo before writing, so later weight packets whose "type" is not 1
     * fall back to this unit. Used both right after characteristic discovery and for the unit
     * setting.
     */
    public final void sendUnit(ICConstant.ICKitchenScaleUnit unit) {
        userInfo.kitchenUnit = unit;
        DeviceLog.info(context.mac, "update unit=%s", unit);
        HashMap<String, Object> setting = new HashMap<>();
        setting.put("device_type", deviceType);
        setting.put("unit", unit.getValue());
        // Command code 3 carries the unit value; only the first packet in the list returned by
        // encodeData is written.
        byte[] data = protocol.encodeData(setting, 3).get(0);
        this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    @Override
    public final void onStart() {
        // deviceType and protocol are assigned before connect because every later callback and
        // command relies on them.
        deviceType = 4;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScale);
        connect();
    }

    @Override
    public final void onBleStateChanged() {
        // A Bluetooth state change ends the worker and, unlike a disconnect, publishes no
        // Disconnected event.
        finish();
    }

    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        // Every state other than connected ends the worker and then reports Disconnected.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception error, List services) {
        // Moves straight to characteristic discovery on service FFB0, the only service this worker
        // talks to.
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public final void onCharacteristicsDiscovered(String cid, ArrayList allCharacteristics, Exception error) {
        if (cid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // Pushes the stored unit so the scale matches userInfo, then enables notifications on
            // FFB2, and only after both calls reports Connected.
            this.sendUnit(userInfo.kitchenUnit);
            setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", true);
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public final void onUnsupportedSetting(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode type, Object param) {
        // Starts as Failed, so any setting type not matched below is answered as a failure.
        ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
        if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit) {
            final ICConstant.ICKitchenScaleUnit unit = (ICConstant.ICKitchenScaleUnit) param;
            this.sendUnit(unit);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight) {
            DeviceLog.info(context.mac, "tare");
            HashMap<String, Object> setting = new HashMap<>();
            setting.put("device_type", deviceType);
            // Command code 2 with only the device type; power off below uses code 4 in the same
            // form.
            byte[] data = protocol.encodeData(setting, 2).get(0);
            this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff) {
            DeviceLog.info(context.mac, "power off");
            HashMap<String, Object> setting = new HashMap<>();
            setting.put("device_type", deviceType);
            byte[] data = protocol.encodeData(setting, 4).get(0);
            this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleWeight) {
            // param must be an Integer here; the weight is sent with command code 5.
            final Integer weight = (Integer) param;
            DeviceLog.info(context.mac, "update weight=%d", weight);
            HashMap<String, Object> setting = new HashMap<>();
            setting.put("device_type", deviceType);
            setting.put("weight", weight);
            byte[] data = protocol.encodeData(setting, 5).get(0);
            this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleCMD) {
            // param must be a Map holding a nutrition-fact enum under "type" and an Integer under
            // "value".
            final Map paramMap = (Map) param;
            final ICConstant.ICKitchenScaleNutritionFactType factType = (ICConstant.ICKitchenScaleNutritionFactType) paramMap.get("type");
            final Integer value = (Integer) paramMap.get("value");
            DeviceLog.info(context.mac, "update command=%s, value=%d", factType, value);
            Integer cmd;
            // Sugar uses 0xE0; every other fact type maps to 0xB1 plus its enum ordinal, so
            // ordinal 2 gives 0xB3. Reordering that enum would therefore change the codes sent.
            if (factType == ICConstant.ICKitchenScaleNutritionFactType.ICKitchenScaleNutritionFactTypeSugar) {
                cmd = 0xE0;
            } else {
                cmd = 0xB1 + factType.ordinal();
            }
            HashMap<String, Object> setting = new HashMap<>();
            setting.put("device_type", deviceType);
            setting.put("value", value);
            setting.put("type", cmd);
            byte[] data = protocol.encodeData(setting, 1).get(0);
            this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        // Runs for every setting type, matched or not, so each request gets exactly one reply.
        this.replySetting(settingId, code);
    }

    @Override
    public final void onValueRead(byte[] bytes, String cid, TextCount textCount, Exception error) {
        // Notifications are routed by the FFB0 service id and ignored for any other id.
        if (cid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // addData builds up fragments until a full packet is ready. Error and verify-error
            // statuses are only logged, and any other status falls through without action.
            ICBleProtocolPacketData data = protocol.addData(bytes);
            String macAddr = textCount.text;
            if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
                DeviceLog.warn(context.mac, "packet data error");
            } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                List<Map<String, Object>> list = protocol.decodeData(data.data, 0);
                if (list.size() > 0) {
                    Map<String, Object> map = list.get(0);
                    int packageId = (int) map.get("package_type");
                    DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(list));
                    // Packet 0xCC publishes the bare unit integer, but only when it is present and
                    // not above the Oz unit's value.
                    if (packageId == 0xCC) {
                        Integer unit = (Integer) map.get("unit");
                        if (unit != null && unit <= ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitOz.getValue()) {
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unit);
                        }
                    } else if (packageId == 0xCA || packageId == 0xCE) {
                        double wg = (double) map.get("weight");
                        int p = (int) map.get("precision");
                        int lb = (int) map.get("weight_lb");
                        double lbo = (double) map.get("weight_lb_oz");
                        double ml = (double) map.get("weight_ml");
                        double flOz = (double) map.get("weight_fl_oz");

                        // A "type" of 1 means the packet carries its own unit. Otherwise the unit
                        // stored in userInfo is used.
                        int u = (int) map.get("type");
                        int unit = userInfo.kitchenUnit.getValue();
                        if (u == 1) unit = (int) map.get("unit");

                        if (this.scaleData == null) this.scaleData = new KitchenScaleData();
                        // 0xCA marks a stable reading and 0xCE an unstable one. For example, the
                        // same weight arriving first as 0xCE and then as 0xCA publishes twice
                        // because of the stability flip.
                        boolean isStable = packageId == 0xCA;
                        boolean needUpdate = this.scaleData.stabilized != isStable;
                        // Publishes on a stability flip, a gram change above 0.001, or a packet
                        // unit that differs from scaleData.unit.
                        if (Math.abs(wg - this.scaleData.valueG) > 0.001f) needUpdate = true;
                        if (this.scaleData.unit != ICConstant.ICKitchenScaleUnit.value(unit)) needUpdate = true;

                        // Every field is overwritten on each packet, published or not, so the next
                        // comparison is against the latest reading.
                        this.scaleData.stabilized = isStable;
                        this.scaleData.unit = ICConstant.ICKitchenScaleUnit.value(unit);
                        // unitType is fixed at 2 for this scale family; time is stored in whole
                        // seconds.
                        this.scaleData.unitType = 2;
                        this.scaleData.valueG = wg;
                        this.scaleData.valueLb = lb;
                        this.scaleData.valueLbOz = lbo;
                        this.scaleData.valueMl = ml;
                        this.scaleData.valueFlOz = flOz;
                        this.scaleData.precision = p;
                        this.scaleData.time = System.currentTimeMillis() / 1000;

                        if (needUpdate) {
                            // A clone is published so subscribers keep a snapshot that is not
                            // changed by later packets.
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.scaleData.clone());
                        }
                    }
                } else {
                    // A complete packet that decodes to an empty list is logged as hex and
                    // dropped.
                    DeviceLog.warn(context.mac, "decode failed:%s", AppUtil.bytesToHex(data.data));
                }
            } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                DeviceLog.warn(context.mac, "verify data error");
            }
        }
    }
}
