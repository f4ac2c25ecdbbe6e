/*
 * Shows and edits a single reminder (its type, repeat days, time and note) as the view side of a
 * presenter contract. The presenter pushes state in through the show and hide methods. Taps in
 * onClick flip local selection flags, swap icons and report each change back to the presenter. The
 * six type flags and seven day flags mirror what is on screen, and initReminderTypeImg keeps at
 * most one type flag true before another is set. setPresenter must be called before onCreateView,
 * because onCreateView calls createStart on the presenter; onResume then calls resumeStart.
 */
package com.dradanor.osportplus.function.addreminders.fitCloudRemind;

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
import com.dradanor.osportplus.function.addreminders.AddRemindersContract;
import com.dradanor.osportplus.utils.DevilUtil;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

public class FitCAddRemindersFragment extends Fragment implements AddRemindersContract.View, View.OnClickListener {

    /**
     * Root of the inflated layout, kept so the time popup can be anchored to it in showTimeSetPPW.
     */
    private View addReminderView;
    private LinearLayout llRemindMark,llRemindSnooze;
    private RelativeLayout rl_add_reminders_2_meeting;
    private TextView tvRepeatMon, tvRepeatTue, tvRepeatWed, tvRepeatThu, tvRepeatFri, tvRepeatSat, tvRepeatSun, tvTime;
    private EditText edMake;
    private ImageView imgBleWake, imgBleMeeting, imgSport, imgSleep, imgEat, imgMedicine, imgWake, imgMeeting;
    /**
     * Reassigned every time showTimeSetPPW builds a new popup, so they always refer to the most
     * recently shown pickers.
     */
    private NumberPickerView pickerHourSet, pickerMinSet;

    /**
     * Set only through setPresenter and used without a null check in onCreateView, onResume and
     * onClick.
     */
    private AddRemindersContract.Presenter mPresenter;
    private LinearLayout llRemindType, llRemindBleType;

    // 是否选中提醒类型
    private boolean isSport = true;
    /**
     * isSport starts true, so sport counts as selected before the presenter reports a type. Until
     * showReminderType or showBleReminderType runs, a tap on the sport icon therefore sends
     * nothing to the presenter.
     */
    private boolean isSleep = false;
    private boolean isEat = false;
    private boolean isMedicine = false;
    private boolean isWake = false;
    private boolean isMeeting = false;
    // 是否选中工作日
    private boolean isRepeatMon = false;
    private boolean isRepeatTue = false;
    private boolean isRepeatWed = false;
    private boolean isRepeatThu = false;
    private boolean isRepeatFri = false;
    private boolean isRepeatSat = false;
    private boolean isRepeatSun = false;

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public FitCAddRemindersFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings travel in the argument bundle rather than in fields, so onCreate can restore
     * them when the fragment is recreated.
     */
    public static FitCAddRemindersFragment newInstance(String param1, String param2) {
        FitCAddRemindersFragment fragment = new FitCAddRemindersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        addReminderView = inflater.inflate(R.layout.fragment_add_reminders, container, false);
        // initView must run before createStart, because the presenter's callbacks such as
        // showReminderType write straight into the views looked up there.
        initView(addReminderView);
        mPresenter.createStart();
        return addReminderView;
    }

    private void initView(View view) {

        tvRepeatMon = (TextView) view.findViewById(R.id.tv_reminder_add_repeat_mon);
        tvRepeatTue = (TextView) view.findViewById(R.id.tv_reminder_add_repeat_tue);
        tvRepeatWed = (TextView) view.findViewById(R.id.tv_reminder_add_repeat_wed);
        tvRepeatThu = (TextView) view.findViewById(R.id.tv_reminder_add_repeat_thu);
        tvRepeatFri = (TextView) view.findViewById(R.id.tv_reminder_add_repeat_fri);
        tvRepeatSat = (TextView) view.findViewById(R.id.tv_reminder_add_repeat_sat);
        tvRepeatSun = (TextView) view.findViewById(R.id.tv_reminder_add_repeat_sun);

        llRemindType = (LinearLayout) view.findViewById(R.id.ll_add_reminders_type);
        llRemindBleType = (LinearLayout) view.findViewById(R.id.ll_add_reminders_ble_type);

        tvTime = (TextView) view.findViewById(R.id.tv_reminder_add_time);
        edMake = (EditText) view.findViewById(R.id.ed_reminder_add_mark);
        imgSport = (ImageView) view.findViewById(R.id.img_add_reminders_sport);
        imgSleep = (ImageView) view.findViewById(R.id.img_add_reminders_sleep);
        imgEat = (ImageView) view.findViewById(R.id.img_add_reminders_eat);
        imgMedicine = (ImageView) view.findViewById(R.id.img_add_reminders_medicine);
        imgWake = (ImageView) view.findViewById(R.id.img_add_reminders_wake);
        imgMeeting = (ImageView) view.findViewById(R.id.img_add_reminders_meeting);

        imgBleMeeting = (ImageView) view.findViewById(R.id.img_add_reminders_ble_meeting);
        imgBleWake = (ImageView) view.findViewById(R.id.img_add_reminders_ble_wake);

        // The note field starts unfocusable so the keyboard does not open on entry. A tap
        // re-enables focus in onClick, and hideSoftInput locks it again.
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

        llRemindMark = (LinearLayout) view.findViewById(R.id.ll_reminder_add_mark);
        rl_add_reminders_2_meeting = (RelativeLayout) view.findViewById(R.id.rl_add_reminders_2_meeting);
        llRemindSnooze = (LinearLayout) view.findViewById(R.id.ll_reminder_add_snooze);
        // The snooze row stays hidden, which matches showSnoozeSetPPW and showTvSnooze doing
        // nothing in this view.
        llRemindSnooze.setVisibility(View.GONE);


    }

    /**
     * 普通提醒类型
     *
     * @param type 0 吃饭，1 吃药，2 会议，3 睡眠，4 运动，5 起床
     */
    @Override
    public void showReminderType(int type) {
        // Clearing every flag and icon first keeps a single type lit. A type outside 0 to 5
        // matches no case and leaves nothing selected.
        initReminderTypeImg();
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

        }
    }

    /**
     * No-op: snooze is not offered here, since its row is hidden in initView.
     */
    @Override
    public void showSnoozeSetPPW(String[] pickenValue, int position) {

    }

    /**
     * 蓝牙手环提醒
     * 0 宝宝再睡会(起床),1 开会(会议提醒)
     */
    @Override
    public void showBleReminderType(int type) {
        // Uses the same isWake and isMeeting flags as the ordinary icons, so onClick's guards work
        // the same for both icon sets.
        initReminderTypeImg();
        // When the app's package name equals this value, the reported type is overridden to 0
        // (wake) whatever the presenter sent.
        if (UIUtils.getContext().getPackageName().equals("com.seculus.smart")){
            type = 0;
        }
        switch (type) {
            case 0:
                isWake = true;
                imgBleWake.setImageResource(R.mipmap.reminder_wake_select);
                break;
            case 1:
                isMeeting = true;
                imgBleMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                break;
        }
        // For the same package name, the meeting option is hidden, leaving wake as the only
        // choice.
        if (UIUtils.getContext().getPackageName().equals("com.seculus.smart")){
            rl_add_reminders_2_meeting.setVisibility(View.GONE);
        }

    }

    @Override
    public void showReminderDays(String parameter) {
        // parameter must have at least seven characters or substring throws, and index 0 is Sunday
        // through index 6 Saturday. For example, "1000001" selects Sunday and Saturday only.
        isRepeatSun = parameter.substring(0, 1).equals("1");
        isRepeatMon = parameter.substring(1, 2).equals("1");
        isRepeatTue = parameter.substring(2, 3).equals("1");
        isRepeatWed = parameter.substring(3, 4).equals("1");
        isRepeatThu = parameter.substring(4, 5).equals("1");
        isRepeatFri = parameter.substring(5, 6).equals("1");
        // substring(6) takes everything from index 6, so Saturday is selected only when that tail
        // is exactly "1".
        isRepeatSat = parameter.substring(6).equals("1");

        // Every day is repainted, selected or not, so icons left from an earlier call cannot stay
        // lit.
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
    public void showReminderTime(String time) {
        // Same effect as showTvTime; both simply put the presenter's formatted string into the
        // time label.
        tvTime.setText(time);

    }

    @Override
    public void showTimeSetPPW(final String[] pickenHourValue, final String[] pickenMinValue, int hourPosition, int minPosition) {
        // A new layout and popup is built on each call, and nothing here keeps a reference to
        // earlier popups.
        View view = UIUtils.inflate(R.layout.popupwindow_add_reminder);
        pickerHourSet = (NumberPickerView) view.findViewById(R.id.picker_add_reminder_hour);
        pickerMinSet = (NumberPickerView) view.findViewById(R.id.picker_add_reminder_min);
        Button button = (Button) view.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button buttonOk = (Button) view.findViewById(R.id.bt_ppw_add_reminder_ok);
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        // Full width at the bottom of the fragment's root. Because the popup is focusable and
        // outside-touchable, a tap outside closes it without saving.
        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(addReminderView, Gravity.BOTTOM, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; the presenter is not told, so the shown time stays
                // as it was.
                popupwindow.dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker values are used as indexes into the arrays passed to this method. For
                // example, with hour values "00" to "23", index 8 yields "08".
                int hourIndex = pickerHourSet.getValue();
                int minIndex = pickerMinSet.getValue();
                String hourValue = pickenHourValue[hourIndex];
                String minValue = pickenMinValue[minIndex];
                // The presenter receives the display strings, not the indexes, and is expected to
                // push the new time back through showTvTime or showReminderTime.
                mPresenter.setReminderTime(hourValue, minValue);
                popupwindow.dismiss();
            }
        });
        // 刷新数据，显示新的数据
        pickerHourSet.refreshByNewDisplayedValues(pickenHourValue);
        pickerMinSet.refreshByNewDisplayedValues(pickenMinValue);

        // Positions are applied after the new value arrays are loaded, so they count against the
        // same arrays that the OK handler indexes.
        pickerHourSet.setValue(hourPosition);
        pickerMinSet.setValue(minPosition);
    }

    @Override
    public void showTvTime(String time) {
        tvTime.setText(time);
    }


    @Override
    public void showTvSnooze(String Snooze) {
    }

    /**
     * Resets the ordinary and BLE icons together, since only one type may be lit across both sets;
     * callers then select one icon and flag.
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
        mPresenter.resumeStart();
    }

    @Override
    public void hideSoftInput() {
        // Besides hiding the keyboard, this makes the note field unfocusable again, so the next
        // tap has to go through onClick to edit it.
        DevilUtil.hideSoftInput(edMake);
        edMake.setFocusable(false);
        edMake.setFocusableInTouchMode(false);
    }

    /**
     * 隐藏普通提醒类型，显示蓝牙提醒类型
     */
    @Override
    public void hideRemindType() {
        // The two type panels are mutually exclusive: each hide method shows the other panel.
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
        // Each branch updates the local flag and icon itself, so the presenter is told about
        // changes without being asked to redraw them.
        switch (v.getId()) {
            case R.id.tv_reminder_add_time:
                // The presenter supplies the picker arrays and starting positions, which come back
                // through showTimeSetPPW.
                mPresenter.setPickenValue();
                break;
            case R.id.ed_reminder_add_mark:
                // Focus is enabled only now, on an explicit tap, so the keyboard opens on request.
                edMake.setFocusable(true);
                edMake.setFocusableInTouchMode(true);
                edMake.requestFocus();
                break;
            case R.id.tv_reminder_add_repeat_sun:
                // The presenter gets the new state, 1 for on and 0 for off, computed from the old
                // flag, which is flipped afterwards. For example, an unselected Sunday sends
                // setRepeatSun(1), shows the selected icon and then sets isRepeatSun to true.
                if (isRepeatSun) {
                    mPresenter.setRepeatSun(0);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatSun(1);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSun = !isRepeatSun;
                break;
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
            //提醒类型 begin
            case R.id.img_add_reminders_sport:
                // Tapping an already selected type does nothing, so the presenter is not called
                // twice. The codes sent match showReminderType's numbering, here 4 for sport.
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
            case R.id.img_add_reminders_ble_wake:
                // BLE icons use their own numbering, 0 for wake and 1 for meeting, matching
                // showBleReminderType. So the 0 sent here does not mean eat as it would for the
                // ordinary icons.
                if (!isWake) {
                    initReminderTypeImg();
                    imgBleWake.setImageResource(R.mipmap.reminder_wake_select);
                    isWake = true;
                    mPresenter.setReminderType(0);
                }
                break;
            case R.id.img_add_reminders_ble_meeting:
                // Shares isMeeting with the ordinary meeting icon; only one panel is visible at a
                // time, so the shared flag reflects whichever panel is showing.
                if (!isMeeting) {
                    initReminderTypeImg();
                    imgBleMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                    isMeeting = true;
                    mPresenter.setReminderType(1);
                }
                break;


        }
    }
}
