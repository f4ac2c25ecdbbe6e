/*
 * Holds two ints, a series value and an icon id. seriesName is an int, not text, and both values
 * are stored as given.
 */
package com.dradanor.osportplus.bean;

public class DeviceSeries {
    private int seriesName;
    private int iconId;

    public DeviceSeries(int seriesName, int iconId) {
        this.seriesName = seriesName;
        this.iconId = iconId;
    }

    public int getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(int seriesName) {
        this.seriesName = seriesName;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
