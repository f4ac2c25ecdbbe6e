/*
 * Pairs the ECG playback screen with its presenter: the presenter feeds one sample at a time to
 * the view and asks it to reset the play button when the data ends.
 */
package com.dradanor.osportplus.function.ecg.play;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.ZHECGOffLineEcg;

public interface EcgPlayContract {

    interface View extends BaseView<Presenter> {

        void showEcgLinePoint(float point);

        void showPpgLinePoint(float point);

        void showToast(String txt);

        void resetPlayBtn();
    }

    interface Presenter extends BasePresenter {

        void startPlay(ZHECGOffLineEcg zhEcgMuseDateEntity);

        void pausePlay();

        void onDestory();
    }

}
