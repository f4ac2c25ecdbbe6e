/*
 * Writes a fixed list of packets to the band one by one and completes with no item once every send
 * has returned.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Sends packets in order, each once the one before is acknowledged.
 */
public class PacketListWriteOperation extends QueueOperation<Object> {

    private final List<PacketData> packetList;

    public PacketListWriteOperation(TransportLayer device, List<PacketData> packetList) {
        super(device);
        this.packetList = packetList;
    }

    @Override
    protected void run(ObservableEmitter<Object> emitter, QueueRequest queueRequest) throws Throwable {
        // If a send throws, the loop stops and the later packets are not sent.
        for (PacketData packetData : packetList) {
            mDevice.sendWithAck(packetData, queueRequest);
        }
        // An empty list completes right away.
        emitter.onComplete();
    }
}
