package com.valbelia.bluetooth.callback;

/**
 * Log sink registered with Log.getInstance(context).registerLogTo(ILogger); priority uses the
 * android.util.Log constants.
 */
public interface ILogger {
    /**
     * Called once per log line, with the tag and message as given to Log.
     */
    void log(int priority, String tag, String msg);
}
