/*
 * Shows and edits the Alpha band's sedentary or do-not-disturb schedule through a presenter behind
 * AlphaTimeSettingContract. onCreate creates the presenter. initView reads the reminder type from
 * the intent and hands it over, and createStart then fills the views through the show and hide
 * callbacks. Taps on the interval, start and end rows ask the presenter for picker data, which
 * arrives as pop-ups whose OK buttons pass the chosen values to the presenter's setters. The
 * toolbar's save text makes the save call that matches the type, but only while AlphaBleService
 * reports connect state 2, and then closes the screen.
 */
package com.dradanor.osportplus.function.timeset;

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
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.EXTRA_TIME_TYPE;
import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.TIME_TYPE_DISTURB;
import static com.dradanor.osportplus.function.advanced.AdvancedSettingActivity.TIME_TYPE_SENDENTARY;

/**
 * Alpha band (UI 1004) schedule screen for the sedentary reminder or do-not-disturb. The band has
 * no step threshold, repeat days or prompt, so those rows stay hidden.
 */
public class AlphaTimeSettingActivity extends BaseActivity implements AlphaTimeSettingContract.View, View.OnClickListener {
    /**
     * Assigned only through setPresenter. It must already be set when initView runs, because
     * initView calls setRemindType on it.
     */
    private AlphaTimeSettingContract.Presenter presenter;
    /**
     * The EXTRA_TIME_TYPE value, or the sedentary type when the extra is absent; it picks the
     * title and which save call the save text makes.
     */
    private int settingType;
    /**
     * True when the start row opened the time pop-up and false for the end row; the pop-up's OK
     * button reads it to choose setStartTime or setEndTime.
     */
    private boolean isStartTimeSet;

    private ToggleButton tbSwitch;
    private TextView tvAfter, tvStart, tvEnd;
    private ScrollView svContent;
    private LinearLayout llAfter, llView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        new AlphaTimeSettingPresenter(this);
        // initView must come before createStart: it passes the reminder type to the presenter and
        // looks up the views that the presenter's callbacks write to.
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
        // Any type other than do-not-disturb gets the sedentary title, matching the default used
        // when the extra is missing.
        int title = settingType == TIME_TYPE_DISTURB ? R.string.setting_disturb : R.string.setting_sedentary;
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(title);
        ((TextView) findViewById(R.id.tv_time_setting_type)).setText(title);

        tbSwitch = findViewById(R.id.tb_time_setting_switch);
        tvAfter = findViewById(R.id.tv_time_setting_after);
        tvStart = findViewById(R.id.tv_time_setting_start);
        tvEnd = findViewById(R.id.tv_time_setting_end);
        svContent = findViewById(R.id.sv_time_setting_content);
        llAfter = findViewById(R.id.ll_time_setting_after);
        llView = findViewById(R.id.ll_time_setting_view);
        findViewById(R.id.ll_time_setting_threshold).setVisibility(View.GONE);
        findViewById(R.id.ll_time_setting_custom).setVisibility(View.GONE);
        findViewById(R.id.tv_time_setting_prompt).setVisibility(View.GONE);
        llAfter.setOnClickListener(this);
        findViewById(R.id.ll_time_setting_start).setOnClickListener(this);
        findViewById(R.id.ll_time_setting_end).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_time_setting_after) {
            presenter.setAfterPickenValue();
        } else if (id == R.id.ll_time_setting_start || id == R.id.ll_time_setting_end) {
            isStartTimeSet = id == R.id.ll_time_setting_start;
            if (isStartTimeSet) presenter.setStartTimePickenValue();
            else presenter.setEndTimePickenValue();
        } else if (id == R.id.toolbar_main_right_menu) {
            // Saving needs connect state 2 from AlphaBleService; with any other state a toast is
            // shown, nothing is sent and the screen stays open.
            if (AlphaBleService.getInstance().getConnectState() != 2) {
                Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                return;
            }
            // A type other than sedentary or do-not-disturb matches neither branch, so the screen
            // closes without any save call.
            if (settingType == TIME_TYPE_SENDENTARY) presenter.saveRemindSendentary();
            else if (settingType == TIME_TYPE_DISTURB) presenter.saveRemindDisturb();
            finish();
        }
    }

    @Override
    public void showAfterSetPPW(String[] pickenValue, int position, String unit) {
        // Unlike the KCT and FitCloud screens, the OK button here does not look at unit; every
        // pick is treated as an interval.
        View contentView = UIUtils.inflate(R.layout.popupwindow_goal_set);
        NumberPickerView picker = contentView.findViewById(R.id.picker_goal_set);
        ((TextView) contentView.findViewById(R.id.tv_ppw_goal_set_unit)).setText(unit);
        // The OK handler turns the picker index into minutes: index 0 gives 30, and index 3 gives
        // 30 + 3 * 10 = 60.
        PopupWindow popupWindow = showPopup(contentView, R.id.bt_ppw_goal_set_cancel, llView);
        ((Button) contentView.findViewById(R.id.bt_ppw_goal_set_ok)).setOnClickListener(v -> {
            // The presenter lists 30 to 120 minutes in 10-minute steps.
            presenter.setAfter(30 + picker.getValue() * 10);
            popupWindow.dismiss();
        });
        // The values are loaded before the position is selected, so that position indexes into
        // pickenValue.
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
            // The picker indexes are passed straight on as hour and minute, so the hour and minute
            // lists are expected to start at 0 and rise by one.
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
    public void setPresenter(AlphaTimeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTbSwitch(boolean isChecked) {
        // Once onCreate has attached the listener, a call here fires it like a user tap: setOpen
        // runs and the content's visibility follows the new state.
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
    public void hideAfter() {
        llAfter.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        // This only hides the content; the switch listener shows it again when the switch is
        // turned on.
        svContent.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen without any save call, and the superclass still
        // receives the item.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
