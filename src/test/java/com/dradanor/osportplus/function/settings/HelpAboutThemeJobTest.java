/*
 * Tests the Settings rows for help, about, background stability and skin. The first test checks
 * each screen's content or the system page it starts. The others pick a theme on the skin screen
 * and check that it lands in OsportApplication.osportTheme and the preferences and that
 * MainActivity is restarted over a cleared task. They also check that on the new background the
 * tab labels, the pull-to-refresh headers and chosen texts pass Screens.assertReadable.
 */
package com.dradanor.osportplus.function.settings;

import static com.dradanor.osportplus.testing.Screens.assertReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.about.AboutActivity;
import com.dradanor.osportplus.function.skinpeeler.SkinPeelerActivity;
import com.dradanor.osportplus.function.stable.StableActivity;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutThemeJobTest {

    @Before
    public void freshApp() {
        AppProcess.fresh();
    }

    @Test
    public void job40_helpAboutAndStableScreensShowTheirContent() {
        MainActivity main = Screens.settingsTab();

        // The help screen's web view must load the FAQ address that Utils picks for the language.
        WebViewActivity help = Screens.open(main, R.id.ll_settings_help, WebViewActivity.class);
        assertEquals(Utils.getFaqByLanguage(), shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

        AboutActivity about = Screens.open(main, R.id.ll_settings_about, AboutActivity.class);
        // The version line is the about_version format with its %1$s placeholder replaced by the
        // expected version text.
        assertEquals(Screens.string(R.string.about_version).replace("%1$s", "V2.0.8"),
                ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        StableActivity stable = Screens.open(main, R.id.ll_settings_stable, StableActivity.class);
        // The battery button opens the system's list of battery optimisation exceptions.
        stable.findViewById(R.id.bt_stable_battery).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, Screens.nextStarted(stable).getAction());
    }

    @Test
    public void job40_chosenThemeIsStoredAndTheMainScreenRebuiltInIt() {
        SkinPeelerActivity skin = Screens.open(Screens.settingsTab(), R.id.ll_setting_skin, SkinPeelerActivity.class);

        ((RadioGroup) skin.findViewById(R.id.rg_settings_choice)).check(Constants.APP_THEME_BLACK);

        // The radio button ids are the theme constants themselves, so checking APP_THEME_BLACK
        // applies the black theme at once, with no save step.
        assertEquals(Constants.APP_THEME_BLACK, OsportApplication.osportTheme);
        assertEquals(Constants.APP_THEME_BLACK, PreferencesUtils.getInt(skin, Constants.APP_THEME, -1));
        // The restart intent targets MainActivity with FLAG_ACTIVITY_CLEAR_TASK, so the older
        // screens are dropped.
        Intent restart = Screens.nextStarted(skin);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(skin.isFinishing());

        // The rebuilt screen is dark, and its labels (the themed "Profile" one and a plain one) can be read on it.
        MainActivity main = Screens.openSettingsTab(Robolectric.buildActivity(MainActivity.class, restart).setup().get());
        // The window background must be a plain colour; the cast fails if the theme sets some
        // other drawable.
        int background = ((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor();
        assertEquals(main.getColor(R.color.black_color), background);
        // Both a label the theme colours and one it leaves plain are checked against that
        // background.
        assertReadable(main.findViewById(R.id.tv_profile), background);
        assertReadable(shown(main, R.string.goal_title), background);
    }

    @Test
    public void job40_tabsAndRefreshHeadersCanBeReadOnTheChosenSkin() {
        // Each pass picks one theme and rebuilds the main screen from the restart intent, so every
        // skin is checked in turn.
        for (int theme : new int[]{Constants.APP_THEME_BLUE, Constants.APP_THEME_BLACK, Constants.APP_THEME_WHITE}) {
            SkinPeelerActivity skin = Screens.open(Screens.settingsTab(), R.id.ll_setting_skin, SkinPeelerActivity.class);
            ((RadioGroup) skin.findViewById(R.id.rg_settings_choice)).check(theme);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted(skin)).setup().get();
            // A second of app time lets Today's refresh start, so its loading header is on screen.
            AppProcess.runFor(Duration.ofSeconds(1));
            int background = ((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor();

            // Today refreshes as it opens; the Activity tab's header waits for a pull.
            assertReadable(shown(main, R.string.pull_to_refresh_header_hint_loading), background);
            // Switching tabs and idling brings up the Activity tab's resting header, whose hint is
            // checked next.
            main.findViewById(R.id.tv_main_tab_activity).performClick();
            AppProcess.idle();
            assertReadable(shown(main, R.string.pull_to_refresh_header_hint_normal), background);
            // Then the four tab labels are checked.
            for (int tab : new int[]{R.id.tv_main_tab_today, R.id.tv_main_tab_activity, R.id.tv_main_tab_reminders,
                    R.id.tv_main_tab_settings}) {
                assertReadable(main.findViewById(tab), background);
            }
        }
    }

    /**
     * Collects views across the window whose text contains the string, ignoring case, and returns
     * the first; if none shows it, get(0) throws and the test fails.
     */
    private static TextView shown(MainActivity main, int text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, Screens.string(text), View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }
}
