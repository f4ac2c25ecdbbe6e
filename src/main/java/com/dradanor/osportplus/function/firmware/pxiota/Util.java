/*
 * Static helpers for the PXI OTA code: expanding a short UUID string into a full 128-bit UUID
 * string, reading a firmware file into a byte array padded with zeros, and masking a value to an
 * unsigned byte.
 */
package com.dradanor.osportplus.function.firmware.pxiota;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    public Util() {
    }

    public static final String getUUID(String config) {
        StringBuffer uuidBuff = new StringBuffer();
        // For example, config "1234" yields "00001234-0000-1000-8000-00805f9b34fb".
        uuidBuff.append("0000").append(config).append("-0000-1000-8000-00805f9b34fb");
        return uuidBuff.toString();
    }

    public static byte[] readSoureFileBin(String fileName) {
        byte[] readfile = null;
        try {
            File f = new File(fileName);
            InputStream is = new FileInputStream(f);
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff, 0, buff.length)) >= 0) {
                outstr.write(buff, 0, len);
            }
            is.close();
            readfile = outstr.toByteArray();

            // Pad to a multiple of 128 bytes
            byte[] readfile_nordic = new byte[(readfile.length % 128) != 0 ? (readfile.length + (128 - (readfile.length % 128))) : readfile.length];

            // New Java arrays start filled with zeros, so copying only the bytes that were read
            // leaves zero padding. For example, a 300-byte file has a remainder of 44 and grows to
            // 384 bytes, while a 256-byte file is not padded. An IOException makes the method
            // return null.
            for (int index = 0; index < readfile.length; index++)
                readfile_nordic[index] = readfile[index];

            return readfile_nordic;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Callers pass a byte, which is widened to short with sign extension, so masking with 0xFF
     * restores its unsigned value; for example, byte -1 becomes 255.
     */
    public static final short getUint8(short a_byte) {
        return (a_byte &= 0xFF);
    }

}
