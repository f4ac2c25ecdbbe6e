/*
 * Shows and edits one FitCloud watch schedule, whose type comes from the intent, through a
 * presenter behind FitCTimeSettingContract. initView hands the type to the presenter and binds
 * every row, including the start and end rows the presenter may hide. createStart then fills the
 * texts and weekday marks. Row taps ask the presenter for picker data, and the pop-ups' OK buttons
 * turn picker indexes into minutes, hours or steps for its setters. Weekday taps flip a local
 * array and send each day's 0/1 value at once, while the save text calls the type's save method
 * only while FitCloudBluetoothService reports a connection, then closes the screen.
 */
package com.dradanor.osportplus.function.timeset.fitcloud;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.EXTRA_TIME_TYPE;
import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.TIME_TYPE_DISTURB;
import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.TIME_TYPE_DRINK;
import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.TIME_TYPE_GESTURE;
import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.TIME_TYPE_HEAR;
import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.TIME_TYPE_SENDENTARY;

/**
 * FitCloud (UI 1011) schedule screen for the type given as EXTRA_TIME_TYPE: sedentary, health
 * measuring, drink, do-not-disturb or the wrist-turn lighting period. The switch saves and sends at
 * once; the other values are sent by the save text, which needs a connected watch.
 */
public class FitCTimeSettingActivity extends BaseActivity implements FitCTimeSettingContract.View, View.OnClickListener {
    /**
     * The weekday views, Sunday first. Index i here is the same day as index i in tvDays,
     * repeatDays and the string read by showReminderDays.
     */
    private static final int[] DAY_IDS = {R.id.tv_time_setting_repeat_sun, R.id.tv_time_setting_repeat_mon,
            R.id.tv_time_setting_repeat_tue, R.id.tv_time_setting_repeat_wed, R.id.tv_time_setting_repeat_thu,
            R.id.tv_time_setting_repeat_fri, R.id.tv_time_setting_repeat_sat};

    private FitCTimeSettingContract.Presenter presenter;
    private int settingType;
    /** Set by the start/end rows; the pop-ups' OK routes the picked time with it. */
    private boolean isStartTimeSet;
    private final TextView[] tvDays = new TextView[7];
    /**
     * The local on/off copy of the repeat days. It is all false until showReminderDays fills it;
     * toggleDay flips entries and sends each new value.
     */
    private final boolean[] repeatDays = new boolean[7];

    private ToggleButton tbSwitch;
    private TextView tvPrompt, tvAfter, tvStart, tvEnd, tvThreshold;
    private ScrollView svContent;
    /**
     * llStart and llEnd are kept as fields, unlike in the KCT screen, because hideStartTime and
     * hideEndTime need them.
     */
    private LinearLayout llAfter, llStart, llEnd, llThreshold, llCustom, llView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        new FitCTimeSettingPresenter(this);
        // initView has to run before createStart: it passes the type on and looks up every view
        // the presenter's callbacks use, including llStart and llEnd.
        initView();
        presenter.createStart();
        // Attached after createStart, so showing the stored state does not save and resend it.
        tbSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenter.setOpen(isChecked);
            svContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void initView() {
        settingType = getIntent().getIntExtra(EXTRA_TIME_TYPE, TIME_TYPE_SENDENTARY);
        presenter.setRemindType(settingType);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvRightMenu = findViewById(R.id.toolbar_main_right_menu);
        tvRightMenu.setText(R.string.save);
        tvRightMenu.setOnClickListener(this);
        // The gesture type gets the advanced-activate title, and any unknown type falls back to
        // the sedentary title.
        int title = settingType == TIME_TYPE_HEAR ? R.string.setting_heart
                : settingType == TIME_TYPE_DRINK ? R.string.setting_drink
                : settingType == TIME_TYPE_DISTURB ? R.string.setting_disturb
                : settingType == TIME_TYPE_GESTURE ? R.string.setting_advanced_activate : R.string.setting_sedentary;
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(title);
        ((TextView) findViewById(R.id.tv_time_setting_type)).setText(title);

        tbSwitch = findViewById(R.id.tb_time_setting_switch);
        tvPrompt = findViewById(R.id.tv_time_setting_prompt);
        tvAfter = findViewById(R.id.tv_time_setting_after);
        tvStart = findViewById(R.id.tv_time_setting_start);
        tvEnd = findViewById(R.id.tv_time_setting_end);
        tvThreshold = findViewById(R.id.tv_time_setting_threshold);
        svContent = findViewById(R.id.sv_time_setting_content);
        llAfter = findViewById(R.id.ll_time_setting_after);
        llThreshold = findViewById(R.id.ll_time_setting_threshold);
        llCustom = findViewById(R.id.ll_time_setting_custom);
        llView = findViewById(R.id.ll_time_setting_view);
        llAfter.setOnClickListener(this);
        llThreshold.setOnClickListener(this);
        llStart = findViewById(R.id.ll_time_setting_start);
        llEnd = findViewById(R.id.ll_time_setting_end);
        llStart.setOnClickListener(this);
        llEnd.setOnClickListener(this);
        for (int i = 0; i < 7; i++) {
            tvDays[i] = findViewById(DAY_IDS[i]);
            tvDays[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_time_setting_after) {
            presenter.setAfterPickenValue();
        } else if (id == R.id.ll_time_setting_start || id == R.id.ll_time_setting_end) {
            // The flag is remembered for both pop-ups, since either showTimeSetPPW or the hour
            // case of showAfterSetPPW may answer this tap.
            isStartTimeSet = id == R.id.ll_time_setting_start;
            if (isStartTimeSet) presenter.setStartTimePickenValue();
            else presenter.setEndTimePickenValue();
        } else if (id == R.id.ll_time_setting_threshold) {
            presenter.setThresholdPickenValue();
        } else if (id == R.id.toolbar_main_right_menu) {
            // Saving needs getBleConnectState to return true; otherwise a toast is shown, nothing
            // is sent and the screen stays open.
            if (!FitCloudBluetoothService.getInstance().getBleConnectState()) {
                Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                return;
            }
            // Each known type matches exactly one save call. An unknown type sends nothing, yet
            // the screen still closes.
            if (settingType == TIME_TYPE_SENDENTARY) presenter.saveRemindSendentary();
            else if (settingType == TIME_TYPE_HEAR) presenter.saveRemindHear();
            else if (settingType == TIME_TYPE_DRINK) presenter.saveRemindDrink();
            else if (settingType == TIME_TYPE_DISTURB) presenter.saveRemindDisturb();
            else if (settingType == TIME_TYPE_GESTURE) presenter.saveRemindGesture();
            finish();
        } else {
            // Any other id is checked against the weekday views, and an id that matches none of
            // them is ignored.
            for (int day = 0; day < 7; day++) {
                if (id == DAY_IDS[day]) toggleDay(day);
            }
        }
    }

    /**
     * Flips the local mark first, then sends it as 1 for on or 0 for off. For example, a Friday
     * tap on an off day calls setRepeatFri(1) and repaints that view. Index 0 is Sunday, and the
     * default branch takes index 6, Saturday.
     */
    private void toggleDay(int day) {
        repeatDays[day] = !repeatDays[day];
        int value = repeatDays[day] ? 1 : 0;
        switch (day) {
            case 0: presenter.setRepeatSun(value); break;
            case 1: presenter.setRepeatMon(value); break;
            case 2: presenter.setRepeatTue(value); break;
            case 3: presenter.setRepeatWed(value); break;
            case 4: presenter.setRepeatThu(value); break;
            case 5: presenter.setRepeatFri(value); break;
            default: presenter.setRepeatSat(value); break;
        }
        showDay(day);
    }

    /**
     * Repaints from repeatDays only, so the array has to be updated before this is called.
     */
    private void showDay(int day) {
        tvDays[day].setBackgroundResource(repeatDays[day] ? R.mipmap.reminder_custom_select : R.mipmap.reminder_custom_unselect);
    }

    @Override
    public void showReminderDays(String days) {
        // days needs at least seven characters, because charAt throws otherwise. Only '1' marks a
        // day: "0111110" turns on Monday to Friday and clears Sunday and Saturday.
        for (int day = 0; day < 7; day++) {
            repeatDays[day] = days.charAt(day) == '1';
            showDay(day);
        }
    }

    @Override
    public void showAfterSetPPW(String[] pickenValue, int position, String unit) {
        View contentView = UIUtils.inflate(R.layout.popupwindow_goal_set);
        NumberPickerView picker = contentView.findViewById(R.id.picker_goal_set);
        ((TextView) contentView.findViewById(R.id.tv_ppw_goal_set_unit)).setText(unit);
        PopupWindow popupWindow = showPopup(contentView, R.id.bt_ppw_goal_set_cancel, llView);
        ((Button) contentView.findViewById(R.id.bt_ppw_goal_set_ok)).setOnClickListener(v -> {
            // With the time unit, index 2 gives (2 + 1) * 10 = 30 minutes for health measuring or
            // gesture, and (2 + 1) * 30 = 90 minutes for the other types.
            int value = picker.getValue();
            // The unit string chosen by the presenter decides what the index means; a unit that
            // matches none of the three only closes the pop-up.
            if (unit.equals(UIUtils.getString(R.string.time_unit))) {
                // The presenter lists 10-minute steps for health and gesture, 30-minute steps otherwise.
                boolean tenMinutes = settingType == TIME_TYPE_HEAR || settingType == TIME_TYPE_GESTURE;
                presenter.setAfter((value + 1) * (tenMinutes ? 10 : 30));
            } else if (unit.equals(UIUtils.getString(R.string.hour))) {
                // The hour unit means a whole-hour pick: index 22 is sent as 22:00, to the start
                // or the end according to isStartTimeSet.
                if (isStartTimeSet) presenter.setStartTime(value, 0);
                else presenter.setEndTime(value, 0);
            } else if (unit.equals(UIUtils.getString(R.string.steps_unit))) {
                // Steps rise by 100 from 100, so index 4 sends (4 + 1) * 100 = 500.
                presenter.setThreshold((value + 1) * 100);
            }
            popupWindow.dismiss();
        });
        picker.refreshByNewDisplayedValues(pickenValue);
        picker.setValue(position);
    }

    @Override
    public void showTimeSetPPW(String[] hour, String[] minute, int hourPosition, int minutePosition) {
        View contentView = UIUtils.inflate(R.layout.ppw_remind_time_set);
        NumberPickerView pickerHour = contentView.findViewById(R.id.picker_remind_time_hour);
        NumberPickerView pickerMinute = contentView.findViewById(R.id.picker_remind_time_min);
        PopupWindow popupWindow = showPopup(contentView, R.id.bt_remind_time_cancel, llView);
        ((Button) contentView.findViewById(R.id.bt_remind_time_ok)).setOnClickListener(v -> {
            // The picker indexes are sent as the hour and minute themselves, so the lists are
            // expected to start at 0 and rise by one.
            if (isStartTimeSet) presenter.setStartTime(pickerHour.getValue(), pickerMinute.getValue());
            else presenter.setEndTime(pickerHour.getValue(), pickerMinute.getValue());
            popupWindow.dismiss();
        });
        pickerHour.refreshByNewDisplayedValues(hour);
        pickerMinute.refreshByNewDisplayedValues(minute);
        pickerHour.setValue(hourPosition);
        pickerMinute.setValue(minutePosition);
    }


    @Override
    public void setPresenter(FitCTimeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTbSwitch(boolean isChecked) {
        // Once onCreate has attached the listener, this fires setOpen and toggles the content's
        // visibility, just like a user tap.
        tbSwitch.setChecked(isChecked);
    }

    @Override
    public void showTvAfter(String str) {
        tvAfter.setText(str);
    }

    @Override
    public void showTvStart(String str) {
        tvStart.setText(str);
    }

    @Override
    public void showTvEnd(String str) {
        tvEnd.setText(str);
    }

    @Override
    public void showTvThreshold(String str) {
        tvThreshold.setText(str);
    }

    @Override
    public void showTvPrompt(String str) {
        tvPrompt.setText(str);
    }

    @Override
    public void hideAfter() {
        llAfter.setVisibility(View.GONE);
    }

    @Override
    public void hideThreshold() {
        llThreshold.setVisibility(View.GONE);
    }

    @Override
    public void hideCustom() {
        llCustom.setVisibility(View.GONE);
    }

    @Override
    public void hideStartTime() {
        // Once hidden, the start row can no longer be tapped, so the time pop-up can then only be
        // opened for the end.
        llStart.setVisibility(View.GONE);
    }

    @Override
    public void hideEndTime() {
        llEnd.setVisibility(View.GONE);
    }

    @Override
    public void hidePrompt() {
        tvPrompt.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        // The switch listener shows the content again when the switch is turned on.
        svContent.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen without any save call.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
