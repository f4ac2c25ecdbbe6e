/*
 * Backs one sport-record detail screen. A setter stores the chosen record (one field per device
 * family) and pushes its title to the view. createStart then reads the Strava token and device
 * type from preferences and decides whether a map can be shown. createXMLByDOM loads the record's
 * track points from the local database, writes them as a GPX 1.1 file and uploads that file to
 * Strava. The device type picks the record field, point lists and GPX branch every later step
 * uses, so the matching setter must run before createStart and createXMLByDOM; the upload activity
 * type is shared state set by title helpers and uploadGPX.
 */
package com.dradanor.osportplus.function.sportmode.common;

import android.content.res.Resources;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.FileUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.sweetzpot.stravazpot.authenticaton.api.AuthenticationAPI;
import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.model.LoginResult;
import com.sweetzpot.stravazpot.common.api.AuthenticationConfig;
import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.common.api.exception.StravaUnauthorizedException;
import com.sweetzpot.stravazpot.upload.api.UploadAPI;
import com.sweetzpot.stravazpot.upload.model.DataType;
import com.sweetzpot.stravazpot.upload.model.UploadActivityType;
import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSportGPS;
import data.greendao.bean.AlphaSportHR;
import data.greendao.bean.BLEHeartRate;
import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.SportDelta;
import data.greendao.bean.SportGPS;
import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSportGPS;
import data.greendao.dao.AlphaSportGPSDao;
import data.greendao.dao.AlphaSportHRDao;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.BleGPSDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDeltaDao;
import data.greendao.dao.SportGPSDao;
import data.greendao.dao.WdbSportGPSDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SportModePresenter implements SportModeContract.Presenter {
    private static final String TAG = "SportModePresenter";
    private SportModeContract.View sportModeView;
    /**
     * Stays null until createStart runs; setShowMapView and the token thread in getStravaToken
     * both dereference it, so createStart must come before either.
     */
    private PreferencesHelper preferencesHelper = null;
    /**
     * Read from preferences in createStart and used as the branch key everywhere: 0, 1, 2, 4 and 5
     * have their own branches. Any other value shows no map and falls into the BLE branch of
     * createXMLByDOM, which returns early while bleListGps is still null.
     */
    private int deviceType = 0;
    /**
     * Activity type for the Strava upload. The title helpers set it only for some modes (walk,
     * ride, swim), uploadGPX sets it for deviceType 0, and it is never reset, so it keeps the last
     * value assigned; uploadGPX falls back to RUN only while it is still null.
     */
    private UploadActivityType type;
    /**
     * Parsed with Integer.valueOf when the presenter is constructed, so a non-numeric client id
     * resource makes construction throw NumberFormatException.
     */
    private final int CLIENT_ID = Integer.valueOf(UIUtils.getString(R.string.strava_client_id));
    private final String CLIENT_SECRET = UIUtils.getString(R.string.strava_client_key);
    private String code = "";
    /**
     * Loaded from preferences in createStart and again in createXMLByDOM, and replaced on the
     * background thread of getStravaToken once an authorization code has been exchanged.
     */
    private String stravaToken = "";
    /**
     * Built by getSportData with spaces replaced by 'T'; written as the GPX metadata time and sent
     * as the activity name on upload.
     */
    private String sportTime = "";
    /**
     * File name relative to Constants.SDPATH, built by getSportData before the 'T' replacement, so
     * it keeps the space of the formatted start time.
     */
    private String fileName = "";
    private Sport mSport;
    private AlphaSport mAlphaSport;
    private CRREPASport mCrrepaSport;
    private WdbSport mWdbSport;
    private BleGPSSport mBleSport;
    private Sport2503 mSport2503;
    private FitCloudSport mFitCloudSport;
    /**
     * Point lists filled by getSportData for the current deviceType and read by createXMLByDOM's
     * emptiness check and by appendChild; lists of other device types stay null.
     */
    private List listGPS = null;
    private List listDelta = null;
    private List alphaListGps = null;
    private List alphaListHr = null;
    private List wdbListGps = null;
    private List wdbListHr = null;
    private List bleListGps = null;
    private List bleListHr = null;
    private List bleGps = null;
    private List list2503Gps = null;
    private BleSwim mBleSwim;

    /**
     * Starts true, so getMapState reports a map until createStart has run setShowMapView.
     */
    private boolean isShowMap = true;

    /**
     * Registers this presenter with the view straight away, so the view can call back before
     * createStart runs.
     */
    public SportModePresenter(SportModeContract.View sportModeView) {
        this.sportModeView = sportModeView;
        this.sportModeView.setPresenter(this);
    }

    /**
     * Indexed directly by Sport.getMode() in setSport: modes 0 to 5 map to walking, running,
     * biking, hiking, treadmill and trail run, and any other mode throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] sportModeStringID = new int[]{
            R.string.activity_walking,//步行
            R.string.activity_running,//跑步
            R.string.activity_biking,//骑行
            R.string.activity_hiking,//爬山
            R.string.activity_run_indoor,//跑步机
            R.string.activity_trail_run,//越野跑
    };


    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        stravaToken = preferencesHelper.getStravaToken();
        deviceType = preferencesHelper.getDeviceType();

        setShowMapView();
    }

    /**
     * 设置地图显示
     */
    private void setShowMapView() {
        // The map is shown only when the stored record has at least one track point in the
        // database; each branch reads its own record field, so for example deviceType 2 with
        // mAlphaSport unset throws NullPointerException here.
        if (deviceType == 0) {
            List list = DBHelper.getInstance(UIUtils.getContext()).getSportGPSDao().queryBuilder().where(SportGPSDao.Properties.GpsIndex.eq(mSport.getGpsIndex())).build().list();
            if (null != list && list.size() > 0) {
                isShowMap = true;
            } else {
                isShowMap = false;
            }
        } else if (deviceType == 2) {
            // Alpha and Wdb GPS rows are not keyed by sport; they are selected by their Date lying
            // between the record's start and end times.
            Date sportStartTime = mAlphaSport.getStartTime();
            Date sportEndTime = mAlphaSport.getEndTime();
            List list = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportGPSDao().queryBuilder().where(AlphaSportGPSDao.Properties.Date.between(sportStartTime, sportEndTime)).build().list();
            if (null != list && list.size() > 0) {
                isShowMap = true;
            } else {
                isShowMap = false;
            }
        } else if (deviceType == 1) {
            // A swim record stored through setBleSwim always hides the map, whatever GPS data
            // exists.
            if (null != mBleSwim) {
                isShowMap = false;
            } else {
                // Even when BleGPS rows exist, the map is shown only if preferences say the BLE
                // device supports GPS; the rows are keyed by the sport's date-time string used as
                // GpsIndex.
                if (preferencesHelper.isBleDeviceSupportGPS()) {
                    String sportIndex = mBleSport.getDateTime();
                    List list = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder().where(BleGPSDao.Properties.GpsIndex.eq(sportIndex)).build().list();
                    if (null != list && list.size() > 0) {
                        isShowMap = true;
                    } else {
                        isShowMap = false;
                    }
                } else {
                    isShowMap = false;
                }
            }

        } else if (deviceType == 4) {
            Date sportStartTime = mWdbSport.getStartTime();
            Date sportEndTime = mWdbSport.getEndTime();
            List list = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport().queryBuilder().where(WdbSportGPSDao.Properties.Date.between(sportStartTime, sportEndTime)).build().list();
            if (null != list && list.size() > 0) {
                isShowMap = true;
            } else {
                isShowMap = false;
            }
        } else if (deviceType == 5) {
            // Finds the 2503 record itself by matching id, sport type, start time and duration;
            // limit(1) means only the first matching row decides the result.
            List list = DBHelper.getInstance(UIUtils.getContext()).getSport2503Dao().queryBuilder()
                    .where(Sport2503Dao.Properties.Mid.eq(mSport2503.getMid()))
                    .where(Sport2503Dao.Properties.SportType.eq(mSport2503.getSportType()))
                    .where(Sport2503Dao.Properties.StartTime.eq(mSport2503.getStartTime()))
                    .where(Sport2503Dao.Properties.Time.eq(mSport2503.getTime()))
                    .limit(1)
                    .build().list();
            if (null != list && list.size() > 0) {
                String tragjectoryArray = ((Sport2503) list.get(0)).getTragjectoryArray();
                Slog.d("TragjectoryArray  " + tragjectoryArray);
                // The track is stored as a text field, so null, "0" and the empty string all count
                // as no track and hide the map.
                if (tragjectoryArray != null && !tragjectoryArray.equals("0") && !tragjectoryArray.equals("")) {
                    isShowMap = true;
                } else {
                    isShowMap = false;
                }

            } else {
                isShowMap = false;
            }
        } else {
            isShowMap = false;
        }
    }

    /**
     * Returns an empty title for modes 0, 4 and any unlisted value. As a side effect it sets the
     * upload type for walking (3) and riding (5) only; other modes leave type as it was.
     */
    private String getAlphaStringTitle(int sportType) {
        String string = "";
        switch (sportType) {
            case 0:
                break;
            case 1:// treadmill
                string = UIUtils.getString(R.string.activity_run_indoor);
                break;
            case 2:// running
                string = UIUtils.getString(R.string.activity_running);
                break;
            case 3:// walking
                type = UploadActivityType.WALK;
                string = UIUtils.getString(R.string.activity_walking);
                break;
            case 4:
                break;
            case 5:// riding
                type = UploadActivityType.RIDE;
                string = UIUtils.getString(R.string.activity_biking);
                break;
            case 6:// hiking
                string = UIUtils.getString(R.string.activity_hiking);
                break;
        }
        return string;
    }

    /**
     * Wdb mode numbers are not contiguous: 0 walk, 1 run, 2 ride, 8 hiking, 10 swimming, 18
     * treadmill; unlisted modes give an empty title. Only walk and ride set the upload type.
     */
    private String getWdbStringTitle(int sportType) {
        String string = "";
        switch (sportType) {
            case 0:
                type = UploadActivityType.WALK;
                string = UIUtils.getString(R.string.activity_walking);
                break;
            case 1:
                string = UIUtils.getString(R.string.activity_running);
                break;
            case 2:// riding
                type = UploadActivityType.RIDE;
                string = UIUtils.getString(R.string.activity_biking);
                break;
            case 8:
                string = UIUtils.getString(R.string.activity_hiking);
                break;
            case 18:
                string = UIUtils.getString(R.string.activity_run_indoor);
                break;
            case 10:
                string = UIUtils.getString(R.string.activity_swimming);
                break;
        }
        return string;
    }


    /**
     * Maps BLE modes to titles: 1 walk, 2 run, 3 treadmill, 4 hiking, 5 trail run, 11 ride, 18
     * swim, anything else empty. Walk, ride and swim also set the upload type.
     */
    private String getBleStringTitle(int sportType) {
        String string = "";
        switch (sportType) {
            case 0:
                break;
            case 1://walking
                type = UploadActivityType.WALK;
                // For platform codes "954" and "1005" a fixed English label replaces the localized
                // string; the platform code is read from preferences on each call.
                if (PreferencesHelper.getInstance().getPlatformCode().equals("954") || PreferencesHelper.getInstance().getPlatformCode().equals("1005")) {
                    string = "Walk";
                } else {
                    string = UIUtils.getString(R.string.activity_walking);
                }
                break;
            case 2://running
                string = UIUtils.getString(R.string.activity_running);
                break;
            case 3://treadmill
                string = UIUtils.getString(R.string.activity_run_indoor);
                break;
            case 4:
                //hiking
                if (PreferencesHelper.getInstance().getPlatformCode().equals("954") || PreferencesHelper.getInstance().getPlatformCode().equals("1005")) {
                    string = "Climbing";
                } else {
                    string = UIUtils.getString(R.string.activity_hiking);
                }

                break;
            case 5://trail run
                string = UIUtils.getString(R.string.activity_trail_run);
                break;
            case 11:
                type = UploadActivityType.RIDE;
                string = UIUtils.getString(R.string.activity_biking);
                break;
            case 18:
                type = UploadActivityType.SWIM;
                string = UIUtils.getString(R.string.activity_swimming);
                break;
        }
        return string;
    }

    /**
     * Same mode numbering as the BLE table except that swimming (18) is absent, so a 2503 swim
     * gets an empty title and no upload type.
     */
    private String get2503StringTitle(int sportType) {
        String string = "";
        switch (sportType) {
            case 0:
                break;
            case 1://s_walk
                type = UploadActivityType.WALK;
                string = UIUtils.getString(R.string.activity_walking);
                break;
            case 2://s_run
                string = UIUtils.getString(R.string.activity_running);
                break;
            case 3://s_run_indoor
                string = UIUtils.getString(R.string.activity_run_indoor);
                break;
            case 4:
                //s_hiking
                string = UIUtils.getString(R.string.activity_hiking);
                break;
            case 5://s_trail_run
                string = UIUtils.getString(R.string.activity_trail_run);
                break;
            case 11:
                type = UploadActivityType.RIDE;
                string = UIUtils.getString(R.string.activity_biking);
                break;
        }
        return string;
    }

    /**
     * FitCloud modes step by four (1 ride, 5 run, 9 treadmill, 13 walk, 17 hiking, 25 swim); only
     * riding sets the upload type, and unlisted modes give an empty title.
     */
    private String getFitCloudStringTitle(int sportType) {
        String string = "";
        switch (sportType) {
            case 1:
                type = UploadActivityType.RIDE;
                string = UIUtils.getString(R.string.activity_biking);
                break;
            case 5:
                string = UIUtils.getString(R.string.activity_running);
                break;
            case 9:
                string = UIUtils.getString(R.string.activity_run_indoor);
                break;
            case 13:
                string = UIUtils.getString(R.string.activity_walking);
                break;
            case 17:
                string = UIUtils.getString(R.string.activity_hiking);
                break;
            case 25:
                string = UIUtils.getString(R.string.activity_swimming);
                break;
        }
        return string;
    }

    private String getCrrepaStringTitle(int sportType) {
        String string = "";
        // The mode is narrowed to a byte before the switch, so values outside -128..127 wrap: 258
        // becomes 2 and is titled as biking. Case 3 returns an empty title.
        byte sportMode = (byte) sportType;
        switch (sportMode) {
            case 0:// walking
                string = UIUtils.getString(R.string.activity_walking);
                break;
            case 1:// running
                string = UIUtils.getString(R.string.activity_running);
                break;
            case 2:// riding
                type = UploadActivityType.RIDE;
                string = UIUtils.getString(R.string.activity_biking);
                break;
            case 3:// climbing

                break;
            case 7:
                string = UIUtils.getString(R.string.activity_swimming);
                break;
            case 8:
                string = UIUtils.getString(R.string.activity_hiking);
                break;
        }
        return string;
    }

    @Override
    public void resumeStart() {

    }

    /**
     * 用授权码获取strava的token
     */
    @Override
    public void getStravaToken(String code) {
        // The exchange runs on a new thread and this method returns at once; the new token reaches
        // stravaToken and preferences only if the call succeeds, and any failure is only logged.
        this.code = code;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // debug() turns on the library's request logging for this authentication client.
                AuthenticationConfig config = AuthenticationConfig.create()
                        .debug()
                        .build();
                AuthenticationAPI api = new AuthenticationAPI(config);

                Resources resources = UIUtils.getContext().getResources();
                try {
                // The client id and secret are read again from resources rather than from
                // CLIENT_ID and CLIENT_SECRET; the token is copied into the field and persisted so
                // createXMLByDOM can reload it later.
                LoginResult result =
                 api.getTokenForApp(AppCredentials.with(Integer.valueOf(resources.getString(R.string.strava_client_id)), resources.getString(R.string.strava_client_key)))
                        .withCode(code)
                        .execute();
                stravaToken = result.getToken().toString();
                preferencesHelper.setStravaToken(stravaToken);
                } catch (Exception e) {
                    Log.e(TAG, "getStravaToken:   " + e.toString());
                }
            }
        }).start();

    }

    /**
     * 上传GPX数据到strava
     */
    @Override
    public void uploadGPX() {
        // Runs on the caller's thread and uploads the file written by createXMLByDOM, so fileName
        // and sportTime must already be set by getSportData; only the presence of the token is
        // logged.
        Log.d(TAG, "uploadGPX:  stravaToken present  " + (stravaToken != null && !stravaToken.isEmpty()));
        StravaConfig config = StravaConfig.withToken(stravaToken)
                .build();
        UploadAPI uploadAPI = new UploadAPI(config);
        File f = new File(Constants.SDPATH + fileName);
        // Only deviceType 0 derives the type from the record here: 0 walk, 1, 4 and 5 run, 2 ride,
        // 3 hike, 6 swim; other modes and other device types keep the type left by the title
        // helpers.
        if (deviceType == 0) {
            switch (mSport.getMode()) {
                case 0:
                    type = UploadActivityType.WALK;
                    break;
                case 1:
                    type = UploadActivityType.RUN;
                    break;
                case 2:
                    type = UploadActivityType.RIDE;
                    break;
                case 3:
                    type = UploadActivityType.HIKE;
                    break;
                case 4:
                    type = UploadActivityType.RUN;
                    break;
                case 5:
                    type = UploadActivityType.RUN;
                    break;
                case 6:
                    type = UploadActivityType.SWIM;
                    break;
            }
        }
        // Fallback so the upload always sends an activity type, for example a Wdb running record
        // whose title helper never set one.
        if (null == type) {
            type = UploadActivityType.RUN;
        }
        try {
            // The activity is named by sportTime and sent as public, not trainer and not commute,
            // with a fixed external id on every upload.
            final UploadStatus uploadStatus = uploadAPI.uploadFile(f)
                    .withDataType(DataType.GPX)
                    .withActivityType(type)
                    .withName(sportTime)
                    .withDescription("No")
                    .isPrivate(false)
                    .hasTrainer(false)
                    .isCommute(false)
                    .withExternalID("test.fit")

                    .execute();
            Log.d(TAG, "uploadGPX: type  " + type);
            Log.d(TAG, "uploadGPX: sportTime  " + sportTime);
            // A non-null status only means the file was accepted for processing, so the real
            // result is checked later on a separate thread.
            if (null != uploadStatus) {
                Log.d(TAG, "uploadGPX: getActivityID  " + uploadStatus.getActivityID());
                Log.d(TAG, "uploadGPX: getError  " + uploadStatus.getError());
                Log.d(TAG, "uploadGPX: getExternalID  " + uploadStatus.getExternalID());
                Log.d(TAG, "uploadGPX: getId  " + uploadStatus.getId());
                Log.d(TAG, "uploadGPX: getStatus  " + uploadStatus.getStatus());
                // Checks the upload once, on a new thread, so the caller is not blocked; errors
                // there are only printed and no toast is shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Gives Strava two seconds to process the file before the single
                            // status check; there is no retry if processing has not finished.
                            Thread.sleep(2000);
                            UploadStatus execute = uploadAPI.checkUploadStatus(uploadStatus.getId()).execute();
                            Log.d(TAG, "uploadGPX: 检查状态  " + execute.toString());

                            // Success is judged only by the status carrying no error message.
                            if (execute.getError() == null) {
                                sportModeView.toastMessage(R.string.sport_strava_share_succeed);

                            } else {
                                sportModeView.toastMessage(R.string.sport_strava_share_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } else {
                sportModeView.toastMessage(R.string.sport_strava_share_fail);

            }

        } catch (Exception e) {
            Log.e(TAG, "uploadGPX: 分享出错   " + e.toString());
        }


    }

    /**
     * 创建GPX
     */
    @Override
    public void createXMLByDOM() {

        // Reloads the token so one obtained by getStravaToken after createStart is used for this
        // upload.
        stravaToken = PreferencesHelper.getInstance().getStravaToken();

        // Fills sportTime, fileName and the point lists for the current deviceType; the checks
        // below then stop before any file is written when there are no points.
        getSportData();
        if (deviceType == 5) {
            if (list2503Gps != null && list2503Gps.size() > 0) {

            } else {
                return;
            }
        } else if (deviceType == 0) {
            if (listGPS != null && listGPS.size() > 0) {

            } else {
                return;
            }
        } else if (deviceType == 2) {
            if (alphaListGps != null && alphaListGps.size() > 0) {

            } else {
                return;
            }
        } else if (deviceType == 4) {
            if (wdbListGps != null && wdbListGps.size() > 0) {

            } else {
                return;
            }
        } else {

            if (bleListGps != null && bleListGps.size() > 0) {

            } else {
                return;
            }
        }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();

            // Root element declares GPX 1.1 with the Garmin TrackPointExtension namespace, which
            // the gpxtpx:hr, gpxtpx:cad and gpxtpx:atemp elements of each point rely on.
            Element gpx = doc.createElement("gpx");
            gpx.setAttribute("creator", "StravaGPX");
            gpx.setAttribute("version", "1.1");
            gpx.setAttribute("xmlns", "http://www.topografix.com/GPX/1/1");
            gpx.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            gpx.setAttribute("xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v1");
            gpx.setAttribute("xmlns:gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3");
            gpx.setAttribute("xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd");

            // Resulting tree: gpx holds metadata with the start time, then trk with a single
            // trkseg that holds every trkpt built by appendChild.
            Element metadata = doc.createElement("metadata");
            Element trk = doc.createElement("trk");

            Element time = doc.createElement("time");//运动开始时间
            time.setTextContent(sportTime);
            metadata.appendChild(time);
            Element trkseg = doc.createElement("trkseg");
            appendChild(doc, trkseg);
            trk.appendChild(trkseg);

            gpx.appendChild(metadata);
            gpx.appendChild(trk);

            doc.appendChild(gpx);

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            // Output is indented and declared as UTF-8.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");  //设置文档换行
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");  //设置编码


            // The file is created only when missing; an existing file with the same name is
            // overwritten by the stream below.
            if (!FileUtils.isFileExist(Constants.SDPATH + fileName)) {
                Log.d(TAG, "createXMLByDOM: 文件不存在 创建");
                FileUtils.createFile(Constants.SDPATH, fileName);
            }
            File file = new File(Constants.SDPATH, fileName);

            transformer.transform(new DOMSource(doc),
                    new StreamResult(new FileOutputStream(file)));

            // Upload starts only after the transform has finished writing; any exception above
            // skips the upload.
            uploadGPX();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Log.d(TAG, "createXMLByDOM:   " + e.toString());
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
            Log.d(TAG, "createXMLByDOM:   " + e.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "createXMLByDOM:   " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "createXMLByDOM:   " + e.toString());
        } catch (StravaUnauthorizedException e) {
            Log.d(TAG, "createXMLByDOM:  取消了授权 ");
        }


    }

    /**
     * 构造XML文件的轨迹点
     */
    private void appendChild(Document doc, Element trkseg) {

        // For deviceType 0 each GPS row gets its time, altitude, heart rate and pace from the
        // first SportDelta whose date equals the row's date; this is a nested scan of both lists.
        if (deviceType == 0) {
            for (int i = 0; i < listGPS.size(); i++) {
                SportGPS gps = (SportGPS) listGPS.get(i);
                String ele = "";
                String time = "";
                String hr = "0";
                String cad = "0";

                for (int j = 0; j < listDelta.size(); j++) {
                    SportDelta delta = (SportDelta) listDelta.get(j);
                    if (delta.getDate().equals(gps.getDate())) {
                        ele = delta.getAltitude() + "";

                        // The delta timestamp is formatted by DateTools.conventDate, suffixed with
                        // "Z" and the space turned into 'T' to form an ISO-style GPX time.
                        time = DateTools.conventDate(delta.getDeltaTimestamp() + "") + "Z";
                        time = time.replaceAll(" ", "T");

                        hr = delta.getHeartRate() + "";

                        // In pace modes the pace goes into the cadence field, with 0 or anything
                        // above 5000 replaced by 5000: 0 becomes 5000, 320 stays 320, 6000 becomes
                        // 5000. Other modes write cadence 0.
                        if (Utils.isPaceMode(mSport.getMode())) {

                            int pace = delta.getDeltaPace();
                            if (pace == 0 || pace > 5000) {
                                pace = 5000;
                            }
                            int min = pace / 60;
                            int second = pace % 60;
                            cad = pace + "";
                        } else {
                            cad = "0";
                        }
                        break;
                    }
                }

                // A GPS row with no matching delta keeps an empty time and is left out of the
                // track.
                if (time.equals("")) {
                    continue;
                }

                // Each point carries lat and lon attributes, then ele, time and the extension
                // block, in the order used by the other branches.
                Element trkpt = doc.createElement("trkpt");

                trkpt.setAttribute("lat", gps.getLatitude() + "");
                trkpt.setAttribute("lon", gps.getLongitude() + "");

                Element elenode = doc.createElement("ele");
                elenode.setTextContent(ele);

                Element timenode = doc.createElement("time");
                timenode.setTextContent(time);

                Element extensions = doc.createElement("extensions");

                // The extension holds atemp fixed at 0, then hr and cad; the element names carry
                // the gpxtpx prefix literally, relying on the namespace attribute set on the root.
                Element TrackPointExtension = doc.createElement("gpxtpx:TrackPointExtension");


                Element atemp = doc.createElement("gpxtpx:atemp");
                atemp.setTextContent("0");

                Element hrnode = doc.createElement("gpxtpx:hr");
                hrnode.setTextContent(hr);

                Element cadnode = doc.createElement("gpxtpx:cad");
                cadnode.setTextContent(cad);

                TrackPointExtension.appendChild(atemp);
                TrackPointExtension.appendChild(hrnode);
                TrackPointExtension.appendChild(cadnode);

                extensions.appendChild(TrackPointExtension);

                trkpt.appendChild(elenode);
                trkpt.appendChild(timenode);
                trkpt.appendChild(extensions);

                trkseg.appendChild(trkpt);

            }
        } else if (deviceType == 1) {
            // For deviceType 1 points come from BleGPS rows; heart rate and cadence are joined by
            // equal date-time strings and default to "0" when nothing matches.
            for (int i = 0; i < bleGps.size(); i++) {
                String hr = "0";
                String cad = "0";
                String time = "";
                BleGPS gps = (BleGPS) bleGps.get(i);
                // The stored date-time string is used as is, with "Z" appended and the space
                // replaced by 'T'.
                time = gps.getDateTime() + "Z";
                time = time.replaceAll(" ", "T");
                // No break, so when several heart-rate rows share the point's date-time the last
                // one wins.
                for (int j = 0; j < bleListHr.size(); j++) {
                    BLEHeartRate heartRate = (BLEHeartRate) bleListHr.get(j);
                    if (heartRate.getDateTime().equals(gps.getDateTime())) {
                        hr = heartRate.getHeartRate() + "";
                    }
                }

                if (time.equals("")) {
                    continue;
                }
                Element trkpt = doc.createElement("trkpt");
                // Cadence takes the average pace of the last BleGPSSport row with the same
                // date-time.
                for (int j = 0; j < bleListGps.size(); j++) {
                    BleGPSSport gpsSport = (BleGPSSport) bleListGps.get(j);
                    if (gpsSport.getDateTime().equals(gps.getDateTime())) {
                        cad = gpsSport.getAvgPace() + "";
                    }
                }
                trkpt.setAttribute("lat", gps.getLat() + "");
                trkpt.setAttribute("lon", gps.getLon() + "");

                // BLE points carry no altitude, so ele is written empty.
                Element elenode = doc.createElement("ele");
                elenode.setTextContent("");

                Element timenode = doc.createElement("time");
                timenode.setTextContent(time);

                Element extensions = doc.createElement("extensions");

                Element TrackPointExtension = doc.createElement("gpxtpx:TrackPointExtension");


                Element atemp = doc.createElement("gpxtpx:atemp");
                atemp.setTextContent("0");

                Element hrnode = doc.createElement("gpxtpx:hr");
                hrnode.setTextContent(hr);

                Element cadnode = doc.createElement("gpxtpx:cad");
                cadnode.setTextContent(cad);

                TrackPointExtension.appendChild(atemp);
                TrackPointExtension.appendChild(hrnode);
                TrackPointExtension.appendChild(cadnode);

                extensions.appendChild(TrackPointExtension);

                trkpt.appendChild(elenode);
                trkpt.appendChild(timenode);
                trkpt.appendChild(extensions);

                trkseg.appendChild(trkpt);

            }
        } else if (deviceType == 2) {
            // For deviceType 2 altitude and speed come from the GPS row itself; speed is written
            // into the cadence field.
            for (int i = 0; i < alphaListGps.size(); i++) {
                AlphaSportGPS gps = (AlphaSportGPS) alphaListGps.get(i);
                String ele = "";
                String time = "";
                String hr = "0";
                String cad = "0";

                ele = gps.getHeight() + "";

                time = DateTools.conventDate(gps.getDate().getTime() + "") + "Z";
                time = time.replaceAll(" ", "T");
                for (int j = 0; j < alphaListHr.size(); j++) {
                    AlphaSportHR heart = (AlphaSportHR) alphaListHr.get(j);
                    // Heart rate is the last sample that DateTools.isSameDate matches to the
                    // point's date; with no match it stays "0".
                    if (DateTools.isSameDate(gps.getDate(), heart.getDate())) {
                        hr = heart.getHeartRate() + "";
                    }
                }
                cad = gps.getSpeed() + "";

                if (time.equals("")) {
                    continue;
                }

                Element trkpt = doc.createElement("trkpt");

                trkpt.setAttribute("lat", gps.getLat() + "");
                trkpt.setAttribute("lon", gps.getLon() + "");

                Element elenode = doc.createElement("ele");
                elenode.setTextContent(ele);

                Element timenode = doc.createElement("time");
                timenode.setTextContent(time);

                Element extensions = doc.createElement("extensions");

                Element TrackPointExtension = doc.createElement("gpxtpx:TrackPointExtension");


                Element atemp = doc.createElement("gpxtpx:atemp");
                atemp.setTextContent("0");

                Element hrnode = doc.createElement("gpxtpx:hr");
                hrnode.setTextContent(hr);

                Element cadnode = doc.createElement("gpxtpx:cad");
                cadnode.setTextContent(cad);

                TrackPointExtension.appendChild(atemp);
                TrackPointExtension.appendChild(hrnode);
                TrackPointExtension.appendChild(cadnode);

                extensions.appendChild(TrackPointExtension);

                trkpt.appendChild(elenode);
                trkpt.appendChild(timenode);
                trkpt.appendChild(extensions);

                trkseg.appendChild(trkpt);

            }
        } else if (deviceType == 4) {
            // Wdb GPS rows carry their own heart rate, so no second list is joined, and cadence
            // stays "0".
            for (int i = 0; i < wdbListGps.size(); i++) {
                WdbSportGPS gps = (WdbSportGPS) wdbListGps.get(i);
                String ele = "";
                String time = "";
                String hr = "0";
                String cad = "0";

                ele = gps.getHeight() + "";

                time = DateTools.conventDate(gps.getDate().getTime() + "") + "Z";
                time = time.replaceAll(" ", "T");
                hr = gps.getHeartrate() + "";

                if (time.equals("")) {
                    continue;
                }

                Element trkpt = doc.createElement("trkpt");

                trkpt.setAttribute("lat", gps.getLat() + "");
                trkpt.setAttribute("lon", gps.getLon() + "");

                Element elenode = doc.createElement("ele");
                elenode.setTextContent(ele);

                Element timenode = doc.createElement("time");
                timenode.setTextContent(time);

                Element extensions = doc.createElement("extensions");

                Element TrackPointExtension = doc.createElement("gpxtpx:TrackPointExtension");


                Element atemp = doc.createElement("gpxtpx:atemp");
                atemp.setTextContent("0");

                Element hrnode = doc.createElement("gpxtpx:hr");
                hrnode.setTextContent(hr);

                Element cadnode = doc.createElement("gpxtpx:cad");
                cadnode.setTextContent(cad);

                TrackPointExtension.appendChild(atemp);
                TrackPointExtension.appendChild(hrnode);
                TrackPointExtension.appendChild(cadnode);

                extensions.appendChild(TrackPointExtension);

                trkpt.appendChild(elenode);
                trkpt.appendChild(timenode);
                trkpt.appendChild(extensions);

                trkseg.appendChild(trkpt);

            }

        } else if (deviceType == 5) {
            // Holds only points already written, so the jump check below compares each new
            // coordinate with the last point kept, across all rows.
            ArrayList<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < list2503Gps.size(); i++) {
                Sport2503 gps = (Sport2503) list2503Gps.get(i);
                String ele = "";
                String time = "";
                String hr = "0";
                String cad = "0";

                // Each Sport2503 row holds a whole trajectory, so every point taken from one row
                // shares that row's altitude, start time, heart rate and speed.
                ele = gps.getAltitude();

                time = DateTools.conventDate2503(gps.getStartTime() + "") + "Z";
                time = time.replaceAll(" ", "T");
                hr = gps.getHeart() + "";
                cad = gps.getSpeed() + "";

                // Rows without a trajectory are skipped; unlike setShowMapView, "0" and empty
                // strings are not filtered here and simply yield no valid pair below.
                String tragjectoryArray = gps.getTragjectoryArray();
                if (tragjectoryArray == null) {
                    continue;
                }
                // The trajectory is a ':'-separated list of "lat|lon" pairs; for example
                // "22.5|113.9:22.6|114.0" gives two points, and the character classes make both
                // separators literal.
                String[] split = tragjectoryArray.split("[:]");

                for (int j = 0; j < split.length; j++) {
                    String[] split1 = split[j].split("[|]");
                    // Fragments with fewer than two fields, such as the "0" or empty trajectories,
                    // produce no point.
                    if (split1.length >= 2) {
                        Double lat = Double.valueOf(split1[0]);
                        Double lon = Double.valueOf(split1[1]);

                        // 跳过与上一个点相差过大的坐标
                        if (latLngs.size() > 0) {
                            LatLng latLng = latLngs.get(latLngs.size() - 1);
                            if (latLng.longitude - lon > 10) {
                                continue;
                            } else if (latLng.latitude - lat > 10) {
                                continue;
                            }
                        }

                        if (time.equals("")) {
                            continue;
                        }

                        Element trkpt = doc.createElement("trkpt");

                        trkpt.setAttribute("lat", lat + "");
                        trkpt.setAttribute("lon", lon + "");
                        // Recorded only once the point is written, so dropped points never become
                        // the reference for the next comparison.
                        latLngs.add(new LatLng(lat, lon));

                        Element elenode = doc.createElement("ele");
                        elenode.setTextContent(ele);

                        Element timenode = doc.createElement("time");
                        timenode.setTextContent(time);

                        Element extensions = doc.createElement("extensions");

                        Element TrackPointExtension = doc.createElement("gpxtpx:TrackPointExtension");


                        Element atemp = doc.createElement("gpxtpx:atemp");
                        atemp.setTextContent("0");

                        Element hrnode = doc.createElement("gpxtpx:hr");
                        hrnode.setTextContent(hr);

                        Element cadnode = doc.createElement("gpxtpx:cad");
                        cadnode.setTextContent(cad);

                        TrackPointExtension.appendChild(atemp);
                        TrackPointExtension.appendChild(hrnode);
                        TrackPointExtension.appendChild(cadnode);

                        extensions.appendChild(TrackPointExtension);

                        trkpt.appendChild(elenode);
                        trkpt.appendChild(timenode);
                        trkpt.appendChild(extensions);

                        trkseg.appendChild(trkpt);
                    }
                }

            }
        }
    }

    /**
     * Must run after the setter for the current deviceType, since each branch reads its record
     * without a null check; each branch builds sportTime and fileName, then queries the point
     * lists appendChild needs.
     */
    private void getSportData() {
        if (deviceType == 0) {
            // Start time is formatted by DateTools.stampToDate with ":00" appended for seconds,
            // while the file name uses the raw start-time value plus ".gpx".
            sportTime = DateTools.stampToDate(mSport.getStartTime() + "") + ":00";
            fileName = mSport.getStartTime() + ".gpx";
            sportTime = sportTime.replaceAll(" ", "T");

            listGPS = DBHelper.getInstance(UIUtils.getContext()).getSportGPSDao().queryBuilder().where(SportGPSDao.Properties.GpsIndex.eq(mSport.getGpsIndex())).build().list();
            listDelta = DBHelper.getInstance(UIUtils.getContext()).getSportDeltaDao().queryBuilder().where(SportDeltaDao.Properties.DeltaIndex.eq(mSport.getDeltaIndex())).build().list();

        } else if (deviceType == 1) {
            // The BLE date-time string is both the file name stem and the key for all three
            // queries below.
            sportTime = mBleSport.getDateTime();
            fileName = sportTime + ".gpx";
            sportTime = sportTime.replaceAll(" ", "T");
            Slog.d("gpx fileName  " + fileName);
            Slog.d("gpx sportTime  " + sportTime);
            bleListGps = DBHelper.getInstance(UIUtils.getContext()).getBleGPSSportDao().queryBuilder().where(BleGPSSportDao.Properties.DateTime.eq(mBleSport.getDateTime())).build().list();

            Slog.d("gpx  gps " + bleListGps.size());
            // Heart-rate rows are matched on their Date property against the same date-time string
            // used for the GPS rows.
            bleListHr = DBHelper.getInstance(UIUtils.getContext()).getBleHeartRateDao().queryBuilder().where(BLEHeartRateDao.Properties.Date.eq(mBleSport.getDateTime())).build().list();
            Slog.d("gpx  hr " + bleListHr.size());
            // bleGps holds the coordinates appendChild writes, while bleListGps holds the
            // per-point pace rows and gates createXMLByDOM.
            bleGps = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder().where(BleGPSDao.Properties.GpsIndex.eq(mBleSport.getDateTime())).build().list();
            Slog.d("gpx  bleGps " + bleGps.size());
        } else if (deviceType == 2) {
            // Alpha and Wdb start times are formatted with seconds and a trailing "Z"; the file
            // name is taken before the 'T' replacement, so it keeps the space.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            sportTime = simpleDateFormat.format(mAlphaSport.getStartTime()) + "Z";
            fileName = sportTime + ".gpx";
            sportTime = sportTime.replaceAll(" ", "T");

            alphaListGps = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportGPSDao().queryBuilder().where(AlphaSportGPSDao.Properties.Date.between(mAlphaSport.getStartTime(), mAlphaSport.getEndTime())).build().list();
            alphaListHr = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportHRDao().queryBuilder().where(AlphaSportHRDao.Properties.Date.between(mAlphaSport.getStartTime(), mAlphaSport.getEndTime())).build().list();
        } else if (deviceType == 4) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            sportTime = simpleDateFormat.format(mWdbSport.getStartTime()) + "Z";
            fileName = sportTime + ".gpx";
            sportTime = sportTime.replaceAll(" ", "T");

            wdbListGps = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport().queryBuilder().where(WdbSportGPSDao.Properties.Date.between(mWdbSport.getStartTime(), mWdbSport.getEndTime())).build().list();
        } else if (deviceType == 5) {

            // The 2503 start time is formatted by DateTools.conventDate2503 and suffixed with "Z",
            // as in appendChild.
            sportTime = DateTools.conventDate2503(mSport2503.getStartTime()) + "Z";
            fileName = sportTime + ".gpx";
            sportTime = sportTime.replaceAll(" ", "T");

            // Same four-field match as setShowMapView but without limit(1), so every matching row
            // contributes its trajectory to the track.
            list2503Gps = DBHelper.getInstance(UIUtils.getContext()).getSport2503Dao().queryBuilder()
                    .where(Sport2503Dao.Properties.Mid.eq(mSport2503.getMid()))
                    .where(Sport2503Dao.Properties.SportType.eq(mSport2503.getSportType()))
                    .where(Sport2503Dao.Properties.StartTime.eq(mSport2503.getStartTime()))
                    .where(Sport2503Dao.Properties.Time.eq(mSport2503.getTime()))
                    .build().list();

        }
    }


    @Override
    public void setSport(Sport sport) {
        mSport = sport;
        sportModeView.showTvTitle(UIUtils.getString(sportModeStringID[sport.getMode()]));
    }

    @Override
    public void setAlphaSport(AlphaSport sport) {
        mAlphaSport = sport;
        sportModeView.showTvTitle(getAlphaStringTitle(sport.getMode()));
    }

    @Override
    public void setBleGPSSport(BleGPSSport sport) {
        mBleSport = sport;
        sportModeView.showTvTitle(getBleStringTitle(sport.getMode()));
    }

    @Override
    public void setBleSwim(BleSwim sport) {
        mBleSwim = sport;
        sportModeView.showTvTitle(UIUtils.getString(R.string.activity_swimming));
    }

    @Override
    public void setBleSport(BleSport sport) {
        // Only the title is updated; the record is not stored, so map and GPX handling for
        // deviceType 1 depend on setBleGPSSport having been called.
        sportModeView.showTvTitle(getBleStringTitle(sport.getMode()));
    }

    @Override
    public void setWdbSport(WdbSport sport) {
        mWdbSport = sport;
        sportModeView.showTvTitle(getWdbStringTitle(sport.getMode()));
    }

    @Override
    public void set2503Sport(Sport2503 sport) {
        mSport2503 = sport;
        // The 2503 sport type is held as text and parsed with Integer.valueOf, so a non-numeric
        // value throws NumberFormatException.
        sportModeView.showTvTitle(get2503StringTitle(Integer.valueOf(sport.getSportType())));
    }

    @Override
    public void setFitCloudSport(FitCloudSport sport) {
        mFitCloudSport = sport;
        sportModeView.showTvTitle(getFitCloudStringTitle(sport.getMode()));
    }

    @Override
    public void setCrrepaSport(CRREPASport crrepaSport) {
        mCrrepaSport = crrepaSport;
        sportModeView.showTvTitle(getCrrepaStringTitle(crrepaSport.getMode()));
    }


    @Override
    public boolean getMapState() {
        return isShowMap;
    }
}
