/*
 * Turns one stored BleSport record into display strings and a header picture for the sport details
 * view, and drives a camera-then-crop flow for replacing that picture. setBleSport must supply the
 * record before createStart. createStart runs analysisSport to fill the string fields and then
 * pushes them to the view. The picture comes from the path kept in the record's reserve0 when it
 * decodes, otherwise from a bundled image chosen by mode and gender. takePicture keeps its capture
 * file in a field that startPhotoZoom reads for request code 0, and setCustomPortraitView writes
 * the cropped path back into the record and saves it.
 */
package com.dradanor.osportplus.function.sportmode.fundo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dradanor.osportplus.Exception.Slog;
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

public class BleSportDetailsPresenter1 implements SportDetailsContract.Presenter {
    private static final String TAG = "BleSportDetailsPresente";
    /**
     * Display strings written by analysisSport and pushed to the view by createStart; until then
     * they hold empty strings.
     */
    private String distance = "";
    private String time = "";
    private String calorie = "";
    private String pace = "";
    private String step = "";
    private String heartrate = "";
    private String cadence = "";
    private String paceSuffix = "";
    /**
     * Capture target chosen by takePicture; startPhotoZoom crops this file when called with
     * request code 0, so it must stay set between the two calls.
     */
    private File file;
    private SportDetailsContract.View mSportDetailsView;
    private BleSport mSport;

    /**
     * The view is handed this presenter at once through setPresenter, so both sides are wired
     * before any record is supplied.
     */
    public BleSportDetailsPresenter1(SportDetailsContract.View View) {
        mSportDetailsView = View;
        View.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Nothing is shown until setBleSport has supplied a record.
        if (mSport == null) {
            return;
        }
        analysisSport();
        mSportDetailsView.showTvDistance(distance);
        mSportDetailsView.showTvTime(time);
        mSportDetailsView.showTvCaliroe(calorie);
        mSportDetailsView.showTvPace(pace);
        mSportDetailsView.showTvStep(step);
        mSportDetailsView.showTvHeartrate(heartrate);
        mSportDetailsView.showTvCandence(cadence);
        mSportDetailsView.showTvPaceSuffix(paceSuffix);
        // The heart-rate view is hidden for every record, whatever the heartrate string holds.
        mSportDetailsView.hideViewHeartRate();
        // Modes 11 and 18 also hide the step, cadence and heart-rate views; setSportDetailsBitmap
        // maps these same modes to the biking and swimming pictures.
        if (mSport.getMode() == 11 || mSport.getMode() == 18) {
            mSportDetailsView.hideViewStepAndCadenceAndHr();

        }
        // reserve0 holds a custom picture path stored by setCustomPortraitView; if it is empty or
        // the file no longer decodes, the default picture for the mode is used instead.
        if (!UtilTools.isNullOrEmpty(mSport.getReserve0())) {

            Bitmap deCodeBitmap = BitmapFactory.decodeFile(mSport.getReserve0());
            if (!UtilTools.isNullOrEmpty(deCodeBitmap)) {
                mSportDetailsView.showImgPortrait(deCodeBitmap);
            } else {
                setSportDetailsBitmap();
            }
        } else {
            setSportDetailsBitmap();
        }


    }

    private void analysisSport() {

        // Distance and calories are formatted with the pattern 0.00, so 5.0 is shown with two
        // decimals.
        DecimalFormat df = Utils.getDecimalFormat("0.00");
        distance = df.format(mSport.getDistance());

        int hour, minute, second;
        // Times are whole seconds split into h:m:s; for example 3725 gives second 5, minute 62,
        // hour 1, then totalMinutes keeps 62 and minute becomes 2, showing "01:02:05". Hours are
        // not wrapped, so they can take more than two digits.
        int sporttime = mSport.getTimes();
        second = sporttime % 60;
        minute = sporttime / 60;
        hour = minute / 60;
        // whole minutes of the session, used for the cadence
        int totalMinutes = minute;
        minute %= 60;
        String hour_s = (hour < 10) ? ("0" + hour) : ("" + hour);
        String minute_s = (minute < 10) ? ("0" + minute) : ("" + minute);
        String second_s = (second < 10) ? ("0" + second) : ("" + second);
        time = hour_s + ":" + minute_s + ":" + second_s;

        calorie = df.format(mSport.getCalories());

        // Pace modes show seconds per distance unit as minutes and seconds; the quotient is
        // truncated to whole seconds, so 1500 s over 5.0 gives 300 and is shown as 5'00".
        if (Utils.isPaceModeBle(mSport.getMode())) {
            int avg = (int) Arith.div(sporttime, mSport.getDistance().floatValue());
            second = avg % 60;
            minute = avg / 60;
            second_s = second < 10 ? ("0" + second) : ("" + second);
            pace = minute + "\'" + second_s + "\"";

            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_pace_chart_unit);
            Slog.d("paceSuffix " + paceSuffix + "pace " + pace);
        } else {
            // Other modes show speed as distance times 1000 over seconds, times 3.6; for example
            // 10.0 over 3600 s gives 2.777... times 3.6, shown as 10.00.
            double speed = (Arith.div(mSport.getDistance().floatValue() * 1000f, sporttime)) * 3.6;
            pace = df.format(speed);
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_speed_chart_unit);
            Slog.d("paceSuffix " + paceSuffix + "  speed " + speed + "  " + mSport.getDistance() + " times " + sporttime);
        }

        step = mSport.getStep() + "";
        // Heart rate is not read from the record; analysisSport sets it to "0" each time.
        heartrate = 0 + "";
        String cadenc;
        // Cadence is steps per whole minute with integer division: 3000 steps over 62 minutes
        // gives 48. Sessions under one minute have totalMinutes 0, so the raw step count is shown
        // instead of dividing by zero.
        if (totalMinutes > 0) {
            cadenc = (Integer.valueOf(step) / (totalMinutes)) + "";

            cadence = cadenc;
            Log.d(TAG, "analysisSport:   " + cadence);
        } else {
            cadence = step;
            Log.d(TAG, "analysisSport:   " + cadence);
        }
    }


    /**
     * Chooses a bundled picture by mode, with gender picking the man or woman variant; mode 0 and
     * any mode not listed get the launcher icon.
     */
    private void setSportDetailsBitmap() {
        if (mSport != null) {
            Bitmap bmp;
            switch (mSport.getMode()) {
                case 0:
                    bmp = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
                    break;
                case 1:
                    bmp = getBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman);
                    break;
                case 2:
                    bmp = getBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman);
                    break;
                case 3:
                    bmp = getBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 4:
                    bmp = getBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman);
                    break;
                case 5:
                    bmp = getBitmap(R.mipmap.sport_details_trail_run_man, R.mipmap.sport_details_trail_run_woman);
                    break;
                case 11:
                    bmp = getBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                    break;
                case 18:
                    bmp = getBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman);

                    break;
                default:
                    bmp = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
                    break;
            }
            mSportDetailsView.showImgPortrait(bmp);
        }
    }

    @Override
    public void setBleSport(BleSport ble) {
        // This is the setter that gives the presenter its data and must precede createStart.
        mSport = ble;
    }

    private Bitmap getBitmap(int man, int woman) {
        int res;
        if (isGirl()) {
            res = woman;
        } else {
            res = man;
        }
        return BitmapFactory.decodeResource(UIUtils.getResources(), res);
    }


    /**
     * A stored gender of 0 selects the woman pictures; any other value selects the man pictures.
     */
    private boolean isGirl() {
        int gender = PreferencesHelper.getInstance().getGender();
        return gender == 0;
    }

    @Override
    public Uri takePicture() {

        // Returns the Uri the camera will write to, or null when external storage is not mounted
        // or any step throws; the camera is launched only when a file was prepared.
        Uri imageUri = null;
        try {
            Intent intent_camera;
            // 打开相机的Intent
            intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            String state = Environment.getExternalStorageState();
            String tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            file = null;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // 若指定文件夹不存在，创建文件夹
                File fileTemp = new File(tempImagePath);
                if (!fileTemp.exists()) {
                    fileTemp.mkdirs();
                }

                // The file is named by the current time in milliseconds, so each capture gets a
                // new name.
                file = new File(tempImagePath + System.currentTimeMillis() + ".JPEG");
            }

            if (file != null) {
                // Android 7.0 要调用FileProvider，修改URI的值
                if (Build.VERSION.SDK_INT >= 24) {
                    intent_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
                } else {
                    imageUri = Uri.fromFile(file);
                }


                intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request code 0 is the value startPhotoZoom checks to crop the stored file rather
                // than the Uri passed to it.
                mSportDetailsView.setActivityForResult(intent_camera, 0);
            }

        } catch (Exception e) {
            imageUri = null;
        }
        return imageUri;
    }

    @Override
    public String startPhotoZoom(Uri uri, int requestCode) {
        // Returns the path the crop result will be written to, under FileUtils.SDPORTRAITPATH and
        // named by date and time, or null when an IOException is thrown.
        String sportDetailsPortraitPath = null;
        try {
            String mPath = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");

            }

            sportDetailsPortraitPath = FileUtils.SDPORTRAITPATH + mPath + ".JPEG";


            Uri croppedUri = Uri.fromFile(new File(sportDetailsPortraitPath));

            Intent intent = new Intent("com.android.camera.action.CROP");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Code 0 means the image came from takePicture, so the stored file is turned into a
            // content Uri; any other code uses the Uri passed by the caller.
            if (requestCode == 0) {
                intent.setDataAndType(Utils.getImageContentUri(UIUtils.getContext(), file), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("crop", "true");

            // Aspect ratio and output size are both 720 by 480, a 3:2 crop.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);

            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);


            // The crop result is written to the returned path rather than sent back as data, since
            // return-data is false.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedUri);


            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            // 启动裁剪程序
            mSportDetailsView.setActivityForResult(intent, 2);
        } catch (IOException e) {
            e.printStackTrace();
            sportDetailsPortraitPath = null;
        }
        return sportDetailsPortraitPath;

    }

    @Override
    public void setCustomPortraitView(String customPortraitPath) {
        // The path is stored on the record and saved to the database only when it decodes to a
        // bitmap, so createStart can load it from reserve0 later.
        if (!UtilTools.isNullOrEmpty(customPortraitPath)) {
            Bitmap decodeBitmap = BitmapFactory.decodeFile(customPortraitPath);
            if (!UtilTools.isNullOrEmpty(decodeBitmap)) {
                mSportDetailsView.showImgPortrait(decodeBitmap);

                mSport.setReserve0(customPortraitPath);
                DBHelper.getInstance(UIUtils.getContext()).saveBleSport(mSport);
            }
        }
    }

    @Override
    public void resumeStart() {

    }


    /**
     * Only BleSport records are handled; this setter and the ones below for other record types,
     * including the BleGPSSport overload of setBleSport, ignore their argument.
     */
    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setSport2503(Sport2503 sport2503) {

    }

    @Override
    public void setBleSwim(BleSwim sport) {

    }

    @Override
    public void setBleSport(BleGPSSport Nike) {

    }

    @Override
    public void setAlphaSport(AlphaSport AlphaSport) {

    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public void setFitCloudSport(FitCloudSport fitCloudSport) {

    }

    @Override
    public void setCrrepaSport(CRREPASport CrrepaSport) {

    }
}
