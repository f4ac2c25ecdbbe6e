/*
 * Robolectric tests of the path an ECG recording takes from a band to the app's screens. The first
 * test saves a profile birthday through the birthday pickers, restarts the app and lets a fake ZH
 * band send one recording. It then reads the stored record back and uses that row as the expected
 * value on every screen. It checks that the play screen redraws only while playing, that the HRV
 * screen shows the record's indices and advice, and that the help list expands. It also checks
 * that the health report shows heart rate and age and shares as a PNG. The second test builds the
 * HRV screen straight from records whose HRV index sits on each side of the advice boundaries.
 */
package com.dradanor.osportplus.function.ecg.play;

import static com.dradanor.osportplus.testing.AppProcess.runFor;
import static com.dradanor.osportplus.testing.Screens.text;
import static com.dradanor.osportplus.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureActivity;
import com.dradanor.osportplus.function.ecg.help.EcgHelpActivity;
import com.dradanor.osportplus.function.ecg.report.HealthReportActivity;
import com.dradanor.osportplus.function.hrv.HRVActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.view.NumberPickerView;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;

import data.greendao.bean.ZHECGOffLineEcg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class EcgRecordJobsTest {

    @Test
    public void job14_recordReplaysAndGivesHrvReportAndHelp() throws Exception {
        AppProcess.fresh();
        // The profile's birthday is picked (today's month and day, in a year that is a leap year
        // when this one is not and the other way round; the pickers start at day 1, the first
        // month and 1930) and saved; the app is then started anew.
        LocalDate today = LocalDate.now();
        // Worked example: in 2025 (not leap) born is 2025 - 20 - 1 = 2004, which is leap; in 2024
        // (leap) born is 1999. On 29 February 2024, today.withYear(1999) falls back to 28
        // February, so the day picker gets index 27.
        int born = today.isLeapYear() ? today.getYear() - 25 : today.getYear() - 20 - today.getYear() % 4;
        AppProcess.storeUserProfile();
        MyProfileActivity profile = Screens.open(Screens.settingsTab(), R.id.ll_settings_profile, MyProfileActivity.class);
        profile.findViewById(R.id.rl_my_birthday).performClick();
        // The newest popup is the one the birthday row opened. Its pickers take zero-based
        // indices, so the day, month and year are set as offsets from 1, 1 and 1930; born 2004
        // gives year index 74.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPickerView) picker.findViewById(R.id.picker_my_ppw_item1)).setValue(today.withYear(born).getDayOfMonth() - 1);
        ((NumberPickerView) picker.findViewById(R.id.picker_my_ppw_item2)).setValue(today.getMonthValue() - 1);
        ((NumberPickerView) picker.findViewById(R.id.picker_my_ppw_item3)).setValue(born - 1930);
        picker.findViewById(R.id.bt_my_ppw_item_ok).performClick();
        // The toolbar's right menu saves the profile; it must run before the restart on the next
        // line, or the new birthday would be lost.
        profile.findViewById(R.id.toolbar_main_right_menu).performClick();
        AppProcess.fresh();
        FakeZhBand band = Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        // Gives the recording a fixed time today at 7:30, so it belongs to the day the ECG panel
        // later replays.
        band.sendEcg(Dashboard.todayAt(7, 30), 70, 20);
        // Two seconds of simulated time let the app receive and store the recording before the
        // database is read.
        runFor(Duration.ofSeconds(2));
        // The first stored offline ECG row is taken as the source of truth, so the assertions
        // compare the screens with what the app itself computed rather than with fixed numbers.
        ZHECGOffLineEcg record = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getZHEcgOffLineDao()
                .loadAll().get(0);
        // The main screen is built only after the record exists, so its ECG panel has a recording
        // to open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The ECG panel replays the day's recording at once; the play button pauses it.
        EcgPlayActivity play = Screens.open(main, R.id.pv_ecg, EcgPlayActivity.class);
        View trace = play.findViewById(R.id.ecg_view);
        TextView playButton = play.findViewById(R.id.btn_play);
        assertEquals(play.getString(R.string.pause), playButton.getText().toString());
        // The invalidation flag is cleared first, so only redraws made during the following 200 ms
        // of real time count.
        shadowOf(trace).clearWasInvalidated();
        AppProcess.runInRealTime(200);
        assertTrue(shadowOf(trace).wasInvalidated());
        playButton.performClick();
        assertEquals(play.getString(R.string.play), playButton.getText().toString());
        // Waiting 50 ms after the pause before clearing keeps a redraw already under way at the
        // tap from counting as playback.
        AppProcess.runInRealTime(50);
        shadowOf(trace).clearWasInvalidated();
        AppProcess.runInRealTime(100);
        assertFalse(shadowOf(trace).wasInvalidated());

        HRVActivity hrv = Screens.open(play, R.id.btn_detailreport, HRVActivity.class);
        assertEquals(String.valueOf(record.getHealthFatigueIndex()), text(hrv, R.id.tv_hrv_1));
        assertEquals(String.valueOf(record.getHealthLoadIndex()), text(hrv, R.id.tv_hrv_2));
        assertEquals(String.valueOf(record.getHealthBodyIndex()), text(hrv, R.id.tv_hrv_3));
        assertEquals(String.valueOf(record.getHealtHeartIndex()), text(hrv, R.id.tv_hrv_4));
        // The HRV index only needs to appear somewhere among the texts inside pv_HRV, not in one
        // fixed view.
        assertTrue(texts(hrv.findViewById(R.id.pv_HRV)).contains(String.valueOf(record.getHealthHrvIndex())));
        // An HRV index of 71 to 90 gets the second set of advice.
        assertTrue(record.getHealthHrvIndex() > 70 && record.getHealthHrvIndex() <= 90);
        // The advice is matched by its start only, because the shown text may carry more after the
        // chosen advice string.
        assertTrue(text(hrv, R.id.tv_hrv_text)
                .startsWith(hrv.getString(R.string.hrv_help_health_proposal_text2)));

        EcgHelpActivity help = Screens.open(hrv, R.id.iv_help, EcgHelpActivity.class);
        RecyclerView topics = help.findViewById(R.id.rv_ecghelp);
        // Help starts with 5 rows; tapping the row at position 1 adds exactly one row, giving 6.
        assertEquals(5, topics.getAdapter().getItemCount());
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(6, topics.getAdapter().getItemCount());

        // The report is opened from the play screen, not from the HRV or help screens opened
        // before it.
        HealthReportActivity report = Screens.open(play, R.id.btn_healthreport, HealthReportActivity.class);
        String header = text(report, R.id.tv_top);
        assertTrue(header.endsWith(record.getEcgHR() + " bpm"));
        // The age is the plain difference of years, which is right here because the birthday is
        // today's day and month; with born 2004 in 2025 the header must contain " Age: 21 ".
        assertTrue(header, header.contains(" " + report.getString(R.string.Age) + ": " + (today.getYear() - born) + " "));
        assertEquals(record.getDate(), text(report, R.id.tv_bottom));
        AppProcess.runInRealTime(500);
        report.findViewById(R.id.btn_shareinpdf).performClick();
        // The share button starts a chooser that wraps the real send intent in EXTRA_INTENT, so
        // the type is read from the inner intent.
        Intent share = shadowOf(report).getNextStartedActivity();
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
    }

    @Test
    public void hrvAdviceFollowsTheIndexBand() {
        // Each pair is an HRV index and the advice expected for it; 70/71 and 90/91 pin both band
        // edges: 70 gives text1, 71 and 90 give text2, and 91 gives text3.
        int[][] bands = {{70, R.string.hrv_help_health_proposal_text1}, {71, R.string.hrv_help_health_proposal_text2},
                {90, R.string.hrv_help_health_proposal_text2}, {91, R.string.hrv_help_health_proposal_text3}};
        for (int[] band : bands) {
            ZHECGOffLineEcg record = new ZHECGOffLineEcg();
            record.setHealthHrvIndex(band[0]);
            // The other four indices get a neutral 50 so that the screen has values for every
            // field it shows.
            record.setHealthFatigueIndex(50);
            record.setHealthLoadIndex(50);
            record.setHealthBodyIndex(50);
            record.setHealtHeartIndex(50);
            // The record goes in under BloodPressureActivity.ECG_DATA, the key under which the HRV
            // screen receives the record in this test.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRVActivity.class)
                    .putExtra(BloodPressureActivity.ECG_DATA, record);
            HRVActivity hrv = Robolectric.buildActivity(HRVActivity.class, intent).setup().get();
            String advice = text(hrv, R.id.tv_hrv_text);
            // The failure message names the index and the advice actually shown, so a wrong band
            // is easy to spot.
            assertTrue(band[0] + ": " + advice, advice.startsWith(hrv.getString(band[1])));
        }
    }
}
