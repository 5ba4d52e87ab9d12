/*
 * Drives a BLE scale over one service: it connects, discovers services and characteristics, and
 * enables notifications. It then sends user info, time and weight unit, and turns each notified
 * frame into WeightData or WeightCenterData upload events. Incoming bytes pass from onValueRead,
 * which may join two 20-byte frames, through ICBleProtocol into handlePacket. There a package_type
 * switch moves a small state machine held in measuring, finished, currentRecord, lastRecord,
 * pendingData and the timeout timer. Outgoing commands go either straight to writeData or through
 * writeQueue, where enqueueWrite starts a list and onWriteResult and type 204 acknowledgements
 * advance it via writeNext. onStart must run first, because it creates protocol and resets the
 * shared state.
 */
package app.scale

import app.data.WeightCenterData
import app.data.WeightData
import app.device.DeviceLog
import app.device.RepeatTimer
import app.device.SdkContext
import app.parse.DeviceHelper
import app.upload.model.TextCount
import app.util2.AppUtil
import app.worker.BaseBleWorker
import app.worker.BaseBleWorker.PendingWrite
import cn.galvilio.icbleprotocol.ICBleProtocol
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus
import cn.galvilio.icdevicemanager.common.ICStreamBuffer
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType
import scale.model.UserInfo
import app.internal.SharedHelpers
import kotlin.math.abs
import kotlin.math.pow

class ConnectScaleDevice : BaseBleWorker() {

  companion object {
    /**
     * Truncates value to the given decimals and raises the last digit only when the dropped
     * fraction exceeds the threshold, so this is not half-up rounding. Example: roundTo(2.35, 1)
     * gives tmp 23.5, f 23 and fraction 0.5, so the result is 2.3. roundTo(2.395, 1) gives tmp
     * 23.95 and fraction about 0.95, so the result is 2.4.
     */
    @JvmStatic
    fun roundTo(value: Double, digits: Int): Double {
      val p = 10.0.pow(digits.toDouble())
      val tmp = value * p
      // toInt truncates toward zero, so for non-negative input f is the integer part of the scaled
      // value.
      val f = tmp.toInt()
      return (if (tmp - f > 0.8999999761581421) f + 1 else f) / 10.0.pow(digits.toDouble())
    }
  }

  /**
   * Created in onStart; it decodes the frames passed to addData and encodes the commands built in
   * requestPointInfo, sendTime, sendWeightUnit and sendUserInfo.
   */
  lateinit var protocol: ICBleProtocol
  /**
   * True from onStart until a type 16 packet clears it. It picks the 5 s or 8 s timer for 202/170
   * packets and lets 203/171 results finish a record with composition. Type 1 packets act only
   * while it is false.
   */
  var adcMode = false
  /**
   * Set once a measurement begins, through a type 7 state 2/3, a type 173 non-zero state or a
   * 202/170 packet. While it is true, further start packets of those kinds are ignored until a
   * reset packet (type 7 state 1, 206/174, 173 state 0) ends the measurement.
   */
  var measuring = false
  /**
   * Set when a record has been published as stabilized, either by the timer or by a composition
   * result. It blocks 169, 202/170 and 203/171 updates until a reset packet clears it.
   */
  var finished = false
  /**
   * Guards the Connected event raised from the first successful type 3 acknowledgement, so it is
   * published at most once per onStart.
   */
  var connectedNotified = false
  /**
   * Holds a 20-byte frame from onValueRead while it waits for its continuation frame; it is
   * cleared once the pair has been fed to protocol.
   */
  var pendingPacket: ByteArray? = null
  /**
   * Set in onCharacteristicsDiscovered when the write characteristic reports the Write property.
   * When true, commands go through writeQueue and the Connected event waits for an
   * acknowledgement.
   */
  var writeWithoutResponse = false
  /**
   * True while a queued chunk has been written and its onWriteResult or acknowledgement is
   * awaited. enqueueWrite starts sending only when this is false and the queue was empty.
   */
  var writing = false
  /**
   * Position of the chunk being sent inside writeQueue[0].dataList.
   */
  var writeIndex = 0
  /**
   * FIFO of command chunk lists. Only the head is written, and it is removed when all its chunks
   * are sent or when a 204 acknowledgement arrives.
   */
  var writeQueue = arrayListOf<PendingWrite>()

  /**
   * Last type 5 map. While it is null, type 7 weight packets are dropped and a point-info request
   * is sent once.
   */
  var pointInfo: Map<String, Any?>? = null
  var pointInfoRequested = false
  /**
   * Decimal places in the raw type 7 weight; toKilograms and toPounds divide by 10 to this power.
   */
  var pointSrc = 0
  /**
   * pointSt, pointKg and pointLb are the decimals used to round stone-pound, kilogram and pound
   * values from type 7 packets. A value of 1 for kg or lb also selects a scale division of 3.
   */
  var pointSt = 0
  var pointKg = 0
  var pointLb = 0

  /**
   * Latest temperature seen in any packet; it is copied into records when they are published as
   * stabilized.
   */
  var temperature = 0.0
  /**
   * The one pending stabilize timer. Every path that ends a measurement stops and clears it first,
   * so an old timer cannot publish over a newer result.
   */
  var timeout: RepeatTimer? = null
  /**
   * The record built for the current measurement. It is created when null and set to null after a
   * final publish.
   */
  var currentRecord: WeightData? = null
  /**
   * Points to the same object as the record last published when a measurement started; it is not a
   * copy. Packets 192 and 196 derive the right-side values from its totals.
   */
  var lastRecord: WeightData? = null
  /**
   * Balance record created once a weight is final. Packets 192 and 196 fill it only while both it
   * and lastRecord are non-null, and 196 clears it again.
   */
  var pendingData: WeightCenterData? = null

  /**
   * Maps device type and link type to the device_type field sent in every command. A fat scale
   * with temperature gives 3 on a connect link and 1 otherwise. Plain fat scales and balances give
   * 2 or 0, and any other type gives 0.
   */
  fun deviceTypeCode(): Int {
    return when (device.deviceType) {
      ICDeviceType.ICDeviceTypeFatScaleWithTemperature -> {
        when (device.communicationType) {
          ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect -> 3
          else                                                       -> 1
        }
      }
      ICDeviceType.ICDeviceTypeFatScale                -> {
        when (device.communicationType) {
          ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect -> 2
          else                                                       -> 0
        }
      }
      ICDeviceType.ICDeviceTypeBalance                 -> {
        when (device.communicationType) {
          ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect -> 2
          else                                                       -> 0
        }
      }
      else                                             -> 0
    }
  }

  /**
   * Asks with command 5 for the decimal-place info that type 7 weights need; the reply arrives as
   * a type 5 map. The send path matches the other send methods. With writeWithoutResponse false,
   * each encoded chunk is written at once as write-without-response; otherwise the whole list is
   * queued through enqueueWrite.
   */
  fun requestPointInfo() {
    DeviceLog.info(context.mac, "get point info")
    val map = hashMapOf<String, Any>()
    map["device_type"] = deviceTypeCode()
    val data = protocol.encodeData(map, 5) as List<ByteArray>
    if (!writeWithoutResponse) {
      for (hex in data) {
        writeData(hex, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
            ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
      }
    } else {
      enqueueWrite(data)
    }
  }

  /**
   * Only a Perfect packet is decoded. The result is a list of maps, each handled in order by its
   * package_type. Inside the loop, continue moves to the next map while return abandons the rest
   * of the list. So a 204 acknowledgement, or an ignored 169, 173 or 202/170 map, stops any maps
   * after it. Error and VerifyError statuses are only logged, and Imperfect packets do nothing
   * here.
   */
  fun handlePacket(packetData: ICBleProtocolPacketData, uuid: String?) {
    val packetStatus = packetData.status

    if (packetStatus == ICBlePacketStatus.ICBlePacketStatusError) {
      DeviceLog.warn(context.mac, "packet data error")
    } else if (packetStatus == ICBlePacketStatus.ICBlePacketStatusPerfect) {
      val result = protocol.decodeData(packetData.data, 0) as List<Map<String, Any?>>
      for (t in result) {
        // Each map must carry package_type as an Int, or the cast throws.
        val type = t["package_type"] as Int
        DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(result))
        when (type) {
          // Acknowledges the head of writeQueue. With an empty queue the map is ignored and the
          // loop goes on.
          204 -> {
            val reType = t["type"] as Int
            val state = t["state"] as Int
            if (writeQueue.size > 0) {
              val writeData = writeQueue[0]
              when (reType) {
                // Only acknowledgement types 2, 3 and 4 are reported back through replySetting
                // with the head's code; state 0 is reported as failure.
                2, 3, 4 -> {
                  var callbackCode = ICSettingCallBackCode.ICSettingCallBackCodeSuccess
                  if (state == 0) {
                    callbackCode = ICSettingCallBackCode.ICSettingCallBackCodeFailed
                  }
                  // In queued mode, the first successful type 3 acknowledgement completes the
                  // connect sequence. In the other mode onNotifySet has already published
                  // Connected.
                  if (reType == 3 &&
                      !connectedNotified && callbackCode == ICSettingCallBackCode.ICSettingCallBackCodeSuccess) {
                    connectedNotified = true
                    if (writeWithoutResponse) {
                      publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null)
                    }
                  }

                  replySetting(writeData.code, callbackCode)
                }
              }

              // writeIndex is set to -1 and the acknowledged head is dropped. writeNext then
              // advances the index from there through DeviceHelper.addInt for the new head.
              writeIndex = -1
              writeQueue.removeAt(0)
              writeNext()
              return
            }
          }
          // Stores the decimal settings used by the type 7 path. The map itself is also kept,
          // because its presence is what unlocks weight handling.
          5 -> {
            pointInfo = t
            pointSrc = t["point_src"] as Int
            pointSt = t["point_st"] as Int
            pointLb = t["point_lb"] as Int
            pointKg = t["point_kg"] as Int
          }
          // A raw integer weight that this class scales itself with the type 5 settings. State 1
          // ends any measurement and tracks the live weight; states 2 and 3 start a measurement
          // with a stabilize timer.
          7 -> {
            val ptList = pointInfo
            // Without point info the weight cannot be scaled, so the map is skipped.
            // pointInfoRequested limits the request to one per onStart.
            if (ptList == null) {
              if (!pointInfoRequested) {
                requestPointInfo()
                pointInfoRequested = true
              }
              continue
            }
            val stateD = t["state"] as Int
            val weightD = t["weight"] as Int
            val tempD = t["temp"] as Double
            val hasTempD = t["has_temperature"] as Int

            // A measurement in progress is closed first, publishing currentRecord as stabilized
            // unless the timer or a composition result already did so.
            if (stateD == 1) {
              if (measuring) {
                timeout?.stop()
                timeout = null
                if (!finished) {
                  currentRecord!!.isStabilized = true
                  currentRecord!!.temperature = temperature
                  currentRecord!!.time = System.currentTimeMillis() / 1000
                  publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                }
                currentRecord = null
              }

              // Every reset path clears these four together, so balance packets (192, 196) and
              // start packets are gated afresh.
              finished = false
              measuring = false
              lastRecord = null
              pendingData = null

              // The record is null here only if the block above dropped it or none existed yet.
              // Otherwise the live record is reused, so the change check compares against the last
              // published weight.
              if (currentRecord == null) {
                currentRecord = WeightData()
                currentRecord!!.bfaType = userInfo.bfaType
              }

              // Shifts the raw weight to three decimals for weightG: pointSrc 1 and weightD 653
              // give 10^2 * 653 = 65300.
              val newWeight = (10.0.pow((3 - pointSrc).toDouble()) * weightD).toInt()
              // Example with pointSrc 2, pointKg 1, pointLb 1 and raw 6536: kg is 65.4 and lb is
              // 144.0, which splits into 10 st and 4.0 lb.
              val kgD = toKilograms(weightD)
              val lbD = toPounds(weightD)
              val tmp = splitStone(lbD)
              val stD = tmp[0] as Int
              val stLbD = tmp[1] as Double

              // A kg change under about 1e-4 counts as the same weight, so repeated identical
              // packets publish nothing.
              var measureUpdated =
                  abs(kgD - currentRecord!!.weightKg) > 9.999999747378752e-05

              // A temperature change above about 0.001 forces a publish even when the weight is
              // unchanged; it is considered only when has_temperature is 1.
              if (hasTempD == 1 && abs(tempD - currentRecord!!.temperature) > 0.0010000000474974513) {
                temperature = tempD
                currentRecord!!.temperature = tempD
                measureUpdated = true
              }

              if (measureUpdated) {
                currentRecord!!.weightG = newWeight
                currentRecord!!.kgScaleDivision = if (pointKg == 1) 3 else 0
                currentRecord!!.lbScaleDivision = if (pointLb == 1) 3 else 0
                currentRecord!!.precisionKg = pointKg
                currentRecord!!.precisionStLb = pointSt
                currentRecord!!.precisionLb = pointLb
                // The kg, lb and stone-pound values are rounded again with roundTo to the device
                // decimals, while weightG keeps the shifted value without rounding.
                currentRecord!!.weightKg = roundTo(kgD, pointKg)
                currentRecord!!.weightLb = roundTo(lbD, pointLb)
                currentRecord!!.weightSt = stD
                currentRecord!!.weightStLb = roundTo(stLbD, pointSt)
                currentRecord!!.time = System.currentTimeMillis() / 1000
                currentRecord!!.isStabilized = false

                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
              }
            } else if (stateD == 2 || stateD == 3) {
              if (measuring || finished) {
                continue
              }
              if (currentRecord == null) {
                currentRecord = WeightData()
                currentRecord!!.bfaType = userInfo.bfaType
              }

              val newWeight = (10.0.pow((3 - pointSrc).toDouble()) * weightD).toInt()
              val kgD = toKilograms(weightD)
              val lbD = toPounds(weightD)
              val tmp = splitStone(lbD)
              val stD = tmp[0] as Int
              val stLbD = tmp[1] as Double

              // measuring is always false on reaching this line, so measureUpdated starts true and
              // the first start packet always publishes and arms the timer.
              var measureUpdated =
                  !measuring || abs(kgD - currentRecord!!.weightKg) > 9.999999747378752e-05
              measuring = true

              if (hasTempD == 1 && abs(tempD - currentRecord!!.temperature) > 0.0010000000474974513) {
                temperature = tempD
                currentRecord!!.temperature = tempD
                measureUpdated = true
              }

              if (measureUpdated) {
                currentRecord!!.weightG = newWeight
                currentRecord!!.kgScaleDivision = if (pointKg == 1) 3 else 0
                currentRecord!!.lbScaleDivision = if (pointLb == 1) 3 else 0
                currentRecord!!.precisionKg = pointKg
                currentRecord!!.precisionStLb = pointSt
                currentRecord!!.precisionLb = pointLb
                currentRecord!!.weightKg = roundTo(kgD, pointKg)
                currentRecord!!.weightLb = roundTo(lbD, pointLb)
                currentRecord!!.weightSt = stD
                currentRecord!!.weightStLb = roundTo(stLbD, pointSt)
                // lastRecord now shares the object with currentRecord, so later edits to
                // currentRecord show through it until currentRecord is replaced.
                lastRecord = currentRecord
                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())

                // A clone is frozen now as the stabilized result, with BMI computed from the
                // user's height. The timer publishes it unless a reset packet or a composition
                // result stops the timer first.
                val stableRecord = currentRecord!!.clone()
                stableRecord.isStabilized = true
                stableRecord.temperature = temperature
                stableRecord.bmi = SharedHelpers.bmi(currentRecord!!.weightKg.toFloat(), userInfo.height)
                // The tick stops its own timer, so it fires once after 5000 ms. It publishes the
                // frozen clone with a fresh time, marks the measurement finished, and creates
                // pendingData to open the balance phase.
                timeout = RepeatTimer.create(5000, object : RepeatTimer.TickListener {
                  override fun onTick() {
                    timeout?.stop()
                    timeout = null
                    finished = true
                    val r = stableRecord
                    r.time = System.currentTimeMillis() / 1000
                    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, r)
                    pendingData = WeightCenterData()
                  }
                })
                timeout!!.start()
              }
            }
          }
          // Weight packets that arrive already decoded into kg, lb, stone and precision. Like type
          // 7 state 1, they end any running measurement and then track the live weight.
          206, 174 -> {
            if (measuring) {
              timeout?.stop()
              timeout = null
              if (!finished) {
                if (currentRecord != null) {
                  currentRecord!!.isStabilized = true
                  currentRecord!!.temperature = temperature
                  currentRecord!!.time = System.currentTimeMillis() / 1000
                  publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                }
              }
              currentRecord = null
            }

            finished = false
            measuring = false
            pendingData = null
            lastRecord = null

            if (currentRecord == null) {
              currentRecord = WeightData()
              currentRecord!!.bfaType = userInfo.bfaType
            }
            // Unlike type 7, these values come scaled by the protocol and are stored without
            // roundTo; one precision value is used for all three units.
            val kgD = t["weight_kg"] as Double
            val lbD = t["weight_lb"] as Double
            val stD = t["weight_st"] as Int
            val stLbD = t["weight_st_lb"] as Double
            val scaleNewD = t["precision"] as Int
            val newWeight = t["weight_g"] as Int
            val newKgScaleD = t["kg_scale_division"] as Int
            val newLbScaleD = t["lb_scale_division"] as Int
            val hasTempD = t["has_temperature"] as Int

            var measureUpdated =
                abs(kgD - currentRecord!!.weightKg) > 9.999999747378752e-05

            // only the 206 packet carries a temperature
            if (type == 206 && hasTempD == 1) {
              val tempD = t["temperature"] as Double
              if (abs(tempD - currentRecord!!.temperature) > 0.0010000000474974513) {
                temperature = tempD
                currentRecord!!.temperature = tempD
                measureUpdated = true
              }
            }

            if (measureUpdated) {
              currentRecord!!.weightG = newWeight
              currentRecord!!.kgScaleDivision = newKgScaleD
              currentRecord!!.lbScaleDivision = newLbScaleD
              currentRecord!!.precisionKg = scaleNewD
              currentRecord!!.precisionStLb = scaleNewD
              currentRecord!!.precisionLb = scaleNewD
              currentRecord!!.weightKg = kgD
              currentRecord!!.weightLb = lbD
              currentRecord!!.weightSt = stD
              currentRecord!!.weightStLb = stLbD
              currentRecord!!.time = System.currentTimeMillis() / 1000
              currentRecord!!.isStabilized = false
              publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
            }
          }
          // A live update that is ignored once finished, along with the rest of the list.
          // Temperature is always taken, but a publish happens only on a kg change.
          169 -> {
            if (finished) {
              return
            }
            val tempD = t["temperature"] as Double
            val kgD = t["weight_kg"] as Double
            val lbD = t["weight_lb"] as Double
            val stD = t["weight_st"] as Int
            val stLbD = t["weight_st_lb"] as Double
            val newWeight = t["weight_g"] as Int
            val newKgScaleD = t["kg_scale_division"] as Int
            val newLbScaleD = t["lb_scale_division"] as Int
            val scaleNewD = t["precision"] as Int

            temperature = tempD
            // currentRecord must already exist here, because this branch does not create one.
            currentRecord!!.temperature = tempD
            if (abs(kgD - currentRecord!!.weightKg) > 9.999999747378752e-05) {
              currentRecord!!.weightG = newWeight
              currentRecord!!.kgScaleDivision = newKgScaleD
              currentRecord!!.lbScaleDivision = newLbScaleD
              currentRecord!!.precisionKg = scaleNewD
              currentRecord!!.precisionStLb = scaleNewD
              currentRecord!!.precisionLb = scaleNewD
              currentRecord!!.weightKg = kgD
              currentRecord!!.weightLb = lbD
              currentRecord!!.weightSt = stD
              currentRecord!!.weightStLb = stLbD
              currentRecord!!.isStabilized = false
              currentRecord!!.time = System.currentTimeMillis() / 1000
              publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
            }
          }
          // An unstabilized left/right balance update, handled only after a weight is final
          // (pendingData set) and a total exists in lastRecord.
          192 -> {

            if (pendingData == null || lastRecord == null) {
              continue
            }
            val kgLeftD = t["weight_kg_l"] as Double
            val lbLeftD = t["weight_lb_l"] as Double
            val stLeftD = t["weight_st_l"] as Int
            val stLbLeftD = t["weight_st_lb_l"] as Double
            val kgRightD = t["weight_kg_r"] as Double
            val lbRightD = t["weight_lb_r"] as Double
            val stRightD = t["weight_st_r"] as Int
            val stLbRightD = t["weight_st_lb_r"] as Double
            val scaleNewD = t["precision"] as Int
            val percentLeftD = t["weight_percent_l"] as Double
            val percentRightD = t["weight_percent_r"] as Double
            val newLeftWeight = t["weight_g_l"] as Int
            val newRightWeight = t["weight_g_r"] as Int
            val newKgLeftScaleD = t["kg_scale_division"] as Int
            val newLbLeftScaleD = t["lb_scale_division"] as Int

            // A left reading within 0.001 kg of the previous one is skipped, so repeats publish
            // nothing.
            if (abs(kgLeftD - pendingData!!.leftWeightKg) < 0.001) {
              continue
            }

            // The right side is the published total minus the left, rather than taken from the
            // packet. For example, a total of 70.0 kg and a left of 32.5 kg give a right of 37.5
            // kg.
            val kgRightDiff = lastRecord!!.weightKg - kgLeftD

            pendingData!!.isStabilized = false

            pendingData!!.leftWeightG = newLeftWeight
            pendingData!!.rightWeightG = newRightWeight
            pendingData!!.kgScaleDivision = newKgLeftScaleD
            pendingData!!.lbScaleDivision = newLbLeftScaleD
            pendingData!!.time = System.currentTimeMillis() / 1000
            pendingData!!.leftPercent = percentLeftD
            pendingData!!.rightPercent = percentRightD
            pendingData!!.leftWeightKg = kgLeftD
            pendingData!!.rightWeightKg = kgRightDiff

            // Left pounds come from converting left kg at the packet precision, and right pounds
            // are again total minus left. Both are then split into stone and remainder.
            val lbLeftD2 = AppUtil.kgToPounds(kgLeftD, scaleNewD)
            val lbRightD2 = lastRecord!!.weightLb - lbLeftD2

            val tmpR = splitStone(lbRightD2)
            val stLbRightD2 = tmpR[1] as Double
            val stRightD2 = tmpR[0] as Int

            val tmpL = splitStone(lbLeftD2)
            val stLbLeftD2 = tmpL[1] as Double
            val stLeftD2 = tmpL[0] as Int

            pendingData!!.leftWeightLb = lbLeftD2
            pendingData!!.rightWeightLb = lbRightD2
            pendingData!!.leftWeightSt = stLeftD2
            pendingData!!.rightWeightSt = stRightD2
            pendingData!!.leftWeightStLb = stLbLeftD2
            pendingData!!.rightWeightStLb = stLbRightD2

            pendingData!!.precisionKg = scaleNewD
            pendingData!!.precisionLb = scaleNewD
            pendingData!!.precisionStLb = scaleNewD

            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, pendingData!!.clone())
          }
          // A weight packet carrying a unit and a state: state 0 ends any measurement and tracks
          // the live weight, and any other state starts one. In both branches, a unit that differs
          // from userInfo.weightUnit is stored and reported.
          173 -> {
            val stateD = t["state"] as Int
            val unitD = t["unit"] as Int
            val kgD = t["weight_kg"] as Double
            val lbD = t["weight_lb"] as Double
            val stD = t["weight_st"] as Int
            val stLbD = t["weight_st_lb"] as Double
            val newWeight = t["weight_g"] as Int
            val newKgScaleD = t["kg_scale_division"] as Int
            val newLbScaleD = t["lb_scale_division"] as Int
            val unit = ICWeightUnit.valueOf(unitD)
            val precisionKgD = t["precision_kg"] as Int
            val precisionLbD = t["precision_lb"] as Int

            if (stateD == 0) {
              if (measuring) {
                timeout?.stop()
                timeout = null
                if (!finished) {
                  currentRecord!!.isStabilized = true
                  currentRecord!!.temperature = temperature
                  currentRecord!!.time = System.currentTimeMillis() / 1000
                  publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                }
                currentRecord = null
              }

              finished = false
              measuring = false
              pendingData = null
              lastRecord = null

              if (currentRecord == null) {
                currentRecord = WeightData()
                currentRecord!!.bfaType = userInfo.bfaType
              }

              val config = userInfo
              if (unit != config.weightUnit) {
                config.weightUnit = unit
                val unitMap = HashMap<String, Any>()
                DeviceHelper.putTwo(unitD, unitMap, "unit", 1, "type")
                // The unit change goes out as its own upload event, before any weight event from
                // this packet.
                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, unitMap)
              }

              if (abs(kgD - currentRecord!!.weightKg) > 9.999999747378752e-05) {
                currentRecord!!.weightG = newWeight
                currentRecord!!.kgScaleDivision = newKgScaleD
                currentRecord!!.lbScaleDivision = newLbScaleD
                currentRecord!!.precisionKg = precisionKgD
                currentRecord!!.precisionStLb = precisionLbD
                currentRecord!!.precisionLb = precisionLbD
                currentRecord!!.weightKg = kgD
                currentRecord!!.weightLb = lbD
                currentRecord!!.weightSt = stD
                currentRecord!!.weightStLb = stLbD
                currentRecord!!.time = System.currentTimeMillis() / 1000
                currentRecord!!.isStabilized = false
                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
              }
            } else {
              val config = userInfo
              if (unit != config.weightUnit) {
                config.weightUnit = unit
                val unitMap = HashMap<String, Any>()
                DeviceHelper.putTwo(unitD, unitMap, "unit", 1, "type")
                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, unitMap)
              }

              // A measurement already running stops the whole list here, after the unit check has
              // run.
              if (measuring) {
                return
              }

              if (currentRecord == null) {
                currentRecord = WeightData()
                currentRecord!!.bfaType = userInfo.bfaType
              }

              // pendingData is created at the start here, so balance packets can already apply
              // while the timer runs.
              pendingData = WeightCenterData()

              // measuring is false at this point, so measureUpdated always starts true.
              var measureUpdated = !measuring
              measuring = true

              if (abs(kgD - currentRecord!!.weightKg) > 9.999999747378752e-05) {
                measureUpdated = true
              }

              if (measureUpdated) {
                currentRecord!!.precisionKg = precisionKgD
                currentRecord!!.precisionStLb = precisionLbD
                currentRecord!!.precisionLb = precisionLbD
                currentRecord!!.weightKg = kgD
                currentRecord!!.weightLb = lbD
                currentRecord!!.weightSt = stD
                currentRecord!!.weightStLb = stLbD

                lastRecord = currentRecord
                // Plain weight scales finish at once with a stabilized record and no timer. Other
                // types publish the live value and wait five seconds.
                if (device.deviceType == ICDeviceType.ICDeviceTypeWeightScale) {
                  currentRecord!!.isStabilized = true
                  publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())
                  pendingData = WeightCenterData()
                  finished = true
                  currentRecord = null
                } else {

                  publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())

                  val stableRecord = currentRecord!!.clone()
                  stableRecord.isStabilized = true
                  stableRecord.temperature = temperature
                  stableRecord.bmi = SharedHelpers.bmi(currentRecord!!.weightKg.toFloat(), userInfo.height)
                  // r is stamped with the time now, not when the timer fires. The tick does not
                  // recreate pendingData, because it already exists.
                  val r = stableRecord
                  r.time = System.currentTimeMillis() / 1000

                  timeout = RepeatTimer.create(5000, object : RepeatTimer.TickListener {
                    override fun onTick() {
                      timeout?.stop()
                      timeout = null
                      finished = true
                      publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, r)
                    }
                  })
                  timeout!!.start()
                }
              }
            }
          }
          // Decoded start-of-measurement packets. Only the first while idle is used; later ones
          // end processing of the list until a reset packet clears the flags.
          202, 170 -> {
            if (finished || measuring) {
              return
            }

            if (currentRecord == null) {
              currentRecord = WeightData()
              currentRecord!!.bfaType = userInfo.bfaType
            }
            val kgD = t["weight_kg"] as Double
            val lbD = t["weight_lb"] as Double
            val stD = t["weight_st"] as Int
            val stLbD = t["weight_st_lb"] as Double
            val newWeight = t["weight_g"] as Int
            val newKgScaleD = t["kg_scale_division"] as Int
            val newLbScaleD = t["lb_scale_division"] as Int
            val scaleNewD = t["precision"] as Int
            val hasTempD = t["has_temperature"] as Int

            var measureUpdated = !measuring
            measuring = true

            // Only a 202 packet may carry a temperature; a 170 packet is compared on kg alone.
            if (type == 202) {
              if (abs(kgD - currentRecord!!.weightKg) > 9.999999747378752e-05) {
                measureUpdated = true
              }

              if (hasTempD == 1) {
                val tempD = t["temperature"] as Double
                if (abs(tempD - currentRecord!!.temperature) > 0.0010000000474974513) {
                  temperature = tempD
                  currentRecord!!.temperature = tempD
                  measureUpdated = true
                }
              }
            } else if (abs(kgD - currentRecord!!.weightKg) > 9.999999747378752e-05) {
              measureUpdated = true
            }

            if (measureUpdated) {
              currentRecord!!.weightG = newWeight
              currentRecord!!.kgScaleDivision = newKgScaleD
              currentRecord!!.lbScaleDivision = newLbScaleD
              currentRecord!!.precisionKg = scaleNewD
              currentRecord!!.precisionStLb = scaleNewD
              currentRecord!!.precisionLb = scaleNewD
              currentRecord!!.weightKg = kgD
              currentRecord!!.weightLb = lbD
              currentRecord!!.weightSt = stD
              currentRecord!!.weightStLb = stLbD

              lastRecord = currentRecord
              publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())

              val stableRecord = currentRecord!!.clone()
              stableRecord.isStabilized = true
              stableRecord.temperature = temperature
              stableRecord.bmi = SharedHelpers.bmi(currentRecord!!.weightKg.toFloat(), userInfo.height)

              // The else has no braces, so it covers only the 8-second create, and
              // timeout!!.start() below runs for both branches. adcMode selects 5 s; after a type
              // 16 packet the wait is 8 s.
              if (adcMode) {
                timeout = RepeatTimer.create(5 * 1000, object : RepeatTimer.TickListener {
                  override fun onTick() {
                    timeout?.stop()
                    timeout = null

                    finished = true
                    val r = stableRecord
                    r.time = System.currentTimeMillis() / 1000
                    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, r)
                    pendingData = WeightCenterData()
                  }
                })
              } else

                timeout = RepeatTimer.create(8 * 1000, object : RepeatTimer.TickListener {
                  override fun onTick() {
                    timeout?.stop()
                    timeout = null

                    finished = true
                    val r = stableRecord
                    r.time = System.currentTimeMillis() / 1000
                    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, r)
                    pendingData = WeightCenterData()
                  }
                })
              timeout!!.start()
            }
          }
          // Final balance result. It is filled like 192 but marked stabilized, then pendingData is
          // cleared so no balance packet applies until a new one is created.
          196 -> {
            if (pendingData == null || lastRecord == null) {
              continue
            }

            val kgD = t["weight_kg_l"] as Double
            val lbD = t["weight_lb_l"] as Double
            val stD = t["weight_st_l"] as Int
            val stLbD = t["weight_st_lb_l"] as Double
            val kgD2 = t["weight_kg_r"] as Double
            val lbD2 = t["weight_lb_r"] as Double
            val stD2 = t["weight_st_r"] as Int
            val stLbD2 = t["weight_st_lb_r"] as Double
            val scaleNewD = t["precision"] as Int
            val percentLeftD = t["weight_percent_l"] as Double
            val percentRightD = t["weight_percent_r"] as Double
            val newLeftWeight = t["weight_g_l"] as Int
            val newRightWeight = t["weight_g_r"] as Int
            val newKgLeftScaleD = t["kg_scale_division"] as Int
            val newLbLeftScaleD = t["lb_scale_division"] as Int

            pendingData!!.isStabilized = true
            pendingData!!.leftWeightKg = kgD
            pendingData!!.rightWeightKg = lastRecord!!.weightKg - kgD
            pendingData!!.leftWeightLb = AppUtil.kgToPounds(pendingData!!.leftWeightKg, scaleNewD)
            pendingData!!.rightWeightLb = lastRecord!!.weightLb - pendingData!!.leftWeightLb

            val tmpL = splitStone(pendingData!!.leftWeightLb)
            pendingData!!.leftWeightSt = tmpL[0] as Int
            pendingData!!.leftWeightStLb = tmpL[1] as Double

            val tmpR = splitStone(pendingData!!.rightWeightLb)
            pendingData!!.rightWeightSt = tmpR[0] as Int
            pendingData!!.rightWeightStLb = tmpR[1] as Double

            pendingData!!.time = System.currentTimeMillis() / 1000
            pendingData!!.leftWeightG = newLeftWeight
            pendingData!!.rightWeightG = newRightWeight
            pendingData!!.kgScaleDivision = newKgLeftScaleD
            pendingData!!.lbScaleDivision = newLbLeftScaleD
            pendingData!!.leftPercent = percentLeftD
            pendingData!!.rightPercent = percentRightD
            pendingData!!.precisionKg = scaleNewD
            pendingData!!.precisionLb = scaleNewD
            pendingData!!.precisionStLb = scaleNewD

            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, pendingData!!.clone())

            pendingData = null
          }
          // A composition result computed by the device. It is used only when adcMode is off
          // (after a type 16 packet) and a record is open.
          1 -> {
            if (!adcMode && currentRecord != null) {
              val adc = t["adc"] as Double
              currentRecord!!.isStabilized = true
              currentRecord!!.temperature = temperature
              currentRecord!!.imp = adc
              currentRecord!!.bmi = t["bmi"] as Double
              currentRecord!!.bodyFatPercent = t["fatRate"] as Double
              currentRecord!!.subcutaneousFatPercent = t["subcutaneousFat"] as Double
              currentRecord!!.visceralFat = t["visceralFat"] as Double
              currentRecord!!.musclePercent = t["muscle"] as Double
              currentRecord!!.bmr = (t["bmr"] as Double).toInt()
              currentRecord!!.boneMass = t["boneMass"] as Double
              currentRecord!!.moisturePercent = t["moisture"] as Double
              currentRecord!!.physicalAge = (t["physicalAge"] as Int).toDouble()
              currentRecord!!.proteinPercent = t["proteinRate"] as Double

              timeout?.stop()
              timeout = null

              finished = true
              currentRecord!!.dataCalcType = 1
              // fillIndices runs on the live record, while fillComposition runs on a clone and
              // only its bodyScore is copied back. The device's own composition values therefore
              // stay in the published record.
              SharedHelpers.fillIndices(currentRecord!!, userInfo)
              val calculated = currentRecord!!.clone()
              SharedHelpers.fillComposition(calculated, userInfo)
              currentRecord!!.bodyScore = calculated.bodyScore
              currentRecord!!.time = System.currentTimeMillis() / 1000
              publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())

              currentRecord = null
              pendingData = WeightCenterData()
            }
          }
          203, 171 -> {
            if (finished) {
              continue
            }

            // Only types 253 and 40961 read a state from the data map. Type 254 acts without it,
            // and any other type is ignored.
            val resultType = t["type"] as Int
            val weightData = t["data"] as Map<String, Any?>?

            if (resultType != 253 && resultType != 40961) {
              if (resultType == 254) {
                // This branch acts only when adcMode is on, a record is open and SdkContext is
                // enabled. It sets imp to 520.0 and computes composition from it.
                if ((adcMode || currentRecord == null) && SdkContext.getInstance().enabled && adcMode && currentRecord != null) {
                  timeout?.stop()
                  timeout = null
                  currentRecord!!.isStabilized = true
                  currentRecord!!.temperature = temperature
                  currentRecord!!.bfaType = userInfo.bfaType
                  currentRecord!!.time = System.currentTimeMillis() / 1000
                  currentRecord!!.imp = 520.0
                  SharedHelpers.fillComposition(currentRecord!!, userInfo)
                  finished = true

                  publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())

                  currentRecord = null
                  pendingData = WeightCenterData()
                }
              }
            } else if (currentRecord != null) {
              // State 1 brings an adc reading; state 2 closes the record with weight and BMI only.
              val state = weightData!!["state"] as Int
              if (state == 1) {
                val adc = weightData["adc"] as Double
                userInfo.sex.ordinal
                val height = userInfo.height
                val age = userInfo.age
                val weightKg = currentRecord!!.weightKg.toFloat()

                // In adcMode the app computes composition itself once adc is positive; a zero or
                // negative adc only logs and waits for another packet. Outside adcMode the adc is
                // stored, and a type 1 packet finishes the record.
                if (adcMode) {
                  currentRecord!!.bmi = SharedHelpers.bmi(weightKg, height)
                  if (adc > 0.0) {
                    timeout?.stop()
                    timeout = null

                    currentRecord!!.isStabilized = true
                    currentRecord!!.temperature = temperature
                    currentRecord!!.time = System.currentTimeMillis() / 1000
                    currentRecord!!.imp = adc
                    currentRecord!!.bfaType = userInfo.bfaType

                    // Below an adc of 300, the record switches to AppUtil.getDefaultBfaType()
                    // before SharedHelpers.fillComposition runs.
                    if (adc < 300.0) {
                      currentRecord!!.bfaType = AppUtil.getDefaultBfaType()
                      SharedHelpers.fillComposition(currentRecord!!, userInfo)
                    } else
                      SharedHelpers.fillComposition(currentRecord!!, userInfo)

                    finished = true

                    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())

                    currentRecord = null
                    pendingData = WeightCenterData()
                  } else {
                    DeviceLog.info(context.mac, "imp...")
                  }
                } else {
                  currentRecord!!.imp = adc
                }
              } else if (state == 2 && !finished) {
                timeout?.stop()
                timeout = null

                val height = userInfo.height
                val weightKg = currentRecord!!.weightKg.toFloat()

                currentRecord!!.isStabilized = true
                currentRecord!!.temperature = temperature
                currentRecord!!.time = System.currentTimeMillis() / 1000
                currentRecord!!.bmi = SharedHelpers.bmi(weightKg, height)
                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord!!.clone())

                finished = true
                currentRecord = null
                pendingData = WeightCenterData()
              }
            }
          }
          // Switches to device-side composition: type 1 results are accepted, and the 202/170
          // timer becomes 8 s.
          16 -> {
            adcMode = false
          }
        }
      }

      // A Perfect packet that decodes to an empty list is logged with its raw bytes.
      if (result.size == 0) {
        DeviceLog.warn(context.mac, "decode failed:%s", AppUtil.bytesToHex(packetData.data))
      }
    } else if (packetStatus != ICBlePacketStatus.ICBlePacketStatusImperfect &&
        packetStatus == ICBlePacketStatus.ICBlePacketStatusVerifyError) {
      DeviceLog.warn(context.mac, "verify data error")
    }
  }

  /**
   * Scales a raw weight by pointSrc decimals, then rounds half-up to pointKg decimals by checking
   * whether the first dropped digit is at least 5. Example: pointSrc 2, pointKg 1 and value 6536
   * give 65.36, then 653.6, then 654 and 65.4.
   */
  fun toKilograms(value: Int): Double {
    val t = value / 10.0.pow(pointSrc.toDouble())
    val tmp = t * 10.0.pow(pointKg.toDouble())
    val f = (if ((tmp % 1.0 * 10.0).toInt() >= 5) tmp + 1.0 else tmp).toInt()
    return f / 10.0.pow(pointKg.toDouble())
  }

  /**
   * The multiply and divide run in Int arithmetic, so the division truncates before pointSrc is
   * applied. The result is then truncated, not rounded, to pointLb decimals. Example: 6536 with
   * pointSrc 2 and pointLb 1 gives 14409, then 144.09, then 144.0.
   */
  fun toPounds(value: Int): Double {
    val lb = value * 22046 / 10000 / 10.0.pow(pointSrc.toDouble())
    return (lb * 10.0.pow(pointLb.toDouble())).toInt() / 10.0.pow(pointLb.toDouble())
  }

  /**
   * Returns [whole stone as Int, remaining pounds as Double] at 14 lb per stone, and callers cast
   * the elements by position. Example: 144.0 lb gives 10 and 4.0.
   */
  fun splitStone(lb: Double): ArrayList<Any> {
    val st = (lb / 14.0).toInt()
    val a = arrayListOf<Any>()

    a.add(st)
    a.add(lb - st * 14)
    return a
  }

  /**
   * Command 3 carries the current Unix time in seconds as an Int, together with the device_type
   * code.
   */
  fun sendTime() {
    val map = hashMapOf<String, Any>()
    map["device_type"] = deviceTypeCode()
    map["time"] = (System.currentTimeMillis() / 1000).toInt()
    val data = protocol.encodeData(map, 3) as List<ByteArray>
    if (!writeWithoutResponse) {
      for (hex in data) {
        writeData(hex, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
            ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
      }
    } else {
      enqueueWrite(data)
    }
  }

  /**
   * Command 4 carries the unit's value. It does not change userInfo itself; callers do that.
   */
  fun sendWeightUnit(unit: ICWeightUnit) {
    DeviceLog.info(context.mac, "update weight unit:%s", unit)
    val map = hashMapOf<String, Any>()
    map["device_type"] = deviceTypeCode()
    map["unit"] = unit.value
    val data = protocol.encodeData(map, 4) as List<ByteArray>
    if (!writeWithoutResponse) {
      for (hex in data) {
        writeData(hex, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
            ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
      }
    } else {
      enqueueWrite(data)
    }
  }

  /**
   * Command 2 sends sex as its enum ordinal, plus age, height and user index from userInfo.
   */
  fun sendUserInfo() {
    val map = hashMapOf<String, Any>()
    map["device_type"] = deviceTypeCode()
    map["sex"] = userInfo.sex.ordinal
    map["age"] = userInfo.age
    map["height"] = userInfo.height
    map["user_index"] = userInfo.userIndex
    val data = protocol.encodeData(map, 2) as List<ByteArray>
    if (!writeWithoutResponse) {
      for (hex in data) {
        writeData(hex, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
            ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
      }
    } else {
      enqueueWrite(data)
    }
  }

  /**
   * Steps through the head entry's chunks. Once writeIndex passes the head's last chunk, the head
   * is removed and the next entry starts at chunk 0; an empty queue resets the index and writing.
   * Each chunk is written with response, and its onWriteResult calls back here, so chunks go out
   * one at a time. Example: a head of 3 chunks is sent at indices 0, 1 and 2, and dropped when the
   * index reaches 3.
   */
  fun writeNext() {
    val size = writeQueue.size
    if (size == 0) {
      writeIndex = 0
      writing = false
      return
    }

    writeIndex = DeviceHelper.addInt(writeIndex, 1)
    // writing stays false if nothing is left to send, which lets the next enqueueWrite start the
    // queue.
    writing = false

    var wList: List<ByteArray>? = writeQueue[0].dataList
    if (writeIndex >= wList!!.size) {
      writeIndex = 0
      writeQueue.removeAt(0)
      wList = if (writeQueue.size == 0) null else writeQueue[0].dataList
    }

    if (wList != null) {
      writing = true

      writeData(wList[writeIndex], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB",
          ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
    }
  }

  /**
   * Wraps the chunks in a PendingWrite with code 0 and appends it; an empty list is only logged,
   * not queued. Sending starts here only if the queue was empty and nothing is in flight;
   * otherwise writeNext reaches the entry later.
   */
  fun enqueueWrite(dataList: List<ByteArray>) {

    val pendingWrite = PendingWrite()
    pendingWrite.code = 0
    pendingWrite.dataList = dataList

    if (dataList.isEmpty()) {
      DeviceLog.warn(context.mac, "write data is empty")
    } else {
      val index = writeQueue.size
      writeQueue.add(pendingWrite)
      if (writing || index != 0) {
        return
      }

      writeIndex = 0

      val wList = writeQueue[0].dataList
      val wData = wList[writeIndex]

      writing = true
      writeData(wData, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
    }
  }

  /////////////////////////////////////////////////
  // BaseBleWorker overrides
  /////////////////////////////////////////////////

  override fun destroy() {
    // Stops a pending stabilize timer before teardown, so it cannot publish afterwards.
    timeout?.stop()
    timeout = null
    super.destroy()
  }

  /**
   * Resets the per-connection state before connecting. adcMode starts true and protocol is
   * rebuilt, so the protocol field is usable only after this runs.
   */
  override fun onStart() {
    pointInfoRequested = false
    finished = false
    writeWithoutResponse = false
    writing = false
    temperature = 0.0
    // A new list replaces the queue rather than clearing the old one.
    writeQueue = arrayListOf()
    writeIndex = 0
    connectedNotified = false
    measuring = false
    adcMode = true
    protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale)

    connect()
  }

  /**
   * Any BLE state change ends the worker through finish.
   */
  override fun onBleStateChanged() {
    finish()
  }

  /**
   * The Connected state moves on to service discovery. Every other state stops the timer, clears
   * measuring, finishes the worker and publishes Disconnected.
   */
  override fun onConnectChanged(state: ICDeviceConnectState?, errorCode: java.lang.Exception?) {
    if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
      discoverServices()
      return
    }

    timeout?.stop()
    timeout = null
    measuring = false
    finish()

    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeDisConnected, null)
  }

  /**
   * Only the expected service is accepted; any other makes the worker stop and disconnect. If the
   * write characteristic's property bits include Write, writeWithoutResponse is set, which selects
   * the queued send path. Notifications are then enabled on the notify characteristic, and that
   * completion arrives in onNotifySet.
   */
  override fun onCharacteristicsDiscovered(serviceUuid: String?, characters: ArrayList<TextCount>?, errorCode: java.lang.Exception?) {

    if (serviceUuid!!.equals("0000FFB0-0000-1000-8000-00805F9B34FB", true)) {
      for (hex in characters!!) {
        if (hex.text.equals("0000FFB1-0000-1000-8000-00805F9B34FB", true)) {
          if (hex.count and ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.value > 0) {
            writeWithoutResponse = true
          }
        }
      }

      setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", true)
    } else {
      stopAndDisconnect()
    }
  }

  /**
   * Ignores the service list and the error, and always asks for the characteristics of the one
   * service this worker uses.
   */
  override fun onServicesDiscovered(error: java.lang.Exception?, services: List<String>?) {
    discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB")
  }

  /**
   * Only the set-scale-unit request is handled: it updates userInfo and sends the unit. Every
   * other setting is answered as not supported.
   */
  override fun onUnsupportedSetting(cmdCode: Int?, type: ICSettingPublishEvent.ICSettingPublishCode?, value: Any?) {

    if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
      val unit = value as ICWeightUnit
      userInfo.weightUnit = unit

      sendWeightUnit(unit)
    } else {
      replySetting(cmdCode, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
    }
  }

  /**
   * Runs the connect sequence once notifications are on. In queued mode the three commands wait in
   * writeQueue, and Connected is published later by the first successful type 3 acknowledgement.
   * Otherwise each command is written twice and Connected is published at once.
   */
  override fun onNotifySet(serviceUuid: String?, character: TextCount?, errorCode: java.lang.Exception?) {
    if (writeWithoutResponse) {
      sendUserInfo()
      sendTime()
      sendWeightUnit(userInfo.weightUnit)
    } else {
      sendUserInfo()
      sendUserInfo()
      sendTime()
      sendTime()
      sendWeightUnit(userInfo.weightUnit)
      sendWeightUnit(userInfo.weightUnit)
      publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null)
    }

  }

  /**
   * Always resends user info. A unit command follows only when the two users' units differ, and it
   * carries the unit of the first argument.
   */
  override fun onUserInfoChanged(userInfo: UserInfo?, newUser: UserInfo?) {
    sendUserInfo()

    val oldUnit = userInfo!!.weightUnit
    val newUnit = newUser!!.weightUnit
    if (oldUnit != newUnit) {
      sendWeightUnit(oldUnit)
    }
  }

  /**
   * Frames from other services are dropped. A frame outside the held-pair case goes straight to
   * protocol.addData. For a joined pair, the held frame is added first and only the packet
   * returned by the second addData is handled.
   */
  override fun onValueRead(data: ByteArray?, serviceUuid: String?, character: TextCount?, errorCode: java.lang.Exception?) {

    if (serviceUuid!!.equals("0000FFB0-0000-1000-8000-00805F9B34FB", true)) {
      var packetData: ICBleProtocolPacketData

      // a 20-byte frame starting with 0xAC and a 0xFF length byte is held and joined with the next frame starting with 0x01
      if (data!!.size == 20) {
        val stream = ICStreamBuffer.fromBytes(data)
        val check = stream.readUnsignedByte()
        if (check == 172) {
          stream.skip(1)
          val length = stream.readUnsignedByte()
          if (length == 255) {
            pendingPacket = data
            return
          }
        } else if (check == 1 && pendingPacket != null && pendingPacket!!.isNotEmpty()) {

          protocol.addData(pendingPacket)
          packetData = protocol.addData(data)
          pendingPacket = null

          handlePacket(packetData, character!!.text)
          return
        }
      }

      packetData = protocol.addData(data)
      handlePacket(packetData, character!!.text)
    }
  }

  /**
   * Every write completion, successful or not, advances the queue. With an empty queue, writeNext
   * only resets the index and the writing flag.
   */
  override fun onWriteResult(serviceUuid: String?, character: TextCount?, errorCode: Exception?) {
    writeNext()
  }
}
