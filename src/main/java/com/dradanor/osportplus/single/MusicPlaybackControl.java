package com.dradanor.osportplus.single;

import android.content.Context;
import android.media.AudioManager;

/**
 * The phone's audio service, shared by the watch services that take music commands.
 */
public class MusicPlaybackControl {

    private static MusicPlaybackControl instance;

    private final AudioManager audioManager;

    /**
     * Holds the application context, so the singleton keeps no Activity alive.
     */
    private MusicPlaybackControl(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized MusicPlaybackControl getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlaybackControl(context);
        }
        return instance;
    }
}
