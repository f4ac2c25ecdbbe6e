package com.obvelio.utils;

public final class MtuUtils {
    /** ATT MTU every BLE link starts with, before an exchange. */
    private static final int DEFAULT_MTU = 23;

    private MtuUtils() {
    }

    /**
     * Always 23; it does not reflect an MTU negotiated on a particular link.
     */
    public static int getDefaultMtu() {
        return DEFAULT_MTU;
    }
}
