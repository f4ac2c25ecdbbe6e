/*
 * Screen for creating a reminder, acting as the view half of a presenter contract: it draws the
 * reminder type, repeat weekdays and time handed in by the presenter, and reports each tap back to
 * the presenter. Boolean flags mirror which type icon and which weekday backgrounds show as
 * selected, and each click handler reads a flag to decide what to send, so flags and images must
 * change together. setPresenter has to run before onResume and before any tap, since those paths
 * call the presenter without a null check. Choosing a time goes through a bottom popup whose OK
 * button passes the chosen hour and minute labels to setReminderTime.
 */
package com.dradanor.osportplus.function.addreminders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.DevilUtil;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

/**
 * Implements the contract's View and registers itself as the single click listener for every
 * tappable widget, so all taps funnel into onClick and are told apart by view id.
 */
public class AddRemindersFragment extends Fragment implements AddRemindersContract.View, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Two icon sets: six phone-side type icons inside llRemindType and two device-side icons
     * inside llRemindBleType; the wake and meeting flags below are shared by both sets.
     */
    private ImageView imgSport, imgSleep, imgEat, imgMedicine, imgWake, imgMeeting, imgBleMeeting, imgBleWake;
    private TextView tvRepeatMon, tvRepeatTue, tvRepeatWed, tvRepeatThu, tvRepeatFri, tvRepeatSat, tvRepeatSun, tvTime;
    private LinearLayout llRemindType, llRemindBleType, llRemindSnooze, llRemindMark;
    /**
     * isSport starts true to match a default sport selection until the presenter calls
     * showReminderType; after initReminderTypeImg plus one selection, exactly one type flag is
     * true. The repeat flags mirror the weekday backgrounds and decide whether a tap sends 0 or 1.
     */
    private boolean isSport = true, isSleep = false, isEat = false, isMedicine = false, isWake = false, isMeeting = false,
            isRepeatMon = false, isRepeatTue = false, isRepeatWed = false, isRepeatThu = false, isRepeatFri = false,
            isRepeatSat = false, isRepeatSun = false;
    private EditText edMake;
    private NumberPickerView pickerHourSet, pickerMinSet;
    private AddRemindersContract.Presenter mPresenter;
    private View addReminderView;
    /**
     * Meeting row of the device-side type list, hidden for one specific package name in
     * showBleReminderType.
     */
    private RelativeLayout rl_add_reminders_2_meeting;

    public AddRemindersFragment() {
    }

    /**
     * Stores both values in the arguments bundle rather than fields so they survive the fragment
     * being re-created by the system.
     */
    public static AddRemindersFragment newInstance(String param1, String param2) {
        AddRemindersFragment fragment = new AddRemindersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        addReminderView = inflater.inflate(R.layout.fragment_add_reminders, container, false);
        initView(addReminderView);
        // Guarded because the presenter may not be set yet when the view is built; onResume, by
        // contrast, calls the presenter unconditionally.
        if (mPresenter != null)
            mPresenter.createStart();
        return addReminderView;
    }

    private void initView(View view) {
        tvRepeatMon = view.findViewById(R.id.tv_reminder_add_repeat_mon);
        tvRepeatTue = view.findViewById(R.id.tv_reminder_add_repeat_tue);
        tvRepeatWed = view.findViewById(R.id.tv_reminder_add_repeat_wed);
        tvRepeatThu = view.findViewById(R.id.tv_reminder_add_repeat_thu);
        tvRepeatFri = view.findViewById(R.id.tv_reminder_add_repeat_fri);
        tvRepeatSat = view.findViewById(R.id.tv_reminder_add_repeat_sat);
        tvRepeatSun = view.findViewById(R.id.tv_reminder_add_repeat_sun);

        llRemindType =view.findViewById(R.id.ll_add_reminders_type);
        llRemindBleType =view.findViewById(R.id.ll_add_reminders_ble_type);
        tvTime = view.findViewById(R.id.tv_reminder_add_time);
        edMake = view.findViewById(R.id.ed_reminder_add_mark);
        imgSport = view.findViewById(R.id.img_add_reminders_sport);
        imgSleep = view.findViewById(R.id.img_add_reminders_sleep);
        imgEat = view.findViewById(R.id.img_add_reminders_eat);
        imgMedicine = view.findViewById(R.id.img_add_reminders_medicine);
        imgWake = view.findViewById(R.id.img_add_reminders_wake);
        imgMeeting = view.findViewById(R.id.img_add_reminders_meeting);
        imgBleMeeting = view.findViewById(R.id.img_add_reminders_ble_meeting);
        imgBleWake = view.findViewById(R.id.img_add_reminders_ble_wake);
        // The mark field starts non-focusable so a tap reaches onClick instead of opening the
        // keyboard; onClick enables focus and hideSoftInput turns it off again.
        edMake.setFocusable(false);
        edMake.setFocusableInTouchMode(false);
        edMake.setOnClickListener(this);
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
        imgMeeting.setOnClickListener(this);
        imgBleWake.setOnClickListener(this);
        imgBleMeeting.setOnClickListener(this);
        llRemindMark = view.findViewById(R.id.ll_reminder_add_mark);
        rl_add_reminders_2_meeting=view.findViewById(R.id.rl_add_reminders_2_meeting);
        llRemindSnooze = view.findViewById(R.id.ll_reminder_add_snooze);
        // The snooze row is always hidden here, matching the empty bodies of showTvSnooze and
        // showSnoozeSetPPW.
        llRemindSnooze.setVisibility(View.GONE);
    }


    /**
     * 显示设置的番钟可操作类型
     */
    @Override
    public void showReminderType(int type) {
        // Clears every type flag and all eight icons first, so only the icon chosen below ends up
        // selected.
        initReminderTypeImg();
        // Phone-side type codes: 0 eat, 1 medicine, 2 meeting, 3 sleep, 4 sport, 5 wake; any other
        // value leaves every type unselected.
        switch (type) {
            case 0:
                isEat = true;
                imgEat.setImageResource(R.mipmap.reminder_eat_select);
                break;
            case 1:
                isMedicine = true;
                imgMedicine.setImageResource(R.mipmap.reminder_medcine_select);
                break;
            case 2:
                isMeeting = true;
                imgMeeting.setImageResource(R.mipmap.reminder_meeting_select);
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
            default:
                break;
        }
    }

    @Override
    public void showBleReminderType(int type) {
        initReminderTypeImg();
        // For one specific package name the incoming type is overridden to 0, so wake is always
        // shown selected and the meeting row is hidden further down.
        if (UIUtils.getContext().getPackageName().equals("com.seculus.smart")) {
            type=0;
        }
        // Device-side codes differ from the phone-side ones: 0 wake, 1 meeting; other values leave
        // both icons unselected.
        switch (type) {
            case 0:
                isWake = true;
                imgBleWake.setImageResource(R.mipmap.reminder_wake_select);
                break;
            case 1:
                isMeeting = true;
                imgBleMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                break;
            default:
                break;
        }

        if (UIUtils.getContext().getPackageName().equals("com.seculus.smart")) {
            rl_add_reminders_2_meeting.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReminderDays(String days) {
        // days is read by position: index 0 is Sunday and indexes 1 to 6 are Monday to Saturday,
        // with the character '1' meaning repeat. It must have at least seven characters or
        // substring throws StringIndexOutOfBoundsException. Saturday takes the whole remainder, so
        // "1000001" selects Sunday and Saturday, while "10000011" leaves Saturday off because "11"
        // is not "1".
        isRepeatSun = days.substring(0, 1).equals("1");
        isRepeatMon = days.substring(1, 2).equals("1");
        isRepeatTue = days.substring(2, 3).equals("1");
        isRepeatWed = days.substring(3, 4).equals("1");
        isRepeatThu = days.substring(4, 5).equals("1");
        isRepeatFri = days.substring(5, 6).equals("1");
        isRepeatSat = days.substring(6).equals("1");
        // Repaints each weekday from its flag so later taps in onClick start from a matching
        // state.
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
        // Same effect as showTvTime; both simply set the time label.
        tvTime.setText(time);
    }

    @Override
    public void showTimeSetPPW(final String[] pickenHourValue, final String[] pickenMinValue,
                               int hourPosition, int minPosition) {
        // A new popup and picker pair is built on every call, replacing the picker fields held
        // from any earlier popup.
        View view = UIUtils.inflate(R.layout.popupwindow_add_reminder);
        pickerHourSet = view.findViewById(R.id.picker_add_reminder_hour);
        pickerMinSet = view.findViewById(R.id.picker_add_reminder_min);
        Button cancel = view.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button ok = view.findViewById(R.id.bt_ppw_add_reminder_ok);
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        // Full width and content height, shown at the bottom of this fragment's root view; being
        // focusable and outside-touchable lets a touch outside close it without saving.
        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(addReminderView, Gravity.BOTTOM, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker values are indexes into the arrays given to this method, and the
                // presenter receives the labels rather than the indexes; for example hourSet 8
                // sends pickenHourValue[8].
                int hourSet = pickerHourSet.getValue();
                int minSet = pickerMinSet.getValue();
                String hourSetText = pickenHourValue[hourSet];
                String minSetText = pickenMinValue[minSet];
                mPresenter.setReminderTime(hourSetText, minSetText);
                popupwindow.dismiss();
            }
        });
        // Displayed values are set before setValue so the positions refer to the new arrays.
        pickerHourSet.refreshByNewDisplayedValues(pickenHourValue);
        pickerMinSet.refreshByNewDisplayedValues(pickenMinValue);
        pickerHourSet.setValue(hourPosition);
        pickerMinSet.setValue(minPosition);
        return;
    }


    /**
     * Intentionally empty because the snooze row is hidden in initView.
     */
    @Override
    public void showTvSnooze(String Snooze) {
    }

    @Override
    public void showTvTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showSnoozeSetPPW(String[] pickenValue, int position) {
    }

    /**
     * Resets all six type flags and all eight icons, covering both the phone-side and device-side
     * sets; callers then select one icon and its flag.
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
        imgMeeting.setImageResource(R.mipmap.reminder_meeting_unselect);
        imgBleWake.setImageResource(R.mipmap.reminder_wake_unselect);
        imgBleMeeting.setImageResource(R.mipmap.reminder_meeting_unselect);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No null check on mPresenter, so setPresenter must have been called before the fragment
        // resumes or this throws NullPointerException.
        mPresenter.resumeStart();
    }

    @Override
    public void hideSoftInput() {
        // After hiding the keyboard, focus is disabled again so the next tap on the mark field
        // goes through onClick.
        DevilUtil.hideSoftInput(edMake);
        edMake.setFocusable(false);
        edMake.setFocusableInTouchMode(false);
    }

    @Override
    public void hideRemindType() {
        // Shows the device-side type list in place of the phone-side one; hideRemindBleType does
        // the reverse.
        llRemindType.setVisibility(View.GONE);
        llRemindBleType.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRemindBleType() {
        llRemindType.setVisibility(View.VISIBLE);
        llRemindBleType.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(AddRemindersContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids without a case, such as none registered
        // here, fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.ed_reminder_add_mark:
                edMake.setFocusable(true);
                edMake.setFocusableInTouchMode(true);
                edMake.requestFocus();
                break;
            case R.id.tv_reminder_add_time:
                mPresenter.setPickenValue();
                break;
            // Each weekday toggle sends the new state to the presenter, repaints the background,
            // then flips the flag. For example, with Monday selected a tap calls setRepeatMon(0),
            // shows the unselected background and sets isRepeatMon to false.
            case R.id.tv_reminder_add_repeat_mon:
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
            // Type taps act only when that type is not already selected, so tapping the selected
            // icon sends nothing; the codes match those decoded in showReminderType.
            case R.id.img_add_reminders_sport:
                if (!isSport) {
                    initReminderTypeImg();
                    imgSport.setImageResource(R.mipmap.reminder_sport_select);
                    isSport = true;
                    mPresenter.setReminderType(4);
                }
                break;
            case R.id.img_add_reminders_sleep:
                if (!isSleep) {
                    initReminderTypeImg();
                    imgSleep.setImageResource(R.mipmap.reminder_sleep_select);
                    isSleep = true;
                    mPresenter.setReminderType(3);
                }
                break;
            case R.id.img_add_reminders_eat:
                if (!isEat) {
                    initReminderTypeImg();
                    imgEat.setImageResource(R.mipmap.reminder_eat_select);
                    isEat = true;
                    mPresenter.setReminderType(0);
                }
                break;
            case R.id.img_add_reminders_medicine:
                if (!isMedicine) {
                    initReminderTypeImg();
                    imgMedicine.setImageResource(R.mipmap.reminder_medcine_select);
                    isMedicine = true;
                    mPresenter.setReminderType(1);
                }
                break;
            case R.id.img_add_reminders_wake:
                if (!isWake) {
                    initReminderTypeImg();
                    imgWake.setImageResource(R.mipmap.reminder_wake_select);
                    isWake = true;
                    mPresenter.setReminderType(5);
                }
                break;
            case R.id.img_add_reminders_meeting:
                if (!isMeeting) {
                    initReminderTypeImg();
                    imgMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                    isMeeting = true;
                    mPresenter.setReminderType(2);
                }
                break;
            // Device-side icons send 0 for wake and 1 for meeting, the same codes
            // showBleReminderType decodes, not the phone-side codes where 0 means eat.
            case R.id.img_add_reminders_ble_wake:
                if (!isWake) {
                    initReminderTypeImg();
                    imgBleWake.setImageResource(R.mipmap.reminder_wake_select);
                    isWake = true;
                    mPresenter.setReminderType(0);
                }
                break;
            // Shares isMeeting with the phone-side meeting icon, so the guard reads the same flag
            // whichever list is visible.
            case R.id.img_add_reminders_ble_meeting:
                if (!isMeeting) {
                    initReminderTypeImg();
                    imgBleMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                    isMeeting = true;
                    mPresenter.setReminderType(1);
                }
                break;
            default:
                break;
        }
    }
}
