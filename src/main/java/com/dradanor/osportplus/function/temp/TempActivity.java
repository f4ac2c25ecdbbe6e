package com.dradanor.osportplus.function.temp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.BleTemp;
import data.greendao.dao.BleTempDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Body temperature readings of one day, as stored in the BleTemp table for the bound watch: the
 * highest and lowest reading and every reading with its time.
 */
public class TempActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CALENDAR = 1000;

    private String currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
    private TempAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        initView();
        showDay();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.str_main_temp);
        findViewById(R.id.img_date_previous).setOnClickListener(this);
        findViewById(R.id.img_date_next).setOnClickListener(this);
        findViewById(R.id.img_date_calendar).setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.rv_temp);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TempAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_date_previous:
                currentDate = Utils.getSubtractDay(currentDate);
                showDay();
                break;
            case R.id.img_date_next:
                if (currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"))) {
                    Toast.makeText(this, R.string.date_switch_day_prompt, Toast.LENGTH_SHORT).show();
                    return;
                }
                currentDate = Utils.getAddDay(currentDate);
                showDay();
                break;
            case R.id.img_date_calendar:
                startActivityForResult(new Intent(this, CalendarActivity.class), REQUEST_CALENDAR);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CALENDAR && data != null) {
            Bundle bundle = data.getBundleExtra(CalendarActivity.RESULT_CALENDAR);
            currentDate = String.format(Locale.US, "%d-%02d-%02d",
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_YEAR),
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_MONTH),
                    bundle.getInt(CalendarActivity.RESULT_CALENDAR_DAY));
            showDay();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDay() {
        String[] date = currentDate.split("-");
        ((TextView) findViewById(R.id.tv_date_switch_year)).setText(date[0]);
        ((TextView) findViewById(R.id.tv_date_switch_month)).setText(
                UIUtils.getStringArray(R.array.my_birthday_month)[Integer.parseInt(date[1]) - 1]);
        ((TextView) findViewById(R.id.tv_date_switch_day)).setText(date[2]);
        String week = UIUtils.getStringArray(R.array.main_date_week_arr)[DateTools.getWeek(DateTools.StringToDate(currentDate, "yyyy-MM-dd")) - 1];
        boolean today = currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"));
        ((TextView) findViewById(R.id.tv_date_switch_today)).setText(today ? UIUtils.getString(R.string.main_tab_today) : week);
        TextView tvWeek = findViewById(R.id.tv_date_switch_week);
        tvWeek.setVisibility(today ? View.VISIBLE : View.GONE);
        tvWeek.setText(week);

        List<BleTemp> list = DBHelper.getInstance(this).getBleTempDao().queryBuilder()
                .where(BleTempDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress()))
                .where(BleTempDao.Properties.Date.eq(currentDate))
                .orderAsc(BleTempDao.Properties.Time)
                .build().list();
        String max = "--";
        String min = "--";
        if (!list.isEmpty()) {
            float maxTemp = list.get(0).getTemp();
            float minTemp = maxTemp;
            for (BleTemp temp : list) {
                maxTemp = Math.max(maxTemp, temp.getTemp());
                minTemp = Math.min(minTemp, temp.getTemp());
            }
            max = maxTemp + " ℃";
            min = minTemp + " ℃";
        }
        ((TextView) findViewById(R.id.tv_temp_max)).setText(max);
        ((TextView) findViewById(R.id.tv_temp_min)).setText(min);
        adapter.setNewData(new ArrayList<>(list));
    }

    private class TempAdapter extends BaseTurboAdapter<BleTemp, BaseViewHolder> {

        TempAdapter() {
            super(TempActivity.this, null);
        }

        @Override
        protected int getDefItemViewType(int position) {
            return 0;
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(inflateItemView(R.layout.item_ecg_bp, parent));
        }

        @Override
        protected void convert(BaseViewHolder holder, BleTemp item) {
            ((TextView) holder.findViewById(R.id.tv_bp_time)).setText(item.getDateTime().split(" ")[1]);
            ((TextView) holder.findViewById(R.id.tv_bp_data)).setText(item.getTemp() + " ℃");
        }
    }
}
