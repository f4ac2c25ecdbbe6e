/*
 * Handler that holds its target only through a weak reference and runs posted Runnables as MSG_RUN
 * messages while the target is alive. Once the target is garbage collected, every message reaching
 * handleMessage is dropped, including queued tasks.
 */
package com.valbelia.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler2<T> extends Handler {
    protected WeakReference<T> target;

    public static final int MSG_RUN = 0;

    public WeakHandler2(Looper looper, T target) {
        super(looper);
        this.target = new WeakReference<T>(target);
    }
    /**
     * Binds to the calling thread's Looper, so it must be built on a thread that has one.
     */
    public WeakHandler2(T target) {
        this.target = new WeakReference<T>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = target.get();
        // The target is only checked for liveness and is never called; once it is gone, the task
        // is silently discarded.
        if (t == null) {
            return;
        }

        switch (msg.what) {
            case MSG_RUN:
                ((Runnable)msg.obj).run();
                break;
            default:
                break;
        }
    }

    public void postTask(Runnable task) {
        postTaskDelayed(task, 0);
    }
    public void postTaskDelayed(Runnable task, long delay) {
        sendMessageDelayed(obtainMessage(MSG_RUN, task), delay);
    }
    public boolean hasTask(Runnable task) {
        // Matches by the Runnable instance itself, so a different but equal task object is neither
        // found nor removed.
        return hasMessages(MSG_RUN, task);
    }
    public void cancelTask(Runnable task) {
        removeMessages(MSG_RUN, task);
    }

    public void replaceMessageDelayed(Message msg, long delay) {
        // Removes every pending message with that what, whatever its obj, before queueing the new
        // one.
        removeMessages(msg.what);
        sendMessageDelayed(msg, delay);
    }
    public void replaceEmptyMessageDelayed(int what, long delay) {
        removeMessages(what);
        sendEmptyMessageDelayed(what, delay);
    }
}
