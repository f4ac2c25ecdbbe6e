/*
 * Draws its whole state in onDraw from two fields: drop, animated from 0 to 1 over half a second
 * by startAnimating, and progress, set from outside. While drop is below 1 the arrow slides down
 * and fades. At 1 the ring dims and shows a clockwise arc and percentage. Each setter calls
 * invalidate so the next frame shows the change.
 */
package com.dradanor.osportplus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round button showing a down arrow. startAnimating drops the arrow into the circle, which then
 * fills clockwise with the progress (0 to 100) and shows it as a percentage; reset brings the
 * arrow back. It is drawn in the theme's text colour, so that it shows on each skin's background.
 */
public class ArrowDownloadButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /** 0: arrow shown; 1: arrow gone, progress shown. */
    private float drop;
    private int progress;

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads textColorPrimary from the context's theme, with opaque black as the fallback when
        // the attribute gives no colour.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        paint.setColor(theme.getColor(0, 0xFF000000));
        theme.recycle();
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnimating() {
        if (animator != null) animator.cancel();
        progress = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drop = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void reset() {
        // Without the cancel, a running drop animation would set drop again after this reset.
        if (animator != null) animator.cancel();
        drop = 0;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is a tenth of the shorter half-side, and the radius leaves room for it: a
        // 200×100 px view gives stroke 5 and radius 45.
        float stroke = Math.min(cx, cy) / 10;
        float radius = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setAlpha(drop < 1 ? 255 : 80);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setAlpha(255);
        if (drop < 1) {
            float arrow = radius / 2;
            float y = cy + drop * radius;
            // Alpha falls linearly, so drop 0.5 gives 127 while the arrow's centre has moved half
            // a radius down.
            paint.setAlpha((int) (255 * (1 - drop)));
            canvas.drawLine(cx, y - arrow, cx, y + arrow, paint);
            canvas.drawLine(cx - arrow / 2, y + arrow / 2, cx, y + arrow, paint);
            canvas.drawLine(cx + arrow / 2, y + arrow / 2, cx, y + arrow, paint);
            paint.setAlpha(255);
        } else {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The arc starts at the top (-90 degrees) and sweeps progress per cent of 360, so 25
            // gives 90 degrees.
            canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius / 2);
            // Shifting the baseline by half of descent plus ascent centres the text vertically on
            // cy.
            canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
