package com.dradanor.osportplus.twatch;

import android.bluetooth.BluetoothDevice;

import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.wearable.WearableManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * For the T0 (MTK2502) watch-job tests: the MediaTek SDK stand-in reports the link to a watch of
 * firmware version 320 as up, and the music app handed to its RemoteMusicController is recorded.
 * Use with {@code @Config(shadows = {ConnectedMtkWatch.class, ConnectedMtkWatch.Music.class},
 * instrumentedPackages = {"com.mediatek.wearable", "com.mediatek.ctrl.music"})}.
 */
@Implements(WearableManager.class)
public class ConnectedMtkWatch {

    public static final String ADDRESS = "0C:CF:89:11:22:33";

    @Implementation
    public boolean isAvailable() {
        return true;
    }

    @Implementation
    public int getRemoteDeviceVersion() {
        return 320;
    }

    @Implementation
    public BluetoothDevice getRemoteDevice() {
        return ShadowBluetoothDevice.newInstance(ADDRESS);
    }

    @Implements(RemoteMusicController.class)
    public static class Music {

        public static String musicApp;

        @Implementation
        public void setMusicApp(String packageName) {
            musicApp = packageName;
        }
    }
}
