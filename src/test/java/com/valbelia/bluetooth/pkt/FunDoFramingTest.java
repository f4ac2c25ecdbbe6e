/*
 * Checks FunDo framing both ways. A set-time frame built by BLEBluetoothManager must parse back to
 * its command, key, payload and response flag and rebuild byte for byte. Strict parsing must throw
 * on a bad CRC or a short frame. The Reassembler must return nothing for a corrupt frame and hold
 * a split frame until its tail arrives.
 */
package com.valbelia.bluetooth.pkt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;
import com.valbelia.command.BLEBluetoothManager;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

public class FunDoFramingTest {

    private static byte[] setTimeFrame() {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 9, 7, 45, 30);
        return BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(time);
    }

    @Test
    public void commandBuiltByTheAppIsReadBackByTheTransport() {
        byte[] frame = setTimeFrame();

        FunDoCommand command = FunDoCommand.FunDoPacketFactory.parse(frame, true);

        assertEquals(0x02, command.getCommandId());
        assertEquals(0x20, command.getKeyId());
        // Year minus 2000, month counted from 1, then day, hour, minute and second: 2024-03-09
        // 07:45:30 becomes 24, 3, 9, 7, 45, 30.
        assertArrayEquals(new byte[]{24, 3, 9, 7, 45, 30}, command.getPayload());
        assertTrue(command.expectsResponse());
        assertArrayEquals(frame, command.toBytes());
    }

    @Test
    public void badCrcIsRefused() {
        byte[] frame = setTimeFrame();
        frame[frame.length - 1] ^= 0x01;

        try {
            FunDoCommand.FunDoPacketFactory.parse(frame, true);
            fail("corrupted frame accepted");
        } catch (IllegalArgumentException expected) {
        }
        // Unlike the strict parse, the Reassembler does not throw: it returns neither a packet nor
        // a reassembled command, only the raw bytes.
        FunDoCommand.Reassembler.ParseResult result = new FunDoCommand.Reassembler().parse(frame);
        assertNull(result.packet);
        assertNull(result.reassembled);
        assertArrayEquals(frame, result.rawBytes);
    }

    @Test
    public void shortPacketIsRefusedUntilTheRestArrives() {
        byte[] frame = setTimeFrame();
        byte[] head = Arrays.copyOf(frame, 15);
        byte[] tail = Arrays.copyOfRange(frame, 15, frame.length);

        try {
            FunDoCommand.FunDoPacketFactory.parse(head, true);
            fail("short frame accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            FunDoCommand.FunDoPacketFactory.parse(Arrays.copyOf(frame, 9));
            fail("frame without a full header accepted");
        } catch (IllegalArgumentException expected) {
        }

        FunDoCommand.Reassembler reassembler = new FunDoCommand.Reassembler();
        // The first 15 bytes already hold the header with a payload length of 6, so the head is
        // kept as pending until the tail completes it.
        assertNull(reassembler.parse(head));
        assertNotNull(reassembler.getPendingCommand());
        assertEquals(6, reassembler.getPendingCommand().getPayloadLength());
        FunDoCommand.Reassembler.ParseResult result = reassembler.parse(tail);
        assertArrayEquals(frame, result.reassembled.toBytes());
        // A null chunk yields null.
        assertNull(reassembler.parse(null));
    }
}
