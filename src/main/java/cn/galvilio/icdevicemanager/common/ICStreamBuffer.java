/*
 * Byte buffer with a single cursor, readPos, shared by reads and writes, so reading back what was
 * written needs a seek first. Reads stop at count and return 0, or copy nothing, when too few
 * bytes remain. Writes store at readPos, advance it through DeviceHelper.addInt and raise count
 * through updateCount. When capacity would be exceeded, a buffer from fromBytes drops the write
 * and one from allocate grows through expand. Multi-byte values are combined in array order, most
 * significant byte first; when bigEndian is false, 16-bit halves are also passed through
 * AppUtil.swapBytes16 and ints have their halves exchanged.
 */
package cn.galvilio.icdevicemanager.common;

import app.parse.DeviceHelper;

import app.util2.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ICStreamBuffer {

    public enum ICStreamBufferSeek {
        IC_STREAM_BUFFER_SEEK_BEGIN,
        IC_STREAM_BUFFER_SEEK_CUR,
        IC_STREAM_BUFFER_SEEK_END;
    }

    /**
     * Backing array; capacity is its length, and count is how many bytes from index 0 are valid.
     */
    public byte[] data;
    public Integer capacity;
    public Integer count;
    public Integer readPos;
    //default is little endian
    public boolean bigEndian;
    public boolean expandable;  //default is not expandable

    /**
     * Copies bytes into a full, non-expandable buffer (count = capacity = length), so later writes
     * past the end are ignored; a null array throws NullPointerException.
     */
    public static ICStreamBuffer fromBytes(byte[] bytes) {
        ICStreamBuffer buffer = new ICStreamBuffer();
        buffer.readPos = 0;
        buffer.bigEndian = false;
        buffer.expandable = false;
        buffer.capacity = bytes.length;
        buffer.count = buffer.capacity;
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream(buffer.count);
        swapStream.write(bytes, 0, bytes.length);
        buffer.data = swapStream.toByteArray();
        try {
            swapStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Gives an empty, expandable buffer with bufferSize bytes of room; a null size throws
     * NullPointerException when it is unboxed for the array.
     */
    public static ICStreamBuffer allocate(Integer bufferSize) {
        ICStreamBuffer buffer = new ICStreamBuffer();
        buffer.count = 0;
        buffer.readPos = 0;
        buffer.bigEndian = false;
        buffer.expandable = true;
        buffer.capacity = bufferSize;
        buffer.data = new byte[buffer.capacity];
        return buffer;
    }

    /**
     * Copies exactly the first count bytes, whatever readPos is.
     */
    public final byte[] toByteArray() {
        int size = this.count;
        if (0 + size > this.count) {
            return null;
        }
        byte[] bytes = new byte[size];
        System.arraycopy(this.data, 0, bytes, 0, size);
        return bytes;
    }

    /**
     * Here count is the parameter, while this.count is the field. Example: with 3 bytes left and
     * count 5, 3 bytes go to result[0..2] and readPos reaches the end; result must hold that many.
     */
    public final void readBytes(byte[] result, Integer count) {
        int len = this.count - this.readPos;

        if (len > count) {
            len = count;
        }
        if (len <= 0)
            return;

        for (int i = this.readPos; i < this.readPos + len; i++) {
            result[i - this.readPos] = data[i];
        }
        this.readPos = DeviceHelper.addInt(this.readPos, len);
        return;
    }

    /**
     * At the end this returns 0 without moving, the same value as a real zero byte.
     */
    public final int readUnsignedByte() {
        if (this.isAtEnd()) {
            return 0;
        }
        byte val = this.data[this.readPos];
        this.readPos = DeviceHelper.addInt(this.readPos, (Integer) 1);
        return ((int) val) & 0xFF;
    }

    public final int readInt() {
        // Needs 4 bytes left before count; otherwise it returns 0 and readPos does not move.
        if ((this.readPos + 4) > this.count)
            return 0;

        // Example: bytes 12 34 56 78 give 0x12345678 before the optional swap.
        int val = ((int) this.data[this.readPos] & 0xFF) << 24
                | ((int) this.data[this.readPos + 1] & 0xFF) << 16
                | ((int) this.data[this.readPos + 2] & 0xFF) << 8
                | ((int) this.data[this.readPos + 3] & 0xFF) << 0;

        if (this.bigEndian == false) {
            val = (AppUtil.swapBytes16((val & 0xFFFF0000) >> 16) << 0)
                    | (AppUtil.swapBytes16((val & 0x0000FFFF) >> 0) << 16);
        }

        this.readPos = DeviceHelper.addInt(this.readPos, (Integer) 4);
        return val;
    }

    public final int readUnsignedShort() {
        if ((this.readPos + 2) > this.count) {
            return 0;
        }

        int val = ((int) this.data[this.readPos] & 0xFF) << 8
                | ((int) this.data[this.readPos + 1] & 0xFF) << 0;

        if (this.bigEndian == false) {
            val = AppUtil.swapBytes16(val);
        }

        this.readPos = DeviceHelper.addInt(this.readPos, (Integer) 2);
        // The mask keeps the result in 0..65535.
        return val & 0xFFFF;
    }

    /**
     * Keeps count at the highest position written, so seeking back and writing over bytes never
     * shrinks it.
     */
    public final void updateCount() {
        if (this.readPos > this.count) {
            this.count = this.readPos;
        }
        return;
    }

    public final void expand(int bufferSize) {
        // Integer arithmetic: capacity 10 with bufferSize 128 gives 138 / 4 = 34, times 8 = 272.
        // Only the first count bytes are copied into the new array.
        int newCapacity = (this.capacity + bufferSize) / 4 * 8;

        byte[] newBytes = new byte[newCapacity];

        System.arraycopy(this.data, 0, newBytes, 0, this.count);

        this.capacity = newCapacity;
        this.data = newBytes;
        return;
    }

    /**
     * No bounds check: END with offset -2 puts readPos two bytes before count. Reads then check
     * against count and writes against capacity.
     */
    public final void seek(ICStreamBufferSeek seek, int offset) {
        switch (seek) {
            case IC_STREAM_BUFFER_SEEK_BEGIN:
                this.readPos = 0;
                this.readPos = DeviceHelper.addInt(this.readPos, (Integer) offset);
                break;
            case IC_STREAM_BUFFER_SEEK_CUR:
                this.readPos = DeviceHelper.addInt(this.readPos, (Integer) offset);
                break;
            case IC_STREAM_BUFFER_SEEK_END:
                this.readPos = this.count;
                this.readPos = DeviceHelper.addInt(this.readPos, (Integer) offset);
                break;
            default:
                break;
        }
        return;
    }

    public final void skip(int offset) {
        this.readPos = DeviceHelper.addInt(this.readPos, (Integer) offset);
    }

    /**
     * A full, non-expandable buffer drops the byte without any signal.
     */
    public final void writeByte(byte value) {

        if (this.readPos + 1 > this.capacity) {
            //不可扩展的流
            if (!this.expandable) {
                return;
            }
            this.expand(128);
        }
        data[this.readPos] = value;
        this.readPos = DeviceHelper.addInt(this.readPos, (Integer) 1);
        this.updateCount();
        return;
    }

    public final void writeBytes(byte[] array) {
        int len = array.length;
        if (len <= 0 || this.readPos + len > this.capacity) {
            //不可扩展的流
            if (!this.expandable) {
                return;
            }
            // expand runs once with the array length: capacity 10 and a 20-byte array give 30 / 4
            // * 8 = 56.
            this.expand(len);
        }
        for (int i = 0; i < len; i++) {
            this.data[this.readPos + i] = array[i];
        }
        this.readPos = DeviceHelper.addInt(this.readPos, (Integer) len);
        this.updateCount();
        return;
    }

    public final void writeInt(int value) {
        if (this.readPos + 4 > this.capacity) {
            //不可扩展的流
            if (!this.expandable) {
                return;
            }
            // Growth asks for a fixed 128 bytes on top of the capacity, using expand's formula.
            this.expand(128);
        }
        if (this.bigEndian == false) {
            value = (AppUtil.swapBytes16((value & 0xFFFF0000) >> 16) << 0)
                    | (AppUtil.swapBytes16((value & 0x0000FFFF) >> 0) << 16);
        }

        // Bytes are stored most significant first after the optional swap, the same layout readInt
        // reads.
        this.data[this.readPos] = (byte) ((value & 0xFF000000) >> 24);
        this.data[this.readPos + 1] = (byte) ((value & 0x00FF0000) >> 16);
        this.data[this.readPos + 2] = (byte) ((value & 0x0000FF00) >> 8);
        this.data[this.readPos + 3] = (byte) (value & 0xFF);

        this.readPos = DeviceHelper.addInt(this.readPos, (Integer) 4);
        this.updateCount();
        return;
    }

    public final void writeShort(short value) {
        if (this.readPos + 2 > this.capacity) {
            //不可扩展的流
            if (!this.expandable) {
                return;
            }
            this.expand(128);
        }
        int val = value & 0xFFFF;
        if (this.bigEndian == false) {
            val = AppUtil.swapBytes16(value);
        }

        // Only the low 16 bits of val are stored, high byte first.
        this.data[this.readPos] = (byte) ((val & 0xFF00) >> 8);
        this.data[this.readPos + 1] = (byte) (val & 0xFF);

        this.readPos = DeviceHelper.addInt(this.readPos, (Integer) 2);
        this.updateCount();
        return;
    }

    /**
     * True once the cursor reaches or passes count, which is also the point where each read method
     * stops.
     */
    public final boolean isAtEnd() {
        return this.readPos >= this.count;
    }
}
