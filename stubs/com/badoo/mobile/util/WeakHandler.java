// Stand-in for android-weak-handler (not served by any registry): a Handler whose queue holds its callback and runnables only weakly.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Messages and runnables posted here reach the looper through weak references, so a pending
 * message does not keep the owner of the callback alive; this object keeps them strongly
 * instead, for as long as it lives itself.
 */
public class WeakHandler {

    private final Handler.Callback callback;
    private final Set<Runnable> pending = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<>()));
    private final ExecHandler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ExecHandler(new WeakReference<>(callback));
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        pending.add(r);
        return handler.postDelayed(new WeakRunnable(new WeakReference<>(r), pending), delayMillis);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            // On a thread without a looper, this stub falls back to the main looper, whereas the
            // library's handler would throw.
            super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback cb = callback.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final Set<Runnable> pending;

        WeakRunnable(WeakReference<Runnable> delegate, Set<Runnable> pending) {
            this.delegate = delegate;
            this.pending = pending;
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            if (r != null) {
                pending.remove(r);
                r.run();
            }
        }
    }
}
