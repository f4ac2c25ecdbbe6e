/*
 * Shows the details of one data type for a given date, with day, week and month tabs in the
 * toolbar. The caller's intent extras supply the data type and date, which initView hands to a
 * presenter built around the details fragment. Tapping a tab resets all three tabs, highlights the
 * tapped one and sends date type 0, 1 or 2 to the presenter. Every styling step branches on the
 * static OsportApplication.osportTheme value to pick drawables and text colors. When the
 * application UI version is 1010, the day tab is hidden and the week tab is styled as selected.
 */
package com.dradanor.osportplus.function.datadetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.utils.UIUtils;

public class DataDetailsActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "DataDetailsActivity";
    /**
     * Intent extra keys a caller sets when starting this screen. initView reads both and passes
     * them to the presenter, giving null for any key left out.
     */
    public static final String DATA_TYPE = "data_type";
    public static final String ACTION_DATE = "date";
    /**
     * The three toolbar tabs, bound in initToobar, each with this activity as its click listener.
     */
    private Button btToobatDay;
    private Button btToobatWeek;
    private Button btToobatMonth;
    private DataDetailsFragment dataDetailsFragment;
    /**
     * Created in initView around the fragment. onClick drives it with date types 0, 1 and 2.
     */
    private DataDetailsContract.Presenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_details);
        // initToobar must run first, because it binds the buttons that initView and CRREPAHideItem
        // style; without it they would be null. CRREPAHideItem runs last so its week highlight
        // overrides initView's day highlight.
        initToobar();
        initView();
        CRREPAHideItem();
    }

    @Override
    public void initView() {
        // Reuses a fragment the fragment manager restored after recreation before creating a new
        // one, so the container gets no second copy.
        if (dataDetailsFragment == null) {
            dataDetailsFragment = (DataDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_data_details);
        }
        if (dataDetailsFragment == null) {
            dataDetailsFragment = DataDetailsFragment.newInstance("", "");
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), dataDetailsFragment, R.id.fragment_data_details);
        }
        presenter = new DataDetailsPresenter(dataDetailsFragment);

        // The date string is handed over as received, with no parsing here.
        Intent intent = getIntent();
        String dataType = intent.getStringExtra(DATA_TYPE);
        String date = intent.getStringExtra(ACTION_DATE);
        presenter.setDataType(dataType);
        presenter.setCurrentDate(date);

        // Clears all tabs, then marks the day tab as selected. For theme 4, initToobarTab turns
        // all three texts white, then the day tab gets the left selected background and black
        // text. A theme value with no branch here, such as 3, keeps only the cleared look.
        initToobarTab();
        if (OsportApplication.osportTheme == 0) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.date_text_new_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.date_text_new_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.date_text_new_color));

        } else if (1 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select_b);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.white_color));
        } else if (4 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.black_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.white_color));
        } else if (5 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.lidl_colorPrimary));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.lidl_white_bg_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.lidl_white_bg_color));
        } else if (7 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.fitness_colorPrimary));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.fitness_white_bg_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.fitness_white_bg_color));
        }
    }


    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_data_details);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        btToobatDay = (Button) findViewById(R.id.bt_toolbar_data_details_day);
        btToobatWeek = (Button) findViewById(R.id.bt_toolbar_data_details_week);
        btToobatMonth = (Button) findViewById(R.id.bt_toolbar_data_details_month);
        btToobatDay.setOnClickListener(this);
        btToobatWeek.setOnClickListener(this);
        btToobatMonth.setOnClickListener(this);
    }

    /**
     * When the UI version is 1010, hides the day tab and gives the week tab the selected
     * background. For themes 4, 5 and 7 the week text also turns black; themes 0, 1 and 3 leave it
     * as it was. Only the buttons change here; the presenter's date type is set only by onClick in
     * this class.
     */
    private void CRREPAHideItem() {
        if (1010 == PreferencesHelper.getInstance().getApplicationUiVersion()) {
            btToobatDay.setVisibility(View.GONE);

            if (OsportApplication.osportTheme == 0) {
                btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
            } else if (1 == OsportApplication.osportTheme) {
                btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select_b);
            } else if (3 == OsportApplication.osportTheme) {
                btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select_b);
            } else if (4 == OsportApplication.osportTheme) {
                btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                btToobatWeek.setTextColor(UIUtils.getColor(R.color.black_color));
            } else if (5 == OsportApplication.osportTheme) {
                btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                btToobatWeek.setTextColor(UIUtils.getColor(R.color.black_color));
            } else if (7 == OsportApplication.osportTheme) {
                btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                btToobatWeek.setTextColor(UIUtils.getColor(R.color.black_color));
            }


        }

    }

    @Override
    public void onClick(View v) {
        initToobarTab();
        switch (v.getId()) {
            case R.id.bt_toolbar_data_details_day:
                // For theme 4, the reset makes all texts white, then this branch sets the day
                // tab's selected background and black text. Under theme 5 only the background
                // changes, so the day text keeps the black set by the reset.
                if (OsportApplication.osportTheme == 0) {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
                } else if (1 == OsportApplication.osportTheme) {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select_b);
                } else if (3 == OsportApplication.osportTheme) {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select_b);
                } else if (4 == OsportApplication.osportTheme) {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
                    btToobatDay.setTextColor(UIUtils.getColor(R.color.black_color));
                } else if (5 == OsportApplication.osportTheme) {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
                } else if (7 == OsportApplication.osportTheme) {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
                }
                presenter.setDateType(0);
                break;
            case R.id.bt_toolbar_data_details_week:
                if (OsportApplication.osportTheme == 0) {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                } else if (1 == OsportApplication.osportTheme) {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select_b);
                } else if (3 == OsportApplication.osportTheme) {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select_b);
                } else if (4 == OsportApplication.osportTheme) {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.black_color));
                } else if (5 == OsportApplication.osportTheme) {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.black_color));
                } else if (7 == OsportApplication.osportTheme) {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.black_color));
                }
                presenter.setDateType(1);
                break;
            case R.id.bt_toolbar_data_details_month:
                if (OsportApplication.osportTheme == 0) {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select);
                } else if (1 == OsportApplication.osportTheme) {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select_b);
                } else if (3 == OsportApplication.osportTheme) {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select_b);
                } else if (4 == OsportApplication.osportTheme) {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select);
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.black_color));
                } else if (5 == OsportApplication.osportTheme) {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select);
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.black_color));
                } else if (7 == OsportApplication.osportTheme) {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select);
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.black_color));
                }

                presenter.setDateType(2);
                break;
        }
    }

    /**
     * Gives each tab its unselected look for the current theme. Themes 0, 1 and 3 change only
     * backgrounds, so text colors set earlier remain. Themes 4, 5 and 7 also reset text colors.
     * Any other theme value leaves the buttons untouched.
     */
    private void initToobarTab() {
        if (OsportApplication.osportTheme == 0) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default);
        } else if (1 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default_b);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default_b);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default_b);
        } else if (3 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default_b);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default_b);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default_b);
        } else if (4 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.white_color));
        } else if (5 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.black_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.black_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.black_color));
        } else if (7 == OsportApplication.osportTheme) {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default);

            btToobatDay.setTextColor(UIUtils.getColor(R.color.fitness_white_bg_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.fitness_white_bg_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.fitness_white_bg_color));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both cases still fall through to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // This item comes from the share menu inflated in onCreateOptionsMenu.
            case R.id.menu_main_shar:
                showShare();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items must be inflated before super's return value decides whether the menu is
        // shown.
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
