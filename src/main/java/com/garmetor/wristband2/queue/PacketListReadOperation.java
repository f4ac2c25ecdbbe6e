package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.internal.command.callback.PacketCallback;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Collects the data of a multi-packet answer, up to and including the packet the callback calls
 * the end. Fails when the band stays silent for 10 seconds.
 */
public class PacketListReadOperation extends QueueOperation<List<byte[]>> {

    private final PacketCallback packetCallback;

    public PacketListReadOperation(TransportLayer device, PacketCallback packetCallback) {
        super(device);
        this.packetCallback = packetCallback;
    }

    @Override
    protected void run(ObservableEmitter<List<byte[]>> emitter, QueueRequest queueRequest) throws Throwable {
        // Listens before sending the request, so no early answer is lost. The timeout counts
        // before the first answer and between answers. takeUntil also emits the end packet, so its
        // data is in the list.
        mDevice.observeEvents()
                .filter(packetCallback::isAnswer)
                .timeout(10, TimeUnit.SECONDS)
                .takeUntil(packetCallback::isEnd)
                .map(PacketData::getKeyData)
                .toList()
                .toObservable()
                .subscribe(new ForwardObserver<>(emitter, queueRequest));
        sendRequest(queueRequest);
    }

    /**
     * Asks for the answer; nothing here, the band sends it unasked.
     */
    protected void sendRequest(QueueRequest queueRequest) throws Exception {
    }
}
