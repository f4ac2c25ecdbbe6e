/*
 * Turns one stored Sport record into display strings and a portrait bitmap for the view, and runs
 * the flow that takes a photo or picks one, crops it and saves the result as the record's picture.
 * setSport must be called before createStart, which does nothing while mSport is null. takePicture
 * keeps the capture file in the file field, and startPhotoZoom in mode 0 reads it back, so the two
 * calls depend on that order. setCustomPortraitView writes the chosen path into the record and
 * saves it through DBHelper. The setters for the other record types have empty bodies here.
 */
package com.dradanor.osportplus.function.sportmode.mtk2502;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.common.SportDetailsContract;
import com.dradanor.osportplus.utils.Constants;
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

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportDetailsPresenter implements SportDetailsContract.Presenter{

    private SportDetailsContract.View mSportDetailsView;
    private Sport mSport;//數據庫本地對象
    /**
     * Display strings cached by analysisSport; they stay empty until a record has been analysed.
     */
    private String distance = "", time = "", calorie = "", pace = "", step = "", heartrate = "", cadence = "", paceSuffix = "";
    /**
     * Target file of the last camera capture, later turned into a content URI by startPhotoZoom.
     */
    private File file;

    public SportDetailsPresenter(SportDetailsContract.View sportDetailsView) {
        this.mSportDetailsView = sportDetailsView;
        // Registers itself with the view in the constructor, so the view can call createStart as
        // soon as its layout exists.
        sportDetailsView.setPresenter(this);
    }

    @Override
    public void createStart() {
        if (mSport != null) {
            analysisSport();
            mSportDetailsView.showTvDistance(distance);
            mSportDetailsView.showTvTime(time);
            mSportDetailsView.showTvCaliroe(calorie);
            mSportDetailsView.showTvPace(pace);
            mSportDetailsView.showTvStep(step);
            mSportDetailsView.showTvHeartrate(heartrate);
            mSportDetailsView.showTvCandence(cadence);
            mSportDetailsView.showTvPaceSuffix(paceSuffix);
            // A saved custom picture is preferred; if the path is empty or the file will not
            // decode, the default image for the mode is shown.
            if (!UtilTools.isNullOrEmpty(mSport.getPictureFilePath())) {
                Bitmap bitmap = BitmapFactory.decodeFile(mSport.getPictureFilePath());
                if (!UtilTools.isNullOrEmpty(bitmap)) {
                    mSportDetailsView.showImgPortrait(bitmap);
                } else {
                    setSportDetailsBitmap();
                }
            } else {
                setSportDetailsBitmap();
            }
        }
    }

    private void analysisSport() {
        DecimalFormat df = Utils.getDecimalFormat("0.00");
        // Metres to kilometres with two decimals, for example 5234 becomes "5.23".
        distance = df.format(mSport.getDistance().intValue() / 1000d);
        int timeInt = mSport.getTimes();
        // Seconds are split into h:m:s; for example 3725 gives s=5, m=62, h=1, so totalMinutes is
        // 62 and the time reads "01:02:05". Hours are not wrapped, so very long records get more
        // than two hour digits.
        int s = timeInt % 60;
        int m = timeInt / 60;
        int h = m / 60;
        // total minutes, used for the cadence below
        int totalMinutes = m;
        String sString = s < 10 ? "0" + s : "" + s;
        m = m % 60;
        String mString = m < 10 ? "0" + m : "" + m;
        String hString = h < 10 ? "0" + h : "" + h;
        time = hString + ":" + mString + ":" + sString;
        calorie = mSport.getCalories() + "";
        //配速模式,显示的是分钟
        int avaPace = mSport.getAvgPace();
        // In pace mode avgPace is seconds per unit, so 330 gives 5'30"; in other modes it is
        // divided by 1000 as a speed, so 12500 gives "12.50".
        if (Utils.isPaceMode(mSport.getMode())) {
            s = avaPace%60;
            m = avaPace/60;
            String s1 = s < 10 ? "0" + s : "" + s;
            pace = m + "'" + s1 + "\"";
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_pace_chart_unit);
        } else {
            //其他模式,显示的是速度
            pace = df.format(avaPace / 1000d);
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_speed_chart_unit);
        }
        step = mSport.getStep() + "";
        heartrate = mSport.getAvgHeartRate() + "";
        // Steps per minute, for example 6200 steps over 62 minutes gives 100; under one whole
        // minute the raw step count is shown, which also avoids dividing by zero.
        cadence = (totalMinutes == 0 ? mSport.getStep() + "" : mSport.getStep().intValue() / totalMinutes + "") ;

    }

    private void setSportDetailsBitmap() {
        Bitmap bitmap;
        if (mSport != null) {
            // Modes 0 to 5 each have a man and a woman image; any other mode falls back to the
            // launcher icon.
            switch (mSport.getMode()) {
                case 0:
                    bitmap = getBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman);
                    break;

                case 1:
                    bitmap = getBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman);
                    break;

                case 2:
                    bitmap = getBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                    break;

                case 3:
                    bitmap = getBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman);
                    break;

                case 4:
                    bitmap = getBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman);
                    break;

                case 5:
                    bitmap = getBitmap(R.mipmap.sport_details_trail_run_man, R.mipmap.sport_details_trail_run_woman);
                    break;

                default:
                    bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
                    break;
            }
            mSportDetailsView.showImgPortrait(bitmap);
        }
    }

    @Override
    public void setAlphaSport(AlphaSport sport) {

    }

    @Override
    public void setCrrepaSport(CRREPASport sport) {

    }

    @Override
    public void setSport(Sport sport) {
        // Only stores the record; nothing is shown until createStart runs.
        this.mSport = sport;
    }

    @Override
    public void setSport2503(Sport2503 sport) {

    }

    @Override
    public void setWdbSport(WdbSport sport) {

    }

    @Override
    public void setFitCloudSport(FitCloudSport sport) {

    }

    @Override
    public void setBleSport(BleSport sport) {

    }

    @Override
    public void setBleSwim(BleSwim sport) {

    }

    @Override
    public void setBleSport(BleGPSSport sport) {

    }

    @Override
    public void resumeStart() {

    }

    private Bitmap getBitmap(int manResId, int girlResId) {
        return BitmapFactory.decodeResource(UIUtils.getResources(), isGirl() ? girlResId : manResId);
    }

    private boolean isGirl() {
        PreferencesHelper sp = PreferencesHelper.getInstance();
        int gender = sp.getGender();

        // A stored gender of 0 selects the woman image, and every other value selects the man
        // image.
        return gender == 0;
    }

    @Override
    public Uri takePicture() {
        Uri uri = null;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A capture file is only created when external storage is mounted; otherwise no camera
            // is started and null is returned.
            String status = Environment.getExternalStorageState();
            String tempImagePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "tempImage" + File.separator;
            file = null;
            if (status.equals(Environment.MEDIA_MOUNTED)) { //判断是否有SD卡
                File dir = new File(tempImagePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The millisecond timestamp keeps each capture file name distinct.
                file = new File(tempImagePath + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                //适配 7.0 uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        uri);
                // Using TAKE_PICTURE routes the result to the fragment's camera branch.
                mSportDetailsView.setActivityForResult(intent,SportDetailsFragment.TAKE_PICTURE);
            }
        } catch (Exception e) {
            // On any exception the returned null makes the fragment skip cropping.
            uri = null;
        }
        return uri;
    }

    @Override
    public String startPhotoZoom(Uri uri, int mode) {
        String outPutPath = null;
        try {
            SimpleDateFormat sb = new SimpleDateFormat("yyyyMMddhhmmss");
            String date = sb.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            // The crop output path is returned, so the fragment can hold it until the crop result
            // arrives.
            String upFilePath = FileUtils.SDPORTRAITPATH + date + ".JPEG";
            File file = new File(upFilePath);
            Uri outputUri = Uri.fromFile(file);
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (mode == 0) {
                // For camera captures the incoming URI is replaced with a content URI built from
                // the file that takePicture stored, so takePicture must have run first.
                uri = Utils.getImageContentUri(UIUtils.getContext(), this.file);
            }

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Requests a 3:2 crop scaled to 720 by 480 pixels.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // The cropped image is written to outputUri and not returned inside the result intent.
            intent.putExtra("return-data", false);
            mSportDetailsView.setActivityForResult(intent, SportDetailsFragment.CUT_PHOTO_REQUEST_CODE);
            outPutPath = upFilePath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outPutPath;
    }

    @Override
    public void setCustomPortraitView(String path) {
        // A null or empty path, or a file that does not decode, leaves both the view and the
        // record unchanged.
        if (!UtilTools.isNullOrEmpty(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (!UtilTools.isNullOrEmpty(bitmap)) {
                mSportDetailsView.showImgPortrait(bitmap);
                // The record and database change only after the bitmap has decoded, so a bad file
                // is never saved as the picture.
                mSport.setPictureFilePath(path);
                DBHelper.getInstance(UIUtils.getContext()).saveSport(mSport);
            }
        }
    }
}
