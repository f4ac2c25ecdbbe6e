/*
 * Turns one WdbSport record into display strings, pushes them to the view, and runs the flow that
 * changes the record's portrait image. setWdbSport must be called before createStart, which does
 * nothing while the record is null. createStart calls analysisSport to fill the string fields,
 * then picks running or swimming output by mode and shows either the stored portrait or a default
 * picture chosen by mode and gender. For a photo, takePicture keeps its temp file in a field that
 * startPhotoZoom reuses for camera shots. startPhotoZoom launches a crop into a timestamped path,
 * and setCustomPortraitView shows that file and saves its path to the database.
 */
package com.dradanor.osportplus.function.sportmode.Wdb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.common.SportDetailsContract;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.CoordinateTransformUtil;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.FileUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSportGPS;
import data.greendao.dao.WdbSportGPSDao;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WdbSportDetailsPresenter implements SportDetailsContract.Presenter {
    private static final String TAG = "WdbSportDetailsPresen";
    /**
     * Temp capture file written by takePicture; startPhotoZoom reads it when the source code is 0,
     * so a camera crop depends on the capture having run first.
     */
    private File file;
    private SportDetailsContract.View mSportDetailsView;
    /**
     * Record being displayed; it stays null until setWdbSport, and createStart is skipped until
     * then.
     */
    private WdbSport mWdbSport = null;

    /**
     * Display strings that analysisSport fills and createStart hands to the view; they stay empty
     * until the analysis runs.
     */
    private String distance = "";
    private String time = "";
    private String calorie = "";
    private String pace = "";
    private String step = "";
    private String heartrate = "";
    private String cadence = "";
    private String paceSuffix = "";


    public WdbSportDetailsPresenter(SportDetailsContract.View detailsView) {
        this.mSportDetailsView = detailsView;
        // Registers itself with the view, so building the presenter is enough to wire both sides
        // together.
        mSportDetailsView.setPresenter(this);
    }



    @Override
    public void resumeStart() {

    }

    @Override
    public void createStart() {

        if (mWdbSport != null) {
            Log.d(TAG, "createStart: ");
            analysisSport();
            // mode 4 is swimming
            boolean isSwimming = mWdbSport.getMode().intValue() == 4;
            if (!isSwimming) {
                mSportDetailsView.showTvDistance(distance);
                mSportDetailsView.showTvPace(pace);
                mSportDetailsView.showTvStep(step);
                mSportDetailsView.showTvHeartrate(heartrate);
                mSportDetailsView.showTvCandence(cadence);
                mSportDetailsView.showTvPaceSuffix(paceSuffix);

                // Mode 5 keeps the running panel but hides the step and cadence cells.
                if (mWdbSport.getMode().intValue() == 5){
                    mSportDetailsView.hideViewStepAndCadence();
                }
            } else {
                // Swimming figures come straight from the record fields, converted to text by
                // string concatenation instead of the analysed values.
                mSportDetailsView.showTvSwimmingArm(mWdbSport.getSwingArm()+"");
                mSportDetailsView.showTvSwimmingLength(mWdbSport.getPoolLength()+"");
                mSportDetailsView.showTvSwimmingTrainNumber(mWdbSport.getLapRecording() + "");

            }

            mSportDetailsView.showTvTime(time);
            mSportDetailsView.showTvCaliroe(calorie);
            mSportDetailsView.isShowSwimming(isSwimming);

            // A stored custom portrait is used first; decodeFile returns null for a missing or
            // unreadable file, and both that case and an empty path fall back to the mode's
            // default picture.
            if (!UtilTools.isNullOrEmpty(mWdbSport.getPictureFilePath())){
                Bitmap bitmap = BitmapFactory.decodeFile(mWdbSport.getPictureFilePath());
                if (!UtilTools.isNullOrEmpty(bitmap)){
                    mSportDetailsView.showImgPortrait(bitmap);
                }else {
                    setSportDetailsBitmap();
                }
            }else {
                setSportDetailsBitmap();
            }
        }

    }
    private void analysisSport() {

        DecimalFormat df = Utils.getDecimalFormat("0.00");
        // Start and end are turned into epoch-millisecond strings, the form the DateTools helpers
        // take.
        String date_start = String.valueOf(mWdbSport.getStartTime().getTime());
        String date_end = String.valueOf(mWdbSport.getEndTime().getTime());
        int s = (int) DateTools.getTwoTimeStampSpaceS(date_start, date_end);

        // Splits the duration into hours, minutes and seconds, each padded to two digits; for
        // example s = 3725 gives totalMinute 62, minute 2, hour 1 and second 5, so "01:02:05".
        // Hours are not wrapped, so 100 hours or more print three digits.
        int totalMinute = s / 60;
        int minute = totalMinute;
        if (minute >= 60) {// Take the minutes;
            minute = minute % 60;
        }
        int hourt = s / 3600;
        String second = (s % 60 < 10) ? "0" + (s % 60) : (s % 60) + "";
        String mm = (minute < 10) ? "0" + minute : minute + "";
        String hh = (hourt < 10) ? "0" + hourt : hourt + "";
        time = hh + ":" + mm + ":" + second;
        calorie = df.format(mWdbSport.getCalories());
        if (mWdbSport.getMode().intValue() != 4) {
            // dis is the getWdbDis result times 1000, and distance prints it divided back by 1000
            // with two decimals.
            double dis = CoordinateTransformUtil.getWdbDis(mWdbSport.getStartTime(), mWdbSport.getEndTime(), mWdbSport.getStep()) * 1000;
            distance = df.format(dis / 1000);
            long spaceTime = DateTools.getTwoTimeStampSpace(date_start, date_end); // minute
            // s is the duration in seconds, and times 3.6 turns metres per second into km/h;
            // e.g. 3000 m over 15 min gives 3.33 m/s and 12.00.
            double speeds = (s > 0) ? dis / s : 0;
            pace =  df.format(speeds * 3.6);
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_speed_chart_unit);
        }else {
            // Swimming gets the same suffix but no distance or pace, because createStart does not
            // show those for mode 4.
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_speed_chart_unit);
        }
        // Average of the GPS heart-rate samples recorded during the session, or 0 when there are
        // none.
        heartrate = getAvgHeartRate()+"";

        Log.d(TAG, "analysisSport: ");
        // Cadence is steps per whole minute using integer division; for example 1250 steps over
        // 605 s gives totalMinute 10 and cadence 125, while 40 steps over 45 s gives totalMinute
        // 0, so the raw 40 is shown.
        if (mWdbSport.getStep() != null && mWdbSport.getStep() > 0 && s > 0){
            step = mWdbSport.getStep()+"";
            cadence = ((totalMinute > 0) ? (mWdbSport.getStep()/totalMinute) : mWdbSport.getStep()) + "";
        }else {
            // No step count, zero steps or zero duration shows both step and cadence as "0".
            cadence = step = "0";
        }

    }

    /**
     * Loads every WdbSportGPS row whose Date falls between the session's start and end, and
     * returns the integer mean of their heart rates; for example samples 120, 130 and 131 give 381
     * / 3 = 127.
     */
    private int getAvgHeartRate(){
        Date startTime = mWdbSport.getStartTime();
        Date endTime = mWdbSport.getEndTime();
        List<WdbSportGPS> wdbSportGPS = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport().queryBuilder().where(WdbSportGPSDao.Properties.Date.between(startTime,endTime)).build().list();

        int hr = 0;
        if (wdbSportGPS == null || wdbSportGPS.size() == 0){
            // An empty result returns 0 before the loop, so there is no division by zero.
            return hr;
        }

        for (int i = 0; i < wdbSportGPS.size(); i++) {
            hr += wdbSportGPS.get(i).getHeartrate();
        }
        return hr / wdbSportGPS.size();
    }
    /**
     * Default portrait chosen by mode code, in a male and a female variant; a code not listed here
     * gets the launcher icon.
     */
    private void setSportDetailsBitmap() {
        if(mWdbSport != null)

            switch (mWdbSport.getMode().intValue()) {
                case 2:
                    mSportDetailsView.showImgPortrait(getBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman));
                    break;
                case 1:
                    mSportDetailsView.showImgPortrait(getBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman));
                    break;
                case 10:
                    mSportDetailsView.showImgPortrait(getBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman));
                    break;
                case 8:
                    mSportDetailsView.showImgPortrait(getBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman));
                    break;
                case 0:
                    mSportDetailsView.showImgPortrait(getBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman));
                    break;
                case 18:
                    mSportDetailsView.showImgPortrait(getBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman));
                    break;
                default:
                    mSportDetailsView.showImgPortrait(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher));
            }
        }



    @Override
    public void setWdbSport(WdbSport wdbSport) {
        this.mWdbSport = wdbSport;
    }

    @Override
    public void setSport2503(Sport2503 sport2503) {

    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setFitCloudSport(FitCloudSport sport) {

    }

    @Override
    public void setBleSport(BleGPSSport sport) {

    }

    @Override
    public void setBleSport(BleSport sport) {

    }

    @Override
    public void setAlphaSport(AlphaSport sport) {


    }

    @Override
    public void setBleSwim(BleSwim sport) {

    }

    @Override
    public void setCrrepaSport(CRREPASport sport) {

    }

    private Bitmap getBitmap(int idManId, int idWomanId) {
        // The woman image is picked when the stored gender is 0, and the man image otherwise.
        int sourceId = isGirl() ? idWomanId : idManId;
        return BitmapFactory.decodeResource(UIUtils.getResources(), sourceId);
    }

    private boolean isGirl() {
        return PreferencesHelper.getInstance().getGender() == 0;
    }

    @Override
    public Uri takePicture() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String state = Environment.getExternalStorageState();

            String tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            file = null;
            // A file is created only when external storage is mounted; otherwise file stays null,
            // no camera starts and null is returned.
            if (Environment.MEDIA_MOUNTED.equals(state)) {

                File dir = new File(tempImagePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The millisecond timestamp gives each capture its own JPEG name inside tempImage.
                file = new File(tempImagePath + System.currentTimeMillis() + ".JPEG");
            }
            Uri outputFileUri = null;
            if (file != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    outputFileUri = FileProvider.getUriForFile(
                            UIUtils.getContext(),
                            Constants.URI_FOR_FILE,
                            file);
                } else {
                    outputFileUri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        outputFileUri);
                // The camera writes to EXTRA_OUTPUT, and its result reaches the fragment under
                // TAKE_PICTURE.
                mSportDetailsView.setActivityForResult(intent, WdbSportDetailsFragment.TAKE_PICTURE);
            }
            return outputFileUri;
        } catch (Exception ex) {
        }
        // Any exception while preparing the capture returns null, so the fragment later skips
        // cropping.
        return null;
    }

    @Override
    public String startPhotoZoom(Uri uri, int takePicture) {
        try {

            // A timestamp to the second names the crop output file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String date = dateFormat.format(new java.util.Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            String pathUser = FileUtils.SDPORTRAITPATH + date + ".JPEG";

            // The crop is told to write to this file Uri, whose path is returned so the fragment
            // can decode it once the crop finishes.
            Uri outputFileUri = Uri.fromFile(new File(pathUser));
            Intent aIntent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                aIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // For a camera shot (code 0), the uri argument is ignored and the saved capture file
            // is turned into a content Uri; a gallery pick is cropped from its own Uri.
            if (takePicture == 0){
                aIntent.setDataAndType(Utils.getImageContentUri(UIUtils.getContext(), file), "image/*");
            } else {
                aIntent.setDataAndType(uri, "image/*");
            }
            // Asks for a 720 by 480 crop at a 3:2 ratio, written as JPEG to the output Uri rather
            // than returned in the result intent.
            aIntent.putExtra("crop", "true");
            aIntent.putExtra("aspectX", 720);
            aIntent.putExtra("aspectY", 480);
            aIntent.putExtra("outputX", 720);
            aIntent.putExtra("outputY", 480);
            aIntent.putExtra("scale", true);
            aIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            aIntent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            aIntent.putExtra("noFaceDetection", false);
            aIntent.putExtra("return-data", false);

            // The crop result returns to the fragment under CUT_PHOTO_REQUEST_CODE, which then
            // calls setCustomPortraitView with the path returned below.
            mSportDetailsView.setActivityForResult(aIntent, WdbSportDetailsFragment.CUT_PHOTO_REQUEST_CODE);


            // The path is returned before the crop has run, so the file exists only after a
            // successful crop.
            return pathUser;
        } catch (IOException e) {
            // On IOException null is returned, and a later crop result then has no path to
            // display.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setCustomPortraitView(String portraitPathStr) {

        // An empty path or an undecodable file leaves both the view and the record unchanged.
        if (!UtilTools.isNullOrEmpty(portraitPathStr)){
            Bitmap bitmap = BitmapFactory.decodeFile(portraitPathStr);

            if(UtilTools.isNullOrEmpty(bitmap)){
                return;
            }
            mSportDetailsView.showImgPortrait(bitmap);

            // The path is saved on the record in the database, so the next createStart loads this
            // picture instead of the default.
            mWdbSport.setPictureFilePath(portraitPathStr);

            DBHelper.getInstance(UIUtils.getContext()).saveWdbSport(mWdbSport);
        }
    }

}
