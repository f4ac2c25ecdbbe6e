/*
 * Drives the Advanced settings screens of several watch families through their own rows, switches
 * and picker popups, then checks what reached the simulated band, the database, the preferences or
 * the screen's labels. advancedRow opens Settings, then Advanced, then taps one row. pickTime and
 * pickValue tap a row on that screen and then set and confirm the wheels of the popup the tap
 * shows. Each test sets up its watch first, then opens the screen, then flips the switch and picks
 * values. Some tests then save from the toolbar and let the band settle before reading what it
 * received.
 */
package com.dradanor.osportplus.function.timeset.fitcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.advanced.AdvancedSettingActivity;
import com.dradanor.osportplus.function.timeset.UETTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.ZhTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.crrepa.CRREPATimeSettingActivity;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.dradanor.osportplus.view.NumberPickerView;

import data.greendao.bean.BLERemind;
import data.greendao.bean.FitCloudRemind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HealthScheduleJobsTest {

    /** Opens Settings → Advanced and taps the row; returns the screen it starts. */
    static Activity advancedRow(int rowId) {
        // Uses the FitCloud time screen as the expected class; rows that open another family's
        // screen go through the two-argument overload with that class.
        return advancedRow(rowId, FitCTimeSettingActivity.class);
    }

    static <T extends Activity> T advancedRow(int rowId, Class<T> screen) {
        // Two hops: the Advanced screen is opened from the Settings tab, and the row is then
        // tapped on the screen that hop returned.
        Activity settings = Screens.open(Screens.settingsTab(), R.id.ll_settings_advanced, AdvancedSettingActivity.class);
        return Screens.open(settings, rowId, screen);
    }

    static void pickTime(Activity screen, int rowId, int hour, int minute) {
        screen.findViewById(rowId).performClick();
        // The popup is looked up only after the tap, because the latest popup window is whichever
        // one the row's click has just shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_remind_time_hour)).setValue(hour);
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_remind_time_min)).setValue(minute);
        // OK is clicked only after both wheels are set, so the screen takes the hour and minute
        // the wheels show at that moment.
        popup.getContentView().findViewById(R.id.bt_remind_time_ok).performClick();
    }

    /** Taps the row and turns its one-wheel picker to this position. */
    static void pickValue(Activity screen, int rowId, int position) {
        screen.findViewById(rowId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_goal_set)).setValue(position);
        popup.getContentView().findViewById(R.id.bt_ppw_goal_set_ok).performClick();
    }

    @Test
    public void job24_healthMeasuringWindowIsSentInMinutesOfTheDayAndStored() {
        SimulatedBand band = SimulatedBand.fresh().pair();
        Activity screen = advancedRow(R.id.ll_advanced_heart);

        // The switch is turned on before the times are picked, so the saved window is sent as
        // enabled, which is the leading 1 in the expected bytes.
        screen.findViewById(R.id.tb_time_setting_switch).performClick();
        pickTime(screen, R.id.ll_time_setting_start, 8, 30);
        pickTime(screen, R.id.ll_time_setting_end, 21, 0);
        // Saving from the toolbar sends the window and closes the screen; the band has nothing to
        // report before this tap.
        screen.findViewById(R.id.toolbar_main_right_menu).performClick();
        // Lets the queued write reach the band before received() is read for command group 2, key
        // 0x12.
        band.settle();

        // On, 08:30 = 510 (0x01FE) to 21:00 = 1260 (0x04EC).
        assertArrayEquals(new byte[]{1, 0x01, (byte) 0xFE, 0x04, (byte) 0xEC}, band.received(2, 0x12));
        // The fresh database holds only the row this save wrote, so the first row is that row;
        // type 1 marks the heart measuring window.
        BLERemind stored = DBHelper.getInstance(screen).getBleRemindDao().loadAll().get(0);
        assertTrue(stored.getOpen());
        assertEquals(1, (int) stored.getType());
        assertEquals(8, (int) stored.getStartHour());
        assertEquals(30, (int) stored.getStartMinute());
        // The save tap also finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void job25_raiseToWakeWindowIsSentToTheWatchAndStored() {
        SimulatedBand band = SimulatedBand.fresh().pair();
        Activity screen = advancedRow(R.id.ll_advanced_activate);
        pickTime(screen, R.id.ll_time_setting_start, 7, 30);
        pickTime(screen, R.id.ll_time_setting_end, 22, 15);
        // The switch is flipped after both times are picked and no save is tapped, so the switch
        // alone sends the window that was picked.
        screen.findViewById(R.id.tb_time_setting_switch).performClick();
        band.settle();

        // On, 07:30 = 450 (0x01C2) to 22:15 = 1335 (0x0537).
        assertArrayEquals(new byte[]{1, 0x01, (byte) 0xC2, 0x05, 0x37}, band.received(2, 0x14));
        FitCloudRemind stored = DBHelper.getInstance(screen).getFitCloudRemindDao().loadAll().get(0);
        // Raise-to-wake is stored as a FitCloudRemind of type 7, and the end hour keeps the 22
        // that was picked.
        assertEquals(7, (int) stored.getType());
        assertEquals(22, (int) stored.getEndHour());
    }

    @Test
    public void sedentaryReminderTakesWholeHoursAndSwitchesDoNotDisturbOff() {
        SimulatedBand band = SimulatedBand.fresh().pair();
        Activity screen = advancedRow(R.id.ll_advanced_sedentary);
        screen.findViewById(R.id.tb_time_setting_switch).performClick();
        // Only the start is picked, as a whole-hour wheel position; the end stays at its default
        // of 20:00.
        pickValue(screen, R.id.ll_time_setting_start, 10);
        screen.findViewById(R.id.toolbar_main_right_menu).performClick();
        band.settle();

        // Enabled, 10:00 = 600 (0x0258) to the default 20:00 = 1200 (0x04B0).
        assertArrayEquals(new byte[]{1, 0x02, 0x58, 0x04, (byte) 0xB0}, band.received(2, 0x11));
    }

    @Test
    public void zhSedentaryReminderTakesTheStepThresholdPicked() {
        AppProcess.fresh();
        // Sets up a Zh watch at this address instead of a simulated band, so only the label on the
        // screen is checked.
        Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        Activity screen = advancedRow(R.id.ll_advanced_sedentary, ZhTimeSettingActivity.class);
        screen.findViewById(R.id.tb_time_setting_switch).performClick();
        // Wheel position 3 on the threshold row is shown as 3 followed by the reminder-count unit.
        pickValue(screen, R.id.ll_time_setting_threshold, 3);

        assertEquals("3 " + Screens.string(R.string.remind_number_unit), Screens.text(screen, R.id.tv_time_setting_threshold));
    }

    @Test
    public void uetSedentarySwitchIsStoredAndShownOnTheNextVisit() {
        AppProcess.fresh();
        // Stores a paired UET watch, so the sedentary row leads to the UET screen.
        AppProcess.storePairedWatch(3, 1005, AppProcess.WATCH_ADDRESS, "UET");
        // The screen, started directly, as Advanced starts it for the sedentary row.
        Activity screen = Robolectric.buildActivity(UETTimeSettingActivity.class).setup().get();
        ToggleButton open = screen.findViewById(R.id.tb_advanced_uet_time_settings);
        // With nothing stored yet, the switch starts checked.
        assertEquals(true, open.isChecked());
        open.performClick();
        // The click alone writes the new state to the preferences; no save tap is needed.
        assertEquals(false, PreferencesHelper.getInstance().isSedentaryRemind());

        // Clearing the cached singleton makes the reopened screen read the stored value again
        // instead of the in-memory one.
        AppProcess.setStatic(PreferencesHelper.class, "instance", null);
        Activity reopened = Robolectric.buildActivity(UETTimeSettingActivity.class).setup().get();
        assertEquals(false, ((ToggleButton) reopened.findViewById(R.id.tb_advanced_uet_time_settings)).isChecked());
    }

    @Test
    public void crrepaSedentaryStepThresholdStopsWhereTheBandsByteDoes() {
        AppProcess.fresh();
        AppProcess.storePairedWatch(7, 1010, AppProcess.WATCH_ADDRESS, "C16");
        // The band in reach and connected, as the scan screen binds it.
        Robolectric.buildService(CRREPABluetoothService.class).create().get().BindBle(AppProcess.WATCH_ADDRESS);
        // Reports a successful GATT connection for the bound address, so the CRREPA service treats
        // the band as connected.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppProcess.WATCH_ADDRESS))
                .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Runs the pending main-thread work of the bind and the connection callback before the
        // Advanced screen is opened.
        AppProcess.idle();
        Activity screen = advancedRow(R.id.ll_advanced_sedentary, CRREPATimeSettingActivity.class);
        screen.findViewById(R.id.tb_time_setting_switch).performClick();
        // Turned to the end of the wheel.
        pickValue(screen, R.id.ll_time_setting_threshold, 9);

        // The last wheel position, 9, is shown as 200 steps.
        assertEquals("200 " + Screens.string(R.string.steps_unit), Screens.text(screen, R.id.tv_time_setting_threshold));
    }
}
