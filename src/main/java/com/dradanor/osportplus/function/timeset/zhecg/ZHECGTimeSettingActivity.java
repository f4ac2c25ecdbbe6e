/*
 * Activity half of a view/presenter pair that edits one reminder, chosen by an intent extra,
 * through an on/off switch, seven repeat-day toggles, an interval, start and end times and a step
 * threshold. The presenter decides what is shown by calling the View methods below, and each user
 * edit is passed straight back to it through its setters, so the presenter holds the values that
 * get saved. onCreate builds the toolbar, then the views, then calls createStart, and onResume
 * calls resumeStart. Picker popups are requested from the presenter, and their confirm handlers
 * turn the chosen index into a value before handing it back. Saving is refused with a toast unless
 * the Bluetooth manager reports state 3; otherwise the type's save method runs and the screen
 * closes.
 */
package com.dradanor.osportplus.function.timeset.zhecg;

import android.content.Intent;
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

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

public class ZHECGTimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ZHECGTimeSettingContract.View, View.OnClickListener {
    /** 页面传入的key  */
    public static final String EXTRA_TIME_TYPE = Constants.PACKAGE_NAME + ".timeset";
    /** 久坐提醒类型  */
    public static final int TIME_TYPE_SENDENTARY = 0;
    /** 心率提醒类型   */
    public static final int TIME_TYPE_HEAR = 1;
    /** 喝水提醒类型  */
    public static final int TIME_TYPE_DRINK = 2;
    /** 勿扰模式提醒类型  */
    public static final int TIME_TYPE_DISTURB = 3;

    /**  设置显示类型 ： 0 久坐设置  1 心率设置  2喝水设置  3勿扰设置 */
    private int settingType = 0;
    /** 标记TAG   */
    private static final String TAG = "TimeSettingActivity";

    /**
     * Only assigned in setPresenter, never in onCreate, yet initView and every handler call it, so
     * it must be set by the time the presenter's constructor returns.
     */
    private ZHECGTimeSettingContract.Presenter presenter;
    private ToggleButton tbTimeSettingSwitch;
    private TextView tvSettingType;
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
    private TextView tvEnd;
    private TextView tvThreshold;
    private ScrollView svContent;
    private LinearLayout llAfter;
    private LinearLayout llStart;
    private LinearLayout llEnd;
    private LinearLayout llThreshold;
    private LinearLayout llCustom;
    private TextView tvToolbarRightMune;
    private TextView tvTitleName;
    /**
     * Local copies of each day's repeat state, loaded by showReminderDays and flipped on each tap,
     * so a click knows whether to send 1 or 0 to the presenter.
     */
    private boolean isRepeatMon = false;
    private boolean isRepeatTue = false;
    private boolean isRepeatWed = false;
    private boolean isRepeatThu = false;
    private boolean isRepeatFri = false;
    private boolean isRepeatSat = false;
    private boolean isRepeatSun = false;
    /**
     * Kept in a field because the popup's confirm listener reads the picked index after
     * showAfterSetPPW has returned.
     */
    private NumberPickerView pickerAfterSet;
    private TextView tvUnit;
    private LinearLayout llView;
    /**
     * Hour and minute pickers of the time popup, read by its confirm listener.
     */
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMintueSet;
    /** 是否是开始时间设置  */
    private boolean isStartTimeSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhecgtime_setting);

        //创建presenter
        new ZHECGTimeSettingPresenter(this);

        // Must run before initView, which writes the type name into tvTitleName, and that view is
        // only looked up here.
        initToolbar();

        initView();

        // Runs after initView, so setRemindType has already told the presenter which reminder it
        // is working on.
        presenter.createStart();
    }

    @Override
    public void initView() {
        tbTimeSettingSwitch = findViewById(R.id.tb_time_setting_switch);
        tvSettingType = findViewById(R.id.tv_time_setting_type);


        // Registered before the presenter can call showTbSwitch, so setting the switch from saved
        // data also reaches setOpen and updates the content visibility.
        tbTimeSettingSwitch.setOnCheckedChangeListener(this);
        /**接收页面参数   */
        Intent intent = getIntent();
        // A missing extra falls back to the sedentary type, 0.
        settingType = intent.getIntExtra(EXTRA_TIME_TYPE, TIME_TYPE_SENDENTARY);

        presenter.setRemindType(settingType);
        // For a value outside 0 to 3, both texts keep what initToolbar set, the advanced-settings
        // title.
        if (settingType == TIME_TYPE_SENDENTARY) {
            tvSettingType.setText(R.string.setting_sedentary);
            tvTitleName.setText(R.string.setting_sedentary);
        } else if (settingType == TIME_TYPE_HEAR) {
            tvSettingType.setText(R.string.setting_heart);
            tvTitleName.setText(R.string.setting_heart);
        } else if (settingType == TIME_TYPE_DRINK) {
            tvSettingType.setText(R.string.setting_drink);
            tvTitleName.setText(R.string.setting_drink);
        }  else if (settingType == TIME_TYPE_DISTURB) {
            tvSettingType.setText(R.string.setting_disturb);
            tvTitleName.setText(R.string.setting_disturb);
        }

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
        tvEnd = findViewById(R.id.tv_time_setting_end);
        tvThreshold = findViewById(R.id.tv_time_setting_threshold);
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
    }
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");

        tvTitleName = findViewById(R.id.toolbar_main_title);
        tvToolbarRightMune = findViewById(R.id.toolbar_main_right_menu);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // Placeholder title, replaced by the reminder type's name in initView for the four known
        // types.
        tvTitleName.setText(UIUtils.getString(R.string.setting_advanced_settings));
        tvToolbarRightMune.setText(UIUtils.getString(R.string.save));
        tvToolbarRightMune.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // ActionBar返回按钮
            case android.R.id.home:
                // The back arrow leaves without saving, so edits already pushed to the presenter
                // are not sent to the device.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /* 开关监听 */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also fires when showTbSwitch changes the checked state from code, so the presenter
        // receives its own value back.
        presenter.setOpen(isChecked);
        if (isChecked) {
            svContent.setVisibility(View.VISIBLE);
        } else  {
            svContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(ZHECGTimeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /** 重复日  */
    @Override
    public void showReminderDays(String repeat) {
        // Expects at least seven characters, Sunday first: "0111110" selects Monday to Friday
        // only. A shorter string throws StringIndexOutOfBoundsException.
        isRepeatSun = repeat.substring(0, 1).equals("1") ? true : false;
        isRepeatMon = repeat.substring(1, 2).equals("1") ? true : false;
        isRepeatTue = repeat.substring(2, 3).equals("1") ? true : false;
        isRepeatWed = repeat.substring(3, 4).equals("1") ? true : false;
        isRepeatThu = repeat.substring(4, 5).equals("1") ? true : false;
        isRepeatFri = repeat.substring(5, 6).equals("1") ? true : false;
        // Saturday reads the whole tail from index 6, so it is set only when that tail is exactly
        // "1".
        isRepeatSat = repeat.substring(6).equals("1") ? true : false;

        // Each day's background is set both ways, so a redraw also clears days that were selected
        // before.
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
    public void hideThreshold() {
        llThreshold.setVisibility(View.GONE);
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
        // Used when the reminder starts off; onCheckedChanged shows the content again once the
        // switch is turned on.
        svContent.setVisibility(View.GONE);
    }

    @Override
    public void showTbSwitch(boolean checked) {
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
        switch (v.getId()) {
            case R.id.ll_time_setting_after:
                // The presenter answers by calling showAfterSetPPW with its list of values and a
                // unit.
                presenter.setAfterPickenValue();
                break;
            case R.id.toolbar_main_right_menu:
                /** 保存设置 */

                // 3: 已连接
                if(KCTBluetoothManager.getInstance().getConnectState() != 3){
                    Toast.makeText(ZHECGTimeSettingActivity.this,R.string.no_connect,Toast.LENGTH_SHORT).show();
                }else {
                    // Exactly one save method runs, picked by the type read in initView; an
                    // unknown type saves nothing but still closes the page.
                    if (settingType == TIME_TYPE_SENDENTARY) {
                        presenter.saveRemindSendentary();

                    } else if (settingType == TIME_TYPE_HEAR) {
                        presenter.saveRemindHear();
                    } else if (settingType == TIME_TYPE_DRINK) {
                        presenter.saveRemindDrink();
                    } else if (settingType == TIME_TYPE_DISTURB) {
                        presenter.saveRemindDisturb();
                    }

                    //关闭页面
                    finish();
                }

                break;
            case R.id.ll_time_setting_start:
                // Must be set before the presenter opens a popup, because both popups' confirm
                // listeners read it to choose setStartTime or setEndTime.
                isStartTimeSet = true;
                presenter.setStartTimePickenValue();
                break;
            case R.id.ll_time_setting_end:
                // Also written by the threshold and interval popups' hour branch, so an hour-only
                // picker saves to the end time after this click.
                isStartTimeSet = false;
                presenter.setEndTimePickenValue();
                break;
            case R.id.ll_time_setting_threshold:
                presenter.setThresholdPickenValue();
                break;
            case R.id.tv_time_setting_repeat_mon:
                // Sends the inverse of the current state (1 turns the day on, 0 off), updates the
                // icon, and only then flips the field so it matches what was sent.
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
            default:
                break;
        }
    }

    @Override
    public void showAfterSetPPW(String[] pickenValue ,int position,final String unit) {
        // Passed 0.3 while the popup is open; the dismiss listener sets 1 again, and it runs for
        // cancel, confirm and outside touches alike.
        backgroundAlpha(0.3f);
        View contentView = UIUtils.inflate(R.layout.popupwindow_goal_set);
        pickerAfterSet = contentView.findViewById(R.id.picker_goal_set);
        tvUnit = contentView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button btCancel = contentView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button btConfirm = contentView.findViewById(R.id.bt_ppw_goal_set_ok);

        pickerAfterSet.setFocusable(true);
        pickerAfterSet.setFocusableInTouchMode(true);
        /** 设置PopupWindow的View  */
        final PopupWindow popupwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // 设置好参数之后再show
        popupwindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);

        /** 设置setOnDismissListener  */
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        /** 取消按钮  */
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        /**  确定按钮 */
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns an index into pickenValue, not the displayed number, so each
                // branch rebuilds the real value from that index.
                int value = pickerAfterSet.getValue();
                // The branch is chosen by comparing unit with localized strings, so the presenter
                // must pass one of these exact strings; any other unit only dismisses the popup.
                if (unit.equals(UIUtils.getString(R.string.time_unit))) {
                    /** 久坐与喝水 */
                    if (settingType == TIME_TYPE_SENDENTARY || settingType == TIME_TYPE_DRINK) {
                        // Steps of 30 starting at 30: index 0 gives 30 and index 3 gives (3 + 1) *
                        // 30 = 120.
                        presenter.setAfter((value + 1) * 30);
                    } else if (settingType == TIME_TYPE_HEAR) {
                        // Heart-rate steps of 10: index 2 gives 30. The do-not-disturb type sets
                        // nothing in this branch.
                        presenter.setAfter((value + 1) * 10);
                    }
                } else if (unit.equals(UIUtils.getString(R.string.hour))) {
                    if (isStartTimeSet) {
                        // An hour-only pick sends whole hours with minute 0, using the index as
                        // the hour.
                        presenter.setStartTime(value, 0);
                    } else {
                        presenter.setEndTime(value, 0);
                    }
                } else if (unit.equals(UIUtils.getString(R.string.steps_unit))) {
                    // Steps of 100: index 4 gives (4 + 1) * 100 = 500.
                    presenter.setThreshold((value + 1) * 100);
                }

                popupwindow.dismiss();
            }
        });
        // Values are loaded before setValue so the position refers to an entry of this list.
        pickerAfterSet.refreshByNewDisplayedValues(pickenValue);
        pickerAfterSet.setValue(position);
        /** 单位值  */
        tvUnit.setText(unit);
    }

    @Override
    public void showTimeSetPPW(String[] hourValues,String[] minuteValues,int hourPosition,int minutePosition) {
        backgroundAlpha(0.3f);
        View contentView = UIUtils.inflate(R.layout.ppw_remind_time_set);
        pickerHourSet = contentView.findViewById(R.id.picker_remind_time_hour);
        pickerMintueSet = contentView.findViewById(R.id.picker_remind_time_min);
        Button btCancel = contentView.findViewById(R.id.bt_remind_time_cancel);
        Button btConfirm = contentView.findViewById(R.id.bt_remind_time_ok);

        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        pickerMintueSet.setFocusable(true);
        pickerMintueSet.setFocusableInTouchMode(true);
        /** 设置PopupWindow的View  */
        final PopupWindow popupwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // 设置好参数之后再show
        popupwindow.showAtLocation(llView, Gravity.BOTTOM, 0, 0);

        /** 设置setOnDismissListener  */
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        /** 取消按钮  */
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        /**  确定按钮 */
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both indices go to the presenter unchanged as hour and minute, so they count as
                // hour and minute only if the value arrays start at 0 with step 1.
                int hourValue = pickerHourSet.getValue();
                int mintueValue = pickerMintueSet.getValue();

                if (isStartTimeSet) {
                    presenter.setStartTime(hourValue, mintueValue);
                } else {
                    presenter.setEndTime(hourValue,mintueValue);
                }
                popupwindow.dismiss();
            }
        });

        pickerHourSet.refreshByNewDisplayedValues(hourValues);
        pickerMintueSet.refreshByNewDisplayedValues(minuteValues);
        // An out-of-range position skips both setValue calls, leaving the pickers at whatever
        // value refreshByNewDisplayedValues gave them.
        if (hourPosition < 24 && minutePosition < 60) {
            pickerHourSet.setValue(hourPosition);
            pickerMintueSet.setValue(minutePosition);
        }
    }
}
