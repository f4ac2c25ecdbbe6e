// Stand-in for MPAndroidChart (not served by any registry): a y axis, labelled outside the bar area.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {OUTSIDE_CHART}

    private float spaceTop = 10f;

    /** force is accepted; labels are always spread evenly over the range. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    /** OUTSIDE_CHART is the only position this stand-in draws. */
    public void setPosition(YAxisLabelPosition pos) {
    }

    /** Percent of the data range left free above the highest bar when no maximum is set. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
