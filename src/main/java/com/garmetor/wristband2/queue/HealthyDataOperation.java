/*
 * Subscribes to command-5, key-0x20 packets, then sends the request with the start day and day
 * count. Each received packet becomes a HealthyDataResult decoded with the band's version.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.bean.HealthyDataResult;
import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

/**
 * Asks for the last measured values of {@code dayCount} days, starting {@code startDay} days back
 * (0: today); the band answers one packet (command 5, key 0x20) per day.
 */
public class HealthyDataOperation extends QueueOperation<HealthyDataResult> {

    private final int startDay;
    private final int dayCount;
    private final WristbandVersion wristbandVersion;

    public HealthyDataOperation(TransportLayer device, int startDay, int dayCount, WristbandVersion wristbandVersion) {
        super(device);
        this.startDay = startDay;
        this.dayCount = dayCount;
        this.wristbandVersion = wristbandVersion;
    }

    @Override
    protected void run(ObservableEmitter<HealthyDataResult> emitter, QueueRequest queueRequest) throws Throwable {
        // Subscribing before sending keeps a fast answer from being missed.
        mDevice.observeEvents()
                .filter(packetData -> packetData.getCmdId() == AbstractWristbandClient.CMD_05
                        && packetData.getKeyId() == AbstractWristbandClient.KEY_20)
                .timeout(10, TimeUnit.SECONDS)
                .take(dayCount)
                .map(packetData -> new HealthyDataResult(packetData.getKeyData(), wristbandVersion))
                .subscribe(new ForwardObserver<>(emitter, queueRequest));
        // Both values are sent as single bytes, so anything above 255 wraps; 256 becomes 0.
        mDevice.sendWithAck(new PacketData(AbstractWristbandClient.CMD_05, AbstractWristbandClient.KEY_20,
                new byte[]{(byte) startDay, (byte) dayCount}), queueRequest);
    }
}
