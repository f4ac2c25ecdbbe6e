/*
 * Exercises the app-update and rating paths inside Robolectric. The first test posts the
 * APP_UPDATE event that BaseService would send, accepts the dialog it opens and checks that a
 * store intent for PACKAGE is started. The second test checks that rating starts nothing without a
 * handler and opens the web page once something handles https. The installs helper makes a URI
 * scheme resolvable by registering a package with one VIEW activity for it.
 */
package com.dradanor.osportplus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.event.MessageEvent;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.KUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {

    /**
     * Runs before every test, so each one starts from what AppProcess.fresh sets up rather than
     * from state an earlier test left.
     */
    @Before
    public void freshApp() {
        AppProcess.fresh();
    }

    /**
     * Application id that both the store URI and the web URI are expected to end with.
     */
    private static final String PACKAGE = "com.thinkrace.oplay_watch";

    /**
     * Marks packageName as installed and gives it one activity, packageName + ".Viewer", that
     * takes ACTION_VIEW in CATEGORY_DEFAULT for the given scheme, so an intent with that scheme
     * resolves to it. The activity is registered before its filter is added because the filter is
     * attached to that component.
     */
    private static void installs(String packageName, String scheme) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".Viewer");
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void job41_offeredUpdateOpensTheStorePage() throws Exception {
        // Makes "market" URIs resolve to the store package, so the store intent started later has
        // a target.
        installs("com.android.vending", "market");
        // The service a paired watch runs; it answers the main screen's daily update check.
        Robolectric.buildService(BaseService.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending background and main-looper work so the startup update check finishes before
        // the stored version is read.
        AppProcess.settle(300);
        // No store here to ask: the check fails, so no date is kept and the next start asks again.
        assertEquals("", PreferencesHelper.getInstance().getAppversion());

        // What BaseService posts when the store offers an immediate update.
        EventBus.getDefault().post(new MessageEvent(Constants.APP_UPDATE));
        // The dialog opened by the APP_UPDATE event; its positive button accepts the update.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.idle();

        // Screens.nextStarted takes the next activity intent started from main.
        Intent store = Screens.nextStarted(main);
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), store.getData());
        // The intent is pinned to the store package, not left for any "market" handler to pick.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void rateNowFallsBackToTheWebPageWithoutAStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        KUtils.Companion.rateNow(main);
        // Nothing handles market or https yet, so rateNow starts no activity.
        assertNull(Screens.nextStarted(main));

        // Once a package handles https, rateNow falls back to the store's web page for PACKAGE.
        installs("com.android.chrome", "https");
        KUtils.Companion.rateNow(main);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE),
                Screens.nextStarted(main).getData());
    }
}
