package com.dradanor.osportplus.function.privacyPolicy;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.main.StartActivity;
import com.dradanor.osportplus.utils.Constants;

/**
 * First-run privacy consent. Allow clears the privacy flag and starts StartActivity again, which
 * then routes on as usual; Details shows the policy page and comes back here; Refuse closes the
 * app, so the question comes again on the next launch.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_policy)
                .setMessage(R.string.privacy_policy_txt)
                .setCancelable(false)
                .setPositiveButton(R.string.allow, (d, which) -> {
                    // Cleared before StartActivity runs, so StartActivity routes past this screen.
                    PreferencesHelper.getInstance().setFirstPrivacy(false);
                    startActivity(new Intent(this, StartActivity.class));
                    finish();
                })
                .setNegativeButton(R.string.refuse, (d, which) -> finish())
                .setNeutralButton(R.string.detail, null)
                .create();
        dialog.show();
        // Set after show() so that the button does not dismiss the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(Constants.Intent_URI, Constants.PrivacyPolicy);
            startActivity(intent);
        });
    }
}
