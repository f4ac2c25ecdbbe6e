/*
 * Runs a live ECG session as one queued operation: it waits for the device's CMD_05/KEY_41 reply
 * to the start command, checks its status byte and emits one derived value. It then switches the
 * transport to raw mode for up to 33 seconds and decodes raw chunks into int arrays through
 * EcgObserver. However the stream ends or is disposed, raw mode is switched off and the same
 * command is sent with its last argument false.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.internal.command.CommandFactory;
import com.garmetor.wristband2.exceptions.EcgStartFailedException;
import com.garmetor.wristband2.frame.PacketBuilder;
import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.utils.BytesUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * 手环 实时心电数据 任务
 *
 */
public class EcgOperation extends QueueOperation<int[]> {

    public EcgOperation(TransportLayer device) {
        super(device);
    }

    private void sendEcgRequest() {
        PacketData packetData = new PacketData();
        packetData.setCmdId(AbstractWristbandClient.CMD_05);
        packetData.setKeyId(AbstractWristbandClient.KEY_41);
        packetData.setKeyData(new byte[]{
                0, 0
        });
        mDevice.sendAfterDelay(packetData, 3000L);
    }

    @Override
    protected void run(final ObservableEmitter<int[]> emitter, final QueueRequest queueRequest) throws Throwable {
        final EcgObserver ecgObserver = new EcgObserver(emitter, queueRequest);

        // Listening starts before the start command is sent; with no matching reply within 10
        // seconds the timeout fails the chain, and firstOrError takes only the first match.
        mDevice.observeEvents()
                .filter(new Predicate<PacketData>() {
                    @Override
                    public boolean test(PacketData packetData) throws Exception {
                        return packetData.getCmdId() == AbstractWristbandClient.CMD_05 && packetData.getKeyId() == AbstractWristbandClient.KEY_41;
                    }
                })
                .timeout(10, TimeUnit.SECONDS)
                .firstOrError().observeOn(mDevice.getScheduler())
                .flatMapObservable(new Function<PacketData, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(PacketData packetData) throws Exception {

                        byte[] dataBytes = packetData.getKeyData();
                        // An empty payload throws ArrayIndexOutOfBoundsException here, which, like
                        // a status byte other than 1, ends the stream with an error.
                        boolean success = dataBytes[0] == 1;
                        if (!success) {
                            throw new EcgStartFailedException();
                        }
                        // Example: a second byte of 4 emits {250} and 3 emits {333} by integer
                        // division; zero or a negative byte (unsigned 128 and up) emits {100}, and
                        // the check also keeps 1000 from being divided by zero.
                        if (dataBytes[1] > 0) {
                            ecgObserver.emitter.onNext(new int[]{
                                    1000 / dataBytes[1]
                            });
                        } else {
                            ecgObserver.emitter.onNext(new int[]{
                                    100
                            });
                        }
                        mDevice.setRawMode(true);
                        return mDevice.observeRawBytes().take(33, TimeUnit.SECONDS);
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        mDevice.setRawMode(false);
                        mDevice.sendWithAck(CommandFactory.createCommand(16, 0, false), queueRequest);
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        mDevice.setRawMode(false);
                        mDevice.sendWithAck(CommandFactory.createCommand(16, 0, false), queueRequest);
                    }
                })
                .subscribe(ecgObserver);

        //Send ecg start command
        try {
            mDevice.sendWithAck(CommandFactory.createCommand(16, 0, true), queueRequest);
        } catch (Exception e) {
            ecgObserver.fail(e);
        }
    }

    private class EcgObserver extends ResponseObserver<byte[], int[]> {

        /**
         * An 8-byte start frame held back until the next chunk shows whether a closing data packet
         * or ordinary sample bytes follow it.
         */
        private byte[] pendingPacket;

        private EcgObserver(ObservableEmitter<int[]> emitter, QueueRequest request) {
            super(emitter, request);
        }

        private void emitValues(byte[] data) {
            // Bytes are paired into ints, so an odd trailing byte is dropped: a 9-byte chunk
            // yields 4 values from offsets 0, 2, 4 and 6.
            int[] intData = new int[data.length / 2];
            for (int i = 0; i < intData.length; i++) {
                intData[i] = BytesUtil.bytes2Int(data, i * 2, 2, true);
            }
            emitter.onNext(intData);
        }

        @Override
        public void onNext(byte[] data) {

            try {
                if (pendingPacket != null && isEcgDataPacket(data)) {
                    // A sixth byte of 1 only discards the held frame, and the stream keeps going.
                    if (data[5] == 1) {
                        //Notice: don't send ack
                        pendingPacket = null;
                        return;
                    }

                    // Reads bytes 6 and 7 of the held frame as an unsigned 16-bit number; the mask
                    // removes the sign extension of byte 6, e.g. 0x80, 0x05 gives 0xFFFF8005
                    // before the mask and 32773 after.
                    int length = (pendingPacket[7] & 0xff) | (pendingPacket[6] << 8);
                    length = length & 0xffff;

                    // Raw mode is switched off before the reply is sent; any send error is
                    // swallowed and the operation completes either way.
                    mDevice.setRawMode(false);
                    mDevice.sendBytes(PacketBuilder.buildPacket(false, length)).onErrorComplete().subscribe();

                    onComplete();

                } else {
                    if (pendingPacket != null) {
                        emitValues(pendingPacket);
                        pendingPacket = null;
                    }

                    if (isEcgStartPacket(data)) {
                        pendingPacket = data;
                    } else {
                        emitValues(data);
                    }
                }
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                this.onError(e);
            }
        }

        private boolean isEcgStartPacket(byte[] data) {
            return data.length == 8 && data[0] == -'U' && data[1] == 0 &&
                    data[2] == 0 && data[3] == 0x0f;
        }

        private boolean isEcgDataPacket(byte[] data) {
            return data.length == 15 && data[0] == 5 && data[1] == 0 &&
                    data[2] == 65 && data[3] == 0 &&
                    data[4] == 10;
        }
    }
}
