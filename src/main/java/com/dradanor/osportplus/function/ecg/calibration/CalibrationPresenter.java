/*
 * Drives the calibration run. openMesure starts device measurement through ZHECGBluetoothService,
 * then either shows the guide or starts a 5-second countdown. That countdown chains into a
 * 30-second one, which finally sends the last heart rate and the user's stored blood pressure to
 * the device. Timer threads and incoming packets never touch the view; they post Messages to
 * MyHandler, created by createStart, which updates the view. The last ECG sample and the
 * comma-joined sample string live in static fields shared by the presenter and the static handler.
 */
package com.dradanor.osportplus.function.ecg.calibration;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dradanor.osportplus.bean.EcgBean;
import com.dradanor.osportplus.bean.PpgBean;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CalibrationPresenter implements CalibrationContract.Presenter {

    private CalibrationContract.View mMview;
    private static final int MSG_DATA_ECG = 0x11;
    private static final int MSG_DATA_PPG = 0x12;
    private static final int MSG_DATA_HEART = 0x13;
    private static final int MSG_COUTDOWN = 0x14;
    private static final int MSG_COUTDOWN_TEXTVIEW = 0x15;
    private static final int MSG_SHOW_TOAST = 0x16;

    /**
     * Static so that the static MyHandler can write them. They outlive a presenter instance, which
     * is why the constructor resets myEcgBean and openMesure resets both.
     */
    private static EcgBean myEcgBean;
    private static String my_ecg_data;
    private MyHandler mHandler;
    private PreferencesHelper preferencesHelper;
    /**
     * Each countdown tick posts the current value and then decrements, so the 5-second count shows
     * 5, 4, 3, 2, 1, 0 over about five seconds.
     */
    int COUNTDOWM_5 = 5;
    int COUNTDOWM_30 = 30;
    /**
     * Shared by both countdowns: each start replaces it, and closeMesure cancels whichever one is
     * current.
     */
    Timer timer;
    TimerTask task_5, task_30;

    public CalibrationPresenter(CalibrationContract.View mview) {
        mMview = mview;
        mMview.setPresenter(this);
        preferencesHelper = PreferencesHelper.getInstance();
        myEcgBean = null;
    }

    @Override
    public void startCountDownTextView() {
        COUNTDOWM_30 = 30;
        timer = new Timer();
        task_30 = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_COUTDOWN_TEXTVIEW;
                msg.arg1 = COUNTDOWM_30;
                // At zero the timer stops, and the final message is retyped to MSG_SHOW_TOAST, so
                // the handler ends the run through showOnMeasureEnd instead of showing 0.
                if (COUNTDOWM_30 == 0) {
                    timer.cancel();
                    msg.arg2 = View.GONE;
                    // send the last measured heart rate with the user's stored blood pressure to the device
                    if (null != myEcgBean) {
                        // The stored values must parse as integers; Integer.valueOf throws on any
                        // other text.
                        int systolic = Integer.valueOf(preferencesHelper.getSystolicStr());
                        int diastolic = Integer.valueOf(preferencesHelper.getDiastolicStr());
                        ZHECGBluetoothService.getInstance().setUserCalibration(new UserCalibration(myEcgBean.getEcgBeanHR(), systolic, diastolic));
                    }
                    msg.what = MSG_SHOW_TOAST;
                } else {
                    msg.arg2 = View.VISIBLE;
                }
                mHandler.sendMessage(msg);
                COUNTDOWM_30--;
            }
        };
        // The first tick runs at once and then every 1000 ms, on the Timer's own thread.
        timer.schedule(task_30, 0, 1000);
    }

    @Override
    public void startCountDown() {
        COUNTDOWM_5 = 5;
        timer = new Timer();
        task_5 = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_COUTDOWN;
                msg.arg1 = COUNTDOWM_5;
                if (COUNTDOWM_5 == 0) {
                    timer.cancel();
                    // At zero, control passes to the 30-second countdown, which replaces timer
                    // with a new Timer; the last message carries GONE to hide the overlay.
                    startCountDownTextView();
                    msg.arg2 = View.GONE;
                } else {
                    msg.arg2 = View.VISIBLE;
                }
                mHandler.sendMessage(msg);
                COUNTDOWM_5--;
            }
        };
        timer.schedule(task_5, 0, 1000);
    }

    /**
     * Splits one packet into one EcgBean per sample and posts each separately to the same handler,
     * so samples are recorded and drawn in arrival order.
     */
    @Override
    public void onResponseEcgData(EcgInfo mEcgInfo) {
        List<Double> ecgList = mEcgInfo.getEcgData();
        for (int i = 0; i < ecgList.size(); i++) {
            EcgBean bean = new EcgBean(mEcgInfo, ecgList.get(i));
            Message msg = new Message();
            msg.what = MSG_DATA_ECG;
            msg.obj = bean;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void sendHeartData(HeartInfo mHeartInfo) {

    }

    /**
     * Handles PPG packets the same way; these samples only feed the PPG waveform and are not
     * stored.
     */
    @Override
    public void onResponsePpgData(PpgInfo mPpgInfo) {
        List<Double> ppgList = mPpgInfo.getPpgData();
        for (int i = 0; i < ppgList.size(); i++) {
            PpgBean bean = new PpgBean(ppgList.get(i));
            Message msg = new Message();
            msg.what = MSG_DATA_PPG;
            msg.obj = bean;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDestory() {
        // Dropping queued messages first keeps pending samples and countdown ticks from reaching
        // the view after destruction.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        closeMesure();
    }

    @Override
    public void openMesure(boolean showGuide) {
        myEcgBean = null;
        // The guide path leaves the countdown to the dialog buttons. On both paths measurement
        // starts at once and the sample string is cleared.
        if (PreferencesHelper.getInstance().getEcgGuide() && showGuide) {
            mMview.showGuide();
            my_ecg_data = "";
            ZHECGBluetoothService.getInstance().openMeasure();
        } else {
            startCountDown();
            my_ecg_data = "";
            ZHECGBluetoothService.getInstance().openMeasure();
        }
    }

    @Override
    public void closeMesure() {
        if (timer != null)
            timer.cancel();
        // The result is reported only if at least one ECG sample has arrived since openMesure
        // reset myEcgBean.
        if (null != myEcgBean) {
            mMview.showOnMeasureEnd(myEcgBean, my_ecg_data);
        }
        ZHECGBluetoothService.getInstance().closeMeasure();
    }


    @Override
    public void createStart() {
        // The handler binds to the calling thread's looper, so this must run on the main thread
        // before any data or countdown posts to it.
        if (mHandler == null)
            mHandler = new MyHandler(mMview);
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void getData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public int getDeviceType() {
        return 0;
    }

    @Override
    public void checkNewVersion() {

    }

    @Override
    public boolean isConnection() {
        return false;
    }


    /**
     * Static, holding the view through a weak reference, so that queued messages do not keep the
     * activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CalibrationContract.View> reference;

        public MyHandler(CalibrationContract.View mMview) {
            reference = new WeakReference<CalibrationContract.View>(mMview);
        }

        @Override
        public void handleMessage(Message msg) {
            CalibrationContract.View mMview = reference.get();
            switch (msg.what) {
                case MSG_DATA_ECG:
                    EcgBean bean = (EcgBean) msg.obj;
                    myEcgBean = bean;
                    // With the off flag set, the tuoluo label is hidden and the guide label
                    // follows the sample's guide flag; otherwise tuoluo is shown and the guide
                    // hidden.
                    if (bean.getEcgBeanOff()) {
                        mMview.setTuoluoVisibility(View.GONE);
                        if (bean.getEcgBeanGuide()) {
                            mMview.setGuideVisibility(View.VISIBLE);
                        } else {
                            mMview.setGuideVisibility(View.GONE);
                        }
                    } else {
                        mMview.setTuoluoVisibility(View.VISIBLE);
                        mMview.setGuideVisibility(View.GONE);
                    }
                    try {
                        mMview.setHr(bean.getEcgBeanHR() + "");
                        mMview.setBp(bean.getEcgBeanSBP() + "/" + bean.getEcgBeanDBP());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float ecgBean = (float) bean.getEcgBeanData();
                    // Each sample is appended as its float text plus a comma; for example, samples
                    // 0.5 and -1.25 give "0.5,-1.25,".
                    my_ecg_data += ecgBean + ",";
                    mMview.setEcgLinePoint(ecgBean);
                    break;
                case MSG_DATA_PPG:
                    PpgBean ppgBean = (PpgBean) msg.obj;
                    mMview.setPpgLinePoint((float) ppgBean.getEcgBeanData());
                    break;
                case MSG_DATA_HEART:
                    HeartInfo mHeartInfo = (HeartInfo) msg.obj;
                    mMview.setHr(mHeartInfo.getHeartInfoHR() + "");
                    mMview.setBp(mHeartInfo.getHeartInfoSBP() + "/" + mHeartInfo.getHeartInfoDBP());
                    break;
                case MSG_COUTDOWN:
                    mMview.showCountdown(msg.arg1 + "", msg.arg2);
                    break;
                case MSG_COUTDOWN_TEXTVIEW:
                    mMview.showCountDownTextView(msg.arg1 + "");
                    break;
                // Posted by the 30-second countdown at zero. myEcgBean may still be null here, and
                // the view treats that as a failed calibration.
                case MSG_SHOW_TOAST:
                    mMview.showOnMeasureEnd(myEcgBean, my_ecg_data);
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
