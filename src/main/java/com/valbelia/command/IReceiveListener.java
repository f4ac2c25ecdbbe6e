package com.valbelia.command;

/**
 * Receives what KCTBluetoothCommand parsed from the watch: the command type, whether the watch
 * reported success, and the parsed values.
 */
public interface IReceiveListener {
    /**
     * The shapes of objects for each type are listed at KCTBluetoothCommand.d2a_MTK_command.
     */
    void onReceive(int type, boolean isSuccess, Object... objects);
}
