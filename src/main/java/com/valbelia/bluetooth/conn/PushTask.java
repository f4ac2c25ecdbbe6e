/*
 * An abstract TaskImpl subtype that BaseWatchFacePusher's casts require; it adds nothing beyond a
 * constructor that forwards all its arguments.
 */
package com.valbelia.bluetooth.conn;

import com.obvelio.fundo.WatchFace.WatchFacePushCallback;
import com.obvelio.fundo.WatchFace.WatchFacePusher;

/**
 * One watch face push handled by a BaseWatchFacePusher.
 */
public abstract class PushTask extends WatchFacePusher.TaskImpl {
    protected PushTask(WatchFacePusher owner, boolean isPreview, boolean fromCache, WatchFacePushCallback callback, boolean onMainThread) {
        super(owner, isPreview, fromCache, callback, onMainThread);
    }
}
