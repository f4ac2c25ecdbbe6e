/*
 * Shows the add-reminder screen and reports the user's choices to an
 * AddRemindersContract.Presenter. onCreateView inflates the layout and binds click handling on the
 * time label and seven day labels, then calls createStart, so setPresenter must already have been
 * called. Tapping a day flips a local flag, sends the new state to the presenter as 0 or 1, and
 * swaps the label background. Tapping the time asks the presenter for picker values, and the
 * presenter answers through showTimeSetPPW. That popup's OK button returns the chosen strings via
 * setReminderTime. showReminderDays seeds the local flags from a stored repeat string, so later
 * toggles start from the saved state.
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

public class WDBAddRemindersFragment extends Fragment implements AddRemindersContract.View, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View addReminderView;
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMinSet;
    private NumberPickerView pickerAfterSet;
    private TextView tvRepeatMon;
    private TextView tvRepeatTue;
    private TextView tvRepeatWed;
    private TextView tvRepeatThu;
    private TextView tvRepeatFri;
    private TextView tvRepeatSat;
    private TextView tvRepeatSun;
    private TextView tvTime;
    private TextView tvUnit;

    /**
     * These mirror the presenter's 0/1 day values. Only showReminderDays and onClick change them,
     * and onClick keeps both sides in step.
     */
    private boolean isRepeatMon = false;                 //是否周一重复
    private boolean isRepeatTue = false;                 //是否周二重复
    private boolean isRepeatWed = false;                 //是否周三重复
    private boolean isRepeatThu = false;                 //是否周四重复
    private boolean isRepeatFri = false;                 //是否周五重复
    private boolean isRepeatSat = false;                 //是否周六重复
    private boolean isRepeatSun = false;                 //是否周天重复

    private String mParam1;
    private String mParam2;
    private AddRemindersContract.Presenter mPresenter;

    public WDBAddRemindersFragment() {
    }

    /**
     * Stores both strings in the fragment arguments, which Android restores when it re-creates the
     * fragment. onCreate reads them back.
     */
    public static WDBAddRemindersFragment newInstance(String param1, String param2) {
        WDBAddRemindersFragment fragment = new WDBAddRemindersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        addReminderView = inflater.inflate(R.layout.fragment_wdb_add_reminders, container, false);
        // initView must run before createStart, because the presenter may call showReminderDays or
        // showTvTime immediately, and those use the text views bound here.
        initView(addReminderView);
        mPresenter.createStart();
        return addReminderView;
    }

    @Override
    public void setPresenter(AddRemindersContract.Presenter presenter) {
        // The presenter's constructor calls this, which supplies the reference used by
        // onCreateView, onResume and onClick.
        this.mPresenter = presenter;
    }

    private void initView(View view) {
        tvRepeatMon = (TextView) view.findViewById(R.id.tv_wdb_reminder_add_repeat_mon);
        tvRepeatTue = (TextView) view.findViewById(R.id.tv_wdb_reminder_add_repeat_tue);
        tvRepeatWed = (TextView) view.findViewById(R.id.tv_wdb_reminder_add_repeat_wed);
        tvRepeatThu = (TextView) view.findViewById(R.id.tv_wdb_reminder_add_repeat_thu);
        tvRepeatFri = (TextView) view.findViewById(R.id.tv_wdb_reminder_add_repeat_fri);
        tvRepeatSat = (TextView) view.findViewById(R.id.tv_wdb_reminder_add_repeat_sat);
        tvRepeatSun = (TextView) view.findViewById(R.id.tv_wdb_reminder_add_repeat_sun);
        tvTime = (TextView) view.findViewById(R.id.tv_wdb_reminder_add_time);
        // Every label shares this fragment as its listener, and onClick tells them apart by view
        // id.
        tvTime.setOnClickListener(this);
        tvRepeatMon.setOnClickListener(this);
        tvRepeatTue.setOnClickListener(this);
        tvRepeatWed.setOnClickListener(this);
        tvRepeatThu.setOnClickListener(this);
        tvRepeatFri.setOnClickListener(this);
        tvRepeatSat.setOnClickListener(this);
        tvRepeatSun.setOnClickListener(this);
    }

    @Override
    public void showReminderDays(String days) {
        // The string is read Sunday first: a character "1" turns that day on, and any other
        // character turns it off. For example, "1000001" selects Sunday and Saturday. At least
        // seven characters are required.
        isRepeatSun = days.substring(0, 1).equals(1 + "");
        isRepeatMon = days.substring(1, 2).equals(1 + "");
        isRepeatTue = days.substring(2, 3).equals(1 + "");
        isRepeatWed = days.substring(3, 4).equals(1 + "") ? true : false;
        isRepeatThu = days.substring(4, 5).equals(1 + "");
        isRepeatFri = days.substring(5, 6).equals(1 + "");
        isRepeatSat = days.substring(6).equals(1 + "");
        // Each label's background is set to match its flag, so the display agrees with the state
        // that onClick will toggle from.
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
    public void showReminderType(int type) {

    }

    @Override
    public void showBleReminderType(int type) {

    }

    @Override
    public void showReminderTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTimeSetPPW(final String[] pickenHourValue, final String[] pickenMinValue, int hour, int min) {
        // A new popup and new picker instances are created on every call, replacing the earlier
        // picker fields.
        View contentView;
        contentView = UIUtils.inflate(R.layout.popupwindow_add_reminder);
        pickerHourSet = (NumberPickerView) contentView.findViewById(R.id.picker_add_reminder_hour);
        pickerMinSet = (NumberPickerView) contentView.findViewById(R.id.picker_add_reminder_min);
        Button btOK = (Button) contentView.findViewById(R.id.bt_ppw_add_reminder_ok);
        Button btCancel = (Button) contentView.findViewById(R.id.bt_ppw_add_reminder_cancel);
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        // The popup spans the full width, takes its content's height, and is anchored to the
        // bottom of this fragment's root view.
        final PopupWindow popupwindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, the popup can be closed by touching outside it;
        // that path, like Cancel, leaves the presenter's time unchanged.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(addReminderView, Gravity.BOTTOM, 0, 0);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each picker value is used as an index into the arrays the presenter built. For
                // example, index 7 yields "07", so the presenter receives zero-padded strings.
                int hourPicker = pickerHourSet.getValue();
                int minPicker = pickerMinSet.getValue();
                String hour = pickenHourValue[hourPicker];
                String min = pickenMinValue[minPicker];
                mPresenter.setReminderTime(hour, min);
                popupwindow.dismiss();
            }
        });
        // The displayed values are loaded before the selection is set. The hour and min passed in
        // are then indexes into these arrays.
        pickerHourSet.refreshByNewDisplayedValues(pickenHourValue);
        pickerMinSet.refreshByNewDisplayedValues(pickenMinValue);
        pickerHourSet.setValue(hour);
        pickerMinSet.setValue(min);
    }

    @Override
    public void showSnoozeSetPPW(String[] pickenValue, int index) {

    }

    @Override
    public void showTvTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTvSnooze(String time) {

    }

    @Override
    public void hideRemindBleType() {

    }

    @Override
    public void hideRemindType() {

    }

    @Override
    public void hideSoftInput() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume event to the presenter on every resume, not only the first.
        mPresenter.resumeStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wdb_reminder_add_time:
                // The presenter replies by calling showTimeSetPPW with the picker arrays and the
                // current hour and minute.
                mPresenter.setPickenValue();
                break;
            case R.id.tv_wdb_reminder_add_repeat_mon:
                // The local flag still holds the old state here. The presenter receives the new
                // state (0 when turning off, 1 when turning on), the background changes to match,
                // and only then is the flag flipped. For example, an unselected Monday sends 1,
                // turns selected, and sets isRepeatMon to true.
                if (isRepeatMon) {
                    mPresenter.setRepeatMon(0);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatMon(1);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatMon = !isRepeatMon;
                break;
            case R.id.tv_wdb_reminder_add_repeat_tue:
                if (isRepeatTue) {
                    mPresenter.setRepeatTue(0);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatTue(1);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatTue = !isRepeatTue;
                break;
            case R.id.tv_wdb_reminder_add_repeat_wed:
                if (isRepeatWed) {
                    mPresenter.setRepeatWed(0);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatWed(1);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatWed = !isRepeatWed;
                break;
            case R.id.tv_wdb_reminder_add_repeat_thu:
                if (isRepeatThu) {
                    mPresenter.setRepeatThu(0);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatThu(1);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatThu = !isRepeatThu;
                break;
            case R.id.tv_wdb_reminder_add_repeat_fri:
                if (isRepeatFri) {
                    mPresenter.setRepeatFri(0);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatFri(1);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatFri = !isRepeatFri;
                break;
            case R.id.tv_wdb_reminder_add_repeat_sat:
                if (isRepeatSat) {
                    mPresenter.setRepeatSat(0);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatSat(1);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSat = !isRepeatSat;
                break;
            case R.id.tv_wdb_reminder_add_repeat_sun:
                if (isRepeatSun) {
                    mPresenter.setRepeatSun(0);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    mPresenter.setRepeatSun(1);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSun = !isRepeatSun;
                break;
        }
    }
}
