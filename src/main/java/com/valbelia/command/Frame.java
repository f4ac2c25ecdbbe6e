package com.valbelia.command;

import com.valbelia.bluetooth.pkt.FunDo;

/**
 * A received FunDo frame as RecordParser reads it.
 */
public class Frame {
    /**
     * Every accessor reads from this command on each call.
     */
    private final FunDo.FunDoCommand command;

    public Frame(FunDo.FunDoCommand command) {
        this.command = command;
    }

    public int getCommand() {
        return command.getCommandId();
    }

    public int getKey() {
        return command.getKeyId();
    }

    /** Frames of one record stream share their sequence id. */
    public int getChannel() {
        return command.getSequenceId();
    }

    public byte[] getPayload() {
        return command.getPayload();
    }

    public byte[] getPacket() {
        return command.getPacket();
    }

    public boolean hasMore() {
        // True when FunDoCommand reports more fragments to come.
        return command.hasMoreFragments();
    }
}
