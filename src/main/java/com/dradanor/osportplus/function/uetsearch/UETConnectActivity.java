package com.dradanor.osportplus.function.uetsearch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradanor.osportplus.function.bleconnect.ConnectActivity;

/**
 * UET search and connect: the UET family (protocol 1005) is scanned and bound by ConnectActivity.
 */
public class UETConnectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no layout here, because this screen only forwards to ConnectActivity.
        Intent intent = new Intent(this, ConnectActivity.class);
        intent.putExtra("device_protocol", 1005);
        startActivity(intent);
        // Finishing here means Back from ConnectActivity skips this empty screen.
        finish();
    }
}
