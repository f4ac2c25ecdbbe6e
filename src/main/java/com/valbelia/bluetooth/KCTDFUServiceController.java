/*
 * Wraps a DfuServiceController; pause, resume and abort forward to it unchanged.
 */
package com.valbelia.bluetooth;

import no.nordicsemi.android.dfu.DfuServiceController;

/**
 * Handle of a running firmware update.
 */
public class KCTDFUServiceController {
    /**
     * Set once in the constructor; if it is null, every call throws NullPointerException.
     */
    private final DfuServiceController controller;

    public KCTDFUServiceController(DfuServiceController controller) {
        this.controller = controller;
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
    }

    public void abort() {
        controller.abort();
    }
}
