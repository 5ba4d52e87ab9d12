/*
 * Drives a Bluetooth LE scale over service FFB0. It connects, discovers the service, enables
 * notifications, then queues user-info, time and weight-unit commands, and turns decoded
 * notifications into weight, temperature and coordinate upload events. Outgoing commands wait in
 * commandQueue as lists of packets: enqueuePackets starts writing when idle, and each write result
 * calls sendNextPacket for the next packet of the head command. The head command is removed only
 * when the scale acknowledges it with package type 204. The weightData, measuring and temperature
 * fields carry a reading across notifications, so only changed values or the first stable value
 * are published.
 */
package app.scale;

import app.data.CoordData;
import app.data.WeightData;
import app.device.DeviceLog;
import app.parse.DeviceHelper;
import app.upload.model.TextCount;
import scale.model.UserInfo;
import app.util2.AppUtil;
import app.worker.BaseBleWorker;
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

/**
 * Methods here rely on the fields set up in onStart. The BaseBleWorker callbacks (onStart,
 * onConnectChanged, onValueRead, onWriteResult and others) drive each step of the session.
 */
final public class BalanceScaleDevice extends BaseBleWorker
{

    /**
     * Commands in first-in, first-out order. The head is the command being written or waiting for
     * its 204 acknowledgement, and it is removed only in onValueRead.
     */
    public ArrayList<PendingWrite> commandQueue;
    /**
     * Position of the next packet to write within the head command's packet list. It is set to -1
     * before sendNextPacket so that the increment there lands on 0.
     */
    public Integer commandIndex;
    /**
     * True while a write is outstanding. enqueuePackets starts a new transfer only when this is
     * false and the queue was empty.
     */
    public boolean writing;
    public ICBleProtocol protocol;
    public WeightData weightData;
    /**
     * Set once a stable reading (202/170) has been published. While set, further stable frames are
     * ignored and coordinate frames (193) are forwarded, until a 206/174 frame or a disconnect
     * clears it.
     */
    public boolean measuring;
    /**
     * Makes sure the Connected event is published only for the first successful type 3
     * acknowledgement.
     */
    public boolean notified;
    /**
     * Last temperature taken from the device. It is kept across readings and copied into each new
     * weightData.
     */
    public double temperature;

    /**
     * Encodes the unit as a type 4 command; the acknowledgement for that type is reported back
     * through replySetting.
     */
    public final void sendWeightUnit(ICConstant.ICWeightUnit weightUnit)
    {
        DeviceLog.info(context.mac, "update weight unit:%s", weightUnit);
        HashMap map = new HashMap();
        map.put("device_type", getDeviceType());
        map.put("unit", Integer.valueOf(weightUnit.getValue()));

        List<byte[]> dataList = this.protocol.encodeData(map, 4);
        enqueuePackets(dataList);
    }

    public final void sendUserInfo()
    {
        HashMap map = new HashMap();
        map.put("device_type", getDeviceType());
        map.put("sex", Integer.valueOf(userInfo.sex.ordinal()));
        map.put("age", Integer.valueOf(userInfo.age));
        map.put("height", Integer.valueOf(userInfo.height));
        map.put("user_index", Integer.valueOf(userInfo.userIndex));

        List<byte[]> dataList = this.protocol.encodeData(map, 2);
        enqueuePackets(dataList);
    }

    /**
     * An empty packet list is dropped without being queued. Otherwise the command is appended, and
     * if the queue was empty and nothing is being written, its first packet is written at once.
     * Later commands wait until onValueRead pops the head after its acknowledgement.
     */
    public final void enqueuePackets(List<byte[]> dataList)
    {
        PendingWrite item = new PendingWrite();
        item.code = Integer.valueOf(0);
        item.dataList = dataList;
        if (dataList.size() == 0) {
            return;
        }

        // The size is read before the add, so 0 here means the new item is now the only one.
        Integer queueCount = Integer.valueOf(this.commandQueue.size());
        this.commandQueue.add(item);

        if (!(writing) && queueCount.intValue() == 0)
        {
            this.commandIndex = Integer.valueOf(0);
            item = this.commandQueue.get(0);
            List<byte[]> headPackets = item.dataList;
            this.writing = true;
            writeData(headPackets.get(commandIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Called after each write result and after an acknowledgement pops the head. It advances
     * commandIndex and writes that packet of the head command. Once the index passes the last
     * packet it resets to 0 and writes nothing, leaving the head in place until its 204
     * acknowledgement. Example: a head with 2 packets is written at index 0; the next write result
     * writes index 1; the one after gives index 2, which is at least 2, so nothing more is sent.
     */
    public final void sendNextPacket()
    {
        int i = this.commandQueue.size();
        Integer index = Integer.valueOf(0);
        List<byte[]> dataList = null;
        // With an empty queue, state is reset so the next enqueuePackets starts a write
        // immediately.
        if (i == 0)
        {
            this.commandIndex = index;
            this.writing = false;
            return;
        }
        this.commandIndex = DeviceHelper.addInt(this.commandIndex, 1);
        this.writing = false;

        PendingWrite item = this.commandQueue.get(0);

        dataList = item.dataList;

        if (this.commandIndex.intValue() >= dataList.size()) {
            this.commandIndex = Integer.valueOf(0);
            dataList = null;
        }

        if (dataList != null) {
            this.writing = true;

            writeData(dataList.get(this.commandIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Chooses the device_type value carried in every encoded command. Fat scale or balance gives 2
     * when connected and 0 otherwise. Fat scale with temperature gives 3 when connected and 1
     * otherwise. Any other type gives 0.
     */
    public final Integer getDeviceType()
    {
        Integer resultType = Integer.valueOf(0);
        switch ((device.deviceType))
        {
            case ICDeviceTypeFatScale:
            case ICDeviceTypeBalance:
                if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect)
                    resultType = Integer.valueOf(2);
                break;

            case ICDeviceTypeFatScaleWithTemperature:
                if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect)
                    resultType = Integer.valueOf(3);
                else
                    resultType = Integer.valueOf(1);
                break;

            default:
                break;
        }

        return resultType;
    }

    @Override
    public final void onStart()
    {
        DeviceLog.debug(BalanceScaleDevice.class.getName(), "scanInfo: " + device.name);

        // Resets per-session state before connecting, so a restarted worker begins with an empty
        // queue and no reading in progress.
        this.writing = false;
        this.temperature = 0.0;
        this.commandQueue = new ArrayList<PendingWrite>();
        this.commandIndex = Integer.valueOf(0);
        this.notified = false;
        this.measuring = false;

        // Created before connect, so it exists by the time any notification arrives or any command
        // is encoded.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBalanceScale);

        connect();
    }

    @Override
    public final void destroy()
    {
        super.destroy();
    }

    /**
     * Only notifications from service FFB0 are handled. Each chunk is fed to the protocol. An
     * Imperfect status does nothing, and Error and VerifyError only log. A Perfect packet is
     * decoded and dispatched on its package_type: 204 acknowledges the head command, 206/174 and
     * 169 publish readings marked not stabilized, 202/170 publishes a stabilized reading, and 193
     * publishes a coordinate pair.
     */
    @Override
    public final void onValueRead(byte[] bytes, String serviceUuid, TextCount characteristic, Exception ex)
    {
        if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB"))
        {
            ICBleProtocolPacketData packetData = this.protocol.addData(bytes);

            String uuid = characteristic.text;

            if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError)
            {
                DeviceLog.warn(context.mac, "packet data error");
            }
            else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect)
            {
                // Only the first decoded map is used; an empty result is logged and dropped.
                List<Map<String, Object>> maps = this.protocol.decodeData(packetData.data, Integer.valueOf(0));
                if (maps.size() <= 0) {
                    DeviceLog.warn(context.mac, "decode failed:%s", AppUtil.bytesToHex(packetData.data));
                    return;
                }

                Map<String, Object> map = (Map)maps.get(0);
                Integer packageType = (Integer)map.get("package_type");
                DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(maps));

                if (packageType.intValue() == 204)
                {
                    Integer type = (Integer)map.get("type");
                    Integer errorCode = (Integer)map.get("state");
                    DeviceLog.debug(ConnectScaleDevice.class.getName(), "type : " + type + "\t" + errorCode);

                    // An acknowledgement that arrives with an empty queue is ignored.
                    if (this.commandQueue.size() > 0)
                    {
                        PendingWrite item = this.commandQueue.get(0);
                        // Only types 2, 3 and 4 (user info, time and unit, as encoded in this
                        // class) report a result. Any other acknowledged type still pops the head.
                        if ((type.intValue() == 2) || (type.intValue() == 3) || (type.intValue() == 4))
                        {
                            ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            // A state of 0 maps to Failed, and any other value maps to Success.
                            if (errorCode.intValue() == 0)
                                code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            // The first successful time acknowledgement publishes Connected. Later
                            // ones do not, because notified stays true.
                            if (((type.intValue() == 3)) && (!(this.notified)) && (code == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess))
                            {
                                this.notified = true;

                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                            }

                            replySetting(item.code, code);
                        }

                        // Set to -1 so the increment in sendNextPacket starts the new head at
                        // packet 0.
                        this.commandIndex = -1;
                        this.commandQueue.remove(0);

                        sendNextPacket();
                    }
                }
                else if ((packageType.intValue() == 206) || (packageType.intValue() == 174))
                {
                    // A 206/174 frame ends the stable phase, so a later 202/170 frame is published
                    // again.
                    this.measuring = false;

                    // weightData is created lazily and reused between frames, so each frame is
                    // compared with the last published one.
                    if (this.weightData == null)
                    {
                        this.weightData = new WeightData();
                        this.weightData.bfaType= userInfo.bfaType;
                    }
                    double weightKg = ((Double)map.get("weight_kg")).doubleValue();
                    double weightLb = ((Double)map.get("weight_lb")).doubleValue();
                    Integer weightSt = (Integer)map.get("weight_st");
                    double weightStLb = ((Double)map.get("weight_st_lb")).doubleValue();
                    Integer precisionKg = (Integer)map.get("precision");
                    Integer hasTmp = (Integer)map.get("has_temperature");
                    int weightG = ((Integer)map.get("weight_g")).intValue();
                    Integer kgDiv = (Integer)map.get("kg_scale_division");
                    Integer lbDiv = (Integer)map.get("lb_scale_division");

                    // A reading is published only when the weight changed by more than about
                    // 0.0001 kg. For 206 frames with has_temperature 1, a temperature change of
                    // more than about 0.001 also triggers publishing. Example: 70.0000 followed by
                    // 70.00005 is not published, while 70.0000 followed by 70.1 is.
                    boolean needUpdate = false;
                    if (packageType.intValue() == 206)
                    {
                        needUpdate = Math.abs(weightKg - this.weightData.weightKg) > 0.00009999999747378752;
                        if (hasTmp.intValue() == 1)
                        {
                            double temp = ((Double)map.get("temperature")).doubleValue();
                            if (Math.abs(temp - this.weightData.temperature) > 0.0010000000474974513)
                            {
                                this.temperature = temp;
                                this.weightData.temperature = this.temperature;
                                needUpdate = true;
                            }
                        }
                    }
                    else
                    {
                        needUpdate = Math.abs(weightKg - this.weightData.weightKg) > 0.00009999999747378752;
                    }

                    if (needUpdate)
                    {
                        this.weightData.weightG = weightG;
                        this.weightData.kgScaleDivision = kgDiv;
                        this.weightData.lbScaleDivision = lbDiv;

                        this.weightData.precisionKg = precisionKg;
                        // All three precision fields take the same precision value.
                        this.weightData.precisionStLb = precisionKg;
                        this.weightData.precisionLb = precisionKg;
                        this.weightData.weightKg = weightKg;

                        this.weightData.weightLb = weightLb;

                        this.weightData.weightSt = weightSt;
                        this.weightData.weightStLb = weightStLb;

                        this.weightData.isStabilized = false;
                        this.weightData.time = (System.currentTimeMillis() / 1000L);

                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                    }
                }
                else if ((packageType.intValue() == 202) || (packageType.intValue() == 170))
                {
                    // Only the first stable frame after measuring was cleared is published;
                    // repeats are ignored.
                    if (!(this.measuring))
                    {
                        this.measuring = true;

                        if (this.weightData == null)
                        {
                            this.weightData = new WeightData();
                            this.weightData.bfaType = userInfo.bfaType;
                        }
                        double weightKg = ((Double)map.get("weight_kg")).doubleValue();
                        double weightLb = ((Double)map.get("weight_lb")).doubleValue();
                        Integer weightSt = (Integer)map.get("weight_st");
                        double weightStLb = ((Double)map.get("weight_st_lb")).doubleValue();
                        Integer precisionKg = (Integer)map.get("precision");
                        Integer hasTmp = (Integer)map.get("has_temperature");
                        int weightG = ((Integer)map.get("weight_g")).intValue();
                        Integer kgDiv = (Integer)map.get("kg_scale_division");
                        Integer lbDiv = (Integer)map.get("lb_scale_division");

                        // Temperature is updated only when the frame reports one and it differs by
                        // more than about 0.001; otherwise the stored value is kept.
                        if (hasTmp.intValue() == 1) {
                            double temp = ((Double)map.get("temperature")).doubleValue();
                            if (Math.abs(temp - this.weightData.temperature) > 0.0010000000474974513)
                            {
                                this.temperature = temp;
                                this.weightData.temperature = this.temperature;
                            }
                        }
                        this.weightData.weightG = weightG;
                        this.weightData.kgScaleDivision = kgDiv;
                        this.weightData.lbScaleDivision = lbDiv;

                        this.weightData.precisionKg = precisionKg;
                        this.weightData.precisionStLb = precisionKg;
                        this.weightData.precisionLb = precisionKg;
                        this.weightData.weightKg = weightKg;

                        this.weightData.weightLb = weightLb;

                        this.weightData.weightSt = weightSt;
                        this.weightData.weightStLb = weightStLb;

                        this.weightData.temperature = this.temperature;

                        // Unlike the other branches, this one publishes without a change check. It
                        // marks the reading stabilized and then drops weightData, so the next
                        // reading starts fresh.
                        this.weightData.isStabilized = true;
                        this.weightData.time = (System.currentTimeMillis() / 1000L);

                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());

                        this.weightData = null;
                    }
                }
                else if ((packageType.intValue() == 193) && (this.measuring))
                {
                    // Coordinates are forwarded only while measuring is true, that is after a
                    // 202/170 frame and before a 206/174 frame or a disconnect.
                    Integer x = (Integer)map.get("x");
                    Integer y = (Integer)map.get("y");

                    CoordData cd = new CoordData();
                    cd.time = (System.currentTimeMillis() / 1000L);
                    cd.x = x;
                    cd.y = y;
                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, cd);
                }
                else if (packageType.intValue() == 169)
                {
                    // A 169 frame always carries a temperature, and it is stored even when the
                    // weight has not changed. Publishing still depends on the weight threshold.
                    this.temperature = ((Double)map.get("temperature")).doubleValue();
                    double weightKg = ((Double)map.get("weight_kg")).doubleValue();
                    double weightLb = ((Double)map.get("weight_lb")).doubleValue();
                    Integer weightSt = (Integer)map.get("weight_st");
                    double weightStLb = ((Double)map.get("weight_st_lb")).doubleValue();
                    int weightG = ((Integer)map.get("weight_g")).intValue();
                    Integer kgDiv = (Integer)map.get("kg_scale_division");
                    Integer lbDiv = (Integer)map.get("lb_scale_division");
                    Integer precisionKg = (Integer)map.get("precision");

                    if (this.weightData == null)
                    {
                        this.weightData = new WeightData();
                        this.weightData.bfaType = userInfo.bfaType;
                    }
                    this.weightData.temperature = this.temperature;
                    if (Math.abs(weightKg - this.weightData.weightKg) > 0.00009999999747378752)
                    {
                        this.weightData.weightG = weightG;
                        this.weightData.kgScaleDivision = kgDiv;
                        this.weightData.lbScaleDivision = lbDiv;
                        this.weightData.precisionKg = precisionKg;
                        this.weightData.precisionStLb = precisionKg;
                        this.weightData.precisionLb = precisionKg;
                        this.weightData.weightKg = weightKg;
                        this.weightData.weightLb = weightLb;
                        this.weightData.weightSt = weightSt;
                        this.weightData.weightStLb = weightStLb;

                        this.weightData.isStabilized = false;
                        this.weightData.time = (System.currentTimeMillis() / 1000L);

                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                    }
                }
            }
            else if ((packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect))
            {
            }
            else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                // The frame is only logged; no state changes and the queue does not advance.
                DeviceLog.warn(context.mac, "verify data error");
            }
        }
    }

    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState connectState, Exception ex)
    {
        // A connect report that carries an error is treated as a failure and disconnects. A clean
        // connect goes on to service discovery. Any other state ends the worker, clears measuring
        // and publishes DisConnected.
        if ((ex != null) && (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected))
        {
            stopAndDisconnect();
        }
        else if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected)
        {
            discoverServices();
        } else {
            this.measuring = false;
            finish();

            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onCharacteristicsDiscovered(String serviceUuid, ArrayList characteristics, Exception ex)
    {
        // Characteristics are requested only for FFB0 in onServicesDiscovered, and this check
        // ignores other services.
        if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB"))
        {
            // Notifications on FFB2 carry the replies, including the 204 acknowledgements that
            // move the queue forward.
            setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", true);
            // Commands are queued in the order user info (type 2), current time (type 3), weight
            // unit (type 4). Only the first is written at once; each of the others follows when
            // the previous one is acknowledged.
            sendUserInfo();

            HashMap map = new HashMap();
            map.put("device_type", this.getDeviceType());
            // The time is sent as seconds since the epoch, cast to int.
            map.put("time", Integer.valueOf((int)(System.currentTimeMillis() / 1000L)));

            List<byte[]> dataList = this.protocol.encodeData(map, 3);
            enqueuePackets(dataList);

            sendWeightUnit(userInfo.weightUnit);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception ex, List services)
    {
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public final void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo)
    {
        // A user-info change is re-sent as a new type 2 command behind anything already queued.
        sendUserInfo();
    }

    @Override
    public final void onWriteResult(String serviceUuid, TextCount characteristic, Exception ex)
    {
        // The error argument is not checked, so every write result advances to the next packet.
        sendNextPacket();
    }

    @Override
    public final void onBleStateChanged()
    {
        finish();
    }

    @Override
    public final void onUnsupportedSetting(Integer outSetting, ICSettingPublishEvent.ICSettingPublishCode code, Object info)
    {
        // Only the scale-unit setting is handled, and info must then be an ICWeightUnit. Its
        // result is reported later, when the type 4 acknowledgement arrives. Every other setting
        // is answered at once as not supported.
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit)
        {
            ICConstant.ICWeightUnit weightUnit = (ICConstant.ICWeightUnit) info;
            sendWeightUnit(weightUnit);
        }
        else
        {
            replySetting(outSetting, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }
}
