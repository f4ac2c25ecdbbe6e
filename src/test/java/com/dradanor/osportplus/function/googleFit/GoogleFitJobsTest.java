package com.dradanor.osportplus.function.googleFit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.Utils;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Settings Google Fit switch of a paired FitCloud watch (type 8, UI 1011). Remote Config decides
 * whether the row is offered; without a Google account that granted the fitness permissions (none
 * here: the Google Fit API isn't served) the sync is not turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pairedWatch() throws ReflectiveOperationException {
        Field cache = PreferencesHelper.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setFirstWindows(false);
        prefs.setFirst(false);
        prefs.setDeviceType(8);
        Utils.setApplicationUIVersion(1011);
        prefs.setDeviceAddress("E1:52:7A:40:9C:05");
        prefs.setDeviceName("SB1321H");
        prefs.setBindingSuccess(true);
    }

    private MainActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void job20_googleFitStaysOffWithoutItsPermission() {
        assertEquals(View.GONE, openSettings().findViewById(R.id.ll_settings_google_fit).getVisibility());

        OsportApplication.getRemoteConfig().setDefaultsAsync(Map.of("google_fit_support", "true"));
        MainActivity main = openSettings();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_google_fit).getVisibility());
        ToggleButton toggle = main.findViewById(R.id.tb_fragment_settings_google_fit);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoogleFitActivity.class.getName(), intent.getComponent().getClassName());
        GoogleFitActivity fit = Robolectric.buildActivity(GoogleFitActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fit.isFinishing());
        assertEquals(app.getString(R.string.google_fit_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesUtils.getBoolean(app, "GOOGLE_FIT_IS_OPEN", true));
        assertFalse(toggle.isChecked());
    }
}
