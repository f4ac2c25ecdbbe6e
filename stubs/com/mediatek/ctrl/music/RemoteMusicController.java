// Stand-in for the MediaTek SmartDevice SDK (not served by any registry; no watch): the music app the watch would control; accepted and dropped.
package com.mediatek.ctrl.music;

import android.content.Context;

public class RemoteMusicController {

    private static final RemoteMusicController INSTANCE = new RemoteMusicController();

    public static RemoteMusicController getInstance(Context context) {
        return INSTANCE;
    }

    public void setMusicApp(String packageName) {
    }
}
