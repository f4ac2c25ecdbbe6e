/*
 * Runs a live ECG measurement screen as the view half of a presenter pair. onCreate creates the
 * presenter, starts it, subscribes to the event bus, and may start measuring at once. EcgInfo and
 * PpgInfo events go to the presenter, which calls back into the View methods to draw waveforms,
 * show heart rate and blood pressure, toggle hint overlays, run countdowns and end the session. A
 * ring sound starts with measuring, pauses while either hint is visible, and stops on pause or
 * end; a finished measurement opens MeasurementDetailActivity with the result and closes this
 * screen.
 */
package com.dradanor.osportplus.function.ecg.measurement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.EcgBean;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.ecg.help.EcgHelpActivity;
import com.dradanor.osportplus.utils.MediaUtil;
import com.dradanor.osportplus.utils.UIUtils;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.ui.EcgView;
import com.melrenia.zhbraceletsdk.ui.PpgView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeasureMentActivity extends BaseActivity implements MeasurementContract.View {

    /**
     * Assigned only through setPresenter; onCreate and every handler below assume it is set.
     */
    MeasurementContract.Presenter mPresenter;

    @BindView(R.id.img_toolbar_ecg_help)
    ImageView img_toolbar_ecg_help;

    @BindView(R.id.toolbar_ecg_img_left_menu)
    ImageView toolbar_ecg_img_left_menu;

    @BindView(R.id.tv_hr)
    TextView tv_hr;

    @BindView(R.id.tv_bp)
    TextView tv_bp;

    @BindView(R.id.tv_tuoluo)
    TextView tv_tuoluo;

    @BindView(R.id.tv_guide)
    TextView tv_guide;

    @BindView(R.id.ecg_view)
    EcgView ecg_view;

    @BindView(R.id.ppg_view)
    PpgView ppg_view;

    @BindView(R.id.btn_measuring)
    Button btn_measuring;

    @BindView(R.id.tv_cutdowm)
    TextView tv_cutdowm;

    @BindView(R.id.tv_count_down)
    TextView tv_count_down;

    /**
     * False before the first start; each click on btn_measuring flips it, so odd clicks start and
     * even clicks stop.
     */
    private boolean ifMeasuring = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and bindings come before super.onCreate, so any view access reached from the base
        // onCreate finds the bound views.
        setContentView(R.layout.activity_measurement);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; mPresenter is filled only when setPresenter is
        // called, which must happen before createStart on the next line.
        if (mPresenter == null)
            new MeasurementPresenter(this);
        mPresenter.createStart();
        registerEventBus(this);

        // When the stored guide flag is false, the start button is clicked programmatically so
        // measuring begins without user input; the guide dialog's cancel button is what stores
        // false.
        if (!PreferencesHelper.getInstance().getEcgGuide()) {
            btn_measuring.performClick();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        initToolBar();
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_ecg);
        // The toolbar is hidden, yet still installed as the action bar with its title and back
        // icon.
        toolbar.setVisibility(View.GONE);
        TextView tv_hint = (TextView) toolbar.findViewById(R.id.toolbar_ecg_title);
        tv_hint.setText(UIUtils.getString(R.string.measure_title));
        toolbar.setTitle(UIUtils.getString(R.string.measure_title));
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
    }

    @Override
    public void setPresenter(MeasurementContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick({R.id.img_toolbar_ecg_help, R.id.toolbar_ecg_img_left_menu, R.id.btn_measuring})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_ecg_help:
                Intent intent = new Intent(this, EcgHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.toolbar_ecg_img_left_menu:
                finish();
                break;
            case R.id.btn_measuring:
                if (!ifMeasuring) {
                    // Starting plays the ring, switches the label to stop and opens measuring;
                    // stopping restores the start label and closes it.
                    MediaUtil.getInstance(getContext(), "music/dd5.mp3").playEcgRing();
                    btn_measuring.setText(getResources().getText(R.string.measure_stop));
                    mPresenter.openMesure(true);
                } else {
                    btn_measuring.setText(getResources().getText(R.string.measure_start));
                    mPresenter.closeMesure();
                }
                ifMeasuring = !ifMeasuring;
                break;
        }
    }


    @Override
    public void setHr(String hr) {
        // Example: hr "72" gives "72" plus the unit, a line break and the heart label; icount is
        // 2, so characters 0 to 2 get 50 px and the rest 30 px.
        String data = hr + UIUtils.getString(R.string.heart_rate_unit) + "\n" + UIUtils.getString(R.string.heart);
        SpannableStringBuilder builder = new SpannableStringBuilder(data);

        int icount = hr.length();
        AbsoluteSizeSpan sp0 = new AbsoluteSizeSpan(50);
        builder.setSpan(sp0, 0, icount, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sp1 = new AbsoluteSizeSpan(30);
        builder.setSpan(sp1, icount, data.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        tv_hr.setText(builder);
    }

    @Override
    public void setBp(String bp) {
        // Same sizing as setHr: the bp value is drawn at 50 px and the unit and label after it at
        // 30 px.
        String data = bp + UIUtils.getString(R.string.str_main_mmhg) + "\n" + UIUtils.getString(R.string.blood_pressure);
        SpannableStringBuilder builder = new SpannableStringBuilder(data);

        int icount = bp.length();
        AbsoluteSizeSpan sp0 = new AbsoluteSizeSpan(50);
        builder.setSpan(sp0, 0, icount, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sp1 = new AbsoluteSizeSpan(30);
        builder.setSpan(sp1, icount, data.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        tv_bp.setText(builder);
    }

    /**
     * Last visibilities given to the two hint views. Both start at 0, which equals View.VISIBLE,
     * so before any setter call judgeRing treats both hints as showing.
     */
    private int mTlvisibility;

    private int mGuidevisibility;

    /**
     * Pauses the ring while either hint is visible and restarts it only when neither is; for
     * example, tuoluo GONE with guide VISIBLE still pauses.
     */
    public void judgeRing() {
        boolean ifstop = mTlvisibility == View.VISIBLE;
        boolean ifGuide = mGuidevisibility == View.VISIBLE;
        if (ifstop || ifGuide) {
            MediaUtil.getInstance(this, "music/dd5.mp3").pauseRingEcg();
        } else {
            MediaUtil.getInstance(this, "music/dd5.mp3").restartRingEcg();
        }
    }

    @Override
    public void setTuoluoVisibility(int visibility) {
        tv_tuoluo.setVisibility(visibility);
        // Stored before judgeRing so the ring decision sees the new value.
        mTlvisibility = visibility;
        judgeRing();
    }

    @Override
    public void setGuideVisibility(int visibility) {
        tv_guide.setVisibility(visibility);
        mGuidevisibility = visibility;
        judgeRing();
    }

    @Override
    public void setEcgLinePoint(float ecgData) {
        ecg_view.setLinePoint(ecgData);
    }

    @Override
    public void setPpgLinePoint(float ppgData) {
        ppg_view.setLinePoint(ppgData);
    }

    @Override
    public void showGuide() {
        // Both buttons dismiss the dialog and start the presenter countdown; cancel first stores
        // false for the guide flag, which makes later launches start measuring on their own in
        // onCreate.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ecg_guide, null);
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PreferencesHelper.getInstance().setEcgGuide(false);
                mPresenter.startCountDown();
            }
        });
        view.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mPresenter.startCountDown();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Content is set on the window after show, so it replaces the layout the dialog installs
        // when first shown.
        dialog.getWindow().setContentView(view);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void showCountdown(String txt, int ifShow) {
        tv_cutdowm.setText(txt);
        // Consuming every touch stops taps from reaching the views beneath the countdown text
        // while it is showing.
        tv_cutdowm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // ifShow is used as a View visibility constant.
        tv_cutdowm.setVisibility(ifShow);
    }

    @Override
    public void showCountDownTextView(String txt) {
        tv_count_down.setText(UIUtils.getString(R.string.calibration) + txt);
    }

    @Override
    public void showOnMeasureEnd(EcgBean myEcgBean, String my_ecg_data) {
        // finish follows the launch, so back from the detail screen does not return here.
        Intent intent = new Intent(this, MeasurementDetailActivity.class);
        intent.putExtra("EcgBean", myEcgBean);
        intent.putExtra("EcgData", my_ecg_data);
        startActivity(intent);
        finish();
    }

    @Override
    public void showEndError() {
        // Posted to the UI thread because this may be reached from a background thread, such as
        // through the event handlers below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.measure_tuouo), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onEnd() {
        MediaUtil.getInstance(this, "music/dd5.mp3").stopRingEcg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the base teardown, followed by unsubscribing from the event
        // bus.
        mPresenter.onDestory();
        unregisterEventBus(this);
    }

    /**
     * ASYNC delivery runs these on a background thread, so the presenter receives device data off
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventResponseEcgInfo(EcgInfo ecgInfo) {
        mPresenter.onResponseEcgData(ecgInfo);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventResponsePpgInfo(PpgInfo ppgInfo) {
        mPresenter.onResponsePpgData(ppgInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the ring through the same path used when measurement ends.
        onEnd();
    }


}
