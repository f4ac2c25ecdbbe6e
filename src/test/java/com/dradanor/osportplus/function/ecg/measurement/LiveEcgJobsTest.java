/*
 * Runs the live ECG measurement and the calibration from the blood pressure screen of a ZH ECG
 * watch, with a fake band that feeds ECG data and records what the app sends back. The helpers
 * open each screen as a click would and start it through its guide dialog. The test then checks
 * that the trace redraws, the start and stop commands, and that calibration sends the stored
 * systolic value and a heart rate near the fed one. Calibration waits on real time, so the test
 * can take up to about 45 s.
 */
package com.dradanor.osportplus.function.ecg.measurement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureActivity;
import com.dradanor.osportplus.function.ecg.calibration.CalibrationActivity;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.testing.AppProcess;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * Both screens open from the blood pressure screen of a ZH ECG watch. Their countdowns run on
 * java.util.Timer, in real time: the calibration takes 35 s.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEcgJobsTest {

    /**
     * Clicks the button, checks that the intended screen was started, and builds that screen from
     * the same intent, extras included.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Measuring starts only after the guide dialog the button shows is confirmed.
     */
    private static void startWithGuide(Activity screen) {
        screen.findViewById(R.id.btn_measuring).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void job15_liveTraceThenCalibrationSentToTheWatch() throws Exception {
        AppProcess.fresh();
        FakeZhBand band = Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        // The stored systolic value is what calibration must send; 132 is above 127, so the check
        // also shows that the byte is read unsigned.
        PreferencesHelper.getInstance().setSystolicStr("132");
        PreferencesHelper.getInstance().setDiastolicStr("86");

        Activity bloodPressure = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        MeasureMentActivity measure = open(bloodPressure, R.id.btn_bp_measure, MeasureMentActivity.class);
        startWithGuide(measure);
        View trace = measure.findViewById(R.id.ecg_view);
        // Clearing the flag first means a later invalidation can only come from the ECG data sent
        // after it.
        shadowOf(trace).clearWasInvalidated();
        band.sendEcg(Calendar.getInstance(), 70, 3);
        // The data arrives off the main thread, so 500 ms of real time lets it reach the view.
        AppProcess.runInRealTime(500);
        assertTrue(shadowOf(trace).wasInvalidated());
        assertTrue(((TextView) measure.findViewById(R.id.tv_hr)).getText().toString()
                .contains(measure.getString(R.string.heart_rate_unit)));
        // A second click stops the measurement; sendEcgTail then delivers the last data, after
        // which the button must read start again.
        measure.findViewById(R.id.btn_measuring).performClick();
        band.sendEcgTail(70);
        assertEquals(measure.getString(R.string.measure_start), ((TextView) measure.findViewById(R.id.btn_measuring)).getText());
        List<byte[]> measurements = band.received(FakeZhBand.MEASUREMENT);
        // The first measurement command is {1} and the last {0}: start, then stop.
        assertArrayEquals(new byte[]{1}, measurements.get(0));
        assertArrayEquals(new byte[]{0}, measurements.get(measurements.size() - 1));
        // Opened from the same blood pressure screen, the calibration intent is the next one
        // started there after the measurement's.
        CalibrationActivity calibration = open(bloodPressure, R.id.btn_bp_calibration, CalibrationActivity.class);
        startWithGuide(calibration);
        band.sendEcg(Calendar.getInstance(), 70, 15);
        // One-second real-time steps, at most 45, cover the 35 s countdown with margin, and the
        // loop ends as soon as the screen finishes.
        for (int waited = 0; waited < 45 && !calibration.isFinishing(); waited++) {
            AppProcess.runInRealTime(1000);
        }
        assertTrue(calibration.isFinishing());
        assertEquals(calibration.getString(R.string.jiaozhun_toast), ShadowToast.getTextOfLatestToast());
        List<byte[]> sent = band.received(FakeZhBand.CALIBRATION);
        byte[] value = sent.get(sent.size() - 1);
        // value[0] & 0xff turns the signed byte back into 0–255: 132 is held as −124 and masks
        // back to 132.
        assertEquals(132, value[0] & 0xff);
        // The heart rate sent may differ from the fed 70 by up to 5.
        assertTrue("heart rate sent: " + value[1], Math.abs(value[1] - 70) <= 5);
    }
}
