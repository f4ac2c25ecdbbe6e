/*
 * Draws a horizontal bar inside the padding with ends rounded to half its height. The track is
 * drawn first over the full width, then the progress part over it, whose width is progress/max of
 * the full width. Each setter stores its value and invalidates, so the next draw uses it.
 */
package com.dradanor.osportplus.view.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with fully rounded ends: a light track and, over it, the part progress/max in
 * the progress colour.
 */
public class RoundCornerProgressBar extends View {
    private static final int TRACK_COLOR = 0x33999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100;
    private float progress;
    private int progressColor = 0xFF999999;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float bottom = getHeight() - getPaddingBottom();
        // A corner radius of half the inner height makes both ends semicircles.
        float radius = (bottom - top) / 2;
        rect.set(left, top, left + width, bottom);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Nothing is drawn over the track when max or progress is zero or less. Progress above max
        // is clamped, so at most the full width fills. Example: width 200, progress 30 and max 100
        // give right = left + 60.
        if (max > 0 && progress > 0) {
            rect.right = left + width * Math.min(progress, max) / max;
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
