package com.dradanor.osportplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import localservers.AgpsServer;
import localservers.DialServer;
import localservers.LocalServer;
import localservers.OtaServer;
import localservers.StravaServer;
import localservers.WeatherServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as its host does, under Robolectric: the launcher activity under the application
 * class of the manifest, the main looper's clock run on so the splash delay passes, and each screen
 * the app starts launched in turn; prints each screen's name and visible texts and saves a
 * screenshot under target/screens. The local server stand-ins run meanwhile and the app is pointed
 * at them (Conscrypt off: the dial stand-in's TLS runs on the JDK's). Two passes: a first run, and
 * a start with a paired watch's preferences. Asserts nothing; the name keeps it out of `mvn test`:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {

    /**
     * The same key is given to the weather server and to the remote-config default "weather_keys",
     * so the key the app reads is the one the server was built with.
     */
    private static final String WEATHER_KEY = "local-key";
    /**
     * Bounds each pass so screens that keep starting one another still end. At most 8 activities
     * are built per pass.
     */
    private static final int MAX_SCREENS = 8;

    private static OtaServer ota;
    private static WeatherServer weather;
    private static DialServer dial;
    private static StravaServer strava;
    private static AgpsServer agps;

    @BeforeClass
    public static void startServers() throws IOException {
        ota = new OtaServer();
        weather = new WeatherServer(WEATHER_KEY);
        dial = new DialServer();
        strava = new StravaServer();
        agps = new AgpsServer();
        // Set in @BeforeClass so the URLs are in place before either pass builds an activity.
        System.setProperty("ota.baseUrl", ota.baseUrl());
        System.setProperty("weather.baseUrl", weather.baseUrl());
        System.setProperty("fitcloud.dialUri", dial.baseUrl());
        System.setProperty("stravazpot.base_url", strava.baseUrl());
        System.setProperty("kct.agps.baseUrl", agps.baseUrl());
        // Points the JDK's TLS at the dial server's PKCS12 store. This only takes effect because
        // Conscrypt is off for this class.
        System.setProperty("javax.net.ssl.trustStore", dial.trustStore().toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", DialServer.STORE_PASSWORD);
        System.out.println("Local servers: OTA " + ota.baseUrl() + ", weather " + weather.baseUrl() + ", dials "
                + dial.baseUrl() + ", Strava " + strava.baseUrl() + ", A-GPS " + agps.baseUrl());
    }

    @AfterClass
    public static void stopServers() {
        for (LocalServer server : new LocalServer[]{ota, weather, dial, strava, agps}) {
            server.close();
        }
    }

    @Test
    public void a_firstRun() throws Exception {
        follow("first-run");
    }

    @Test
    public void b_pairedWatch() throws Exception {
        // What the pairing flow leaves behind: the permission screen, ConnectActivity and the profile.
        AppProcess.storePairedKctWatch();
        System.out.println("(paired watch SB1016H, device type 1, protocol 1003)");
        follow("paired-watch");
    }

    /** Launches the launcher activity and each activity started after it, printing every screen. */
    private void follow(String pass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== " + pass + " (application " + app.getClass().getName() + ")");
        // A device has an ANDROID_ID; Robolectric's settings have none.
        AppProcess.setAndroidId(String.format("%016x", new Random().nextLong()));
        OsportApplication.getRemoteConfig().setDefaultsAsync(Map.of("weather_keys", WEATHER_KEY));
        // parseInt throws if the strava_client_id resource is not a decimal number.
        strava.register(Integer.parseInt(app.getString(R.string.strava_client_id)), app.getString(R.string.strava_client_key));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println(n + ". " + type.getSimpleName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Only the last permission request made during setup is answered.
            if (request != null) {
                // The system's dialog, answered "allow" by the user.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // One result per requested permission, all granted, so the arrays have the same
                // length.
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                System.out.println("   asked for " + request.requestedPermissions.length + " permissions: granted");
            }
            settle(Duration.ofSeconds(3));
            System.out.println("   shows: " + Screens.texts(activity.getWindow().getDecorView()));
            System.out.println("   screenshot: " + screenshot(activity, pass + "-" + n + "-" + type.getSimpleName()));
            System.out.println(activity.isFinishing() ? "   finished" : "   stays open");
            // Takes the next queued start of this app. When there is none, the loop stops.
            intent = nextScreen(app);
        }
        System.out.println("   no further screen started");
    }

    /** The next activity of the app that was started; other apps' screens (system dialogs) are named and passed by. */
    private static Intent nextScreen(Application app) {
        Intent intent;
        // getNextStartedActivity removes each intent from the queue, so skipped intents are gone
        // for good.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
            // Permission requests are not printed because they were already answered after setup.
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {   // answered above
                System.out.println("   started outside the app: " + intent);
            }
        }
        return null;
    }

    /** Runs the main looper's clock on by the given time, letting answers of the local servers arrive. */
    private static void settle(Duration time) throws InterruptedException {
        // Advances the clock in ten steps (3 s gives 300 ms each) with 50 ms real sleeps between
        // them, so server replies on other threads can arrive. The final idle runs tasks posted
        // without delay.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(10));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // An unmeasured view has zero size, and createBitmap rejects a zero width or height.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return "none (view not laid out)";
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", name + ".png");
            // The mkdirs result is ignored. If the directory cannot be made, FileOutputStream
            // throws and the catch reports it.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getPath();
        } catch (Exception | LinkageError e) {
            return "none (" + e + ")";
        }
    }
}
