/*
 * Turns one stored AlphaSport record into display strings for the details view, and runs the
 * portrait camera/gallery/crop flow. setAlphaSport must be called before createStart, which does
 * nothing without a record. analysisSport fills the cached string fields, including an average
 * heart rate queried from the database over the session window. createStart then pushes those
 * strings, choosing the swimming layout when mode is 4. The portrait is the record's saved picture
 * if it decodes, otherwise a stock image chosen by mode and gender. takePicture remembers the
 * camera file in a field for startPhotoZoom, and setCustomPortraitView stores the cropped path on
 * the record and saves it.
 */
package com.dradanor.osportplus.function.sportmode.alpha;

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
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.FileUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSportHR;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.dao.AlphaSportHRDao;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AlphaSportDetailsPresenter implements SportDetailsContract.Presenter {

    private final static String TAG = "AlphaSportDetailsPresen";
    private SportDetailsContract.View mSportDetailsView;
    /**
     * Null until setAlphaSport; createStart and setSportDetailsBitmap do nothing while it is null.
     */
    private AlphaSport mAlphaSport = null;
    /**
     * Display strings filled by analysisSport and start empty. For mode 4, distance and pace are
     * never assigned. When the step count is null, cadence keeps its previous value.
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
     * The camera output file from the last takePicture call. startPhotoZoom reads it in mode 0; it
     * is null when external storage was not mounted.
     */
    private File file;

    /**
     * Registers itself on the view, so constructing the presenter is what gives the fragment its
     * mPresenter.
     */
    public AlphaSportDetailsPresenter(SportDetailsContract.View view) {
        mSportDetailsView = view;
        view.setPresenter(this);
    }


    @Override
    public void createStart() {
        boolean isSwimming;
        if (mAlphaSport != null) {
            analysisSport();
            // Mode 4 is treated as swimming: swim counters are shown instead of distance, pace,
            // steps and cadence.
            if (mAlphaSport.getMode() == 4) {
                isSwimming = true;
            } else {
                isSwimming = false;
            }
            if (!isSwimming) {
                mSportDetailsView.showTvDistance(distance);
                mSportDetailsView.showTvPace(pace);
                mSportDetailsView.showTvStep(step);
                mSportDetailsView.showTvHeartrate(heartrate);
                mSportDetailsView.showTvCandence(cadence);
                mSportDetailsView.showTvPaceSuffix(paceSuffix);
               // Mode 5, which gets the biking picture in setSportDetailsBitmap, hides the step
               // and cadence cells.
               if (mAlphaSport.getMode() == 5){
                   mSportDetailsView.hideViewStepAndCadence();
               }
            }else {
                mSportDetailsView.showTvSwimmingArm(mAlphaSport.getSwingArm()+ "");
                mSportDetailsView.showTvSwimmingLength(mAlphaSport.getPoolLength()+ "");
                mSportDetailsView.showTvSwimmingTrainNumber(mAlphaSport.getLapRecording()+ "");
            }
            mSportDetailsView.showTvTime(time);
            mSportDetailsView.showTvCaliroe(calorie);
            mSportDetailsView.isShowSwimming(isSwimming);
            // decodeFile yields null for a missing or unreadable file, so a stale path falls back
            // to the stock picture just like an empty one.
            if (!UtilTools.isNullOrEmpty(mAlphaSport.getPictureFilePath())) {
                Bitmap bitmap = BitmapFactory.decodeFile(mAlphaSport.getPictureFilePath());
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
        // The gap between start and end, treated as seconds by the arithmetic below.
        int totalTime = (int) DateTools.getTwoTimeStampSpaceS(String.valueOf(mAlphaSport.getStartTime().getTime()),
                String.valueOf(mAlphaSport.getEndTime().getTime()));
        //minute SECOND
        int min = totalTime / 60;
        // Minutes of 60 or more are wrapped. With min 62 the display becomes 01:02:05, and exactly
        // 60 minutes shows as 01:00:00.
        if (min>=60){
            min = min%60;
        }
        int sec = totalTime % 60;
        // Seconds, minutes and hours are zero-padded only below 10. For example, 45 seconds gives
        // 00:00:45.
        String secondStr = sec < 10 ? "0" + sec + "" : sec + "";
        String minStr = min < 10 ? "0" + min + "" : min + "";
        String shr = "";
        // Hours are not wrapped, so a session of 100 hours or more simply gets a wider hour field.
        int hr = totalTime / 3600;
        shr = hr < 10 ? "0" + hr + "" : hr + "";
        time = shr + ":" + minStr + ":" + secondStr;
            calorie = mAlphaSport.getCalories() + "";
        if (mAlphaSport.getMode() != 4) {
            // The distance is divided by 1000 and shown with two decimals; for example, 5234 gives
            // 5.23.
            float distances = mAlphaSport.getDistance();
            distance = df.format(distances / 1000.00);
            int pacespend = 0;
            // Zero distance leaves pacespend at 0, so the pace reads 0'00" instead of dividing by
            // zero.
            if (distances != 0) {
                // Seconds per 1000 distance units, truncated to a whole number. For example, 1800
                // seconds over 5000 gives 1800 / 5.0 = 360, shown as 6'00".
                pacespend = (int) (totalTime / (distances / 1000.0f));
            }
            sec = pacespend % 60;
            int paceminute = pacespend / 60;
            String paceSecond = sec < 10 ? "0" + sec : sec + "";
            // Pace minutes are not padded, so 360 seconds prints as 6'00" and 605 seconds as
            // 10'05".
            pace = paceminute + "\'" + paceSecond + "\"";
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix)+UIUtils.getString(R.string.sport_report_pace_chart_unit);
        } else {
            // For swimming, only the suffix changes, to the speed unit; the pace text itself is
            // not computed.
            paceSuffix = UIUtils.getString(R.string.sport_pace_suffix)+UIUtils.getString(R.string.sport_report_speed_chart_unit);
        }
        // The average is 0 when no heart-rate samples fall inside the session.
        heartrate = getAvgHeartRate() + "";
        if (mAlphaSport.getStep() != null) {
            step = mAlphaSport.getStep() + "";
            // Cadence uses the total minutes of the session. When that is 0, it
            // shows the raw step count.
            cadence = totalTime / 60 == 0 ? mAlphaSport.getStep() + "" : (mAlphaSport.getStep() / (totalTime / 60)) + "";
        } else {
            // No step data shows 0 steps.
            step = "0";
        }
    }

    private int getAvgHeartRate() {
        Date beginDate = mAlphaSport.getStartTime();
        Date endDate = mAlphaSport.getEndTime();
        QueryBuilder<AlphaSportHR> qb = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportHRDao().queryBuilder();
        // Reads every stored heart-rate sample whose Date lies between the session's start and end
        // times.
        List<AlphaSportHR> sport_hrs = qb.where(AlphaSportHRDao.Properties.Date.between(beginDate, endDate)).build().list();
        if (sport_hrs != null && sport_hrs.size() != 0) {
            Log.d(TAG, "getAvgHeartRate: list.size = " + sport_hrs.size());
            int total = 0;
            for (int i = 0; i < sport_hrs.size(); i++) {
                total += sport_hrs.get(i).getHeartRate();
            }
            // Integer division truncates; samples of 70 and 71 average to 70.
            return total / sport_hrs.size();
        } else {
            return 0;
        }
    }

    private void setSportDetailsBitmap() {
        if (mAlphaSport != null) {
            Bitmap bitmap;
            // Picks a stock picture for each known mode (1 to 6), each with a man and a woman
            // variant. Any other mode gets the app launcher icon.
            switch (mAlphaSport.getMode()) {
                case 1:
                    bitmap = getBitmap(R.mipmap.sport_details_run_indoor_man,
                            R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 2:
                    bitmap = getBitmap(R.mipmap.sport_details_running_man,
                            R.mipmap.sport_details_running_woman);
                    break;
                case 5:
                    bitmap = getBitmap(R.mipmap.sport_details_biking_man,
                            R.mipmap.sport_details_biking_woman);
                    break;
                case 6:
                    bitmap = getBitmap(R.mipmap.sport_details_hiking_man,
                            R.mipmap.sport_details_hiking_woman);
                    break;
                case 3:
                    bitmap = getBitmap(R.mipmap.sport_details_walking_man,
                            R.mipmap.sport_details_walking_woman);
                    break;
                case 4:
                    bitmap = getBitmap(R.mipmap.sport_details_swimming_man,
                            R.mipmap.sport_details_swimming_woman);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.ic_launcher);
                    break;
            }
            mSportDetailsView.showImgPortrait(bitmap);
        }
    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {
        mAlphaSport = alphaSport;
    }

    @Override
    public void resumeStart() {
    }

    @Override
    public void setBleSport(BleSport sport) {

    }

    private Bitmap getBitmap(int idMan, int idWoman) {
        return BitmapFactory.decodeResource(UIUtils.getResources(),
                isGirl() ? idWoman : idMan);
    }

    private boolean isGirl() {
        // A stored gender of 0 selects the woman variants; any other value selects the man
        // variants.
        return PreferencesHelper.getInstance().getGender() == 0;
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
    public void setCrrepaSport(CRREPASport crrepaSport) {

    }

    @Override
    public void setBleSport(BleGPSSport bleGPSSport) {

    }

    @Override
    public void setFitCloudSport(FitCloudSport fitCloudSport) {

    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public Uri takePicture() {
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String state = Environment.getExternalStorageState();
            String path = Environment.getExternalStorageDirectory()
                    .getPath() + "/tempImage/";
            file = null;
            // The temp file is created only when external storage is mounted. Otherwise file stays
            // null, no camera is launched, and null is returned.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File SDCardDir = new File(path);
                if (!SDCardDir.exists()) {
                    SDCardDir.mkdirs();
                }

                // A millisecond timestamp gives each capture its own file name in tempImage.
                file = new File(path + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                Uri takePictureUri;

                // On API 24 and later, the camera receives a FileProvider content URI with a read
                // grant, using the Constants.URI_FOR_FILE authority. Older versions get a plain
                // file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureUri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);

                } else {
                    takePictureUri = Uri.fromFile(file);

                }

                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
                mSportDetailsView.setActivityForResult(openCameraIntent, AlphaSportDetailsFragment.TAKE_PICTURE);
                // The returned URI lets the fragment know, when the camera result arrives, that a
                // capture was started.
                return takePictureUri;
            }
        } catch (Exception e) {
        }
        // Reached when storage is unmounted or any exception occurred; the caller then has no URI
        // and skips cropping.
        return null;
    }

    @Override
    public String startPhotoZoom(Uri uri, int i) {
        try {
            // The current time names the crop output; hh is the 12-hour field.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String format = dateFormat.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            // The crop's output path under FileUtils.SDPORTRAITPATH. It is returned so the
            // fragment can hand it back to setCustomPortraitView after the crop.
            String dir = FileUtils.SDPORTRAITPATH + format + ".JPEG";
            Uri parse = Uri.fromFile(new File(dir));
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Mode 0 crops the camera file held in the file field, through a content URI from
            // Utils.getImageContentUri, and does not use the uri argument. Any other mode crops
            // the given uri.
            if (i == 0) {
                intent.setDataAndType(Utils.getImageContentUri(UIUtils.getContext(), file),
                        "image/*");

            } else {
                intent.setDataAndType(uri, "image/*");

            }

            intent.putExtra("crop", "true");
            // Fixes a 720:480 (3:2) crop frame and scales the result to 720 by 480 pixels.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, parse);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // With return-data false, the cropped image is written to the EXTRA_OUTPUT file rather
            // than returned in the result intent.
            intent.putExtra("return-data", false);
            // 2 matches AlphaSportDetailsFragment.CUT_PHOTO_REQUEST_CODE, which routes the result
            // to the crop branch.
            mSportDetailsView.setActivityForResult(intent, 2);
            return dir;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned after an IOException, leaving the fragment with no crop path.
        return null;
    }

    @Override
    public void setCustomPortraitView(String portraitPathStr) {
        // Only a path that decodes to a bitmap is shown, stored on the record and saved to the
        // database. mAlphaSport must be non-null at this point.
        if (!UtilTools.isNullOrEmpty(portraitPathStr)) {
            Bitmap bitmap = BitmapFactory.decodeFile(portraitPathStr);
            if (!UtilTools.isNullOrEmpty(bitmap)) {
                mSportDetailsView.showImgPortrait(bitmap);
                mAlphaSport.setPictureFilePath(portraitPathStr);
                DBHelper.getInstance(UIUtils.getContext()).saveAlphaSport(mAlphaSport);
            }
        }
    }
    
}
