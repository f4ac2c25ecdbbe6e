/*
 * Reuses the fragment that the fragment manager already holds, or adds a new one, then builds a
 * fresh presenter for it on every onCreate. The save handler calls the presenter, which initView
 * sets before any tap can be delivered. A press outside the focused input hides the keyboard
 * through the fragment.
 */
package com.dradanor.osportplus.function.myprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.DevilUtil;
import com.dradanor.osportplus.utils.FragmentUtils;

/**
 * Hosts MyProfileFragment and its presenter; the toolbar's save text stores the profile. On the
 * first run this screen ends the setup: saving clears the first-start flag and opens the main
 * screen.
 */
public class MyProfileActivity extends BaseActivity {
    private MyProfileContract.Presenter presenter;
    private MyProfileFragment myProfileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        initToolbar();
        initView();
    }

    @Override
    public void initView() {
        // After a configuration change the fragment manager restores the fragment, so looking it
        // up first keeps a second copy from being added.
        myProfileFragment = (MyProfileFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_my_profile);
        if (myProfileFragment == null) {
            myProfileFragment = MyProfileFragment.newInstance("", "");
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), myProfileFragment, R.id.fragment_my_profile);
        }
        // Built before the fragment's view, so its onCreateView finds the presenter set.
        presenter = new MyProfilePresenter(myProfileFragment);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.my_profile_title);
        TextView save = findViewById(R.id.toolbar_main_right_menu);
        save.setText(R.string.save);
        save.setOnClickListener(v -> {
            // On false nothing was stored, so the screen stays open for the user to complete the
            // fields.
            if (!presenter.saveUserInfoToLocal()) {
                Toast.makeText(this, R.string.my_profile_incomplete, Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only after a successful save: on the first run the flag is cleared and
            // MainActivity started before finishing, so this screen is not left behind it; later
            // visits just close.
            if (PreferencesHelper.getInstance().isFirst()) {
                PreferencesHelper.getInstance().setFirst(false);
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first press of a gesture is checked, against the focused view via
        // DevilUtil.isShouldHideInput; the event is dispatched normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && DevilUtil.isShouldHideInput(getCurrentFocus(), ev)) {
            myProfileFragment.hideSoftInput();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and closes without saving.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
