/*
 * Turns scale advertisements seen while scanning into weight, temperature, body-composition and
 * left/right balance records, and publishes each update as an upload event. Each payload's bytes
 * 12–19 go into the ICBleProtocol reassembler, and every decoded frame map is dispatched on its
 * package_type. The frame handlers share mutable state: currentRecord holds the live weight, and
 * stableRecord points at it once a stable frame arrives. measuring, finished and ready gate which
 * frames still act, and pendingRecord opens the balance stage after a result is published.
 * startTimeout arms a RepeatTimer holding a stabilized snapshot, and cancelTimeout, finishMeasure,
 * the closing impedance frames and destroy stop it. onStart must run before any scan result,
 * because it creates the decoder.
 */
package app.scale

import app.data.WeightCenterData
import app.data.WeightData
import app.device.DeviceLog
import app.device.RepeatTimer
import app.upload.model.DeviceModel
import app.util2.AppUtil
import app.worker.BaseBleWorker
import cn.galvilio.icbleprotocol.ICBleProtocol
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent
import kotlin.math.abs

/**
 * 体脂秤扫描数据处理辅助功能对象封装
 *
 */
class ScaleDataHandler : BaseBleWorker() {

    /**
     * Created in onStart; reading it before onStart throws UninitializedPropertyAccessException,
     * as for any lateinit property.
     */
    lateinit var protocol: ICBleProtocol
    /**
     * Live weight record for the current measurement. It is null between measurements, created on
     * demand by a weight frame with the user's bfaType, and set to null after a final publish.
     * Handlers that use it with !! expect a weight frame to have created it first.
     */
    var currentRecord: WeightData? = null
    /**
     * Balance record that collects left/right weights. Each final publish sets it to a fresh
     * WeightCenterData, a 0xCE/0xAE frame clears it, and a 0xA4/0xC4 frame clears it after
     * publishing its final value. Balance frames update it only while both it and stableRecord are
     * non-null.
     */
    @JvmField var pendingRecord: WeightCenterData? = null
    /**
     * Set by the stable-weight branch to the same object as currentRecord, not a separate
     * instance. It keeps the total weight reachable after currentRecord is nulled, so balance
     * frames can work out the right side as the total minus the left reading.
     */
    var stableRecord: WeightData? = null
    /**
     * Set true by the first 0xCA/0xAA stable frame and cleared by the next 0xCE/0xAE live frame.
     * While it is true, repeated stable frames only restart the timeout, and the balance frames
     * may call finishMeasure.
     */
    var measuring = false
    /**
     * Marks that the final record of this measurement has been published. Most branches check it
     * so that nothing is published twice; only onStart and 0xCE/0xAE clear it.
     */
    @JvmField var finished = false
    /**
     * Set by a 0x10 frame, and cleared only in onStart. It decides whether impedance state-1
     * frames compute composition or only store adc, and whether the 0x00FE/0x00FB frames are
     * handled at all.
     */
    var ready = false
    /**
     * Last temperature taken from a 0xCE, 0xCA or 0xA9 frame. The handlers and the timeout
     * snapshot read it here rather than from the frame.
     */
    var temperature = 0.0
    /**
     * The currently armed timeout, or null. Every stop path also sets it to null so that
     * startTimeout can tell a new timer is needed.
     */
    @JvmField var timeoutTimer: RepeatTimer? = null

    /**
     * Resets per-connection state. ready starts false here, so 0x00FE/0x00FB frames are handled,
     * and 0x00FD/0xA001 state 1 frames only store adc until a 0x10 frame sets it.
     */
    override fun onStart() {
        // Every per-measurement flag is reset here, so a reconnect starts a new measurement
        // instead of continuing a finished one.
        finished = false
        temperature = 0.0
        measuring = false
        ready = false
        // A new decoder instance means any partial packet buffered by an earlier instance is not
        // joined to the first bytes of this session.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale)
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null)
        // From here on, each advertisement reaches onScanResult, which relies on the protocol
        // instance created just above.
        startScan()
    }

    /**
     * 解析广播数据中偏移 12 处的 8 字节协议包
     */
    override fun onScanResult(device: DeviceModel) {
        // Scan results without a payload are ignored.
        device.payload?.let {
            // The protocol slice is bytes 12 to 19. Kotlin's copyOfRange throws when toIndex
            // exceeds size, so a 19-byte payload must be dropped here. A 20-byte payload yields
            // exactly 8 bytes.
            if (it.size < 20) return
            val content = it.copyOfRange(12, 20)
            // addData adds the 8 bytes to the reassembler and reports one of four statuses. Only a
            // Perfect packet is decoded, Imperfect waits for more advertisements, and the two
            // error statuses are logged.
            val packet: ICBleProtocolPacketData = protocol.addData(content)
            if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
                DeviceLog.error(context.mac, "packet data error")
            } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                // A complete packet can decode into several frame maps. Each map is handled in
                // list order, and each frame can change the shared flags that the next frame
                // reads.
                val datas = protocol.decodeData(packet.data, 0)
                datas.forEach { data: Map<String, Any> ->
                    val packageType = data["package_type"] as Int
                    // The log call sits inside the loop, so the whole decoded list is logged once
                    // for each item in it.
                    DeviceLog.debug(context.mac, "decode data:%s", AppUtil.listToJson(datas))
                    when (packageType) {
                        // Live weight frame. If a stable measurement was still open, it is closed
                        // first: the timeout is cancelled and, unless a final record was already
                        // published, the record is published as stabilized. After that, all flags
                        // and the balance record are reset for a new weigh-in.
                        0xCE, 0xAE -> {
                            if (measuring) {
                                cancelTimeout()
                                if (!finished) {
                                    currentRecord?.apply {
                                        this.isStabilized = true
                                        this.temperature = temperature
                                        this.time = System.currentTimeMillis() / 1000
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                    }
                                }
                                // Nulling the record only when a measurement was open makes the
                                // block below create a new one. Between live frames of the same
                                // weigh-in the record is kept, so the comparison below checks
                                // against the previous frame.
                                currentRecord = null
                            }
                            finished = false
                            measuring = false
                            pendingRecord = null
                            stableRecord = null
                            if (currentRecord == null) {
                                currentRecord = WeightData()
                                currentRecord!!.bfaType = userInfo.bfaType
                            }
                            val weightKg = data["weight_kg"] as Double
                            val weightLb = data["weight_lb"] as Double
                            val weightSt = data["weight_st"] as Int
                            val weightStLb = data["weight_st_lb"] as Double
                            val precision = data["precision"] as Int
                            val weightG = data["weight_g"] as Int
                            val kgScaleDivision = data["kg_scale_division"] as Int
                            val lbScaleDivision = data["lb_scale_division"] as Int
                            val hasTemperature = data["has_temperature"] as Int
                            var weightChanged: Boolean
                            // Only 0xCE frames may carry a temperature, signalled by
                            // has_temperature == 1. 0xAE frames are compared on weight alone.
                            if (packageType == 0xCE) {
                                // A change above 0.0001 kg counts as new data. For example, 60.00
                                // followed by 60.05 differs by 0.05 and publishes, while a repeat
                                // of 60.00 publishes nothing.
                                weightChanged = abs(weightKg - (currentRecord!!.weightKg)) > 0.0001f
                                if (hasTemperature!! == 1) {
                                    val currentTemperature = data["temperature"] as Double
                                    // A temperature change above 0.001 also forces a publish when
                                    // the weight is unchanged, and the new value is stored in the
                                    // shared field as well.
                                    if (abs(currentTemperature - (currentRecord!!.temperature)) > 0.001f) {
                                        temperature = currentTemperature
                                        currentRecord!!.temperature = temperature
                                        weightChanged = true
                                    }
                                }
                            } else {
                                weightChanged = (abs(weightKg - (currentRecord!!.weightKg)) > 0.0001f)
                            }
                            // All unit forms and precisions are copied together so the published
                            // record is consistent. isStabilized false marks it as a live reading.
                            if (weightChanged) {
                                currentRecord!!.apply {
                                    this.weightG = weightG
                                    this.kgScaleDivision = kgScaleDivision
                                    this.lbScaleDivision = lbScaleDivision
                                    this.precisionKg = precision
                                    this.precisionStLb = precision
                                    this.precisionLb = precision
                                    this.weightKg = weightKg
                                    this.weightLb = weightLb
                                    this.weightSt = weightSt
                                    this.weightStLb = weightStLb
                                    this.time = System.currentTimeMillis() / 1000
                                    this.isStabilized = false
                                }

                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                            }
                        }
                        // Temperature-and-weight frame, ignored once the final record is out. It
                        // expects an earlier weight frame to have created currentRecord.
                        0xA9 -> {
                            if (finished) return
                            val currentTemperature = data["temperature"] as Double
                            val weightKg = data["weight_kg"] as Double
                            val weightLb = data["weight_lb"] as Double
                            val weightSt = data["weight_st"] as Int
                            val weightStLb = data["weight_st_lb"] as Double
                            val weightG = data["weight_g"] as Int
                            val kgScaleDivision = data["kg_scale_division"] as Int
                            val lbScaleDivision = data["lb_scale_division"] as Int
                            val precision = data["precision"] as Int
                            // The temperature is stored even when the weight is unchanged, but
                            // only a weight change above 0.0001 kg publishes.
                            temperature = currentTemperature
                            currentRecord!!.temperature = temperature
                            if (abs(weightKg - currentRecord!!.weightKg) > 0.0001f) {
                                currentRecord!!.apply {
                                    this.weightG = weightG
                                    this.kgScaleDivision = kgScaleDivision
                                    this.lbScaleDivision = lbScaleDivision
                                    this.precisionKg = precision
                                    this.precisionStLb = precision
                                    this.precisionLb = precision
                                    this.weightKg = weightKg
                                    this.weightLb = weightLb
                                    this.weightSt = weightSt
                                    this.weightStLb = weightStLb
                                    this.isStabilized = false
                                    this.time = System.currentTimeMillis() / 1000
                                }
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                            }
                        }
                        // Stable weight frame. While a measurement is already open, each repeat
                        // only pushes the 5000 timeout back, so the timer fires only after the
                        // stable frames stop.
                        0xCA, 0xAA -> {
                            if (measuring) {
                                startTimeout()
                                return
                            }
                            if (currentRecord == null) {
                                currentRecord = WeightData()
                                currentRecord!!.bfaType = userInfo.bfaType
                            }
                            val weightKg = data["weight_kg"] as Double
                            val weightLb = data["weight_lb"] as Double
                            val weightSt = data["weight_st"] as Int
                            val weightStLb = data["weight_st_lb"] as Double
                            val weightG = data["weight_g"] as Int
                            val kgScaleDivision = data["kg_scale_division"] as Int
                            val lbScaleDivision = data["lb_scale_division"] as Int
                            val precision = data["precision"] as Int
                            val hasTemperature = data["has_temperature"] as Int
                            // The measuring case returned just above, so this starts as true. The
                            // first stable frame therefore always publishes and arms the timeout,
                            // even if the weight equals the last live reading.
                            var weightChanged = !measuring
                            measuring = true
                            if (packageType == 0xCA) {
                                if (abs(weightKg - currentRecord!!.weightKg) > 0.0001f) {
                                    weightChanged = true
                                }
                                if (hasTemperature!! == 1) {
                                    val currentTemperature = data["temperature"] as Double
                                    if (abs(currentTemperature - currentRecord!!.temperature) > 0.001f) {
                                        temperature = currentTemperature
                                        currentRecord!!.temperature = currentTemperature
                                        weightChanged = true
                                    }
                                }
                            } else if (abs(weightKg - currentRecord!!.weightKg) > 0.0001f) {
                                weightChanged = true
                            }
                            if (weightChanged) {
                                currentRecord!!.apply {
                                    this.weightG = weightG
                                    this.kgScaleDivision = kgScaleDivision
                                    this.lbScaleDivision = lbScaleDivision
                                    this.precisionKg = precision
                                    this.precisionStLb = precision
                                    this.precisionLb = precision
                                    this.weightKg = weightKg
                                    this.weightLb = weightLb
                                    this.weightSt = weightSt
                                    this.weightStLb = weightStLb
                                }
                                // stableRecord now refers to this same record object. Later writes
                                // to currentRecord show through it until currentRecord is
                                // replaced.
                                stableRecord = currentRecord
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                // The timer receives a stabilized snapshot. If no impedance or end
                                // frame cancels it, ScaleUploadCallback gets that snapshot.
                                startTimeout()
                            }
                        }
                        // Impedance and composition frames. The sub-frame kind is in "type" and
                        // its fields are in the nested "data" map.
                        0xCB, 0xAB -> {
                            if (finished) return@forEach
                            val packageType1 = data["type"] as Int
                            val packageData = data["data"] as Map<String, Any>
                            // Impedance result frames. State 1 carries an adc reading, and state 2
                            // closes the measurement without one.
                            if (packageType1 == 0x00FD || packageType1 == 0xA001) {
                                if (currentRecord == null) return@forEach
                                val subState = packageData["state"] as Int
                                when (subState) {
                                    1 -> {
                                        val adc = packageData["adc"] as Double
                                        val unit = userInfo.rulerUnit.ordinal
                                        val height = userInfo.height
                                        val age = userInfo.age
                                        val weight = currentRecord!!.weightKg
                                        // With ready set, a positive adc completes the record: BMI
                                        // from weight and height, the impedance, and the
                                        // composition fields filled from the user profile. An adc
                                        // of 0 is only logged, and the timeout stays armed,
                                        // waiting for a later frame.
                                        if (ready) {
                                            currentRecord!!.bmi = app.internal.SharedHelpers.bmi(weight.toFloat(), height)
                                            if (adc > 0) {
                                                cancelTimeout()
                                                currentRecord!!.apply {
                                                    this.isStabilized = true
                                                    this.temperature = temperature
                                                    this.time = System.currentTimeMillis() / 1000
                                                    this.imp = adc
                                                    app.internal.SharedHelpers.fillComposition(this, userInfo)
                                                }
                                                // finished is set before the publish, and
                                                // pendingRecord is then created. This order stops
                                                // later frames of this measurement from publishing
                                                // again and opens the balance stage.
                                                finished = true
                                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                                currentRecord = null
                                                pendingRecord = WeightCenterData()
                                            } else {
                                                DeviceLog.debug(context.mac, "imp...")
                                            }
                                        } else {
                                            // Before a 0x10 frame the adc is only stored on the
                                            // record, with no publish and no timeout change.
                                            currentRecord!!.imp = adc
                                        }
                                    }
                                    // The closing state without impedance publishes the weight
                                    // with BMI only, then ends the measurement the same way as
                                    // state 1.
                                    2 -> {
                                        if (finished) return@forEach
                                        cancelTimeout()
                                        val height1 = userInfo.height
                                        val weight1 = currentRecord!!.weightKg
                                        currentRecord!!.apply {
                                            this.isStabilized = true
                                            this.temperature = temperature
                                            this.time = System.currentTimeMillis() / 1000
                                            this.bmi = app.internal.SharedHelpers.bmi(weight1.toFloat(), height1)
                                        }
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                        finished = true
                                        currentRecord = null
                                        pendingRecord = WeightCenterData()
                                    }
                                }
                            } else if (packageType1 == 0x00FE) {
                                // 测量数据（bia)
                                if (ready || currentRecord == null) return@forEach
                                // subType selects the one composition field this frame carries.
                                // Subtype 0 sets nothing, and unknown subtypes are ignored.
                                val subType = packageData["type"] as Int
                                val subState = packageData["state"] as Int
                                // Each frame adds its field to the same record and marks it
                                // stabilized, but nothing is published until a frame with state 1
                                // arrives.
                                currentRecord!!.apply {
                                    this.isStabilized = true
                                    this.temperature = temperature
                                    when (subType) {
                                        0 -> {

                                        }
                                        1 -> {
                                            this.bmi = packageData["bmi"] as Double
                                        }
                                        2 -> {
                                            this.bodyFatPercent = packageData["fatRate"] as Double
                                        }
                                        3 -> {
                                            this.subcutaneousFatPercent = packageData["subcutaneousFat"] as Double
                                        }
                                        4 -> {
                                            this.visceralFat = (packageData["visceralFat"] as Int).toDouble()
                                        }
                                        5 -> {
                                            this.musclePercent = packageData["muscle"] as Double
                                        }
                                        6 -> {
                                            this.bmr = packageData["bmr"] as Int
                                        }
                                        7 -> {
                                            this.boneMass = packageData["boneMass"] as Double
                                        }
                                        8 -> {
                                            this.moisturePercent = packageData["moisture"] as Double
                                        }
                                        9 -> {
                                            this.physicalAge = (packageData["physicalAge"] as Int).toDouble()
                                        }
                                        10 -> {
                                            this.proteinPercent = packageData["proteinRate"] as Double
                                        }
                                    }
                                }

                                // State 1 publishes whatever fields the earlier frames filled in,
                                // stops the timeout and ends the measurement.
                                if (subState == 1) {
                                    timeoutTimer?.apply {
                                        stop()
                                        timeoutTimer = null
                                    }
                                    finished = true
                                    currentRecord!!.time = System.currentTimeMillis() / 1000
                                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                    currentRecord = null
                                    pendingRecord = WeightCenterData()
                                }
                            } else if (packageType1 == 0x00FB) {
                                // End-of-measure frame without composition. It is handled only
                                // before a 0x10 frame, and only once per measurement.
                                if (finished || ready || currentRecord == null) return@forEach
                                timeoutTimer?.apply {
                                    stop()
                                    timeoutTimer = null
                                }
                                val height = userInfo.height
                                val weight = currentRecord!!.weightKg
                                currentRecord?.apply {
                                    this.isStabilized = true
                                    this.temperature = temperature
                                    this.time = System.currentTimeMillis() / 1000
                                }
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())

                                finished = true
                                currentRecord = null
                                pendingRecord = WeightCenterData()
                            }
                        }
                        // Setting ready has no other effect; it only changes how the later
                        // impedance frames are handled.
                        0x10 -> {
                            ready = true
                        }
                        // Live balance frame. A measurement that is stable but not yet finished is
                        // closed first by finishMeasure. That call creates pendingRecord, so this
                        // same frame can then fill it.
                        0xA0 -> {
                            if (stableRecord != null && !finished && measuring) {
                                finishMeasure()
                            }
                            if (pendingRecord != null && stableRecord != null) {
                                val leftWeightKg = data["weight_kg_l"] as Double
                                val leftWeightLb = data["weight_lb_l"] as Double
                                val leftWeightSt = data["weight_st_l"] as Int
                                val leftWeightStLb = data["weight_st_lb_l"] as Double
                                val rightWeightKg = data["weight_kg_r"] as Double
                                val rightWeightLb = data["weight_lb_r"] as Double
                                val rightWeightSt = data["weight_st_r"] as Int
                                val rightWeightStLb = data["weight_st_lb_r"] as Double
                                val precision = data["precision"] as Int
                                val leftWeightFatRate = data["weight_percent_l"] as Double
                                val rightWeightFatRate = data["weight_percent_r"] as Double
                                val leftWeightG = data["weight_g_l"] as Int
                                val rightWeightG = data["weight_g_r"] as Int
                                val kgScaleDivision = data["kg_scale_division"] as Int
                                val lbScaleDivision = data["lb_scale_division"] as Int
                                // A left reading within 0.001 kg of the stored one is a duplicate,
                                // for example 30.0000 then 30.0005, and nothing is published.
                                if ((abs(leftWeightKg - (pendingRecord!!.leftWeightKg)) < 0.001)) return
                                // The right side is the stable total minus the left reading, not
                                // the frame's own right value. For example, 70.0 − 32.4 gives 37.6
                                // kg.
                                val weight = (stableRecord!!.weightKg - leftWeightKg)
                                pendingRecord!!.apply {
                                    this.isStabilized = false
                                    this.leftWeightG = leftWeightG
                                    this.rightWeightG = rightWeightG
                                    this.kgScaleDivision = kgScaleDivision
                                    this.lbScaleDivision = lbScaleDivision
                                    this.time = System.currentTimeMillis() / 1000
                                    this.leftPercent = leftWeightFatRate
                                    this.rightPercent = rightWeightFatRate
                                    this.leftWeightKg = leftWeightKg
                                    this.rightWeightKg = weight
                                    // leftLb is the left reading in pounds at the frame's
                                    // precision. rightLb is the stable pounds minus it, e.g. 154.3
                                    // − 73.9 = 80.4 lb, split by splitStonePounds into 5 st 10.4 lb.
                                    val leftLb = AppUtil.kgToPounds(leftWeightKg, precision)
                                    val rightLb = (stableRecord!!.weightLb - leftLb)
                                    val rightSplit = splitStonePounds(rightLb)
                                    val rightStLb = rightSplit[1] as Double
                                    val rightSt = rightSplit[0] as Int
                                    val leftSplit = splitStonePounds(leftLb)
                                    val leftStLb = leftSplit[1] as Double
                                    val leftSt = leftSplit[0] as Int
                                    this.leftWeightLb = leftLb
                                    this.rightWeightLb = rightLb
                                    this.leftWeightSt = leftSt
                                    this.rightWeightSt = rightSt
                                    this.leftWeightStLb = leftStLb
                                    this.rightWeightStLb = rightStLb
                                    this.precisionKg = precision
                                    this.precisionLb = precision
                                    this.precisionStLb = precision
                                }
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingRecord!!.clone())
                            }
                        }
                        // Final balance frame. It is published as stabilized without the duplicate
                        // check, then pendingRecord is cleared so later balance frames are ignored
                        // until the next finish.
                        0xA4, 0xC4 -> {
                            if (stableRecord != null && !finished && measuring) {
                                finishMeasure()
                            }
                            if (pendingRecord != null && stableRecord != null) {
                                val leftWeightKg = data["weight_kg_l"] as Double
                                val leftWeightLb = data["weight_lb_l"] as Double
                                val leftWeightSt = data["weight_st_l"] as Int
                                val leftWeightStLb = data["weight_st_lb_l"] as Double
                                val rightWeightKg = data["weight_kg_r"] as Double
                                val rightWeightLb = data["weight_lb_r"] as Double
                                val rightWeightSt = data["weight_st_r"] as Int
                                val rightWeightStLb = data["weight_st_lb_r"] as Double
                                val precision = data["precision"] as Int
                                val leftWeightFatRate = data["weight_percent_l"] as Double
                                val rightWeightFatRate = data["weight_percent_r"] as Double
                                val leftFatWeight = data["weight_g_l"] as Int
                                val rightFatWeight = data["weight_g_r"] as Int
                                val kgScaleDivision = data["kg_scale_division"] as Int
                                val lbScaleDivision = data["lb_scale_division"] as Int
                                // As with the live frames, the right kg is derived from the stable
                                // total, for example 82.5 − 40.1 = 42.4 kg.
                                val weight3 = stableRecord!!.weightKg - leftWeightKg
                                pendingRecord!!.apply {
                                    this.isStabilized = true
                                    this.leftWeightG = leftFatWeight
                                    this.rightWeightG = rightFatWeight
                                    this.kgScaleDivision = kgScaleDivision
                                    this.lbScaleDivision = lbScaleDivision
                                    this.time = System.currentTimeMillis() / 1000
                                    this.leftPercent = leftWeightFatRate
                                    this.rightPercent = rightWeightFatRate
                                    this.leftWeightKg = leftWeightKg
                                    this.rightWeightKg = weight3
                                    val leftLb = AppUtil.kgToPounds(leftWeightKg, precision)
                                    val rightLb = stableRecord!!.weightLb - leftLb
                                    val rightSplit = splitStonePounds(rightLb)
                                    val rightStLb = rightSplit[1] as Double
                                    val rightSt = rightSplit[0] as Int
                                    val leftSplit = splitStonePounds(leftLb)
                                    val leftStLb = leftSplit[1] as Double
                                    val leftSt = leftSplit[0] as Int
                                    this.leftWeightLb = leftLb
                                    this.rightWeightLb = rightLb
                                    this.leftWeightSt = leftSt
                                    this.rightWeightSt = rightSt
                                    this.leftWeightStLb = leftStLb
                                    this.rightWeightStLb = rightStLb
                                    this.precisionKg = precision
                                    this.precisionLb = precision
                                    this.precisionStLb = precision
                                }
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingRecord!!.clone())
                                pendingRecord = null
                            }
                        }
                        // Handled the same way as the live balance frame, but a duplicate left
                        // reading only skips to the next decoded frame.
                        0xC0 -> {
                            if (stableRecord != null && !finished && measuring) {
                                finishMeasure()
                            }
                            if (pendingRecord != null && stableRecord != null) {
                                val leftWeightKg = data["weight_kg_l"] as Double
                                val leftWeightLb = data["weight_lb_l"] as Double
                                val leftWeightSt = data["weight_st_l"] as Int
                                val leftWeightStLb = data["weight_st_lb_l"] as Double
                                val rightWeightKg = data["weight_kg_r"] as Double
                                val rightWeightLb = data["weight_lb_r"] as Double
                                val rightWeightSt = data["weight_st_r"] as Int
                                val rightWeightStLb = data["weight_st_lb_r"] as Double
                                val precision = data["precision"] as Int
                                val leftWeightFatRate = data["weight_percent_l"] as Double
                                val rightWeightFatRate = data["weight_percent_r"] as Double
                                val leftFatWeightG = data["weight_g_l"] as Int
                                val rightFatWeightG = data["weight_g_r"] as Int
                                val kgScaleDivision = data["kg_scale_division"] as Int
                                val lbScaleDivision = data["lb_scale_division"] as Int

                                if ((abs(leftWeightKg - (pendingRecord!!.leftWeightKg)) < 0.001)) return@forEach
                                // The record is marked live again, because a previous final frame
                                // may have left it stabilized.
                                pendingRecord!!.isStabilized = false
                                val weight3 = stableRecord!!.weightKg - leftWeightKg
                                pendingRecord!!.apply {
                                    this.leftWeightG = leftFatWeightG
                                    this.rightWeightG = rightFatWeightG
                                    this.kgScaleDivision = kgScaleDivision
                                    this.lbScaleDivision = lbScaleDivision
                                    this.time = (System.currentTimeMillis() / 1000)
                                    this.leftPercent = leftWeightFatRate
                                    this.rightPercent = rightWeightFatRate
                                    this.leftWeightKg = leftWeightKg
                                    this.rightWeightKg = weight3

                                    val leftLb = AppUtil.kgToPounds(leftWeightKg, precision)
                                    val rightLb = stableRecord!!.weightLb - leftLb
                                    val rightSplit = splitStonePounds(rightLb)
                                    val rightStLb = rightSplit[1] as Double
                                    val rightSt = rightSplit[0] as Int
                                    val leftSplit = splitStonePounds(leftLb)
                                    val leftStLb = leftSplit[1] as Double
                                    val leftSt = leftSplit[0] as Int
                                    this.leftWeightLb = leftLb
                                    this.rightWeightLb = rightLb
                                    this.leftWeightSt = leftSt
                                    this.rightWeightSt = rightSt
                                    this.leftWeightStLb = leftStLb
                                    this.rightWeightStLb = rightStLb
                                    this.precisionKg = precision
                                    this.precisionLb = precision
                                    this.precisionStLb = precision
                                }
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingRecord!!.clone())
                            }
                        }
                    }
                }

                // A Perfect packet that decodes to no frames is logged with its raw bytes in hex,
                // for inspection.
                if (datas.size == 0) {
                    DeviceLog.error(context.mac, "decode failed:%s", AppUtil.bytesToHex(packet.data))
                }
            } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
                // not enough
            } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                // Checksum failures are only logged, and the packet's data is dropped.
                DeviceLog.error(context.mac, "verify data error")
            }
        }
    }

    /**
     * Returns [whole stone as Int, remaining pounds as Double], and callers read the two items
     * back with casts. For example, 154.3 lb gives 154.3 / 14 = 11.02, so 11 st and 154.3 − 154 =
     * 0.3 lb. toInt truncates toward zero, so −3.0 gives 0 st and −3.0 lb.
     */
    fun splitStonePounds(pounds: Double): ArrayList<Any> {
        val stone = (pounds / 14f).toInt()
        val remaining = pounds - stone * 14
        return arrayListOf(stone, remaining)
    }

    /**
     * Does nothing once the final record is out. Otherwise it replaces any armed timer with one
     * that holds a stabilized snapshot of currentRecord, with temperature, BMI and time set at
     * arming. Weight changes after arming reach the timer only when it is re-armed. currentRecord
     * must be non-null.
     */
    fun startTimeout() {
        if (finished) return
        cancelTimeout()
        val cloneRecord = currentRecord!!.clone()
        cloneRecord.isStabilized = true
        cloneRecord.temperature = temperature
        val height = userInfo.height
        cloneRecord.bmi = app.internal.SharedHelpers.bmi(currentRecord!!.weightKg.toFloat(), height)
        cloneRecord.time = System.currentTimeMillis() / 1000
        timeoutTimer = RepeatTimer(5000, ScaleUploadCallback(this, cloneRecord)).also { it.start() }
    }

    /**
     * Closes a stable measurement without impedance: it publishes a stabilized clone with BMI,
     * marks the measurement finished, opens the balance stage and drops currentRecord.
     * stableRecord is kept so the balance frames can still read the total. The finished guard
     * makes repeated calls do nothing.
     */
    fun finishMeasure() {
        if (finished) return
        cancelTimeout()
        val cloneRecord = currentRecord!!.clone()
        cloneRecord.apply {
            this.isStabilized = true
            this.temperature = temperature
            val height = userInfo.height
            this.bmi = app.internal.SharedHelpers.bmi(currentRecord!!.weightKg.toFloat(), height)
            this.time = System.currentTimeMillis() / 1000
        }
        finished = true
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, cloneRecord)
        pendingRecord = WeightCenterData()
        currentRecord = null
    }

    // 终止执行中的流程
    override fun disconnect() {
        // The inherited disconnected flag is set before scanning stops and the worker finishes.
        disconnected = true
        stopScan()
        finish()
    }

    /**
     * Stops the armed timer and clears the field. It does nothing when no timer is armed, so
     * callers need not check first.
     */
    fun cancelTimeout() {
        timeoutTimer?.apply {
            stop()
            timeoutTimer = null
        }
    }

    /**
     * 销毁工作对象, 停止超时计时
     */
    override fun destroy() {
        // Any armed timer is stopped before the base teardown runs.
        timeoutTimer?.apply {
            stop()
            timeoutTimer = null
        }
        super.destroy()
    }

    /**
     * A Bluetooth state change ends the worker through finish() directly, without the stopScan
     * call or the disconnected flag that disconnect uses.
     */
    override fun onBleStateChanged() {
        finish()
    }
}
