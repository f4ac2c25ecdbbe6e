package com.garmetor.wristband2.internal.command.callback;

import com.garmetor.wristband2.packet.PacketData;

/**
 * Picks the packets of a multi-packet answer out of the received stream.
 */
public interface PacketCallback {

    /**
     * True when the packet belongs to this answer. Packets that don't match are ignored.
     */
    boolean isAnswer(PacketData packetData);

    /**
     * @return true when the answer ends with this packet
     */
    boolean isEnd(PacketData packetData);
}
