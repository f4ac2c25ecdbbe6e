/*
 * Shows the reminder add and edit screen: a time label and seven weekday toggles bound through
 * ButterKnife, plus a bottom popup with hour and minute pickers. The fragment stores nothing
 * itself; every change goes to the AddRemindersContract.Presenter. That presenter must be given
 * through setPresenter before onCreateView runs, since onCreateView calls createStart and onResume
 * calls resumeStart. The presenter pushes stored data back with showReminderDays and showTvTime.
 * Weekday taps flip local booleans that mirror the presenter's 0/1 flags. A tap on the time label
 * asks the presenter to open the picker popup through showTimeSetPPW.
 */
package com.dradanor.osportplus.function.addreminders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.view.ThemeTextView;

/**
 * 提醒--添加提醒页
 */
public class ZHAddRemindersFragment extends Fragment implements AddRemindersContract.View, View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Views injected by ButterKnife.bind in onCreateView and released in onDestroyView; they are
     * valid only between those two calls.
     */
    @BindView(R.id.tv_zh_reminder_add_repeat_sun)
    ThemeTextView tvZhReminderAddRepeatSun;
    @BindView(R.id.tv_zh_reminder_add_repeat_mon)
    ThemeTextView tvZhReminderAddRepeatMon;
    @BindView(R.id.tv_zh_reminder_add_repeat_tue)
    ThemeTextView tvZhReminderAddRepeatTue;
    @BindView(R.id.tv_zh_reminder_add_repeat_wed)
    ThemeTextView tvZhReminderAddRepeatWed;
    @BindView(R.id.tv_zh_reminder_add_repeat_thu)
    ThemeTextView tvZhReminderAddRepeatThu;
    @BindView(R.id.tv_zh_reminder_add_repeat_fri)
    ThemeTextView tvZhReminderAddRepeatFri;
    @BindView(R.id.tv_zh_reminder_add_repeat_sat)
    ThemeTextView tvZhReminderAddRepeatSat;
    @BindView(R.id.tv_zh_reminder_add_time)
    ThemeTextView tvZhReminderAddTime;

    private String mParam1;
    private String mParam2;

    /**
     * Set only through setPresenter; it must be non-null by onCreateView, which calls createStart
     * on it.
     */
    private AddRemindersContract.Presenter mPresenter;
    /**
     * Root of the inflated layout, kept so the time popup can be anchored to it with
     * showAtLocation.
     */
    private View addReminderView;
    /**
     * Looked up afresh from each popup's content view in showTimeSetPPW; the OK handler reads
     * these fields.
     */
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMinSet;

    private TextView tvUnit;
    private NumberPickerView pickerAfterSet;
    /**
     * Local copies of the weekday selection that decide the next toggle state; showReminderDays
     * and onViewClicked keep them matching the presenter's 0/1 flags.
     */
    private boolean isRepeatMon = false;
    private boolean isRepeatTue = false;
    private boolean isRepeatWed = false;
    private boolean isRepeatThu = false;
    private boolean isRepeatFri = false;
    private boolean isRepeatSat = false;
    private boolean isRepeatSun = false;
    Unbinder unbinder;

    public ZHAddRemindersFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument Bundle, which Android keeps across fragment recreation;
     * onCreate reads them back into mParam1 and mParam2.
     */
    public static ZHAddRemindersFragment newInstance(String param1, String param2) {
        ZHAddRemindersFragment fragment = new ZHAddRemindersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments made with the public constructor have no arguments, so both params stay null
        // in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zh_add_reminders, container, false);
        unbinder = ButterKnife.bind(this, view);
        addReminderView = view;
        initView(view);
        // Called after binding and after addReminderView is set, because the presenter may call
        // showReminderDays or showTvTime right away, and those use the bound views.
        mPresenter.createStart();
        return view;
    }

    private void initView(View view) {

    }

    @Override
    public void showReminderDays(String alarmWeeks) {
        // alarmWeeks needs at least seven characters, Sunday first, and only "1" counts as
        // selected: "1000001" turns on Sunday and Saturday and turns every other day off.
        isRepeatSun = alarmWeeks.substring(0, 1).equals("1") ? true : false;
        isRepeatMon = alarmWeeks.substring(1, 2).equals("1") ? true : false;
        isRepeatTue = alarmWeeks.substring(2, 3).equals("1") ? true : false;
        isRepeatWed = alarmWeeks.substring(3, 4).equals("1") ? true : false;
        isRepeatThu = alarmWeeks.substring(4, 5).equals("1") ? true : false;
        isRepeatFri = alarmWeeks.substring(5, 6).equals("1") ? true : false;
        isRepeatSat = alarmWeeks.substring(6).equals("1") ? true : false;

        // Each day's background follows its flag, using the select image when on and the unselect
        // image when off, so a reload redraws all seven.
        if (isRepeatSun) {
            tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatMon) {
            tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatTue) {
            tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatWed) {
            tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatThu) {
            tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatFri) {
            tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (isRepeatSat) {
            tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }

    @Override
    public void showReminderTime(String time) {
        // Writes the same label that showTvTime does.
        tvZhReminderAddTime.setText(time);
    }

    @Override
    public void showTimeSetPPW(final String[] pickenHourValue, final String[] pickenMinValue, int pickerHourValue, int pickerMinValue) {
        // A new popup and new pickers are built on every call; nothing from an earlier popup is
        // reused.
        View contentView = UIUtils.inflate(R.layout.popupwindow_add_reminder);

        pickerHourSet = (NumberPickerView) contentView.findViewById(R.id.picker_add_reminder_hour);
        pickerMinSet = (NumberPickerView) contentView.findViewById(R.id.picker_add_reminder_min);
        Button btCancel = (Button) contentView.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button btOk = (Button) contentView.findViewById(R.id.bt_ppw_add_reminder_ok);
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        // With focusable and outside-touchable set, a tap outside the popup dismisses it and
        // leaves the time unchanged.
        final PopupWindow popupwindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // Anchored at the bottom of this fragment's root view, full width and as tall as its
        // content.
        popupwindow.showAtLocation(addReminderView, Gravity.BOTTOM,
                0, 0);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picker values are indices into the label arrays: with labels "00" to "23", value
                // 9 yields "09". The presenter then echoes the joined time back through
                // showTvTime.
                int hourPosition = pickerHourSet.getValue();
                int minPosition = pickerMinSet.getValue();
                String strPickerHour = pickenHourValue[hourPosition];
                String strPickerMin = pickenMinValue[minPosition];
                mPresenter.setReminderTime(strPickerHour,strPickerMin);
                popupwindow.dismiss();
            }
        });

        // Labels are set before the current values, so setValue indexes into the new ranges: time
        // "08:30" selects hour index 8 and minute index 30.
        pickerHourSet.refreshByNewDisplayedValues(pickenHourValue);
        pickerMinSet.refreshByNewDisplayedValues(pickenMinValue);
        pickerHourSet.setValue(pickerHourValue);
        pickerMinSet.setValue(pickerMinValue);
    }


    @Override
    public void showTvTime(String time) {
        // Called by the presenter after loading a reminder or after the picker OK; shows the
        // "HH:mm" string as given.
        tvZhReminderAddTime.setText(time);
    }

    @Override
    public void showBleReminderType(int position) {

    }

    @Override
    public void showReminderType(int position) {

    }

    @Override
    public void showSnoozeSetPPW(String[] pickenValue, int value) {

    }

    @Override
    public void showTvSnooze(String later) {

    }

    @Override
    public void hideRemindType() {

    }

    @Override
    public void hideRemindBleType() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter react to each return of the screen to the foreground.
        mPresenter.resumeStart();
    }

    @Override
    public void setPresenter(AddRemindersContract.Presenter presenter) {
        // The presenter calls this from its own constructor, so building the presenter with this
        // fragment is enough to wire both sides.
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void hideSoftInput() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; bound views must not be touched after this.
        unbinder.unbind();
    }

    /**
     * ButterKnife routes clicks on the seven weekday labels and the time label here.
     */
    @OnClick({R.id.tv_zh_reminder_add_repeat_sun, R.id.tv_zh_reminder_add_repeat_mon, R.id.tv_zh_reminder_add_repeat_tue, R.id.tv_zh_reminder_add_repeat_wed, R.id.tv_zh_reminder_add_repeat_thu, R.id.tv_zh_reminder_add_repeat_fri, R.id.tv_zh_reminder_add_repeat_sat, R.id.tv_zh_reminder_add_time})
    public void onViewClicked(View view) {
        // Each weekday tap sends the opposite of the local flag to the presenter, swaps the
        // background, then flips the flag. For example, Monday off sends setRepeatMon(1), shows
        // the select image and sets isRepeatMon true. A second tap restores both sides.
        switch (view.getId()) {
            case R.id.tv_zh_reminder_add_repeat_sun:
                if (isRepeatSun) {
                    mPresenter.setRepeatSun(0);
                    tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatSun(1);
                    tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSun = !isRepeatSun;
                break;
            case R.id.tv_zh_reminder_add_repeat_mon:
                if (isRepeatMon) {
                    mPresenter.setRepeatMon(0);
                    tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatMon(1);
                    tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatMon = !isRepeatMon;
                break;
            case R.id.tv_zh_reminder_add_repeat_tue:
                if (isRepeatTue) {
                    mPresenter.setRepeatTue(0);
                    tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);

                } else {
                    mPresenter.setRepeatTue(1);
                    tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatTue = !isRepeatTue;
                break;
            case R.id.tv_zh_reminder_add_repeat_wed:
                if (isRepeatWed) {
                    mPresenter.setRepeatWed(0);

                    tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatWed(1);
                    tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatWed = !isRepeatWed;
                break;
            case R.id.tv_zh_reminder_add_repeat_thu:
                if (isRepeatThu) {
                    mPresenter.setRepeatThu(0);
                    tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatThu(1);
                    tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatThu = !isRepeatThu;
                break;
            case R.id.tv_zh_reminder_add_repeat_fri:
                if (isRepeatFri) {
                    mPresenter.setRepeatFri(0);

                    tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatFri(1);

                    tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatFri = !isRepeatFri;
                break;
            case R.id.tv_zh_reminder_add_repeat_sat:
                if (isRepeatSat) {
                    mPresenter.setRepeatSat(0);

                    tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatSat(1);

                    tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSat = !isRepeatSat;
                break;
            case R.id.tv_zh_reminder_add_time:
                // Only requests picker data; the presenter answers by calling showTimeSetPPW with
                // the labels and current indices.
                mPresenter.setPickenValue();
                break;
        }
    }
}
