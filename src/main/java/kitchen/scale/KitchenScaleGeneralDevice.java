/*
 * Runs a kitchen scale whose protocol needs an info handshake. Once characteristics are found it
 * enables notifications on FFB2, starts a one-second repeating timer and reports Connected.
 * Packets are reassembled and decoded with lastInfo as context. An info packet (0xA0) is stored in
 * lastInfo, may publish a battery level and is acknowledged. Weight packets (0xA6) are acted on
 * only after lastInfo exists. Every setting goes through sendSetting with a function code. All
 * writes go to FFB1 with response, and destroy stops the timer before the base teardown.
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
import java.util.TimeZone;

import app.data.KitchenScaleData;
import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.upload.model.TextCount;
import app.parse.DeviceHelper;
import app.util2.AppUtil;
import app.worker.BaseBleWorker;

public final class KitchenScaleGeneralDevice extends BaseBleWorker {

    /**
     * Created in onStart with the general kitchen-scale protocol version; used for encoding and
     * for decoding.
     */
    public ICBleProtocol protocol;
    /**
     * The latest 0xA0 packet map. It stays null until one arrives, which holds back weight
     * handling, and it supplies funInfo for battery and unitType.
     */
    public Map<String, Object> lastInfo;
    /**
     * Set to 64 in onStart and sent as "device_type" in every command.
     */
    public Integer deviceType;
    /**
     * Started after characteristic discovery and stopped and cleared in destroy.
     */
    public RepeatTimer timeoutTimer;
    public KitchenScaleData scaleData;
    /**
     * sendUserInfo runs only while this is true and no info packet has been seen yet.
     */
    public boolean needTimeSync;

    /**
     * Acknowledges the given packet type with command code 209; status is always 1.
     */
    public final void sendAppReply(Integer type) {
        int status = 1;
        DeviceLog.info(context.mac, "set app reply=%d, status=%d", type, status);
        HashMap<String, Object> setting = new HashMap<>();
        setting.put("device_type", deviceType);
        setting.put("type", type);
        setting.put("status", status);
        byte[] data = protocol.encodeData(setting, 209).get(0);
        this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Command code 210 carries a function code in "type" and its argument in "param".
     * onUnsupportedSetting uses 0 tare, 1 power off, 2 unit, 3 weight and 255 factory. Note the
     * argument order is value first, then function.
     */
    public final void sendSetting(int value, Integer fun) {
        DeviceLog.info(context.mac, "set setting=%d, param=%d", fun, value);
        HashMap<String, Object> setting = new HashMap<>();
        setting.put("device_type", deviceType);
        setting.put("type", fun);
        setting.put("param", value);
        byte[] data = protocol.encodeData(setting, 210).get(0);
        this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    public final void sendUserInfo() {
        DeviceLog.info(context.mac, "set user info");
        // Seconds since the epoch as an int. The offset lookup below multiplies back by 1000L so
        // it works on a long millisecond value without int overflow.
        int time = (int) (System.currentTimeMillis() / 1000);
        // getOffset is in milliseconds and includes daylight saving when in effect. For example,
        // UTC+8 gives 28800000 ms, which becomes 28800.
        int utc = TimeZone.getDefault().getOffset(time * 1000L) / 1000;
        HashMap<String, Object> setting = new HashMap<>();
        setting.put("device_type", deviceType);
        setting.put("time", time);
        setting.put("utc_offset", utc);
        // Command code 208 carries the current time and the local UTC offset, both in seconds.
        byte[] data = protocol.encodeData(setting, 208).get(0);
        this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    @Override
    public final void destroy() {
        // The timer is stopped and cleared before super.destroy, so a second destroy skips it.
        if (this.timeoutTimer != null) {
            this.timeoutTimer.stop();
            this.timeoutTimer = null;
        }
        super.destroy();
    }

    @Override
    public final void onStart() {
        needTimeSync = false;
        deviceType = 64;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScaleGeneral);
        connect();
    }

    @Override
    public final void onBleStateChanged() {
        finish();
    }

    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception error, List services) {
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public final void onCharacteristicsDiscovered(String cid, ArrayList allCharacteristics, Exception error) {
        if (cid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // Notifications on FFB2 are enabled before the timer starts and before Connected is
            // published.
            setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", true);
            final int TIMER_INTERVAL = 1000;
            // Ticks every 1000 ms, with a callback bound to this worker.
            this.timeoutTimer = new RepeatTimer(TIMER_INTERVAL, new PlaybackStopCallback(this));
            this.timeoutTimer.start();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public final void onUnsupportedSetting(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode type, Object param) {
        // Used only for setting types not matched below. Matched types send a command and return
        // without calling replySetting here.
        ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
        if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit) {
            final ICConstant.ICKitchenScaleUnit unit = (ICConstant.ICKitchenScaleUnit) param;
            // The unit enum's integer value is sent as the parameter of function 2.
            sendSetting(unit.getValue(), 2);
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight) {
            sendSetting(0, 0);
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff) {
            sendSetting(0, 1);
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleWeight) {
            final Integer weight = (Integer) param;
            sendSetting(weight, 3);
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleFactory) {
            sendSetting(0, 255);
        } else {
            // 未支持的设置项
            this.replySetting(settingId, code);
        }
    }

    @Override
    public final void onValueRead(byte[] bytes, String cid, TextCount textCount, Exception error) {
        if (cid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            ICBleProtocolPacketData data = protocol.addData(bytes);
            String macAddr = textCount.text;
            if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
                DeviceLog.warn(context.mac, "packet data error");
            } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                // Decoding is given lastInfo, so results can depend on the most recent info
                // packet, and on null before the first one.
                List<Map<String, Object>> list = protocol.decodeData(data.data, 0, lastInfo);
                if (list.size() > 0) {
                    Map<String, Object> map = list.get(0);
                    int packageId = (int) map.get("package_type");
                    DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(list));
                    // The info packet replaces lastInfo before anything else, so the weight branch
                    // below can already use it in this same call.
                    if (packageId == 0xA0) {
                        lastInfo = map;
                        HashMap infoMap = (HashMap) map.get("funInfo");
                        // The battery is published only when funInfo reports batteryType 1 or 2. A
                        // missing funInfo counts as type 0 and publishes nothing.
                        int batteryType = infoMap == null ? 0 : (int) infoMap.get("batteryType");
                        if (batteryType == 1 || batteryType == 2) {
                            int battery = (int) map.get("battery");
                            HashMap mp = new HashMap();
                            DeviceHelper.putTwo(battery, mp, "battery", 11, "type");
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, mp);
                        }
                        // Every info packet is acknowledged, whether or not a battery event was
                        // sent.
                        this.sendAppReply(0xA0);
                    }

                    // Until an info packet arrives, all other packets are ignored apart from an
                    // optional time sync.
                    if (lastInfo == null) {
                        if (this.needTimeSync) {
                            this.sendUserInfo();
                        }
                    } else {

                        if (packageId == 0xA1) {
                            Integer state = (Integer) map.get("state");
                            Integer cmd = (Integer) map.get("cmd");
                            if (cmd.intValue() == 0xD0) {
                                if (state.intValue() != 0x00) {
                                }
                            } else if (cmd.intValue() == 0xD2) {
                                if (state.intValue() != 0x00) {
                                }
                            }
                        } else if (packageId == 0xA6) {
                            int wm = (int) map.get("weight_mg");
                            double wg = (double) map.get("weight_g");
                            double wml = (double) map.get("weight_ml");
                            double woz = (double) map.get("weight_oz");
                            int wlb = (int) map.get("weight_lboz_lb");
                            double wlboz = (double) map.get("weight_lboz_oz");
                            double wml_milk = (double) map.get("weight_ml_milk");
                            double wfloz_us = (double) map.get("weight_floz_us");
                            double wfloz_uk = (double) map.get("weight_floz_uk");
                            double wfloz_milk_us = (double) map.get("weight_floz_milk_us");
                            double wfloz_milk_uk = (double) map.get("weight_floz_milk_uk");

                            int p_g = (int) map.get("precision_g");
                            int p_ml = (int) map.get("precision_ml");
                            int p_lboz = (int) map.get("precision_lboz");
                            int p_oz = (int) map.get("precision_oz");
                            int p_ml_milk = (int) map.get("precision_ml_milk");
                            int p_floz_us = (int) map.get("precision_floz_us");
                            int p_floz_uk = (int) map.get("precision_floz_uk");
                            int p_floz_milk_us = (int) map.get("precision_floz_milk_us");
                            int p_floz_milk_uk = (int) map.get("precision_floz_milk_uk");

                            int unit = (int) map.get("unit");
                            int state = (int) map.get("state");
                            int flag = (int) map.get("flag");
                            int isTare = (int) map.get("isTare");

                            // A unit change on the scale updates userInfo and publishes the raw
                            // unit integer before the weight snapshot is built.
                            int lastUnit = userInfo.kitchenUnit.getValue();
                            if (unit != lastUnit) {
                                userInfo.kitchenUnit = ICConstant.ICKitchenScaleUnit.value(unit);
                                lastUnit = unit;
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unit);
                            }
                            // A zero milligram reading is never reported as stable. For example,
                            // wm 0 with state 1 becomes state 0, so stabilized is false.
                            if (wm == 0 && state == 1) {
                                state = 0;
                            }
                            if (this.scaleData == null) this.scaleData = new KitchenScaleData();
                            boolean isStable = state == 1;
                            boolean needUpdate = this.scaleData.stabilized != isStable;
                            // Any milligram change of at least 1 republishes. For example, going
                            // from 1500 to 1501 publishes, while the same 1500 again does not
                            // unless stability or unit changed.
                            if (Math.abs(wm - this.scaleData.valueMg) >= 1) needUpdate = true;
                            // scaleData.unit still holds the previous packet's unit while userInfo
                            // was updated above, so a unit switch always republishes.
                            if (this.scaleData.unit != userInfo.kitchenUnit) needUpdate = true;

                            HashMap funInfo = (HashMap) lastInfo.get("funInfo");
                            // unitType comes from the stored info packet's funInfo and is 0 when
                            // funInfo is absent.
                            int unitType = funInfo == null ? 0 : (int) funInfo.get("unitType");

                            this.scaleData.stabilized = isStable;
                            this.scaleData.unit = ICConstant.ICKitchenScaleUnit.value(lastUnit);
                            this.scaleData.unitType = unitType;
                            this.scaleData.tare = isTare == 1;
                            this.scaleData.negative = flag == 1;

                            // Defaults to the lb:oz precision; the switch below replaces it for
                            // unit codes 0 to 7, and any other code keeps the lb:oz value.
                            this.scaleData.precision = p_lboz;
                            this.scaleData.precisionG = p_g;
                            this.scaleData.precisionMl = p_ml;
                            this.scaleData.precisionLbOz = p_lboz;
                            this.scaleData.precisionOz = p_oz;
                            this.scaleData.precisionMlMilk = p_ml_milk;
                            this.scaleData.precisionFlOzUs = p_floz_us;
                            this.scaleData.precisionFlOzUk = p_floz_uk;
                            this.scaleData.precisionFlOzMilkUs = p_floz_milk_us;
                            this.scaleData.precisionFlOzMilkUk = p_floz_milk_uk;

                            // Picks the precision for the active unit code. For example, code 0
                            // takes the gram precision, and code 4 is fixed at 0.
                            switch (lastUnit) {
                                case 0: this.scaleData.precision = p_g; break;
                                case 1: this.scaleData.precision = p_ml; break;
                                case 2: this.scaleData.precision = p_lboz; break;
                                case 3: this.scaleData.precision = p_oz; break;
                                case 4: this.scaleData.precision = 0; break;
                                case 5: this.scaleData.precision = p_ml_milk; break;
                                case 6: this.scaleData.precision = p_floz_us; break;
                                case 7: this.scaleData.precision = p_floz_milk_uk; break;
                            }

                            // Every value is overwritten on each packet, published or not, so the
                            // next change check compares against the latest reading.
                            this.scaleData.valueMg = wm;
                            this.scaleData.valueG = wg;
                            this.scaleData.valueOz = woz;
                            this.scaleData.valueLb = wlb;
                            this.scaleData.valueLbOz = wlboz;
                            this.scaleData.valueMl = wml;
                            this.scaleData.valueMlMilk = wml_milk;
                            this.scaleData.valueFlOz = wfloz_us;
                            this.scaleData.valueFlOzUk = wfloz_uk;
                            this.scaleData.valueFlOzMilk = wfloz_milk_us;
                            this.scaleData.valueFlOzMilkUk = wfloz_milk_uk;
                            this.scaleData.time = System.currentTimeMillis() / 1000;

                            if (needUpdate) {
                                // A clone is published so later packets do not change what
                                // subscribers received.
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.scaleData.clone());
                            }
                        } else if (packageId == 0xA8) {
                            // Packet 0xA8 is only acknowledged and carries no other handling.
                            this.sendAppReply(0xA8);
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
