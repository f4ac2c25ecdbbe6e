/*
 * Turns one FitCloudSport record into display strings and a portrait bitmap for the details view,
 * and runs the camera, gallery and crop steps that let the user set a custom portrait. The
 * constructor registers itself on the view, and setFitCloudSport must supply the record before the
 * view calls createStart. createStart then formats every value in analysisSport and pushes each
 * one to the view. The portrait path is kept in the record's reserve0 field: createStart tries to
 * decode it and falls back to a per-mode default image, while setCustomPortraitView writes a new
 * path there and saves the record. takePicture stores the photo file in a field that
 * startPhotoZoom later reads for camera crops, so the two must run in that order.
 */
package com.dradanor.osportplus.function.sportmode.fitcloud;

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
import com.dradanor.osportplus.utils.Arith;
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

public class FitCloudSportDetailsPresenter implements SportDetailsContract.Presenter {
    private static final String TAG = "BleSportDetailsPresente";
    private SportDetailsContract.View mSportDetailsView;
    private FitCloudSport mSport;
    private String distance = "";
    private String time = "";
    private String calorie = "";
    private String pace = "";
    private String step = "";
    /**
     * Starts at "0" so the view shows zero when the record has no heart rate; analysisSport
     * replaces it only for a non-null value.
     */
    private String heartrate = "0";
    private String cadence = "";
    private String paceSuffix = "";

    public FitCloudSportDetailsPresenter(SportDetailsContract.View view) {
        mSportDetailsView=view;
        view.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Nothing is shown when no record was set before the view asks for it.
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
            // Modes 25 and 1, the same modes that get the swimming and biking images in
            // setSportDetailsBitmap, collapse the step, heart-rate, pace and distance blocks.
            if(mSport.getMode()==25||mSport.getMode()==1){
                mSportDetailsView.isSwimModeOrRide();
            }
            // reserve0 holds the path of a custom portrait saved by setCustomPortraitView; an
            // empty path or a file that no longer decodes falls back to the default image for the
            // mode.
            if (!UtilTools.isNullOrEmpty(mSport.getReserve0())) {
                Bitmap bitmap = BitmapFactory.decodeFile(mSport.getReserve0());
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
        distance = df.format(mSport.getDistance());

        // Splits total seconds into hours, minutes and seconds, each padded to two digits: 3725
        // seconds gives sec 5, min 62, hour 1 and minOfHour 2, so "01:02:05"; hours above 99 print
        // with more digits.
        int secTotal = mSport.getTimes();
        int sec = secTotal % 60;
        int min = secTotal / 60;
        int hour = min / 60;
        String secString = sec < 10 ? "0" + sec : "" + sec;
        int minOfHour = min % 60;
        String minString = minOfHour < 10 ? "0" + minOfHour : "" + minOfHour;
        String hourString = hour < 10 ? "0" + hour : "" + hour;
        time = hourString + ":" + minString + ":" + secString;

        calorie = df.format(mSport.getCalories());

        // Pace modes show time per unit of distance and the others show a speed; the suffix string
        // pairs with whichever is chosen.
        if (Utils.isPaceModeBle(mSport.getMode())) {
            // Pace in seconds per distance unit, truncated to an int: 1800 s over 5.0 gives 360,
            // which is shown as 6'00".
            int paceTotal = (int) Arith.div(secTotal, mSport.getDistance().floatValue());
            int paceSec = paceTotal % 60;
            int paceMin = paceTotal / 60;
            String paceSecString = paceSec < 10 ? "0" + paceSec : "" + paceSec;
            pace = paceMin + "\'" + paceSecString + "\"";
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_pace_chart_unit);
        } else {
            // Distance per second times 60, that is distance per minute: 5.0 over 1800 s gives
            // about 0.167, which is formatted as 0.17.
            double speed = Arith.div(mSport.getDistance().floatValue(), secTotal) * 60;
            pace = df.format(speed);
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_speed_chart_unit);
        }

        step = "" + mSport.getStep();
        if (mSport.getHeartRate() != null) {
            heartrate = String.valueOf(mSport.getHeartRate());
        }

        // steps per minute over the whole duration
        if (min > 0) {
            // min counts whole minutes and the division is on ints: 3000 steps over 30 minutes
            // gives 100, and under one minute the raw step count is shown instead.
            cadence = "" + Integer.valueOf(step) / min;
            Log.d(TAG, "analysisSport:   " + cadence);
        } else {
            cadence = step;
            Log.d(TAG, "analysisSport:   " + cadence);
        }
    }


    /**
     * Chooses a built-in portrait by sport mode and by the user's gender; any mode without its own
     * pair gets the launcher icon.
     */
    private void setSportDetailsBitmap() {
        Bitmap bitmap = null;
        if (mSport != null) {
            switch (mSport.getMode()) {
                case 1:
                    bitmap = getBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                    break;
                case 5:
                    bitmap = getBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman);
                    break;
                case 9:
                    bitmap = getBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 13:
                    bitmap = getBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman);
                    break;
                case 17:
                    bitmap = getBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman);
                    break;
                case 25:
                    bitmap = getBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
                    break;
            }
            mSportDetailsView.showImgPortrait(bitmap);
        }
    }

    @Override
    public void setFitCloudSport(FitCloudSport fitCloudSport) {
        mSport=fitCloudSport;
    }

    private Bitmap getBitmap(int man, int woman) {
        // isGirl treats a stored gender of 0 as female, which selects the woman image.
        int sportImg = (isGirl() ? woman : man);
        return BitmapFactory.decodeResource(UIUtils.getResources(), sportImg);
    }

    private boolean isGirl() {
        return PreferencesHelper.getInstance().getGender()==0;
    }

    @Override
    public Uri takePicture() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            //下面这句指定调用相机拍照后的照片存储的路径
            //内存卡状态是否可用
            String sdStatus = Environment.getExternalStorageState();
            //获取存储路径
            String targetPath = Environment.getExternalStorageDirectory().getPath()
                    + "/tempImage/";
            // Reset on each call so a file from an earlier photo is not kept when storage is
            // unavailable now; startPhotoZoom reads this field for camera crops.
            file = null;
            //判断内存卡是否可用，可用进行存储
            if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
                File path = new File(targetPath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                file = new File(targetPath + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                Uri uri;
                // From Android 7.0 (API 24) file Uris cannot be handed to other apps, so the file
                // is exposed through the FileProvider authority with a read grant instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                mSportDetailsView.setActivityForResult(intent, FitCSportDetailsFragment.TAKE_PICTURE);
                return uri;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Starts the system crop activity to write a 720 by 480 JPEG into the portrait directory and
     * returns that output path, or null when an IOException is thrown.
     */
    @Override
    public String startPhotoZoom(Uri uri, int requestCode) {
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddhhmmss");
            String dateStr=sdf.format(new Date());
            boolean exist = FileUtils.isFileExist("");
            if (!exist)
                FileUtils.createSDDir("");
            String filePathName = FileUtils.SDPORTRAITPATH + dateStr + ".JPEG";

            Uri outputUri = Uri.fromFile(new File(filePathName));
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0才需要授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // For camera photos the crop source is a content Uri built from the file saved by
            // takePicture, not the Uri argument, so takePicture must have run first in this
            // presenter.
            if (requestCode == FitCSportDetailsFragment.TAKE_PICTURE) {
                intent.setDataAndType(Utils.getImageContentUri(UIUtils.getContext(), file), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 720);
            // A 720:480 aspect reduces to 3:2, the same shape as the 720 by 480 output size below.
            intent.putExtra("aspectY", 480);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            //将剪切的图片输出到指定的文件
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // With return-data false the cropped image is read back from the output file, whose
            // path the fragment keeps, not from the result Intent.
            intent.putExtra("return-data", false);
            mSportDetailsView.setActivityForResult(intent, FitCSportDetailsFragment.CUT_PHOTO_REQUEST_CODE);
            return filePathName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void resumeStart() {
    }

    @Override
    public void setCustomPortraitView(String portraitPathStr) {
        // Empty paths and files that fail to decode leave both the current portrait and the stored
        // record unchanged.
        if (!UtilTools.isNullOrEmpty(portraitPathStr)) {
            Bitmap bitmap = BitmapFactory.decodeFile(portraitPathStr);
            if (UtilTools.isNullOrEmpty(bitmap)) {
                return;
            }
            mSportDetailsView.showImgPortrait(bitmap);
            // Storing the path in reserve0 and saving the record is what lets createStart show
            // this portrait on later visits.
            mSport.setReserve0(portraitPathStr);
            DBHelper.getInstance(UIUtils.getContext()).saveFitCloudSport(mSport);
        }
    }
    private File file;
    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {

    }

    @Override
    public void setBleSport(BleSport bleSport) {

    }

    @Override
    public void setCrrepaSport(CRREPASport crrepaSport) {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setBleSwim(BleSwim bleSwim) {

    }

    @Override
    public void setSport2503(Sport2503 sport) {

    }


    @Override
    public void setWdbSport(WdbSport sport) {

    }
}
