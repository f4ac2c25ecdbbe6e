/*
 * Checks the blood pressure screen's daily summary: readings reach the app from a ZH ECG watch or
 * a FitCloud band and are stored, and the screen shows the day's highest and lowest with their
 * times plus one list row per reading. The first test reads the stored rows back to compare
 * against the screen. The second re-syncs and checks that an already stored reading is not listed
 * twice.
 */
package com.dradanor.osportplus.function.bloodPressure;

import static com.dradanor.osportplus.function.today.Dashboard.todayAt;
import static com.dradanor.osportplus.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;

import data.greendao.bean.ZHECGOffLineEcg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureJobsTest {

    @Test
    public void job11_daysReadingsWithHighestAndLowest() {
        AppProcess.fresh();
        FakeZhBand band = Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        // sendEcg takes a time and two numbers; the second reading is sent with the larger one,
        // and the test then expects both its systolic and diastolic to be higher. Two seconds of
        // run time after each lets the reading be stored before the next.
        band.sendEcg(todayAt(8, 15), 60, 20);
        AppProcess.runFor(Duration.ofSeconds(2));
        band.sendEcg(todayAt(18, 40), 100, 20);
        AppProcess.runFor(Duration.ofSeconds(2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        BloodPressureActivity bp = Screens.open(main, R.id.pv_BP, BloodPressureActivity.class);

        List<ZHECGOffLineEcg> stored = DBHelper.getInstance(bp).getZHEcgOffLineDao().loadAll();
        assertEquals(2, stored.size());
        // loadAll order is relied on: the first row is the 08:15 reading, the second the 18:40
        // one, matching the times asserted below.
        ZHECGOffLineEcg calm = stored.get(0);
        ZHECGOffLineEcg active = stored.get(1);
        assertTrue(active.getEcgSBP() > calm.getEcgSBP() && active.getEcgDBP() > calm.getEcgDBP());
        // Values are shown diastolic first: DBP, a slash, then SBP.
        assertEquals(active.getEcgDBP() + "/" + active.getEcgSBP(), text(bp, R.id.tv_bp_max));
        assertEquals("18:40:00", text(bp, R.id.tv_bp_max_time));
        assertEquals(calm.getEcgDBP() + "/" + calm.getEcgSBP(), text(bp, R.id.tv_bp_min));
        assertEquals("08:15:00", text(bp, R.id.tv_bp_min_time));
        RecyclerView list = bp.findViewById(R.id.rv_blood_pressure);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void job11_fitCloudReadingsOfTheDay() {
        // recordDay(today) fills the band with today's readings before pairing; the max, min and
        // count asserted below come from those readings.
        SimulatedBand band = SimulatedBand.fresh().recordDay(Calendar.getInstance()).pair();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        BloodPressureActivity bp = Screens.open(main, R.id.pv_BP, BloodPressureActivity.class);
        assertEquals("88/135", text(bp, R.id.tv_bp_max));
        assertEquals("12:30:00", text(bp, R.id.tv_bp_max_time));
        assertEquals("76/118", text(bp, R.id.tv_bp_min));
        RecyclerView list = bp.findViewById(R.id.rv_blood_pressure);
        assertEquals(3, list.getAdapter().getItemCount());

        // At the next sync the band hands over an already stored reading again, then a new one.
        band.record(5, todayAt(8, 15), 118, 76).record(5, todayAt(21, 5), 142, 91);
        // todayQuery starts the sync, and settle waits until the band's answers are processed
        // before the screen is reopened.
        FitCloudBluetoothService.getInstance().todayQuery();
        band.settle();
        bp = Screens.open(main, R.id.pv_BP, BloodPressureActivity.class);
        assertEquals("91/142", text(bp, R.id.tv_bp_max));
        assertEquals("21:05:00", text(bp, R.id.tv_bp_max_time));
        list = bp.findViewById(R.id.rv_blood_pressure);
        // Three stored rows plus the 21:05 reading make 4; the repeated 08:15 reading adds no row.
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
