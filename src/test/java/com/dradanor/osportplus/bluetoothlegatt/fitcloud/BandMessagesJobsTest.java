/*
 * Covers both directions of traffic between a paired band and the phone. Some tests push phone
 * events into the app's receivers (posted notifications, phone-state and SMS broadcasts) and
 * compare the frame the band or KCT watch received against frames rebuilt by notification or
 * kctText. The other tests send band messages and check how the phone reacts: ringing and
 * vibrating, opening the camera, dispatching media keys or ending a call. The ended counter of
 * EndCallRecorder is shared between the shadow and the assertions. Each test starts from a freshly
 * paired SimulatedBand.
 */
package com.dradanor.osportplus.bluetoothlegatt.fitcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.PhoneStateReceiver;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.mtk.app.notification.NotificationReceiver18;
import com.valbelia.bluetooth.FakeKctWatch;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * What a connected FitCloud band (T8) gets from the phone, and what its own messages do; the KCT
 * watch (T1) where its path differs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BandMessagesJobsTest.EndCallRecorder.class)
public class BandMessagesJobsTest {

    /** TelecomManager that records the calls it is asked to end. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * Static, so the test reads the count without reaching the shadow instance Robolectric
         * creates.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            // Only counts the request and reports success; no call is actually ended.
            ended++;
            return true;
        }
    }

    private Application app;
    private SimulatedBand band;

    @Before
    public void pairedBand() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with a band already paired.
        band = SimulatedBand.fresh().pair();
    }

    /**
     * Rebuilds the frame expected on the band: byte 0 is the type, byte 1 is the UTF-8 byte length
     * of name, then the name bytes, then the content bytes with no length of their own. Example:
     * type 12 with a 12-byte package name and 17 bytes of content gives 2 + 12 + 17 = 31 bytes.
     * The (byte) casts keep only the low 8 bits, so type -1 is stored as 0xFF.
     */
    private static byte[] notification(int type, String name, String content) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] c = content.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[2 + n.length + c.length];
        bytes[0] = (byte) type;
        bytes[1] = (byte) n.length;
        System.arraycopy(n, 0, bytes, 2, n.length);
        System.arraycopy(c, 0, bytes, 2 + n.length, c.length);
        return bytes;
    }

    /**
     * Builds a notification on channel "chat" and hands it to the listener service as the system
     * would. band.settle lets the forwarded frame reach the band before the caller asserts on it.
     */
    private void postNotification(String pkg, String title, String text) {
        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).build();
        NotificationReceiver18 listener = Robolectric.setupService(NotificationReceiver18.class);
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        band.settle();
    }

    /** An incoming call from +4930123456 rings. */
    private static Intent ringing() {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4930123456");
    }

    /** A received SMS: a GSM SMS-DELIVER PDU from +4930123456 with the text in UCS-2. */
    private static Intent sms(String text) {
        // The length byte is the UTF-16BE byte count, written with write(int), which keeps only
        // its low 8 bits. A 12-character text gives 24.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(HexFormat.of().parseHex("00040A919403214365000842101021430000"));
        pdu.write(body.length);
        pdu.writeBytes(body);
        // "pdus" holds one PDU and "format" marks it as 3GPP, the two extras read by whoever
        // parses the broadcast.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void job26_phoneNotificationsSmsAndCallsReachTheWatchAndItsRejectEndsTheCall() {
        postNotification("com.whatsapp", "Anna", "See you at 8");
        // An app notification becomes a type-12 frame whose content joins title and text with ':'.
        assertArrayEquals(notification(12, "com.whatsapp", "Anna:See you at 8"), band.received(4, 4));

        PhoneStateReceiver phone = new PhoneStateReceiver();
        Intent ringing = ringing();
        phone.onReceive(app, ringing);
        band.settle();
        // A ringing call becomes a type-1 frame with the number as its name and empty content.
        assertArrayEquals(notification(1, "+4930123456", ""), band.received(4, 4));

        // The link drops and the band is found again while the phone rings; its reject still ends the call once.
        band.close();
        band.settle();
        // Reconnects the same band by address, as a rescan finding it again would.
        FitCloudBluetoothService.getInstance().connBle(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedBand.ADDRESS), false);
        AppProcess.waitFor(band::isConnected);
        band.settle();
        // Granted before the reject arrives, so ending the call is permitted when the band's
        // message comes in.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        // Band message 2 is the reject; the recorder must see exactly one endCall.
        band.message(2);
        assertEquals(1, EndCallRecorder.ended);
        // A copy of the same intent with the state changed to IDLE reports that the call has
        // ended.
        phone.onReceive(app, new Intent(ringing).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        band.settle();
        // The end of the call reaches the band as a type-3 frame.
        assertArrayEquals(notification(3, "+4930123456", ""), band.received(4, 4));
    }

    @Test
    public void job26_kctWatchGetsNotificationsSmsAndCalls() throws Exception {
        FakeKctWatch watch = FakeKctWatch.reconnected();
        postNotification("com.whatsapp", "Anna", "See you at 8");
        new PhoneStateReceiver().onReceive(app, sms("Running late"));
        new PhoneStateReceiver().onReceive(app, ringing());
        // Type (7 WhatsApp, 1 SMS, 0 call), then the text in UTF-16LE.
        List<byte[]> sent = watch.sent(6, 0x60);
        // One frame per event, in the order posted: the notification, the SMS, then the call.
        assertEquals(3, sent.size());
        assertArrayEquals(kctText(7, "Anna:See you at 8"), sent.get(0));
        assertArrayEquals(kctText(1, "+4930123456:Running late"), sent.get(1));
        assertArrayEquals(kctText(0, "+4930123456"), sent.get(2));
    }

    /**
     * Builds the KCT payload: one type byte, then the text in UTF-16LE with no length. Example: an
     * 11-character number with type 0 gives 1 + 22 = 23 bytes.
     */
    private static byte[] kctText(int type, String text) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(type);
        payload.writeBytes(text.getBytes(StandardCharsets.UTF_16LE));
        return payload.toByteArray();
    }

    @Test
    public void notificationsCallsAndSmsFollowTheirSwitchesAndEmptyOnesAreDropped() {
        // Baseline, so the comparisons below count only frames caused by this test.
        int sent = band.count(4, 4);
        PreferencesHelper.getInstance().setNitificationOtherState(false);
        postNotification("org.example.mail", "Bob", "Report");
        PreferencesHelper.getInstance().setNitificationCallState(false);
        new PhoneStateReceiver().onReceive(app, ringing());
        PreferencesHelper.getInstance().setNitificationSMSState(false);
        new PhoneStateReceiver().onReceive(app, sms("Running late"));
        band.settle();
        // With all three switches off, the notification, the call and the SMS add no frame.
        assertEquals(sent, band.count(4, 4));
        PreferencesHelper.getInstance().setNitificationOtherState(true);
        postNotification("org.example.mail", "Bob", "Report");
        // Other apps' notifications use type -1, sent as 0xFF.
        assertArrayEquals(notification(-1, "org.example.mail", "Bob:Report"), band.received(4, 4));
        postNotification("com.android.incallui", "Call", "ongoing");
        // The in-call UI notification adds no frame, so the count stays one above the baseline.
        assertEquals(sent + 1, band.count(4, 4));
    }

    @Test
    public void job28_watchFindsThePhoneWhichRingsAndVibrates() {
        // Gives every data source a 1000 ms duration and no preparation delay, so the player the
        // app creates can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] ring = new MediaPlayer[1];
        // Captures the player the app creates, so its state can be checked after the band's
        // message.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);
        // Band message 1 is the find-phone request.
        band.message(1);
        AppProcess.waitFor(() -> ring[0] != null);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ring[0]).getState());
        assertTrue(ring[0].isLooping());
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(ring[0]).getTheAudioStreamType());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The phone vibrates with a 500 ms on, 500 ms off pattern.
        assertArrayEquals(new long[]{500, 500}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void job29_watchShutterOpensTheCameraOrTakesThePicture() {
        // With no task of the app running (all its screens closed), the shutter opens the camera.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // Band message 3 is the shutter.
        band.message(3);
        assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With the main screen on top, the shutter still opens the camera instead of taking a
        // picture.
        Screens.setTopActivity(MainActivity.class);
        band.message(3);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        // Leaving the camera switches the band's camera mode off again.
        Robolectric.buildActivity(CameraActivity.class, opened).setup().destroy();
        band.settle();
        // The band's camera-mode frame carries 0 once the camera screen is destroyed.
        assertArrayEquals(new byte[]{0}, band.received(4, 3));
        band.message(3);
        // After leaving the camera, the shutter opens it again.
        assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job29_kctWatchIsPutInCameraModeSoItsFirstShutterPressTakesThePicture() throws Exception {
        FakeKctWatch watch = FakeKctWatch.reconnected();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Opening the camera from the settings row is what puts the KCT watch into camera mode.
        MainActivity main = Screens.settingsTab();
        main.findViewById(R.id.ll_settings_camera).performClick();
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, Screens.nextStarted(main)).setup();
        SurfaceView preview = camera.get().findViewById(R.id.sv_camera_preview);
        // Robolectric creates no real surface, so surfaceCreated is called by hand to start the
        // preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Screens.setTopActivity(CameraActivity.class);
        // The first 4/0x46 frame sent to the watch carries 1, camera mode on.
        assertArrayEquals(new byte[]{1}, watch.sent(4, 0x46).get(0));
        // The watch has answered camera mode on; then its shutter is pressed.
        watch.receive(4, 0x47, new byte[]{1});
        AppProcess.idle();
        // One content-resolver insert means the picture was saved.
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        Screens.setTopActivity(MainActivity.class);
        camera.destroy();
        AppProcess.idle();
        // The second 4/0x46 frame carries 0, camera mode off after the camera is destroyed.
        assertArrayEquals(new byte[]{0}, watch.sent(4, 0x46).get(1));
        // Its answer to camera mode off opens no camera.
        assertNull(Screens.nextStarted(main));
    }

    @Test
    public void job30_watchMusicKeysControlThePhonePlayerLastPressWins() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        band.message(12);
        band.message(12);
        band.message(11);
        // Lets the 400 ms window pass so the pending presses are dispatched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // Three presses give four events: one NEXT down/up pair for the repeated message 12, then
        // a PLAY_PAUSE pair for message 11.
        assertEquals(4, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(2).getKeyCode());
        band.message(13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Message 13 adds a PREVIOUS event after the first four.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, shadowOf(audio).getDispatchedMediaKeyEvents().get(4).getKeyCode());
    }
}
