/*
 * Shows a detailed HRV report for one ECG record passed in through the launching Intent. onCreate
 * binds views and string resources, reads the record, then runs initView, which sets up the
 * toolbar, builds three five-line advice sets and shows the one chosen by the record's HRV health
 * index. setPv_HRV then sets up the ProMainView gauge and animates it and four TextViews from zero
 * up to the record's indices. Without a record, initView stops before the advice text and
 * setPv_HRV is not called, so the layout keeps its defaults. The anim field is shared by every
 * animation started here and is cancelled in onDestroy.
 */
package com.dradanor.osportplus.function.hrv;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureActivity;
import com.dradanor.osportplus.function.ecg.help.EcgHelpActivity;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.ProgressView.ProMainView;

import data.greendao.bean.ZHECGOffLineEcg;

public class HRVActivity extends BaseActivity {
    @BindView(R.id.img_toolbar_connect_help)
    ImageView imgToolbarConnectHelp;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarConnectScan;
    @BindView(R.id.toolbar_connect)
    Toolbar toolbarConnect;

    @BindView(R.id.tv_toolbar_connect_title)
    TextView tvToolbarConnectTitle;
    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarConnectReload;

    /**
     * Gauge set up and animated only in setPv_HRV.
     */
    @BindView(R.id.pv_HRV)
    ProMainView pvHRV;
    @BindView(R.id.tv_hrv_1)
    TextView tvHrv1;
    @BindView(R.id.tv_hrv_2)
    TextView tvHrv2;
    @BindView(R.id.tv_hrv_3)
    TextView tvHrv3;
    @BindView(R.id.tv_hrv_4)
    TextView tvHrv4;
    @BindView(R.id.tv_hrv_text)
    TextView tvHrvText;

    /**
     * The fifteen advice strings form a 3 by 5 grid: the first number picks the level set, the
     * second picks the topic in the order health, fatigue, load, quality, heart, as the resource
     * ids show.
     */
    @BindString(R.string.hrv_help_health_proposal_text1)
    String  hrv_text_1_1;
    @BindString(R.string.hrv_help_fatigue_proposal_text1)
    String  hrv_text_1_2;
    @BindString(R.string.hrv_help_load_proposal_text1)
    String  hrv_text_1_3;
    @BindString(R.string.hrv_help_quality_proposal_text1)
    String  hrv_text_1_4;
    @BindString(R.string.hrv_help_heart_proposal_text1)
    String  hrv_text_1_5;
    @BindString(R.string.hrv_help_health_proposal_text2)
    String  hrv_text_2_1;
    @BindString(R.string.hrv_help_fatigue_proposal_text2)
    String  hrv_text_2_2;
    @BindString(R.string.hrv_help_load_proposal_text2)
    String  hrv_text_2_3;
    @BindString(R.string.hrv_help_quality_proposal_text2)
    String  hrv_text_2_4;
    @BindString(R.string.hrv_help_heart_proposal_text2)
    String  hrv_text_2_5;
    @BindString(R.string.hrv_help_health_proposal_text3)
    String  hrv_text_3_1;
    @BindString(R.string.hrv_help_fatigue_proposal_text3)
    String  hrv_text_3_2;
    @BindString(R.string.hrv_help_load_proposal_text3)
    String  hrv_text_3_3;
    @BindString(R.string.hrv_help_quality_proposal_text3)
    String  hrv_text_3_4;
    @BindString(R.string.hrv_help_heart_proposal_text3)
    String  hrv_text_3_5;

    /**
     * Filled in initView, one array per level, each holding its five topics in order.
     */
    String [] hrv_helps_1;
    String[] hrv_helps_2;
    String [] hrv_helps_3;




    /**
     * Each animation start below reassigns this field, so onDestroy cancels whichever animator it
     * points to at that moment.
     */
    ValueAnimator anim;
    ZHECGOffLineEcg zhecgOffLineEcg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrv);
        // Must run before initView, because the advice strings are only set by the binding; before
        // it they are null and append would write the text "null".
        ButterKnife.bind(this);
        // Null when the Intent carries no extra under this key.
        zhecgOffLineEcg = (ZHECGOffLineEcg) getIntent().getSerializableExtra(BloodPressureActivity.ECG_DATA);
        initView();
        // The gauge and the counters are only animated when a record arrived.
        if(zhecgOffLineEcg!=null)
            setPv_HRV(zhecgOffLineEcg);
    }

    @Override
    public void initView() {
        initToolbarView();
        hrv_helps_1=new String[]{
                hrv_text_1_1,
                hrv_text_1_2,
                hrv_text_1_3,
                hrv_text_1_4,
                hrv_text_1_5};
        hrv_helps_2=new String[]{
                hrv_text_2_1,
                hrv_text_2_2,
                hrv_text_2_3,
                hrv_text_2_4,
                hrv_text_2_5};
        hrv_helps_3=new String[]{
                hrv_text_3_1,
                hrv_text_3_2,
                hrv_text_3_3,
                hrv_text_3_4,
                hrv_text_3_5};
        // With no record, the arrays exist but no advice text is set.
        if(zhecgOffLineEcg==null)
            return;
        // Picks the level set by the HRV index: 70 gives the first set, 85 and 90 give the second,
        // 91 gives the third; negative values also fall in the first.
        int index=zhecgOffLineEcg.getHealthHrvIndex();
        if(index<=70){
            addHealthTxt(hrv_helps_1);
        }else if(index>90){
            addHealthTxt(hrv_helps_3);
        }else{
            addHealthTxt(hrv_helps_2);
        }
    }

    /**
     * Each string is followed by "\n\n", so the text ends with a blank line and an empty array
     * sets the view to an empty string.
     */
    private void addHealthTxt(String[] strings){
        StringBuilder stringBuilder=new StringBuilder();
        for(int i=0;i<strings.length;i++){
            stringBuilder.append(strings[i]).append("\n\n");
        }
        tvHrvText.setText(stringBuilder.toString());
    }

    /**
     * Counts the given view from 0 up to number over 300 ms, writing the integer on each frame;
     * for number 42 the view ends showing "42", and a negative number counts down.
     */
    private void animText(final TextView tv,int number) {
        anim = ValueAnimator.ofInt(0, number);
        anim.setDuration(300);
        // With zero repeats, the repeat mode set on the next line has no effect.
        anim.setRepeatCount(0);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // ofInt produces Integer values, which are unboxed here.
                        int value = (int) animation.getAnimatedValue();
                        tv.setText(value+"");
                    }
                });
        anim.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when no record arrived or pvHRV was null, since only setPv_HRV starts
        // animators.
        if(anim!=null){
            anim.cancel();
        }
    }

    private void setPv_HRV(ZHECGOffLineEcg zhecgOffLineEcg) {

        if(pvHRV!=null) {
            pvHRV.setPro_Model(6);
            // The colour array and the label array built next are parallel, three entries each,
            // ordered from the general level to the optimal level.
            pvHRV.setColorArr(new int[]{R.color.colorBred, R.color.colorLyellow, R.color.colorLgreen});
            String[] strings={UIUtils.getString(R.string.general_level),UIUtils.getString(R.string.good_level),UIUtils.getString(R.string.optimal_level)};
            pvHRV.setTextArr( strings);
            // Only the centre text animates, at size 35, from 0 to the HRV index; setProgress
            // below applies the final value straight away.
            anim = ValueAnimator.ofInt(0, zhecgOffLineEcg.getHealthHrvIndex());
            anim.setDuration(300);
            anim.setRepeatCount(0);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            pvHRV.setTv_Center(35, String.valueOf(value));
                        }
                    });
            anim.start();
            pvHRV.setProgress(155,zhecgOffLineEcg.getHealthHrvIndex());
            pvHRV.refresh();
            // Each counter starts its own animator and reassigns anim; the four views show the
            // fatigue, load, body and heart indices in that order.
            animText(tvHrv1,zhecgOffLineEcg.getHealthFatigueIndex());
            animText(tvHrv2,zhecgOffLineEcg.getHealthLoadIndex());
            animText(tvHrv3,zhecgOffLineEcg.getHealthBodyIndex());
            animText(tvHrv4,zhecgOffLineEcg.getHealtHeartIndex());
        }
    }


    /*
     * 标题栏
     * */
    private void initToolbarView() {
        Toolbar mToolbar = findViewById(R.id.toolbar_connect);
        // The built-in title is blanked because the custom TextView set below carries the title.
        mToolbar.setTitle("");//设置主标题
        // Making this the action bar routes taps on the navigation icon to onOptionsItemSelected
        // as android.R.id.home.
        setSupportActionBar(mToolbar);
        //添加默认的返回图标
        mToolbar.setNavigationIcon(R.mipmap.back);//设置导航栏图标
        findViewById(R.id.img_toolbar_connect_scan).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_connect_title)).setText(R.string.detailed_report);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every item, home included, is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The click listener for iv_help is attached by the binding class, which calls this method.
     */
    @OnClick(R.id.iv_help)
    public void onViewClicked() {
        startActivity(new Intent(this, EcgHelpActivity.class));
    }
}
