// Stand-in for MPAndroidChart (not served by any registry): range, labels and grid lines of one chart axis.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    Float axisMinimum;
    Float axisMaximum;
    int labelCount = 6;
    float granularity;
    boolean drawGridLines = true;
    DashPathEffect gridDashPathEffect;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The axis range: the set minimum/maximum, else the data's own range (widened by extraTop). */
    public float[] range(float dataMin, float dataMax, float extraTop) {
        float min = axisMinimum != null ? axisMinimum : dataMin;
        float max = axisMaximum != null ? axisMaximum : dataMax + (dataMax - min) * extraTop;
        // When min equals max this stub raises only max by one, while the library widens both ends
        // by one.
        return new float[]{min, max == min ? min + 1 : max};
    }

    /** labelCount values spread over [min, max], each rounded to the granularity. */
    public float[] labels(float min, float max) {
        // Unless the count is forced, the library picks rounded, evenly stepped values; this stub
        // always spreads the values from min to max.
        int count = Math.max(labelCount, 2);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            float v = min + (max - min) * i / (count - 1);
            values[i] = granularity > 0 ? Math.round(v / granularity) * granularity : v;
        }
        return values;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }
}
