package app.valrivel;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel.ICBleCharacteristicProperty;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import app.data.SkipData;
import app.device.DeviceLog;
import scale.model.ValriVelConfig;
import scale.model.SkipParam;
import scale.model.UserInfo;
import app.parse.DeviceHelper;
import app.upload.model.DeviceModel;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import app.worker.BaseBleWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ValriVelStDevice extends BaseBleWorker {

    public ArrayList<String> characteristicUuids;
    public ArrayList<PendingWrite> pendingWrites;
    public boolean ready;
    public ICBleProtocol protocol;
    public Integer writeIndex;
    public SkipData skipRecord;

    /**
     * Returns 0 when seconds is below 1 or weight is 0 or less. Each division drops its fraction,
     * so the result is a whole number. For example, 70.9 kg over 60 s gives 70*12*60*1000 =
     * 50,400,000, then /3600 = 14000, then /1000 = 14.0. Over 10 s it gives 8,400,000/3600 = 2333,
     * then /1000 = 2.0.
     */
    public final double calcCalories(long seconds, double weight) {
        if (seconds >= 1L && !(weight <= 0.0)) {
            // Integer arithmetic on the truncated weight
            double calories = (long) weight * 12L * seconds * 1000L / 3600L / 1000L;
            return AppUtil.truncateOneDecimal(calories);
        }
        return 0.0;
    }

    public final int getDeviceType() {
        DeviceModel deviceModel = owner.device;
        // Connect and broadcast results differ only in bit 0x80. For example, mode 2 gives 0x62
        // when connected and 0xe2 when broadcasting.
        if (deviceModel.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            return deviceModel.mode | 0x60;
        } else {
            return deviceModel.mode | 0xe0;
        }
    }

    /**
     * The time is cut to int seconds. Every packet goes out as write-without-response straight
     * away, never through pendingWrites.
     */
    public final void sendSkipSettings(int mode, int param) {
        int deviceType = getDeviceType();
        long currentTime = AppUtil.currentTimeSeconds();
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", deviceType);
        params.put("time", (int) currentTime);
        params.put("send_interval", 10);
        params.put("mode", mode);
        params.put("param", param);
        Iterator iterator = protocol.encodeData(params, 192).iterator();
        while (iterator.hasNext()) {
            writeData((byte[]) iterator.next(),
                    "0000FFC0-0000-1000-8000-00805F9B34FB",
                    "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public ValriVelStDevice() {
    }

    @Override
    public final void onStart() {
        // ready is set to true only in onCharacteristicsDiscovered, so settings fail until that
        // callback has run.
        ready = false;
        device.mac.equalsIgnoreCase("tmts");
        characteristicUuids = new ArrayList<>();
        characteristicUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a29-0000-1000-8000-00805f9b34fb");
        new ValriVelConfig();
        pendingWrites = new ArrayList<>();
        writeIndex = 0;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelSt);
        // Broadcast mode has no GATT link, so it reports Connected right away and only scans.
        if (owner.device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }
    }

    @Override
    public final void onConnectChanged(ICDeviceConnectState state, Exception error) {
        // Any state other than connected ends the worker and reports a disconnect.
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception error, List services) {
        if (error != null || services == null) {
            stopAndDisconnect();
        } else {
            // Only the FFC0 service is looked at further.
            discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public final void onCharacteristicsDiscovered(String serviceUuid, ArrayList characteristics, Exception error) {
        if (serviceUuid.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            for (TextCount tc : (ArrayList<TextCount>) characteristics) {
                if (tc.text.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                    if ((tc.count & ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        break;
                    }
                }
            }
            // Notifications are turned on before the settings are sent, so the device's replies on
            // FFF4 can be received.
            setNotify("0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB", true);
            sendSkipSettings(0, 0);
            // ready is set before Connected is published, so settings sent in reply to that event
            // are accepted.
            ready = true;
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public final void onNotifySet(String serviceUuid, TextCount characteristic, Exception error) {
    }

    @Override
    public final void onValueRead(byte[] data, String serviceUuid, TextCount characteristic, Exception error) {
        if (serviceUuid.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("nodeId", 65535);
            // Data is only decoded when addData reports a complete packet; any other status is
            // logged.
            ICBleProtocolPacketData packetData = protocol.addData(data, params);
            String charUuid = characteristic.text;
            if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                List<Map<String, Object>> decoded = protocol.decodeData(packetData.data, 0);
                int lastNodeId = 0;
                // Items are handled in order. A return below drops the rest of this packet and
                // also skips the empty-result warning.
                for (Map<String, Object> item : decoded) {
                    DeviceLog.info(owner.context.mac, "decode data:%s", AppUtil.mapToJson(item));
                    // Every key read with an (Integer) cast must be present, because a missing one
                    // throws when it is unboxed.
                    int messageId = (Integer) item.get("cmd");
                    int opCode = (Integer) item.get("opcode");
                    int nodeId = (Integer) item.get("nodeId");
                    int nodeInfo = (Integer) item.get("nodeInfo");

                    if (opCode == 245) {
                        // In-progress data
                        int mode = (Integer) item.get("mode");
                        int param = (Integer) item.get("param");
                        int countTime = (Integer) item.get("count_time");
                        int count = (Integer) item.get("count");
                        int freqCount = (Integer) item.get("freq_count");
                        int battery = (Integer) item.get("battery");
                        // The record is kept between in-progress packets and cleared only after a
                        // final result. A new record starts with skipCount -1.
                        if (skipRecord == null) {
                            skipRecord = new SkipData();
                            skipRecord.skipCount = -1;
                        }

                        ICSkipMode skipMode = ICSkipMode.ICSkipModeFreedom;
                        // An unknown mode value keeps Freedom.
                        switch (mode) {
                            case 1:
                                skipMode = ICSkipMode.ICSkipModeFreedom;
                                break;
                            case 2:
                                skipMode = ICSkipMode.ICSkipModeTiming;
                                break;
                            case 3:
                                skipMode = ICSkipMode.ICSkipModeCount;
                                break;
                        }
                        // Mode 0 publishes nothing and ends processing of this packet, but a
                        // record created above stays in place.
                        if (mode == 0) {
                            return;
                        }

                        skipRecord.nodeId = nodeId;
                        skipRecord.battery = battery;
                        skipRecord.nodeInfo = nodeInfo;
                        skipRecord.mode = skipMode;
                        // The in-progress record is stamped with local time, not device time.
                        long startTime = AppUtil.currentTimeSeconds();
                        skipRecord.time = (int) startTime;
                        skipRecord.elapsedTime = countTime;
                        skipRecord.skipCount = count;
                        skipRecord.setting = param;
                        skipRecord.actualTime = countTime;
                        // Frequency figures stay at 0 until the final result arrives.
                        skipRecord.avgFreq = 0;
                        skipRecord.fastestFreq = 0;
                        skipRecord.freqCount = 0;
                        skipRecord.caloriesBurned = calcCalories(skipRecord.actualTime, owner.userInfo.weight);
                        // This guard prevents division by zero. For example, 14.0 kcal over 60 s
                        // gives 14.0/60*3600 = 840.0 per hour.
                        if (skipRecord.actualTime < 1L || skipRecord.caloriesBurned <= 0.0) {
                            skipRecord.fatBurnEfficiency = 0.0;
                        } else {
                            skipRecord.fatBurnEfficiency = AppUtil.truncateOneDecimal(skipRecord.caloriesBurned / skipRecord.actualTime * 3600.0);
                        }
                        skipRecord.stabilized = false;
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipRecord.clone());
                    } else if (opCode == 246) {
                        // Final result, acknowledged to the device below
                        int mode = (Integer) item.get("mode");
                        int param = (Integer) item.get("param");
                        int countTime = (Integer) item.get("count_time");
                        int time = (Integer) item.get("time");
                        int count = (Integer) item.get("count");
                        int avgFreq = (Integer) item.get("avg");
                        int fastestFreq = (Integer) item.get("fast");
                        int freqCount = (Integer) item.get("freq_count");
                        String mac = (String) item.get("mac");
                        // Only a 12-character MAC is reformatted; anything else, including null,
                        // is stored unchanged.
                        if (mac != null && mac.length() == 12) {
                            mac = AppUtil.formatMacAddress(mac);
                        }
                        // A final result with no earlier progress starts from an empty record.
                        if (skipRecord == null) {
                            skipRecord = new SkipData();
                        }
                        if (lastNodeId == 0) {
                            lastNodeId = nodeId;
                        }
                        skipRecord.nodeId = nodeId;
                        skipRecord.nodeInfo = nodeInfo;
                        skipRecord.mac = mac;
                        // The final record uses the device-supplied time.
                        skipRecord.time = time;
                        skipRecord.stabilized = true;
                        skipRecord.freqCount = freqCount;
                        skipRecord.mostJump = 0;

                        // An unknown mode keeps the previous record's mode, which is null on a
                        // fresh record.
                        ICSkipMode skipMode = skipRecord.mode;
                        switch (mode) {
                            case 1:
                                skipMode = ICSkipMode.ICSkipModeFreedom;
                                break;
                            case 2:
                                skipMode = ICSkipMode.ICSkipModeTiming;
                                break;
                            case 3:
                                skipMode = ICSkipMode.ICSkipModeCount;
                                break;
                        }
                        skipRecord.mode = skipMode;
                        skipRecord.freqList = null;
                        skipRecord.avgFreq = avgFreq;
                        skipRecord.fastestFreq = fastestFreq;
                        skipRecord.elapsedTime = countTime;
                        skipRecord.actualTime = countTime;
                        skipRecord.skipCount = count;
                        skipRecord.setting = param;
                        skipRecord.caloriesBurned = calcCalories(skipRecord.actualTime, owner.userInfo.weight);
                        if (skipRecord.actualTime < 1L || skipRecord.caloriesBurned <= 0.0) {
                            skipRecord.fatBurnEfficiency = 0.0;
                        } else {
                            skipRecord.fatBurnEfficiency = AppUtil.truncateOneDecimal(skipRecord.caloriesBurned / skipRecord.actualTime * 3600.0);
                        }
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipRecord.clone());
                        // Clearing the record makes the next session start fresh instead of
                        // reusing the finished one.
                        skipRecord = null;

                        // The acknowledgement is sent only after the result has been published,
                        // and it echoes the node's id.
                        HashMap<String, Object> reply = new HashMap<>();
                        reply.put("cmd", 225);
                        reply.put("opcode", 246);
                        reply.put("nodeId", nodeId);
                        reply.put("success", 1);
                        Iterator iterator = protocol.encodeData(reply, 161).iterator();
                        while (iterator.hasNext()) {
                            writeData((byte[]) iterator.next(),
                                    "0000FFC0-0000-1000-8000-00805F9B34FB",
                                    "0000FFF1-0000-1000-8000-00805F9B34FB",
                                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                        }
                    } else if (opCode == 255) {
                        // Each node in the list is published as its own Connected event. A missing
                        // list throws.
                        List<Map<String, Object>> nodes = (List<Map<String, Object>>) item.get("nodes");
                        for (Map<String, Object> node : nodes) {
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                        }
                    } else if (opCode == 244) {
                        Map<String, Object> disconnectInfo = new HashMap<>();
                        disconnectInfo.put("nodeId", nodeId);
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, disconnectInfo);
                    } else if (opCode == 241) {
                        Map<String, Object> connectInfo = new HashMap<>();
                        connectInfo.put("nodeId", nodeId);
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, connectInfo);
                    } else if (opCode == 247) {
                        int battery = (Integer) item.get("battery");
                        // A battery value of -1 means that state is sent instead of a battery
                        // level.
                        if (battery == -1) {
                            // No battery value: report the node state instead
                            int state = (Integer) item.get("state");
                            Map<String, Object> stateInfo = new HashMap<>();
                            stateInfo.put("nodeId", nodeId);
                            stateInfo.put("state", state);
                            Map<String, Object> batteryInfo = new HashMap<>();
                            batteryInfo.put("type", 1048577);
                            batteryInfo.put("data", stateInfo);
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batteryInfo);
                            // This return skips any later items in the same packet.
                            return;
                        } else {
                            Map<String, Object> batteryInfo = new HashMap<>();
                            batteryInfo.put("type", 65327);
                            batteryInfo.put("nodeId", nodeId);
                            batteryInfo.put("battery", battery);
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batteryInfo);
                        }
                    }
                }
                if (decoded.size() == 0) {
                    DeviceLog.warn(owner.context.mac, "decode failed");
                }
            } else {
                DeviceLog.error(owner.context.mac, "decode failed: status = %d", packetData.status);
            }
        }
    }

    @Override
    public final void onUnsupportedSetting(Integer settingId, ICSettingPublishCode code, Object value) {
        // Every setting fails until discovery has finished.
        if (!ready) {
            replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // User info is stored before the broadcast check, so broadcast devices still get the
        // weight that calcCalories uses.
        if (code == ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            UserInfo userInfo = (UserInfo) value;
            owner.userInfo = userInfo.clone();
        }

        if (owner.device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            owner.replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (code == ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map<String, Object> params = (Map<String, Object>) value;
            int type = (Integer) params.get("type");
            if (type == 0) {
                ICSkipMode skipMode = (ICSkipMode) params.get("mode");
                int setting = (Integer) params.get("setting");
                // ordinal()+1 has to match the 1/2/3 mode mapping used when decoding, so
                // reordering ICSkipMode changes the value sent.
                sendSkipSettings(skipMode.ordinal() + 1, setting);
            } else {
                SkipParam skipParam = (SkipParam) params.get("ext");
                // A missing ext map fails the request without writing anything.
                if (skipParam == null) {
                    replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                sendSkipSettings(skipParam.mode.ordinal() + 1, skipParam.param);
            }
            // Success means the packets were queued. The device does not confirm
            // write-without-response.
            replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map<String, Object> params = (Map<String, Object>) value;
            int type = (Integer) params.get("type");
            HashMap<String, Object> stopParams = new HashMap<>();
            // This is fixed at 96 (0x60, the connected base with no mode bits) rather than taken
            // from getDeviceType().
            stopParams.put("device_type", 96);
            stopParams.put("type", type);
            Iterator iterator = protocol.encodeData(stopParams, 194).iterator();
            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(),
                        "0000FFC0-0000-1000-8000-00805F9B34FB",
                        "0000FFF1-0000-1000-8000-00805F9B34FB",
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
            replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            HashMap<String, Object> queryParams = new HashMap<>();
            queryParams.put("device_type", getDeviceType());
            queryParams.put("type", 1);
            Iterator iterator = protocol.encodeData(queryParams, 225).iterator();
            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(),
                        "0000FFC0-0000-1000-8000-00805F9B34FB",
                        "0000FFF1-0000-1000-8000-00805F9B34FB",
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
            replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map<String, Object> params = (Map<String, Object>) value;
            String newName = (String) params.get("name");
            HashMap<String, Object> nameParams = new HashMap<>();
            nameParams.put("device_type", getDeviceType());
            nameParams.put("name", newName);
            nameParams.put("dstId", 65535);
            nameParams.put("srcId", 65535);
            Iterator iterator = protocol.encodeData(nameParams, 196).iterator();
            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(),
                        "0000FFC0-0000-1000-8000-00805F9B34FB",
                        "0000FFF1-0000-1000-8000-00805F9B34FB",
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
            replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map<String, Object> params = (Map<String, Object>) value;
            int stNo = (Integer) params.get("st_no");
            HashMap<String, Object> bindParams = new HashMap<>();
            bindParams.put("device_type", getDeviceType());
            bindParams.put("srcId", 65535);
            bindParams.put("dstId", 65535);
            bindParams.put("st_no", stNo);
            Iterator iterator = protocol.encodeData(bindParams, 197).iterator();
            while (iterator.hasNext()) {
                writeData((byte[]) iterator.next(),
                        "0000FFC0-0000-1000-8000-00805F9B34FB",
                        "0000FFF1-0000-1000-8000-00805F9B34FB",
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
            replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            owner.replySetting(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public final void onWriteResult(String serviceUuid, TextCount characteristic, Exception error) {
        // An empty queue just resets the index for the next batch.
        if (pendingWrites.size() == 0) {
            writeIndex = 0;
            return;
        }

        // writeIndex points at the next chunk of the head entry. Each write result moves it
        // forward by one.
        writeIndex = DeviceHelper.addInt(writeIndex, 1);
        PendingWrite pending = pendingWrites.get(0);
        List<byte[]> dataList = pending.dataList;
        // Once the head entry is finished, it is removed and sending restarts at chunk 0 of the
        // next entry. Each queued dataList must be non-empty, or get(0) throws.
        if (writeIndex >= dataList.size()) {
            writeIndex = 0;
            pendingWrites.remove(0);
            if (pendingWrites.size() != 0) {
                dataList = pendingWrites.get(0).dataList;
            } else {
                dataList = null;
            }
        }

        if (dataList != null) {
            // Chunks are written with response, so each result triggers the next write.
            writeData(dataList.get(writeIndex),
                    "0000FFC0-0000-1000-8000-00805F9B34FB",
                    "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public final void onBleStateChanged() {
        // Any adapter state change ends the worker.
        finish();
    }

    @Override
    public final void disconnect() {
        // Broadcast mode has no link to close. It stops scanning and finishes.
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            disconnected = true;
            stopScan();
            finish();
        } else {
            if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(
                        "0000FFC0-0000-1000-8000-00805F9B34FB",
                        "0000FFF4-0000-1000-8000-00805F9B34FB",
                        false);
            }
            // This gives the notification-off write 150 ms before the link is torn down. The pause
            // also happens when not connected. An interrupt is logged, and the disconnect still
            // goes ahead.
            try {
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnect();
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
    }
}
