package app.scale

import app.device.DeviceLog
import app.device.RepeatTimer
import app.data.WeightCenterData
import app.data.WeightData
import app.data.WeightHistoryData
import app.measure.MeasureEvent
import app.upload.model.DeviceModel
import app.upload.model.TextCount
import app.util2.AppUtil
import app.worker.BaseBleWorker
import cn.galvilio.icbleprotocol.ICBleProtocol
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus
import cn.galvilio.icdevicemanager.model.other.ICConstant
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType
import scale.model.ValriVelConfig
import scale.model.UserInfo
import java.util.TimeZone

/**
 * 称重设备工作器，处理蓝牙连接、数据解析、测量步骤通知与事件上报。
 */
class ScaleDevice : BaseBleWorker() {


    /**
     * Characteristic UUIDs of the 180A service, filled in onCharacteristicsDiscovered and read one
     * at a time. uuidIndex is the position of the next one to read, so uuidIndex equal to the list
     * size means every read has been issued.
     */
    private lateinit var uuidList: ArrayList<String>

    private var uuidIndex = 0

    /**
     * Becomes true only at the end of onNotifySet, after the user list and profile have been sent.
     * Until then, onUnsupportedSetting answers any setting for a connected device with Failed.
     */
    private var ready = false

    /**
     * Counts characteristic-discovery errors across both services for the session. The first error
     * retries discovery of the same service; the second disconnects.
     */
    private var errorCount = 0

    /**
     * True only when the device name matches one exact string. For single-impedance results, this
     * flag together with alg_type 35 switches the body-fat algorithm to index 23.
     */
    private var isProModel = false

    /**
     * Last calibration mode and battery level that were published. onStart sets both to -1 so that
     * a first report of any other value is published; after that, only changes are published.
     */
    private var lastCalibrationMode = 0
    private var lastBattery = 0

    /**
     * Fallback timer, started when a settled weight arrives on a device that is not a plain weight
     * scale. Packets of type 208, 214 and 215 stop it, as do a state-0 weight packet while
     * measuring, a disconnect and destroy. If it fires after 7000 ms, it ends the measurement with
     * the settled weight snapshot.
     */
    private var timer: RepeatTimer? = null
    /**
     * Recreated in onStart. addData receives every notification or scan-payload chunk and returns
     * packet data whose status tells handlePacket whether a complete packet has arrived.
     * encodeData turns outgoing dictionaries into a list of write chunks.
     */
    private lateinit var protocol: ICBleProtocol

    /**
     * Collects the values read from the 180A service; systemId is taken from the connection MAC.
     * onNotifySet publishes its clone() as device info only when the 180A service was found.
     */
    private lateinit var deviceInfo: ValriVelConfig

    /**
     * Queue of encoded messages for write-with-response mode. Entry 0 is the one in flight,
     * writeIndex is the chunk of entry 0 being written, and writing is true while a write awaits
     * onWriteResult.
     */
    private lateinit var writeQueue: ArrayList<BaseBleWorker.PendingWrite>
    private var writeIndex = 0
    private var writing = false

    /**
     * Record being built for the open measurement. It is created by the first weight packet,
     * filled by weight, impedance and heart-rate packets, and set to null whenever a MeasureOver
     * step is sent, so null means no measurement is open.
     */
    private var currentWeight: WeightData? = null
    /**
     * Points to the same object as currentWeight from the moment a settled weight is seen on a
     * device that is not a plain weight scale. Balance packets (208) are ignored while it is null,
     * and their right-side values are derived from its totals.
     */
    private var pendingWeight: WeightData? = null
    /**
     * Balance record filled by 208 packets. It is set after a settled weight, both on plain weight
     * scales and on devices reporting supportPh. It is cleared by a state-0 weight packet, a
     * settled balance packet or the timer tick.
     */
    private var centerData: WeightCenterData? = null
    /**
     * True once a settled weight (state not 0) has been taken. Further settled packets are then
     * ignored until a state-0 packet ends the measurement and clears it.
     */
    private var measuring = false
    /**
     * Set when the final result has been sent, so later heart-rate packets and a disconnect do not
     * produce a second MeasureOver. A state-0 weight packet clears it again.
     */
    private var measureDone = false
    /**
     * Starts true and becomes false once the 180A service is found or its characteristic discovery
     * is retried; only then is deviceInfo published.
     */
    private var deviceInfoMissing = true
    /**
     * supportsPh is copied only from the first settled weight packet and chooses between waiting
     * for balance data and starting impedance at once. supportsHr is copied from every weight
     * packet and decides whether an impedance result is followed by a heart-rate phase.
     */
    private var supportsPh = false
    private var supportsHr = false
    /**
     * Starts true in onStart and becomes false only if the FFB1 property mask ANDed with the
     * write-without-response flag equals 1. Every send path checks it to choose between queued
     * confirmed writes and direct unconfirmed writes.
     */
    private var writeWithResponse = false

    /**
     * True between the HrStart step and the heart-rate result. If the link drops in that window,
     * onConnectChanged closes the measurement with hr 0. Every weight packet clears it.
     */
    private var hrMeasuring = false

    /**
     * Resets the per-session fields so each start begins with no open measurement, an empty write
     * queue, a fresh protocol parser and systemId taken from the MAC. A broadcast device has no
     * link, so Connected is published at once and scan results carry the data; otherwise a GATT
     * connect starts the discovery chain.
     */
    override fun onStart() {
        lastCalibrationMode = -1
        lastBattery = -1
        ready = false
        errorCount = 0
        uuidList = arrayListOf()
        // Exact, case-sensitive comparison with the advertised name; a null name gives false.
        isProModel = "Wellue pro" == device.name
        uuidIndex = 0
        deviceInfo = ValriVelConfig()
        deviceInfo.systemId = context.mac
        measuring = false
        measureDone = false
        supportsPh = false
        supportsHr = false
        writeWithResponse = true
        hrMeasuring = false
        writing = false
        writeQueue = arrayListOf()
        writeIndex = 0
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew2)
        if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null)
            startScan()
        } else {
            connect()
        }
    }


    /**
     * Any Bluetooth adapter state change ends the 
     */
    override fun onBleStateChanged() {
        finish()
    }


    /**
     * On connect, service discovery begins the setup chain. Any other state is treated as loss of
     * the link: the fallback timer is stopped, and a measurement still waiting for heart rate is
     * closed with hr set to 0. Listeners therefore receive HrResult and MeasureOver before
     * finish() and the Disconnected event.
     */
    override fun onConnectChanged(connectState: ICDeviceConnectState, error: Exception?) {
        if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices()
        } else {
            timer?.apply {
                stop()
                timer = null
            }
            measuring = false
            if (hrMeasuring && !measureDone) {
                measureDone = true
                currentWeight!!.apply {
                    hr = 0
                    notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepHrResult, clone())
                    notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, clone())
                }
                currentWeight = null
            }
            finish()
            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeDisConnected, null)
        }
    }

    /**
     * Runs once FFB2 notifications are enabled. It sends the user list and the current profile,
     * then repeats both, pausing the calling thread 50 ms before each send. An interrupt is only
     * printed and the sequence continues. In write-with-response mode the sends only queue chunks,
     * so they may still be in flight when Connected is published.
     */
    override fun onNotifySet(s: String, textCount: TextCount, error: Exception?) {
        try {
            Thread.sleep(50)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        sendUsersList()
        try {
            Thread.sleep(50)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        sendUserInfo()
        try {
            Thread.sleep(50)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        sendUsersList()
        try {
            Thread.sleep(50)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        sendUserInfo()
        ready = true
        publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null)
        // Device info is uploaded only when the 180A service turned up during discovery; otherwise
        // the connection proceeds without it.
        if (!deviceInfoMissing) {
            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, deviceInfo.clone())
        }
    }

    /**
     * Any profile change is resent to the scale immediately, with no check of ready or of the
     * connection state.
     */
    override fun onUserInfoChanged(now: UserInfo, old: UserInfo) {
        sendUserInfo()
    }

    /**
     * A change anywhere in the stored user list resends the whole list rather than a single entry.
     */
    override fun onUserInfoListChanged() {
        sendUsersList()
    }


    /**
     * This callback has two roles. Reads on 180A walk the characteristic list one at a time, and
     * values on FFB0 are notification data for the protocol parser. For each info field, a null or
     * empty value, or one whose first byte is zero, becomes an empty string. Otherwise the bytes
     * become a string with a label such as "Serial Number" removed.
     */
    override fun onValueRead(data: ByteArray?, s: String, textCount: TextCount, error: Exception?) {
        val characteristicUuid = textCount.text
        if (s.equals("0000180a-0000-1000-8000-00805f9b34fb", true)) {
            if (characteristicUuid.equals("00002a23-0000-1000-8000-00805f9b34fb", true)) {
                // The System ID characteristic's bytes are not used; the connection MAC stays as
                // systemId.
                deviceInfo.systemId = context.mac
            } else if (characteristicUuid.equals("00002a24-0000-1000-8000-00805f9b34fb", true)) {
                if (data == null || data.isEmpty() || data[0] == 0.toByte()) {
                    deviceInfo.modelNumber = ""
                } else {
                    deviceInfo.modelNumber = AppUtil.bytesToString(data)
                    // The label is removed wherever it appears in the string, not only at the
                    // start.
                    deviceInfo.modelNumber = deviceInfo.modelNumber?.replace("Model Number", "")
                }
            } else if (characteristicUuid.equals("00002a25-0000-1000-8000-00805f9b34fb", true)) {
                if (data == null || data.isEmpty() || data[0] == 0.toByte()) {
                    deviceInfo.firmwareVersion = ""
                } else {
                    deviceInfo.firmwareVersion = AppUtil.bytesToString(data)
                }
            } else if (characteristicUuid.equals("00002a26-0000-1000-8000-00805f9b34fb", true)) {
                if (data == null || data.isEmpty() || data[0] == 0.toByte()) {
                    deviceInfo.serialNumber = ""
                } else {
                    deviceInfo.serialNumber = AppUtil.bytesToString(data)
                    deviceInfo.serialNumber = deviceInfo.serialNumber?.replace("Serial Number", "")
                }
            } else if (characteristicUuid.equals("00002a28-0000-1000-8000-00805f9b34fb", true)) {
                if (data == null || data.isEmpty() || data[0] == 0.toByte()) {
                    deviceInfo.softwareVersion = ""
                } else {
                    deviceInfo.softwareVersion = AppUtil.bytesToString(data)
                    deviceInfo.softwareVersion = deviceInfo.softwareVersion?.replace("Software Revision", "")
                }
            } else if (characteristicUuid.equals("00002a27-0000-1000-8000-00805f9b34fb", true)) {
                if (data == null || data.isEmpty() || data[0] == 0.toByte()) {
                    deviceInfo.hardwareVersion = ""
                } else {
                    deviceInfo.hardwareVersion = AppUtil.bytesToString(data)
                    deviceInfo.hardwareVersion = deviceInfo.hardwareVersion?.replace("Hardware Revision", "")
                }
            } else if (characteristicUuid.equals("00002a29-0000-1000-8000-00805f9b34fb", true)) {
                if (data == null || data.isEmpty() || data[0] == 0.toByte()) {
                    deviceInfo.manufacturerName = ""
                } else {
                    deviceInfo.manufacturerName = AppUtil.bytesToString(data)
                    deviceInfo.manufacturerName = deviceInfo.manufacturerName?.replace("Manufacturer Name", "")
                }
            }
            // After each read, the next characteristic is requested; once the index reaches the
            // list size, every read is done and discovery moves on to FFB0. Example with 4
            // characteristics: onCharacteristicsDiscovered reads index 0, the first three
            // onValueRead calls read indexes 1 to 3, and the fourth sees uuidIndex 4 and moves on.
            if (uuidIndex == uuidList.size) {
                discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB")
            } else {
                readValue("0000180a-0000-1000-8000-00805f9b34fb", uuidList[uuidIndex])
                uuidIndex++
            }
        } else if (s.equals("0000FFB0-0000-1000-8000-00805F9B34FB", true)) {
            // Each chunk is appended to the parser's buffer, so a packet split across
            // notifications is acted on only when its last chunk arrives.
            handlePacket(protocol.addData(data), characteristicUuid)
        }
    }


    /**
     * Chooses which service to explore first: 180A if present (both the given spelling and
     * lowercase are checked), otherwise FFB0 directly. A discovery error or a null list stops the
     * session and disconnects.
     */
    override fun onServicesDiscovered(error: Exception?, services: List<String>?) {
        if (error == null && services != null) {
            if (services.contains("0000180a-0000-1000-8000-00805f9b34fb") || services.contains("0000180a-0000-1000-8000-00805f9b34fb".lowercase())) {
                deviceInfoMissing = false
                discoverCharacteristics("0000180a-0000-1000-8000-00805f9b34fb")
            } else {
                discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB")
            }
        } else {
            stopAndDisconnect()
        }
    }

    /**
     * The first error retries the same service and the second disconnects. For 180A, the UUID list
     * is collected and the first read is issued. For FFB0, the write mode is decided from the FFB1
     * properties, then FFB2 notifications are enabled, which leads to onNotifySet.
     */
    override fun onCharacteristicsDiscovered(s: String, textCounts: ArrayList<TextCount>, error: Exception?) {
        if (error != null) {
            errorCount++
            if (errorCount >= 2) {
                stopAndDisconnect()
            } else {
                // A retried 180A discovery also marks the info service as present, so deviceInfo
                // will be published.
                if (s == "0000180a-0000-1000-8000-00805f9b34fb" || s == "0000180a-0000-1000-8000-00805f9b34fb".lowercase()) {
                    deviceInfoMissing = false
                }
                discoverCharacteristics(s)
            }
        } else if (s.equals("0000180a-0000-1000-8000-00805f9b34fb", true)) {
            for (textCount in textCounts) {
                // UUIDs are appended to the existing list, and uuidIndex continues from its
                // current value.
                uuidList.add(textCount.text)
            }
            readValue("0000180a-0000-1000-8000-00805f9b34fb", uuidList[uuidIndex])
            uuidIndex++
        } else if (s.equals("0000FFB0-0000-1000-8000-00805F9B34FB", true)) {
            for (textCount in textCounts) {
                // Only the FFB1 entry is inspected; the first match ends the loop, and if none
                // matches, writeWithResponse stays true.
                if (textCount.text.equals("0000FFB1-0000-1000-8000-00805F9B34FB", true) && (textCount.count and ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    writeWithResponse = false
                    break
                }
            }
            setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", true)
        }
    }

    /**
     * Broadcast scales deliver their packets in scan payloads. Each payload goes to the same
     * parser, with "A" as the characteristic argument, which handlePacket does not read.
     */
    override fun onScanResult(device: DeviceModel) {
        val payload = device.payload
        if (payload != null && device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            handlePacket(protocol.addData(payload), "A")
        }
    }

    /**
     * Advances the confirmed-write queue. Each result moves to the next chunk of entry 0; once
     * every chunk of entry 0 is written, the entry is dropped and the next entry's first chunk is
     * sent. Example with entries A (2 chunks) and B (1 chunk): result 1 writes A[1]; result 2
     * reaches index 2, drops A and writes B[0]; result 3 drops B and leaves writing false. The
     * error argument does not change this flow.
     */
    override fun onWriteResult(s: String, textCount: TextCount, error: Exception?) {
        // A result with an empty queue just resets the indexes, for example after a write issued
        // outside the queue.
        if (writeQueue.size == 0) {
            writeIndex = 0
            writing = false
        } else {
            writeIndex++
            writing = false
            var dataList: List<ByteArray>? = writeQueue[0].dataList
            if (writeIndex >= dataList!!.size) {
                writeIndex = 0
                writeQueue.removeAt(0)
                dataList = if (writeQueue.size == 0) null else writeQueue[0].dataList
            }
            if (dataList != null) {
                writing = true
                writeData(dataList[writeIndex], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
            }
        }
    }

    /**
     * A broadcast session has no link, so it marks itself disconnected, stops scanning and
     * finishes. A connected device first has FFB2 notifications turned off, then the base class
     * disconnects.
     */
    override fun disconnect() {
        if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            disconnected = true
            stopScan()
            finish()
        } else {
            if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB", false)
            }
            super.disconnect()
        }
    }

    /**
     * Answers every setting the base worker passes down with exactly one replySetting. Order
     * matters: broadcast devices cannot take writes and get NotSupported, a connected device that
     * has not finished onNotifySet gets Failed, and only then is the code examined. Codes not
     * handled here get NotSupported.
     */
    override fun onUnsupportedSetting(id: Int?, code: ICSettingPublishEvent.ICSettingPublishCode, value: Any?) {
        if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
        } else if (!ready) {
            replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed)
            return
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            // The new unit goes into the shared profile, and the full profile is resent with it in
            // its unit field.
            val weightUnit = value as ICConstant.ICWeightUnit
            userInfo.weightUnit = weightUnit
            sendUserInfo()
            replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            // The Wi-Fi, server URL, command and other-param settings are accepted only when
            // device.mode is 10. Their values arrive as maps, and ssid and password must be
            // present because !! throws on a missing key.
            if (device.mode != 10) {
                replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
                return
            }
            val hashMap = value as java.util.HashMap<String, Any>
            val ssid = hashMap["ssid"]!!.toString()
            val password = hashMap["password"]!!.toString()
            val params = hashMapOf<String, Any>()
            params["device_type"] = getDeviceType()
            params["ssid"] = ssid
            params["password"] = password
            // The credentials go out as package type 219 with device_type. Success is replied once
            // the chunks are handed to the write path; an encoding that returns no chunks sends
            // nothing.
            val dataList = protocol.encodeData(params, 219) as List<ByteArray>?
            if (dataList != null && dataList.isNotEmpty()) {
                if (writeWithResponse) {
                    enqueueWrite(dataList)
                } else {
                    for (data in dataList) {
                        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
                    }
                }
            }
            replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl) {
            if (device.mode != 10) {
                replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
                return
            }
            // The server value must be present; it is sent through sendServerUrl as package type
            // 220.
            sendServerUrl((value as java.util.HashMap<String, Any>)["server"]!!.toString())
            replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand) {
            if (device.mode != 10) {
                replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
            } else if (((value as Map<String, Any>)["cmd"] as Int) != 7) {
                replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
            } else {
                sendServerUrl(value["param"] as String?)
                replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
            }
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleOtherParam) {
            if (device.mode != 10) {
                replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
                return
            }
            val hashMap1 = value as java.util.HashMap<String, Any>
            // Only type 0 is supported. subType is passed through, and param goes out as sid in
            // package type 221, the same type handlePacket reads sid from when the scale reports
            // it.
            val position = hashMap1["type"] as Int
            val subType = hashMap1["subType"] as Int
            if (position != 0) {
                replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
                return
            }
            val sn = hashMap1["param"] as String?
            val params1 = hashMapOf<String, Any?>()
            params1["device_type"] = getDeviceType()
            params1["type"] = subType
            params1["sid"] = sn
            val dataList = protocol.encodeData(params1, 221) as List<ByteArray>?
            if (dataList != null && dataList.isNotEmpty()) {
                if (writeWithResponse) {
                    enqueueWrite(dataList)
                } else {
                    for (data in dataList) {
                        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
                    }
                }
            }
            replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess)
        } else {
            replySetting(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport)
        }
    }

    /**
     * Stops the fallback timer first, then hands teardown to the base class.
     */
    override fun destroy() {
        timer?.apply {
            stop()
            timer = null
        }
        super.destroy()
    }



    /**
     * Combines a base chosen by communication type (32 for connected devices, 0xa0 otherwise) with
     * device.mode using bitwise OR. Example: a connected device with mode 10 gives 32 or 10 = 42;
     * a broadcast one gives 0xa0 or 10 = 0xaa (170). Every outgoing message carries this value as
     * device_type.
     */
    private fun getDeviceType(): Int {
        var deviceType = if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) 32 else 0xa0
        deviceType = deviceType or device.mode
        return deviceType
    }

    private fun sendUsersList() {
        // 发送用户列表到设备
        val users = userInfoList
        // Every stored user becomes one entry with its own user_index. sex and peopleType are sent
        // as enum ordinals, and weightDirection is sent as weight_type.
        val userList = arrayListOf<HashMap<String, Any>>()
        for (user in users) {
            val userDict = hashMapOf<String, Any>()
            userDict["user_index"] = user.userIndex
            userDict["height"] = user.height
            userDict["weight"] = user.weight
            userDict["sex"] = user.sex.ordinal
            userDict["age"] = user.age
            userDict["target_weight"] = user.targetWeight
            userDict["weight_type"] = user.weightDirection
            userDict["peopleType"] = user.peopleType.ordinal
            userList.add(userDict)
        }
        val jsonDict = hashMapOf<String, Any>()
        jsonDict["device_type"] = getDeviceType()
        jsonDict["users"] = userList
        jsonDict["ver"] = device.state
        // Package type 4 is used for modes 9 and 10, type 2 otherwise; ver carries device.state.
        val packetType: Int = if (device.mode != 9 && device.mode != 10) 2 else 4
        val encodeData = protocol.encodeData(jsonDict, packetType) as List<ByteArray>?
        if (encodeData != null && encodeData.isNotEmpty()) {
            if (writeWithResponse) {
                enqueueWrite(encodeData)
            } else {
                for (data in encodeData) {
                    writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
                }
            }
        }
    }

    /**
     * Sends the current profile together with the phone clock: time is Unix seconds cut to Int,
     * and utc_offset is the zone offset at that instant. user_index is 1 on every send, and each
     * fun_open flag is 1 or 0 from the matching enable option.
     */
    private fun sendUserInfo() {
        // 发送当前用户信息到设备
        val currentTimestamp = System.currentTimeMillis() / 1000
        // The zone's offset, here in seconds, includes daylight saving when in effect. Example:
        // UTC+8 gives 28800.
        val timeZoneOffset = TimeZone.getDefault().getOffset(currentTimestamp * 1000) / 1000
        val jsonDict = hashMapOf<String, Any>()
        jsonDict["device_type"] = getDeviceType()
        jsonDict["time"] = currentTimestamp.toInt()
        jsonDict["utc_offset"] = timeZoneOffset
        jsonDict["unit"] = userInfo.weightUnit.value
        jsonDict["user_index"] = 1
        jsonDict["height"] = userInfo.height
        jsonDict["weight"] = userInfo.weight
        jsonDict["ver"] = device.state
        jsonDict["peopleType"] = userInfo.peopleType.ordinal
        jsonDict["target_weight"] = userInfo.targetWeight
        jsonDict["weight_type"] = userInfo.weightDirection
        // Enum ordinal 1 is sent as 1 and every other ordinal as 2.
        jsonDict["sex"] = if (userInfo.sex.ordinal == 1) 1 else 2
        jsonDict["age"] = userInfo.age
        jsonDict["fun_open_imp"] = if (userInfo.enableImpedance) 1 else 0
        jsonDict["fun_open_littleweight"] = if (userInfo.enableAux) 1 else 0
        jsonDict["fun_open_banlance"] = if (userInfo.enableBalance) 1 else 0
        jsonDict["fun_open_hr"] = if (userInfo.enableHr) 1 else 0
        jsonDict["fun_open_gravity"] = if (userInfo.enableGravity) 1 else 0
        // Package type 3 is used for modes 9 and 10, type 1 otherwise, mirroring the user-list
        // choice of 4 and 2.
        val packetType = if (device.mode == 9 || device.mode == 10) 3 else 1
        val encodeData = protocol.encodeData(jsonDict, packetType) as List<ByteArray>?
        if (encodeData != null && encodeData.isNotEmpty()) {
            if (writeWithResponse) {
                enqueueWrite(encodeData)
            } else {
                // Without response, every encoded chunk is written in order.
                for (data in encodeData) {
                    writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
                }
            }
        }
    }

    /**
     * Only a complete packet is decoded. Imperfect means more chunks are needed and nothing
     * happens, while Error and VerifyError are only logged. A decoded packet may hold several
     * messages, handled in order by package_type. A return inside any branch leaves the whole
     * method, so later messages from the same packet are skipped.
     */
    private fun handlePacket(packetData: ICBleProtocolPacketData, characteristicUuid: String) {
        // 处理蓝牙数据包
        when (packetData.status) {
            ICBlePacketStatus.ICBlePacketStatusError -> {
                DeviceLog.warn(context.mac, "packet data error")
            }
            ICBlePacketStatus.ICBlePacketStatusImperfect -> {
            }
            ICBlePacketStatus.ICBlePacketStatusPerfect -> {
                val dataList = protocol.decodeData(packetData.data, 0)
                for (data in dataList) {
                    val packageType = data["package_type"] as Int
                    DeviceLog.info(context.mac, "decode data:%s", AppUtil.listToJson(dataList))
                    // Type 213 is a live weight reading. State 0 is treated as an unsettled
                    // reading and any other state as a settled one.
                    if (packageType == 213) {
                        val state = data["state"] as Int
                        val dianji = data["dianji"] as Int
                        val supportZx = data["supportZx"] as Int
                        val supportPh = data["supportPh"] as Int
                        val supportHr = data["supportHr"] as Int
                        val unit = data["unit"] as Int
                        val precisionLb = data["precision_lb"] as Int
                        val precisionKg = data["precision_kg"] as Int
                        val weightStLb = data["weight_st_lb"] as Double
                        val weightSt = data["weight_st"] as Int
                        val weightLb = data["weight_lb"] as Double
                        val weightG = data["weight_g"] as Int
                        val weightKg = data["weight_kg"] as Double
                        val kgScaleDivision = data["kg_scale_division"] as Int
                        val lbScaleDivision = data["lb_scale_division"] as Int
                        val hasTemperature = data["has_temperature"] as Int
                        // Refreshed by every weight packet, so the last one before the impedance
                        // result decides whether a heart-rate phase follows.
                        this.supportsHr = supportHr == 1
                        val containsMode = data.containsKey("mode")
                        // Status fields are handled only when mode is present and nonzero. A
                        // missing calibrationMode counts as 0 and a missing battery as 255, and
                        // neither value is ever published. Overweight is published on every packet
                        // that flags it, without deduplication.
                        if ((if (containsMode) data["mode"] as Int else 0) != 0) {
                            val calibrationMode = if (data.containsKey("calibrationMode")) data["calibrationMode"] as Int else 0
                            val batteryLevel = if (data.containsKey("battery")) data["battery"] as Int else 255
                            val isOverweight = if (data.containsKey("over_weight")) data["over_weight"] as Int else 0

                            // 处理校准模式变更
                            if (calibrationMode != 0 && lastCalibrationMode != calibrationMode) {
                                val calibrationData = hashMapOf<String, Any>()
                                calibrationData["calibrationMode"] = calibrationMode
                                calibrationData["type"] = 6
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, calibrationData)
                                lastCalibrationMode = calibrationMode
                            }

                            // 处理电池电量变更
                            if (batteryLevel != 255 && lastBattery != batteryLevel) {
                                val batteryData = hashMapOf<String, Any>()
                                batteryData["battery"] = batteryLevel
                                batteryData["type"] = 7
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, batteryData)
                                lastBattery = batteryLevel
                            }

                            // 处理超重状态
                            if (isOverweight == 1) {
                                val overweightData = hashMapOf<String, Any>()
                                overweightData["type"] = 8
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, overweightData)
                            }
                        }
                        // Any weight packet clears the heart-rate wait flag, although it does not
                        // close the measurement by itself.
                        this.hrMeasuring = false
                        if (state == 0) {
                            // An unsettled reading while measuring means the previous measurement
                            // is over. The timer is cancelled, and the last weight is sent as
                            // MeasureOver with BMI from the profile height, then cleared, so a new
                            // record starts below.
                            if (measuring) {
                                timer?.apply {
                                    stop()
                                    timer = null
                                }
                                val lastWeight = this.currentWeight
                                if (lastWeight != null) {
                                    lastWeight.isStabilized = true
                                    lastWeight.bmi = app.internal.SharedHelpers.bmi(lastWeight.weightKg.toFloat(), userInfo.height)
                                    notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, lastWeight.clone())
                                    this.currentWeight = null
                                }
                            }
                            // All phase state is reset, so the next settled reading starts a fresh
                            // sequence.
                            measureDone = false
                            measuring = false
                            centerData = null
                            pendingWeight = null
                            if (this.currentWeight == null) {
                                this.currentWeight = WeightData()
                                this.currentWeight!!.bfaType = userInfo.bfaType
                            }
                            // A unit change reported by the scale is written into the shared
                            // profile and published as upload type 1. This runs for both settled
                            // and unsettled readings.
                            val newUnit = ICConstant.ICWeightUnit.valueOf(unit)
                            if (newUnit != userInfo.weightUnit) {
                                userInfo.weightUnit = newUnit
                                val unitData = hashMapOf<String, Any>()
                                unitData["unit"] = unit
                                unitData["type"] = 1
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, unitData)
                            }
                            val currentWeight = this.currentWeight!!
                            // An unsettled reading is forwarded only when weight_kg moves by more
                            // than about 0.0001 kg from the stored value. Example: stored 60.00
                            // and new 60.00 sends nothing, while new 60.05 updates every field and
                            // sends WeightData with isStabilized false.
                            val hasChanges = Math.abs(weightKg - currentWeight.weightKg) > 9.999999747378752e-05
                            currentWeight.isSupportHR = supportHr == 1
                            if (hasChanges) {
                                currentWeight.kgScaleDivision = kgScaleDivision
                                currentWeight.lbScaleDivision = lbScaleDivision
                                currentWeight.electrode = if (dianji == 1) 8 else 4
                                currentWeight.precisionKg = precisionKg
                                // Both pound-based precision fields take precision_lb.
                                currentWeight.precisionStLb = precisionLb
                                currentWeight.precisionLb = precisionLb
                                currentWeight.weightG = weightG
                                currentWeight.weightKg = weightKg
                                currentWeight.weightLb = weightLb
                                currentWeight.weightSt = weightSt
                                currentWeight.weightStLb = weightStLb
                                currentWeight.time = System.currentTimeMillis() / 1000
                                currentWeight.isStabilized = false
                                notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, currentWeight.clone())
                            }
                        } else {
                            val newUnit = ICConstant.ICWeightUnit.valueOf(unit)
                            if (newUnit != userInfo.weightUnit) {
                                userInfo.weightUnit = newUnit
                                val unitData = hashMapOf<String, Any>()
                                unitData["unit"] = unit
                                unitData["type"] = 1
                                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, unitData)
                            }
                            // Once measuring has begun, a settled reading is ignored, weight
                            // change included, until an unsettled reading resets measuring. This
                            // return also skips the rest of the packet.
                            if (measuring) {
                                return
                            }
                            if (this.currentWeight == null) {
                                this.currentWeight = WeightData()
                                this.currentWeight!!.bfaType = userInfo.bfaType
                            }
                            val currentWeight = this.currentWeight!!
                            // measuring was just checked to be false, so hasChanges starts true
                            // and the first settled reading is always applied.
                            var hasChanges = !measuring
                            measuring = true
                            if (Math.abs(weightKg - currentWeight.weightKg) > 9.999999747378752e-05) {
                                hasChanges = true
                            }
                            currentWeight.isSupportHR = supportHr == 1
                            this.supportsPh = supportPh == 1
                            if (hasChanges) {
                                currentWeight.kgScaleDivision = kgScaleDivision
                                currentWeight.lbScaleDivision = lbScaleDivision
                                currentWeight.electrode = if (dianji == 1) 8 else 4
                                currentWeight.precisionKg = precisionKg
                                currentWeight.precisionStLb = precisionLb
                                currentWeight.precisionLb = precisionLb
                                currentWeight.weightG = weightG
                                currentWeight.weightKg = weightKg
                                currentWeight.weightLb = weightLb
                                currentWeight.weightSt = weightSt
                                currentWeight.weightStLb = weightStLb
                                currentWeight.time = System.currentTimeMillis() / 1000
                                // A plain weight scale has no further phases, so the settled
                                // weight is the final result: it is sent as MeasureOver with BMI,
                                // measureDone is set and currentWeight is cleared.
                                if (device.deviceType == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                                    currentWeight.isStabilized = true
                                    currentWeight.bmi = app.internal.SharedHelpers.bmi(currentWeight.weightKg.toFloat(), userInfo.height)
                                    notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, currentWeight.clone())
                                    centerData = WeightCenterData()
                                    measureDone = true
                                    this.currentWeight = null
                                } else {
                                    // Other device types continue measuring. tempWeight, taken
                                    // from currentWeight.clone(), is marked settled with BMI and
                                    // zero temperature; the timer reports it if no 208, 214 or 215
                                    // packet arrives within 7000 ms.
                                    val tempWeight = currentWeight.clone()
                                    tempWeight.isStabilized = true
                                    tempWeight.time = System.currentTimeMillis() / 1000
                                    tempWeight.temperature = 0.0
                                    tempWeight.bmi = app.internal.SharedHelpers.bmi(currentWeight.weightKg.toFloat(), userInfo.height)
                                    // currentWeight gets the same BMI but stays unsettled, which
                                    // lets a later impedance packet pass its settled check.
                                    currentWeight.bmi = tempWeight.bmi
                                    // 7秒内未收到后续数据则以当前体重结束测量
                                    timer = RepeatTimer.create(7000, object : RepeatTimer.TickListener {
                                        // The tick stops the timer so it fires only once, clears
                                        // all phase state and reports tempWeight. Devices without
                                        // balance support first get an AdcResult carrying
                                        // tempWeight, then MeasureOver.
                                        override fun onTick() {
                                            timer?.apply {
                                                stop()
                                                timer = null
                                            }
                                            measureDone = true
                                            pendingWeight = null
                                            centerData = null
                                            this@ScaleDevice.currentWeight = null
                                            if (!supportsPh) {
                                                notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, tempWeight)
                                            }
                                            notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, tempWeight)
                                        }
                                    }).apply {
                                        start()
                                    }
                                    // WeightData is sent for the settled reading, then the next
                                    // phase is announced. Balance devices wait for 208 packets
                                    // with centerData ready; other devices get AdcStart at once.
                                    notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, currentWeight.clone())
                                    pendingWeight = currentWeight
                                    if (supportsPh) {
                                        centerData = WeightCenterData()
                                    } else {
                                        notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, currentWeight.clone())
                                    }
                                }
                            }
                        }
                    } else if (packageType == 208) {
                        // Type 208 carries the left-side balance reading. Any such packet cancels
                        // the fallback timer, even one that is then ignored for lack of a pending
                        // weight.
                        timer?.apply {
                            stop()
                            timer = null
                        }
                        if (pendingWeight == null) {
                            return
                        }
                        val pending = pendingWeight!!
                        val state = data["state"] as Int
                        val weightKgLeft = data["weight_kg_l"] as Double
                        val weightGLeft = data["weight_g_l"] as Int
                        val weightPercentLeft = data["weight_percent_l"] as Double
                        val leftPercent = weightGLeft.toDouble()
                        val rightWeightG = pending.weightG - weightGLeft
                        AppUtil.kgToPounds(weightKgLeft, 2)
                        val pendingWeightLb = pending.weightLb
                        val precision = data["precision"] as Int
                        var percentLeft = weightPercentLeft.toFloat()
                        // When the scale's left percent is below 0.1 but more than 10 g is on the
                        // left, the percent is computed from grams. Example: 31000 g of 62000 g
                        // gives 0.5 × 10000 = 5000, then / 100 = 50.0 %, so right is 50.0 %.
                        if (percentLeft < 0.1f) {
                            if (weightGLeft > 10) {
                                percentLeft = ((leftPercent / (pending.weightG.toDouble() * 1.0) * 10000.0).toFloat() / 100.0).toFloat()
                            }
                        }
                        val percentRight = 100.0f - percentLeft
                        val kgScaleDivision = data["kg_scale_division"] as Int
                        val lbScaleDivision = data["lb_scale_division"] as Int
                        val isStabilized = if (state == 1) 1 else 0

                        val currentCenterData = centerData
                        if (currentCenterData != null && pendingWeight != null) {
                            // An unsettled reading whose left kg differs from the stored value by
                            // less than 0.001 is dropped; settled readings always go through.
                            if (isStabilized == 0) {
                                if (Math.abs(weightKgLeft - currentCenterData.leftWeightKg) < 0.001) {
                                    return
                                }
                            }
                            val pendingWeightKg = pending.weightKg
                            // Right-side values are the pending weight's totals minus the left
                            // side, in kg, g and lb.
                            val rightWeightKg = pendingWeightKg - weightKgLeft
                            currentCenterData.leftWeightG = weightGLeft
                            currentCenterData.rightWeightG = rightWeightG
                            currentCenterData.kgScaleDivision = kgScaleDivision
                            currentCenterData.lbScaleDivision = lbScaleDivision
                            currentCenterData.isStabilized = (state == 1)
                            currentCenterData.time = System.currentTimeMillis() / 1000
                            currentCenterData.leftPercent = percentLeft.toDouble()
                            currentCenterData.rightPercent = percentRight.toDouble()
                            currentCenterData.leftWeightKg = weightKgLeft
                            currentCenterData.rightWeightKg = rightWeightKg

                            // Stones come from whole pounds divided by 14, and the remainder stays
                            // in pounds. Example: left 75.5 lb gives 75 / 14 = 5 st and 75.5 − 70
                            // = 5.5 lb.
                            val leftWeightLb = AppUtil.kgToPounds(weightKgLeft, precision)
                            val rightWeightLb = pendingWeightLb - leftWeightLb
                            val leftWeightSt = leftWeightLb.toInt() / 14
                            val rightWeightSt = rightWeightLb.toInt() / 14

                            currentCenterData.leftWeightLb = leftWeightLb
                            currentCenterData.rightWeightLb = rightWeightLb
                            currentCenterData.leftWeightSt = leftWeightSt
                            currentCenterData.rightWeightSt = rightWeightSt
                            currentCenterData.leftWeightStLb = leftWeightLb - leftWeightSt * 14
                            currentCenterData.rightWeightStLb = rightWeightLb - rightWeightSt * 14
                            currentCenterData.precisionKg = precision
                            currentCenterData.precisionLb = precision
                            currentCenterData.precisionStLb = precision

                            notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, currentCenterData.clone())

                            // A settled balance reading ends the balance phase and announces
                            // AdcStart with the current weight, which then waits for a 214
                            // impedance packet.
                            if (currentCenterData.isStabilized) {
                                centerData = null
                                notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, currentWeight!!.clone())
                            }
                        }
                    } else if (packageType == 214) {
                        // Type 214 carries impedance values. It is applied only to an open
                        // measurement whose record is not yet settled, so once one result is
                        // applied, repeats are ignored.
                        timer?.apply {
                            stop()
                            timer = null
                        }
                        val currentWeight = this.currentWeight
                        if (currentWeight == null || currentWeight.isStabilized) {
                            return
                        }
                        val adcs = data["adcs"] as List<Double>
                        val deviceType = data["device_type"] as Int
                        val algorithmType = data["alg_type"] as Int
                        var bfaType = userInfo.bfaType
                        // A nonzero alg_type from the scale overrides the profile's body-fat
                        // algorithm type.
                        if (algorithmType != 0) {
                            bfaType = AppUtil.getBfaTypeByIndex(algorithmType)
                        }
                        if (this.currentWeight != null) {
                            // 阻抗值不小于1500时按补偿公式换算
                            if (adcs.size == 5) {
                                // With five values, the last one is the main impedance and the
                                // first four fill imp2 to imp5. This layout sets no impendences
                                // list and applies no correction.
                                currentWeight.imp = adcs[4]
                                currentWeight.imp2 = adcs[0]
                                currentWeight.imp3 = adcs[1]
                                currentWeight.imp4 = adcs[2]
                                currentWeight.imp5 = adcs[3]
                            } else if (adcs.size == 4) {
                                // With four, three or two values, they map in order to imp, imp2
                                // and so on. Each value of 1500 or more has 1000 subtracted and is
                                // passed with the weight to correctImpedance; lower values stay as
                                // sent. The list is then rebuilt from the corrected values.
                                // Example: 1620 is corrected from 620, while 480 is kept.
                                currentWeight.imp = adcs[0]
                                currentWeight.imp2 = adcs[1]
                                currentWeight.imp3 = adcs[2]
                                currentWeight.imp4 = adcs[3]
                                currentWeight.impendences = adcs
                                if (currentWeight.imp >= 1500.0) {
                                    currentWeight.imp = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp - 1000.0, 0.6, 10.0)
                                }
                                if (currentWeight.imp2 >= 1500.0) {
                                    currentWeight.imp2 = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp2 - 1000.0, 0.6, 10.0)
                                }
                                if (currentWeight.imp3 >= 1500.0) {
                                    currentWeight.imp3 = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp3 - 1000.0, 0.6, 10.0)
                                }
                                if (currentWeight.imp4 >= 1500.0) {
                                    currentWeight.imp4 = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp4 - 1000.0, 0.6, 10.0)
                                }
                                val impList = arrayListOf<Double>()
                                impList.add(currentWeight.imp)
                                impList.add(currentWeight.imp2)
                                impList.add(currentWeight.imp3)
                                impList.add(currentWeight.imp4)
                                currentWeight.impendences = impList
                            } else if (adcs.size == 3) {
                                currentWeight.imp = adcs[0]
                                currentWeight.imp2 = adcs[1]
                                currentWeight.imp3 = adcs[2]
                                currentWeight.impendences = adcs
                                if (currentWeight.imp >= 1500.0) {
                                    currentWeight.imp = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp - 1000.0, 0.6, 10.0)
                                }
                                if (currentWeight.imp2 >= 1500.0) {
                                    currentWeight.imp2 = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp2 - 1000.0, 0.6, 10.0)
                                }
                                if (currentWeight.imp3 >= 1500.0) {
                                    currentWeight.imp3 = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp3 - 1000.0, 0.6, 10.0)
                                }
                                val impList = arrayListOf<Double>()
                                impList.add(currentWeight.imp)
                                impList.add(currentWeight.imp2)
                                impList.add(currentWeight.imp3)
                                currentWeight.impendences = impList
                            } else if (adcs.size == 2) {
                                currentWeight.imp = adcs[0]
                                currentWeight.imp2 = adcs[1]
                                currentWeight.impendences = adcs
                                if (currentWeight.imp >= 1500.0) {
                                    currentWeight.imp = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp - 1000.0, 0.6, 10.0)
                                }
                                if (currentWeight.imp2 >= 1500.0) {
                                    currentWeight.imp2 = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp2 - 1000.0, 0.6, 10.0)
                                }
                                val impList = arrayListOf<Double>()
                                impList.add(currentWeight.imp)
                                impList.add(currentWeight.imp2)
                                currentWeight.impendences = impList
                            } else if (adcs.size == 1) {
                                // A single value is corrected the same way. Only inside that
                                // correction does alg_type 35 on the name-matched model switch the
                                // algorithm to index 23.
                                currentWeight.imp = adcs[0]
                                if (currentWeight.imp >= 1500.0) {
                                    val compensated = algorithm.BodyFatAlgorithm.correctImpedance(currentWeight.weightKg, 10.0, -0.4, currentWeight.imp - 1000.0, 0.6, 10.0)
                                    if (isProModel && algorithmType == 35) {
                                        bfaType = AppUtil.getBfaTypeByIndex(23)
                                    }
                                    currentWeight.imp = compensated
                                }
                                val impList = arrayListOf<Double>()
                                impList.add(currentWeight.imp)
                                currentWeight.impendences = impList
                            }
                            // The record is marked settled, and composition fields are filled from
                            // the profile and chosen algorithm before AdcResult is sent.
                            currentWeight.isStabilized = true
                            currentWeight.temperature = 0.0
                            currentWeight.time = System.currentTimeMillis() / 1000
                            currentWeight.dataCalcType = 0
                            currentWeight.bfaType = bfaType
                            app.internal.SharedHelpers.fillComposition(currentWeight, userInfo)
                            notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, currentWeight.clone())
                            // With heart-rate support, the measurement stays open for a 215
                            // packet; otherwise it ends here and the record is released.
                            if (supportsHr) {
                                hrMeasuring = true
                                notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepHrStart, currentWeight.clone())
                            } else {
                                measureDone = true
                                notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, currentWeight.clone())
                                this.currentWeight = null
                            }
                        }
                    } else if (packageType == 215) {
                        // Type 215 carries heart rate. data_type 0 is the final value and closes
                        // the measurement with HrResult and MeasureOver; data_type 1 only
                        // publishes a state update as upload type 10. Both are ignored once
                        // measureDone is set or when no measurement is open.
                        timer?.apply {
                            stop()
                            timer = null
                        }
                        val currentWeight = this.currentWeight
                        if (measureDone || currentWeight == null) {
                            return
                        }
                        val dataType = data["data_type"] as Int
                        if (dataType == 0) {
                            measureDone = true
                            val hr = data["hr"] as Int
                            hrMeasuring = false
                            currentWeight.hr = hr
                            notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepHrResult, currentWeight.clone())
                            notifyMeasure(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, currentWeight.clone())
                            this.currentWeight = null
                        } else if (dataType == 1) {
                            val hrState = data["state"] as Int
                            val hrStateUploadData = hashMapOf<String, Any>()
                            hrStateUploadData["state"] = hrState
                            hrStateUploadData["type"] = 10
                            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, hrStateUploadData)
                        }
                    } else if (packageType == 216) {
                        // Type 216 is a stored history record. It is converted into
                        // WeightHistoryData and published directly as upload data, without
                        // touching the live measurement state or the timer.
                        val weightData = data["weight"] as Map<String, Any>
                        val historyWeightData = data["coord"] as Map<String, Any>?
                        val adcs = data["adcs"] as List<Double>
                        val hr = data["hr"] as Int
                        val time = data["time"] as Int
                        val unit = data["uint"] as Int
                        val algorithmType = data["alg_type"] as Int
                        val deviceMode = data["device_type"] as Int
                        val weightHistoryData = WeightHistoryData()
                        weightHistoryData.bfaType = userInfo.bfaType
                        val dianji = weightData["dianji"] as Int
                        val supportZx = weightData["supportZx"] as Int
                        val supportPh = weightData["supportPh"] as Int
                        val supportHr = weightData["supportHr"] as Int
                        val precisionLb = weightData["precision_lb"] as Int
                        val precisionKg = weightData["precision_kg"] as Int
                        val weightStLb = weightData["weight_st_lb"] as Double
                        val weightSt = weightData["weight_st"] as Int
                        val weightLb = weightData["weight_lb"] as Double
                        val weightG = weightData["weight_g"] as Int
                        val weightKg = weightData["weight_kg"] as Double
                        val kgScaleDivision = weightData["kg_scale_division"] as Int
                        val lbScaleDivision = weightData["lb_scale_division"] as Int
                        val hasTemperature = weightData["has_temperature"] as Int
                        weightHistoryData.kgScaleDivision = kgScaleDivision
                        weightHistoryData.lbScaleDivision = lbScaleDivision
                        weightHistoryData.electrode = if (dianji == 1) 8 else 4
                        weightHistoryData.precisionKg = precisionKg
                        weightHistoryData.precisionStLb = precisionLb
                        weightHistoryData.precisionLb = precisionLb
                        weightHistoryData.weightG = weightG
                        weightHistoryData.weightKg = weightKg
                        weightHistoryData.weightLb = weightLb
                        weightHistoryData.weightSt = weightSt
                        weightHistoryData.weightStLb = weightStLb
                        // time comes from the stored record, unlike live readings, which are
                        // stamped with the phone clock.
                        weightHistoryData.time = time
                        val bfaTypeData = userInfo.bfaType
                        // Follows the live path: a nonzero alg_type overrides the profile, and the
                        // name-matched model with alg_type 35 uses index 23, here regardless of
                        // the impedance value.
                        var finalBfaType = if (algorithmType != 0) AppUtil.getBfaTypeByIndex(algorithmType) else bfaTypeData
                        if (isProModel && algorithmType == 35) {
                            finalBfaType = AppUtil.getBfaTypeByIndex(23)
                        }
                        // The impedance layouts and the 1500 threshold match the live impedance
                        // handling above.
                        if (adcs.size == 5) {
                            weightHistoryData.imp = adcs[4]
                            weightHistoryData.imp2 = adcs[0]
                            weightHistoryData.imp3 = adcs[1]
                            weightHistoryData.imp4 = adcs[2]
                            weightHistoryData.imp5 = adcs[3]
                        } else if (adcs.size == 4) {
                            weightHistoryData.imp = adcs[0]
                            weightHistoryData.imp2 = adcs[1]
                            weightHistoryData.imp3 = adcs[2]
                            weightHistoryData.imp4 = adcs[3]
                            weightHistoryData.impendences = adcs
                            if (weightHistoryData.imp >= 1500.0) {
                                weightHistoryData.imp = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp - 1000.0, 0.6, 10.0)
                            }
                            if (weightHistoryData.imp2 >= 1500.0) {
                                weightHistoryData.imp2 = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp2 - 1000.0, 0.6, 10.0)
                            }
                            if (weightHistoryData.imp3 >= 1500.0) {
                                weightHistoryData.imp3 = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp3 - 1000.0, 0.6, 10.0)
                            }
                            if (weightHistoryData.imp4 >= 1500.0) {
                                weightHistoryData.imp4 = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp4 - 1000.0, 0.6, 10.0)
                            }
                            val impList = arrayListOf<Double>()
                            impList.add(weightHistoryData.imp)
                            impList.add(weightHistoryData.imp2)
                            impList.add(weightHistoryData.imp3)
                            impList.add(weightHistoryData.imp4)
                            weightHistoryData.impendences = impList
                        } else if (adcs.size == 3) {
                            weightHistoryData.imp = adcs[0]
                            weightHistoryData.imp2 = adcs[1]
                            weightHistoryData.imp3 = adcs[2]
                            weightHistoryData.impendences = adcs
                            if (weightHistoryData.imp >= 1500.0) {
                                weightHistoryData.imp = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp - 1000.0, 0.6, 10.0)
                            }
                            if (weightHistoryData.imp2 >= 1500.0) {
                                weightHistoryData.imp2 = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp2 - 1000.0, 0.6, 10.0)
                            }
                            if (weightHistoryData.imp3 >= 1500.0) {
                                weightHistoryData.imp3 = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp3 - 1000.0, 0.6, 10.0)
                            }
                            val impList = arrayListOf<Double>()
                            impList.add(weightHistoryData.imp)
                            impList.add(weightHistoryData.imp2)
                            impList.add(weightHistoryData.imp3)
                            weightHistoryData.impendences = impList
                        } else if (adcs.size == 2) {
                            weightHistoryData.imp = adcs[0]
                            weightHistoryData.imp2 = adcs[1]
                            weightHistoryData.impendences = adcs
                            if (weightHistoryData.imp >= 1500.0) {
                                weightHistoryData.imp = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp - 1000.0, 0.6, 10.0)
                            }
                            if (weightHistoryData.imp2 >= 1500.0) {
                                weightHistoryData.imp2 = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, weightHistoryData.imp2 - 1000.0, 0.6, 10.0)
                            }
                            val impList = arrayListOf<Double>()
                            impList.add(weightHistoryData.imp)
                            impList.add(weightHistoryData.imp2)
                            weightHistoryData.impendences = impList
                        } else if (adcs.size == 1) {
                            val adc = adcs[0]
                            weightHistoryData.imp = adc
                            // 单路阻抗先截断为整数再补偿
                            var impValue = adc.toInt()
                            // Only values of 1500 or more are replaced; a lower value keeps its
                            // fraction because imp was already set from the original double.
                            // Example: 1620.7 becomes 1620, then 620.0 is corrected.
                            if (adc >= 1500.0) {
                                impValue -= 1000
                                weightHistoryData.imp = algorithm.BodyFatAlgorithm.correctImpedance(weightHistoryData.weightKg, 10.0, -0.4, impValue.toDouble(), 0.6, 10.0)
                            }
                            val impList = arrayListOf<Double>()
                            impList.add(weightHistoryData.imp)
                            weightHistoryData.impendences = impList
                        }
                        weightHistoryData.hr = hr

                        // When the record reports balance support, the coord map must be present
                        // (it is dereferenced with !!), and a settled balance record is built from
                        // it. Unlike the live path, left percent is always computed from grams,
                        // and left pounds use kgToPounds with 2 rather than the packet's
                        // precision.
                        if (supportPh == 1) {
                            val centerData = WeightCenterData()
                            weightHistoryData.centerData = centerData
                            val weightKgLeft = historyWeightData!!["weight_kg_l"] as Double
                            val weightGLeft = historyWeightData["weight_g_l"] as Int
                            val weightGRight = weightHistoryData.weightG - weightGLeft
                            val weightLbLeft = AppUtil.kgToPounds(weightKgLeft, 2)
                            val weightLbRight = weightHistoryData.weightLb - weightLbLeft
                            val stLeft = weightLbLeft.toInt() / 14
                            val stRight = weightLbRight.toInt() / 14
                            val stLbLeft = weightLbLeft - stLeft * 14
                            val stLbRight = weightLbRight - stRight * 14
                            val precision = historyWeightData["precision"] as Int
                            val percentLeft = ((weightGLeft / (weightHistoryData.weightG * 1.0) * 10000.0).toFloat() / 100.0).toFloat()
                            val kgDivision = historyWeightData["kg_scale_division"] as Int
                            val lbDivision = historyWeightData["lb_scale_division"] as Int
                            val weightKgRight = weightHistoryData.weightKg - weightKgLeft
                            centerData.leftWeightG = weightGLeft
                            centerData.rightWeightG = weightGRight
                            centerData.kgScaleDivision = kgDivision
                            centerData.lbScaleDivision = lbDivision
                            centerData.isStabilized = true
                            centerData.time = time.toLong()
                            centerData.leftPercent = percentLeft.toDouble()
                            centerData.rightPercent = (100.0f - percentLeft).toDouble()
                            centerData.leftWeightKg = weightKgLeft
                            centerData.rightWeightKg = weightKgRight
                            centerData.leftWeightLb = weightLbLeft
                            centerData.rightWeightLb = weightLbRight
                            centerData.leftWeightSt = stLeft
                            centerData.rightWeightSt = stRight
                            centerData.leftWeightStLb = stLbLeft
                            centerData.rightWeightStLb = stLbRight
                            centerData.precisionKg = precision
                            centerData.precisionLb = precision
                            centerData.precisionStLb = precision
                        }
                        weightHistoryData.dataCalcType = 0
                        weightHistoryData.bfaType = finalBfaType
                        publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, weightHistoryData)
                    } else if (packageType == 221) {
                        // Type 221 reports sid back; it is published as upload type 1048576 and
                        // may be null.
                        val snData = hashMapOf<String, Any?>()
                        snData["data"] = data["sid"] as String?
                        snData["type"] = 1048576
                        publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, snData)
                    }
                }
                // A complete packet that decodes to nothing is logged with its raw bytes in hex.
                if (dataList.isEmpty()) {
                    DeviceLog.warn(context.mac, "decode failed:%s", AppUtil.bytesToHex(packetData.data))
                }
            }
            ICBlePacketStatus.ICBlePacketStatusVerifyError -> {
                DeviceLog.warn(context.mac, "verify data error")
            }
        }
    }

    /**
     * Every measurement step goes out as an UploadDataEx event wrapping the step and its payload;
     * most callers pass clone() results of the working record.
     */
    private fun notifyMeasure(step: ICConstant.ICMeasureStep, payload: Any?) {
        val eventData = MeasureEvent()
        eventData.step = step
        eventData.data = payload
        publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadDataEx, eventData)
    }

    /**
     * An empty list is logged and not queued. In write-with-response mode, the first chunk is sent
     * only when the queue was empty and nothing was writing; otherwise onWriteResult picks the
     * entry up once earlier entries finish. In the other mode, only the first chunk of entry 0 is
     * written here.
     */
    private fun enqueueWrite(data: List<ByteArray>) {
        // 添加数据到写入队列
        val pendingWrite = PendingWrite()
        pendingWrite.code = 0
        pendingWrite.dataList = data
        if (data.isEmpty()) {
            DeviceLog.warn(context.mac, "write data is empty")
            return
        }
        val queueSize = writeQueue.size
        writeQueue.add(pendingWrite)
        if (writeWithResponse && !writing && queueSize == 0) {
            writeIndex = 0
            val dataList = writeQueue[0].dataList
            writing = true
            writeData(dataList[writeIndex], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse)
        } else if (!writeWithResponse) {
            writeData(writeQueue[0].dataList[0], "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
        }
    }

    /**
     * The URL is put in the map as given, null included, and sent as package type 220 with
     * device_type through the current write mode.
     */
    private fun sendServerUrl(serverUrl: String?) {
        // 发送服务器URL到设备
        val jsonDict = hashMapOf<String, Any?>()
        jsonDict["device_type"] = getDeviceType()
        jsonDict["url"] = serverUrl
        val encodeData = protocol.encodeData(jsonDict, 220) as List<ByteArray>?
        if (encodeData != null && encodeData.isNotEmpty()) {
            if (writeWithResponse) {
                enqueueWrite(encodeData)
            } else {
                for (data in encodeData) {
                    writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse)
                }
            }
        }
    }
}
