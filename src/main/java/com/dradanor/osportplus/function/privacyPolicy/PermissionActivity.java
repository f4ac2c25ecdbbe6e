/*
 * Builds the full permission list, asks the system only when at least one entry is missing, and
 * otherwise continues at once. The answer is never inspected: whether the user grants or denies,
 * goOn runs and the screen closes. It sets no layout and only routes.
 */
package com.dradanor.osportplus.function.privacyPolicy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTools;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.PermissionsChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * First-run permission request. Asks once for the permissions in Constants' lists (the Bluetooth
 * ones from Android 12), clears the first-windows flag whatever the answer, and then opens the
 * device picker StartActivity would open.
 */
public class PermissionActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> permissions = new ArrayList<>(Arrays.asList(Constants.PERMISSIONS_LIST));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.addAll(Arrays.asList(Constants.PERMISSIONS_LIST12));
        }
        // lacksPermissions and requestPermissions take an array; toArray with an empty array
        // allocates one sized to the list.
        String[] list = permissions.toArray(new String[0]);
        if (new PermissionsChecker(this).lacksPermissions(list)) {
            ActivityCompat.requestPermissions(this, list, REQUEST_PERMISSIONS);
        } else {
            goOn();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code moves on; grantResults is ignored, so a denial leads to
        // the same place as a grant.
        if (requestCode == REQUEST_PERMISSIONS) {
            goOn();
        }
    }

    private void goOn() {
        PreferencesHelper.getInstance().setFirstWindows(false);
        // DeviceTools.isORunning chooses the picker: SelectSeriesActivity when true,
        // CustomizedDeviceActivity otherwise. finish takes this screen off the back stack.
        startActivity(new Intent(this, DeviceTools.isORunning() ? SelectSeriesActivity.class : CustomizedDeviceActivity.class));
        finish();
    }
}
