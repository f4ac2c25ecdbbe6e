package com.dradanor.osportplus.function.googleFit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ToggleButton;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.dradanor.osportplus.utils.PreferencesUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    public void pairedWatch() {
        AppProcess.fresh();
        AppProcess.storePairedWatch(8, 1011, SimulatedBand.ADDRESS, SimulatedBand.NAME);
    }

    @Test
    public void job20_googleFitStaysOffWithoutItsPermission() {
        assertEquals(View.GONE, Screens.settingsTab().findViewById(R.id.ll_settings_google_fit).getVisibility());

        OsportApplication.getRemoteConfig().setDefaultsAsync(Map.of("google_fit_support", "true"));
        MainActivity main = Screens.settingsTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_google_fit).getVisibility());
        ToggleButton toggle = main.findViewById(R.id.tb_fragment_settings_google_fit);
        GoogleFitActivity fit = Screens.open(main, R.id.tb_fragment_settings_google_fit, GoogleFitActivity.class);

        assertTrue(fit.isFinishing());
        assertEquals(app.getString(R.string.google_fit_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesUtils.getBoolean(app, "GOOGLE_FIT_IS_OPEN", true));
        assertFalse(toggle.isChecked());
    }
}
