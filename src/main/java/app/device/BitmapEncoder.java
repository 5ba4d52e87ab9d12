/*
 * Packs the pixels of an ARGB_8888 Android bitmap into a byte array: a 4-byte little-endian header
 * holding the header length, width and height, then one entry per pixel in row order. readPixels
 * must run first. It records width, height and row stride, copies the pixels and resets the write
 * position that writeByte advances. encode then quantizes each pixel's channels with quantize and
 * writes them. Because encode itself sets colorMode to 1 and alpha to false, every pixel comes out
 * as two bytes of RGB565, low byte first.
 */
package app.device;

import android.graphics.Bitmap;

public final class BitmapEncoder {
    /**
     * Packed ARGB ints copied by readPixels, one per pixel, with a row stride of width.
     */
    public int[] pixels;
    public boolean alpha;
    /**
     * Output array that writeByte fills; encode points it at the array it returns.
     */
    public byte[] data;
    public int width = 0;
    public int height = 0;
    /**
     * Selects the quantization and byte layout in encode: 0 is 3-3-2 bits, 1 is RGB565 low byte
     * first, 2 is RGB565 high byte first, and 3 is 8-bit blue, green and red plus a fourth byte.
     */
    public int colorMode;

    /**
     * Bytes per bitmap row as the bitmap reports it; encode divides it by 4 to get the pixel
     * stride.
     */
    public int rowBytes;

    // Keeps only the top nbits of an 8-bit channel value
    public static int quantize(int component, int nbits) {
        // Divides by the step 2^(8-nbits) using integer division, so the result is rounded down to
        // a multiple of the step. For example, quantize(203, 5) has step 8, and 203/8 = 25, 25*8 =
        // 200. With nbits 8 the step is 1 and the value comes back unchanged.
        int roundedComponent = 1 << (8 - nbits);
        roundedComponent = Math.round(component / roundedComponent) * roundedComponent;
        return roundedComponent < 0 ? 0 : roundedComponent;
    }

    /**
     * Next write index into data. Only readPixels resets it to 0, so encode relies on readPixels
     * having run just before it.
     */
    public int position;

    /**
     * Stores the low 8 bits of value and advances position; writing past the end of data throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void writeByte(int value) {
        data[position] = (byte) value;
        position++;
    }

    /**
     * Channels of the pixel being encoded, after quantize and clamping. The locals with the same
     * names in encode hold the raw 0-255 channels.
     */
    public int red, green, blue;

    public final byte[] encode() {
        colorMode = 1;
        data = null;
        byte[] buffer = null;
        alpha = false;
        int headerLength = 4;

        // Header word: header length in bits 0-9, width from bit 10 and height from bit 21, so
        // width must stay below 2048 or it spills into the height field. For 36 x 48 the word is 4
        // + 36864 + 100663296 = 100700164.
        int headerFlag = (width << 10) +
                headerLength +
                (height << 21);
        /*
            * 4 + 每一行的字节数*高度
            */
        buffer = new byte[(headerLength + width * 2 * height)];
        // writeByte writes into data, so data must point at the returned array before the header
        // is written.
        data = buffer;
        //首四个字节标识头部信息
        writeByte(headerFlag & 0xff);
        writeByte((headerFlag & 0xff00) >> 8);
        writeByte((headerFlag & 0xff0000) >> 16);
        writeByte((headerFlag & 0xff000000) >>> 24);
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                //计算每个像素点 rgb的值
                int id = j + i * rowBytes / 4;
                int px = pixels[id];
                int bit = 255;
                if (alpha) {
                    bit = 255 + (256 << 16);
                }
                // Raw channels from the ARGB int; the alpha byte is never read.
                int red = (px & 0xff0000) >> 16;
                int green = (px & 0xff00) >> 8;
                int blue = (px & 0xff) >> 0;


                switch (colorMode) {
                    case 0:

                        this.red = quantize(red, 3);
                        this.green = quantize(green, 3);
                        this.blue = quantize(blue, 2);
                        if (this.red > 7 << 5) {
                            this.red = 7 << 5;
                        }

                        if (this.green > 7 << 5) {
                            this.green = 7 << 5;
                        }

                        if (this.blue > 3 << 6) {
                            this.blue = 3 << 6;
                        }
                        break;
                    case 1:
                    case 2:
                        // RGB565 quantization: red and blue keep 5 bits (multiples of 8 up to
                        // 248), and green keeps 6 bits (multiples of 4 up to 252).
                        this.red = quantize(red, 5);
                        this.green = quantize(green, 6);
                        this.blue = quantize(blue, 5);
                        if (this.red > 31 << 3) {
                            this.red = 31 << 3;
                        }

                        if (this.green > 63 << 2) {
                            this.green = 63 << 2;
                        }

                        if (this.blue > 31 << 3) {
                            this.blue = 31 << 3;
                        }
                        break;
                    case 3:
                        this.red = quantize(red, 8);
                        this.green = quantize(green, 8);
                        this.blue = quantize(blue, 8);
                        if (this.red > 255) {
                            this.red = 255;
                        }

                        if (this.green > 255) {
                            this.green = 255;
                        }

                        if (this.blue > 255) {
                            this.blue = 255;
                        }
                        break;
                }


                //给每个像素的bit位赋值
                switch (colorMode) {
                    case 0:
                        buffer[this.position] = (byte) (this.red | this.green >> 3 | this.blue >> 6);
                        writeByte(this.red | this.green >> 3 | this.blue >> 6);
                        if (alpha) {
                            writeByte(bit);
                        }
                        break;
                    case 1:
                        // red << 8 puts the 5 red bits at 15-11, green << 3 puts the 6 green bits
                        // at 10-5, and blue >> 3 puts the 5 blue bits at 4-0. Pixel 0xFF8040 gives
                        // 248, 128 and 64, and 0xF800 | 0x400 | 0x8 = 0xFC08, which is written as
                        // 0x08 then 0xFC.
                        int rgb565 = this.red << 8 | this.green << 3 | this.blue >> 3;
                        writeByte(rgb565 & 255);
                        writeByte(rgb565 >> 8 & 255);
                        if (alpha) {
                            writeByte(bit);
                        }
                        break;
                    case 2:

                        int rgb5652 = this.red << 8 | this.green << 3 | this.blue >> 3;
                        // Same RGB565 value as case 1, but written high byte first.
                        writeByte(rgb5652 >> 8 & 255);
                        writeByte(rgb5652 & 255);
                        if (alpha) {
                            writeByte(rgb5652 & 255);
                        }
                        break;

                    case 3:
                        // Channels are written in blue, green, red order, followed by bit.
                        writeByte(this.blue);
                        writeByte(this.green);
                        writeByte(this.red);
                        writeByte(bit);
                        break;
                }
            }
        }
        return buffer;
    }

    /**
     * Returns false for any config other than ARGB_8888, after width, height and position have
     * already been updated. On success, pixels and rowBytes are ready for encode.
     */
    public final boolean readPixels(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        position = 0;

        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return false;
        }
        rowBytes = bitmap.getRowBytes();
        int[] temp = new int[width * height];
        // Copies with stride width, so pixels holds width * height ints with no row padding.
        bitmap.getPixels(temp, 0, width, 0, 0, width, height);
        this.pixels = temp;


        byte[] r = new byte[width + 2];
        byte[] g = new byte[width + 2];
        byte[] b = new byte[width + 2];

        return true;
    }

}
