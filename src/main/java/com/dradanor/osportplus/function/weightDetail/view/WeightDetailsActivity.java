/*
 * Shows a column chart of weight for a selected week, month or year. Tabs switch the period,
 * arrows step to the previous or next one, and a button opens the screen for recording a weight.
 * The activity keeps only the chosen period type; the presenter holds the date and calls back
 * showTitleDate and showDistanceChartData. Those callbacks label the chart with weekday names, day
 * numbers or month names according to that type. onResume reloads the current type each time the
 * screen comes back into view.
 */
package com.dradanor.osportplus.function.weightDetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weightDetail.presenter.WeightDetailsPresenter;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Weight history by week, month or year as columns; the button opens EntryWeightActivity to record
 * a weight, and the chart reloads on return.
 */
public class WeightDetailsActivity extends BaseActivity implements WeightDetailsView, View.OnClickListener {

    /**
     * Created after initView in onCreate; onResume always follows onCreate, so the presenter
     * exists before the first reload.
     */
    private WeightDetailsPresenter presenter;
    private Button[] tabs;
    private TextView tvDate;
    private ColumnChartView chart;
    /**
     * 0 week, 1 month, 2 year; the same value indexes tabs and the tab image arrays, and selects
     * the axis labels.
     */
    private int timeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_details);
        initView();
        presenter = new WeightDetailsPresenter(this);
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_weight_details);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // The order week, month, year must match timeType and the left, center and right tab
        // images.
        tabs = new Button[]{findViewById(R.id.bt_weight_details_week),
                findViewById(R.id.bt_weight_details_month), findViewById(R.id.bt_weight_details_year)};
        for (Button tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.img_date_previous).setOnClickListener(this);
        findViewById(R.id.img_date_next).setOnClickListener(this);
        findViewById(R.id.bt_weight_details_entry).setOnClickListener(this);
        tvDate = findViewById(R.id.tv_weight_details_date);
        chart = findViewById(R.id.chart_weight_details);
        chart.setZoomEnabled(false);
        // Together with labels shown only for the selected column, this makes a tapped column
        // display its value.
        chart.setValueSelectionEnabled(true);
        ((TextView) findViewById(R.id.tv_weight_details_unit)).setText(
                UIUtils.getStringArray(R.array.my_weight_unit_arr)[PreferencesHelper.getInstance().getUnitSystem()]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the period shown, so a weight just entered appears.
        presenter.setDateType(timeType, null);
        // Restores the highlight for the kept type, so a year view stays on the year tab after
        // returning from the entry screen.
        selectTab(timeType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_weight_details_week:
                setTimeType(0);
                break;
            case R.id.bt_weight_details_month:
                setTimeType(1);
                break;
            case R.id.bt_weight_details_year:
                setTimeType(2);
                break;
            case R.id.img_date_previous:
                // The previous arrow passes 0 and the next arrow passes 1.
                presenter.setDateTime(0);
                break;
            case R.id.img_date_next:
                presenter.setDateTime(1);
                break;
            case R.id.bt_weight_details_entry:
                // Nothing is returned from the entry screen; the chart picks up the new weight
                // through the reload in onResume.
                startActivity(new Intent(this, EntryWeightActivity.class));
                break;
        }
    }

    private void setTimeType(int type) {
        timeType = type;
        selectTab(type);
        // timeType is set before this call so that showDistanceChartData, when called back, labels
        // the axis for the new period.
        presenter.setDateType(type, null);
    }

    private void selectTab(int index) {
        int[] selected = {R.mipmap.tab_left_select, R.mipmap.tab_center_select, R.mipmap.tab_right_select};
        int[] unselected = {R.mipmap.tab_left_default, R.mipmap.tab_center_default, R.mipmap.tab_right_default};
        // The same images on every skin: a dark label on the light selected tab, a white one on the
        // dark others.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundResource(i == index ? selected[i] : unselected[i]);
            tabs[i].setTextColor(UIUtils.getColor(i == index ? R.color.black_color : R.color.white_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showTitleDate(String date, int type) {
        switch (type) {
            case 0:
                // A week shows its first and last day joined by " ~ ", both worked out from any
                // day inside it.
                tvDate.setText(DateTools.getWeekStartStr(date) + " ~ " + DateTools.getWeekEndStr(date));
                break;
            case 1:
                // For a yyyy-MM-dd date, substring(0, 7) keeps yyyy-MM and the year case keeps
                // yyyy; a shorter string throws.
                tvDate.setText(date.substring(0, 7));
                break;
            default:
                tvDate.setText(date.substring(0, 4));
                break;
        }
    }

    @Override
    public void showDistanceChartData(float[] data, int numberOfPoints) {
        // getShortWeekdays is indexed from Calendar.SUNDAY (1) with an empty slot 0, hence
        // weekdays[i + 1]; getShortMonths starts January at 0.
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        String[] months = DateFormatSymbols.getInstance().getShortMonths();
        List<Column> columns = new ArrayList<>();
        List<AxisValue> xValues = new ArrayList<>();
        // numberOfPoints must not exceed data.length. For weeks it must be at most 7, or
        // weekdays[i + 1] goes out of range; for years, slots beyond 12 get an empty label.
        for (int i = 0; i < numberOfPoints; i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue(data[i], UIUtils.getColor(R.color.colorLblue)));
            Column column = new Column(values);
            // Values appear only on the tapped column, which keeps a month of up to 31 columns
            // readable.
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
            // Week slots run Sunday to Saturday, year slots January to December.
            String label = timeType == 0 ? weekdays[i + 1] : timeType == 2 ? months[i] : String.valueOf(i + 1);
            // In the month view, slot i is labelled with the day number i + 1, so slot 0 shows
            // "1".
            xValues.add(new AxisValue(i).setLabel(label));
        }
        ColumnChartData chartData = new ColumnChartData(columns);
        chartData.setAxisXBottom(new Axis(xValues).setTextSize(10));
        chartData.setAxisYLeft(new Axis().setHasLines(true).setTextSize(10));
        // Replaces the whole chart data on each call, so columns from the previous period do not
        // remain.
        chart.setColumnChartData(chartData);
    }
}
