package com.valbelia.bluetooth;

/**
 * An encoded image does not fit the slot the device reserved for it.
 */
public class ResourceTooLargeException extends Exception {
    /**
     * Checked, so callers must handle an image that exceeds its slot.
     */
    public ResourceTooLargeException(String message) {
        super(message);
    }
}
