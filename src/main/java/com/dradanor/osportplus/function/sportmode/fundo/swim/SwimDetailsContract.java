/*
 * Defines the two sides of the swim details screen: a presenter that accepts one of several sport
 * record types plus photo requests, and a view that receives chart data and summary strings from
 * it. Each of the view's three chart methods takes a point count, y values and x labels.
 */
package com.dradanor.osportplus.function.sportmode.fundo.swim;

import android.content.Intent;
import android.net.Uri;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

public interface SwimDetailsContract {
    interface Presenter extends BasePresenter {
        void setBleSport(BleSport bleSport);
        void setBleSport(BleGPSSport bleSport);
        void setSport(Sport sport);
        void setSport2503(Sport2503 sport);
        void setBleSwim(BleSwim bleSwim);
        void setWdbSport(WdbSport wdbSport);
        void setAlphaSport(AlphaSport alphaSport);

        void setCustomPortraitView(String path);
        Uri takePicture();
        String startPhotoZoom(Uri uri, int size);
    }

    interface View extends BaseView<Presenter> {
        void setActivityForResult(Intent intent, int requestCode);
        /**
         * For pace and Swolf, the shown presenter passes y and xList with count items each.
         */
        void showChartSwimPace(int count, float[] y, String[] xList);
        void showSwimPace(String Pace_max, String Pace_avg);
        void showChartSwimAltitude(int count,float[] y,String[] xList);
        /**
         * The values arrive already formatted as strings, so the view only displays them.
         */
        void showSwimStroke(String StrokeCount_max, String StrokeCount_avg);
        void showChartSwimCadence(int count,float[] y,String[] xList);
        void showSwimSwolf(String Swolf);
    }
}
