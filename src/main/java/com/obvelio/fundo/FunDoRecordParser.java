/*
 * Decodes sport-activity data from device commands into SportDay.SportRecord objects, one command
 * at a time. parse routes each command by its category and key to one of five decoders. Those
 * decoders add finished records to a shared list, keep a record that still expects data from later
 * commands in pendingRecord, and buffer 0xBA fragments in packets until they can be merged and
 * decoded as one record. Each decoder first calls flushMismatched, which closes a pending record
 * or fragment buffer that belongs to another key or serial so that separate streams do not mix.
 * Decoders return the shared list, or null while a record is still incomplete, and flush hands
 * over whatever is left at the end.
 */
package com.obvelio.fundo;

import android.location.Location;
import android.util.Log;

import com.obvelio.fundo.bean.SportDay;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;
import com.valbelia.bluetooth.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An instance keeps state between calls, so the commands of one transfer have to reach the same
 * instance in arrival order.
 */
public class FunDoRecordParser {

    private static final String TAG = "l";


    /**
     * Set once by the constructor and only read back through getType; none of the decoding paths
     * use it.
     */
    private final int type;
    /**
     * Outer instance for every SportRecord built here, because SportRecord and its sample types
     * are inner classes created with bean.new.
     */
    private SportDay bean;
    /**
     * Finished records not yet handed out. After a non-empty list is returned, parse and flush
     * install a fresh list, so the caller keeps the old one and later records go to the new one.
     */
    private List<SportDay.SportRecord> records = new ArrayList<>();
    /**
     * Buffered 0xBA commands in arrival order. The first entry decides whether a new command
     * continues the same stream, and the merged payloads are decoded together.
     */
    private List<FunDoCommand> packets = new ArrayList<>();
    /**
     * A record whose data continues in later commands, such as a 0xA5 header still waiting for
     * location packets or a 0xB6 header still waiting for trailer entries. It is null when nothing
     * is open.
     */
    private SportDay.SportRecord pendingRecord;


    public FunDoRecordParser(int type, SportDay bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return this.type;
    }


    /**
     * Returns null for any category and key pair not routed below. Otherwise it returns whatever
     * the chosen decoder returns, which is null while a multi-command record is still open.
     */
    public List<SportDay.SportRecord> parse(FunDoCommand cmd) {
        int category = cmd.getCategory();
        List<SportDay.SportRecord> recordList = null;
        // Category 7 has one routed key, 0x71. Category 10 has four: event 0xB6, fixed 0xB7,
        // fragment 0xBA and summary 0xA5.
        if (category != 7) {
            if (category == 10) {
                int fileId = cmd.getKey();
                switch (fileId) {
                    case 0xb6:
                        recordList = parseEventRecords(cmd);
                        break;
                    case 0xb7:
                        recordList = parseFixedRecords(cmd);
                        break;
                    case 0xba:
                        recordList = parseFragment(cmd);
                        break;
                    case 0xa5:
                        recordList = parseSummaryRecords(cmd);
                        break;
                }
            }
        } else {
            int fileId = cmd.getKey();
            switch (fileId) {
                case 0x71:
                    recordList = parseRecordsBlock(cmd);
                    break;
            }
        }
        // Once a non-empty list goes to the caller, the shared list is swapped for a new one and
        // the pending slot is cleared, so the next command starts with no carried-over state.
        if (recordList != null && !recordList.isEmpty()) {
            records = new ArrayList<SportDay.SportRecord>();
            pendingRecord = null;
        }
        return recordList;
    }


    /**
     * Decodes one self-contained 0x71 record from a single payload. Fixed header fields are
     * followed by three counted tables and then a location table, and each table's position
     * depends on the counts read before it.
     */
    private List<SportDay.SportRecord> parseRecordsBlock(FunDoCommand cmd) {
        this.flushMismatched(cmd);
        // A 0x71 payload never continues an earlier record, so any still-open record is closed
        // before decoding starts.
        if (this.pendingRecord != null) {
            records.add(this.pendingRecord);
            this.pendingRecord = null;
        }

        byte[] bArr = cmd.getPayload();
        // Returns a new empty list rather than the shared one, so parse sees an empty result and
        // leaves the accumulated records in place.
        if (bArr.length == 0) {
            return new ArrayList<SportDay.SportRecord>();
        }

        try {
            int ii = 0;
            // The header uses bytes 0 to 31. The date is in 0 to 5, the sport type in 6, uint32
            // start time at 7, float start value at 11, uint32 duration at 15, float end value at
            // 19, uint16 calories at 23 and steps at 25, three one-byte values scaled by 1/100 at
            // 27 to 29, and the uint16 sample count at 30.
            Calendar sportCal = DataUtils.calendarFromBytesAt(bArr, 0);
            int n = bArr[6] & 0xFF;
            SportDay.SportRecord record = this.bean.new SportRecord(cmd.getKey(), n, sportCal.getTime());
            record.addPacket(cmd.getPacket());
            record.startTime = ByteUtils.ByteReader.readUInt32(bArr, 7);
            record.startValue = (double) Float.intBitsToFloat(ByteUtils.FloatBits.readIntBits(bArr, 11));
            record.totalDuration = ByteUtils.ByteReader.readUInt32(bArr, 15);
            // The float end value is multiplied by 1000, the same scaling the 0xB6, 0xB7 and 0xA5
            // summary entries apply to their end value.
            record.endValue = (double) Float.intBitsToFloat(ByteUtils.FloatBits.readIntBits(bArr, 19)) * 1000.0;
            record.calorieCount = (long) ByteUtils.ByteReader.readUInt16(bArr, 23);
            record.stepCount = (long) ByteUtils.ByteReader.readUInt16(bArr, 25);
            record.accuracy = (double) (bArr[27] & 0xFF) / 100.0;
            record.bearing = (double) (bArr[28] & 0xFF) / 100.0;
            record.speed = (double) (bArr[29] & 0xFF) / 100.0;
            record.sampleCount = (long) ByteUtils.ByteReader.readUInt16(bArr, 30);
            // The single sample count read at byte 30 also sets the heart-rate and calorie sample
            // counts.
            record.heartRateSampleCount = record.sampleCount;
            record.calorieSampleCount = record.sampleCount;
            // Each 7-byte entry holds a cadence byte, a uint16 step value and a 4-byte float at
            // offset+3. The entries have no timestamp, so each reading is created with a null
            // time.
            for (int i = 0; i < record.sampleCount; i++) {
                int offset = 32 + (i * 7);

                int cadence = bArr[offset] & 0xFF;
                long steps = ByteUtils.ByteReader.readUInt16(bArr, offset + 1);
                double temperature = (double) Float.intBitsToFloat(ByteUtils.FloatBits.readIntBits(bArr, offset + 3));

                if (record.cadenceSamples == null) {
                    record.cadenceSamples = new ArrayList<>();
                }
                record.cadenceSamples.add(
                        record.new IntegerReading(null, cadence)
                );

                if (record.stepSamples == null) {
                    record.stepSamples = new ArrayList<>();
                }
                record.stepSamples.add(
                        record.new LongEntry(null, steps)
                );

                if (record.temperatureSamples == null) {
                    record.temperatureSamples = new ArrayList<>();
                }
                record.temperatureSamples.add(
                        record.new TemperatureReading(null, temperature)
                );

            }

            // The second table's count follows the first table. For example, with sampleCount 2
            // the count is at 32 + 14 = 46 and the calorie values start at 48.
            int mSportSteppingDataCount = (int) (32 + record.sampleCount * 7L);
            record.stepSampleCount = (long) ByteUtils.ByteReader.readUInt16(bArr, mSportSteppingDataCount);
            int calorieStart = mSportSteppingDataCount + 2;
            for (int i = 0; i < record.stepSampleCount; i++) {
                long calorie = ByteUtils.ByteReader.readUInt16(bArr, calorieStart + (i * 2));
                if (record.calorieSamples == null) {
                    record.calorieSamples = new ArrayList<>();
                }
                record.calorieSamples.add(record.new LongReading(null, calorie));
            }

            // Continuing the example, a stepSampleCount of 3 takes 6 bytes, so the location count
            // is at 48 + 6 = 54 and the 10-byte location entries start at 56.
            int locationCountOffset = calorieStart + (int) (record.stepSampleCount * 2L);
            record.heartRateCount = (long) ByteUtils.ByteReader.readUInt16(bArr, locationCountOffset);
            record.locationCount = record.heartRateCount;
            int locationStart = locationCountOffset + 2;

            // each entry: two 4-byte coordinates scaled by 1e6 and a 2-byte value scaled by 10
            while (ii < record.heartRateCount) {
                int firstRaw = ByteUtils.ByteReader.readInt32(bArr, locationStart + (ii * 10));
                double firstCoordinate = (double) firstRaw / 1.0E6;
                int secondRaw = ByteUtils.ByteReader.readInt32(bArr, locationStart + (ii * 10) + 4);
                double secondCoordinate = (double) secondRaw / 1.0E6;
                int altitudeRaw = ByteUtils.ByteReader.readInt16(bArr, locationStart + (ii * 10) + 8);
                double altitude = (double) altitudeRaw / 10.0;

                if (record.locations == null) {
                    record.locations = new ArrayList<>();
                }

                Location locationWithAltitude = DataUtils.createLocationWithAltitude(null, firstCoordinate, secondCoordinate, altitude);
                record.locations.add(locationWithAltitude);

                if (record.speedSamples == null) {
                    record.speedSamples = new ArrayList<>();
                }

                // The altitude also goes into speedSamples, so both lists grow in step with the
                // locations.
                Double sample = altitude;
                record.speedSamples.add(record.new DoubleSample(null, sample));
                ++ii;
            }
            // The record is added only after every table has been read. A payload shorter than its
            // counts claim throws before this line, and the partly filled record is dropped.
            records.add(record);
        } catch (Throwable throwable) {
            // Any failure, including reads past the end of the payload, is logged, and the records
            // collected so far are still returned.
            Log.w(TAG, "parse 0771", throwable);
        }
        return records;
    }


    /**
     * Closes the pending record and decodes any buffered fragments even though no terminating
     * packet arrived. It then returns everything collected and starts an empty list.
     */
    List<SportDay.SportRecord> flush() {
        if (this.pendingRecord != null) {
            this.records.add(this.pendingRecord);
            this.pendingRecord = null;
        }
        // Buffered fragments are decoded as they stand. A null result, such as from an undecodable
        // merge, is skipped, and the buffer is cleared either way.
        if (!this.packets.isEmpty()) {
            SportDay.SportRecord record = this.assembleFragments();
            if (record != null) {
                this.records.add(record);
            }
            this.packets.clear();
        }
        List<SportDay.SportRecord> result = this.records;
        this.records = new ArrayList<>();
        return result;
    }


    /**
     * Closes state that a different stream left open. The pending record is kept only if its type
     * is 10 and its version and sequence match this command's key and serial. Buffered fragments
     * are kept only if the first one has category 10 and the same key and serial.
     */
    private void flushMismatched(FunDoCommand cmd) {
        if (this.pendingRecord != null &&
                (this.pendingRecord.getType() != 10 || this.pendingRecord.getVersion() != cmd.getKey() || this.pendingRecord.getSequence() != cmd.getSerial())) {
            this.records.add(this.pendingRecord);
            this.pendingRecord = null;
        }
        if (!this.packets.isEmpty()) {
            FunDoCommand first = this.packets.get(0);
            // On a mismatch, the old fragments are decoded into a record before this command is
            // handled, so fragments from two streams are never merged.
            if (first.getCategory() != 10 || first.getKey() != cmd.getKey() || first.getSerial() != cmd.getSerial()) {
                SportDay.SportRecord record = this.assembleFragments();
                if (record != null) {
                    this.records.add(record);
                }
                this.packets.clear();
            }
        }
    }


    /**
     * Handles three payload shapes. An empty payload ends the open record. A length divisible by
     * 16 is either a location continuation for the open record or a list of short summaries. A
     * length of 49 or more that is not divisible by 16 is a detailed header, possibly followed by
     * location entries.
     */
    private List<SportDay.SportRecord> parseSummaryRecords(FunDoCommand cmd) {
        this.flushMismatched(cmd);
        byte[] data = cmd.getPayload();
        // An empty payload ends the transfer for this key, so an open record is closed even if it
        // has fewer locations than announced.
        if (data.length <= 0) {
            if (this.pendingRecord != null) {
                this.records.add(this.pendingRecord);
                this.pendingRecord = null;
            }
            return this.records;
        }
        // This test comes first, so a payload of, say, 64 bytes is always read as four 16-byte
        // entries and never as a 49-byte header.
        if (data.length % 16 == 0) {
            // The header branch below leaves a record pending with heartRateCount and locations
            // both set. Only then are these 16-byte entries appended to that record as locations.
            if (this.pendingRecord != null && this.pendingRecord.heartRateCount != null && this.pendingRecord.locations != null) {
                this.pendingRecord.addPacket(cmd.getPacket());
                int count = data.length / 16;
                for (int i = 0; i < count; i++) {
                    int offset = i * 16;
                    // Each 16-byte entry holds a date in bytes 0 to 5, an int16 altitude at 6
                    // scaled by 1/10, and two int32 coordinates at 8 and 12 scaled by 1e-6.
                    Calendar calendar = DataUtils.calendarFromBytesAt(data, offset);
                    double altitude = ByteUtils.ByteReader.readInt16(data, offset + 6) / 10.0;
                    double first = ByteUtils.ByteReader.readInt32(data, offset + 8);
                    double second = ByteUtils.ByteReader.readInt32(data, offset + 12);
                    Location location = DataUtils.createLocationWithAltitude(calendar, first / 1E6, second / 1E6, altitude);
                    this.pendingRecord.locations.add(location);
                    if (this.pendingRecord.speedSamples != null) {
                        this.pendingRecord.speedSamples.add(this.pendingRecord.new DoubleSample(calendar.getTime(), altitude));
                    }
                }

                // heartRateCount is a Long, so equals needs a boxed Long on both sides; without
                // the cast to long an Integer would be boxed and never compare equal. While fewer
                // locations than announced have arrived, the method falls through to return null
                // and stays open.
                if (this.pendingRecord.heartRateCount.equals((long) this.pendingRecord.locations.size())) {
                    this.records.add(this.pendingRecord);
                    this.pendingRecord = null;
                    return this.records;
                }
            } else {
                // Without an open continuation, the entries are independent summaries, so any
                // unrelated open record is closed first.
                if (this.pendingRecord != null) {
                    this.records.add(this.pendingRecord);
                    this.pendingRecord = null;
                }

                int count = data.length / 16;
                for (int i = 0; i < count; i++) {
                    int offset = i * 16;
                    // Each entry holds a 5-byte start date, an end hour and minute at 5 and 6, the
                    // sport type at 7, a uint32 duration at 8 and a float end value at 12.
                    Calendar startCal = DataUtils.calendarFromBytesRange(data, offset, 5);
                    int hour = data[offset + 5] & 255;
                    int minute = data[offset + 6] & 255;
                    Calendar endCal = (Calendar) startCal.clone();
                    endCal.set(11, hour);
                    // An end hour earlier than the start hour means the activity crossed midnight.
                    // For example, a start at 23:10 with end bytes 1 and 5 gives 01:05 on the next
                    // day.
                    if (hour < startCal.get(11)) {
                        endCal.add(5, 1);
                    }

                    endCal.set(12, minute);
                    int sportType = data[offset + 7] & 255;
                    SportDay.SportRecord record = this.bean.new SportRecord(cmd.getKey(), sportType, startCal.getTime());
                    record.addPacket(cmd.getPacket());
                    record.sampleTime = endCal.getTime();
                    record.totalDuration = ByteUtils.ByteReader.readUInt32(data, offset + 8);
                    double endValue = Float.intBitsToFloat(ByteUtils.FloatBits.readIntBits(data, offset + 12));
                    record.endValue = endValue * 1000.0;
                    this.records.add(record);
                }
                return this.records;
            }
        } else if (data.length >= 49) {
            // 加载并填充数据
            if (this.pendingRecord != null) {
                this.records.add(this.pendingRecord);
                this.pendingRecord = null;
            }

            // Header layout, 49 bytes: type at 0, date at 1 to 6, four uint32 values at 7, 11, 15
            // and 19, three single bytes at 23 to 25, six uint16 values at 26 to 37, and the
            // uint32 announced location count at 38. Location entries start at 49.
            int n = data[0] & 0xFF;
            Calendar sportCal = DataUtils.calendarFromBytesAt(data, 1);
            SportDay.SportRecord record = this.bean.new SportRecord(cmd.getKey(), n, sportCal.getTime());
            record.addPacket(cmd.getPacket());
            record.startTime = ByteUtils.ByteReader.readUInt32(data, 7);
            record.startValue = (double) ByteUtils.ByteReader.readUInt32(data, 11);
            // Unlike the 16-byte summaries and the 0xB6 header, the end value here is a raw uint32
            // and is not multiplied by 1000.
            record.endValue = (double) ByteUtils.ByteReader.readUInt32(data, 15) * 1.0;
            record.totalDuration = ByteUtils.ByteReader.readUInt32(data, 19);
            // For sport type 18, the duration is also stored as activeSeconds, and later the value
            // read at 34 is also stored as summaryCount.
            if (n == 18) {
                record.activeSeconds = record.totalDuration;
            }
            record.mode = data[23] & 0xFF;
            record.heartRateMin = data[24] & 0xFF;
            record.heartRateMax = data[25] & 0xFF;
            record.durationMillis = (long) ByteUtils.ByteReader.readUInt16(data, 26);
            record.startMillis = (long) ByteUtils.ByteReader.readUInt16(data, 28);
            record.endMillis = (long) ByteUtils.ByteReader.readUInt16(data, 30);
            record.pauseMillis = (long) ByteUtils.ByteReader.readUInt16(data, 32);
            record.idleMillis = (long) ByteUtils.ByteReader.readUInt16(data, 34);
            if (n == 18) {
                record.summaryCount = record.idleMillis;
            }
            record.totalMillis = (long) ByteUtils.ByteReader.readUInt16(data, 36);
            record.heartRateCount = ByteUtils.ByteReader.readUInt32(data, 38);
            // Both lists are created even when the count is zero. The continuation check above
            // depends on locations being non-null.
            record.locations = new ArrayList<>();
            record.speedSamples = new ArrayList<>();
            if (record.heartRateCount > 0L) {
                // Only whole 16-byte entries after the header are read. For example, a 97-byte
                // payload gives (97 - 49) / 16 = 3 entries, and any remainder bytes are ignored.
                int count = (data.length - 49) / 16;
                for (int i = 0; i < count; i++) {
                    Calendar calendar = DataUtils.calendarFromBytesAt(data, i * 16 + 49);
                    // The time and the remaining fields are all read from the same 16-byte slot at
                    // i * 16 + 49.
                    int entryOffset = i * 16 + 49;
                    double altitude = ByteUtils.ByteReader.readInt16(data, entryOffset + 6) / 10.0;
                    double first = ByteUtils.ByteReader.readInt32(data, entryOffset + 8);
                    double second = ByteUtils.ByteReader.readInt32(data, entryOffset + 12);
                    Location location = DataUtils.createLocationWithAltitude(calendar, first / 1E6, second / 1E6, altitude);
                    record.locations.add(location);
                    if (record.speedSamples != null) {
                        record.speedSamples.add(record.new DoubleSample(calendar.getTime(), altitude));
                    }
                }

                // If fewer locations arrived than announced, the record stays open and later
                // 16-byte payloads for it go through the continuation branch above.
                if (record.locations.size() < record.heartRateCount) {
                    this.pendingRecord = record;
                }
            }

            if (this.pendingRecord == null) {
                this.records.add(record);
                return this.records;
            }
        }

        // Reached for a non-empty payload shorter than 49 bytes whose length is not divisible by
        // 16, or when a continuation or header leaves the record open. Null tells parse that
        // nothing is finished yet.
        return null;
    }


    /**
     * Decodes a list of independent 18-byte activity entries. The shared list is always returned,
     * including when it is empty.
     */
    private List<SportDay.SportRecord> parseFixedRecords(FunDoCommand cmd) {
        this.flushMismatched(cmd);
        byte[] data = cmd.getPayload();
        // An empty payload only closes the open record; no entries are read.
        if (data.length <= 0) {
            if (this.pendingRecord != null) {
                this.records.add(this.pendingRecord);
                this.pendingRecord = null;
            }
        } else {

            // Bytes past the last whole 18-byte entry are ignored. For example, a 40-byte payload
            // yields 2 entries and 4 leftover bytes.
            int count = data.length / 18;

            for (int i = 0; i < count; ++i) {
                int offset = i * 18;
                // Each entry holds a 6-byte start date, end hour, minute and second at 6 to 8, the
                // sport type at 9, a uint32 duration at 10 and a float end value at 14.
                Calendar startCal = DataUtils.calendarFromBytesRange(data, offset, 6);
                int hour = data[offset + 6] & 255;
                int minute = data[offset + 7] & 255;
                int second = data[offset + 8] & 255;
                Calendar endCal = (Calendar) startCal.clone();
                endCal.set(11, hour);
                // As in the summary entries, an end hour below the start hour moves the end time
                // to the next day before minute and second are set.
                if (hour < startCal.get(11)) {
                    endCal.add(5, 1);
                }

                endCal.set(12, minute);
                endCal.set(13, second);
                int sportType = data[offset + 9] & 255;
                SportDay.SportRecord record = this.bean.new SportRecord(cmd.getKey(), sportType, startCal.getTime());
                record.addPacket(cmd.getPacket());
                record.sampleTime = endCal.getTime();
                record.totalDuration = ByteUtils.ByteReader.readUInt32(data, offset + 10);
                double endValue = (double) Float.intBitsToFloat(ByteUtils.FloatBits.readIntBits(data, offset + 14));
                record.endValue = endValue * 1000.0;
                this.records.add(record);
            }
        }
        return this.records;
    }


    /**
     * The first packet of a 0xB6 record carries a 34-byte header and opens the record. With no
     * record open, trailer entries start at byte 34; with a record already open, the payload is
     * read from byte 0 as more trailer entries.
     */
    private List<SportDay.SportRecord> parseEventRecords(FunDoCommand cmd) {
        this.flushMismatched(cmd);
        byte[] data = cmd.getPayload();
        // An empty payload closes the open record and returns everything collected so far.
        if (data.length <= 0) {
            if (this.pendingRecord != null) {
                this.records.add(this.pendingRecord);
                this.pendingRecord = null;
            }
            return this.records;
        }
        if (this.pendingRecord == null) {
            // This byte is read as a signed value, so type bytes from 0x80 to 0xFF give negative
            // numbers here.
            int n = data[0];
            Calendar sportCal = DataUtils.calendarFromBytesAt(data, 1);
            SportDay.SportRecord record = this.bean.new SportRecord(cmd.getKey(), n, sportCal.getTime());
            record.addPacket(cmd.getPacket());
            record.startTime = ByteUtils.ByteReader.readUInt32(data, 7);
            // The end value is a uint32 at 11, multiplied by 1000.
            double endValue = (double) ByteUtils.ByteReader.readUInt32(data, 11);
            record.endValue = endValue * 1000.0;
            record.altDurationMillis = ((long) ByteUtils.ByteReader.readUInt16(data, 15));
            // summaryCount, read at 17, sets how many 4-byte readings parseTrailers reads after
            // the 3-byte entries.
            record.summaryCount = ((long) ByteUtils.ByteReader.readUInt16(data, 17));
            record.altStartMillis = ByteUtils.ByteReader.readUInt32(data, 19);
            record.pauseMillis = ((long) ByteUtils.ByteReader.readUInt16(data, 23));
            record.idleMillis = ((long) ByteUtils.ByteReader.readUInt16(data, 25));
            record.totalMillis = ((long) ByteUtils.ByteReader.readUInt16(data, 27));
            // cadenceSampleCount sets how many 3-byte kind/value entries parseTrailers reads
            // first. Bytes 29 to 33 are set aside for this field, because the trailers start at
            // 34.
            record.cadenceSampleCount = ByteUtils.ByteReader.readUnsigned(data, 29);
            this.pendingRecord = record;
            return this.parseTrailers(data, 34);
        }
        return this.parseTrailers(data, 0);
    }


    /**
     * Reads the open record's trailer, starting at st. First come cadenceSampleCount 3-byte
     * entries of a kind byte and a uint16 value, then summaryCount uint32 readings. Both loop
     * counters start from zero on every call.
     */
    private List<SportDay.SportRecord> parseTrailers(byte[] data, int st) {
        // With no record open there is nothing to fill, and null is returned.
        if (this.pendingRecord != null) {
            int index = 0;
            if (this.pendingRecord.cadenceSampleCount != null) {
                for (int i = 0; i < this.pendingRecord.cadenceSampleCount; i++) {
                    // A payload that runs short of a whole entry ends the record: it is closed and
                    // the collected list is returned.
                    if (data.length - st < 3) {
                        this.records.add(this.pendingRecord);
                        this.pendingRecord = null;
                        return this.records;
                    }
                    if (this.pendingRecord.summaries == null) {
                        this.pendingRecord.summaries = new ArrayList<>();
                    }

                    int kind = data[st] & 255;
                    long value = ByteUtils.ByteReader.readUInt16(data, st + 1);
                    SportDay.SportRecord.SummaryCounters counters;
                    // New values go into the latest counters object. A counters object is created
                    // only when the list is still empty.
                    if (!this.pendingRecord.summaries.isEmpty()) {
                        counters = this.pendingRecord.summaries.get(this.pendingRecord.summaries.size() - 1);
                    } else {
                        counters = this.pendingRecord.new SummaryCounters(null);
                        this.pendingRecord.summaries.add(counters);
                    }
                    // Each kind fills one field, and a field that is already set starts a new
                    // counters object. For example, kinds 0, 1, 2, 0 give one object with steps,
                    // calories and distance, then a second one holding only steps.
                    switch (kind) {
                        case 0: {
                            if (counters.steps != null) {
                                counters = this.pendingRecord.new SummaryCounters(null);
                                this.pendingRecord.summaries.add(counters);
                            }

                            counters.steps = value;
                            break;
                        }
                        case 1: {
                            if (counters.calories != null) {
                                counters = this.pendingRecord.new SummaryCounters(null);
                                this.pendingRecord.summaries.add(counters);
                            }

                            counters.calories = value;
                            break;
                        }
                        case 2: {
                            if (counters.distance != null) {
                                counters = this.pendingRecord.new SummaryCounters(null);
                                this.pendingRecord.summaries.add(counters);
                            }

                            counters.distance = value;
                            break;
                        }
                        case 3: {
                            if (counters.duration != null) {
                                counters = this.pendingRecord.new SummaryCounters(null);
                                this.pendingRecord.summaries.add(counters);
                            }

                            counters.duration = value;
                            break;
                        }
                        case 4: {
                            if (counters.heartRate != null) {
                                counters = this.pendingRecord.new SummaryCounters(null);
                                this.pendingRecord.summaries.add(counters);
                            }

                            counters.heartRate = value;
                            break;
                        }
                        // Any kind other than 0 to 4 is stored as sleepMinutes.
                        default: {
                            if (counters.sleepMinutes != null) {
                                counters = this.pendingRecord.new SummaryCounters(null);
                                this.pendingRecord.summaries.add(counters);
                            }

                            counters.sleepMinutes = value;
                        }
                    }

                    st += 3;
                }
            }

            if (this.pendingRecord.summaryCount != null) {
                for (; index < this.pendingRecord.summaryCount; index++) {
                    // Each reading needs 4 bytes; with fewer left, the record is closed just as in
                    // the loop above.
                    if (data.length - st < 4) {
                        this.records.add(this.pendingRecord);
                        this.pendingRecord = null;
                        return this.records;
                    }

                    if (this.pendingRecord.heartRateSamples == null) {
                        this.pendingRecord.heartRateSamples = new ArrayList<>();
                    }

                    this.pendingRecord.heartRateSamples.add(this.pendingRecord.new HeartRateReading(null, ByteUtils.ByteReader.readUInt32(data, st)));
                    st += 4;
                }
            }
        }

        // Null means both loops got every entry they expected from this payload, so the record
        // stays open for a later command or for flush.
        return null;
    }


    /**
     * Collects 0xBA fragments and decodes them as one record once the last fragment arrives. A
     * payload starting with 0xAA begins a new record.
     */
    private List<SportDay.SportRecord> parseFragment(FunDoCommand cmd) {
        this.flushMismatched(cmd);
        byte[] bArr = cmd.getPayload();
        // A leading 0xAA byte marks the start of a record, so fragments already buffered for the
        // same key and serial are decoded and stored first.
        if (bArr.length > 0 && (bArr[0] & 255) == 170) {
            SportDay.SportRecord assembled = this.assembleFragments();
            if (assembled != null) {
                this.records.add(assembled);
            }
            this.packets.clear();
        }

        this.packets.add(cmd);
        // An empty payload skips the more-fragments check, so it always causes the buffer to be
        // decoded right away.
        if (bArr.length > 0) {
            if (cmd.hasMoreFragments()) {
                return null;
            }
        }
        // The last fragment has arrived. The merged record is stored if it decoded, the buffer is
        // emptied, and the shared list is returned.
        SportDay.SportRecord record = this.assembleFragments();
        if (record != null) {
            this.records.add(record);
        }
        this.packets.clear();
        return this.records;
    }


    /**
     * Concatenates the buffered payloads in arrival order and decodes the result. An empty buffer
     * gives a zero-length array, for which decodeRecord returns null.
     */
    private SportDay.SportRecord assembleFragments() {
        int totalLength = 0;
        for (FunDoCommand packet : this.packets) {
            totalLength += packet.getPayload().length;
        }

        byte[] merged = new byte[totalLength];
        int position = 0;
        for (int i = 0; i < this.packets.size(); i++) {
            byte[] payload = this.packets.get(i).getPayload();
            System.arraycopy(payload, 0, merged, position, payload.length);
            position += payload.length;
        }

        // Truncated data makes the decoder read past the array end. That exception is caught here
        // and logged, and null is returned, so callers simply add no record.
        try {
            return this.decodeRecord(merged);
        } catch (Exception e) {
            Log.w(TAG, "parse 0ABA", e);
            return null;
        }
    }


    /**
     * Reads a sequence of blocks, each starting with an id byte. An 0xAA block sets the format
     * version and fills the summary fields. Blocks 0xB0 to 0xB7 add timed sample lists. Before a
     * version of 2 or more is known, blocks carry no length and each handler works out its own
     * size.
     */
    private SportDay.SportRecord decodeRecord(byte[] bArr) {
        if (bArr.length <= 0) {
            return null;
        }

        // 最终返回的对象
        SportDay.SportRecord record = this.bean.new SportRecord();

        for (int i = 0; i < this.packets.size(); i++) {
            record.addPacket(this.packets.get(0).getPacket());
        }

        // format version taken from the 0xAA header; -1 until one has been read
        int version = -1;
        int length;
        int headerSize;
        // The position advances by headerSize + length. For version 2 and above those come from
        // the block's own header; below that, each handler overwrites them so the step covers the
        // id, count and base-time bytes plus its entries.
        for (int position = 0; position < bArr.length; position += headerSize + length) {
            int dataId = bArr[position] & 0xFF;
            // For version 2 and above, every block starts with its id byte and a uint16 length.
            // Below that there is only the id byte, so length is 0 until a handler sets it.
            if (version >= 2) {
                length = ByteUtils.ByteReader.readUInt16(bArr, position + 1);
                headerSize = 3;
            } else {
                length = 0;
                headerSize = 1;
            }
            int offset = position + headerSize;
            if (dataId != 170) {
                // Block types that carry a base time read it and convert it with
                // calendarFromSince2000. Each entry's one-byte delta is then added cumulatively in
                // seconds. For example, base T with deltas 0, 5 and 5 gives T, T+5 and T+10.
                long baseTime = 0L;
                switch (dataId) {
                    case 176: {
                        int count;
                        if (version >= 2) {
                            // In version 2 the length includes the 4-byte base time. For example,
                            // length 37 gives (37 - 4) / 11 = 3 entries, and a length of 4 or less
                            // yields no entries.
                            if (length > 4) {
                                baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                                offset += 4;
                                count = (length - 4) / 11;
                            } else {
                                count = 0;
                            }
                        } else {
                            // Below version 2, the block has a count byte and a 4-byte base time.
                            // Setting length to count * 11 and headerSize to 6 makes the loop skip
                            // id, count, time and entries. For example, 2 entries take 6 + 22 = 28
                            // bytes.
                            count = bArr[offset] & 0xFF;
                            offset++;
                            baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                            offset += 4;
                            length = count * 11;
                            headerSize = 6;
                        }
                        if (count > 0) {
                            Calendar calendar = DataUtils.calendarFromSince2000(baseTime);
                            for (int i = 0; i < count; i++) {
                                int secondsDelta = bArr[offset] & 0xFF;
                                // Each 11-byte location entry holds a delta byte, two int32
                                // coordinates scaled by 1e-6 and an int16 altitude scaled by 1/10.
                                // The altitude is also recorded in speedSamples at the same time.
                                double first = ByteUtils.ByteReader.readInt32(bArr, offset + 1) / 1E6;
                                double second = ByteUtils.ByteReader.readInt32(bArr, offset + 5) / 1E6;
                                double altitude = ByteUtils.ByteReader.readInt16(bArr, offset + 9) / 10.0;
                                offset += 11;
                                calendar.add(13, secondsDelta);
                                if (record.locations == null) {
                                    record.locations = new ArrayList<>();
                                }
                                record.locations.add(DataUtils.createLocationWithAltitude(calendar, first, second, altitude));
                                if (record.speedSamples == null) {
                                    record.speedSamples = new ArrayList<>();
                                }
                                Date time = calendar.getTime();
                                Double sample = altitude;
                                record.speedSamples.add(record.new DoubleSample(time, sample));
                            }
                        }
                        break;
                    }
                    case 177: {
                        int count;
                        if (version >= 2) {
                            // As in record 180, version 2 has no 4-byte base-time prefix here,
                            // because each entry carries its own 4-byte timestamp.
                            count = length / 16;
                        } else {
                            // Below version 2, the count byte is read and the 4 bytes after it are
                            // skipped unread, because each 16-byte entry carries its own time.
                            count = bArr[offset] & 0xFF;
                            offset++;
                            offset += 4;
                            length = count * 16;
                            headerSize = 6;
                        }
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                // Each entry holds a uint32 time, two int32 coordinates scaled by
                                // 1e-6 and a uint32 extra value, all stored together in one
                                // LocationReading.
                                long time = ByteUtils.ByteReader.readUInt32(bArr, offset);
                                double first = ByteUtils.ByteReader.readInt32(bArr, offset + 4) / 1E6;
                                double second = ByteUtils.ByteReader.readInt32(bArr, offset + 8) / 1E6;
                                long extra = ByteUtils.ByteReader.readUInt32(bArr, offset + 12);
                                offset += 16;
                                Calendar calendar = DataUtils.calendarFromSince2000(time);
                                if (record.locationSamples == null) {
                                    record.locationSamples = new ArrayList<>();
                                }
                                Date date = calendar.getTime();
                                Location location = DataUtils.createLocationAtTime(calendar, first, second);
                                Long extraValue = extra;
                                record.locationSamples.add(record.new LocationReading(date, location, extraValue));
                            }
                        }
                        break;
                    }
                    // Block 178 uses 9-byte entries: a delta byte and two uint32 values, the
                    // second converted to a Double. In version 2 the count is (length - 4) / 9.
                    case 178: {
                        int count;
                        if (version >= 2) {
                            if (length > 4) {
                                baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                                offset += 4;
                                count = (length - 4) / 9;
                            } else {
                                count = 0;
                            }
                        } else {
                            count = bArr[offset] & 0xFF;
                            offset++;
                            baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                            offset += 4;
                            length = count * 9;
                            headerSize = 6;
                        }
                        if (count > 0) {
                            Calendar calendar = DataUtils.calendarFromSince2000(baseTime);
                            for (int i = 0; i < count; i++) {
                                int secondsDelta = bArr[offset] & 0xFF;
                                long firstValue = ByteUtils.ByteReader.readUInt32(bArr, offset + 1);
                                long secondValue = ByteUtils.ByteReader.readUInt32(bArr, offset + 5);
                                offset += 9;
                                calendar.add(13, secondsDelta);
                                if (record.paceSamples == null) {
                                    record.paceSamples = new ArrayList<>();
                                }
                                Date time = calendar.getTime();
                                Long first = firstValue;
                                Double second = (double) secondValue * 1.0;
                                record.paceSamples.add(record.new TripleReading(time, first, second));
                            }
                        }
                        break;
                    }
                    // Block 179 uses 2-byte entries of a delta byte and a one-byte value. For
                    // example, a version 2 length of 10 gives (10 - 4) / 2 = 3 cadence samples.
                    case 179: {
                        int count;
                        if (version >= 2) {
                            if (length > 4) {
                                baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                                offset += 4;
                                count = (length - 4) / 2;
                            } else {
                                count = 0;
                            }
                        } else {
                            count = bArr[offset] & 0xFF;
                            offset++;
                            baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                            offset += 4;
                            length = count * 2;
                            headerSize = 6;
                        }
                        if (count > 0) {
                            Calendar calendar = DataUtils.calendarFromSince2000(baseTime);
                            for (int i = 0; i < count; i++) {
                                int secondsDelta = bArr[offset] & 0xFF;
                                int value = bArr[offset + 1] & 0xFF;
                                offset += 2;
                                calendar.add(13, secondsDelta);
                                if (record.cadenceSamples == null) {
                                    record.cadenceSamples = new ArrayList<>();
                                }
                                Date time = calendar.getTime();
                                Integer sample = value;
                                record.cadenceSamples.add(record.new IntegerReading(time, sample));
                            }
                        }
                        break;
                    }
                    // Block 180 entries are 14 bytes with their own uint32 time, followed by five
                    // uint16 counters that together form one SummaryCounters object.
                    case 180: {
                        int count;
                        if (version >= 2) {
                            count = length / 14;
                        } else {
                            count = bArr[offset] & 0xFF;
                            offset++;
                            offset += 4;
                            length = count * 14;
                            headerSize = 6;
                        }
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                long time = ByteUtils.ByteReader.readUInt32(bArr, offset);
                                long steps = ByteUtils.ByteReader.readUInt16(bArr, offset + 4);
                                long calories = ByteUtils.ByteReader.readUInt16(bArr, offset + 6);
                                int distance = ByteUtils.ByteReader.readUInt16(bArr, offset + 8);
                                int duration = ByteUtils.ByteReader.readUInt16(bArr, offset + 10);
                                long heartRate = ByteUtils.ByteReader.readUInt16(bArr, offset + 12);
                                offset += 14;
                                Date date = DataUtils.calendarFromSince2000(time).getTime();
                                SportDay.SportRecord.SummaryCounters counters = record.new SummaryCounters(date);
                                counters.steps = steps;
                                counters.calories = calories;
                                counters.distance = (long) distance;
                                counters.duration = (long) duration;
                                counters.heartRate = heartRate;

                                if (record.summaries == null) {
                                    record.summaries = new ArrayList<>();
                                }

                                record.summaries.add(counters);
                            }
                        }
                        break;
                    }
                    // Block 181 uses 3-byte entries of a delta byte and a uint16 step value. Block
                    // 182 below uses the same layout for calorie values.
                    case 181: {
                        int count;
                        if (version >= 2) {
                            if (length > 4) {
                                baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                                offset += 4;
                                count = (length - 4) / 3;
                            } else {
                                count = 0;
                            }
                        } else {
                            count = bArr[offset] & 0xFF;
                            offset++;
                            baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                            offset += 4;
                            length = count * 3;
                            headerSize = 6;
                        }
                        if (count > 0) {
                            Calendar calendar = DataUtils.calendarFromSince2000(baseTime);
                            for (int i = 0; i < count; i++) {
                                int secondsDelta = bArr[offset] & 0xFF;
                                long value = ByteUtils.ByteReader.readUInt16(bArr, offset + 1);
                                offset += 3;
                                calendar.add(13, secondsDelta);
                                if (record.stepSamples == null) {
                                    record.stepSamples = new ArrayList<>();
                                }
                                Date time = calendar.getTime();
                                Long sample = value;
                                record.stepSamples.add(record.new LongEntry(time, sample));
                            }
                        }
                        break;
                    }
                    case 182: {
                        int count;
                        if (version >= 2) {
                            if (length > 4) {
                                baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                                offset += 4;
                                count = (length - 4) / 3;
                            } else {
                                count = 0;
                            }
                        } else {
                            count = bArr[offset] & 0xFF;
                            offset++;
                            baseTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                            offset += 4;
                            length = count * 3;
                            headerSize = 6;
                        }
                        if (count > 0) {
                            Calendar calendar = DataUtils.calendarFromSince2000(baseTime);
                            for (int i = 0; i < count; i++) {
                                int secondsDelta = bArr[offset] & 0xFF;
                                long value = ByteUtils.ByteReader.readUInt16(bArr, offset + 1);
                                offset += 3;
                                calendar.add(13, secondsDelta);
                                if (record.calorieSamples == null) {
                                    record.calorieSamples = new ArrayList<>();
                                }
                                Date time = calendar.getTime();
                                Long sample = value;
                                record.calorieSamples.add(record.new LongReading(time, sample));
                            }
                        }
                        break;
                    }
                    case 183: {
                        // Below version 2, length is still 0 here, so nothing is read and the loop
                        // moves on by the single id byte.
                        if (length > 0) {
                            // The bytes are a uint32 end time, a mode byte, a uint32 second time
                            // and a one-byte maximum: 10 bytes in all.
                            long endTime = ByteUtils.ByteReader.readUInt32(bArr, offset);
                            offset += 4;
                            int modeValue = bArr[offset] & 0xFF;
                            int lastOffset = offset + 1;
                            long lastTime = ByteUtils.ByteReader.readUInt32(bArr, lastOffset);
                            int maxValue = bArr[lastOffset + 4] & 0xFF;
                            // Mode and maximum heart rate are taken from this block only if the
                            // 0xAA header has not already set them. Both dates are always
                            // overwritten.
                            if (record.mode == null) {
                                record.mode = modeValue;
                            }

                            record.endDate = DataUtils.calendarFromSince2000(endTime).getTime();
                            if (record.heartRateMax == null) {
                                record.heartRateMax = maxValue;
                            }
                            record.lastDate = DataUtils.calendarFromSince2000(lastTime).getTime();
                        }
                        break;
                    }
                    // For version 2 and above, an unknown block can be skipped using its length,
                    // so it is only logged. Below that its size cannot be known, so decoding gives
                    // up and returns null.
                    default: {
                        String message = String.format("parse 0ABA: invalid data id 0x%02x", Integer.valueOf(dataId));
                        if (version >= 2) {
                            Log.i(TAG, message);
                            break;
                        }

                        Log.w(TAG, message);
                        return null;
                    }
                }
            } else {
                // The version byte directly follows the 0xAA id. Versions 0 and 1 have fixed body
                // sizes; later versions give a uint16 body length.
                version = bArr[offset] & 255;
                offset++;
                // The version 0 body adds up to 56 bytes: 1+6 for type and date, 4×4 for the
                // uint32 fields, 3 single bytes, 6×2 for the uint16 fields, 2×2 for the scaled
                // values, 4+2+2+4+2 for the counts. Version 1 adds two uint32 counts, giving 64.
                if (version == 0) {
                    length = 56;
                    headerSize = 2;
                } else if (version == 1) {
                    length = 64;
                    headerSize = 2;
                } else {
                    if (bArr.length < 4) {
                        Log.w(TAG, "parse 0ABA: invalid length");
                        return null;
                    }
                    length = ByteUtils.ByteReader.readUInt16(bArr, offset);
                    headerSize = 4;
                }
                // The check compares against the whole merged buffer, not against the bytes left
                // after position.
                if (bArr.length < headerSize + length) {
                    Log.w(TAG, "parse 0ABA: invalid length");
                    return null;
                }
                // The body starts after the id, version and any length bytes: at position + 2 for
                // versions 0 and 1, and position + 4 for later versions.
                int index = position + headerSize;
                record.sportType = bArr[index] & 255;
                index++;
                record.startDate = DataUtils.calendarFromBytesAt(bArr, index).getTime();
                index += 6;
                record.startTime = ByteUtils.ByteReader.readUInt32(bArr, index);
                index += 4;
                record.startValue = (double) ByteUtils.ByteReader.readUInt32(bArr, index);
                index += 4;
                record.endValue = (double) ByteUtils.ByteReader.readUInt32(bArr, index) * 1.0;
                index += 4;
                long duration = ByteUtils.ByteReader.readUInt32(bArr, index);
                index += 4;
                record.totalDuration = duration;
                // For sport type 18, duration, duration millis, start millis and end millis are
                // each also copied into their alternate fields.
                if (record.sportType == 18) {
                    record.activeSeconds = duration;
                }
                record.mode = bArr[index] & 255;
                index++;
                record.heartRateMin = bArr[index] & 255;
                index++;
                record.heartRateMax = bArr[index] & 255;
                index++;
                long durationMillis = ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                record.durationMillis = durationMillis;
                if (record.sportType == 18) {
                    record.altDurationMillis = durationMillis;
                }
                long startMillis = ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                record.startMillis = startMillis;
                if (record.sportType == 18) {
                    record.altStartMillis = startMillis;
                }
                long endMillis = ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                record.endMillis = endMillis;
                if (record.sportType == 18) {
                    record.altEndMillis = endMillis;
                }
                record.pauseMillis = (long) ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                record.idleMillis = (long) ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                record.totalMillis = (long) ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                // Two signed int16 values, each scaled by 1/10. For example, a raw value of -25
                // becomes -2.5.
                record.firstScaledValue = ByteUtils.ByteReader.readInt16(bArr, index) / 10.0;
                index += 2;
                record.secondScaledValue = ByteUtils.ByteReader.readInt16(bArr, index) / 10.0;
                index += 2;
                record.heartRateCount = ByteUtils.ByteReader.readUInt32(bArr, index);
                index += 4;
                record.locationSampleCount = (long) ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                record.paceSampleCount = (long) ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                record.sampleCount = ByteUtils.ByteReader.readUInt32(bArr, index);
                index += 4;
                record.cadenceSampleCount = (long) ByteUtils.ByteReader.readUInt16(bArr, index);
                index += 2;
                // The last 8 bytes of the header body exist only from version 1 on, which is why
                // that body is 64 bytes instead of 56.
                if (version >= 1) {
                    record.heartRateSampleCount = ByteUtils.ByteReader.readUInt32(bArr, index);
                    record.stepSampleCount = ByteUtils.ByteReader.readUInt32(bArr, index + 4);
                }
            }
        }
        return record;
    }

}
