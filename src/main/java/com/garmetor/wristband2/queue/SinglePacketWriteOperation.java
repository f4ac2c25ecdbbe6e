/*
 * Sends one packet to the band and completes with no item once the acknowledged send returns.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;

/**
 * Sends one packet and completes once the band has acknowledged it.
 */
public class SinglePacketWriteOperation extends QueueOperation<Object> {

    private final PacketData packetData;

    public SinglePacketWriteOperation(TransportLayer device, PacketData packetData) {
        super(device);
        this.packetData = packetData;
    }

    @Override
    protected void run(ObservableEmitter<Object> emitter, QueueRequest queueRequest) throws Throwable {
        mDevice.sendWithAck(packetData, queueRequest);
        // This is reached only if sendWithAck returns without throwing.
        emitter.onComplete();
    }
}
