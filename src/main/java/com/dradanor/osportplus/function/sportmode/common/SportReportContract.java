package com.dradanor.osportplus.function.sportmode.common;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

/**
 * Contract of the report tab: pace, altitude, cadence and heart-rate charts with their summaries.
 */
public interface SportReportContract {

    interface View extends BaseView<Presenter> {
        void showTvPaceTitle(String title, String unit);

        void resetPaceViewport(int numberOfPoints, int maxValue, int bottom);

        void showPaceChartData(int numberOfPoints, float[] values);

        void showTvPaceBest(String pace);

        void showTvPaceAverage(String pace);

        void resetAltitudeViewport(int numberOfPoints, int maxValue, int bottom);

        void showAltitudeChartData(int numberOfPoints, float[] values);

        void showTvAltitudeAverage(String average);

        void showTvAltitudeMaximum(String maximum);

        void hideCadenceView();

        void resetCadenceViewport(int numberOfPoints, int maxValue);

        void showCadenceChartData(int numberOfPoints, float[] values);

        void showTvCadenceAverage(String average);

        void showTvCadenceMaximum(String maximum);

        void resetHRViewport(int numberOfPoints, int min, int max);

        void showHRChartData(int numberOfPoints, float[] values, int[] labelValue);

        void showTvHRAverage(String hr);

        void showTvHRMaximum(String hr);

        void showHRTimes(String[] times);

        void showHRZonePercent(int[] hrPercent);
    }

    interface Presenter extends BasePresenter {
        void setSport(Sport sport);

        void setBleSport(BleGPSSport sport);

        void setAlphaSport(AlphaSport alphaSport);

        void setWdbSport(WdbSport wdbSport);

        void setSport2503(Sport2503 sport);

        /** The record's sport mode, which decides between pace and speed charts. */
        int getSportType();
    }
}
