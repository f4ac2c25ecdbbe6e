/*
 * Keeps one MediaPlayer for the app and one asset at a time: getInstance hands out the shared
 * object, playEcgRing builds a new looping player, pause and restart act on that player, and
 * stopRingEcg releases it. Asking for a different asset stops the old player before replacing the
 * object.
 */
package com.dradanor.osportplus.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the looping beep of the ECG measurement from an asset; one player for the app.
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private static MediaUtil instance;

    private final Context context;
    private final String assetPath;
    private MediaPlayer mediaPlayer;

    private MediaUtil(Context context, String assetPath) {
        // The application context is kept so the shared object holds no screen alive.
        this.context = context.getApplicationContext();
        this.assetPath = assetPath;
    }

    /** The player of this asset; asking for another asset replaces the player. */
    public static synchronized MediaUtil getInstance(Context context, String assetPath) {
        if (instance == null || !instance.assetPath.equals(assetPath)) {
            if (instance != null) {
                instance.stopRingEcg();
            }
            instance = new MediaUtil(context, assetPath);
        }
        return instance;
    }

    public void playEcgRing() {
        // Releases any player still running, so repeated calls never stack sounds.
        stopRingEcg();
        // openFd works only for assets stored uncompressed in the package; any failure is logged
        // and leaves no sound.
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "playEcgRing " + assetPath, e);
        }
    }

    public void pauseRingEcg() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void restartRingEcg() {
        // Does nothing after stopRingEcg, since the player is then null; only playEcgRing makes
        // sound again.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stopRingEcg() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so that later calls see no player.
            mediaPlayer = null;
        }
    }
}
