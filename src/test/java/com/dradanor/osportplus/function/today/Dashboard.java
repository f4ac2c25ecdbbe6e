package com.dradanor.osportplus.function.today;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothPresenter;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.testing.AppProcess;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Shared set-up of the dashboard job tests: a paired watch of a family that syncs records, the days, the calendar. */
public final class Dashboard {
    private Dashboard() {
    }

    /**
     * A paired ZH ECG watch (type 6, UI 1008) in reach: its service started as StartActivity starts
     * it, the SDK service bound, and the band connected.
     */
    public static FakeZhBand zhWatch(Application app, String address) {
        AppProcess.storePairedWatch(6, 1008, address, "E66");
        // The fake goes in before the service is created, so the service binds the SDK service to
        // it.
        FakeZhBand band = FakeZhBand.install(app);
        Robolectric.buildService(ZHECGBluetoothService.class).create();
        // Gives the service time to start and bind before the band connects.
        AppProcess.runFor(Duration.ofSeconds(2));
        band.connect(address);
        // Past the time sync and settings the SDK sends by itself 2-3 s after connecting.
        AppProcess.runFor(Duration.ofSeconds(4));
        return band;
    }

    /**
     * A paired FitCloud watch (type 8, UI 1011), not in reach: its service started as StartActivity
     * starts it. Returns the family presenter that stores what the watch syncs.
     */
    public static FitCloudBluetoothPresenter fitCloudWatch(String address) {
        AppProcess.storePairedWatch(8, 1011, address, "B10");
        Robolectric.buildService(FitCloudBluetoothService.class).create();
        // Nothing is in reach, so tests feed records through this presenter's save methods, not
        // through a band.
        FitCloudBluetoothPresenter presenter = new FitCloudBluetoothPresenter();
        presenter.createStart();
        return presenter;
    }

    /**
     * month is 1-12; Calendar wants 0-11, so (2020, 3, 9) is 9 March. The time is 12:00:00;
     * milliseconds stay as they were when the instance was made.
     */
    public static Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(year, month - 1, dayOfMonth, 12, 0, 0);
        return day;
    }

    /** Today at this hour and minute, on the second. */
    public static Calendar todayAt(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /** On the dashboard, the calendar button, then a day picked in CalendarActivity. */
    public static void pickDate(Activity main, int year, int month, int dayOfMonth) {
        main.findViewById(com.thinkrace.oplay_watch.R.id.img_date_calendar).performClick();
        // The intent the calendar button started; the result must answer that same request.
        Intent calendar = shadowOf(main).getNextStartedActivityForResult().intent;
        Bundle bundle = new Bundle();
        bundle.putInt(CalendarActivity.RESULT_CALENDAR_YEAR, year);
        bundle.putInt(CalendarActivity.RESULT_CALENDAR_MONTH, month);
        bundle.putInt(CalendarActivity.RESULT_CALENDAR_DAY, dayOfMonth);
        shadowOf(main).receiveResult(calendar, 0, new Intent().putExtra(CalendarActivity.RESULT_CALENDAR, bundle));
        // Lets the dashboard reload the picked day before the caller reads it.
        AppProcess.runFor(Duration.ofSeconds(1));
    }

    /** The user pulls the dashboard down to refresh. */
    public static void pullToRefresh(Activity main) {
        ((TwinklingRefreshLayout) main.findViewById(R.id.refresh_today)).startRefresh();
        // Gives the refresh time to reach the band.
        AppProcess.runFor(Duration.ofSeconds(2));
    }

    /** The texts a panel draws on the screen. */
    public static String drawn(View panel) {
        // A Canvas with no bitmap is enough, because Robolectric records the text calls.
        Canvas canvas = new Canvas();
        panel.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        // Joined with " | " so tests can match panel texts in order with startsWith.
        return String.join(" | ", texts);
    }
}
