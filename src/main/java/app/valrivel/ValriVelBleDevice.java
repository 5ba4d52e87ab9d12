package app.valrivel;

import app.data.SkipData;
import app.data.SkipInterruptData;
import app.data.SkipSoundSettings;
import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import app.worker.BaseBleWorker;
import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import scale.model.ValriVelConfig;
import scale.model.SkipParam;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ValriVelBleDevice extends BaseBleWorker {
    public boolean deviceReady;
    public boolean historyUploadPending;
    public ArrayList intervalList;
    public long stableSinceMillis;
    public int stableCount;
    public RepeatTimer heartbeatTimer;
    public RepeatTimer historyTimer;
    public RepeatTimer skipStateTimer;
    public boolean skipSyncing;
    public ICBleProtocol protocol;
    public ValriVelConfig deviceInfo;
    /**
     * The head entry is the one being written. It is removed only after its last packet's write
     * result arrives.
     */
    public ArrayList<PendingWrite> writeQueue;
    /**
     * Index of the next packet within the head entry's dataList. It goes back to 0 whenever a new
     * entry becomes the head.
     */
    public Integer writeIndex;
    /**
     * True while one packet write is waiting for its result.
     */
    public boolean writing;
    public int battery;
    public int historyCount;
    public int mostJump;

    public SkipData currentSkipData;
    /**
     * A skip setting read from the device. It is kept until control status 1 replays it, then
     * cleared.
     */
    public SkipParam deviceSkipSetting;
    /**
     * Elapsed time of the last finished report, used to drop near-duplicates. 0 means there is
     * none, because the jumping and rest statuses and new skip mode requests clear it.
     */
    public int lastElapsedTime = 0;
    /**
     * A requested skip setting waiting to be attached to the next new record.
     */
    public SkipParam pendingSkipSetting;

    @Override
    public final void onStart() {
        this.stableSinceMillis = 0L;
        this.stableCount = 0;
        this.mostJump = 0;
        this.historyUploadPending = false;
        this.skipSyncing = false;
        this.deviceReady = false;
        this.deviceInfo = new ValriVelConfig();
        this.writing = false;
        this.writeQueue = new ArrayList<>();
        this.writeIndex = 0;
        this.battery = -1;
        // Every 10 seconds a status query is sent, but only after the handshake and never while a
        // session is in progress, meaning a record exists that has not stabilized.
        this.heartbeatTimer = new RepeatTimer(10000, new RepeatTimer.TickListener() {
            @Override
            public final void onTick() {
                if (!ValriVelBleDevice.this.deviceReady) {
                    return;
                }
                SkipData skipData = ValriVelBleDevice.this.currentSkipData;
                if (skipData != null) {
                    if (!skipData.stabilized) {
                        return;
                    }
                }
                ValriVelBleDevice.this.queryStatus();
            }
        });
        this.heartbeatTimer.start();
        // The protocol object holds the reassembly state for incoming packets. It is created
        // before connect() so it exists before any notification arrives.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelS2);
        connect();
    }

    /**
     * Resets the history record counter so records counted after this query start from 0.
     */
    public final void queryStatus() {
        HashMap hashMap = new HashMap();
        this.historyCount = 0;
        sendCommand(hashMap, 7);
    }

    /**
     * sub_command is put first and the caller's map is merged over it, so a caller key with the
     * same name would replace it. Nothing is queued if encoding yields no packets.
     */
    public final void sendCommand(HashMap map, int subCommand) {
        HashMap hashMap = new HashMap();
        hashMap.put("sub_command", Integer.valueOf(subCommand));
        hashMap.putAll(map);
        List packets = this.protocol.encodeData(hashMap, 3);
        if (packets != null && packets.size() > 0) {
            sendPackets(packets);
        }
    }

    public final void sendPackets(List<byte[]> list) {
        PendingWrite pendingWrite = new PendingWrite();
        pendingWrite.code = 0;
        pendingWrite.dataList = list;
        enqueueWrite(pendingWrite);
    }

    /**
     * Exactly one of time and count should be nonzero. The device-side parse treats a nonzero time
     * as interval-time first.
     */
    public final void sendInterruptSetting(int time, int count, int restTime, int group) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("time", Integer.valueOf(time));
        map.put("count", Integer.valueOf(count));
        map.put("rest_time", Integer.valueOf(restTime));
        map.put("group", Integer.valueOf(group));
        sendCommand(map, 10);
    }

    /**
     * Freedom maps to 1, Timing to 2 and Count to 3. Every other mode, including null and the
     * interval modes, also sends 1, so interval modes must go through sendInterruptSetting.
     */
    public final void sendSkipMode(ICConstant.ICSkipMode mode, int param) {
        int subCommand = 1;
        if (mode != ICConstant.ICSkipMode.ICSkipModeFreedom) {
            if (mode == ICConstant.ICSkipMode.ICSkipModeTiming) {
                subCommand = 2;
            } else if (mode == ICConstant.ICSkipMode.ICSkipModeCount) {
                subCommand = 3;
            }
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put("param", Integer.valueOf(param));
        sendCommand(map, subCommand);
    }

    public final void sendSkipStop() {
        sendCommand(new HashMap(), 6);
    }

    public final void sendUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("weight", this.userInfo.weight);
        map.put("height", this.userInfo.height);
        map.put("sex", this.userInfo.sex.ordinal());
        // Sent on the FFF3 settings path rather than as a sub_command. Sex is sent as the enum
        // ordinal, so reordering that enum changes what the device receives.
        List<byte[]> packets = this.protocol.encodeData(map, 65289);
        if (packets != null && packets.size() > 0) {
            sendSettingPackets(packets);
        }
    }

    public final void sendSettingPackets(List list) {
        PendingWrite pendingWrite = new PendingWrite();
        pendingWrite.code = 0;
        pendingWrite.dataList = list;
        pendingWrite.name = "0000FFF3-0000-1000-8000-00805F9B34FB";
        enqueueWrite(pendingWrite);
    }

    /**
     * Writes are serialized one packet at a time: only the call that finds the queue empty and
     * idle starts writing, and onWriteResult drives the rest. Empty packet lists are logged and
     * dropped, so the queue never holds an entry without a packet.
     */
    public final void enqueueWrite(PendingWrite pendingWrite) {
        if (pendingWrite.dataList.size() == 0) {
            DeviceLog.error(this.context.mac, "write data is empty");
            return;
        }
        Integer queuedCount = Integer.valueOf(this.writeQueue.size());
        this.writeQueue.add(pendingWrite);
        if (this.writing || queuedCount.intValue() != 0) {
            return;
        }
        this.writeIndex = 0;
        PendingWrite first = this.writeQueue.get(0);
        List<byte[]> list = first.dataList;
        this.writing = true;
        // A named entry goes to that characteristic, which in this class is FFF3 for settings.
        // Unnamed entries go to FFF2. Both always use write with response, so onWriteResult fires
        // for each packet.
        if (first.name != null) {
            writeData(list.get(this.writeIndex.intValue()), "0000FFF0-0000-1000-8000-00805F9B34FB", first.name,
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else {
            writeData(list.get(this.writeIndex.intValue()), "0000FFF0-0000-1000-8000-00805F9B34FB",
                    "0000FFF2-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState iCDeviceConnectState, Exception exc) {
        RepeatTimer repeatTimer;
        if (exc != null && iCDeviceConnectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            stopAndDisconnect();
            return;
        }
        if (iCDeviceConnectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            RepeatTimer heartbeat = this.heartbeatTimer;
            if (heartbeat != null) {
                heartbeat.stop();
                this.heartbeatTimer = null;
            }
            RepeatTimer history = this.historyTimer;
            if (history != null) {
                history.stop();
                this.historyTimer = null;
            }
            repeatTimer = this.skipStateTimer;
            if (repeatTimer != null) {
                repeatTimer.stop();
                this.skipStateTimer = null;
            }
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception exc, List list) {
        if (exc != null || list == null) {
            stopAndDisconnect();
        } else {
            discoverCharacteristics("0000FFF0-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public final void onCharacteristicsDiscovered(String str, ArrayList arrayList, Exception exc) {
        if (exc != null) {
            stopAndDisconnect();
            return;
        }
        // Notifications start on FFF1 whatever the loop finds, since the loop only breaks.
        if (str.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            for (TextCount textCount : (ArrayList<TextCount>) arrayList) {
                if (textCount.text.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB") && (textCount.count.intValue()
                        & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue())
                        == 1) {
                    break;
                }
            }
            setNotify("0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", true);
        }
    }

    @Override
    public final void onUnsupportedSetting(Integer requestId, ICSettingPublishEvent.ICSettingPublishCode code, Object param) {
        // Before the handshake every setting fails, including user info, which is then not stored
        // at all.
        if (!this.deviceReady) {
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        // User info is cloned into the worker before the broadcast check, so broadcast devices
        // keep it even though the call is reported as not supported.
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            this.userInfo = ((UserInfo) param).clone();
        }
        BaseBleWorker worker = this;
        if (worker.device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            // param must map "type" to an Integer. Type 0 carries mode and setting directly, and
            // any other type expects a SkipParam under "ext".
            Map map = (Map) param;
            int type = (Integer) map.get("type");
            this.stableSinceMillis = 0L;
            this.stableCount = 0;
            RepeatTimer previousTimer = this.skipStateTimer;
            if (previousTimer != null) {
                previousTimer.stop();
                this.skipStateTimer = null;
            }
            // Clears the pending sync flags one second after a new skip mode is set
            this.skipStateTimer = new RepeatTimer(1000, new RepeatTimer.TickListener() {
                @Override
                public final void onTick() {
                    if (ValriVelBleDevice.this.historyUploadPending) {
                        ValriVelBleDevice.this.historyUploadPending = false;
                    }
                    if (ValriVelBleDevice.this.skipSyncing) {
                        ValriVelBleDevice.this.skipSyncing = false;
                    }
                    RepeatTimer timer = ValriVelBleDevice.this.skipStateTimer;
                    if (timer != null) {
                        timer.stop();
                        ValriVelBleDevice.this.skipStateTimer = null;
                    }
                }
            });
            this.skipStateTimer.start();
            if (type == 0) {
                ICConstant.ICSkipMode mode = (ICConstant.ICSkipMode) map.get("mode");
                int setting = (Integer) map.get("setting");
                // The type 0 path leaves group and rest time at SkipParam's defaults.
                this.historyUploadPending = true;
                this.skipSyncing = true;
                this.lastElapsedTime = 0;
                SkipParam skipParam = new SkipParam();
                this.pendingSkipSetting = skipParam;
                skipParam.mode = mode;
                skipParam.param = setting;
                this.intervalList = new ArrayList();
                sendSkipMode(mode, setting);
            } else {
                SkipParam skipParam = (SkipParam) map.get("ext");
                // A missing ext fails the request and cancels the new timer. The flags are left as
                // they were, but stableCount and stableSinceMillis have already been reset.
                if (skipParam == null) {
                    RepeatTimer timer = this.skipStateTimer;
                    if (timer != null) {
                        timer.stop();
                        this.skipStateTimer = null;
                    }
                    replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                this.lastElapsedTime = 0;
                this.pendingSkipSetting = skipParam;
                this.historyUploadPending = true;
                this.skipSyncing = true;
                switch (skipParam.mode) {
                    case ICSkipModeCount:
                    case ICSkipModeTiming:
                    case ICSkipModeFreedom:
                        sendSkipMode(skipParam.mode, skipParam.param);
                        break;
                    case ICSkipModeInterruptTime:
                        sendInterruptSetting(skipParam.param, 0, skipParam.restTime, skipParam.group);
                        break;
                    case ICSkipModeInterruptCount:
                        sendInterruptSetting(0, skipParam.param, skipParam.restTime, skipParam.group);
                        break;
                    default:
                        break;
                }
            }
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            sendSkipStop();
            queryStatus();
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipPause) {
            sendCommand(new HashMap(), 4);
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipResume) {
            sendCommand(new HashMap(), 5);
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetMaxHR) {
            int hr = (Integer) ((Map) param).get("hr");
            HashMap<String, Object> map = new HashMap<>();
            map.put("hr", hr);
            List packets = this.protocol.encodeData(map, 517);
            if (packets != null && packets.size() > 0) {
                sendSettingPackets(packets);
            }
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetHR) {
            int hr = (Integer) ((Map) param).get("hr");
            HashMap<String, Object> map = new HashMap<>();
            map.put("hr", hr);
            List packets = this.protocol.encodeData(map, 5);
            if (packets != null && packets.size() > 0) {
                sendPackets(packets);
            }
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBPM) {
            Map map = (Map) param;
            int bpm = (Integer) map.get("bpm");
            int bpmType = (Integer) map.get("bpm_type");
            HashMap<String, Object> bpmMap = new HashMap<>();
            bpmMap.put("bpm_type", bpmType);
            bpmMap.put("bpm", bpm);
            List packets = this.protocol.encodeData(bpmMap, 516);
            if (packets != null && packets.size() > 0) {
                sendSettingPackets(packets);
            }
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetVolume) {
            int volume = (Integer) ((Map) param).get("volume");
            HashMap<String, Object> map = new HashMap<>();
            map.put("vol", volume);
            List packets = this.protocol.encodeData(map, 65281);
            if (packets != null && packets.size() > 0) {
                sendSettingPackets(packets);
            }
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipPlayFreq) {
            int freq = (Integer) ((Map) param).get("freq");
            HashMap<String, Object> map = new HashMap<>();
            map.put("freq", freq);
            List packets = this.protocol.encodeData(map, 65288);
            if (packets != null && packets.size() > 0) {
                sendSettingPackets(packets);
            }
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting) {
            SkipSoundSettings soundSettings = (SkipSoundSettings) param;
            HashMap<String, Object> map = new HashMap<>();
            // The device flag is the inverse of muted, and every flag is sent as 1 or 0.
            map.put("on", !soundSettings.muted ? 1 : 0);
            map.put("assistant_on", soundSettings.assistantOn ? 1 : 0);
            map.put("bpm_on", soundSettings.bpmOn ? 1 : 0);
            map.put("vibration_on", soundSettings.vibrationOn ? 1 : 0);
            map.put("hr_monitor_on", soundSettings.hrMonitorOn ? 1 : 0);
            List packets = this.protocol.encodeData(map, 257);
            if (packets != null && packets.size() > 0) {
                sendSettingPackets(packets);
            }
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            replySetting(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public final void onNotifySet(String str, TextCount textCount, Exception exc) {
        if (exc != null) {
            stopAndDisconnect();
            return;
        }
        // Notifications are enabled in a chain: FFF1 first, then FFF3 from its callback. The time
        // sync and initial query go out only after the second one succeeds.
        if (textCount.text.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
            setNotify("0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF3-0000-1000-8000-00805F9B34FB", true);
            return;
        }
        long currentTimeSeconds = AppUtil.currentTimeSeconds();
        HashMap<String, Object> map = new HashMap<>();
        map.put("time", currentTimeSeconds);
        // The current time in seconds is sent before anything else. The following packet is
        // encoded directly, without a sub_command.
        List<byte[]> timePackets = this.protocol.encodeData(map, 1);
        if (timePackets != null && timePackets.size() > 0) {
            sendPackets(timePackets);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        List statusPackets = this.protocol.encodeData(hashMap, 4);
        if (statusPackets != null && statusPackets.size() > 0) {
            sendPackets(statusPackets);
        }
    }

    @Override
    public final void onValueRead(byte[] bArr, String str, TextCount textCount, Exception exc) {
        if (str.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            if (!textCount.text.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                // Raw skip setting sent by the device
                ICStreamBuffer buffer = ICStreamBuffer.fromBytes(bArr);
                buffer.bigEndian = false;
                buffer.skip(2);
                if (buffer.readUnsignedByte() == 3) {
                    int modeValue = buffer.readUnsignedByte();
                    if (modeValue != 0) {
                        buffer.skip(2);
                        this.deviceSkipSetting = new SkipParam();
                        this.deviceSkipSetting.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        if (modeValue == 2) {
                            int time = buffer.readUnsignedShort();
                            SkipParam skipParam = this.deviceSkipSetting;
                            skipParam.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                            skipParam.param = time;
                        } else if (modeValue == 3) {
                            int count = buffer.readUnsignedShort();
                            SkipParam skipParam = this.deviceSkipSetting;
                            skipParam.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                            skipParam.param = count;
                        } else if (modeValue == 5) {
                            int time = buffer.readUnsignedShort();
                            int count = buffer.readUnsignedShort();
                            int restTime = buffer.readUnsignedShort();
                            int group = buffer.readUnsignedByte();
                            // A nonzero time means an interval-time setting and is checked before
                            // count. This matches the senders, which pass 0 for the unused one of
                            // the two. If both are 0, mode stays Freedom but rest time and group
                            // are still stored.
                            if (time != 0) {
                                SkipParam skipParam = this.deviceSkipSetting;
                                skipParam.mode = ICConstant.ICSkipMode.ICSkipModeInterruptTime;
                                skipParam.param = time;
                            } else if (count != 0) {
                                SkipParam skipParam = this.deviceSkipSetting;
                                skipParam.mode = ICConstant.ICSkipMode.ICSkipModeInterruptCount;
                                skipParam.param = count;
                            }
                            SkipParam skipParam = this.deviceSkipSetting;
                            skipParam.restTime = restTime;
                            skipParam.group = group;
                        }
                    }
                }
                return;
            }
            // Notifications on FFF1 are fed to the protocol assembler. Only a complete, verified
            // packet is decoded. Any other non-error status waits for more data.
            ICBleProtocolPacketData packetData = this.protocol.addData(bArr);
            ICBleProtocolPacketData.ICBlePacketStatus packetStatus = packetData.status;
            if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
                DeviceLog.error(this.context.mac, "packet data error");
                return;
            }
            if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                DeviceLog.error(this.context.mac, "verify data error");
                return;
            }
            if (packetStatus != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                return;
            }
            List<Map<String, Object>> decodedList = this.protocol.decodeData(packetData.data, 0);
            for (Map<String, Object> map : decodedList) {
                DeviceLog.info(this.context.mac, "decode data:%s", AppUtil.listToJson(decodedList));
                int cmd = ((Integer) map.get("cmd")).intValue();
                if (cmd == 2) {
                    int batteryValue = ((Integer) map.get("battery")).intValue();
                    // battery starts at -1 in onStart, so the first reading is published unless it
                    // is -1 itself. After that, only changes are published.
                    if (this.battery != batteryValue) {
                        this.battery = batteryValue;
                        HashMap hashMap = new HashMap();
                        hashMap.put("battery", batteryValue);
                        hashMap.put("type", 4);
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMap);
                    }
                } else if (cmd == 4) {
                    int skipStatus = ((Integer) map.get("status")).intValue();
                    int elapsedTime = ((Integer) map.get("time")).intValue();
                    int skipCount = ((Integer) map.get("skip_count")).intValue();
                    int avgFreq = ((Integer) map.get("avg_freq")).intValue();
                    int freqCount = ((Integer) map.get("freq_count")).intValue();
                    int mostJumpValue = ((Integer) map.get("most_jump")).intValue();
                    int calorie = ((Integer) map.get("calorie")).intValue();
                    int haveExt = ((Integer) map.get("have_ext")).intValue();
                    int sinceLastStabilized;
                    // This drops near-duplicate reports that follow a finished session. With
                    // lastElapsedTime 120, a report at 121 or 122 is filtered and one at 123
                    // passes. A report with a smaller time gives a negative difference and always
                    // passes, so it can start a new session.
                    if (this.lastElapsedTime > 0 && (sinceLastStabilized = elapsedTime - this.lastElapsedTime) <= 2
                            && sinceLastStabilized >= 0) {
                        DeviceLog.error(this.context.mac, "filter same skip data _lastStabilizedElapsedTime");
                    } else {
                        SkipData skipData = this.currentSkipData;
                        // The same 0..2 second window is applied against the stored report once it
                        // has stabilized. continue skips only this decoded entry, not the rest of
                        // the list.
                        if (skipData != null && skipData.stabilized) {
                            int sinceLastReport = elapsedTime - skipData.elapsedTime;
                            if (sinceLastReport <= 2 && sinceLastReport >= 0) {
                                DeviceLog.error(this.context.mac, "filter same skip data");
                                continue;
                            }
                        }
                        // A report older than the current session means the device started a new one
                        if (skipData != null && this.skipSyncing) {
                            ICConstant.ICSkipMode iCSkipMode = skipData.mode;
                            if (iCSkipMode == ICConstant.ICSkipMode.ICSkipModeInterruptCount || iCSkipMode == ICConstant.ICSkipMode.ICSkipModeInterruptTime) {
                                if (skipData.elapsedTime > elapsedTime) {
                                    this.skipSyncing = false;
                                    this.currentSkipData = null;
                                    this.intervalList = new ArrayList();
                                }
                            } else if (skipData.elapsedTime > elapsedTime || skipData.skipCount > skipCount) {
                                // This is only checked while skipSyncing is set. Interval modes
                                // count as a new session only when elapsed time goes backwards,
                                // because their skip count can restart per interval. Other modes
                                // also reset when the skip count drops below the stored one.
                                this.skipSyncing = false;
                                this.currentSkipData = null;
                                this.intervalList = new ArrayList();
                            }
                        }
                        // A stabilized record is never updated again. The next report that passes
                        // the filters always starts a fresh SkipData and a fresh interval list.
                        SkipData finishedData = this.currentSkipData;
                        if (finishedData != null && finishedData.stabilized) {
                            this.currentSkipData = null;
                            this.intervalList = new ArrayList();
                        }
                        if (this.currentSkipData == null) {
                            this.stableSinceMillis = 0L;
                            this.stableCount = 0;
                            this.currentSkipData = new SkipData();
                            this.currentSkipData.time = (int) AppUtil.currentTimeSeconds();
                            this.mostJump = 0;
                            this.intervalList = new ArrayList();
                            // The setting stored by the last skip mode request is attached to the
                            // first record created after it and then cleared. It applies to
                            // exactly one session.
                            SkipParam skipParam = this.pendingSkipSetting;
                            if (skipParam != null) {
                                this.currentSkipData.mode = skipParam.mode;
                                this.currentSkipData.setting = skipParam.param;
                                this.currentSkipData.settingGroup = skipParam.group;
                                this.currentSkipData.settingRestTime = skipParam.restTime;
                                this.pendingSkipSetting = null;
                            }
                        }
                        if (mostJumpValue > this.mostJump) {
                            this.mostJump = mostJumpValue;
                        }
                        // time is 0 only when the record was built from deviceSkipSetting on a
                        // control status 1. The start is then back-computed, e.g. now 5000 s and
                        // elapsed 30 s gives 4970.
                        if (this.currentSkipData.time == 0) {
                            this.currentSkipData.time = (int) (AppUtil.currentTimeSeconds() - elapsedTime);
                        }
                        // Status 0 finishes the session and remembers its elapsed time for the
                        // duplicate filter. Any value other than 0, 1 or 2 leaves the previous
                        // status unchanged.
                        if (skipStatus == 0) {
                            this.currentSkipData.status = ICConstant.ICSkipStatus.ICSkipStatusJumpOver;
                            this.currentSkipData.stabilized = true;
                            this.lastElapsedTime = elapsedTime;
                        } else if (skipStatus == 1) {
                            this.currentSkipData.status = ICConstant.ICSkipStatus.ICSkipStatusJumping;
                            this.currentSkipData.stabilized = false;
                            this.lastElapsedTime = 0;
                        } else if (skipStatus == 2) {
                            this.currentSkipData.status = ICConstant.ICSkipStatus.ICSkipStatusRest;
                            this.lastElapsedTime = 0;
                        }
                        this.currentSkipData.curSpeed = avgFreq;
                        if (haveExt == 1) {
                            int curFreq = ((Integer) map.get("cur_freq")).intValue();
                            int modeValue = ((Integer) map.get("mode")).intValue();
                            // Only ext modes 4 and 5 carry interval data. Any other mode value
                            // leaves the record's mode as set from the skip setting.
                            if (modeValue == 4 || modeValue == 5) {
                                if (modeValue == 4) {
                                    this.currentSkipData.mode = ICConstant.ICSkipMode.ICSkipModeInterruptTime;
                                } else if (modeValue == 5) {
                                    this.currentSkipData.mode = ICConstant.ICSkipMode.ICSkipModeInterruptCount;
                                }
                                int intervalIndex = ((Integer) map.get("interval_index")).intValue();
                                int intervalTime = ((Integer) map.get("interval_time")).intValue();
                                if (this.intervalList == null) {
                                    this.intervalList = new ArrayList();
                                }
                                // Interval entries are keyed by interval_index and updated in
                                // place. Repeated reports for one interval overwrite it rather
                                // than adding rows. Rest reports fill restTime only, and jumping
                                // reports fill the jump fields.
                                SkipInterruptData skipInterruptData = null;
                                Iterator it = this.intervalList.iterator();
                                while (it.hasNext()) {
                                    SkipInterruptData item = (SkipInterruptData) it.next();
                                    if (item.index == intervalIndex) {
                                        skipInterruptData = item;
                                        break;
                                    }
                                }
                                if (skipInterruptData == null) {
                                    skipInterruptData = new SkipInterruptData();
                                    this.intervalList.add(skipInterruptData);
                                }
                                skipInterruptData.index = intervalIndex;
                                skipInterruptData.skipCount = skipCount;
                                ICConstant.ICSkipStatus iCSkipStatus = this.currentSkipData.status;
                                if (iCSkipStatus == ICConstant.ICSkipStatus.ICSkipStatusRest) {
                                    skipInterruptData.restTime = intervalTime;
                                } else if (iCSkipStatus == ICConstant.ICSkipStatus.ICSkipStatusJumping) {
                                    skipInterruptData.time = intervalTime;
                                    skipInterruptData.caloriesBurned = calorie;
                                    skipInterruptData.avgFreq = curFreq;
                                    skipInterruptData.freqCount = freqCount;
                                }
                                this.currentSkipData.interruptList = this.intervalList;
                            }
                        }
                        ICConstant.ICSkipMode currentMode = this.currentSkipData.mode;
                        // In interval modes the final totals are rebuilt from the interval list,
                        // not taken from the report. Intervals of (30 s jump, 10 s rest, 80 skips)
                        // and (30 s, 0 s, 75) give actualTime 70 and skipCount 155. Calories are
                        // cut to int on each step, so fractions are lost.
                        if (this.currentSkipData.stabilized && (currentMode == ICConstant.ICSkipMode.ICSkipModeInterruptCount || currentMode == ICConstant.ICSkipMode.ICSkipModeInterruptTime)) {
                            int totalTime = 0;
                            int totalCount = 0;
                            int totalFreqCount = 0;
                            int totalCalories = 0;
                            for (SkipInterruptData interval : (ArrayList<SkipInterruptData>) this.intervalList) {
                                totalTime += interval.time + interval.restTime;
                                totalCount += interval.skipCount;
                                totalCalories = (int) (totalCalories + interval.caloriesBurned);
                                totalFreqCount += interval.freqCount;
                            }
                            this.currentSkipData.actualTime = totalTime;
                            this.currentSkipData.skipCount = totalCount;
                            this.currentSkipData.freqCount = totalFreqCount;
                            this.currentSkipData.caloriesBurned = totalCalories;
                        } else {
                            if (currentMode == ICConstant.ICSkipMode.ICSkipModeCount || currentMode == ICConstant.ICSkipMode.ICSkipModeTiming) {
                                // Count unchanged for over a second is reported as resting
                                this.stableCount = this.currentSkipData.skipCount;
                                long currentTimeMillis = System.currentTimeMillis();
                                if (this.stableCount == skipCount && this.stableSinceMillis == 0) {
                                    this.stableSinceMillis = currentTimeMillis;
                                } else if (this.stableCount == skipCount) {
                                    if (currentTimeMillis - this.stableSinceMillis > 1000) {
                                        this.currentSkipData.status = ICConstant.ICSkipStatus.ICSkipStatusRest;
                                        this.currentSkipData.curSpeed = 0;
                                    }
                                } else {
                                    this.stableSinceMillis = 0L;
                                }
                            }
                            this.currentSkipData.actualTime = elapsedTime;
                            this.currentSkipData.skipCount = skipCount;
                            this.currentSkipData.freqCount = freqCount;
                            this.currentSkipData.caloriesBurned = calorie;
                        }
                        if (this.currentSkipData.status == ICConstant.ICSkipStatus.ICSkipStatusRest) {
                            this.currentSkipData.curSpeed = 0;
                        }
                        this.currentSkipData.elapsedTime = elapsedTime;
                        this.currentSkipData.mostJump = this.mostJump;
                        this.currentSkipData.avgFreq = avgFreq;
                        // Calories per hour, e.g. 50 over 600 s gives 300.0. It is 0 when under a
                        // second has elapsed or no calories were burned, which avoids dividing by
                        // zero.
                        this.currentSkipData.fatBurnEfficiency = (elapsedTime < 1 || this.currentSkipData.caloriesBurned <= 0.0d) ? 0.0d : AppUtil.truncateOneDecimal((this.currentSkipData.caloriesBurned / elapsedTime) * 3600.0d);
                        // A finish is published as history only while historyUploadPending is
                        // still set. The flag is set by a skip mode request and cleared here, by a
                        // control stop, or by the skipStateTimer tick. Any other finish goes out
                        // as ordinary data.
                        if (this.currentSkipData.status == ICConstant.ICSkipStatus.ICSkipStatusJumpOver && this.historyUploadPending) {
                            this.historyUploadPending = false;
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, this.currentSkipData.clone());
                        } else {
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentSkipData.clone());
                        }
                        // If a new mode was requested while this session ran, the next record is
                        // prepared at once from it. Otherwise the stabilized record stays until
                        // the next report replaces it.
                        if (this.currentSkipData.status == ICConstant.ICSkipStatus.ICSkipStatusJumpOver) {
                            this.mostJump = 0;
                            if (this.pendingSkipSetting != null) {
                                this.intervalList = new ArrayList();
                                this.currentSkipData = new SkipData();
                                this.currentSkipData.time = (int) AppUtil.currentTimeSeconds();
                                this.currentSkipData.mode = this.pendingSkipSetting.mode;
                                this.currentSkipData.setting = this.pendingSkipSetting.param;
                                this.currentSkipData.settingGroup = this.pendingSkipSetting.group;
                                this.currentSkipData.settingRestTime = this.pendingSkipSetting.restTime;
                                this.pendingSkipSetting = null;
                            }
                        }
                    }
                } else if (cmd == 5) {
                    ((Integer) map.get("historyCount")).intValue();
                    int recordTime = ((Integer) map.get("time")).intValue();
                    int skipCount = ((Integer) map.get("skip_count")).intValue();
                    int skipTime = ((Integer) map.get("skip_time")).intValue();
                    int freqCount = ((Integer) map.get("freq_count")).intValue();
                    int mostJumpValue = ((Integer) map.get("most_jump")).intValue();
                    int calorie = ((Integer) map.get("calorie")).intValue();
                    int haveExt = ((Integer) map.get("have_ext")).intValue();
                    SkipData historyData = new SkipData();
                    if (haveExt == 1) {
                        int modeValue = ((Integer) map.get("mode")).intValue();
                        int avgFreq = ((Integer) map.get("avg_freq")).intValue();
                        int maxJump = ((Integer) map.get("max_jump")).intValue();
                        List intervalSkip = (List) map.get("interval_skip");
                        if (modeValue == 4) {
                            historyData.mode = ICConstant.ICSkipMode.ICSkipModeInterruptTime;
                        } else if (modeValue == 5) {
                            historyData.mode = ICConstant.ICSkipMode.ICSkipModeInterruptCount;
                        }
                        ArrayList<SkipInterruptData> intervals = new ArrayList<>();
                        for (Map intervalMap : (List<Map>) intervalSkip) {
                            int index = ((Integer) intervalMap.get("index")).intValue();
                            int restTime = ((Integer) intervalMap.get("rest_time")).intValue();
                            int count = ((Integer) intervalMap.get("count")).intValue();
                            int time = ((Integer) intervalMap.get("time")).intValue();
                            int intervalCalorie = ((Integer) intervalMap.get("calorie")).intValue();
                            int intervalAvgFreq = ((Integer) intervalMap.get("avg_freq")).intValue();
                            int intervalFreqCount = ((Integer) intervalMap.get("freq_count")).intValue();
                            SkipInterruptData skipInterruptData = new SkipInterruptData();
                            skipInterruptData.index = index;
                            skipInterruptData.restTime = restTime;
                            skipInterruptData.skipCount = count;
                            skipInterruptData.caloriesBurned = intervalCalorie;
                            skipInterruptData.avgFreq = intervalAvgFreq;
                            skipInterruptData.time = time;
                            skipInterruptData.freqCount = intervalFreqCount;
                            intervals.add(skipInterruptData);
                        }
                        historyData.interruptList = intervals;
                        historyData.avgFreq = avgFreq;
                        historyData.fastestFreq = maxJump;
                    }
                    historyData.status = ICConstant.ICSkipStatus.ICSkipStatusJumpOver;
                    historyData.time = recordTime;
                    historyData.stabilized = true;
                    historyData.mostJump = mostJumpValue;
                    historyData.elapsedTime = skipTime;
                    historyData.actualTime = skipTime;
                    historyData.skipCount = skipCount;
                    historyData.freqCount = freqCount;
                    double calories = calorie;
                    historyData.caloriesBurned = calories;
                    historyData.fatBurnEfficiency = (skipTime < 1 || calories <= 0.0d) ? 0.0d : AppUtil.truncateOneDecimal((calories / ((double) skipTime)) * 3600.0d);
                    // History records with zero skips are built but never published. The history
                    // timer is still restarted and the record is counted.
                    if (skipCount == 0) {
                        DeviceLog.error(this.context.mac, "filter skip_count = 0");
                    } else {
                        // History records are never merged into currentSkipData, so they do not
                        // disturb a live session.
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, historyData);
                    }
                    RepeatTimer history = this.historyTimer;
                    if (history != null) {
                        history.stop();
                        this.historyTimer = null;
                    }
                    // The history timer is restarted on every record, so it runs only after a
                    // second passes with no further history record. historyCount is reset by each
                    // status query.
                    this.historyCount++;
                    this.historyTimer = new RepeatTimer(1000, new SessionCloseCallback(this));
                    this.historyTimer.start();
                } else if (cmd >= 6 && cmd <= 10) {
                    switch (cmd) {
                        case 6:
                            this.deviceInfo.manufacturerName = (String) map.get("manufacturer_name");
                            break;
                        case 7:
                            this.deviceInfo.modelNumber = (String) map.get("model");
                            break;
                        case 8:
                            this.deviceInfo.serialNumber = (String) map.get("sn");
                            break;
                        case 9:
                            this.deviceInfo.firmwareVersion = (String) map.get("software_ver");
                            break;
                        case 10:
                            this.deviceInfo.hardwareVersion = (String) map.get("hardware_ver");
                            this.deviceInfo.macAddr = this.context.mac;
                            // Receiving cmd 10 is the only point where the device becomes ready.
                            // Settings fail and the heartbeat stays idle until then. The Connected
                            // event is published here, not when BLE connects.
                            this.deviceReady = true;
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.deviceInfo.clone());
                            // The post-handshake sequence is a battery query, then user info, then
                            // a status query. Each is queued behind the previous write.
                            HashMap<String, Object> batteryQuery = new HashMap<>();
                            List<byte[]> batteryPackets = this.protocol.encodeData(batteryQuery, 2);
                            if (batteryPackets != null && batteryPackets.size() > 0) {
                                sendPackets(batteryPackets);
                            }
                            sendUserInfo();
                            queryStatus();
                            break;
                        default:
                            break;
                    }
                } else if (cmd == 11) {
                    int controlStatus = ((Integer) map.get("status")).intValue();
                    // Status 1 resends the same sub_command as the resume setting when a record
                    // exists. It then replays the setting read from the device and starts an empty
                    // record with time 0, which the next report back-fills.
                    if (controlStatus == 1) {
                        if (this.currentSkipData != null) {
                            sendCommand(new HashMap(), 5);
                        }
                        if (this.deviceSkipSetting != null) {
                            this.stableSinceMillis = 0L;
                            this.stableCount = 0;
                            this.intervalList = new ArrayList();
                            this.currentSkipData = new SkipData();
                            this.currentSkipData.time = 0;
                            this.currentSkipData.mode = this.deviceSkipSetting.mode;
                            this.currentSkipData.setting = this.deviceSkipSetting.param;
                            this.currentSkipData.settingGroup = this.deviceSkipSetting.group;
                            this.currentSkipData.settingRestTime = this.deviceSkipSetting.restTime;
                            switch (this.currentSkipData.mode) {
                                case ICSkipModeFreedom:
                                case ICSkipModeTiming:
                                case ICSkipModeCount:
                                    sendSkipMode(this.deviceSkipSetting.mode, this.deviceSkipSetting.param);
                                    break;
                                case ICSkipModeInterruptCount:
                                    sendInterruptSetting(0, this.deviceSkipSetting.param, this.deviceSkipSetting.restTime, this.deviceSkipSetting.group);
                                    break;
                                case ICSkipModeInterruptTime:
                                    sendInterruptSetting(this.deviceSkipSetting.param, 0, this.deviceSkipSetting.restTime, this.deviceSkipSetting.group);
                                    break;
                                default:
                                    break;
                            }
                            this.deviceSkipSetting = null;
                        }
                    } else if (controlStatus == 2) {
                        sendCommand(new HashMap(), 4);
                        if (this.currentSkipData != null) {
                            this.currentSkipData.curSpeed = 0;
                            this.currentSkipData.status = ICConstant.ICSkipStatus.ICSkipStatusRest;
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentSkipData.clone());
                        }
                    } else if (controlStatus == 3) {
                        sendSkipStop();
                        if (this.currentSkipData != null && !this.currentSkipData.stabilized && this.currentSkipData.skipCount != 0) {
                            this.stableSinceMillis = 0L;
                            this.stableCount = 0;
                            this.currentSkipData.stabilized = true;
                            if (this.currentSkipData.mode == ICConstant.ICSkipMode.ICSkipModeInterruptCount || this.currentSkipData.mode == ICConstant.ICSkipMode.ICSkipModeInterruptTime) {
                                int totalTime = 0;
                                int totalCount = 0;
                                int totalFreqCount = 0;
                                int totalCalories = 0;
                                for (SkipInterruptData interval : (ArrayList<SkipInterruptData>) this.intervalList) {
                                    totalTime += interval.time + interval.restTime;
                                    totalCount += interval.skipCount;
                                    totalCalories = (int) (totalCalories + interval.caloriesBurned);
                                    totalFreqCount += interval.freqCount;
                                }
                                this.currentSkipData.actualTime = totalTime;
                                this.currentSkipData.skipCount = totalCount;
                                this.currentSkipData.freqCount = totalFreqCount;
                                this.currentSkipData.caloriesBurned = totalCalories;
                            }
                            this.currentSkipData.status = ICConstant.ICSkipStatus.ICSkipStatusJumpOver;
                            this.currentSkipData.mostJump = this.mostJump;
                            if (this.historyUploadPending) {
                                this.historyUploadPending = false;
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, this.currentSkipData.clone());
                            } else {
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentSkipData.clone());
                            }
                            this.mostJump = 0;
                            if (this.pendingSkipSetting != null) {
                                this.stableSinceMillis = 0L;
                                this.stableCount = 0;
                                this.intervalList = new ArrayList();
                                this.currentSkipData = new SkipData();
                                this.currentSkipData.time = (int) AppUtil.currentTimeSeconds();
                                this.currentSkipData.mode = this.pendingSkipSetting.mode;
                                this.currentSkipData.setting = this.pendingSkipSetting.param;
                                this.currentSkipData.settingGroup = this.pendingSkipSetting.group;
                                this.currentSkipData.settingRestTime = this.pendingSkipSetting.restTime;
                                this.pendingSkipSetting = null;
                            }
                        }
                    }
                }
            }
            if (decodedList.size() == 0) {
                DeviceLog.error(this.context.mac, "decode failed:%s", AppUtil.bytesToHex(packetData.data));
            }
        }
    }

    /**
     * This advances to the next packet whether or not exc is set. Two entries of 3 and 1 packets
     * are sent as first[0], first[1], first[2], then the first entry is removed and second[0] is
     * sent. An empty queue just resets the index and the flag.
     */
    @Override
    public final void onWriteResult(String str, TextCount textCount, Exception exc) {
        List<byte[]> list;
        if (this.writeQueue.size() == 0) {
            this.writeIndex = Integer.valueOf(0);
            this.writing = false;
            return;
        }
        this.writeIndex = Integer.valueOf(this.writeIndex.intValue() + 1);
        this.writing = false;
        PendingWrite pendingWrite = this.writeQueue.get(0);
        List<byte[]> currentList = pendingWrite.dataList;
        if (this.writeIndex.intValue() >= currentList.size()) {
            this.writeIndex = 0;
            this.writeQueue.remove(0);
            if (this.writeQueue.size() != 0) {
                PendingWrite next = this.writeQueue.get(0);
                pendingWrite = next;
                list = next.dataList;
            } else {
                list = null;
            }
        } else {
            list = currentList;
        }
        if (list != null) {
            this.writing = true;
            if (pendingWrite.name != null) {
                writeData(list.get(this.writeIndex.intValue()), "0000FFF0-0000-1000-8000-00805F9B34FB", pendingWrite.name,
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            } else {
                writeData(list.get(this.writeIndex.intValue()), "0000FFF0-0000-1000-8000-00805F9B34FB",
                        "0000FFF2-0000-1000-8000-00805F9B34FB",
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    @Override
    public final void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
        if (this.deviceReady) {
            sendUserInfo();
        }
    }

    /**
     * Timers are stopped and the worker finished here as in a disconnect, but no Disconnected
     * event is published.
     */
    @Override
    public final void onBleStateChanged() {
        RepeatTimer heartbeat = this.heartbeatTimer;
        if (heartbeat != null) {
            heartbeat.stop();
            this.heartbeatTimer = null;
        }
        RepeatTimer history = this.historyTimer;
        if (history != null) {
            history.stop();
            this.historyTimer = null;
        }
        RepeatTimer skipState = this.skipStateTimer;
        if (skipState != null) {
            skipState.stop();
            this.skipStateTimer = null;
        }
        finish();
    }

    @Override
    public final void disconnect() {
        if (this.device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.disconnected = true;
            stopScan();
            finish();
            return;
        }
        if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify("0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", false);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setNotify("0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF3-0000-1000-8000-00805F9B34FB", false);
        }
        try {
            Thread.sleep(150L);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        super.disconnect();
    }

    /**
     * All three timers are stopped before the base teardown so no tick runs against a destroyed
     * worker.
     */
    @Override
    public final void destroy() {
        RepeatTimer heartbeat = this.heartbeatTimer;
        if (heartbeat != null) {
            heartbeat.stop();
            this.heartbeatTimer = null;
        }
        RepeatTimer history = this.historyTimer;
        if (history != null) {
            history.stop();
            this.historyTimer = null;
        }
        RepeatTimer skipState = this.skipStateTimer;
        if (skipState != null) {
            skipState.stop();
            this.skipStateTimer = null;
        }
        super.destroy();
    }
}
