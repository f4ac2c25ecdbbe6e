package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.ClockDialPushController;

/**
 * Progress of a custom clock dial push; onSuccess, onError and onCancelled end it.
 */
public interface ClockDialPushCallback {
    void onValidating(ClockDialPushController controller);

    void onPreparing(ClockDialPushController controller);

    void onProgress(ClockDialPushController controller, int progress);

    void onSuccess(ClockDialPushController controller);

    /**
     * error is the cause that ended the push; no further calls follow it.
     */
    void onError(ClockDialPushController controller, Throwable error);

    void onCancelled(ClockDialPushController controller);
}
