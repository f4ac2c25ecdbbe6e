/*
 * Builds the main screen and switches between its tab fragments. Tab clicks map a view id to an
 * index through tabIds, and showTab keeps that index in currentTab and the fragments in a parallel
 * array. On the first switch the array is filled from fragments the FragmentManager already holds.
 * The chosen sport mode is kept in the preferences and drives both the toolbar label and the
 * Activity tab's list. The activity stays on the event bus from onCreate to onDestroy, posting a
 * once-a-day update check and answering its APP_UPDATE reply with a dialog, and also stores the
 * phone's last known position.
 */
package com.dradanor.osportplus.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.event.MessageEvent;
import com.dradanor.osportplus.function.activity.ActivityFragment;
import com.dradanor.osportplus.function.reminders.ReminderHaveFragment;
import com.dradanor.osportplus.function.settings.SettingsFragment;
import com.dradanor.osportplus.function.today.TodayFragment;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.KUtils;
import com.google.android.gms.location.LocationServices;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: four tabs (today, activity, reminders, settings) over one fragment container.
 * Tabs are added on first use and then only shown or hidden, so each keeps its state. The Activity
 * tab has a toolbar above the tabs' content with its mode choice.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order sets each tab's index (0 today, 1 activity, 2 reminders, 3 settings);
     * newTabFragment, chooseSportMode and the toolbar check in showTab depend on it.
     */
    private final int[] tabIds = {R.id.tv_main_tab_today, R.id.tv_main_tab_activity,
            R.id.tv_main_tab_reminders, R.id.tv_main_tab_settings};
    /**
     * Parallel to tabIds; an entry is null until that tab is first shown or found by its "tab" +
     * index tag.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means no tab has been shown yet, which makes showTab first look up fragments kept by the
     * FragmentManager.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before the update check is posted below, so the APP_UPDATE reply can reach
        // onAppUpdate.
        registerEventBus(this);
        initView();
        saveLocation();
        // BaseService stores the date of each successful store query, so the check runs once a
        // day; its answer comes back as APP_UPDATE.
        if (!DateTools.getCurDateStr("yyyy-MM-dd").equals(PreferencesHelper.getInstance().getAppversion())) {
            EventBus.getDefault().post(new MessageEvent(Constants.CHECK_APP_UPDATE));
        }
    }

    @Override
    public void initView() {
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // The mode label doubles as the button that opens the mode chooser.
        findViewById(R.id.tv_main_sport_mode).setOnClickListener(v -> chooseSportMode());
        // The stored mode is an index into main_sport_modes, so the label matches the last choice.
        showSportMode(PreferencesHelper.getInstance().getCurrentMotionMode());
        // Each creation opens on the Today tab.
        showTab(0);
    }

    /**
     * The Activity tab's mode choice: all workouts or one mode, in the order of main_sport_modes.
     * The choice is stored and the tab's list is loaded again for it.
     */
    private void chooseSportMode() {
        // The listener's second argument is the position of the tapped item, stored as the mode.
        new AlertDialog.Builder(this).setItems(R.array.main_sport_modes, (dialog, mode) -> {
            PreferencesHelper.getInstance().setCurrentMotionMode(mode);
            showSportMode(mode);
            ((ActivityFragment) fragments[1]).sportModeDataUpdata();
        }).show();
    }

    /**
     * The mode must be a valid index into main_sport_modes, or the array lookup throws.
     */
    private void showSportMode(int mode) {
        ((TextView) findViewById(R.id.tv_main_sport_mode)).setText(getResources().getStringArray(R.array.main_sport_modes)[mode]);
    }

    /** The phone's last position, which the weather sync reads (PreferencesHelper.getLocation). */
    private void saveLocation() {
        // Without coarse location permission nothing is read, and the position stored earlier
        // stays as it is.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation answers later, on its listener, after onCreate has returned.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(location -> {
            // The location is null when no fix is cached; the preferences are then left untouched.
            if (location != null) {
                PreferencesHelper.getInstance().setLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views whose id is not in tabIds match no index and change nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown starts no transaction.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the first switch only the current fragment is visible, so hiding it alone is
        // enough.
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        } else {
            // On the first switch, fragments kept across a recreation are found by tag and put
            // back into the array, and all but the target are hidden so they do not overlap.
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null && i != index) {
                    transaction.hide(fragments[i]);
                }
            }
        }
        // Example: on a fresh start showTab(0) finds no "tab0", creates TodayFragment and adds it
        // as "tab0"; a later showTab(1) hides it and adds "tab1".
        if (fragments[index] == null) {
            fragments[index] = newTabFragment(index);
            transaction.add(R.id.fl_main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        currentTab = index;
        // The mode toolbar is visible only on the Activity tab (index 1).
        findViewById(R.id.toolbar_main_activity).setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // The tabs keep the skin's text colour; the ones not selected are dimmed, still readable on
        // each skin.
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setAlpha(i == index ? 1f : 0.75f);
        }
    }

    /**
     * Index 3, and any other value, gives the settings tab.
     */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case 0:
                return TodayFragment.newInstance("", "");
            case 1:
                return ActivityFragment.newInstance("", "");
            case 2:
                return ReminderHaveFragment.newInstance();
            default:
                return SettingsFragment.newInstance("", "");
        }
    }

    /**
     * Every MessageEvent on the bus arrives here, on the main thread, so the dialog can be built
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpdate(MessageEvent event) {
        // Objects.equals also copes with an event whose type is null.
        if (!Objects.equals(event.getMessageType(), Constants.APP_UPDATE)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_app_update_title)
                .setMessage(R.string.main_app_update_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK hands the user on to KUtils.Companion.rateNow; Cancel just closes the
                        // dialog.
                        KUtils.Companion.rateNow(MainActivity.this);
                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and passed to isExit, so this method never finishes the activity
        // itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity gets no more events.
        unregisterEventBus(this);
    }
}
