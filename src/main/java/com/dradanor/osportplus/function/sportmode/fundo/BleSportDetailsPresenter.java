/*
 * Turns one stored BleGPSSport record into display strings for the sport details view, and handles
 * the custom portrait for it. The constructor registers the presenter with its view.
 * setBleSport(BleGPSSport) must then supply the record before the view calls createStart,
 * otherwise nothing is shown. createStart formats distance, time, calorie, pace or speed, steps,
 * heart rate and cadence into fields and sends them to the view. It then shows either the saved
 * picture or a default chosen by mode and gender. takePicture, startPhotoZoom and
 * setCustomPortraitView form a capture-or-pick, crop, then save chain driven by the fragment's
 * onActivityResult, and the camera file is kept in a field between the first two.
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
 * @description 运动详情
 */

public class BleSportDetailsPresenter implements SportDetailsContract.Presenter {
    private SportDetailsContract.View mSportDetailsView;
    private static final String TAG = "BleSportDetailsPresente";

    /**
     * The only sport record this presenter keeps; all the other set methods ignore their argument.
     */
    private BleGPSSport mSport;
    /**
     * Display strings filled by analysisSport. Any field not reached before an exception is still
     * sent to the view as an empty string.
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
     * Camera output file from the latest takePicture. startPhotoZoom reads it in the camera case,
     * so it must follow a successful takePicture.
     */
    private File file;

    public BleSportDetailsPresenter(SportDetailsContract.View mSportDetailsView) {
        this.mSportDetailsView = mSportDetailsView;

        // Registering here makes the presenter available to the view before the fragment creates
        // its view and calls createStart.
        mSportDetailsView.setPresenter(this);
    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setBleSport(BleSport mSport) {

    }

    @Override
    public void setBleSport(BleGPSSport mSport) {
        this.mSport = mSport;
    }

    @Override
    public void setAlphaSport(AlphaSport mSport) {

    }

    @Override
    public void setCrrepaSport(CRREPASport mSport) {

    }

    @Override
    public void setWdbSport(WdbSport mSport) {

    }

    @Override
    public void setSport2503(Sport2503 sport2503) {

    }

    @Override
    public void setFitCloudSport(FitCloudSport mSport) {

    }

    @Override
    public void setBleSwim(BleSwim mSport) {

    }


    @Override
    public void createStart() {
        if (mSport != null) {
            // Any exception while formatting is logged and swallowed, and the view is still
            // updated with whatever fields were already set.
            try {
                analysisSport();
            } catch (Exception e) {
                Slog.e(" analysisSport 解析运动失败 "+e.toString());
            }
            mSportDetailsView.showTvDistance(distance);
            mSportDetailsView.showTvTime(time);
            mSportDetailsView.showTvCaliroe(calorie);
            mSportDetailsView.showTvPace(pace);
            mSportDetailsView.showTvStep(step);
            mSportDetailsView.showTvHeartrate(heartrate);
            mSportDetailsView.showTvCandence(cadence);
            mSportDetailsView.showTvPaceSuffix(paceSuffix);
            // Modes 11 and 18 get the reduced layout; setSportDetailsBitmap maps the same two
            // modes to the biking and swimming images.
            if (mSport.getMode() == 11 || mSport.getMode() == 18) {
                mSportDetailsView.hideViewStepAndCadence();
            }

            // A saved custom picture takes priority. If the path is null or empty, or the file
            // does not decode, the default image for the mode is shown instead.
            if (!UtilTools.isNullOrEmpty(mSport.getPictureFilePath())) {
                Bitmap mBitmap = BitmapFactory.decodeFile(mSport.getPictureFilePath());
                if (!UtilTools.isNullOrEmpty(mBitmap)) {
                    mSportDetailsView.showImgPortrait(mBitmap);
                } else {
                    setSportDetailsBitmap();
                }
            } else {
                setSportDetailsBitmap();
            }

        }

    }

    @Override
    public void resumeStart() {
    }

    private void analysisSport() {
        Slog.d(" analysisSport 解析运动 ");
        // The same two-decimal format serves distance and calorie, each divided by 1000 first; a
        // distance of 5230 becomes 5.23.
        DecimalFormat df = Utils.getDecimalFormat("0.00");
        // 距离
        distance = df.format(mSport.getSportDistance() / 1000.0);
        // 时长
        int hour;
        int min;
        int sec;
        int totalMin;
        // Total seconds split into hours, minutes and seconds, each padded to two digits: 3725
        // gives sec 5, totalMin 62, hour 1, min 2, so 01:02:05. Hours are not capped, so 100 or
        // more hours print three digits.
        sec = mSport.getSportTime() % 60;
        totalMin = mSport.getSportTime() / 60;
        hour = totalMin / 60;
        min = totalMin % 60;
        String strSec;
        String strMin;
        String strHour;
        if (sec < 10) {
            strSec = "0" + sec;
        } else {
            strSec = "" + sec;
        }
        if (min < 10) {
            strMin = "0" + min;
        } else {
            strMin = "" + min;
        }
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = "" + hour;
        }
        time = strHour + ":" + strMin + ":" + strSec;

        // 卡路里
        calorie = df.format(mSport.getSportCalorie() / 1000.0);

        // 配速
        int pace = mSport.getAvgPace();
        // In pace modes avgPace is read as seconds per unit and shown as minutes and seconds. 330
        // gives 5'30", where the seconds are zero-padded but the minutes are not, and the suffix
        // uses the pace chart unit.
        if (Utils.isPaceModeBle(mSport.getMode())) {
            int paceSec = pace % 60;
            int paceMin = pace / 60;
            String paceStrSec = "";
            String paceStrMin = "";
            if (paceSec < 10) {
                paceStrSec = "0" + paceSec;
            } else {
                paceStrSec = "" + paceSec;
            }

            paceStrMin = "" + paceMin;

            this.pace = paceStrMin + "'" + paceStrSec + "\"";
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_pace_chart_unit);
            Slog.d("显示配速  pace  "+ this.pace +"  paceSuffix  "+paceSuffix);
        } else {
            // Other modes show a speed: distance over time, rounded to two decimals, then
            // multiplied by 3.6. 10000 over 2000 gives 5.00, then 18.00. A sport time of 0 makes
            // the float division non-finite.
            this.pace = df.format((float) mSport.getSportDistance() / mSport.getSportTime());
            Slog.d("pace    "+this.pace);
            this.pace = df.format(Double.parseDouble(this.pace) * 3.6);
            Slog.d("pace  *3.6  "+this.pace);
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix) + UIUtils.getString(R.string.sport_report_speed_chart_unit);
            Slog.d("显示时速  pace  "+ this.pace + "  paceSuffix  "+paceSuffix);
        }
        // 步数
        step = mSport.getSportStep() + "";
        // 心率
        heartrate = mSport.getAvgHeart() + "";

        // 步频：每分钟步数
        int stepCount = mSport.getSportStep();
        // Cadence is steps per whole minute using integer division: 6200 steps over 62 minutes
        // gives 100. Below one full minute the raw step count is shown, which also avoids dividing
        // by zero.
        if (totalMin > 0) {
            cadence = stepCount / totalMin + "";
            Log.d(TAG, "analysisSport: "+"  "+cadence);
        }else {
            cadence = step;
            Log.d(TAG, "analysisSport: "+"  "+cadence);
        }
    }


    /**
     * Picks the default picture by mode and then by stored gender; any unlisted mode falls back to
     * the launcher icon with no gender choice.
     */
    private void setSportDetailsBitmap() {
        if (mSport != null) {
            Bitmap mBitmap;
            switch (mSport.getMode()) {
                case 3:
                    mBitmap = getBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 2:
                    mBitmap = getBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman);
                    break;
                case 1:
                    mBitmap = getBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman);
                    break;
                case 4:
                    mBitmap = getBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman);
                    break;
                case 5:
                    mBitmap = getBitmap(R.mipmap.sport_details_trail_run_man, R.mipmap.sport_details_trail_run_woman);
                    break;
                case 11://骑行
                    mBitmap = getBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                    break;
                case 18: //游泳
                    mBitmap = getBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman);
                    break;
                default:
                    mBitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
                    break;
            }
            mSportDetailsView.showImgPortrait(mBitmap);
        }
    }

    private Bitmap getBitmap(int resManId, int resWomanId) {
        return BitmapFactory.decodeResource(UIUtils.getResources(), isGirl() ? resWomanId : resManId);
    }

    /**
     * Gender code 0 selects the woman images; every other value selects the man images.
     */
    private boolean isGirl() {
        return PreferencesHelper.getInstance().getGender() == 0;
    }


    //*******************************************关于头像选取的处理************************************//

    @Override
    public Uri takePicture() {
        // Builds a timestamped JPEG path in a tempImage folder on external storage and starts the
        // camera with it as EXTRA_OUTPUT. From Android N on, a FileProvider content URI with a
        // read grant replaces the file URI. Returns null, without starting the camera, when
        // storage is not mounted or anything throws first.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
            String status = Environment.getExternalStorageState();
            String pathName = Environment.getExternalStorageDirectory()
                    .getPath() + "/tempImage/";//存放照片的文件夹
            // Reset on each call so that a failed attempt leaves no old file for startPhotoZoom.
            file = null;
            if (status.equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
                File dir = new File(pathName);//创建照片的存储目录
                if (!dir.exists()) {
                    dir.mkdirs();//创建文件夹
                }
                file = new File(pathName + System.currentTimeMillis() + ".JPEG");//将要保存的图片文件
            }
            if (file != null) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(UIUtils.getContext(),
                            Constants.URI_FOR_FILE, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mSportDetailsView.setActivityForResult(intent, BleSportDetailsFragment.TAKE_PICTURE);
                return uri;
            }
        } catch (Exception e) {

        }
        return null;
    }


    @Override
    public String startPhotoZoom(Uri uri, int code) {
        try {
            // The cropped output goes to a new timestamped JPEG under FileUtils.SDPORTRAITPATH.
            // The path is returned so the fragment can hand it back when the crop succeeds, and
            // null is returned if preparing the directory throws IOException.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String date = dateFormat.format(new Date());

            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }

            String pathStr = FileUtils.SDPORTRAITPATH + date + ".JPEG";
            Uri imageUri = Uri.fromFile(
                    new File(pathStr));//裁剪后图片的保存位置


            Intent intent = new Intent("com.android.camera.action.CROP");//发起裁剪命令
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // For a camera shot the crop source is built from the stored file through
            // Utils.getImageContentUri, and the passed URI is not used. Gallery picks use the URI
            // as given.
            if (code == BleSportDetailsFragment.TAKE_PICTURE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setDataAndType(Utils.getImageContentUri(UIUtils.getContext(), file), "image/*");
                } else {
                    intent.setDataAndType(Utils.getImageContentUri(UIUtils.getContext(), file), "image/*");
                }
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("crop", "true");//设置剪裁
            // The crop box ratio and the output size are both 720 by 480, which is 3:2. With
            // return-data false, the result is only written to EXTRA_OUTPUT and not carried in the
            // intent.
            intent.putExtra("aspectX", 720);//剪裁框的宽高比例
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);//设置剪裁后输出图片的尺寸
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);//是否保留比例
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定剪裁后的图片保存位置
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//设置输出画质
            intent.putExtra("noFaceDetection", false);//设置是否关闭人脸检测
            intent.putExtra("return-data", false);//false:裁剪后的返回图片不在Intent里面带着；true:从Intent里面带着
            mSportDetailsView.setActivityForResult(intent, BleSportDetailsFragment.CUT_PHOTO_REQUEST_CODE);//发起剪裁命令

            return pathStr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setCustomPortraitView(String portraitPath) {
        // A null, empty or undecodable path changes nothing. Otherwise the image is shown, its
        // path is stored on the record and the record is saved through DBHelper, so a later
        // createStart on the record shows it. mSport must already be set.
        if (!UtilTools.isNullOrEmpty(portraitPath)) {
            Bitmap mBitmap = BitmapFactory.decodeFile(portraitPath);
            if (UtilTools.isNullOrEmpty(mBitmap)) {
                return;
            }
            mSportDetailsView.showImgPortrait(mBitmap);
            mSport.setPictureFilePath(portraitPath);
            DBHelper.getInstance(UIUtils.getContext()).saveBleGPSSport(mSport);
        }

    }

}
