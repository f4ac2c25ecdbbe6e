/*
 * Builds sport event records from a 34-byte header, trailer entries and heart-rate readings. Each
 * is framed as command 10, key 0xB6 and read by FunDoRecordParser. The parser holds each record
 * and returns the batch only when an empty payload follows.
 */
package com.obvelio.fundo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.obvelio.fundo.bean.SportDay;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sport event records (command 10, key 0xB6) as the watch sends them: built with the FunDo
 * builder, cut into frames by the Reassembler and read by FunDoRecordParser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunDoRecordParserTest {
    private static final int SEQUENCE = 0x1234;

    /** A 34-byte header with the given trailer entries (kind, value) and heart rate readings. */
    private static byte[] eventRecord(int[][] entries, int[] heartRates) {
        // Header, then 3 bytes per entry and 4 per heart rate: one entry and two rates give 34 + 3
        // + 8 = 45 bytes. Byte 17 holds the rate count, byte 29 the entry count.
        byte[] data = new byte[34 + entries.length * 3 + heartRates.length * 4];
        data[0] = 18;
        data[1] = 24;
        data[2] = 5;
        data[3] = 17;
        data[4] = 22;
        data[5] = 30;
        data[17] = (byte) heartRates.length;
        data[29] = (byte) entries.length;
        int at = 34;
        for (int[] entry : entries) {
            // Kind byte, then the value as 16-bit little-endian: 8432 (0x20F0) is written as 0xF0,
            // 0x20.
            data[at] = (byte) entry[0];
            data[at + 1] = (byte) entry[1];
            data[at + 2] = (byte) (entry[1] >> 8);
            at += 3;
        }
        for (int heartRate : heartRates) {
            data[at] = (byte) heartRate;
            at += 4;
        }
        return data;
    }

    private static FunDoCommand received(byte[] payload) {
        byte[] frame = FunDoCommand.newBuilder().setCommandId(10).setKeyId(0xB6).setSequenceId(SEQUENCE)
                .setPayload(payload).build().toBytes();
        // The whole frame goes in one call, so the Reassembler returns it complete as packet.
        return new FunDoCommand.Reassembler().parse(frame).packet;
    }

    private static SportDay.SportRecord parse(byte[] record) {
        FunDoRecordParser parser = new FunDoRecordParser(10, new SportDay());
        // The record alone yields null; the empty payload after it returns the single record,
        // whose version is the key and whose sequence is the frame's.
        assertNull(parser.parse(received(record)));
        List<SportDay.SportRecord> records = parser.parse(received(new byte[0]));
        assertEquals(1, records.size());
        assertEquals(0xB6, records.get(0).getVersion());
        assertEquals(SEQUENCE, records.get(0).getSequence());
        return records.get(0);
    }

    @Test
    public void stepsSleepAndHeartRateEntries() {
        // Entry kind 0 lands in steps, kind 5 in sleepMinutes and kind 4 in heartRate; each
        // heart-rate reading becomes a sample, in order.
        assertEquals(Long.valueOf(8432), parse(eventRecord(new int[][]{{0, 8432}}, new int[0])).summaries.get(0).steps);
        assertEquals(Long.valueOf(415), parse(eventRecord(new int[][]{{5, 415}}, new int[0])).summaries.get(0).sleepMinutes);

        SportDay.SportRecord record = parse(eventRecord(new int[][]{{4, 71}}, new int[]{64, 92}));
        assertEquals(Long.valueOf(71), record.summaries.get(0).heartRate);
        assertEquals(2, record.heartRateSamples.size());
        assertEquals(Long.valueOf(92), record.heartRateSamples.get(1).value);
    }
}
