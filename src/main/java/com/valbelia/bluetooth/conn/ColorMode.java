/*
 * Maps a numeric pixel-format code to an enum constant with a display name; fromValue is the only
 * lookup by code.
 */
package com.valbelia.bluetooth.conn;

/**
 * Pixel formats of dial images; the value is the code the watch reports in its image info.
 */
public enum ColorMode {
    ARGB(0, "ARGB8888"),
    RGBA(1, "RGBA8888"),
    BGR222(2, "BGR222"),
    BGR233(3, "BGR233"),
    BGR323(4, "BGR323"),
    BGR332(5, "BGR332"),
    RGB111(6, "RGB111"),
    RGB222(7, "RGB222"),
    RGB233(8, "RGB233"),
    RGB323(9, "RGB323"),
    RGB332(10, "RGB332"),
    RGB565(11, "RGB565"),
    BGR565(12, "BGR565"),
    BGRX2222(13, "BGRX2222"),
    RGBX2222(14, "RGBX2222"),
    RGBX4444(15, "RGBX4444");

    /**
     * Codes run from 0 to 15 in declaration order, one code per constant.
     */
    private final int value;
    /**
     * getName returns this text, for example "ARGB8888" for ARGB, not the constant's name().
     */
    private final String name;

    ColorMode(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans values() in order; for example, 11 gives RGB565, while 16 or -1 throws
     * IllegalArgumentException rather than returning null.
     */
    public static ColorMode fromValue(int value) {
        for (ColorMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        throw new IllegalArgumentException("unknown color mode " + value);
    }
}
