package com.dradanor.osportplus.function.googleFit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;

/**
 * Opened by the Settings Google Fit switch when the permission is missing. Turns the sync on only
 * once GoogleFitHistory has the permission, then tells Settings (GOOGLE_FIT_HISTORY) to show the
 * stored state and closes.
 */
public class GoogleFitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GoogleFitHistory.getInstance().hasPermissions(this)) {
            PreferencesHelper.getInstance().setGoogleFitIsOpen(true);
        } else {
            Toast.makeText(this, R.string.google_fit_unavailable, Toast.LENGTH_SHORT).show();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("GOOGLE_FIT_HISTORY"));
        finish();
    }
}
