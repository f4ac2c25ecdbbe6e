/*
 * Screen that drops the watch link. Its button opens the system Bluetooth settings, disconnects
 * the MediaTek WearableManager if it is available, hands RESULT_CODE back to the caller and
 * closes. The layout background follows the app theme flag, and the toolbar back arrow also closes
 * the screen.
 */
package com.dradanor.osportplus.function.disconnect;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.main.OsportApplication;

public class WatchDisconnectActivity extends BaseActivity{

    /**
     * Returned through setResult when the disconnect button is used; the value 0 is the same as
     * Activity.RESULT_CANCELED, so a caller that checks for RESULT_OK will not see it.
     */
    public final static int RESULT_CODE = 0;
    private LinearLayout llWatchDisconnect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_disconnect);
        initToobarView();
        findViewById(R.id.btn_watch_disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                // The disconnect is attempted only when the manager reports itself available, so
                // with no link the button still opens settings and finishes.
                if (WearableManager.getInstance().isAvailable()) {
                    WearableManager.getInstance().disconnect();
                }
                setResult(RESULT_CODE, new Intent());
                finish();
            }
        });

        llWatchDisconnect = findViewById(R.id.ll_watch_disconnect);
        // An osportTheme of 1 selects the dark background colour; any other value falls back to
        // the white one.
        llWatchDisconnect.setBackgroundColor(getResources().getColor(OsportApplication.osportTheme == 1 ? R.color.black_primary_color : R.color.white_bg_color));
    }

    private void initToobarView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView textView = (TextView) findViewById(R.id.toolbar_main_title);
        textView.setText(getString(R.string.watch_disconnect_title));
    }



    @Override
    public void initView() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //返回键
        if (id == android.R.id.home) {
            finish();
        }

        // The superclass handler still runs after finish(), so the home press is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }
}
