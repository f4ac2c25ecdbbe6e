package com.garmetor.wristband2.exceptions;

import java.util.Arrays;

/**
 * The band did not acknowledge a frame after all retries.
 */
public class AckException extends Exception {

    public AckException(byte[] frame) {
        // Bytes print signed, so the 0xAB magic shows as -85.
        super("no ack for frame " + Arrays.toString(frame));
    }
}
