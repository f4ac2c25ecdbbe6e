package com.garmetor.wristband2.exceptions;

/**
 * A data transfer broke off; the code tells why (2: a packet out of order).
 */
public class SyncTerminateException extends Exception {

    public SyncTerminateException(int code) {
        // The message ends with the code, as in "sync terminated: 2".
        super("sync terminated: " + code);
    }
}
