/*
 * Stand-in for a class of the Google Fit API (play-services-fitness, not served by Maven Central),
 * own code written from the app's calls: a data point's value of one field.
 */
package com.google.android.gms.fitness.data;

public final class Value {
    private final Field field;
    private final Number number;

    Value(Field field, Number number) {
        this.field = field;
        this.number = number;
    }

    public int asInt() {
        if (field.getFormat() != Field.FORMAT_INT32) {
            throw new IllegalStateException(field + " is not an int");
        }
        return number.intValue();
    }

    public float asFloat() {
        if (field.getFormat() != Field.FORMAT_FLOAT) {
            throw new IllegalStateException(field + " is not a float");
        }
        return number.floatValue();
    }

    @Override
    public String toString() {
        return String.valueOf(number);
    }
}
