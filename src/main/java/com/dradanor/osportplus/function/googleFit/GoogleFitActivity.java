package com.dradanor.osportplus.function.googleFit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradanor.osportplus.data.PreferencesHelper;

/**
 * Opened by the Settings Google Fit switch when the permission is missing. Asks for it (Google
 * sign-in consent) and turns the sync on only once GoogleFitHistory has it, then tells Settings
 * (GOOGLE_FIT_HISTORY) to show the stored state and closes.
 */
public class GoogleFitActivity extends Activity {
    private static final int REQUEST_GOOGLE_FIT_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GoogleFitHistory.getInstance().hasPermissions(this)) {
            done();
        } else if (savedInstanceState == null) {
            GoogleFitHistory.getInstance().requestPermissions(this, REQUEST_GOOGLE_FIT_PERMISSIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_FIT_PERMISSIONS) {
            done();
        }
    }

    private void done() {
        // Checked again because the user may have declined. The broadcast goes out either way, so
        // Settings can set its switch back to the stored state.
        if (GoogleFitHistory.getInstance().hasPermissions(this)) {
            PreferencesHelper.getInstance().setGoogleFitIsOpen(true);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("GOOGLE_FIT_HISTORY"));
        finish();
    }
}
