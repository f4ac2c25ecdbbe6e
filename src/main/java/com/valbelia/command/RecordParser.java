/*
 * Decodes activity records from a stream of device frames. parse routes each frame by its command
 * and key to one of five decoders, and each one reads the payload's fixed-offset fields into
 * ActivityData.ActivityRecord objects created through the owner. Records can span frames, so three
 * pieces of state carry over between calls: results holds finished records not yet handed out,
 * pending holds a record still waiting for location points or samples, and fragments holds the
 * frames of a split record until they are joined and decoded. Every decoder first calls
 * flushPending, which closes whatever an earlier frame started when the new frame has another key
 * or channel. Frames must be passed in arrival order, and drainResults collects what is still open
 * once the stream ends.
 */
package com.valbelia.command;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordParser  {
    private static final String TAG = "j";
    private final int type;

    /**
     * Outer instance needed to create the inner ActivityRecord class with owner.new.
     */
    private ActivityData owner;
    /**
     * Finished records waiting to be returned. The list object itself is handed to the caller, so
     * a new list replaces it after each non-empty hand-over.
     */
    private List<ActivityData.ActivityRecord> results = new ArrayList<>();
    /**
     * Record begun by a 0xa5 summary or a 0xb6 header whose location points or samples are
     * expected in later frames; at most one is open at a time.
     */
    private ActivityData.ActivityRecord pending;
    /**
     * Frames of a 0xba record in arrival order. joinFragments concatenates their payloads, and
     * they are cleared only after the join because decode also reads their packets.
     */
    private List<Frame> fragments = new ArrayList<>();

    public RecordParser(int type, ActivityData owner) {
        this.type = type;
        this.owner = owner;
    }

    public int getType() {
        return this.type;

    }
    /**
     * Returns finished records, or null while a record is still incomplete. Frames other than
     * command 10 with keys 0xa5, 0xba, 0xb6 or 0xb7, or command 7 with key 113, return null and
     * leave all state untouched.
     */
    public List<ActivityData.ActivityRecord> parse(Frame frame) {
        List<ActivityData.ActivityRecord> result = null;
        if (frame.getCommand() == 10) {
            switch (frame.getKey()) {
                case 0xa5: // Blocks
                    result = parseBlocks(frame);
                    break;
                case 0xba: // Fragment
                    result = parseFragment(frame);
                    break;
                case 0xb6:
                    result = parseHeaderRecord(frame);
                    break;
                case 0xb7:
                    result = parseCompactRecords(frame);
                    break;
                default:
                    break;
            }
        } else if (frame.getCommand() == 7) {
            switch (frame.getKey()) {
                case 113:
                    result = parseTrackRecord(frame);
                    break;
                default:
                    break;
            }
        }
        // The returned list is usually the results list itself, so a non-empty hand-over must be
        // followed by a fresh list or the caller's list would keep growing with later records.
        // pending is cleared at the same time, so no open record is carried into the next call.
        if (result != null && !result.isEmpty()) {
            results= new ArrayList<>();
            pending = null;
        }
        return result;
    }
    /**
     * Decodes a command-7 frame that holds a whole activity, with its sample lists, in one
     * payload: start time at bytes 0–5, type at 6, then duration, calories, steps, distance, two
     * speeds, three zone bytes and three counted lists. Unlike the other decoders it closes
     * pending unconditionally, because nothing here attaches to it.
     */
    private List<ActivityData.ActivityRecord> parseTrackRecord(Frame frame) {
        flushPending(frame);
        if (pending != null) {
            results.add(pending);
            pending = null;
        }
        byte[] data = frame.getPayload();
        // An empty payload returns a new empty list, so parse keeps results as it is and the
        // records closed above are handed out on a later call.
        if (data.length == 0) {
            return new ArrayList<>();
        }
        // Any decoding error, for example a count larger than the bytes that follow, is logged and
        // this record is dropped; records closed above are still returned.
        try {
            Calendar calendar = Utils.decodeCalendarAt(data, 0);
            int type = data[6] & 0xff;
            ActivityData.ActivityRecord record = owner.new ActivityRecord(frame.getKey(), type, calendar.getTime());
            record.addPacket(frame.getPacket());
            int offset = 7;
            record.duration = Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            // The four bytes hold a float's bit pattern, which Float.intBitsToFloat turns back
            // into the float value.
            record.calories = (double) Float.intBitsToFloat(Codec.IntDecoder.readInt(data, offset));
            offset += 4;
            record.steps = Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            // The float is multiplied by 1000, so 1.25 becomes 1250.0.
            record.distance = 1000.0 * Float.intBitsToFloat(Codec.IntDecoder.readInt(data, offset));
            offset += 4;
            record.avgSpeed = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.maxSpeed = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            // Each zone byte is a percentage turned into a fraction: 45 becomes 0.45.
            record.lowZoneRatio = (data[offset++] & 0xff) / 100.0;
            record.midZoneRatio = (data[offset++] & 0xff) / 100.0;
            record.highZoneRatio = (data[offset++] & 0xff) / 100.0;
            // One count governs three parallel lists. Each 7-byte entry holds a heart-rate byte, a
            // 16-bit step value and a float calorie value, so the three lists always end up the
            // same length.
            record.heartRateCount = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.stepSampleCount = record.heartRateCount;
            record.calorieSampleCount = record.heartRateCount;
            for (int i = 0; i < record.heartRateCount; i++) {
                int hr = data[offset] & 0xff;
                offset++;
                long steps = Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                double calories = Float.intBitsToFloat(Codec.IntDecoder.readInt(data, offset));
                offset += 4;
                if (record.heartRates == null) {
                    record.heartRates = new ArrayList<>();
                }
                // These samples carry a null time because the payload gives none.
                record.heartRates.add(record.new IntSample(null, hr));
                if (record.stepSamples == null) {
                    record.stepSamples = new ArrayList<>();
                }
                record.stepSamples.add(record.new TimeSample(null, steps));
                if (record.calorieSamples == null) {
                    record.calorieSamples = new ArrayList<>();
                }
                record.calorieSamples.add(record.new DoubleSample(null, calories));
            }
            // Pace entries are 2 bytes each and are also untimed.
            record.paceCount = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            for (int i = 0; i < record.paceCount; i++) {
                long pace = Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                if (record.paces == null) {
                    record.paces = new ArrayList<>();
                }
                record.paces.add(record.new CountSample(null, pace));
            }
            // Each location entry is 10 bytes: signed 32-bit latitude and longitude divided by
            // 1,000,000, and signed 16-bit altitude divided by 10. For example, 31230000 gives
            // 31.23 and 125 gives 12.5.
            record.locationCount = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.altitudeCount =record.locationCount;
            for (int i = 0; i < record.locationCount; i++) {
                double latitude = Codec.ByteDecoder.readInt32(data, offset) / 1000000.0;
                offset += 4;
                double longitude = Codec.ByteDecoder.readInt32(data, offset) / 1000000.0;
                offset += 4;
                double altitude = Codec.ByteDecoder.readInt16(data, offset) / 10.0;
                offset += 2;
                if (record.locations == null) {
                    record.locations = new ArrayList<>();
                }
                // 此记录点不带时间
                record.locations.add(Utils.createLocationWithAltitude(null, latitude, longitude, altitude));
                if (record.altitudes == null) {
                    record.altitudes = new ArrayList<>();
                }
                record.altitudes.add(record.new ValueSample(null, altitude));
            }
            // Added only after the whole payload has decoded without error.
            results.add(record);
        } catch (Throwable t) {
            Log.w(TAG, "parse 0771", t);
        }
        return results;
    }

    /**
     * Ends the stream by closing pending and any collected fragments into results, then hands the
     * whole list over and leaves a new empty one. Call it after the last frame; without it, the
     * last multi-frame record never leaves the parser.
     */
    List<ActivityData.ActivityRecord> drainResults() {
        if (pending != null) {
            results.add(pending);
            pending = null;
        }
        // Fragments that never saw a final frame are still joined and decoded as they are. A
        // failed decode gives null and adds nothing.
        if (!fragments.isEmpty()) {
            ActivityData.ActivityRecord record = joinFragments();
            if (record != null) {
                results.add(record);
            }
            fragments.clear();
        }
        List<ActivityData.ActivityRecord> result = results;
        results = new ArrayList<>();
        return result;
    }
    /**
     * Closes state left by an earlier frame when the new frame cannot continue it. pending, or the
     * fragment set judged by its first frame, is closed into results if its command is not 10 or
     * its key or channel differs from the new frame's. A frame with the same key and channel
     * leaves both open.
     */
    private void flushPending(Frame frame) {
        if (pending != null
                && (pending.getCommand() != 10 || pending.getKey() != frame.getKey() || pending.getChannel() != frame.getChannel())) {
            results.add(pending);
            pending = null;
        }
        if (!fragments.isEmpty()) {
            Frame first = fragments.get(0);
            if (first.getCommand() != 10 || first.getKey() != frame.getKey() || first.getChannel() != frame.getChannel()) {
                ActivityData.ActivityRecord record = joinFragments();
                if (record != null) {
                    results.add(record);
                }
                fragments.clear();
            }
        }
    }
    /**
     * Decodes 0xa5 payloads by their length. A multiple of 16 is either a batch of short records
     * or more points for the pending record; any other length of 49 or more is a full summary with
     * its first points. The multiple-of-16 test comes first, so a 64-byte payload is always read
     * as four 16-byte entries, never as a summary. Returns results when something finished, and
     * null while a summary still waits for points or when the length fits neither form.
     */
    private List<ActivityData.ActivityRecord> parseBlocks(Frame frame) {
        flushPending(frame);
        byte[] data = frame.getPayload();
        // An empty payload finishes the open record and returns results.
        if (data.length <= 0) {
            if (pending != null) {
                results.add(pending);
                pending = null;
            }
            return results;
        }
        if (data.length % 16 == 0) {
            // 16-byte blocks are either short records or location points of the pending record
            if (pending == null || pending.locationCount == null || pending.locations == null) {
                if (pending != null) {
                    results.add(pending);
                    pending = null;
                }
                int count = data.length / 16;
                for (int i = 0; i < count; i++) {
                    int offset = i * 16;
                    // Block layout: start time from the first five bytes, end hour at 5, end
                    // minute at 6, type at 7, steps at 8 and a float distance at 12.
                    Calendar calendar = Utils.decodeCalendarFields(data, offset, 5);
                    int hour = data[offset + 5] & 0xff;
                    int minute = data[offset + 6] & 0xff;
                    // Only the end's hour and minute are stored, so the end time is built on a
                    // copy of the start. An end hour below the start hour means the day rolled
                    // over and a day is added: a start of 23:40 with end bytes 1 and 15 gives
                    // 01:15 on the next day.
                    Calendar dayCalendar = (Calendar) calendar.clone();
                    dayCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    if (hour < calendar.get(Calendar.HOUR_OF_DAY)) {
                        dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    dayCalendar.set(Calendar.MINUTE, minute);
                    int type = data[offset + 7] & 0xff;
                    ActivityData.ActivityRecord record = owner.new ActivityRecord(frame.getKey(), type, calendar.getTime());
                    record.addPacket(frame.getPacket());
                    record.endTime = dayCalendar.getTime();
                    record.steps = Codec.ByteDecoder.readUInt32(data, offset + 8);
                    record.distance = 1000.0 * Float.intBitsToFloat(Codec.IntDecoder.readInt(data, offset + 12));
                    results.add(record);
                }
                return results;
            }
            // These points belong to pending, so its packet list grows too.
            pending.addPacket(frame.getPacket());
            int count = data.length / 16;
            int offset = 0;
            // Point layout: time at 0–5, altitude at 6, latitude at 8, longitude at 12. offset
            // walks inside one block and is reset to 0, while i * 16 selects the block.
            for (int i = 0; i < count; i++) {
                Calendar calendar = Utils.decodeCalendarAt(data, offset + i * 16);
                offset += 6;
                double altitude = Codec.ByteDecoder.readInt16(data, offset + i * 16) / 10.0;
                offset += 2;
                double latitude = Codec.ByteDecoder.readInt32(data, offset + i * 16) / 1000000.0;
                offset += 4;
                double longitude = Codec.ByteDecoder.readInt32(data, offset + i * 16) / 1000000.0;
                offset = 0;
                pending.locations.add(Utils.createLocationWithAltitude(calendar, latitude, longitude, altitude));
                if (pending.altitudes != null) {
                    pending.altitudes.add(pending.new ValueSample(calendar.getTime(), altitude));
                }
            }
            // The record is finished once it holds exactly as many points as its summary
            // announced. Until then the method returns null, and the next 0xa5 frame adds more
            // points.
            if (pending.locationCount == pending.locations.size()) {
                results.add(pending);
                pending = null;
                return results;
            }
        } else if (data.length >= 49) {
            if (pending != null) {
                results.add(pending);
                pending = null;
            }
            // Summary layout: type at 0, start time at 1–6, four 32-bit totals (duration,
            // calories, distance, steps) from 7, three mode bytes at 23, six 16-bit heart-rate and
            // cadence values from 26, and the location count at 38. Points start at byte 49.
            // Calories and distance here are whole integers, unlike the float fields of the short
            // entries.
            int type = data[0] & 0xff;
            Calendar calendar = Utils.decodeCalendarAt(data, 1);
            ActivityData.ActivityRecord record = owner.new ActivityRecord(frame.getKey(), type, calendar.getTime());
            record.addPacket(frame.getPacket());
            int offset = 7;
            record.duration = Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            record.calories = (double) Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            record.distance = 1.0 * Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            record.steps = Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            if (type == 18) {
                record.totalSteps = record.steps;
            }
            record.startMode = data[offset++] & 0xff;
            record.mode = data[offset++] & 0xff;
            record.endMode = data[offset++] & 0xff;
            record.avgHeartRate = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.maxHeartRate = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.minHeartRate = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.avgCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.maxCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            if (type == 18) {
                record.pulseSampleCount = record.maxCadence;
            }
            record.minCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.locationCount = Codec.ByteDecoder.readUInt32(data, offset);
            // Both lists exist from here on, which is what lets the 16-byte branch accept this
            // record as pending.
            record.locations = new ArrayList<>();
            record.altitudes = new ArrayList<>();
            if (record.locationCount > 0) {
                // Points that fit after the summary are read now: an 81-byte payload gives (81 -
                // 49) / 16 = 2 points, and a tail shorter than 16 bytes is ignored.
                int count = (data.length - 49) / 16;
                for (int i = 0; i < count; i++) {
                    int blockOffset = 49 + i * 16;
                    Calendar c = Utils.decodeCalendarAt(data, blockOffset);
                    double altitude = Codec.ByteDecoder.readInt16(data, blockOffset + 6) / 10.0;
                    double latitude = Codec.ByteDecoder.readInt32(data, blockOffset + 8) / 1000000.0;
                    double longitude = Codec.ByteDecoder.readInt32(data, blockOffset + 12) / 1000000.0;
                    record.locations.add(Utils.createLocationWithAltitude(c, latitude, longitude, altitude));
                    if (record.altitudes != null) {
                        record.altitudes.add(record.new ValueSample(c.getTime(), altitude));
                    }
                }
                // If fewer points came than announced, the record stays open as pending and the
                // method returns null below; later 16-byte frames fill in the rest.
                if (record.locations.size() < record.locationCount) {
                    pending = record;
                }
            }
            if (pending == null) {
                results.add(record);
                return results;
            }
        }
        // Reached while pending waits for points, or for a payload that is neither a multiple of
        // 16 nor at least 49 bytes, which is ignored.
        return null;
    }
    /**
     * Decodes 0xb7 payloads made of standalone 18-byte entries, one record each, and returns
     * results. A tail shorter than 18 bytes is ignored, so 40 bytes yield two records.
     */
    private List<ActivityData.ActivityRecord> parseCompactRecords(Frame frame) {
        flushPending(frame);
        byte[] data = frame.getPayload();
        if (data.length <= 0) {
            if (pending != null) {
                results.add(pending);
                pending = null;
            }
            return results;
        }
        int count = data.length / 18;
        for (int i = 0; i < count; i++) {
            // Entry layout, relative to i * 18: start time from the first six bytes, end hour,
            // minute and second at 6–8, type at 9, steps at 10 and a float distance at 14.
            Calendar calendar = Utils.decodeCalendarFields(data, i * 18, 6);
            int offset = 6;
            int hour = data[offset++ + i * 18] & 0xff;
            int minute = data[offset++ + i * 18] & 0xff;
            int second = data[offset++ + i * 18] & 0xff;
            // Same rollover rule as the 16-byte blocks: an end hour below the start hour puts the
            // end on the next day.
            Calendar dayCalendar = (Calendar) calendar.clone();
            dayCalendar.set(Calendar.HOUR_OF_DAY, hour);
            if (hour < calendar.get(Calendar.HOUR_OF_DAY)) {
                dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            dayCalendar.set(Calendar.MINUTE, minute);
            dayCalendar.set(Calendar.SECOND, second);
            int type = data[offset++ + i * 18] & 0xff;
            ActivityData.ActivityRecord record = owner.new ActivityRecord(frame.getKey(), type, calendar.getTime());
            record.addPacket(frame.getPacket());
            record.endTime = dayCalendar.getTime();
            record.steps = Codec.ByteDecoder.readUInt32(data, offset + i * 18);
            offset += 4;
            record.distance = 1000.0 * Float.intBitsToFloat(Codec.IntDecoder.readInt(data, offset + i * 18));
            offset = 6;
            results.add(record);
        }
        return results;
    }
    /**
     * Decodes 0xb6 frames. With no pending record the payload starts with a summary header
     * followed by samples; otherwise it carries only more samples for pending. The record is
     * finished by parseExtensions when a payload runs out before the announced samples, by an
     * empty payload, by a frame with another key or channel, or by drainResults.
     */
    private List<ActivityData.ActivityRecord> parseHeaderRecord(Frame frame) {
        flushPending(frame);
        byte[] data = frame.getPayload();
        if (data.length <= 0) {
            if (pending != null) {
                results.add(pending);
                pending = null;
            }
            return results;
        }
        if (pending == null) {
            int type = data[0];
            Calendar calendar = Utils.decodeCalendarAt(data, 1);
            ActivityData.ActivityRecord record = owner.new ActivityRecord(frame.getKey(), type, calendar.getTime());
            record.addPacket(frame.getPacket());
            // Header layout after type and start time: 32-bit duration and distance at 7 and 11,
            // activeTime at 15, pulseSampleCount at 17, 32-bit activeCalories at 19, three cadence
            // values at 23–28 and the multi-sample count byte at 29.
            int offset = 7;
            record.duration = Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            record.distance = 1.0 * Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            record.activeTime = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.pulseSampleCount = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.activeCalories = Codec.ByteDecoder.readUInt32(data, offset);
            offset += 4;
            record.avgCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.maxCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.minCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
            offset += 2;
            record.multiSampleCount = Codec.ByteDecoder.readUInt8(data, offset);
            // Stepping by 5 passes the count byte and four unread bytes, so samples begin at byte
            // 34.
            offset += 5;
            // Made pending before the samples are read, because parseExtensions works only on
            // pending.
            pending = record;
            List<ActivityData.ActivityRecord> activityRecords = parseExtensions(data, offset);
            if (activityRecords != null) {
                return activityRecords;

            }
            return null;
        }
        // A continuation payload has no header, so its samples are read from byte 0.
        List<ActivityData.ActivityRecord> activityRecords = parseExtensions(data, 0);
        if (activityRecords != null) {
            return activityRecords;
        }
        return null;
    }
    /**
     * Reads pending's sample area: multiSampleCount entries of 3 bytes, then pulseSampleCount
     * entries of 4 bytes. Running out of bytes before a count is reached finishes pending and
     * returns results. Reading every announced entry returns null and leaves pending open, so even
     * a record that fits in one frame is finished only by a later frame or drainResults. For
     * example, counts of 2 and 1 need 3 + 3 + 4 = 10 bytes; with only 8, the pulse loop finds 2
     * bytes left and finishes the record.
     */
    private List<ActivityData.ActivityRecord> parseExtensions(byte[] data, int offset) {
        if (pending == null) {
            return null;
        }
        if (pending.multiSampleCount != null) {
            for (int i = 0; i < pending.multiSampleCount; i++) {
                if (data.length - offset < 3) {
                    results.add(pending);
                    pending = null;
                    return results;
                }
                if (pending.multiSamples == null) {
                    pending.multiSamples = new ArrayList<>();
                }
                // Each entry is a type byte followed by a 16-bit value.
                int type = data[offset++] & 0xff;
                long value = Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                ActivityData.ActivityRecord.MultiSample sample;
                // Values merge into the last sample until a field would repeat. Types 0, 1, 0 fill
                // steps and calories of one sample, then start a second sample for the next steps
                // value. Every type above 4 goes to extra.
                if (!pending.multiSamples.isEmpty()) {
                    sample = pending.multiSamples.get(pending.multiSamples.size() - 1);
                } else {
                    sample = pending.new MultiSample(null);
                    pending.multiSamples.add(sample);
                }
                switch (type) {
                    case 0:
                        if (sample.steps != null) {
                            sample = pending.new MultiSample(null);
                            pending.multiSamples.add(sample);
                        }
                        sample.steps = value;
                        break;
                    case 1:
                        if (sample.calories != null) {
                            sample = pending.new MultiSample(null);
                            pending.multiSamples.add(sample);
                        }
                        sample.calories = value;
                        break;
                    case 2:
                        if (sample.distance != null) {
                            sample = pending.new MultiSample(null);
                            pending.multiSamples.add(sample);
                        }
                        sample.distance = value;
                        break;
                    case 3:
                        if (sample.pace != null) {
                            sample = pending.new MultiSample(null);
                            pending.multiSamples.add(sample);
                        }
                        sample.pace = value;
                        break;
                    case 4:
                        if (sample.cadence != null) {
                            sample = pending.new MultiSample(null);
                            pending.multiSamples.add(sample);
                        }
                        sample.cadence = value;
                        break;
                    default:
                        if (sample.extra != null) {
                            sample = pending.new MultiSample(null);
                            pending.multiSamples.add(sample);
                        }
                        sample.extra = value;
                        break;
                }
            }
        }
        if (pending.pulseSampleCount != null) {
            for (int i = 0; i < pending.pulseSampleCount; i++) {
                if (data.length - offset < 4) {
                    results.add(pending);
                    pending = null;
                    return results;
                }
                if (pending.pulseSamples == null) {
                    pending.pulseSamples = new ArrayList<>();
                }
                // Each pulse entry is one 32-bit value with no time.
                long cadence = Codec.ByteDecoder.readUInt32(data, offset);
                offset += 4;
                pending.pulseSamples.add(pending.new PulseSample(null, cadence));
            }
        }
        return null;
    }
    /**
     * Collects 0xba frames until one reports that nothing more follows, then joins and decodes
     * them into one record. A payload starting with 0xaa begins a new record, so fragments
     * gathered before it are decoded and closed first. An empty payload also ends the set even if
     * hasMore is true. Returns null while waiting, and results once a record is closed.
     */
    private List<ActivityData.ActivityRecord> parseFragment(Frame frame) {
        flushPending(frame);
        byte[] data = frame.getPayload();
        if (data.length > 0 && (data[0] & 0xff) == 0xaa) {
            ActivityData.ActivityRecord record = joinFragments();
            if (record != null) {
                results.add(record);
            }
            fragments.clear();
        }
        fragments.add(frame);
        if (data.length > 0 && frame.hasMore()) {
            return null;
        }
        ActivityData.ActivityRecord record = joinFragments();
        if (record != null) {
            results.add(record);
        }
        fragments.clear();
        return results;
    }
    /**
     * Concatenates the payloads in arrival order, so 20 and 12 bytes give a 32-byte buffer, then
     * decodes it. Any exception from decoding, such as an index past the end of a truncated
     * buffer, is logged and gives null.
     */
    private ActivityData.ActivityRecord joinFragments() {
        int length = 0;
        for (Frame fragement : fragments) {
            length += fragement.getPayload().length;
        }
        byte[] data = new byte[length];
        int offset = 0;
        for (int i = 0; i < fragments.size(); i++) {
            byte[] fragementData = fragments.get(i).getPayload();
            System.arraycopy(fragementData, 0, data, offset, fragementData.length);
            offset += fragementData.length;
        }
        try {
            return decode(data);
        } catch (Exception e) {
            Log.w(TAG, "parse 0ABA", e);
            return null;
        }
    }
    /**
     * Parses the joined buffer as a run of elements, led by a 0xaa summary whose version decides
     * the header form of every later element. Before version 2, most elements carry an id, a count
     * byte and four more bytes, and their body length is worked out from the count. Sample times
     * in most elements are a base time plus running 1-byte second steps. Returns null if the
     * summary is too short, or before version 2 on an unknown id.
     */
    private ActivityData.ActivityRecord decode(byte[] data) {
        if (data.length <= 0) {
            return null;
        }
        // Every fragment's packet is attached here, which is why fragments must still be filled
        // when this runs.
        ActivityData.ActivityRecord record = owner.new ActivityRecord();
        for (int i = 0; i < fragments.size(); i++) {
            record.addPacket(fragments.get(i).getPacket());
        }
        int offset = 0;
        // Stays -1 until the 0xaa element is read; without a leading summary, elements are read in
        // the pre-version-2 form.
        int version = -1;
        // Each element is an id, a length from version 2 on, and a body; the next element follows header and declared length
        while (offset < data.length) {
            int start = offset;
            int dataId = data[offset++] & 0xff;
            int dataLength = 0;
            int headerLength = 1;
            // The 16-bit length field is read only once a version of 2 or more is known; the 0xaa
            // element itself is entered with a 1-byte header.
            if (version >= 2) {
                dataLength = Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                headerLength = 3;
            }
            if (dataId == 0xaa) {
                version = data[offset++] & 0xff;
                // Versions 0 and 1 have fixed body sizes and a 2-byte header of id and version.
                // Later versions give the size in a 16-bit field after the version, making a
                // 4-byte header.
                switch (version) {
                    case 0x00:
                        dataLength = 56;
                        headerLength = 2;
                        break;
                    case 0x01:
                        dataLength = 64;
                        headerLength = 2;
                        break;
                    default:
                        if (data.length < 4) {
                            Log.w(TAG, "parse 0ABA: invalid length");
                            return null;
                        }
                        dataLength = Codec.ByteDecoder.readUInt16(data, offset);
                        headerLength = 4;
                        break;
                }
                // A buffer too short for the summary gives no record at all.
                if (data.length < headerLength + dataLength) {
                    Log.w(TAG, "parse 0ABA: invalid length");
                    return null;
                }
                // For version 0 the fields read below add up to exactly 56 bytes: type 1, start
                // time 6, four 32-bit totals 16, three mode bytes 3, six 16-bit values 12, two
                // altitudes 4, the location count 4, two 16-bit counts 4, the heart-rate count 4
                // and the multi-sample count 2. Version 1 adds two 32-bit counts, for 64.
                offset = start + headerLength;
                record.type = data[offset++] & 0xff;
                record.startTime = Utils.decodeCalendarAt(data, offset).getTime();
                offset += 6;
                record.duration = Codec.ByteDecoder.readUInt32(data, offset);
                offset += 4;
                record.calories = (double) Codec.ByteDecoder.readUInt32(data, offset);
                offset += 4;
                record.distance = 1.0 * Codec.ByteDecoder.readUInt32(data, offset);
                offset += 4;
                long value = Codec.ByteDecoder.readUInt32(data, offset);
                offset += 4;
                // Type 18 reuses several slots: the step value goes to totalSteps, and the three
                // heart-rate slots hold activeTime, activeCalories and restTime.
                if (record.type == 18) {
                    record.totalSteps = value;
                } else {
                    record.steps = value;
                }
                record.startMode = data[offset++] & 0xff;
                record.mode = data[offset++] & 0xff;
                record.endMode = data[offset++] & 0xff;
                value = Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                if (record.type == 18) {
                    record.activeTime = value;
                } else {
                    record.avgHeartRate = value;
                }
                value = Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                if (record.type == 18) {
                    record.activeCalories = value;
                } else {
                    record.maxHeartRate = value;
                }
                value = Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                if (record.type == 18) {
                    record.restTime = value;
                } else {
                    record.minHeartRate = value;
                }
                record.avgCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                record.maxCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                record.minCadence = (long) Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                // Altitudes are signed tenths, so -35 gives -3.5.
                record.minAltitude = Codec.ByteDecoder.readInt16(data, offset) / 10.0;
                offset += 2;
                record.maxAltitude = Codec.ByteDecoder.readInt16(data, offset) / 10.0;
                offset += 2;
                record.locationCount = Codec.ByteDecoder.readUInt32(data, offset);
                offset += 4;
                record.trackPointCount = (long) Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                record.tripleSampleCount = (long) Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                record.heartRateCount = Codec.ByteDecoder.readUInt32(data, offset);
                offset += 4;
                record.multiSampleCount = (long) Codec.ByteDecoder.readUInt16(data, offset);
                offset += 2;
                if (version >= 1) {
                    record.stepSampleCount = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                    record.paceCount = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                }
            } else if (dataId == 0xb0) {
                int count = 0;
                long calendarValue = 0;
                if (version >= 2) {
                    // A body of 4 bytes or less holds no entries and is skipped.
                    if (dataLength > 4) {
                        calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        count = (dataLength - 4) / 11;
                    }
                } else {
                    // Older layout: the count byte and base time sit in the header, making it 6
                    // bytes, and the body is count * 11.
                    count = data[offset++] & 0xff;
                    calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                    dataLength = count * 11;
                    headerLength = 6;
                }
                if (count > 0) {
                    // One calendar is advanced by each step, so times accumulate: base T with
                    // steps 5 and 3 gives T+5s and T+8s.
                    Calendar calendar = Utils.calendarFromSince2000(calendarValue);
                    for (int i = 0; i < count; i++) {
                        int second = (data[offset++] & 0xff);
                        double latitude = Codec.ByteDecoder.readInt32(data, offset) / 1000000.0;
                        offset += 4;
                        double longitude = Codec.ByteDecoder.readInt32(data, offset) / 1000000.0;
                        offset += 4;
                        double altitude = Codec.ByteDecoder.readInt16(data, offset) / 10.0;
                        offset += 2;
                        calendar.add(Calendar.SECOND, second);
                        if (record.locations == null) {
                            record.locations = new ArrayList<>();
                        }
                        record.locations.add(Utils.createLocationWithAltitude(calendar, latitude, longitude, altitude));
                        if (record.altitudes == null) {
                            record.altitudes = new ArrayList<>();
                        }
                        record.altitudes.add(record.new ValueSample(calendar.getTime(), altitude));
                    }
                }
            } else if (dataId == 0xb1) {
                int count = 0;
                if (version >= 2) {
                    // The whole body is divided into 16-byte entries. No base time is taken out,
                    // because each entry holds its own time. A 32-byte body counts as 2 entries.
                    count = dataLength / 16;
                } else {
                    count = data[offset++] & 0xff;
                    offset += 4;
                    dataLength = count * 16;
                    headerLength = 6;
                }
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        long calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        double startLatitude = Codec.ByteDecoder.readInt32(data, offset) / 1000000.0;
                        offset += 4;
                        double startLongitude = Codec.ByteDecoder.readInt32(data, offset) / 1000000.0;
                        offset += 4;
                        long duration = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        Calendar calendar = Utils.calendarFromSince2000(calendarValue);
                        if (record.trackPoints == null) {
                            record.trackPoints = new ArrayList<>();
                        }
                        record.trackPoints.add(record.new LocationSample(calendar.getTime(), Utils.createLocationWithTime(calendar, startLatitude, startLongitude), duration));
                    }
                }
            } else if (dataId == 0xb2) {
                int count = 0;
                long calendarValue = 0;
                if (version >= 2) {
                    if (dataLength > 4) {
                        calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        count = (dataLength - 4) / 9;
                    }
                } else {
                    count = data[offset++] & 0xff;
                    calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                    dataLength = count * 9;
                    headerLength = 6;
                }
                if (count > 0) {
                    Calendar calendar = Utils.calendarFromSince2000(calendarValue);
                    for (int i = 0; i < count; i++) {
                        int second = (data[offset++] & 0xff);
                        long value1 = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        long value2 = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        calendar.add(Calendar.SECOND, second);
                        if (record.tripleSamples == null) {
                            record.tripleSamples = new ArrayList<>();
                        }
                        record.tripleSamples.add(record.new TripleSample(calendar.getTime(), value1, 1.0 * value2));
                    }
                }
            } else if (dataId == 0xb3) {
                int count = 0;
                long calendarValue = 0;
                if (version >= 2) {
                    if (dataLength > 4) {
                        calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        count = (dataLength - 4) / 2;
                    }
                } else {
                    count = data[offset++] & 0xff;
                    calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                    dataLength = count * 2;
                    headerLength = 6;
                }
                if (count > 0) {
                    Calendar calendar = Utils.calendarFromSince2000(calendarValue);
                    for (int i = 0; i < count; i++) {
                        int second = (data[offset++] & 0xff);
                        int hr = (data[offset++] & 0xff);
                        calendar.add(Calendar.SECOND, second);
                        if (record.heartRates == null) {
                            record.heartRates = new ArrayList<>();
                        }
                        record.heartRates.add(record.new IntSample(calendar.getTime(), hr));
                    }
                }
            } else if (dataId == 0xb4) {
                int count = 0;
                if (version >= 2) {
                    count = dataLength / 14;
                } else {
                    count = data[offset++] & 0xff;
                    offset += 4;
                    dataLength = count * 14;
                    headerLength = 6;
                }
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        long calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        long steps = Codec.ByteDecoder.readUInt16(data, offset);
                        offset += 2;
                        long calories = Codec.ByteDecoder.readUInt16(data, offset);
                        offset += 2;
                        int distance = Codec.ByteDecoder.readUInt16(data, offset);
                        offset += 2;
                        int pace = Codec.ByteDecoder.readUInt16(data, offset);
                        offset += 2;
                        long cadence = Codec.ByteDecoder.readUInt16(data, offset);
                        offset += 2;
                        Calendar calendar = Utils.calendarFromSince2000(calendarValue);
                        ActivityData.ActivityRecord.MultiSample sample = record.new MultiSample(calendar.getTime());
                        sample.steps = steps;
                        sample.calories = calories;
                        sample.distance = (long) distance;
                        sample.pace = (long) pace;
                        sample.cadence = cadence;
                        if (record.multiSamples == null) {
                            record.multiSamples = new ArrayList<>();
                        }
                        record.multiSamples.add(sample);
                    }
                }
            } else if (dataId == 0xb5) {
                int count = 0;
                long calendarValue = 0;
                if (version >= 2) {
                    if (dataLength > 4) {
                        calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        count = (dataLength - 4) / 3;
                    }
                } else {
                    count = data[offset++] & 0xff;
                    calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                    dataLength = count * 3;
                    headerLength = 6;
                }
                if (count > 0) {
                    Calendar calendar = Utils.calendarFromSince2000(calendarValue);
                    for (int i = 0; i < count; i++) {
                        int second = (data[offset++] & 0xff);
                        long value = Codec.ByteDecoder.readUInt16(data, offset);
                        offset += 2;
                        calendar.add(Calendar.SECOND, second);
                        if (record.stepSamples == null) {
                            record.stepSamples = new ArrayList<>();
                        }
                        record.stepSamples.add(record.new TimeSample(calendar.getTime(), value));
                    }
                }
            } else if (dataId == 0xb6) {
                int count = 0;
                long calendarValue = 0;
                if (version >= 2) {
                    if (dataLength > 4) {
                        calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                        offset += 4;
                        count = (dataLength - 4) / 3;
                    }
                } else {
                    count = data[offset++] & 0xff;
                    calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                    dataLength = count * 3;
                    headerLength = 6;
                }
                if (count > 0) {
                    Calendar calendar = Utils.calendarFromSince2000(calendarValue);
                    for (int i = 0; i < count; i++) {
                        int second = (data[offset++] & 0xff);
                        long value = Codec.ByteDecoder.readUInt16(data, offset);
                        offset += 2;
                        calendar.add(Calendar.SECOND, second);
                        if (record.paces == null) {
                            record.paces = new ArrayList<>();
                        }
                        record.paces.add(record.new CountSample(calendar.getTime(), value));
                    }
                }
            } else if (dataId == 0xb7) {
                if (dataLength > 0) {
                    long calendarValue = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                    int startType = data[offset++] & 0xff;
                    long finishTime = Codec.ByteDecoder.readUInt32(data, offset);
                    offset += 4;
                    int finishType = data[offset++] & 0xff;
                    if (record.startMode == null) {
                        record.startMode = startType;
                    }
                    record.startModeTime = Utils.calendarFromSince2000(calendarValue).getTime();
                    if (record.endMode == null) {
                        record.endMode = finishType;
                    }
                    record.endModeTime = Utils.calendarFromSince2000(finishTime).getTime();
                }
            } else {
                String err = String.format("parse 0ABA: invalid data id 0x%02x", dataId);
                if (version >= 2) {
                    Log.i(TAG, err);
                } else {
                    Log.w(TAG, err);
                    return null;
                }
            }
            // The next element always starts after the declared header and body, whatever the
            // branch read, so extra body bytes beyond whole entries are left unread.
            offset = start + headerLength + dataLength;
        }
        return record;
    }
}
