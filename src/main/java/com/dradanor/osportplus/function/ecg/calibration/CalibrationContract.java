/*
 * Pairs the calibration screen with its presenter. View lists the UI updates that the presenter's
 * handler drives. Presenter lists the measurement, countdown and data-forwarding calls the
 * activity makes, on top of the base lifecycle methods.
 */
package com.dradanor.osportplus.function.ecg.calibration;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.EcgBean;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;

public interface CalibrationContract {

    interface View extends BaseView<Presenter> {


        void showGuide();
        void showOnMeasureEnd(EcgBean myEcgBean, String my_ecg_data);
        void setEcgLinePoint(float ecgBeanData);
        void setPpgLinePoint(float ecgBeanData);
        /**
         * The int arguments of these two methods are View visibility constants such as VISIBLE or
         * GONE.
         */
        void setTuoluoVisibility(int i);
        void setGuideVisibility(int i);
        void setHr(String ecgBeanHR);
        void setBp(String s);
        /**
         * Takes the remaining seconds as text and a View visibility constant; the presenter passes
         * GONE once the count reaches zero.
         */
        void showCountdown(String s, int visible);

        void showCountDownTextView(String s);
    }

    interface Presenter extends BasePresenter {
        void startCountDown();
        void startCountDownTextView();
        void closeMesure();
        void onDestory();
        void sendHeartData(HeartInfo mHeartInfo);
        /**
         * showGuide lets the caller allow the guide dialog, which is shown only if the stored
         * guide preference is also set.
         */
        void openMesure(boolean showGuide);
        void onResponseEcgData(EcgInfo ecgInfo);
        void onResponsePpgData(PpgInfo ppgInfo);

        void getData();

        void addListener();

        void removeListener();

        int getDeviceType();

        void checkNewVersion();

        boolean isConnection();
    }
}
