/*
 * Delivers time-change messages to the time profile server on this handler's thread; any message
 * code other than 4 is only logged as an error.
 */
package com.mediatek.leprofiles.tip;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TimeChangeHandler extends Handler {

    final TimeProfileServer timeServer;

    TimeChangeHandler(final TimeProfileServer timeServer) {
        this.timeServer = timeServer;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // time changed message
            case 4:
                Log.d("CtsGattServer", "MSG_ON_TIME_CHANGED");
                // Expects obj to be a Long, so a null obj would throw here; arg1 is passed through
                // unchanged.
                this.timeServer.onTimeChanged(((Long) msg.obj).longValue(), msg.arg1);
                break;
            default:
                Log.e("CtsGattServer", "mHanderThread, unknown message type");
                break;
        }
    }
}
