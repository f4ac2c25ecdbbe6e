// Stand-in for MPAndroidChart (not served by any registry): turns axis values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        // Whole values read "5" here, while MPAndroidChart's default formatter gives "5.0".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
