package com.valbelia.bluetooth;

import android.os.Looper;

/**
 * WeakHandler on the main looper.
 */
public class MainExecutor<T> extends WeakHandler<T> {
    /**
     * Always bound to the main looper, whatever thread constructs it.
     */
    public MainExecutor(T target) {
        super(Looper.getMainLooper(), target);
    }
}
