package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.utils.StreamUtils;

import java.io.File;
import java.nio.channels.FileChannel;

/**
 * State of one flash data push run by FlashDataPusher, and the handle its caller cancels it with.
 * cancel() also releases the cache files and the open channel, so the pusher calls it when a push
 * ends in any way.
 */
public class PushFlashDataController {
    private final FlashDataPusher pusher;
    final int category;
    final int version;
    final long offset;
    final Integer windowSize;
    final Long timeoutMs;
    final PushFlashDataCallback callback;
    final boolean callbackOnMain;
    File originFile;
    File compressedFile;
    FileChannel channel;
    PacketSendTask sendTask;
    /**
     * Guarded by this; once set, later cancel calls return at once.
     */
    private boolean cancelled;

    PushFlashDataController(FlashDataPusher pusher, int category, int version, long offset, Integer windowSize,
                            Long timeoutMs, PushFlashDataCallback callback, boolean callbackOnMain) {
        this.pusher = pusher;
        this.category = category;
        this.version = version;
        this.offset = offset;
        this.windowSize = windowSize;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
        this.callbackOnMain = callbackOnMain;
    }

    public void cancel() {
        // Only the flag test is locked. The cleanup runs outside the lock, once, on the first
        // caller's thread.
        synchronized (this) {
            if (cancelled) return;
            cancelled = true;
        }
        // Closing first makes further reads through the channel fail before the files are deleted.
        StreamUtils.closeQuietly(channel);
        if (sendTask != null) {
            sendTask.run();
        }
        if (compressedFile != null) {
            compressedFile.delete();
        }
        if (originFile != null) {
            originFile.delete();
        }
        // The pusher is told last, after the local resources are released.
        pusher.cancelFromAnyThread(this);
    }
}
