/*
 * Serves as the base wristband client on top of TransportLayer: each public request method wraps
 * one operation object around this client, hands it to a single operation queue, and reshapes the
 * Observable it gets back into the type callers need. Write requests drop their items and return a
 * Completable, one-shot reads use singleOrError, and streaming reads (health data, ECG, G-sensor)
 * return the Observable as is. The queue follows the link: it is started with the connected
 * address when the transport reports CONNECTED and stopped on DISCONNECTED. The byte constants are
 * the protocol codes that operations put into packets and match against them.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.internal.command.callback.PacketCallback;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.HealthyDataResult;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * 手环客户端抽象接口
 *
 */
public abstract class AbstractWristbandClient extends TransportLayer {

    // Protocol byte codes
    public static final byte CMD_01 = 1;
    public static final byte CMD_02 = 2;
    public static final byte CMD_03 = 3;
    public static final byte CMD_04 = 4;
    public static final byte CMD_05 = 5;
    public static final byte CMD_07 = 7;
    public static final byte FLAG_01 = 1;
    public static final byte FLAG_02 = 2;
    public static final byte KEY_01 = 1;
    public static final byte KEY_02 = 2;
    public static final byte KEY_03 = 3;
    public static final byte KEY_04 = 4;
    public static final byte KEY_05 = 5;
    public static final byte KEY_06 = 6;
    /**
     * Suffixes give the value in hex, not a sequence number: KEY_10 is 16 (0x10) and KEY_1C is 28
     * (0x1C), so gaps in the suffixes, such as no KEY_07 to KEY_0F, are gaps in the values too.
     */
    public static final byte KEY_10 = 16;
    public static final byte KEY_11 = 17;
    public static final byte KEY_12 = 18;
    public static final byte KEY_13 = 19;
    public static final byte KEY_14 = 20;
    public static final byte KEY_15 = 21;
    public static final byte KEY_16 = 22;
    public static final byte KEY_17 = 23;
    public static final byte KEY_18 = 24;
    public static final byte KEY_19 = 25;
    public static final byte KEY_1A = 26;
    public static final byte KEY_1B = 27;
    public static final byte KEY_1C = 28;
    public static final byte KEY_20 = 32;
    public static final byte KEY_21 = 33;
    public static final byte KEY_22 = 34;
    public static final byte KEY_23 = 35;
    public static final byte KEY_24 = 36;
    public static final byte KEY_25 = 37;
    public static final byte KEY_26 = 38;
    public static final byte KEY_27 = 39;
    public static final byte KEY_28 = 40;
    public static final byte KEY_29 = 41;
    public static final byte KEY_2A = 42;
    public static final byte KEY_2B = 43;
    public static final byte KEY_2C = 44;
    public static final byte KEY_2D = 45;
    public static final byte KEY_2E = 46;
    public static final byte KEY_2F = 47;
    public static final byte KEY_30 = 48;
    public static final byte KEY_35 = 53;
    public static final byte KEY_36 = 54;
    public static final byte KEY_37 = 55;
    public static final byte KEY_38 = 56;
    public static final byte KEY_39 = 57;
    public static final byte KEY_3A = 58;
    public static final byte KEY_3B = 59;
    public static final byte KEY_3C = 60;
    public static final byte KEY_3D = 61;
    public static final byte KEY_40 = 64;
    /**
     * KEY_41 (0x41) together with CMD_05 is the reply EcgOperation waits for after its start
     * command, and 65 is also the byte it matches at offset 2 of raw ECG packets.
     */
    public static final byte KEY_41 = 65;
    public static final byte KEY_42 = 66;
    public static final byte KEY_43 = 67;
    public static final byte KEY_44 = 68;
    public static final byte KEY_46 = 70;
    public static final byte KEY_47 = 71;
    public static final byte KEY_48 = 72;
    public static final byte KEY_49 = 73;
    public static final byte KEY_4A = 74;
    public static final byte KEY_4B = 75;
    public static final byte KEY_4C = 76;
    public static final byte KEY_4D = 77;
    public static final byte KEY_4E = 78;
    /**
     * KEY_50 to KEY_57 are consecutive (80 to 87); SyncDataOperation sends KEY_50 to start, then
     * accepts keys KEY_51 to KEY_57 by a range check and requires each to be exactly one above the
     * previous, so these values must stay contiguous.
     */
    public static final byte KEY_50 = 80;
    public static final byte KEY_51 = 81;
    public static final byte KEY_52 = 82;
    public static final byte KEY_53 = 83;
    public static final byte KEY_54 = 84;
    public static final byte KEY_55 = 85;
    public static final byte KEY_56 = 86;
    public static final byte KEY_57 = 87;
    public static final byte KEY_58 = 88;
    public static final byte KEY_59 = 89;
    public static final byte KEY_5A = 90;
    public static final byte KEY_5B = 91;
    public static final byte KEY_5C = 92;
    public static final byte KEY_5D = 93;
    public static final byte KEY_5E = 94;
    public static final byte KEY_5F = 95;
    public static final byte KEY_60 = 96;
    public static final byte KEY_61 = 97;
    public static final byte KEY_62 = 98;
    public static final byte KEY_63 = 99;
    public static final byte KEY_64 = 100;
    public static final byte KEY_65 = 101;
    public static final byte KEY_66 = 102;
    public static final byte KEY_67 = 103;
    public static final byte KEY_68 = 104;
    public static final byte KEY_69 = 105;
    public static final byte KEY_6A = 106;
    public static final byte KEY_6B = 107;
    public static final byte KEY_6C = 108;
    public static final byte KEY_70 = 112;
    public static final byte KEY_6D = 109;
    public static final byte KEY_6E = 110;
    public static final byte KEY_71 = 113;
    public static final byte KEY_72 = 114;
    public static final byte KEY_73 = 115;
    public static final byte KEY_74 = 116;
    public static final byte KEY_75 = 117;
    public static final byte KEY_76 = 118;
    public static final byte KEY_77 = 119;
    public static final byte KEY_78 = 120;
    public static final byte KEY_79 = 121;
    public static final byte KEY_7A = 122;
    public static final byte KEY_7B = 123;
    public static final byte KEY_7C = 124;
    /**
     * Codes from 0x80 up do not fit a signed Java byte, so they are stored as two's-complement
     * negatives: KEY_86 is 0x86 - 256 = -122. Compare them only with byte values, because an int
     * read as 0..255 (134 here) never equals them.
     */
    public static final byte KEY_86 = -122;
    public static final byte KEY_84 = -124;
    public static final byte KEY_87 = -121;
    public static final byte KEY_8A = -118;
    public static final byte KEY_8B = -117;
    public static final byte KEY_8C = -116;
    public static final byte KEY_8D = -115;
    public static final byte KEY_8E = -114;
    /**
     * SUB_KEY_ values overlap KEY_ values with the same suffix (SUB_KEY_11 and KEY_11 are both
     * 17), so comparing a byte against the wrong group can still match; the value alone does not
     * say which group is meant.
     */
    public static final byte SUB_KEY_11 = 17;
    public static final byte SUB_KEY_12 = 18;
    public static final byte SUB_KEY_13 = 19;
    public static final byte SUB_KEY_14 = 20;
    public static final byte SUB_KEY_15 = 21;
    public static final byte SUB_KEY_16 = 22;
    public static final byte SUB_KEY_20 = 32;
    public static final byte DATA_KEY_01 = 1;
    public static final byte DATA_KEY_05 = 5;
    public static final byte DATA_KEY_06 = 6;
    public static final byte DATA_KEY_07 = 7;
    public static final byte DATA_KEY_08 = 8;
    public static final byte DATA_KEY_20 = 32;
    public static final byte DATA_KEY_21 = 33;
    public static final byte DATA_KEY_22 = 34;
    public static final byte DATA_KEY_23 = 35;
    public static final byte DATA_KEY_24 = 36;
    public static final byte DATA_KEY_41 = 65;
    public static final byte DATA_KEY_30 = 48;
    public static final byte DATA_KEY_31 = 49;
    public static final byte DATA_KEY_32 = 50;
    public static final byte DATA_KEY_33 = 51;
    public static final byte DATA_KEY_42 = 66;
    public static final byte DATA_KEY_43 = 67;
    public static final byte OPTION_01 = 1;
    public static final byte OPTION_02 = 2;
    public static final byte OPTION_03 = 3;
    public static final byte OPTION_04 = 4;
    public static final byte OPTION_05 = 5;
    public static final byte OPTION_08 = 8;
    public static final byte OPTION_09 = 9;
    public static final byte OPTION_0A = 10;

    /**
     * Created with the client and never replaced; all request methods and getOperationQueue share
     * this same instance.
     */
    private OperationQueue operationQueue = new DefaultOperationQueue();

    protected AbstractWristbandClient() {
    }

    public Completable sendPacket(final PacketData packetData) {
        final SinglePacketWriteOperation operation = new SinglePacketWriteOperation(this, packetData);
        // ignoreElements keeps only the terminal signal, so the Completable finishes when the
        // write operation completes and fails with its error.
        return operationQueue.execute(operation).ignoreElements();
    }

    public Completable sendPackets(final List<PacketData> packetList) {
        return operationQueue.execute(new PacketListWriteOperation(this, packetList)).ignoreElements();
    }

    public Observable<HealthyDataResult> getHealthyData(int startDay, int dayCount, WristbandVersion wristbandVersion) {
        return operationQueue.execute(new HealthyDataOperation(this, startDay, dayCount, wristbandVersion));
    }

    public Single<List<byte[]>> sendCommandForBytes(byte keyId, PacketCallback packetCallback) {
        // singleOrError needs exactly one emission: an operation that completes without emitting
        // fails the Single with NoSuchElementException, and one that emits twice fails it with
        // IllegalArgumentException.
        return operationQueue.execute(new ByteReadOperation(this, keyId, packetCallback)).singleOrError();
    }

    public Single<List<byte[]>> sendCommandForBytesList(PacketCallback packetCallback) {
        return operationQueue.execute(new PacketListReadOperation(this, packetCallback)).singleOrError();
    }

    public Single<PacketData> sendRequest(PacketData requestPacket, PacketData responsePattern) {
        return operationQueue.execute(new RequestResponseOperation(this, requestPacket, responsePattern)).singleOrError();
    }

    @Override
    protected void onConnectionStateChanged(ConnectionState state) {
        // The superclass handler runs before the queue reacts; any state other than CONNECTED and
        // DISCONNECTED leaves the queue as it was.
        super.onConnectionStateChanged(state);
        if (state == ConnectionState.CONNECTED) {
            operationQueue.start(getConnectedAddress());
        } else if (state == ConnectionState.DISCONNECTED) {
            operationQueue.stop();
        }
    }

    public OperationQueue getOperationQueue() {
        return operationQueue;
    }

    /**
     * As EcgOperation emits it, the first array holds a single value derived from the start reply
     * and later arrays hold decoded samples, so subscribers must treat the first item differently.
     */
    public Observable<int[]> getEcgData() {
        return operationQueue.execute(new EcgOperation(this));
    }

    /**
     * Emits raw byte chunks unchanged; GSensorOperation sets no practical end time, so the stream
     * runs until it terminates or the subscriber disposes.
     */
    public Observable<byte[]> getGSensorData() {
        return operationQueue.execute(new GSensorOperation(this));
    }

    public Single<List<WristbandContacts>> getContacts() {
        return operationQueue.execute(new ContactsOperation(this)).singleOrError();
    }
}
