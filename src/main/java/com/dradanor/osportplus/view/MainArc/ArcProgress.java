/*
 * Draws an open ring track in BACKGROUND_COLOR and, over it, a progressColor arc whose sweep is
 * the share progress/max of the full 270 degrees. The view asks for a square big enough for the
 * ring and its stroke, and onDraw shrinks the radius when the laid-out size is smaller. Setters
 * that change the ring's size request a new layout, while the others only redraw.
 */
package com.dradanor.osportplus.view.MainArc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Open ring (a 270 degree arc, gap at the bottom) filled clockwise in proportion to progress/max.
 * Radius and ring width are in pixels.
 */
public class ArcProgress extends View {
    /**
     * Android arc angles run clockwise from the 3 o'clock position, so 135 starts at the lower
     * left and a 270 sweep ends at 45, the lower right.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final int BACKGROUND_COLOR = 0x33999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int arcRadius = 180;
    private int boardWidth = 20;
    private int progressColor = Color.BLUE;


    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the defaults this asks for 2 * (180 + 20) = 400 pixels each way.
        int size = 2 * (arcRadius + boardWidth);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke straddles the path, so half the ring width must stay inside the view; in a
        // 300-pixel square with width 20 the radius becomes min(180, 150 - 10) = 140.
        float radius = Math.min(arcRadius, Math.min(cx, cy) - boardWidth / 2f);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(boardWidth);
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        // With max or progress at zero or below, only the track is drawn, which also keeps the
        // division below from running with max 0.
        if (max > 0 && progress > 0) {
            paint.setColor(progressColor);
            // Progress above max draws a full ring; progress 50 of max 100 sweeps 135 degrees and
            // ends at the top.
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * Math.min(progress, max) / max, false, paint);
        }
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setArc_Radius(int arcRadius) {
        this.arcRadius = arcRadius;
        requestLayout();
    }

    public void setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
        requestLayout();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }
}
