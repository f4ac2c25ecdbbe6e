/*
 * Fragment for the add-reminder screen of one reminder kind: a row of seven weekday toggles and a
 * time label, driven by an AddRemindersContract presenter. The presenter must be set through
 * setPresenter before the view is created, because onCreateView and onResume call it straight
 * away. The presenter pushes state in through showReminderDays, showReminderTime, showTvTime and
 * showTimeSetPPW. A tap on a weekday view flips a local flag, repaints that view and reports 1 or
 * 0 back to the presenter, while a tap on the time label asks the presenter to open the time
 * picker popup. The seven boolean flags mirror what the presenter last received, so each tap can
 * send the opposite value.
 */
package com.dradanor.osportplus.function.addreminders.crrepaRemind;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.addreminders.AddRemindersContract;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.view.ThemeTextView;

public class CRREPAAddRemindersFragment extends Fragment implements AddRemindersContract.View,
        View.OnClickListener {

    /**
     * Fragment参数
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the two argument strings, read in onCreate; they stay null when the fragment was
     * built without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Root of the inflated layout, and also the anchor that showTimeSetPPW uses to place its popup
     * at the bottom of the window.
     */
    private View addReminderView;
    /**
     * Seven weekday toggles, Sunday first, plus the time label; the binding class fills them in
     * onCreateView and sets them back to null in onDestroyView, so they are only usable between
     * those two calls.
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

    /**
     * Selected state of each weekday, loaded from the presenter's day string in showReminderDays
     * and flipped on each tap in onViewClicked, which reads them to decide whether to send 1 or 0.
     */
    private boolean isRepeatMon = false;
    private boolean isRepeatTue = false;
    private boolean isRepeatWed = false;
    private boolean isRepeatThu = false;
    private boolean isRepeatFri = false;
    private boolean isRepeatSat = false;
    private boolean isRepeatSun = false;

    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can release the view references.
     */
    Unbinder unbinder;
    /**
     * Pickers of the most recently opened time popup; the OK handler reads their positions when
     * the user confirms.
     */
    private NumberPickerView pickerHourSet;
    private NumberPickerView pickerMinSet;
    private TextView tvUnit;
    /**
     * Set only through setPresenter, and it must be non-null before onCreateView runs.
     */
    private AddRemindersContract.Presenter mPresenter;
    private NumberPickerView pickerAfterSet;

    /**
     * Packs the two strings into an argument Bundle rather than fields, so they are still there
     * when the system recreates the fragment.
     */
    public static CRREPAAddRemindersFragment newInstance(String param1, String param2) {
        CRREPAAddRemindersFragment fragment = new CRREPAAddRemindersFragment();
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
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        addReminderView = inflater.inflate(R.layout.fragment_crrepa_add_reminders,container,false);
        // Binding must come before createStart, because the presenter may call back into
        // showReminderDays or showReminderTime, which use the bound views.
        unbinder = ButterKnife.bind(this, addReminderView);
        initView(addReminderView);
        // Throws NullPointerException if setPresenter has not been called yet.
        mPresenter.createStart();
        return addReminderView;
    }

    private void initView(View addReminderView) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void hideRemindType() {

    }

    @Override
    public void showReminderType(int type) {

    }

    @Override
    public void showReminderDays(String days) {
        // Reads the day string as one character per weekday starting with Sunday, where "1" means
        // selected; for example "0100010" selects only Monday and Friday. The string must be at
        // least seven characters long or substring throws, and the Saturday check takes everything
        // from index 6, so any extra characters make Saturday read as unselected.
        isRepeatSun = days.substring(0, 1).equals("1");
        isRepeatMon = days.substring(1, 2).equals("1");
        isRepeatTue = days.substring(2, 3).equals("1");
        isRepeatWed = days.substring(3, 4).equals("1");
        isRepeatThu = days.substring(4, 5).equals("1");
        isRepeatFri = days.substring(5, 6).equals("1");
        isRepeatSat = days.substring(6).equals("1");

        // Every toggle is repainted from the flags, so the screen matches the presenter's state
        // whatever it showed before.
        if(isRepeatSun){
            tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(isRepeatMon){
            tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(isRepeatTue){
            tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(isRepeatWed){
            tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(isRepeatThu){
            tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(isRepeatFri){
            tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(isRepeatSat){
            tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }

    @Override
    public void showReminderTime(String time) {
        tvZhReminderAddTime.setText(time);
    }

    @Override
    public void showBleReminderType(int type) {

    }

    @Override
    public void hideRemindBleType() {

    }

    @Override
    public void showTimeSetPPW(final String[] pickenHourValue, final String[] pickenMinValue, int hourPosition, int minPosition) {

        // Builds a new bottom popup on each call, holding an hour picker and a minute picker; the
        // arrays are the labels to show and the two positions are indexes into them to preselect.
        View contentView = UIUtils.inflate(R.layout.popupwindow_add_reminder);
        pickerHourSet = contentView.findViewById(R.id.picker_add_reminder_hour);
        pickerMinSet = contentView.findViewById(R.id.picker_add_reminder_min);
        Button btCancel = contentView.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button btOK = contentView.findViewById(R.id.bt_ppw_add_reminder_ok);
        pickerHourSet.setFocusable(true);
        pickerHourSet.setFocusableInTouchMode(true);
        // Full width with wrapped height gives a sheet across the bottom; making it focusable and
        // outside-touchable lets a tap outside close it.
        final PopupWindow popupwindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(addReminderView, Gravity.BOTTOM, 0, 0);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker values are used as indexes into the arrays passed in, so with hour
                // labels "00" to "23" and a pick at position 8 the presenter receives "08"; the
                // strings, not the positions, go to setReminderTime.
                int selectIndex = pickerHourSet.getValue();
                int selectIndexMin = pickerMinSet.getValue();
                String selectValue = pickenHourValue[selectIndex];
                String selectValueMin = pickenMinValue[selectIndexMin];
                mPresenter.setReminderTime(selectValue,selectValueMin);
                popupwindow.dismiss();
            }
        });

        // Labels and start positions are applied after the popup is shown, and the labels go first
        // so each position refers to the new arrays.
        pickerHourSet.refreshByNewDisplayedValues(pickenHourValue);
        pickerMinSet.refreshByNewDisplayedValues(pickenMinValue);
        pickerHourSet.setValue(hourPosition);
        pickerMinSet.setValue(minPosition);
    }

    /**
     * Writes to the same time label as showReminderTime.
     */
    @Override
    public void showTvTime(String time) {
        tvZhReminderAddTime.setText(time);
    }

    @Override
    public void showTvSnooze(String Snooze) {

    }

    @Override
    public void showSnoozeSetPPW(String[] pickenValue, int position) {

    }

    @Override
    public void hideSoftInput() {

    }

    @Override
    public void setPresenter(AddRemindersContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_zh_reminder_add_repeat_sun, R.id.tv_zh_reminder_add_repeat_mon, R.id.tv_zh_reminder_add_repeat_tue,
            R.id.tv_zh_reminder_add_repeat_wed, R.id.tv_zh_reminder_add_repeat_thu, R.id.tv_zh_reminder_add_repeat_fri,
            R.id.tv_zh_reminder_add_repeat_sat, R.id.tv_zh_reminder_add_time})
    public void onViewClicked(View view) {
        // Each weekday case sends the opposite of its current flag to the presenter (1 to select,
        // 0 to clear), repaints that view, then flips the flag. For example, with isRepeatMon
        // false a tap calls setRepeatMon(1), shows the selected background and sets the flag true.
        // Flipping last keeps the flag, the presenter and the screen in step.
        switch (view.getId()) {
            case R.id.tv_zh_reminder_add_repeat_sun:
                if(isRepeatSun){
                    mPresenter.setRepeatSun(0);
                    tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    mPresenter.setRepeatSun(1);
                    tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSun = !isRepeatSun;
                break;
            case R.id.tv_zh_reminder_add_repeat_mon:
                if(isRepeatMon){
                    mPresenter.setRepeatMon(0);
                    tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    mPresenter.setRepeatMon(1);
                    tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatMon = !isRepeatMon;
                break;
            case R.id.tv_zh_reminder_add_repeat_tue:
                if(isRepeatTue){
                    mPresenter.setRepeatTue(0);
                    tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    mPresenter.setRepeatTue(1);
                    tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatTue = !isRepeatTue;
                break;
            case R.id.tv_zh_reminder_add_repeat_wed:
                if(isRepeatWed){
                    mPresenter.setRepeatWed(0);
                    tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    mPresenter.setRepeatWed(1);
                    tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatWed = !isRepeatWed;
                break;
            case R.id.tv_zh_reminder_add_repeat_thu:
                if(isRepeatThu){
                    mPresenter.setRepeatThu(0);
                    tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    mPresenter.setRepeatThu(1);
                    tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatThu = !isRepeatThu;
                break;
            case R.id.tv_zh_reminder_add_repeat_fri:
                if(isRepeatFri){
                    mPresenter.setRepeatFri(0);
                    tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    mPresenter.setRepeatFri(1);
                    tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatFri = !isRepeatFri;
                break;
            case R.id.tv_zh_reminder_add_repeat_sat:
                if(isRepeatSat){
                    mPresenter.setRepeatSat(0);
                    tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    mPresenter.setRepeatSat(1);
                    tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                isRepeatSat = !isRepeatSat;
                break;
            // The time label does not open the picker itself; setPickenValue lets the presenter
            // supply the lists and positions, which come back through showTimeSetPPW.
            case R.id.tv_zh_reminder_add_time:
                mPresenter.setPickenValue();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter refresh the screen each time the fragment returns to the foreground.
        mPresenter.resumeStart();
    }
}
