/*
 * Lets the user edit one of four reminder kinds (sedentary, heart, drink, disturb), chosen by an
 * int Intent extra, and acts as the View half of CRREPATimeSettingContract. Taps on rows, day
 * labels and the switch are forwarded to the presenter, which answers through the show/hide
 * callbacks and by opening bottom pop-up pickers whose OK buttons send the chosen value back
 * through presenter setters. The presenter must exist before initView, because initView passes it
 * the reminder type, and createStart runs only after every view is looked up. Saving needs a live
 * Bluetooth connection and closes the screen once the save call is made.
 */
package com.dradanor.osportplus.function.timeset.crrepa;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

public class CRREPATimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        CRREPATimeSettingContract.View, View.OnClickListener {
    private static final String TAG = "CRREPATimeSettingActivi";
    /**
     * Intent extra key holding one of the TIME_TYPE_* ints; initView reads it with a default of 0,
     * so a missing extra behaves as sedentary.
     */
    public static final String EXTRA_TIME_TYPE = Constants.PACKAGE_NAME + ".timeset";
    /**
     * initView and the save branch compare against these four values; any other value leaves the
     * titles as set by initToolbar, and Save then finishes without calling any save method.
     */
    public static final int TIME_TYPE_SENDENTARY = 0;
    public static final int TIME_TYPE_HEAR = 1;
    public static final int TIME_TYPE_DRINK = 2;
    public static final int TIME_TYPE_DISTURB = 3;

    //Setting state
    private int settingType = 0;
    /**
     * Day flags mirror the selected look of each day label; they are filled by showReminderDays
     * and flipped in onClick, and their current value decides whether the next tap sends 0 or 1.
     */
    private boolean isRepeatMon = false;
    private boolean isRepeatTue = false;
    private boolean isRepeatWed = false;
    private boolean isRepeatThu = false;
    private boolean isRepeatFri = false;
    private boolean isRepeatSat = false;
    private boolean isRepeatSun = false;
    /**
     * Tells the shared pop-up OK handlers whether to call setStartTime or setEndTime; onClick sets
     * it before asking the presenter for a picker.
     */
    private boolean isStartTimeSet;

    //Pickers kept so the pop-up window selection can be read back
    private NumberPickerView pickerAfterSet;//Pop-up window value picker
    private NumberPickerView pickerHourSet;//Pop-up window hour picker
    private NumberPickerView pickerMintueSet;//Pop-up window minute picker
    private TextView tvUnit;//Unit label of the pop-up window value picker

    //View references
    private ToggleButton tbTimeSettingSwitch;
    private TextView tvSettingType, tvRepeatMon, tvRepeatTue, tvRepeatWed, tvRepeatThu, tvRepeatFri,
            tvRepeatSat, tvRepeatSun, tvPrompt, tvAfter, tvStart, tvEnd, tvThreshold;
    private ScrollView svContent;
    private LinearLayout llStart, llEnd, llCustom, llView, llAfter, llThreshold;
    private TextView tvTitleName, tvToolbarRightMune;

    /**
     * Created in onCreate; setPresenter can replace it later.
     */
    private CRREPATimeSettingContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crrepatime_setting);
        // Built before initView, which calls presenter.setRemindType.
        presenter = new CRREPATimeSettingPresenter(this);
        // Runs before initView, which overwrites the title set here when the type is one of the
        // four known values.
        initToolbar();
        initView();
        // Called last so that any show/hide callback it triggers finds every view already
        // assigned.
        presenter.createStart();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        tvTitleName = (TextView) findViewById(R.id.toolbar_main_title);
        tvToolbarRightMune = (TextView) findViewById(R.id.toolbar_main_right_menu);
        // Registering the toolbar as the action bar makes its navigation icon arrive in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitleName.setText(UIUtils.getString(R.string.setting_advanced_settings));
        tvToolbarRightMune.setText(UIUtils.getString(R.string.save));
        // The Save label shares the activity's onClick, where it is matched by
        // toolbar_main_right_menu.
        tvToolbarRightMune.setOnClickListener(this);
    }

    @Override
    public void initView() {
        tbTimeSettingSwitch = (ToggleButton) findViewById(R.id.tb_time_setting_switch);
        tvSettingType = (TextView) findViewById(R.id.tv_time_setting_type);
        // Because the listener is attached here, a later showTbSwitch that changes the state also
        // runs onCheckedChanged and reports the value back to presenter.setOpen.
        tbTimeSettingSwitch.setOnCheckedChangeListener(this);

        Intent intent = getIntent();
        settingType = intent.getIntExtra(EXTRA_TIME_TYPE, 0);
        // The type goes to the presenter before any other presenter call made from this screen.
        presenter.setRemindType(settingType);
        if (settingType == TIME_TYPE_SENDENTARY) {
            tvSettingType.setText(R.string.setting_sedentary);
            tvTitleName.setText(R.string.setting_sedentary);
        } else if (settingType == TIME_TYPE_HEAR) {
            tvSettingType.setText(R.string.setting_heart);
            tvTitleName.setText(R.string.setting_heart);
        } else if (settingType == TIME_TYPE_DRINK) {
            tvSettingType.setText(R.string.setting_drink);
            tvTitleName.setText(R.string.setting_drink);
        } else if (settingType == TIME_TYPE_DISTURB) {
            tvSettingType.setText(R.string.setting_disturb);
            tvTitleName.setText(R.string.setting_disturb);
        }

        tvRepeatMon = (TextView) findViewById(R.id.tv_time_setting_repeat_mon);
        tvRepeatTue = (TextView) findViewById(R.id.tv_time_setting_repeat_tue);
        tvRepeatWed = (TextView) findViewById(R.id.tv_time_setting_repeat_wed);
        tvRepeatThu = (TextView) findViewById(R.id.tv_time_setting_repeat_thu);
        tvRepeatFri = (TextView) findViewById(R.id.tv_time_setting_repeat_fri);
        tvRepeatSat = (TextView) findViewById(R.id.tv_time_setting_repeat_sat);
        tvRepeatSun = (TextView) findViewById(R.id.tv_time_setting_repeat_sun);
        tvPrompt = (TextView) findViewById(R.id.tv_time_setting_prompt);
        tvAfter = (TextView) findViewById(R.id.tv_time_setting_after);
        tvStart = (TextView) findViewById(R.id.tv_time_setting_start);
        tvEnd = (TextView) findViewById(R.id.tv_time_setting_end);
        tvThreshold = (TextView) findViewById(R.id.tv_time_setting_threshold);
        svContent = (ScrollView) findViewById(R.id.sv_time_setting_content);
        llAfter = (LinearLayout) findViewById(R.id.ll_time_setting_after);
        llStart = (LinearLayout) findViewById(R.id.ll_time_setting_start);
        llEnd = (LinearLayout) findViewById(R.id.ll_time_setting_end);
        llThreshold = (LinearLayout) findViewById(R.id.ll_time_setting_threshold);
        llCustom = (LinearLayout) findViewById(R.id.ll_time_setting_custom);
        llView = (LinearLayout) findViewById(R.id.ll_time_setting_view);

        // Only these rows and day labels route to onClick; the switch reports through
        // onCheckedChanged instead.
        llAfter.setOnClickListener(this);
        llStart.setOnClickListener(this);
        llEnd.setOnClickListener(this);
        llThreshold.setOnClickListener(this);
        tvRepeatMon.setOnClickListener(this);
        tvRepeatTue.setOnClickListener(this);
        tvRepeatWed.setOnClickListener(this);
        tvRepeatThu.setOnClickListener(this);
        tvRepeatFri.setOnClickListener(this);
        tvRepeatSat.setOnClickListener(this);
        tvRepeatSun.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is asked to refresh on every resume, not only the first.
        presenter.resumeStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Back navigation closes the screen without saving.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The presenter learns the new state first, and the settings area is then shown only while
        // the switch is on.
        presenter.setOpen(isChecked);
        if (isChecked)
            svContent.setVisibility(View.VISIBLE);
        else
            svContent.setVisibility(View.GONE);
    }

    @Override
    public void showReminderDays(String days) {
        // The string is read as seven '0'/'1' flags, Sunday first through Saturday at index 6; for
        // "0111110", Monday to Friday are selected and the weekend is not. Fewer than seven
        // characters makes substring throw, and Saturday uses substring(6), so it is true only if
        // the text from index 6 to the end is exactly "1".
        isRepeatSun = days.substring(0, 1).equals("1");
        isRepeatMon = days.substring(1, 2).equals("1");
        isRepeatTue = days.substring(2, 3).equals("1");
        isRepeatWed = days.substring(3, 4).equals("1");
        isRepeatThu = days.substring(4, 5).equals("1");
        isRepeatFri = days.substring(5, 6).equals("1");
        isRepeatSat = days.substring(6).equals("1");
        // Each label's background is set from its flag in both cases, so labels left over from an
        // earlier call are redrawn as well.
        if (isRepeatSun)
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if (isRepeatMon)
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if (isRepeatTue)
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);

        if (isRepeatWed)
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);

        if (isRepeatThu)
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);

        if (isRepeatFri)
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);

        if (isRepeatSat)
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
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
        // Checks for null, so it tolerates a call made before initView assigns the row; the other
        // hide methods have no such check and need initView to have run.
        if (llStart != null)
            llStart.setVisibility(View.GONE);
    }

    @Override
    public void hideEndTime() {
        if (llEnd != null)
            llEnd.setVisibility(View.GONE);
    }

    @Override
    public void hidePrompt() {
        tvPrompt.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        svContent.setVisibility(View.GONE);
    }

    @Override
    public void showTbSwitch(boolean isChecked) {
        // setChecked fires onCheckedChanged only when the state actually changes, which also
        // updates content visibility.
        tbTimeSettingSwitch.setChecked(isChecked);
    }

    @Override
    public void showTvAfter(String time) {
        tvAfter.setText(time);
    }

    @Override
    public void showTvStart(String time) {
        tvStart.setText(time);
    }

    @Override
    public void showTvEnd(String time) {
        tvEnd.setText(time);
    }

    @Override
    public void showTvThreshold(String time) {
        tvThreshold.setText(time);
    }

    @Override
    public void showTvPrompt(String time) {
        tvPrompt.setText(time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //after
            case R.id.ll_time_setting_after:
                // The presenter chooses the values and answers with showAfterSetPPW.
                presenter.setAfterPickenValue();
                break;

            //Start time setup
            case R.id.ll_time_setting_start:
                // The flag must be set before the presenter opens the picker, because the OK
                // handler reads it later.
                isStartTimeSet = true;
                presenter.setStartTimePickenValue();
                break;
            //End time setup
            case R.id.ll_time_setting_end:
                isStartTimeSet = false;
                presenter.setEndTimePickenValue();
                break;
            case R.id.ll_time_setting_threshold:
                presenter.setThresholdPickenValue();
                break;
            //Repeat day toggles
            case R.id.tv_time_setting_repeat_mon:
                // Each day follows the same pattern: send the new value (1 when the day was off, 0
                // when on), redraw the label, then flip the flag. The flip comes last because the
                // branch above reads the old state.
                if (isRepeatMon) {
                    presenter.setRepeatMon(0);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatMon(1);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatMon = !isRepeatMon;
                break;
            case R.id.tv_time_setting_repeat_tue:
                if (isRepeatTue) {
                    presenter.setRepeatTue(0);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatTue(1);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatTue = !isRepeatTue;
                break;
            case R.id.tv_time_setting_repeat_wed:
                if (isRepeatWed) {
                    presenter.setRepeatWed(0);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatWed(1);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatWed = !isRepeatWed;
                break;
            case R.id.tv_time_setting_repeat_thu:
                if (isRepeatThu) {
                    presenter.setRepeatThu(0);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatThu(1);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatThu = !isRepeatThu;
                break;
            case R.id.tv_time_setting_repeat_fri:
                if (isRepeatFri) {
                    presenter.setRepeatFri(0);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatFri(1);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatFri = !isRepeatFri;
                break;
            case R.id.tv_time_setting_repeat_sat:
                if (isRepeatSat) {
                    presenter.setRepeatSat(0);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatSat(1);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSat = !isRepeatSat;
                break;
            case R.id.tv_time_setting_repeat_sun:
                if (isRepeatSun) {
                    presenter.setRepeatSun(0);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatSun(1);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSun = !isRepeatSun;
                break;

            //Save click
            case R.id.toolbar_main_right_menu:
                // With no connection a toast is shown and the screen stays open, so the edits are
                // not lost.
                if (!CRREPABluetoothService.getInstance().getBleConnectState()) {
                    Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                } else {
                    // Exactly one save method is chosen by type, and finish runs after it whatever
                    // the type.
                    if (settingType == TIME_TYPE_SENDENTARY) {
                        presenter.saveRemindSendentary();
                    } else if (settingType == TIME_TYPE_HEAR) {
                        presenter.saveRemindHear();
                    } else if (settingType == TIME_TYPE_DRINK) {
                        presenter.saveRemindDrink();
                    } else if (settingType == TIME_TYPE_DISTURB) {
                        presenter.saveRemindDisturb();
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void showAfterSetPPW(String[] str, int currentItem, final String unitStr) {
        // Dims the activity while the pop-up is open; the dismiss listener restores full opacity
        // for every way of closing it.
        backgroundAlpha(0.3f);
        View contentView = UIUtils.inflate(R.layout.popupwindow_goal_set);
        pickerAfterSet = (NumberPickerView) contentView.findViewById(R.id.picker_goal_set);
        tvUnit = (TextView) contentView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button btCancel = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button btOk = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_ok);

        pickerAfterSet.setFocusable(true);
        pickerAfterSet.setFocusableInTouchMode(true);

        // Focusable plus outside-touchable lets the picker take input and lets a tap outside close
        // the pop-up, which runs the same dismiss listener.
        final PopupWindow popupwindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // Anchored at the bottom of the window through llView.
        popupwindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker value is treated as a zero-based position in the displayed list, not
                // as the number shown.
                int currentPosition = pickerAfterSet.getValue();
                // The unit text decides what the position means, matched against the same string
                // resources, so the presenter must pass one of them unchanged. Minute unit:
                // sedentary or drink position 2 sends (2+1)*30 = 90 and heart sends 30; disturb
                // sends nothing. Hour unit: the position is the hour with minute 0. Steps unit:
                // position 4 sends 500. Any other unit only closes the pop-up.
                if (unitStr.equals(UIUtils.getString(R.string.time_unit))) {
                    //Minute unit: reminder interval
                    if (settingType == TIME_TYPE_SENDENTARY
                            || settingType == TIME_TYPE_DRINK) {
                        presenter.setAfter((currentPosition + 1) * 30);
                    } else if (settingType == TIME_TYPE_HEAR) {
                        presenter.setAfter((currentPosition + 1) * 10);
                    }
                } else if (unitStr.equals(UIUtils.getString(R.string.hour))) {
                    //Hour unit: start or end time
                    if (isStartTimeSet) {
                        presenter.setStartTime(currentPosition, 0);
                    } else {
                        presenter.setEndTime(currentPosition, 0);
                    }
                } else if (unitStr.equals(UIUtils.getString(R.string.steps_unit))) {
                    //Step unit: step threshold
                    presenter.setThreshold((currentPosition + 1) * 100);
                }
                popupwindow.dismiss();
            }
        });
        // Values and selection are applied after the listeners; currentItem has to fall inside the
        // new array.
        pickerAfterSet.refreshByNewDisplayedValues(str);
        pickerAfterSet.setValue(currentItem);
        tvUnit.setText(unitStr);
    }

    @Override
    public void showTimeSetPPW(String[] hour, String[] minute, int hourCurrentItem, int minuteCurrentItem) {
        backgroundAlpha(0.3f);
        View contentView = UIUtils.inflate(R.layout.ppw_remind_time_set);
        pickerHourSet = (NumberPickerView) contentView.findViewById(R.id.picker_remind_time_hour);
        pickerMintueSet = (NumberPickerView) contentView.findViewById(R.id.picker_remind_time_min);
        Button btCancel = (Button) contentView.findViewById(R.id.bt_remind_time_cancel);
        Button btOk = (Button) contentView.findViewById(R.id.bt_remind_time_ok);

        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        pickerMintueSet.setFocusable(true);
        pickerMintueSet.setFocusableInTouchMode(true);

        final PopupWindow popupwindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hourCurrentPosition = pickerHourSet.getValue();
                int minuteCurrentPosition = pickerMintueSet.getValue();
                // Positions are passed as the hour and minute themselves, so positions 8 and 30
                // become setStartTime(8, 30).
                if (isStartTimeSet)
                    presenter.setStartTime(hourCurrentPosition, minuteCurrentPosition);
                else
                    presenter.setEndTime(hourCurrentPosition, minuteCurrentPosition);
                popupwindow.dismiss();
            }
        });
        pickerHourSet.refreshByNewDisplayedValues(hour);
        pickerMintueSet.refreshByNewDisplayedValues(minute);
        // A preselection is applied only when both items are in range; for example an hour of 24
        // skips both setValue calls and leaves the pickers at their defaults.
        if (hourCurrentItem < 24 && minuteCurrentItem < 60) {
            pickerHourSet.setValue(hourCurrentItem);
            pickerMintueSet.setValue(minuteCurrentItem);
        }
    }

    @Override
    public void setPresenter(CRREPATimeSettingContract.Presenter presenter) {
        // Replaces the presenter created in onCreate; later calls go to the new one.
        this.presenter = presenter;
    }
}
