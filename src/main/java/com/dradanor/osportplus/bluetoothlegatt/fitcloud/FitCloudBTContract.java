/*
 * Groups two interfaces. Presenter's methods each take one kind of wristband2 bean or value:
 * history records as lists, ECG data and today's totals as single beans, current readings as
 * primitives, alarms, and configuration beans. Service is a BaseView typed to this Presenter and
 * adds no methods of its own. The contract holds no state.
 */
package com.dradanor.osportplus.bluetoothlegatt.fitcloud;

import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.data.BloodPressureData;
import com.garmetor.wristband2.bean.data.EcgData;
import com.garmetor.wristband2.bean.data.HeartRateData;
import com.garmetor.wristband2.bean.data.OxygenData;
import com.garmetor.wristband2.bean.data.RespiratoryRateData;
import com.garmetor.wristband2.bean.data.SleepData;
import com.garmetor.wristband2.bean.data.SportData;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.bean.data.TemperatureData;
import com.garmetor.wristband2.bean.data.TodayTotalData;
import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import java.util.List;

/**
 * 蓝牙相关协议接口
 */
public class FitCloudBTContract {

    /**
     * 双向通信实现（app--设备，设备--app）
     */
    interface Presenter extends BasePresenter {
        /**
         * The methods that take a List receive a batch of records of one type at a time. The
         * methods that take a bean or a primitive receive one value per call.
         */
        void saveSport(List<SportData> list);

        void saveStep(List<StepData> list);

        void saveSleep(List<SleepData> list);

        void saveBloodPressure(List<BloodPressureData> list);

        void saveOxygen(List<OxygenData> list);

        void saveHeartRate(List<HeartRateData> list);

        void saveTemp(List<TemperatureData> list);

        void saveRespiratoryRate(List<RespiratoryRateData> list);

        /**
         * ECG data and today's totals each arrive as a single bean, not as a list.
         */
        void saveEcg(EcgData ecgData);

        void saveTodayTotalData(TodayTotalData todayTotalData);

        /**
         * The saveCurr methods take one current reading as plain numbers. saveCurrBP takes two
         * ints, in the order sbp then dbp.
         */
        void saveCurrBO(int bo);

        void saveCurrHeartRate(int heart);

        void saveCurrBP(int sbp, int dbp);

        void saveCurrTemp(float value);

        void saveAlarms(List<WristbandAlarm> alarms);

        /**
         * Each config method receives one wristband2 config bean for the setting its name refers
         * to.
         */
        void fitcloudDrinkWaterConfig(DrinkWaterConfig config);

        void fitcoudSedentaryConfig(SedentaryConfig config);

        void fitcloudDisturbConfig(NotDisturbConfig config);

        void fitcloudHeartRateConfig(HealthyConfig config);

        /**
         * The parameter is a boxed Boolean, so an implementation can be passed null.
         */
        void fitcloudTurnWristState(Boolean state);
    }

    /**
     * 蓝牙连接相关
     */
    interface Service extends BaseView<FitCloudBTContract.Presenter> {
    }
}
