/*
 * Holds parsed activity results as plain public-field containers: an ActivityData keeps a list of
 * ActivityRecord objects, and each record carries summary values, several lists of timestamped
 * samples and the raw packets it was built from. The sample classes and ActivityRecord are inner
 * (non-static) classes, so creating one needs an enclosing instance, for example data.new
 * ActivityRecord() and then record.new PulseSample(date, 72L). Nothing here fills the lists or
 * validates values, so callers set fields directly. addPacket is the only logic: it captures
 * header fields from the first packet and keeps every packet in arrival order.
 */
package com.valbelia.command;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityData {

    /**
     * Most fields are boxed types left null until a caller assigns them, so readers must
     * null-check before unboxing. Unlike packets, the sample lists also start null.
     */
    public class ActivityRecord {

        /**
         * Pairs a timestamp with a Double; the altitudes list reuses this type.
         */
        public class ValueSample {

            public Date timestamp;
            public Double value;

            public ValueSample(Date timestamp, Double value) {
                this.timestamp = timestamp;
                this.value = value;
            }
        }

        /**
         * Used by both the locationSamples and trackPoints lists.
         */
        public class LocationSample {

            public Date timestamp;
            public Location location;
            public Long count;

            public LocationSample(Date timestamp, Location location, Long count) {
                this.timestamp = timestamp;
                this.location = location;
                this.count = count;
            }
        }

        /**
         * Holds a Long value with a separate Double scale; nothing here applies the scale to the
         * value.
         */
        public class TripleSample {

            public Date timestamp;
            public Long value;
            public Double scale;

            public TripleSample(Date timestamp, Long value, Double scale) {
                this.timestamp = timestamp;
                this.value = value;
                this.scale = scale;
            }
        }

        /**
         * Used for the heartRates list as well as intSamples.
         */
        public class IntSample {

            public Date timestamp;
            public Integer value;

            public IntSample(Date timestamp, Integer value) {
                this.timestamp = timestamp;
                this.value = value;
            }
        }

        /**
         * Only the timestamp is set by the constructor. The values start null and must be filled
         * by the caller.
         */
        public class MultiSample {

            public Date timestamp;

            public Long steps;
            public Long calories;
            public Long distance;
            public Long pace;
            public Long cadence;
            public Long extra;

            public MultiSample(Date timestamp) {
                this.timestamp = timestamp;
            }
        }

        public class PulseSample {

            public Date timestamp;
            public Long value;

            public PulseSample(Date timestamp, Long value) {
                this.timestamp = timestamp;
                this.value = value;
            }
        }

        /**
         * Used for the stepSamples list as well as timeSamples.
         */
        public class TimeSample {

            public Date timestamp;
            public Long value;

            public TimeSample(Date timestamp, Long value) {
                this.timestamp = timestamp;
                this.value = value;
            }
        }

        /**
         * Used for the paces list as well as countSamples.
         */
        public class CountSample {

            public Date timestamp;
            public Long count;

            public CountSample(Date timestamp, Long count) {
                this.timestamp = timestamp;
                this.count = count;
            }
        }

        /**
         * Used for the calorieSamples list as well as doubleSamples.
         */
        public class DoubleSample {

            public Date timestamp;
            public Double value;

            public DoubleSample(Date timestamp, Double value) {
                this.timestamp = timestamp;
                this.value = value;
            }
        }

        /**
         * Only kind and startDate take values from a constructor; type, mode and every other field
         * stay at their defaults until assigned.
         */
        public int kind;
        public Date startDate;
        public Date endDate;
        public Long startOffset;
        public Long endOffset;
        public Long time;
        public Long timestamp;

        public Long durationMs;

        public Long steps;

        public Double calories;

        public Double latitude;
        public Double longitude;

        public Long locationCount;
        public Long countTotal;

        public Long maxSpeed;
        public Long avgSpeed;
        public Double avgPace;

        public Long avgHeartRate;

        public Double maxAltitude;
        public Double minAltitude;
        public Double ascent;
        public Double descent;
        public Long startMs;
        public Long endMs;

        public Long restTime;

        public Long pauseMs;

        public Date lastDate;
        public Long valueCount;
        public Long locationsCount;

        public Integer cadence;

        public Date createdAt;

        public Long sampleCount;
        public Integer heartRate;
        public Integer power;

        public Long minHeartRate;
        public Long maxHeartRate;

        public Long lapTime;

        public Double calorieRate;

        public Long sleepTime;

        public Long tripleCount;

        public Long pulseCount;

        public Long timeCount;

        public Long intCount;

        public Long multiCount;

        public Long countCount;

        public List<ValueSample> valueSamples;
        public List<LocationSample> locationSamples;
        public List<TripleSample> tripleSamples;
        public List<IntSample> intSamples;
        public List<MultiSample> multiSamples;
        public List<PulseSample> pulseSamples;
        public List<TimeSample> timeSamples;
        public List<CountSample> countSamples;
        public List<DoubleSample> doubleSamples;
        public List<Location> locations;

        public int type;
        public int mode;
        public Integer startMode;
        public Integer endMode;
        public Date startTime;
        public Date endTime;
        public Date startModeTime;
        public Date endModeTime;
        public Long duration;
        public Double distance;
        public Long totalSteps;
        public Long activeTime;
        public Long activeCalories;
        public Double lowZoneRatio;
        public Double midZoneRatio;
        public Double highZoneRatio;
        public Long heartRateCount;
        public Long stepSampleCount;
        public Long calorieSampleCount;
        public Long paceCount;
        public Long altitudeCount;
        public Long pulseSampleCount;
        public Long multiSampleCount;
        public Long tripleSampleCount;
        public Long trackPointCount;
        public Long avgCadence;
        public Long maxCadence;
        public Long minCadence;
        public List<IntSample> heartRates;
        public List<TimeSample> stepSamples;
        public List<DoubleSample> calorieSamples;
        public List<CountSample> paces;
        public List<ValueSample> altitudes;
        public List<LocationSample> trackPoints;

        /**
         * addPacket overwrites these three from the first packet's header, so a packetVersion
         * passed to the constructor lasts only until a packet is added.
         */
        private int packetVersion;
        private int packetType;
        private int packetLength;

        /**
         * Initialised here, unlike the sample lists, so getPackets never returns null and
         * addPacket can append straight away.
         */
        private List<byte[]> packets = new ArrayList<>();

        public ActivityRecord() {
        }

        public ActivityRecord(int kind, Date startDate) {
            this.kind = kind;
            this.startDate = startDate;
        }

        /**
         * Delegates kind and startDate to the two-argument constructor before storing the version.
         */
        public ActivityRecord(int packetVersion, int kind, Date startDate) {
            this(kind, startDate);
            this.packetVersion = packetVersion;
        }

        /**
         * Reads the header only when the list is empty, so later packets are appended without
         * being inspected. The first packet must hold at least 11 bytes, or indexing byte 10
         * throws. Each byte is masked with 0xff so it reads as unsigned. The length is big-endian
         * from bytes 6 and 7, so 0x01 and 0x2C give (1 << 8) | 44 = 300.
         */
        public void addPacket(byte[] packet) {
            if (this.packets.isEmpty()) {
                packetType = packet[8] & 0xff;
                packetVersion = packet[10] & 0xff;
                packetLength = ((packet[6] & 0xff) << 8) | (packet[7] & 0xff);
            }
            packets.add(packet);
        }

        /**
         * Returns the stored list itself, so changes made by the caller affect this record.
         */
        public List<byte[]> getPackets() {
            return packets;
        }

        public int getPacketType() {
            return packetType;
        }

        public int getPacketVersion() {
            return packetVersion;
        }

        public int getPacketLength() {
            return packetLength;
        }

        /**
         * getCommand, getKey and getChannel return the same three stored fields as getPacketType,
         * getPacketVersion and getPacketLength.
         */
        public int getCommand() {
            return packetType;
        }

        public int getKey() {
            return packetVersion;
        }

        public int getChannel() {
            return packetLength;
        }
    }

    /**
     * Starts empty and is public, so callers add records directly. Records must be created through
     * this instance because ActivityRecord is an inner class.
     */
    public List<ActivityRecord> activities = new ArrayList<>();
}
