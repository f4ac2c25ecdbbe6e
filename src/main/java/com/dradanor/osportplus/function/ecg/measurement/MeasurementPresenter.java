/*
 * Timer threads and the SDK data callbacks never touch the view directly. They post messages to
 * mHandler, which runs onMessage on the main thread. Calls go in order: createStart creates
 * mHandler, and openMesure resets the run and opens measuring on the watch. Then the two countdown
 * phases run, or closeMesure cuts them short, and onDestory drops queued messages and closes
 * measuring. One Timer field and one countdown counter serve both phases in turn. myEcgBean and
 * my_ecg_data collect the run that MSG_MEASURE_END reports.
 */
package com.dradanor.osportplus.function.ecg.measurement;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dradanor.osportplus.bean.EcgBean;
import com.dradanor.osportplus.bean.PpgBean;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives a live ECG measurement on the ZH watch: a 5-second countdown, then 30 seconds of
 * measuring while device samples are drawn; at the end the last reading and the whole trace go to
 * the view, or an error when no usable sample came.
 */
public class MeasurementPresenter implements MeasurementContract.Presenter {

    /**
     * Message ids for mHandler, and each only has to differ from the others.
     */
    private static final int MSG_DATA_ECG = 0x11;
    private static final int MSG_DATA_PPG = 0x12;
    private static final int MSG_DATA_HEART = 0x13;
    private static final int MSG_COUNTDOWN = 0x14;
    private static final int MSG_COUNTDOWN_TEXTVIEW = 0x15;
    private static final int MSG_MEASURE_END = 0x16;
    /**
     * Length of each phase in seconds, since the timer ticks once per second.
     */
    private static final int COUNTDOWN_START = 5;
    private static final int COUNTDOWN_MEASURE = 30;

    private final MeasurementContract.View mView;
    private Handler mHandler;
    /**
     * Holds whichever phase timer is running. startTimer replaces it, and the switch to the
     * measuring phase runs on the old timer's thread.
     */
    private Timer timer;
    private int countdown;
    /** Last ECG sample with its readings, and the samples so far as "v1,v2,...,". */
    private EcgBean myEcgBean;
    private String my_ecg_data = "";

    public MeasurementPresenter(MeasurementContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Created once on the main looper. Callbacks and timer ticks all post through mHandler, so
        // createStart must run before openMesure or any device data.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onMessage(msg);
                }
            };
        }
    }

    @Override
    public void resumeStart() {
    }

    @Override
    public void getData() {
    }

    /** With the guide flag on and showGuide set, the guide dialog starts the countdown. */
    @Override
    public void openMesure(boolean showGuide) {
        // Cleared so a reading or trace from an earlier run cannot be reported for this one.
        myEcgBean = null;
        my_ecg_data = "";
        if (PreferencesHelper.getInstance().getEcgGuide() && showGuide) {
            mView.showGuide();
        } else {
            startCountDown();
        }
        // The watch starts measuring at once, even while the guide or the first countdown is still
        // on screen.
        ZHECGBluetoothService.getInstance().openMeasure();
    }

    /** Stopped by the user: nothing is reported. */
    @Override
    public void closeMesure() {
        stopMeasure();
        mView.showCountdown("", View.GONE);
    }

    /**
     * Shared end step of a user stop and of the timed end, so the view's onEnd is called in both
     * cases.
     */
    private void stopMeasure() {
        if (timer != null) {
            timer.cancel();
        }
        ZHECGBluetoothService.getInstance().closeMeasure();
        mView.onEnd();
    }

    @Override
    public void startCountDown() {
        // Ticks at once and then every second, so 5, 4, 3, 2, 1 show at 0 to 4 s. At 5 s the zero
        // tick hides the countdown, cancels this timer and starts the measuring phase.
        countdown = COUNTDOWN_START;
        startTimer(new TimerTask() {
            @Override
            public void run() {
                if (countdown == 0) {
                    timer.cancel();
                    mHandler.obtainMessage(MSG_COUNTDOWN, 0, View.GONE).sendToTarget();
                    startCountDownTextView();
                } else {
                    mHandler.obtainMessage(MSG_COUNTDOWN, countdown, View.VISIBLE).sendToTarget();
                    countdown--;
                }
            }
        });
    }

    @Override
    public void startCountDownTextView() {
        // Same pattern: 30 shows at the start and 1 twenty-nine seconds later. The zero tick then
        // posts MSG_MEASURE_END, 30 seconds after this phase began.
        countdown = COUNTDOWN_MEASURE;
        startTimer(new TimerTask() {
            @Override
            public void run() {
                if (countdown == 0) {
                    timer.cancel();
                    mHandler.sendEmptyMessage(MSG_MEASURE_END);
                } else {
                    mHandler.obtainMessage(MSG_COUNTDOWN_TEXTVIEW, countdown, 0).sendToTarget();
                    countdown--;
                }
            }
        });
    }

    private void startTimer(TimerTask task) {
        timer = new Timer();
        // Delay 0 and a 1000 ms period, so the first number appears without waiting a second.
        timer.schedule(task, 0, 1000);
    }

    /** Each sample becomes one message, so the trace is drawn point by point in arrival order. */
    @Override
    public void onResponseEcgData(EcgInfo ecgInfo) {
        // Each sample is wrapped together with its packet's EcgInfo and posted as a separate
        // message.
        List<Double> ecgList = ecgInfo.getEcgData();
        for (Double sample : ecgList) {
            mHandler.obtainMessage(MSG_DATA_ECG, new EcgBean(ecgInfo, sample)).sendToTarget();
        }
    }

    @Override
    public void onResponsePpgData(PpgInfo ppgInfo) {
        // PPG samples only feed the live PPG line, so they are neither stored nor counted toward a
        // result.
        List<Double> ppgList = ppgInfo.getPpgData();
        for (Double sample : ppgList) {
            mHandler.obtainMessage(MSG_DATA_PPG, new PpgBean(sample)).sendToTarget();
        }
    }

    @Override
    public void sendHeartData(HeartInfo heartInfo) {
        // Heart packets only refresh the live heart-rate and blood-pressure text, and they never
        // set myEcgBean.
        mHandler.obtainMessage(MSG_DATA_HEART, heartInfo).sendToTarget();
    }

    private void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_DATA_ECG:
                EcgBean bean = (EcgBean) msg.obj;
                // The latest ECG sample is the one reported at the end, so a run counts as
                // successful after a single ECG sample.
                myEcgBean = bean;
                if (bean.getEcgBeanOff()) {
                    mView.setTuoluoVisibility(View.GONE);
                    mView.setGuideVisibility(bean.getEcgBeanGuide() ? View.VISIBLE : View.GONE);
                } else {
                    mView.setTuoluoVisibility(View.VISIBLE);
                    mView.setGuideVisibility(View.GONE);
                }
                mView.setHr(bean.getEcgBeanHR() + "");
                mView.setBp(bean.getEcgBeanSBP() + "/" + bean.getEcgBeanDBP());
                float sample = (float) bean.getEcgBeanData();
                // Each sample is appended followed by a comma, so samples 0.5 and -1.2 build
                // "0.5,-1.2,", the trace form MeasurementDetailActivity reads.
                my_ecg_data += sample + ",";
                mView.setEcgLinePoint(sample);
                break;
            case MSG_DATA_PPG:
                mView.setPpgLinePoint((float) ((PpgBean) msg.obj).getEcgBeanData());
                break;
            case MSG_DATA_HEART:
                HeartInfo heartInfo = (HeartInfo) msg.obj;
                mView.setHr(heartInfo.getHeartInfoHR() + "");
                mView.setBp(heartInfo.getHeartInfoSBP() + "/" + heartInfo.getHeartInfoDBP());
                break;
            case MSG_COUNTDOWN:
                // arg1 carries the number and arg2 the visibility, so the zero tick sends "0"
                // together with GONE.
                mView.showCountdown(msg.arg1 + "", msg.arg2);
                break;
            case MSG_COUNTDOWN_TEXTVIEW:
                mView.showCountDownTextView(msg.arg1 + "");
                break;
            case MSG_MEASURE_END:
                // The timer and the watch are stopped before the result or error is shown.
                // myEcgBean is null only when no ECG sample arrived during this run.
                stopMeasure();
                if (myEcgBean != null) {
                    mView.showOnMeasureEnd(myEcgBean, my_ecg_data);
                } else {
                    mView.showEndError();
                }
                break;
        }
    }

    @Override
    public void onDestory() {
        if (mHandler != null) {
            // Removing every queued message keeps late samples or ticks from reaching a destroyed
            // view, and cancelling the timer stops new ones from being posted.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        ZHECGBluetoothService.getInstance().closeMeasure();
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

    @Override
    public boolean isConnection() {
        // The connection state is read from the ZH ECG service each time and is not tracked here.
        return ZHECGBluetoothService.getInstance().getBleConnectState();
    }

    @Override
    public int getDeviceType() {
        return PreferencesHelper.getInstance().getDeviceType();
    }

    @Override
    public void checkNewVersion() {
    }
}
