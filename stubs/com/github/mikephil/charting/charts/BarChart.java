// Stand-in for MPAndroidChart's BarChart (not served by any registry): a View that draws the bars of its data against its axes.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** No touch gestures (no zoom, no highlight); description and legend are not drawn. */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valueText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private final RectF rect = new RectF();
    private final float density;
    private BarData data;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private int maxVisibleValueCount = 100;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Axis labels are grey and values dark grey here, whereas the library draws both black by
        // default.
        text.setColor(Color.GRAY);
        text.setTextSize(10 * density);
        valueText.setColor(Color.DKGRAY);
        valueText.setTextAlign(Paint.Align.CENTER);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public Description getDescription() {
        return description;
    }

    /** Values are written on the bars only while a data set has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Accepted for the library's API; this chart does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Bars appear from left to right over durationX ms and grow to their height over durationY ms. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator x = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisX);
        x.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        ValueAnimator y = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisY);
        y.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        x.start();
        y.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, while the library writes its no-data text in the
        // middle of the view.
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2;
        float[] xr = xAxis.range(data.getXMin() - half, data.getXMax() + half, 0);
        float[] yr = axisLeft.range(Math.min(0, data.getYMin()), Math.max(0, data.getYMax()),
                axisLeft.getSpaceTop() / 100f);
        float pad = 4 * density;
        float labelWidth = text.measureText("0000%") + pad;
        RectF area = new RectF(axisLeft.isEnabled() ? labelWidth : pad, pad + text.getTextSize() / 2,
                getWidth() - (axisRight.isEnabled() ? labelWidth : pad),
                getHeight() - (xAxis.isEnabled() ? text.getTextSize() + 2 * pad : pad));
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, paint);
        }
        drawYAxis(canvas, axisLeft, area, yr, area.left - pad, Paint.Align.RIGHT);
        // The right axis reuses the left axis's range here, ignoring its own minimum, maximum and
        // top space; in the library each axis works out its own range.
        drawYAxis(canvas, axisRight, area, yr, area.right + pad, Paint.Align.LEFT);
        // X labels are always drawn below the bars here, while the library places the x axis at
        // the top by default.
        if (xAxis.isEnabled()) {
            text.setTextAlign(Paint.Align.CENTER);
            for (float v : xAxis.labels(xr[0], xr[1])) {
                float px = area.left + (v - xr[0]) / (xr[1] - xr[0]) * area.width();
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(v, xAxis), px,
                        area.bottom + pad + text.getTextSize(), text);
                drawGridLine(canvas, xAxis, px, area.top, px, area.bottom);
            }
        }
        canvas.save();
        canvas.clipRect(area);
        float zero = toY(0, area, yr);
        for (IBarDataSet set : data.getDataSets()) {
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            // The library draws values only while the whole data's entry count is below
            // maxVisibleValueCount times the zoom scale; this stub checks each set alone and also
            // allows an equal count.
            boolean values = set.isDrawValuesEnabled() && set.getEntryCount() <= maxVisibleValueCount;
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = area.left + (e.getX() - half - xr[0]) / (xr[1] - xr[0]) * area.width();
                float right = area.left + (e.getX() + half - xr[0]) / (xr[1] - xr[0]) * area.width();
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, area.top, right, area.bottom, paint);
                }
                float top = toY(e.getY() * phaseY, area, yr);
                rect.set(left, Math.min(top, zero), right, Math.max(top, zero));
                paint.setColor(set.getColor(i));
                canvas.drawRect(rect, paint);
                if (values) {
                    float size = data.getValueTextSize() * density;
                    float ty;
                    if (e.getY() >= 0) {
                        ty = drawValueAboveBar ? rect.top - pad : rect.top + pad + size;
                    } else {
                        ty = drawValueAboveBar ? rect.bottom + pad + size : rect.bottom - pad;
                    }
                    valueText.setTextSize(size);
                    canvas.drawText(valueFormatter.getAxisLabel(e.getY(), null), (left + right) / 2, ty, valueText);
                }
            }
        }
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF area, float[] yr, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        text.setTextAlign(align);
        for (float v : axis.labels(yr[0], yr[1])) {
            float py = toY(v, area, yr);
            canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), x, py + text.getTextSize() / 3, text);
            drawGridLine(canvas, axis, area.left, py, area.right, py);
        }
    }

    private void drawGridLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        if (!axis.isDrawGridLinesEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        // Grid lines are light grey and no axis lines are drawn, whereas the library defaults to
        // grey grid lines and draws each enabled axis line.
        paint.setColor(Color.LTGRAY);
        paint.setPathEffect(axis.getGridDashPathEffect());
        canvas.drawLine(x0, y0, x1, y1, paint);
        paint.setPathEffect(null);
    }

    private static float toY(float value, RectF area, float[] yr) {
        return area.bottom - (value - yr[0]) / (yr[1] - yr[0]) * area.height();
    }
}
