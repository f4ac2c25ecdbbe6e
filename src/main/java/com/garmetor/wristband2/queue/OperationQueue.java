package com.garmetor.wristband2.queue;

import io.reactivex.Observable;

/**
 * Runs operations on the band one after the other.
 */
public interface OperationQueue {

    <T> Observable<T> execute(QueueOperation<T> operation);

    /**
     * Begins taking operations for the device at address.
     */
    void start(String address);

    /**
     * Ends taking operations.
     */
    void stop();
}
