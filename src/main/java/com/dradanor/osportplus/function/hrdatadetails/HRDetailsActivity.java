/*
 * Hosts the heart-rate details screen: a toolbar with day, week and month tab buttons, a share
 * menu, and a fragment that shows the data. onCreate sets the layout and calls initToobar, which
 * binds the three buttons, before initView, which needs them. initView finds or adds the fragment,
 * builds a presenter around it and hands it the date string from the launching intent. Each tab
 * tap first resets all three tabs through initToobarTab, then styles the tapped one according to
 * the global osportTheme value and sends the presenter the period index 0, 1 or 2.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.utils.UIUtils;

/**
 * 心率详情界面
 */
public class HRDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG =HRDetailsActivity.class.getSimpleName();
    /**
     * Intent extra key under which callers pass the date string that initView forwards to the
     * presenter.
     */
    public static final String ACTION_DATE = "date";

    /**
     * Tab buttons bound in initToobar; every styling method here dereferences them, so they must
     * be set before initView or onClick runs.
     */
    private Button btToobatDay ;
    private Button btToobatWeek;
    private Button btToobatMonth;

    /**
     * Either the fragment already attached to the container or a newly added one; it is handed to
     * the presenter on creation.
     */
    private HRDetailsFragment hrDetailsFragment;
    private HRDetailsPresenter hrDetailsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hrdetails);

        // initToobar must run before initView, because initView styles the buttons it binds; in
        // the reverse order, the setBackgroundResource calls would hit null fields.
        initToobar();
        initView();

    }



    @Override
    public void initView() {

        // Looks up a fragment already attached to the container, for example after the activity is
        // recreated, so a second copy is not added on top of it.
        if(hrDetailsFragment == null){
            hrDetailsFragment = (HRDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_hr_details);
        }
        if(hrDetailsFragment == null){
            // Only when no fragment exists is a new one created with empty arguments and added to
            // the container.
            hrDetailsFragment = HRDetailsFragment.newInstance("","");
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(),hrDetailsFragment,R.id.fragment_hr_details);
        }
        // A fresh presenter is built on every initView call, wired to whichever fragment was found
        // or added.
        hrDetailsPresenter = new HRDetailsPresenter(hrDetailsFragment);

        //获取当前点击的数据
        String date = getIntent().getStringExtra(ACTION_DATE);
        // getStringExtra returns null when the caller supplied no date; that value is passed on
        // unchanged.
        hrDetailsPresenter.setCurrentDate(date);


        // Resets all tabs to unselected, then the branches below mark the day tab as the initial
        // selection; this only styles the tabs and makes no setDateType call.
        initToobarTab();
        // Theme values other than 0, 1, 4 and 5 match no branch here, leaving the day tab with the
        // unselected look just set by initToobarTab.
        if(OsportApplication.osportTheme==0)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.date_text_new_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.date_text_new_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.date_text_new_color));

        }
        else if(1==OsportApplication.osportTheme)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select_b);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.white_color));
        }
        else if(4==OsportApplication.osportTheme)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.black_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.white_color));
        }else if(5==OsportApplication.osportTheme)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
            btToobatDay.setTextColor(UIUtils.getColor(R.color.lidl_colorPrimary));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.white_color));
        }
    }

    /**
     * Clears the toolbar title so only the custom tab buttons show, and installs the toolbar as
     * the action bar so the navigation icon and options menu reach onOptionsItemSelected. It also
     * registers this activity as the click listener for all three tabs.
     */
    private void initToobar() {

        Toolbar toolbar = findViewById(R.id.toolbar_data_details);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        //自定义toolbar
        btToobatDay = findViewById(R.id.bt_toolbar_data_details_day);
        btToobatWeek = findViewById(R.id.bt_toolbar_data_details_week);
        btToobatMonth = findViewById(R.id.bt_toolbar_data_details_month);
        btToobatDay.setOnClickListener(this);
        btToobatWeek.setOnClickListener(this);
        btToobatMonth.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Resetting first keeps only one tab looking selected: the previously selected button's
        // background goes back to its default image before the tapped one is highlighted.
        initToobarTab();
        switch (view.getId()) {
            case R.id.bt_toolbar_data_details_day:
                if(OsportApplication.osportTheme==0)
                {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
                }
                else if(1==OsportApplication.osportTheme)
                {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select_b);
                }else if(4==OsportApplication.osportTheme)
                {
                    // For theme 4, initToobarTab has just set all three texts to white, so only
                    // the tapped tab ends up black.
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
                    btToobatDay.setTextColor(UIUtils.getColor(R.color.black_color));
                }else if(5==OsportApplication.osportTheme)
                {
                    // Themes 5 and 7 set all three text colours explicitly in each case, because
                    // initToobarTab changes only their backgrounds.
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
                    btToobatDay.setTextColor(UIUtils.getColor(R.color.lidl_colorPrimary));
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.lidl_white_date_bg_color));
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.lidl_white_date_bg_color));
                }
                else if(7==OsportApplication.osportTheme)
                {
                    btToobatDay.setBackgroundResource(R.mipmap.tab_left_select);
                    btToobatDay.setTextColor(UIUtils.getColor(R.color.fitness_colorPrimary));
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.fitness_white_date_bg_color));
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.fitness_white_date_bg_color));
                }

                // Period index sent after the styling: day 0, week 1, month 2.
                hrDetailsPresenter.setDateType(0);
                break;
            case R.id.bt_toolbar_data_details_week:
                if(OsportApplication.osportTheme==0)
                {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                }
                else if(1==OsportApplication.osportTheme)
                {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select_b);
                }else if(4==OsportApplication.osportTheme)
                {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.black_color));
                }else if(5==OsportApplication.osportTheme)
                {
                    // Example: with theme 5, tapping Week resets all backgrounds to the default
                    // images, then gives Week tab_center_select and the primary text colour and
                    // gives Day and Month the date background colour. It then calls
                    // setDateType(1).
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                    btToobatDay.setTextColor(UIUtils.getColor(R.color.lidl_white_date_bg_color));
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.lidl_colorPrimary));
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.lidl_white_date_bg_color));
                }
                else if(7==OsportApplication.osportTheme)
                {
                    btToobatWeek.setBackgroundResource(R.mipmap.tab_center_select);
                    btToobatDay.setTextColor(UIUtils.getColor(R.color.fitness_white_date_bg_color));
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.fitness_colorPrimary));
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.fitness_white_date_bg_color));
                }

                hrDetailsPresenter.setDateType(1);
                break;
            case R.id.bt_toolbar_data_details_month:
                if(OsportApplication.osportTheme==0)
                {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select);
                }
                else if(1==OsportApplication.osportTheme)
                {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select_b);
                }else if(4==OsportApplication.osportTheme)
                {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select);
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.black_color));
                }
                else if(5==OsportApplication.osportTheme)
                {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select);
                    btToobatDay.setTextColor(UIUtils.getColor(R.color.lidl_white_date_bg_color));
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.lidl_white_date_bg_color));
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.lidl_colorPrimary));
                }
                else if(7==OsportApplication.osportTheme)
                {
                    btToobatMonth.setBackgroundResource(R.mipmap.tab_right_select);
                    btToobatDay.setTextColor(UIUtils.getColor(R.color.fitness_white_date_bg_color));
                    btToobatWeek.setTextColor(UIUtils.getColor(R.color.fitness_white_date_bg_color));
                    btToobatMonth.setTextColor(UIUtils.getColor(R.color.fitness_colorPrimary));
                }

                hrDetailsPresenter.setDateType(2);

                break;
            default:
        }
    }

    /**
     * Sets the unselected background on all three tabs for themes 0, 1, 4, 5 and 7. Only theme 4
     * also resets the text to white; other themes keep whatever text colour was last set, and
     * other theme values change nothing.
     */
    private void initToobarTab(){
        //设置默认未选中背景色
        if(OsportApplication.osportTheme==0)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default);

        }
        else if(1==OsportApplication.osportTheme)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default_b);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default_b);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default_b);
        }else if(4==OsportApplication.osportTheme)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default);

            btToobatDay.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatWeek.setTextColor(UIUtils.getColor(R.color.white_color));
            btToobatMonth.setTextColor(UIUtils.getColor(R.color.white_color));
        }else if(5==OsportApplication.osportTheme)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default);
        }
        else if(7==OsportApplication.osportTheme)
        {
            btToobatDay.setBackgroundResource(R.mipmap.tab_left_default);
            btToobatWeek.setBackgroundResource(R.mipmap.tab_center_default);
            btToobatMonth.setBackgroundResource(R.mipmap.tab_right_default);
        }
    }

    //返回键跳转
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon reports android.R.id.home and closes the screen, while the
        // share item calls showShare. In every case the superclass handler's result is returned,
        // not a fixed true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_main_shar:
                showShare();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 创建顶部菜单键
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the share menu whose item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.share,menu);
        return super.onCreateOptionsMenu(menu);
    }

}
