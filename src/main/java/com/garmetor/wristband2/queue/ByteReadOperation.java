/*
 * Supplies the request step for PacketListReadOperation: a bare command-5 packet whose key is the
 * given one. The parent subscribes to incoming packets before calling sendRequest, so an answer
 * that follows the ack right away is still caught.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.internal.command.callback.PacketCallback;
import com.garmetor.wristband2.packet.PacketData;

/**
 * Asks for data key {@code keyId} (command 5) and collects the answer.
 */
public class ByteReadOperation extends PacketListReadOperation {

    private final byte keyId;

    public ByteReadOperation(TransportLayer device, byte keyId, PacketCallback packetCallback) {
        super(device, packetCallback);
        this.keyId = keyId;
    }

    @Override
    protected void sendRequest(QueueRequest queueRequest) throws Exception {
        // The packet carries no key data. The key alone selects what the band sends back.
        mDevice.sendWithAck(new PacketData(AbstractWristbandClient.CMD_05, keyId), queueRequest);
    }
}
