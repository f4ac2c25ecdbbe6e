/*
 * Defines the two sides of the ECG measurement screen: View is what the presenter drives to update
 * the screen, and Presenter is what the screen calls for control and to pass on device data.
 * MeasureMentActivity implements View.
 */
package com.dradanor.osportplus.function.ecg.measurement;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.EcgBean;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;

public interface MeasurementContract {

     interface View extends BaseView<Presenter> {

        void setHr(String hr);

        void setBp(String bp);

        void setTuoluoVisibility(int visibility);

        void setGuideVisibility(int visibility);

        void setEcgLinePoint(float ecgData);

        void setPpgLinePoint(float ppgData);

        void showGuide();

        /**
         * ifShow carries a View visibility value, as MeasureMentActivity passes it to
         * setVisibility.
         */
        void showCountdown(String txt, int ifShow);

        void showCountDownTextView(String txt);

        void showOnMeasureEnd(EcgBean myEcgBean, String my_ecg_data);

        void showEndError();

        void onEnd();
    }

     interface Presenter extends BasePresenter {

        void getData();

        void sendHeartData(HeartInfo heartInfo);

        void startCountDown();

        void startCountDownTextView();

        void openMesure(boolean isOpen);

        void closeMesure();

        void checkNewVersion();

        /**
         * MeasureMentActivity calls both response methods from its ASYNC event subscribers, so
         * implementations run off the UI thread.
         */
        void onResponseEcgData(EcgInfo ecgInfo);

        void onResponsePpgData(PpgInfo ecgInfo);

        void onDestory();

        void addListener();

        void removeListener();

        boolean isConnection();

        int getDeviceType();
    }
}
