/*
 * Declares both sides of an MVP contract for the zhbraceletsdk. The presenter has one callback for
 * each kind of data the SDK reports, and each callback receives the SDK's own bean. The service is
 * the view side bound to that presenter.
 */
package com.dradanor.osportplus.bluetoothlegatt.zhecg;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;

public interface ZHECGBTContract {
    interface Presenter extends BasePresenter {
        void onResponseDeviceInfo(DeviceInfo mDeviceInfo);
        void onResponseHeartInfo(HeartInfo mHeartInfo);
        void onResponseSleepInfo(SleepInfo mSleepInfo);
        void onResponsePoHeartInfo(PoHeartInfo mPoHeartInfo);
        void onResponseWoHeartInfo(WoHeartInfo mWoHeartInfo);
        void onResponsePpgInfo(PpgInfo ppgInfo);
        void onResponseEcgInfo(EcgInfo ecgInfo);
        void onResponseMotionInfo(MotionInfo mMotionInfo);
        /**
         * Offline ECG data comes through three separate methods, start, info and end, and the
         * interface itself enforces no order among them.
         */
        void onResponseOffLineStart();
        void onResponseOffLineEnd();
        void onResponseOffLineInfo(OffLineEcgInfo mOffLineEcgInfo);
        /**
         * This is the only member not named as a response, and it takes no device, so the target
         * must reach the implementation some other way.
         */
        void connect();
        void onResponseFindPhone();
        void onResponsePhoto();
        void onResponseComplete();
    }

    /**
     * Declares nothing itself, so everything it offers comes from BaseView.
     */
    interface Service extends BaseView<Presenter> {
    }
}
