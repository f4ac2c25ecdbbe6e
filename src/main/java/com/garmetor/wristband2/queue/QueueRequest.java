package com.garmetor.wristband2.queue;

/**
 * The ticket of one queued operation; set cancelled when its subscriber goes away.
 */
public class QueueRequest {

    /**
     * Written on the subscriber's thread and read on the worker thread, hence volatile.
     */
    private volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }
}
