/*
 * Keeps a fixed-capacity ring buffer of samples and draws it as a trace. Each setLinePoint call
 * overwrites the oldest slot once the buffer is full and then requests a redraw. onDraw paints the
 * grid, then walks the buffer from oldest to newest, spacing points by capacity rather than by
 * count. Before the buffer fills, the trace grows from the left edge; after that, it scrolls.
 */
package com.melrenia.zhbraceletsdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melrenia.zhbraceletsdk.R;

/**
 * 波形图: the latest points handed to setLinePoint, drawn left to right over a square grid. The
 * trace is scaled to the range of the points on screen, so any signal level fills the view.
 */
abstract class TraceView extends View {
    /**
     * Ring buffer sized by the subclass. Slots past count hold no sample yet.
     */
    private final float[] points;
    /**
     * Number of valid samples. It stops growing at capacity.
     */
    private int count;
    /**
     * Slot for the next sample. Once the buffer is full, this is also the oldest sample.
     */
    private int next;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Path path = new Path();

    TraceView(Context context, AttributeSet attrs, int capacity, int lineColor) {
        super(context, attrs);
        points = new float[capacity];
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(context.getColor(lineColor));
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.zh_trace_line));
        gridPaint.setColor(context.getColor(R.color.zh_trace_grid));
    }

    public void setLinePoint(float point) {
        points[next] = point;
        // Wraps to slot 0. With capacity 500, the sample written at slot 499 moves next to 0.
        next = (next + 1) % points.length;
        if (count < points.length) {
            count++;
        }
        // invalidate only schedules onDraw, so this method is to be called on the UI thread.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Rows are height/8, and columns use the same size so the cells are square. The last
        // column may be partial.
        float cell = height / 8f;
        // cell is 0 before layout. Without this guard, x += 0 would never end the loop.
        if (cell > 0) {
            for (float x = 0; x <= width; x += cell) {
                canvas.drawLine(x, 0, x, height, gridPaint);
            }
            for (float y = 0; y <= height; y += cell) {
                canvas.drawLine(0, y, width, y, gridPaint);
            }
        }
        // A line needs at least two points.
        if (count < 2) {
            return;
        }
        // Index of the oldest sample. With capacity 500, count 500 and next 3, first is 3. With
        // count 10 and next 10, first is 0.
        int first = (next - count + points.length) % points.length;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float point = points[(first + i) % points.length];
            min = Math.min(min, point);
            max = Math.max(max, point);
        }
        // A flat signal gives range 1, which avoids dividing by zero and draws every point at 90%
        // of the height.
        float range = max > min ? max - min : 1f;
        // Step comes from capacity, so only a full buffer spans the width. Width 998 with capacity
        // 500 gives step 2.
        float step = (float) width / (points.length - 1);
        path.reset();
        for (int i = 0; i < count; i++) {
            // min maps to 0.9*height and max to 0.1*height. For height 200, those are y=180 and
            // y=20.
            float y = height * 0.9f - (points[(first + i) % points.length] - min) / range * height * 0.8f;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
