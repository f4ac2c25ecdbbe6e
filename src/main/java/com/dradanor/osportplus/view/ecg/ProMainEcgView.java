/*
 * Lays out a title row, with the ECG title taking the spare width and the caller's text pushed to
 * the right, above an 80 dp wave strip. setData parses the sample text into the inner WaveView's
 * arrays and redraws it; WaveView scales the samples so their lowest and highest values fill its
 * height and spreads them evenly over its width.
 */
package com.dradanor.osportplus.view.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.ThemeTextView;

/**
 * Today-screen row for the last ECG recording: the ECG title, the recording time on the right and
 * the recorded wave (comma-separated samples) drawn across the width below them.
 */
public class ProMainEcgView extends LinearLayout {
    private final ThemeTextView tvRightTitle;
    private final WaveView waveView;

    public ProMainEcgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        ThemeTextView tvTitle = new ThemeTextView(context);
        tvTitle.setText(R.string.str_main_ecg);
        tvRightTitle = new ThemeTextView(context);
        titleRow.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(tvRightTitle);
        addView(titleRow);
        waveView = new WaveView(context, ContextCompat.getColor(context, R.color.ecg_line_clolor));
        addView(waveView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * density)));
    }

    /**
     * Returns this so calls can be chained; TextView.setTextSize(float) takes the size in sp.
     */
    public ProMainEcgView setTv_right_title(int size, String title) {
        tvRightTitle.setTextSize(size);
        tvRightTitle.setText(title);
        return this;
    }

    /** Samples as stored with the recording, e.g. "512,530,498"; entries that are not numbers are skipped. */
    public void setData(String ecgData) {
        // An empty string splits into one empty entry that fails to parse, so it ends with zero
        // samples, the same as null.
        String[] parts = ecgData == null ? new String[0] : ecgData.split(",");
        float[] samples = new float[parts.length];
        int count = 0;
        for (String part : parts) {
            try {
                samples[count] = Float.parseFloat(part.trim());
                // count advances only on a parsed entry, so "512,x,498" gives samples 512 and 498
                // with count 2, and the array's last slot is left unused.
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        waveView.samples = samples;
        waveView.count = count;
        waveView.invalidate();
    }

    private static class WaveView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        float[] samples = new float[0];
        /**
         * Number of valid entries at the front of samples; onDraw reads only these.
         */
        int count;

        WaveView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A line needs at least two points, so with fewer nothing is drawn.
            if (count < 2) return;
            float min = samples[0];
            float max = samples[0];
            for (int i = 1; i < count; i++) {
                min = Math.min(min, samples[i]);
                max = Math.max(max, samples[i]);
            }
            // Flat data would divide by zero, so the range becomes 1 and every point sits at the
            // top.
            float range = max > min ? max - min : 1;
            float height = getHeight() - paint.getStrokeWidth() * 2;
            path.reset();
            for (int i = 0; i < count; i++) {
                float x = getWidth() * i / (float) (count - 1);
                // The highest sample is drawn at the top; with samples 0 and 10, an 80-pixel view
                // and a 2-pixel stroke, 10 lands at y 2 and 0 at y 78, keeping the stroke inside
                // the view.
                float y = paint.getStrokeWidth() + height * (max - samples[i]) / range;
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
        }
    }
}
