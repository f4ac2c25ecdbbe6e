package com.dradanor.osportplus.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.dradanor.osportplus.data.PreferencesHelper;
import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.wearable.WearableManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The paired MTK2502 watch (device type 0, UI 1000): its preferences and the commands the app
 * sends it (EXCD broadcasts to the MTK link). As a shadow, the MediaTek SDK stand-in reports the
 * link to a watch of firmware version 320 as up, and the music app handed to its
 * RemoteMusicController is recorded: use with {@code @Config(shadows = {ConnectedMtkWatch.class,
 * ConnectedMtkWatch.Music.class}, instrumentedPackages = {"com.mediatek.wearable", "com.mediatek.ctrl.music"})}.
 */
@Implements(WearableManager.class)
public class ConnectedMtkWatch {

    public static final String ADDRESS = "0C:CF:89:11:22:33";
    private static final String SEND_COMMAND = "com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD";

    /** The preferences a paired MTK2502 watch of this firmware version leaves. */
    public static void storePairedWatch(float firmwareVersion) {
        AppProcess.storePairedWatch(0, 1000, ADDRESS, "SW1305H");
        PreferencesHelper.getInstance().setDeviceAddressMTK(ADDRESS);
        PreferencesHelper.getInstance().setDeviceVersionMTK(firmwareVersion);
    }

    /** The last command the app sent the watch from this broadcast on, or null. */
    public static String lastCommand(int fromBroadcast) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Walks back from the newest broadcast and stops at index fromBroadcast, so commands sent
        // before that index never count; a fromBroadcast at or past the list size gives null.
        for (int i = sent.size() - 1; i >= fromBroadcast; i--) {
            if (SEND_COMMAND.equals(sent.get(i).getAction())) {
                // The command text travels as UTF-8 bytes in the EXTRA_DATA extra.
                return new String(sent.get(i).getByteArrayExtra("EXTRA_DATA"), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    @Implementation
    public boolean isAvailable() {
        return true;
    }

    @Implementation
    public int getRemoteDeviceVersion() {
        // Every call reports firmware 320, whatever version storePairedWatch stored.
        return 320;
    }

    @Implementation
    public BluetoothDevice getRemoteDevice() {
        return ShadowBluetoothDevice.newInstance(ADDRESS);
    }

    @Implements(RemoteMusicController.class)
    public static class Music {

        /**
         * Static, because Robolectric makes the shadow instance itself; tests read the package
         * handed to any controller last.
         */
        public static String musicApp;

        @Implementation
        public void setMusicApp(String packageName) {
            musicApp = packageName;
        }
    }
}
