/*
 * Prepares a swim record for the details screen and manages its portrait picture. The constructor
 * registers the presenter with its view. setBleSwim must supply the record before createStart,
 * which does nothing without one. createStart turns the record into display strings and picks the
 * image: the saved picture path in reserve0, or else a built-in swimmer picture chosen by gender.
 * takePicture keeps the camera output file in a field that startPhotoZoom reads when its type is
 * 0, so the two must run in that order. setCustomPortraitView then shows the cropped picture and
 * saves its path with the record.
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
import java.text.SimpleDateFormat;
import java.util.Date;

public class BleSwimDetailsPresenter  implements SportDetailsContract.Presenter {
    private static final String TAG = "BleSportDetailsPresente";
    private SportDetailsContract.View mBleSwimDetailsView;
    /**
     * The record being shown, null until setBleSwim. While it is null, createStart and
     * setSportDetailsBitmap skip their work.
     */
    private BleSwim mBleSwim;
    /**
     * The camera output file from the latest takePicture call, which startPhotoZoom crops when
     * type is 0. It is reset to null at each capture and stays null when external storage is not
     * mounted.
     */
    private File file;
    public BleSwimDetailsPresenter(SportDetailsContract.View sportDetailsView) {
        mBleSwimDetailsView = sportDetailsView;
        // Hands this presenter to the view right away, so the view holds it from construction on.
        sportDetailsView.setPresenter(this);
    }


    @Override
    public void createStart() {
        if (mBleSwim != null) {
            analysisSport(mBleSwim);
            mBleSwimDetailsView.isShowSwimming(true);

            // A non-empty reserve0 holds the path of a picture saved by setCustomPortraitView. If
            // that file cannot be decoded, for example because it was deleted, decodeFile gives
            // null and the default picture is used.
            if (!UtilTools.isNullOrEmpty(mBleSwim.getReserve0())) {

                Bitmap bitmap = BitmapFactory.decodeFile(mBleSwim.getReserve0());

                if (!UtilTools.isNullOrEmpty(bitmap)) {
                    mBleSwimDetailsView.showImgPortrait(bitmap);
                } else {
                    setSportDetailsBitmap();
                }

            } else {
                setSportDetailsBitmap();
            }
        }
    }

    private String distance="", time="", calorie = "", pace = "", step = "", heartrate = "", cadence = "";
    private String paceSuffix="";
    /**
     * Fills every swim field of the view from the record, and does nothing when the view or the
     * record is missing.
     */
    private void analysisSport(BleSwim mBleSwim) {
        if (mBleSwimDetailsView == null || mBleSwim == null)
            return;
        Log.d(TAG, "analysisSport:  泳姿数组   "+mBleSwim.getSwimPostureList() );
        // Each posture entry is written as "style:count" and entries are joined with "|". Empty
        // entries are skipped. Any other entry without ":" or with a part that is not a number
        // throws here, and the whole screen setup stops.
        String[]s=mBleSwim.getSwimPostureList().split("[|]");
        Log.d(TAG, "analysisSport:    "+s.length );
        // progress keeps the style with the highest count and tmp keeps that count. Only a
        // strictly larger count replaces them, so the first of tied styles wins: for
        // "1:5|3:12|0:12" the result is 3. With no entries, or with all counts at zero, progress
        // stays 0.
        int progress=0;
        int tmp=0;
        for (int i=0;i<s.length;i++){
            if (s[i].isEmpty()) continue;
            String[] k=s[i].split("[:]");
            int a=Integer.valueOf(k[0]);
            int b=Integer.valueOf(k[1]);
            if (b>tmp){
                tmp=b;
                progress=a;
            }
        }
        String style="";
        // Codes 0 to 4 map to the five stroke names, and any other code leaves style empty.
        switch (progress) {
            case 0:
                style= UIUtils.getString(R.string.swimming_backstroke);
                break;
            case 1:
                style= UIUtils.getString(R.string.swimming_breaststroke);
                break;
            case 2:
                style= UIUtils.getString(R.string.swimming_butterfly_stroke);
                break;
            case 3:
                style= UIUtils.getString(R.string.swimming_freestyle);
                break;
            case 4:
                style= UIUtils.getString(R.string.swimming_medley_stroke);
                break;
        }
        // Formats the swim time in seconds as hh:mm:ss and pads each part below 10 with a zero, so
        // 3725 s becomes 01:02:05. Hours are not capped, so 100 hours or more give three digits.
        String mTime=(mBleSwim.getSwimTime()/3600>=10?""+mBleSwim.getSwimTime()/3600:"0"+mBleSwim.getSwimTime()/3600)+":"+(mBleSwim.getSwimTime()/60%60>=10?""+mBleSwim.getSwimTime()/60%60:"0"+mBleSwim.getSwimTime()/60%60)+":"+(mBleSwim.getSwimTime()%60>=10?""+mBleSwim.getSwimTime()%60:"0"+mBleSwim.getSwimTime()%60);
        // Total distance is pool length times lap count, for example 25 × 40 = 1000.
        String mDistance=String.valueOf(mBleSwim.getSwimLength()*mBleSwim.getSwimNumber()) ;
        String mPool=String.valueOf(mBleSwim.getSwimLength());
        String mCalorie=String.valueOf(mBleSwim.getSwimCalorie());
        String mPace=String.valueOf(mBleSwim.getSwimAvgPace()/60);
        String mNumber=String.valueOf(mBleSwim.getSwimNumber());
        // This is time per lap: 1200 s over 40 laps gives 30. A lap count of zero shows 0.
        String mStroke=String.valueOf(mBleSwim.getSwimNumber()==0?0:mBleSwim.getSwimTime()/mBleSwim.getSwimNumber());
        String mSwolf=String.valueOf(mBleSwim.getSwimSwolf());
        mBleSwimDetailsView.showSwimStyle(style);
        mBleSwimDetailsView.showSwimTime(mTime);
        mBleSwimDetailsView.showSwimDistance(mDistance);
        mBleSwimDetailsView.showSwimPool(mPool);
        mBleSwimDetailsView.showSwimCalorie(mCalorie);
        mBleSwimDetailsView.showSwimPace(mPace);
        mBleSwimDetailsView.showSwimNumber(mNumber);
        mBleSwimDetailsView.showSwimStroke(mStroke);
        mBleSwimDetailsView.showSwimSwolf(mSwolf);
    }

    /**
     * 设置运动详情图片
     */
    private void setSportDetailsBitmap() {
        if (mBleSwim != null) {
            // Falls back to a bundled swimming picture, using the woman version when isGirl is
            // true.
            Bitmap bitmap = getBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman);
            mBleSwimDetailsView.showImgPortrait(bitmap);
        }
    }

    @Override
    public void setBleSwim(BleSwim sport) {
        mBleSwim = sport;
    }

    private Bitmap getBitmap(int men, int woomen) {
        return BitmapFactory.decodeResource(UIUtils.getResources(), isGirl()?woomen:men);
    }


    /**
     * A stored gender of 0 selects the woman picture, and any other value selects the man picture.
     */
    private boolean isGirl(){
        return  PreferencesHelper.getInstance().getGender()==0;
    }



    /**
     * Does nothing, because all setup happens in createStart.
     */
    @Override
    public void resumeStart() {

    }

    /**
     * Starts the camera with request code 0 and points its output at a new file under tempImage on
     * external storage, named by the current time in milliseconds. Returns that file's Uri, or
     * null when storage is not mounted or when any exception is thrown, since exceptions are
     * caught and dropped.
     */
    @Override
    public Uri takePicture() {
            try {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                String state = Environment.getExternalStorageState();
                String tempPath =  Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
                file = null;
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    File path = new File(tempPath);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    file = new File(tempPath + System.currentTimeMillis() + ".JPEG");
                }
                if (file != null) {
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果在Android7.0以上,使用FileProvider获取Uri
                        getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
                    } else {
                        //否则使用Uri.fromFile(file)方法获取Uri
                        uri = Uri.fromFile(file);
                    }
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    mBleSwimDetailsView.setActivityForResult(getImageByCamera, 0);
                    return  uri;
                }
            } catch (Exception e) {
            }
        return  null;
    }

    /**
     * Launches the system crop action and returns the path where the cropped JPEG will be written,
     * named by the current date and time under FileUtils.SDPORTRAITPATH. Returns null if preparing
     * the directory throws IOException. Type 0 crops the file from the last takePicture call,
     * turned into a content Uri, and any other type crops the given uri.
     */
    @Override
    public String startPhotoZoom(Uri uri,int type) {
        Uri outputUri;
        try {
            String date = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            String path_portrait = FileUtils.SDPORTRAITPATH + date + ".JPEG";

            outputUri = Uri.fromFile(new File(path_portrait));
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            }
            if (type==0){
                intent.setDataAndType(Utils.getImageContentUri(UIUtils.getContext(),file),"image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }

            // Asks for a 3:2 crop scaled to 720 by 480 and written as JPEG to outputUri rather
            // than returned in the result. Request code 2 tells this result apart from the
            // camera's 0.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            mBleSwimDetailsView.setActivityForResult(intent, 2);
            return  path_portrait;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Shows the picture at the given path, puts the path into reserve0 and saves the record, so
     * createStart shows the picture next time. An empty path or an undecodable file changes
     * nothing. mBleSwim must already be set.
     */
    @Override
    public void setCustomPortraitView(String result) {
        if (!UtilTools.isNullOrEmpty(result)) {
            Bitmap bitmap = BitmapFactory.decodeFile(result);
            if (UtilTools.isNullOrEmpty(bitmap)) {
                return;
            }
            mBleSwimDetailsView.showImgPortrait(bitmap);
            mBleSwim.setReserve0(result);
            DBHelper.getInstance(UIUtils.getContext()).saveBleSwim(mBleSwim);
        }
    }

    /**
     * This presenter handles only swim records, so the setters for other record types from the
     * shared contract do nothing.
     */
    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setBleSport(BleSport bleSport) {

    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {

    }

    @Override
    public void setSport2503(Sport2503 sport2503) {

    }

    @Override
    public void setFitCloudSport(FitCloudSport fitCloudSport) {

    }

    @Override
    public void setCrrepaSport(CRREPASport crrepaSport) {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

}
