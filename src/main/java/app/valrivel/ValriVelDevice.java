package app.valrivel;

import app.data.SkipData;
import app.device.DeviceLog;
import app.parse.DeviceHelper;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import app.worker.BaseBleWorker;
import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import scale.model.ValriVelConfig;
import scale.model.SkipParam;
import scale.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 跳绳设备
 */
public final class ValriVelDevice extends BaseBleWorker {
    /**
     * This characteristic on service FFC0 carries every command write and the user-info read.
     */
    private final String dataLookCharacteristicUuid = "0000FFF1-0000-1000-8000-00805F9B34FB";
    public ArrayList<String> characteristicUuids;
    public boolean ready;
    public boolean userInfoRequested;
    public SkipData currentSkip;
    public ArrayList<PendingWrite> sendQueue;
    public Integer sendIndex;
    public ICBleProtocol protocol;

    @Override
    public final void onStart() {
        ready = false;
        userInfoRequested = false;

        characteristicUuids = new ArrayList<>();
        characteristicUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a29-0000-1000-8000-00805f9b34fb");

        new ValriVelConfig();
        sendQueue = new ArrayList<>();
        sendIndex = 0;

        // One protocol instance serves every encode and decode for this worker; each onStart
        // creates a new one.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelStHW);

        connect();
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    @Override
    public final void onBleStateChanged() {
        // Any Bluetooth state change stops and disconnects the worker.
        stopAndDisconnect();
    }

    @Override
    public final void onConnectChanged(ICDeviceConnectState state, Exception error) {
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
            return;
        }

        // Any state other than Connected is treated as a disconnect; the error is not inspected.
        stopAndDisconnect();
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }

    @Override
    public final void onServicesDiscovered(Exception error, List services) {
        // A failed discovery or a null service list closes the connection instead of looking for
        // service FFC0.
        if (error != null || services == null) {
            stopAndDisconnect();
            return;
        }

        discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public final void onCharacteristicsDiscovered(String serviceUuid, ArrayList characteristics, Exception error) {
        // Characteristics of any other service are ignored.
        if (!serviceUuid.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            return;
        }

        for (TextCount tc : (ArrayList<TextCount>) characteristics) {
            if (tc.text.equalsIgnoreCase(dataLookCharacteristicUuid)) {
                if ((tc.count & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    break;
                }
            }
        }

        // Replies arrive as notifications on FFF4, while all writes and user-info reads use FFF1.
        // ready is set before Connected is published, so settings sent in response are accepted.
        setNotify("0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB", true);
        ready = true;

        // Connected is published twice: once with no params, and once with nodeId 1, the id that
        // incoming 0 and 65535 are folded to.
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);

        HashMap<String, Integer> params = new HashMap<>();
        params.put("nodeId", 1);
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, params);
    }

    @Override
    public final void onNotifySet(String serviceUuid, TextCount tc, Exception error) {
    }

    /**
     * Handles every setting for this device. Each branch replies with one callback code and
     * returns, except ReadUserInfo, whose records arrive later through onValueRead.
     */
    @Override
    public final void onUnsupportedSetting(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode settingCode, Object settingData) {
        // ready turns true only after notifications are enabled in onCharacteristicsDiscovered.
        // Until then every setting fails.
        if (!ready) {
            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            // The user info copy happens before the broadcast check. A broadcast device therefore
            // still updates owner.userInfo, whose weight feeds calcDistance, even though it then
            // replies FunctionIsNotSupport.
            owner.userInfo = ((UserInfo) settingData).clone();
        }

        if (owner.device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            owner.replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map<String, Object> params = (Map<String, Object>) settingData;
            // A missing "type", "mode", "setting" or "matchMode" key makes the cast or unboxing
            // throw. Type 0 takes explicit fields; any other type takes a SkipParam under "ext"
            // and always sends matchMode 0.
            if ((int) params.get("type") == 0) {
                ICSkipMode mode = (ICSkipMode) params.get("mode");
                int setting = (int) params.get("setting");
                int matchMode = (int) params.get("matchMode");

                // The wire mode is the enum ordinal plus one, so the first ICSkipMode constant
                // goes out as 1 and 0 is never sent from here.
                sendSkipStart(mode.ordinal() + 1, setting, matchMode);
            } else {
                SkipParam param = (SkipParam) params.get("ext");
                if (param == null) {
                    replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }

                sendSkipStart(param.mode.ordinal() + 1, param.param, 0);
            }
            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map<String, Object> params = (Map<String, Object>) settingData;
            int type = (int) params.get("type");
            // Type 1 sends a stop with mode and param both zero. Other types need a SkipParam
            // under "param"; without one nothing is sent.
            if (type == 1) {
                sendSkipStop(1, 0, 0);
            } else {
                SkipParam param = (SkipParam) params.get("param");
                if (param != null) {
                    sendSkipStop(type, param.mode.ordinal() + 1, param.param);
                    replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    return;
                }
            }

            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("device_type", getDeviceType());
            params.put("type", 1);
            Iterator iterator = protocol.encodeData(params, 225).iterator();

            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map<String, String> params = (Map<String, String>) settingData;
            String name = params.get("name");

            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("device_type", getDeviceType());
            params1.put("name", name);
            params1.put("srcId", 65535);
            params1.put("dstId", 65535);

            Iterator iterator = protocol.encodeData(params1, 196).iterator();

            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map<String, Integer> params = (Map<String, Integer>) settingData;
            int dstId = params.get("dstId");
            int stNo = params.get("st_no");
            int srcId = owner.device.maxValue;

            // When maxValue is 0 or 65535, the bind is sent once from each of those two ids. Any
            // other value is used alone.
            if (srcId == 0 || srcId == 65535) {
                sendBindDevice(0, dstId, stNo);
                sendBindDevice(65535, dstId, stNo);
            } else {
                sendBindDevice(srcId, dstId, stNo);
            }

            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNickName) {
            Map<String, Object> params = (Map<String, Object>) settingData;
            // Missing keys, or non-Integer values for the numeric ones, throw when cast or
            // unboxed.
            int nodeId = (Integer) params.get("nodeId");
            String nickname = (String) params.get("nickname");
            int headType = (Integer) params.get("headType");
            int sclass = (Integer) params.get("class");
            int grade = (Integer) params.get("grade");
            long studentNo = (Integer) params.get("studentNo");

            // Class and grade may be at most 255 and the student number at most 4294967295. Above
            // either limit nothing is sent and InvalidParameter is returned.
            if (sclass > 255 || grade > 255 || studentNo > 4294967295L) {
                replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);
                return;
            }

            // Outgoing packets address node 1 as 65535, reversing the folding of 0 and 65535 to 1
            // that is applied to incoming data.
            if (nodeId == 1) {
                nodeId = 65535;
            }

            HashMap<String, Object> encodeParams = new HashMap<>();
            encodeParams.put("nodeId", nodeId);
            encodeParams.put("nickname", nickname);
            encodeParams.put("headType", headType);
            encodeParams.put("class", grade);
            encodeParams.put("grade", sclass);
            // The cast keeps the low 32 bits of the student number.
            encodeParams.put("student_no", (int) studentNo);

            Iterator iterator = protocol.encodeData(encodeParams, 195).iterator();


            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetClientNode) {
            // The client-node command always goes to both 0 and 65535.
            sendSetClientNode(0);
            sendSetClientNode(65535);
            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadUserInfo) {
            // The flag stops overlapping reads; onValueRead clears it for both short and full
            // replies.
            if (!userInfoRequested) {
                userInfoRequested = true;
                readValue("0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid);
            }

            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNodes) {
            Map<String, Object> params = (Map<String, Object>) settingData;
            List<Integer> nodeIds = (List<Integer>) params.get("nodeIds");

            HashMap<String, Object> encodeParams = new HashMap<>();
            encodeParams.put("nodeIds", nodeIds);

            Iterator iterator = protocol.encodeData(encodeParams, 201).iterator();

            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeExitNet) {
            HashMap<String, Object> params = new HashMap<>();
            Iterator iterator = protocol.encodeData(params, 200).iterator();

            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRootNode) {
            Map<String, Object> params = (Map<String, Object>) settingData;
            int matchMode = (int) params.get("matchMode");
            int srcId = owner.device.maxValue;
            // Same rule as for binding: 0 or 65535 sends to both ids, any other value only to
            // itself.
            if (srcId == 0 || srcId == 65535) {
                sendSetRootNode(0, matchMode);
                sendSetRootNode(65535, matchMode);
            } else {
                sendSetRootNode(srcId, matchMode);
            }

            replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        // Settings not matched above get FunctionIsNotSupport through the owner.
        owner.replySetting(settingId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public final void onWriteResult(String serviceUuid, TextCount tc, Exception error) {
        // An empty queue only resets the index and sends nothing.
        if (sendQueue.size() == 0) {
            sendIndex = 0;
            return;
        }

        // Each write result advances one chunk within the head entry of sendQueue. With a 3-chunk
        // head, results move the index to 1, 2, then 3, which drops the head; the next entry then
        // starts at index 0. Chunks go out with response, so each one triggers the next call here.
        sendIndex = DeviceHelper.addInt(sendIndex, 1);
        List dataList = sendQueue.get(0).dataList;
        if (sendIndex >= dataList.size()) {
            sendIndex = 0;
            sendQueue.remove(0);
            if (sendQueue.size() != 0) {
                dataList = sendQueue.get(0).dataList;
            } else {
                dataList = null;
            }
        }

        if (dataList != null) {
            writeData((byte[]) dataList.get(sendIndex), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public final void disconnect() {
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            // For broadcast devices the worker marks itself disconnected and stops scanning before
            // tearing down.
            disconnected = true;
            stopScan();
            stopAndDisconnect();
        } else {
            if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                // Notifications are switched off only on a live link. The 150 ms pause blocks the
                // calling thread before super.disconnect() runs. An interrupt is only printed, and
                // the disconnect still proceeds.
                setNotify("0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB", false);
            }
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnect();
        }
    }

    /**
     * A read of FFF1 carries stored user records. Anything else is a notification: it is run
     * through the protocol decoder and its entries are dispatched by opcode.
     */
    @Override
    public final void onValueRead(byte[] data, String serviceUuid, TextCount tc, Exception error) {
        if (tc.text.equalsIgnoreCase(dataLookCharacteristicUuid)) {
            // A reply of 3 bytes or fewer is treated as holding no records. The flag is still
            // cleared so a later ReadUserInfo can issue a new read.
            if (data.length <= 3) {
                userInfoRequested = false;
                return;
            }

            userInfoRequested = false;
            ICStreamBuffer buffer = ICStreamBuffer.fromBytes(data);
            buffer.bigEndian = true;
            // The first value read is used as the byte length of the record block copied into
            // dataAry. Every record is parsed from that copy.
            int dataLen = buffer.readUnsignedShort();
            byte[] dataAry = new byte[dataLen];
            buffer.readBytes(dataAry, dataLen);

            ArrayList<UserInfo> userInfos = new ArrayList<>();
            int nodeId = 1;
            ICStreamBuffer recordBuffer = ICStreamBuffer.fromBytes(dataAry);
            recordBuffer.bigEndian = true;

            while (!recordBuffer.isAtEnd() && recordBuffer.count.intValue() - recordBuffer.readPos.intValue() > 1) {
                int entryNodeId = recordBuffer.readUnsignedShort();
                int nickLen = recordBuffer.readUnsignedByte();

                if (nickLen == 0) {
                    break;
                }

                // Same folding of 0 and 65535 to 1 as for notifications.
                if (entryNodeId == 65535 || entryNodeId == 0) {
                    entryNodeId = 1;
                }

                if (entryNodeId != nodeId) {
                    nodeId = entryNodeId;
                }

                // The length read before each record counts 8 bytes besides the name, so a length
                // of 14 leaves a 6-byte UTF-8 name. A length of 8 or less ends parsing, as does 0
                // above.
                nickLen -= 8;
                if (nickLen <= 0) {
                    break;
                }

                byte[] nickAry = new byte[nickLen];
                recordBuffer.readBytes(nickAry, nickLen);

                String nickName = new String(nickAry, 0, nickLen, StandardCharsets.UTF_8);
                int headType = recordBuffer.readUnsignedByte();
                int sclass = recordBuffer.readUnsignedByte();
                int grade = recordBuffer.readUnsignedByte();
                int studentNo = recordBuffer.readInt();

                UserInfo userInfo = new UserInfo();
                userInfo.headType = headType;
                userInfo.nickName = nickName;
                userInfo.nodeId = nodeId;
                userInfo.sclass = sclass;
                userInfo.grade = grade;
                userInfo.studentNo = studentNo;
                userInfos.add(userInfo);
                nodeId = 1;
            }

            // Each parsed record is published as a type 249 upload, with the same keys as the
            // opcode 249 and 250 packets.
            for (int i = 0; i < userInfos.size(); ++i) {
                UserInfo userInfo = userInfos.get(i);
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 249);
                params.put("nodeId", userInfo.nodeId);
                params.put("headType", userInfo.headType);
                params.put("nickName", userInfo.nickName);
                params.put("class", userInfo.sclass);
                params.put("grade", userInfo.grade);
                params.put("student_no", userInfo.studentNo);

                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, params);
            }

            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("nodeId", 65535);
        // Every notification goes through the shared protocol instance with node 65535. Only a
        // packet reported as Perfect is decoded; anything else is logged and dropped.
        ICBleProtocolPacketData packetData = protocol.addData(data, params);

        if (packetData.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            DeviceLog.error(owner.context.mac, "decode failed: status = %d", packetData.status);
            return;
        }

        List<Map<String, Object>> list = protocol.decodeData(packetData.data, 0);

        int finishToken = 0;
        for (Map<String, Object> params2 : list) {
            DeviceLog.info(owner.context.mac, "decode data:%s", AppUtil.mapToJson(params2));

            ((Integer) params2.get("cmd")).intValue();
            int opcode = (Integer) params2.get("opcode");
            int nodeId = (Integer) params2.get("nodeId");
            int nodeInfo = (Integer) params2.get("nodeInfo");

            // Node ids 0 and 65535 are folded to 1 before any branch uses them, the same as in the
            // user-record parser above.
            if (nodeId == 65535 || nodeId == 0) {
                nodeId = 1;
            }

            // in-progress skip data upload
            if (opcode == 245) {
                int mode = (Integer) params2.get("mode");
                int param = (Integer) params2.get("param");
                int elapsedTime = (Integer) params2.get("count_time");
                int count = (Integer) params2.get("count");
                ((Integer) params2.get("freq_count")).intValue();
                int battery = (Integer) params2.get("battery");
                int speed = (Integer) params2.get("speed");

                if (currentSkip == null) {
                    currentSkip = new SkipData();
                    currentSkip.skipCount = -1;
                }

                ICSkipMode skipMode = ICSkipMode.ICSkipModeFreedom;
                switch (mode) {
                    // Mode 0 returns from onValueRead, so later entries of the same decoded list
                    // are not handled. Any other unknown mode keeps the Freedom default.
                    case 0:
                        return;

                    case 1:
                        skipMode = ICSkipMode.ICSkipModeFreedom;
                        break;

                    case 2:
                        skipMode = ICSkipMode.ICSkipModeTiming;
                        break;

                    case 3:
                        skipMode = ICSkipMode.ICSkipModeCount;
                        break;

                    default:
                        break;
                }

                currentSkip.nodeId = nodeId;
                currentSkip.battery = battery;
                currentSkip.nodeInfo = nodeInfo;
                currentSkip.mode = skipMode;
                // In-progress data is stamped with the phone's clock in seconds. The final result
                // uses the time reported in the packet.
                currentSkip.time = (int) AppUtil.currentTimeSeconds();
                currentSkip.elapsedTime = elapsedTime;
                currentSkip.skipCount = count;
                currentSkip.setting = param;
                currentSkip.actualTime = elapsedTime;
                currentSkip.avgFreq = speed;
                currentSkip.fastestFreq = 0;
                currentSkip.freqCount = 0;
                // Stored as caloriesBurned using the current owner.userInfo weight. With no
                // positive weight it is 0.
                currentSkip.caloriesBurned = calcDistance(elapsedTime, owner.userInfo.weight);

                double caloriesBurned = currentSkip.caloriesBurned;
                double fatBurnEfficiency = 0;
                // Per-hour rate is calories divided by seconds times 3600, cut to one decimal, so
                // 24.0 over 120 s gives 0.2 * 3600 = 720.0. The elapsedTime >= 1 guard keeps the
                // division away from zero, and a 0 from calcDistance leaves the rate at 0.
                if (elapsedTime >= 1 && caloriesBurned > 0) {
                    fatBurnEfficiency = caloriesBurned / elapsedTime;
                    fatBurnEfficiency *= 3600;
                    fatBurnEfficiency = AppUtil.truncateOneDecimal(fatBurnEfficiency);
                }
                currentSkip.fatBurnEfficiency = fatBurnEfficiency;
                currentSkip.stabilized = false;

                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentSkip.clone());
                continue;

            } else if (opcode == 246) {
                // final skip result upload

                int mode = (Integer) params2.get("mode");
                int param = (Integer) params2.get("param");
                int elapsedTime = (Integer) params2.get("count_time");
                int time = (Integer) params2.get("time");
                int count = (Integer) params2.get("count");
                int avg = (Integer) params2.get("avg");
                int fast = (Integer) params2.get("fast");
                int freqCount = (Integer) params2.get("freq_count");
                String mac = (String) params2.get("mac");

                // Only a 12-character MAC is reformatted. Null or any other length is stored as
                // received.
                if (mac != null && mac.length() == 12) {
                    mac = AppUtil.formatMacAddress(mac);
                }

                if (currentSkip == null) {
                    currentSkip = new SkipData();
                }

                if (finishToken == 0) {
                    finishToken = nodeId;
                }

                currentSkip.nodeId = nodeId;
                currentSkip.nodeInfo = nodeInfo;
                currentSkip.mac = mac;
                currentSkip.time = time;
                currentSkip.stabilized = true;
                currentSkip.freqCount = freqCount;
                currentSkip.mostJump = 0;

                // An unknown mode leaves currentSkip.mode as it was.
                switch (mode) {
                    case 1:
                        currentSkip.mode = ICSkipMode.ICSkipModeFreedom;
                        break;

                    case 2:
                        currentSkip.mode = ICSkipMode.ICSkipModeTiming;
                        break;

                    case 3:
                        currentSkip.mode = ICSkipMode.ICSkipModeCount;
                        break;

                    default:
                        break;
                }

                currentSkip.freqList = null;
                currentSkip.avgFreq = avg;
                currentSkip.fastestFreq = fast;
                currentSkip.elapsedTime = elapsedTime;
                currentSkip.actualTime = elapsedTime;
                currentSkip.skipCount = count;
                currentSkip.setting = param;
                currentSkip.caloriesBurned = calcDistance(elapsedTime, owner.userInfo.weight);

                double caloriesBurned = currentSkip.caloriesBurned;
                double fatBurnEfficiency = 0;
                // Same per-hour rate as for in-progress data: 24.0 over 120 s gives 720.0.
                if (elapsedTime >= 1 && caloriesBurned > 0) {
                    fatBurnEfficiency = caloriesBurned / elapsedTime;
                    fatBurnEfficiency *= 3600;
                    fatBurnEfficiency = AppUtil.truncateOneDecimal(fatBurnEfficiency);
                }
                currentSkip.fatBurnEfficiency = fatBurnEfficiency;

                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentSkip.clone());
                // Cleared after the final result so the next in-progress packet starts a fresh
                // record.
                currentSkip = null;
                // The acknowledgement (opcode 161, success 1) goes to the sending node, with node
                // 1 mapped back to 65535.
                if (nodeId == 1) {
                    nodeId = 65535;
                }

                HashMap<String, Object> params4 = new HashMap<>();
                params4.put("nodeId", nodeId);
                params4.put("success", 1);
                Iterator iterator = protocol.encodeData(params4, 161).iterator();

                while (iterator.hasNext()) {
                    writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                            ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
                continue;

            } else if (opcode == 255) {
                List<Map> list2 = (List<Map>) params2.get("nodes");
                for (Map<String, Object> map : list2) {
                    int entryNodeId = (Integer) map.get("nodeId");
                    if (entryNodeId == 0 || entryNodeId == 65535) {
                        entryNodeId = 1;
                    }

                    // The folded id is written back into the decoded map itself before that map is
                    // published as a Connected event.
                    map.put("nodeId", entryNodeId);
                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, map);
                }
                continue;

            } else if (opcode == 244) {
                if (nodeId == 0 || nodeId == 65535) {
                    nodeId = 1;
                }

                HashMap<String, Object> params3 = new HashMap<>();
                params3.put("nodeId", nodeId);
                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, params3);
                continue;

            } else if (opcode == 250) {
                List<Map<String, Object>> list2 = (List<Map<String, Object>>) params2.get("nodeInfos");
                for (Map<String, Object> nodeMap : list2) {
                    // upload user info
                    String nickname = (String) nodeMap.get("nickname");
                    int headType = (Integer) nodeMap.get("headType");
                    int sclass = (Integer) nodeMap.get("class");
                    int grade = (Integer) nodeMap.get("grade");
                    int student_no = (Integer) nodeMap.get("student_no");
                    // Node ids in this list are published as received, without the 0/65535
                    // folding.
                    int entryNodeId = (Integer) nodeMap.get("nodeId");

                    HashMap<String, Object> params3 = new HashMap<>();
                    params3.put("type", 249);
                    params3.put("nodeId", entryNodeId);
                    params3.put("headType", headType);
                    params3.put("nickName", nickname);
                    params3.put("class", sclass);
                    params3.put("grade", grade);
                    params3.put("student_no", student_no);

                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, params3);
                }
                continue;

            } else if (opcode == 249) {
                // upload user info
                String nickname = (String) params2.get("nickname");
                int headType = (Integer) params2.get("headType");
                int sclass = (Integer) params2.get("class");
                int grade = (Integer) params2.get("grade");
                int student_no = (Integer) params2.get("student_no");

                HashMap<String, Object> params3 = new HashMap<>();
                params3.put("type", 249);
                params3.put("nodeId", nodeId);
                params3.put("headType", headType);
                params3.put("nickName", nickname);
                params3.put("class", sclass);
                params3.put("grade", grade);
                params3.put("student_no", student_no);

                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, params3);
                continue;

            } else if (opcode == 241) {
                // add sub node
                HashMap<String, Object> params3 = new HashMap<>();
                params3.put("nodeId", nodeId);
                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, params3);
                continue;

            } else if (opcode == 247) {
                // upload sub node battery info, or its state when no battery level is given
                int batteryLevel = (Integer) params2.get("battery");
                // A battery of -1 marks a state report, published as type 1048577 with node and
                // state nested under "data". This branch returns, so the rest of the list is not
                // handled.
                if (batteryLevel == -1) {
                    int state = (Integer) params2.get("state");

                    HashMap<String, Object> data2 = new HashMap<>();
                    data2.put("nodeId", nodeId);
                    data2.put("state", state);

                    HashMap<String, Object> params3 = new HashMap<>();
                    params3.put("type", 1048577);
                    params3.put("data", data2);
                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, params3);
                    return;
                }

                HashMap<String, Object> params3 = new HashMap<>();
                params3.put("type", 65327);
                params3.put("nodeId", nodeId);
                params3.put("battery", batteryLevel);
                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, params3);
                continue;

            } else {
                continue;
            }
        }

        // Warns only when decoding produced no entries. Entries with unknown opcodes are skipped
        // silently.
        if (list.size() == 0) {
            DeviceLog.warn(owner.context.mac, "decode failed");
        }
    }

    public final void sendSetRootNode(int nodeId, int matchMode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 255);
        params.put("nodeId", nodeId);
        params.put("matchMode", matchMode);
        Iterator iterator = protocol.encodeData(params, 198).iterator();

        while (iterator.hasNext()) {
            writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

        // Two stop commands (type 2, mode 1, param 60) follow the root-node packet, each after a
        // 100 ms sleep, so the caller blocks about 200 ms. An interrupt abandons the remaining
        // steps and is only printed.
        try {
            Thread.sleep(100);
            sendSkipStop(2, 1, 60);
            Thread.sleep(100);
            sendSkipStop(2, 1, 60);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same opcode 198 as sendSetRootNode, but with type 254 and matchMode fixed at 0. No
     * stop commands follow.
     */
    public final void sendSetClientNode(int nodeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 254);
        params.put("nodeId", nodeId);
        params.put("matchMode", 0);

        Iterator iterator = protocol.encodeData(params, 198).iterator();

        while (iterator.hasNext()) {
            writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * The first argument is written to the packet as "mode"; callers pass the skip mode ordinal
     * plus one.
     */
    public final void sendSkipStart(int nodeId, int param, int matchMode) {
        int currentTimeSecond = (int) AppUtil.currentTimeSeconds();

        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("time", currentTimeSecond);
        params.put("send_interval", 10);
        params.put("mode", nodeId);
        params.put("param", param);
        params.put("matchMode", matchMode);

        Iterator iterator = protocol.encodeData(params, 192).iterator();

        while (iterator.hasNext()) {
            writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public final void sendSkipStop(int type, int mode, int param) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mode", mode);
        params.put("param", param);
        params.put("matchMode", 0);

        Iterator iterator = protocol.encodeData(params, 194).iterator();

        while (iterator.hasNext()) {
            writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public final int getDeviceType() {
        if (owner.device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            // device_type is a base value ORed with owner.device.mode. The base is 96 for
            // connect-type devices and 224 otherwise, so mode 2 gives 98 or 226. Mode bits that
            // overlap the base are merged, not added.
            return 96 | owner.device.mode;
        }

        return 224 | owner.device.mode;
    }

    public final void sendBindDevice(int srcId, int dstId, int stNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("srcId", srcId);
        params.put("dstId", dstId);
        params.put("st_no", stNo);

        Iterator iterator = protocol.encodeData(params, 197).iterator();

        while (iterator.hasNext()) {
            writeData((byte[]) iterator.next(), "0000FFC0-0000-1000-8000-00805F9B34FB", dataLookCharacteristicUuid,
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Works from whole-unit weight and elapsed seconds and returns a one-decimal value. Zero time
     * or non-positive weight gives 0.
     */
    public final double calcDistance(long elapsedSeconds, double weight) {
        if (elapsedSeconds < 1 || weight <= 0) {
            return 0;
        }

        // the weight is truncated to whole units before the integer arithmetic
        long distance = (long) weight * 12 * elapsedSeconds * 1000 / 3600 / 1000;
        return AppUtil.truncateOneDecimal(distance);
    }
}
