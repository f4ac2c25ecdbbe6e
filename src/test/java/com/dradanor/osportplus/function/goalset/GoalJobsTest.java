/*
 * Tests the daily-goal screen reached from Settings, with a paired MTK watch on firmware 2.05 and
 * a stored profile. Goals are picked row by row through a popup number picker and saved from the
 * toolbar. The saved GOAL_* preferences are checked, and so is the SET,10 command broadcast to the
 * watch. That command mixes the goals with profile fields and converts the units: kilometres go as
 * metres and minutes as seconds. With imperial units, the distance is shown in miles but still
 * stored in kilometres.
 */
package com.dradanor.osportplus.function.goalset;

import static com.dradanor.osportplus.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.ConnectedMtkWatch;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.view.NumberPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Daily goals set in Settings → Goals, stored as GOAL_* and sent to a paired MTK2502 watch (type 0,
 * UI 1000, firmware 2.05) as the SET,10 command the app hands to the MTK link by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalJobsTest {
    /**
     * Used both to read the goal preferences and to inspect the broadcasts the app sent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pairedWatchAndProfile() {
        // Each test starts from a fresh app, so goals begin at their defaults, such as 7000 steps.
        AppProcess.fresh();
        ConnectedMtkWatch.storePairedWatch(2.05f);
        // The profile stored here supplies the gender, height, weight and birthday fields that the
        // expected watch command carries.
        AppProcess.storeUserProfile();
    }

    private GoalSetActivity openGoals() {
        return Screens.open(Screens.settingsTab(), R.id.ll_settings_goals, GoalSetActivity.class);
    }

    /** Taps a goal row, turns the picker to the given row and confirms. */
    private void pick(GoalSetActivity goals, int row, int index) {
        // Tapping a row opens its picker as the newest popup window; the index passed is the
        // zero-based row of that picker, not the goal value.
        goals.findViewById(row).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_goal_set)).setValue(index);
        popup.getContentView().findViewById(R.id.bt_ppw_goal_set_ok).performClick();
    }

    @Test
    public void job22_goalsAreStoredAndSentToTheWatch() {
        GoalSetActivity goals = openGoals();
        assertEquals("7000", text(goals.getWindow().getDecorView(), R.id.tv_goal_set_steps_value));
        // The activity-time row is shown for this watch, so its goal can be picked like the
        // others.
        assertEquals(View.VISIBLE, goals.findViewById(R.id.ll_goal_set_time).getVisibility());

        pick(goals, R.id.ll_goal_set_steps, 9);       // 10000 steps
        pick(goals, R.id.ll_goal_set_distance, 14);   // 7.5 km
        pick(goals, R.id.ll_goal_set_time, 11);       // 60 min
        pick(goals, R.id.ll_goal_set_calories, 39);   // 400 kcal
        pick(goals, R.id.ll_goal_set_sleep, 6);       // 7 h
        assertEquals("10000", text(goals.getWindow().getDecorView(), R.id.tv_goal_set_steps_value));
        // Broadcasts are counted before saving, so lastCommand(before) looks only at what the save
        // sent.
        int before = shadowOf(app).getBroadcastIntents().size();
        // The toolbar's right menu saves the goals and closes the screen, which the next line
        // checks.
        goals.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertTrue(goals.isFinishing());
        assertEquals(10000, PreferencesUtils.getInt(app, "GOAL_STEPS", 0));
        assertEquals(7.5f, PreferencesUtils.getFloat(app, "GOAL_DISTANCE", 0), 0);
        assertEquals(60, PreferencesUtils.getInt(app, "GOAL_ACTIVITY_MINUTES", 0));
        assertEquals(400, PreferencesUtils.getInt(app, "GOAL_CALORIES", 0));
        assertEquals(7, PreferencesUtils.getInt(app, "GOAL_SLEEP", 0));
        // steps | gender | height | weight | metres | kcal | seconds | birthday, behind its length
        String command = "SET,10,10000|1|175|70|7500.0|400|3600|1990-03-07";
        // The command is 48 characters long and is sent behind a fixed prefix and that length. 7.5
        // km goes as 7500.0 metres and 60 minutes as 3600 seconds.
        assertEquals("KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command, ConnectedMtkWatch.lastCommand(before));
    }

    @Test
    public void imperialDistanceGoalIsShownInMilesAndStoredInKilometres() {
        // Unit system 1 is the imperial setting here, as the mile labels below show.
        PreferencesHelper.getInstance().setUnitSystem(1);
        GoalSetActivity goals = openGoals();
        View root = goals.getWindow().getDecorView();
        String mile = " " + app.getString(R.string.mile_unit);
        // The default shows 3.11 miles, which matches 5 km at about 0.621 miles per kilometre.
        assertEquals("3.11" + mile, text(root, R.id.tv_goal_set_distance_value));

        pick(goals, R.id.ll_goal_set_distance, 19);   // the 10 km row, labelled in miles
        goals.findViewById(R.id.toolbar_main_right_menu).performClick();

        // The 10 km row shows as 10 × 0.621 ≈ 6.21 miles, while the stored goal stays at 10 km.
        assertEquals("6.21" + mile, text(root, R.id.tv_goal_set_distance_value));
        assertEquals(10f, PreferencesUtils.getFloat(app, "GOAL_DISTANCE", 0), 0);
    }
}
