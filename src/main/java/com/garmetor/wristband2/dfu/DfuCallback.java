package com.garmetor.wristband2.dfu;

/**
 * Progress of a DfuManager run, called on the main thread.
 */
public interface DfuCallback {

    /**
     * @param state  one of the DfuManager STATE_ constants
     * @param isDial true when a dial is sent
     */
    void onStateChanged(int state, boolean isDial);

    /**
     * The DFU library's percent, passed on unchanged.
     */
    void onProgressChanged(int progress);

    /**
     * Called once, after the DFU library reports the transfer complete.
     */
    void onSuccess();

    /**
     * @param errorType the state in which it failed
     * @param errorCode what failed: a FirmwareDownloader or DFU library error, or 1 bad file, 2
     *                  no band known, 3 DFU mode refused, 4 band not found, 5 aborted
     */
    void onError(int errorType, int errorCode);
}
