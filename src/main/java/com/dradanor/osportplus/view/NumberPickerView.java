/*
 * Keeps the picked row as index plus a pixel offset that touch drags and Scroller animations both
 * change through moveBy. The offset stays within half a row of the centre: moveBy steps index
 * whenever the offset passes that point. When a drag, fling or snap ends, settle first animates
 * any remaining offset back to zero and only then compares the value with settledValue and calls
 * the listener. Programmatic changes go through reset, which moves settledValue along with them so
 * that they never reach the listener.
 */
package com.dradanor.osportplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Constants;

/**
 * Vertical wheel of values from minValue to maxValue, three rows shown, the middle one picked.
 * Rows show the displayed values when set (attribute npv_DisplayedValues or
 * refreshByNewDisplayedValues, which makes the range 0..length-1), else the numbers themselves.
 * The listener hears only of changes made by the user's drag or fling, once the wheel has settled.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * onDraw also draws one extra row above and below, so that rows sliding in during a drag are
     * visible.
     */
    private static final int SHOWN_COUNT = 3;
    private static final int NORMAL_COLOR = 0xFF999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final float selectedTextSize;
    private final float normalTextSize;
    private final int selectedColor;
    private VelocityTracker velocityTracker;
    private CharSequence[] displayedValues;
    private int minValue;
    private int maxValue;
    /** Row of the picked value, 0..count-1. */
    private int index;
    /** How far, in pixels, the picked row is dragged down from the centre. */
    private float offset;
    /**
     * Value last reported or set by code, which settle compares against to decide whether the
     * listener is called.
     */
    private int settledValue;
    private float lastY;
    /**
     * Scroller positions start at 0 for each animation; this holds the last position seen so
     * computeScroll can pass only the change to moveBy.
     */
    private int lastScrollerY;
    private boolean wrap;
    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedColor = ContextCompat.getColor(context, OsportApplication.osportTheme == Constants.APP_THEME_BLACK
                ? R.color.white_color : R.color.black_color);
        paint.setTextAlign(Paint.Align.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
        CharSequence[] values = typedArray.getTextArray(R.styleable.NumberPickerView_npv_DisplayedValues);
        typedArray.recycle();
        if (values != null) {
            displayedValues = values;
            // Attribute values make the range 0..length-1 with minValue left at 0.
            maxValue = values.length - 1;
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        this.wrap = wrap;
        invalidate();
    }

    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        minValue = 0;
        maxValue = values.length - 1;
        // Keeps the same row if it still exists, otherwise clamps it; the width depends on the
        // texts, hence the new layout.
        reset(index);
        requestLayout();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Keeps the same value when it is still in range: settled value 5 with a new minimum 3
        // gives row 2, which is again 5.
        reset(settledValue - minValue);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        reset(index);
        requestLayout();
    }

    public void setValue(int value) {
        reset(value - minValue);
    }

    public int getValue() {
        // During a drag this is the row currently nearest the centre, not necessarily the value
        // the listener last heard.
        return minValue + index;
    }

    private int getCount() {
        return maxValue - minValue + 1;
    }

    private void reset(int row) {
        // Stops any running fling or snap, so computeScroll cannot move the wheel away from the
        // row chosen here.
        scroller.forceFinished(true);
        // Clamps into 0..count-1: with 12 rows, row 15 becomes 11 and row -3 becomes 0; with no
        // rows at all the result is 0.
        index = Math.max(0, Math.min(row, getCount() - 1));
        offset = 0;
        settledValue = getValue();
        invalidate();
    }

    private String getText(int row) {
        return displayedValues != null ? String.valueOf(displayedValues[row]) : String.valueOf(minValue + row);
    }

    private float getItemHeight() {
        return getHeight() / (float) SHOWN_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(selectedTextSize);
        float textWidth = 0;
        for (int row = 0; row < getCount(); row++) {
            textWidth = Math.max(textWidth, paint.measureText(getText(row)));
        }
        // The width fits the widest text at the larger picked size plus 16 dp, and is never below
        // 48 dp; at density 2 that minimum is 96 pixels.
        int width = (int) Math.max(48 * density, textWidth + 16 * density);
        int height = (int) (SHOWN_COUNT * 40 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) return;
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        for (int i = -(SHOWN_COUNT / 2 + 1); i <= SHOWN_COUNT / 2 + 1; i++) {
            int row = index + i;
            if (wrap) {
                // The double modulo maps negative rows too: row -1 with 10 rows becomes 9.
                row = ((row % count) + count) % count;
            } else if (row < 0 || row >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Fraction of a row height between this text and the centre, capped at 1, which blends
            // the text size from 18 sp down to 14 sp and switches to the normal colour past half a
            // row.
            float distance = Math.min(1f, Math.abs(y - centerY) / itemHeight);
            paint.setTextSize(selectedTextSize + (normalTextSize - selectedTextSize) * distance);
            paint.setColor(distance < 0.5f ? selectedColor : NORMAL_COLOR);
            // Ascent is negative, so subtracting half of descent plus ascent centres the text
            // vertically on y.
            canvas.drawText(getText(row), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(NORMAL_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    /** Drags the wheel by dy pixels (down shows earlier rows), stopping at the ends unless wrapping. */
    private void moveBy(float dy) {
        int count = getCount();
        float itemHeight = getItemHeight();
        // With rows 80 pixels high, offset 0 and dy 50, the offset reaches 50, passes 40, so index
        // moves to the previous row and offset becomes -30.
        offset += dy;
        while (offset > itemHeight / 2) {
            if (!wrap && index == 0) break;
            index = (index - 1 + count) % count;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2) {
            if (!wrap && index == count - 1) break;
            index = (index + 1) % count;
            offset += itemHeight;
        }
        // Without wrapping the first row cannot be pulled down nor the last row pushed up past the
        // centre.
        if (!wrap && ((index == 0 && offset > 0) || (index == count - 1 && offset < 0))) {
            offset = 0;
        }
        invalidate();
    }

    /** Snaps the picked row to the centre, then reports a changed value. */
    private void settle() {
        // Only a whole-pixel remainder is animated; anything less is dropped when the offset is
        // set to zero below.
        int rest = Math.round(offset);
        if (rest != 0) {
            lastScrollerY = 0;
            // Scrolls by -rest over 200 ms; computeScroll feeds the steps to moveBy and, once the
            // scroller finishes, calls settle again, which now finds no remainder and goes on to
            // the value check.
            scroller.startScroll(0, 0, 0, -rest, 200);
            postInvalidateOnAnimation();
            return;
        }
        offset = 0;
        invalidate();
        int newValue = getValue();
        if (newValue != settledValue) {
            int oldValue = settledValue;
            settledValue = newValue;
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(this, oldValue, newValue);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // moveBy receives only the change since the previous frame, not the absolute scroller
            // position.
            moveBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows the view takes no touch events, so moveBy never runs with a count of zero.
        if (getCount() <= 0) return false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops parents such as scrolling containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancelled gesture never flings; it snaps where it stopped.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }
}
