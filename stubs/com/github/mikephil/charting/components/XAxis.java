// Stand-in for MPAndroidChart (not served by any registry): the x axis, labelled below the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * MPAndroidChart also has TOP, which is its default, and other positions.
     */
    public enum XAxisPosition {BOTTOM}

    /** BOTTOM is the only position this stand-in draws. */
    public void setPosition(XAxisPosition pos) {
    }
}
