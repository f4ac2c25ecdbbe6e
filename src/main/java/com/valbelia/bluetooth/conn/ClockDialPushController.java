/*
 * Handle for one clock-dial push: cancel() passes this handle back to the ClockDialPusher given at
 * construction. release() cancels any flash-data controller and deletes the cache file, nulling
 * each field so that a second call does nothing.
 */
package com.valbelia.bluetooth.conn;

import com.obvelio.fundo.WatchFace.WatchFacePushController;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;

import java.io.File;

public class ClockDialPushController implements WatchFacePushController {
    final boolean withFlash;
    final ClockDialPushCallback callback;
    File cacheFile;
    PushFlashDataController flashDataController;
    private final ClockDialPusher pushManager;

    ClockDialPushController(ClockDialPusher manager , ClockDialPushCallback callback , boolean withFlash) {
        this.pushManager = manager;
        this.callback = callback;
        this.withFlash = withFlash;
    }

    @Override
    public void cancel() {
        pushManager.cancel(this);
    }

    void release() {
        if (flashDataController != null) {
            flashDataController.cancel();
            flashDataController = null;
        }
        // A false result from delete is ignored; the reference is cleared either way.
        if (cacheFile != null) {
            cacheFile.delete();
            cacheFile = null;
        }
    }
}
