/*
 * Hosts the reminder-editing screen. It reads the stored device type, puts one matching editor
 * fragment into the fragment_add_reminders container, and builds that fragment's presenter with
 * the list position taken from the launching intent. onCreate sets up the toolbar before initView
 * runs. The save label's click handler relies on the mPresenter that initView sets. Touches
 * outside the focused input can hide the soft keyboard through the default fragment.
 */
package com.dradanor.osportplus.function.addreminders;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.addreminders.crrepaRemind.CRREPAAddRemindersFragment;
import com.dradanor.osportplus.function.addreminders.crrepaRemind.CRREPAAddRemindersPresenter;
import com.dradanor.osportplus.function.addreminders.fitCloudRemind.FitCAddRemindersFragment;
import com.dradanor.osportplus.function.addreminders.fitCloudRemind.FitCAddRemindersPresenter;
import com.dradanor.osportplus.utils.DevilUtil;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;

public class AddRemindersActivity extends BaseActivity {

    /**
     * Every branch of initView sets this. The save click calls it without a null check, which
     * works because clicks arrive only after onCreate has run initView.
     */
    private AddRemindersContract.Presenter mPresenter;

    /**
     * Each initView call fills at most one of these fragment fields, chosen by deviceType; the
     * others stay null.
     */
    private AddRemindersFragment addRemindersFragment;
    private WDBAddRemindersFragment wdbAddRemindersFragment;
    private UETAddRemindersFragment uetAddRemindersFragment;
    private AlphaAddRemindersFragment alphaAddRemindersFragment;
    private ZHAddRemindersFragment zhAddRemindersFragment;
    private CRREPAAddRemindersFragment crrepaAddRemindersFragment;
    private FitCAddRemindersFragment fitCAddRemindersFragment;

    private final String TAG = "AddRemindersActivity";
    private Context context;
    /**
     * Read from preferences under "device_type". The values 2, 3, 4, 6, 7 and 8 select a specific
     * fragment and presenter; any other value selects the default pair.
     */
    private int deviceType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminders);
        context = this;

        initToolbar();
        initView();
    }

    @Override
    public void initView() {
        deviceType = PreferencesUtils.getInt(UIUtils.getContext(), "device_type");
        // Android returns -1 when the intent carries no "position" extra. The value goes unchanged
        // to whichever presenter is built below.
        int position = getIntent().getIntExtra("position", -1);
        // A fragment the FragmentManager restored after recreation has no presenter; it is
        // replaced by the fresh pair built below.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_add_reminders);
        // In a new activity instance mPresenter is still null here, so any restored fragment is
        // removed. commitNow runs synchronously, so the container is empty before a new fragment
        // is added below.
        if (restored != null && mPresenter == null) {
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }

        if(deviceType == 2) {
            // The null check keeps a repeated initView call from adding a second fragment; in that
            // case only a new presenter is built.
            if(alphaAddRemindersFragment == null) {
                alphaAddRemindersFragment = AlphaAddRemindersFragment.newInstance("","");
                FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), alphaAddRemindersFragment, R.id.fragment_add_reminders);
            }
            // The presenter gets the same fragment instance that is in the container, plus the
            // intent position.
            mPresenter = new AlphaAddRemindersPresenter(alphaAddRemindersFragment, position);
        } else if(deviceType == 3) {
            if(uetAddRemindersFragment == null) {
                uetAddRemindersFragment = UETAddRemindersFragment.newInstance("","");
                FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), uetAddRemindersFragment, R.id.fragment_add_reminders);
            }
            mPresenter = new UETAddRemindersPresenter(uetAddRemindersFragment, position);
        }else if(deviceType == 4) {
            if(wdbAddRemindersFragment == null) {
                wdbAddRemindersFragment = WDBAddRemindersFragment.newInstance("", "");
                FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), wdbAddRemindersFragment, R.id.fragment_add_reminders);
            }
            mPresenter = new WDBAddRemindersPresenter(wdbAddRemindersFragment, position);
        }else if(deviceType == 6) {
            if(zhAddRemindersFragment == null) {
                zhAddRemindersFragment = ZHAddRemindersFragment.newInstance("","");
                FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), zhAddRemindersFragment, R.id.fragment_add_reminders);
            }
            mPresenter = new ZHAddRemindersPresenter(zhAddRemindersFragment, position);
        }else if(deviceType == 7) {
            if(crrepaAddRemindersFragment == null) {
                crrepaAddRemindersFragment = CRREPAAddRemindersFragment.newInstance("","");
                FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), crrepaAddRemindersFragment, R.id.fragment_add_reminders);
            }
            mPresenter = new CRREPAAddRemindersPresenter(crrepaAddRemindersFragment, position);
        }else if(deviceType == 8) {
            if(fitCAddRemindersFragment == null) {
                fitCAddRemindersFragment = FitCAddRemindersFragment.newInstance("","");
                FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), fitCAddRemindersFragment, R.id.fragment_add_reminders);
            }
            mPresenter = new FitCAddRemindersPresenter(fitCAddRemindersFragment, position);
        } else {
            if(addRemindersFragment == null) {
                addRemindersFragment = AddRemindersFragment.newInstance("","");
                FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), addRemindersFragment, R.id.fragment_add_reminders);
            }
            mPresenter = new AddRemindersPresenter(addRemindersFragment, position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the navigation icon set in initToolbar. It closes the screen
        // without saving, and the event is still passed to super.
        if (android.R.id.home == id) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // The empty title keeps the action bar from drawing its own text; the visible title is the
        // separate toolbar_main_title TextView set below.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.back);

        TextView toolbar_title = findViewById(R.id.toolbar_main_title);
        TextView toolbar_right_menu = findViewById(R.id.toolbar_main_right_menu);

        toolbar_title.setText(UIUtils.getString(R.string.main_tab_reminders));
        toolbar_right_menu.setText(UIUtils.getString(R.string.save));
        toolbar_right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Slog.d("initToolbar 保存闹钟 ");
                // The screen closes right after this call whatever the save does, since
                // saveReminder returns nothing to check.
                mPresenter.saveReminder();
                finish();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // context was set to this in onCreate, so the cast yields this activity.
            // getCurrentFocus may return null when no view has focus.
            View v = ((Activity) context).getCurrentFocus();
            // only the default fragment is created for every device type but the specific ones
            if (DevilUtil.isShouldHideInput(v, ev) && addRemindersFragment != null) {
                // When a device-specific fragment is shown, addRemindersFragment is null, so no
                // keyboard hiding happens here.
                addRemindersFragment.hideSoftInput();
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch itself.
        return super.dispatchTouchEvent(ev);
    }

}
