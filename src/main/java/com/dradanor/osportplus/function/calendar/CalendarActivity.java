/*
 * Shows a month calendar and lets the user pick a day that is not in the future. When a day is
 * tapped, the click listener rebuilds that day at midnight, compares it with the current time and,
 * if it is not later, returns the year, the 1-based month and the day of month in a bundle to the
 * caller, then closes. Long presses and month changes are only logged. The toolbar's back arrow
 * closes the screen without setting a result.
 */
package com.dradanor.osportplus.function.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.Day;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.onecalendar.OneCalendarView;

import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseActivity {
    private static final String TAG = "CalendarActivity";
    private OneCalendarView calendarView;

    public static final int ACTION_TODAY = 1000;
    public static final int ACTION_ACTIVITY = 1001;
    public static final int ACTION_DATADETAILS = 1002;

    public static final String ACTION_DATE = "date";

    public static final String RESULT_CALENDAR = "calendar_result";

    /**
     * Keys used inside the bundle that is stored under RESULT_CALENDAR, so the caller first reads
     * that bundle and then these three integers from it.
     */
    public static final String RESULT_CALENDAR_YEAR = "calendar_year";
    public static final String RESULT_CALENDAR_MONTH = "calendar_month";
    public static final String RESULT_CALENDAR_DAY = "calendar_day";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        getIntent().getStringExtra(ACTION_DATE);
        // Both init calls look up views, so they must run after setContentView has inflated the
        // layout.
        initToolbar();
        initView();
    }

    @Override
    public void initView() {
        //添加监听
        calendarView = findViewById(R.id.calendar_oneCalendar);
        // The tap handler decides whether the screen returns a date; the long-press handler only
        // logs the date.
        calendarView.setOneCalendarClickListener(new OneCalendarView.OneCalendarClickListener() {
            @Override
            public void dateOnClick(Day day, int year_month) {
                Date date = day.getDate();
                int year = date.getYear();
                // Date.getMonth is 0-based, so every place that shows or returns the month adds 1;
                // March gives 2 here and 3 in the string and bundle.
                int month = date.getMonth();


                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                Date nowDate = DateTools.now();
                // Parsing the pieces back with the yyyy-MM-dd pattern drops the time of day, so
                // clickDate is midnight of the tapped day. Today's midnight is not after now, so
                // today is accepted; tomorrow's midnight is after now, so a future tap does
                // nothing and the screen stays open.
                Date clickDate = DateTools.StringToDate(year + "-" + (month + 1) + "-" + dayOfMonth, "yyyy-MM-dd");
                if (!DateTools.isAfter(clickDate,nowDate)){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt(RESULT_CALENDAR_YEAR,year);
                    bundle.putInt(RESULT_CALENDAR_MONTH,month+1);
                    bundle.putInt(RESULT_CALENDAR_DAY,dayOfMonth);
                    intent.putExtra(RESULT_CALENDAR,bundle);
                    // Result code 0 is sent with the bundle, and finish() returns control to the
                    // calling screen.
                    setResult(0,intent);

                    finish();
                }

            }

            @Override
            public void dateOnLongClick(Day day, int year_month) {
                Date date = day.getDate();

                int year = date.getYear();
                int month = date.getMonth();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day1 = calendar.get(Calendar.DAY_OF_MONTH);

                String dateStr = year + "-" + (month + 1) + "-" + day1;

                Log.e(TAG, "dateOnLongClick: dateStr = " + dateStr);
            }
        });
        // Month navigation has no effect beyond logging; the calendar view handles paging itself.
        calendarView.setOnCalendarChangeListener(new OneCalendarView.OnCalendarChangeListener() {
            @Override
            public void prevMonth() {
                Log.e(TAG, "prevMonth: ");
            }

            @Override
            public void nextMonth() {
                Log.e(TAG, "nextMonth: ");
            }
        });
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // The built-in title is cleared because the visible title is the separate
        // toolbar_main_title TextView.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbar_main_title = findViewById(R.id.toolbar_main_title);
        toolbar_main_title.setText(UIUtils.getString(R.string.calendar));

        // With the toolbar installed as the support action bar, tapping this icon reaches
        // onOptionsItemSelected as android.R.id.home.
        toolbar.setNavigationIcon(R.mipmap.back);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
