/*
 * Drives a body-composition device over service 6E400001. After connecting it discovers the
 * service and enables notifications on 6E400003. Once notifications are on, it writes a 12-byte
 * user-info frame to 6E400002 and publishes Connected. Notification chunks are joined into one
 * frame in buffer, using a length taken from the frame header. A complete frame is parsed into a
 * comma-separated string and published, and then a timer using TimeoutCallback disconnects the
 * device. Writes go through commandQueue and are advanced by onWriteResult.
 */
package app.scale;

import app.device.DeviceLog;
import app.device.RepeatTimer;
import app.parse.DeviceHelper;
import app.upload.model.TextCount;
import scale.model.UserInfo;
import app.worker.BaseBleWorker;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final public class BodyCompositionDevice extends BaseBleWorker
{

    /**
     * Commands waiting to be written. The head is removed by onWriteResult once its last packet
     * has been written.
     */
    public ArrayList<PendingWrite> commandQueue;
    public Integer commandIndex;
    public boolean writing;
    /**
     * Chooses whether sendUserInfo writes through the queue with response, or writes the head
     * directly without response.
     */
    public boolean ready;

    /**
     * Total frame size decoded from the header. 0 means no frame is being assembled, and no chunk
     * is appended unless the value is above 100.
     */
    public int expectedLength;
    /**
     * Number of bytes of the current frame copied into buffer so far.
     */
    public int receivedLength;
    public byte[] buffer;
    /**
     * Pending disconnect timer. It is kept so that destroy and a newly completed frame can stop
     * it.
     */
    public RepeatTimer timer;

    /**
     * Builds one 12-byte frame: fixed leading bytes, sex (1 for male, 0 otherwise), age, height
     * times ten in big-endian bytes 8 and 9, a checksum in byte 10 and a fixed last byte. Example:
     * a height of 170 gives 1700 = 0x06A4, so byte 8 is 0x06 and byte 9 is 0xA4.
     */
    public final void sendUserInfo()
    {
        UserInfo userInfo = this.userInfo;
        int height = userInfo.height * 10;
        byte[] data = new byte[12];
        data[0] = 2;
        data[1] = 72;
        data[2] = 16;
        data[3] = 10;
        data[4] = 72;
        data[5] = 67;
        data[6] = (byte)(userInfo.sex == ICConstant.ICSexType.ICSexTypeMale ? 1 : 0);
        // Age is cast to a byte, so values above 127 become negative bytes.
        data[7] = (byte)userInfo.age;
        data[8] = ((byte)((height & 0xFF00) >> 8));
        data[9] = ((byte)(height & 0xFF));
        data[10] = 0;
        data[11] = 3;

        // checksum over bytes 1 to 9
        for (int index = 1; index < 10; ++index) {
            data[10] = ((byte)(data[10] + data[index]));
        }

        // Only the low six bits of the sum are kept and 10 is added, so the checksum byte lies in
        // 10..73. Example: a sum byte of 0x85 keeps 5 and stores 15.
        data[10] = ((byte)((data[10] & 0x3F) + 10));
        List list = new ArrayList();
        list.add(data);
        PendingWrite item = new PendingWrite();
        item.code = Integer.valueOf(0);
        item.dataList = list;
        if (list.size() == 0)
        {
            DeviceLog.warn(context.mac, "write data is empty");
            return;
        }

        // The size is read before the add, so only a command that enters an empty, idle queue is
        // written immediately; otherwise onWriteResult reaches it.
        Integer count = Integer.valueOf(this.commandQueue.size());
        this.commandQueue.add(item);
        if ((ready) && (!(writing)) && (count.intValue() == 0))
        {
            this.commandIndex = Integer.valueOf(0);
            item = this.commandQueue.get(0);
            List dataList = item.dataList;
            this.writing = true;
            writeData((byte[])dataList.get(this.commandIndex), "6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400002-B5A3-F393-E0A9-E50E24DCCA9E", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
        else if (!(ready))
        {
            item = this.commandQueue.get(0);
            List dataList = item.dataList;
            writeData((byte[])dataList.get(0), "6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400002-B5A3-F393-E0A9-E50E24DCCA9E", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    @Override
    public final void onStart()
    {
        this.ready = true;
        this.writing = false;
        this.commandQueue = new ArrayList<PendingWrite>();
        this.commandIndex = Integer.valueOf(0);

        // Initial buffer; a 248-byte buffer replaces it whenever a frame header arrives.
        this.buffer = new byte[280];
        this.expectedLength = 0;
        this.receivedLength = 0;

        connect();
    }

    @Override
    public final void destroy()
    {
        // Stops any pending disconnect timer so its tick cannot fire after destroy.
        RepeatTimer t = this.timer;
        if (t != null)
        {
            t.stop();
            this.timer = null;
        }

        super.destroy();
    }

    /**
     * A chunk of at least 4 bytes that starts with bytes 2 and 72 begins a new frame and discards
     * any partial one. Other chunks are appended only while expectedLength is above 100. Once the
     * byte count reaches expectedLength, the frame is parsed and published, and a disconnect timer
     * is started.
     */
    @Override
    public final void onValueRead(byte[] value, String serviceUuid, TextCount characteristic, Exception ex)
    {
        String uuid = characteristic.text;
        byte[] data = value;

        if (data == null || data.length == 0)
        {
            return;
        }

        if (data.length >= 4 && (data[0] & 255) == 2 && (data[1] & 255) == 72)
        {
            // frame length is carried in bytes 2 and 3, six bits each
            this.expectedLength = ((data[2] - 10 & 63) + ((data[3] - 10 & 63) << 6)) + 4;
            // Example: if bytes 2 and 3 are 20 and 12, the result is (10 & 63) + ((2 & 63) << 6) =
            // 10 + 128, plus 4, so 142 bytes are expected. The subtraction is evaluated before &
            // 63.
            this.buffer = new byte[248];
            this.receivedLength = 0;
            // A first chunk larger than the buffer cancels the frame.
            if (data.length > this.buffer.length)
            {
                this.expectedLength = 0;
                return;
            }
            System.arraycopy(data, 0, this.buffer, 0, data.length);
            this.receivedLength += data.length;
            DeviceLog.error(BodyCompositionDevice.class.getSimpleName(), "readlen=" + this.receivedLength + ", all_len=" + this.expectedLength);
        }
        else if (this.expectedLength > 100)
        {
            // A chunk that would overrun the 248-byte buffer discards the partial frame and resets
            // the counters.
            if (this.receivedLength < 0 || this.receivedLength + data.length > this.buffer.length)
            {
                this.expectedLength = 0;
                this.receivedLength = 0;
                this.buffer = new byte[248];
                return;
            }
            System.arraycopy(data, 0, this.buffer, this.receivedLength, data.length);
            this.receivedLength += data.length;
            DeviceLog.error(BodyCompositionDevice.class.getSimpleName(), "readlen=" + this.receivedLength + ", all_len=" + this.expectedLength);
            if (this.receivedLength >= this.expectedLength)
            {
                // Values are read big-endian, starting at offset 6 of the assembled frame.
                ICStreamBuffer buf = ICStreamBuffer.fromBytes(this.buffer);
                buf.bigEndian = true;
                buf.skip(6);
                // These fields are unsigned 16-bit values divided by 10, except the last one. It
                // combines two bytes as first times 10 plus second; for example, 7 and 3 give 73.
                int body_age = (int)(buf.readUnsignedShort() / 10.0);
                double impedance5 = buf.readUnsignedShort() / 10.0;
                double impedance50 = buf.readUnsignedShort() / 10.0;
                double impedanceleft50 = buf.readUnsignedShort() / 10.0;
                int day = buf.readUnsignedByte() * 10;
                double impedanceleft500 = (day + buf.readUnsignedByte());

                StringBuffer sb = new StringBuffer();
                sb.append(body_age + ",");
                sb.append(impedance5 + ",");
                sb.append(userInfo.sex.ordinal() + ",");
                sb.append(userInfo.age + ",");
                sb.append(impedance50 + ",");
                sb.append(impedanceleft50 + ",");
                sb.append(impedanceleft500 + ",");

                List impedanceDatas = new ArrayList();
                // 41 more 16-bit values follow. They are divided by 1000 at indices 16 to 20, by
                // 100 at index 3 and by 10 otherwise; for example, raw 5123 at index 3 becomes
                // 51.23. Only indices 31 to 40 are appended to the string.
                for (int index = 0; index < 41; ++index)
                {
                    int impedance = buf.readUnsignedShort();
                    double imp;
                    if ((index == 16) || (index == 17) || (index == 18) || (index == 19) || (index == 20))
                    {
                        imp = impedance / 1000.0;
                    }
                    else
                    {
                        if (index == 3)
                            imp = impedance / 100.0;
                        else
                            imp = impedance / 10.0;
                    }

                    impedanceDatas.add(Double.valueOf(imp));
                }

                double impedanceleftarm = ((Double)impedanceDatas.get(31)).doubleValue();
                double impedancerightarm = ((Double)impedanceDatas.get(32)).doubleValue();
                double impedanceleftleg = ((Double)impedanceDatas.get(33)).doubleValue();
                double impedancerightleg = ((Double)impedanceDatas.get(34)).doubleValue();
                double impedanceleftarmfat = ((Double)impedanceDatas.get(35)).doubleValue();
                double impedancerightarmfat = ((Double)impedanceDatas.get(36)).doubleValue();
                double impedanceleftlegfat = ((Double)impedanceDatas.get(37)).doubleValue();
                double impedancerightlegfat = ((Double)impedanceDatas.get(38)).doubleValue();
                double impedancetrunkfat = ((Double)impedanceDatas.get(39)).doubleValue();
                double impedancestandard = ((Double)impedanceDatas.get(40)).doubleValue();

                sb.append(impedanceleftarm + ",");
                sb.append(impedancerightarm + ",");
                sb.append(impedanceleftleg + ",");
                sb.append(impedancerightleg + ",");
                sb.append(impedanceleftarmfat + ",");
                sb.append(impedancerightarmfat + ",");
                sb.append(impedanceleftlegfat + ",");
                sb.append(impedancerightlegfat + ",");
                sb.append(impedancetrunkfat + ",");
                sb.append(impedancestandard + ",");

                DeviceLog.error(BodyCompositionDevice.class.getSimpleName(), "upload data: " + sb.toString());
                HashMap map = new HashMap();
                map.put("data", sb.toString());
                map.put("type", 1048576);

                // Assembly state is reset before publishing, so the next header starts a clean
                // frame.
                this.expectedLength = 0;
                this.receivedLength = 0;
                this.buffer = new byte[248];

                publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);

                // Any earlier timer is replaced. The new one has a duration of 2000, and its
                // TimeoutCallback stops it and disconnects the device.
                if (this.timer != null)
                {
                    this.timer.stop();
                    this.timer = null;
                }

                Integer duration = 2000;
                RepeatTimer t = new RepeatTimer(duration, new TimeoutCallback(this));
                this.timer = t;
                t.start();
            }
        }
    }

    @Override
    public final void onConnectChanged(ICConstant.ICDeviceConnectState connectState, Exception ex)
    {
        // A connect leads to service discovery; any other state ends the worker and publishes
        // DisConnected.
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected)
        {
            discoverServices();
        }
        else
        {
            finish();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public final void onCharacteristicsDiscovered(String serviceUuid, ArrayList characteristics, Exception ex)
    {
        // Turning on notifications for 6E400003 leads to onNotifySet, which sends the user info.
        setNotify("6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400003-B5A3-F393-E0A9-E50E24DCCA9E", true);
    }

    @Override
    public final void onServicesDiscovered(Exception ex, List services)
    {
        discoverCharacteristics("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    }

    @Override
    public final void onNotifySet(String serviceUuid, TextCount characteristic, Exception ex)
    {
        // Only the notification on 6E400003 of service 6E400001 completes setup.
        if ((serviceUuid.equalsIgnoreCase("6E400001-B5A3-F393-E0A9-E50E24DCCA9E")) && (characteristic.text.equalsIgnoreCase("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")))
        {
            this.ready = true;
            try {
                // Blocks the callback thread for 160 ms before the first write.
                Thread.sleep(160L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            sendUserInfo();
            publishWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public final void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo)
    {
        sendUserInfo();
    }

    /**
     * Advances through the head command's packets. After its last packet the head is removed, and
     * the next command, if there is one, starts at packet 0. The error argument is not checked, so
     * a failed write advances the same way as a successful one.
     */
    @Override
    public final void onWriteResult(String serviceUuid, TextCount characteristic, Exception ex)
    {
        int i = this.commandQueue.size();
        Integer index = Integer.valueOf(0);
        List dataList = null;
        if (i == 0)
        {
            this.commandIndex = index;
            this.writing = false;
            return;
        }
        this.commandIndex = DeviceHelper.addInt(this.commandIndex, 1);
        this.writing = false;

        PendingWrite item = this.commandQueue.get(0);
        dataList = item.dataList;
        if (this.commandIndex.intValue() >= dataList.size())
        {
            this.commandIndex = index;
            this.commandQueue.remove(0);

            if (this.commandQueue.size() != 0)
                dataList = this.commandQueue.get(0).dataList;
            else
                dataList = null;
        }

        if (dataList != null)
        {
            this.writing = true;
            writeData((byte[])dataList.get(this.commandIndex), "6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400002-B5A3-F393-E0A9-E50E24DCCA9E", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public final void onBleStateChanged()
    {
        finish();
    }
}
