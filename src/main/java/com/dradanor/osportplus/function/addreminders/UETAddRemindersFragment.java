/*
 * Shows the add/edit reminder screen as a Fragment and acts as the view for an
 * AddRemindersContract presenter. The presenter must be attached through setPresenter before the
 * view is created, because onCreateView immediately calls createStart, which may call back
 * showReminderDays and showTvTime to fill in an existing reminder. Tapping a weekday label flips a
 * local boolean, swaps the label background and sends 0 or 1 to the presenter, so the two sides
 * keep matching day state. Tapping the time asks the presenter for picker values, and the
 * presenter answers through showTimeSetPPW. That method opens a bottom popup whose OK button
 * reports the picked hour and minute back through setReminderTime.
 */
package com.dradanor.osportplus.function.addreminders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

public class UETAddRemindersFragment extends Fragment implements AddRemindersContract.View,View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMinSet;

    private NumberPickerView pickerAfterSet;

    private String mParam1;
    private String mParam2;

    private TextView tvTime;
    private TextView tvUnit;
    private TextView tvRepeatMon;
    private TextView tvRepeatTue;
    private TextView tvRepeatWed;
    private TextView tvRepeatThu;
    private TextView tvRepeatFri;
    private TextView tvRepeatSat;
    private TextView tvRepeatSun;

    /**
     * Local copies of the presenter's day flags; onClick uses them to decide whether a tap selects
     * or clears a day.
     */
    private boolean isRepeatMon = false;
    private boolean isRepeatTue = false;
    private boolean isRepeatWed = false;
    private boolean isRepeatThu = false;
    private boolean isRepeatFri = false;
    private boolean isRepeatSat = false;
    private boolean isRepeatSun = false;

    /**
     * Assigned by the presenter's constructor through setPresenter; if it is still null when
     * onCreateView runs, createStart throws a NullPointerException.
     */
    private AddRemindersContract.Presenter mPresenter;

    private View addReminderView;

    public UETAddRemindersFragment() {
    }

    /**
     * Stores the two strings in the argument bundle so onCreate can restore them after the
     * fragment is recreated.
     */
    public static UETAddRemindersFragment newInstance(String param1, String param2) {
        UETAddRemindersFragment fragment = new UETAddRemindersFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        addReminderView = inflater.inflate(R.layout.fragment_uet_add_reminders, container, false);
        initView(addReminderView);
        // Called after initView, because createStart may call showReminderDays or showTvTime,
        // which use the text views found there.
        mPresenter.createStart();

        return addReminderView;
    }

    /**
     * Registers this fragment as the click listener for the time label and all seven day labels;
     * onClick tells them apart by view id.
     */
    private void initView(View view) {
        tvRepeatMon = (TextView) view.findViewById(R.id.tv_uet_reminder_add_repeat_mon); //mon -sun
        tvRepeatTue = (TextView) view.findViewById(R.id.tv_uet_reminder_add_repeat_tue);
        tvRepeatWed = (TextView) view.findViewById(R.id.tv_uet_reminder_add_repeat_wed);
        tvRepeatThu = (TextView) view.findViewById(R.id.tv_uet_reminder_add_repeat_thu);
        tvRepeatFri = (TextView) view.findViewById(R.id.tv_uet_reminder_add_repeat_fri);
        tvRepeatSat = (TextView) view.findViewById(R.id.tv_uet_reminder_add_repeat_sat);
        tvRepeatSun = (TextView) view.findViewById(R.id.tv_uet_reminder_add_repeat_sun);
        tvTime = (TextView) view.findViewById(R.id.tv_uet_reminder_add_time);
        tvTime.setOnClickListener(this);


        tvRepeatMon.setOnClickListener(this);
        tvRepeatTue.setOnClickListener(this);
        tvRepeatWed.setOnClickListener(this);
        tvRepeatThu.setOnClickListener(this);
        tvRepeatFri.setOnClickListener(this);
        tvRepeatSat.setOnClickListener(this);
        tvRepeatSun.setOnClickListener(this);
    }

    /**
     * Required by the view contract; it does nothing on this screen, and neither does any other
     * method here with an empty body.
     */
    @Override
    public void showReminderType(int reminderType) {

    }

    @Override
    public void showReminderDays(String days) {
        // Expects the presenter's seven-character repeat string, Sunday first, where only "1"
        // counts as selected. For example, "0111110" selects Monday through Friday. A shorter
        // string throws.
        isRepeatSun = days.substring(0, 1).equals("1") ? true : false;
        isRepeatMon = days.substring(1, 2).equals("1") ? true : false;
        isRepeatTue = days.substring(2, 3).equals("1") ? true : false;
        isRepeatWed = days.substring(3, 4).equals("1") ? true : false;
        isRepeatThu = days.substring(4, 5).equals("1") ? true : false;
        isRepeatFri = days.substring(5, 6).equals("1") ? true : false;
        isRepeatSat = days.substring(6).equals("1") ? true : false;

        // Sets every day's background, selected or not, so any state left over from an earlier
        // call is overwritten.
        if (isRepeatSun){
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (isRepeatMon){
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (isRepeatTue){
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (isRepeatWed){
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (isRepeatThu){
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (isRepeatFri){
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (isRepeatSat){
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }

    /**
     * Writes to the same label as showTvTime.
     */
    @Override
    public void showReminderTime(String hour) {

        tvTime.setText(hour);
    }

    @Override
    public void showBleReminderType(int reminderType) {


    }

    /**
     * Builds a new popup on each call. Both pickers are loaded with the presenter's arrays, and h
     * and m are used as starting positions. The OK handler later treats picker values as indexes
     * into the same arrays.
     */
    @Override
    public void showTimeSetPPW(final String[] pickenHourValue, final String[] pickenMinValue, int h, int m) {

        View viewHr = UIUtils.inflate(R.layout.popupwindow_add_reminder);
        pickerHourSet = (NumberPickerView)viewHr.findViewById(R.id.picker_add_reminder_hour);
        pickerMinSet = (NumberPickerView)viewHr.findViewById(R.id.picker_add_reminder_min);

        Button cancel = (Button) viewHr.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button ok = (Button) viewHr.findViewById(R.id.bt_ppw_add_reminder_ok);

        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);

        final PopupWindow popupwindow = new PopupWindow(viewHr,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        // Anchored to the fragment's root view at the bottom of the screen; setFocusable and
        // setOutsideTouchable let an outside touch or back press close it without saving.
        popupwindow.showAtLocation(addReminderView, Gravity.BOTTOM,0,0);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker value is used as an index into the arrays the presenter supplied.
                // Because those arrays are zero-padded, position 9 gives "09".
                int hPos=pickerHourSet.getValue();
                int mPos=pickerMinSet.getValue();

                String h=pickenHourValue[hPos];
                String m=pickenMinValue[mPos];


                // The presenter stores the time and calls showTvTime, so the label updates before
                // the popup closes.
                mPresenter.setReminderTime(h,m);
                popupwindow.dismiss();
            }
        });


        // Loads the displayed values before setting positions, so h and m refer to entries in the
        // new arrays.
        pickerHourSet.refreshByNewDisplayedValues(pickenHourValue);
        pickerMinSet.refreshByNewDisplayedValues(pickenMinValue);

        pickerHourSet.setValue(h);
        pickerMinSet.setValue(m);

    }

    @Override
    public void showSnoozeSetPPW(String[] pickenValue, int time) {

    }

    @Override
    public void showTvTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTvSnooze(String snoozeStr) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets the presenter react each time the screen becomes visible.
        mPresenter.resumeStart();
    }

    @Override
    public void setPresenter(AddRemindersContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void hideRemindBleType() {

    }

    @Override
    public void hideSoftInput() {

    }

    /**
     * In each day case, the presenter and the background are updated from the old flag before the
     * flag is flipped. If a day is selected, a tap sends 0; otherwise it sends 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_uet_reminder_add_repeat_fri:

                if (isRepeatFri){//本身选中  则置不选中
                    mPresenter.setRepeatFri(0);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{//本身没选中  则置选中
                    mPresenter.setRepeatFri(1);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }

                isRepeatFri=!isRepeatFri;

                break;
            case R.id.tv_uet_reminder_add_repeat_mon:

                if (isRepeatMon){//本身选中  则置不选中
                    mPresenter.setRepeatMon(0);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);

                }else{//本身没选中  则置选中
                    mPresenter.setRepeatMon(1);
                        tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }

                isRepeatMon=!isRepeatMon;

                break;
            case R.id.tv_uet_reminder_add_repeat_sat:
                if (isRepeatSat){//本身选中  则置不选中
                    mPresenter.setRepeatSat(0);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);

                }else{//本身没选中  则置选中
                    mPresenter.setRepeatSat(1);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSat=!isRepeatSat;

                break;
            case R.id.tv_uet_reminder_add_repeat_sun:
                if (isRepeatSun){//本身选中  则置不选中
                    mPresenter.setRepeatSun(0);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);

                }else{//本身没选中  则置选中
                    mPresenter.setRepeatSun(1);
                        tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSun=!isRepeatSun;

                break;
            case R.id.tv_uet_reminder_add_repeat_thu:
                if (isRepeatThu){//本身选中  则置不选中
                    mPresenter.setRepeatThu(0);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{//本身没选中  则置选中
                    mPresenter.setRepeatThu(1);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatThu=!isRepeatThu;

                break;
            case R.id.tv_uet_reminder_add_repeat_tue:
                if (isRepeatTue){//本身选中  则置不选中
                    mPresenter.setRepeatTue(0);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);

                }else{//本身没选中  则置选中
                    mPresenter.setRepeatTue(1);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatTue=!isRepeatTue;

                break;
            case R.id.tv_uet_reminder_add_repeat_wed:
                if (isRepeatWed){//本身选中  则置不选中
                    mPresenter.setRepeatWed(0);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{//本身没选中  则置选中
                    mPresenter.setRepeatWed(1);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatWed=!isRepeatWed;

                break;
            // Does not open the popup itself; the presenter works out the picker values and then
            // calls showTimeSetPPW.
            case R.id.tv_uet_reminder_add_time:

                mPresenter.setPickenValue();

                break;

            default:
                break;
        }
    }

    @Override
    public void hideRemindType() {

    }
}
