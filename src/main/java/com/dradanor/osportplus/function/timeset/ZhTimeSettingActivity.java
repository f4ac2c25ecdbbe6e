/*
 * Drives the settings screen for one reminder type, chosen by an int passed in the launching
 * intent: sedentary, heart, drink, do-not-disturb, medicine or meeting. The presenter field is
 * only assigned in setPresenter, and onCreate discards the result of its constructor call, so
 * createStart depends on the presenter having been handed back through setPresenter first. The
 * presenter then shapes the screen through the View callbacks. A row click records the field being
 * edited in isStartTimeSet and asks the presenter for picker data. The presenter answers by
 * calling one of three popup methods, whose OK buttons turn picker indexes into presenter setters.
 * Save checks the BLE connection, calls the save method for the current type and closes the
 * screen.
 */
package com.dradanor.osportplus.function.timeset;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

/**
 * Serves as the contract view and as the listener for the switch, for row and toolbar clicks, and
 * for value changes in the meeting pickers, so each callback below receives events from several
 * sources.
 */
public class ZhTimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ZhTimeSettingContract.View,
        View.OnClickListener, NumberPickerView.OnValueChangeListener {

    /**
     * The caller puts one of the TIME_TYPE_* codes under this key; when the extra is missing,
     * initView falls back to the sedentary type.
     */
    public static final String EXTRA_TIME_TYPE = Constants.PACKAGE_NAME + ".timeset";

    /**
     * The codes 0 to 5 choose the title in initView and the save method in onClick. Any other code
     * leaves the advanced-settings title in place, saves nothing, and still closes the screen on
     * save.
     */
    public final static int TIME_TYPE_SENDENTARY = 0;
    public final static int TIME_TYPE_HEAR = 1;
    public final static int TIME_TYPE_DRINK = 2;
    public final static int TIME_TYPE_DISTURB = 3;
    public final static int TIME_TYPE_MEDCINE = 4;
    public final static int TIME_TYPE_METTING = 5;


    private TextView tvToolbarRightMune;
    private ToggleButton tbTimeSettingSwitch;
    private TextView tvSettingType;
    private LinearLayout llAfter;
    private TextView tvAfter;
    private LinearLayout llDate;
    private TextView tvDate;
    private LinearLayout llStart;
    private TextView tvStart;
    private TextView tvStartText;
    private LinearLayout llEnd;
    private TextView tvEnd;
    private LinearLayout llThreshold;
    private TextView tvThreshold;
    private TextView tvThresholdText;
    private TextView tvPrompt;
    private ZhTimeSettingContract.Presenter presenter;
    /**
     * The three columns of the meeting popup are assigned only in showPopupWindowDate and hold the
     * most recently opened popup. showPPWPicker1Value and the getPPWPicker*Position methods must
     * therefore run only after that popup has been shown.
     */
    private NumberPickerView picker1;
    private NumberPickerView picker2;
    private NumberPickerView picker3;
    private ImageView imgPPWItmeicon;
    private LinearLayout llView;
    private TextView tvTitleName;
    private LinearLayout llCustom;
    private ScrollView svContent;
    private NumberPickerView pickerAfterSet;
    private TextView tvUnit;

    /**
     * Holds which field the next popup edits: null until a row is clicked, then "after", "start",
     * "end" or "threshold". onClick writes it and the popup OK handlers read it.
     */
    private String isStartTimeSet = null;
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMintueSet;
    private TextView tvMinUnit;
    private TextView tvHourUnit;
    /**
     * Holds the sedentary code only until initView overwrites it with the intent extra.
     */
    private int settingType = TIME_TYPE_SENDENTARY;



    /**
     * 生命周期开始
     *
     * @param savedInstanceState 保存状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in initToolbar or initView.
        setContentView(R.layout.activity_time_setting);
        // The created object is not kept here; the field is filled only when setPresenter is
        // called.
        new ZhTimeSettingPresenter(this);
        // initToolbar has to run before initView, because initView's type switch overwrites the
        // tvTitleName that initToolbar finds.
        initToolbar();
        initView();
        // Runs last, so every view the presenter touches through the View callbacks has already
        // been found.
        this.presenter.createStart();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // The toolbar's own title is blanked so that only the custom title TextView shows text,
        // and the right-hand menu TextView acts as the save button handled in onClick.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        tvTitleName = (TextView) findViewById(R.id.toolbar_main_title);
        tvToolbarRightMune = (TextView) findViewById(R.id.toolbar_main_right_menu);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        tvTitleName.setText(UIUtils.getString(R.string.setting_advanced_settings));
        tvToolbarRightMune.setText(UIUtils.getString(R.string.save));
        tvToolbarRightMune.setOnClickListener(this);
    }


    /**
     * 开关
     *
     * @param buttonView 开关
     * @param isChecked  状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The presenter hears about the new state before the content is shown or hidden.
        // setChecked in showTbSwitch also lands here whenever it changes the state, so a
        // presenter-driven toggle echoes back into setOpen.
        this.presenter.setOpen(isChecked);

        if (isChecked) {
            this.svContent.setVisibility(View.VISIBLE);
        } else {
            this.svContent.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        //开关
        this.tbTimeSettingSwitch = (ToggleButton) findViewById(R.id.tb_time_setting_switch);
        this.tvSettingType = (TextView) findViewById(R.id.tv_time_setting_type);
        this.tbTimeSettingSwitch.setOnCheckedChangeListener(this);

        //设置提醒的类型
        this.settingType = getIntent().getIntExtra(EXTRA_TIME_TYPE, TIME_TYPE_SENDENTARY);
        // The presenter gets the reminder type here, before createStart runs in onCreate.
        this.presenter.setRemindType(settingType);

        this.tvPrompt = (TextView) findViewById(R.id.tv_time_setting_prompt);
        this.tvAfter = (TextView) findViewById(R.id.tv_time_setting_after);
        this.tvStart = (TextView) findViewById(R.id.tv_time_setting_start);
        this.tvStartText = (TextView) findViewById(R.id.tv_time_setting_start_text);
        this.tvDate = (TextView) findViewById(R.id.tv_time_setting_meeting);
        this.tvEnd = (TextView) findViewById(R.id.tv_time_setting_end);
        this.tvThreshold = (TextView) findViewById(R.id.tv_time_setting_threshold);
        this.tvThresholdText = (TextView) findViewById(R.id.tv_time_setting_threshold_text);
        this.svContent = (ScrollView) findViewById(R.id.sv_time_setting_content);

        //判断显示/隐藏
        this.llAfter = (LinearLayout) findViewById(R.id.ll_time_setting_after);
        this.llDate = (LinearLayout) findViewById(R.id.ll_time_setting_meeting);
        this.llStart = (LinearLayout) findViewById(R.id.ll_time_setting_start);
        this.llEnd = (LinearLayout) findViewById(R.id.ll_time_setting_end);
        this.llThreshold = (LinearLayout) findViewById(R.id.ll_time_setting_threshold);
        this.llCustom = (LinearLayout) findViewById(R.id.ll_time_setting_custom);
        this.llView = (LinearLayout) findViewById(R.id.ll_time_setting_view);

        this.llDate.setOnClickListener(this);
        this.llAfter.setOnClickListener(this);
        this.llStart.setOnClickListener(this);
        this.llEnd.setOnClickListener(this);
        this.llThreshold.setOnClickListener(this);

        // The same string goes to the type label and the toolbar title. The default branch leaves
        // the title that initToolbar set.
        switch (settingType) {
            case TIME_TYPE_SENDENTARY:
                this.tvSettingType.setText(R.string.setting_sedentary);
                this.tvTitleName.setText(R.string.setting_sedentary);
                break;
            case TIME_TYPE_HEAR:
                this.tvSettingType.setText(R.string.setting_heart);
                this.tvTitleName.setText(R.string.setting_heart);
                break;
            case TIME_TYPE_DRINK:
                this.tvSettingType.setText(R.string.setting_drink);
                this.tvTitleName.setText(R.string.setting_drink);
                break;
            case TIME_TYPE_DISTURB:
                this.tvSettingType.setText(R.string.setting_disturb);
                this.tvTitleName.setText(R.string.setting_disturb);
                break;
            case TIME_TYPE_MEDCINE:
                this.tvSettingType.setText(R.string.reminders_medicine);
                this.tvTitleName.setText(R.string.reminders_medicine);
                break;
            case TIME_TYPE_METTING:
                this.tvSettingType.setText(R.string.reminders_meeting);
                this.tvTitleName.setText(R.string.reminders_meeting);
                break;
            default:

                break;
        }
    }

    /**
     * onResume 开始
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, which comes after createStart in
        // onCreate.
        this.presenter.resumeStart();
    }

    /**
     * 菜单选中事件
     *
     * @param item 当前被点击的菜单条目
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen without saving; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 隐藏延后
     */
    @Override
    public void hideAfter() {
        // GONE rather than INVISIBLE, so the hidden row gives up its space in the layout.
        this.llAfter.setVisibility(View.GONE);
    }

    /**
     * 隐藏结束时间
     */
    @Override
    public void hideEndTime() {
        this.llEnd.setVisibility(View.GONE);
    }

    /**
     * 隐藏开始时间
     */
    @Override
    public void hideStartTime() {
        this.llStart.setVisibility(View.GONE);
    }

    /**
     * 设置 PPW picker1 的值跟显示的
     *
     * @param pickenValue 显示的数组值
     * @param value       初始位置
     */
    @Override
    public void showPPWPicker1Value(String[] pickenValue, int value) {
        // The new labels go in first because the value is an index into that new array; setting
        // the index first could select against the old list.
        this.picker1.refreshByNewDisplayedValues(pickenValue);
        this.picker1.setValue(value);
    }

    @Override
    public void hideCustom() {
        // The presenter hides this block when the type does not use it; nothing in this class
        // shows it again.
        this.llCustom.setVisibility(View.GONE);
    }


    @Override
    public void hidePrompt() {
        // showTvPrompt makes the prompt visible again.
        this.tvPrompt.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        // Hides the content directly, without touching the switch; onCheckedChanged is the other
        // place that toggles this view.
        this.svContent.setVisibility(View.GONE);
    }

    /**
     * 展示开关
     *
     * @param bool true 打开  false 关闭
     */
    @Override
    public void showTbSwitch(boolean bool) {
        // Fires onCheckedChanged only when the checked state actually changes.
        this.tbTimeSettingSwitch.setChecked(bool);

    }

    /**
     * 展示后续，多久时间后面在提醒 X 久
     *
     * @param minuteStr X 久
     */
    @Override
    public void showTvAfter(String minuteStr) {
        this.tvAfter.setText(minuteStr);
    }


    /**
     * 获取PPW picker2 位置
     */
    @Override
    public int getPPWPicker2Position() {
        // Returns the selected index, not the displayed label; the presenter maps it back to a
        // value.
        return this.picker2.getValue();
    }

    /**
     * 获取PPW picker3 位置
     */
    @Override
    public int getPPWPicker3Position() {
        return this.picker3.getValue();
    }

    @Override
    public void showDateChoise() {
        // Only this method makes the meeting-day row visible.
        this.llDate.setVisibility(View.VISIBLE);
    }

    /**
     * 久坐提醒开始的显示
     *
     * @param txtStart 开始提醒的时间X：X     单位
     */
    @Override
    public void showTvStart(String txtStart) {
        // The text is shown as given; the presenter formats it.
        this.tvStart.setText(txtStart);
    }

    /**
     * 久坐提醒结束的显示
     *
     * @param txtEnd 结束提醒的时间 X：X    单位
     */
    @Override
    public void showTvEnd(String txtEnd) {
        this.tvEnd.setText(txtEnd);
    }

    /**
     * 久坐提醒阈值
     *
     * @param txtThreshold 单位
     */
    @Override
    public void showTvThreshold(String txtThreshold) {
        // Shows the text that the presenter builds for the threshold row.
        this.tvThreshold.setText(txtThreshold);
    }

    /**
     * 展示提示信息
     *
     * @param prompt 提示信息
     */
    @Override
    public void showTvPrompt(String prompt) {
        // Both makes the prompt visible and sets its text, undoing any earlier hidePrompt.
        this.tvPrompt.setVisibility(View.VISIBLE);
        this.tvPrompt.setText(prompt);
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {

        // Save is the toolbar menu text; the five rows each open an editor.
        switch (v.getId()) {
            case R.id.toolbar_main_right_menu:
                // Without a BLE connection nothing is saved; a toast is shown and the screen stays
                // open with the user's edits.
                if (!ZHECGBluetoothService.getInstance().getBleConnectState()) {
                    Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                } else {
                    // The save method is chosen by the type read from the intent, not by which
                    // rows were edited.
                    switch (settingType) {
                        case TIME_TYPE_SENDENTARY:
                            this.presenter.saveRemindSendentary();
                            break;
                        case TIME_TYPE_HEAR:
                            this.presenter.saveRemindHear();
                            break;
                        case TIME_TYPE_DRINK:
                            this.presenter.saveRemindDrink();
                            break;
                        case TIME_TYPE_DISTURB:
                            this.presenter.saveRemindDisturb();
                            Slog.d("当前设备的勿扰模式");
                            break;
                        case TIME_TYPE_MEDCINE:
                            this.presenter.saveRemindMedcine();
                            break;
                        case TIME_TYPE_METTING:
                            this.presenter.saveRemindMetting();
                            break;
                        default:
                            break;
                    }
                    // Finishes straight after the save call, whichever branch ran, including the
                    // default that saves nothing.
                    this.finish();

                }

                break;
            case R.id.ll_time_setting_meeting:

                // The meeting row leaves isStartTimeSet alone, because its popup's OK handler
                // never reads it.
                this.presenter.setPopupWindowMeetingdayInfo();
                break;
            case R.id.ll_time_setting_after:

                // The marker is set before the presenter call because the presenter replies by
                // opening a popup whose OK handler reads it.
                this.isStartTimeSet = "after";
                this.presenter.setAfterPickenValue();
                break;
            case R.id.ll_time_setting_start:

                this.isStartTimeSet = "start";
                // Whether a one-column or a two-column popup follows is decided by which show
                // method the presenter calls back.
                this.presenter.setStartTimePickenValue();
                break;
            case R.id.ll_time_setting_end:
                this.isStartTimeSet = "end";
                this.presenter.setEndTimePickenValue();
                break;
            // The threshold row sets its own marker, so a popup opened from here does not reuse
            // whatever field was last chosen.
            case R.id.ll_time_setting_threshold:
                this.isStartTimeSet = "threshold";
                this.presenter.setThresholdPickenValue();
                break;
            default:

                break;
        }
    }


    /**
     * 设置延后时间窗口
     *
     * @param pickenValue 选择器显示的值
     * @param value       默认选中值的位置
     */
    @Override
    public void showAfterSetPPW(final String[] pickenValue, final int value, String unit) {
        // Opens a one-column picker popup at the bottom of the screen, used for delay, threshold
        // and, on the sedentary type, whole-hour start and end.
        Slog.d("showAfterSetPPW");
        // Dims the activity while the popup is open; the dismiss listener brings it back to 1,
        // whether the popup closes by OK, Cancel or an outside tap.
        ZhTimeSettingActivity.this.backgroundAlpha(0.3f);

        View view = UIUtils.inflate(R.layout.popupwindow_goal_set);
        NumberPickerView picker1 = (NumberPickerView) view.findViewById(R.id.picker_goal_set);

        // Each opening replaces this field, so the OK handler always reads the picker of the
        // current popup.
        this.pickerAfterSet = picker1;
        this.tvUnit = (TextView) view.findViewById(R.id.tv_ppw_goal_set_unit);
        Button btCancel = (Button) view.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button btOK = (Button) view.findViewById(R.id.bt_ppw_goal_set_ok);

        pickerAfterSet.setFocusable(true);
        pickerAfterSet.setFocusableInTouchMode(true);

        // Being focusable and touchable outside lets a tap outside close the popup, which also
        // fires the dismiss listener.
        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        //设置窗口位置
        popupwindow.showAtLocation(this.llView, Gravity.BOTTOM, 0, 0);

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ZhTimeSettingActivity.this.backgroundAlpha(1f);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // show is the selected index in pickenValue.
                int show = pickerAfterSet.getValue();
                // The threshold row stores the index itself, 0 to 6. Otherwise how the index
                // becomes a value depends on the type: sedentary and drink store index plus one,
                // so index 0 becomes 1; medicine parses the displayed label, so index 2 of a list
                // showing "30" stores 30. Other types store nothing here.
                if ("threshold".equals(isStartTimeSet)) {
                    presenter.setThreshold(show);
                } else if (settingType == TIME_TYPE_SENDENTARY) {

                    // Logs value, the starting index passed in, not the index the user picked.
                    Slog.d("获取当前值 " + value);
                    switch (isStartTimeSet) {
                        case "after":
                            presenter.setAfter(show + 1);
                            break;
                        case "start":

                            // The sedentary start and end from this popup carry only the index as
                            // the hour argument, with minutes fixed at 0.
                            presenter.setStartTime(show, 0);
                            break;

                        case "end":
                            presenter.setEndTime(show, 0);

                            break;
                        default:

                            break;
                    }
                } else if (settingType == TIME_TYPE_DRINK) {
                    presenter.setAfter(show + 1);
                } else if (settingType == TIME_TYPE_MEDCINE) {


                    // Every label must be a plain integer here; a label with a unit attached would
                    // make parseInt throw.
                    presenter.setAfter(Integer.parseInt(pickenValue[show]));
                }
                // Heart, disturb and meeting types reach this line without any setter call unless
                // the threshold row opened the popup.
                popupwindow.dismiss();
            }
        });
        // Labels and the starting index are applied after the popup is shown; the labels go first
        // because value indexes into them.
        pickerAfterSet.refreshByNewDisplayedValues(pickenValue);
        pickerAfterSet.setValue(value);
        this.tvUnit.setText(unit);

    }


    /**
     * 展示时间设置的
     *
     * @param pickenValue 提示处理数组
     */
    @Override
    public void showTimeSetPPW(String[] pickenValue, String[] pickenMinuteValue, int position, int minPosition) {
        // Opens a two-column hour and minute popup, used when the presenter wants a full start or
        // end time.
        ZhTimeSettingActivity.this.backgroundAlpha(0.3f);
        View view = UIUtils.inflate(R.layout.ppw_remind_time_set);
        NumberPickerView pickerHour = (NumberPickerView) view.findViewById(R.id.picker_remind_time_hour);
        NumberPickerView pickerMin = (NumberPickerView) view.findViewById(R.id.picker_remind_time_min);
        Button btCancel = (Button) view.findViewById(R.id.bt_remind_time_cancel);
        Button btOK = (Button) view.findViewById(R.id.bt_remind_time_ok);
        // These fields are replaced on each opening, so OK reads the current popup's columns.
        this.pickerHourSet = pickerHour;
        this.pickerMintueSet = pickerMin;
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        pickerMintueSet.setFocusable(true);
        pickerMintueSet.setFocusableInTouchMode(true);

        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        popupwindow.showAtLocation(this.llView, Gravity.BOTTOM, 0, 0);

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ZhTimeSettingActivity.this.backgroundAlpha(1f);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int hour = pickerHourSet.getValue();
                int min = pickerMintueSet.getValue();
                // Only "start" and "end" store anything; any other marker just closes the popup.
                switch (isStartTimeSet) {
                    case "start":

                        presenter.setStartTime(hour, min);
                        break;

                    case "end":
                        presenter.setEndTime(hour, min);

                        break;
                    default:

                        break;
                }

                popupwindow.dismiss();
            }
        });
        // Both label arrays have to be in place before the indexes are set below.
        pickerHourSet.refreshByNewDisplayedValues(pickenValue);
        pickerMintueSet.refreshByNewDisplayedValues(pickenMinuteValue);

        // The starting selection is applied only when both indexes are in range. For example, 23
        // and 59 are applied, while 24 and 0 are skipped and both columns keep their default
        // position.
        if (position < 24 && minPosition < 60) {
            pickerHourSet.setValue(position);
            pickerMintueSet.setValue(minPosition);
        }
    }

    @Override
    public void showReminderDays(String repeat) {

    }

    @Override
    public void showPopupWindowDate(String[] p1, final String[] p2, String[] p3, int picker1Value, int picker2Value, int picker3Value, Bitmap icon) {
        // Opens the three-column meeting popup and shows the presenter's icon in it; the three
        // columns stay reachable through picker1 to picker3 after it opens.
        ZhTimeSettingActivity.this.backgroundAlpha(0.3f);

        View view = UIUtils.inflate(R.layout.popupwindow_my_whb);
        NumberPickerView picker1 = (NumberPickerView) view.findViewById(R.id.picker_my_ppw_item1);
        // The fields are replaced on each opening, so the getPPWPicker*Position methods always
        // read the most recently opened meeting popup.
        this.picker1 = picker1;
        NumberPickerView picker2 = (NumberPickerView) view.findViewById(R.id.picker_my_ppw_item2);
        this.picker2 = picker2;
        NumberPickerView picker3 = (NumberPickerView) view.findViewById(R.id.picker_my_ppw_item3);
        this.picker3 = picker3;
        ImageView img = (ImageView) view.findViewById(R.id.img_my_ppw_item_ico);
        this.imgPPWItmeicon = img;
        Button btCancel = (Button) view.findViewById(R.id.bt_my_ppw_item_cancel);
        Button btOK = (Button) view.findViewById(R.id.bt_my_ppw_item_ok);

        //设置内容监听
        this.picker1.setOnValueChangedListener(this);
        // Moves in these columns arrive at onValueChange, which forwards some of them to the
        // presenter.
        this.picker2.setOnValueChangedListener(this);
        this.picker3.setOnValueChangedListener(this);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);


        // Uses the same bottom placement, dimming and outside-dismiss behaviour as the other two
        // popups.
        final PopupWindow popupwindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        //设置窗口位置
        popupwindow.showAtLocation(this.llView, Gravity.BOTTOM, 0, 0);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ZhTimeSettingActivity.this.backgroundAlpha(1f);
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads all three indexes at the moment OK is pressed and passes them together to
                // setUserMettingday.
                int pick1 = ZhTimeSettingActivity.this.picker1.getValue();
                int pick2 = ZhTimeSettingActivity.this.picker2.getValue();
                int pick3 = ZhTimeSettingActivity.this.picker3.getValue();
                presenter.setUserMettingday(pick1, pick2, pick3);
                popupwindow.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        //设置选择器
        setMettingPickerItmeValue(p1, p2, p3, picker1Value, picker2Value, picker3Value, icon);

    }


    /**
     * 设置开会日期显示
     */
    @Override
    public void showMeetingTextView(String text) {
        this.tvDate.setText(text);
    }

    @Override
    public void setPresenter(ZhTimeSettingContract.Presenter presenter) {
        // The only place the presenter field is assigned; every presenter call in this class
        // depends on it having run.
        this.presenter = presenter;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // A move in the first column is ignored. Moves in the second and third columns both send
        // the new index to setPPWPicker1Value.
        switch (picker.getId()) {
            case R.id.picker_my_ppw_item1:

                break;
            case R.id.picker_my_ppw_item2:

                this.presenter.setPPWPicker1Value(newVal);
                break;

            case R.id.picker_my_ppw_item3:
                this.presenter.setPPWPicker1Value(newVal);
                break;
            default:
                break;
        }
    }

    /**
     * 设置PPW的值跟图标
     *
     * @param datePPW 第一个选择器显示的数值
     */
    private void setMettingPickerItmeValue(String[] datePPW, String[] hourPPW, String[] minutePPW, int datePPWPositon, int hourPPWPosition, int minutePPWPosition, Bitmap icon) {
        // All three label arrays are loaded before any index is set, so each index points into its
        // own new list.
        this.picker1.refreshByNewDisplayedValues(datePPW);
        this.picker2.refreshByNewDisplayedValues(hourPPW);
        this.picker3.refreshByNewDisplayedValues(minutePPW);
        this.picker1.setValue(datePPWPositon);
        this.picker2.setValue(hourPPWPosition);
        this.picker3.setValue(minutePPWPosition);

        //设置图标
        this.imgPPWItmeicon.setImageBitmap(icon);
    }

}
