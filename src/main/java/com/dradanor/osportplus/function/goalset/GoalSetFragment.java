/*
 * Displays five goal rows and a bottom picker popup, and hands all goal logic to a presenter given
 * through setPresenter. A row tap calls the matching setGoal...Value method. showGoalSetPPW opens
 * a picker whose OK passes the chosen value and the given goal type to updateGoal, and the show*
 * methods set the row texts. The presenter's createStart and resumeStart run from onCreateView and
 * onResume, so setPresenter must come before the view is created.
 */
package com.dradanor.osportplus.function.goalset;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.NumberPickerView;

public class GoalSetFragment extends Fragment implements GoalSetContract.View, View.OnClickListener {

    private GoalSetContract.Presenter mPresenter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View goalSetView;
    private NumberPickerView pickerGoalSet;
    private TextView tvUnit;

    private LinearLayout rlSteps, rlDistance, rlTime, rlCalories, rlSleep;
    private TextView tvSteps, tvDistance, tvTime, tvCalories, tvSleep;

    private final String TAG = "GoalSetFragment";

    public GoalSetFragment() {
    }

    /**
     * The arguments go in a Bundle so they survive fragment recreation; onCreate reads them back.
     */
    public static GoalSetFragment newInstance(String param1, String param2) {
        GoalSetFragment fragment = new GoalSetFragment();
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
        goalSetView = inflater.inflate(R.layout.fragment_goal_set, container, false);
        // Views are bound before createStart, so show methods called during it find their
        // TextViews.
        initView(goalSetView);
        mPresenter.createStart();
        return goalSetView;
    }

    private void initView(View goalSetView) {
        rlSteps = (LinearLayout) goalSetView.findViewById(R.id.ll_goal_set_steps);
        rlDistance = (LinearLayout) goalSetView.findViewById(R.id.ll_goal_set_distance);
        rlTime = (LinearLayout) goalSetView.findViewById(R.id.ll_goal_set_time);
        rlCalories = (LinearLayout) goalSetView.findViewById(R.id.ll_goal_set_calories);
        rlSleep = (LinearLayout) goalSetView.findViewById(R.id.ll_goal_set_sleep);
        tvSteps = (TextView) goalSetView.findViewById(R.id.tv_goal_set_steps_value);
        tvDistance = (TextView) goalSetView.findViewById(R.id.tv_goal_set_distance_value);
        tvTime = (TextView) goalSetView.findViewById(R.id.tv_goal_set_time_value);
        tvCalories = (TextView) goalSetView.findViewById(R.id.tv_goal_set_calories_value);
        tvSleep = (TextView) goalSetView.findViewById(R.id.tv_goal_set_sleep_value);

        rlSteps.setOnClickListener(this);
        rlDistance.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        rlCalories.setOnClickListener(this);
        rlSleep.setOnClickListener(this);

        // The time row shows only for UI version 1000, and the sleep row hides only for 1004. For
        // example, 1004 hides both rows and 1000 shows all five.
        int ui = Utils.getApplicationUIVersion();
        if (ui != 1000) {
            rlTime.setVisibility(View.GONE);
        }
        rlSleep.setVisibility(ui != 1004 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen; on first display it comes after createStart.
        mPresenter.resumeStart();
    }

    @Override
    public void setPresenter(GoalSetContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goal_set_steps:
                mPresenter.setGoalStepsValue();
                break;
            case R.id.ll_goal_set_distance:
                mPresenter.setGoalDistanceValue();
                break;
            case R.id.ll_goal_set_time:
                mPresenter.setGoalTimeValue();
                break;
            case R.id.ll_goal_set_calories:
                mPresenter.setGoalCaloriesValue();
                break;
            case R.id.ll_goal_set_sleep:
                mPresenter.setGoalSleepValue();
                break;
        }
    }

    @Override
    public void showGoalSetPPW(String[] pickenValue, int position, String str, final int postion) {
        ((GoalSetActivity) getActivity()).backgroundAlpha(0.3f);
        // A new layout is inflated on each call, so a unit label hidden by an earlier popup does
        // not stay hidden.
        View contentView = UIUtils.inflate(R.layout.popupwindow_goal_set);
        // These fields are reassigned for each popup, and the OK listener reads the field, so it
        // uses the picker of the popup shown last.
        pickerGoalSet = (NumberPickerView) contentView.findViewById(R.id.picker_goal_set);
        tvUnit = (TextView) contentView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button cancel = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button ok = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_ok);
        pickerGoalSet.setFocusable(true);
        pickerGoalSet.setFocusableInTouchMode(true);
        final PopupWindow popupwindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is focusable and outside-touchable, a tap outside or Back dismisses
        // it. Every dismissal path, OK and Cancel included, restores full alpha through the
        // listener below.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(goalSetView,
                Gravity.BOTTOM, 0, 0);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((GoalSetActivity) getActivity()).backgroundAlpha(1f);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's current value is sent with the goal type fixed when this popup
                // opened.
                int goalPosition = pickerGoalSet.getValue();
                mPresenter.updateGoal(goalPosition, postion);
                Log.e(TAG, "goalPosition:" + goalPosition);
                popupwindow.dismiss();
            }
        });
        // The values are loaded before the selection is set, so position indexes into this new
        // list.
        pickerGoalSet.refreshByNewDisplayedValues(pickenValue);
        pickerGoalSet.setValue(position);
        // A null or empty unit hides the label instead of showing blank text.
        if (UtilTools.isNullOrEmpty(str)) {
            tvUnit.setVisibility(View.GONE);
        } else {
            tvUnit.setText(str);
        }
    }

    @Override
    public void showGoalSteps(String descrip) {
        tvSteps.setText(descrip);
    }

    @Override
    public void showGoalDistance(String descrip) {
        tvDistance.setText(descrip);
    }

    /**
     * The text is still updated when the time row is hidden, as it is for UI versions other than
     * 1000.
     */
    @Override
    public void showGoalTime(String descrip) {
        tvTime.setText(descrip);
    }

    @Override
    public void showGoalCalories(String descrip) {
        tvCalories.setText(descrip);
    }

    @Override
    public void showGoalSleep(String descrip) {
        tvSleep.setText(descrip);
    }
}
