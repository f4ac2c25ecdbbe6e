package com.dradanor.osportplus.function.googleFit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ToggleButton;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.testing.GoogleSignInConsent;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Settings Google Fit switch of a paired FitCloud watch (type 8, UI 1011). Remote Config decides
 * whether the row is offered; the switch asks for the Google account's fitness permissions (Google
 * sign-in consent) and turns the sync on only once they are granted; the band's syncs then reach
 * the account's Google Fit history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleSignInConsent.PlayServicesInstalled.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
public class GoogleFitJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SimulatedBand band;

    @Before
    public void pairedWatch() {
        // Answers are queued with answer() before pair(), so the sync that pairing starts finds
        // them.
        band = SimulatedBand.fresh();
    }

    @Test
    public void job20_consentTurnsGoogleFitOnAndBandSyncsReachIt() {
        // Today's totals: 10000 steps, 8000 m, 500 kcal, heart rate 72.
        band.answer(5, -1, new byte[]{0, 0, 0x27, 0x10, 0, 0, 0x1F, 0x40, 0x01, (byte) 0xF4, 72}, new byte[0]);
        band.pair();
        // The Today tab syncs on opening, before the consent: nothing reaches Google Fit.
        MainActivity main = switchTapped(true);

        // The default is false, so the check fails if the key was never written.
        assertTrue(PreferencesUtils.getBoolean(app, "GOOGLE_FIT_IS_OPEN", false));
        assertTrue(((ToggleButton) main.findViewById(R.id.tb_fragment_settings_google_fit)).isChecked());

        // Two heart rates the band recorded in the night, handed over at the next sync.
        band.record(3, Dashboard.todayAt(0, 15), 64).record(3, Dashboard.todayAt(0, 40), 70);
        // Pull to refresh starts the next sync. settle lets the simulated band finish answering
        // before the history is read.
        Dashboard.pullToRefresh(main);
        band.settle();
        assertEquals(10000, only(DataType.TYPE_STEP_COUNT_DELTA).getValue(Field.FIELD_STEPS).asInt());
        assertEquals(500f, only(DataType.TYPE_CALORIES_EXPENDED).getValue(Field.FIELD_CALORIES).asFloat(), 0);
        // Points are keyed by start time, so each night reading must keep its own timestamp.
        Map<Long, Float> rates = new HashMap<>();
        for (DataPoint rate : points(DataType.TYPE_HEART_RATE_BPM)) {
            rates.put(rate.getStartTime(TimeUnit.MILLISECONDS), rate.getValue(Field.FIELD_BPM).asFloat());
        }
        assertEquals(Float.valueOf(64), rates.get(Dashboard.todayAt(0, 15).getTimeInMillis()));
        assertEquals(Float.valueOf(70), rates.get(Dashboard.todayAt(0, 40).getTimeInMillis()));
        // Three points are expected: the two night readings and the totals' 72. Two points with
        // the same start time would fall into one key, so the size counts distinct times, not
        // writes.
        assertTrue(rates.toString(), rates.size() == 3 && rates.containsValue(72f));
    }

    @Test
    public void job20_switchedOffGoogleFitGetsNothingFromSyncs() {
        band.answer(5, -1, new byte[]{0, 0, 0x27, 0x10, 0, 0, 0x1F, 0x40, 0x01, (byte) 0xF4, 72}, new byte[0]);
        band.pair();
        MainActivity main = switchTapped(true);
        ToggleButton toggle = main.findViewById(R.id.tb_fragment_settings_google_fit);
        toggle.performClick();
        assertFalse(toggle.isChecked());

        Dashboard.pullToRefresh(main);
        band.settle();
        // An empty history also shows that the sync run before consent sent nothing.
        assertEquals(List.of(), Fitness.getHistoryClient(app, GoogleSignIn.getLastSignedInAccount(app)).dataSets());
    }

    @Test
    public void job20_googleFitStaysOffWhenConsentIsRefused() {
        band.pair();
        // Until Remote Config sets google_fit_support, the row stays hidden.
        assertEquals(View.GONE, Screens.settingsTab().findViewById(R.id.ll_settings_google_fit).getVisibility());

        MainActivity main = switchTapped(false);

        // The default is true here, so only a stored false passes.
        assertFalse(PreferencesUtils.getBoolean(app, "GOOGLE_FIT_IS_OPEN", true));
        assertFalse(((ToggleButton) main.findViewById(R.id.tb_fragment_settings_google_fit)).isChecked());
    }

    /** Remote Config offers the Google Fit row; the user taps its switch on the Settings tab and answers the consent. */
    private MainActivity switchTapped(boolean consent) {
        // This is set before the Settings tab is opened, because the row's visibility is asserted
        // right after.
        OsportApplication.getRemoteConfig().setDefaultsAsync(Map.of("google_fit_support", "true"));
        MainActivity main = Screens.settingsTab();
        // Lets the sync started by opening the app finish before the switch is tapped.
        band.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_google_fit).getVisibility());
        GoogleFitActivity fit = Screens.open(main, R.id.tb_fragment_settings_google_fit, GoogleFitActivity.class);
        // Either answer finishes GoogleFitActivity. The switch and preference are then checked on
        // the Settings tab.
        GoogleSignInConsent.answer(fit, consent);
        assertTrue(fit.isFinishing());
        return main;
    }

    /** The one data point of this type in the signed-in account's Google Fit history. */
    private DataPoint only(DataType type) {
        List<DataPoint> points = points(type);
        // The message lists the points found, so a failure shows whether there were none or
        // several.
        assertEquals(type + ": " + points, 1, points.size());
        return points.get(0);
    }

    /** The data points of this type in the signed-in account's Google Fit history. */
    private List<DataPoint> points(DataType type) {
        List<DataPoint> points = new ArrayList<>();
        for (DataSet set : Fitness.getHistoryClient(app, GoogleSignIn.getLastSignedInAccount(app)).dataSets()) {
            if (set.getDataType() == type) {
                points.addAll(set.getDataPoints());
            }
        }
        return points;
    }
}
