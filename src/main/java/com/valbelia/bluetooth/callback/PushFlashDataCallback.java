package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.PushFlashDataController;

/**
 * Progress of one flash data push; onSuccess, onError and onCancelled end it.
 */
public interface PushFlashDataCallback {
    /**
     * @param originSize   bytes of data to push
     * @param transmitSize bytes that go over the link (less when compressed)
     */
    void onPrePush(PushFlashDataController controller, long originSize, long transmitSize);

    /**
     * packSent of packTotal packs and sentSize of transmitSize bytes have gone out so far.
     */
    void onProgress(PushFlashDataController controller, int packTotal, int packSent, long transmitSize, long sentSize);

    void onSuccess(PushFlashDataController controller);

    void onError(PushFlashDataController controller, Throwable error);

    void onCancelled(PushFlashDataController controller);
}
