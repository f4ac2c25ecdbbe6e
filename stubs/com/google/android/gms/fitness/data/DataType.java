/*
 * Stand-in for a class of the Google Fit API (play-services-fitness, not served by Maven Central),
 * own code written from the app's calls: the data types the app writes, each with its field and
 * the Google Fit scope (activity, location or body) that covers it; scope() is this stand-in's own,
 * for FitnessOptions and HistoryClient.
 */
package com.google.android.gms.fitness.data;

public final class DataType {
    /** Steps taken over the data point's interval. */
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity", Field.FIELD_STEPS);
    /** Kilocalories spent over the data point's interval. */
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity", Field.FIELD_CALORIES);
    /** Metres covered over the data point's interval. */
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", "location", Field.FIELD_DISTANCE);
    /** A heart rate reading at the data point's time. */
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "body", Field.FIELD_BPM);
    public static final DataType TYPE_HEIGHT = new DataType("com.google.height", "body", Field.FIELD_HEIGHT);
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body", Field.FIELD_WEIGHT);

    private final String name;
    private final String scopeArea;
    private final Field field;

    private DataType(String name, String scopeArea, Field field) {
        this.name = name;
        this.scopeArea = scopeArea;
        this.field = field;
    }

    /** Whether the field is one of this type's. */
    boolean hasField(Field field) {
        return this.field == field;
    }

    /** The scope that reads ({@code write} false) or writes this type's data. */
    public String scope(boolean write) {
        return "https://www.googleapis.com/auth/fitness." + scopeArea + (write ? ".write" : ".read");
    }

    @Override
    public String toString() {
        return name;
    }
}
