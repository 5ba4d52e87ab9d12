/*
 * Drives a Bluetooth LE scale: it turns notified packets into weight, history, configuration and
 * status events, and turns app settings into encoded command packets. onStart resets state and
 * connects. The callbacks then run in order: service discovery, optional reads of service 180A, an
 * MTU request on mode 12, FFB3 notify, then FFB2 notify. Incoming data passes through two
 * ICBleProtocol decoders into handlePacket, which dispatches on the decoded cmd. Outgoing packets
 * queue in writeQueue and are written one fragment per write result on FFB1; file transfers add a
 * header, then chunks of frames on FFB4 paced by the scale's replies.
 */
package app.scale

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import app.upload.model.TextCount
import app.eventbus2.EventBus
import cn.galvilio.icbleprotocol.ICBleProtocol
import cn.galvilio.icbleprotocol.ICBleProtocol.ICBleProtocolVer
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData
import cn.galvilio.icdevicemanager.common.ICStreamBuffer
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICConfigWifiMode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceFunction
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSendDataType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel.ICBleCharacteristicProperty
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent
import app.device.BitmapEncoder
import app.device.DeviceLog
import app.device.SdkContext
import app.device.RepeatTimer
import app.data.ScaleSoundSettings
import app.data.WeightData
import app.data.WeightHistoryData
import app.measure.MeasureEvent
import scale.model.ScaleSettings
import scale.model.UserInfo
import app.parse.CssUnits
import app.parse.DeviceHelper
import app.util2.AppUtil
import app.worker.BaseBleWorker
import java.nio.charset.Charset
import java.util.TimeZone

class BleScaleDevice : BaseBleWorker() {
    /**
     * Maps keys of the form EVE_ID:<n> to setting callback ids whose answer must wait for a packet
     * from the scale. Entries are removed when answered, and onStart replaces the whole map, so
     * ids still waiting from an earlier session are dropped.
     */
    lateinit var callbackIds: HashMap<String, Int>
    /**
     * Created when FFB3 notification is enabled. It is stopped and cleared by the first
     * configuration report, by its own tick (which also disconnects), or by destroy, whichever
     * comes first.
     */
    var connectTimer: RepeatTimer? = null
    /**
     * True once FFB3 notification succeeds; false at start and on disconnect. While false,
     * onWriteResult ignores results, every setting request fails at once, and user changes are not
     * sent.
     */
    var ready = false
    /**
     * Starts true in onStart and turns false only when service discovery lists 180A. While true,
     * the configuration report never publishes the settings object as device info.
     */
    var skipDeviceInfo = false
    /**
     * Makes the Connected event fire once per onStart, on the first configuration report; later
     * reports only refresh settings.
     */
    var connectedReported = false
    /**
     * Package index of the last handled final result. A stabilized measurement receiving the same
     * index again is dropped. onStart and every live-weight packet reset it to -1.
     */
    var lastPackageIndex = 0
    /**
     * Set by onStart and cleared when device info is published, so later configuration reports in
     * the same session do not publish it again.
     */
    var deviceInfoPending = false
    /**
     * Device timestamp of the last history record handled. A record with the same time is
     * acknowledged but not published again. onStart sets -1.
     */
    var lastHistoryTime = 0
    /**
     * Set when FFB2 notification is on. syncDeviceState does nothing before that, so user data is
     * never sent while one notify channel is still off.
     */
    var notifyEnabled = false
    /**
     * Last unit announced. handlePacket publishes a unit event only when a decoded unit differs
     * from it, and the unit setting and user changes update it too.
     */
    var currentUnit: ICWeightUnit? = null
    /**
     * Set from the support_funs list of the configuration report. The WiFi setting then sends
     * command 185 instead of 181.
     */
    var supportWifi = false
    /**
     * Set from support_funs as well, and echoed into decodeContext as support_upload_bodyfat after
     * every report.
     */
    var supportUploadBodyfat = false
    /**
     * The file transfer in progress. A new send request is refused with WaitLastTaskOver while
     * this is non-null, so at most one transfer runs at a time.
     */
    private var sendTask: SendTask? = null
    /**
     * Callback id of a pending cancel. It builds the key that is answered when the scale replies
     * to cmd 173 with fileType 255; it is cleared on the final result or the cancel reply.
     */
    var cancelCallbackId = 0
    /**
     * Frames of the current chunk still to be written on FFB4; writeNextFrame takes them from the
     * front. onStart creates the list and prepareChunk refills it.
     */
    var pendingFrames: ArrayList<ByteArray>? = null
    /**
     * frame_index sent with each FFB4 frame. It restarts at 0 for every chunk, so the scale counts
     * frames within a chunk.
     */
    var frameIndex = 0
    /**
     * Primary decoder and encoder. Every outgoing packet is encoded with it, and every FFB0
     * notification is fed to it.
     */
    lateinit var protocol: ICBleProtocol
    /**
     * Second decoder of the same version, fed only FFB3 notifications. A perfect packet from it is
     * preferred, and its decoded maps replace the primary decoder's.
     */
    lateinit var secondProtocol: ICBleProtocol
    /**
     * Measurement under way. Live packets update it in place, and events get clones, so consumers
     * never see later changes to it.
     */
    var weightData: WeightData? = null
    /**
     * Outgoing packets, each a fragment list from encodeData. The head entry is the one being
     * written, and it is removed only after its last fragment's write succeeds.
     */
    lateinit var writeQueue: ArrayList<BaseBleWorker.PendingWrite>
    /**
     * Fragment of the head entry now being written with response; continueFrameWrite advances it
     * and resets it to 0 per entry.
     */
    var writeIndex = 0
    /**
     * True while a write with response is in flight. enqueueWrite and prepareSendTask check it so
     * a second write chain is not started beside the first.
     */
    var writing = false
    /**
     * True after a final result is published. The next live-weight packet then drops the old
     * WeightData and starts a new one.
     */
    var measureFinished = false
    /**
     * onStart sets it to true. It turns false when FFB1 reports the write-without-response
     * property, and writeNextQueued then uses unacknowledged writes.
     */
    var writeWithResponse = false
    /**
     * Characteristics found under service 180A, read one at a time; each read result triggers the
     * next.
     */
    lateinit var disCharacteristics: ArrayList<String>
    /**
     * Index of the next 180A characteristic to read. Reaching the list size ends the reads and
     * moves discovery on.
     */
    var disReadIndex = 0
    /**
     * Filled from the configuration report and the 180A reads. Its bfaType, divisions, electrode
     * count and impedance fields are copied into every measurement and history record.
     */
    lateinit var settings: ScaleSettings
    /**
     * Context passed to every decodeData call by both decoders. The configuration report map
     * replaces it, so later decodes see that report's fields plus support_upload_bodyfat.
     */
    var decodeContext: MutableMap<String, Any?>? = null
    /**
     * Sequence number put in each outgoing packet, wrapping from 255 back to 0. The scale echoes
     * it as reply_package_index, which lets callbacks be matched to replies.
     */
    var packageIndex = 0
    /**
     * Last non-weight measure state for which a step was published, so a repeated state publishes
     * once. It is -1 at start and 0 after a final result.
     */
    var lastMeasureState = 0
    /**
     * protocol_ver2 from the configuration report. -1 means none has arrived yet, and then the
     * device flag (count) picks the message type.
     */
    var protocolVer2 = -1

    /**
     * State of one file transfer: the bytes, their split into frames once the scale accepts the
     * header, and how far the chunked send has got.
     */
    inner class SendTask {
        var data: ByteArray = ByteArray(0)
        /**
         * data cut into pieces of at most maxFrameLength - 1 bytes when cmd 173 status 0 arrives;
         * empty until then.
         */
        var frames: ArrayList<ByteArray> = ArrayList()
        /**
         * Index of the first frame not yet put into a chunk. It moves back by chunkSize when the
         * scale reports a failed chunk, so that chunk is rebuilt.
         */
        var sentIndex: Int = 0
        /**
         * Guards sendTaskHeader so a task's header is queued once, even though the header is tried
         * both at start and when the write queue drains.
         */
        var headerSent: Boolean = false
        var type: Int = 0
        var maxFrameLength: Int = 0
        /**
         * Frames per chunk, taken from the totalFrame field the scale sends with status 0.
         */
        var totalFrame: Int = 0
        /**
         * Number of frames in the last chunk built; it may be smaller than totalFrame for the
         * tail.
         */
        var chunkSize: Int = 0
        /**
         * Callback id the transfer was started for. The final result answers key
         * EVE_ID:<replyIndex>.
         */
        var replyIndex: Int = 0
        var userId: Int = 0
        /**
         * Checksum of the nickname or raw bytes sent in the header as nickNameCS; 0 for power-on
         * images.
         */
        var nickNameCs: Int = 0
        /**
         * Low 16 bits of the byte sum of data, sent in the header as cs.
         */
        var checksum: Int = 0
    }

    companion object {
        // CRC-16/MODBUS over the string bytes, with a lazily built lookup table
        @JvmStatic
        fun crc16(s: String?): Int {
            // Stays 0 when the string is null or empty or encodes to no bytes, so 0 is what an
            // empty nickname gets.
            var result = 0
            if (s != null && s.length != 0) {
                val bytes = s.toByteArray(Charset.defaultCharset())
                if (bytes.size != 0) {
                    val length = bytes.size
                    // The table and its filled flag are fields of PhotoPicker shared by all
                    // instances. The first call anywhere fills them, and later calls reuse them.
                    val initialized = app.internal.PhotoPicker.crcTableFilled
                    val table = app.internal.PhotoPicker.crcTable
                    if (!initialized) {
                        // Each entry is the CRC of one byte value after eight shift-and-xor steps
                        // with 0xA001. For index 1 the low bit is set on every step, and the entry
                        // ends as 0xC0C1.
                        for (index in 0 until 256) {
                            var crc = 0
                            var value = index
                            for (bit in 0 until 8) {
                                val lowBit = (crc xor value) and 1
                                crc = crc shr 1
                                if (lowBit > 0) {
                                    crc = crc xor 0xa001
                                }
                                value = value shr 1
                            }
                            table[index] = crc
                        }
                        app.internal.PhotoPicker.crcTableFilled = true
                    }
                    // Starts at 0xFFFF and folds each byte: crc xor the byte picks the table entry
                    // by its low 8 bits, and that entry is xored with crc shifted right by 8. The
                    // result is returned with no final xor.
                    var crc = 65535
                    for (i in 0 until length) {
                        crc = (crc shr 8) xor table[((bytes[i].toInt() and 0xff) xor crc) and 0xff]
                    }
                    result = crc
                }
            }
            return result
        }
    }

    /**
     * Broadcast scales have no link, so the worker only stops scanning and finishes. Connected
     * scales first turn off FFB2 and then FFB3 notifications, pausing 100 ms on the calling thread
     * after each, before the base class disconnects.
     */
    override fun disconnect() {
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            disconnected = true
            stopScan()
            finish()
        } else {
            // Cleared first so that write results arriving during teardown are ignored and setting
            // requests are refused.
            ready = false
            if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", false)
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB3-0000-1000-8000-00805F9B34FB", false)
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            super.disconnect()
        }
    }

    /**
     * Starts a file transfer. It stores the task and queues its header at once unless a write is
     * in flight; in that case continueFrameWrite queues the header when writeQueue drains. The
     * replyIndex ties the final cmd 173 result to its callback.
     */
    fun prepareSendTask(data: ByteArray, type: Int, replyIndex: Int, userId: Int, nickNameCs: Int) {
        val task = SendTask()
        task.data = data
        task.sentIndex = 0
        task.replyIndex = replyIndex
        task.type = type
        task.userId = userId
        task.nickNameCs = nickNameCs
        // Plain byte sum masked to 16 bits. Example: bytes 0xFF and 0x01 sum to 256, and a sum of
        // 70000 keeps 70000 and 0xFFFF = 4464.
        var sum = 0
        for (i in data.indices) {
            sum += (data[i].toInt() and 0xff)
        }
        task.checksum = sum and 0xffff
        sendTask = task
        if (!writing) {
            sendTaskHeader()
        }
    }

    /**
     * Appends one encoded packet and starts the write chain if it was idle.
     */
    fun enqueueWrite(dataList: List<ByteArray>) {
        val pending = PendingWrite()
        pending.code = 0
        pending.dataList = dataList
        // An empty fragment list is dropped, because writeNextQueued and continueFrameWrite index
        // its first fragment directly.
        if (dataList.isEmpty()) {
            DeviceLog.warn(context.mac, "write data is empty")
            return
        }
        // The size is taken before adding. Only when the new entry becomes the head is a start
        // requested; otherwise the running chain in continueFrameWrite reaches it after the
        // entries ahead.
        val size = writeQueue.size
        writeQueue.add(pending)
        val task = sendTask
        // Once the current task's header has been sent, new entries start a write here only when
        // no write is in flight.
        if (task == null || !task.headerSent || !writing) {
            writeNextQueued(size == 0)
        }
    }

    /**
     * Sends the owner's user info. It also sends the user list when the configuration report set
     * autoPower and a non-empty list exists. It is called from the FFB2 notify result and from
     * every configuration report, so it runs once notify is on and again on each report.
     */
    fun syncDeviceState() {
        if (!notifyEnabled) {
            DeviceLog.info(context.mac, "wait notify enable")
            return
        }
        sendUserInfo(owner.userInfo.weightUnit)
        if (settings.autoPower) {
            val userList = userInfoList
            if (userList != null && userList.size > 0) {
                sendUserList()
            }
        }
    }

    /**
     * Queues the header for the current task, at most once per task. The scale answers with cmd
     * 173 status 0, carrying totalFrame and maxFrameLength, which splits the data and sends the
     * first chunk.
     */
    fun sendTaskHeader() {
        val task = sendTask ?: return
        if (task.headerSent) {
            return
        }
        sendFileHeader(
            task.type,
            task.data.size,
            task.data.size,
            task.checksum,
            task.userId,
            task.nickNameCs
        )
        task.headerSent = true
    }

    /**
     * Nothing to do on an empty queue. With response, a chain starts only when a start is asked
     * for and none is running: the head entry's first fragment goes to FFB1, and
     * continueFrameWrite carries on from each write result.
     */
    fun writeNextQueued(start: Boolean) {
        if (writeQueue.size == 0) {
            return
        }
        if (writeWithResponse && !writing && start) {
            writeIndex = 0
            val list = writeQueue[0].dataList
            writing = true
            writeData(list[writeIndex], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
        } else if (!writeWithResponse) {
            writeData(writeQueue[0].dataList[0], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
        }
    }

    fun getSendTask(): SendTask? {
        return sendTask
    }

    /**
     * Returns the mode with 0x20 ORed in for connected scales or 0xA0 for broadcast ones. Example:
     * connected mode 11 gives 0x2B = 43, mode 12 gives 44 and mode 8 gives 40, the values the send
     * methods compare.
     */
    fun getDeviceType(): Int {
        val model = owner.device
        return if (model.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            model.mode or 0x20
        } else {
            model.mode or 0xa0
        }
    }

    /**
     * Handles one reassembled packet. Only perfect packets are decoded; the other statuses are
     * only logged. Each decoded map is dispatched on cmd: 160 answers callbacks, 161 and 170 carry
     * configuration, 162 live weight, 163 and 167 final results, 164 and 165 history, and 166, 168
     * and 173 status, user list and file-transfer replies.
     */
    fun handlePacket(data: ICBleProtocolPacketData, uuid: String) {
        val status = data.status
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            DeviceLog.warn(context.mac, "packet data error")
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // decodeContext persists across packets and is shared by both decoders, so fields from
            // the configuration report shape later decodes.
            if (decodeContext == null) {
                decodeContext = HashMap()
            }
            val arrayList = ArrayList<MutableMap<String, Any?>>()
            val decodeData = protocol.decodeData(data.data, 0, decodeContext)
            if (decodeData != null && decodeData.size > 0) {
                arrayList.addAll(decodeData)
            }
            // For FFB3 the second decoder also runs on the same bytes. If it yields maps, they
            // replace the primary decoder's instead of being added to them.
            if (uuid == "0000FFB3-0000-1000-8000-00805F9B34FB") {
                val decodeData2 = secondProtocol.decodeData(data.data, 0, decodeContext)
                if (decodeData2 != null && decodeData2.size > 0) {
                    arrayList.clear()
                    arrayList.addAll(decodeData2)
                }
            }
            for (map in arrayList) {
                // Every map is cast for package_index, unit and cmd as Int, so a map missing one
                // of them throws here.
                val receivedIndex = map["package_index"] as Int
                val unitValue = map["unit"] as Int
                val cmd = map["cmd"] as Int
                DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(arrayList))
                val unit = ICWeightUnit.valueOf(unitValue)
                // A unit that ICWeightUnit.valueOf does not resolve is skipped. A new unit is
                // recorded and published as a data event with type 1.
                if (unit != null && unit != currentUnit) {
                    currentUnit = unit
                    val unitMap = HashMap<String, Any>()
                    unitMap["unit"] = unitValue
                    unitMap["type"] = 1
                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitMap)
                }
                // The key built from reply_package_index matches keys stored by the unit setting
                // and by command 7, each keyed with the package index it was sent under. State 0
                // replies success and any other state failed; the entry is removed, so a repeated
                // reply is ignored.
                if (cmd == 160) {
                    measureFinished = false
                    val state = map["state"] as Int
                    val key = CssUnits.concatInt("EVE_ID:", map["reply_package_index"] as Int)
                    if (callbackIds.containsKey(key)) {
                        val callbackId = callbackIds.remove(key)!!
                        if (state == 0) {
                            replySetting(callbackId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
                        } else {
                            replySetting(callbackId, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
                        }
                    }
                } else if (cmd != 161 && cmd != 170) {
                    if (cmd == 162) {
                        if (decodeContext == null) {
                            decodeContext = HashMap()
                        }
                        // A live-weight packet resets the final-result check, so the next final
                        // result is handled even if its index repeats the previous one.
                        lastPackageIndex = -1
                        // After a published final result, the old measurement is dropped and a new
                        // one starts below.
                        if (measureFinished) {
                            weightData = null
                        }
                        measureFinished = false
                        val precisionKg = map["precision_kg"] as Int
                        val precisionLb = map["precision_lb"] as Int
                        val weightG = map["weight_g"] as Int
                        val weightKg = map["weight_kg"] as Double
                        val weightLb = map["weight_lb"] as Double
                        val weightStLb = map["weight_st_lb"] as Double
                        val weightSt = map["weight_st"] as Int
                        val state = map["state"] as Int
                        val hr = map["hr"] as Int
                        val kgDivision = map["kg_division"] as Int
                        val lbDivision = map["lb_division"] as Int
                        // A new measurement takes bfaType from settings, or from the user when
                        // settings report unknown, which is the case when alg_type was 0.
                        if (weightData == null) {
                            val created = WeightData()
                            weightData = created
                            val bfaType = settings.bfaType
                            if (bfaType == ICBFAType.ICBFATypeUnknown) {
                                created.bfaType = userInfo.bfaType
                            } else {
                                created.bfaType = bfaType
                            }
                        }
                        val previous = weightData!!
                        // changed is true when weight_g differs, or when it is equal but state or
                        // hr changed. Example: previous 65000 g, state 1, hr 0, then a packet with
                        // the same three values leaves changed false, so nothing is updated or
                        // published.
                        val changed = if (Math.abs(weightG - previous.weightG) <= 0) {
                            !(state == previous.state && hr == previous.hr)
                        } else {
                            true
                        }
                        val current = weightData!!
                        // Support, state and hr are stored even for an unchanged packet; the other
                        // fields change only when changed is true.
                        current.isSupportHR = settings.supportHr
                        current.state = state
                        current.hr = hr
                        if (changed) {
                            current.kgScaleDivision = kgDivision
                            current.lbScaleDivision = lbDivision
                            current.electrode = settings.electrodeCount
                            current.precisionKg = precisionKg
                            current.precisionStLb = precisionLb
                            current.precisionLb = precisionLb
                            current.weightG = weightG
                            current.weightKg = weightKg
                            current.weightLb = weightLb
                            current.weightSt = weightSt
                            current.weightStLb = weightStLb
                            current.time = System.currentTimeMillis() / 1000L
                            current.isStabilized = false
                            current.impendenceProperty = settings.impProperty
                            current.impendenceType = settings.freqCount
                            current.state = state
                            // State 1 publishes every changed weight as weight data. Any other
                            // state publishes only when it differs from lastMeasureState: states 2
                            // and 3 both publish AdcStart, 4 publishes HrStart, and other values
                            // are only recorded.
                            if (state != 1) {
                                if (lastMeasureState == state) {
                                    // A repeated non-weight state returns from handlePacket, so
                                    // maps after this one in the same packet are not handled.
                                    return
                                }
                                lastMeasureState = state
                                current.isStabilized = true
                                if (state == 2) {
                                    publishMeasureStep(ICMeasureStep.ICMeasureStepAdcStart, current.clone())
                                } else if (state == 3) {
                                    publishMeasureStep(ICMeasureStep.ICMeasureStepAdcStart, current.clone())
                                } else if (state == 4) {
                                    publishMeasureStep(ICMeasureStep.ICMeasureStepHrStart, current.clone())
                                }
                            } else {
                                publishMeasureStep(ICMeasureStep.ICMeasureStepMeasureWeightData, current.clone())
                            }
                        }
                    } else if (cmd != 163 && cmd != 167) {
                        if (cmd != 164 && cmd != 165) {
                            // data_type 1 forwards state as a data event with type 10. data_type 2
                            // answers the EVE_ID:CFGSERVERURL callback if one is stored, success
                            // for state 0 and failed otherwise.
                            if (cmd == 166) {
                                val dataType = map["data_type"] as Int
                                if (dataType == 1) {
                                    val state = map["state"] as Int
                                    val hashMap = HashMap<String, Any>()
                                    DeviceHelper.putTwo(state, hashMap, "state", 10, "type")
                                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMap)
                                } else if (dataType == 2) {
                                    val state = map["state"] as Int
                                    var icSettingCallBackCode = ICSettingCallBackCode.ICSettingCallBackCodeSuccess
                                    if (state != 0) {
                                        icSettingCallBackCode = ICSettingCallBackCode.ICSettingCallBackCodeFailed
                                    }
                                    if (callbackIds.containsKey("EVE_ID:CFGSERVERURL")) {
                                        replySetting(callbackIds["EVE_ID:CFGSERVERURL"]!!, icSettingCallBackCode)
                                    }
                                }
                            } else if (cmd == 173) {
                                // For fileType other than 255, status 0 accepts the header and
                                // gives the frame limits, 1 reports on a chunk, and 4 is the final
                                // result. fileType 255 acknowledges a cancel.
                                val fileStatus = map["status"] as Int
                                val fileType = map["fileType"] as Int
                                val fileData = map["data"] as Map<*, *>?
                                val task = getSendTask()
                                if (fileType != 255) {
                                    if (fileStatus == 0) {
                                        // totalFrame becomes the chunk size in frames, and
                                        // maxFrameLength bounds each frame, one byte above its
                                        // payload.
                                        val totalFrame = fileData!!["totalFrame"] as Int
                                        task!!.maxFrameLength = fileData["maxFrameLength"] as Int
                                        val maxFrameLength = task.maxFrameLength
                                        // A maxFrameLength of 0 or 1 leaves no payload room, so
                                        // the transfer is dropped, its callback fails, and the
                                        // write queue is restarted.
                                        if (maxFrameLength <= 1) {
                                            DeviceLog.warn(owner.context.mac, "unusable max frame length $maxFrameLength")
                                            val key = String.format("EVE_ID:%d", task.replyIndex)
                                            sendTask = null
                                            if (callbackIds.containsKey(key)) {
                                                replySetting(callbackIds.remove(key)!!, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
                                            }
                                            writeNextQueued(true)
                                            return
                                        }
                                        task.totalFrame = totalFrame
                                        val bytes: ByteArray = task.data
                                        val dataLength = bytes.size
                                        val frameList = ArrayList<ByteArray>()
                                        var offset = 0
                                        // Each frame takes maxFrameLength - 1 bytes; the tail
                                        // takes what is left once a full step would pass the end.
                                        // Example: 10 bytes with maxFrameLength 4 become frames of
                                        // 3, 3, 3 and 1 bytes.
                                        while (offset < dataLength) {
                                            var frameSize = task.maxFrameLength - 1
                                            if (offset + maxFrameLength > dataLength) {
                                                frameSize = dataLength - offset
                                            }
                                            val frame = ByteArray(frameSize)
                                            System.arraycopy(bytes, offset, frame, 0, frameSize)
                                            offset += frameSize
                                            frameList.add(frame)
                                        }
                                        task.frames = frameList
                                        // Sends the first chunk; each later chunk follows a status
                                        // 1 reply.
                                        prepareChunk()
                                    } else if (fileStatus == 1) {
                                        val sendStatus = fileData!!["sendStatus"] as Int
                                        val percent = fileData["percent"] as Int
                                        // A non-zero sendStatus rewinds sentIndex by the last
                                        // chunk size, so prepareChunk rebuilds and resends the
                                        // same frames; zero moves on to the next chunk. percent is
                                        // read but not used.
                                        if (sendStatus != 0) {
                                            task!!.sentIndex -= task.chunkSize
                                        }
                                        prepareChunk()
                                    } else if (fileStatus != 2 && fileStatus == 4) {
                                        val sendStatus = fileData!!["sendStatus"] as Int
                                        // A result with no task left is logged as a repeat and
                                        // ignored.
                                        if (task == null) {
                                            DeviceLog.warn(owner.context.mac, CssUnits.concatInt("Repeat upload Send Result ", sendStatus))
                                            return
                                        }
                                        // Task and cancel state are cleared before the callback
                                        // reply, so a new transfer can start at once.
                                        // writeNextQueued(true) then restarts the write queue.
                                        val key = String.format("EVE_ID:%d", task.replyIndex)
                                        DeviceLog.info(owner.context.mac, "Send Result $key    $sendStatus")
                                        var code = ICSettingCallBackCode.ICSettingCallBackCodeSuccess
                                        sendTask = null
                                        cancelCallbackId = 0
                                        if (sendStatus != 0) {
                                            code = ICSettingCallBackCode.ICSettingCallBackCodeFailed
                                        }
                                        if (callbackIds.containsKey(key)) {
                                            replySetting(callbackIds.remove(key)!!, code)
                                        }
                                        writeNextQueued(true)
                                    }
                                } else {
                                    // A cancel acknowledgement with no task is ignored. Otherwise
                                    // the task is dropped and the callback stored under the cancel
                                    // id is answered with success.
                                    if (task == null) {
                                        return
                                    }
                                    val key = "EVE_ID:$cancelCallbackId"
                                    val code = ICSettingCallBackCode.ICSettingCallBackCodeSuccess
                                    DeviceLog.error(owner.context.mac, "cancel file send success")
                                    sendTask = null
                                    cancelCallbackId = 0
                                    if (callbackIds.containsKey(key)) {
                                        replySetting(callbackIds.remove(key)!!, code)
                                    }
                                }
                            } else if (cmd == 168 && (map["type"] as Int) == 0) {
                                // Only a list with type 0 is handled. It becomes UserInfo objects
                                // with just userId, headSeq, headIndex and nickNameCs set,
                                // published as a data event with type 250.
                                val userList = map["userlist"] as List<*>
                                val userArrayList = ArrayList<UserInfo>()
                                for (item in userList) {
                                    val entry = item as Map<*, *>
                                    val userId = entry["userId"] as Int
                                    val headSeq = entry["headSeq"] as Int
                                    val headIndex = entry["headIndex"] as Int
                                    val nickNameCS = entry["nickNameCS"] as Int
                                    val user = UserInfo()
                                    user.userId = userId.toLong()
                                    user.headSeq = headSeq
                                    user.headIndex = headIndex
                                    user.nickNameCs = nickNameCS
                                    userArrayList.add(user)
                                }
                                val hashMap3 = HashMap<String, Any?>()
                                hashMap3["type"] = 250
                                hashMap3["users"] = userArrayList
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMap3)
                            }
                        } else {
                            // Offline history record
                            if (decodeContext == null) {
                                decodeContext = HashMap()
                            }
                            // Cmd 164 records carry no user or divisions, so userId is 0 and the
                            // divisions come from settings; cmd 165 records bring their own.
                            val time = map["time"] as Int
                            val precisionKg = map["precision_kg"] as Int
                            val precisionLb = map["precision_lb"] as Int
                            val weightG = map["weight_g"] as Int
                            val weightKg = map["weight_kg"] as Double
                            val weightLb = map["weight_lb"] as Double
                            val weightStLb = map["weight_st_lb"] as Double
                            val weightSt = map["weight_st"] as Int
                            val bfaTypeValue = map["bfaType"] as Int
                            val hr = map["hr"] as Int
                            var imps = map["imps"] as List<Any?>
                            var kgDivision = settings.kgDivision
                            var lbDivision = settings.lbDivision
                            val userId: Int
                            if (cmd == 165) {
                                userId = map["userId"] as Int
                                kgDivision = map["kg_division"] as Int
                                lbDivision = map["lb_division"] as Int
                            } else {
                                userId = 0
                            }
                            // A record with the same device time as the last one is acknowledged
                            // again, so the scale can move on, but it is not published again.
                            if (lastHistoryTime == time) {
                                sendReply(receivedIndex!!)
                                return
                            }
                            lastHistoryTime = time
                            val history = WeightHistoryData()
                            // bfaType 0 means the record names none, so settings or the user
                            // decide as for live weight; other values are mapped through
                            // getBfaTypeByIndex.
                            if (bfaTypeValue == 0) {
                                val bfaType = settings.bfaType
                                if (bfaType == ICBFAType.ICBFATypeUnknown) {
                                    history.bfaType = owner.userInfo.bfaType
                                } else {
                                    history.bfaType = bfaType
                                }
                            } else {
                                history.bfaType = AppUtil.getBfaTypeByIndex(bfaTypeValue)
                            }
                            history.userId = userId.toLong()
                            history.kgScaleDivision = kgDivision
                            history.lbScaleDivision = lbDivision
                            val electrodeCount = settings.electrodeCount
                            history.impendenceProperty = settings.impProperty
                            history.impendenceType = settings.freqCount
                            history.hr = hr
                            history.precisionKg = precisionKg
                            history.precisionStLb = precisionLb
                            history.precisionLb = precisionLb
                            history.weightG = weightG
                            history.weightKg = weightKg
                            history.weightLb = weightLb
                            history.weightSt = weightSt
                            history.weightStLb = weightStLb
                            history.time = time
                            history.electrode = electrodeCount
                            // Up to five raw impedances go to imp through imp5 first; the branches
                            // below may overwrite them with derived values.
                            if (imps.size > 0) {
                                history.imp = imps[0] as Double
                            }
                            if (imps.size > 1) {
                                history.imp2 = imps[1] as Double
                            }
                            if (imps.size > 2) {
                                history.imp3 = imps[2] as Double
                            }
                            if (imps.size > 3) {
                                history.imp4 = imps[3] as Double
                            }
                            if (imps.size > 4) {
                                history.imp5 = imps[4] as Double
                            }
                            history.impendences = imps as List<Double>
                            // The impedance list is then reworked by bfaType value and electrode
                            // count. Value 10 with exactly six values derives five values. Any
                            // other value except 17, on a scale with eight electrodes, goes
                            // through the type-8 check or the groups of six.
                            if (history.bfaType.value != 10) {
                                if (history.bfaType.value != 17 && settings.electrodeCount == 8) {
                                    // Type 8 reads imps[0] to imps[5], so it needs six values. All
                                    // six above 10 switch the record to bfaType 10 with eight
                                    // electrodes. Otherwise a value5 above 10 keeps a
                                    // four-electrode record holding value5 alone.
                                    if (history.bfaType.value == 8) {
                                        val filtered = ArrayList<Double>()
                                        val value0 = imps[0] as Double
                                        val value1 = imps[1] as Double
                                        val value2 = imps[2] as Double
                                        val value3 = imps[3] as Double
                                        val value4 = imps[4] as Double
                                        val value5 = imps[5] as Double
                                        if (value0 > 10.0 && value1 > 10.0 && value2 > 10.0
                                            && value3 > 10.0 && value4 > 10.0 && value5 > 10.0
                                        ) {
                                            history.electrode = 8
                                            history.bfaType = ICBFAType.valueOf(10)
                                        } else if (value5 > 10.0) {
                                            history.imp = value5
                                            history.electrode = 4
                                            filtered.add(value5)
                                        }
                                        imps = filtered
                                    } else if (imps.size > 0 && imps.size % 6 == 0) {
                                        val converted = ArrayList<Double>()
                                        for (group in 0 until imps.size / 6) {
                                            val base = group * 6
                                            val value0 = imps[base + 0] as Double
                                            val value1 = imps[base + 1] as Double
                                            val value2 = imps[base + 2] as Double
                                            val value3 = imps[base + 3] as Double
                                            val value4 = imps[base + 4] as Double
                                            val value5 = imps[base + 5] as Double
                                            if (value0 > 10.0 && value1 > 10.0 && value2 > 10.0
                                                && value3 > 10.0 && value4 > 10.0 && value5 > 10.0
                                            ) {
                                                converted.add((value1 + value2 + value3 + value4 - value0 * 2.0 - value5 * 2.0) / 4.0)
                                                converted.add((value0 + value2 - value4) / 2.0)
                                                converted.add((value0 + value4 - value2) / 2.0)
                                                converted.add((value5 + value3 - value4) / 2.0)
                                                converted.add((value5 + value4 - value3) / 2.0)
                                            } else {
                                                // A group with any value at or below 10 adds value5
                                                // and four zeros and stops the loop when poleSupport
                                                // is set. Otherwise it adds five zeros and later
                                                // groups still run.
                                                if (settings.poleSupport) {
                                                    converted.add(value5)
                                                    converted.add(0.0)
                                                    converted.add(0.0)
                                                    converted.add(0.0)
                                                    converted.add(0.0)
                                                    break
                                                }
                                                converted.add(0.0)
                                                converted.add(0.0)
                                                converted.add(0.0)
                                                converted.add(0.0)
                                                converted.add(0.0)
                                            }
                                        }
                                        // Only the first group's five values fill imp through
                                        // imp5; the whole converted list becomes impendences.
                                        history.imp = converted[0]
                                        history.imp2 = converted[1]
                                        history.imp3 = converted[2]
                                        history.imp4 = converted[3]
                                        history.imp5 = converted[4]
                                        history.impendences = converted
                                        imps = converted
                                    }
                                }
                            } else if (imps.size == 6) {
                                // bfaType 10 with exactly six values uses the same five-value
                                // formula when all exceed 10 and sets eight electrodes. Otherwise,
                                // with poleSupport and value5 above 10, it falls back to type 8,
                                // four electrodes, value5 and four zeros; other lists stay raw.
                                val value0 = imps[0] as Double
                                val value1 = imps[1] as Double
                                val value2 = imps[2] as Double
                                val value3 = imps[3] as Double
                                val value4 = imps[4] as Double
                                val value5 = imps[5] as Double
                                if (value0 > 10.0 && value1 > 10.0 && value2 > 10.0
                                    && value3 > 10.0 && value4 > 10.0 && value5 > 10.0
                                ) {
                                    val fifth = (value5 + value4 - value3) / 2.0
                                    val first = (value1 + value2 + value3 + value4 - value0 * 2.0 - value5 * 2.0) / 4.0
                                    history.imp = first
                                    val second = (value0 + value2 - value4) / 2.0
                                    history.imp2 = second
                                    val third = (value0 + value4 - value2) / 2.0
                                    history.imp3 = third
                                    val fourth = (value5 + value3 - value4) / 2.0
                                    history.imp4 = fourth
                                    history.imp5 = fifth
                                    history.electrode = 8
                                    val converted = ArrayList<Double>()
                                    imps = converted
                                    converted.add(first)
                                    converted.add(second)
                                    converted.add(third)
                                    converted.add(fourth)
                                    converted.add(fifth)
                                } else if (value5 > 10.0 && settings.poleSupport) {
                                    history.imp = value5
                                    history.bfaType = ICBFAType.valueOf(8)
                                    history.electrode = 4
                                    val converted = ArrayList<Double>()
                                    converted.add(value5)
                                    converted.add(0.0)
                                    converted.add(0.0)
                                    converted.add(0.0)
                                    converted.add(0.0)
                                    imps = converted
                                }
                            }
                            // The reply goes out before publishing, and the published object is a
                            // clone of the local record.
                            history.impendences = imps as List<Double>
                            sendReply(receivedIndex!!)
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, history.clone())
                        }
                    } else {
                        // Final measurement result
                        if (decodeContext == null) {
                            decodeContext = HashMap()
                        }
                        val precisionKg = map["precision_kg"] as Int
                        val precisionLb = map["precision_lb"] as Int
                        val bfaTypeValue = map["bfaType"] as Int
                        val weightG = map["weight_g"] as Int
                        val weightKg = map["weight_kg"] as Double
                        val weightLb = map["weight_lb"] as Double
                        val weightStLb = map["weight_st_lb"] as Double
                        val weightSt = map["weight_st"] as Int
                        val hr = map["hr"] as Int
                        var imps = map["imps"] as List<Any?>
                        val now = (System.currentTimeMillis() / 1000L).toInt()
                        var kgDivision = settings.kgDivision
                        var lbDivision = settings.lbDivision
                        val userId: Int
                        // Cmd 167 carries userId and its own divisions; cmd 163 uses user 0 and
                        // the settings divisions.
                        if (cmd == 167) {
                            userId = map["userId"] as Int
                            kgDivision = map["kg_division"] as Int
                            lbDivision = map["lb_division"] as Int
                        } else {
                            userId = 0
                        }
                        // With no measurement yet, one is created. A stabilized measurement that
                        // already handled this package index means a resent packet, which is
                        // dropped without another reply.
                        val previous = weightData
                        if (previous == null) {
                            weightData = WeightData()
                        } else if (previous.isStabilized) {
                            if (lastPackageIndex == receivedIndex!!) {
                                return
                            }
                        }
                        lastPackageIndex = receivedIndex!!
                        val current = weightData!!
                        // bfaType 0 falls back to settings and then to the user, as in history
                        // records; other values map by index.
                        if (bfaTypeValue == 0) {
                            val bfaType = settings.bfaType
                            if (bfaType == ICBFAType.ICBFATypeUnknown) {
                                current.bfaType = owner.userInfo.bfaType
                            } else {
                                current.bfaType = bfaType
                            }
                        } else {
                            current.bfaType = AppUtil.getBfaTypeByIndex(bfaTypeValue)
                        }
                        current.userId = userId.toLong()
                        current.kgScaleDivision = kgDivision
                        current.lbScaleDivision = lbDivision
                        current.electrode = settings.electrodeCount
                        current.impendenceProperty = settings.impProperty
                        current.impendenceType = settings.freqCount
                        current.state = 0
                        current.hr = hr
                        current.precisionKg = precisionKg
                        current.precisionStLb = precisionLb
                        current.precisionLb = precisionLb
                        current.weightG = weightG
                        current.weightKg = weightKg
                        current.weightLb = weightLb
                        current.weightSt = weightSt
                        current.weightStLb = weightStLb
                        // A final result is always marked stabilized, with state 0, the phone's
                        // current time and temperature 0.
                        current.isStabilized = true
                        current.time = now.toLong()
                        current.temperature = 0.0
                        if (imps.size > 0) {
                            current.imp = imps[0] as Double
                        }
                        if (imps.size > 1) {
                            current.imp2 = imps[1] as Double
                        }
                        if (imps.size > 2) {
                            current.imp3 = imps[2] as Double
                        }
                        if (imps.size > 3) {
                            current.imp4 = imps[3] as Double
                        }
                        if (imps.size > 4) {
                            current.imp5 = imps[4] as Double
                        }
                        current.impendences = imps as List<Double>
                        current.electrode = settings.electrodeCount
                        val userHeight = owner.userInfo.height
                        // Impedances get the same rework as history records: bfaType 10 with six
                        // values, then types other than 17 on eight-electrode scales, split on
                        // type 8.
                        if (current.bfaType.value == 10) {
                            if (imps.size == 6) {
                                val value0 = imps[0] as Double
                                val value1 = imps[1] as Double
                                val value2 = imps[2] as Double
                                val value3 = imps[3] as Double
                                val value4 = imps[4] as Double
                                val value5 = imps[5] as Double
                                if (value0 > 10.0 && value1 > 10.0 && value2 > 10.0
                                    && value3 > 10.0 && value4 > 10.0 && value5 > 10.0
                                ) {
                                    val fifth = (value5 + value4 - value3) / 2.0
                                    val first = (value1 + value2 + value3 + value4 - value0 * 2.0 - value5 * 2.0) / 4.0
                                    current.imp = first
                                    val second = (value0 + value2 - value4) / 2.0
                                    current.imp2 = second
                                    val third = (value0 + value4 - value2) / 2.0
                                    current.imp3 = third
                                    val fourth = (value5 + value3 - value4) / 2.0
                                    current.imp4 = fourth
                                    current.imp5 = fifth
                                    current.electrode = 8
                                    val converted = ArrayList<Double>()
                                    imps = converted
                                    converted.add(first)
                                    converted.add(second)
                                    converted.add(third)
                                    converted.add(fourth)
                                    converted.add(fifth)
                                } else if (value5 > 10.0 && settings.poleSupport) {
                                    current.imp = value5
                                    current.bfaType = ICBFAType.valueOf(8)
                                    current.electrode = 4
                                    val converted = ArrayList<Double>()
                                    converted.add(value5)
                                    converted.add(0.0)
                                    converted.add(0.0)
                                    converted.add(0.0)
                                    converted.add(0.0)
                                    imps = converted
                                }
                            }
                        } else if (current.bfaType.value != 17 && settings.electrodeCount == 8) {
                            // Types other than 8 are converted in groups of six, as for history;
                            // lists whose size is not a positive multiple of six stay raw.
                            if (current.bfaType.value != 8) {
                                if (imps.size > 0 && imps.size % 6 == 0) {
                                    val converted = ArrayList<Double>()
                                    for (group in 0 until imps.size / 6) {
                                        val base = group * 6
                                        val value0 = imps[base + 0] as Double
                                        val value1 = imps[base + 1] as Double
                                        val value2 = imps[base + 2] as Double
                                        val value3 = imps[base + 3] as Double
                                        val value4 = imps[base + 4] as Double
                                        val value5 = imps[base + 5] as Double
                                        if (value0 > 10.0 && value1 > 10.0 && value2 > 10.0
                                            && value3 > 10.0 && value4 > 10.0 && value5 > 10.0
                                        ) {
                                            converted.add((value1 + value2 + value3 + value4 - value0 * 2.0 - value5 * 2.0) / 4.0)
                                            converted.add((value0 + value2 - value4) / 2.0)
                                            converted.add((value0 + value4 - value2) / 2.0)
                                            converted.add((value5 + value3 - value4) / 2.0)
                                            converted.add((value5 + value4 - value3) / 2.0)
                                        } else {
                                            if (settings.poleSupport) {
                                                converted.add(value5)
                                                converted.add(0.0)
                                                converted.add(0.0)
                                                converted.add(0.0)
                                                converted.add(0.0)
                                                break
                                            }
                                            converted.add(0.0)
                                            converted.add(0.0)
                                            converted.add(0.0)
                                            converted.add(0.0)
                                            converted.add(0.0)
                                        }
                                    }
                                    current.imp = converted[0]
                                    current.imp2 = converted[1]
                                    current.imp3 = converted[2]
                                    current.imp4 = converted[3]
                                    current.imp5 = converted[4]
                                    current.impendences = converted
                                    imps = converted
                                }
                            } else {
                                // Reading imps[0] to imps[5] needs six values; the outcome mirrors
                                // the history type-8 case.
                                val filtered = ArrayList<Double>()
                                val value0 = imps[0] as Double
                                val value1 = imps[1] as Double
                                val value2 = imps[2] as Double
                                val value3 = imps[3] as Double
                                val value4 = imps[4] as Double
                                val value5 = imps[5] as Double
                                if (value0 > 10.0 && value1 > 10.0 && value2 > 10.0
                                    && value3 > 10.0 && value4 > 10.0 && value5 > 10.0
                                ) {
                                    current.electrode = 8
                                    current.bfaType = ICBFAType.valueOf(10)
                                } else if (value5 > 10.0) {
                                    current.imp = value5
                                    current.electrode = 4
                                    filtered.add(value5)
                                }
                                imps = filtered
                            }
                        }
                        current.impendences = imps as List<Double>
                        // current and userInfo go to SharedHelpers.fillComposition after the
                        // impedances are final and before the scale is acknowledged.
                        app.internal.SharedHelpers.fillComposition(current, userInfo)
                        sendReply(receivedIndex!!)
                        // The clone is published. measureFinished makes the next live weight start
                        // a new object, and lastMeasureState 0 lets state steps publish again.
                        publishMeasureStep(ICMeasureStep.ICMeasureStepMeasureOver, weightData!!.clone())
                        measureFinished = true
                        lastMeasureState = 0
                    }
                } else {
                    // Scale configuration report
                    measureFinished = false
                    // The report map becomes the decode context for later packets, and the connect
                    // timer is stopped because the scale has now answered.
                    decodeContext = map
                    val timer = connectTimer
                    if (timer != null) {
                        timer.stop()
                        connectTimer = null
                    }
                    // Every key below is cast to Int before any setting changes, so a report
                    // lacking one throws and leaves settings as they were.
                    val kgDivision = map["kg_division"] as Int
                    val lbDivision = map["lb_division"] as Int
                    val supportHr = map["supportHr"] as Int
                    val supportGravity = map["supportGravity"] as Int
                    val supportBanlance = map["supportBanlance"] as Int
                    val supportOTA = map["supportOTA"] as Int
                    val supportOffline = map["supportOffline"] as Int
                    val calcType = map["calc_type"] as Int
                    val supportUserInfo = map["supportUserInfo"] as Int
                    val userCountMax = map["userCount_max"] as Int
                    val unitSupportKg = map["unit_support_kg"] as Int
                    val unitSupportLb = map["unit_support_lb"] as Int
                    val unitSupportSt = map["unit_support_st"] as Int
                    val unitSupportJin = map["unit_support_jin"] as Int
                    val pole = map["pole"] as Int
                    val freqCount = map["freq_count"] as Int
                    val impSwitch = map["fun_open_imp"] as Int
                    val banlance = map["fun_open_banlance"] as Int
                    val hrSwitch = map["fun_open_hr"] as Int
                    val gravity = map["fun_open_gravity"] as Int
                    val batteryType = map["batter_type"] as Int
                    val algType = map["alg_type"] as Int
                    val impProperty = map["imp_property"] as Int
                    val impPrecision = map["imp_precision"] as Int
                    val impCount = map["imp_count"] as Int
                    val algType2 = map["alg_type2"] as Int
                    val poleSupport = map["pole_support"] as Int
                    val battery = map["battery"] as Int
                    // Stored before the user sync below, so sendUserInfo and sendUserList choose
                    // message types from this report.
                    protocolVer2 = map["protocol_ver2"] as Int
                    val wifiTestState = map["wifi_test_state"] as Int
                    val languageCode = map["sound_language_code"] as Int
                    val soundVolume = map["sound_volume"] as Int
                    val soundBroadcast = map["sound_broadcast_enable"] as Int
                    val soundEffects = map["sound_effects_enable"] as Int
                    val supportSoundLanguage = map["sound_support_sound_language_list"] as ArrayList<Any?>?
                    val func = map["support_funs"] as ArrayList<Any?>?

                    settings.kgDivision = kgDivision
                    settings.lbDivision = lbDivision
                    // supportHr and autoPower are true for any positive flag. autoPower later
                    // decides whether the user list is sent.
                    settings.supportHr = supportHr > 0
                    settings.autoPower = supportUserInfo > 0
                    // pole 1 gives eight electrodes and any other value four. alg_type 0 leaves
                    // bfaType unknown, so user or record types apply.
                    settings.electrodeCount = if (pole == 1) 8 else 4
                    settings.freqCount = freqCount
                    settings.poleSupport = poleSupport > 0
                    settings.bfaType = if (algType == 0) ICBFAType.ICBFATypeUnknown else AppUtil.getBfaTypeByIndex(algType)
                    if (algType2 == 0) {
                        ICBFAType.ICBFATypeWLA01
                    } else {
                        AppUtil.getBfaTypeByIndex(algType)
                    }
                    settings.impProperty = impProperty

                    val scaleSoundSettings = ScaleSoundSettings()
                    scaleSoundSettings.languageCode = languageCode
                    scaleSoundSettings.volume = soundVolume
                    scaleSoundSettings.broadcastEnable = soundBroadcast == 1
                    scaleSoundSettings.effectsEnable = soundEffects == 1
                    scaleSoundSettings.supportLanguages = supportSoundLanguage ?: ArrayList<Any?>()
                    // The report is acknowledged before user data is synced and events are
                    // published.
                    sendReply(receivedIndex!!)
                    if (func != null) {
                        if (func.contains(ICDeviceFunction.ICDeviceFunctionSupportUploadBodyfat.value)) {
                            supportUploadBodyfat = true
                        }
                        if (func.contains(ICDeviceFunction.ICDeviceFunctionWiFi.value)) {
                            supportWifi = true
                        }
                    }
                    // Written into the context that decodeContext now holds, so the next decodes
                    // can read it.
                    decodeContext!!["support_upload_bodyfat"] = if (supportUploadBodyfat) 1 else 0
                    syncDeviceState()
                    // The Connected event is published here rather than at link time, so consumers
                    // hear of the connection only once configuration has arrived.
                    if (!connectedReported) {
                        connectedReported = true
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null)
                    }
                    // Device info is published once per session and only if the 180A reads ran, as
                    // a clone of settings.
                    if (!skipDeviceInfo && deviceInfoPending) {
                        deviceInfoPending = false
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, settings.clone())
                    }
                    // Battery level is published as a data event with type 11 only when
                    // batter_type is 1 or 2.
                    if (batteryType == 1 || batteryType == 2) {
                        val hashMap = HashMap<String, Any>()
                        DeviceHelper.putTwo(battery, hashMap, "battery", 11, "type")
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMap)
                    }
                }
            }
            // When neither decoder produced a map, the raw bytes are logged as hex.
            if (arrayList.size == 0) {
                DeviceLog.warn(context.mac, "decode failed:%s", AppUtil.bytesToHex(data.data))
            }
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            DeviceLog.warn(context.mac, "data imperfect")
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            DeviceLog.warn(context.mac, "verify data error")
        }
    }

    /**
     * Moves the next chunk of up to totalFrame frames into pendingFrames and starts writing it.
     * Example: 10 frames with totalFrame 4 give chunks 0-3, 4-7 and 8-9, and a failed chunk report
     * rewinds sentIndex so the same range is rebuilt.
     */
    fun prepareChunk() {
        val task = sendTask!!
        var end = task.sentIndex + task.totalFrame
        if (end > task.frames.size) {
            end = task.frames.size
        }
        // sendTask and pendingFrames must both be set, which onStart and an accepted header
        // guarantee; the list is cleared, so a rebuilt chunk replaces leftovers.
        pendingFrames!!.clear()
        for (i in task.sentIndex until end) {
            val frame = task.frames[i]
            pendingFrames!!.add(frame)
        }
        val start = task.sentIndex
        task.chunkSize = end - start
        task.sentIndex = start + task.chunkSize
        frameIndex = 0
        writeNextFrame()
    }

    /**
     * Wraps a measure step and its data in a MeasureEvent, published as an UploadDataEx event.
     */
    fun publishMeasureStep(symbol: ICMeasureStep, obj: Any?) {
        val event = MeasureEvent()
        event.step = symbol
        event.data = obj
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, event)
    }

    /**
     * Acknowledges a scale packet with command 176. putTwo gets the echoed index and state 0 for
     * reply_package_index and state, and the reply uses up its own package index.
     */
    fun sendReply(replyIndex: Int) {
        val hashMap = HashMap<String, Any>()
        DeviceHelper.putTwo(replyIndex, hashMap, "reply_package_index", 0, "state")
        hashMap["package_index"] = packageIndex
        hashMap["unit"] = owner.userInfo.weightUnit.value
        // 255 becomes 256 and is reset to 0, so the index always fits one byte; every sender
        // repeats this wrap.
        packageIndex++
        if (packageIndex > 255) {
            packageIndex = 0
        }
        // A null or empty encoding is skipped silently, and the reply is queued behind any earlier
        // writes.
        val encodeData = protocol.encodeData(hashMap, 176)
        if (encodeData != null && encodeData.size > 0) {
            enqueueWrite(encodeData)
        }
    }

    /**
     * Queues command 188 describing a file. The transfer path passes the data size as both sizes,
     * and a cancel passes type 255 with zeros.
     */
    fun sendFileHeader(type: Int, fileSize: Int, originFileSize: Int, cs: Int, userId: Int, nickNameCS: Int) {
        val deviceType = getDeviceType()
        val hashMap = HashMap<String, Any>()
        hashMap["package_index"] = packageIndex
        hashMap["unit"] = owner.userInfo.weightUnit.value
        hashMap["device_type"] = deviceType
        hashMap["fileType"] = type
        hashMap["fileDataType"] = 0
        hashMap["fileSize"] = fileSize
        hashMap["originFileSize"] = originFileSize
        hashMap["cs"] = cs
        DeviceHelper.putTwo(userId, hashMap, "userId", nickNameCS, "nickNameCS")
        packageIndex++
        if (packageIndex > 255) {
            packageIndex = 0
        }
        // Like the other packets, the header waits its turn in writeQueue and is not written
        // directly.
        val encodeData = protocol.encodeData(hashMap, 188)
        if (encodeData != null && encodeData.size > 0) {
            enqueueWrite(encodeData)
        }
    }

    /**
     * Queues the owner's profile and the phone's clock under one of four message types. It returns
     * the package index used, so a caller can wait for the cmd 160 reply keyed by it.
     */
    fun sendUserInfo(unit: ICWeightUnit): Int {
        val now = (System.currentTimeMillis() / 1000).toInt()
        // The offset includes daylight saving when in effect. It is sent in seconds, so UTC+8 gives 28800.
        val utcOffset = TimeZone.getDefault().getOffset(now * 1000L) / 1000
        val map = HashMap<String, Any?>()
        // The index is taken before the increment; it is the value the scale echoes back.
        val index = packageIndex
        map["package_index"] = index
        map["unit"] = unit.value
        packageIndex++
        if (packageIndex > 255) {
            packageIndex = 0
        }
        DeviceHelper.putTwo(now, map, "time", utcOffset, "utc_offset")
        val user = owner.userInfo
        map["user_index"] = user.userIndex
        map["height"] = user.height
        map["weight"] = user.weight
        map["nickname"] = user.nickName
        map["nickNameCS"] = crc16(userInfo.nickName)
        map["headIndex"] = user.headIndex
        map["headSeq"] = user.headSeq
        // peopleType goes as its ordinal, and sex as 1 only when its ordinal is 1, otherwise 0.
        map["peopleType"] = user.peopleType.ordinal
        map["target_weight"] = user.targetWeight
        map["start_weight"] = user.startWeight
        map["sex"] = if (user.sex.ordinal == 1) 1 else 0
        map["age"] = user.age
        map["userId"] = user.userId
        // Each feature switch goes as 1 or 0.
        map["fun_open_imp"] = if (user.enableImpedance) 1 else 0
        map["fun_open_banlance"] = if (user.enableBalance) 1 else 0
        map["fun_open_hr"] = if (user.enableHr) 1 else 0
        map["fun_open_gravity"] = if (user.enableGravity) 1 else 0
        map["lang"] = 0

        val deviceType = getDeviceType()
        // Example: device type 40 with protocolVer2 1 sends 186; with -1 it sends 186 only when
        // owner.device.count is 1, otherwise 177. Type 43 sends 184 and 44 sends 190.
        var type = 177
        if (deviceType == 43) {
            type = 184
        }
        if (deviceType == 40) {
            val version = protocolVer2
            // protocol_ver2 is used once reported; until then the device flag (count) decides.
            if (if (version != -1) version == 1 else owner.device.count == 1) {
                type = 186
            }
        } else if (deviceType == 44) {
            type = 190
        }
        // The index returned below is consumed even when encoding yields nothing.
        val encodeData = protocol.encodeData(map, type)
        if (encodeData != null && encodeData.size > 0) {
            enqueueWrite(encodeData)
        }
        return index
    }

    /**
     * Queues the whole user list in one message. users is dereferenced with !!, so it must be
     * non-null; syncDeviceState checks this before calling.
     */
    fun sendUserList() {
        val users = userInfoList
        val arrayList = ArrayList<Map<String, Any?>>()

        for (item in users!!) {
            val user = item as UserInfo
            val hashMap = HashMap<String, Any?>()
            hashMap["user_index"] = user.userIndex
            hashMap["userId"] = user.userId
            hashMap["height"] = user.height
            hashMap["weight"] = user.weight
            hashMap["nickname"] = user.nickName
            hashMap["peopleType"] = user.peopleType.ordinal
            hashMap["target_weight"] = user.targetWeight
            hashMap["start_weight"] = user.startWeight
            hashMap["nickNameCS"] = crc16(user.nickName)
            hashMap["headIndex"] = user.headIndex
            hashMap["headSeq"] = user.headSeq
            hashMap["sex"] = if (user.sex.ordinal == 1) 1 else 0
            hashMap["age"] = user.age
            hashMap["fun_open_imp"] = if (user.enableImpedance) 1 else 0
            hashMap["fun_open_banlance"] = if (user.enableBalance) 1 else 0
            hashMap["fun_open_hr"] = if (user.enableHr) 1 else 0
            hashMap["fun_open_gravity"] = if (user.enableGravity) 1 else 0
            arrayList.add(hashMap)
        }
        val deviceType = getDeviceType()
        val hashMap = HashMap<String, Any>()
        hashMap["users"] = arrayList
        hashMap["protocol_ver"] = 0
        hashMap["package_index"] = packageIndex
        hashMap["unit"] = owner.userInfo.weightUnit.value

        packageIndex++
        if (packageIndex > 255) {
            packageIndex = 0
        }
        // The type choice follows sendUserInfo: 178 by default, 180 for device type 43, 187 for 40
        // with version 1 (or count 1 before a report), and 191 for 44.
        var type = 178
        if (deviceType == 43) {
            type = 180
        }
        if (deviceType == 40) {
            val version = protocolVer2
            if (if (version != -1) version == 1 else owner.device.count == 1) {
                type = 187
            }
        } else if (deviceType == 44) {
            type = 191
        }
        val encodeData = protocol.encodeData(hashMap, type)
        if (encodeData != null && encodeData.size > 0) {
            enqueueWrite(encodeData)
        }
    }

    /**
     * Writes one frame of the current chunk to FFB4 without response. onWriteResult calls it again
     * for each FFB4 result, so one frame goes per completed write. An empty list ends the chunk,
     * and sending waits for the next cmd 173 reply.
     */
    fun writeNextFrame() {
        val frames = pendingFrames
        if (frames != null && frames.size != 0) {
            val frame = frames[0]
            frames.removeAt(0)
            val hashMap = HashMap<String, Any>()
            // The frame is sent as a hex string with spaces removed, encoded as command 65440;
            // only the first encoded fragment is written.
            hashMap["data"] = AppUtil.bytesToHex(frame).replace(" ", "")
            hashMap["frame_index"] = frameIndex
            frameIndex++
            writeData(protocol.encodeData(hashMap, 65440)[0], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB4-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
        }
    }

    /**
     * Stops the connect timer so that a late tick cannot disconnect after teardown.
     */
    override fun destroy() {
        val timer = connectTimer
        if (timer != null) {
            timer.stop()
            connectTimer = null
        }
        super.destroy()
    }

    /**
     * Resets per-session state before connecting. The lateinit collections, settings and both
     * decoders are created here, so the other methods depend on onStart having run.
     */
    override fun onStart() {
        cancelCallbackId = 0
        supportWifi = false
        protocolVer2 = -1
        notifyEnabled = false
        lastHistoryTime = -1
        lastPackageIndex = -1
        ready = false
        measureFinished = false
        connectedReported = false
        supportUploadBodyfat = false
        // Write with response is assumed until FFB1 turns out to allow writes without response.
        writeWithResponse = true
        // With skipDeviceInfo true and deviceInfoPending true, device info is published only if
        // discovery later finds 180A.
        skipDeviceInfo = true
        deviceInfoPending = true
        writing = false
        // A fresh queue and fresh indexes per session; nothing queued before a restart is written.
        writeQueue = ArrayList()
        writeIndex = 0
        packageIndex = 0
        lastMeasureState = -1
        pendingFrames = ArrayList()
        frameIndex = 0
        // currentUnit starts as the owner's unit, so the first decoded unit is published only if
        // it differs.
        currentUnit = owner.userInfo.weightUnit
        callbackIds = HashMap()
        disCharacteristics = ArrayList()
        disReadIndex = 0
        settings = ScaleSettings()
        // Mode 12 uses the V2 protocol version for both decoders and also asks for an MTU of 512
        // during discovery.
        if (owner.device.mode == 12) {
            val version = ICBleProtocolVer.ICBleProtocolVerWeightGeneralV2
            protocol = ICBleProtocol.create(version)
            secondProtocol = ICBleProtocol.create(version)
        } else {
            val version = ICBleProtocolVer.ICBleProtocolVerWeightGeneral
            protocol = ICBleProtocol.create(version)
            secondProtocol = ICBleProtocol.create(version)
        }
        connect()
    }

    /**
     * Any adapter state change ends the worker.
     */
    override fun onBleStateChanged() {
        finish()
    }

    /**
     * A connected link goes on to service discovery; any other state ends the worker and reports a
     * disconnect.
     */
    override fun onConnectChanged(state: ICDeviceConnectState, error: Exception?) {
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices()
        } else {
            measureFinished = false
            finish()
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null)
        }
    }

    /**
     * A discovery error aborts the connection.
     */
    override fun onCharacteristicsDiscovered(uuid: String, list: ArrayList<TextCount>, error: Exception?) {
        if (error != null) {
            stopAndDisconnect()
            return
        }
        // Collects every 180A characteristic and reads the first one; onValueRead reads the rest,
        // one per result.
        if (uuid.equals("0000180A-0000-1000-8000-00805F9B34FB", true)) {
            for (textCount in list) {
                textCount as TextCount
                disCharacteristics.add(textCount.text)
            }
            readValue("0000180A-0000-1000-8000-00805F9B34FB", disCharacteristics[disReadIndex])
            disReadIndex++
        } else if (uuid.equals("0000FFB0-0000-1000-8000-00805F9B34FB", true)) {
            for (textCount in list) {
                textCount as TextCount
                // FFB1's property bits decide whether queued writes use a response.
                if (textCount.text.equals("0000FFB1-0000-1000-8000-00805F9B34FB", true)
                    && (textCount.count and ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.value) == 1
                ) {
                    writeWithResponse = false
                    break
                }
            }
            // FFB3 notification is enabled first; onNotifySet enables FFB2 after it succeeds.
            setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB3-0000-1000-8000-00805F9B34FB", true)
            return
        }
    }

    /**
     * Every successful path reaches FFB0 discovery: directly, after the 180A reads, or after the
     * MTU reply on mode 12.
     */
    override fun onServicesDiscovered(error: Exception?, list: List<String>) {
        if (error != null) {
            stopAndDisconnect()
            return
        }
        // The service list is checked in both letter cases.
        if (list.contains("0000180A-0000-1000-8000-00805F9B34FB") || list.contains("0000180A-0000-1000-8000-00805F9B34FB".lowercase())) {
            skipDeviceInfo = false
            discoverCharacteristics("0000180A-0000-1000-8000-00805F9B34FB")
        } else {
            if (device.mode == 12) {
                // The MTU request is posted on the event bus with the device id and 512, and
                // onMtuChanged continues discovery.
                val type = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeRequestMTU
                val mtu = 512
                val id = deviceId
                val event = ICBlePublishEvent()
                event.e = type
                event.d = id
                event.g = mtu
                EventBus.post(event)
            } else {
                discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB")
            }
        }
    }

    /**
     * A reported MTU goes to both decoders, and discovery continues either way.
     */
    override fun onMtuChanged(mtu: Int?, error: Exception?) {
        if (error == null && mtu != null) {
            protocol.mtu = mtu
            secondProtocol.mtu = mtu
        }
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB")
    }

    /**
     * Handles setting requests. callbackId must be non-null. Each branch either replies at once or
     * stores the id in callbackIds for a later reply from the scale.
     */
    override fun onUnsupportedSetting(callbackId: Int?, code: ICSettingPublishCode, data: Any?) {
        val arg = callbackId!!
        // Before FFB3 notification is on, every request fails.
        if (!ready) {
            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
            return
        }
        val owner = this.owner
        val device = owner.device
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            // The unit is stored on the owner and here, then the callback waits for the cmd 160
            // reply to the user info sent under the returned index.
            val unit = data as ICWeightUnit
            owner.userInfo.weightUnit = unit
            currentUnit = unit
            val index = sendUserInfo(unit)
            callbackIds["EVE_ID:$index"] = arg
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            // WiFi configuration is handled only on mode 11, and it replies success whether or not
            // a packet was queued.
            if (device.mode == 11) {
                val params = data as HashMap<*, *>
                val ssid = params["ssid"].toString()
                val password = params["password"].toString()
                val mode = params["mode"] as ICConfigWifiMode?
                val hashMap = HashMap<String, Any>()
                hashMap["device_type"] = getDeviceType()
                hashMap["ssid"] = ssid
                hashMap["password"] = password
                // mode must be present in the parameters.
                hashMap["mode"] = mode!!.ordinal
                hashMap["package_index"] = packageIndex
                hashMap["unit"] = owner.userInfo.weightUnit.value
                packageIndex++
                if (packageIndex > 255) {
                    packageIndex = 0
                }
                // Without WiFi support only the default mode is sent
                var type = 0
                if (supportWifi) {
                    type = 185
                } else if (mode == ICConfigWifiMode.ICConfigWifiModeDefault) {
                    type = 181
                }
                if (type != 0) {
                    val encodeData = protocol.encodeData(hashMap, type)
                    if (encodeData != null && encodeData.size > 0) {
                        enqueueWrite(encodeData)
                    }
                }
                owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
                return
            }
            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl) {
            val s = (data as HashMap<*, *>)["server"].toString()
            val deviceType = getDeviceType()
            val hashMap = HashMap<String, Any>()
            hashMap["device_type"] = deviceType
            hashMap["url"] = s
            // Device type 43 sends command 183 with a package index; others send 181 without one
            // and leave packageIndex unchanged.
            var type = 183
            if (deviceType == 43) {
                hashMap["package_index"] = packageIndex
                hashMap["unit"] = owner.userInfo.weightUnit.value
                packageIndex++
                if (packageIndex > 255) {
                    packageIndex = 0
                }
            } else {
                type = 181
            }
            val encodeData = protocol.encodeData(hashMap, type)
            if (encodeData != null && encodeData.size > 0) {
                enqueueWrite(encodeData)
            }
            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetScaleSoundSetting) {
            // Sound settings go as command 183, with the booleans as 1 or 0, and success is
            // replied once queued.
            val scaleSoundSettings = data as ScaleSoundSettings
            val hashMap = HashMap<String, Any>()
            hashMap["device_type"] = getDeviceType()
            hashMap["language_code"] = scaleSoundSettings.languageCode
            hashMap["volume"] = scaleSoundSettings.volume
            hashMap["broadcast_enable"] = if (scaleSoundSettings.broadcastEnable) 1 else 0
            hashMap["effects_enable"] = if (scaleSoundSettings.effectsEnable) 1 else 0
            hashMap["package_index"] = packageIndex
            hashMap["unit"] = owner.userInfo.weightUnit.value
            packageIndex++
            if (packageIndex > 255) {
                packageIndex = 0
            }
            enqueueWrite(protocol.encodeData(hashMap, 183))
            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetScaleUIItem) {
            // UI items go as given under items, as command 182.
            val scaleUiItemSettings = (data as HashMap<*, *>)["items"] as List<*>?
            val hashMap = HashMap<String, Any?>()
            hashMap["device_type"] = getDeviceType()
            hashMap["items"] = scaleUiItemSettings
            hashMap["package_index"] = packageIndex
            hashMap["unit"] = owner.userInfo.weightUnit.value
            packageIndex++
            if (packageIndex > 255) {
                packageIndex = 0
            }
            val encodeData = protocol.encodeData(hashMap, 182)
            if (encodeData != null && encodeData.size > 0) {
                enqueueWrite(encodeData)
            }
            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeSendData) {
            val params = data as Map<*, *>
            // type may be null, and then no branch below matches it.
            val type = params["type"] as ICSendDataType?
            val userId = params["userId"] as Int
            // A transfer already running is refused, keeping a single SendTask.
            if (sendTask != null) {
                owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeWaitLastTaskOver)
                return
            }
            val waitIndex = arg
            // The key uses the callback id itself, which also becomes the task's replyIndex, so
            // the cmd 173 result finds it.
            val eventKey = CssUnits.concatInt("EVE_ID:", waitIndex)
            DeviceLog.info(owner.context.mac, CssUnits.concat("Send Key=", eventKey))
            if (type == ICSendDataType.ICSendDataTypeNickName) {
                val dataObj = params["obj"]
                if (dataObj is UserInfo) {
                    val nick = dataObj
                    val nickNameStr = nick.nickName
                    // Text size comes from SdkContext defaultWidth and bitmap height from
                    // defaultHeight; the bitmap is exactly as wide as the measured text.
                    val nickFontSize = SdkContext.getInstance().defaultWidth
                    val paint = Paint()
                    // White text is drawn on a black fill.
                    paint.color = Color.WHITE
                    paint.typeface = Typeface.create(
                        Typeface.DEFAULT,
                        Typeface.BOLD
                    )
                    paint.textAlign = Paint.Align.LEFT
                    paint.textSize = nickFontSize.toFloat()
                    paint.isAntiAlias = true
                    val nickLength = paint.measureText(nickNameStr).toInt()
                    val heightPix = SdkContext.getInstance().defaultHeight
                    val createBitmap = Bitmap.createBitmap(nickLength, heightPix, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(createBitmap)
                    val newPaint = Paint()
                    newPaint.color = Color.BLACK
                    canvas.drawRect(Rect(0, 0, nickLength, heightPix), newPaint)
                    val width = createBitmap.width
                    val height = createBitmap.height
                    val paintMeasure = paint.fontMetrics
                    val measureRect = Rect(0, 0, width, height)
                    val halfHeight = ((measureRect.bottom - measureRect.top) / 2).toFloat()
                    val fontBottom = paintMeasure.bottom
                    // Centers the text vertically. With height 32, fontMetrics top -28 and bottom
                    // 7, baseline = 35 / 2 + 16 - 7 = 26.5, truncated to 26.
                    val baseline = ((fontBottom - paintMeasure.top) / 2.0f + halfHeight - fontBottom).toInt()
                    Canvas(createBitmap).drawText(nickNameStr, 0.0f, baseline.toFloat(), paint)
                    val width2 = createBitmap.width
                    val height2 = createBitmap.height
                    createBitmap.rowBytes
                    val nickImage: ByteArray?
                    if (createBitmap.config != Bitmap.Config.ARGB_8888) {
                        nickImage = null
                    } else {
                        // 1-bit image: 18-byte header followed by rows padded to whole bytes
                        val pixels = IntArray(width2 * height2)
                        createBitmap.getPixels(pixels, 0, width2, 0, 0, width2, height2)
                        // Rows are padded to whole bytes: a width of 20 needs 3 bytes per row, and
                        // the header records 24.
                        var bytesPerRow = width2 / 8
                        if (width2 % 8 != 0) {
                            bytesPerRow++
                        }
                        // The 18-byte little-endian header holds four single bytes, two ints, the
                        // padded width twice, the height and three zero bytes. Widths or heights
                        // above 255 wrap when cast to a byte.
                        val header = ICStreamBuffer.allocate(18)
                        header.bigEndian = false
                        header.writeByte(65.toByte())
                        header.writeByte(0.toByte())
                        header.writeByte(65.toByte())
                        header.writeByte(0.toByte())
                        header.writeInt(1)
                        header.writeInt(12)
                        val rowWidth = (bytesPerRow * 8).toByte()
                        header.writeByte(rowWidth)
                        header.writeByte(rowWidth)
                        header.writeByte(height2.toByte())
                        header.writeByte(0.toByte())
                        header.writeByte(0.toByte())
                        header.writeByte(0.toByte())
                        val imageBytes = ByteArray(bytesPerRow * height2 + 18)
                        System.arraycopy(header.toByteArray(), 0, imageBytes, 0, header.count)
                        var offset = header.count
                        var bit = 7
                        var column = 0
                        var value = 0
                        var row = 0
                        while (row < height2) {
                            while (column < width2) {
                                // A pixel sets its bit when its low 24 colour bits exceed 128, so
                                // the text gives 1 and the fill 0. Bits fill from the most
                                // significant end.
                                if ((pixels[row * width2 + column].toLong() and 0xffffffL) > 128L) {
                                    value = value or (1 shl bit)
                                }
                                if (--bit < 0) {
                                    imageBytes[offset] = (value and 0xff).toByte()
                                    offset++
                                    bit = 7
                                    value = 0
                                }
                                column++
                            }
                            // A partly filled byte is flushed at the end of each row, so every row
                            // starts on a byte boundary.
                            if (bit != 7) {
                                imageBytes[offset] = (value and 0xff).toByte()
                                offset++
                                bit = 7
                                value = 0
                            }
                            row++
                            column = 0
                        }
                        nickImage = imageBytes
                    }
                    // The header's nickname checksum is crc16 of the name, while task.checksum
                    // sums the image bytes.
                    val nickNameCs = crc16(nick.nickName)
                    callbackIds[eventKey] = arg
                    prepareSendTask(nickImage!!, 1, waitIndex, userId, nickNameCs)
                } else if (dataObj is ByteArray) {
                    // Raw bytes use their own byte sum, masked to 16 bits, as the nickname
                    // checksum.
                    var byteSum = 0
                    for (b in dataObj) {
                        byteSum += (b.toInt() and 0xff)
                    }
                    callbackIds[eventKey] = arg
                    prepareSendTask(dataObj, 1, waitIndex, userId, byteSum and 0xffff)
                } else {
                    owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
                    return
                }
            } else if (type == ICSendDataType.ICSendDataTypePowerOnImg) {
                val dataObj2 = params["obj"]
                // A file path is decoded to a bitmap and encoded by BitmapEncoder. A failed read,
                // a null result or any exception replies failed without creating a task.
                if (dataObj2 is String) {
                    try {
                        val decodeFile = BitmapFactory.decodeFile(dataObj2)
                        val bitmapEncoder = BitmapEncoder()
                        if (!bitmapEncoder.readPixels(decodeFile)) {
                            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
                            return
                        }
                        val byteArrayEncode = bitmapEncoder.encode()
                        if (byteArrayEncode == null) {
                            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
                            return
                        }
                        callbackIds[eventKey] = arg
                        prepareSendTask(byteArrayEncode, 2, waitIndex, userId, 0)
                    } catch (e: Exception) {
                        DeviceLog.error(context.mac, "convert bmp error " + e.message)
                        owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
                    }
                } else if (dataObj2 is ByteArray) {
                    callbackIds[eventKey] = arg
                    prepareSendTask(dataObj2, 2, waitIndex, userId, 0)
                } else {
                    owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
                    return
                }
            } else {
                owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
            }
            // packageIndex moves on once more here, wrapping at 256, whichever branch ran above.
            packageIndex = (packageIndex + 1) % 256
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeCancelSendData) {
            // Cancel needs a running transfer. It queues a type 255 header and waits for the cmd
            // 173 reply with fileType 255.
            if (sendTask == null) {
                replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
                return
            }
            cancelCallbackId = arg
            sendFileHeader(255, 0, 0, 0, 0, 0)
            val eventKey = "EVE_ID:$cancelCallbackId"
            callbackIds[eventKey] = arg
        } else if (code == ICSettingPublishCode.ICSettingPublishCodeCommand) {
            val map = data as Map<*, *>
            val command = map["cmd"] as Int
            val param = map["param"]
            val index = packageIndex
            val map2 = HashMap<String, Any>()
            map2["device_type"] = getDeviceType()
            map2["cmd"] = command

            // Command 10 adds len 1, and a missing param is sent as an empty string.
            if (command == 10) {
                map2["len"] = 1
            }
            if (param == null) {
                map2["param"] = ""
            } else {
                map2["param"] = param
            }
            map2["package_index"] = index
            map2["unit"] = owner.userInfo.weightUnit.value
            packageIndex++
            if (packageIndex > 255) {
                packageIndex = 0
            }
            enqueueWrite(protocol.encodeData(map2, 189))

            // Every command except 7 replies success as soon as the packet is queued.
            if (command != 7) {
                replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
            } else {
                // The reply arrives with the device's acknowledgement
                val eventKey = CssUnits.concatInt("EVE_ID:", index)
                callbackIds[eventKey] = arg
            }
        } else {
            owner.replySetting(arg, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
        }
    }

    /**
     * Notify results for FFB0. FFB3 succeeding starts the connect timer, marks the worker ready
     * and enables FFB2; FFB2 succeeding lets user data sync. An FFB3 error aborts.
     */
    override fun onNotifySet(serviceId: String, characteristic: TextCount, error: Exception?) {
        if (serviceId.equals("0000FFB0-0000-1000-8000-00805F9B34FB", true)) {
            if (characteristic.text.equals("0000FFB3-0000-1000-8000-00805F9B34FB", true)) {
                if (error != null) {
                    stopAndDisconnect()
                    return
                }
                // Value passed to RepeatTimer as its interval.
                val timeout = 3000
                // Disconnects when no configuration report arrives in time
                val callback = object : RepeatTimer.TickListener {
                    override fun onTick() {
                        val worker = this@BleScaleDevice
                        val timer = worker.connectTimer
                        if (timer != null) {
                            timer.stop()
                            worker.connectTimer = null
                        }
                        worker.stopAndDisconnect()
                    }
                }
                connectTimer = RepeatTimer(timeout, callback)
                ready = true
                setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", true)
            } else if (characteristic.text.equals("0000FFB2-0000-1000-8000-00805F9B34FB", true)) {
                DeviceLog.info(context.mac, "notify enabled")
                notifyEnabled = true
                syncDeviceState()
            }
        }
    }

    /**
     * The unit is tracked even before ready, so unit events compare against it; sending waits
     * until ready.
     */
    override fun onUserInfoChanged(user: UserInfo, previousUser: UserInfo) {
        val unit = user.weightUnit
        currentUnit = unit
        if (!ready) {
            return
        }
        sendUserInfo(unit)
    }

    /**
     * The list is sent only after a configuration report enabled autoPower.
     */
    override fun onUserInfoListChanged() {
        if (!ready) {
            return
        }
        if (settings.autoPower) {
            sendUserList()
        }
    }

    /**
     * Handles both 180A reads and FFB0 notifications; any error aborts the connection.
     */
    override fun onValueRead(value: ByteArray?, serviceId: String, model: TextCount, error: Exception?) {
        if (error != null) {
            DeviceLog.info(context.mac, "upload data error," + error.message)
            stopAndDisconnect()
            return
        }

        if (serviceId.equals("0000180A-0000-1000-8000-00805F9B34FB", true)) {
            if (model.text.equals("00002A23-0000-1000-8000-00805F9B34FB", true)) {
                // The system id is taken from the MAC address, not from the bytes read.
                settings.systemId = context.mac
            } else if (model.text.equals("00002A24-0000-1000-8000-00805F9B34FB", true)) {
                // Strings are decoded with the default charset and stripped of NUL characters;
                // only the serial number tolerates a null or empty value.
                settings.modelNumber = String(value!!, Charset.defaultCharset())
                settings.modelNumber = settings.modelNumber.replace("\u0000", "")
            } else if (model.text.equals("00002A25-0000-1000-8000-00805F9B34FB", true)) {
                if (value == null || value.isEmpty()) {
                    settings.serialNumber = ""
                } else {
                    settings.serialNumber = String(value, Charset.defaultCharset())
                    settings.serialNumber = settings.serialNumber.replace("\u0000", "")
                }
            } else if (model.text.equals("00002A26-0000-1000-8000-00805F9B34FB", true)) {
                settings.firmwareVersion = String(value!!, Charset.defaultCharset())
                settings.firmwareVersion = settings.firmwareVersion.replace("\u0000", "")
            } else if (model.text.equals("00002A27-0000-1000-8000-00805F9B34FB", true)) {
                settings.hardwareVersion = String(value!!, Charset.defaultCharset())
                settings.hardwareVersion = settings.hardwareVersion.replace("\u0000", "")
            } else if (model.text.equals("00002A28-0000-1000-8000-00805F9B34FB", true)) {
                settings.softwareVersion = String(value!!, Charset.defaultCharset())
                settings.softwareVersion = settings.softwareVersion.replace("\u0000", "")
            } else if (model.text.equals("00002A29-0000-1000-8000-00805F9B34FB", true)) {
                settings.manufacturerName = String(value!!, Charset.defaultCharset())
                settings.manufacturerName = settings.manufacturerName.replace("\u0000", "")
            }
            // After the last 180A read, discovery moves on as in onServicesDiscovered; otherwise
            // the next characteristic is read.
            if (disReadIndex >= disCharacteristics.size) {
                if (device.mode == 12) {
                    val type = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeRequestMTU
                    val mtu = 512
                    val id = deviceId
                    val event = ICBlePublishEvent()
                    event.e = type
                    event.d = id
                    event.g = mtu
                    EventBus.post(event)
                } else {
                    discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB")
                }
            } else {
                readValue("0000180A-0000-1000-8000-00805F9B34FB", disCharacteristics[disReadIndex])
                disReadIndex++
            }
        } else if (serviceId.equals("0000FFB0-0000-1000-8000-00805F9B34FB", ignoreCase = true)) {
            // Both decoders buffer incoming data themselves; FFB2 feeds only the first. Only
            // perfect packets reach handlePacket, and for FFB3 the second decoder's packet is
            // preferred.
            val packetData = protocol.addData(value)
            val packetData2: ICBleProtocolPacketData? = if (model.text.equals("0000FFB3-0000-1000-8000-00805F9B34FB", ignoreCase = true)) {
                secondProtocol.addData(value)
            } else {
                null
            }
            if (packetData2 != null && packetData2.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                handlePacket(packetData2, model.text)
            } else if (packetData != null && packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                handlePacket(packetData, model.text)
            }
        }
    }

    /**
     * Ignored until ready. FFB4 results drive frame writes, with or without error; all other
     * results drive the write queue.
     */
    override fun onWriteResult(serviceId: String, model: TextCount, error: Exception?) {
        if (!ready) {
            return
        }
        if (model.text.equals("0000FFB4-0000-1000-8000-00805F9B34FB", true)) {
            writeNextFrame()
        } else if (error != null) {
            continueFrameWrite(false)
        } else {
            continueFrameWrite(true)
        }
    }

    /**
     * Advances the write chain with response. A failed write resends the same fragment; a success
     * moves to the next fragment, then to the next entry, and once the queue is empty queues any
     * pending file header.
     */
    fun continueFrameWrite(success: Boolean) {
        if (!success) {
            writing = false
            writeData(writeQueue[0].dataList[writeIndex], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
            writing = true
            return
        }
        // An empty queue here means nothing is left in flight, so the header of a waiting transfer
        // is queued.
        if (writeQueue.size == 0) {
            writeIndex = 0
            writing = false
            sendTaskHeader()
            return
        }
        // The fragment index is stepped with DeviceHelper.addInt and compared with the head
        // entry's fragment count below.
        writeIndex = DeviceHelper.addInt(writeIndex, 1)
        writing = false
        var list: List<ByteArray>? = writeQueue[0].dataList
        // A finished entry is removed only now, after its last fragment succeeded.
        if (writeIndex >= list!!.size) {
            writeIndex = 0
            writeQueue.removeAt(0)
            if (writeQueue.size != 0) {
                list = writeQueue[0].dataList
            } else {
                sendTaskHeader()
                list = null
            }
        }
        if (list != null) {
            writing = true
            writeData(list[writeIndex], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
        }
    }
}
