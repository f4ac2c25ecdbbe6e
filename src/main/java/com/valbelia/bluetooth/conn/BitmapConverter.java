/*
 * Turns an Android Bitmap into a byte array for a chosen ColorMode, reading pixels row by row with
 * getPixel. The constructor fixes the layout once: an optional 8-byte header placed at a given
 * offset, with pixel data following it. encode first checks SUPPORTED_MODES and then branches by
 * mode. The result is full 32-bit pixels, one packed byte per pixel, two bytes per pixel or a
 * shorter run-length form, or 12-bit colours packed two pixels to three bytes. The header is
 * filled in last, and bytes before the header offset stay zero.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;

import com.valbelia.bluetooth.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.security.InvalidParameterException;
import java.util.EnumSet;

/**
 * 将 Android 的 Bitmap 按颜色模式转成字节数据的工具类
 */
public class BitmapConverter {
    /**
     * Gate checked at the top of encode; a mode outside this set throws InvalidParameterException
     * before any pixel is read. Every entry here has its own case in the switch.
     */
    public static final EnumSet<ColorMode> SUPPORTED_MODES = EnumSet.of(//
            ColorMode.ARGB, ColorMode.RGBA, ColorMode.BGR222, ColorMode.BGR233, ColorMode.BGR323, ColorMode.BGR332, ColorMode.RGB111, //
            ColorMode.RGB222, ColorMode.RGB233, ColorMode.RGB323, ColorMode.RGB332, ColorMode.RGB565, ColorMode.BGR565, ColorMode.BGRX2222, //
            ColorMode.RGBX2222, ColorMode.RGBX4444);
    private final Bitmap bitmap;
    private boolean withHeader;
    /**
     * Index of the first pixel byte: the header offset plus 8 when a header is written. Example:
     * withHeader true and offset 2 give 10, so the header fills bytes 2 to 9.
     */
    private final int dataOffset;
    /**
     * Position of the 8-byte header; also the number of zero bytes left in front of it.
     */
    private final int headerOffset;

    public BitmapConverter(Bitmap bitmap, boolean withHeader, int offset) {
        this.bitmap = bitmap;
        this.withHeader = withHeader;
        this.headerOffset = offset;
        this.dataOffset = (withHeader ? 8 : 0) + headerOffset;
    }

    /**
     * Returns a new array on every call, sized by mode plus dataOffset. ARGB and RGBA take 4 bytes
     * per pixel and the packed 8-bit modes 1 byte. RGB565 and BGR565 take 2 bytes, or a shorter
     * run-length form. RGBX4444 takes 3 bytes for each pair of pixels in a row, with an odd last
     * pixel counted as a pair.
     */
    public byte[] encode(ColorMode mode) {
        if (SUPPORTED_MODES.contains(mode) == false) {
            throw new InvalidParameterException("unsupported color mode：" + mode.getName());
        }
        byte[] colorBytes = null;
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // Write cursor; starting at dataOffset leaves room for the leading zero bytes and the
        // header.
        int i = dataOffset;
        switch (mode) {
            case ARGB: {
                colorBytes = new byte[width * height * 4 + i];
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++) {
                        int p = bitmap.getPixel(w, h);
                        // The pixel int from getPixel, whose top byte is alpha, goes out as one
                        // 4-byte value through ByteUtils.
                        ByteUtils.BigEndian.putUInt32(colorBytes, i, p);
                        i += 4;
                    }
                }
                break;
            }
            case RGBA: {
                colorBytes = new byte[width * height * 4 + i];
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++) {
                        int p = bitmap.getPixel(w, h);
                        // Channels are split out of the ARGB int so alpha can be moved after blue.
                        int a = (p >> 24) & 0xff, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                        colorBytes[i++] = (byte) r;
                        colorBytes[i++] = (byte) g;
                        colorBytes[i++] = (byte) b;
                        colorBytes[i++] = (byte) a;
                    }
                }
                break;
            }
            case BGR222: {
                // Like every 8-bit mode below, this drops alpha and keeps only the top bits of
                // each channel in a single byte per pixel.
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Blue's top 2 bits go to bits 5-4, green's to 3-2, red's to 1-0, and bits
                        // 7-6 stay 0. Example: white gives 0x3F.
                        colorBytes[i] = (byte) (((r & 0xC0) >> 6) | ((g & 0xC0) >> 4) | ((b & 0xC0) >> 2));
                    }
                }
                break;
            }
            case BGR233: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Blue's top 2 bits go to 7-6, green's top 3 to 5-3, red's top 3 to 2-0;
                        // shifting r right by 5 keeps just its top 3 bits.
                        colorBytes[i] = (byte) (((r & 0xFF) >> 5) | ((g & 0xE0) >> 2) | (b & 0xC0));
                    }
                }
                break;
            }
            case BGR323: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Blue's top 3 bits go to 7-5, green's top 2 to 4-3, red's top 3 to 2-0.
                        colorBytes[i] = (byte) (((r & 0xE0) >> 5) | ((g & 0xC0) >> 3) | (b & 0xE0));
                    }
                }
                break;
            }
            case BGR332: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Blue's top 3 bits go to 7-5, green's top 3 to 4-2, red's top 2 to 1-0.
                        colorBytes[i] = (byte) (((r & 0xC0) >> 6) | ((g & 0xE0) >> 3) | (b & 0xE0));
                    }
                }
                break;
            }
            case RGB111: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Each channel contributes its high bit: red to bit 2, green to bit 1,
                        // blue to bit 0. White gives 0x07, and any channel below 0x80 counts as
                        // off.
                        colorBytes[i] = (byte) (((r & 0x80) >> 5) | ((g & 0x80) >> 6) | ((b & 0xFF) >> 7));
                    }
                }
                break;
            }
            case RGB222: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Red's top 2 bits go to 5-4, green's to 3-2, blue's to 1-0, and bits 7-6
                        // stay 0.
                        colorBytes[i] = (byte) (((r & 0xC0) >> 2) | ((g & 0xC0) >> 4) | ((b & 0xC0) >> 6));
                    }
                }
                break;
            }
            case RGB233: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Mirror of BGR233: red's top 2 bits go to 7-6, green's top 3 to 5-3,
                        // blue's top 3 to 2-0.
                        colorBytes[i] = (byte) (((b & 0xFF) >> 5) | ((g & 0xE0) >> 2) | (r & 0xC0));
                    }
                }
                break;
            }
            case RGB323: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Red's top 3 bits go to 7-5, green's top 2 to 4-3, blue's top 3 to 2-0.
                        colorBytes[i] = (byte) (((b & 0xE0) >> 5) | ((g & 0xC0) >> 3) | (r & 0xE0));
                    }
                }
                break;
            }
            case RGB332: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Red's top 3 bits go to 7-5, green's top 3 to 4-2, blue's top 2 to 1-0.
                        // Example: opaque pure red 0xFFFF0000 gives 0xE0.
                        colorBytes[i] = (byte) (((b & 0xC0) >> 6) | ((g & 0xE0) >> 3) | (r & 0xE0));
                    }
                }
                break;
            }
            // 行程编码 run-length encoding
            case RGB565: {
                // Plain form, two bytes per pixel; it is built in full alongside the run-length
                // stream and kept when the stream is not shorter.
                colorBytes = new byte[width * height * 2 + i];
                ByteArrayOutputStream stream = null;
                // This is only the stream's starting capacity, and the stream grows as needed.
                // Example: a 10x10 bitmap without header gives 200 raw bytes and a capacity of
                // 320.
                int estimatedSize = colorBytes.length * Byte.SIZE / 5;
                stream = new ByteArrayOutputStream(estimatedSize);
                try {
                    // Reserves the same leading bytes as the raw array so the header can be
                    // written into either result; the catch is there because write(byte[])
                    // declares IOException.
                    stream.write(new byte[i]);// padding
                } catch (Exception e) {
                }
                int count = 0;
                // Sentinel meaning no run has started yet; a 16-bit value can never equal it.
                int pixel = 0xffffffff;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i += 2) {
                        int p = bitmap.getPixel(w, h);
                        // Red's top 5 bits go to 15-11, green's top 6 to 10-5, blue's top 5 to
                        // 4-0. Example: 0xFF123456 gives 0x1000 | 0x1A0 | 0x0A = 0x11AA.
                        int rgb565 = ((p >> 8) & 0xf800) | ((p >> 8) & 0xfc) << 3 | ((p & 0xf8) >> 3);
                        // The raw array stores the value low byte first, while each run below
                        // stores it high byte first.
                        ByteUtils.LittleEndian.putUInt16(colorBytes, i, rgb565);

                        // Each run is emitted as three bytes: the count, then the value's high
                        // byte, then its low byte. write(int) keeps only the low 8 bits of its
                        // argument.
                        if (pixel != 0xffffffff) {
                            if (rgb565 == pixel) {
                                count++;
                                // The count must fit in one byte, so a run is flushed at 255 and
                                // counting restarts for the same value.
                                if (count == 255) {
                                    stream.write(count);
                                    stream.write(pixel >> 8);
                                    stream.write(pixel);
                                    count = 0;
                                }
                                continue;
                            }
                            // The value changed, so the previous run is closed before a new one
                            // starts with count 1.
                            stream.write(count);
                            stream.write(pixel >> 8);
                            stream.write(pixel);
                        }
                        pixel = rgb565;
                        count = 1;
                    }
                }

                // Flushes the run still open after the last pixel.
                if (count > 0) {
                    stream.write(count);
                    stream.write(pixel >> 8);
                    stream.write(pixel);
                }
                // Keeps whichever form is shorter. Example: a 10x10 single-colour bitmap has 200
                // raw bytes but one 3-byte run, so the run form is returned. A bitmap whose
                // neighbours always differ needs 3 bytes per pixel, so it stays raw.
                if (stream.size() < colorBytes.length) {
                    colorBytes = stream.toByteArray();
                }
                break;
            }
            case BGR565: {
                // Same raw-plus-run-length scheme as RGB565, with red and blue swapped.
                colorBytes = new byte[width * height * 2 + i];
                ByteArrayOutputStream stream = null;
                int estimatedSize = colorBytes.length * Byte.SIZE / 5;
                stream = new ByteArrayOutputStream(estimatedSize);
                try {
                    stream.write(new byte[i]);// padding
                } catch (Exception e) {
                }
                int count = 0;
                int pixel = 0xffffffff;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i += 2) {
                        int p = bitmap.getPixel(w, h);
                        // Blue's top 5 bits go to 15-11, green's top 6 to 10-5, red's top 5 to
                        // 4-0.
                        int bgr565 = ((p & 0xf8) << 8) | ((p >> 8) & 0xfc) << 3 | ((p >> 16) & 0xf8) >> 3;
                        ByteUtils.LittleEndian.putUInt16(colorBytes, i, bgr565);

                        if (pixel != 0xffffffff) {
                            if (bgr565 == pixel) {
                                count++;
                                if (count == 255) {
                                    stream.write(count);
                                    stream.write(pixel >> 8);
                                    stream.write(pixel);
                                    count = 0;
                                }
                                continue;
                            }
                            stream.write(count);
                            stream.write(pixel >> 8);
                            stream.write(pixel);
                        }
                        pixel = bgr565;
                        count = 1;
                    }
                }

                if (count > 0) {
                    stream.write(count);
                    stream.write(pixel >> 8);
                    stream.write(pixel);
                }
                if (stream.size() < colorBytes.length) {
                    colorBytes = stream.toByteArray();
                }
                break;
            }

            case BGRX2222: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Blue's top 2 bits go to 7-6, green's to 5-4, red's to 3-2, and bits 1-0
                        // stay 0.
                        colorBytes[i] = (byte) (((r & 0xC0) >> 4) | ((g & 0xC0) >> 2) | (b & 0xC0));
                    }
                }
                break;
            }
            case RGBX2222: {
                colorBytes = new byte[width * height + i];
                int b, g, r;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++, i++) {
                        int p = bitmap.getPixel(w, h);
                        r = (p >> 16) & 0xff;
                        g = (p >> 8) & 0xff;
                        b = p & 0xff;
                        // Red's top 2 bits go to 7-6, green's to 5-4, blue's to 3-2, and bits 1-0
                        // stay 0.
                        colorBytes[i] = (byte) (((b & 0xC0) >> 4) | ((g & 0xC0) >> 2) | (r & 0xC0));
                    }
                }
                break;
            }
            case RGBX4444: {
                // Packs the top 4 bits of red, green and blue, with alpha dropped, two pixels into
                // three bytes: R0G0, B0R1, G1B1.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    stream.write(new byte[i]);// padding
                } catch (Exception e) {

                }
                boolean odd = false;
                byte oddByte = 0;
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++) {
                        int p = bitmap.getPixel(w, h);
                        // The shifts are not masked; only the low 4 bits of r, g and b are used
                        // below, and those are each channel's top nibble.
                        int r = (p >> 16) >> 4;
                        int g = (p >> 8) >> 4;
                        int b = p >> 4;
                        if (odd) {
                            // Second pixel of a pair: the pending blue nibble shares a byte with
                            // this pixel's red, then green and blue fill the third byte.
                            stream.write((byte) ((oddByte & 0xf0) | (r & 0xf)));
                            stream.write((byte) ((g << 4) | (b & 0xf)));
                            odd = false;
                        } else {
                            // The first pixel of a pair fills a whole byte with red and green and
                            // leaves blue pending.
                            stream.write((byte) ((r << 4) | (g & 0xf)));
                            // Keeps the blue byte; its top nibble is written with the next pixel
                            // or at the end of the row.
                            oddByte = (byte) p;
                            odd = true;
                        }
                    }
                    // An odd width leaves a blue nibble pending at row end; it goes in the high
                    // half of a byte whose low half is zero.
                    if (odd) {
                        stream.write((byte) (oddByte & 0xf0));
                        odd = false;
                    }
                    // Pads the row to a whole 3-byte group, so every row takes ceil(width/2)*3
                    // bytes and the next row starts fresh. Example: width 3 gives 3 + 1 + 1 + 1 =
                    // 6 bytes.
                    if (width % 2 == 1) {// padding
                        stream.write(0);
                    }
                }
                colorBytes = stream.toByteArray();
                break;
            }
            default:
                throw new RuntimeException("unsupported color mode：" + mode.getName());
        }
        if (colorBytes == null) {
            throw new RuntimeException("convert color mode "+mode.getName()+" failure");
        }
        // The header is written after the data so the length is known: width and height as 16-bit
        // values, then the byte count that follows the header.
        if (withHeader) {
            ByteUtils.BigEndian.putUInt16(colorBytes, headerOffset, width);
            ByteUtils.BigEndian.putUInt16(colorBytes, headerOffset + 2, height);
            // Example: 200 for a raw 10x10 RGB565 bitmap, or 3 if its single-run form was chosen.
            ByteUtils.BigEndian.putUInt32(colorBytes, headerOffset + 4, colorBytes.length - headerOffset - 8);
        }
        return colorBytes;
    }

}
