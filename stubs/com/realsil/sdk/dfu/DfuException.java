// Stand-in for the Realtek OTA SDK (not served by any registry; no device): a failed OTA step.
package com.realsil.sdk.dfu;

public class DfuException extends Exception {

    public DfuException(String message) {
        super(message);
    }
}
