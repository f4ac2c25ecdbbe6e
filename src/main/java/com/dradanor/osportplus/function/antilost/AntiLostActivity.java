/*
 * Settings screen with a single toggle for the disconnect alert, following the contract in
 * AntiLostContract. onCreate builds the toolbar and views, then creates AntiLostPresenter, whose
 * constructor hands itself back through setPresenter. It then calls createStart, and the presenter
 * pushes the stored state into the toggle via showTbDisconAlert. User toggles go to
 * saveDisconAlertState.
 */
package com.dradanor.osportplus.function.antilost;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.utils.UIUtils;

public class AntiLostActivity extends BaseActivity implements AntiLostContract.View {


    private final String TAG = "AntiLostActivity";
    private AntiLostContract.Presenter mPresenter;

    //离线提醒
    private ToggleButton tbDisconAlert;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_lost);
        initToobar();
        // Must run before the presenter is created, because createStart calls showTbDisconAlert,
        // which uses tbDisconAlert.
        initView();
        mPresenter = new AntiLostPresenter(this);
        mPresenter.createStart();
    }

    @Override
    public void initView() {
        tbDisconAlert = (ToggleButton) findViewById(R.id.tb_anti_lost_discon_alert);
        tbDisconAlert.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void initToobar() {
        //获取toolbar对象。
        Toolbar mToolbar = findViewById(R.id.toolbar_main);
        //清空toolbar默认标题
        mToolbar.setTitle("");
        //设置toolbar,把获得的toolbar作为Activity的ActionBar。
        setSupportActionBar(mToolbar);
        //设置返回键图标。
        mToolbar.setNavigationIcon(R.mipmap.back);
        //设置toolbar上中间的标题。
        TextView mTvTitle = findViewById(R.id.toolbar_main_title);
        mTvTitle.setText(UIUtils.getString(R.string.setting_anti_lost));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AntiLostPresenter.resumeStart has an empty body, so nothing is reloaded on resume.
        mPresenter.resumeStart();
    }

    //设置toolbar上返回键的状态。
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(AntiLostContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTbDisconAlert(boolean open) {
        tbDisconAlert.setChecked(open);
    }

    /**
     * setChecked in showTbDisconAlert also fires this listener when the value changes, so loading
     * a stored true calls saveDisconAlertState(true) during createStart.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Guards against change events arriving before a presenter is attached.
            if (mPresenter != null) {
                mPresenter.saveDisconAlertState(isChecked);
            }
        }
    };


}
