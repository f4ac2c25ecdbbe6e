// Stand-in for the Realtek OTA SDK (not served by any registry; no device): the OTA adapter base and its callback.
package com.realsil.sdk.dfu.utils;

public abstract class DfuAdapter {

    /** Receives adapter events; with no device there are none. */
    public abstract static class DfuHelperCallback {
    }
}
