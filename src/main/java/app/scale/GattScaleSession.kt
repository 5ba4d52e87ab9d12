/*
 * Runs a connected GATT session with a scale. After connecting it discovers service FFF0, enables
 * notifications on FFF1 and queues user profile and clock frames for FFF2, then turns notified
 * frames into weight, history and event uploads. Outgoing frames pass through sendQueue one at a
 * time: enqueue starts a write only when the queue is idle, and onWriteResult sends the next frame
 * after each result. Incoming frames start with 0xdb and are parsed little-endian. Live weights
 * (cmd 0x01) are tracked in lastData, while stablePending and stableTimer suppress repeats and
 * schedule a delayed stabilized upload.
 */
package app.scale

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import app.data.WeightData
import app.data.WeightHistoryData
import app.device.DeviceLog
import app.device.RepeatTimer
import app.upload.model.TextCount
import app.util2.AppUtil
import app.worker.BaseBleWorker
import cn.galvilio.icdevicemanager.common.ICStreamBuffer
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSexType
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType
import kotlin.math.abs

class GattScaleSession : BaseBleWorker()
{
    companion object
    {
        /**
         * XOR over the data bytes, then append the checksum byte.
         */
        fun withChecksum(bs: ByteArray): ByteArray
        {
            // The checksum is the XOR of every input byte read unsigned; for example 0xbd, 0x05,
            // 0x01 gives 0xb8 xor 0x01 = 0xb9, which is appended as the last byte.
            val buffer = ICStreamBuffer.fromBytes(bs)
            buffer.bigEndian = false
            var xor = 0
            for (i in bs.indices)
            {
                xor = xor xor buffer.readUnsignedByte()
            }
            // The output buffer is allocated with 32 bytes; the frames built below are 11 and 7
            // bytes before their checksum.
            val result = ICStreamBuffer.allocate(32)
            buffer.bigEndian = false
            result.writeBytes(bs)
            result.writeByte(xor.toByte())
            return result.toByteArray()
        }
    }

    /**
     * Frames waiting to be written. The head is the frame in flight while writing is true, and
     * queueIndex points into its dataList.
     */
    var sendQueue = ArrayList<PendingWrite>()
    var queueIndex = 0
    /**
     * True while a write awaits its result; enqueue starts a write only when this is false and the
     * queue was empty.
     */
    var writing = false

    /**
     * Last live reading, reused across frames so that an unchanged weight is not published again.
     */
    var lastData: WeightData? = null
    /**
     * Set after a final (isStable 2) reading is published. It blocks further isStable 1 and 2
     * publishes until the weight moves by more than 0.05 kg, or until a frame of another state
     * carries a changed weight.
     */
    @JvmField var stablePending = false
    /**
     * Delayed upload of a stabilized copy, armed on each isStable 1 publish. A published isStable
     * 2 frame, any other-state frame, a disconnect or a Bluetooth state change stops it.
     */
    @JvmField var stableTimer: RepeatTimer? = null

    override fun onStart()
    {
        // A new queue on every start, so frames left over from an earlier connection are not sent.
        sendQueue = ArrayList()
        stablePending = false
        connect()
    }

    override fun onBleStateChanged()
    {
        stableTimer?.run {
            stop()
        }
        stableTimer = null
        finish()
    }

    override fun onConnectChanged(state: ICDeviceConnectState, e: Exception?)
    {
        if (state === ICDeviceConnectState.ICDeviceConnectStateConnected)
        {
            // Services are discovered only after the link reports connected; any other state stops
            // the timer, ends the session and reports a disconnect.
            discoverServices()
        }
        else
        {
            stableTimer?.run {
                stop()
            }
            stableTimer = null
            finish()
            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeDisConnected, null)
        }
    }

    override fun onServicesDiscovered(e: Exception?, list: List<String>?)
    {
        // Characteristics are requested only for service FFF0, whatever services were found.
        discoverCharacteristics("0000FFF0-0000-1000-8000-00805F9B34FB")
    }

    override fun onCharacteristicsDiscovered(s: String, list: ArrayList<TextCount>, e: Exception?)
    {
        if (s.equals("0000FFF0-0000-1000-8000-00805F9B34FB", ignoreCase = true))
        {
            // Notifications on FFF1 are enabled first, and there is a 100 ms pause before the
            // setup frames are queued.
            setNotify("0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", true)
            try
            {
                Thread.sleep(100)
            }
            catch (interrupted: InterruptedException)
            {
                interrupted.printStackTrace()
            }
            // User info and time sync are each queued twice, so the queue writes these four frames
            // one after another; Connected is published as soon as they are queued.
            sendUserInfo()
            sendUserInfo()
            sendTimeSync()
            sendTimeSync()
            publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null)
        }
    }

    override fun onNotifySet(s: String, textCount: TextCount, e: Exception?)
    {
    }

    override fun onValueRead(bs: ByteArray, s: String, textCount: TextCount, e: Exception?)
    {
        if (s.equals("0000FFF0-0000-1000-8000-00805F9B34FB", ignoreCase = true))
        {
            val id = textCount.text
            val buffer = ICStreamBuffer.fromBytes(bs)
            buffer.bigEndian = false
            // Frames that do not start with 0xdb are ignored; after that byte come a length byte,
            // which is read past, and the command byte.
            val magic = buffer.readUnsignedByte()
            if (magic != 0xdb)
            {
                return
            }
            val length = buffer.readUnsignedByte()
            val cmd = buffer.readUnsignedByte()
            if (cmd == 0x01)
            {
                // Weight, adc and time follow as little-endian u16, u16 and int32, then a
                // stability byte. Weight is in 0.01 kg, so 6523 gives 65.23 kg.
                val weight = buffer.readUnsignedShort()
                val adc = buffer.readUnsignedShort()
                val time = buffer.readInt()
                val isStable = buffer.readUnsignedByte()
                val weightKg = weight / 100.0f
                DeviceLog.info(context.mac, "weight=" + weight + ",adc=" + adc + ",isStable=" + isStable)
                // isStable 1 is a steady reading that is not yet final: it is published
                // unstabilized, and a timer built with 10000 is armed with a stabilized copy.
                if (isStable == 1)
                {
                    if (lastData == null)
                    {
                        lastData = WeightData()
                    }
                    // A move of more than 0.05 kg ends a finished weighing, so the new weighing
                    // can be published.
                    if (stablePending && abs(lastData!!.weightKg - weightKg) > 0.05)
                    {
                        stablePending = false
                        lastData!!.isStabilized = false
                    }
                    // && binds tighter than ||, so this skips when a final reading is pending, or
                    // when the weight is within 0.005 kg of the last and a timer already runs. For
                    // example 65.23 after 65.23 with a live timer is dropped, while 65.30 is
                    // published and the timer restarted.
                    if (stablePending || abs(weightKg - lastData!!.weightKg) < 0.005 && stableTimer != null)
                    {
                        return
                    }
                    lastData!!.run {
                        isSupportHR = false
                        bfaType = ICBFAType.ICBFATypeWLA07
                        lbScaleDivision = 4
                        stScaleDivision = 4
                        kgScaleDivision = 0
                        precisionLb = 1
                        precisionStLb = 1
                        precisionKg = 2
                        // weightG counts grams from the 0.01 kg units, so 6523 becomes 65230.
                        weightG = weight * 10
                        this.weightKg = weightKg.toDouble()
                        weightLb = AppUtil.kgToPounds(weightKg.toDouble(), 1)
                        // Stones are whole 14 lb units with the rest kept in pounds: 143.8 lb
                        // gives 10 st and 3.8 lb.
                        weightSt = (weightLb / 14.0).toInt()
                        weightStLb = weightLb - weightSt * 14
                        isStabilized = false
                        imp = 0.0
                        this.time = time.toLong()
                    }
                    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, lastData!!.clone())
                    // The old timer is stopped before a new one takes its place, so this path
                    // leaves only one delayed upload armed.
                    stableTimer?.stop()
                    stableTimer = RepeatTimer(10000, ScaleUploadFailCallback(this@GattScaleSession, lastData!!.clone().apply {
                        isStabilized = true
                    }))
                    stableTimer!!.start()
                }
                else if (isStable == 2)
                {
                    // isStable 2 is the final reading, and its adc may carry impedance.
                    if (lastData == null)
                    {
                        lastData = WeightData()
                    }
                    if (stablePending && abs(lastData!!.weightKg - weightKg) > 0.05)
                    {
                        stablePending = false
                        lastData!!.isStabilized = false
                    }
                    // Together with the check above, any move of more than 0.05 kg clears
                    // stablePending and the stabilized flag, whether or not a final reading was
                    // pending.
                    if (abs(lastData!!.weightKg - weightKg) > 0.05)
                    {
                        stablePending = false
                        lastData!!.isStabilized = false
                    }
                    // A final reading is published only when none is pending and either the weight
                    // moved by at least 0.005 kg or the held reading was not yet stabilized.
                    // Publishing sets stablePending, so repeats of this frame are dropped.
                    if (!stablePending && (abs(weightKg - lastData!!.weightKg) >= 0.005 || !lastData!!.isStabilized))
                    {
                        stableTimer?.run {
                            stop()
                        }
                        stableTimer = null
                        // A weighing without impedance carries no body composition of the one before.
                        if (adc == 0) lastData = WeightData()
                        lastData!!.run {
                            isSupportHR = false
                            bfaType = ICBFAType.ICBFATypeWLA07
                            lbScaleDivision = 4
                            stScaleDivision = 4
                            kgScaleDivision = 0
                            precisionKg = 2
                            precisionStLb = 1
                            precisionLb = 1
                            bfaType = ICBFAType.ICBFATypeWLA07
                            weightG = weight * 10
                            this.weightKg = weightKg.toDouble()
                            weightLb = AppUtil.kgToPounds(weightKg.toDouble(), 1)
                            weightSt = (weightLb / 14.0).toInt()
                            weightStLb = weightLb - weightSt * 14
                            imp = adc.toDouble()
                            this.time = time.toLong()
                            isStabilized = true
                            stablePending = true
                            // An adc of 0 leaves imp at 0 and skips the body composition call. Raw
                            // values of 1500 or more are rescaled before it.
                            if (adc != 0)
                            {
                                imp = adc.toDouble()
                                // For example, a raw 1800 is passed to correctImpedance as 800,
                                // together with the weight and the fixed coefficients.
                                if (imp >= 1500)
                                {
                                    imp = algorithm.BodyFatAlgorithm.correctImpedance(this.weightKg, 10.0, -0.4, imp - 1000.0, 0.6, 10.0)
                                }
                                bfaType = ICBFAType.ICBFATypeWLA07
                                // fillComposition gets this reading and the user's profile.
                                app.internal.SharedHelpers.fillComposition(this, userInfo)
                            }
                        }
                        publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, lastData!!.clone())
                    }
                }
                else
                {
                    // Any other isStable value is an unsettled reading. The previous weight is
                    // kept aside, lastData is replaced with a fresh object, and the timer is
                    // stopped.
                    val last = lastData?.run { this.weightKg } ?: 0.0
                    lastData = null
                    if (lastData == null)
                    {
                        lastData = WeightData()
                    }
                    stableTimer?.run {
                        stop()
                    }
                    stableTimer = null
                    // A weight within 0.005 kg of the previous one is not republished; for example
                    // 64.10 after 64.10 returns here, while 64.20 clears stablePending and is sent
                    // unstabilized.
                    if (abs(weightKg - last) < 0.005)
                    {
                        return
                    }
                    stablePending = false
                    lastData!!.run {
                        isSupportHR = false
                        bfaType = ICBFAType.ICBFATypeWLA07
                        kgScaleDivision = 0
                        lbScaleDivision = 4
                        stScaleDivision = 4
                        precisionKg = 2
                        precisionStLb = 1
                        precisionLb = 1
                        weightG = weight * 10
                        this.weightKg = weightKg.toDouble()
                        weightLb = AppUtil.kgToPounds(weightKg.toDouble(), 1)
                        weightSt = (weightLb / 14.0).toInt()
                        weightStLb = weightLb - weightSt * 14
                        this.weightKg = weightKg.toDouble()
                        imp = adc.toDouble()
                        this.time = time.toLong()
                        isStabilized = false
                    }
                    publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, lastData!!.clone())
                }
            }
            else if (cmd == 0x02)
            {
                // cmd 0x02 has the same layout but is a stored record. It is published as a new
                // WeightHistoryData with the scale's own timestamp, and lastData and the timer are
                // left alone.
                val weight = buffer.readUnsignedShort()
                val adc = buffer.readUnsignedShort()
                val time = buffer.readInt()
                val isStable = buffer.readUnsignedByte()
                val weightKg = weight / 100.0f
                val result = WeightHistoryData()
                result.run {
                    bfaType = ICBFAType.ICBFATypeWLA07
                    lbScaleDivision = 4
                    stScaleDivision = 4
                    kgScaleDivision = 0
                    precisionKg = 2
                    precisionStLb = 1
                    precisionLb = 1

                    bfaType = ICBFAType.ICBFATypeWLA07
                    weightG = weight * 10
                    this.weightKg = weightKg.toDouble()
                    weightLb = AppUtil.kgToPounds(weightKg.toDouble(), 1)
                    weightSt = (weightLb / 14.0).toInt()
                    weightStLb = weightLb - weightSt * 14
                    this.weightKg = weightKg.toDouble()
                    imp = adc.toDouble()
                    this.time = time
                }
                // Raw impedance of 1500 or more is rescaled the same way as in live readings.
                if (result.imp >= 1500.0)
                {
                    result.imp = algorithm.BodyFatAlgorithm.correctImpedance(weightKg.toDouble(), 10.0, -0.4, result.imp - 1000.0, 0.6, 10.0)
                }
                result.bfaType = ICBFAType.ICBFATypeWLA07
                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, result)
            }
            else if (cmd == 0x03)
            {
                // cmd 0x03 carries a sub command: 0x03 is published as type 1 and 0x04 as type 0,
                // each with state 1, and other sub commands are ignored.
                val subCmd = buffer.readUnsignedByte()
                val newData = HashMap<String, Any>()
                if (subCmd == 0x03)
                {
                    newData["type"] = 1
                }
                else if (subCmd == 0x04)
                {
                    newData["type"] = 0
                }
                else
                {
                    return
                }
                newData["state"] = 1
                publishWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, newData)
            }
        }
    }

    override fun onWriteResult(s: String, textCount: TextCount, e: Exception?)
    {
        // Advances the write queue after every write result, and e is not consulted. queueIndex
        // steps through the head's dataList, a finished head is removed, and the next frame is
        // written with response after a 100 ms pause.
        if (sendQueue.size == 0)
        {
            queueIndex = 0
            writing = false
        }
        else
        {
            queueIndex++
            writing = false
            var nextList = sendQueue[0].dataList
            if (queueIndex >= nextList!!.size)
            {
                queueIndex = 0
                sendQueue.removeAt(0)
                nextList = if (sendQueue.size == 0) null else sendQueue[0].dataList
            }
            if (nextList != null)
            {
                writing = true
                try
                {
                    Thread.sleep(100)
                }
                catch (interrupted: InterruptedException)
                {
                    interrupted.printStackTrace()
                }
                writeData(
                    nextList[queueIndex],
                    "0000FFF0-0000-1000-8000-00805F9B34FB",
                    "0000FFF2-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse
                )
            }
        }
    }

    /**
     * Wraps one frame as a PendingWrite with code 0 and adds it to the queue. A write starts here
     * only when nothing is being written and the queue was empty; otherwise onWriteResult reaches
     * the frame in turn.
     */
    fun enqueue(bs: ByteArray)
    {
        val list = arrayListOf(bs)
        val write = PendingWrite()
        write.code = 0
        write.dataList = list
        if (list.size == 0)
        {
            return
        }
        val size = sendQueue.size
        sendQueue.add(write)
        if (!writing && size == 0)
        {
            queueIndex = 0
            val nextList = sendQueue[0].dataList
            writing = true
            writeData(
                nextList!![queueIndex],
                "0000FFF0-0000-1000-8000-00805F9B34FB",
                "0000FFF2-0000-1000-8000-00805F9B34FB",
                ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse
            )
        }
    }

    /**
     * Builds 0xbd, 0x05, 0x01 and the current Unix time in seconds as a little-endian int32, then
     * adds the checksum, 8 bytes in all.
     */
    fun sendTimeSync()
    {
        val data = ICStreamBuffer.allocate(32)
        data.bigEndian = false
        data.writeByte(0xbd.toByte())
        data.writeByte(0x05.toByte())
        data.writeByte(0x01.toByte())
        data.writeInt((System.currentTimeMillis() / 1000).toInt())
        enqueue(withChecksum(data.toByteArray()))
    }

    /**
     * Builds an 11 byte frame before the checksum: the header bytes 0xbd, 0x09, 0x00, then height,
     * age, sex (1 for female), weight in 0.01 kg as a little-endian short, a zero short and a zero
     * byte.
     */
    fun sendUserInfo()
    {
        val data = ICStreamBuffer.allocate(32)
        data.bigEndian = false
        data.writeByte(0xbd.toByte())
        //命令字
        data.writeByte(0x09.toByte())
        data.writeByte(0x00.toByte())
        data.writeByte(userInfo.height.toByte())
        data.writeByte(userInfo.age.toByte())
        // 性别
        data.writeByte((if (userInfo.sex == ICSexType.ICSexTypeFemal) 1 else 0).toByte())
        // For example, a weight of 65.5 is sent as 6550.
        data.writeShort((userInfo.weight * 100).toInt().toShort())
        data.writeShort(0.toShort())

        // 预留
        data.writeByte(0.toByte())
        enqueue(withChecksum(data.toByteArray()))
    }


    override fun disconnect()
    {
        // Notifications on FFF1 are turned off before the base class disconnects.
        setNotify("0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", false)
        super.disconnect()
    }

}
