// Stand-in for StravaZpot (not served by any registry): the sport of an uploaded activity, as Strava names it.
package com.sweetzpot.stravazpot.upload.model;

public enum UploadActivityType {
    /**
     * Fewer sports than StravaZpot's UploadActivityType offers.
     */
    RIDE("ride"),
    RUN("run"),
    SWIM("swim"),
    HIKE("hike"),
    WALK("walk");

    private final String value;

    UploadActivityType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
