/*
 * Shows a dialog of five wheels whose allowed ranges are rebuilt by refresh each time any wheel
 * settles on a new value, so later wheels always match earlier ones and the bounds. Each wheel
 * holds indices from 0, and first holds the value of index 0, so picked turns wheel values back
 * into a year, month (1-12), day, hour and minute. The time wheels start hidden; OK then returns
 * only the date, although those wheels still take part in refresh.
 */
package com.dradanor.osportplus.view.dateWidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanor.osportplus.view.NumberPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year, month, day (and, with showSpecificTime, hour and minute) wheels limited
 * to the start..end range given as "yyyy-MM-dd HH:mm". OK hands the picked time to the
 * ResultHandler in the same form ("yyyy-MM-dd" without the time wheels).
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Index of each field in the pickers, first, start and end arrays and in the arrays from parse
     * and picked.
     */
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;

    private final ResultHandler handler;
    private final Dialog dialog;
    private final NumberPickerView[] pickers = new NumberPickerView[5];
    /** The first value each wheel shows: wheel value v stands for first[i] + v. */
    private final int[] first = new int[5];
    /**
     * Start bound as year, month 1-12, day, hour and minute, in the layout parse returns.
     */
    private final int[] start;
    private final int[] end;
    private boolean showTime;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        // A bound not in FORMAT stops construction with IllegalArgumentException from parse.
        this.start = parse(startDate);
        this.end = parse(endDate);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, android.R.string.cancel);
        TextView ok = button(context, android.R.string.ok);
        View space = new View(context);
        buttons.addView(cancel);
        // The zero-width spacer with weight 1 pushes OK to the right edge.
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(ok);
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPickerView(context, null);
            pickers[i].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    // Any wheel change rebuilds every wheel from the current picks, so changing
                    // the month re-limits the days; refresh sets values through calls that do not
                    // reach this listener, so it does not loop.
                    refresh(picked());
                }
            });
            // Wheels share the width by weight, with the year given 1.5 shares for its four
            // digits.
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == YEAR ? 1.5f : 1));
        }
        root.addView(wheels);
        dialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] time = picked();
                String date = String.format(Locale.US, "%04d-%02d-%02d", time[YEAR], time[MONTH], time[DAY]);
                // Hour and minute are left out while the time wheels are hidden, giving
                // "yyyy-MM-dd".
                handler.handle(showTime ? date + String.format(Locale.US, " %02d:%02d", time[HOUR], time[MINUTE]) : date);
                dialog.dismiss();
            }
        });
        showSpecificTime(false);
    }

    public void showSpecificTime(boolean show) {
        this.showTime = show;
        // GONE also frees the hidden wheels' width for the date wheels.
        pickers[HOUR].setVisibility(show ? View.VISIBLE : View.GONE);
        pickers[MINUTE].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean loop) {
        for (NumberPickerView picker : pickers) {
            picker.setWrapSelectorWheel(loop);
        }
    }

    /** Opens the dialog on the given "yyyy-MM-dd HH:mm" time, kept within the range. */
    public void show(String time) {
        refresh(parse(time));
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(Context context, int text) {
        TextView button = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        return button;
    }

    private static int[] parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
        // Calendar months count from 0, so 1 is added to give 1-12.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    private int[] picked() {
        int[] time = new int[5];
        for (int i = 0; i < time.length; i++) {
            time[i] = first[i] + pickers[i].getValue();
        }
        return time;
    }

    /**
     * Fills every wheel with the values allowed under the ones picked before it (the months of
     * the start year begin at the start month, and so on) and picks the wanted values, moved
     * into range.
     */
    private void refresh(int[] wanted) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < pickers.length; i++) {
            // Only a field whose earlier fields all sit on the start bound is limited by start;
            // any other field begins at its natural lowest value.
            int low = atStart ? start[i] : lowest(i);
            int high = atEnd ? end[i] : highest(i, wanted);
            // wanted is changed in place, so the day range below is worked out from the already
            // clamped year and month.
            int value = Math.max(low, Math.min(high, wanted[i]));
            wanted[i] = value;
            String[] values = new String[high - low + 1];
            for (int v = low; v <= high; v++) {
                // Example with start 2020-03-15 08:30 and wanted 2020-02-20: the year stays 2020
                // and stays at the start, the month range becomes 03..12 and 2 moves to 3, the
                // days become 15..31 and 20 is kept, and since 20 is not 15 the hour runs over the
                // full 00..23.
                values[v - low] = String.format(Locale.US, i == YEAR ? "%04d" : "%02d", v);
            }
            first[i] = low;
            pickers[i].refreshByNewDisplayedValues(values);
            pickers[i].setValue(value - low);
            // Once a field differs from its bound, every later field is free of that bound.
            atStart &= value == start[i];
            atEnd &= value == end[i];
        }
    }

    private static int lowest(int field) {
        // Year never reaches this, since the first field always uses the start bound.
        return field == MONTH || field == DAY ? 1 : 0;
    }

    private static int highest(int field, int[] time) {
        switch (field) {
            case MONTH:
                return 12;
            case DAY:
                Calendar calendar = Calendar.getInstance();
                // clear removes the current time fields, and day 1 keeps the set month from
                // rolling over, so the result is that month's length, for example 29 for February
                // 2020.
                calendar.clear();
                calendar.set(time[YEAR], time[MONTH] - 1, 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return 23;
            default:
                // Minute is the only field that reaches this default.
                return 59;
        }
    }
}
