/*
 * Plays back a stored recording by splitting its comma-separated ECG and PPG strings and, from a
 * java.util.Timer firing every 10 ms, parsing one value of each per tick and handing it to the
 * view. Position and state live in static fields, so they outlast a single presenter and are
 * shared by all instances; startPlay, pausePlay and onDestory act on that shared timer and those
 * indices. Pausing cancels the timer but keeps the indices, so the next startPlay builds a new
 * timer and continues where playback stopped; reaching the end of the ECG data sets them back to
 * zero.
 */
package com.dradanor.osportplus.function.ecg.play;

import android.os.Handler;
import android.os.Message;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.ZHECGOffLineEcg;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class EcgPlayPresenter implements EcgPlayContract.Presenter{
    EcgPlayContract.View mMview;
    PreferencesHelper preferencesHelper;
    private static MyHandler mHandler;
    ZHECGOffLineEcg zhecgOffLineEcg;
    private static String[] ecgDataArr;
    private static String[] ppgDataArr;
    private static Timer timer;
    private static TimerTask task;
    private static int ecgIndex = 0;
    private static int ppgIndex = 0;
    /**
     * True once the timer has delivered a point; startPlay returns early while it is set, and
     * pausing, end of data, createStart and onDestory clear it.
     */
    private static boolean nowState = false;
    private static final long INTEVAL_TIME = 100;
    private static final int MSG_SHOW_ECG_PPG_LINE = 0x88;

    public EcgPlayPresenter(EcgPlayContract.View mMview) {
        this.mMview = mMview;
        mMview.setPresenter(this);
        preferencesHelper = PreferencesHelper.getInstance();
    }

    @Override
    public void onDestory() {
        nowState = false;
        ecgIndex = 0;
        ppgIndex = 0;
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void startPlay(ZHECGOffLineEcg zhEcgMuseDateEntity) {
        if(nowState)//不做重复的操作
            return;
        this.zhecgOffLineEcg = zhEcgMuseDateEntity;
        if (zhecgOffLineEcg == null) {
            return;
        }
        if (zhecgOffLineEcg.getEcgDataArr() == null) {
            ecgDataArr = null;
        } else {
            // For "1,2,3" this gives three strings; an empty string gives one empty element, for
            // which the index check below fails at once.
            ecgDataArr = zhecgOffLineEcg.getEcgDataArr().split(",");
        }

        if (zhecgOffLineEcg.getPpgDataArr()==null){
            ppgDataArr = null;
        } else{
            ppgDataArr = zhecgOffLineEcg.getPpgDataArr().split(",");
        }

        // A new Timer each time, because a cancelled Timer cannot schedule again.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                float linePoint = 0;

                if (ecgDataArr != null && ecgIndex < ecgDataArr.length-1){
                    try {
                        // A value that fails to parse is drawn as 0 rather than stopping playback.
                        linePoint = Float.parseFloat(ecgDataArr[ecgIndex]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    ecgIndex ++;
                    mMview.showEcgLinePoint(linePoint);

                    nowState = true;
                } else {
                    // End of ECG data: the view shows a toast and restores its play button, the
                    // timer stops, and both indices return to 0 so the next start replays from the
                    // beginning.
                    mMview.showToast(UIUtils.getString(R.string.remind_end));
                    mMview.resetPlayBtn();
                    nowState = false;
                    timer.cancel();
                    ecgIndex = 0;
                    ppgIndex = 0;
                }
                // The PPG trace advances alongside but never ends playback by itself; if it is
                // shorter it simply stops drawing.
                if (ppgDataArr != null && ppgIndex < ppgDataArr.length-1) {
                    float ppgPoint = 0;
                    try {
                        ppgPoint = Float.parseFloat(ppgDataArr[ppgIndex]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ppgIndex ++;
                    mMview.showPpgLinePoint(ppgPoint);
                }

            }
        };
        // Delay 0 and period 10 ms, so the first point is sent at once; run() executes on the
        // timer's own thread, not the UI thread.
        timer.schedule(task,0,10);

    }

    @Override
    public void pausePlay() {
        if (timer != null){
            nowState = false;
            // The indices are kept, so resuming continues from the same sample.
            timer.cancel();
        }
    }

    private static void sendMsg() {
        Message message = new Message();
        message.what = MSG_SHOW_ECG_PPG_LINE;
        mHandler.sendMessageDelayed(message, 0);
    }

    @Override
    public void createStart() {
        nowState = false;
        // The handler is static and made only once, holding the first view only weakly.
        if (mHandler == null) {
            mHandler = new MyHandler(mMview);
        }

    }

    @Override
    public void resumeStart() {
    }

    private static class MyHandler extends Handler {

        private WeakReference<EcgPlayContract.View> reference;

        public MyHandler(EcgPlayContract.View view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            EcgPlayContract.View view = reference.get();
            switch (msg.what){
                case MSG_SHOW_ECG_PPG_LINE:

                    break;
                default:break;
            }
            super.handleMessage(msg);
        }
    }

}
