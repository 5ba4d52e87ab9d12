/*
 * Drives one scale over BLE and turns its decoded packets into weight, impedance, temperature,
 * history and left/right balance events, which are published to the worker's owner. Broadcast
 * devices are scanned, and their payloads arrive through onScanResult. Other devices go through
 * connect, onConnectChanged, onServicesDiscovered and onCharacteristicsDiscovered, which enables
 * notifications, writes the unit and the clock, then sets timeSynced; their values arrive through
 * onValueRead, and both paths end in handlePacket. A live cycle is tracked by shared fields:
 * measuring, weightData, pendingData, centerData, uploaded and temperature. uploadFinalData and
 * the impedance record publish the final reading and set uploaded, startTimer arms a RepeatTimer
 * holding a stabilized copy, and a state-0 weight record resets the cycle. Unit changes flow both
 * ways: device records update the owner's unit, while settings and user-info changes write it to
 * the device.
 */
package app.scale

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import app.data.WeightCenterData
import app.data.WeightData
import app.data.WeightHistoryData
import app.device.DeviceLog
import app.device.RepeatTimer
import app.parse.DeviceHelper
import app.util2.AppUtil
import app.worker.BaseBleWorker
import app.upload.model.DeviceModel
import app.upload.model.TextCount
import cn.galvilio.icbleprotocol.ICBleProtocol
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData
import cn.galvilio.icdevicemanager.model.other.ICConstant
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent
import app.internal.SharedHelpers
import scale.model.UserInfo

/**
 * onStart clears the flags and the temperature but leaves weightData, pendingData and centerData
 * as they were; only the state-0 weight branch clears those.
 */
class WeightDataHandler : BaseBleWorker() {

    /**
     * Created in onStart; every use dereferences it with !!, so no packet handling or write may
     * run before onStart.
     */
    private var protocol: ICBleProtocol? = null
    /**
     * Armed by startTimer with an interval of 5000. It is stopped and nulled by cancelTimer, by a
     * lost connection and by destroy. As a JvmField it is also reachable from outside this class.
     */
    @JvmField var timeoutTimer: RepeatTimer? = null
    /**
     * Reading under construction for the current cycle; it is null after a final upload until the
     * next weight record creates a new one.
     */
    private var weightData: WeightData? = null
    /**
     * Set to the same object as weightData when a non-zero-state weight record starts measuring,
     * and kept after weightData is nulled so balance records can still read the measured total;
     * only a state-0 record clears it.
     */
    private var pendingData: WeightData? = null
    /**
     * Balance container. A new instance is created only after a final reading is published, and
     * the stable balance records null it again, so balance data is accepted only between those
     * points.
     */
    @JvmField var centerData: WeightCenterData? = null
    /**
     * True from the first non-zero-state weight record until a state-0 record or a lost
     * connection.
     */
    private var measuring = false
    /**
     * Set once a cycle's final reading is published; while set it stops uploadFinalData,
     * startTimer and temperature records, until a state-0 record clears it.
     */
    @JvmField var uploaded = false
    /**
     * Last value from a 0xa9 record, copied into every stabilized clone; it stays 0.0 until such a
     * record arrives.
     */
    private var temperature = 0.0
    /**
     * Set after the unit and time writes are issued; until then onUnsupportedSetting answers every
     * request with Failed.
     */
    private var timeSynced = false

    override fun onStart() {
        timeSynced = false
        measuring = false
        uploaded = false
        temperature = 0.0
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew)
        // A broadcast device has no link, so Connected is published at once and readings come from
        // scanning; any other device must first connect and be discovered.
        if (owner.device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null)
            startScan()
        } else {
            connect()
        }
    }

    /**
     * Any adapter state change ends the worker; this handler makes no attempt to reconnect.
     */
    override fun onBleStateChanged() {
        finish()
    }

    override fun onConnectChanged(state: ICConstant.ICDeviceConnectState, error: Exception?) {
        // Only the Connected state goes on to discovery; every other state is handled as a lost
        // link.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices()
        } else {
            // Stops the timer and clears measuring, but leaves weightData, pendingData and
            // uploaded for onStart or a state-0 record; finish runs before the Disconnected event
            // is published.
            timeoutTimer?.stop()
            timeoutTimer = null
            measuring = false
            finish()
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null)
        }
    }

    override fun onServicesDiscovered(error: Exception?, services: MutableList<String>?) {
        // Neither the error nor the service list is checked; the characteristics of this one fixed
        // service are always requested.
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB")
    }

    override fun onCharacteristicsDiscovered(serviceUuid: String, characteristics: ArrayList<TextCount>?, error: Exception?) {
        // Setup runs only for this service, in this order: notify on FFB2, a 100 ms pause, the
        // unit write, then the time write, with both writes sent to FFB1 with response.
        if (serviceUuid.equals("0000FFB0-0000-1000-8000-00805F9B34FB", ignoreCase = true)) {
            setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", true)
            // An interrupted sleep is only printed, and setup continues.
            try { Thread.sleep(100) } catch (e: InterruptedException) { e.printStackTrace() }
            // userInfo must be non-null here; otherwise the !! throws before the time is sent, and
            // timeSynced is never set.
            sendWeightUnit(userInfo!!.weightUnit)
            DeviceLog.debug(context.mac, "update time")
            val timeCmd = HashMap<String, Any>()
            timeCmd["device_type"] = 32
            // Whole seconds since the epoch, truncated to Int; for example, 12 345 678 ms becomes
            // 12 345.
            timeCmd["time"] = (System.currentTimeMillis() / 1000).toInt()
            // Only the first encoded packet is written for the time command, whereas
            // sendWeightUnit writes every packet it gets.
            writeData(protocol!!.encodeData(timeCmd, 6)[0] as ByteArray,
                    "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
            // Set only after both writes are issued, so settings sent during setup are refused.
            timeSynced = true
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null)
        }
    }

    override fun onValueRead(deviceId: ByteArray, serviceUuid: String, characteristic: TextCount, error: Exception?) {
        // The bytes passed in the parameter named deviceId are the value fed to the decoder, and
        // they are decoded only when they come from the setup service.
        if (serviceUuid.equals("0000FFB0-0000-1000-8000-00805F9B34FB", ignoreCase = true)) {
            handlePacket(protocol!!.addData(deviceId), characteristic.text)
        }
    }

    override fun onScanResult(device: DeviceModel) {
        // Scan payloads take the same decoding path; an advertisement without a payload is
        // ignored.
        device.payload?.let { handlePacket(protocol!!.addData(it), "A") }
    }

    /**
     * Incomplete packets are ignored, error packets are logged, and a complete packet is decoded
     * into a list of maps, each dispatched on its package_type. A return inside a branch leaves
     * the method at once, skipping any remaining records and the empty-decode log below.
     */
    private fun handlePacket(data: ICBleProtocolPacketData, type: String) {
        when (data.status) {
            // Nothing is done for an incomplete packet, and no state changes.
            ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect -> {}
            ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError ->
                DeviceLog.error(context.mac, "packet data error")
            ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect -> {
                // decodeData yields a list, so one packet may carry several records, handled in
                // order.
                val decoded = protocol!!.decodeData(data.data, 0)
                for (item in decoded) {
                    // Every record must carry an Int package_type; a missing or differently typed
                    // value throws and aborts the callback.
                    val packageType = item["package_type"] as Int
                    DeviceLog.debug(context.mac, "decode data:%s", AppUtil.listToJson(decoded))
                    when (packageType) {
                        // Unstable balance record. The left side is taken from the record, and the
                        // right side is derived from the measured total: a total of 70.0 kg with a
                        // left of 34.6 kg gives a right of 35.4 kg.
                        0xa0 -> {
                            val leftKg = item["weight_kg_l"] as Double
                            val leftLb = item["weight_lb_l"] as Double
                            val leftSt = item["weight_st_l"] as Int
                            val leftStLb = item["weight_st_lb_l"] as Double
                            val rightKg = item["weight_kg_r"] as Double
                            val rightLb = item["weight_lb_r"] as Double
                            val rightSt = item["weight_st_r"] as Int
                            val rightStLb = item["weight_st_lb_r"] as Double
                            val precision = item["precision"] as Int
                            val leftPct = item["weight_percent_l"] as Double
                            val rightPct = item["weight_percent_r"] as Double
                            val leftG = item["weight_g_l"] as Int
                            val rightG = item["weight_g_r"] as Int
                            val kgDiv = item["kg_scale_division"] as Int
                            val lbDiv = item["lb_scale_division"] as Int
                            // This runs before the centerData check because uploadFinalData is
                            // what creates centerData; with the checks the other way round, a
                            // record arriving while centerData is still null would be dropped
                            // instead of finalising the cycle.
                            if (pendingData != null && !uploaded && measuring) {
                                uploadFinalData()
                            }
                            // Balance data needs both a container and a known total; otherwise
                            // this record is skipped and the loop moves on.
                            if (centerData == null || pendingData == null) continue
                            // A left weight within 0.001 kg of the stored one counts as a repeat
                            // and ends the whole call, not just this record.
                            if (Math.abs(leftKg - centerData!!.leftWeightKg) < 0.001) return
                            val derivedRightKg = pendingData!!.weightKg - leftKg
                            centerData!!.leftWeightG = leftG
                            centerData!!.rightWeightG = rightG
                            centerData!!.kgScaleDivision = kgDiv
                            centerData!!.lbScaleDivision = lbDiv
                            centerData!!.isStabilized = false
                            centerData!!.time = System.currentTimeMillis() / 1000
                            centerData!!.leftPercent = leftPct
                            centerData!!.rightPercent = rightPct
                            centerData!!.leftWeightKg = leftKg
                            centerData!!.rightWeightKg = derivedRightKg
                            // Pounds are split the same way: the left side is converted from kg at
                            // the record's precision, and the right side is the measured pound
                            // total minus it, so the two sides sum to that total.
                            val derivedLeftLb = AppUtil.kgToPounds(leftKg, precision)
                            val derivedRightLb = pendingData!!.weightLb - derivedLeftLb
                            centerData!!.leftWeightLb = derivedLeftLb
                            centerData!!.rightWeightLb = derivedRightLb
                            // Each side is split into whole stones and leftover pounds; for
                            // example, 77.2 lb gives 5 st and 7.2 lb.
                            val rightStSplit = splitStonesAndPounds(derivedRightLb)
                            val leftStSplit = splitStonesAndPounds(derivedLeftLb)
                            centerData!!.leftWeightSt = leftStSplit[0] as Int
                            centerData!!.rightWeightSt = rightStSplit[0] as Int
                            centerData!!.leftWeightStLb = leftStSplit[1] as Double
                            centerData!!.rightWeightStLb = rightStSplit[1] as Double
                            // One precision value is applied to kg, lb and st:lb alike.
                            centerData!!.precisionKg = precision
                            centerData!!.precisionLb = precision
                            centerData!!.precisionStLb = precision
                            // A clone is published, so later records can keep updating the same
                            // container without changing what was already sent.
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, centerData!!.clone())
                        }
                        // Stable balance record. It uses the same derivation as 0xa0 but has no
                        // repeat check and is marked stabilized. Afterwards centerData is nulled,
                        // so further balance records are skipped until the next final upload.
                        0xa4 -> {
                            val leftKg = item["weight_kg_l"] as Double
                            val leftLb = item["weight_lb_l"] as Double
                            val leftSt = item["weight_st_l"] as Int
                            val leftStLb = item["weight_st_lb_l"] as Double
                            val rightKg = item["weight_kg_r"] as Double
                            val rightLb = item["weight_lb_r"] as Double
                            val rightSt = item["weight_st_r"] as Int
                            val rightStLb = item["weight_st_lb_r"] as Double
                            val precision = item["precision"] as Int
                            val leftPct = item["weight_percent_l"] as Double
                            val rightPct = item["weight_percent_r"] as Double
                            val leftG = item["weight_g_l"] as Int
                            val rightG = item["weight_g_r"] as Int
                            val kgDiv = item["kg_scale_division"] as Int
                            val lbDiv = item["lb_scale_division"] as Int
                            // Same order as 0xa0: finalise an open cycle first, then check for a
                            // container and a total.
                            if (pendingData != null && !uploaded && measuring) {
                                uploadFinalData()
                            }
                            if (centerData == null || pendingData == null) continue
                            val derivedRightKg = pendingData!!.weightKg - leftKg
                            centerData!!.leftWeightG = leftG
                            centerData!!.rightWeightG = rightG
                            centerData!!.kgScaleDivision = kgDiv
                            centerData!!.lbScaleDivision = lbDiv
                            centerData!!.isStabilized = true
                            centerData!!.time = System.currentTimeMillis() / 1000
                            centerData!!.leftPercent = leftPct
                            centerData!!.rightPercent = rightPct
                            centerData!!.leftWeightKg = leftKg
                            centerData!!.rightWeightKg = derivedRightKg
                            val derivedLeftLb = AppUtil.kgToPounds(leftKg, precision)
                            val derivedRightLb = pendingData!!.weightLb - derivedLeftLb
                            centerData!!.leftWeightLb = derivedLeftLb
                            centerData!!.rightWeightLb = derivedRightLb
                            val rightStSplit = splitStonesAndPounds(derivedRightLb)
                            val leftStSplit = splitStonesAndPounds(derivedLeftLb)
                            centerData!!.leftWeightSt = leftStSplit[0] as Int
                            centerData!!.rightWeightSt = rightStSplit[0] as Int
                            centerData!!.leftWeightStLb = leftStSplit[1] as Double
                            centerData!!.rightWeightStLb = rightStSplit[1] as Double
                            centerData!!.precisionKg = precision
                            centerData!!.precisionLb = precision
                            centerData!!.precisionStLb = precision
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, centerData!!.clone())
                            // With the container gone, the check above skips every balance record
                            // until uploadFinalData or an impedance record creates another.
                            centerData = null
                        }
                        // Handled like 0xa0: unstable, with the 0.001 kg repeat check that returns
                        // from the whole call.
                        0xc0 -> {
                            val leftKg = item["weight_kg_l"] as Double
                            val leftLb = item["weight_lb_l"] as Double
                            val leftSt = item["weight_st_l"] as Int
                            val leftStLb = item["weight_st_lb_l"] as Double
                            val rightKg = item["weight_kg_r"] as Double
                            val rightLb = item["weight_lb_r"] as Double
                            val rightSt = item["weight_st_r"] as Int
                            val rightStLb = item["weight_st_lb_r"] as Double
                            val precision = item["precision"] as Int
                            val leftPct = item["weight_percent_l"] as Double
                            val rightPct = item["weight_percent_r"] as Double
                            val leftG = item["weight_g_l"] as Int
                            val rightG = item["weight_g_r"] as Int
                            val kgDiv = item["kg_scale_division"] as Int
                            val lbDiv = item["lb_scale_division"] as Int
                            if (pendingData != null && !uploaded && measuring) {
                                uploadFinalData()
                            }
                            if (centerData == null || pendingData == null) continue
                            if (Math.abs(leftKg - centerData!!.leftWeightKg) < 0.001) return
                            val derivedRightKg = pendingData!!.weightKg - leftKg
                            centerData!!.leftWeightG = leftG
                            centerData!!.rightWeightG = rightG
                            centerData!!.kgScaleDivision = kgDiv
                            centerData!!.lbScaleDivision = lbDiv
                            centerData!!.isStabilized = false
                            centerData!!.time = System.currentTimeMillis() / 1000
                            centerData!!.leftPercent = leftPct
                            centerData!!.rightPercent = rightPct
                            centerData!!.leftWeightKg = leftKg
                            centerData!!.rightWeightKg = derivedRightKg
                            val derivedLeftLb = AppUtil.kgToPounds(leftKg, precision)
                            val derivedRightLb = pendingData!!.weightLb - derivedLeftLb
                            centerData!!.leftWeightLb = derivedLeftLb
                            centerData!!.rightWeightLb = derivedRightLb
                            val rightStSplit = splitStonesAndPounds(derivedRightLb)
                            val leftStSplit = splitStonesAndPounds(derivedLeftLb)
                            centerData!!.leftWeightSt = leftStSplit[0] as Int
                            centerData!!.rightWeightSt = rightStSplit[0] as Int
                            centerData!!.leftWeightStLb = leftStSplit[1] as Double
                            centerData!!.rightWeightStLb = rightStSplit[1] as Double
                            centerData!!.precisionKg = precision
                            centerData!!.precisionLb = precision
                            centerData!!.precisionStLb = precision
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, centerData!!.clone())
                        }
                        // Handled like 0xa4: stable, with no repeat check, and centerData is
                        // cleared after publishing.
                        0xc4 -> {
                            val leftKg = item["weight_kg_l"] as Double
                            val leftLb = item["weight_lb_l"] as Double
                            val leftSt = item["weight_st_l"] as Int
                            val leftStLb = item["weight_st_lb_l"] as Double
                            val rightKg = item["weight_kg_r"] as Double
                            val rightLb = item["weight_lb_r"] as Double
                            val rightSt = item["weight_st_r"] as Int
                            val rightStLb = item["weight_st_lb_r"] as Double
                            val precision = item["precision"] as Int
                            val leftPct = item["weight_percent_l"] as Double
                            val rightPct = item["weight_percent_r"] as Double
                            val leftG = item["weight_g_l"] as Int
                            val rightG = item["weight_g_r"] as Int
                            val kgDiv = item["kg_scale_division"] as Int
                            val lbDiv = item["lb_scale_division"] as Int
                            if (pendingData != null && !uploaded && measuring) {
                                uploadFinalData()
                            }
                            if (centerData == null || pendingData == null) continue
                            val derivedRightKg = pendingData!!.weightKg - leftKg
                            centerData!!.leftWeightG = leftG
                            centerData!!.rightWeightG = rightG
                            centerData!!.kgScaleDivision = kgDiv
                            centerData!!.lbScaleDivision = lbDiv
                            centerData!!.isStabilized = true
                            centerData!!.time = System.currentTimeMillis() / 1000
                            centerData!!.leftPercent = leftPct
                            centerData!!.rightPercent = rightPct
                            centerData!!.leftWeightKg = leftKg
                            centerData!!.rightWeightKg = derivedRightKg
                            val derivedLeftLb = AppUtil.kgToPounds(leftKg, precision)
                            val derivedRightLb = pendingData!!.weightLb - derivedLeftLb
                            centerData!!.leftWeightLb = derivedLeftLb
                            centerData!!.rightWeightLb = derivedRightLb
                            val rightStSplit = splitStonesAndPounds(derivedRightLb)
                            val leftStSplit = splitStonesAndPounds(derivedLeftLb)
                            centerData!!.leftWeightSt = leftStSplit[0] as Int
                            centerData!!.rightWeightSt = rightStSplit[0] as Int
                            centerData!!.leftWeightStLb = leftStSplit[1] as Double
                            centerData!!.rightWeightStLb = rightStSplit[1] as Double
                            centerData!!.precisionKg = precision
                            centerData!!.precisionLb = precision
                            centerData!!.precisionStLb = precision
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, centerData!!.clone())
                            centerData = null
                        }
                        // Temperature record. It is ignored once the final reading is out, so a
                        // late value never reaches an already published result.
                        0xa9 -> {
                            if (uploaded) return
                            val temp = item["temperature"] as Double
                            val unitId = item["unit"] as Int
                            val unit = ICConstant.ICWeightUnit.valueOf(unitId)
                            // When the device's unit differs from the owner's, the owner's unit is
                            // replaced, and a map filled by DeviceHelper.putTwo from unitId, 1 and
                            // the keys "unit" and "type" is published; the same block recurs in
                            // the 0xa6, 0xa8 and 0xa5/0xad branches.
                            if (unit != owner.userInfo.weightUnit) {
                                owner.userInfo.weightUnit = unit
                                val unitCmd = HashMap<String, Any>()
                                DeviceHelper.putTwo(unitId, unitCmd, "unit", 1, "type")
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitCmd)
                            }
                            // Kept in the field for the clones made later by startTimer and
                            // uploadFinalData, and also set on the current reading if one exists.
                            temperature = temp
                            weightData?.temperature = temp
                        }
                        // Impedance record that completes the cycle. weightData gets the
                        // impedance, stabilization, temperature, time and algorithm type and is
                        // then published as the final reading.
                        0xa6 -> {
                            val adc1 = item["adc1"] as Double
                            val unitId = item["unit"] as Int
                            val bfaIndex = item["bfaType"] as Int
                            var algoType = owner.userInfo.bfaType
                            // A non-zero bfaType index from the device overrides the user's
                            // configured algorithm; 0 keeps the user's.
                            if (bfaIndex != 0) {
                                algoType = AppUtil.getBfaTypeByIndex(bfaIndex)
                            }
                            val unit = ICConstant.ICWeightUnit.valueOf(unitId)
                            if (unit != owner.userInfo.weightUnit) {
                                owner.userInfo.weightUnit = unit
                                val unitCmd = HashMap<String, Any>()
                                DeviceHelper.putTwo(unitId, unitCmd, "unit", 1, "type")
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitCmd)
                            }
                            // Without a reading in progress this record is skipped, though any
                            // unit change above has already been applied.
                            if (weightData == null) continue
                            weightData!!.imp = adc1
                            // Raw values of 1500 or more are corrected using the reading's weight
                            // and the value minus 1000, so 1620 is passed as 620; smaller values
                            // are stored unchanged.
                            if (adc1 >= 1.5E3) {
                                weightData!!.imp = algorithm.BodyFatAlgorithm.correctImpedance(weightData!!.weightKg, 10.0, -0.4, adc1 - 1000.0, 0.6, 10.0)
                            }
                            val gender = userInfo!!.sex.ordinal
                            val height = userInfo!!.height
                            weightData!!.isStabilized = true
                            weightData!!.temperature = temperature
                            weightData!!.time = System.currentTimeMillis() / 1000
                            weightData!!.bfaType = algoType
                            // SharedHelpers.fillComposition is given the stamped reading and
                            // userInfo; userInfo must be non-null here.
                            SharedHelpers.fillComposition(weightData!!, userInfo!!)
                            // Both outcomes cancel the timer, mark the cycle uploaded, publish a
                            // clone, drop weightData and open a new centerData; pendingData still
                            // holds the total that the balance records need.
                            if (adc1 > 0.0) {
                                cancelTimer()
                                uploaded = true
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData!!.clone())
                                weightData = null
                                centerData = WeightCenterData()
                            } else {
                                cancelTimer()
                                uploaded = true
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData!!.clone())
                                uploaded = true
                                weightData = null
                                centerData = WeightCenterData()
                            }
                        }
                        // Stored history record. It is built into a WeightHistoryData and
                        // published, leaving measuring, uploaded, weightData and centerData as
                        // they were.
                        0xa8 -> {
                            val precLb = item["precision_lb"] as Int
                            val precKg = item["precision_kg"] as Int
                            val stLb = item["weight_st_lb"] as Double
                            val stLbInt = item["weight_st"] as Int
                            val lb = item["weight_lb"] as Double
                            val weightG = item["weight_g"] as Int
                            val kg = item["weight_kg"] as Double
                            val kgDivision = item["kg_scale_division"] as Int
                            val lbDivision = item["lb_scale_division"] as Int
                            val measureTime = item["time"] as Int
                            val hr = item["hr"] as Int
                            val adc1 = item["adc"] as Double
                            val dianji = item["dianji"] as Int
                            val unitId = item["unit"] as Int
                            val bfaIndex = item["bfaType"] as Int
                            val unit = ICConstant.ICWeightUnit.valueOf(unitId)
                            if (unit != owner.userInfo.weightUnit) {
                                owner.userInfo.weightUnit = unit
                                val unitCmd = HashMap<String, Any>()
                                DeviceHelper.putTwo(unitId, unitCmd, "unit", 1, "type")
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitCmd)
                            }
                            val historyData = WeightHistoryData()
                            historyData.weightG = weightG
                            historyData.weightKg = kg
                            historyData.weightLb = lb
                            historyData.weightSt = stLbInt
                            historyData.weightStLb = stLb
                            historyData.hr = hr
                            // The time comes from the record itself, not from the phone clock as
                            // in live readings.
                            historyData.time = measureTime
                            historyData.imp = adc1
                            // Same impedance correction as the 0xa6 record, using the stored kg.
                            if (adc1 >= 1.5E3) {
                                historyData.imp = algorithm.BodyFatAlgorithm.correctImpedance(kg, 10.0, -0.4, adc1 - 1000.0, 0.6, 10.0)
                            }
                            historyData.precisionKg = precKg
                            historyData.precisionLb = precLb
                            historyData.precisionStLb = precLb
                            historyData.kgScaleDivision = kgDivision
                            historyData.lbScaleDivision = lbDivision
                            // A dianji value of 1 maps to 8 electrodes; any other value maps to 4.
                            historyData.electrode = if (dianji == 1) 8 else 4
                            var algoType = owner.userInfo.bfaType
                            if (bfaIndex != 0) {
                                algoType = AppUtil.getBfaTypeByIndex(bfaIndex)
                            }
                            historyData.bfaType = algoType
                            // Balance values, when present, are nested under "center" and copied
                            // as given; unlike live balance records, neither side is derived from
                            // a total.
                            if (item.containsKey("center")) {
                                @Suppress("UNCHECKED_CAST")
                                val centerItem = item["center"] as HashMap<String, Any>
                                val leftKg = centerItem["weight_kg_l"] as Double
                                val leftLb = centerItem["weight_lb_l"] as Double
                                val leftSt = centerItem["weight_st_l"] as Int
                                val leftStLb = centerItem["weight_st_lb_l"] as Double
                                val rightKg = centerItem["weight_kg_r"] as Double
                                val rightLb = centerItem["weight_lb_r"] as Double
                                val rightSt = centerItem["weight_st_r"] as Int
                                val rightStLb = centerItem["weight_st_lb_r"] as Double
                                val precision = centerItem["precision"] as Int
                                val pctL = centerItem["weight_percent_l"] as Double
                                val pctR = centerItem["weight_percent_r"] as Double
                                val gL = centerItem["weight_g_l"] as Int
                                val gR = centerItem["weight_g_r"] as Int
                                val cKgDiv = centerItem["kg_scale_division"] as Int
                                val cLbDiv = centerItem["lb_scale_division"] as Int
                                val cd = WeightCenterData()
                                cd.precisionLb = precision
                                cd.precisionKg = precision
                                cd.kgScaleDivision = cKgDiv
                                cd.lbScaleDivision = cLbDiv
                                cd.leftWeightG = gL
                                cd.rightWeightG = gR
                                cd.leftPercent = pctL
                                cd.rightPercent = pctR
                                cd.leftWeightLb = leftLb
                                cd.leftWeightKg = leftKg
                                cd.leftWeightSt = leftSt
                                cd.leftWeightStLb = leftStLb
                                cd.rightWeightLb = rightLb
                                cd.rightWeightKg = rightKg
                                cd.rightWeightSt = rightSt
                                cd.rightWeightStLb = rightStLb
                                cd.isStabilized = true
                                historyData.centerData = cd
                            }
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, historyData)
                        }
                        // Weight record. State 0 ends or resets a cycle; any other state starts
                        // one, or just rearms the timer while one is open.
                        0xa5, 0xad -> {
                            val state = item["state"] as Int
                            val dianji = item["dianji"] as Int
                            val supportZx = item["supportZx"] as Int
                            val supportPh = item["supportPh"] as Int
                            val supportHr = item["supportHr"] as Int
                            val unitId = item["unit"] as Int
                            val precLb = item["precision_lb"] as Int
                            val precKg = item["precision_kg"] as Int
                            val stLb = item["weight_st_lb"] as Double
                            val stLbInt = item["weight_st"] as Int
                            val lb = item["weight_lb"] as Double
                            val weightG = item["weight_g"] as Int
                            val kg = item["weight_kg"] as Double
                            val kgDivision = item["kg_scale_division"] as Int
                            val lbDivision = item["lb_scale_division"] as Int
                            val hasTemp = item["has_temperature"] as Int
                            var needsTimer = false
                            // With a cycle open, the current reading is published as stabilized
                            // first; then all cycle state is reset and a new reading is started.
                            if (state == 0) {
                                if (measuring) {
                                    cancelTimer()
                                    if (weightData != null) {
                                        weightData!!.isStabilized = true
                                        // This close-out copy is sent without the temperature, BMI
                                        // and time that startTimer and uploadFinalData add.
                                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData!!.clone())
                                        weightData = null
                                    }
                                }
                                // Clearing uploaded here is what re-enables startTimer,
                                // uploadFinalData and temperature records for the next cycle.
                                uploaded = false
                                measuring = false
                                centerData = null
                                pendingData = null
                                // If the branch above nulled it, or none existed, a new reading
                                // starts with the user's bfaType.
                                if (weightData == null) {
                                    weightData = WeightData()
                                    weightData!!.bfaType = userInfo!!.bfaType
                                }
                                val unit = ICConstant.ICWeightUnit.valueOf(unitId)
                                if (unit != owner.userInfo.weightUnit) {
                                    owner.userInfo.weightUnit = unit
                                    val unitCmd = HashMap<String, Any>()
                                    DeviceHelper.putTwo(unitId, unitCmd, "unit", 1, "type")
                                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitCmd)
                                }
                                // Only a change larger than the small tolerance updates the
                                // reading and publishes it as unstable, so repeated identical
                                // state-0 records do not publish it again.
                                needsTimer = Math.abs(kg - weightData!!.weightKg) > 9.999999747378752E-5
                                weightData!!.isSupportHR = supportHr == 1
                                if (needsTimer) {
                                    weightData!!.kgScaleDivision = kgDivision
                                    weightData!!.lbScaleDivision = lbDivision
                                    weightData!!.electrode = if (dianji == 1) 8 else 4
                                    weightData!!.precisionKg = precKg
                                    weightData!!.precisionStLb = precLb
                                    weightData!!.precisionLb = precLb
                                    weightData!!.weightG = weightG
                                    weightData!!.weightKg = kg
                                    weightData!!.weightLb = lb
                                    weightData!!.weightSt = stLbInt
                                    weightData!!.weightStLb = stLb
                                    weightData!!.time = System.currentTimeMillis() / 1000
                                    weightData!!.isStabilized = false
                                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData!!.clone())
                                }
                            } else {
                                val unit = ICConstant.ICWeightUnit.valueOf(unitId)
                                if (unit != owner.userInfo.weightUnit) {
                                    owner.userInfo.weightUnit = unit
                                    val unitCmd = HashMap<String, Any>()
                                    DeviceHelper.putTwo(unitId, unitCmd, "unit", 1, "type")
                                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitCmd)
                                }
                                if (measuring) {
                                    // 已经在测量中，重置定时器
                                    startTimer()
                                    // The return also skips every new weight value in this record,
                                    // so the reading keeps the values that started the cycle.
                                    return
                                }
                                // A new reading gets the user's bfaType; an existing one keeps its
                                // fields until they are overwritten below.
                                if (weightData == null) {
                                    weightData = WeightData()
                                    weightData!!.bfaType = userInfo!!.bfaType
                                }
                                // measuring is false on this path, because the open-cycle case
                                // returned above, so needsTimer is true here.
                                needsTimer = !measuring
                                measuring = true
                                if (Math.abs(kg - weightData!!.weightKg) > 9.999999747378752E-5) {
                                    needsTimer = true
                                }
                                weightData!!.isSupportHR = supportHr == 1
                                if (needsTimer) {
                                    weightData!!.kgScaleDivision = kgDivision
                                    weightData!!.lbScaleDivision = lbDivision
                                    weightData!!.electrode = if (dianji == 1) 8 else 4
                                    weightData!!.precisionKg = precKg
                                    weightData!!.precisionStLb = precLb
                                    weightData!!.precisionLb = precLb
                                    weightData!!.weightG = weightG
                                    weightData!!.weightKg = kg
                                    weightData!!.weightLb = lb
                                    weightData!!.weightSt = stLbInt
                                    weightData!!.weightStLb = stLb
                                    // pendingData now points at the same object as weightData, so
                                    // later edits such as temperature or composition also show
                                    // through pendingData until weightData is replaced.
                                    pendingData = weightData
                                    publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData!!.clone())
                                    // The timer is armed with a stabilized copy of the values just
                                    // stored.
                                    startTimer()
                                }
                            }
                        }
                    }
                }
                // Logged only when the packet decoded to no records; a return taken inside the
                // loop never reaches this.
                if (decoded.size == 0) {
                    DeviceLog.error(context.mac, "decode failed:%s", AppUtil.bytesToHex(data.data))
                }
            }
            // Verification failures are only logged, and the packet is dropped.
            ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError ->
                DeviceLog.error(context.mac, "verify data error")
        }
    }

    /**
     * Replaces any running timer with a RepeatTimer of interval 5000 whose callback receives this
     * handler and a stabilized clone with the current temperature, a BMI from the reading's weight
     * and the user's height, and the current time. It does nothing once uploaded is set, which
     * also keeps weightData!! from running after the paths that null weightData, since both set
     * uploaded first.
     */
    private fun startTimer() {
        if (uploaded) return
        cancelTimer()
        // The snapshot is taken now, so values arriving later are not in what the timer holds;
        // each rearm takes a new one.
        val clone = weightData!!.clone()
        clone.isStabilized = true
        clone.temperature = temperature
        clone.bmi = SharedHelpers.bmi(weightData!!.weightKg.toFloat(), userInfo!!.height)
        clone.time = System.currentTimeMillis() / 1000
        val interval = 5000
        timeoutTimer = RepeatTimer(interval, ScaleUploadStartCallback(this, clone))
        timeoutTimer!!.start()
    }

    /**
     * Publishes the current reading as the final, stabilized result straight away, prepared like
     * the timer's copy, then marks the cycle uploaded. It opens a new centerData for balance
     * records and drops weightData but keeps pendingData for the total. A second call in the same
     * cycle returns at once.
     */
    private fun uploadFinalData() {
        if (uploaded) return
        cancelTimer()
        val clone = weightData!!.clone()
        clone.isStabilized = true
        clone.temperature = temperature
        clone.bmi = SharedHelpers.bmi(weightData!!.weightKg.toFloat(), userInfo!!.height)
        clone.time = System.currentTimeMillis() / 1000
        uploaded = true
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, clone)
        centerData = WeightCenterData()
        weightData = null
    }

    /**
     * Stops and clears the timer if one exists; with none, it does nothing.
     */
    private fun cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer!!.stop()
            timeoutTimer = null
        }
    }

    /**
     * toInt truncates toward zero, so 30.5 lb gives 2 and 2.5, and a negative input such as −3.0
     * gives 0 and −3.0. Element 0 is an Int and element 1 a Double, which matches the casts at the
     * call sites.
     */
    private fun splitStonesAndPounds(pounds: Double): ArrayList<Any> {
        val stones = (pounds / 14.0).toInt()
        val result = ArrayList<Any>()
        result.add(stones)
        result.add(pounds - stones * 14)
        return result
    }

    /**
     * Writes every packet the encoder returns to FFB1 with response, in order. It is used during
     * setup, for the scale-unit setting and when the user's unit changes.
     */
    private fun sendWeightUnit(unit: ICConstant.ICWeightUnit) {
        DeviceLog.debug(context.mac, "update weight unit:%s", unit)
        val conf = HashMap<String, Any>()
        conf["device_type"] = 32
        conf["unit"] = unit.getValue()
        val packets = protocol!!.encodeData(conf, 4).iterator()
        while (packets.hasNext()) {
            val packet = packets.next() as ByteArray
            writeData(packet, "0000FFB0-0000-1000-8000-00805F9B34FB",
                    "0000FFB1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
        }
    }

    /**
     * Before setup finishes, every request fails. Afterwards only the scale-unit code is accepted:
     * its value must be an ICWeightUnit or the cast throws, and Success is replied once the write
     * is issued, without waiting for the device.
     */
    override fun onUnsupportedSetting(callbackId: Int?, code: ICSettingPublishEvent.ICSettingPublishCode, value: Any?) {
        if (!timeSynced) {
            owner.replySetting(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed)
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            val unit = value as ICConstant.ICWeightUnit
            owner.userInfo.weightUnit = unit
            sendWeightUnit(unit)
            owner.replySetting(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
        } else {
            owner.replySetting(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
        }
    }

    /**
     * Only a change of weight unit is written to the device; other user fields are ignored here.
     */
    override fun onUserInfoChanged(newInfo: UserInfo, oldInfo: UserInfo) {
        val newUnit = newInfo.weightUnit
        if (newUnit != oldInfo.weightUnit) {
            sendWeightUnit(newUnit)
        }
    }

    /**
     * A pending timer is stopped and cleared before the base teardown runs.
     */
    override fun destroy() {
        if (timeoutTimer != null) {
            timeoutTimer!!.stop()
            timeoutTimer = null
        }
        super.destroy()
    }

    override fun disconnect() {
        // A broadcast device has no link to close, so disconnecting sets the flag, stops the scan
        // and finishes; connected devices use the base behaviour.
        if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            disconnected = true
            stopScan()
            finish()
        } else {
            super.disconnect()
        }
    }
}
