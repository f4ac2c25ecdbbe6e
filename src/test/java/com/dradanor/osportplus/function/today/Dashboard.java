package com.dradanor.osportplus.function.today;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothPresenter;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.Utils;

import com.garmetor.wristband2.WristbandApplication;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;

import butterknife.internal.DebouncingOnClickListener;

import data.greendao.dao.DaoSession;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Shared set-up of the dashboard job tests: a fresh process, a paired watch, the clock, texts on screen. */
public final class Dashboard {
    private Dashboard() {
    }

    /**
     * Robolectric keeps one class loader for many tests, so the app's process-wide singletons (the
     * database session, the preferences cache, the family services, EventBus) are dropped as a
     * new process would start without them.
     */
    public static void freshProcess() {
        DaoSession session = OsportApplication.getDaoSession(RuntimeEnvironment.getApplication());
        session.getDatabase().close();
        setStatic(OsportApplication.class, "daoSession", null);
        setStatic(OsportApplication.class, "zhBraceletService", null);
        setStatic(DBHelper.class, "instance", null);
        setStatic(PreferencesHelper.class, "instance", null);
        setStatic(ZHECGBluetoothService.class, "serverInstance", null);
        setStatic(FitCloudBluetoothService.class, "serverInstance", null);
        setStatic(FitCloudBluetoothService.class, "mWristbandManager", null);
        setStatic(WristbandApplication.class, "rxBleClient", null);
        setStatic(WristbandApplication.class, "wristbandManager", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // ButterKnife re-enables clicks from the main looper, whose queue the last test dropped.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(Constants.class, "SDPATH", RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The preferences ConnectActivity leaves after pairing a watch of this family and protocol. */
    public static void pair(int deviceType, int uiVersion, String address, String name) {
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setFirstWindows(false);
        prefs.setDeviceType(deviceType);
        Utils.setApplicationUIVersion(uiVersion);
        prefs.setDeviceAddress(address);
        prefs.setDeviceName(name);
        prefs.setBindingSuccess(true);
        prefs.setFirst(false);
    }

    /**
     * A paired ZH ECG watch (type 6, UI 1008) in reach: its service started as StartActivity starts
     * it, the SDK service bound, and the band connected.
     */
    public static FakeZhBand zhWatch(Application app, String address) {
        pair(6, 1008, address, "E66");
        FakeZhBand band = FakeZhBand.install(app);
        Robolectric.buildService(ZHECGBluetoothService.class).create();
        runFor(Duration.ofSeconds(2));
        band.connect(address);
        // Past the time sync and settings the SDK sends by itself 2-3 s after connecting.
        runFor(Duration.ofSeconds(4));
        return band;
    }

    /**
     * A paired FitCloud watch (type 8, UI 1011), not in reach: its service started as StartActivity
     * starts it. Returns the family presenter that stores what the watch syncs.
     */
    public static FitCloudBluetoothPresenter fitCloudWatch(String address) {
        pair(8, 1011, address, "B10");
        Robolectric.buildService(FitCloudBluetoothService.class).create();
        FitCloudBluetoothPresenter presenter = new FitCloudBluetoothPresenter();
        presenter.createStart();
        return presenter;
    }

    public static Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(year, month - 1, dayOfMonth, 12, 0, 0);
        return day;
    }

    /** On the dashboard, the calendar button, then a day picked in CalendarActivity. */
    public static void pickDate(Activity main, int year, int month, int dayOfMonth) {
        main.findViewById(com.thinkrace.oplay_watch.R.id.img_date_calendar).performClick();
        Intent calendar = shadowOf(main).getNextStartedActivityForResult().intent;
        Bundle bundle = new Bundle();
        bundle.putInt(CalendarActivity.RESULT_CALENDAR_YEAR, year);
        bundle.putInt(CalendarActivity.RESULT_CALENDAR_MONTH, month);
        bundle.putInt(CalendarActivity.RESULT_CALENDAR_DAY, dayOfMonth);
        shadowOf(main).receiveResult(calendar, 0, new Intent().putExtra(CalendarActivity.RESULT_CALENDAR, bundle));
        runFor(Duration.ofSeconds(1));
    }

    /** Taps a view and returns the screen it opens, started with the intent the app sent. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent + " instead of " + screen.getSimpleName());
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        runFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The user pulls the dashboard down to refresh. */
    public static void pullToRefresh(Activity main) {
        ((TwinklingRefreshLayout) main.findViewById(R.id.refresh_today)).startRefresh();
        runFor(Duration.ofSeconds(2));
    }

    public static void runFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts a user sees in this view. */
    public static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
