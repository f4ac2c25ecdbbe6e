/*
 * Downloads a block of stored readings: it listens for CMD_05 replies keyed KEY_51 to KEY_57,
 * sends KEY_50, and requires the seven replies in strict order before joining their payloads.
 * assembleItems reads the joined bytes as a run of 8-byte headers, each followed by itemCount
 * 2-byte values, and SyncDataObserver emits the resulting list once and completes. A gap of more
 * than 10 seconds between matching replies fails the operation through the timeout.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.exceptions.SyncTerminateException;
import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.packet.AccessUtils;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.packet.SyncDataParser;
import com.garmetor.wristband2.utils.WristbandLog;

import io.reactivex.ObservableEmitter;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SyncDataOperation extends QueueOperation<List<SyncDataParser.DataItem>> {

    private static final int PACKET_SIZE = 8;
    private static final int HEADER_SIZE = 8;

    public SyncDataOperation(TransportLayer device) {
        super(device);
    }

    /**
     * Returns null for a null or empty list, otherwise a list that may be empty; the 8-byte buffer
     * carries over across packets, so a header or value split between two packets is rebuilt, and
     * bytes left over at the end are dropped.
     */
    private static List<SyncDataParser.DataItem> assembleItems(List<byte[]> packetList) {

        if (packetList == null || packetList.size() <= 0) {
            return null;
        }

        byte[] data = new byte[8];
        int bytesWrite = 0;
        int expectingBytes = 8;
        boolean expectingHeader = true;

        SyncDataParser.DataHeader dataHeader = null;
        List<SyncDataParser.DataItem> dataItems = new ArrayList<>(870);

        for (byte[] packet : packetList) {
            // Null or empty packets are skipped without touching the buffer or its fill count.
            if (packet == null || packet.length == 0) {
                continue;
            }

            for (int i = 0; i < packet.length; i++) {
                data[bytesWrite++] = packet[i];
                if (bytesWrite == expectingBytes) {
                    if (expectingHeader) {
                        dataHeader = AccessUtils.parserHeader(data, (byte) 0x7f, null);
                        // A header with itemCount 0 is logged and the parser stays in header mode,
                        // so the next 8 bytes are read as another header.
                        if (dataHeader.itemCount != 0) {
                            expectingHeader = false;
                            // Each item is a 2-byte big-endian value
                            expectingBytes = 2;
                        } else {
                            WristbandLog.w("数据无效(空数据包)");
                        }
                    } else {
                        if (dataHeader == null) {
                            continue;
                        }

                        // Big-endian unsigned 16-bit value: bytes 0x01 and 0x2C give 300.
                        int val = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
                        SyncDataParser.DataItem item = new SyncDataParser.DataItem();
                        item.timeStamp = dataHeader.getIndexTime();
                        item.value = val;
                        dataItems.add(item);
                        dataHeader.itemIndex++;
                        // After itemCount values the parser goes back to reading an 8-byte header;
                        // e.g. itemCount 3 consumes 8 + 3 * 2 = 14 bytes in all.
                        if (dataHeader.itemIndex == dataHeader.itemCount) {
                            expectingHeader = true;
                            expectingBytes = 8;
                        }
                    }
                    bytesWrite = 0;
                }
            }
        }

        return dataItems;
    }

    @Override
    protected void run(ObservableEmitter<List<SyncDataParser.DataItem>> emitter, final QueueRequest queueRequest) throws Throwable {
        final SyncDataObserver syncDataObserver = new SyncDataObserver(emitter, queueRequest);
        mDevice.observeEvents()
                .filter(new Predicate<PacketData>() {
                    @Override
                    public boolean test(PacketData packetData) throws Exception {
                        return packetData.getCmdId() == AbstractWristbandClient.CMD_05
                                && packetData.getKeyId() >= AbstractWristbandClient.KEY_51 && packetData.getKeyId() <= AbstractWristbandClient.KEY_57;
                    }
                })
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(syncDataObserver);

        //Send start command
        try {
            mDevice.sendWithAck(new PacketData(AbstractWristbandClient.CMD_05, AbstractWristbandClient.KEY_50), queueRequest);
        } catch (Exception e) {
            syncDataObserver.fail(e);
        }
    }

    private class SyncDataObserver extends ResponseObserver<PacketData, List<SyncDataParser.DataItem>> {

        private List<byte[]> packetList = new ArrayList<>(7);
        private byte lastKeyId;

        private SyncDataObserver(ObservableEmitter<List<SyncDataParser.DataItem>> emitter, QueueRequest request) {
            super(emitter, request);
        }

        @Override
        public void onNext(PacketData packetData) {
            try {
                onPacket(packetData);
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                this.onError(e);
            }
        }

        private void onPacket(PacketData packetData) throws Exception {
            byte keyId = packetData.getKeyId();
            // The first accepted key must be KEY_51 and each later one exactly one higher: 0x51,
            // 0x52, 0x54 fails on the jump, and a repeated key fails with a difference of 0.
            if ((lastKeyId == 0 && keyId == AbstractWristbandClient.KEY_51) || (keyId - lastKeyId == 1)) {
                this.packetList.add(packetData.getKeyData());
                lastKeyId = keyId;

                if (keyId == AbstractWristbandClient.KEY_57) { //Transfer complete
                    // KEY_57 closes the set, so all seven payloads are parsed together and one
                    // list is emitted before completion.
                    emitter.onNext(assembleItems(this.packetList));
                    onComplete();
                }

            } else {
                fail(new SyncTerminateException(2));
            }
        }
    }
}
