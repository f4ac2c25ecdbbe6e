/*
 * Screen for the ECG blood-pressure calibration run. It binds its views with ButterKnife and
 * creates a CalibrationPresenter, which hands itself back through setPresenter; the activity then
 * implements the view callbacks that the presenter drives. The measure button toggles between
 * openMesure and closeMesure. EventBus delivers EcgInfo and PpgInfo packets on background threads
 * and they are forwarded to the presenter. The presenter's handler then calls the setters here to
 * update heart rate, blood pressure, both waveforms and the countdowns. onDestroy shuts the
 * presenter down before the EventBus subscription is dropped.
 */
package com.dradanor.osportplus.function.ecg.calibration;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.dradanor.osportplus.utils.UIUtils;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.ui.EcgView;
import com.melrenia.zhbraceletsdk.ui.PpgView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ECG blood pressure calibration screen.
 */
public class CalibrationActivity extends BaseActivity implements CalibrationContract.View {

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
    CalibrationContract.Presenter mPresenter;
    @BindView(R.id.btn_measuring)
    Button btn_measuring;

    @BindView(R.id.tv_cutdowm)
    TextView tv_cutdowm;

    @BindView(R.id.tv_count_down)
    TextView tv_count_down;
    /**
     * Tracks whether the button has started a measurement; it is flipped on every click and
     * decides which presenter call the next click makes.
     */
    private boolean ifMeasuring = false;
    TextView tvTitleName;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        tvTitleName = findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitleName.setText(UIUtils.getString(R.string.jiaozhun_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caliration);
        initToolbar();
        ButterKnife.bind(this);
        // The presenter constructor calls setPresenter(this), and that is the only way mPresenter
        // gets assigned. registerEventBus comes after createStart so that the presenter's handler
        // exists before any packet is forwarded to it.
        if (mPresenter == null) {
            new CalibrationPresenter(this);
        }
        mPresenter.createStart();
        registerEventBus(this);
        initToolbar();
    }

    @Override
    public void initView() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //返回键
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(CalibrationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Called through the generated binding's debouncing listener. Starting passes true, so the
     * presenter may show the guide dialog before the countdown begins.
     */
    @OnClick(R.id.btn_measuring)
    public void OnClick(View view) {
        if (view.getId() == R.id.btn_measuring) {
            if (!ifMeasuring) {
                btn_measuring.setText(getResources().getText(R.string.measure_stop));
                mPresenter.openMesure(true);
            } else {
                btn_measuring.setText(getResources().getText(R.string.measure_start));
                mPresenter.closeMesure();
            }
            ifMeasuring = !ifMeasuring;
        }
    }

    /**
     * The value gets a 50px span, and the unit plus the label line get a 30px span. For text "72",
     * the first span covers indices 0 to 2 and the second runs from 2 to the end of the string.
     */
    @Override
    public void setHr(String text) {
        String data = text + UIUtils.getString(R.string.heart_rate_unit);
        data += "\n" + UIUtils.getString(R.string.heart);
        Spannable spannable = new SpannableStringBuilder(data);
        int firstLength = text.length();
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(50);
        spannable.setSpan(ass, 0, firstLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(30);
        spannable.setSpan(ass1, firstLength, data.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_hr.setText(spannable);
    }

    /**
     * Uses the same two-size layout as setHr; for "120/80", the first six characters get the 50px
     * span.
     */
    @Override
    public void setBp(String text) {

        String data = text + UIUtils.getString(R.string.str_main_mmhg);
        data += "\n" + UIUtils.getString(R.string.blood_pressure);
        Spannable spannable = new SpannableStringBuilder(data);
        int firstLength = text.length();
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(50);
        spannable.setSpan(ass, 0, firstLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(30);
        spannable.setSpan(ass1, firstLength, data.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_bp.setText(spannable);
    }

    /**
     * Takes a View visibility constant; the presenter shows this label when an ECG sample's off
     * flag is false and hides it otherwise.
     */
    @Override
    public void setTuoluoVisibility(int type) {
        tv_tuoluo.setVisibility(type);
    }

    @Override
    public void setGuideVisibility(int type) {
        tv_guide.setVisibility(type);
    }

    @Override
    public void setEcgLinePoint(float data) {
        ecg_view.setLinePoint(data);
    }

    @Override
    public void setPpgLinePoint(float data) {
        ppg_view.setLinePoint(data);
    }

    /**
     * Shows the 30-second calibration countdown as the calibration label, a colon and the
     * remaining seconds, for example label + ":" + "12".
     */
    @Override
    public void showCountDownTextView(String s) {
        tv_count_down.setText(UIUtils.getString(R.string.calibration) + ":" + s);
    }

    /**
     * Reached when the 30-second countdown ends, or when measurement is closed after at least one
     * ECG sample has arrived. A null bean, a null or empty sample string, or a last sample value
     * of exactly 0.00 gives the error toast; anything else gives the success toast. The screen
     * closes in every case.
     */
    @Override
    public void showOnMeasureEnd(EcgBean ecgBean, String ecg_data) {
        if (ecgBean == null || ecg_data == null || ecg_data.length() == 0 || ecgBean.getEcgBeanData() == 0.00) {
            Toast.makeText(this, UIUtils.getString(R.string.jioazhun_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, UIUtils.getString(R.string.jiaozhun_toast), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Both buttons dismiss the dialog and start the 5-second pre-countdown. Cancel also clears the
     * guide preference, so later openMesure calls skip this dialog.
     */
    @Override
    public void showGuide() {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_ecg_guide, null);

        v.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferencesHelper.getInstance().setEcgGuide(false);
                mPresenter.startCountDown();
            }
        });
        v.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPresenter.startCountDown();
            }
        });
        dialog.show();
        // The inflated guide view is put on the dialog's window after show(), so that view is what
        // the dialog displays, centred.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * The touch listener returns true, so the countdown view consumes every touch it receives.
     * type is VISIBLE while counting and GONE once the count reaches zero.
     */
    @Override
    public void showCountdown(String data, int type) {
        tv_cutdowm.setText(data);
        tv_cutdowm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv_cutdowm.setVisibility(type);
    }

    /**
     * The presenter's onDestory clears pending handler messages and closes the measurement, which
     * can reach showOnMeasureEnd and call finish again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
        unregisterEventBus(this);
    }

    /**
     * ASYNC delivery runs on a background thread. The presenter only posts Messages to its
     * main-looper handler, so the view updates still happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventResponseEcgInfo(EcgInfo ecgInfo) {
        mPresenter.onResponseEcgData(ecgInfo);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventResponsePpgInfo(PpgInfo ppgInfo) {
        mPresenter.onResponsePpgData(ppgInfo);
    }
}
