/*
 * Adapts WatchFacePusher to subclasses that work with PushTask. createTask must return a PushTask,
 * and each final TaskImpl hook casts the task it receives to PushTask and forwards it to the
 * abstract PushTask overload of the same name. startPush is a public entry that passes all its
 * arguments unchanged to pushWatchFace.
 */
package com.obvelio.fundo.WatchFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.valbelia.bluetooth.conn.PushTask;

import java.io.InputStream;

/**
 * WatchFacePusher whose tasks are PushTasks; subclasses send the validated face to the device.
 */
public abstract class BaseWatchFacePusher extends WatchFacePusher {

    public BaseWatchFacePusher(Context context, String appKey, String appSecret, Looper looper) {
        super(context, appKey, appSecret, looper);
    }

    /**
     * Passes every argument through in the same order; the returned controller is whatever
     * pushWatchFace returns.
     */
    public WatchFacePushController startPush(Integer watchFaceId, InputStream watchFaceData, boolean closeWatchFaceStream,
                                             Bitmap background, Bitmap preview, boolean isPreview, boolean fromCache,
                                             WatchFacePushCallback callback, boolean isMainThread) {
        return pushWatchFace(watchFaceId, watchFaceData, closeWatchFaceStream, background, preview, isPreview, fromCache,
                callback, isMainThread);
    }

    /**
     * The return type is narrowed to PushTask; the casts in the final hooks below rely on every
     * task handed back being one.
     */
    @Override
    protected abstract PushTask createTask(boolean isPreview, boolean fromCache, WatchFacePushCallback callback, boolean isMainThread);

    protected abstract void sendWithBackground(PushTask task, Bitmap background, Bitmap preview);

    protected abstract void sendBitmapFace(PushTask task, Integer watchFaceId, Bitmap background);

    /** Tells the device to drop the push in progress. */
    protected abstract void cancelOnDevice(PushTask task);

    protected abstract void cleanupDevice(PushTask task);

    /**
     * The hook is final, so subclasses implement only the PushTask overload; a TaskImpl that is
     * not a PushTask throws ClassCastException here.
     */
    @Override
    protected final void sendWithBackground(TaskImpl task, Bitmap background, Bitmap preview) {
        sendWithBackground((PushTask) task, background, preview);
    }

    @Override
    protected final void sendBitmapFace(TaskImpl task, Integer watchFaceId, Bitmap background) {
        sendBitmapFace((PushTask) task, watchFaceId, background);
    }

    /**
     * An abort of the task becomes a cancelOnDevice call.
     */
    @Override
    protected final void abortTask(TaskImpl task) {
        cancelOnDevice((PushTask) task);
    }

    @Override
    protected final void cleanupDevice(TaskImpl task) {
        cleanupDevice((PushTask) task);
    }
}
