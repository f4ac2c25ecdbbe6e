/*
 * Pairs one request with one answer: it listens for a packet matching the pattern's command and
 * key, sends the request, and forwards the first match.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

/**
 * Sends a request and emits the first received packet with the command and key of the pattern.
 */
public class RequestResponseOperation extends QueueOperation<PacketData> {

    private final PacketData requestPacket;
    private final PacketData responsePattern;

    public RequestResponseOperation(TransportLayer device, PacketData requestPacket, PacketData responsePattern) {
        super(device);
        this.requestPacket = requestPacket;
        this.responsePattern = responsePattern;
    }

    @Override
    protected void run(ObservableEmitter<PacketData> emitter, QueueRequest queueRequest) throws Throwable {
        // Listening starts before the send, so an answer that arrives right after the ack is not
        // lost.
        mDevice.observeEvents()
                .filter(packetData -> packetData.getCmdId() == responsePattern.getCmdId()
                        && packetData.getKeyId() == responsePattern.getKeyId())
                .timeout(10, TimeUnit.SECONDS)
                .take(1)
                .subscribe(new ForwardObserver<>(emitter, queueRequest));
        mDevice.sendWithAck(requestPacket, queueRequest);
    }
}
