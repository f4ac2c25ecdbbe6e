/*
 * Wraps a single greenDAO DaoSession, taken from OsportApplication, and hands out the DAOs and
 * save, load, delete and table helpers for each device family's step, sleep, heart-rate, sport,
 * GPS, reminder, profile, temperature and weather entities. getInstance has to run first: it
 * builds the one shared object and copies every DAO out of the session into fields. The getters,
 * saves and deletes then work straight on those cached references. Saves go through
 * insertOrReplace and return the row id, and deletes remove rows by the entity's primary key.
 * Table creation and dropping work on the session's database and cover only fixed subsets of the
 * entity types.
 */
package com.dradanor.osportplus.data;

import android.content.Context;
import android.util.Log;

import com.dradanor.osportplus.main.OsportApplication;

import data.greendao.bean.AlphaHeartRate;
import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSportGPS;
import data.greendao.bean.AlphaSportHR;
import data.greendao.bean.AlphaSportPace;
import data.greendao.bean.AlphaSteps;
import data.greendao.bean.BLEHeartRate;
import data.greendao.bean.BLERemind;
import data.greendao.bean.BLESleep;
import data.greendao.bean.BLESteps;
import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.BleTemp;
import data.greendao.bean.CRREPAHeartRate;
import data.greendao.bean.CRREPASleep;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.CRREPASteps;
import data.greendao.bean.FitCloudBO;
import data.greendao.bean.FitCloudBP;
import data.greendao.bean.FitCloudHR;
import data.greendao.bean.FitCloudRemind;
import data.greendao.bean.FitCloudSleep;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.FitCloudSteps;
import data.greendao.bean.HR2503;
import data.greendao.bean.HeartrateC;
import data.greendao.bean.LocalWeather;
import data.greendao.bean.MyProfile;
import data.greendao.bean.Reminders;
import data.greendao.bean.Sleep;
import data.greendao.bean.Sleep2503;
import data.greendao.bean.SleepC;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.SportDelta;
import data.greendao.bean.SportGPS;
import data.greendao.bean.Steps;
import data.greendao.bean.Steps2503;
import data.greendao.bean.StepsC;
import data.greendao.bean.WdbHeartRate;
import data.greendao.bean.WdbSleep;
import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSportGPS;
import data.greendao.bean.WdbSportPace;
import data.greendao.bean.WdbSteps;
import data.greendao.bean.ZHECGOffLineEcg;
import data.greendao.bean.ZHECGSleep;
import data.greendao.bean.ZHECGSteps;
import data.greendao.bean.ZhEcgHeartRate;
import data.greendao.dao.AlphaHeartRateDao;
import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.AlphaSportGPSDao;
import data.greendao.dao.AlphaSportHRDao;
import data.greendao.dao.AlphaSportPaceDao;
import data.greendao.dao.AlphaStepsDao;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.BLERemindDao;
import data.greendao.dao.BLESleepDao;
import data.greendao.dao.BLEStepsDao;
import data.greendao.dao.BleGPSDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.BleSwimDao;
import data.greendao.dao.BleTempDao;
import data.greendao.dao.CRREPAHeartRateDao;
import data.greendao.dao.CRREPASleepDao;
import data.greendao.dao.CRREPASportDao;
import data.greendao.dao.CRREPAStepsDao;
import data.greendao.dao.DaoSession;
import data.greendao.dao.FitCloudBODao;
import data.greendao.dao.FitCloudBPDao;
import data.greendao.dao.FitCloudHRDao;
import data.greendao.dao.FitCloudRemindDao;
import data.greendao.dao.FitCloudSleepDao;
import data.greendao.dao.FitCloudSportDao;
import data.greendao.dao.FitCloudStepsDao;
import data.greendao.dao.HR2503Dao;
import data.greendao.dao.HeartrateCDao;
import data.greendao.dao.LocalWeatherDao;
import data.greendao.dao.MyProfileDao;
import data.greendao.dao.RemindersDao;
import data.greendao.dao.Sleep2503Dao;
import data.greendao.dao.SleepCDao;
import data.greendao.dao.SleepDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDao;
import data.greendao.dao.SportDeltaDao;
import data.greendao.dao.SportGPSDao;
import data.greendao.dao.Steps2503Dao;
import data.greendao.dao.StepsCDao;
import data.greendao.dao.StepsDao;
import data.greendao.dao.WdbHeartRateDao;
import data.greendao.dao.WdbSleepDao;
import data.greendao.dao.WdbSportDao;
import data.greendao.dao.WdbSportGPSDao;
import data.greendao.dao.WdbSportPaceDao;
import data.greendao.dao.WdbStepsDao;
import data.greendao.dao.ZHECGOffLineEcgDao;
import data.greendao.dao.ZHECGSleepDao;
import data.greendao.dao.ZHECGStepsDao;
import data.greendao.dao.ZhEcgHeartRateDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Singleton giving access to the greenDAO DAOs: save, query and delete helpers.
 */
public class DBHelper {
    /**
     * Log tag built from the class name; deleteNote uses it.
     */
    private static final String TAG = DBHelper.class.getSimpleName();
    /**
     * Application context taken from the first getInstance caller's context. The assignment runs
     * only while this field is still null, so later callers never overwrite it.
     */
    private static Context appContext;

    /**
     * DAO for Steps rows. saveSteps, loadNoteSteps, loadAllNoteSteps, loadLastMsgByStepsid,
     * deleteSteps, deleteAllNoteSteps and deleteNote all read this field under this exact name.
     * Like every DAO field here, it is assigned once in getInstance and never reassigned.
     */
    private StepsDao stpesDao;
     private SleepDao sleepDao;
    private RemindersDao remindersDao;
    private MyProfileDao myProfileDao;
    private SportDao sportDao;
    private SportDeltaDao sportDeltaDao;
    private SportGPSDao sportGPSDao;
    private FitCloudStepsDao fitCloudStepsDao;
    private FitCloudSportDao fitCloudSportDao;
    private FitCloudBPDao fitCloudBPDao;
    private FitCloudBODao fitCloudBODao;
    private FitCloudRemindDao fitCloudRemindDao;
    private FitCloudHRDao fitCloudHRDao;
    private FitCloudSleepDao fitCloudSleepDao;

    /**
     * DAOs for the StepsC, SleepC and HeartrateC entities, plus LocalWeather. The LocalWeather DAO
     * is fetched last in getInstance, apart from the other three.
     */
    private StepsCDao stepsCDao;
    private SleepCDao sleepCDao;
    private HeartrateCDao heartrateCDao;
    private LocalWeatherDao localWeatherDao;

    /**
     * BLE step, sleep, heart-rate and reminder DAOs. The BLE sport, GPS, swim and temperature DAOs
     * below are filled in the same getInstance pass, except the temperature one, which is fetched
     * near the end.
     */
    private BLEStepsDao bleStepsDao;
    private BLESleepDao bleSleepDao;
    private BLEHeartRateDao bleHeartRateDao;
    private BLERemindDao bleRemindDao;

    /**
     * CRREPA DAOs. Steps has both a save and a del helper; sleep, sport and heart rate have only
     * save helpers and otherwise go through their getters.
     */
    private CRREPAStepsDao crrepaStepsDao;
    private CRREPASleepDao crrepaSleepDao;
    private CRREPASportDao crrepaSportDao;
    private CRREPAHeartRateDao crrepaHeartRateDao;

    private BleSportDao bleSportDao;
    private BleGPSSportDao bleGPSSportDao;
    private BleGPSDao bleGPSDao;
    private BleSwimDao bleSwimDao;
    private BleTempDao bleTempDao;


    /**
     * Alpha DAOs for steps and heart rate, and for a sport session with its GPS, heart-rate and
     * pace records. Every one has both a save and a delete helper.
     */
    private AlphaStepsDao alphaStepsDao;
    private AlphaHeartRateDao alphaHeartRateDao;
    private AlphaSportDao alphaSportDao;
    private AlphaSportGPSDao alphaSportGPSDao;
    private AlphaSportHRDao alphaSportHRDao;
    private AlphaSportPaceDao alphaSportPaceDao;

    /**
     * Wdb DAOs. Three of these fields lack the Dao suffix, and getWdbSportDao, getwdbGpsSport and
     * getWdbStepDao expose them.
     */
    private WdbSportDao wdbSport;
    private WdbSportGPSDao wdbGpsSport;
    private WdbSportPaceDao wdbSportPaceDao;
    private WdbStepsDao wdbSteps;
    private WdbSleepDao wdbSleepDao;
    private WdbHeartRateDao wdbHeartRateDao;

    /**
     * DAOs for the 2503 entities. Most of their helpers put the number first (save2503Steps,
     * get2503HrDao); getSport2503Dao does not.
     */
    private Steps2503Dao steps2503Dao;
    private Sport2503Dao sport2503Dao;
    private HR2503Dao hr2503Dao;
    private Sleep2503Dao sleep2503Dao;

    /**
     * ZHECG DAOs for steps, sleep, heart rate and offline ECG records. Only save and get helpers
     * exist for them.
     */
    private ZHECGStepsDao zhecgStepsDao;
    private ZHECGSleepDao zhecgSleepDao;
    private ZhEcgHeartRateDao zhEcgHeartRateDao;
    private ZHECGOffLineEcgDao zhEcgOffLineDao;

    /**
     * The shared object. It is null until the first getInstance call and nothing in this class
     * sets it back to null.
     */
    private static DBHelper instance = null;


    /**
     * Private so that the only way to get an instance is getInstance, which fills every DAO field
     * right after construction.
     */
    private DBHelper() {
    }


    /**
     * On the first call it creates the object, records the application context, gets the
     * DaoSession from OsportApplication and caches every DAO. Any later call skips the whole block
     * and returns the same object, so the context passed then is not used. Example: a first call
     * from one screen and a second from another both get the same DBHelper, backed by the session
     * fetched during the first call.
     */
    public static DBHelper getInstance(Context context) {
        if (null == instance) {
            instance = new DBHelper();
            // Stores the application context rather than the caller's, so the static field does
            // not keep a short-lived context referenced.
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            // The session has to be in place before the lookups below, because each of them reads
            // instance.mDaoSession.
            instance.mDaoSession = OsportApplication.getDaoSession(context);

            // Each DAO is fetched from the session exactly once. From then on the getters return
            // these same references, and the save and delete helpers call straight into them.
            instance.stpesDao = instance.mDaoSession.getStepsDao();
            instance.sleepDao = instance.mDaoSession.getSleepDao();
            instance.remindersDao = instance.mDaoSession.getRemindersDao();
            instance.sportDao = instance.mDaoSession.getSportDao();
            instance.sportGPSDao = instance.mDaoSession.getSportGPSDao();
            instance.sportDeltaDao = instance.mDaoSession.getSportDeltaDao();

            instance.stepsCDao = instance.mDaoSession.getStepsCDao();
            instance.sleepCDao = instance.mDaoSession.getSleepCDao();
            instance.heartrateCDao = instance.mDaoSession.getHeartrateCDao();

            instance.bleStepsDao = instance.mDaoSession.getBLEStepsDao();
            instance.bleSleepDao = instance.mDaoSession.getBLESleepDao();
            instance.bleHeartRateDao = instance.mDaoSession.getBLEHeartRateDao();
            instance.bleRemindDao = instance.mDaoSession.getBLERemindDao();
            instance.bleSportDao = instance.mDaoSession.getBleSportDao();
            instance.bleGPSSportDao = instance.mDaoSession.getBleGPSSportDao();
            instance.bleGPSDao = instance.mDaoSession.getBleGPSDao();
            instance.bleSwimDao = instance.mDaoSession.getBleSwimDao();

            instance.alphaStepsDao = instance.mDaoSession.getAlphaStepsDao();
            instance.alphaHeartRateDao = instance.mDaoSession.getAlphaHeartRateDao();
            instance.alphaSportDao = instance.mDaoSession.getAlphaSportDao();
            instance.alphaSportGPSDao = instance.mDaoSession.getAlphaSportGPSDao();
            instance.alphaSportHRDao = instance.mDaoSession.getAlphaSportHRDao();
            instance.alphaSportPaceDao = instance.mDaoSession.getAlphaSportPaceDao();

            instance.myProfileDao = instance.mDaoSession.getMyProfileDao();


            instance.wdbSport = instance.mDaoSession.getWdbSportDao();
            instance.wdbGpsSport = instance.mDaoSession.getWdbSportGPSDao();
            instance.wdbSteps = instance.mDaoSession.getWdbStepsDao();
            instance.wdbSleepDao = instance.mDaoSession.getWdbSleepDao();
            instance.wdbHeartRateDao = instance.mDaoSession.getWdbHeartRateDao();
            instance.wdbSportPaceDao = instance.mDaoSession.getWdbSportPaceDao();

            instance.steps2503Dao = instance.mDaoSession.getSteps2503Dao();
            instance.hr2503Dao = instance.mDaoSession.getHR2503Dao();
            instance.sleep2503Dao = instance.mDaoSession.getSleep2503Dao();
            instance.sport2503Dao = instance.mDaoSession.getSport2503Dao();

            instance.zhecgStepsDao = instance.mDaoSession.getZHECGStepsDao();
            instance.zhecgSleepDao = instance.mDaoSession.getZHECGSleepDao();
            instance.zhEcgHeartRateDao = instance.mDaoSession.getZhEcgHeartRateDao();
            instance.zhEcgOffLineDao = instance.mDaoSession.getZHECGOffLineEcgDao();

            instance.crrepaStepsDao = instance.mDaoSession.getCRREPAStepsDao();
            instance.crrepaHeartRateDao = instance.mDaoSession.getCRREPAHeartRateDao();
            instance.crrepaSleepDao = instance.mDaoSession.getCRREPASleepDao();
            instance.crrepaSportDao = instance.mDaoSession.getCRREPASportDao();

            instance.fitCloudStepsDao = instance.mDaoSession.getFitCloudStepsDao();
            instance.fitCloudRemindDao = instance.mDaoSession.getFitCloudRemindDao();
            instance.fitCloudHRDao = instance.mDaoSession.getFitCloudHRDao();
            instance.fitCloudSleepDao = instance.mDaoSession.getFitCloudSleepDao();
            instance.fitCloudSportDao = instance.mDaoSession.getFitCloudSportDao();
            instance.fitCloudBPDao = instance.mDaoSession.getFitCloudBPDao();
            instance.fitCloudBODao = instance.mDaoSession.getFitCloudBODao();

            // Fetched last, although their fields are declared with other groups. The lookups
            // don't depend on one another, so their order has no effect.
            instance.bleTempDao = instance.mDaoSession.getBleTempDao();
            instance.localWeatherDao = instance.mDaoSession.getLocalWeatherDao();

        }
        // Returns the cached object whether it was just built or already existed.
        return instance;
    }

    /**
     * Getters like this return the DAO cached in getInstance, so callers can build queries the
     * helpers don't offer. Every call returns the same reference.
     */
    public MyProfileDao getMyProfileDao() {
        return myProfileDao;
    }

    public StepsDao getStepsDao() {
        return stpesDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public RemindersDao getRemindersDao() {
        return remindersDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public SportDeltaDao getSportDeltaDao() {
        return sportDeltaDao;
    }

    public SportGPSDao getSportGPSDao() {
        return sportGPSDao;
    }

    public StepsCDao getStepsCDao() {
        return stepsCDao;
    }

    public SleepCDao getSleepCDao() {
        return sleepCDao;
    }

    public HeartrateCDao getHeartrateCDao() {
        return heartrateCDao;
    }

    public BLEStepsDao getBleStepsDao() {
        return bleStepsDao;
    }

    public BLESleepDao getBleSleepDao() {
        return bleSleepDao;
    }

    public BLEHeartRateDao getBleHeartRateDao() {
        return bleHeartRateDao;
    }

    public BLERemindDao getBleRemindDao() {
        return bleRemindDao;
    }

    public BleSportDao getBleSportDao() {
        return bleSportDao;
    }

    public BleGPSSportDao getBleGPSSportDao() {
        return bleGPSSportDao;
    }

    public BleGPSDao getBleGPSDao() {
        return bleGPSDao;
    }

    public BleSwimDao getBleSwimDao() {
        return bleSwimDao;
    }

    public AlphaStepsDao getAlphaStepsDao() {
        return alphaStepsDao;
    }

    public AlphaHeartRateDao getAlphaHeartRateDao() {
        return alphaHeartRateDao;
    }

    public AlphaSportDao getAlphaSportDao() {
        return alphaSportDao;
    }

    public AlphaSportGPSDao getAlphaSportGPSDao() {
        return alphaSportGPSDao;
    }

    public AlphaSportHRDao getAlphaSportHRDao() {
        return alphaSportHRDao;
    }

    public AlphaSportPaceDao getAlphaSportPaceDao() {
        return alphaSportPaceDao;
    }

    public WdbSportDao getWdbSportDao() {
        return wdbSport;
    }

    /**
     * Returns the WdbSportGPS DAO. The method name starts with a lowercase "w", unlike the other
     * Wdb getters.
     */
    public WdbSportGPSDao getwdbGpsSport() {
        return wdbGpsSport;
    }

    public WdbSportPaceDao getWdbSportPaceDao() {
        return wdbSportPaceDao;
    }

    /**
     * insertOrReplace writes the entity in one statement. A row with the same primary key is
     * replaced; otherwise a new row is added. The returned long is the row id SQLite reports, and
     * the other save helpers work the same way on their own tables.
     */
    public long saveWdbSportPace(WdbSportPace session) {
        return wdbSportPaceDao.insertOrReplace(session);
    }

    public long saveWdbSport(WdbSport session) {
        return wdbSport.insertOrReplace(session);
    }

    public long saveWdbSportGPS(WdbSportGPS session) {
        return wdbGpsSport.insertOrReplace(session);
    }

    /**
     * Returns the Wdb steps DAO. Its name is singular ("Step"), while the save and delete helpers
     * below use "Steps".
     */
    public WdbStepsDao getWdbStepDao() {
        return wdbSteps;
    }

    public long saveWdbSteps(WdbSteps session) {
        return wdbSteps.insertOrReplace(session);
    }

    /**
     * Removes the row that matches the entity's primary key; the entity's other field values do
     * not pick the row. This is the only Wdb entity with a delete helper here.
     */
    public void deleteWdbSteps(WdbSteps entity) {
        wdbSteps.delete(entity);
    }

    public WdbSleepDao getWdbSleepDao() {
        return wdbSleepDao;
    }

    public long saveWdbSleep(WdbSleep session) {
        return wdbSleepDao.insertOrReplace(session);
    }

    public WdbHeartRateDao getWdbHRDao() {
        return wdbHeartRateDao;
    }

    public long saveWdbHR(WdbHeartRate session) {
        return wdbHeartRateDao.insertOrReplace(session);
    }

    public long save2503Steps(Steps2503 session) {
        return steps2503Dao.insertOrReplace(session);
    }

    public Steps2503Dao get2503StepsDao() {
        return steps2503Dao;
    }

    /**
     * Stores a HR2503 entity, replacing any row with the same key, and returns its row id.
     */
    public long save2503HeartRate(HR2503 session) {
        return hr2503Dao.insertOrReplace(session);
    }

    public HR2503Dao get2503HrDao() {
        return hr2503Dao;
    }

    public long save2503SleepData(Sleep2503 session) {
        return sleep2503Dao.insertOrReplace(session);
    }

    public Sleep2503Dao get2503SleepDao() {
        return sleep2503Dao;
    }

    public long save2503SportData(Sport2503 session) {
        return sport2503Dao.insertOrReplace(session);
    }

    public Sport2503Dao getSport2503Dao() {
        return sport2503Dao;
    }


    /**
     * Saves a ZHECGSteps entity by insert-or-replace, so saving the same key again overwrites the
     * earlier row rather than adding a second one.
     */
    public long saveZHECGStepsData(ZHECGSteps session) {
        return zhecgStepsDao.insertOrReplace(session);
    }

    public ZHECGStepsDao getZHECGStepsDao() {
        return zhecgStepsDao;
    }

    public long saveZHECGSleepData(ZHECGSleep session) {
        return zhecgSleepDao.insertOrReplace(session);
    }

    public ZHECGSleepDao getZHECGSleepDao() {
        return zhecgSleepDao;
    }

    /**
     * Takes and saves a ZhEcgHeartRate entity, not a DAO, and returns the row id.
     */
    public long saveZHECGHeartRateDao(ZhEcgHeartRate session) {
        return zhEcgHeartRateDao.insertOrReplace(session);
    }

    public ZhEcgHeartRateDao getZhEcgHeartRateDao() {
        return zhEcgHeartRateDao;
    }

    /**
     * Saves one ZHECGOffLineEcg entity and returns its row id, like the other ZHECG save helpers.
     */
    public long saveZHEcgOffLineDao(ZHECGOffLineEcg session) {
        return zhEcgOffLineDao.insertOrReplace(session);
    }

    public ZHECGOffLineEcgDao getZHEcgOffLineDao() {
        return zhEcgOffLineDao;
    }

    public CRREPAStepsDao getCRREPAStepsDao() {
        return crrepaStepsDao;
    }

    public long saveCRREPASteps(CRREPASteps session) {
        return crrepaStepsDao.insertOrReplace(session);
    }

    /**
     * Deletes the CRREPA steps row found by the entity's key. This and delFitCloudSteps are the
     * only "del"-prefixed helpers.
     */
    public void delCRREPASteps(CRREPASteps session) {
        crrepaStepsDao.delete(session);
    }

    public CRREPASleepDao getCRREPASleepDao() {
        return crrepaSleepDao;
    }

    public long saveCRREPASleep(CRREPASleep session) {
        return crrepaSleepDao.insertOrReplace(session);
    }

    public CRREPASportDao getCRREPASportDao() {
        return crrepaSportDao;
    }

    public long saveCRREPASport(CRREPASport session) {
        return crrepaSportDao.insertOrReplace(session);
    }

    public CRREPAHeartRateDao getCRREPAHeartRateDao() {
        return crrepaHeartRateDao;
    }

    public long saveCRREPAHeartRate(CRREPAHeartRate session) {
        return crrepaHeartRateDao.insertOrReplace(session);
    }


    public FitCloudStepsDao getFitCloudStepsDao() {
        return fitCloudStepsDao;
    }

    /**
     * Saves FitCloud step data. Each FitCloud entity type has its own DAO and save helper below;
     * only steps also has a delete helper.
     */
    public long saveFitCloudSteps(FitCloudSteps session) {
        return fitCloudStepsDao.insertOrReplace(session);
    }

    public void delFitCloudSteps(FitCloudSteps session) {
        fitCloudStepsDao.delete(session);
    }

    public FitCloudSportDao getFitCloudSportDao() {
        return fitCloudSportDao;
    }

    public long saveFitCloudSport(FitCloudSport session) {
        return fitCloudSportDao.insertOrReplace(session);
    }

    public FitCloudBPDao getFitCloudBPDao() {
        return fitCloudBPDao;
    }

    /**
     * Saves one FitCloudBP entity through its DAO and returns the row id.
     */
    public long saveFitCloudBP(FitCloudBP session) {
        return fitCloudBPDao.insertOrReplace(session);
    }

    public FitCloudBODao getFitCloudBODao() {
        return fitCloudBODao;
    }

    /**
     * Saves one FitCloudBO entity through its DAO and returns the row id.
     */
    public long saveFitCloudBO(FitCloudBO session) {
        return fitCloudBODao.insertOrReplace(session);
    }


    public FitCloudRemindDao getFitCloudRemindDao() {
        return fitCloudRemindDao;
    }

    public long saveFitCloudRemind(FitCloudRemind session) {
        return fitCloudRemindDao.insertOrReplace(session);
    }

    public FitCloudHRDao getFitCloudHRDao() {
        return fitCloudHRDao;
    }

    public long saveFitCloudHR(FitCloudHR session) {
        return fitCloudHRDao.insertOrReplace(session);
    }

    public FitCloudSleepDao getFitCloudSleepDao() {
        return fitCloudSleepDao;
    }

    public long saveFitCloudSleep(FitCloudSleep session) {
        return fitCloudSleepDao.insertOrReplace(session);
    }

    public BleTempDao getBleTempDao() {
        return bleTempDao;
    }

    /**
     * Saves a BleTemp entity, not a DAO, and returns its row id.
     */
    public long saveBleTempDao(BleTemp session) {
        return bleTempDao.insertOrReplace(session);
    }

    public LocalWeatherDao getLocalWeatherDao() {
        return localWeatherDao;
    }

    /**
     * Saves a LocalWeather entity. Because of insert-or-replace, a second save with the same key
     * overwrites the first.
     */
    public long saveLocalWeatherDao(LocalWeather session) {
        return localWeatherDao.insertOrReplace(session);
    }
    /**
     * Creates the tables for the base, C, BLE and Alpha entities and for MyProfile. The Wdb, 2503,
     * ZHECG, CRREPA, FitCloud, BleTemp and LocalWeather tables are not handled here.
     */
    public void createAllTable() {
        // The true argument makes each statement CREATE TABLE IF NOT EXISTS. Running this on a
        // database that already has the tables leaves them and their rows untouched.
        StepsDao.createTable(mDaoSession.getDatabase(), true);
        SleepDao.createTable(mDaoSession.getDatabase(), true);
        RemindersDao.createTable(mDaoSession.getDatabase(), true);
        SportDao.createTable(mDaoSession.getDatabase(), true);
        SportDeltaDao.createTable(mDaoSession.getDatabase(), true);
        SportGPSDao.createTable(mDaoSession.getDatabase(), true);

        StepsCDao.createTable(mDaoSession.getDatabase(), true);
        SleepCDao.createTable(mDaoSession.getDatabase(), true);
        HeartrateCDao.createTable(mDaoSession.getDatabase(), true);

        BLEStepsDao.createTable(mDaoSession.getDatabase(), true);
        BLESleepDao.createTable(mDaoSession.getDatabase(), true);
        BLEHeartRateDao.createTable(mDaoSession.getDatabase(), true);

        BLERemindDao.createTable(mDaoSession.getDatabase(), true);
        BleSportDao.createTable(mDaoSession.getDatabase(), true);
        BleGPSSportDao.createTable(mDaoSession.getDatabase(), true);
        BleGPSDao.createTable(mDaoSession.getDatabase(), true);
        BleSwimDao.createTable(mDaoSession.getDatabase(), true);
        AlphaStepsDao.createTable(mDaoSession.getDatabase(), true);
        AlphaHeartRateDao.createTable(mDaoSession.getDatabase(), true);
        AlphaSportDao.createTable(mDaoSession.getDatabase(), true);
        AlphaSportGPSDao.createTable(mDaoSession.getDatabase(), true);
        AlphaSportHRDao.createTable(mDaoSession.getDatabase(), true);
        AlphaSportPaceDao.createTable(mDaoSession.getDatabase(), true);

        // MyProfile is created last. The order does not matter, since each call only checks for
        // and creates its own table.
        MyProfileDao.createTable(mDaoSession.getDatabase(), true);
    }


    /**
     * Saves a Steps entity by insert-or-replace and returns the row id.
     */
    public long saveSteps(Steps session) {
        return stpesDao.insertOrReplace(session);
    }

    public long saveSleep(Sleep session) {
        return sleepDao.insertOrReplace(session);
    }

    public long saveReminder(Reminders session) {
        return remindersDao.insertOrReplace(session);
    }


    public long saveSport(Sport session) {
        return sportDao.insertOrReplace(session);
    }

    public long saveSportDelta(SportDelta session) {
        return sportDeltaDao.insertOrReplace(session);
    }

    public long saveSportGPS(SportGPS session) {
        return sportGPSDao.insertOrReplace(session);
    }

    public long saveStepsC(StepsC session) {
        return stepsCDao.insertOrReplace(session);
    }

    public long saveSleepC(SleepC session) {
        return sleepCDao.insertOrReplace(session);
    }

    public long saveHeartrateC(HeartrateC session) {
        return heartrateCDao.insertOrReplace(session);
    }

    public long saveBleSteps(BLESteps session) {
        return bleStepsDao.insertOrReplace(session);
    }

    public long saveBleSleep(BLESleep session) {
        return bleSleepDao.insertOrReplace(session);
    }

    public long saveBleHeartRate(BLEHeartRate session) {
        return bleHeartRateDao.insertOrReplace(session);
    }

    public long saveBleRemind(BLERemind session) {
        return bleRemindDao.insertOrReplace(session);
    }

    public long saveBleSport(BleSport session) {
        return bleSportDao.insertOrReplace(session);
    }

    public long saveBleGPSSport(BleGPSSport session) {
        return bleGPSSportDao.insertOrReplace(session);
    }

    public long saveBleGPS(BleGPS session) {
        return bleGPSDao.insertOrReplace(session);
    }

    public long saveBleSwim(BleSwim session) {
        return bleSwimDao.insertOrReplace(session);
    }

    public long saveAlphaSteps(AlphaSteps session) {
        return alphaStepsDao.insertOrReplace(session);
    }

    public long saveAlphaHeartRate(AlphaHeartRate session) {
        return alphaHeartRateDao.insertOrReplace(session);
    }

    public long saveAlphaSport(AlphaSport session) {
        return alphaSportDao.insertOrReplace(session);
    }

    public long saveAlphaSportGPS(AlphaSportGPS session) {
        return alphaSportGPSDao.insertOrReplace(session);
    }

    public long saveAlphaSportHR(AlphaSportHR session) {
        return alphaSportHRDao.insertOrReplace(session);
    }

    public long saveAlphaSportPace(AlphaSportPace session) {
        return alphaSportPaceDao.insertOrReplace(session);
    }

    public long saveMyProfile(MyProfile session) {
        return myProfileDao.insertOrReplace(session);
    }

    /**
     * Loads a Steps row by primary key. greenDAO returns null when no row has that key, so callers
     * have to check for null.
     */
    public Steps loadNoteSteps(long id) {
        return stpesDao.load(id);
    }

    /**
     * Returns every Steps row; an empty table gives an empty list, not null.
     */
    public List<Steps> loadAllNoteSteps() {
        return stpesDao.loadAll();
    }

    public Reminders loadNoteReminder(long id) {
        return remindersDao.load(id);
    }

    public List<Reminders> loadAllNoteReminder() {
        return remindersDao.loadAll();
    }

    /**
     * Matches the Id column against the given string, sorts by Id descending and keeps at most one
     * row. The list therefore has either zero or one element; it is empty when no Id matches.
     */
    public List<Steps> loadLastMsgByStepsid(String sessionid) {
        QueryBuilder<Steps> builder = stpesDao.queryBuilder();
        builder.where(StepsDao.Properties.Id.eq(sessionid))
                .orderDesc(StepsDao.Properties.Id)
                .limit(1);
        return builder.list();
    }

    /**
     * Deletes the Steps row found by the entity's primary key.
     */
    public void deleteSteps(Steps entity) {
        stpesDao.delete(entity);
    }

    public void deleteSleep(Sleep entity) {
        sleepDao.delete(entity);
    }

    public void deleteReminder(Reminders entity) {
        remindersDao.delete(entity);
    }

    public void deleteSport(Sport entity) {
        sportDao.delete(entity);
    }

    /**
     * Deletes the SportDelta row found by the entity's key.
     */
    public void deleteSportDelta(SportDelta entity){sportDeltaDao.delete(entity);}

    /**
     * Deletes the SportGPS row found by the entity's key.
     */
    public void deleteSportGPS(SportGPS entity){sportGPSDao.delete(entity);}

    public void deleteStepsC(StepsC entity) {
        stepsCDao.delete(entity);
    }

    public void deleteSleepC(SleepC entity) {
        sleepCDao.delete(entity);
    }

    public void deleteHeartrateC(HeartrateC entity) {
        heartrateCDao.delete(entity);
    }

    public void deleteBleSteps(BLESteps entity) {
        bleStepsDao.delete(entity);
    }

    public void deleteBleSleep(BLESleep entity) {
        bleSleepDao.delete(entity);
    }

    public void deleteBleHeartRate(BLEHeartRate entity) {
        bleHeartRateDao.delete(entity);
    }

    public void deleteBleRemind(BLERemind entity) {
        bleRemindDao.delete(entity);
    }

    public void deleteBleSport(BleSport entity) {
        bleSportDao.delete(entity);
    }

    public void deleteBleGPSSport(BleGPSSport entity) {
        bleGPSSportDao.delete(entity);
    }

    public void deleteBleGPS(BleGPS entity) {
        bleGPSDao.delete(entity);
    }

    public void deleteAlphaSteps(AlphaSteps entity) {
        alphaStepsDao.delete(entity);
    }

    public void deleteAlphaHeartRate(AlphaHeartRate entity) {
        alphaHeartRateDao.delete(entity);
    }

    public void deleteAlphaSport(AlphaSport entity) {
        alphaSportDao.delete(entity);
    }

    public void deleteAlphaSportGPS(AlphaSportGPS entity) {
        alphaSportGPSDao.delete(entity);
    }

    public void deleteAlphaSportHR(AlphaSportHR entity) {
        alphaSportHRDao.delete(entity);
    }

    public void deleteAlphaSportPace(AlphaSportPace entity) {
        alphaSportPaceDao.delete(entity);
    }

    /**
     * Deletes the MyProfile row found by the entity's key.
     */
    public void deleteMyProfile(MyProfile entity) {
        myProfileDao.delete(entity);
    }

    /**
     * The true argument issues DROP TABLE IF EXISTS, so this does not fail when the table is
     * already gone. The cached DAO stays in place, but queries through it hit a missing table
     * until createAllTable makes it again.
     */
    public void dropStepsTable() {
        StepsDao.dropTable(mDaoSession.getDatabase(), true);
    }

    public void dropReminderTable() {
        RemindersDao.dropTable(mDaoSession.getDatabase(), true);
    }

    public void dropSportTable() {
        SportDao.dropTable(mDaoSession.getDatabase(), true);
    }

    public void dropSportDeltaTable() {
        SportDeltaDao.dropTable(mDaoSession.getDatabase(), true);
    }

    public void dropSportGPSTable() {
        SportGPSDao.dropTable(mDaoSession.getDatabase(), true);
    }



    /**
     * Drops exactly five tables: Steps, Reminders, Sport, SportDelta and SportGPS. Sleep,
     * MyProfile and the device-specific tables are kept. All five are on createAllTable's list, so
     * one call to it recreates them empty.
     */
    public void dropAllTable() {

        StepsDao.dropTable(mDaoSession.getDatabase(), true);
        RemindersDao.dropTable(mDaoSession.getDatabase(), true);
        SportDao.dropTable(mDaoSession.getDatabase(), true);
        SportDeltaDao.dropTable(mDaoSession.getDatabase(), true);
        SportGPSDao.dropTable(mDaoSession.getDatabase(), true);

    }

    /**
     * Removes every Steps row but keeps the table, unlike dropStepsTable, so the DAO can keep
     * being used right away.
     */
    public void deleteAllNoteSteps() {
        stpesDao.deleteAll();
    }

    /**
     * Removes every Reminders row and leaves the table in place.
     */
    public void deleteAllNoteReminder() {
        remindersDao.deleteAll();
    }

    /**
     * Deletes the Steps row whose key is id. If no row has that key, nothing is removed and no
     * error is raised, and the log line is written either way.
     */
    public void deleteNote(long id) {
        stpesDao.deleteByKey(id);
        Log.i(TAG, "delete");
    }


    /**
     * Session from OsportApplication, set once in getInstance before any DAO field is read from
     * it. The table create and drop methods take its database on every call.
     */
    private DaoSession mDaoSession;


}
