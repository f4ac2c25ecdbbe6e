/*
 * Stand-in for a class of the Google Fit API (play-services-fitness, not served by Maven Central),
 * own code written from the app's calls: one value of a data type, over an interval (delta types
 * such as steps) or at a time (readings such as heart rate).
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final Value value;
    private final long startNanos;
    private final long endNanos;

    private DataPoint(DataSource dataSource, Value value, long startNanos, long endNanos) {
        this.dataSource = dataSource;
        this.value = value;
        this.startNanos = startNanos;
        this.endNanos = endNanos;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public Value getValue(Field field) {
        if (!getDataType().hasField(field)) {
            throw new IllegalArgumentException(field + " is not a field of " + getDataType());
        }
        return value;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    @Override
    public String toString() {
        return value + " " + dataSource.getDataType() + " " + TimeUnit.NANOSECONDS.toMillis(startNanos) + "-" + TimeUnit.NANOSECONDS.toMillis(endNanos);
    }

    public static final class Builder {
        private final DataSource dataSource;
        private Value value;
        private long startNanos;
        private long endNanos = -1;

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setField(Field field, int value) {
            return set(field, value);
        }

        public Builder setField(Field field, float value) {
            return set(field, value);
        }

        private Builder set(Field field, Number number) {
            if (!dataSource.getDataType().hasField(field)) {
                throw new IllegalArgumentException(field + " is not a field of " + dataSource.getDataType());
            }
            value = new Value(field, number);
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            if (startTime > endTime) {
                throw new IllegalArgumentException("an interval ends after it starts");
            }
            startNanos = unit.toNanos(startTime);
            endNanos = unit.toNanos(endTime);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            startNanos = unit.toNanos(timestamp);
            endNanos = startNanos;
            return this;
        }

        public DataPoint build() {
            if (value == null || endNanos < 0) {
                throw new IllegalStateException("a data point needs its value and time");
            }
            return new DataPoint(dataSource, value, startNanos, endNanos);
        }
    }
}
