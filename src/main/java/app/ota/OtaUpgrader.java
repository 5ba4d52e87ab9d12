/*
 * Drives a firmware upgrade over a Bluetooth LE service. onStart loads the OTA file through the
 * protocol codec, totals its partition group counts and connects. Discovery then enables
 * notifications, and onNotifySet sends the opening command. Device replies decoded in onValueRead
 * pick the next step by response type: send part info, stream blocks, advance to the next part, or
 * send the closing command and report success. Two FIFO queues of frame lists send one frame at a
 * time and advance in onWriteResult: writeQueue goes to FF02 with response, and commandQueue goes
 * to CMD_UUID without response. A RepeatTimer started when block streaming begins calls
 * stopAndDisconnect on its tick unless a CMD_UUID write result stops it first.
 */
package app.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.upload.model.TextCount;
import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.parse.DeviceHelper;
import scale.model.UserInfo;
import app.util2.AppUtil;
import app.worker.FixedUuidWorker;

public final class OtaUpgrader extends FixedUuidWorker {
    /**
     * Characteristic that block frames are written to. Write results on it advance commandQueue
     * and stop the timer instead of advancing writeQueue.
     */
    private static final String CMD_UUID = "5833FF04-9B8B-5191-6142-22A4536EF123";
    /**
     * Index, within the head entry of commandQueue, of the frame last written. It returns to 0
     * once that entry is fully written.
     */
    public Integer commandIndex;
    /**
     * Pending block frame lists. The head entry is the one being written, and it is removed after
     * its last frame's write result.
     */
    public ArrayList<PendingWrite> commandQueue;
    /**
     * True while a command frame awaits its write result. A new entry is written at once only when
     * this is false and the queue was empty.
     */
    public boolean commandBusy;
    /**
     * Index, within the head entry of writeQueue, of the frame last written to FF02.
     */
    public Integer writeIndex;
    /**
     * Pending frame lists for FF02, drained in order by onWriteResult.
     */
    public ArrayList<PendingWrite> writeQueue;
    /**
     * True while an FF02 frame awaits its write result.
     */
    public boolean writeBusy;
    public ICBleProtocol protocol;
    /**
     * Response type of the previous decoded reply. onValueRead uses it to repeat a step when a
     * reply is unrecognised.
     */
    public int lastRespType;
    /**
     * Sum of group_count over all partitions, used as the progress denominator.
     */
    public int totalGroups;
    /**
     * Blocks sent so far, counted as one group each.
     */
    public int doneGroups;
    /**
     * Last percent published, so Upgrading events are only sent when progress rises.
     */
    public int lastPercent;
    public RepeatTimer timer;
    public boolean running;
    /**
     * Set once the closing command is queued. After that, a non-command write result or a link
     * drop ends the worker instead of continuing or reconnecting.
     */
    public boolean finished;
    /**
     * First map decoded when loading the file, holding its code and partitions list.
     */
    public HashMap<String, Object> fileInfo;
    /**
     * True when the device name contains the marker checked in onStart; it selects which opening
     * command onNotifySet sends.
     */
    public boolean isPPlus;
    /**
     * Current partition, sent in part info and block requests.
     */
    public int partIndex;
    /**
     * Block within the current partition. It resets to 0 on each part info and grows by one per
     * block sent.
     */
    public int blockIndex;

    /**
     * Queues a frame list for FF02. If nothing was queued or awaiting a result, it writes the
     * first frame with response and leaves the rest to onWriteResult. An empty list is logged and
     * dropped.
     */
    public final void sendCommandData(List<byte[]> frames) {
        PendingWrite entry = new PendingWrite();
        Integer zero = entry.code = 0;
        entry.dataList = frames;
        if (frames.size() == 0) {
            DeviceLog.warn(context.mac, "write data is empty");
        } else {
            // Size is read before adding, so 0 means the new entry is the head and nothing else is
            // pending.
            int queueSize = writeQueue.size();
            writeQueue.add(entry);
            if (!writeBusy && queueSize == 0) {
                writeIndex = zero;
                List<byte[]> dataList = writeQueue.get(0).dataList;
                writeBusy = true;
                writeData(dataList.get(writeIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF02-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            } else if (!running) {
                writeData(writeQueue.get(0).dataList.get(writeIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF02-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                writeQueue.remove(0);
            }
        }
    }

    /**
     * Publishes an upload event with type 5, the status and a percent. For Upgrading, percent is
     * doneGroups*100/totalGroups truncated: 3 of 8 gives 37, and the event is skipped unless 37
     * exceeds lastPercent. Success reports 100, and every other status reports 0.
     */
    public final void reportStatus(ICConstant.ICUpgradeStatus status) {
        int percent;
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            int done = doneGroups;
            double pct = (double) done / (totalGroups * 1.0d);
            percent = (int) (pct * 100.0d);
            if (lastPercent >= percent) {
                return;
            }
            lastPercent = percent;
        } else if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            percent = 100;
        } else {
            percent = 0;
        }
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("type", 5);
        payload.put("status", status);
        payload.put("percent", percent);
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, payload);
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            // Success also posts a clear-cache event for this deviceId on the event bus.
            HashMap<String, Object> cacheData = new HashMap<>();
            cacheData.put("identifier", deviceId);
            ICGPublishEvent.ICGPublishEventType type = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache;
            ICGPublishEvent event = new ICGPublishEvent();
            event.d = type;
            event.e = cacheData;
            EventBus.post(event);
        }
    }

    /**
     * Encodes type 2 from the file path and partIndex and queues the frames on FF02. A null or
     * empty encoding sends nothing.
     */
    public final void sendPartInfo() {
        List<byte[]> frames;
        HashMap<String, Object> params = new HashMap<>();
        params.put("filepath", otaFilePath);
        params.put("part_index", partIndex);
        frames = protocol.encodeData(params, 2);
        if (frames != null && frames.size() > 0) {
            sendCommandData(frames);
        }
    }

    /**
     * Encodes type 3 for the current part and block and queues the frames on CMD_UUID, using the
     * same head-of-queue logic as sendCommandData but with commandQueue. Callers advance
     * blockIndex afterwards.
     */
    public final void sendBlockData() {
        List<byte[]> frames;
        HashMap<String, Object> params = new HashMap<>();
        params.put("filepath", otaFilePath);
        params.put("part_index", partIndex);
        params.put("block_index", blockIndex);
        frames = protocol.encodeData(params, 3);
        if (frames != null && frames.size() > 0) {
            PendingWrite entry = new PendingWrite();
            entry.code = 0;
            entry.dataList = frames;
            if (frames.size() == 0) {
                DeviceLog.warn(context.mac, "write data is empty");
            } else {
                int queueSize = commandQueue.size();
                commandQueue.add(entry);
                if (!commandBusy && queueSize == 0) {
                    commandIndex = 0;
                    List<byte[]> dataList = commandQueue.get(0).dataList;
                    commandBusy = true;
                    writeValue(dataList.get(commandIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", CMD_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 1);
                } else if (!running) {
                    writeValue(commandQueue.get(0).dataList.get(commandIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", CMD_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 1);
                    commandQueue.remove(0);
                }
            }
        }
    }

    /**
     * Resets all per-run state and builds the codec, then loads the file by decoding with mode 1
     * and the file path. If there is no result or the code is nonzero, FailFileInvalid and finish
     * are posted to the work thread and no connection is made. Otherwise group counts are summed,
     * so partitions of 4 and 6 groups give totalGroups 10, and connect is called.
     */
    @Override
    public final void onStart() {
        running = true;
        commandQueue = new ArrayList<>();
        finished = false;
        writeQueue = new ArrayList<>();
        writeIndex = 0;
        commandIndex = 0;
        commandBusy = false;
        lastRespType = 0;
        writeBusy = false;
        isPPlus = device.name.contains("PPlusOTA");
        partIndex = 0;
        blockIndex = 0;
        lastPercent = 0;
        ICBleProtocol.ICBleProtocolVer ver = ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelOTA;
        protocol = ICBleProtocol.create(ver);
        totalGroups = 0;
        doneGroups = 0;
        HashMap<String, Object> loadParams = new HashMap<>();
        loadParams.put("filepath", otaFilePath);
        List<Map<String, Object>> result = protocol.decodeData(new byte[1], Integer.valueOf(1), loadParams);
        if (result != null && result.size() > 0) {
            fileInfo = (HashMap<String, Object>) result.get(0);
            // A nonzero code means the file could not be used.
            int code = (Integer) fileInfo.get("code");
            DeviceLog.info(context.mac, "load file: " + code);
            if (code != 0) {
                ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
                    @Override
                    public final void execute2() {
                        reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        finish();
                    }
                });
                return;
            } else {
                List<Map<String, Object>> partitions = (List<Map<String, Object>>) fileInfo.get("partitions");
                for (Map<String, Object> partition : partitions) {
                    int groupCount = (Integer) partition.get("group_count");
                    totalGroups += groupCount;
                }
                connect();
                return;
            }
        } else {
            DeviceLog.info(context.mac, "load file fail, " + otaFilePath);
            ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
                @Override
                public final void execute2() {
                    reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    finish();
                }
            });
            return;
        }
    }

    /**
     * Broadcast devices hold no link, so this only stops scanning and finishes. A connected device
     * has FF03 notifications switched off before the base disconnect.
     */
    @Override
    public final void disconnect() {
        if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            disconnected = true;
            stopScan();
            finish();
            return;
        }
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify("5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF03-9B8B-5191-6142-22A4536EF123", false);
        }
        super.disconnect();
    }

    /**
     * Stops and drops the timer before base teardown.
     */
    @Override
    public final void destroy() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        super.destroy();
    }

    /**
     * Any write error stops and disconnects. A result for CMD_UUID stops the timer and advances
     * commandQueue. Other results end the worker once finished is set, and otherwise advance
     * writeQueue.
     */
    @Override
    public final void onWriteResult(String charUuid, TextCount characteristic, Exception error) {
        if (error != null) {
            stopAndDisconnect();
            return;
        }
        if (characteristic.text.equalsIgnoreCase(CMD_UUID)) {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            List<byte[]> dataList = null;
            int cmdQueueSize = commandQueue.size();
            if (cmdQueueSize == 0) {
                commandIndex = 0;
                commandBusy = false;
            } else {
                // Example for an entry of 3 frames: after frame 0, index 1 is written, then 2. At
                // index 3 the entry is removed and the next entry's frame 0 is written, or the
                // queue goes idle.
                commandIndex = DeviceHelper.addInt(commandIndex, 1);
                commandBusy = false;
                dataList = commandQueue.get(0).dataList;
                if (commandIndex.intValue() >= dataList.size()) {
                    commandIndex = 0;
                    commandQueue.remove(0);
                    dataList = commandQueue.size() == 0 ? null : commandQueue.get(0).dataList;
                }
                if (dataList != null) {
                    commandBusy = true;
                    writeValue(dataList.get(commandIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", CMD_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 5);
                }
            }
        } else if (finished) {
            // Once the closing command is queued, its write result ends the connection.
            stopAndDisconnect();
        } else {
            List<byte[]> dataList = null;
            int writeQueueSize = writeQueue.size();
            if (writeQueueSize == 0) {
                writeIndex = 0;
                writeBusy = false;
            } else {
                writeIndex = DeviceHelper.addInt(writeIndex, 1);
                writeBusy = false;
                dataList = writeQueue.get(0).dataList;
                if (writeIndex.intValue() >= dataList.size()) {
                    writeIndex = 0;
                    writeQueue.remove(0);
                    dataList = writeQueue.size() == 0 ? null : writeQueue.get(0).dataList;
                }
                if (dataList != null) {
                    writeBusy = true;
                    writeData(dataList.get(writeIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF02-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                }
            }
        }
    }

    @Override
    public final void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {}

    /**
     * Every setting request is answered as not supported.
     */
    @Override
    public final void onUnsupportedSetting(Integer settingCode, ICSettingPublishEvent.ICSettingPublishCode code, Object value) {
        replySetting(settingCode, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * Discovers the characteristics of the FF01 service whatever the error.
     */
    @Override
    public final void onServicesDiscovered(Exception error, List services) {
        discoverCharacteristics("5833FF01-9B8B-5191-6142-22A4536EF123");
    }

    /**
     * When the FF01 characteristics arrive, enables FF03 notifications and publishes Connected.
     * The notify callback then starts the protocol.
     */
    @Override
    public final void onCharacteristicsDiscovered(String serviceUuid, ArrayList characteristics, Exception error) {
        if (serviceUuid.equalsIgnoreCase("5833FF01-9B8B-5191-6142-22A4536EF123")) {
            for (TextCount ch : (ArrayList<TextCount>) characteristics) {
                if (ch.text.equalsIgnoreCase("5833FF02-9B8B-5191-6142-22A4536EF123")) {
                    int props = ch.count.intValue();
                    if ((props & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        break;
                    }
                }
            }
            setNotify("5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF03-9B8B-5191-6142-22A4536EF123", true);
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    /**
     * Connecting starts service discovery. A drop after finished ends the worker and publishes
     * DisConnected; an earlier drop unregisters from the event bus and publishes ReConnect with
     * this worker.
     */
    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (finished) {
                finish();
                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
            } else {
                EventBus.unregister(this);
                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeReConnect, this);
            }
        }
    }

    /**
     * Proceeds only when the callback's uuid equals the FF01 service. It blocks the calling thread
     * for one second, then queues the opening command: type 1 with the file path when isPPlus, or
     * type 5 with no parameters otherwise.
     */
    @Override
    public final void onNotifySet(String charUuid, TextCount characteristic, Exception error) {
        if (!charUuid.equalsIgnoreCase("5833FF01-9B8B-5191-6142-22A4536EF123")) {
            return;
        }
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<byte[]> dataList;
        if (!isPPlus) {
            HashMap<String, Object> otaStartParams = new HashMap<>();
            dataList = protocol.encodeData(otaStartParams, 5);
            if (dataList != null && dataList.size() > 0) {
                sendCommandData(dataList);
            }
        } else {
            HashMap<String, Object> prepareParams = new HashMap<>();
            prepareParams.put("filepath", otaFilePath);
            dataList = protocol.encodeData(prepareParams, 1);
            if (dataList != null && dataList.size() > 0) {
                sendCommandData(dataList);
            }
        }
    }

    /**
     * A Bluetooth state change ends the worker.
     */
    @Override
    public final void onBleStateChanged() {
        finish();
    }

    /**
     * Decodes FF01 notifications and handles each reply in order by resp_type. 0x81 restarts the
     * part at block 0 and sends part info. 0x84 restarts the timer and sends a block. 0x87 sends
     * the next block. 0x85 moves to the next part. 0x83 sets finished, queues type 6 and reports
     * success.
     */
    @Override
    public final void onValueRead(byte[] data, String charUuid, TextCount characteristic, Exception error) {
        if (charUuid.equalsIgnoreCase("5833FF01-9B8B-5191-6142-22A4536EF123")) {
            String uuidChar = characteristic.text;
            List<Map<String, Object>> resultList = protocol.decodeData(data, Integer.valueOf(0));
            DeviceLog.info(context.mac, "decode data: " + AppUtil.listToJson(resultList));
            Iterator<Map<String, Object>> it = resultList.iterator();
            while (it.hasNext()) {
                Map<String, Object> item = it.next();
                int respType = (Integer) item.get("resp_type");
                int lastProcessed = lastRespType;
                // lastRespType is updated before dispatch, so an unrecognised reply repeats the
                // step of the reply before it. For example, after 0x87 another block is sent;
                // after 0 or another unrecognised type, the upgrade disconnects.
                lastRespType = respType;
                if (respType == 0x81) {
                    blockIndex = 0;
                    sendPartInfo();
                } else if (respType == 0x84) {
                    if (timer != null) {
                        timer.stop();
                        timer = null;
                    }
                    // Any earlier timer is stopped first so only one tick can fire
                    // stopAndDisconnect.
                    TimerCallback cb = new TimerCallback(OtaUpgrader.this);
                    timer = new RepeatTimer(1000, cb);
                    timer.start();
                    sendBlockData();
                    // Each block sent counts as one group toward the progress percent.
                    blockIndex++;
                    doneGroups++;
                    reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                } else if (respType == 0x87) {
                    sendBlockData();
                    blockIndex++;
                    doneGroups++;
                    reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                } else if (respType == 0x85) {
                    blockIndex = 0;
                    partIndex++;
                    sendPartInfo();
                } else if (respType == 0x83) {
                    finished = true;
                    HashMap<String, Object> finishParams = new HashMap<>();
                    List<byte[]> frames = protocol.encodeData(finishParams, 6);
                    if (frames != null && frames.size() > 0) {
                        sendCommandData(frames);
                    }
                    reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
                } else {
                    // Unrecognised response: continue from the previous response type
                    if (lastProcessed != 0x81) {
                        if (lastProcessed == 0x84) {
                            sendBlockData();
                            blockIndex++;
                            doneGroups++;
                            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                        } else if (lastProcessed == 0x87) {
                            sendBlockData();
                            blockIndex++;
                            doneGroups++;
                            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                        } else if (lastProcessed == 0x85) {
                            blockIndex = 0;
                            partIndex++;
                            sendPartInfo();
                        } else if (lastProcessed == 0x83) {
                            finished = true;
                            HashMap<String, Object> finishParams = new HashMap<>();
                            List<byte[]> frames = protocol.encodeData(finishParams, 6);
                            if (frames != null && frames.size() > 0) {
                                sendCommandData(frames);
                            }
                            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
                        } else {
                            DeviceLog.info(context.mac, "unknown resp type, disconnect, retry ota");
                            stopAndDisconnect();
                        }
                    } else {
                        blockIndex = 0;
                        sendPartInfo();
                    }
                }
            }
        }
    }
}
