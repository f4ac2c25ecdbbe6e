/*
 * Declares the callback contract between the CRREPA Bluetooth layer and its presenter. Presenter
 * receives watch data such as steps, sleep, heart rate, blood values, past-day records, step
 * categories and the sedentary switch. Service is the view side tied to that presenter.
 */
package com.dradanor.osportplus.bluetoothlegatt.crrepa;

import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPStepsCategoryInfo;
import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import java.util.List;

public class CRREPABTContract {

    /**
     * Callbacks that CRREPABluetoothPresenter implements, plus the createStart and resumeStart
     * methods it overrides from BasePresenter.
     */
    interface Presenter extends BasePresenter {

         void onFindPhone();

         void onStepChange(CRPStepInfo stepInfo);

        void onSleepChange(CRPSleepInfo sleepInfo);

        void onHeartMeasuring(int heartRateValue);

        void onOnceMeasureComplete(int heartRateValue);

        void onMeasureComplete(CRPHeartRateInfo heartRateInfo);

        void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo);

        void onMovementMeasureResult(List<CRPMovementHeartRateInfo> crpMovementHeartRateInfos);

         void onBloodPressureChange(int sbp, int dbp);

         void onBloodOxygenChange(int bloodOxygen);

         void onPastStepChange(int dayAgo, CRPStepInfo stepInfo);

         void onPastSleepChange(int dayAgo, CRPSleepInfo sleepInfo);

         void setSedentaryReminder(boolean open);

        void onStepsCategoryChange(CRPStepsCategoryInfo info);

    }

    /**
     * Has no members of its own, so it only binds BaseView to this contract's Presenter type.
     */
    interface Service extends BaseView<Presenter> {


    }


}
