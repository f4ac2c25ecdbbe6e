/*
 * Tests the reminders tab against SimulatedBand, a band that answers the app's commands and
 * records what it is sent. Alarms travel as five six-byte slots. The tests check the rows shown
 * from those slots, the bytes sent back after an edit or a switch, the rows kept in the BLERemind
 * table, and that rows lock once the band is gone. Each test opens MainActivity, switches to the
 * tab and lays out its list before reading any row.
 */
package com.dradanor.osportplus.function.reminders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.addreminders.AddRemindersActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.dradanor.osportplus.view.NumberPickerView;

import data.greendao.bean.BLERemind;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /** Five alarm slots as the band reports them: 07:00 Monday to Friday, the rest off. */
    private static byte[] bandAlarms() {
        // Six bytes per slot, 30 in all: slot index, on flag, hour, minute, a day mask and a last
        // byte left at 0. 0x1F sets bits 0 to 4, and slot 1 holds 08:30 with its flag off.
        return new byte[]{
                0, 1, 7, 0, 0x1F, 0,
                1, 0, 8, 30, 0, 0,
                2, 0, 0, 0, 0, 0,
                3, 0, 0, 0, 0, 0,
                4, 0, 0, 0, 0, 0};
    }

    /**
     * Clicks the tab, runs queued main-thread work, then forces a layout so view holders exist;
     * findViewHolderForAdapterPosition returns null for a list that was never laid out.
     */
    private static RecyclerView remindersTab(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.tv_main_tab_reminders).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return Screens.laidOut(main.get().findViewById(R.id.rv_reminder_have));
    }

    /**
     * Returns the time label of the row at that position; the row must be laid out, or this fails
     * on null.
     */
    private static String rowTime(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_reminder_item_time)).getText().toString();
    }

    @Test
    public void job23_alarmReadFromTheWatchIsEditedOnTheTabAndSentBack() {
        SimulatedBand band = SimulatedBand.fresh();
        // The alarm bytes are set as the band's reply to 3, 3 before pairing, so they are in place
        // when the app connects.
        band.answer(3, 3, bandAlarms());
        band.pair();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = remindersTab(main);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("07:00", rowTime(list, 0));
        assertEquals("08:30", rowTime(list, 1));

        // Tapping row 1 opens the editor for that slot, which shows its 08:30.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddRemindersActivity.class.getName(), edit.getComponent().getClassName());
        AddRemindersActivity editor = Robolectric.buildActivity(AddRemindersActivity.class, edit).setup().get();
        assertEquals("08:30", ((TextView) editor.findViewById(R.id.tv_reminder_add_time)).getText().toString());

        // The time label opens a popup of hour and minute pickers; setting 6 and 45 gives 06:45.
        editor.findViewById(R.id.tv_reminder_add_time).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPickerView) picker.getContentView().findViewById(R.id.picker_add_reminder_hour)).setValue(6);
        ((NumberPickerView) picker.getContentView().findViewById(R.id.picker_add_reminder_min)).setValue(45);
        ((Button) picker.getContentView().findViewById(R.id.bt_ppw_add_reminder_ok)).performClick();
        // Saturday and Sunday are switched on; the slot had no days set before.
        editor.findViewById(R.id.tv_reminder_add_repeat_sat).performClick();
        editor.findViewById(R.id.tv_reminder_add_repeat_sun).performClick();
        // Save sends the alarms and finishes the editor; band.settle() is called before reading
        // what the band received.
        editor.findViewById(R.id.toolbar_main_right_menu).performClick();
        band.settle();

        // All five slots go back; slot 1 now on at 06:45 on Saturday and Sunday (bits 5 and 6).
        byte[] sent = band.received(2, 5);
        assertEquals(30, sent.length);
        assertArrayEquals(new byte[]{1, 1, 6, 45, 0x60, 0}, java.util.Arrays.copyOfRange(sent, 6, 12));
        assertArrayEquals(new byte[]{0, 1, 7, 0, 0x1F, 0}, java.util.Arrays.copyOfRange(sent, 0, 6));
        // Every slot is kept in the table; slot 1's repeat is seven characters with the first and
        // last set.
        List<BLERemind> stored = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getBleRemindDao().loadAll();
        assertEquals(5, stored.size());
        assertEquals("1000001", stored.get(1).getRepeat());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptyWatchGetsFiveOffSlotsWhoseSwitchSendsAllAndOfflineRowsAreLocked() {
        // No reply is set, so the band has no alarms to report.
        SimulatedBand band = SimulatedBand.fresh().pair();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = remindersTab(main);
        // The tab still shows five slots, each at 00:00, and hides the add button.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("00:00", rowTime(list, 4));
        assertEquals(android.view.View.GONE, main.get().findViewById(R.id.bt_reminder_have_add).getVisibility());

        ((android.widget.CheckBox) list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.cb_reminder_item_open)).performClick();
        // Switching row 3 on sends all five slots again; slot 3 sits at bytes 18 to 23 (3 × 6),
        // with its flag now 1.
        band.settle();
        byte[] sent = band.received(2, 5);
        assertEquals(30, sent.length);
        assertArrayEquals(new byte[]{3, 1, 0, 0, 0, 0}, java.util.Arrays.copyOfRange(sent, 18, 24));
        // Five rows are stored, one for each slot.
        assertEquals(5, DBHelper.getInstance(RuntimeEnvironment.getApplication()).getBleRemindDao().count());

        // Closing the band and resuming the screen refreshes the rows in the disconnected state.
        band.close();
        band.settle();
        main.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list is laid out again so its view holders reflect the refreshed rows.
        Screens.laidOut(list);
        // Offline, row 0's switch is disabled.
        assertTrue(!list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_reminder_item_open).isEnabled());
        // Drains every activity start queued so far, so the check after the tap sees only a start
        // that the tap itself made.
        while (shadowOf(main.get()).getNextStartedActivity() != null) { }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // An offline row opens no editor.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
