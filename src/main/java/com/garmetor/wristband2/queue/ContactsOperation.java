/*
 * Reads the contact list as raw packets through a ByteReadOperation, then turns each packet's
 * payload into a name and number pair. The nested read does the waiting, the timeout and the end
 * detection.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.internal.command.callback.PacketCallback;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the contacts stored on the band (command 5, key 0x21): one per packet, a length byte and
 * the UTF-8 name, then the number; an empty packet ends the list.
 */
public class ContactsOperation extends QueueOperation<List<WristbandContacts>> {

    /**
     * Ties the read to command 5, key 0x21. The empty closing packet counts as the end, and
     * takeUntil still adds it to the list, so parse has to skip it.
     */
    private static final PacketCallback CALLBACK = new PacketCallback() {
        @Override
        public boolean isAnswer(PacketData packetData) {
            return packetData.getCmdId() == AbstractWristbandClient.CMD_05
                    && packetData.getKeyId() == AbstractWristbandClient.KEY_21;
        }

        @Override
        public boolean isEnd(PacketData packetData) {
            return packetData.getKeyData().length == 0;
        }
    };

    public ContactsOperation(TransportLayer device) {
        super(device);
    }

    @Override
    protected void run(ObservableEmitter<List<WristbandContacts>> emitter, QueueRequest queueRequest) throws Throwable {
        // ForwardObserver passes its subscription to this emitter, so disposing the contacts
        // operation also disposes the nested read.
        new ByteReadOperation(mDevice, AbstractWristbandClient.KEY_21, CALLBACK).execute(queueRequest)
                .map(ContactsOperation::parse)
                .subscribe(new ForwardObserver<>(emitter, queueRequest));
    }

    private static List<WristbandContacts> parse(List<byte[]> datas) {
        List<WristbandContacts> contacts = new ArrayList<>();
        for (byte[] data : datas) {
            // This skips the empty end packet that the read includes in its list.
            if (data.length > 0) {
                // The length byte is unsigned, so 0 to 255 bytes of name. For example,
                // {3,'A','n','n','1','2'} gives the name "Ann" and the number "12".
                int nameLength = data[0] & 0xff;
                // The number is whatever follows the name, up to the end of the packet.
                contacts.add(new WristbandContacts(new String(data, 1, nameLength, StandardCharsets.UTF_8),
                        new String(data, 1 + nameLength, data.length - 1 - nameLength, StandardCharsets.UTF_8)));
            }
        }
        return contacts;
    }
}
