/*
 * Handlers whose messages all run on one background thread, shared by every instance and created
 * by the first construction.
 */
package com.valbelia.bluetooth;

import android.os.HandlerThread;
import android.os.Looper;

import com.valbelia.bluetooth.utils.Log;

public class OtherThreadHandler<T> extends WeakHandler2<T> {
    private static HandlerThread thread;
    private static Looper workerLooper() {
        // The class lock makes concurrent first constructions start only one thread; getLooper
        // then waits until that thread's looper is ready.
        synchronized (OtherThreadHandler.class) {
            if (thread == null) {
                Log.d("HandlerOther", "Creating new handler thread");
                thread = new HandlerThread("HandlerOther");
                thread.start();
            }
        }
        return thread.getLooper();
    }

    public OtherThreadHandler(T target) {
        super(workerLooper(), target);
    }
}
