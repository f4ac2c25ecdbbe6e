/*
 * Shows a titleless dialog whose content is a view that draws SPOT_COUNT spots in a row. onStart
 * runs an endlessly repeating, linear animation of a phase from 0 to SPOT_COUNT every 1200 ms,
 * writing each value into the view and redrawing it. onStop cancels that animation. The spots
 * nearest the phase are drawn largest and most opaque.
 */
package com.dradanor.osportplus.view.spotsdialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;

/**
 * Loading dialog: a row of spots that light up one after another while it is shown.
 */
public class SpotsDialog extends Dialog {
    private static final int SPOT_COUNT = 5;

    private SpotsView spotsView;
    private ValueAnimator animator;

    public SpotsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        spotsView = new SpotsView(getContext());
        float density = getContext().getResources().getDisplayMetrics().density;
        // The size is given in dp and converted to pixels: 200 by 60 dp at density 2 gives 400 by
        // 120 px.
        setContentView(spotsView, new ViewGroup.LayoutParams((int) (200 * density), (int) (60 * density)));
        getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    @Override
    protected void onStart() {
        super.onStart();
        animator = ValueAnimator.ofFloat(0f, SPOT_COUNT);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spotsView.phase = (float) animation.getAnimatedValue();
                spotsView.invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animator.cancel();
    }

    private static class SpotsView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /** The lit spot, 0 to SPOT_COUNT. */
        float phase;

        SpotsView(Context context) {
            super(context);
            paint.setColor(0xFFFFFFFF);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The width is split into SPOT_COUNT + 1 gaps, so the spots sit at step, 2·step and so
            // on, with an equal margin at each end.
            float step = getWidth() / (float) (SPOT_COUNT + 1);
            float radius = Math.min(step, getHeight()) / 5;
            for (int i = 0; i < SPOT_COUNT; i++) {
                // The distance is measured around a circle of SPOT_COUNT, so the light wraps from
                // the last spot to the first. With phase 4.5, spot 0 is min(4.5, 0.5) = 0.5 away,
                // which gives scale 0.75 and alpha 191.
                float distance = Math.min(Math.abs(phase - i), SPOT_COUNT - Math.abs(phase - i));
                // Spots 1.2 or more away stay at the 0.4 floor of size and opacity.
                float scale = Math.max(0.4f, 1f - distance / 2);
                paint.setAlpha((int) (255 * scale));
                canvas.drawCircle(step * (i + 1), getHeight() / 2f, radius * scale, paint);
            }
        }
    }
}
