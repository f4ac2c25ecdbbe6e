/*
 * Rings and vibrates the phone for "find my phone", and hangs up calls, through one process-wide
 * instance bound to the application context. The ring state lives in mMediaPlayer and mVibrator:
 * applyRingAndVib sets both, and stopRingAndVib releases them and sets them back to null, which
 * findPhoneApplyRing reads as "not ringing". The audio focus listener pauses, stops or resumes the
 * ring as other audio takes or returns focus. The ringtone asset descriptor is opened once and
 * reused by each ring until close releases it.
 */
package com.dradanor.osportplus.single;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.dradanor.osportplus.utils.KUtils;

import java.io.IOException;

/**
 * The phone side of "find my phone" (ring and vibrate) and of hanging up a call from the watch,
 * shared by the device services that have no ring of their own.
 */
public class FindPhoneAndCall {

    private static final String TAG = "FindPhoneAndCall";
    /**
     * Opened with AssetManager.openFd, which works only for assets stored uncompressed in the
     * package.
     */
    private static final String RINGTONE_NAME = "music/Alarm_Beep_03.ogg";
    /**
     * A 500 ms wait and then 500 ms of vibration, repeated from index 0 until cancelled.
     */
    private static final long[] VIBRATE_PATTERN = {500, 500};
    /**
     * Volume index given to setStreamVolume for the alarm stream each time a ring starts.
     */
    private static final int RING_TONE_VOLUMN = 10;
    /**
     * Milliseconds after which a find-phone ring is stopped.
     */
    private static final long FIND_PHONE_RING_TIME = 5000;

    private static FindPhoneAndCall instance;

    private final Context context;
    private MediaPlayer mMediaPlayer = null;
    private Vibrator mVibrator = null;
    private AssetFileDescriptor mRingtoneDescriptor = null;

    private final AudioManager.OnAudioFocusChangeListener mAudioListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    pauseRingAndVib();
                    break;
                case 0:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    stopRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    replayRingAndVib();
                    break;
            }
        }
    };

    private FindPhoneAndCall(Context context) {
        // Keeps the application context, so the instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized FindPhoneAndCall getInstance(Context context) {
        if (instance == null) {
            instance = new FindPhoneAndCall(context);
        }
        return instance;
    }

    /** Opens the ringtone asset ahead of the first ring. */
    public void initAudioAsset() {
        // The descriptor stays open for later rings until close.
        if (mRingtoneDescriptor == null) {
            try {
                mRingtoneDescriptor = context.getAssets().openFd(RINGTONE_NAME);
            } catch (IOException e) {
                Log.e(TAG, "ringtone asset", e);
            }
        }
    }

    /** Stops any ring and releases the ringtone asset. */
    public void close() {
        // The player is stopped first because it reads from the descriptor closed below.
        stopRingAndVib();
        if (mRingtoneDescriptor != null) {
            try {
                mRingtoneDescriptor.close();
            } catch (IOException e) {
                Log.e(TAG, "ringtone asset", e);
            }
            mRingtoneDescriptor = null;
        }
    }

    /** Ringing stops it; otherwise rings for five seconds. */
    public void findPhoneApplyRing() {
        // A second find request while the phone rings stops the ring instead of restarting it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            stopRingAndVib();
        } else {
            applyRingAndVib();
            // Posted on the main looper; after 5000 ms it stops the ring and vibration if either
            // is still held.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMediaPlayer != null || mVibrator != null) {
                        stopRingAndVib();
                    }
                }
            }, FIND_PHONE_RING_TIME);
        }
    }

    /** Rings (looping, on the alarm stream) and vibrates until stopped. */
    public void applyRingAndVib() {
        // Releases any earlier player and vibration, so only one ring runs at a time.
        stopRingAndVib();
        initAudioAsset();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mRingtoneDescriptor.getFileDescriptor(),
                    mRingtoneDescriptor.getStartOffset(), mRingtoneDescriptor.getLength());
            // Looping means the ring lasts until stopRingAndVib is called.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopRingAndVib();
                }
            });
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Sets the alarm stream's volume to RING_TONE_VOLUMN, and the player then plays on
            // that stream.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, RING_TONE_VOLUMN, 0);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopRingAndVib();
                    return false;
                }
            });
            // prepare runs synchronously, and it must finish before start.
            mMediaPlayer.prepare();
            // Transient focus is requested before start; changes to it later reach mAudioListener.
            audioManager.requestAudioFocus(mAudioListener, AudioManager.STREAM_ALARM,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mMediaPlayer.start();
        } catch (IllegalStateException | IOException e) {
            Log.e(TAG, "Media Player", e);
        }
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of 0 keeps the pattern going until cancel.
        mVibrator.vibrate(VIBRATE_PATTERN, 0);
    }

    /** Hangs up the current call, as asked from the watch. */
    public void setEndCall() {
        // The hang-up itself is done by KUtils.
        KUtils.Companion.endCall();
    }

    /**
     * Abandons focus and releases the player; the null fields then mark the idle state that the
     * other methods check.
     */
    private void stopRingAndVib() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(mAudioListener);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    /**
     * The player is kept paused so replayRingAndVib can resume it, while the vibration is
     * cancelled.
     */
    private void pauseRingAndVib() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    /**
     * Resumes a paused player and starts the vibration again.
     */
    private void replayRingAndVib() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(VIBRATE_PATTERN, 0);
    }
}
