/*
 * Collects one day's sport records, each SportRecord gathering the raw packets that make it up
 * along with many nullable summary fields and typed sample lists. addPacket reads type, version
 * and sequence from the first packet's header bytes and after that only appends. The parsed fields
 * and lists are filled by whatever decodes those packets, and stay null until then. SportRecord
 * and all its sample classes are inner, non-static classes, so each needs an enclosing instance to
 * be created.
 */
package com.obvelio.fundo.bean;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportDay extends BaseBean {


    /**
     * Starts empty, never null.
     */
    public List<SportRecord> records = new ArrayList<>();


    public class SportRecord {

        private int type;
        private int version;
        private int sequence;

        /**
         * Raw packets in arrival order; the first one also supplies the header fields.
         */
        private List<byte[]> packets = new ArrayList<>();

        public int dayIndex;

        public Date date;

        /**
         * Boxed fields below default to null, so null means a value was not filled in; dayIndex
         * and sportType are primitives and default to 0.
         */
        public Integer mode;
        public Date endDate;
        public Long stepCount;
        public Long calorieCount;
        public Long distanceMeters;
        public Integer heartRateMax;
        public Integer heartRateMin;
        public Long sleepSeconds;
        public Long activeSeconds;
        public Long restSeconds;
        public Long heartRateCount;
        public Date lastDate;
        public Long totalDuration;
        public List<Location> locations;

        public Long startTime;
        public Date startDate;
        public Long durationMillis;
        public Long locationCount;
        public Long startMillis;
        public Long endMillis;
        public Long pauseMillis;
        public Long idleMillis;
        public Long stepSampleCount;
        public Long calorieSampleCount;
        public Long paceSampleCount;
        public Long cadenceSampleCount;
        public Long heartRateSampleCount;
        public Long totalMillis;
        public Long summaryCount;
        public Long locationSampleCount;
        public Long speedSampleCount;
        public Long sampleCount;
        public Date sampleTime;
        public Long altDurationMillis;
        public Long altStartMillis;
        public Long altEndMillis;
        public int sportType;

        public Double minValue;
        public Double maxValue;
        public Double averageValue;
        public Double startValue;
        public Double endValue;
        public Double latitude;
        public Double longitude;
        public Double altitude;
        public Double accuracy;

        public Double bearing;
        public Double speed;
        public Double weight;
        public Double temperature;
        public Double firstScaledValue;
        public Double secondScaledValue;

        /**
         * Sample lists are not initialized and stay null until assigned, unlike packets.
         */
        public List<SummaryCounters> summaries;
        public List<LongReading> calorieSamples;
        public List<LongSample> heartRateSamples;
        public List<LongEntry> stepSamples;
        public List<TripleReading> paceSamples;
        public List<IntegerReading> cadenceSamples;
        public List<LocationReading> locationSamples;
        public List<DoubleSample> speedSamples;
        public List<DoubleReading> temperatureSamples;

        public SportRecord() {}


        /**
         * version keeps its default 0 until the first packet arrives.
         */
        public SportRecord(int dayIndex, Date date) {
            this.dayIndex = dayIndex;
            this.date = date;
        }

        /**
         * The version given here is overwritten by byte 10 of the first packet passed to
         * addPacket.
         */
        public SportRecord(int version, int dayIndex, Date date) {
            this(dayIndex, date);
            this.version = version;
        }

        public void addPacket(byte[] packet) {

            // the header fields are taken from the first packet only
            if (this.packets.isEmpty()) {

                // Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1 gives
                // 255; the first packet must be at least 11 bytes long or this throws
                // ArrayIndexOutOfBoundsException.
                this.type = packet[8] & 0xff;
                this.version = packet[10] & 0xff;
                // Bytes 6 and 7 form a big-endian 16-bit number, so 0x01 followed by 0x2C gives
                // 300.
                this.sequence = ((packet[6] & 0xff) << 8) | (packet[7] & 0xff);
            }

            this.packets.add(packet);
        }

        /**
         * Returns the live internal list, so changes by the caller alter this record, and adding
         * through it skips the header capture in addPacket.
         */
        public List<byte[]> getPackets() {
            return this.packets;
        }

        public int getType() {
            return this.type;
        }

        public int getVersion() {
            return this.version;
        }

        public int getSequence() {
            return this.sequence;
        }

        public class DoubleSample {
            public Date date;
            public Double value;

            public DoubleSample(Date date, Double value) {
                this.date = date;
                this.value = value;
            }
        }

        public class LocationReading {
            public Date date;
            public Location location;
            public Long value;

            public LocationReading(Date date, Location location, Long value) {
                this.date = date;
                this.location = location;
                this.value = value;
            }
        }

        public class TripleReading {
            public Date date;
            public Long value;
            public Double extra;

            public TripleReading(Date date, Long value, Double extra) {
                this.date = date;
                this.value = value;
                this.extra = extra;
            }
        }

        public class IntegerReading {
            public Date date;
            public Integer value;

            public IntegerReading(Date date, Integer value) {
                this.date = date;
                this.value = value;
            }
        }

        /**
         * LongEntry, LongReading and LongSample share the same shape but are distinct types, so
         * lists typed with one cannot hold the others' elements.
         */
        public class LongEntry {
            public Date date;
            public Long value;

            public LongEntry(Date date, Long value) {
                this.date = date;
                this.value = value;
            }
        }

        public class LongReading {
            public Date date;
            public Long value;

            public LongReading(Date date, Long value) {
                this.date = date;
                this.value = value;
            }
        }

        public class LongSample {
            public Date date;
            public Long value;

            public LongSample(Date date, Long value) {
                this.date = date;
                this.value = value;
            }
        }

        /**
         * Per-date counters, each null until set.
         */
        public class SummaryCounters {
            public Date date;
            public Long steps;
            public Long calories;
            public Long distance;
            public Long duration;
            public Long heartRate;
            public Long sleepMinutes;

            public SummaryCounters(Date date) {
                this.date = date;
            }
        }

        /**
         * A LongSample subtype, so it can be stored in heartRateSamples.
         */
        public class HeartRateReading extends LongSample {
            public HeartRateReading(Date date, Long value) {
                super(date, value);
            }
        }

        /**
         * A DoubleReading subtype, so it can be stored in temperatureSamples.
         */
        public class TemperatureReading extends DoubleReading {
            public TemperatureReading(Date date, Double value) {
                super(date, value);
            }
        }

        public class DoubleReading {
            public Date date;
            public Double value;

            public DoubleReading(Date date, Double value) {
                this.date = date;
                this.value = value;
            }
        }
    }
}
