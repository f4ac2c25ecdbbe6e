package com.dradanor.osportplus.function.skinpeeler;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.UIUtils;

/**
 * Chooses the app theme (Constants.APP_THEME_WHITE .. APP_THEME_DEEP_BLUE, the ones not tied to a
 * brand). The choice is stored as APP_THEME and the main screen is rebuilt with it.
 */
public class SkinPeelerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_choice);
        initView();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.skin_title);
        RadioGroup group = findViewById(R.id.rg_settings_choice);
        String[] names = UIUtils.getStringArray(R.array.skin_theme_names);
        // A theme's value is its index in the list, so the button id is the theme value.
        for (int theme = 0; theme < names.length; theme++) {
            RadioButton button = new RadioButton(this);
            button.setId(theme);
            button.setText(names[theme]);
            group.addView(button);
        }
        // The current theme is checked before the listener is attached, so preselecting it does
        // not restart the app.
        group.check(OsportApplication.osportTheme);
        group.setOnCheckedChangeListener((g, theme) -> {
            // The theme is stored and set on the application before the restart, so the new
            // MainActivity is built with it.
            PreferencesHelper.getInstance().setApplicationTheme(theme);
            OsportApplication.osportTheme = theme;
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so no screen with the old theme
            // stays behind. finish() also ends this screen.
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
