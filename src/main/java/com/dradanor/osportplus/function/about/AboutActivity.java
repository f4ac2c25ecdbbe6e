/*
 * Fills the toolbar title, the app name and the formatted version string from Utils, and finishes
 * when the toolbar's back arrow is pressed.
 */
package com.dradanor.osportplus.function.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.utils.Utils;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // The built-in title is blanked so that only the layout's own title view shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.about_title);
        ((TextView) findViewById(R.id.tv_about_app_name)).setText(Utils.getAppName(this));
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, Utils.getVersionName(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home; it closes this screen.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
