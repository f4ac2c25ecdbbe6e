// Stand-in for StravaZpot (not served by any registry): the file format of an upload.
package com.sweetzpot.stravazpot.upload.model;

public enum DataType {
    /**
     * Only GPX here; StravaZpot's DataType also has FIT and other formats.
     */
    GPX("gpx");

    private final String value;

    DataType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
