package com.dradanor.osportplus.bean;

/**
 * Reply of the OTA server's time request: the server time in seconds since the epoch, 0 when the
 * server could not give one.
 */
public class FirmAuthorization {

    /**
     * Nothing in this class sets it; it stays 0 until filled in.
     */
    private int time;

    public int getTime() {
        return time;
    }
}
