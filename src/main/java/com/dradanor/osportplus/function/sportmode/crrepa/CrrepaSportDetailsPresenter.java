/*
 * Turns one stored CRREPA sport record into display strings and a portrait, and handles the
 * camera, gallery and crop steps for replacing that portrait. The constructor attaches the
 * presenter to the view, setCrrepaSport supplies the record, and createStart formats distance,
 * time, calories, pace or speed, steps and cadence and pushes them into the view. The portrait is
 * decoded from the path kept in the record's reserve0, or else a built-in image is chosen by sport
 * mode and user gender. takePicture keeps the capture file in a field for startPhotoZoom.
 * setCustomPortraitView writes the cropped file's path back into the record and saves the record
 * to the database.
 */
package com.dradanor.osportplus.function.sportmode.crrepa;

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

/**
 * 运动详情
 */
public class CrrepaSportDetailsPresenter implements SportDetailsContract.Presenter {
    private SportDetailsContract.View mSportDetailsView;
    private static final String TAG = "BleSportDetailsPresente";

    /**
     * Capture file made by takePicture. startPhotoZoom rebuilds the crop input from it when called
     * with request code 0.
     */
    private File file;
    private CRREPASport mSport;
    private String distance = "";
    private String time = "";
    private String calorie = "";
    private String pace = "";
    private String step = "";
    /**
     * heartrate is never reassigned in this class, so the view always receives "0".
     */
    private String heartrate = "0";
    private String cadence = "";
    private String paceSuffix = "";

    /**
     * Registers with the view at once, so the view has its presenter before the fragment's
     * onCreateView calls createStart.
     */
    public CrrepaSportDetailsPresenter(SportDetailsContract.View view) {
        mSportDetailsView = view;
        mSportDetailsView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Without a prior setCrrepaSport call nothing is pushed, and the view keeps its layout
        // defaults.
        if (mSport != null) {
            //解析数据
            analysisSport();

            //显示运动数据
            mSportDetailsView.showTvDistance(distance);
            mSportDetailsView.showTvTime(time);
            mSportDetailsView.showTvCaliroe(calorie);
            mSportDetailsView.showTvPace(pace);
            mSportDetailsView.showTvStep(step);
            mSportDetailsView.showTvHeartrate(heartrate);
            mSportDetailsView.showTvCandence(cadence);
            mSportDetailsView.showTvPaceSuffix(paceSuffix);
            // Mode 0x19 or 0x01 collapses the step, heart-rate, pace and distance rows through
            // isSwimModeOrRide.
            if (mSport.getMode() == 0x19 || mSport.getMode() == 0x01) {
                mSportDetailsView.isSwimModeOrRide();
            }
            //显示头像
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

    /**
     * 解析当前数据
     */
    private void analysisSport() {
        //距离
        Slog.d("analysisSport  " + mSport.toString());
        DecimalFormat dFormat = Utils.getDecimalFormat("0.00");
        distance = dFormat.format(mSport.getDistance());
        //时间
        // 秒数
        int sec = (int) mSport.getTimes();// 时间
        // Splits total seconds into zero-padded hours, minutes and seconds. For 3725 s, second is
        // 5, mi is 62, h is 1 and min is 2, giving "01:02:05". Hours are not wrapped, so 100 h
        // shows as "100".
        int second = sec % 60; // 秒 //转换为时分秒
        int mi = sec / 60; // 分
        int h = mi / 60; // 时
        String secStr;
        if (second < 10) {
            secStr = "0" + second;
        } else {
            secStr = "" + second;
        }
        int min = mi % 60; // 分
        String miStr;
        if (min < 10) {
            miStr = "0" + min;
        } else {
            miStr = "" + min;
        }
        String hStr;
        if (h < 10) {
            hStr = "0" + h;
        } else {
            hStr = "" + h;
        }
        time = hStr + ":" + miStr + ":" + secStr;
        //热量
        calorie = dFormat.format(mSport.getCalories());
        if (Utils.isPaceModeBle(mSport.getMode())) {
            // Pace is seconds per unit of distance, truncated to whole seconds by the cast. For
            // example, 1800 s over 5.00 gives 360, so paceS1 is 0, paceM is 6 and pace is 6'00".
            int paceResult = (int) Arith.div(sec, mSport.getDistance());//总时间/总距离= 平均= pace 值
            int paceS1 = paceResult % 60;// 获取秒 // 转换时间
            int paceM = paceResult / 60;// 获取分钟
            String paceStrS, paceStrM;
            if (paceS1 < 10) {
                paceStrS = "0" + paceS1;
            } else {
                paceStrS = "" + paceS1;
            }
            paceStrM = paceM + "";
            pace = paceStrM + "'" + paceStrS + "\"";
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) +
                    UIUtils.getString(R.string.sport_report_pace_chart_unit);
        } else {
            // Modes without pace show distance per second times 60 instead. For example, 5.00 over
            // 1800 s gives about 0.1667, formatted as "0.17".
            double speed = Arith.div(mSport.getDistance(), sec) * 60;
            pace = dFormat.format(speed);
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) +
                    UIUtils.getString(R.string.sport_report_speed_chart_unit);
        }

        step = mSport.getStep() + "";
        // Cadence is steps per whole minute, using integer division: 3100 steps over mi 30 gives
        // 103. Under one minute mi is 0, so the raw step count is shown instead of dividing by
        // zero.
        if (mi > 0) {
            cadence = (Integer.valueOf(step) / mi) + "";
            Log.d(TAG, "analysisSport:   " + cadence);
        } else {
            cadence = step;
            Log.d(TAG, "analysisSport:   " + cadence);
        }
    }

    /**
     * 设置运动模式图片
     */
    private void setSportDetailsBitmap() {
        if (mSport != null) {
            Bitmap bitmap;
            // The mode is narrowed to a byte before the switch. Any mode not listed, such as 0x19,
            // shows the launcher icon.
            byte sportMode = (byte) mSport.getMode().intValue();
            switch (sportMode) {
                case 0:
                    bitmap = getBitmap(R.mipmap.sport_details_walking_man,
                            R.mipmap.sport_details_walking_woman);
                    break;
                case 1:
                    bitmap = getBitmap(R.mipmap.sport_details_running_man,
                            R.mipmap.sport_details_running_woman);
                    break;
                case 2:
                    bitmap = getBitmap(R.mipmap.sport_details_biking_man,
                            R.mipmap.sport_details_biking_woman);
                    break;
                case 8:
                    bitmap = getBitmap(R.mipmap.sport_details_hiking_man,
                            R.mipmap.sport_details_hiking_woman);
                    break;
                case 7:
                    bitmap = getBitmap(R.mipmap.sport_details_swimming_man,
                            R.mipmap.sport_details_swimming_woman);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                            R.mipmap.ic_launcher);
            }
            mSportDetailsView.showImgPortrait(bitmap);
        }
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void setBleSport(BleSport sport) {

    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setSport2503(Sport2503 sport) {

    }

    @Override
    public void setBleSwim(BleSwim bleSwim) {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setCrrepaSport(CRREPASport crrepaSport) {
        mSport = crrepaSport;
    }

    @Override
    public void setBleSport(BleGPSSport bleGPSSport) {

    }

    @Override
    public void setFitCloudSport(FitCloudSport fitCloudSport) {

    }

    @Override
    public void setWdbSport(WdbSport mWdbSport) {

    }

    private Bitmap getBitmap(int man, int woman) {
        // Picks the woman or the man drawable according to the stored gender preference.
        return BitmapFactory.decodeResource(UIUtils.getResources(),
                isGirl() ? woman : man);
    }

    /**
     * 判断用户是否为女生性别
     */
    private boolean isGirl() {
        // A gender value of 0 selects the woman images.
        return PreferencesHelper.getInstance().getGender() == 0;
    }

    @Override
    public Uri takePicture() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture file is created only when external storage is mounted. Otherwise file
            // stays null and no intent is sent.
            String state = Environment.getExternalStorageState(); //拿到sdcard是否可用的状态码
            String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            file = null;
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File targetFile = new File(path);
                if(!targetFile.exists()) {
                    targetFile.mkdirs();
                }
                file = new File(path + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                Uri cameraUri;
                // From Android N on, a file URI may not be handed to another app, so a
                // FileProvider content URI with a read grant is used. Older versions take the
                // plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //设置这个intent为提供读取权限，这样才能在另一个应用中打开
                    cameraUri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
                } else {
                    cameraUri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // Request code 0 matches the fragment's TAKE_PICTURE.
                mSportDetailsView.setActivityForResult(intent, 0);
                return cameraUri;
            }
        } catch (Exception e) {

        }
        // Reached when storage is not mounted or any exception was thrown. The null return leaves
        // the fragment with no pending capture.
        return null;
    }

    @Override
    public String startPhotoZoom(Uri uri, int requestCode) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            String currentTimeStr = sdf.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            String portraitPathStr = FileUtils.SDPORTRAITPATH + currentTimeStr + ".JPEG";
            // The crop activity writes to this file URI. The same path is returned so the fragment
            // can load the image once cropping finishes.
            Uri imageUri = Uri.fromFile(new File(portraitPathStr));
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // For a camera result (code 0), the passed URI is replaced by a content URI built from
            // the captured file field.
            if (requestCode == 0) {
                uri = Utils.getImageContentUri(UIUtils.getContext(), file);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false); // no face detection
            // With return-data false, the cropped image is written to EXTRA_OUTPUT rather than
            // carried in the result intent.
            intent.putExtra("return-data", false);
            // Request code 2 matches the fragment's CUT_PHOTO_REQUEST_CODE.
            mSportDetailsView.setActivityForResult(
                    intent, 2);
            return portraitPathStr;
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the path is null, and setCustomPortraitView later ignores a null
            // path.
            return null;
        }
    }

    @Override
    public void setCustomPortraitView(String portraitPathStr) {
        // A null or empty path, or a file that fails to decode, leaves both the view and the
        // record unchanged.
        if (!UtilTools.isNullOrEmpty(portraitPathStr)) {
            Bitmap bitmap = BitmapFactory.decodeFile(portraitPathStr);
            if (UtilTools.isNullOrEmpty(bitmap)) {
                return;
            }
            mSportDetailsView.showImgPortrait(bitmap);
            // Storing the path in reserve0 and saving the record lets the next createStart decode
            // this image as the portrait.
            mSport.setReserve0(portraitPathStr);
            DBHelper.getInstance(UIUtils.getContext()).saveCRREPASport(mSport);
        }
    }
}
