/*
 * Turns the watch's music commands into media key presses; each method sends one key code through
 * Utils.sendMediaKey with the context given at construction.
 */
package com.dradanor.osportplus.utils;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Controls the phone's music player from the watch through media key presses.
 */
public class AudioController {

    private final Context context;

    public AudioController(Context context) {
        this.context = context;
    }

    /**
     * One key for both: it pauses when music is playing and plays when it is paused.
     */
    public void musicPlayPause() {
        Utils.sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    public void musicPrevious() {
        Utils.sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void musicNext() {
        Utils.sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT);
    }
}
