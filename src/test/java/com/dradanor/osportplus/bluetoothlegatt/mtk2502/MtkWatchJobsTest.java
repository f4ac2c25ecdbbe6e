/*
 * Drives a paired MTK2502 watch from both sides. Commands the app sends are read from
 * ConnectedMtkWatch.lastCommand, and the watch's answers are fed in as strings of the form
 * "KCT_PEDOMETER kct_pedometer 0 0 <length> <payload>". Setup stores the watch, starts
 * DataProcessingService and opens the settings tab. Each test then covers one job: watch-face
 * upload, camera, music player choice or sound mode.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sound.SoundSettingsActivity;
import com.dradanor.osportplus.function.watchface.WatchFaceActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.ConnectedMtkWatch;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.Constants;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of a paired MTK2502 watch (device type 0, UI 1000). Commands to the watch are the EXCD
 * broadcasts the app sends; the watch's answers go in where the SDK hands them on, at
 * DataProcessingService.receiveData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ConnectedMtkWatch.class, ConnectedMtkWatch.Music.class},
        instrumentedPackages = {"com.mediatek.wearable", "com.mediatek.ctrl.music"})
public class MtkWatchJobsTest {

    private Application app;
    private DataProcessingService service;
    private Activity main;

    @Before
    public void pairedMtkWatch() {
        app = RuntimeEnvironment.getApplication();
        AppProcess.fresh();
        // Stores the paired watch; the 1.21f argument is passed through to ConnectedMtkWatch as it
        // stands.
        ConnectedMtkWatch.storePairedWatch(1.21f);
        // The service must be created and started before any receiveData call.
        service = Robolectric.buildService(DataProcessingService.class).create().startCommand(0, 1).get();
        Screens.setTopActivity(MainActivity.class);
        main = Screens.settingsTab();
    }

    // Reads an asset byte by byte and joins the unsigned values 0–255 with commas. Example: bytes
    // 1, 2, 3 give "1,2,3"; an empty asset gives "".
    private String assetAsCsv(String name) throws IOException {
        StringBuilder csv = new StringBuilder();
        try (InputStream in = app.getAssets().open(name)) {
            for (int b; (b = in.read()) >= 0; ) {
                csv.append(csv.length() == 0 ? "" : ",").append(b);
            }
        }
        return csv.toString();
    }

    @Test
    public void job33_chosenWatchFaceIsSentFilePerFileAsTheWatchConfirms() throws IOException {
        WatchFaceActivity faces = Screens.open(main, R.id.ll_setting_dial, WatchFaceActivity.class);
        RecyclerView list = Screens.laidOut(faces.findViewById(R.id.rv_watch_face));
        // The list holds 18 faces; the third one is picked and confirmed with the toolbar's right
        // menu.
        assertEquals(18, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        faces.findViewById(R.id.toolbar_main_right_menu).performClick();

        // The five images of the chosen face, sent in this order as parts 1 to 5.
        String[] files = {"clockrendering2", "colockbackground2", "colockhour2", "colockminute2", "colocksecond2"};
        for (int part = 1; part <= 5; part++) {
            String data = assetAsCsv("watchface/" + files[part - 1] + ".png");
            // Expected payload: "SET,31,1,", the part, ",1,1,", the byte count, then the bytes.
            // Example: a 3-byte asset 1,2,3 as part 1 gives "SET,31,1,1,1,1,3,1,2,3".
            String command = "SET,31,1," + part + ",1,1," + data.split(",").length + "," + data;
            // The next part is expected only after the watch has acknowledged the previous one.
            assertEquals("KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command, ConnectedMtkWatch.lastCommand(0));
            // 16 is the length of "RET,SET,31,1,<part>,1", which holds while the part is a single
            // digit.
            service.receiveData("KCT_PEDOMETER kct_pedometer 0 0 16 RET,SET,31,1," + part + ",1");
        }
        assertEquals(WatchFaceActivity.ACTION_WATCH_FACE_FINISH,
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the finish broadcast is handled, the progress dialog is closed and a saved toast
        // shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job29_watchShutterOpensTheCameraThenTakesAndSavesPictures() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // The length field 8 matches "SET,14,1"; this message opens the camera.
        service.receiveData("KCT_PEDOMETER kct_pedometer 0 0 8 SET,14,1");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();
        SurfaceView preview = camera.findViewById(R.id.sv_camera_preview);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            // Robolectric creates no real surface, so surfaceCreated is called by hand to start
            // the preview.
            callback.surfaceCreated(holder);
        }
        Screens.setTopActivity(CameraActivity.class);
        // SET,14,2 takes a picture, stored as one insert into external images.
        service.receiveData("KCT_PEDOMETER kct_pedometer 0 0 8 SET,14,2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(app.getString(R.string.camera_saved), ShadowToast.getTextOfLatestToast());

        // SET,14,0 closes the camera screen.
        service.receiveData("KCT_PEDOMETER kct_pedometer 0 0 8 SET,14,0");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void job30_musicRowHandsTheChosenPlayerToTheWatchController() {
        // A fake player with a media-button receiver, so the music dialog lists one entry.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "org.example.player";
        player.activityInfo.name = "org.example.player.MediaButtonReceiver";
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.applicationInfo.packageName = "org.example.player";
        player.activityInfo.applicationInfo.nonLocalizedLabel = "Player";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), player);

        main.findViewById(R.id.ll_settings_music).performClick();
        // The dialog's content view holds the player list as its first child.
        ListView list = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow()
                .findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The chosen package reaches the watch's music controller, recorded by the Music shadow.
        assertEquals("org.example.player", ConnectedMtkWatch.Music.musicApp);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void job25_soundModeChosenInSettingsIsStoredAndSentToTheWatch() {
        Activity sound = Screens.open(main, R.id.ll_setting_sound, SoundSettingsActivity.class);
        ((RadioGroup) sound.findViewById(R.id.rg_settings_choice)).check(2);
        assertEquals(2, PreferencesHelper.getInstance().getAlertType());
        assertEquals(Constants.EXTRA_COMMAND_ENQUIRE_VIBRATION, ConnectedMtkWatch.lastCommand(0));
    }
}
