package com.dradanor.osportplus.tnet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.AppProcess;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.Utils;
import com.valbelia.bluetooth.FakeKctWatch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the jobs of this group share: a paired watch, the Settings tab, the looper. */
public final class Jobs {

    private Jobs() {
    }

    /**
     * A fresh app process (see AppProcess.fresh) with the preferences ConnectActivity leaves after
     * pairing (and the profile screen after a first run).
     */
    public static void paired(int deviceType, int uiVersion, String name) {
        AppProcess.fresh();
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setFirstWindows(false);
        prefs.setFirst(false);
        prefs.setDeviceType(deviceType);
        Utils.setApplicationUIVersion(uiVersion);
        prefs.setDeviceAddress(FakeBand.ADDRESS);
        prefs.setDeviceName(name);
        prefs.setBindingSuccess(true);
        prefs.setHandDisconnect(false);
    }

    /**
     * The paired KCT watch (type 1, platform code 577, firmware V1.08) as the KCT service finds it
     * again: the link comes up and the watch answers the firmware info request. The Today tab's
     * weekly A-GPS prompt counts as shown this week (it blocks in a nested main loop).
     */
    public static FakeKctWatch kctWatch() throws Exception {
        paired(1, 1003, "SB1016H");
        PreferencesHelper.getInstance().setAgpslastTime(System.currentTimeMillis() / 1000);
        FakeKctWatch watch = FakeKctWatch.install(RuntimeEnvironment.getApplication());
        Robolectric.buildService(BLEBluetoothService.class).create();
        watch.linkUp(FakeBand.ADDRESS);
        idle();
        watch.receive(0x01, 0x13, KCT_INFO);
        settle(300);
        return watch;
    }

    /** The KCT watch's firmware info: bracelet type 2, platform code 577, version V1.08. */
    public static final byte[] KCT_INFO = {2, (byte) 577, (byte) (577 >> 8), 'V', '1', '.', '0', '8'};

    /** MainActivity with its Settings tab open. */
    public static MainActivity settings() {
        boundClicksEnabled();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab_settings).performClick();
        idle();
        return main;
    }

    /** Taps a row and returns the screen it started, built from that intent. */
    public static <T extends Activity> T open(Activity from, int rowId, Class<T> type) {
        boundClicksEnabled();
        from.findViewById(rowId).performClick();
        idle();
        Intent intent = nextStarted(from);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("tapping the row started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app started, past the system's permission dialogs that screens ask for. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * ButterKnife ignores a click until a post on the main looper re-enables clicks; a test that ends
     * right after a bound click leaves that post unrun (the looper is reset), so clicks stay off.
     */
    private static void boundClicksEnabled() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (HTTP to the local servers, Rx on io threads) finish and posts run. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Settles until done holds (checked once per round), for at most about five seconds. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            settle(50);
        }
        throw new AssertionError("timed out");
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
