/*
 * Keeps the month shown as a Calendar held on its first day, and both drawing and hit-testing
 * place day d in the cell firstColumn() + d - 1, counted left to right over six week rows. A
 * GestureDetector turns touches into header taps, day taps, long presses and horizontal flings;
 * month changes update the Calendar, redraw and then tell the change listener. The day's colour
 * and today's ring come from the app theme and the accent colour.
 */
package com.dradanor.osportplus.view.onecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.Day;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Constants;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month calendar: a header with the month and arrows (tap an arrow or swipe sideways to change
 * month), the weekday names, and the days of the month in week rows, today ringed. Taps and long
 * presses on a day are passed on with that Day and the month as year * 100 + month (1-12).
 */
public class OneCalendarView extends View {

    public interface OnCalendarChangeListener {
        /**
         * Called after the shown month has already moved back one month.
         */
        void prevMonth();

        void nextMonth();
    }

    public interface OneCalendarClickListener {
        void dateOnClick(Day day, int year_month);

        void dateOnLongClick(Day day, int year_month);
    }

    /**
     * Six rows fit any month: at most 31 days after up to 6 leading empty cells is 37 cells, fewer
     * than 42.
     */
    private static final int ROWS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Indexed by Calendar's weekday constants, 1 for Sunday to 7 for Saturday; index 0 is not a
     * weekday.
     */
    private final String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
    private final float headerHeight;
    private final float weekHeight;
    private final int textColor;
    private final int accentColor;
    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private OnCalendarChangeListener onCalendarChangeListener;
    private OneCalendarClickListener oneCalendarClickListener;

    public OneCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = 48 * density;
        weekHeight = 32 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textColor = ContextCompat.getColor(context, OsportApplication.osportTheme == Constants.APP_THEME_BLACK
                ? R.color.white_color : R.color.black_color);
        accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        // Held on day 1 so that adding months never clamps the day and DAY_OF_WEEK gives the
        // column of the 1st.
        month.set(Calendar.DAY_OF_MONTH, 1);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector's result for the down event is what onTouchEvent returns; returning
                // true keeps the rest of the gesture coming to this view.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getY() < headerHeight) {
                    // The header is split in thirds: the left third goes back a month, the right
                    // third forward, and the middle does nothing.
                    if (e.getX() < getWidth() / 3f) changeMonth(-1);
                    else if (e.getX() > getWidth() * 2 / 3f) changeMonth(1);
                    return true;
                }
                Day day = dayAt(e.getX(), e.getY());
                if (day != null && oneCalendarClickListener != null) {
                    oneCalendarClickListener.dateOnClick(day, yearMonth());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Day day = dayAt(e.getX(), e.getY());
                if (day != null && oneCalendarClickListener != null) {
                    oneCalendarClickListener.dateOnLongClick(day, yearMonth());
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A leftward fling has negative velocity and goes to the next month; a mostly
                    // vertical fling changes nothing.
                    changeMonth(velocityX < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        this.onCalendarChangeListener = listener;
    }

    public void setOneCalendarClickListener(OneCalendarClickListener listener) {
        this.oneCalendarClickListener = listener;
    }

    private void changeMonth(int step) {
        // Calendar carries into the year, so January 2024 with step -1 becomes December 2023.
        month.add(Calendar.MONTH, step);
        invalidate();
        if (onCalendarChangeListener != null) {
            if (step < 0) onCalendarChangeListener.prevMonth();
            else onCalendarChangeListener.nextMonth();
        }
    }

    private int yearMonth() {
        // March 2024 gives 2024 * 100 + 2 + 1 = 202403.
        return month.get(Calendar.YEAR) * 100 + month.get(Calendar.MONTH) + 1;
    }

    /** Column of the 1st in its week row, 0 for the first day of the week. */
    private int firstColumn() {
        // With Sunday as first day of the week, a month starting on Wednesday gives (4 - 1 + 7) %
        // 7 = 3; with Monday first, a month starting on Sunday gives (1 - 2 + 7) % 7 = 6.
        return (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
    }

    private float cellHeight() {
        return (getHeight() - headerHeight - weekHeight) / ROWS;
    }

    private Day dayAt(float x, float y) {
        if (y < headerHeight + weekHeight) return null;
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - headerHeight - weekHeight) / cellHeight());
        // Reverses the drawing layout: with the 1st in column 3, a tap in row 0, column 5 is day
        // 3, and column 1 gives -1, which is rejected.
        int dayOfMonth = row * 7 + column - firstColumn() + 1;
        // column can reach 7 when x equals the full width, which is rejected here along with cells
        // before the 1st or after the last day.
        if (column > 6 || dayOfMonth < 1 || dayOfMonth > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        // Unlike yearMonth, this passes Calendar's month counted from 0.
        return new Day(month.get(Calendar.YEAR), month.get(Calendar.MONTH), dayOfMonth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Each of the six rows is 0.8 of a cell's width; a 700-pixel width gives 100-pixel cells
        // and 480 pixels of rows under the header and weekday line.
        int height = (int) (headerHeight + weekHeight + ROWS * width / 7f * 0.8f);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        // Ascent is negative, so adding this to a centre y puts the text's middle on that y.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        float headerY = headerHeight / 2 + textOffset;
        canvas.drawText("<", cellWidth / 2, headerY, paint);
        canvas.drawText(String.format(Locale.getDefault(), "%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1),
                getWidth() / 2f, headerY, paint);
        canvas.drawText(">", getWidth() - cellWidth / 2, headerY, paint);
        for (int column = 0; column < 7; column++) {
            // Turns a column back into a Calendar weekday: with Monday (2) first, column 6 gives
            // (1 + 6) % 7 + 1 = 1, Sunday.
            int weekday = (month.getFirstDayOfWeek() - 1 + column) % 7 + 1;
            canvas.drawText(weekdays[weekday], cellWidth * (column + 0.5f), headerHeight + weekHeight / 2 + textOffset, paint);
        }
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        int first = firstColumn();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int dayOfMonth = 1; dayOfMonth <= days; dayOfMonth++) {
            int cell = first + dayOfMonth - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            // cell / 7 is the week row and cell % 7 the column, the same layout dayAt undoes.
            float cy = headerHeight + weekHeight + cellHeight * (cell / 7 + 0.5f);
            if (thisMonth && today.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(accentColor);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, paint);
                // The paint is shared, so fill and the text colour are put back before the day
                // number is drawn.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColor);
            }
            canvas.drawText(String.valueOf(dayOfMonth), cx, cy + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
