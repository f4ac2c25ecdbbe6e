package com.dradanor.osportplus.function.ecg.measurement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.ecg.calibration.CalibrationActivity;
import com.dradanor.osportplus.function.today.Dashboard;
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
 * The tree has no screen that opens these two (see the report), so they are started directly.
 * Their countdowns run on java.util.Timer, in real time: the calibration takes 35 s.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEcgJobsTest {

    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void startWithGuide(Activity screen) {
        screen.findViewById(R.id.btn_measuring).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void job15_liveTraceThenCalibrationSentToTheWatch() throws Exception {
        Dashboard.freshProcess();
        FakeZhBand band = Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        PreferencesHelper.getInstance().setSystolicStr("132");
        PreferencesHelper.getInstance().setDiastolicStr("86");

        MeasureMentActivity measure = Robolectric.buildActivity(MeasureMentActivity.class).setup().get();
        startWithGuide(measure);
        View trace = measure.findViewById(R.id.ecg_view);
        shadowOf(trace).clearWasInvalidated();
        band.sendEcg(Calendar.getInstance(), 70, 3);
        settle(500);
        assertTrue(shadowOf(trace).wasInvalidated());
        assertTrue(((TextView) measure.findViewById(R.id.tv_hr)).getText().toString()
                .contains(measure.getString(R.string.heart_rate_unit)));
        measure.findViewById(R.id.btn_measuring).performClick();
        assertEquals(measure.getString(R.string.measure_start), ((TextView) measure.findViewById(R.id.btn_measuring)).getText());
        List<byte[]> measurements = band.received(FakeZhBand.MEASUREMENT);
        assertArrayEquals(new byte[]{1}, measurements.get(0));
        assertArrayEquals(new byte[]{0}, measurements.get(measurements.size() - 1));
        CalibrationActivity calibration = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        startWithGuide(calibration);
        band.sendEcg(Calendar.getInstance(), 70, 15);
        for (int waited = 0; waited < 45 && !calibration.isFinishing(); waited++) {
            settle(1000);
        }
        assertTrue(calibration.isFinishing());
        assertEquals(calibration.getString(R.string.jiaozhun_toast), ShadowToast.getTextOfLatestToast());
        List<byte[]> sent = band.received(FakeZhBand.CALIBRATION);
        byte[] value = sent.get(sent.size() - 1);
        assertEquals(132, value[0] & 0xff);
        assertTrue("heart rate sent: " + value[1], Math.abs(value[1] - 70) <= 5);
    }
}
