/*
 * Turns advertising packets from a broadcast scale into weight upload events without ever opening
 * a connection. onStart resets the flags, builds a BM15 broadcast decoder and starts scanning.
 * Each scan payload goes to the decoder, and complete packets are split by their state field into
 * live, stable and impedance readings. weightData holds the reading being built, and pending marks
 * that a stable reading has a delayed upload queued through scheduleUpload's timer.
 * impedancePending marks that a reading with impedance was already published, so the delayed and
 * repeated stable uploads are skipped.
 */
package app.scale

import app.data.WeightData
import app.device.DeviceLog
import app.device.RepeatTimer
import app.upload.model.DeviceModel
import app.util2.AppUtil
import app.worker.BaseBleWorker
import cn.galvilio.icbleprotocol.ICBleProtocol
import cn.galvilio.icbleprotocol.ICBleProtocol.ICBleProtocolVer
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType
import kotlin.math.abs

class BroadcastScaleSession : BaseBleWorker()
{
    lateinit var protocol: ICBleProtocol

    /**
     * Delayed upload of the last stable reading, created only by scheduleUpload; every place that
     * stops it also sets it back to null.
     */
    @JvmField var timer: RepeatTimer? = null

    /**
     * Reading being assembled across packets; it is cleared after an impedance reading is
     * published and recreated with the user's bfaType when the next packet needs it.
     */
    var weightData: WeightData? = null
    /**
     * Taken from the temp field of every decoded packet, so each upload carries the temperature of
     * the latest packet.
     */
    var temperature = 0.0
    /**
     * True once a stable reading (state 1, or state 2 without impedance) has been published and
     * its delayed upload scheduled; a state 0 packet clears it.
     */
    var pending = false
    /**
     * Set when a reading with impedance is published; it makes scheduleUpload return at once and
     * keeps a following state 0 packet from publishing the held reading again.
     */
    @JvmField var impedancePending = false

    override fun onStart()
    {
        impedancePending = false
        pending = false
        temperature = 0.0
        // The decoder is rebuilt on every start, and onScanResult depends on it because the field
        // is lateinit.
        protocol = ICBleProtocol.create(ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15)
        // Connected is reported right away because this session only scans and never opens a
        // connection.
        publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null)
        startScan()
    }

    override fun onBleStateChanged()
    {
        finish()
    }

    override fun onScanResult(device: DeviceModel)
    {
        // Scan results without a payload are ignored.
        val payload = device.payload ?: return
        // Only a Perfect status carries a packet to decode; Imperfect is waited out silently, and
        // Error and VerifyError are only logged.
        val data = protocol.addData(payload)
        when (data.status)
        {
            ICBlePacketStatus.ICBlePacketStatusError ->
            {
                DeviceLog.warn(context.mac, "packet data error")
            }
            ICBlePacketStatus.ICBlePacketStatusPerfect ->
            {
                // Only the first decoded map is read, and its fields are cast directly to the
                // types used below.
                val list = protocol.decodeData(data.data, 0)
                if (list.size > 0)
                {
                    val map = list[0]
                    val packageType = map!!["package_type"] as Int
                    DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(list))
                    val state = map["state"] as Int
                    val weight_kg = map["weight_kg"] as Double
                    val weight_lb = map["weight_lb"] as Double
                    val st = map["weight_st"] as Int
                    val st_lb = map["weight_st_lb"] as Double
                    temperature = (map["temp"] as Int).toDouble()
                    val imp = map["adc"] as Double
                    val precision = map["precision"] as Int
                    val weightG = map["weight_g"] as Int
                    val kgScaleDivision = map["kg_scale_division"] as Int
                    val lbScaleDivision = map["lb_scale_division"] as Int
                    // State 0 is a live, still changing weight: it first finalizes any pending
                    // stable reading, then publishes an unstable update if the weight moved.
                    if (packageType == 1 && state == 0)
                    {
                        // A pending stable reading is superseded by this live packet: its timer is
                        // cancelled and, unless impedance already published it, the held reading
                        // is sent once as stabilized with the current time in seconds.
                        if (pending)
                        {
                            timer?.run {
                                stop()
                            }
                            timer = null
                            if (!impedancePending)
                            {
                                val w = weightData!!
                                w.isStabilized = true
                                w.temperature = temperature
                                w.time = System.currentTimeMillis() / 1000
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, weightData!!.clone())
                            }
                        }
                        impedancePending = false
                        pending = false
                        if (weightData == null)
                        {
                            weightData = WeightData().apply {
                                bfaType = userInfo.bfaType
                            }
                        }
                        // Updates go out only when the weight moves by more than 0.0001 kg; for
                        // example 62.35 following 62.35 is dropped, while 62.40 is published with
                        // isStabilized false.
                        if (abs(weight_kg - weightData!!.weightKg) > 0.0001f)
                        {
                            val w = weightData!!
                            w.lbScaleDivision = lbScaleDivision
                            w.kgScaleDivision = kgScaleDivision
                            w.weightG = weightG
                            w.weightKg = weight_kg
                            w.weightLb = weight_lb
                            w.precisionKg = precision
                            w.precisionLb = precision
                            w.precisionStLb = precision
                            w.weightSt = st
                            w.weightStLb = st_lb
                            w.temperature = temperature
                            w.time = System.currentTimeMillis() / 1000
                            w.isStabilized = false
                            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, w.clone())
                        }
                    }
                    else if (packageType == 1 && state == 1)
                    {
                        // State 1 is a stable weight. While a reading is already pending, each
                        // repeated packet only restarts the delayed upload.
                        if (pending)
                        {
                            scheduleUpload()
                        }
                        else
                        {
                            if (weightData == null)
                            {
                                weightData = WeightData().apply {
                                    bfaType = userInfo.bfaType
                                }
                            }
                            // This branch runs only with pending false, so noPending is true and
                            // the first stable packet is always published before its upload is
                            // scheduled.
                            val noPending = pending == false
                            pending = true
                            if (abs(weight_kg - weightData!!.weightKg) > 0.0001f || noPending)
                            {
                                val w = weightData!!
                                w.kgScaleDivision = kgScaleDivision
                                w.lbScaleDivision = lbScaleDivision
                                w.weightG = weightG
                                w.weightKg = weight_kg
                                w.weightLb = weight_lb
                                w.precisionKg = precision
                                w.precisionLb = precision
                                w.precisionStLb = precision
                                w.weightSt = st
                                w.weightStLb = st_lb
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, w.clone())
                                scheduleUpload()
                            }
                        }
                    }
                    else if (packageType == 1 && state == 2)
                    {
                        // State 2 with a positive adc carries impedance: the held reading gets
                        // body composition from fillComposition and is published as stabilized,
                        // then weightData is dropped so the next weighing starts fresh.
                        if (imp > 0)
                        {
                            if (weightData != null)
                            {
                                // 之前已有数据
                                timer?.run {
                                    stop()
                                }
                                timer = null
                                val bfaType = userInfo.sex.ordinal
                                val user = userInfo.height
                                val kg = weightData!!.weightKg
                                val w = weightData!!
                                w.isStabilized = true
                                w.temperature = temperature
                                w.time = System.currentTimeMillis() / 1000
                                // Set before publishing so that a later scheduleUpload call or
                                // state 0 packet does not upload this reading again.
                                impedancePending = true
                                w.imp = imp
                                app.internal.SharedHelpers.fillComposition(w, userInfo)
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, weightData!!.clone())
                                weightData = null
                            }
                            else
                            {
                                // Impedance that arrives with no held weight is only logged.
                                DeviceLog.info(context.mac, "imp...")
                            }
                        }
                        else
                        {
                            // State 2 without impedance acts like a first stable packet, but it
                            // publishes regardless of weight change and only once per pending
                            // cycle.
                            if (!pending)
                            {
                                if (weightData == null)
                                {
                                    weightData = WeightData().apply {
                                        bfaType = userInfo.bfaType
                                    }
                                }
                                pending = true
                                val w = weightData!!
                                w.kgScaleDivision = kgScaleDivision
                                w.lbScaleDivision = lbScaleDivision
                                w.weightG = weightG
                                w.weightKg = weight_kg
                                w.weightLb = weight_lb
                                w.precisionKg = precision
                                w.precisionLb = precision
                                w.precisionStLb = precision
                                w.weightSt = st
                                w.weightStLb = st_lb
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, w.clone())
                                scheduleUpload()
                            }
                        }
                    }
                }
                else
                {
                    // A packet that decodes to no maps is logged with its raw bytes in hex.
                    DeviceLog.warn(context.mac, "decode failed:%s", AppUtil.bytesToHex(data.data))
                }
            }
            ICBlePacketStatus.ICBlePacketStatusImperfect ->
            {
            }
            ICBlePacketStatus.ICBlePacketStatusVerifyError ->
            {
                DeviceLog.warn(context.mac, "verify data error")
            }
            else ->
            {
            }
        }
    }


    /**
     * Restarts the delayed final upload from the current weightData. Each call stops the previous
     * timer, so repeated stable packets push the upload back. With impedancePending set it does
     * nothing, because that reading was already sent with its composition.
     */
    fun scheduleUpload()
    {
        if (impedancePending)
        {
            return
        }

        timer?.run {
            stop()
        }
        timer = null

        // The timer gets a clone marked stabilized, with the current temperature, the BMI from the
        // held kg weight and the user's height, and the time in seconds.
        val w = weightData!!.clone()
        w.isStabilized = true
        w.temperature = temperature
        w.bmi = app.internal.SharedHelpers.bmi(weightData!!.weightKg.toFloat(), userInfo.height)
        w.time = System.currentTimeMillis() / 1000

        timer = RepeatTimer(5000, ScaleUploadRetryCallback(this@BroadcastScaleSession, w))
        timer!!.start()
    }


    override fun disconnect()
    {
        // Marks the session as disconnected before stopping the scan and finishing.
        disconnected = true
        stopScan()
        finish()
    }

    override fun destroy()
    {
        // Stopping the timer here keeps a delayed upload from firing after the session is
        // destroyed.
        timer?.run {
            stop()
        }
        timer = null
        super.destroy()
    }
}
