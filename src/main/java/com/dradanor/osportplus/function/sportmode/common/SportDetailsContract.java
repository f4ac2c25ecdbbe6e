package com.dradanor.osportplus.function.sportmode.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

/**
 * Contract of the workout summary tab. Each family presenter keeps the record of its own type and
 * ignores the other setters.
 */
public interface SportDetailsContract {

    /**
     * Each family presenter fills only the texts its record has and hides the views that do not
     * apply.
     */
    interface View extends BaseView<Presenter> {
        void showImgPortrait(Bitmap bitmap);

        /**
         * The presenter builds the camera and crop intents, and the view starts them under the
         * given request code.
         */
        void setActivityForResult(Intent intent, int requestCode);

        void showTvDistance(String distance);

        void showTvTime(String time);

        void showTvCaliroe(String calorie);

        void showTvPace(String pace);

        void showTvStep(String step);

        void showTvHeartrate(String heartrate);

        void showTvCandence(String cadence);

        void showTvPaceSuffix(String paceSuffix);

        void showTvSwimmingArm(String arm);

        void showTvSwimmingLength(String length);

        void showTvSwimmingTrainNumber(String number);

        /**
         * true switches the summary to the swimming layout that the showSwim* texts fill.
         */
        void isShowSwimming(boolean isSwimming);

        void isSwimModeOrRide();

        void hideViewStepAndCadence();

        void hideViewStepAndCadenceAndHr();

        void hideViewHeartRate();

        void hideViewAVGHR();

        void showSwimStyle(String str);

        void showSwimTime(String str);

        void showSwimDistance(String str);

        void showSwimPool(String str);

        void showSwimCalorie(String str);

        void showSwimPace(String str);

        void showSwimNumber(String str);

        void showSwimStroke(String str);

        void showSwimSwolf(String str);
    }

    /**
     * Only the setter for the presenter's own record type takes effect; it must be called before
     * createStart.
     */
    interface Presenter extends BasePresenter {
        void setSport(Sport sport);

        /**
         * These overloads differ only in the record type, so the static type of the argument picks
         * the one that runs.
         */
        void setBleSport(BleSport sport);

        void setBleSport(BleGPSSport sport);

        void setBleSwim(BleSwim sport);

        void setAlphaSport(AlphaSport sport);

        void setWdbSport(WdbSport wdbSport);

        void setSport2503(Sport2503 sport2503);

        /**
         * setter for CRREPASport records.
         */
        void setCrrepaSport(CRREPASport sport);

        void setFitCloudSport(FitCloudSport sport);

        /** Loads the cropped picture at portraitPathStr, shows it and keeps it for the record. */
        void setCustomPortraitView(String portraitPathStr);

        /** Starts the camera; returns the capture target, or null if it could not be set up. */
        Uri takePicture();

        /** Starts the crop of uri; returns the path the cropped picture will be written to. */
        String startPhotoZoom(Uri uri, int requestCode);
    }
}
