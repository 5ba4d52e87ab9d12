/*
 * Turns advertising payloads from a broadcast scale, received through scanning, into weight
 * records and publishes them as upload events. onStart resets the flags, creates the broadcast
 * decoder (plus an app-mode encoder when device.mode is 2), reports the connection and starts
 * scanning; each onScanResult then decodes one payload and dispatches on its package_type. Weight
 * packets fill currentRecord and publish unstable copies; an impedance packet, a state-0 0xAD
 * packet, or the 5-second timer armed by scheduleFinalize publishes a stable copy, sets finished
 * and opens dualRecord for foot-split packets, which subtract from the total kept in lastRecord.
 * Nearly every packet also reconciles units: in app mode the user's unit is pushed to the scale,
 * otherwise the scale's unit is copied into the user's settings and reported as a map event.
 */
package app.scale

import app.device.DeviceLog
import app.device.RepeatTimer
import app.eventbus2.EventBus
import app.data.WeightCenterData
import app.data.WeightData
import app.upload.model.DeviceModel
import scale.model.UserInfo
import app.util2.AppUtil
import app.worker.BaseBleWorker
import cn.galvilio.icbleprotocol.ICBleProtocol
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent
import java.util.ArrayList

/**
 * Decodes advertising payloads from broadcast scales found by scanning, keeps one weighing cycle
 * at a time, and publishes each update as an upload event. In app mode it also broadcasts unit
 * changes back to the scale.
 */
class BroadcastScaleDataHandler : BaseBleWorker() {
    /**
     * True from the first in-progress weight packet until a state-0 packet, 0xCE or 0xAE resets it
     * for a new cycle.
     */
    var measuring: Boolean = false
    /**
     * Set when a cycle's final record is published. Most packet handlers skip their updates while
     * it is true, until a new cycle clears it.
     */
    @JvmField var finished: Boolean = false
    /**
     * Set only in onStart, and only when device.mode is 2. It decides the direction of unit
     * syncing: true pushes the user's unit to the scale, false copies the scale's unit into
     * userInfo. It also guards every use of appProtocol.
     */
    var isAppMode: Boolean = false
    /**
     * Raised by checkUnitChange when it sends an update, and lifted there once more than 2 seconds
     * have passed since lastUnitTime. This allows at most one update from checkUnitChange per
     * window, however many packets still report the old unit.
     */
    var unitSyncing: Boolean = false
    /**
     * Seconds since the epoch at which the last unit update was sent.
     */
    var lastUnitTime: Int = 0
    /**
     * Last temperature read from a 0xA9, 0xCA or 0xCE packet. Impedance packets, 0xAE packets and
     * the timer finalize carry no temperature of their own, so they stamp this value onto the
     * record. onStart resets it to 0.0.
     */
    var temperature: Double = 0.0
    /**
     * The pending finalize timer, or null when none is pending. Only scheduleFinalize creates one;
     * stopTimer and destroy stop and clear it.
     */
    @JvmField var timer: RepeatTimer? = null
    /**
     * The record being filled for the current cycle. It is null between cycles once a final copy
     * is published.
     */
    var currentRecord: WeightData? = null
    /**
     * Holds the total weight that foot-split packets subtract from. It is assigned the same object
     * as currentRecord by 0xAD and 0xCA/0xAA weight packets, so it stays set after currentRecord
     * becomes null. Only a state-0 0xAD packet or a 0xCE/0xAE packet clears it. 0xA9 packets never
     * set it.
     */
    var lastRecord: WeightData? = null
    /**
     * Non-null only from the end of a cycle until either the final 0xA4 split or the start of a
     * new cycle. While it is null, 0xA0 and 0xA4 packets publish nothing.
     */
    @JvmField var dualRecord: WeightCenterData? = null // 左右脚重量记录
    /**
     * Sent as "key" to broadcastProtocol.addData with every payload. It is set by the SetScaleKey
     * setting and reset to an empty string in onStart.
     */
    var scaleKey: String = ""

    // BLE协议解码器
    lateinit var broadcastProtocol: ICBleProtocol

    // 设备协议
    lateinit var appProtocol: ICBleProtocol

    /**
     * The disconnected flag is set first, then the scan that feeds onScanResult is stopped, and
     * finish() ends the worker last.
     */
    override fun disconnect() {
        disconnected = true
        stopScan()
        finish()
    }

    /**
     * Applies only in app mode, where the scale is made to follow the user's unit. unitSyncing
     * stops every broadcast packet from sending another update while the scale has not switched
     * yet.
     */
    fun checkUnitChange(scaleUnit: ICWeightUnit) {
        // Outside app mode this method does nothing. The opposite direction, from the scale's unit
        // into userInfo, is handled separately at each caller.
        if (isAppMode) {
            // Whole seconds since the epoch, truncated to Int. This is the same scale
            // sendUnitUpdate uses for lastUnitTime, so the subtraction below is in seconds.
            val currentTime = (System.currentTimeMillis() / 1000).toInt()
            // 如果单位同步超时，解除同步限制
            if (currentTime - lastUnitTime > 2) {
                // For example, with lastUnitTime at 100, a packet at 103 gives 3 > 2 and lifts the
                // block, while a packet at 102 gives 2 and keeps it. A scale that has not switched
                // by then is sent the unit again.
                unitSyncing = false
            }
            // 获取当前用户设置的单位
            val currentUnit = userInfo.weightUnit
            // When the units already match, nothing is sent and unitSyncing is left as it is. It
            // is cleared only by the timeout check above.
            if (currentUnit != scaleUnit) {
                if (!unitSyncing) {
                    // The flag is raised before sending. sendUnitUpdate then stamps lastUnitTime,
                    // which starts the 2-second window that the check above measures.
                    unitSyncing = true
                    sendUnitUpdate(currentUnit)
                }
            }
        }
    }

    /**
     * Returns at once after the cycle is finished. Each call replaces the pending timer, so
     * finishMeasurement runs 5 seconds after the last call.
     */
    fun scheduleFinalize() {
        if (finished) return
        // The old timer is stopped before a new one takes its place in the field. Otherwise it
        // would keep running with no reference left to stop it.
        stopTimer()
        val completedRecord = currentRecord!!.clone()
        completedRecord.apply {
            isStabilized = true
            temperature = this@BroadcastScaleDataHandler.temperature
            bmi = app.internal.SharedHelpers.bmi(weightKg.toFloat(), userInfo.height)
            time = System.currentTimeMillis() / 1000
        }

        // 5秒后完成测量
        timer = RepeatTimer(5000, RepeatTimer.TickListener {
            finishMeasurement()
        })
        // The 5-second delay starts here. Any later call to scheduleFinalize or stopTimer before
        // the tick cancels it.
        timer?.start()
    }

    /**
     * Requires currentRecord to be non-null. Publishes a stable copy with the current temperature
     * and time, and marks the cycle finished so later packets do not publish it again. It also
     * opens the foot-split stage with a fresh dualRecord.
     */
    fun finishMeasurement() {
        // Guards against a second publish when the timer ticks after an impedance or foot-split
        // packet has already closed the cycle.
        if (finished) return
        // This stops the timer that called this method. When a foot packet calls it directly, it
        // cancels the pending timer instead.
        stopTimer()
        // The copy is what gets published, so later changes to the handler's records do not reach
        // it.
        val completedRecord = currentRecord!!.clone()
        completedRecord.apply {
            isStabilized = true
            temperature = this@BroadcastScaleDataHandler.temperature
            // BMI is computed from the weight as a Float and userInfo.height, only on the
            // published copy.
            bmi = app.internal.SharedHelpers.bmi(weightKg.toFloat(), userInfo.height)
            time = System.currentTimeMillis() / 1000
        }
        // finished is set before publishing, so scheduleFinalize, the weight branches and a repeat
        // call all skip this cycle from here on.
        finished = true
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, completedRecord)
        // A fresh foot-split record is created, and foot packets can fill it because lastRecord
        // still holds this cycle's total.
        dualRecord = WeightCenterData()
        // With currentRecord null, the next weight packet creates a new WeightData instead of
        // reusing this one.
        currentRecord = null
    }

    /**
     * Stopping and clearing together means a second call does nothing.
     */
    fun stopTimer() {
        timer?.let {
            it.stop()
            timer = null
        }
    }

    // 拆分为英石和剩余磅数
    fun splitStones(weight: Double): ArrayList<Any> {
        // 14 pounds make a stone, so 157.5 lb gives 11 st and 3.5 lb. The list holds an Int then a
        // Double, which callers cast back by index. toInt truncates toward zero, so a negative
        // input such as -20 lb gives -1 st and -6 lb.
        val stones = (weight / 14.0).toInt()
        val pounds = weight - (stones * 14)
        val result = ArrayList<Any>()
        result.add(stones)
        result.add(pounds)
        return result
    }

    // 发送单位更新
    fun sendUnitUpdate(unit: ICWeightUnit) {
        // appProtocol is created only in app mode, so this guard also keeps the lateinit property
        // from being read before it is set.
        if (!isAppMode) return
        // The timestamp is taken before the packet is built, so the 2-second window in
        // checkUnitChange runs from this send.
        lastUnitTime = (System.currentTimeMillis() / 1000).toInt()
        // context.mac is logged with its colons; they are removed only in the encoded parameters
        // below.
        DeviceLog.debug(context.mac, "update weight unit:%s", unit)
        // Colons are removed from the MAC before it is encoded.
        val params = hashMapOf<String, Any>(
            "mac" to context.mac.replace(":", ""),
            "type" to 1,
            "unit" to unit.value,
        )
        // The mac without colons, type 1 and the unit's numeric value are encoded as a list of
        // packets.
        val packets = appProtocol.encodeData(params, 1)
        DeviceLog.debug(context.mac, "update weight unit:$unit")
        // Only the first encoded packet is broadcast, and it must be a ByteArray or the cast
        // throws.
        val payload = packets[0] as ByteArray
        // 发送数据包广播
        EventBus.post(ICBlePublishEvent().apply {
            e = ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypePostAdv
            d = this@BroadcastScaleDataHandler.deviceId
            g = payload
        })
    }

    /**
     * Stops the timer before teardown so a pending finishMeasurement cannot run afterwards.
     */
    override fun destroy() {
        timer?.stop()
        timer = null
        super.destroy()
    }

    /**
     * Flags are reset so a restarted worker begins with no open cycle and no unit sync pending.
     */
    override fun onStart() {
        scaleKey = ""
        finished = false
        measuring = false
        isAppMode = false
        unitSyncing = false
        temperature = 0.0
        lastUnitTime = 0

        // 初始化BLE协议
        broadcastProtocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale)
        // Any other mode leaves isAppMode false and appProtocol uninitialized. Unit changes then
        // flow only from the scale into userInfo.
        if (device.mode == 2) {
            isAppMode = true
            appProtocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerAppBoradcast)
        }
        // 发送连接事件
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null)
        // 开始扫描
        startScan()
    }

    /**
     * Any BLE state change ends the worker; the new state is not examined.
     */
    override fun onBleStateChanged() {
        // 结束当前任务
        finish()
    }

    /**
     * A scan result without a payload is ignored.
     */
    override fun onScanResult(device: DeviceModel) {
        device.payload?.let { payload ->
            // 解码广播数据
            val extraData = hashMapOf<String, Any>("key" to scaleKey)
            // addData reports whether the bytes form a complete packet. Error and VerifyError are
            // logged, Imperfect is ignored, Perfect is decoded, and any other status falls through
            // to the empty else.
            val packetResult = broadcastProtocol.addData(payload, extraData)
            when (packetResult.status) {
                ICBlePacketStatus.ICBlePacketStatusError -> {
                    DeviceLog.error(context.mac, "packet data error")
                }
                // Nothing is decoded for an imperfect packet; only a Perfect status reaches
                // decodeData.
                ICBlePacketStatus.ICBlePacketStatusImperfect -> {

                }
                ICBlePacketStatus.ICBlePacketStatusPerfect -> {
                    // decodeData receives the assembled packet data with the argument 0 and
                    // returns a list of maps.
                    val decodeResult = broadcastProtocol.decodeData(packetResult.data, 0)
                    if (decodeResult.isNotEmpty()) {
                        // Only the first decoded map is handled. An empty result is logged as a
                        // decode failure below.
                        val data = decodeResult[0]
                        // Non-null casts throw when a key is missing or holds another type. The
                        // fields read with nullable casts may be absent.
                        val packageType = data["package_type"] as Int
                        // The whole decoded list is logged as JSON, not only the first map that is
                        // handled.
                        DeviceLog.debug(context.mac, "decode data:%s", AppUtil.listToJson(decodeResult))
                        // In short: 0xA9, 0xAD, 0xCA/0xAA and 0xCE/0xAE carry weight; 0xCB/0xAB,
                        // 0xA6 and 0xAF carry impedance and close the cycle; 0xA0 and 0xA4 carry
                        // the split between the left and right foot. Other package types are
                        // ignored without logging.
                        when (packageType) {
                            0xA9 -> { // 重量与温度数据
                                // 获取单位
                                val unit = data["unit"] as Int
                                // The scale's numeric unit is converted to an ICWeightUnit for
                                // comparison with userInfo.weightUnit. The raw Int is still what
                                // gets reported in the map events.
                                val scaleUnit = ICWeightUnit.valueOf(unit)
                                // 检查单位是否变化
                                checkUnitChange(scaleUnit)
                                // Outside app mode the direction is reversed: the unit shown by
                                // the scale becomes the user's unit. The change is reported as a
                                // map rather than a record, on the same upload event type.
                                if (!isAppMode) {
                                    // This comparison uses the user's unit as it stood before this
                                    // packet. After the assignment below, later packets with the
                                    // same unit match and publish nothing.
                                    val oldUnit = userInfo.weightUnit
                                    if (scaleUnit != oldUnit) {
                                        // 更新用户体重单位
                                        userInfo.weightUnit = scaleUnit
                                        // 发送工作者事件
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMapOf<String, Any>(
                                            "unit" to unit,
                                            "type" to 1,
                                            )
                                        )
                                    }
                                }
                                // 如果测量尚未完成
                                if (!finished) {
                                    // 获取重量数据
                                    val temp: Double = data["temperature"] as Double
                                    // Every weight field is read with a non-null cast before any
                                    // change check, so a packet missing one of them throws even
                                    // when the weight is unchanged.
                                    val weightKg: Double = data["weight_kg"] as Double
                                    val weightLb: Double = data["weight_lb"] as Double
                                    val weightSt: Int = data["weight_st"] as Int
                                    val weightStLb: Double = data["weight_st_lb"] as Double
                                    val weightG: Int = data["weight_g"] as Int
                                    val kgScaleDivision: Int = data["kg_scale_division"] as Int
                                    val lbScaleDivision: Int = data["lb_scale_division"] as Int
                                    // A single precision value from this packet type fills the kg,
                                    // lb and st-lb precision fields alike.
                                    val precision: Int = data["precision"] as Int

                                    // 创建或更新当前记录
                                    if (currentRecord == null) {
                                        // This branch never sets measuring or starts the timer, so
                                        // the record stays unstable here until an impedance packet
                                        // closes it.
                                        currentRecord = WeightData()
                                        // The new record takes the user's current body-fat
                                        // algorithm type; 0xA6 may override it later.
                                        currentRecord!!.bfaType = userInfo.bfaType
                                    }
                                    // Temperature is kept on the handler as well, so impedance and
                                    // 0xAE packets, which carry none, stamp the last value onto
                                    // the record.
                                    temperature = temp
                                    // The temperature is written on every 0xA9 packet while the
                                    // cycle is open, even when the weight does not change and no
                                    // copy is published.
                                    currentRecord!!.temperature = temp
                                    // Identical weights repeated across broadcasts publish
                                    // nothing. Only a difference above 0.0001 kg refreshes the
                                    // fields and sends a copy. The Float literal is widened to
                                    // Double for the comparison.
                                    val weightChanged = kotlin.math.abs(weightKg - currentRecord!!.weightKg) > 0.0001f
                                    if (weightChanged) {
                                        currentRecord!!.weightG = weightG
                                        currentRecord!!.kgScaleDivision = kgScaleDivision
                                        currentRecord!!.lbScaleDivision = lbScaleDivision
                                        currentRecord!!.precisionKg = precision
                                        currentRecord!!.precisionLb = precision
                                        currentRecord!!.precisionStLb = precision
                                        currentRecord!!.weightKg = weightKg
                                        currentRecord!!.weightLb = weightLb
                                        currentRecord!!.weightSt = weightSt
                                        currentRecord!!.weightStLb = weightStLb
                                        // Marked unstable, so receivers can tell a live reading
                                        // from the final one published by an impedance packet.
                                        currentRecord!!.isStabilized = false
                                        currentRecord!!.time = System.currentTimeMillis() / 1000

                                        // 发送更新事件
                                        publishWorkerEvent(
                                            ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                            currentRecord!!.clone())
                                    }
                                }
                            }
                            // Once the cycle is finished, this branch does nothing at all,
                            // including the unit check.
                            0xCB, 0xAB -> { // 阻抗数据
                                if (!finished) {
                                    // These packets nest their fields in a "data" map. Unit and
                                    // adc are read from it, not from the top-level map as in the
                                    // other branches.
                                    val rawData = data["data"] as Map<*, *>
                                    val unitValue = rawData["unit"] as Int
                                    val scaleUnit = ICWeightUnit.valueOf(unitValue)
                                    // 检查单位是否变化
                                    checkUnitChange(scaleUnit)
                                    if (!isAppMode) {
                                        val oldUnit = userInfo.weightUnit
                                        if (scaleUnit != oldUnit) {
                                            // 更新用户体重单位
                                            userInfo.weightUnit = scaleUnit
                                            // 发送工作者事件
                                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMapOf<String, Any>(
                                                "unit" to unitValue,
                                                "type" to 1
                                            ))
                                        }
                                    }
                                    // The impedance arrives as a Double under "adc".
                                    var impValue: Double = rawData["adc"] as Double
                                    if (impValue > 0) {
                                        // Readings above 1500 are scaled down by ten, so 5200
                                        // gives 520.0. A reading of zero or below leaves the
                                        // record open and publishes nothing.
                                        if (impValue > 1500) {
                                            impValue = impValue / 10.0
                                        }
                                        // An impedance packet that arrives before any weight
                                        // packet finds no record. Nothing is published then, and
                                        // finished stays false.
                                        if (currentRecord != null) {
                                            // Cancels a pending 5-second finalize so the timer
                                            // cannot publish a second stable copy without
                                            // impedance.
                                            stopTimer()
                                            currentRecord!!.isStabilized = true
                                            currentRecord!!.temperature = temperature
                                            currentRecord!!.bfaType = userInfo.bfaType
                                            currentRecord!!.time = System.currentTimeMillis() / 1000
                                            // Setting finished here blocks the timer, other
                                            // impedance packets and weight updates for the rest of
                                            // the cycle.
                                            finished = true
                                            // The stored impedance is the scaled value, for
                                            // example 520.0 rather than 5200.
                                            currentRecord!!.imp = impValue
                                            // Body composition is filled into the record before it
                                            // is cloned, so the published copy carries the
                                            // computed values. The user's bfaType set just above
                                            // is the one used.
                                            app.internal.SharedHelpers.fillComposition(currentRecord!!, userInfo)
                                            // 发送完成事件
                                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                            // Closing the cycle: the next weight packet starts a
                                            // new record, and a fresh dualRecord lets foot packets
                                            // follow.
                                            currentRecord = null
                                            dualRecord = WeightCenterData()
                                        }
                                    }
                                }
                            }
                            // Besides impedance, these packets carry a heart rate and an optional
                            // body-fat algorithm index, which overrides the user's choice for this
                            // record.
                            0xA6 -> { // 阻抗数据（含BFA类型）
                                if (!finished) {
                                    // 获取单位
                                    val unit = data["unit"] as Int
                                    val scaleUnit = ICWeightUnit.valueOf(unit)
                                    checkUnitChange(scaleUnit)
                                    if (!isAppMode) {
                                        val oldUnit = userInfo.weightUnit
                                        if (scaleUnit != oldUnit) {
                                            // 更新用户体重单位
                                            userInfo.weightUnit = scaleUnit
                                            // 发送工作者事件
                                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMapOf<String, Any>(
                                                "unit" to unit,
                                                "type" to 1
                                            ))
                                        }
                                    }
                                    // 获取生物电阻抗数据
                                    val imp: Double = data["adc"] as Double
                                    // An index of 0 means the packet names no type; the user's
                                    // bfaType is used instead.
                                    val bfaTypeIndex: Int = data["bfaType"] as Int
                                    // The heart rate is copied onto the record unchanged.
                                    val hr: Int = data["hr"] as Int
                                    // 设置BFA类型
                                    val bfaType: ICBFAType = if (bfaTypeIndex != 0) {
                                        // A non-zero index is mapped to an ICBFAType by
                                        // AppUtil.getBfaTypeByIndex.
                                        AppUtil.getBfaTypeByIndex(bfaTypeIndex)
                                    } else {
                                        userInfo.bfaType
                                    }
                                    if (currentRecord != null) {
                                        // 停止定时器
                                        stopTimer()
                                        // The raw impedance is stored first and then corrected in
                                        // place on the record.
                                        currentRecord!!.imp = imp
                                        currentRecord!!.hr = hr
                                        // 阻抗值过大时进行修正
                                        val rawImp = currentRecord!!.imp
                                        // At or above 1500, the stored value is replaced by a
                                        // result computed from the weight and rawImp minus 1000.
                                        // Whatever is still above 1500 afterwards is divided by
                                        // ten.
                                        if (rawImp >= 1500.0) {
                                            // Unlike 0xCB/0xAB, this branch has no check that adc
                                            // is positive, so a zero reading still closes the
                                            // cycle. At exactly 1500.0 the correction applies
                                            // here, while the divide below needs a value above
                                            // 1500.
                                            currentRecord!!.imp = algorithm.BodyFatAlgorithm.correctImpedance(currentRecord!!.weightKg, 10.0, -0.4,
                                                rawImp - 1000.0, 0.6, 10.0)
                                        }
                                        // For example, a raw 1200 passes through both checks
                                        // unchanged. A raw 1600 is first replaced by the computed
                                        // value from the record's weight and 600, and that result
                                        // is divided by ten only if it still exceeds 1500.
                                        if (currentRecord!!.imp > 1500.0) {
                                            currentRecord!!.imp = currentRecord!!.imp / 10.0
                                        }
                                        // 设置稳定状态和温度
                                        currentRecord!!.isStabilized = true
                                        currentRecord!!.temperature = temperature
                                        currentRecord!!.time = System.currentTimeMillis() / 1000
                                        // finished is set before composition and publishing, as in
                                        // the other impedance branches.
                                        finished = true
                                        // 设置BFA类型并计算
                                        currentRecord!!.bfaType = bfaType
                                        // The corrected impedance and heart rate are already on
                                        // the record, so the composition uses them.
                                        app.internal.SharedHelpers.fillComposition(currentRecord!!, userInfo)
                                        // 发送完成事件
                                        publishWorkerEvent(
                                            ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                            currentRecord!!.clone())
                                        // 重置状态
                                        currentRecord = null
                                        // Closing the cycle: the next weight packet starts a new
                                        // record, and foot packets can now fill a fresh dualRecord
                                        // against lastRecord.
                                        dualRecord = WeightCenterData()
                                    }
                                }
                            }
                            // The state field decides the branch: 0 means weighing has stopped,
                            // and any other value means weighing is in progress.
                            0xAD -> { // 称重状态数据
                                // 获取称重状态
                                val pack = data["state"] as Int
                                val unit = data["unit"] as Int
                                // 获取重量数据
                                val weightKg: Double = data["weight_kg"] as Double
                                val weightLb: Double = data["weight_lb"] as Double
                                val weightSt: Int = data["weight_st"] as Int
                                val weightStLb: Double = data["weight_st_lb"] as Double
                                val weightG: Int = data["weight_g"] as Int
                                val kgScaleDivision: Int = data["kg_scale_division"] as Int
                                val lbScaleDivision: Int = data["lb_scale_division"] as Int
                                val scaleUnit = ICWeightUnit.valueOf(unit)
                                // These packets report separate kg and lb precisions. The lb
                                // precision is also used for st-lb.
                                val precisionKg: Int = data["precision_kg"] as Int
                                val precisionLb: Int = data["precision_lb"] as Int
                                // Electrode flag; it is mapped to a count of 8 or 4 wherever the
                                // record is filled.
                                val dianji: Int = data["dianji"] as Int
                                data["supportZx"] as Int
                                data["supportPh"] as Int
                                // A value of 1 means heart rate is supported; it is stored as a
                                // Boolean on the record.
                                val supportHr: Int = data["supportHr"] as Int
                                // On state 0 the open cycle is closed first. If measuring and not
                                // yet finished, the current record is marked stable and published,
                                // so its values are not lost to the reset below.
                                val finalWeight = pack == 0 // true停止称重，false正在称重
                                if (finalWeight) { // 测量停止
                                    // Only a cycle that was marked as measuring is closed here. A
                                    // record left by 0xA9 packets, which never set measuring, is
                                    // kept and reused below.
                                    if (measuring) {
                                        // 停止测量
                                        stopTimer()
                                        if (!finished) {
                                            // 计算BMI
                                            currentRecord!!.bmi = app.internal.SharedHelpers.bmi(currentRecord!!.weightKg.toFloat(), userInfo.height)
                                            // Heart-rate support and electrode count are refreshed
                                            // from this packet before the stable copy is made.
                                            currentRecord!!.isSupportHR = supportHr == 1
                                            // A dianji value of 1 selects 8 electrodes; any other
                                            // value selects 4.
                                            currentRecord!!.electrode = if (dianji == 1) 8 else 4
                                            currentRecord!!.isStabilized = true
                                            currentRecord!!.temperature = temperature
                                            currentRecord!!.time = System.currentTimeMillis() / 1000
                                            // 发送工作者事件
                                            publishWorkerEvent(
                                                ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                                currentRecord!!.clone())
                                            // Cleared so that a new record is created just below
                                            // for the next weighing.
                                            currentRecord = null
                                        }
                                    }
                                    // After this reset dualRecord and lastRecord are null, so
                                    // foot-split packets are ignored until a new cycle publishes a
                                    // total weight again.
                                    finished = false
                                    measuring = false
                                    dualRecord = null
                                    lastRecord = null
                                    // 如果是新测量，创建新记录
                                    if (currentRecord == null) {
                                        currentRecord = WeightData()
                                        currentRecord!!.bfaType = userInfo.bfaType
                                    }
                                    // The unit check runs after the reset, so a unit change is
                                    // reported even when the weight stays the same.
                                    checkUnitChange(scaleUnit)
                                    if (!isAppMode) {
                                        val oldUnit = userInfo.weightUnit
                                        if (scaleUnit != oldUnit) {
                                            // 更新用户体重单位
                                            userInfo.weightUnit = scaleUnit
                                            // 发送工作者事件
                                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMapOf<String, Any>(
                                                "unit" to unit,
                                                "type" to 1,
                                                )
                                            )
                                        }
                                    }
                                    // The comparison is against the record's stored weight, which
                                    // for a new WeightData is whatever that class starts with.
                                    val weightChanged = kotlin.math.abs(weightKg - currentRecord!!.weightKg) > 0.0001f
                                    // isSupportHr is refreshed on every packet, even when the
                                    // weight is unchanged.
                                    currentRecord!!.isSupportHR = supportHr == 1
                                    // Weight unchanged means no publish. The record is still left
                                    // unstable-or-not as it was.
                                    if (weightChanged) {
                                        currentRecord!!.lbScaleDivision = lbScaleDivision
                                        currentRecord!!.kgScaleDivision = kgScaleDivision
                                        currentRecord!!.electrode = if (dianji == 1) 8 else 4
                                        currentRecord!!.precisionKg = precisionKg
                                        currentRecord!!.precisionLb = precisionLb
                                        currentRecord!!.precisionStLb = precisionLb
                                        currentRecord!!.weightG = weightG
                                        currentRecord!!.weightKg = weightKg
                                        currentRecord!!.weightLb = weightLb
                                        currentRecord!!.weightSt = weightSt
                                        currentRecord!!.weightStLb = weightStLb
                                        currentRecord!!.time = System.currentTimeMillis() / 1000
                                        currentRecord!!.isStabilized = false
                                        // 发送更新事件
                                        publishWorkerEvent(
                                            ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                            currentRecord!!.clone())
                                    }
                                } else {
                                    // This is the in-progress path. The unit is reconciled on
                                    // every packet, whether or not the cycle is measuring or
                                    // finished.
                                    checkUnitChange(scaleUnit)
                                    if (!isAppMode) {
                                        val oldUnit = userInfo.weightUnit
                                        if (scaleUnit != oldUnit) {
                                            // 更新用户体重单位
                                            userInfo.weightUnit = scaleUnit
                                            // 发送工作者事件
                                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMapOf<String, Any>(
                                                "unit" to unit,
                                                "type" to 1,
                                                )
                                            )
                                        }
                                    }
                                    // While measuring, every in-progress 0xAD packet goes to
                                    // scheduleFinalize, which cancels the pending timer and starts
                                    // a new 5-second one. The record is therefore finalized only
                                    // after 5 seconds with no further in-progress packets, and
                                    // these calls do nothing once the cycle is finished.
                                    if (measuring) {
                                        // While measuring, the weight fields of this packet are
                                        // not copied to the record. The record keeps the weight
                                        // from the packet that started measuring.
                                        scheduleFinalize()
                                    } else {
                                        // 创建或更新当前记录
                                        if (currentRecord == null) {
                                            currentRecord = WeightData()
                                            currentRecord!!.bfaType = userInfo.bfaType
                                        }
                                        // 检查是否需要更新记录
                                        val shouldUpdate: Boolean = !measuring
                                        // From now on, in-progress packets go to scheduleFinalize
                                        // until a state-0, 0xCE or 0xAE packet resets measuring.
                                        measuring = true
                                        // 如果重量变化或首次更新，则更新记录
                                        if (kotlin.math.abs(weightKg - currentRecord!!.weightKg) > 0.0001f || shouldUpdate) {
                                            currentRecord!!.kgScaleDivision = kgScaleDivision
                                            currentRecord!!.lbScaleDivision = lbScaleDivision
                                            currentRecord!!.electrode = if (dianji == 1) 8 else 4
                                            currentRecord!!.precisionKg = precisionKg
                                            currentRecord!!.precisionLb = precisionLb
                                            currentRecord!!.precisionStLb = precisionLb
                                            currentRecord!!.weightKg = weightKg
                                            currentRecord!!.weightG = weightG
                                            currentRecord!!.weightLb = weightLb
                                            currentRecord!!.weightSt = weightSt
                                            currentRecord!!.weightStLb = weightStLb
                                            // lastRecord holds the same object as currentRecord,
                                            // not a copy. After currentRecord is set to null, it
                                            // still keeps the total weight that the 0xA0 and 0xA4
                                            // foot packets subtract from.
                                            lastRecord = currentRecord
                                            // A plain weight scale has no impedance stage, so its
                                            // first packet of the cycle is published as final at
                                            // once. Other types publish a provisional copy and
                                            // wait for the 5-second timer or an impedance packet.
                                            if (device.deviceType == ICDeviceType.ICDeviceTypeWeightScale) {
                                                currentRecord!!.isStabilized = true
                                                // 计算BMI
                                                currentRecord!!.bmi = app.internal.SharedHelpers.bmi(currentRecord!!.weightKg.toFloat(), userInfo.height)
                                                // 发送工作者事件
                                                publishWorkerEvent(
                                                    ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                                    currentRecord!!.clone())
                                                dualRecord = WeightCenterData() // 双脚记录
                                                // finished blocks any later finalize for this cycle,
                                                // and the fresh dualRecord opens the foot-split
                                                // stage.
                                                finished = true
                                                currentRecord = null
                                            } else {
                                                publishWorkerEvent(
                                                    ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                                    currentRecord!!.clone())
                                                // Arms the 5-second timer. If no impedance packet
                                                // arrives first, finishMeasurement then publishes a
                                                // stable copy with BMI.
                                                scheduleFinalize()
                                            }
                                        }
                                    }
                                }
                            }
                            // Units are reconciled on every packet of this type, even after the
                            // cycle is finished.
                            0xCA, 0xAA -> { // 重量数据
                                val unit = data["unit"] as Int
                                val scaleUnit = ICWeightUnit.valueOf(unit)
                                checkUnitChange(scaleUnit)
                                if (!isAppMode) {
                                    val oldUnit = userInfo.weightUnit
                                    if (scaleUnit != oldUnit) {
                                        // 更新用户体重单位
                                        userInfo.weightUnit = scaleUnit
                                        // 发送工作者事件
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMapOf<String, Any>(
                                            "unit" to unit,
                                            "type" to 1
                                        ))
                                    }
                                }
                                // While measuring, only the finalize timer is pushed back; the
                                // weight in this packet is not read.
                                if (measuring) {
                                    scheduleFinalize()
                                } else {
                                    // 初始化当前记录
                                    if (currentRecord == null) {
                                        currentRecord = WeightData()
                                        currentRecord!!.bfaType = userInfo.bfaType
                                    }
                                    // 解析体重数据
                                    val weightKg: Double = data["weight_kg"] as Double
                                    val weightLb: Double = data["weight_lb"] as Double
                                    val weightSt: Int = data["weight_st"] as Int
                                    val weightStLb: Double = data["weight_st_lb"] as Double
                                    val weightG: Int = data["weight_g"] as Int
                                    val kgScaleDivision: Int = data["kg_scale_division"] as Int
                                    val lbScaleDivision: Int = data["lb_scale_division"] as Int
                                    val precision: Int = data["precision"] as Int
                                    // The nullable cast lets this key be absent. Absent gives
                                    // null, which is not 1, so no temperature is read.
                                    val hasTemperature: Int? = data["has_temperature"] as Int?
                                    var shouldUpdate: Boolean = !measuring
                                    // 设置测量状态
                                    measuring = true
                                    // 处理0xCA包类型的温度数据
                                    if (packageType == 0xCA) {
                                        if (Math.abs(weightKg - currentRecord!!.weightKg) > 0.0001f) {
                                            shouldUpdate = true
                                        }
                                        if (hasTemperature == 1) { // 温度数据
                                            // 更新温度值
                                            val temp = data["temperature"] as Double
                                            // A temperature change above 0.001 updates both the
                                            // handler and the record.
                                            if (Math.abs(temp - currentRecord!!.temperature) > 0.001f) {
                                                this.temperature = temp
                                                currentRecord!!.temperature = temp
                                                shouldUpdate = true
                                            }
                                        }
                                    } else if (Math.abs(weightKg - currentRecord!!.weightKg) > 0.0001f) {
                                        shouldUpdate = true
                                    }
                                    if (shouldUpdate) {
                                        currentRecord!!.weightG = weightG
                                        currentRecord!!.kgScaleDivision = kgScaleDivision
                                        currentRecord!!.lbScaleDivision = lbScaleDivision
                                        currentRecord!!.precisionKg = precision
                                        currentRecord!!.precisionLb = precision
                                        currentRecord!!.precisionStLb = precision
                                        currentRecord!!.weightKg = weightKg
                                        currentRecord!!.weightLb = weightLb
                                        currentRecord!!.weightSt = weightSt
                                        currentRecord!!.weightStLb = weightStLb
                                        // Shared with currentRecord, so foot packets later read
                                        // this cycle's total kg and lb even after currentRecord is
                                        // cleared.
                                        lastRecord = currentRecord
                                        // 发送更新
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                        // The first weight of the cycle is published as
                                        // provisional; without an impedance packet, the stable
                                        // copy follows 5 seconds later.
                                        scheduleFinalize()
                                    }
                                }
                            }
                            // A foot packet ends weighing at once. If a measuring cycle is still
                            // open, finishMeasurement publishes the stable record and creates
                            // dualRecord, so this same packet can go on to fill the split below.
                            0xA0 -> { // 双脚
                                // 左右脚重量数据
                                if (lastRecord != null) {
                                    if (!finished) {
                                        if (measuring) {
                                            finishMeasurement()
                                        }
                                    }
                                }
                                // Both records are required. lastRecord gives the total.
                                // dualRecord is created when a cycle finishes and is cleared by a
                                // final split or by a new cycle.
                                if (dualRecord != null && lastRecord != null) {
                                    // Only the left kg weight is used for the split. The right
                                    // side is derived from lastRecord, not read from the packet.
                                    val leftWeightKg: Double = data["weight_kg_l"] as Double
                                    data["weight_lb_l"] as Double
                                    data["weight_st_l"] as Int
                                    data["weight_st_lb_l"] as Double
                                    data["weight_kg_r"] as Double
                                    data["weight_lb_r"] as Double
                                    data["weight_st_r"] as Int
                                    data["weight_st_lb_r"] as Double
                                    // One precision value fills the kg, lb and st-lb precision
                                    // fields of the split, and it is also used for the kg-to-lb
                                    // conversion.
                                    val precision: Int = data["precision"] as Int
                                    val leftPercent: Double = data["weight_percent_l"] as Double
                                    val rightPercent: Double = data["weight_percent_r"] as Double
                                    val leftWeightG: Int = data["weight_g_l"] as Int
                                    val rightWeightG: Int = data["weight_g_r"] as Int
                                    val kgScaleDivision: Int = data["kg_scale_division"] as Int
                                    val lbScaleDivision: Int = data["lb_scale_division"] as Int
                                    // Left weights within 0.001 kg of the previous one publish
                                    // nothing. For example, 30.000 followed by 30.0005 differs by
                                    // 0.0005 and is skipped, while 30.002 is published.
                                    if (!(kotlin.math.abs(leftWeightKg - dualRecord!!.leftWeightKg) < 0.001)) {
                                        // 右脚重量 = 总重 - 左脚重量
                                        val rightWeightKg = lastRecord!!.weightKg - leftWeightKg
                                        // Live split values are unstable; only 0xA4 marks the
                                        // split as stable.
                                        dualRecord!!.isStabilized = false
                                        dualRecord!!.leftWeightG = leftWeightG
                                        // The gram values come from the packet for both sides,
                                        // while the kg values on the right side are derived by
                                        // subtraction.
                                        dualRecord!!.rightWeightG = rightWeightG
                                        dualRecord!!.kgScaleDivision = kgScaleDivision
                                        dualRecord!!.lbScaleDivision = lbScaleDivision
                                        dualRecord!!.time = System.currentTimeMillis() / 1000
                                        dualRecord!!.leftPercent = leftPercent
                                        dualRecord!!.rightPercent = rightPercent
                                        dualRecord!!.leftWeightKg = leftWeightKg
                                        dualRecord!!.rightWeightKg = rightWeightKg
                                        val leftWeightLb = AppUtil.kgToPounds(leftWeightKg, precision)
                                        // Pounds follow the same subtraction: the left side is
                                        // converted from kg at the packet precision and subtracted
                                        // from the total pounds in lastRecord.
                                        val rightWeightLb = lastRecord!!.weightLb - leftWeightLb
                                        // For example, a total of 154.3 lb and a left foot of 71.4
                                        // lb give 82.9 lb on the right, which splitStones turns
                                        // into 5 st and about 12.9 lb.
                                        val rightStLb = splitStones(rightWeightLb)
                                        val rightLb: Double = rightStLb[1] as Double
                                        val rightSt: Int = rightStLb[0] as Int
                                        val leftStLb = splitStones(leftWeightLb)
                                        val leftLb: Double = leftStLb[1] as Double
                                        val leftSt: Int = leftStLb[0] as Int

                                        dualRecord!!.leftWeightLb = leftWeightLb
                                        dualRecord!!.rightWeightLb = rightWeightLb
                                        dualRecord!!.leftWeightSt = leftSt
                                        dualRecord!!.rightWeightSt = rightSt
                                        dualRecord!!.leftWeightStLb = leftLb
                                        dualRecord!!.rightWeightStLb = rightLb
                                        dualRecord!!.precisionKg = precision
                                        dualRecord!!.precisionLb = precision
                                        dualRecord!!.precisionStLb = precision

                                        // A clone is published, so later packets keep updating
                                        // dualRecord without changing what was sent.
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dualRecord!!.clone())
                                    }
                                }
                            }
                            // The closing step is the same as for 0xA0. A still-measuring cycle is
                            // finished first, so the final split can be published in the same
                            // packet.
                            0xA4 -> { // 双脚
                                if (lastRecord != null) {
                                    if (!finished && measuring) {
                                        finishMeasurement()
                                    }
                                }
                                // There is no change check here: the first 0xA4 with both records
                                // present is always published, and then it is the only one for the
                                // cycle.
                                if (dualRecord != null && lastRecord != null) {
                                    val leftWeightKg: Double = data["weight_kg_l"] as Double
                                    data["weight_lb_l"] as Double
                                    data["weight_st_l"] as Int
                                    data["weight_st_lb_l"] as Double
                                    data["weight_kg_r"] as Double
                                    data["weight_lb_r"] as Double
                                    data["weight_st_r"] as Int
                                    data["weight_st_lb_r"] as Double
                                    val precision: Int = data["precision"] as Int
                                    val leftPercent: Double = data["weight_percent_l"] as Double
                                    val rightPercent: Double = data["weight_percent_r"] as Double
                                    val leftWeightG: Int = data["weight_g_l"] as Int
                                    val rightWeightG: Int = data["weight_g_r"] as Int
                                    val kgScaleDivision: Int = data["kg_scale_division"] as Int
                                    val lbScaleDivision: Int = data["lb_scale_division"] as Int
                                    // 最终数据，右脚重量 = 总重 - 左脚重量
                                    val rightWeightKg: Double = lastRecord!!.weightKg - leftWeightKg
                                    // Marked stable, which sets this final split apart from the
                                    // live 0xA0 updates.
                                    dualRecord!!.isStabilized = true
                                    dualRecord!!.leftWeightG = leftWeightG
                                    dualRecord!!.rightWeightG = rightWeightG
                                    dualRecord!!.kgScaleDivision = kgScaleDivision
                                    dualRecord!!.lbScaleDivision = lbScaleDivision
                                    dualRecord!!.time = System.currentTimeMillis() / 1000
                                    dualRecord!!.leftPercent = leftPercent
                                    dualRecord!!.rightPercent = rightPercent
                                    dualRecord!!.leftWeightKg = leftWeightKg
                                    dualRecord!!.rightWeightKg = rightWeightKg

                                    val leftWeightLb: Double = AppUtil.kgToPounds(leftWeightKg, precision)
                                    // The right side in pounds is derived as in 0xA0: total pounds
                                    // from lastRecord minus the converted left side.
                                    val rightWeightLb: Double = lastRecord!!.weightLb - leftWeightLb
                                    val rightStLb: ArrayList<Any> = splitStones(rightWeightLb)
                                    val rightLb: Double = rightStLb[1] as Double
                                    val rightSt: Int = rightStLb[0] as Int
                                    val leftStLb: ArrayList<Any> = splitStones(leftWeightLb)
                                    val leftLb: Double = leftStLb[1] as Double
                                    val leftSt: Int = leftStLb[0] as Int
                                    dualRecord!!.leftWeightLb = leftWeightLb
                                    dualRecord!!.rightWeightLb = rightWeightLb
                                    dualRecord!!.leftWeightSt = leftSt
                                    dualRecord!!.rightWeightSt = rightSt
                                    dualRecord!!.leftWeightStLb = leftLb
                                    dualRecord!!.rightWeightStLb = rightLb
                                    dualRecord!!.precisionKg = precision
                                    dualRecord!!.precisionLb = precision
                                    dualRecord!!.precisionStLb = precision

                                    // The clone is published before dualRecord is cleared, so the
                                    // cleared field does not affect the event.
                                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dualRecord!!.clone())
                                    // Clearing dualRecord lets only one final split be published
                                    // per cycle; later foot packets are dropped.
                                    dualRecord = null
                                }
                            }
                            // This branch is handled whether or not the cycle is already finished.
                            // It needs only a current record.
                            0xAF -> { // 阻抗数据
                                // 获取单位
                                val unit = data["unit"] as Int
                                // 获取阻抗数据
                                var imp = data["adc"] as Double
                                // The heart rate is written to the record unchanged.
                                val hr = data["hr"] as Int
                                val scaleUnit = ICWeightUnit.valueOf(unit)
                                checkUnitChange(scaleUnit)
                                if (!isAppMode) {
                                    val oldUnit = userInfo.weightUnit
                                    if (scaleUnit != oldUnit) {
                                        // 更新用户体重单位
                                        userInfo.weightUnit = scaleUnit
                                        // 发送工作者事件
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMapOf<String, Any>(
                                            "unit" to unit,
                                            "type" to 1
                                        ))
                                    }
                                }
                                // 如果存在当前记录
                                if (currentRecord != null) {
                                    userInfo.sex.ordinal
                                    // 获取身高
                                    val height = userInfo.height
                                    userInfo.age
                                    currentRecord!!.hr = hr
                                    currentRecord!!.bfaType = userInfo.bfaType
                                    // BMI is set here for both outcomes, including a zero
                                    // impedance.
                                    currentRecord!!.bmi = app.internal.SharedHelpers.bmi(currentRecord!!.weightKg.toFloat(), height)
                                    currentRecord!!.isStabilized = true
                                    currentRecord!!.temperature = temperature
                                    currentRecord!!.time = System.currentTimeMillis() / 1000
                                    // finished is set before either publish below, so no other
                                    // packet or timer publishes this cycle again.
                                    finished = true
                                    // 调整阻抗值
                                    if (imp > 1500.0) {
                                        // For example, 5200 becomes 520.0, while 1500 stays as it
                                        // is.
                                        imp = imp / 10.0
                                    }
                                    // The scaled impedance is stored whatever its sign, so the
                                    // zero-or-below path publishes it as well.
                                    currentRecord!!.imp = imp
                                    // A positive impedance gets body composition and a stopped
                                    // timer. A zero or negative one publishes the stable weight
                                    // and BMI without composition. Both paths clear the record and
                                    // open dualRecord.
                                    if (imp > 0.0) { // 阻抗值大于0，计算身体成分数据
                                        stopTimer() // 停止定时器
                                        // Composition uses the userInfo bfaType that was set on
                                        // the record above.
                                        app.internal.SharedHelpers.fillComposition(currentRecord!!, userInfo)
                                        publishWorkerEvent(
                                            ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                            currentRecord!!.clone())
                                        currentRecord = null
                                        dualRecord = WeightCenterData()
                                    } else {
                                        // Stable weight without body composition, published when
                                        // the impedance is zero or below.
                                        publishWorkerEvent(
                                            ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                            currentRecord!!.clone())
                                        currentRecord = null
                                        dualRecord = WeightCenterData()
                                    }
                                }
                            }
                            // Starts a new weighing, and an unfinished measuring cycle is
                            // published as stable first. The same record object is kept
                            // afterwards, so the change check below compares against the weight
                            // just published; an unchanged weight produces no update.
                            0xCE, 0xAE -> { // 重量数据
                                if (measuring) {
                                    stopTimer()
                                    if (!finished) {
                                        currentRecord!!.isStabilized = true
                                        currentRecord!!.temperature = temperature
                                        currentRecord!!.time = System.currentTimeMillis() / 1000
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                    }
                                }
                                // Resetting finished and measuring here means that the next
                                // 0xCA/0xAA or in-progress 0xAD packet starts a fresh measuring
                                // cycle.
                                finished = false
                                measuring = false
                                // The record just published above is kept, not replaced, when it
                                // exists.
                                if (currentRecord == null) {
                                    currentRecord = WeightData()
                                    currentRecord!!.bfaType = userInfo.bfaType
                                }
                                // Foot-split state is dropped, so 0xA0 and 0xA4 packets publish
                                // nothing until a new total is recorded.
                                dualRecord = null
                                lastRecord = null
                                val weightKg: Double = data["weight_kg"] as Double
                                val weightLb: Double = data["weight_lb"] as Double
                                val weightSt: Int = data["weight_st"] as Int
                                val weightStLb: Double = data["weight_st_lb"] as Double
                                val weightG: Int = data["weight_g"] as Int
                                val kgScaleDivision: Int = data["kg_scale_division"] as Int
                                val lbScaleDivision: Int = data["lb_scale_division"] as Int
                                val precision: Int = data["precision"] as Int
                                // May be absent; then no temperature is read, even for 0xCE.
                                val hasTemperature: Int? = data["has_temperature"] as Int?
                                // 获取单位
                                val unit = data["unit"] as Int
                                val scaleUnit = ICWeightUnit.valueOf(unit)
                                // The unit check runs after the reset, so it applies to the new
                                // cycle's first packet.
                                checkUnitChange(scaleUnit)
                                if (!isAppMode) {
                                    val oldUnit = userInfo.weightUnit
                                    if (scaleUnit != oldUnit) {
                                        userInfo.weightUnit = scaleUnit
                                        // 发送工作者事件
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMapOf<String, Any>(
                                            "unit" to unit,
                                            "type" to 1
                                        ))
                                    }
                                }
                                // Set in both branches below before it is read.
                                var weightChanged: Boolean
                                // For 0xCE, a temperature change of more than 0.001 also forces an
                                // update, even with the same weight.
                                if (packageType == 0xCE) {
                                    weightChanged = kotlin.math.abs(weightKg - currentRecord!!.weightKg) > 0.0001f
                                    if (hasTemperature == 1) { // 温度数据
                                        val temp = data["temperature"] as Double
                                        if (kotlin.math.abs(temp - currentRecord!!.temperature) > 0.001f) {
                                            temperature = temp
                                            currentRecord!!.temperature = temp
                                            weightChanged = true
                                        }
                                    }
                                } else {
                                    weightChanged = kotlin.math.abs(weightKg - currentRecord!!.weightKg) > 0.0001f
                                }
                                if (weightChanged) {
                                    currentRecord!!.weightG = weightG
                                    currentRecord!!.kgScaleDivision = kgScaleDivision
                                    currentRecord!!.lbScaleDivision = lbScaleDivision
                                    currentRecord!!.precisionKg = precision
                                    currentRecord!!.precisionLb = precision
                                    currentRecord!!.precisionStLb = precision
                                    currentRecord!!.weightKg = weightKg
                                    currentRecord!!.weightLb = weightLb
                                    currentRecord!!.weightSt = weightSt
                                    currentRecord!!.weightStLb = weightStLb
                                    currentRecord!!.time = System.currentTimeMillis() / 1000
                                    // Marked unstable, and no timer is armed, so the record waits
                                    // for a later weight or impedance packet to close it.
                                    currentRecord!!.isStabilized = false
                                    // 发送更新事件
                                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                                }
                            }
                        }
                    } else {
                        // An empty decode result is logged with the raw packet bytes as hex, and
                        // the payload is dropped.
                        DeviceLog.error(context.mac, "decode failed:%s",
                            AppUtil.bytesToHex(packetResult.data))
                    }
                }
                // A checksum or verification failure is logged, and the payload is dropped.
                ICBlePacketStatus.ICBlePacketStatusVerifyError -> {
                    DeviceLog.error(context.mac, "verify data error")
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only two settings are handled: the scale unit, and only in app mode, and the scale key.
     * Everything else is answered with FunctionIsNotSupport, including a unit request outside app
     * mode.
     */
    override fun onUnsupportedSetting(id: Int?, settingCode: ICSettingPublishEvent.ICSettingPublishCode, data: Any?) {
        if (isAppMode && settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            // The cast throws if data is not an ICWeightUnit.
            val unit = data as ICWeightUnit
            if (userInfo.weightUnit == unit) {
                // 如果当前单位与设置单位一致，回复成功
                replySetting(id, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
                return
            }
            // 设置新重量单位
            userInfo.apply {
                // weightUnit is set before sendUnitUpdate reads it, so the scale receives the new
                // unit. A repeat request with the same unit then answers success above without
                // resending.
                weightUnit = unit
                // 发送单位更新
                sendUnitUpdate(weightUnit)
            }
            // Success is replied as soon as the update is broadcast; the reply does not wait for
            // the scale to report the new unit.
            replySetting(id, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
            return
        }

        // The key is accepted in any mode. It is used with every later payload passed to addData.
        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleKey) {
            // A null key is stored as an empty string.
            scaleKey = data as String? ?: ""
            replySetting(id, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
            return
        }

        // The same reply is sent for any setting that was not handled above.
        replySetting(id, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
    }

    /**
     * Runs only when the two user infos differ in weight unit. Whatever else changed is ignored
     * here.
     */
    override fun onUserInfoChanged(oldInfo: UserInfo, newInfo: UserInfo) {
        val oldUnit = oldInfo.weightUnit
        if (oldUnit != newInfo.weightUnit) {
            // sendUnitUpdate returns at once outside app mode, so nothing is broadcast then.
            sendUnitUpdate(oldUnit)
        }
    }
}
