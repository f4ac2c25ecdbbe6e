/*
 * Acts as the view half of a presenter-driven add-reminder screen: it shows the reminder type
 * icons, the seven repeat-day toggles, the time and the snooze text, and passes each user choice
 * to AddRemindersContract.Presenter. The presenter sends state back through the show and hide
 * methods, which update both the widgets and a set of boolean flags. onClick reads those flags to
 * decide what to send next. setPresenter must be called before onCreateView, because onCreateView
 * calls createStart right after binding the views, and onResume calls resumeStart on every return
 * to the foreground. Tapping the time asks the presenter for picker data, and showTimeSetPPW
 * reports the chosen hour and minute strings back through setReminderTime.
 */
package com.dradanor.osportplus.function.addreminders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

public class AlphaAddRemindersFragment extends Fragment implements AddRemindersContract.View, View.OnClickListener {

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView tvRepeatMon;
    private TextView tvRepeatTue;
    private TextView tvRepeatWed;
    private TextView tvRepeatThu;
    private TextView tvRepeatFri;
    private TextView tvRepeatSat;
    private TextView tvRepeatSun;
    private LinearLayout llRemindType;
    private LinearLayout llRemindBleType;
    private TextView tvTime;
    private TextView tvSnooze;
    private ImageView imgSport;
    private ImageView imgSleep;
    private ImageView imgEat;
    private ImageView imgMedicine;
    private ImageView imgWake;
    private RelativeLayout rlRemindersMeeting;
    private AddRemindersContract.Presenter mPresenter;
    private LinearLayout llRemindMark;
    private LinearLayout llRemindSnooze;
    /**
     * Selection flags for the type icons, which initReminderTypeImg and onClick keep matched to
     * the icon images. isSport starts true, so until the presenter calls showReminderType, a tap
     * on the sport icon is ignored by the guard in onClick.
     */
    private boolean isSport = true;
    private boolean isSleep = false;
    private boolean isEat = false;
    private boolean isMedicine = false;
    private boolean isWake = false;
    private boolean isMeeting = false;
    /**
     * Each flag mirrors whether that day's background shows the selected image, and onClick uses
     * it to choose between sending 0 and 1.
     */
    private boolean isRepeatMon = false;
    private boolean isRepeatTue = false;
    private boolean isRepeatWed = false;
    private boolean isRepeatThu = false;
    private boolean isRepeatFri = false;
    private boolean isRepeatSat = false;
    private boolean isRepeatSun = false;
    /**
     * Root view kept so that showTimeSetPPW can anchor its popup to the bottom of this screen.
     */
    private View addReminderView;
    /**
     * Reassigned each time the time popup opens, and read by that popup's OK listener.
     */
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMinSet;

    public AlphaAddRemindersFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument Bundle, so onCreate can restore them after the
     * framework recreates the fragment through the empty constructor.
     */
    public static AlphaAddRemindersFragment newInstance(String param1, String param2) {
        AlphaAddRemindersFragment fragment = new AlphaAddRemindersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor directly instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        addReminderView = inflater.inflate(R.layout.fragment_add_reminders, container, false);
        // Views must be bound before createStart, because presenter callbacks such as
        // showReminderType write to them. A null mPresenter here throws NullPointerException.
        initView(addReminderView);
        mPresenter.createStart();
        return addReminderView;
    }


    /**
     * Binds the widgets and wires the clickable ones. The mark row and the meeting row start
     * hidden, and the snooze row is looked up but its visibility is left as the layout sets it.
     */
    private void initView(View view) {
        tvRepeatMon = view.findViewById(R.id.tv_reminder_add_repeat_mon);
        tvRepeatTue = view.findViewById(R.id.tv_reminder_add_repeat_tue);
        tvRepeatWed = view.findViewById(R.id.tv_reminder_add_repeat_wed);
        tvRepeatThu = view.findViewById(R.id.tv_reminder_add_repeat_thu);
        tvRepeatFri = view.findViewById(R.id.tv_reminder_add_repeat_fri);
        tvRepeatSat = view.findViewById(R.id.tv_reminder_add_repeat_sat);
        tvRepeatSun = view.findViewById(R.id.tv_reminder_add_repeat_sun);

        llRemindType = view.findViewById(R.id.ll_add_reminders_type);
        llRemindBleType = view.findViewById(R.id.ll_add_reminders_ble_type);
        tvTime = view.findViewById(R.id.tv_reminder_add_time);
        tvSnooze = view.findViewById(R.id.tv_reminder_add_reminder_add_snooze);
        imgSport = view.findViewById(R.id.img_add_reminders_sport);
        imgSleep = view.findViewById(R.id.img_add_reminders_sleep);
        imgEat = view.findViewById(R.id.img_add_reminders_eat);
        imgMedicine = view.findViewById(R.id.img_add_reminders_medicine);
        imgWake = view.findViewById(R.id.img_add_reminders_wake);
        rlRemindersMeeting = view.findViewById(R.id.rl_add_reminders_meeting);

        // Only the time, the seven days and the five type icons route to onClick. The meeting row
        // and the snooze text get no listener here.
        tvTime.setOnClickListener(this);
        tvRepeatMon.setOnClickListener(this);
        tvRepeatTue.setOnClickListener(this);
        tvRepeatWed.setOnClickListener(this);
        tvRepeatThu.setOnClickListener(this);
        tvRepeatFri.setOnClickListener(this);
        tvRepeatSat.setOnClickListener(this);
        tvRepeatSun.setOnClickListener(this);

        imgSport.setOnClickListener(this);
        imgSleep.setOnClickListener(this);
        imgEat.setOnClickListener(this);
        imgMedicine.setOnClickListener(this);
        imgWake.setOnClickListener(this);


        llRemindMark = view.findViewById(R.id.ll_reminder_add_mark);
        llRemindSnooze = view.findViewById(R.id.ll_reminder_add_snooze);
        llRemindMark.setVisibility(View.GONE);
        rlRemindersMeeting.setVisibility(View.GONE);


    }

    /**
     * Clears every type first, so at most one icon ends up selected. A code outside 0, 1, 3, 4 and
     * 5 (2, for example) leaves all icons unselected and every flag false, including isSport. For
     * example, type 3 sets isSleep and shows the selected sleep image.
     */
    @Override
    public void showReminderType(int type) {
        initReminderTypeImg();
        // 0 eat, 1 medicine, 3 sleep, 4 sport, 5 wake
        switch (type) {
            case 0:
                isEat = true;
                imgEat.setImageResource(R.mipmap.reminder_eat_select);
                break;
            case 1:
                isMedicine = true;
                imgMedicine.setImageResource(R.mipmap.reminder_medcine_select);
                break;
            case 3:
                isSleep = true;
                imgSleep.setImageResource(R.mipmap.reminder_sleep_select);
                break;
            case 4:
                isSport = true;
                imgSport.setImageResource(R.mipmap.reminder_sport_select);
                break;
            case 5:
                isWake = true;
                imgWake.setImageResource(R.mipmap.reminder_wake_select);
                break;
        }
    }

    /**
     * Reads a day mask with Sunday at index 0 through Saturday at index 6, where only the
     * character "1" counts as selected. For example, "0111110" selects Monday to Friday. A string
     * shorter than seven characters throws StringIndexOutOfBoundsException. Saturday takes the
     * whole rest of the string, so "00000011" leaves Saturday unselected because "11" is not "1".
     */
    @Override
    public void showReminderDays(String days) {
        isRepeatSun = days.substring(0, 1).equals("1");
        isRepeatMon = days.substring(1, 2).equals("1");
        isRepeatTue = days.substring(2, 3).equals("1");
        isRepeatWed = days.substring(3, 4).equals("1");
        isRepeatThu = days.substring(4, 5).equals("1");
        isRepeatFri = days.substring(5, 6).equals("1");
        isRepeatSat = days.substring(6).equals("1");
        // Each background is set from its flag in both branches, so the view agrees with the flag
        // that onClick will toggle next.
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
    public void showReminderTime(String time) {
        tvTime.setText(time);
    }

    /**
     * The arrays hold the strings to display and the two positions give the starting index of each
     * picker. The popup spans the full width, wraps its height and sits at the bottom of
     * addReminderView.
     */
    @Override
    public void showTimeSetPPW(final String[] pickenHourValue, final String[] pickenMinValue, int hourPosition, int minPosition) {
        View view = UIUtils.inflate(R.layout.popupwindow_add_reminder);
        pickerHourSet = view.findViewById(R.id.picker_add_reminder_hour);
        pickerMinSet = view.findViewById(R.id.picker_add_reminder_min);
        Button buttonCancel = view.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button buttonOk = view.findViewById(R.id.bt_ppw_add_reminder_ok);
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击其他位置或返回键时消失
        popupWindow.setFocusable(true);
        // With outside touch enabled as well as focus, the popup closes without calling the
        // presenter, just like Cancel.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(addReminderView, Gravity.BOTTOM, 0, 0);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker value is used directly as an index into the same array given to
                // refreshByNewDisplayedValues. So a value of 7 over an hour array starting "00",
                // "01" and so on yields "07", and the presenter receives strings, not indices.
                int hourIndex = pickerHourSet.getValue();
                int minIndex = pickerMinSet.getValue();
                String hourValue = pickenHourValue[hourIndex];
                String minValue = pickenMinValue[minIndex];
                mPresenter.setReminderTime(hourValue, minValue);
                popupWindow.dismiss();
            }
        });
        // Values and positions are applied after the popup is shown. The OK listener reads the
        // pickers only when clicked, so it still sees these values.
        pickerHourSet.refreshByNewDisplayedValues(pickenHourValue);
        pickerMinSet.refreshByNewDisplayedValues(pickenMinValue);
        pickerHourSet.setValue(hourPosition);
        pickerMinSet.setValue(minPosition);
    }

    /**
     * Does the same as showReminderTime and writes straight to the time text.
     */
    @Override
    public void showTvTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTvSnooze(String snooze) {
        tvSnooze.setText(snooze);
    }

    @Override
    public void showSnoozeSetPPW(String[] pickenValue, int position) {

    }

    /**
     * Resets all six type flags and sets all five icons to their unselected images. Callers then
     * mark exactly one type, so this must run before any single selection.
     */
    private void initReminderTypeImg() {
        isSport = false;
        isSleep = false;
        isEat = false;
        isMedicine = false;
        isWake = false;
        isMeeting = false;

        imgSport.setImageResource(R.mipmap.reminder_sport_unselect);
        imgSleep.setImageResource(R.mipmap.reminder_sleep_unselect);
        imgEat.setImageResource(R.mipmap.reminder_eat_unselect);
        imgMedicine.setImageResource(R.mipmap.reminder_medcine_unselect);
        imgWake.setImageResource(R.mipmap.reminder_wake_unselect);
    }

    @Override
    public void onResume() {
        // Unlike createStart, which runs once per view creation, resumeStart runs every time the
        // fragment returns to the foreground.
        super.onResume();
        mPresenter.resumeStart();
    }

    @Override
    public void hideRemindType() {
        // Shows the BLE type row instead of the normal type row. hideRemindBleType does the
        // reverse, so the two rows are never visible together through these methods.
        llRemindType.setVisibility(View.GONE);
        llRemindBleType.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBleReminderType(int type) {

    }

    @Override
    public void hideRemindBleType() {
        llRemindType.setVisibility(View.VISIBLE);
        llRemindBleType.setVisibility(View.GONE);
    }

    /**
     * Must be called before the view is created, since onCreateView and onResume use mPresenter
     * without a null check.
     */
    @Override
    public void setPresenter(AddRemindersContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Day taps toggle a repeat bit and type taps choose a single type. The time tap only asks
        // the presenter to start picking a time.
        switch (v.getId()) {
            case R.id.tv_reminder_add_repeat_mon:
                // Worked case: with Monday unselected, the first tap sends 1, shows the selected
                // background and sets the flag to true. A second tap sends 0 and reverts both. The
                // flag flips after the presenter call, in both branches.
                if (isRepeatMon) {
                    mPresenter.setRepeatMon(0);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatMon(1);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatMon = !isRepeatMon;
                break;
            case R.id.tv_reminder_add_repeat_tue:
                if (isRepeatTue) {
                    mPresenter.setRepeatTue(0);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);

                } else {
                    mPresenter.setRepeatTue(1);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatTue = !isRepeatTue;
                break;
            case R.id.tv_reminder_add_repeat_wed:
                if (isRepeatWed) {
                    mPresenter.setRepeatWed(0);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatWed(1);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatWed = !isRepeatWed;
                break;
            case R.id.tv_reminder_add_repeat_thu:
                if (isRepeatThu) {
                    mPresenter.setRepeatThu(0);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatThu(1);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatThu = !isRepeatThu;
                break;
            case R.id.tv_reminder_add_repeat_fri:
                if (isRepeatFri) {
                    mPresenter.setRepeatFri(0);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatFri(1);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatFri = !isRepeatFri;
                break;
            case R.id.tv_reminder_add_repeat_sat:
                if (isRepeatSat) {
                    mPresenter.setRepeatSat(0);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatSat(1);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSat = !isRepeatSat;
                break;
            case R.id.tv_reminder_add_repeat_sun:
                if (isRepeatSun) {
                    mPresenter.setRepeatSun(0);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatSun(1);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSun = !isRepeatSun;
                break;
            // The popup is not opened here. That happens only when the presenter calls
            // showTimeSetPPW.
            case R.id.tv_reminder_add_time:
                mPresenter.setPickenValue();
                break;
            case R.id.img_add_reminders_sport:
                // The guard makes a tap on the already-selected type do nothing, so the presenter
                // is not called again. The codes sent match the mapping in showReminderType: sport
                // 4, sleep 3, eat 0, medicine 1 and wake 5.
                if (!isSport) {
                    initReminderTypeImg();
                    imgSport.setImageResource(R.mipmap.reminder_sport_select);
                    isSport = true;
                    mPresenter.setReminderType(4);
                }
                break;
            // Same pattern as sport: clear all the icons, select sleep, set its flag, then report
            // type 3.
            case R.id.img_add_reminders_sleep:
                if (!isSleep) {
                    initReminderTypeImg();
                    imgSleep.setImageResource(R.mipmap.reminder_sleep_select);
                    isSleep = true;
                    mPresenter.setReminderType(3);
                }
                break;
            // Selecting eat reports code 0, the same code that showReminderType maps back to the
            // eat icon.
            case R.id.img_add_reminders_eat:
                if (!isEat) {
                    initReminderTypeImg();
                    imgEat.setImageResource(R.mipmap.reminder_eat_select);
                    isEat = true;
                    mPresenter.setReminderType(0);
                }
                break;
            // Medicine uses code 1 and the reminder_medcine image names, as spelled in the
            // resources.
            case R.id.img_add_reminders_medicine:
                if (!isMedicine) {
                    initReminderTypeImg();
                    imgMedicine.setImageResource(R.mipmap.reminder_medcine_select);
                    isMedicine = true;
                    mPresenter.setReminderType(1);
                }
                break;
            // Wake reports code 5. After this, isWake is the only true type flag, because
            // initReminderTypeImg has just cleared the others.
            case R.id.img_add_reminders_wake:
                if (!isWake) {
                    initReminderTypeImg();
                    imgWake.setImageResource(R.mipmap.reminder_wake_select);
                    isWake = true;
                    mPresenter.setReminderType(5);
                }
                break;
        }
    }

    @Override
    public void hideSoftInput() {

    }
}
