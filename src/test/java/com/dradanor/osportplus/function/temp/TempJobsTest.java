/*
 * Checks that body temperatures from a paired watch are stored only once each and then shown on
 * the dashboard panel and in TempActivity. The first test feeds readings straight into the watch's
 * presenter before MainActivity is built, then reads the panel, the max and min fields and the
 * laid-out list. The second test lets a SimulatedBand hand the same day over twice through
 * FitCloudBluetoothService and checks the extremes and the number of list rows.
 */
package com.dradanor.osportplus.function.temp;

import static com.dradanor.osportplus.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothPresenter;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.garmetor.wristband2.bean.data.TemperatureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TempJobsTest {

    @Test
    public void job13_bodyTemperatureReadingsOfTheDay() throws Exception {
        AppProcess.fresh();
        FitCloudBluetoothPresenter watch = Dashboard.fitCloudWatch("C2:11:7A:90:3B:5D");
        // The latest readings the watch reports at two syncs; a repeated value is not stored again.
        watch.saveCurrTemp(36.4f);
        // The short pause gives the 37.2 reading a later time than the 36.4 one, so the newest
        // reading and the order of the list are well defined.
        Thread.sleep(5);
        watch.saveCurrTemp(37.2f);
        watch.saveCurrTemp(37.2f);
        // A record of the band's history, taken before them, arrives after them.
        watch.saveTemp(Collections.singletonList(new TemperatureData(Dashboard.todayAt(0, 0).getTimeInMillis(), 36.9f, 33.5f)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The panel shows the newest reading, and the list the readings in the order taken.
        View panel = main.findViewById(R.id.pv_Tmep);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's own text is the assertion message, so a failure prints what was actually
        // shown.
        assertTrue(texts(panel), texts(panel).contains("37.2 ℃"));
        TempActivity temp = Screens.open(main, R.id.pv_Tmep, TempActivity.class);

        // Max and min come from all of the day's stored readings: 37.2 is the highest and 36.4 the
        // lowest, with the history's 36.9 between them.
        assertEquals("37.2 ℃", ((TextView) temp.findViewById(R.id.tv_temp_max)).getText().toString());
        assertEquals("36.4 ℃", ((TextView) temp.findViewById(R.id.tv_temp_min)).getText().toString());
        String rows = texts(Screens.laidOut(temp.findViewById(R.id.rv_temp)));
        // Three rows, oldest first: the midnight history record, then the two current readings.
        // Their times are taken at run time and are matched by \S+, and the second 37.2 reading
        // adds no fourth row.
        assertTrue(rows, rows.matches("00:00:00 \\| 36\\.9 ℃ \\| \\S+ \\| 36\\.4 ℃ \\| \\S+ \\| 37\\.2 ℃"));
    }

    @Test
    public void job13_fitCloudTemperatureHistoryStoredOnce() {
        SimulatedBand band = SimulatedBand.fresh().recordDay(Calendar.getInstance()).pair();
        // A band that missed the end of that sync hands the same records over at the next one.
        band.recordDay(Calendar.getInstance());
        // A second day query makes the band hand over the records again, and settle lets that sync
        // run to its end before the screen is built.
        FitCloudBluetoothService.getInstance().todayQuery();
        band.settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TempActivity temp = Screens.open(main, R.id.pv_Tmep, TempActivity.class);
        assertEquals("37.1 ℃", ((TextView) temp.findViewById(R.id.tv_temp_max)).getText().toString());
        assertEquals("36.3 ℃", ((TextView) temp.findViewById(R.id.tv_temp_min)).getText().toString());
        // Three rows after two hand-overs of the same records shows that the second hand-over
        // added nothing.
        assertEquals(3, ((RecyclerView) temp.findViewById(R.id.rv_temp)).getAdapter().getItemCount());
    }
}
