/*
 * Runs one BLE scale session, where each callback starts the next step. It goes from connect to
 * notify on the custom scale characteristic, then to notify on the body composition service, after
 * which Connected is published. onValueRead turns each matching frame into kg, lb, st/lb and gram
 * values and stores them in currentRecord, which both notify paths share. Live frames publish
 * unstable updates, and a frame from any other characteristic completes the record with impedance.
 * sendWeightUnit pushes unit changes to the scale, and onWriteResult steps through chunks queued
 * in pendingWrites.
 */
package app.scale

import app.device.DeviceLog
import app.parse.DeviceHelper
import app.worker.BaseBleWorker
import cn.galvilio.icdevicemanager.common.ICStreamBuffer
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType
import app.internal.SharedHelpers
import app.data.WeightData
import scale.model.UserInfo
import app.upload.model.TextCount
import kotlin.math.abs

class ScaleSyncHandler : BaseBleWorker() {

    /**
     * The measurement in progress. A stable frame marks it stabilized, and the next live frame
     * replaces it, so each weigh-in gets its own record.
     */
    var currentRecord: WeightData? = null
    /**
     * Position in the first pending entry's dataList; reset to 0 in onStart and whenever that list
     * is used up or nothing is queued.
     */
    var writeIndex: Int? = null
    /**
     * Assigned only in onStart, so a write result arriving before onStart throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pendingWrites: ArrayList<BaseBleWorker.PendingWrite>

    companion object {
        /** Custom scale service / notify characteristic */
        private const val SCALE_SERVICE_UUID = "0000FFF0-0000-1000-8000-00805F9B34FB"
        private const val SCALE_NOTIFY_CHAR_UUID = "0000FFF1-0000-1000-8000-00805F9B34FB"
        private const val SCALE_WRITE_CHAR_UUID = "0000FFF2-0000-1000-8000-00805F9B34FB"
        /** Body composition service / measurement characteristic */
        private const val WEIGHT_MEASUREMENT_UUID = "0000181B-0000-1000-8000-00805F9B34FB"
        private const val WEIGHT_NOTIFY_UUID = "00002A9C-0000-1000-8000-00805F9B34FB"
    }

    /**
     * Resets write state before connecting; the rest of the session is driven from
     * onConnectChanged.
     */
    override fun onStart() {
        pendingWrites = ArrayList()
        writeIndex = 0
        connect()
    }

    override fun onConnectChanged(state: ICDeviceConnectState, reason: Exception?) {
        // Every state other than Connected ends the worker and reports a disconnect.
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices()
        } else {
            finish()
            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeDisConnected, null)
        }
    }

    override fun onBleStateChanged() {
        // Unlike a connection loss, a Bluetooth state change finishes the worker without
        // publishing a disconnect event.
        finish()
    }

    override fun onUserInfoChanged(newUser: UserInfo, oldUser: UserInfo) {
        // Only a change of unit is sent to the scale; a null new unit throws on the !! assertion.
        if (oldUser.weightUnit != newUser.weightUnit) {
            sendWeightUnit(newUser.weightUnit!!)
        }
    }

    override fun onUnsupportedSetting(reference: Int?, settingType: ICSettingPublishCode, value: Any?) {
        // value is cast, so a non-ICWeightUnit value throws ClassCastException; this branch sends
        // no replySetting, while every other setting is answered as not supported.
        if (settingType == ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            val unit = value as ICWeightUnit
            userInfo.weightUnit = unit
            sendWeightUnit(unit)
        } else {
            replySetting(reference, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
        }
    }

    override fun onServicesDiscovered(reason: Exception?, errors: List<String>?) {
        // Discovery always begins with the custom scale service; the body composition service is
        // requested later from onNotifySet.
        discoverCharacteristics(SCALE_SERVICE_UUID)
    }

    override fun onCharacteristicsDiscovered(serviceUuid: String, characteristics: ArrayList<TextCount>, reason: Exception?) {
        if (serviceUuid.equals(SCALE_SERVICE_UUID, ignoreCase = true)) {
            for (cc in characteristics) {
                if (cc.text.equals(SCALE_WRITE_CHAR_UUID, ignoreCase = true)) {
                    // write property of the write characteristic is read but not used
                    cc.count and ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.value
                }
            }
            // Completion of this notify reaches onNotifySet, which starts discovery of the weight
            // measurement service.
            setNotify(SCALE_SERVICE_UUID, SCALE_NOTIFY_CHAR_UUID, true)
        } else if (serviceUuid.equals(WEIGHT_MEASUREMENT_UUID, ignoreCase = true)) {
            setNotify(WEIGHT_MEASUREMENT_UUID, WEIGHT_NOTIFY_UUID, true)
            // Connected is published right after requesting notify, without waiting for its
            // completion.
            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null)
        } else {
            stopAndDisconnect()
        }
    }

    override fun onNotifySet(serviceUuid: String?, notifyChar: TextCount?, reason: Exception?) {
        if (serviceUuid.equals(SCALE_SERVICE_UUID, ignoreCase = true)) {
            // Only the custom service's notify completion continues the chain; the other service's
            // completion is ignored.
            discoverCharacteristics(WEIGHT_MEASUREMENT_UUID)
        }
    }

    override fun onValueRead(data: ByteArray?, serviceUuid: String?, characteristic: TextCount, reason: Exception?) {
        val characteristicUuid = characteristic.text
        val buf = ICStreamBuffer.fromBytes(data)
        buf.bigEndian = true
        // Frames whose first big-endian unsigned short is not 0x603 are dropped; the rest is read
        // little-endian.
        if (buf.readUnsignedShort() == 0x603) {
            buf.bigEndian = false
            buf.skip(7)

            // Impedance and weight come in tenths: a raw 5000 gives 500.0, a raw 700 gives 70.0.
            val impedance = buf.readUnsignedShort() / 10.0
            val rawWeight = buf.readUnsignedShort()
            var weightKg = rawWeight / 10.0
            buf.skip(2)

            // bits 3-4 of the flags byte: 1 = reading is in lb, 0 = reading is in kg
            val unitFlags = (buf.readUnsignedByte() shr 3) and 3
            val weightSt: Int
            val weightStLb: Double
            val weightG: Int
            val weightLb: Double

            // Conversions truncate to one decimal rather than round. Kg example: raw 700 gives
            // 70.0 kg, 154.3 lb, 11 st 0.3 lb and 70000 g.
            when (unitFlags) {
                // In this branch weightKg holds pounds until it is replaced below. Example: raw
                // 1543 gives 154.3 lb, 69.9 kg, 11 st 0.3 lb and 69900 g.
                1 -> {
                    val kg = ((weightKg * 0.4535924 * 10.0).toInt()) / 10.0
                    weightSt = (weightKg / 14.0).toInt()
                    weightStLb = weightKg - weightSt * 14
                    weightG = (kg * 1000.0).toInt()
                    weightLb = weightKg
                    weightKg = kg
                }
                0 -> {
                    val lb = ((weightKg * 2.2046226 * 10.0).toInt()) / 10.0
                    weightSt = (lb / 14.0).toInt()
                    weightStLb = lb - weightSt * 14
                    weightG = rawWeight * 100
                    weightLb = lb
                }
                else -> {
                    // For any other flag value weightKg keeps the raw value over 10 while the
                    // other units stay 0.
                    weightSt = 0
                    weightStLb = 0.0
                    weightG = 0
                    weightLb = 0.0
                }
            }

            // Frames from the custom notify characteristic are live readings; every other
            // characteristic is treated as the stable reading.
            if (characteristicUuid.equals(SCALE_NOTIFY_CHAR_UUID, ignoreCase = true)) {
                val rec = currentRecord
                // A stabilized record means the last weigh-in is over, so this live frame starts a
                // new record.
                if (rec != null && rec.isStabilized) {
                    currentRecord = null
                }
                if (currentRecord == null) {
                    currentRecord = WeightData()
                    currentRecord!!.bfaType = userInfo.bfaType
                }
                // Updates are published only when kg moves by more than 0.0001, so repeated
                // identical live frames give one event.
                val changed = abs(weightKg - currentRecord!!.weightKg) > 1.0E-4
                currentRecord!!.isSupportHR = false
                if (changed) {
                    currentRecord!!.kgScaleDivision = 1
                    currentRecord!!.lbScaleDivision = 1
                    currentRecord!!.measureMode = 4
                    currentRecord!!.precisionKg = 1
                    currentRecord!!.precisionStLb = 1
                    currentRecord!!.precisionLb = 1
                    currentRecord!!.weightG = weightG
                    currentRecord!!.weightKg = weightKg
                    currentRecord!!.weightLb = weightLb
                    currentRecord!!.weightSt = weightSt
                    currentRecord!!.weightStLb = weightStLb
                    currentRecord!!.time = System.currentTimeMillis() / 1000L
                    currentRecord!!.isStabilized = false
                    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord)
                }
            } else {
                val rec = currentRecord
                // Only the first stable frame per record is taken; later ones are ignored until a
                // live frame starts a new record.
                if (rec == null || !rec.isStabilized) {
                    if (currentRecord == null) {
                        currentRecord = WeightData()
                        currentRecord!!.bfaType = userInfo.bfaType
                    }
                    currentRecord!!.isStabilized = true
                    currentRecord!!.isSupportHR = false
                    currentRecord!!.imp = impedance
                    currentRecord!!.kgScaleDivision = 1
                    currentRecord!!.lbScaleDivision = 1
                    currentRecord!!.measureMode = 4
                    currentRecord!!.precisionKg = 1
                    currentRecord!!.precisionStLb = 1
                    currentRecord!!.precisionLb = 1
                    currentRecord!!.weightG = weightG
                    currentRecord!!.weightKg = weightKg
                    currentRecord!!.weightLb = weightLb
                    currentRecord!!.weightSt = weightSt
                    currentRecord!!.weightStLb = weightStLb
                    currentRecord!!.time = System.currentTimeMillis() / 1000L
                    // Called once imp and every weight field hold this frame's values, and before
                    // the record is published.
                    SharedHelpers.fillComposition(currentRecord!!, userInfo)
                    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord)
                }
            }
        }
    }

    override fun onWriteResult(serviceUuid: String?, writeChar: TextCount?, reason: Exception?) {
        // Each result advances the index and sends that chunk with response: with 3 chunks,
        // results move the index to 1 and 2 and send them, and the next resets it to 0 and sends
        // nothing. Chunk 0 is never sent here.
        val writes = pendingWrites
        val count = writes.size
        if (count == 0) {
            writeIndex = 0
        } else {
            writeIndex = DeviceHelper.addInt(writeIndex, 1)
            var dataList: List<*>? = writes[0].dataList
            if (writeIndex!! >= dataList!!.size) {
                writeIndex = 0
                dataList = null
            }
            if (dataList != null) {
                writeData(dataList[writeIndex!!] as ByteArray, SCALE_SERVICE_UUID, SCALE_WRITE_CHAR_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
            }
        }
    }

    /**
     * Writes a command byte 1 followed by the unit code, without response; e.g. unit 2 is sent as
     * 3, and values other than 2 and 3 pass through unchanged.
     */
    fun sendWeightUnit(unit: ICWeightUnit) {
        DeviceLog.info(context.mac, "update weight unit:%s", unit)
        // the scale's codes for units 2 and 3 are swapped
        var unitCode = unit.value
        if (unit.value == 2) {
            unitCode = 3
        } else if (unit.value == 3) {
            unitCode = 2
        }
        val buf = ICStreamBuffer.allocate(8)
        buf.writeByte(1)
        buf.writeByte(unitCode.toByte())
        writeData(buf.toByteArray(), SCALE_SERVICE_UUID, SCALE_WRITE_CHAR_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
    }

    override fun destroy() {
        super.destroy()
    }
}
