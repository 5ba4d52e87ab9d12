/*
 * Drives a jump-rope device over BLE, either by reading advertisement payloads while scanning or
 * by connecting and using service FFB0, and turns its packets into SkipData records that it
 * publishes as worker events. onStart picks the mode. In connected mode the callbacks chain in
 * order: connect, service discovery, Device Information reads, then enabling notifications on
 * FFB2. Notifications and scan payloads both go through protocol.addData into handlePacket.
 * handlePacket keeps currentRecord, battery and the repeat-filter fields between packets; it
 * publishes live updates, finished sessions and history, and acknowledges some packet types
 * through sendSkipCommand. Commands for mode, stop, light and sound are encoded by the same
 * protocol object and written to FFB1 in chunks, with a 150 ms pause after each chunk.
 */
package app.valrivel;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipLightMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;

import app.data.SkipData;
import app.data.SkipFreqData;
import app.data.SkipSoundSettings;
import app.device.DeviceLog;
import app.parse.DeviceHelper;
import app.upload.model.DeviceModel;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import app.worker.BaseBleWorker;
import scale.model.ScaleRecordEntry;
import scale.model.SkipParam;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect;
import static cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode.ICSkipModeCount;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode.ICSkipModeFreedom;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode.ICSkipModeTiming;
import static cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse;
import static cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData;

/**
 * onStart resets initialized, tmts, uuids, uuidIndex, deviceInfo, battery and protocol. It does
 * not reset deviceInfoUploaded, pendingDuration, jumpTime, lastHistoryTime or currentRecord, so
 * those keep their values across restarts of the same instance.
 */
public final class ValriVelFfb0Device extends BaseBleWorker {
    /**
     * Created in onStart. It gathers incoming bytes into packets through addData and encodes
     * outgoing commands, so every callback that touches it depends on onStart having run first.
     */
    public ICBleProtocol protocol;
    /**
     * Holds the time field of the last finished-session or history packet. A later packet with the
     * same time is skipped while jumpTime is above 2. In tmts mode it is zeroed at the start of
     * each such packet, so only a time of 0 can match then.
     */
    public int pendingDuration = 0;
    /**
     * Elapsed jump time of the last finished-session or history packet. When it is 2 or less, the
     * repeat check that uses pendingDuration never fires.
     */
    public int jumpTime = 0;
    /**
     * Used only in tmts mode. It is the time of the last finished or history record seen, so the
     * same time is not published twice in a row. It is updated even when the record was filtered
     * out.
     */
    public int lastHistoryTime = 0;
    /**
     * Set in onStart when the device address string equals "tmts", ignoring case. It switches the
     * result and history branches to time-based filtering.
     */
    public boolean tmts = false;
    /**
     * Set after the first successful notify setup. Until then onUnsupportedSetting fails every
     * setting. It also makes onNotifySet run its startup steps only once.
     */
    public boolean initialized;
    /**
     * Guards the one-time publication of deviceInfo from the first 0xA0 packet.
     */
    public boolean deviceInfoUploaded = false;
    /**
     * Standard Device Information characteristics (System ID, Model Number, Software, Firmware and
     * Hardware Revision, Manufacturer Name), read one after another in this list order.
     */
    public ArrayList<String> uuids;
    /**
     * Index of the next entry in uuids to read. Each readValue is followed by an increment, and
     * reaching uuids.size() ends the read chain.
     */
    public int uuidIndex;
    /**
     * Collects the Device Information strings assigned in onValueRead. It is published through
     * clone() in onNotifySet and from the first 0xA0 packet.
     */
    public ScaleRecordEntry deviceInfo;
    /**
     * Last battery level reported. It starts at -1 in onStart, so the first real report differs
     * and is published; after that only changes are published.
     */
    public int battery;
    /**
     * Record built up by live packets and completed by result packets. It is set to null after a
     * 0xa1/0xa4 result, and a 0xb0 packet replaces it when it is stabilized.
     */
    public SkipData currentRecord;

    /**
     * Returns 0 for less than one second or a non-positive weight. Otherwise the weight is cut to
     * a whole number and everything runs in long arithmetic, so each division truncates. Weight
     * 60.7 and 300 s give 60*12*300*1000 = 216000000, /3600 = 60000, /1000 = 60. Seven seconds
     * give 5040000/3600 = 1400, /1000 = 1. The result then goes through
     * AppUtil.truncateOneDecimal.
     */
    public final double calcCalories(long sec, double weight) {
        if(sec < 1 || weight <= 0)
            return 0;
        // integer arithmetic on the truncated weight
        double cal = (long) weight * 12 * sec * 1000 / 3600 / 1000;
        return AppUtil.truncateOneDecimal(cal);
    }

    /**
     * Returns 0 for less than one second or non-positive calories. Otherwise it scales calories
     * per second to per hour in double arithmetic: 60 over 300 s gives 0.2 * 3600 = 720. The
     * handlers store this as fatBurnEfficiency.
     */
    public final double calcSpeed(long sec, double cal) {
        if(sec < 1 || cal <= 0)
            return 0;
        return AppUtil.truncateOneDecimal(cal / sec * 3600);
    }

    /**
     * Sent as device_type in every command. Connected devices get 0x60 ORed with the device mode
     * and all others get 0xe0, so mode 2 becomes 0x62 or 0xe2. The two forms differ in bit 0x80
     * unless the mode itself sets that bit.
     */
    public final int getDeviceType() {
        if(owner.device.communicationType == ICDeviceCommunicationTypeConnect)
            return 0x60 | owner.device.mode;
        return 0xe0 | owner.device.mode;
    }

    /**
     * Only a perfect packet is decoded; error and verify-error statuses just log, and an imperfect
     * status does nothing. One packet can decode into several maps, each dispatched on
     * package_type. A mode of 0, a duplicate or a repeat causes a return from the whole method.
     * The remaining maps in the list are then not handled, and the empty-decode log at the end is
     * skipped.
     */
    public final void handlePacket(ICBleProtocolPacketData packetData, String from) {
        if(packetData.status == ICBlePacketStatusError) {
            DeviceLog.warn(context.mac, "packet data error");
        }
        else if(packetData.status == ICBlePacketStatusPerfect) {
            List<Map<String, Object>> datas = protocol.decodeData(packetData.data, 0);
            for(Map<String, Object> data:datas) {
                // package_type is unboxed in the == comparisons below, so a map without that key
                // throws NullPointerException.
                Integer packageType = (Integer) data.get("package_type");
                DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(datas));
                // Live progress while jumping: mode, setting, elapsed time, count, battery and
                // type. Packets with type 1 also carry realTime, which then replaces the elapsed
                // time for actualTime and for the seconds used in the calorie and speed
                // calculations.
                if(packageType == 0xA0) {
                    int mode = (int)data.get("mode");
                    int setting = (int)data.get("param");
                    int elaspedTime = (int)data.get("count_time");
                    int skipCount = (int)data.get("count");
                    int battery = (int)data.get("battery");
                    int type = (int)data.get("type");
                    if(data.containsKey("maxSkipCount")) {
                        int maxSkipCount = (int)data.get("maxSkipCount");
                    }
                    // Broadcast mode never reads Device Information, so there this publishes an
                    // empty deviceInfo. In connected mode onNotifySet has already published it
                    // once.
                    if(!deviceInfoUploaded) {
                        deviceInfoUploaded = true;
                        publishWorkerEvent(ICWUploadEventTypeUploadDeviceInfo,
                                deviceInfo.clone());
                    }
                    int time = 0;
                    if(type == 1) {
                        time = (int) data.get("realTime");
                    }
                    // In tmts mode pendingDuration is cleared here too, so the repeat check in the
                    // result branches can only match a time of 0.
                    if(pendingDuration > 0 && tmts) {
                        pendingDuration = 0;
                    }
                    // A battery change is published as its own small map, separate from the skip
                    // record.
                    if(this.battery != battery) {
                        this.battery = battery;
                        Map<String, Object> info = new HashMap();
                        DeviceHelper.putTwo(battery, (HashMap) info, "battery", 4, "type");
                        publishWorkerEvent(ICWUploadEventTypeUploadData, info);
                    }

                    // The -1 count makes the first live packet differ from this empty record, so
                    // the duplicate check below cannot drop it unless the device itself reports a
                    // count of -1.
                    if(currentRecord == null) {
                        currentRecord = new SkipData();
                        currentRecord.skipCount = -1;
                    }

                    ICSkipMode skipMode = ICSkipModeFreedom;
                    // Mode 0 ends handling with nothing published for this map. A mode above 3
                    // keeps the Freedom default.
                    switch (mode) {
                        case 0:
                            return;
                        case 1:
                            skipMode = ICSkipModeFreedom;
                            break;
                        case 2:
                            skipMode = ICSkipModeTiming;
                            break;
                        case 3:
                            skipMode = ICSkipModeCount;
                            break;
                    }
                    // Same count, elapsed time and mode as the last published live record means
                    // nothing changed, so the packet is dropped. A change in any one of the three
                    // publishes.
                    if (currentRecord.skipCount == skipCount && currentRecord.elapsedTime == elaspedTime &&
                            skipMode == currentRecord.mode) {
                        return;
                    }
                    currentRecord.mode = skipMode;
                    // Live records are stamped with the phone's current time in seconds, not a
                    // time from the device.
                    currentRecord.time = (int) (System.currentTimeMillis() / 1000);
                    currentRecord.elapsedTime = elaspedTime;
                    // For a type other than 1, actualTime is the elapsed time. Type 0 with
                    // count_time 45 gives actualTime 45 and 45 seconds for calories.
                    if (type != 1) {
                        time = elaspedTime;
                    }
                    currentRecord.actualTime = time;
                    currentRecord.skipCount = skipCount;
                    currentRecord.setting = setting;
                    long sec = elaspedTime;
                    if (type == 1) {
                        sec = time;
                    }
                    // Calories come from calcCalories with owner.userInfo.weight, unless the
                    // packet has a calorie value, which takes precedence. Speed is always derived
                    // from whichever calorie value is used.
                    double cal = calcCalories(sec, owner.userInfo.weight);
                    if (data.containsKey("calorie")) {
                        cal = (double) data.get("calorie");
                    }
                    currentRecord.caloriesBurned = cal;
                    currentRecord.fatBurnEfficiency = calcSpeed(sec, cal);
                    // false marks an in-progress record; the 0xb0 branch discards currentRecord
                    // only when it is stabilized.
                    currentRecord.stabilized = false;
                    // A clone is published while currentRecord itself stays in use for the next
                    // live packets.
                    publishWorkerEvent(ICWUploadEventTypeUploadData, currentRecord.clone());
                }
                else if(packageType == 0xa1 || packageType == 0xa4) {
                    int mode = (int)data.get("mode");
                    int setting = (int)data.get("setting");
                    int elaspedTime = (int)data.get("jumptime");
                    int time = (int)data.get("time");
                    int skipCount = (int)data.get("jump");
                    int avgFreq = (int)data.get("avg");
                    int fastFreq = (int)data.get("fast");
                    int frequencyCount = (int)data.get("freqsCount");
                    int mostJumpCount = (int)data.get("mostJump");
                    List<Integer> durations = (List<Integer>) data.get("durations");
                    int realTime = 0;
                    if(packageType == 0xa4) {
                        realTime = (int)data.get("realTime");
                    }
                    if(pendingDuration > 0 && tmts) {
                        pendingDuration = 0;
                    }
                    // Repeat of the last result: same time as the previous finished or history
                    // packet while that packet's elapsed time was above 2. A result with time T
                    // and jumptime 60, followed by a resend with time T, returns here before
                    // publishing and before the acknowledgement is sent again.
                    if(pendingDuration == time && jumpTime > 2) {
                        return;
                    }
                    // Without prior live packets a new record is started, without the -1 count
                    // marker the live branches use.
                    if(currentRecord == null) {
                        currentRecord = new SkipData();
                    }
                    // Unlike live packets, the record time comes from the device.
                    currentRecord.time = time;
                    currentRecord.stabilized = true;
                    pendingDuration = time;
                    jumpTime = elaspedTime;
                    currentRecord.freqCount = frequencyCount;
                    currentRecord.mostJump = mostJumpCount;
                    // A mode other than 1 to 3 leaves currentRecord.mode as it was: the live
                    // value, or whatever a new SkipData holds.
                    switch (mode) {
                        case 1:
                            currentRecord.mode = ICSkipModeFreedom;
                            break;
                        case 2:
                            currentRecord.mode = ICSkipModeTiming;
                            break;
                        case 3:
                            currentRecord.mode = ICSkipModeCount;
                            break;
                    }
                    // durations holds pairs of values per frequency segment
                    ArrayList<SkipFreqData> freqList = new ArrayList<>();
                    // Values are read as duration then count. [30, 50, 20, 35] gives two segments:
                    // duration 30 with count 50, and duration 20 with count 35. An odd-length list
                    // makes get(i + 1) throw IndexOutOfBoundsException on the last step.
                    for(int i = 0; i < durations.size(); i += 2) {
                        SkipFreqData freqData = new SkipFreqData();
                        freqData.duration = durations.get(i);
                        freqData.skipCount = durations.get(i + 1);
                        freqList.add(freqData);
                    }
                    currentRecord.freqList = freqList;
                    currentRecord.avgFreq = avgFreq;
                    currentRecord.fastestFreq = fastFreq;
                    currentRecord.elapsedTime = elaspedTime;
                    // For 0xa1 both actualTime and the calorie seconds are the elapsed time; 0xa4
                    // uses realTime for both.
                    currentRecord.actualTime = packageType == 0xa4 ? realTime : elaspedTime;
                    currentRecord.skipCount = skipCount;
                    currentRecord.setting = setting;
                    long sec = elaspedTime;
                    if(packageType == 0xa4) {
                        sec = realTime;
                    }
                    double cal = calcCalories(sec, owner.userInfo.weight);
                    if(data.containsKey("calorie")) {
                        cal = (double) data.get("calorie");
                    }
                    currentRecord.caloriesBurned = cal;
                    currentRecord.fatBurnEfficiency = calcSpeed(sec, cal);
                    // In tmts mode a record is published only when its time differs from the last
                    // one seen, and a time below the cutoff is only logged. Outside tmts mode
                    // every result is published.
                    if(tmts) {
                        if(lastHistoryTime != time) {
                            // records with an invalid timestamp are dropped
                            if(time < 978279517) {
                                DeviceLog.info(context.mac, "filter");
                            }
                            else {
                                publishWorkerEvent(ICWUploadEventTypeUploadData, currentRecord.clone());
                            }
                            // Updated whether or not the record was filtered, so a repeat of a
                            // filtered time is also skipped without a log.
                            lastHistoryTime = time;
                        }
                    }
                    else {
                        publishWorkerEvent(ICWUploadEventTypeUploadData, currentRecord.clone());
                    }
                    // Clearing currentRecord makes the next live packet start a fresh record with
                    // the -1 marker.
                    currentRecord = null;
                    // The acknowledgement goes out even when tmts filtering skipped publication;
                    // only the early repeat return above skips it.
                    sendSkipCommand(packageType);
                }
                else if(packageType == 0xa3 || packageType == 0xa5) {
                    int mode = (int)data.get("mode");
                    int setting = (int)data.get("setting");
                    int elaspedTime = (int)data.get("jumptime");
                    int time = (int)data.get("time");
                    int skipCount = (int)data.get("jump");
                    int avgFreq = (int)data.get("avg");
                    int fastFreq = (int)data.get("fast");
                    int frequencyCount = (int)data.get("freqsCount");
                    int mostJumpCount = (int)data.get("mostJump");
                    List<Integer> durations = (List<Integer>) data.get("durations");
                    int realTime = packageType == 0xa5 ? (int)data.get("realTime") : 0;
                    if(pendingDuration > 0 && tmts) {
                        pendingDuration = 0;
                    }
                    // Shares pendingDuration and jumpTime with the result branch, so a history
                    // record whose time equals the last result's time is skipped as well.
                    if(pendingDuration == time && jumpTime > 2) {
                        return;
                    }
                    SkipData record = new SkipData();
                    record.time = time;
                    record.stabilized = true;
                    pendingDuration = time;
                    jumpTime = elaspedTime;
                    switch (mode) {
                        case 1:
                            record.mode = ICSkipModeFreedom;
                            break;
                        case 2:
                            record.mode = ICSkipModeTiming;
                            break;
                        case 3:
                            record.mode = ICSkipModeCount;
                            break;
                    }
                    // durations holds pairs of values per frequency segment
                    ArrayList<SkipFreqData> freqList = new ArrayList<>();
                    for(int i = 0; i < durations.size(); i += 2) {
                        SkipFreqData freqData = new SkipFreqData();
                        freqData.duration = durations.get(i);
                        freqData.skipCount = durations.get(i + 1);
                        freqList.add(freqData);
                    }
                    record.freqCount = frequencyCount;
                    record.mostJump = mostJumpCount;
                    record.freqList = freqList;
                    record.avgFreq = avgFreq;
                    record.fastestFreq = fastFreq;
                    record.elapsedTime = elaspedTime;
                    // For 0xa3 both actualTime and the calorie seconds are the elapsed time; 0xa5
                    // uses realTime for both.
                    record.actualTime = packageType == 0xa5 ? realTime : elaspedTime;
                    record.skipCount = skipCount;
                    record.setting = setting;
                    long sec = elaspedTime;
                    if(packageType == 0xa5) {
                        sec = realTime;
                    }
                    double cal = calcCalories(sec, owner.userInfo.weight);
                    if(data.containsKey("calorie")) {
                        cal = (double) data.get("calorie");
                    }
                    record.caloriesBurned = cal;
                    record.fatBurnEfficiency = calcSpeed(sec, cal);
                    // Same tmts rule as for results, but the event type is history data.
                    if(tmts) {
                        if(lastHistoryTime != time) {
                            // records with an invalid timestamp are dropped
                            if(time < 978279517) {
                                DeviceLog.info(context.mac, "filter");
                            }
                            else {
                                publishWorkerEvent(ICWUploadEventTypeUploadHistoryData, record.clone());
                            }
                            lastHistoryTime = time;
                        }
                    }
                    else {
                        publishWorkerEvent(ICWUploadEventTypeUploadHistoryData, record.clone());
                    }
                    // The acknowledgement carries the history package type, like results carry
                    // theirs.
                    sendSkipCommand(packageType);
                }
                else if(packageType == 0xb0) {
                    int mode = (int)data.get("mode");
                    int setting = (int)data.get("param");
                    int elaspedTime = (int)data.get("count_time");
                    int skipCount = (int)data.get("count");
                    int battery = (int)data.get("battery");
                    int type = (int)data.get("type");
                    int realTime = (int)data.get("realTime");

                    if(this.battery != battery) {
                        this.battery = battery;
                        Map<String, Object> info = new HashMap();
                        DeviceHelper.putTwo(battery, (HashMap) info, "battery", 4, "type");
                        publishWorkerEvent(ICWUploadEventTypeUploadData, info);
                    }

                    // A stabilized record is one finished by 0xb1, or one left over from a result
                    // path. Dropping it starts a new session instead of comparing against the
                    // finished one: after a 0xb1 with count 100 at 60 s, a live packet with count
                    // 100 at 60 s is still published.
                    if(currentRecord != null && currentRecord.stabilized)
                        currentRecord = null;

                    if(currentRecord == null) {
                        currentRecord = new SkipData();
                        currentRecord.skipCount = -1;
                    }

                    ICSkipMode skipMode = ICSkipModeFreedom;
                    switch (mode) {
                        case 0:
                            return;
                        case 1:
                            skipMode = ICSkipModeFreedom;
                            break;
                        case 2:
                            skipMode = ICSkipModeTiming;
                            break;
                        case 3:
                            skipMode = ICSkipModeCount;
                            break;
                    }
                    if (currentRecord.skipCount == skipCount && currentRecord.elapsedTime == elaspedTime &&
                            skipMode == currentRecord.mode) {
                        return;
                    }
                    currentRecord.mode = skipMode;
                    currentRecord.time = (int) (System.currentTimeMillis() / 1000);
                    currentRecord.elapsedTime = elaspedTime;
                    // actualTime is realTime here, even when it differs from the elapsed
                    // count_time.
                    currentRecord.actualTime = realTime;

                    currentRecord.skipCount = skipCount;
                    currentRecord.setting = setting;
                    // Calories always come from calcCalories on realTime: weight 60 and realTime
                    // 300 give 60, and speed then gives 720.
                    currentRecord.caloriesBurned = calcCalories(realTime, owner.userInfo.weight);;
                    currentRecord.fatBurnEfficiency = calcSpeed(realTime, currentRecord.caloriesBurned);
                    currentRecord.stabilized = false;
                    publishWorkerEvent(ICWUploadEventTypeUploadData, currentRecord.clone());
                }
                else if(packageType == 0xb1) {
                    int mode = (int)data.get("mode");
                    int setting = (int)data.get("setting");
                    int elaspedTime = (int)data.get("jumptime");
                    long time = AppUtil.currentTimeSeconds();
                    int skipCount = (int)data.get("jump");
                    int avgFreq = (int)data.get("avg");
                    int fastFreq = (int)data.get("fast");
                    int frequencyCount = 0;
                    ArrayList<SkipFreqData> freqList = new ArrayList<>();
                    int mostJumpCount = 0;

                    int realTime = (int)data.get("realTime");
                    ICSkipMode skipMode = ICSkipModeFreedom;
                    switch (mode) {
                        case 0:
                            return;
                        case 1:
                            skipMode = ICSkipModeFreedom;
                            break;
                        case 2:
                            skipMode = ICSkipModeTiming;
                            break;
                        case 3:
                            skipMode = ICSkipModeCount;
                            break;
                    }
                    // Only a resend identical to the last stabilized record is dropped. A 0xb1
                    // that follows live packets always publishes, because those records are not
                    // stabilized.
                    if(currentRecord != null && currentRecord.skipCount == skipCount && currentRecord.elapsedTime == elaspedTime &&
                            skipMode == currentRecord.mode && currentRecord.stabilized) {
                        DeviceLog.info(context.mac, "filter");
                        return;
                    }
                    // The start time is derived as now minus elapsed time: now 5000 and jumptime
                    // 600 give 4400. Live values gathered so far are not carried into this new
                    // record.
                    currentRecord = new SkipData();
                    currentRecord.time = (int)time - elaspedTime;
                    currentRecord.freqCount = frequencyCount;
                    currentRecord.mostJump = mostJumpCount;
                    currentRecord.mode = skipMode;
                    currentRecord.stabilized = true;
                    currentRecord.freqList = freqList;
                    currentRecord.avgFreq = avgFreq;
                    currentRecord.fastestFreq = fastFreq;
                    currentRecord.elapsedTime = elaspedTime;
                    currentRecord.actualTime = realTime;
                    currentRecord.skipCount = skipCount;
                    currentRecord.setting = setting;
                    currentRecord.caloriesBurned = calcCalories(realTime, owner.userInfo.weight);;
                    currentRecord.fatBurnEfficiency = calcSpeed(realTime, currentRecord.caloriesBurned);

                    publishWorkerEvent(ICWUploadEventTypeUploadData, currentRecord.clone());
                }
                else if(packageType == 0xa2) {
                    int battery = (int)data.get("battery");
                    if(this.battery != battery) {
                        this.battery = battery;
                        Map<String, Object> info = new HashMap();
                        DeviceHelper.putTwo(battery, (HashMap) info, "battery", 4, "type");
                        publishWorkerEvent(ICWUploadEventTypeUploadData, info);
                    }

                }
            }

            // An empty decode list is logged with the raw bytes as hex.
            if(datas.size()==0) {
                DeviceLog.warn(context.mac, "decode failed:%s", AppUtil.bytesToHex(packetData.data));
            }
        }
        else if(packetData.status == ICBlePacketStatusImperfect) {
        }
        else if(packetData.status == ICBlePacketStatusVerifyError) {
            DeviceLog.warn(context.mac, "verify data error");
        }
    }

    /**
     * Sends the 0xc0 packet with mode, setting, current time, timezone offset in seconds and the
     * user profile. It is called with (0, 0) after notifications are enabled and on user-info
     * changes, and with a real mode from the skip-mode setting.
     */
    public final void sendSkipMode(int mode, int setting) {
        int time = (int)(System.currentTimeMillis() / 1000);
        TimeZone timezone = TimeZone.getDefault();
        // getOffset includes daylight saving when in effect. UTC+8 gives 28800 seconds.
        int offset = timezone.getOffset(time * 1000L);
        int utcOffset = offset / 1000;
        Map<String, Object> dict = new HashMap();
        int weight = 0;
        // Weight is sent in tenths and capped at 3200: 65.35 gives 653, and anything above 320
        // gives 3200.
        if(userInfo.weight > 320) {
            weight = 3200;
        }
        else {
            weight = (int)(10 * userInfo.weight);
        }
        dict.put("device_type", getDeviceType());
        dict.put("time", time);
        dict.put("mode", mode);
        DeviceHelper.putTwo(setting, (HashMap) dict, "param", utcOffset, "utc_offset");
        dict.put("height", userInfo.height);
        DeviceHelper.putTwo(userInfo.age, (HashMap) dict, "age", weight, "weight");
        // Sex is sent as 1 only for ordinal 1; every other value is sent as 0.
        dict.put("sex", userInfo.sex.ordinal() != 1 ? 0 : 1);
        // encodeData can return several chunks. Each is written with response to FFB1 and followed
        // by a 150 ms sleep on the calling thread, so n chunks block for at least n*150 ms. An
        // interrupt is printed and the loop carries on.
        List<byte[]> datas = protocol.encodeData(dict, 0xc0);
        if(datas != null&& datas.size() > 0) {
            for(byte[] data : datas) {
                writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithResponse);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acknowledges a device packet by sending 0xc2 with type 0 and cmd set to the received package
     * type, for example 0xa1 after a result. The stop setting uses the same 0xc2 code with type 1
     * and no cmd.
     */
    public final void sendSkipCommand(int pt) {
        Map<String, Object> dict = new HashMap();
        dict.put("device_type", getDeviceType());
        dict.put("type", 0);
        dict.put("cmd", pt);
        List<byte[]> datas = protocol.encodeData(dict, 0xc2);
        if(datas != null&& datas.size() > 0) {
            for(byte[] data : datas) {
                writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithResponse);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void disconnect() {
        // With no link in broadcast mode, disconnecting sets the disconnected flag, stops the scan
        // and finishes, without calling super.disconnect.
        if(device.communicationType == ICDeviceCommunicationTypeBroadcast) {
            disconnected = true;
            stopScan();
            finish();
        }
        else {
            // Notifications on FFB2 are turned off only while connected. A 150 ms pause then
            // separates that request from super.disconnect.
            if (connectState == ICDeviceConnectStateConnected)
                setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", false);
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnect();
        }

    }

    @Override
    public final void destroy() {
        // Adds nothing to the base class teardown.
        super.destroy();
    }

    @Override
    public final void onStart() {
        // Resets the per-start state and the Device Information read list, then either scans or
        // connects depending on the communication type.
        initialized = false;
        tmts = device.mac.equalsIgnoreCase("tmts");
        uuids = new ArrayList<String>();
        uuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a29-0000-1000-8000-00805f9b34fb");
        uuidIndex = 0;
        deviceInfo = new ScaleRecordEntry();
        new ArrayList<>();
        battery = -1;
        // Each start gets a fresh protocol object for decoding and encoding.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVel);

        // Broadcast mode reports connected at once and relies on scan results. Connected mode
        // waits for onConnectChanged.
        if(owner.device.communicationType == ICDeviceCommunicationTypeBroadcast) {
            publishWorkerEvent(ICWUploadEventTypeConnected, null);
            startScan();
        }
        else {
            connect();
        }
    }

    @Override
    public final void onBleStateChanged() {
        // Any change of the Bluetooth adapter state ends the worker.
        finish();
    }

    @Override
    public final void onScanResult(DeviceModel device) {
        // Scan payloads without data are ignored; the others go into the same protocol object that
        // notifications use.
        byte[] payload = device.payload;
        if(payload != null) {
            ICBleProtocolPacketData packetData = protocol.addData(payload);
            handlePacket(packetData, "BROAD");
        }
    }

    @Override
    public final void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
        // Pushes the profile again with mode 0 and setting 0.
        sendSkipMode(0, 0);
    }

    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        // Connected starts service discovery. Any other state finishes the worker and reports a
        // disconnect, whatever the exception.
        if(state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        }
        else {
            finish();
            publishWorkerEvent(ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception e, List services) {
        // A discovery error or a null list stops and disconnects instead of continuing the chain.
        if(e != null || services == null) {
            stopAndDisconnect();
            return;
        }
        // When Device Information is present, its characteristics are read first, and FFB0 is
        // discovered only after all six reads in onValueRead. Otherwise FFB0 is discovered
        // directly.
        if(services.contains("0000180a-0000-1000-8000-00805f9b34fb")) {
            discoverCharacteristics("0000180a-0000-1000-8000-00805f9b34fb");
        }
        else {
            discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public final void onCharacteristicsDiscovered(String s, ArrayList arrayList, Exception e) {
        if(e != null) {
            stopAndDisconnect();
            return;
        }
        if(s.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            // Starts the read chain with uuids[0]. Each onValueRead then reads the next one until
            // uuidIndex reaches uuids.size().
            readValue("0000180a-0000-1000-8000-00805f9b34fb", uuids.get(uuidIndex));
            uuidIndex++;
        }
        else if(s.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            for(TextCount uuid:(ArrayList<TextCount>) arrayList) {
                if(uuid.text.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB")
                        && (uuid.count & ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    break;
                }
            }
            // Enabling notifications on FFB2 leads to onNotifySet, which finishes setup.
            setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", true);
        }
    }

    @Override
    public final void onNotifySet(String s, TextCount textCount, Exception e) {
        if(e != null) {
            stopAndDisconnect();
            return;
        }
        // After the first success, further notify callbacks change nothing.
        if(initialized) {
            return;
        }
        // The mode command with the profile goes out before Connected and the device info are
        // published.
        sendSkipMode(0, 0);
        initialized = true;
        publishWorkerEvent(ICWUploadEventTypeConnected, null);
        publishWorkerEvent(ICWUploadEventTypeUploadDeviceInfo, deviceInfo.clone());
    }

    @Override
    public final void onValueRead(byte[] data, String s, TextCount textCount, Exception e) {
        if(s.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            if(textCount.text.equalsIgnoreCase("00002a23-0000-1000-8000-00805f9b34fb")) {
                // System ID is taken from the device address rather than from the bytes read.
                deviceInfo.systemId = context.mac;
            }
            else if(textCount.text.equalsIgnoreCase("00002a24-0000-1000-8000-00805f9b34fb")) {
                deviceInfo.modelNumber = AppUtil.bytesToString(data);
            }
            else if(textCount.text.equalsIgnoreCase("00002a26-0000-1000-8000-00805f9b34fb")) {
                deviceInfo.firmwareVersion = AppUtil.bytesToString(data);
            }
            else if(textCount.text.equalsIgnoreCase("00002a28-0000-1000-8000-00805f9b34fb")) {
                deviceInfo.softwareVersion = AppUtil.bytesToString(data);
            }
            else if(textCount.text.equalsIgnoreCase("00002a27-0000-1000-8000-00805f9b34fb")) {
                deviceInfo.hardwareVersion = AppUtil.bytesToString(data);
            }
            else if(textCount.text.equalsIgnoreCase("00002a29-0000-1000-8000-00805f9b34fb")) {
                deviceInfo.manufacturerName = AppUtil.bytesToString(data);
            }
            // uuidIndex already points past the entry just read. When it equals uuids.size(), all
            // six reads are done and FFB0 discovery begins.
            if(uuidIndex == uuids.size()) {
                discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            }
            else {
                readValue("0000180a-0000-1000-8000-00805f9b34fb", uuids.get(uuidIndex));
                uuidIndex++;
            }
        }
        else if( s.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")){
            // Data from FFB0 is fed into protocol the same way as scan payloads.
            ICBleProtocolPacketData packetData = protocol.addData(data);
            handlePacket(packetData, textCount.text);
        }
    }

    @Override
    public final void onUnsupportedSetting(Integer settingID, ICSettingPublishEvent.ICSettingPublishCode settingCode, Object settingValue) {
        // Before notify setup has completed, every setting fails.
        if(!initialized) {
            replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        }
        else {
            // New user info is stored on owner. Because no later branch matches this code, the
            // reply then comes from the final else as FunctionIsNotSupport.
            if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
                this.owner.userInfo = ((UserInfo) settingValue).clone();
            }

            // Broadcast devices are never written to, so every setting gets FunctionIsNotSupport
            // here.
            if (owner.device.communicationType == ICDeviceCommunicationTypeBroadcast)
                owner.replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
                Map<String, Object> settingInfo = (Map<String, Object>) settingValue;
                int type = (int)settingInfo.get("type");
                // Type 0 carries mode and setting directly, and the device mode is the enum
                // ordinal plus one, so ordinal 0 is sent as 1. Other types carry a SkipParam under
                // "ext". If it is missing, the reply is Failed and the method returns before the
                // success reply.
                if (type == 0) {
                    ICSkipMode skipMode = (ICSkipMode) settingInfo.get("mode");
                    int setting = (int) settingInfo.get("setting");
                    sendSkipMode(skipMode.ordinal() + 1, setting);
                } else {
                    SkipParam skipParam = (SkipParam) settingInfo.get("ext");
                    if(skipParam != null) {
                        sendSkipMode(skipParam.mode.ordinal() + 1, skipParam.param);
                    } else {
                        replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        return;
                    }
                }
                // Success is replied once the writes are issued. onWriteResult does nothing, so
                // write outcomes do not affect the reply.
                replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
            else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipLightSetting) {
                // Light settings go out as 0xc5 with the colors list and the light-mode ordinal.
                HashMap<String, Object> settingInfo = (HashMap<String, Object>) settingValue;
                List<Integer> colors = (List<Integer>) settingInfo.get("colors");
                ICSkipLightMode mode = (ICSkipLightMode) settingInfo.get("mode");
                Map<String, Object> dic = new HashMap();
                dic.put("device_type", getDeviceType());
                dic.put("colors", colors);
                dic.put("mode", mode.ordinal());
                List<byte[]> datas = protocol.encodeData(dic, 0xc5);
                if (datas != null && datas.size() > 0) {
                    for (byte[] data : datas) {
                        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithResponse);
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
            else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
                // Stop uses the acknowledgement code 0xc2 but with type 1.
                Map<String, Object> dic = new HashMap();
                dic.put("device_type", getDeviceType());
                dic.put("type", 1);
                List<byte[]> datas = protocol.encodeData(dic, 0xc2);
                if (datas != null && datas.size() > 0) {
                    for (byte[] data : datas) {
                        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithResponse);
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
            else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting) {
                // Only devices whose count field is 2 accept sound settings. Booleans are sent as
                // 2 for on and 1 for off, and enums as their ordinals.
                if (device.count == 2) {
                    SkipSoundSettings skipSound = (SkipSoundSettings) settingValue;
                    Map<String, Object> dic = new HashMap();
                    dic.put("device_type", getDeviceType());
                    dic.put("sound_enable", skipSound.soundOn ? 2 : 1);
                    dic.put("sound_type", skipSound.soundType.ordinal());
                    dic.put("sound_vol", skipSound.soundVolume);
                    dic.put("win_enable", skipSound.fullScoreOn ? 2 : 1);
                    dic.put("win_bpm", skipSound.fullScoreBpm);
                    dic.put("sound_mode", skipSound.soundMode.ordinal());
                    dic.put("sound_value", skipSound.modeParam);
                    dic.put("sound_flag", skipSound.isAutoStop ? 2 : 1);
                    List<byte[]> datas = protocol.encodeData(dic, 0xc6);
                    if (datas != null && datas.size() > 0) {
                        for (byte[] data : datas) {
                            writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithResponse);
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else
                    owner.replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
            else
                owner.replySetting(settingID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    /**
     * Write results are ignored, including errors.
     */
    @Override
    public final void onWriteResult(String s, TextCount textCount, Exception e) {
    }
}
