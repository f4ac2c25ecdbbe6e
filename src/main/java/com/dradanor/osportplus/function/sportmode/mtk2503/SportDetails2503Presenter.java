/*
 * Turns one stored Sport2503 record into display strings for the sport details view and handles
 * replacing its portrait picture. The constructor registers the presenter with the view, and
 * setSport2503 must supply the record before the view calls createStart, which does nothing while
 * the record is null. createStart formats the values, pushes them to the view, hides rows for
 * types 11 and 18, and picks either the saved custom picture or a default image. takePicture and
 * startPhotoZoom build the camera and crop intents, and setCustomPortraitView saves the cropped
 * path on the record.
 */
package com.dradanor.osportplus.function.sportmode.mtk2503;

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

public class SportDetails2503Presenter implements SportDetailsContract.Presenter {

    private static final String TAG = "SportDetails2503Present";


    private SportDetailsContract.View mSportDetailsView;

    /**
     * The only record this presenter reads; it is set by setSport2503 and updated with the new
     * picture path in setCustomPortraitView.
     */
    private Sport2503 mSport;

    /**
     * Display strings filled by analysisSport and sent to the view by createStart; they start
     * empty.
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
     * 拍照内存卡路径
     */
    private File file;

    /**
     * Registers itself on the view right away, so building the presenter is enough to wire the
     * view to it.
     */
    public SportDetails2503Presenter(SportDetailsContract.View mSportDetailsView) {
        this.mSportDetailsView = mSportDetailsView;
        mSportDetailsView.setPresenter(this);
    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setSport2503(Sport2503 sport) {
        this.mSport = sport;
    }

    @Override
    public void setWdbSport(WdbSport sport) {

    }

    @Override
    public void setBleSport(BleSport sport) {

    }

    @Override
    public void setBleSport(BleGPSSport sport) {

    }

    @Override
    public void setAlphaSport(AlphaSport sport) {

    }

    @Override
    public void setCrrepaSport(CRREPASport saveSport) {

    }

    @Override
    public void setBleSwim(BleSwim bleSwim) {

    }

    @Override
    public void setFitCloudSport(FitCloudSport fitCloudSport) {

    }

    @Override
    public void createStart() {

        // Without a record nothing is pushed, and the layout keeps its own values.
        if (this.mSport == null) {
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

        // Types 11 and 18 have no step or cadence values, so those rows are hidden after their
        // text was already set.
        if (Integer.valueOf(mSport.getSportType()) == 11 || Integer.valueOf(mSport.getSportType()) == 18) {// 没有步频 去掉 对应的view
            mSportDetailsView.hideViewStepAndCadence();
        }


        // A saved custom picture takes precedence. If its file no longer decodes, the default
        // image for the sport type is used instead.
        if (!UtilTools.isNullOrEmpty(mSport.getPictureFilePath())) {//判断是否更改过头像
            Bitmap bitmap = BitmapFactory.decodeFile(mSport.getPictureFilePath());//更改过的头像
            if (!UtilTools.isNullOrEmpty(bitmap)) {//判断是否成功获得文件
                mSportDetailsView.showImgPortrait(bitmap);
            } else {//获取是文件已经被删除
                setSportDetailsBitmap();
            }
        } else {//获得系统默认图片
            setSportDetailsBitmap();
        }
    }

    private void analysisSport() {
        DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");
        // Distance is divided by 1000 and shown with two decimals; for example, 5234 gives 5.234,
        // shown as 5.23.
        Double distanceD = (double) Integer.valueOf(mSport.getDistance()) / 1000;
        distance = decimalFormat.format(distanceD);

        // Seconds are split into hours, minutes and seconds, each padded to two digits. For
        // example, 3725 gives 62 minutes and 1 hour, shown as 01:02:05. Hours are not wrapped, so
        // 100 or more hours shows three digits.
        int timeSec = Integer.valueOf(mSport.getTime()); // 秒数
        int sec = timeSec % 60;      //   秒
        int min = timeSec / 60;
        int hour = min / 60;              // 小时
        String secS = sec < 10 ? "0" + sec : "" + sec;
        String minS = min % 60 < 10 ? "0" + min % 60 : "" + min % 60;
        String hourS = hour < 10 ? "0" + hour : "" + hour;

        time = hourS + ":" + minS + ":" + secS; //时分秒
        calorie = "" + mSport.getCalorie();
        int timePace = Integer.valueOf(mSport.getPace());

        // Pace modes show the value as minutes and seconds, so 345 becomes 5'45". Other types
        // divide it by 1000 and show two decimals, so 12500 becomes 12.50, with the speed unit as
        // the suffix.
        if (Utils.isPace2503Mode(Integer.valueOf(mSport.getSportType()))) {
            int paceSec = timePace % 60;      //   秒数
            int paceMin = timePace / 60;      // 分钟
            String paceSecS = paceSec < 10 ? "0" + paceSec : "" + paceSec;
            pace = paceMin + "'" + paceSecS + "\"";
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_pace_chart_unit);
        } else {
            Double paceD = (double) timePace / 1000;
            pace = decimalFormat.format(paceD);
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_speed_chart_unit);
        }

        // Step, heart rate and cadence are shown as stored, with no formatting.
        step = mSport.getStep();
        Log.d(TAG, "analysisSport: step  " + step);
        heartrate = mSport.getHeart();
        cadence = mSport.getFrequency();

    }

    /**
     * 获得系统默认的用户头像
     */
    private void setSportDetailsBitmap() {
        Bitmap bitmap = null;
        if (mSport != null) {
            // Each known sport type maps to a male and a female image; unknown types fall back to
            // the launcher icon.
            switch (Integer.valueOf(mSport.getSportType())) {
                case 2://户外跑
                    bitmap = getBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman);
                    break;
                case 1://户外步行
                    bitmap = getBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman);
                    break;
                case 5://越野跑
                    bitmap = getBitmap(R.mipmap.sport_details_trail_run_man, R.mipmap.sport_details_trail_run_woman);
                    break;
                case 4://徒步
                    bitmap = getBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman);
                    break;
                case 3://室内跑
                    bitmap = getBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 11:// 骑行 单车
                    bitmap = getBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                    // Cycling also hides the step and heart rate container here, on the
                    // default-image path.
                    mSportDetailsView.hideViewStepAndCadenceAndHr();
                    break;
                case 18:
                    bitmap = getBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
                    break;

            }
            mSportDetailsView.showImgPortrait(bitmap);
        }

    }

    /**
     * Decodes the female resource when isGirl is true, otherwise the male one.
     */
    private Bitmap getBitmap(int boy, int girl) {
        return BitmapFactory.decodeResource(UIUtils.getResources(), isGirl() ? girl : boy);
    }

    /**
     * *返回当前是否为女性
     *
     * @return 性别值为 0 时返回 true
     */
    private boolean isGirl() {
        int Gender = PreferencesHelper.getInstance().getGender();
        return Gender == 0;
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public Uri takePicture() {
        Uri imgUri = null;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is created only when external storage is mounted. Otherwise file stays
            // null, no intent is launched and null is returned.
            String QR_Path = Environment.getExternalStorageState();
            String filename = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";

            // Resetting file first stops a path from an earlier call being reused by
            // startPhotoZoom.
            file = null;
            if (Environment.MEDIA_MOUNTED.equals(QR_Path)) {
                File qrPath = new File(filename);
                if (!qrPath.exists())
                    qrPath.mkdirs();
                // Named by the current time in milliseconds, so each capture gets a new file in
                // the tempImage folder.
                file = new File(filename + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                // From API 24 the camera gets a content Uri from the FileProvider authority in
                // Constants.URI_FOR_FILE, with read permission, because plain file Uris may not be
                // shared there. Older versions get a file Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imgUri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
                } else
                    imgUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                mSportDetailsView.setActivityForResult(intent, SportDetails2503Fragment.TAKE_PICTURE);
            }

        } catch (Exception e) {
            // Any failure returns null, which makes the fragment ignore the camera result.
            imgUri = null;
        }
        return imgUri;
    }

    @Override
    public String startPhotoZoom(Uri uri, int status) {
        // The crop output path is returned as soon as the crop is launched, before the file
        // exists, and the caller keeps it until the crop result arrives. It is null when an
        // IOException occurs while preparing the folder.
        String imgPath = null;
        try {
            // The output name is the current date and time down to the second, with hh as the
            // 12-hour hour.
            String fileName = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            imgPath = FileUtils.SDPORTRAITPATH + fileName + ".JPEG";
            Uri imageUri = Uri.fromFile(new File(imgPath));
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // For the camera (status 0), the passed Uri is replaced by a content Uri for the file
            // saved by takePicture, so takePicture must have run first in this presenter.
            if (status == 0) {
                uri = Utils.getImageContentUri(UIUtils.getContext(), file);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Asks the crop activity for a 720 by 480 result written to imageUri. With return-data
            // false, the image is read from that file rather than from the result intent.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            mSportDetailsView.setActivityForResult(intent, SportDetails2503Fragment.CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
            imgPath = null;
        }
        return imgPath;
    }

    @Override
    public void setCustomPortraitView(String mPortraitPathStr) {
        // A null or empty path means there is no crop output. A file that does not decode is
        // skipped, and only a decoded image is shown, recorded on mSport and saved.
        if (!UtilTools.isNullOrEmpty(mPortraitPathStr)) {//判断是否成功裁剪照片
            Bitmap imgBitmap = BitmapFactory.decodeFile(mPortraitPathStr);
            if (UtilTools.isNullOrEmpty(imgBitmap)) {//判断是否成功获得图片
                return;
            }
            mSportDetailsView.showImgPortrait(imgBitmap);
            // Storing the path makes createStart show this picture next time instead of the
            // default image.
            mSport.setPictureFilePath(mPortraitPathStr);
            DBHelper.getInstance(UIUtils.getContext()).save2503SportData(mSport);//保存到数据库
        }
    }
}
