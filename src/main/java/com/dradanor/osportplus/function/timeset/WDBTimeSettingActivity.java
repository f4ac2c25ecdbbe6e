/*
 * Drives a reminder settings screen for one of four reminder kinds, chosen by an int intent extra,
 * and acts as the View side of WDBTimeSettingContract. onCreate builds the presenter, then the
 * toolbar and views, then calls createStart; onResume calls resumeStart each time the screen
 * returns. The presenter pushes texts, visibility changes, the switch state and a seven-character
 * day mask into the view, and user taps flow back as day toggles, picker requests and picked
 * values. The field isStartTimeSet is shared between the row clicks and the popup OK callbacks to
 * decide whether a picked time is the start or the end. Saving goes through a Bluetooth connection
 * check, then the save method for the current kind, then finish.
 */
package com.dradanor.osportplus.function.timeset;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

/**
 * 设置界面
 */
public class WDBTimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, WDBTimeSettingContract.View, View.OnClickListener {
    private static final String TAG = "WDBTimeSettingActivity";
    /**
     * Master on/off switch; its check changes call the presenter's setOpen and show or hide
     * svContent.
     */
    private ToggleButton tbTimeSettingSwitch;
    private TextView tvTitleName;//toolbar 上的的title
    private TextView tvToolbarRightMune;//Toolbar右边保存按钮
    private TextView tvSettingType;//久坐、喝水、心跳
    private TextView tvRepeatMon;
    private TextView tvRepeatTue;
    private TextView tvRepeatWed;
    private TextView tvRepeatThu;
    private TextView tvRepeatFri;
    private TextView tvRepeatSat;
    private TextView tvRepeatSun;
    private TextView tvPrompt;
    private TextView tvAfter;
    private TextView tvStart;
    private TextView tvStartText;
    private TextView tvEnd;
    private TextView tvThreshold;
    private TextView tvThresholdText;
    /**
     * Holds all detail rows; visible only while the switch is on or until the presenter calls
     * hideContent.
     */
    private ScrollView svContent;
    private LinearLayout llAfter;
    private LinearLayout llStart;
    private LinearLayout llEnd;
    private LinearLayout llThreshold;
    private LinearLayout llCustom;
    /**
     * Anchor view for both popups, which are shown at its bottom edge.
     */
    private LinearLayout llView;
    private TextView tvUnit;
    /**
     * Reassigned every time a popup is built, so each one refers only to the picker in the most
     * recently shown popup.
     */
    private NumberPickerView pickerAfterSet;
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMintueSet;



    private WDBTimeSettingContract.Presenter presenter;
    /**
     * Set by the start and end row clicks before the presenter is asked for a picker, and read
     * later in the OK callbacks of both popups to route the chosen hour (and minute) to
     * setStartTime or setEndTime.
     */
    private boolean isStartTimeSet;//是不是开始的时间
    //类型
    public static final String EXTRA_TIME_TYPE= Constants.PACKAGE_NAME + ".timeset";
    public static final int TIME_TYPE_SENDENTARY = 0;// 久坐提醒
    public static final int TIME_TYPE_HEAR = 1;// 心跳提醒
    public static final int TIME_TYPE_DRINK = 2;// 喝水提醒
    public static final int TIME_TYPE_DISTURB = 3;// 免打扰

    /**
     * Read from the intent in initView; decides the labels, whether the threshold row shows, how
     * an interval pick is scaled and which save method runs.
     */
    private int settingType =TIME_TYPE_SENDENTARY;//不同的类型 界面上不一样的处
    //同步更新，所以把重复天数 用全局变量记录值
    private boolean isRepeatMon = false;
    private boolean isRepeatTue = false;
    private boolean isRepeatWed = false;
    private boolean isRepeatThu = false;
    private boolean isRepeatFri = false;
    private boolean isRepeatSat = false;
    private boolean isRepeatSun = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        // presenter is assigned only in setPresenter, so initView's call to
        // presenter.setRemindType depends on that assignment having happened during this
        // construction.
        new WDBTimeSettingPresenter(this);
        // Must run before initView, because initView writes the title into tvTitleName, which is
        // found here; reversing the order gives a NullPointerException.
        initToolbar();
        initView();
        // Runs after every view reference exists, so the presenter can call any show or hide
        // method.
        presenter.createStart();
    }

    @Override
    public void initView() {
        tbTimeSettingSwitch = findViewById(R.id.tb_time_setting_switch);
        tvSettingType = findViewById(R.id.tv_time_setting_type);

        // Registered before createStart, so when the presenter calls showTbSwitch and the state
        // changes, onCheckedChanged runs and updates both the presenter and the content
        // visibility.
        tbTimeSettingSwitch.setOnCheckedChangeListener(this);
        //获取不同的界面类型
        settingType = getIntent().getIntExtra(EXTRA_TIME_TYPE, TIME_TYPE_SENDENTARY);

        // The type reaches the presenter before createStart, so its first update can depend on the
        // kind.
        presenter.setRemindType(settingType);
        tvRepeatMon = findViewById(R.id.tv_time_setting_repeat_mon);
        tvRepeatTue = findViewById(R.id.tv_time_setting_repeat_tue);
        tvRepeatWed = findViewById(R.id.tv_time_setting_repeat_wed);
        tvRepeatThu = findViewById(R.id.tv_time_setting_repeat_thu);
        tvRepeatFri = findViewById(R.id.tv_time_setting_repeat_fri);
        tvRepeatSat = findViewById(R.id.tv_time_setting_repeat_sat);
        tvRepeatSun = findViewById(R.id.tv_time_setting_repeat_sun);

        tvPrompt = findViewById(R.id.tv_time_setting_prompt);
        tvAfter = findViewById(R.id.tv_time_setting_after);
        tvStart = findViewById(R.id.tv_time_setting_start);
        tvStartText = findViewById(R.id.tv_time_setting_start_text);
        tvEnd = findViewById(R.id.tv_time_setting_end);
        tvThreshold = findViewById(R.id.tv_time_setting_threshold);
        tvThresholdText = findViewById(R.id.tv_time_setting_threshold_text);
        svContent = findViewById(R.id.sv_time_setting_content);
        llAfter = findViewById(R.id.ll_time_setting_after);
        llStart = findViewById(R.id.ll_time_setting_start);
        llEnd = findViewById(R.id.ll_time_setting_end);
        llThreshold = findViewById(R.id.ll_time_setting_threshold);
        llCustom = findViewById(R.id.ll_time_setting_custom);
        llView = findViewById(R.id.ll_time_setting_view);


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
        // Drink keeps the threshold row and relabels the start and threshold rows; the other three
        // hide the threshold row. An unknown code changes no label, so the title keeps the text
        // set in initToolbar.
        switch (settingType) {
            case TIME_TYPE_SENDENTARY:
                tvSettingType.setText(R.string.setting_sedentary);
                tvTitleName.setText(R.string.setting_sedentary);
                llThreshold.setVisibility(View.GONE);
                break;
            case TIME_TYPE_HEAR:
                tvSettingType.setText(R.string.setting_heart);
                tvTitleName.setText(R.string.setting_heart);
                llThreshold.setVisibility(View.GONE);
                break;
            case TIME_TYPE_DRINK:
                tvSettingType.setText(R.string.setting_drink);
                tvTitleName.setText(R.string.setting_drink);
                tvStartText.setText(R.string.remind_time);
                tvThresholdText.setText(R.string.remind_repeat_number);
                break;
            case TIME_TYPE_DISTURB:
                tvSettingType.setText(R.string.setting_disturb);
                tvTitleName.setText(R.string.setting_disturb);
                llThreshold.setVisibility(View.GONE);
                break;
            default:
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        tvTitleName = findViewById(R.id.toolbar_main_title);
        tvToolbarRightMune = findViewById(R.id.toolbar_main_right_menu);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // Placeholder title, replaced in initView for each of the four known types.
        tvTitleName.setText(UIUtils.getString(R.string.setting_advanced_settings));
        tvToolbarRightMune.setText(UIUtils.getString(R.string.save));
        tvToolbarRightMune.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is asked to refresh every time the screen comes back, not only on
        // creation.
        presenter.resumeStart();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar navigation icon arrives as android.R.id.home; leaving this way never
            // saves.
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The presenter learns the new state before the content is shown or hidden.
        presenter.setOpen(isChecked);
        if (isChecked) {
            svContent.setVisibility(View.VISIBLE);
        } else {
            svContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(WDBTimeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showReminderDays(String repeat) {
        // Position 0 is Sunday through 6 Saturday; for "0101100" Monday, Wednesday and Thursday
        // become true and the rest false. A string under seven characters throws
        // StringIndexOutOfBoundsException and null throws NullPointerException.
        isRepeatSun = repeat.substring(0, 1).equals("1");
        isRepeatMon = repeat.substring(1, 2).equals("1");
        isRepeatTue = repeat.substring(2, 3).equals("1");
        isRepeatWed = repeat.substring(3, 4).equals("1");
        isRepeatThu = repeat.substring(4, 5).equals("1");
        isRepeatFri = repeat.substring(5, 6).equals("1");
        // substring(6) keeps everything from index 6 on, so Saturday is true only when exactly "1"
        // remains there.
        isRepeatSat = repeat.substring(6).equals("1");
        // Every day background is set from the freshly parsed flag, so the chips match the flags
        // whatever they showed before.
        if (isRepeatSun) {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatMon) {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatTue) {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatWed) {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatThu) {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatFri) {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatSat) {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }

    @Override
    public void hideAfter() {
        llAfter.setVisibility(View.GONE);
    }

    @Override
    public void hideEndTime() {
        llEnd.setVisibility(View.GONE);
    }

    @Override
    public void hideCustom() {
        llCustom.setVisibility(View.GONE);
    }

    @Override
    public void hidePrompt() {
        tvPrompt.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        // Only the scroll view is hidden; a later switch toggle to on makes it visible again.
        svContent.setVisibility(View.GONE);
    }

    @Override
    public void showTbSwitch(boolean checked) {
        // CompoundButton fires its listener only when the state actually changes, so passing the
        // current state leaves the presenter and the content visibility untouched.
        tbTimeSettingSwitch.setChecked(checked);
    }

    @Override
    public void showTvAfter(String text) {
        tvAfter.setText(text);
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
    public void showTvThreshold(String text) {
        tvThreshold.setText(text);
    }

    @Override
    public void showTvPrompt(String text) {
        tvPrompt.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Day chips, the four setting rows and the toolbar save text all share this handler.
        switch (v.getId()) {
            // The value sent is the new state: Monday currently off sends setRepeatMon(1), shows
            // the selected background, then flips the flag to true; a second tap sends 0 and flips
            // it back. The other six days follow the same pattern.
            case R.id.tv_time_setting_repeat_mon:////自定义提醒日期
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
            // Only forwards to the presenter; a picked interval comes back through the OK button
            // of showAfterSetPPW.
            case R.id.ll_time_setting_after://设置多久
                presenter.setAfterPickenValue();
                break;
            case R.id.ll_time_setting_start://设置开始时间
                isStartTimeSet = true;
                presenter.setStartTimePickenValue();
                break;
            case R.id.ll_time_setting_end://设置结束时间
                isStartTimeSet = false;
                presenter.setEndTimePickenValue();
                break;
            case R.id.ll_time_setting_threshold://设置阈值
                presenter.setThresholdPickenValue();
                break;

            case R.id.toolbar_main_right_menu://保存数据
                //先查询是否连接
                if (WDBBluetoothManager.getInstance().getConnectState() != BluetoothProfile.STATE_CONNECTED) {
                    Toast.makeText(this,R.string.no_connect, Toast.LENGTH_SHORT).show();
                } else {
                    switch (settingType) {
                        case TIME_TYPE_SENDENTARY:
                            presenter.saveRemindSendentary();
                            break;
                        case TIME_TYPE_HEAR:
                            presenter.saveRemindHear();
                            break;
                        case TIME_TYPE_DRINK:
                            presenter.saveRemindDrink();
                            break;
                        case TIME_TYPE_DISTURB:
                            presenter.saveRemindDisturb();
                            break;
                        default:
                    }
                    // Reached only when connected; with an unknown type no save runs but the
                    // screen still closes.
                    finish();
                }
                break;
            default:
        }
    }



    @Override
    public void showAfterSetPPW(String[] pickenValue, int value, final String unit) {
        // Dims the activity while the single-column picker popup is up; the dismiss listener
        // restores full opacity.
        backgroundAlpha(0.3f);
        final View view = UIUtils.inflate(R.layout.popupwindow_goal_set);
        pickerAfterSet = view.findViewById(R.id.picker_goal_set);
        tvUnit = view.findViewById(R.id.tv_ppw_goal_set_unit);
        Button cancelButton = view.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button okButton = view.findViewById(R.id.bt_ppw_goal_set_ok);
        //不获取焦点不能轻易的滑动
        pickerAfterSet.setFocusable(true);
        pickerAfterSet.setFocusableInTouchMode(true);

        // Full width, content height, focusable and closed by outside touches; cancel, OK and
        // outside touches all end through dismiss, so the alpha is always reset.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 加上这个popupwindow中的控件才可以接收点击事件
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw picker value is treated as a zero-based index: for sedentary index 0
                // gives 30 and index 3 gives 120, for drink index 3 gives 20.
                int newValue = pickerAfterSet.getValue();
                // The unit string passed in selects what the pick means: the time unit means an
                // interval, the hour unit a whole-hour start or end time with minutes 0, the
                // reminder count unit a threshold. Any other unit, or the time unit for heart rate
                // or do-not-disturb, stores nothing but still closes the popup.
                if (unit.equals(UIUtils.getString(R.string.time_unit))) {
                    if (settingType == TIME_TYPE_SENDENTARY) {//久坐要乘别以分钟
                        presenter.setAfter((newValue + 1) * 30);
                    } else if (settingType == TIME_TYPE_DRINK) {//喝水
                        presenter.setAfter((newValue + 1) * 5);
                    }
                } else if (unit.equals(UIUtils.getString(R.string.hour))) {
                    // Whole-hour picks use the same start/end flag as the two-column time popup.
                    if (isStartTimeSet) {
                        presenter.setStartTime(newValue, 0);
                    } else {
                        presenter.setEndTime(newValue, 0);
                    }

                } else if (unit.equals(UIUtils.getString(R.string.remind_number_unit))) {
                    presenter.setThreshold(newValue);
                }
                popupWindow.dismiss();
            }
        });
        //要关联刷新，得使用这种方法
        pickerAfterSet.refreshByNewDisplayedValues(pickenValue);
        pickerAfterSet.setValue(value);
        tvUnit.setText(unit);
    }

    /**
     * Same popup setup as showAfterSetPPW, but with separate hour and minute pickers and a
     * different layout.
     */
    @Override
    public void showTimeSetPPW(String[] pickenValueHour, String[] pickenValueMinute, int hourPosition, int minutePosition) {
        backgroundAlpha(0.3f);
        final View view = UIUtils.inflate(R.layout.ppw_remind_time_set);
        pickerHourSet = view.findViewById(R.id.picker_remind_time_hour);
        pickerMintueSet = view.findViewById(R.id.picker_remind_time_min);
        Button cancelButton = view.findViewById(R.id.bt_remind_time_cancel);
        Button okButton = view.findViewById(R.id.bt_remind_time_ok);
        //不获取焦点不能轻易的滑动
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        pickerMintueSet.setFocusable(true);
        pickerMintueSet.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 加上这个popupwindow中的控件才可以接收点击事件
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both picker values are passed unchanged; with hour 7, minute 30 and the start
                // row last tapped, setStartTime(7, 30) is called.
                int newHourValue = pickerHourSet.getValue();
                int newMintueValue = pickerMintueSet.getValue();
                if (isStartTimeSet) {
                    presenter.setStartTime(newHourValue, newMintueValue);
                } else {
                    presenter.setEndTime(newHourValue, newMintueValue);
                }

                popupWindow.dismiss();
            }
        });
        //要关联刷新，得使用这种方法
        pickerHourSet.refreshByNewDisplayedValues(pickenValueHour);
        pickerMintueSet.refreshByNewDisplayedValues(pickenValueMinute);
        // The preselection is applied only when the hour is below 24 and the minute below 60;
        // otherwise both pickers keep the position they had after the refresh.
        if (hourPosition < 24 && minutePosition < 60) {
            pickerHourSet.setValue(hourPosition);
            pickerMintueSet.setValue(minutePosition);
        }
    }

}
