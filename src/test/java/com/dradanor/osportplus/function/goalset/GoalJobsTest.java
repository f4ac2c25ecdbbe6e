package com.dradanor.osportplus.function.goalset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.NumberPickerView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Daily goals set in Settings → Goals, stored as GOAL_* and sent to a paired MTK2502 watch (type 0,
 * UI 1000, firmware 2.05) as the SET,10 command the app hands to the MTK link by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalJobsTest {
    private static final String SEND = "com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pairedWatchAndProfile() throws ReflectiveOperationException {
        // A fresh process: the preferences cache is rebuilt from this test's empty preferences.
        Field cache = PreferencesHelper.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setFirstWindows(false);
        prefs.setFirst(false);
        prefs.setDeviceType(0);
        Utils.setApplicationUIVersion(1000);
        prefs.setDeviceAddress("00:0D:18:A1:B2:C3");
        prefs.setDeviceAddressMTK("00:0D:18:A1:B2:C3");
        prefs.setDeviceName("SW1305H");
        prefs.setBindingSuccess(true);
        prefs.setDeviceVersionMTK(2.05f);
        prefs.setGender(1);
        prefs.setBirthdayStr("1990-03-07");
        prefs.setWeightStr("70-.5");
        prefs.setHeightStr("175-.0");
        prefs.setName("Alex");
    }

    private GoalSetActivity openGoals() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_settings_goals).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoalSetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GoalSetActivity.class, intent).setup().get();
    }

    /** Taps a goal row, turns the picker to the given row and confirms. */
    private void pick(GoalSetActivity goals, int row, int index) {
        goals.findViewById(row).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_goal_set)).setValue(index);
        popup.getContentView().findViewById(R.id.bt_ppw_goal_set_ok).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String sentCommand(int from) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= from; i--) {
            if (SEND.equals(sent.get(i).getAction())) {
                return new String(sent.get(i).getByteArrayExtra("EXTRA_DATA"), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    @Test
    public void job22_goalsAreStoredAndSentToTheWatch() {
        GoalSetActivity goals = openGoals();
        assertEquals("7000", text(goals.getWindow().getDecorView(), R.id.tv_goal_set_steps_value));
        assertEquals(View.VISIBLE, goals.findViewById(R.id.ll_goal_set_time).getVisibility());

        pick(goals, R.id.ll_goal_set_steps, 9);       // 10000 steps
        pick(goals, R.id.ll_goal_set_distance, 14);   // 7.5 km
        pick(goals, R.id.ll_goal_set_time, 11);       // 60 min
        pick(goals, R.id.ll_goal_set_calories, 39);   // 400 kcal
        pick(goals, R.id.ll_goal_set_sleep, 6);       // 7 h
        assertEquals("10000", text(goals.getWindow().getDecorView(), R.id.tv_goal_set_steps_value));
        int before = shadowOf(app).getBroadcastIntents().size();
        goals.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertTrue(goals.isFinishing());
        assertEquals(10000, PreferencesUtils.getInt(app, "GOAL_STEPS", 0));
        assertEquals(7.5f, PreferencesUtils.getFloat(app, "GOAL_DISTANCE", 0), 0);
        assertEquals(60, PreferencesUtils.getInt(app, "GOAL_ACTIVITY_MINUTES", 0));
        assertEquals(400, PreferencesUtils.getInt(app, "GOAL_CALORIES", 0));
        assertEquals(7, PreferencesUtils.getInt(app, "GOAL_SLEEP", 0));
        // steps | gender | height | weight | metres | kcal | seconds | birthday, behind its length
        String command = "SET,10,10000|1|175|70|7500.0|400|3600|1990-03-07";
        assertEquals("KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command, sentCommand(before));
    }

    @Test
    public void imperialDistanceGoalIsShownInMilesAndStoredInKilometres() {
        PreferencesHelper.getInstance().setUnitSystem(1);
        GoalSetActivity goals = openGoals();
        View root = goals.getWindow().getDecorView();
        String mile = " " + app.getString(R.string.mile_unit);
        assertEquals("3.11" + mile, text(root, R.id.tv_goal_set_distance_value));

        pick(goals, R.id.ll_goal_set_distance, 19);   // the 10 km row, labelled in miles
        goals.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertEquals("6.21" + mile, text(root, R.id.tv_goal_set_distance_value));
        assertEquals(10f, PreferencesUtils.getFloat(app, "GOAL_DISTANCE", 0), 0);
    }
}
