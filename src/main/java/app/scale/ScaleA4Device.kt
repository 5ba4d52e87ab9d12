/*
 * Drives a body-composition scale over BLE in one of two modes: broadcast, where scan payloads are
 * read without a link, and connected, where user info is written and measurement data arrives as
 * notifications. onStart resets all session state and either starts scanning or connects; in
 * connected mode the chain runs connect, discoverServices, discoverCharacteristics, setNotify and
 * finally onNotifySet, which sends user info and sets ready. sendUserInfo encodes a record into
 * packets and queues them in pendingWrites, and onWriteResult sends the next packet after each
 * write completes. Both modes feed bytes into onValueRead, which assembles packets, decodes them
 * into maps and drives a measurement state machine. That state machine is held in currentWeight,
 * lastWeight, centerRecord and the measuring and measureDone flags, and each step is published as
 * a MeasureEvent.
 */
package app.scale

import app.data.WeightCenterData
import app.data.WeightData
import app.data.WeightHistoryData
import app.device.DeviceLog
import app.device.RepeatTimer
import app.measure.MeasureEvent
import app.parse.DeviceHelper
import app.upload.model.DeviceModel
import app.upload.model.TextCount
import app.util2.AppUtil
import app.worker.BaseBleWorker
import app.worker.BaseBleWorker.PendingWrite
import cn.galvilio.icbleprotocol.ICBleProtocol
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent
import scale.model.UserInfo
import java.util.TimeZone
import kotlin.math.abs

/**
 * A 类体脂秤工作线程，处理广播和连接两种模式
 * 广播模式：被动接收扫描包，解析广播包数据进行测量
 * 连接模式：建立 BLE 连接，通过写特征发送用户信息，通过通知特征接收测量数据
 */
class ScaleA4Device : BaseBleWorker() {
    // 已发送/待发送的写数据列表，每项包含一个指令编号和数据分包列表
    var pendingWrites = ArrayList<PendingWrite>()
    // 当前写入数据的下标
    var writeIndex = 0
    // 正在发起写操作
    var writing = false
    // BLE 协议编解码器
    lateinit var protocol: ICBleProtocol

    // 当前的用户测量阶段数据
    @JvmField var currentWeight: WeightData? = null
    // 锁定后的体重数据，用于计算重心数据的左右重量
    var lastWeight: WeightData? = null
    /**
     * Center-of-gravity record that is opened when a locked weight arrives from a scale reporting
     * supportPh. Left and right values from later center packets are written into this same
     * object. It is cleared when a stabilized center packet completes it, or when a live weight
     * restarts the cycle. While it is non-null, a center phase is in progress and AdcStart has not
     * yet been sent.
     */
    var centerRecord: WeightCenterData? = null

    // 是否已收到锁定数据（开始阻抗测量）
    var measuring = false
    // 本次测量是否已结束
    var measureDone = false
    // 支持重心
    var hasPhase = false
    // 支持心率
    var hasHeartRate = false
    // 是否使用有响应的写入方式
    var writeWithResponse = false
    /**
     * Set only in onNotifySet, after notifications are on and user info has been queued. onStart
     * clears it. Broadcast mode never sets it. In connected mode, onUnsupportedSetting answers
     * Failed to every request while it is false.
     */
    var ready = false

    /**
     * Created with 600 and WeightResetTask by each live weight packet. It is stopped and nulled on
     * a locked weight and on any disconnect state. Each restart stops the old instance first, so
     * at most one timer is referenced at a time.
     */
    @JvmField var timer: RepeatTimer? = null

    /**
     * 启动工作线程
     */
    override fun onStart() {
        // Every flag, queue and record is reset here, so nothing from a previous session carries
        // into this one. writeWithResponse starts as true. Characteristic discovery may switch it
        // off later.
        ready = false
        timer = null
        measuring = false
        measureDone = false
        hasPhase = false
        hasHeartRate = false
        writeWithResponse = true
        writing = false
        pendingWrites = ArrayList()
        writeIndex = 0
        // A new codec is created for each start, so a partial packet left buffered by an earlier
        // session cannot merge with new bytes.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleA4)
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            // 广播模式不需要连接，直接通知已连接，然后开始扫描
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null)
            startScan()
        } else {
            // Connected mode continues asynchronously. onConnectChanged runs first, followed in
            // order by the service, characteristic and notify callbacks. Only the last of these
            // publishes the connected event.
            connect()
        }
    }

    /**
     * 销毁工作线程
     */
    override fun destroy() {
        super.destroy()
    }

    /**
     * 蓝牙状态变化回调
     */
    override fun onBleStateChanged() {
        // Any Bluetooth adapter state change ends the worker, whatever the new state is.
        finish()
    }

    /**
     * 连接状态变化回调
     */
    override fun onConnectChanged(state: ICDeviceConnectState?, error: Exception?) {
        // Any state other than connected, including null, is treated as a lost link.
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // 连接成功，发现服务
            discoverServices()
        } else {
            // The timer is stopped before finish, so WeightResetTask is not left running after the
            // worker ends. measuring is cleared as well, so a later session does not start inside
            // a locked cycle.
            if (timer != null) {
                (timer as RepeatTimer).stop()
                timer = null
            }
            measuring = false
            finish()
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null)
        }
    }

    /**
     * 服务发现完成回调
     */
    override fun onServicesDiscovered(error: Exception?, services: List<String?>?) {
        // 服务发现完成后，发现该服务下的特征
        discoverCharacteristics(WLA_SERVICE_UUID)
    }

    /**
     * 特征发现完成回调，解析特征属性判断写入方式
     */
    override fun onCharacteristicsDiscovered(serviceUuid: String, characteristics: ArrayList<TextCount>, error: Exception?) {
        // Only the scale's own service is handled. A callback for any other service enables
        // nothing.
        if (serviceUuid.equals(WLA_SERVICE_UUID, ignoreCase = true)) {
            // The loop stops at the first control characteristic whose property mask test matches.
            // When no entry matches, writes keep using the with-response path.
            for (cc in characteristics) {
                if (cc.text.equals(WLA_CTRL_CHAR, ignoreCase = true)
                    && (cc.count and ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.value) == 1) {
                    writeWithResponse = false
                    break
                }
            }
            // 开启通知收发
            setNotify(WLA_SERVICE_UUID, WLA_IND_CHAR, true)
        }
    }

    /**
     * 特征通知开启回调
     * 通知开启后发送用户信息初始化设备
     */
    override fun onNotifySet(serviceUuid: String?, characteristic: TextCount?, error: Exception?) {
        // The first user info write starts as soon as notifications work. ready is set right
        // after, so setting requests are accepted only from this point. In connected mode, the
        // connected event is published only here. Broadcast mode publishes it in onStart instead.
        sendUserInfo()
        ready = true
        // 通知开启后，通知上层连接已就绪
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null)
    }

    /**
     * 扫描结果回调，解析广播包格式数据
     */
    override fun onScanResult(device: DeviceModel) {
        // A scan result without a payload is dropped. Passing WLA_SERVICE_UUID lets the payload
        // pass the service check in onValueRead. The empty TextCount stands in for a
        // characteristic.
        val payload: ByteArray? = device.payload
        if (payload != null) {
            // 广播包数据与通知数据走同一解析路径，解码后上报
            onValueRead(payload, WLA_SERVICE_UUID, TextCount(), null)
        }
    }

    /**
     * 用户信息变化回调，重新发送用户信息
     */
    override fun onUserInfoChanged(oldInfo: UserInfo?, newInfo: UserInfo?) {
        // Any change of user data is pushed at once. It goes through the same encode-and-queue
        // path as the first send.
        sendUserInfo()
    }

    /**
     * 处理设置消息
     */
    override fun onUnsupportedSetting(deviceId: Int?, code: ICSettingPublishEvent.ICSettingPublishCode, data: Any?) {
        // Each branch below sends exactly one reply per setting request.
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            // 广播模式下对所有设置命令返回不支持
            replySetting(deviceId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
        } else {
            // 连接模式下，未就绪时返回失败，设置单位命令做处理
            if (!ready) {
                // In connected mode, every code is refused with Failed until onNotifySet has run,
                // including the unit command.
                replySetting(deviceId, ICSettingCallBackCode.ICSettingCallBackCodeFailed)
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
                // 设置单位时重新发送用户信息
                userInfo.weightUnit = (data as ICWeightUnit)
                // The unit travels inside the user info packet, so the whole record is re-encoded
                // and queued. Success is replied as soon as the write is queued. It does not wait
                // for the scale to acknowledge.
                sendUserInfo()
                replySetting(deviceId, ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
            } else {
                replySetting(deviceId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
            }
        }
    }

    /**
     * In broadcast mode there is no BLE link to drop. So disconnecting means setting the flag,
     * stopping the scan and finishing, without any connection callback.
     */
    override fun disconnect() {
        if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            // 广播模式断开：设置断开状态，停止扫描并结束
            disconnected = true
            stopScan()
            finish()
        } else {
            // 连接模式断开，交给父类处理
            super.disconnect()
        }
    }

    /**
     * 发送测量步骤消息到上层
     */
    fun sendMeasureStep(step: ICMeasureStep, payload: Any?) {
        // Every step reported by onValueRead goes through here as an UploadDataEx event carrying a
        // MeasureEvent. Callers pass the result of clone() on the working record, not the record
        // itself.
        val measureEvent = MeasureEvent()
        measureEvent.step = step
        measureEvent.data = payload
        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, measureEvent)
    }

    /**
     * 将磅数据拆分为 英石/不足一英石的磅数
     * 返回 {英石数, 磅数}
     */
    fun splitWeight(valueLb: Double): ArrayList<Any> {
        // The stone count is the whole part of valueLb / 14, truncated by toInt, and the second
        // element is the remaining pounds. Example: 150.0 lb gives 150 / 14 = 10.71, so st = 10
        // and the remainder is 150 - 140 = 10.0, returning [10, 10.0]. The first element is an Int
        // and the second a Double, which the casts in onValueRead rely on. Truncation goes toward
        // zero, so -20.0 lb gives [-1, -6.0].
        val st = (valueLb / 14.0).toInt() // 英石数（14磅=1英石）
        return arrayListOf(st, valueLb - st * 14)
    }

    /**
     * 打包并发送用户信息到设备
     */
    fun sendUserInfo() {
        // Current time in whole seconds since the epoch, narrowed to Int for the packet.
        val utcTime = (System.currentTimeMillis() / 1000L).toInt()
        // The offset includes daylight saving when in effect. Example: a UTC+8 zone gives 28800.
        val timezoneOffset = TimeZone.getDefault().getOffset(utcTime * 1000L) / 1000 // 时区偏移（秒）

        val params = HashMap<String, Any>()
        // device.mode is ORed with one flag for connected mode and another for every other
        // communication type, so the scale receives its mode together with the way it is being
        // used.
        params["device_type"] = if (device.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            device.mode or 0x20
        } else {
            device.mode or 0xa0
        }
        params["time"] = utcTime
        params["utc_offset"] = timezoneOffset
        params["unit"] = userInfo.weightUnit.value
        // A single fixed user slot is sent every time.
        params["user_index"] = 1
        params["height"] = userInfo.height
        params["weight"] = userInfo.weight
        // Sex is mapped by enum position. Ordinal 1 becomes 1 and every other ordinal becomes 2.
        params["sex"] = if (userInfo.sex.ordinal == 1) 1 else 2
        params["age"] = userInfo.age
        // encodeData is called with message type 1. It returns a list of byte arrays, and each
        // element is sent as a separate write.
        val dataList = protocol.encodeData(params, 1)
        // A null or empty encoding queues nothing and writes nothing.
        if (dataList != null && dataList.size > 0) {
            val pw = PendingWrite()
            pw.code = 0
            pw.dataList = dataList
            if (dataList.size == 0) {
                DeviceLog.error(context.mac, "write data is empty")
            } else {
                // The queue size is read before adding. A new send chain is started only if the
                // queue was empty. Otherwise onWriteResult reaches this entry after the earlier
                // entries finish.
                val size = pendingWrites.size
                pendingWrites.add(pw)
                // With response writes, only the first packet is sent here. Each later packet is
                // sent from onWriteResult when the previous one completes. Setting writing first
                // stops a second call from starting a parallel chain.
                if (writeWithResponse && !writing && size == 0) {
                    writeIndex = 0
                    val wd = pendingWrites.get(0).dataList
                    writing = true
                    writeData(wd.get(writeIndex), WLA_SERVICE_UUID, WLA_CTRL_CHAR, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
                } else if (!writeWithResponse) {
                    // In write-without-response mode, only the first packet of the head entry is
                    // written here. Any further packets depend on onWriteResult being called.
                    writeData(pendingWrites.get(0).dataList.get(0), WLA_SERVICE_UUID, WLA_CTRL_CHAR, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
                }
            }
        }
    }

    /**
     * 写数据完成回调，继续发送队列中的下一个分包
     */
    override fun onWriteResult(
        serviceUuid: String,
        characteristic: TextCount?,
        error: Exception?
    ) {
        // The error argument is not read. The index advances on every callback, whether or not the
        // write failed.
        if (pendingWrites.size == 0) {
            writeIndex = 0
            writing = false
        } else {
            // Moves to the next packet of the head entry. writing is cleared until a new packet is
            // actually sent.
            writeIndex = DeviceHelper.addInt(writeIndex, 1)
            writing = false
            var wd: List<ByteArray>? = pendingWrites.get(0).dataList
            // Example: a head entry of 3 packets. Successive callbacks move the index to 1 and
            // then 2. The third callback reaches 3 >= 3, so the entry is removed, the index resets
            // to 0, and the next entry's first packet goes out. If the queue is now empty, nothing
            // is sent.
            if (writeIndex >= wd!!.size) {
                writeIndex = 0
                pendingWrites.removeAt(0)
                wd = if (pendingWrites.size != 0) {
                    pendingWrites.get(0).dataList
                } else {
                    null
                }
            }
            // writing stays true only while a packet is in flight. sendUserInfo reads it so it
            // does not start a second chain.
            if (wd != null) {
                writing = true
                writeData(
                    wd.get(writeIndex),
                    WLA_SERVICE_UUID,
                    WLA_CTRL_CHAR,
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse
                )
            }
        }
    }

    /**
     * 收到特征数据，解析蓝牙数据包
     */
    override fun onValueRead(
        value: ByteArray,
        serviceUuid: String,
        characteristic: TextCount,
        error: Exception?
    ) {
        // Both notifications and scan payloads arrive here. Data tagged with any other service is
        // ignored.
        if (serviceUuid.equals(WLA_SERVICE_UUID, ignoreCase = true)) {
            // addData accumulates bytes across calls and reports the state of the current packet.
            // Only a Perfect status leads to decoding; Imperfect simply waits for more bytes.
            val vs = protocol.addData(value)
            val uuid = characteristic.text
            if (vs.status === ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
                // 数据包错误
                DeviceLog.error(context.mac, "packet data error")
                return
            }
            if (vs.status === ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                // One packet may decode into several maps. Each map's package_type selects one
                // branch below, and maps with unknown types are skipped. A return inside a branch
                // also skips any maps after it.
                val infos: MutableList<Map<String?, Any?>> = protocol.decodeData(vs.data, 0)
                for (info in infos) {
                    val packageType = info.get("package_type") as kotlin.Int
                    DeviceLog.debug(context.mac, "decode data:%s", AppUtil.listToJson(infos))
                    // Every field is cast eagerly. A missing key or a value of another type throws
                    // before hasHeartRate or any other state is touched.
                    if (packageType == 0xa5) {
                        // 体重数据，state: 0 实时数据，其他为锁定数据
                        val state = info.get("state") as kotlin.Int
                        val dianji = info.get("dianji") as kotlin.Int
                        val supportzx = info.get("supportZx") as kotlin.Int
                        val supportph = info.get("supportPh") as kotlin.Int
                        val supporthr = info.get("supportHr") as kotlin.Int
                        val unit = info.get("unit") as kotlin.Int
                        val precisionLb = info.get("precision_lb") as kotlin.Int
                        val precisionKg = info.get("precision_kg") as kotlin.Int
                        val weightStLb = info.get("weight_st_lb") as kotlin.Double
                        val weightSt = info.get("weight_st") as kotlin.Int
                        val weightLb = info.get("weight_lb") as kotlin.Double
                        val weightG = info.get("weight_g") as kotlin.Int
                        val weightKg = info.get("weight_kg") as kotlin.Double
                        val kgScaleDivision = info.get("kg_scale_division") as kotlin.Int
                        val lbScaleDivision = info.get("lb_scale_division") as kotlin.Int
                        val hasTemperature = info.get("has_temperature") as kotlin.Int
                        // Refreshed by every weight packet. The impedance branch later uses it to
                        // decide whether the measurement continues with a heart-rate step.
                        hasHeartRate = supporthr == 1
                        if (state == 0) {
                            // A live reading that arrives while a locked cycle is open closes that
                            // cycle. The pending record is published as MeasureOver, marked
                            // stabilized, and then dropped.
                            if (measuring) {
                                if (currentWeight != null) {
                                    currentWeight!!.isStabilized = true
                                    sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureOver, currentWeight!!.clone())
                                    currentWeight = null
                                }
                            }
                            // All cycle state is reset, so the next locked reading starts fresh
                            // and any open center phase is abandoned.
                            measureDone = false
                            measuring = false
                            centerRecord = null
                            lastWeight = null
                            // The record survives between live packets, so its weightKg holds the
                            // last published live value.
                            if (currentWeight == null) {
                                currentWeight = WeightData()
                                currentWeight!!.bfaType = (userInfo.bfaType)
                            }
                            // A unit reported by the scale that differs from userInfo is adopted
                            // there and announced once through an UploadData event built by
                            // DeviceHelper.putTwo.
                            val wu = ICWeightUnit.valueOf(unit)
                            if (wu != userInfo.weightUnit) {
                                userInfo.weightUnit = wu
                                val data = HashMap<String?, Any?>()
                                DeviceHelper.putTwo(unit, data, "unit", 1, "type")
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data)
                            }
                            // A live weight is published only when it differs from the stored one
                            // by more than 0.0001 kg. Example: 62.30 after 62.30 sends nothing,
                            // while 62.35 after 62.30 is published.
                            var sendRealWeight = abs(weightKg - currentWeight!!.weightKg) > 0.0001f
                            currentWeight!!.isSupportHR = supporthr == 1
                            // The timer restarts on every live packet, including unchanged ones.
                            // Each live reading therefore begins a new 600 period for
                            // WeightResetTask.
                            if (timer != null) {
                                timer!!.stop()
                            }
                            timer = null
                            timer = RepeatTimer(600, WeightResetTask(this))
                            timer!!.start()
                            if (sendRealWeight) {
                                currentWeight!!.kgScaleDivision = kgScaleDivision
                                currentWeight!!.lbScaleDivision = lbScaleDivision
                                // A dianji value of 1 means 8 electrodes; any other value means 4.
                                currentWeight!!.electrode = if (dianji == 1) 8 else 4
                                currentWeight!!.precisionKg = precisionKg
                                currentWeight!!.precisionStLb = precisionLb
                                currentWeight!!.precisionLb = precisionLb
                                currentWeight!!.weightG = weightG
                                currentWeight!!.weightKg = weightKg
                                currentWeight!!.weightLb = weightLb
                                currentWeight!!.weightSt = weightSt
                                currentWeight!!.weightStLb = weightStLb
                                currentWeight!!.time = System.currentTimeMillis() / 1000L
                                currentWeight!!.isStabilized = false
                                sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureWeightData, currentWeight!!.clone())
                            }
                            // Moves on to the next decoded map. No locked-reading logic runs for a
                            // live packet.
                            continue
                        } else {
                            // A locked reading ends the live-reading timer.
                            if (timer != null) {
                                timer!!.stop()
                            }
                            timer = null
                            val wu = ICWeightUnit.valueOf(unit)
                            if (wu != userInfo.weightUnit) {
                                userInfo.weightUnit = wu
                                val data = HashMap<String?, Any?>()
                                DeviceHelper.putTwo(unit, data, "unit", 1, "type")
                                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data)
                            }
                            // Further locked packets are ignored while a cycle is open. The return
                            // also skips any remaining maps in this packet.
                            if (measuring) {
                                return
                            }
                            // A lock can arrive with no live reading before it, so the record may
                            // have to be created here.
                            if (currentWeight == null) {
                                currentWeight = WeightData()
                                currentWeight!!.bfaType = userInfo.bfaType
                            }
                            var sendRealWeight = !measuring
                            // measuring is set before publishing, so a repeated locked packet
                            // takes the early return above.
                            measuring = true
                            if (abs(weightKg - currentWeight!!.weightKg) > 0.0001f) {
                                sendRealWeight = true
                            }
                            currentWeight!!.isSupportHR = supporthr == 1
                            // Center support is read from the locked packet only. Live packets do
                            // not update hasPhase.
                            hasPhase = supportph == 1
                            if (sendRealWeight) {
                                currentWeight!!.isStabilized = true
                                currentWeight!!.kgScaleDivision = kgScaleDivision
                                currentWeight!!.lbScaleDivision = lbScaleDivision
                                currentWeight!!.electrode = if (dianji == 1) 8 else 4
                                currentWeight!!.precisionKg = precisionKg
                                currentWeight!!.precisionStLb = precisionLb
                                currentWeight!!.precisionLb = precisionLb
                                currentWeight!!.weightG = weightG
                                currentWeight!!.weightKg = weightKg
                                currentWeight!!.weightLb = weightLb
                                currentWeight!!.weightSt = weightSt
                                currentWeight!!.weightStLb = weightStLb
                                sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureWeightData, currentWeight!!.clone())
                                // lastWeight refers to the same object as currentWeight, so later
                                // impedance updates to currentWeight are visible through it.
                                // Center packets take their totals, weightKg and weightLb, from
                                // it.
                                lastWeight = currentWeight
                                // With center support, AdcStart waits until a stabilized center
                                // packet completes centerRecord. Without it, the impedance step
                                // starts at once.
                                if (hasPhase) {
                                    centerRecord = WeightCenterData()
                                } else {
                                    sendMeasureStep(ICMeasureStep.ICMeasureStepAdcStart, currentWeight!!.clone())
                                }
                            }
                        }
                    } else if (packageType == 0xa0) {
                        // This branch and the 0xc0 branch read the same keys and apply the same
                        // unstabilized center update. Only the type codes differ.
                        val leftWeightKg = info.get("weight_kg_l") as kotlin.Double
                        val leftWeightLb = info.get("weight_lb_l") as kotlin.Double
                        val leftWeightSt = info.get("weight_st_l") as kotlin.Int
                        val leftWeightStLb = info.get("weight_st_lb_l") as kotlin.Double
                        val rightWeightKg = info.get("weight_kg_r") as kotlin.Double
                        val rightWeightLb = info.get("weight_lb_r") as kotlin.Double
                        val rightWeightSt = info.get("weight_st_r") as kotlin.Int
                        val rightWeightStLb = info.get("weight_st_lb_r") as kotlin.Double
                        val precision = info.get("precision") as kotlin.Int
                        val leftPercent = info.get("weight_percent_l") as kotlin.Double
                        val rightPercent = info.get("weight_percent_r") as kotlin.Double
                        val leftWeightG = info.get("weight_g_l") as kotlin.Int
                        val rightWeightG = info.get("weight_g_r") as kotlin.Int
                        val kgScaleDivision = info.get("kg_scale_division") as kotlin.Int
                        val lbScaleDivision = info.get("lb_scale_division") as kotlin.Int

                        // Live center data is used only during a center phase opened by a lock.
                        // Otherwise the packet is ignored.
                        if (centerRecord != null && lastWeight != null) {
                            val prev = centerRecord!!
                            val ref = lastWeight!!
                            val prevLeftKg = prev.leftWeightKg
                            // If the left weight is within 0.001 kg of the stored one, nothing is
                            // published. The return also skips any remaining maps in this read.
                            if (abs(leftWeightKg - prevLeftKg) < 0.001) {
                                return
                            }

                            val refLbPart = ref.weightLb
                            val leftWeightSum = leftWeightKg
                            // Only the left weight is taken from the packet; the right side is the
                            // locked total minus the left. Example: a locked 70.0 kg with a left
                            // of 32.5 kg gives a right of 37.5 kg.
                            val rightWeightKgCalc = ref.weightKg - leftWeightSum

                            // 更新重心数据的重量和压力百分比
                            prev.leftWeightG = leftWeightG
                            prev.rightWeightG = rightWeightG
                            prev.kgScaleDivision = kgScaleDivision
                            prev.lbScaleDivision = lbScaleDivision
                            prev.isStabilized = false
                            prev.time = System.currentTimeMillis() / 1000L
                            prev.leftPercent = leftPercent
                            prev.rightPercent = rightPercent
                            prev.leftWeightKg = leftWeightSum
                            prev.rightWeightKg = rightWeightKgCalc
                            val leftWeightLbCalc = AppUtil.kgToPounds(leftWeightSum, precision)
                            // Pounds follow the same rule. The left side is converted by
                            // AppUtil.kgToPounds at the packet precision, and the right side is
                            // the locked weightLb minus it, so the two sides add up to the locked
                            // pound weight.
                            val rightWeightLbCalc = refLbPart - leftWeightLbCalc
                            // 磅转换为英石
                            val rsl = splitWeight(rightWeightLbCalc)
                            val rightWeightStCalc = rsl[0] as kotlin.Int
                            val rightWeightStLbCalc = rsl[1] as kotlin.Double
                            val lsl = splitWeight(leftWeightLbCalc)
                            val leftWeightStCalc = lsl[0] as kotlin.Int
                            val leftWeightStLbCalc = lsl[1] as kotlin.Double

                            prev.leftWeightLb = leftWeightLbCalc
                            prev.rightWeightLb = rightWeightLbCalc
                            prev.leftWeightSt = leftWeightStCalc
                            prev.rightWeightSt = rightWeightStCalc
                            prev.leftWeightStLb = leftWeightStLbCalc
                            prev.rightWeightStLb = rightWeightStLbCalc
                            // A single packet precision is applied to kg, lb and st:lb alike.
                            prev.precisionKg = precision
                            prev.precisionLb = precision
                            prev.precisionStLb = precision

                            // Sent as an unstabilized center step. centerRecord stays open for
                            // later packets.
                            sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureCenterData, prev.clone())
                        }

                    } else if (packageType == 0xa4) {
                        val leftWeightKg = info.get("weight_kg_l") as kotlin.Double
                        val leftWeightLb = info.get("weight_lb_l") as kotlin.Double
                        val leftWeightSt = info.get("weight_st_l") as kotlin.Int
                        val leftWeightStLb = info.get("weight_st_lb_l") as kotlin.Double
                        val rightWeightKg = info.get("weight_kg_r") as kotlin.Double
                        val rightWeightLb = info.get("weight_lb_r") as kotlin.Double
                        val rightWeightSt = info.get("weight_st_r") as kotlin.Int
                        val rightWeightStLb = info.get("weight_st_lb_r") as kotlin.Double
                        val precision = info.get("precision") as kotlin.Int
                        val leftPercent = info.get("weight_percent_l") as kotlin.Double
                        val rightPercent = info.get("weight_percent_r") as kotlin.Double
                        val leftWeightG = info.get("weight_g_l") as kotlin.Int
                        val rightWeightG = info.get("weight_g_r") as kotlin.Int
                        val kgScaleDivision = info.get("kg_scale_division") as kotlin.Int
                        val lbScaleDivision = info.get("lb_scale_division") as kotlin.Int
                        // Stabilized center packet: the same derivation as the live branch, but
                        // marked stabilized, and it closes the center phase. It is not
                        // deduplicated against the previous left weight.
                        if (centerRecord != null) {
                            val wc = centerRecord!!
                            val cwc = lastWeight
                            // If lastWeight is null, centerRecord stays set and nothing is
                            // published.
                            if (cwc != null) {
                                val refLbPart = cwc.weightLb
                                val leftWeightSum = leftWeightKg
                                val rightWeightKgCalc = cwc.weightKg - leftWeightSum

                                // 更新重心数据的重量和压力百分比
                                wc.leftWeightG = leftWeightG
                                wc.rightWeightG = rightWeightG
                                wc.kgScaleDivision = kgScaleDivision
                                wc.lbScaleDivision = lbScaleDivision
                                wc.isStabilized = true
                                wc.time = System.currentTimeMillis() / 1000L
                                wc.leftPercent = leftPercent
                                wc.rightPercent = rightPercent
                                wc.leftWeightKg = leftWeightSum
                                wc.rightWeightKg = rightWeightKgCalc
                                val leftWeightLbCalc = AppUtil.kgToPounds(leftWeightSum, precision)
                                val rightWeightLbCalc = refLbPart - leftWeightLbCalc
                                // 磅转换为英石
                                val rsl = splitWeight(rightWeightLbCalc)
                                val rightWeightStCalc_2 = rsl[0] as kotlin.Int
                                val rightWeightStLbCalc = rsl[1] as kotlin.Double
                                val lsl = splitWeight(leftWeightLbCalc)
                                val leftWeightStCalc_2 = lsl[0] as kotlin.Int
                                val leftWeightStLbCalc = lsl[1] as kotlin.Double

                                wc.leftWeightLb = leftWeightLbCalc
                                wc.rightWeightLb = rightWeightLbCalc
                                wc.leftWeightSt = leftWeightStCalc_2
                                wc.rightWeightSt = rightWeightStCalc_2
                                wc.leftWeightStLb = leftWeightStLbCalc
                                wc.rightWeightStLb = rightWeightStLbCalc
                                wc.precisionKg = precision
                                wc.precisionLb = precision
                                wc.precisionStLb = precision
                                sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureCenterData, wc.clone())
                                // Once this is cleared, any later center packets are ignored until
                                // the next lock opens a new phase.
                                centerRecord = null
                                // For scales with center support, impedance measurement starts
                                // only here. This step requires currentWeight to still be set.
                                sendMeasureStep(ICMeasureStep.ICMeasureStepAdcStart, currentWeight!!.clone())
                            }
                        }

                    } else if (packageType == 0xc0) {
                        // Handled the same way as the 0xa0 live center branch.
                        val leftWeightKg = info.get("weight_kg_l") as kotlin.Double
                        val leftWeightLb = info.get("weight_lb_l") as kotlin.Double
                        val leftWeightSt = info.get("weight_st_l") as kotlin.Int
                        val leftWeightStLb = info.get("weight_st_lb_l") as kotlin.Double
                        val rightWeightKg = info.get("weight_kg_r") as kotlin.Double
                        val rightWeightLb = info.get("weight_lb_r") as kotlin.Double
                        val rightWeightSt = info.get("weight_st_r") as kotlin.Int
                        val rightWeightStLb = info.get("weight_st_lb_r") as kotlin.Double
                        val precision = info.get("precision") as kotlin.Int
                        val leftPercent = info.get("weight_percent_l") as kotlin.Double
                        val rightPercent = info.get("weight_percent_r") as kotlin.Double
                        val leftWeightG = info.get("weight_g_l") as kotlin.Int
                        val rightWeightG = info.get("weight_g_r") as kotlin.Int
                        val kgScaleDivision = info.get("kg_scale_division") as kotlin.Int
                        val lbScaleDivision = info.get("lb_scale_division") as kotlin.Int
                        if (centerRecord != null && lastWeight != null) {
                            val prev = centerRecord!!
                            val ref = lastWeight!!
                            val prevLeftKg = prev.leftWeightKg
                            // The same 0.001 kg check applies. It leaves the whole read, not just
                            // this map.
                            if (abs(leftWeightKg - prevLeftKg) < 0.001) {
                                return
                            }

                            val refLbPart = ref.weightLb
                            val leftWeightSum = leftWeightKg
                            val rightWeightKgCalc = ref.weightKg - leftWeightSum

                            // 更新重心数据的重量和压力百分比
                            prev.leftWeightG = leftWeightG
                            prev.rightWeightG = rightWeightG
                            prev.kgScaleDivision = kgScaleDivision
                            prev.lbScaleDivision = lbScaleDivision
                            prev.isStabilized = false
                            prev.time = System.currentTimeMillis() / 1000L
                            prev.leftPercent = leftPercent
                            prev.rightPercent = rightPercent
                            prev.leftWeightKg = leftWeightSum
                            prev.rightWeightKg = rightWeightKgCalc
                            val leftWeightLbCalc = AppUtil.kgToPounds(leftWeightSum, precision)
                            val rightWeightLbCalc = refLbPart - leftWeightLbCalc
                            // 磅转换为英石
                            val rsl = splitWeight(rightWeightLbCalc)
                            val rightWeightStCalc = rsl[0] as kotlin.Int
                            val rightWeightStLbCalc = rsl[1] as kotlin.Double
                            val lsl = splitWeight(leftWeightLbCalc)
                            val leftWeightStCalc = lsl[0] as kotlin.Int
                            val leftWeightStLbCalc = lsl[1] as kotlin.Double

                            prev.leftWeightLb = leftWeightLbCalc
                            prev.rightWeightLb = rightWeightLbCalc
                            prev.leftWeightSt = leftWeightStCalc
                            prev.rightWeightSt = rightWeightStCalc
                            prev.leftWeightStLb = leftWeightStLbCalc
                            prev.rightWeightStLb = rightWeightStLbCalc
                            prev.precisionKg = precision
                            prev.precisionLb = precision
                            prev.precisionStLb = precision

                            sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureCenterData, prev.clone())
                        }
                    } else if (packageType == 0xc4) {
                        // Handled the same way as the 0xa4 stabilized center branch, including
                        // closing the center phase and starting impedance.
                        val leftWeightKg = info.get("weight_kg_l") as kotlin.Double
                        val leftWeightLb = info.get("weight_lb_l") as kotlin.Double
                        val leftWeightSt = info.get("weight_st_l") as kotlin.Int
                        val leftWeightStLb = info.get("weight_st_lb_l") as kotlin.Double
                        val rightWeightKg = info.get("weight_kg_r") as kotlin.Double
                        val rightWeightLb = info.get("weight_lb_r") as kotlin.Double
                        val rightWeightSt = info.get("weight_st_r") as kotlin.Int
                        val rightWeightStLb = info.get("weight_st_lb_r") as kotlin.Double
                        val precision = info.get("precision") as kotlin.Int
                        val leftPercent = info.get("weight_percent_l") as kotlin.Double
                        val rightPercent = info.get("weight_percent_r") as kotlin.Double
                        val leftWeightG = info.get("weight_g_l") as kotlin.Int
                        val rightWeightG = info.get("weight_g_r") as kotlin.Int
                        val kgScaleDivision = info.get("kg_scale_division") as kotlin.Int
                        val lbScaleDivision = info.get("lb_scale_division") as kotlin.Int
                        if (centerRecord != null) {
                            val wc = centerRecord!!
                            val cwc = lastWeight
                            if (cwc != null) {
                                val refLbPart = cwc.weightLb
                                val leftWeightSum = leftWeightKg
                                val rightWeightKgCalc = cwc.weightKg - leftWeightSum

                                // 更新重心数据的重量和压力百分比
                                wc.leftWeightG = leftWeightG
                                wc.rightWeightG = rightWeightG
                                wc.kgScaleDivision = kgScaleDivision
                                wc.lbScaleDivision = lbScaleDivision
                                wc.isStabilized = true
                                wc.time = System.currentTimeMillis() / 1000L
                                wc.leftPercent = leftPercent
                                wc.rightPercent = rightPercent
                                wc.leftWeightKg = leftWeightSum
                                wc.rightWeightKg = rightWeightKgCalc
                                val leftWeightLbCalc = AppUtil.kgToPounds(leftWeightSum, precision)
                                val rightWeightLbCalc = refLbPart - leftWeightLbCalc
                                // 磅转换为英石
                                val rsl = splitWeight(rightWeightLbCalc)
                                val rightWeightStCalc_2 = rsl[0] as kotlin.Int
                                val rightWeightStLbCalc = rsl[1] as kotlin.Double
                                val lsl = splitWeight(leftWeightLbCalc)
                                val leftWeightStCalc_2 = lsl[0] as kotlin.Int
                                val leftWeightStLbCalc = lsl[1] as kotlin.Double

                                wc.leftWeightLb = leftWeightLbCalc
                                wc.rightWeightLb = rightWeightLbCalc
                                wc.leftWeightSt = leftWeightStCalc_2
                                wc.rightWeightSt = rightWeightStCalc_2
                                wc.leftWeightStLb = leftWeightStLbCalc
                                wc.rightWeightStLb = rightWeightStLbCalc
                                wc.precisionKg = precision
                                wc.precisionLb = precision
                                wc.precisionStLb = precision
                                sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureCenterData, wc.clone())
                                // Closes the center phase so that AdcStart is sent once per cycle.
                                centerRecord = null
                                sendMeasureStep(ICMeasureStep.ICMeasureStepAdcStart, currentWeight!!.clone())
                            }
                        }
                    } else if (packageType == 0xa6) {
                        // Impedance result. The readings list can hold one or five values, and the
                        // unit is checked the same way as in the weight branch.
                        val adcs = info.get("adcs") as MutableList<kotlin.Double>
                        val unit = info.get("unit") as kotlin.Int
                        val deviceType = info.get("device_type") as kotlin.Int
                        val wu = ICWeightUnit.valueOf(unit)
                        if (wu != userInfo.weightUnit) {
                            userInfo.weightUnit = wu
                            val data = HashMap<String?, Any?>()
                            DeviceHelper.putTwo(unit, data, "unit", 1, "type")
                            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data)
                        }
                        // Without a current record, nothing is published and only an error is
                        // logged.
                        if (currentWeight != null) {
                            val wd: WeightData = currentWeight!!
                            // With five values, imp takes the last element and imp2 to imp5 take
                            // the first four in order. Example: [a, b, c, d, e] gives imp = e and
                            // imp2 = a. A single value fills imp only. Any other count leaves the
                            // impedances unchanged.
                            if (adcs.size == 5) {
                                wd.imp = (adcs.get(4))
                                wd.imp2 = (adcs.get(0))
                                wd.imp3 = (adcs.get(1))
                                wd.imp4 = (adcs.get(2))
                                wd.imp5 = (adcs.get(3))
                            } else if (adcs.size == 1) {
                                wd.imp = (adcs.get(0))
                            }
                            wd.isStabilized = true
                            wd.temperature = 0.0
                            wd.time = (System.currentTimeMillis() / 1000L)
                            // The type is forced to WLA01 here, overriding the user's type set
                            // when the record was created. Only the device-type check below can
                            // change it again.
                            wd.bfaType = (ICBFAType.ICBFATypeWLA01)
                            userInfo.sex.ordinal
                            val height = userInfo.height
                            // BMI is computed from the locked kg weight, narrowed to Float, and
                            // the user's height.
                            wd.bmi = (app.internal.SharedHelpers.bmi(wd.weightKg.toFloat(), height))
                            // Only device types 38 and 166 are typed by impedance count and passed
                            // with userInfo to SharedHelpers.fillComposition. Other types keep
                            // WLA01 and get BMI only.
                            if (deviceType == 38 || deviceType == 166) {
                                wd.dataCalcType = (0)
                                if (adcs.size == 5) {
                                    wd.bfaType = (ICBFAType.ICBFATypeWLA11)
                                    wd.electrode = 8
                                } else {
                                    wd.bfaType = (ICBFAType.ICBFATypeWLA09)
                                    wd.electrode = 4
                                }
                                app.internal.SharedHelpers.fillComposition(wd, userInfo)
                            }
                            sendMeasureStep(ICMeasureStep.ICMeasureStepAdcResult, wd.clone())
                            // With heart rate, the cycle stays open and currentWeight is kept for
                            // the heart-rate packet. Without it, the cycle ends here: measureDone
                            // is set and the record is dropped.
                            if (hasHeartRate) {
                                sendMeasureStep(ICMeasureStep.ICMeasureStepHrStart, wd.clone())
                            } else {
                                measureDone = true
                                sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureOver, wd.clone())
                                currentWeight = null
                            }
                        } else DeviceLog.error(context.mac, "no weight data")
                    } else if (packageType == 0xa7) {
                        // After a cycle is done, heart-rate packets are ignored, and the return
                        // skips any remaining maps. Only data_type 0 completes the cycle; other
                        // data types change nothing.
                        if (measureDone) return
                        val dataType = info["data_type"] as Int
                        if (dataType == 0) {
                            measureDone = true
                            val hr = info["hr"] as Int
                            // This requires currentWeight, which was set by the earlier weight and
                            // impedance packets.
                            currentWeight!!.hr = hr
                            sendMeasureStep(ICMeasureStep.ICMeasureStepHrResult, currentWeight!!.clone())
                            sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureOver, currentWeight!!.clone())
                            currentWeight = null
                        }
                    } else if (packageType == 0xcd) {
                        // A self-contained record. Weight, center, impedance, heart rate and time
                        // all come from the packet and are published as one WeightHistoryData
                        // through UploadData. currentWeight, the flags and the timer are not
                        // touched.
                        val weight_info: MutableMap<String, Any?> = info.get("weight") as MutableMap<String, Any?>
                        val coord_info: MutableMap<String, Any?> = info.get("coord") as MutableMap<String, Any?>
                        val adcs = info.get("adcs") as MutableList<kotlin.Double>
                        val hr = info.get("hr") as kotlin.Int
                        val time = info.get("time") as kotlin.Int
                        val unit = info.get("uint") as kotlin.Int
                        val algType = info.get("alg_type") as kotlin.Int
                        val deviceType = info.get("device_type") as kotlin.Int
                        val weightData = WeightHistoryData()
                        weightData.bfaType = userInfo.bfaType
                        // These impedance values are written to the history record.
                        if (adcs.size == 5) {
                            weightData.imp = (adcs.get(4))
                            weightData.imp2 = (adcs.get(0))
                            weightData.imp3 = (adcs.get(1))
                            weightData.imp4 = (adcs.get(2))
                            weightData.imp5 = (adcs.get(3))
                        } else if (adcs.size == 1) {
                            weightData.imp = (adcs.get(0))
                        }
                        weightData.hr = (hr)
                        // Weight values in this nested map are cast to Float, while the live
                        // weight branch casts Double, so the decoder must produce Float here.
                        var dianji = weight_info.get("dianji") as Int
                        var supportzx = weight_info.get("supportZx") as Int
                        var supportph = weight_info.get("supportPh") as Int
                        var supporthr = weight_info.get("supportHr") as Int
                        var precisionLb = weight_info.get("precision_lb") as Int
                        var precisionKg = weight_info.get("precision_kg") as Int
                        var weightStLb = weight_info.get("weight_st_lb") as Float
                        var weightSt = weight_info.get("weight_st") as Int
                        var weightLb = weight_info.get("weight_lb") as Float
                        var weightG = weight_info.get("weight_g") as Int
                        var weightKg = weight_info.get("weight_kg") as Float
                        var kgScaleDivision = weight_info.get("kg_scale_division") as Int
                        var lbScaleDivision = weight_info.get("lb_scale_division") as Int
                        var hasTemp = weight_info.get("has_temperature") as Int
                        weightData.kgScaleDivision = (kgScaleDivision)
                        weightData.lbScaleDivision = (lbScaleDivision)
                        weightData.electrode = (if (dianji == 1) 8 else 4)
                        weightData.precisionKg = (precisionKg)
                        weightData.precisionStLb = (precisionLb)
                        weightData.precisionLb = (precisionLb)
                        weightData.weightG = (weightG)
                        weightData.weightKg = (weightKg.toDouble())
                        weightData.weightLb = (weightLb.toDouble())
                        weightData.weightSt = (weightSt)
                        weightData.weightStLb = (weightStLb.toDouble())
                        // The record keeps the packet's own time, not the phone clock used for
                        // live records.
                        weightData.time = time
                        // Center data is attached only when supportPh is 1. Here both sides are
                        // taken directly from the packet rather than derived from a locked total.
                        if (supportph == 1) {
                            val leftWeightKg = coord_info["weight_kg_l"] as Float
                            val leftWeightLb = coord_info["weight_lb_l"] as Float
                            val leftWeightSt = coord_info["weight_st_l"] as Int
                            val leftWeightStLb = coord_info["weight_st_lb_l"] as Float
                            val rightWeightKg = coord_info["weight_kg_r"] as Float
                            val rightWeightLb = coord_info["weight_lb_r"] as Float
                            val rightWeightSt = coord_info["weight_st_r"] as Int
                            val rightWeightStLb = coord_info["weight_st_lb_r"] as Float
                            val precision = coord_info["precision"] as Int
                            val leftPercent = coord_info["weight_percent_l"] as Double
                            val rightPercent = coord_info["weight_percent_r"] as Double
                            val leftWeightG = coord_info["weight_g_l"] as Int
                            val rightWeightG = coord_info["weight_g_r"] as Int
                            val centerKgScaleDivision = coord_info["kg_scale_division"] as Int
                            val centerLbScaleDivision = coord_info["lb_scale_division"] as Int
                            val weightCenterData = WeightCenterData()
                            weightData.centerData = weightCenterData
                            weightCenterData.leftWeightG = (leftWeightG)
                            weightCenterData.rightWeightG = (rightWeightG)
                            weightCenterData.kgScaleDivision = (centerKgScaleDivision)
                            weightCenterData.lbScaleDivision = (centerLbScaleDivision)
                            weightCenterData.isStabilized = (true)
                            weightCenterData.time = (time.toLong())
                            weightCenterData.leftPercent = (leftPercent)
                            weightCenterData.rightPercent = (rightPercent)
                            weightCenterData.leftWeightKg = (leftWeightKg.toDouble())
                            weightCenterData.rightWeightKg = (rightWeightKg.toDouble())
                            weightCenterData.leftWeightLb = (leftWeightLb.toDouble())
                            weightCenterData.rightWeightLb = (rightWeightLb.toDouble())
                            weightCenterData.leftWeightSt = (leftWeightSt)
                            weightCenterData.rightWeightSt = (rightWeightSt)
                            weightCenterData.leftWeightStLb = (leftWeightStLb.toDouble())
                            weightCenterData.rightWeightStLb = (rightWeightStLb.toDouble())
                            weightCenterData.precisionKg = (precision)
                            weightCenterData.precisionLb = (precision)
                            weightCenterData.precisionStLb = (precision)
                        }
                        // Types 38 and 166 choose WLA11 or WLA09 by impedance count, with
                        // dataCalcType 0. Types 36 and 164 get WLA08 with dataCalcType 2. Any
                        // other type keeps the user's bfaType.
                        if (deviceType == 38 || deviceType == 166) {
                            weightData.dataCalcType = (0)
                            weightData.bfaType = (ICBFAType.ICBFATypeWLA01)
                            if (adcs.size == 5) {
                                weightData.bfaType = (ICBFAType.ICBFATypeWLA11)
                            } else {
                                weightData.bfaType = (ICBFAType.ICBFATypeWLA09)
                            }
                        } else if (deviceType == 36 || deviceType == 164) {
                            weightData.dataCalcType = (2)
                            weightData.bfaType = (ICBFAType.ICBFATypeWLA01)
                            weightData.bfaType = (ICBFAType.ICBFATypeWLA08)
                        }
                        publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData)
                    }
                }
                // A packet that decoded to no maps is logged with its raw bytes in hex.
                if (infos.size == 0) {
                    DeviceLog.error(context.mac, "decode failed:%s", AppUtil.bytesToHex(vs.data))
                }
            } else if (vs.status === ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
                // 数据包不完整，等待后续数据
            } else if (vs.status === ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                // 数据包校验错误
                DeviceLog.error(context.mac, "verify data error")
            }
        }
    }

    /**
     * All traffic uses one service. Writes go to the control characteristic, and data arrives as
     * notifications on the indicate characteristic.
     */
    companion object {
        private const val WLA_SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB"
        private const val WLA_CTRL_CHAR = "0000FFB1-0000-1000-8000-00805F9B34FB"
        private const val WLA_IND_CHAR = "0000FFB2-0000-1000-8000-00805F9B34FB"
    }
}
