/*
 * Logs weights through the weight entry screen and checks where each entry shows up: the stored
 * profile row, the preferences, the week and year bar charts and the dashboard's weight panel. The
 * path runs from the dashboard's weight panel to the details screen and from there to the entry
 * screen. There the pick helper taps a row and confirms a whole-number wheel and a tenth wheel.
 * The second test stores rows for two days in different months of one week, then pages the details
 * chart back to that week.
 */
package com.dradanor.osportplus.function.weightDetail.view;

import static com.dradanor.osportplus.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.DateTools;

import data.greendao.bean.MyProfile;
import data.greendao.dao.MyProfileDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

@RunWith(RobolectricTestRunner.class)
public class WeightJobsTest {

    /** Taps a row of the entry screen and picks whole and tenth on the wheels of its popup. */
    private static void pick(EntryWeightActivity entry, int row, int wholeIndex, int tenth) {
        // Moves the clock on by one second before the row is tapped, as is also done before each
        // save tap.
        AppProcess.runFor(Duration.ofSeconds(1));
        entry.findViewById(row).performClick();
        // Taken after the tap, so this is the popup that the row just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((NumberPickerView) content.findViewById(R.id.picker_ppw_weight_item1)).setValue(wholeIndex);
        ((NumberPickerView) content.findViewById(R.id.picker_ppw_weight_item2)).setValue(tenth);
        // The wheel values are set first, so confirming writes that weight or goal to the entry
        // row.
        content.findViewById(R.id.bt_ppw_weight_ok).performClick();
    }

    @Test
    public void job16_enteredWeightIsLoggedChartedAndRatedOnTheDashboard() {
        AppProcess.fresh();
        Dashboard.fitCloudWatch("C2:11:7A:90:3B:5D");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The details screen is opened from the dashboard's weight panel.
        WeightDetailsActivity details = Screens.open(main.get(), R.id.pv_Weight, WeightDetailsActivity.class);
        // Week is chosen; its label and those of the other tabs can be read on their tabs.
        for (int id : new int[]{R.id.bt_weight_details_week, R.id.bt_weight_details_month, R.id.bt_weight_details_year}) {
            Button tab = details.findViewById(id);
            Bitmap image = ((BitmapDrawable) tab.getBackground()).getBitmap();
            // The pixel at the centre of each tab's background bitmap is taken as the colour
            // behind the label, and readability is checked against it; this needs the background
            // to be a BitmapDrawable.
            Screens.assertReadable(tab, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        }
        EntryWeightActivity entry = Screens.open(details, R.id.bt_weight_details_entry, EntryWeightActivity.class);

        // The wheels start at 35 kg: 72.5 kg, goal 68.0 kg.
        pick(entry, R.id.ll_entry_weight, 37, 5);
        // The goal is picked the same way: index 33 on the 35 kg wheel is 68, with tenth 0.
        pick(entry, R.id.ll_entry_goal, 33, 0);
        AppProcess.runFor(Duration.ofSeconds(1));
        // Saving writes the entry and closes the screen, as the next line checks.
        entry.findViewById(R.id.btn_entry_weight_save).performClick();

        assertTrue(entry.isFinishing());
        MyProfile logged = DBHelper.getInstance(entry).getMyProfileDao().loadAll().get(0);
        assertEquals("72.5", logged.getWeight());
        assertEquals("68.0", logged.getWeightGoal());
        assertEquals("72-.5", PreferencesHelper.getInstance().getWeightStr());
        // Tapping the week tab again rebuilds the chart, so the new entry is drawn.
        details.findViewById(R.id.bt_weight_details_week).performClick();
        List<Float> week = new ArrayList<>();
        for (Column column : ((ColumnChartView) details.findViewById(R.id.chart_weight_details)).getColumnChartData().getColumns()) {
            // Days without an entry have a column with value 0, so only the positive columns are
            // collected.
            if (column.getValues().get(0).getValue() > 0) {
                week.add(column.getValues().get(0).getValue());
            }
        }
        assertEquals(List.of(72.5f), week);

        // Back on the dashboard: at the default 170 cm, 72.5 kg is a BMI of 25.1.
        main.pause().resume();
        String panel = texts(main.get().findViewById(R.id.pv_Weight));
        assertTrue(panel, panel.contains("72.5 kg") && panel.contains("68.0 kg"));

        // With 70.5 kg kept on another day of this month, the year chart shows the month's average.
        LocalDate today = LocalDate.now();
        MyProfile earlier = new MyProfile();
        earlier.setBleMac(logged.getBleMac());
        // Any other day of this month works: day 1, or day 2 when today is the 1st, so this row
        // never shares today's date.
        earlier.setDate(today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1).toString());
        earlier.setYear(today.getYear());
        earlier.setMonth(today.getMonthValue());
        earlier.setWeight("70.5");
        earlier.setWeightGoal("68.0");
        // The month and year fields are set above, so this row is counted in the year chart with
        // today's entry.
        DBHelper.getInstance(entry).saveMyProfile(earlier);
        details.findViewById(R.id.bt_weight_details_year).performClick();
        List<Column> months = ((ColumnChartView) details.findViewById(R.id.chart_weight_details)).getColumnChartData().getColumns();
        // The year chart has one column per month, January at index 0, and this month averages
        // (72.5 + 70.5) / 2 = 71.5.
        assertEquals(71.5f, months.get(today.getMonthValue() - 1).getValues().get(0).getValue(), 0.01f);

        // In pounds the wheel opens at the kept weight in pounds; what is entered in pounds is kept in kg.
        PreferencesHelper.getInstance().setUnitSystem(1);
        entry = Screens.open(details, R.id.bt_weight_details_entry, EntryWeightActivity.class);
        AppProcess.runFor(Duration.ofSeconds(1));
        // The weight row is tapped again, now with pounds as the unit, so the popup offers pound
        // wheels.
        entry.findViewById(R.id.ll_entry_weight).performClick();
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPickerView pounds = wheels.findViewById(R.id.picker_ppw_weight_item1);
        // The pound wheel starts at 70 lb: 72.5 kg is 159.8 lb.
        assertEquals(159 - 70, pounds.getValue());
        // Picks 165.3 lb, which is 165.3 / 2.2046 = 74.98 kg and is kept as 75.0.
        pounds.setValue(165 - 70);
        ((NumberPickerView) wheels.findViewById(R.id.picker_ppw_weight_item2)).setValue(3);
        wheels.findViewById(R.id.bt_ppw_weight_ok).performClick();
        AppProcess.runFor(Duration.ofSeconds(1));
        entry.findViewById(R.id.btn_entry_weight_save).performClick();
        // unique() expects one row with today's date, so the pound entry replaced today's earlier
        // row rather than adding a second.
        MyProfile inPounds = DBHelper.getInstance(entry).getMyProfileDao().queryBuilder()
                .where(MyProfileDao.Properties.Date.eq(DateTools.currentDate())).unique();
        assertEquals("75.0", inPounds.getWeight());
        // The goal was not picked this time, so it keeps 68.0.
        assertEquals("68.0", inPounds.getWeightGoal());
    }

    @Test
    public void job16_weekChartShowsTheDaysOfBothMonthsOfTheWeek() {
        AppProcess.fresh();
        Dashboard.fitCloudWatch("C2:11:7A:90:3B:5D");
        // Sunday 31 March and Tuesday 2 April 2024, both in week 14 of 2024.
        String[][] kept = {{"2024-03-31", "3", "71.0"}, {"2024-04-02", "4", "70.5"}};
        // Both rows are stored with week 14 and their own months, 3 and 4, before the main screen
        // is opened.
        for (String[] day : kept) {
            MyProfile weight = new MyProfile();
            weight.setBleMac("C2:11:7A:90:3B:5D");
            weight.setDate(day[0]);
            weight.setYear(2024);
            weight.setMonth(Integer.valueOf(day[1]));
            weight.setDateWeek(14);
            weight.setWeight(day[2]);
            weight.setWeightGoal("68.0");
            DBHelper.getInstance(RuntimeEnvironment.getApplication()).saveMyProfile(weight);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WeightDetailsActivity details = Screens.open(main.get(), R.id.pv_Weight, WeightDetailsActivity.class);
        // Back week by week from this week to the one of 31 March 2024.
        LocalDate today = LocalDate.now();
        // Subtracting the weekday value mod 7 gives this week's Sunday, where Sunday is 7 and
        // becomes 0. For example, on Wednesday 10 April 2024 it gives 7 April, one week after 31
        // March, so one tap is made.
        long weeks = ChronoUnit.WEEKS.between(LocalDate.of(2024, 3, 31), today.minusDays(today.getDayOfWeek().getValue() % 7));
        for (long i = 0; i < weeks; i++) {
            details.findViewById(R.id.img_date_previous).performClick();
        }

        List<Column> days = ((ColumnChartView) details.findViewById(R.id.chart_weight_details)).getColumnChartData().getColumns();
        // The week starts on Sunday, so 31 March is column 0 and Tuesday 2 April is column 2, even
        // though they fall in different months.
        assertEquals(71.0f, days.get(0).getValues().get(0).getValue(), 0.01f);
        assertEquals(70.5f, days.get(2).getValues().get(0).getValue(), 0.01f);
    }
}
