package com.garmetor.wristband2.bean;

import java.nio.charset.StandardCharsets;

/**
 * Which dials fit the band: one byte for the screen (LCD) type, then the dial tool version text.
 */
public class DialBinInfo {

    private final int lcd;
    private final String toolVersion;

    public DialBinInfo(byte[] bytes) {
        lcd = bytes[0] & 0xff;
        // The text is everything after the first byte; a one-byte answer gives an empty string.
        toolVersion = new String(bytes, 1, bytes.length - 1, StandardCharsets.US_ASCII);
    }

    public int getLcd() {
        return lcd;
    }

    public String getToolVersion() {
        return toolVersion;
    }
}
