/*
 * Robolectric tests of Settings rows that reach a paired SimulatedBand. The 12-hour switch changes
 * both the stored time format and the clock flag in the band's last config. Find Me sends one
 * command and shows a toast. With the band closed, the rows refuse with a toast instead. The
 * anti-lost row must stay hidden across UI versions, and AntiLostActivity's alert switch must
 * persist through a new PreferencesHelper.
 */
package com.dradanor.osportplus.function.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ToggleButton;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.antilost.AntiLostActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.dradanor.osportplus.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** Function config flag 2 (12-hour clock) of the last config the band got. */
    private static boolean twelveHourFlag(SimulatedBand band) {
        // Reads byte 3 of the last payload received under (2, 6) and tests mask 0x04; for example
        // 0x05 gives true and 0x01 gives false.
        return (band.received(2, 6)[3] & 0x04) != 0;
    }

    @Test
    public void job25_twelveHourSwitchSetsTheWatchClock() {
        SimulatedBand band = SimulatedBand.fresh();
        // Format 1 is stored before pairing; the first click turns it to 0 and sets the flag, so
        // here 0 goes with the 12-hour clock and 1 with 24-hour.
        PreferencesHelper.getInstance().setTimeFormat(1);
        band.pair();
        Activity main = Screens.settingsTab();
        ToggleButton is12Hour = main.findViewById(R.id.tb_fragment_settings_is12hour);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_is12hour).getVisibility());

        is12Hour.performClick();
        band.settle();
        assertEquals(0, PreferencesHelper.getInstance().getTimeFormat());
        assertEquals(true, twelveHourFlag(band));

        is12Hour.performClick();
        band.settle();
        assertEquals(1, PreferencesHelper.getInstance().getTimeFormat());
        assertEquals(false, twelveHourFlag(band));
    }

    @Test
    public void job27_findMeMakesTheWatchRing() {
        SimulatedBand band = SimulatedBand.fresh().pair();
        Activity main = Screens.settingsTab();
        main.findViewById(R.id.ll_settings_findme).performClick();
        band.settle();
        assertEquals(1, band.count(4, 1));
        assertEquals(main.getString(R.string.settings_find_me), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchRowsRefuseWithoutAConnectedWatch() {
        SimulatedBand band = SimulatedBand.fresh().pair();
        // Closing and settling before the screen opens makes the app see the band as gone when the
        // row is tapped.
        band.close();
        band.settle();
        Activity main = Screens.settingsTab();

        main.findViewById(R.id.ll_settings_findme).performClick();
        assertEquals(main.getString(R.string.no_connect), ShadowToast.getTextOfLatestToast());
        // The toast is read before settling because the refusal shows at once; settling afterwards
        // still lets a late command show up in the zero count.
        band.settle();
        assertEquals(0, band.count(4, 1));
    }

    @Test
    public void job31_antiLostRowIsHiddenForEveryUiVersionAndItsScreenKeepsTheAlertSwitch() {
        SimulatedBand.fresh().pair();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.openSettingsTab(main.get());
        // Twelve versions, 1000 through 1011 inclusive; pausing and resuming after each change
        // gives the screen a chance to apply the new version before visibility is read.
        for (int ui = 1000; ui <= 1011; ui++) {
            Utils.setApplicationUIVersion(ui);
            main.pause().resume();
            assertEquals("UI " + ui, View.GONE, main.get().findViewById(R.id.ll_settings_anti_lost).getVisibility());
        }

        // The screen, started directly, for the family its presenter serves (T3).
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setDeviceType(3);
        Utils.setApplicationUIVersion(1005);
        prefs.setHeightStr("172-cm");
        prefs.setWeightStr("65-kg");
        // Clears UETBleService's static serverInstance before a service is created here, so none
        // from earlier in the test is carried over.
        AppProcess.setStatic(UETBleService.class, "serverInstance", null);
        Robolectric.buildService(UETBleService.class).create();
        Activity antiLost = Robolectric.buildActivity(AntiLostActivity.class).setup().get();
        ToggleButton alert = antiLost.findViewById(R.id.tb_anti_lost_discon_alert);
        assertEquals(true, alert.isChecked());
        alert.performClick();
        assertEquals(false, prefs.isBandLostOpen());
        // Dropping the PreferencesHelper singleton makes the reopened screen get a new helper, so
        // its unchecked switch has to come from stored preferences.
        AppProcess.setStatic(PreferencesHelper.class, "instance", null);
        Activity reopened = Robolectric.buildActivity(AntiLostActivity.class).setup().get();
        assertEquals(false, ((ToggleButton) reopened.findViewById(R.id.tb_anti_lost_discon_alert)).isChecked());
    }
}
