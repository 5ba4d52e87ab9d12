/*
 * Drives a firmware upgrade over BLE as a worker. onStart loads the OTA file, unpacking a .zip
 * into a per-run cache folder and reading the bin and dat paths from its manifest.json, and then
 * connects. The connection callbacks find the DFU service, read its version characteristic and
 * enable notifications; after that, advanceState walks a curOp/subOp state machine whose packets
 * come from ICBleProtocol.encodeData. Each packet list becomes a PendingWrite in writeQueue, and
 * writeNextChunk sends one chunk at a time, guarded by the writing flag, while onWriteResult
 * clears the flag and re-enters advanceState. Notifications decoded in onValueRead move curOp
 * forward on status responses and resync sentSize on receipt reports, and delayTimer first watches
 * for silence and later schedules the final disconnect.
 */
package app.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.device.SdkContext;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.TextCount;
import app.util2.AppUtil;
import app.worker.FixedUuidWorker;
import scale.model.UserInfo;

/**
 * Members used without a declaration here, such as context, device, deviceId, otaFilePath,
 * disconnected, connect, writeValue, readValue, setNotify, finish and stopAndDisconnect, come from
 * FixedUuidWorker.
 */
public final class OtaUpgradeTask extends FixedUuidWorker {

    // ========== 嵌套类 ==========

    public static final class PendingWrite {
        /**
         * Packets from one encodeData call, sent in list order; index is the next one to send, so
         * index equal to chunks.size() means the entry is spent.
         */
        public List<byte[]> chunks;
        public int index;
        /**
         * Passed unchanged to writeValue as its callback type; the values queued in this class are
         * 0, 1, 10, 50 and 100.
         */
        public int writeCallbackType;
        /**
         * Picks the characteristic in writeNextChunk: write-without-response goes to the ...1532
         * characteristic, every other type to ...1531.
         */
        public ICBlePWriteDataModel.ICBlePWriteDataType writeType;
    }

    // ========== 字段 ==========

    public int curOp;
    /**
     * First map returned by decodeData type 1 in onStart; its code must be 0, and its file_size
     * seeds fileSize.
     */
    public HashMap<String, Object> fileInfo;
    /**
     * Set to an empty string in onStart and only pointed at the manifest's dat_file when the OTA
     * file is a .zip.
     */
    public String datPath;
    public String binPath;
    /**
     * 0 for a plain file, 1 after a .zip was unpacked; passed as "type" to every encode and decode
     * call.
     */
    public int fileType;
    /**
     * Holds either the inactivity watchdog from onNotifySet or the disconnect timer started on
     * success; each place that stops it also nulls it, so later null checks skip a second stop.
     */
    public RepeatTimer delayTimer;
    public boolean skipDevice;
    /**
     * Bytes of bin data covered so far; the skip path advances it locally, and the device's
     * receipt report (opCode 17) overwrites it.
     */
    public int sentSize;
    /**
     * Set when the device accepts requestOpCode 3; the skip path in curOp 3 then moves to curOp 4
     * once sentSize reaches fileSize.
     */
    public boolean transferDone;
    public int fileSize;
    /**
     * FIFO of pending packet lists; only the head entry is ever written from.
     */
    public ArrayList<PendingWrite> writeQueue;
    public int subOp;
    /**
     * Set to 10 in onStart and passed as "prn" to the registration step (type 6) and every data
     * batch (type 8).
     */
    public int prn;
    public String tempDir;
    /**
     * Last progress value published; reportStatus drops Upgrading events whose percent is not
     * higher.
     */
    public int percent;
    public ICBleProtocol protocol;
    /**
     * True from the hand-off to writeValue until onWriteResult or a state jump clears it, which
     * keeps at most one write in flight.
     */
    public boolean writing = false;
    /**
     * Set just before Success is reported; a later link loss then finishes the worker instead of
     * asking for a reconnect.
     */
    public boolean upgradeStarted;
    /**
     * Refreshed on every notification other than the version read; the watchdog measures silence
     * from it.
     */
    public long lastReceiveTime = 0L;

    // ========== 方法 ==========

    public final void writeNextChunk() {
        // A call while a write is in flight returns at once; the queued chunk goes out when
        // onWriteResult clears writing and re-enters advanceState.
        if (this.writing) {
            DeviceLog.info(this.context.mac, "writing");
            return;
        }
        if (this.writeQueue.size() == 0) {
            DeviceLog.info(this.context.mac, "write size = 0");
            return;
        }
        PendingWrite pending = this.writeQueue.get(0);
        // A spent head entry, for example one queued with an empty list, is dropped, and the next
        // entry is used; if none is left, nothing is sent.
        if (pending.chunks.size() == pending.index) {
            this.writeQueue.remove(0);
            if (this.writeQueue.size() == 0) return;
            pending = this.writeQueue.get(0);
        }
        // Example: an entry with three chunks sends chunks 0, 1 and 2 on three calls, and after
        // the third the entry is removed at once, so the queue is already empty when its write
        // result arrives.
        byte[] data = pending.chunks.get(pending.index);
        pending.index++;
        this.writing = true;
        if (pending.chunks.size() == pending.index) {
            this.writeQueue.remove(0);
        }
        ICBlePWriteDataModel.ICBlePWriteDataType type = pending.writeType;
        if (type == ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse) {
            writeValue(data, "00001530-1212-EFDE-1523-785FEABCD123", "00001532-1212-EFDE-1523-785FEABCD123", type, pending.writeCallbackType);
        } else {
            writeValue(data, "00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123", type, pending.writeCallbackType);
        }
    }

    // 按 curOp/subOp 推进 DFU 流程
    public final void advanceState() {
        // Each branch performs one step and updates subOp before queueing, so the write result
        // that re-enters here runs the following step. encodeData types by stage: 1 and 2 in curOp
        // 1; 3, 4 and 4 patched with 5 in curOp 2; 6, 7 and 8 in curOp 3; 9 in curOp 4; 10 in
        // curOp 5.
        DeviceLog.info(this.context.mac, "cur_op=%d, sub_op=%d", Integer.valueOf(this.curOp), Integer.valueOf(this.subOp));
        int op = this.curOp;
        if (op == 1) {
            int sub = this.subOp;
            if (sub == 0) {
                // subOp becomes 1 before the write, so onWriteResult, seeing curOp 1 and subOp 1,
                // runs the type 2 step next.
                this.subOp = 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("filepath", this.binPath);
                params.put("datpath", this.datPath);
                params.put("type", Integer.valueOf(this.fileType));
                List<byte[]> pkgs = this.protocol.encodeData(params, 1);
                if (pkgs != null && pkgs.size() > 0) {
                    enqueueWrite(pkgs);
                }
            } else if (sub == 1) {
                // With subOp 2, onWriteResult stops re-entering for curOp 1; the device's status
                // for requestOpCode 1 then moves to curOp 2.
                this.subOp = 2;
                HashMap<String, Object> params = new HashMap<>();
                params.put("filepath", this.binPath);
                params.put("datpath", this.datPath);
                params.put("type", Integer.valueOf(this.fileType));
                List<byte[]> pkgs = this.protocol.encodeData(params, 2);
                if (pkgs != null && pkgs.size() > 0) {
                    // Unlike the first step, this packet goes without response to the ...1532
                    // characteristic, with callback type 1.
                    enqueueWriteWithoutResponse(1, pkgs);
                }
            }
        } else if (op == 2) {
            int sub = this.subOp;
            if (sub == 0) {
                // First step of curOp 2: type 3 with response and callback type 50; its write
                // result triggers subOp 1.
                this.subOp = 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("filepath", this.binPath);
                params.put("datpath", this.datPath);
                params.put("type", Integer.valueOf(this.fileType));
                List<byte[]> pkgs = this.protocol.encodeData(params, 3);
                if (pkgs != null && pkgs.size() > 0) {
                    enqueueWriteWithResponse(50, pkgs);
                }
            } else if (sub == 1) {
                // Type 4 goes without response with callback type 10; its write result triggers
                // the patched packet below.
                this.subOp = 2;
                HashMap<String, Object> params = new HashMap<>();
                params.put("filepath", this.binPath);
                params.put("datpath", this.datPath);
                params.put("type", Integer.valueOf(this.fileType));
                List<byte[]> pkgs = this.protocol.encodeData(params, 4);
                if (pkgs != null && pkgs.size() > 0) {
                    enqueueWriteWithoutResponse(10, pkgs);
                }
            } else if (sub == 2) {
                // The single packet sent here is the first type 4 packet with its first two bytes
                // replaced by the first two bytes of the type 5 packet. subOp 3 stops write
                // results from re-entering, and the device's status for requestOpCode 2 moves to
                // curOp 3.
                this.subOp = 3;
                HashMap<String, Object> params = new HashMap<>();
                params.put("filepath", this.binPath);
                params.put("datpath", this.datPath);
                params.put("type", Integer.valueOf(this.fileType));
                List<byte[]> preparePkg = this.protocol.encodeData(params, 4);
                byte[] finalPkg = preparePkg.get(0);
                List<byte[]> crcPkgs = this.protocol.encodeData(params, 5);
                if (crcPkgs != null && crcPkgs.size() > 0) {
                    byte[] crc = crcPkgs.get(0);
                    finalPkg[0] = crc[0];
                    finalPkg[1] = crc[1];
                    ArrayList<byte[]> writePkgs = new ArrayList<>();
                    writePkgs.add(finalPkg);
                    enqueueWriteWithResponse(50, writePkgs);
                }
            }
        } else if (op == 3) {
            // Devices of type ICDeviceTypeSkip leave out the type 6 step: subOp 0 sends type 7,
            // then subOp 1 stays put and runs on every write result.
            if (this.skipDevice) {
                int sub = this.subOp;
                if (sub == 0) {
                    this.subOp = 1;
                    HashMap<String, Object> skipParams = new HashMap<>();
                    skipParams.put("filepath", this.binPath);
                    skipParams.put("datpath", this.datPath);
                    skipParams.put("type", Integer.valueOf(this.fileType));
                    List<byte[]> skipPkgs = this.protocol.encodeData(skipParams, 7);
                    if (skipPkgs != null && skipPkgs.size() > 0) {
                        enqueueWrite(skipPkgs);
                    }
                } else if (sub == 1) {
                    // The current batch is drained chunk by chunk before the next one is encoded.
                    if (this.writeQueue.size() != 0) {
                        writeNextChunk();
                    } else if (this.sentSize < this.fileSize) {
                        HashMap<String, Object> dataParams = new HashMap<>();
                        dataParams.put("filepath", this.binPath);
                        dataParams.put("datpath", this.datPath);
                        dataParams.put("type", Integer.valueOf(this.fileType));
                        dataParams.put("sent_size", Integer.valueOf(this.sentSize));
                        dataParams.put("prn", Integer.valueOf(this.prn));
                        if (this.writeQueue.size() == 0) {
                            List<byte[]> dataPkgs = this.protocol.encodeData(dataParams, 8);
                            enqueueWriteWithoutResponse(0, dataPkgs);
                            for (byte[] ele : dataPkgs) {
                                this.sentSize += ele.length;
                            }
                        }
                        this.subOp = 1;
                        reportStatus(ICUpgradeStatus.ICUpgradeStatusUpgrading);
                    } else if (this.transferDone) {
                        this.curOp = 4;
                        this.subOp = 0;
                        this.writing = false;
                        advanceState();
                    }
                }
            } else {
                int sub = this.subOp;
                // Non-skip devices first get type 6, which carries prn, then type 7 on the next
                // write result.
                if (sub == 0) {
                    this.subOp = 1;
                    HashMap<String, Object> regParams = new HashMap<>();
                    regParams.put("filepath", this.binPath);
                    regParams.put("datpath", this.datPath);
                    regParams.put("type", Integer.valueOf(this.fileType));
                    regParams.put("prn", Integer.valueOf(this.prn));
                    List<byte[]> regPkgs = this.protocol.encodeData(regParams, 6);
                    if (regPkgs != null && regPkgs.size() > 0) {
                        enqueueWrite(regPkgs);
                    }
                } else if (sub == 1) {
                    this.subOp = 2;
                    HashMap<String, Object> setFileParams = new HashMap<>();
                    setFileParams.put("filepath", this.binPath);
                    setFileParams.put("datpath", this.datPath);
                    setFileParams.put("type", Integer.valueOf(this.fileType));
                    List<byte[]> setFilePkgs = this.protocol.encodeData(setFileParams, 7);
                    if (setFilePkgs != null && setFilePkgs.size() > 0) {
                        enqueueWrite(setFilePkgs);
                    }
                } else if (sub == 2) {
                    // subOp 2 is the data loop: it drains queued chunks, then encodes the next
                    // batch at the current sentSize and parks at subOp 3.
                    if (this.writeQueue.size() != 0) {
                        writeNextChunk();
                    } else if (this.sentSize < this.fileSize) {
                        HashMap<String, Object> dfuParams = new HashMap<>();
                        dfuParams.put("filepath", this.binPath);
                        dfuParams.put("datpath", this.datPath);
                        dfuParams.put("type", Integer.valueOf(this.fileType));
                        dfuParams.put("sent_size", Integer.valueOf(this.sentSize));
                        dfuParams.put("prn", Integer.valueOf(this.prn));
                        if (this.writeQueue.size() == 0) {
                            List<byte[]> dfuPkgs = this.protocol.encodeData(dfuParams, 8);
                            enqueueWriteWithoutResponse(0, dfuPkgs);
                        }
                        // In this path sentSize is not advanced locally; the device's receipt
                        // report (opCode 17) sets it and puts subOp back to 2, which requests the
                        // next batch.
                        this.subOp = 3;
                    } else {
                        // With everything sent, subOp 4 stops write results from re-entering; the
                        // status for requestOpCode 3 then leads to curOp 4.
                        this.subOp = 4;
                    }
                } else if (sub == 3) {
                    // subOp 3 only feeds the rest of the current batch, one chunk per write
                    // result.
                    writeNextChunk();
                }
            }
        } else if (op == 4) {
            // Reached from the requestOpCode 3 status or from the skip path; type 9 goes with
            // response, and curOp 4 then waits for the requestOpCode 4 status, since onWriteResult
            // never re-enters here.
            DeviceLog.info(this.context.mac, "sent size=0，remain=" + this.writeQueue.size());
            this.subOp = 0;
            HashMap<String, Object> params = new HashMap<>();
            params.put("filepath", this.binPath);
            params.put("datpath", this.datPath);
            params.put("type", Integer.valueOf(this.fileType));
            List<byte[]> pkgs = this.protocol.encodeData(params, 9);
            if (pkgs != null && pkgs.size() > 0) {
                enqueueWriteWithResponse(100, pkgs);
            }
        } else if (op == 5) {
            int sub = this.subOp;
            if (sub == 0) {
                // Sends type 10, then blocks the calling thread for 500 ms before success is
                // reported.
                this.subOp = 1;
                HashMap<String, Object> params = new HashMap<>();
                params.put("filepath", this.binPath);
                params.put("datpath", this.datPath);
                params.put("type", Integer.valueOf(this.fileType));
                List<byte[]> pkgs = this.protocol.encodeData(params, 10);
                if (pkgs != null && pkgs.size() > 0) {
                    enqueueWriteWithResponse(100, pkgs);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The inactivity watchdog is stopped and replaced by a 2000 ms timer whose first
                // tick stops itself and disconnects, so a quiet device after success is not
                // treated as a timeout.
                if (this.delayTimer != null) {
                    this.delayTimer.stop();
                    this.delayTimer = null;
                }
                this.upgradeStarted = true;
                reportStatus(ICUpgradeStatus.ICUpgradeStatusSuccess);
                Integer periodMs = 2000;
                RepeatTimer.TickListener listener = new RepeatTimer.TickListener() {
                    @Override
                    public final void onTick() {
                        if (OtaUpgradeTask.this.delayTimer != null) {
                            OtaUpgradeTask.this.delayTimer.stop();
                            OtaUpgradeTask.this.delayTimer = null;
                        }
                        OtaUpgradeTask.this.stopAndDisconnect();
                    }
                };
                this.delayTimer = new RepeatTimer(periodMs, listener);
                this.delayTimer.start();
            } else if (sub == 1) {
                this.subOp = 2;
            }
        }
    }

    /**
     * Publishes an upload-data event of type 5 with the status and a percent: sentSize / fileSize
     * * 100 truncated for Upgrading, 100 for Success and 0 for any other status. Example: 4096 of
     * 10000 bytes gives 40, and a later 40 or lower is dropped without publishing.
     */
    public final void reportStatus(ICUpgradeStatus status) {
        int percentValue;
        if (status == ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            // Multiplying by 1.0 forces floating division; integer division would stay at 0 until
            // the file was complete.
            double ratio = this.sentSize / (this.fileSize * 1.0d);
            percentValue = (int) (ratio * 100.0d);
            if (this.percent >= percentValue) return;
            this.percent = percentValue;
        } else if (status == ICUpgradeStatus.ICUpgradeStatusSuccess) {
            percentValue = 100;
        } else {
            percentValue = 0;
        }
        HashMap<String, Object> event = new HashMap<>();
        event.put("type", 5);
        event.put("status", status);
        event.put("percent", Integer.valueOf(percentValue));
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, event);
        if (status == ICUpgradeStatus.ICUpgradeStatusSuccess) {
            // 仅当更新成功时才发送清除缓存
            HashMap<String, Object> cacheClear = new HashMap<>();
            // The cache-clear event names this worker's deviceId as identifier and goes out on the
            // global EventBus, not through publishWorkerEvent.
            cacheClear.put("identifier", this.deviceId);
            ICGPublishEvent.ICGPublishEventType clearType = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache;
            ICGPublishEvent cacheEvent = new ICGPublishEvent();
            cacheEvent.d = clearType;
            cacheEvent.e = cacheClear;
            EventBus.post(cacheEvent);
        }
    }

    /**
     * Appends a write-without-response entry and tries to send at once; if a write is in flight,
     * the entry waits behind the queue head.
     */
    public final void enqueueWriteWithoutResponse(int sendType, List<byte[]> data) {
        ArrayList<PendingWrite> queue = this.writeQueue;
        ICBlePWriteDataModel.ICBlePWriteDataType type = ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse;
        PendingWrite pw = new PendingWrite();
        pw.index = 0;
        pw.chunks = data;
        pw.writeCallbackType = sendType;
        pw.writeType = type;
        queue.add(pw);
        writeNextChunk();
    }

    /**
     * Same as the method above, but the packets are written with response.
     */
    public final void enqueueWriteWithResponse(int sendType, List<byte[]> data) {
        ArrayList<PendingWrite> queue = this.writeQueue;
        ICBlePWriteDataModel.ICBlePWriteDataType type = ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse;
        PendingWrite pw = new PendingWrite();
        pw.index = 0;
        pw.chunks = data;
        pw.writeCallbackType = sendType;
        pw.writeType = type;
        queue.add(pw);
        writeNextChunk();
    }

    /**
     * Command write with response and fixed callback type 100, used for the setup steps of curOp 1
     * and curOp 3.
     */
    public final void enqueueWrite(List<byte[]> data) {
        ArrayList<PendingWrite> queue = this.writeQueue;
        ICBlePWriteDataModel.ICBlePWriteDataType type = ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse;
        PendingWrite pw = new PendingWrite();
        pw.index = 0;
        pw.chunks = data;
        pw.writeCallbackType = 100;
        pw.writeType = type;
        queue.add(pw);
        writeNextChunk();
    }

    @Override
    public final void destroy() {
        // The timer is stopped before the parent teardown, so no later tick runs against a
        // destroyed worker.
        if (this.delayTimer != null) {
            this.delayTimer.stop();
            this.delayTimer = null;
        }
        super.destroy();
    }

    @Override
    public final void onStart() {
        // Per-run state is reset here; the DFU sequence always starts at curOp 1 with subOp 0 and
        // an empty queue.
        this.transferDone = false;
        if (this.device.deviceType == ICDeviceType.ICDeviceTypeSkip) {
            this.skipDevice = true;
        } else {
            this.skipDevice = false;
        }
        this.percent = 0;
        this.fileSize = 0;
        this.subOp = 0;
        this.sentSize = 0;
        this.curOp = 1;
        this.prn = 10;
        this.writeQueue = new ArrayList<>();
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightScaleOTA);
        // An empty datPath with fileType 0 marks a plain file; the .zip branch overwrites both.
        this.datPath = "";
        this.fileType = 0;
        if (this.otaFilePath.endsWith(".zip")) {
            String[] pathParts = this.otaFilePath.split("/");
            String baseName = pathParts[pathParts.length - 1].split("\\.")[0];
            // Each run unpacks into its own random folder under the app cache directory;
            // disconnect, onBleStateChanged and onConnectChanged delete it.
            this.tempDir = SdkContext.getInstance().context.getCacheDir() + "/galvilio_otafiles/" + java.util.UUID.randomUUID().toString();
            AppUtil.ensureDirectory(this.tempDir);
            String zipPath = this.otaFilePath;
            String outDir = this.tempDir;
            boolean unzipped;
            // Unpacking is refused when either path contains ".." or the zip does not exist; those
            // cases, or an IOException while reading, leave unzipped false.
            if (!zipPath.contains("..") && !outDir.contains("..") && new File(zipPath).exists()) {
                try (ZipFile zipFile = new ZipFile(zipPath)) {
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        String name = entry.getName();
                        // 跳过可能越出解压目录的条目
                        if (name.contains("..")) {
                            continue;
                        }
                        InputStream in = zipFile.getInputStream(entry);
                        String outPath = outDir + "/" + name;
                        // Parent folders come from the entry path, so an entry such as a/b.bin is
                        // written to tempDir/a/b.bin.
                        File parent = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        // Entries that already exist on disk as directories are skipped instead of
                        // being opened as output files.
                        if (new File(outPath).isDirectory()) {
                            continue;
                        }
                        try (OutputStream out = new FileOutputStream(outPath)) {
                            byte[] buffer = new byte[1024];
                            while (true) {
                                // Copies in 1 KB blocks until read returns 0 or -1.
                                int read = in.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                out.write(buffer, 0, read);
                            }
                            in.close();
                        }
                    }
                    unzipped = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    unzipped = false;
                }
            } else {
                unzipped = false;
            }
            // Failures are reported on the work thread through ThreadDispatcher and the worker
            // finishes; onStart returns without connecting.
            if (!unzipped) {
                DeviceLog.warn(this.context.mac, "upgrade device failed, unzip file fail");
                ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
                    @Override
                    public final void execute2() {
                        OtaUpgradeTask.this.reportStatus(ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        OtaUpgradeTask.this.finish();
                    }
                });
                return;
            }
            try {
                // Reads manifest.json whole into a buffer sized from the file length and takes
                // manifest.application.bin_file and dat_file as names relative to tempDir; a
                // missing key or bad JSON throws and is reported as FailFileInvalid.
                byte[] content = new byte[(int) new File(this.tempDir + "/manifest.json").length()];
                try (FileInputStream manifestIn = new FileInputStream(this.tempDir + "/manifest.json")) {
                    manifestIn.read(content);
                }
                String json = new String(content);
                JSONObject application = new JSONObject(json).getJSONObject("manifest").getJSONObject("application");
                this.binPath = this.tempDir + "/" + application.getString("bin_file");
                this.datPath = this.tempDir + "/" + application.getString("dat_file");
            } catch (Exception e) {
                e.printStackTrace();
                DeviceLog.warn(this.context.mac, "read manifest file failed");
                ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
                    @Override
                    public final void execute2() {
                        OtaUpgradeTask.this.reportStatus(ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        OtaUpgradeTask.this.finish();
                    }
                });
                return;
            }
            this.fileType = 1;
        } else {
            // A plain file is used directly as the bin, with no dat file.
            this.binPath = this.otaFilePath;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("filepath", this.binPath);
        params.put("datpath", this.datPath);
        params.put("type", Integer.valueOf(this.fileType));
        // decodeData type 1 with a one-byte buffer loads the file described by params; the first
        // result must carry code 0 and a file_size, which becomes the progress denominator.
        List<Map<String, Object>> results = this.protocol.decodeData(new byte[1], Integer.valueOf(1), params);
        if (results != null && results.size() > 0) {
            this.fileInfo = (HashMap<String, Object>) results.get(0);
            int code = ((Integer) this.fileInfo.get("code")).intValue();
            DeviceLog.info(this.context.mac, "load file: " + code);
            if (code != 0) {
                ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
                    @Override
                    public final void execute2() {
                        OtaUpgradeTask.this.reportStatus(ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        OtaUpgradeTask.this.finish();
                    }
                });
                return;
            }
            // Connecting only starts once the file size is known.
            this.fileSize = ((Integer) this.fileInfo.get("file_size")).intValue();
            connect();
            return;
        }
        // A null or empty result is handled like an invalid file.
        DeviceLog.info(this.context.mac, "load file fail, " + this.otaFilePath);
        ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
            @Override
            public final void execute2() {
                OtaUpgradeTask.this.reportStatus(ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                OtaUpgradeTask.this.finish();
            }
        });
    }

    @Override
    public final void disconnect() {
        // The temp folder and timer are cleaned up first, whichever way the device is linked.
        if (this.tempDir != null) {
            AppUtil.deletePath(this.tempDir);
            this.tempDir = null;
        }
        if (this.delayTimer != null) {
            this.delayTimer.stop();
            this.delayTimer = null;
        }
        // Broadcast devices only stop scanning and finish, with disconnected set so later
        // callbacks see the task as ended.
        if (this.device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.disconnected = true;
            stopScan();
            finish();
        } else {
            // Notifications are switched off and 100 ms allowed before the parent disconnect runs.
            setNotify("00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123", false);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnect();
        }
    }

    @Override
    public final void onBleStateChanged() {
        // Any Bluetooth state change ends the task after the same cleanup as disconnect.
        if (this.tempDir != null) {
            AppUtil.deletePath(this.tempDir);
            this.tempDir = null;
        }
        if (this.delayTimer != null) {
            this.delayTimer.stop();
            this.delayTimer = null;
        }
        finish();
    }

    @Override
    public final void onConnectChanged(ICDeviceConnectState state, Exception error) {
        // On connect, the task waits 600 ms before starting service discovery.
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            discoverServices();
            return;
        }
        // Every state other than connected gets the same cleanup before the outcome is chosen.
        if (this.delayTimer != null) {
            this.delayTimer.stop();
            this.delayTimer = null;
        }
        if (this.tempDir != null) {
            AppUtil.deletePath(this.tempDir);
            this.tempDir = null;
        }
        // With disconnected set, the worker just finishes; after success it finishes and publishes
        // DisConnected. Otherwise it unregisters from EventBus and publishes itself in a ReConnect
        // event, so the upgrade can be started again.
        if (this.disconnected) {
            finish();
        } else if (this.upgradeStarted) {
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        } else {
            EventBus.unregister(this);
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeReConnect, this);
        }
    }

    @Override
    public final void onServicesDiscovered(Exception error, List services) {
        if (error != null) {
            reportStatus(ICUpgradeStatus.ICUpgradeStatusFail);
            stopAndDisconnect();
            return;
        }
        boolean hasDfuService = false;
        // The whole list is scanned, and the UUID is matched case-insensitively.
        for (String uuid : (List<String>) services) {
            if (uuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
                hasDfuService = true;
            }
        }
        // Without the DFU service, the result is NotSupport and disconnect is called, not
        // stopAndDisconnect.
        if (!hasDfuService) {
            reportStatus(ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
            disconnect();
            return;
        }
        try {
            // The task waits one second before characteristic discovery.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        discoverCharacteristics("00001530-1212-EFDE-1523-785FEABCD123");
    }

    @Override
    public final void onCharacteristicsDiscovered(String serviceUuid, ArrayList chars, Exception error) {
        if (error != null) {
            reportStatus(ICUpgradeStatus.ICUpgradeStatusFail);
            stopAndDisconnect();
            return;
        }
        // For the DFU service, the version characteristic ...1534 is read; onValueRead checks the
        // reply before notifications are enabled. Connected is published as soon as the read is
        // issued.
        if (serviceUuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            DeviceLog.info(this.context.mac, "Reading DFU Version number...");
            readValue("00001530-1212-EFDE-1523-785FEABCD123", "00001534-1212-EFDE-1523-785FEABCD123");
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public final void onNotifySet(String serviceUuid, TextCount chars, Exception error) {
        // Results for other services are ignored.
        if (!serviceUuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            return;
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (error != null) {
            DeviceLog.info(this.context.mac, "set notify error: %s", error);
            stopAndDisconnect();
            return;
        }
        // The watchdog ticks every 10 s and disconnects when no notification arrived within the
        // last 6000 ms, or 60000 ms for skip devices.
        Integer periodMs = 10000;
        RepeatTimer.TickListener listener = new RepeatTimer.TickListener() {
            @Override
            public final void onTick() {
                long now = System.currentTimeMillis();
                int timeoutMs = OtaUpgradeTask.this.skipDevice ? 60000 : 6000;
                if (now - OtaUpgradeTask.this.lastReceiveTime > timeoutMs) {
                    DeviceLog.warn(OtaUpgradeTask.this.context.mac, "upload timeout, re-upgrade");
                    if (OtaUpgradeTask.this.delayTimer != null) {
                        OtaUpgradeTask.this.delayTimer.stop();
                        OtaUpgradeTask.this.delayTimer = null;
                    }
                    OtaUpgradeTask.this.stopAndDisconnect();
                }
            }
        };
        this.delayTimer = new RepeatTimer(periodMs, listener);
        this.delayTimer.start();
        // This is the first advanceState call, starting curOp 1 at subOp 0.
        advanceState();
    }

    @Override
    public final void onValueRead(byte[] value, String serviceUuid, TextCount chars, Exception error) {
        if (!serviceUuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            return;
        }
        // The version reply must be exactly two bytes with a first byte of 0; the second byte is
        // logged as the version. A read error, a wrong length or a non-zero first byte
        // disconnects.
        if (chars.text.equalsIgnoreCase("00001534-1212-EFDE-1523-785FEABCD123")) {
            if (error != null) {
                DeviceLog.info(this.context.mac, "Reading DFU Version number Error: %s", error);
                stopAndDisconnect();
            } else if (value.length != 2) {
                DeviceLog.warn(this.context.mac, "Reading DFU Version number Exceprtion Data: %s", AppUtil.bytesToHex(value));
                stopAndDisconnect();
            } else {
                byte firstByte = value[0];
                if (firstByte != 0) {
                    DeviceLog.warn(this.context.mac, "Reading DFU Version number First Byte=%d", Byte.valueOf(firstByte));
                    stopAndDisconnect();
                } else {
                    DeviceLog.info(this.context.mac, "DFU Version number=%d", Byte.valueOf(value[1]));
                    setNotify("00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123", true);
                }
            }
            return;
        }
        // Every other read or notification counts as device activity for the watchdog.
        this.lastReceiveTime = System.currentTimeMillis();
        List<Map<String, Object>> resultList = this.protocol.decodeData(value, Integer.valueOf(2));
        DeviceLog.info(this.context.mac, "decode data: " + AppUtil.listToJson(resultList));
        for (Map<String, Object> result : resultList) {
            int opCode = ((Integer) result.get("opCode")).intValue();
            // opCode 16 answers a request: status 1 for requestOpCode 1, 2, 3 or 4 moves curOp to
            // 2, 3, 4 or 5 with subOp 0, and any other status disconnects. Other request codes are
            // ignored.
            if (opCode == 16) {
                int requestOpCode = ((Integer) result.get("requestOpCode")).intValue();
                int status = ((Integer) result.get("status")).intValue();
                if (requestOpCode == 1) {
                    if (status == 1) {
                        this.curOp = 2;
                        this.subOp = 0;
                        advanceState();
                    } else {
                        stopAndDisconnect();
                    }
                } else if (requestOpCode == 2) {
                    if (status == 1) {
                        this.curOp = 3;
                        this.subOp = 0;
                        advanceState();
                    } else {
                        stopAndDisconnect();
                    }
                } else if (requestOpCode == 3) {
                    if (status == 1) {
                        // transferDone is also what the skip path checks before moving to curOp 4.
                        this.transferDone = true;
                        this.curOp = 4;
                        this.subOp = 0;
                        this.writing = false;
                        advanceState();
                    } else {
                        stopAndDisconnect();
                    }
                } else if (requestOpCode == 4) {
                    if (status == 1) {
                        this.curOp = 5;
                        this.subOp = 0;
                        this.writing = false;
                        advanceState();
                    } else {
                        stopAndDisconnect();
                    }
                }
            } else if (opCode == 17) {
                // opCode 17 reports how much the device received: its receivedSize replaces
                // sentSize, progress is published, and the data loop resumes at curOp 3, subOp 2,
                // which encodes the next batch from that offset.
                this.sentSize = ((Integer) result.get("receivedSize")).intValue();
                this.subOp = 2;
                this.curOp = 3;
                reportStatus(ICUpgradeStatus.ICUpgradeStatusUpgrading);
                advanceState();
            }
        }
    }

    @Override
    public final void onWriteResult(String serviceUuid, TextCount chars, Exception error) {
        if (!serviceUuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            return;
        }
        // writing is cleared first, so the step re-entered below can send its next chunk.
        this.writing = false;
        // Re-entry applies to curOp 1 until subOp 2, curOp 2 until subOp 3 and non-skip curOp 3
        // until subOp 4, while the skip path re-enters on every curOp 3 write result. curOp 4 and
        // 5 advance only on notifications.
        if (this.curOp == 1 && this.subOp != 2) {
            advanceState();
        }
        if (this.curOp == 2 && this.subOp != 3) {
            advanceState();
        }
        if (!this.skipDevice && this.curOp == 3 && this.subOp != 4) {
            advanceState();
        } else if (this.skipDevice && this.curOp == 3) {
            advanceState();
        }
    }

    @Override
    public final void onUserInfoChanged(UserInfo oldUser, UserInfo newUser) {
    }

    @Override
    public final void onUnsupportedSetting(Integer callbackType, ICSettingPublishEvent.ICSettingPublishCode code, Object value) {
        // Every setting request that arrives during the upgrade is answered as not supported.
        replySetting(callbackType, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }
}
