/*
 * Edits one device reminder, chosen by the intent extra: TIME_TYPE_SENDENTARY and TIME_TYPE_HEAR
 * use a repeat interval, and TIME_TYPE_DISTURB uses a start and end time. The activity builds the
 * views and passes user input to the presenter created in onCreate. The presenter then drives the
 * screen back through the View methods. Flipping the switch writes the open state at once through
 * presenter.setOpen. The toolbar save button stores the remaining values and closes the screen,
 * but only when UETBleService reports connect state 1. Picker popups are built fresh each time the
 * presenter asks for one, and they dim the window while open.
 */
package com.dradanor.osportplus.function.timeset;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

public class UETTimeSettingActivity extends BaseActivity implements UETTimeSettingContract.View, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Type codes carried in EXTRA_TIME_TYPE and handed to the presenter as its remind type; only
     * 0, 1 and 3 have branches in this class.
     */
    public static final int TIME_TYPE_SENDENTARY = 0;
    public static final int TIME_TYPE_HEAR = 1;
    public static final int TIME_TYPE_DRINK = 2;
    public static final int TIME_TYPE_DISTURB = 3;

    /**
     * Intent extra key for the type code; a missing extra falls back to TIME_TYPE_SENDENTARY in
     * initView.
     */
    public static final String EXTRA_TIME_TYPE = Constants.PACKAGE_NAME + ".timeset";

    private ToggleButton tbSwitch;
    private LinearLayout llUETTimeSettings;
    private LinearLayout llStart;
    private LinearLayout llEnd;
    private LinearLayout llView;
    private TextView tvTime;
    private TextView tvSettingType;
    private TextView tvTitleName;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvUnit;
    private NumberPickerView pickerAfterSet;
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMintueSet;
    private TextView tvToolbarRightMune;

    private UETTimeSettingContract.Presenter presenter;
    /**
     * Read from the intent in initView; it selects the title, which rows are visible, how the
     * switch toggles rows and which presenter save runs.
     */
    private int settingType = TIME_TYPE_SENDENTARY;
    /**
     * Set by the start or end row click just before the time popup is requested; the popup's OK
     * handler reads it to choose setStartTime or setEndTime.
     */
    private boolean isStartTimeSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uet_time_settings);
        // The presenter constructor calls setPresenter on this view, which fills the presenter
        // field; it must run before initView, because initView calls presenter.setRemindType.
        new UETTimeSettingPresenter(this);
        // Must come before initView, which writes the title into tvTitleName, and tvTitleName is
        // only looked up here.
        initToobar();
        initView();
        // Loads stored values and calls showTbSwitch; the switch listener is already attached, so
        // a load that changes the checked state also runs onCheckedChanged and therefore
        // presenter.setOpen.
        presenter.createStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeStart();
    }

    @Override
    public void initView() {
        // setRemindType has to happen here, before createStart, because the presenter picks what
        // to load from the remind type.
        settingType = getIntent().getIntExtra(EXTRA_TIME_TYPE, TIME_TYPE_SENDENTARY);
        presenter.setRemindType(settingType);
        tbSwitch = (ToggleButton) findViewById(R.id.tb_advanced_uet_time_settings);
        llUETTimeSettings = (LinearLayout) findViewById(R.id.ll_uet_time_settings);
        llView = (LinearLayout) findViewById(R.id.ll_uet_time_settings_view);
        tvSettingType = (TextView) findViewById(R.id.tv_uet_time_setting_type);
        tvTime = (TextView) findViewById(R.id.tv_uet_time_settings);
        tvStart = (TextView) findViewById(R.id.tv_uet_time_setting_start);
        tvEnd = (TextView) findViewById(R.id.tv_uet_time_setting_end);
        llStart = (LinearLayout) findViewById(R.id.ll_uet_time_setting_start);
        llEnd = (LinearLayout) findViewById(R.id.ll_uet_time_setting_end);
        llStart.setOnClickListener(this);
        llEnd.setOnClickListener(this);
        tbSwitch.setOnCheckedChangeListener(this);
        // Tapping the interval row asks the presenter to build the picker values; the presenter
        // answers by calling showAfterSetPPW.
        llUETTimeSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setAfterPickenValue();
            }
        });
        // Interval types hide the start and end rows, while disturb hides the interval row
        // instead; its start and end rows are then shown or hidden only by the switch.
        if (settingType == TIME_TYPE_SENDENTARY) {
            tvSettingType.setText(R.string.setting_sedentary);
            tvTitleName.setText(R.string.setting_sedentary);
            llStart.setVisibility(View.GONE);
            llEnd.setVisibility(View.GONE);
        } else if (settingType == TIME_TYPE_HEAR) {
            tvSettingType.setText(R.string.setting_heart);
            tvTitleName.setText(R.string.setting_heart);
            llStart.setVisibility(View.GONE);
            llEnd.setVisibility(View.GONE);
        } else if (settingType == TIME_TYPE_DISTURB) {
            tvSettingType.setText(R.string.setting_disturb);
            tvTitleName.setText(R.string.setting_disturb);
            llUETTimeSettings.setVisibility(View.GONE);
        }
    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitleName = (TextView) findViewById(R.id.toolbar_main_title);
        tvToolbarRightMune = (TextView) findViewById(R.id.toolbar_main_right_menu);
        tvToolbarRightMune.setText(UIUtils.getString(R.string.save));
        tvToolbarRightMune.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow set in initToobar arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Rows follow the switch first; setOpen then stores the new state for the current type
        // right away, without waiting for the toolbar save.
        if (buttonView.getId() == R.id.tb_advanced_uet_time_settings) {
            if (settingType == TIME_TYPE_SENDENTARY) {
                setLinearSettings(isChecked);
            } else if (settingType == TIME_TYPE_HEAR) {
                setLinearSettings(isChecked);
            } else if (settingType == TIME_TYPE_DISTURB) {
                llStart.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                llEnd.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
            presenter.setOpen(isChecked);
        }
    }


    private void setLinearSettings(boolean isChecked) {
        llUETTimeSettings.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(UETTimeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTbSwitch(boolean checked) {
        tbSwitch.setChecked(checked);
    }

    @Override
    public void showTvAfter(String text) {
        // A null text leaves the previous interval text in place.
        if (text != null)
            tvTime.setText(text);
    }

    @Override
    public void showTvStart(String text) {
        tvStart.setText(text);
    }

    @Override
    public void showTvEnd(String text) {
        tvEnd.setText(text);
    }

    @Override
    public void showAfterSetPPW(final String[] pickenValue, int pos, final String unit) {
        // Dims the activity to 0.3 while the popup is up; the dismiss listener restores full
        // opacity on OK, Cancel or an outside touch.
        backgroundAlpha(0.3f);
        View contentView = UIUtils.inflate(R.layout.popupwindow_goal_set);
        pickerAfterSet = (NumberPickerView) contentView.findViewById(R.id.picker_goal_set);
        tvUnit = (TextView) contentView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button btnCancel = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button btnOk = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_ok);
        pickerAfterSet.setFocusable(true);
        pickerAfterSet.setFocusableInTouchMode(true);
        final PopupWindow popupwindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picker index i stands for (i + 1) * 30 minutes
                int position = pickerAfterSet.getValue();
                // For example, index 3 gives (3 + 1) * 30 = 120.
                presenter.setAfter((position + 1) * 30);
                popupwindow.dismiss();
            }
        });
        pickerAfterSet.refreshByNewDisplayedValues(pickenValue);
        // The presenter passes after / 30, so pos - 1 is the matching index: after 90 gives pos 3,
        // index 2, label "90".
        pickerAfterSet.setValue(pos - 1);
        tvUnit.setText(unit);
    }

    @Override
    public void showTimeSetPPW(final String[] pickenValue, final String[] pickenValueMin, int pos, int posMin) {
        backgroundAlpha(0.3f);
        View contentView = UIUtils.inflate(R.layout.ppw_remind_time_set);
        pickerHourSet = (NumberPickerView) contentView.findViewById(R.id.picker_remind_time_hour);
        pickerMintueSet = (NumberPickerView) contentView.findViewById(R.id.picker_remind_time_min);
        Button btnCancel = (Button) contentView.findViewById(R.id.bt_remind_time_cancel);
        Button btnOk = (Button) contentView.findViewById(R.id.bt_remind_time_ok);
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        pickerMintueSet.setFocusable(true);
        pickerMintueSet.setFocusableInTouchMode(true);
        final PopupWindow popupwindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hour and minute value lists start at 0, so each picker index equals the hour
                // or minute itself.
                int hour = pickerHourSet.getValue();
                int minute = pickerMintueSet.getValue();
                if (isStartTimeSet) {
                    presenter.setStartTime(hour, minute);
                } else {
                    presenter.setEndTime(hour, minute);
                }
                popupwindow.dismiss();
            }
        });
        pickerHourSet.refreshByNewDisplayedValues(pickenValue);
        pickerMintueSet.refreshByNewDisplayedValues(pickenValueMin);
        // Only in-range values are applied; otherwise the pickers keep the selection left by
        // refreshByNewDisplayedValues.
        if (pos < 24 && posMin < 60) {
            pickerHourSet.setValue(pos);
            pickerMintueSet.setValue(posMin);
        }
    }

    @Override
    public void hideAfter() {

    }

    @Override
    public void hideContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_main_right_menu:
                // Any connect state other than 1 shows a toast and returns, so nothing is saved
                // and the screen stays open.
                if (UETBleService.getInstance().getConnectState() != 1) {
                    Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (settingType == TIME_TYPE_SENDENTARY) {
                    presenter.saveRemindSendentary();
                } else if (settingType == TIME_TYPE_HEAR) {
                    presenter.saveRemindHear();
                } else if (settingType == TIME_TYPE_DISTURB) {
                    presenter.saveRemindDisturb();
                }
                // Closes the screen after the save call for any type, including one that matches
                // no branch.
                finish();
                break;
            case R.id.ll_uet_time_setting_start:
                // Records which end of the range the coming popup edits before the presenter opens
                // it.
                isStartTimeSet = true;
                presenter.setStartTimePickenValue();
                break;
            case R.id.ll_uet_time_setting_end:
                isStartTimeSet = false;
                presenter.setEndTimePickenValue();
                break;
        }
    }

}
