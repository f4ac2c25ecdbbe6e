package com.garmetor.wristband2.internal.command;

import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.queue.AbstractWristbandClient;

public final class CommandFactory {

    private CommandFactory() {
    }

    /**
     * Starts or stops a measurement on the band.
     *
     * @param type  what to measure (16: ECG)
     * @param param measurement parameter, 0 for the band's default
     */
    public static PacketData createCommand(int type, int param, boolean start) {
        // The payload is three bytes: 1 to start or 0 to stop, then type and param, each cut to
        // its low byte.
        return new PacketData(AbstractWristbandClient.CMD_05, AbstractWristbandClient.KEY_41, new byte[]{
                (byte) (start ? 1 : 0), (byte) type, (byte) param
        });
    }
}
