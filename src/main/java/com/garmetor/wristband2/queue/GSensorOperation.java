/*
 * Streams raw G-sensor bytes as one queued operation: it listens for a CMD_05 reply with key 0x33,
 * sends the start command (CMD_05, 0x31), and when the reply's first byte is 1 switches the
 * transport to raw mode and forwards every raw chunk unchanged. When the stream ends, fails or is
 * disposed, raw mode is turned off and CMD_05 with key 0x32 is sent through the same queue
 * request.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.exceptions.GSensorStartFailedException;
import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * 手环 数据上传 G-sensor 数据
 *
 */
public class GSensorOperation extends QueueOperation<byte[]> {

    public GSensorOperation(TransportLayer device) {
        super(device);
    }

    @Override
    protected void run(ObservableEmitter<byte[]> emitter, final QueueRequest queueRequest) throws Throwable {

        final ResponseObserver<byte[], byte[]> responseObserver = new GSensorObserver(emitter, queueRequest);

        // Listening starts before the start command is sent; a matching reply must arrive within
        // 10 seconds or the timeout fails the stream, which also runs the teardown actions below.
        mDevice.observeEvents()
                .filter(new Predicate<PacketData>() {
                    @Override
                    public boolean test(PacketData packetData) throws Exception {
                        return packetData.getCmdId() == AbstractWristbandClient.CMD_05
                                && packetData.getKeyId() == 0x33;
                    }
                })
                .timeout(10, TimeUnit.SECONDS)
                .firstOrError().observeOn(mDevice.getScheduler())
                .flatMapObservable(new Function<PacketData, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(PacketData packetData) throws Exception {

                        byte[] dataBytes = packetData.getKeyData();
                        // An empty payload throws ArrayIndexOutOfBoundsException and a first byte
                        // other than 1 throws GSensorStartFailedException; both end the stream
                        // with an error.
                        boolean success = dataBytes[0] == 1;
                        if (!success) {
                            throw new GSensorStartFailedException();
                        }
                        mDevice.setRawMode(true);
                        // Unlike the 33-second ECG window, no practical time limit is set, so the
                        // stream lasts until the raw source ends or the subscriber disposes.
                        return mDevice.observeRawBytes().take(Long.MAX_VALUE, TimeUnit.SECONDS);
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        mDevice.setRawMode(false);
                        mDevice.sendWithAck(new PacketData(AbstractWristbandClient.CMD_05, (byte) 0x32), queueRequest);
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        mDevice.setRawMode(false);
                        mDevice.sendWithAck(new PacketData(AbstractWristbandClient.CMD_05, (byte) 0x32), queueRequest);
                    }
                })
                .subscribe(responseObserver);

        //Send g-sensor start command
        try {
            mDevice.sendWithAck(new PacketData(AbstractWristbandClient.CMD_05, (byte) 0x31), queueRequest);
        } catch (Exception e) {
            responseObserver.fail(e);
        }
    }

    private class GSensorObserver extends ResponseObserver<byte[], byte[]> {

        public GSensorObserver(ObservableEmitter<byte[]> emitter, QueueRequest request) {
            super(emitter, request);
        }

        @Override
        public void onNext(byte[] data) {
            try {
                // Chunks pass through untouched; a non-fatal exception while emitting becomes
                // onError, while throwIfFatal rethrows fatal JVM errors.
                emitter.onNext(data);
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                this.onError(e);
            }
        }
    }
}
