/*
 * initView builds the toolbar, the date arrows and an empty list before the presenter exists. The
 * presenter is then created and started, and it updates the screen only through the show*
 * callbacks. Date changes always go through the presenter: the arrows call setDatePrevious and
 * setDateNext, and a day picked in CalendarActivity returns through onActivityResult as setDate.
 * The measure and calibration buttons are only made visible and wired for device type 6.
 */
package com.dradanor.osportplus.function.bloodPressure;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.Adapter.EcgBPAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.function.ecg.calibration.CalibrationActivity;
import com.dradanor.osportplus.function.ecg.measurement.MeasureMentActivity;
import com.dradanor.osportplus.utils.UtilTools;

import data.greendao.bean.ZHECGOffLineEcg;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Blood pressure readings of one day (device types 6 and 8): the highest and lowest reading and
 * the list of all readings as "DBP/SBP".
 */
public class BloodPressureActivity extends BaseActivity implements BloodPressureContract.View, View.OnClickListener {

    /** Intent extra key of the ZHECGOffLineEcg record handed to the ECG detail screens. */
    public static final String ECG_DATA = "ecg_data";

    /**
     * Request code that tells the calendar's result apart in onActivityResult.
     */
    private static final int REQUEST_CALENDAR = 1000;

    private BloodPressureContract.Presenter mPresenter;
    private EcgBPAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        // The views and adapter exist before the presenter is created, so createStart can already
        // call showData and the other show* methods.
        initView();
        mPresenter = new BloodPressurePresenter(this);
        mPresenter.createStart();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.tv_toolbar_connect_title)).setText(R.string.blood_pressure);
        findViewById(R.id.img_date_previous).setOnClickListener(this);
        findViewById(R.id.img_date_next).setOnClickListener(this);
        findViewById(R.id.img_date_calendar).setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.rv_blood_pressure);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty, and each showData call swaps in one day's readings.
        adapter = new EcgBPAdapter(R.layout.item_ecg_bp, new ArrayList<ZHECGOffLineEcg>());
        rv.setAdapter(adapter);
        // Live ECG measurement and blood-pressure calibration run on the ZH ECG watch.
        if (PreferencesHelper.getInstance().getDeviceType() == 6) {
            findViewById(R.id.ll_bp_measure).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_bp_measure).setOnClickListener(this);
            findViewById(R.id.btn_bp_calibration).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The two measurement ids only reach here for device type 6, since no other type attaches
        // this listener to those buttons.
        switch (v.getId()) {
            case R.id.img_date_previous:
                mPresenter.setDatePrevious();
                break;
            case R.id.img_date_next:
                mPresenter.setDateNext();
                break;
            case R.id.img_date_calendar:
                // The picked day comes back to onActivityResult under REQUEST_CALENDAR.
                startActivityForResult(new Intent(this, CalendarActivity.class), REQUEST_CALENDAR);
                break;
            case R.id.btn_bp_measure:
                startActivity(new Intent(this, MeasureMentActivity.class));
                break;
            case R.id.btn_bp_calibration:
                startActivity(new Intent(this, CalibrationActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result Intent leaves the shown day unchanged.
        if (requestCode == REQUEST_CALENDAR && data != null) {
            // Year, month and day travel in a Bundle under RESULT_CALENDAR. Locale.US keeps the
            // digits ASCII whatever the device language, so month 3 and day 5 become "03" and
            // "05".
            Bundle bundle = data.getBundleExtra(CalendarActivity.RESULT_CALENDAR);
            // Stored readings are keyed by a zero-padded "yyyy-MM-dd" date.
            mPresenter.setDate(String.format(Locale.US, "%d-%02d-%02d",
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_YEAR),
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_MONTH),
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_DAY)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow arrives as android.R.id.home, and finishing returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(BloodPressureContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /** data is null for device types without blood pressure. */
    @Override
    public void showData(List<ZHECGOffLineEcg> data) {
        // setNewData replaces the whole list rather than appending, so switching days never mixes
        // readings.
        adapter.setNewData(data);
    }

    /**
     * All four labels are set exactly as given, so the caller does the formatting of both values
     * and times.
     */
    @Override
    public void showMaxAndMinBp(String maxBp, String maxBpTime, String minBp, String minBpTime) {
        ((TextView) findViewById(R.id.tv_bp_max)).setText(maxBp);
        ((TextView) findViewById(R.id.tv_bp_max_time)).setText(maxBpTime);
        ((TextView) findViewById(R.id.tv_bp_min)).setText(minBp);
        ((TextView) findViewById(R.id.tv_bp_min_time)).setText(minBpTime);
    }

    /**
     * The date header is split into year, month, day, today and week parts, and the presenter sets
     * each one separately.
     */
    @Override
    public void showTvDateYear(String date) {
        ((TextView) findViewById(R.id.tv_date_switch_year)).setText(date);
    }

    @Override
    public void showTvDateMonth(String date) {
        ((TextView) findViewById(R.id.tv_date_switch_month)).setText(date);
    }

    @Override
    public void showTvDateDay(String date) {
        ((TextView) findViewById(R.id.tv_date_switch_day)).setText(date);
    }

    @Override
    public void showTvDateToday(String date) {
        ((TextView) findViewById(R.id.tv_date_switch_today)).setText(date);
    }

    @Override
    public void showTvDateWeek(String date) {
        TextView tv = findViewById(R.id.tv_date_switch_week);
        // GONE instead of an empty text, so a missing week label takes no space in the header.
        tv.setVisibility(UtilTools.isNullOrEmpty(date) ? View.GONE : View.VISIBLE);
        tv.setText(date);
    }
}
