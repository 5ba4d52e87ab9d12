/*
 * Drives a firmware upgrade over BLE to a device exposing the FE00 service, using an ICBleProtocol
 * STOTA codec to load the file and encode each command. onStart loads the file and connects. The
 * connection callbacks then discover the service, enable notifications on FF02 and send the first
 * request. After that, onValueRead reacts to each device reply by its command byte: request a
 * larger MTU, read the base address, send one address per 4096-byte page, stream the file in
 * packets, send the end command and wait for the final result. The mutable fields carry this
 * progress between callbacks, and lastActiveTime feeds a watchdog timer that disconnects when
 * replies stop.
 */
package app.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.TextCount;
import app.worker.FixedUuidWorker;
import scale.model.UserInfo;

/**
 * 固件升级
 */

public final class StotaUpgradeTask extends FixedUuidWorker {
    /**
     * Created in onStart for each run; the file load and every outgoing write go through it,
     * selected by the integer command passed to encodeData or decodeData.
     */
    public ICBleProtocol protocol;
    public String filePath;
    public int fileSize = 0;//当前升级文件的总长度
    public int baseAddr;//设备返回的基地址
    /**
     * Doubles as the address offset for the next chunk; it only advances on a code-0 command-5
     * reply.
     */
    public int sentSize;//当前文件发送的offset
    /**
     * Starts at 500 in onStart and becomes mtu - 9 after an MTU change, so 512 gives 503.
     */
    public int packetSize;//每次发送的分包大小
    public int pageIndex;//当前升级的page索引
    public int pageCount;//总的page数量
    public int lastPercent;//上次的进度 百分比结果
    /**
     * Set equal to sentSize after each accepted packet; it feeds only the progress percentage.
     */
    public int uploadedSize;//把单次包的发送大小累加

    public long lastActiveTime;//最后一次活跃时间
    /**
     * Watchdog created in onNotifySet; every path that stops it also nulls the field, so the null
     * checks prevent a second stop.
     */
    public RepeatTimer timer;
    /**
     * Set once a terminal reply arrives (command 9 with any code, or command 1 with code 1);
     * onConnectChanged uses it to choose between ending the task and asking for a reconnect.
     */
    public boolean finished;

    /**
     * For Upgrading, the percent is uploadedSize / fileSize * 100 truncated, so 2500 of 10000
     * gives 25. The event is dropped unless the value rises above lastPercent, so the initial 0
     * sent on the command-1 reply is never published and packets within the same percent are
     * suppressed. Success reports 100 and also posts a global clear-cache event for deviceId;
     * other statuses report 0.
     */
    public final void publishUpgradeStatus(final ICConstant.ICUpgradeStatus status) {
        int s = 0;
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            s = (int) (uploadedSize / (fileSize * 1.0) * 100);
            if (lastPercent >= s) return;
            lastPercent = s;
        } else if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            s = 100;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 5);
        map.put("status", status);
        map.put("percent", s);
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            HashMap<String, Object> clearCacheParams = new HashMap<>();
            clearCacheParams.put("identifier", deviceId);
            ICGPublishEvent event = new ICGPublishEvent();
            event.d = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache;
            event.e = clearCacheParams;
            EventBus.post(event);
        }
    }
    /**
     * Sends the chunk at offset sentSize, sized to the lesser of packetSize and what remains. With
     * fileSize 1200 and packetSize 503, the chunks are 503 bytes at 0, 503 at 503 and 194 at 1006.
     * The device address is baseAddr plus the same offset, so the command-1 reply must already
     * have set baseAddr.
     */
    public final void sendFileData(){
        int remaining = fileSize - sentSize;
        int size = remaining >= packetSize ? packetSize : remaining;
        HashMap<String, Object> map = new HashMap<>();
        map.put("filepath", filePath);
        map.put("addr", baseAddr + sentSize);
        map.put("sentSize", sentSize);
        map.put("size", size);
        byte[] enc = protocol.encodeData(map, 4).get(0);
        writeData(enc);
    }

    /**
     * All commands go out as write-without-response on characteristic FF01 of the FE00 service;
     * replies come back as FF02 notifications handled in onValueRead.
     */
    public final void writeData(byte[] data) {
        writeValue(data, "02F00000-0000-0000-0000-00000000FE00", "02F00000-0000-0000-0000-00000000FF01", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 5);
    }


    public StotaUpgradeTask() {}

    /**
     * Stops the watchdog so no tick fires after teardown, then passes the file path to protocol
     * command 255. It relies on protocol having been created by onStart.
     */
    @Override
    public final void destroy() {
        super.destroy();
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("filepath", filePath);
        protocol.encodeData(map, 255);
    }

    @Override
    public final void onStart() {
        // Every field is reset here so a reused instance starts over; 500 is the packet size until
        // an MTU change supplies a larger one.
        packetSize = 500;
        sentSize = 0;
        pageIndex = 0;
        pageCount = 0;
        lastActiveTime = 0;
        timer = null;
        finished = false;
        lastPercent = 0;
        fileSize = 0;
        uploadedSize = 0;
        filePath = otaFilePath;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBaseSTOTA);
        //加载
        HashMap<String, Object> map = new HashMap<>();
        map.put("filepath", filePath);
        // Decoding command 1 with the file path loads the firmware file; a result with code 0
        // carries file_size.
        final List<Map<String, Object>> results = protocol.decodeData(new byte[1], 1, map);
        if (results != null && results.size() > 0) {
            HashMap<String, Object> result = (HashMap<String, Object>) results.get(0);
            int code = (int) result.get("code");
            DeviceLog.info(context.mac, "load file: " + code);
            if (code != 0) {
                // The failure is reported on the work thread, and the task finishes without ever
                // connecting.
                ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
                    @Override
                    public void execute2() {
                        publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        finish();
                    }
                });
            } else {
                // fileSize must be known before connecting, because the page count and the chunk
                // loop both depend on it.
                fileSize = (int) result.get("file_size");
                connect();
            }
        } else {
            DeviceLog.info(context.mac, "load file fail, " + otaFilePath);
            ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
                @Override
                public void execute2() {
                    publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    finish();
                }
            });
        }
    }

    @Override
    public final void onBleStateChanged() {
        // Any adapter state change stops the watchdog and ends the task at once.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        finish();
    }

    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        // A connect that reports Connected together with an error is torn down rather than used.
        if (e != null && state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            stopAndDisconnect();
            return;
        }
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            try {
                Thread.sleep(600);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            discoverServices();
        } else {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            // A local disconnect just finishes. A disconnect after a terminal reply finishes and
            // reports Disconnected. Otherwise the link dropped mid-upgrade, so the task leaves the
            // event bus and hands itself over in a reconnect event.
            if (disconnected) {
                finish();
                return;
            }

            if (finished) {
                finish();
                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
                return;
            }
            EventBus.unregister(this);
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeReConnect, this);
        }
    }

    @Override
    public final void onCharacteristicsDiscovered(String service, ArrayList cs, Exception e) {
        if (e != null) {
            publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            stopAndDisconnect();
        } else {
            // Only the FE00 result matters here; enabling FF02 notifications leads to onNotifySet.
            if (service.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
                setNotify("02F00000-0000-0000-0000-00000000FE00", "02F00000-0000-0000-0000-00000000FF02", true);
                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            }
        }
    }

    @Override
    public final void onServicesDiscovered(Exception e, List ss) {
        if (e != null) {
            publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            stopAndDisconnect();
            return;
        }

        boolean found = false;
        // Scans the whole list; if FE00 is absent, the device cannot take this upgrade and is
        // reported as NotSupport.
        for (String s : (List<String>) ss) {
            if (s.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
                found = true;
            }
        }
        if (!found) {
            publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
            disconnect();
            return;
        }
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        discoverCharacteristics("02F00000-0000-0000-0000-00000000FE00");
    }

    @Override
    public final void onMtuChanged(Integer mtu, Exception e) {
        if (e != null) {
            stopAndDisconnect();
            return;
        }

        // The packet size follows the negotiated MTU minus 9, so 512 gives 503-byte chunks;
        // command 5 is then encoded and written.
        packetSize = mtu - 9;
        HashMap<String, Object> map = new HashMap<>();
        byte[] enc = protocol.encodeData(map, 5).get(0);
        writeData(enc);
    }

    @Override
    public final void onUnsupportedSetting(Integer setting, ICSettingPublishEvent.ICSettingPublishCode code, Object payload) {
        replySetting(setting, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public final void onUserInfoChanged(UserInfo old, UserInfo latest) {
    }

    @Override
    public final void onNotifySet(String uuid, TextCount info, Exception e) {
        // The check compares against the service UUID, not the FF02 characteristic.
        if (uuid.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            if (e != null) {
                DeviceLog.info(context.mac, "set notify error: %s", e);
                stopAndDisconnect();
                return;
            }
            // 超过 6 秒没有收到设备数据则重新升级
            timer = new RepeatTimer(10 * 1000, new RepeatTimer.TickListener() {
                @Override
                public final void onTick() {
                    long now = System.currentTimeMillis();
                    if (now - lastActiveTime > 6 * 1000) {
                        DeviceLog.warn(context.mac, "upload timeout, re-upgrade");
                        timer.stop();
                        timer = null;
                        stopAndDisconnect();
                    }
                }
            });
            HashMap<String, Object> map = new HashMap<>();

            // Command 1 opens the exchange; every later step is driven by the replies handled in
            // onValueRead.
            byte[] enc = protocol.encodeData(map, 1).get(0);
            writeData(enc);
        }
    }

    @Override
    public final void onWriteResult(String uuid, final TextCount info, Exception e) {
    }

    @Override
    public final void onValueRead(byte[] bytes, String uuid, TextCount info, Exception e) {
        if (uuid.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            // Any notification counts as activity whatever its command, so the watchdog fires only
            // when the device goes silent.
            lastActiveTime = System.currentTimeMillis();
            String text = info.text;
            ICStreamBuffer buffer = ICStreamBuffer.fromBytes(bytes);
            // Each reply starts with a status code byte and then a command byte. Code 0 means
            // success for command 9, code 1 means failure for command 1, and code 1 requests a
            // resend for commands 3 and 5.
            buffer.bigEndian = false;
            final int code = buffer.readUnsignedByte();
            int command = buffer.readUnsignedByte();
            if (command == 0) {
                // 请求 MTU
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                // A command-0 reply triggers an MTU request of 512 through the BLE event bus; the
                // result returns in onMtuChanged.
                ICBlePublishEvent event = new ICBlePublishEvent();
                event.e = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeRequestMTU;
                event.d = deviceId;
                event.g = 512;
                EventBus.post(event);
            } else if (command == 9) {
                if (code != 0) {
                    // Both outcomes of command 9 set finished before disconnecting, so
                    // onConnectChanged ends the task instead of requesting a reconnect.
                    finished = true;
                    if (timer != null) {
                        timer.stop();
                        timer = null;
                    }
                    DeviceLog.info(context.mac, "upgrade fail");
                    publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
                    stopAndDisconnect();
                } else {
                    finished = true;
                    if (timer != null) {
                        timer.stop();
                        timer = null;
                    }
                    DeviceLog.info(context.mac, "upgrade success");
                    publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
                    stopAndDisconnect();
                }
            } else if (command == 1) {
                if (code == 1) {
                    finished = true;
                    if (timer != null) {
                        timer.stop();
                        timer = null;
                    }
                    DeviceLog.warn(context.mac, "获取地址错误");
                    publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
                    stopAndDisconnect();
                } else {
                    publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                    // Skips a two-byte field that precedes the four-byte base address.
                    buffer.readUnsignedShort();
                    int base = buffer.readInt();
                    DeviceLog.warn(context.mac, "base_addr=" + base);
                    baseAddr = base;

                    // Rounds up to whole 4096-byte pages: a fileSize of 10000 gives 2 full pages
                    // plus a partial one, so 3.
                    pageCount = (fileSize / 0x1000);
                    if (fileSize % 0x1000 != 0) pageCount += 1;
                    pageIndex = 0;

                    sendPageAddress();
                }
            } else if (command == 5) {
                publishUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                if (code == 1) {
                    //重发
                    DeviceLog.warn(context.mac, "resend file data");
                    // sentSize is left unchanged, so the same chunk goes out again.
                    sendFileData();
                } else {
                    // Advances by packetSize rather than the chunk's actual length, so after the
                    // last short chunk sentSize reaches or passes fileSize and the loop ends.
                    sentSize = sentSize + packetSize;
                    uploadedSize = sentSize;
                    if (sentSize < fileSize) {
                        sendFileData();
                    } else {
                        DeviceLog.info(context.mac, "send file finish");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("filepath", filePath);
                        // Command 2 marks the end of the data; the device's final verdict arrives
                        // as command 9.
                        byte[] enc = protocol.encodeData(map, 2).get(0);
                        writeData(enc);
                    }
                }
            } else if (command == 3) {

                if (code == 1) {
                    sendPageAddress();
                } else {
                    // Pages are acknowledged one at a time. Code 1 repeats the same page, and
                    // anything else moves on. Data streaming starts only after the last page is
                    // acknowledged, which is the third acknowledgement when there are 3 pages.
                    pageIndex = pageIndex + 1;
                    if (pageIndex >= pageCount) {
                        sendFileData();
                    } else {
                        sendPageAddress();
                    }
                }
            } else {
                DeviceLog.info(context.mac, "unknown command");
            }
        }
    }

    /**
     * The address for page pageIndex is baseAddr + pageIndex * 4096, so pages 0, 1 and 2 map to
     * base, base + 4096 and base + 8192.
     */
    public final void sendPageAddress() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("filepath", filePath);
        map.put("addr", baseAddr + pageIndex * 0x1000);
        byte[] enc = protocol.encodeData(map, 3).get(0);
        writeData(enc);
    }
}
