/*
 * Builds one greenDAO session over a single database by giving each entity type its own DAO, which
 * shares the session's identity-scope setting. The constructor runs in three fixed phases: clone
 * and scope every config from the shared map, build each DAO on its config, then register each DAO
 * under its entity class with the base session. After that the generic operations inherited from
 * AbstractDaoSession route an entity to its DAO by class, while the getters hand out the same DAO
 * instances directly. clear() reaches back through the kept configs to drop every cached entity
 * without touching the database.
 */
package data.greendao.dao;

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

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is this session's own copy of the library's per-DAO metadata and carries the
     * identity scope for that DAO. They are kept as fields, not just passed to the DAOs, because
     * clear() needs to reach every scope through them after construction.
     */
    private final DaoConfig stepsDaoConfig;
    private final DaoConfig sleepDaoConfig;
    private final DaoConfig remindersDaoConfig;
    private final DaoConfig sportDaoConfig;
    private final DaoConfig sportDeltaDaoConfig;
    private final DaoConfig sportGPSDaoConfig;
    private final DaoConfig stepsCDaoConfig;
    private final DaoConfig sleepCDaoConfig;
    private final DaoConfig heartrateCDaoConfig;
    private final DaoConfig bLEStepsDaoConfig;
    private final DaoConfig bLESleepDaoConfig;
    private final DaoConfig bLEHeartRateDaoConfig;
    private final DaoConfig bLERemindDaoConfig;
    private final DaoConfig bleSportDaoConfig;
    private final DaoConfig bleGPSSportDaoConfig;
    private final DaoConfig bleGPSDaoConfig;
    private final DaoConfig bleSwimDaoConfig;
    private final DaoConfig alphaStepsDaoConfig;
    private final DaoConfig alphaHeartRateDaoConfig;
    private final DaoConfig alphaSportDaoConfig;
    private final DaoConfig alphaSportGPSDaoConfig;
    private final DaoConfig alphaSportHRDaoConfig;
    private final DaoConfig alphaSportPaceDaoConfig;
    private final DaoConfig myProfileDaoConfig;
    private final DaoConfig wdbSportPaceDaoConfig;
    private final DaoConfig wdbSportDaoConfig;
    private final DaoConfig wdbSportGPSDaoConfig;
    private final DaoConfig wdbStepsDaoConfig;
    private final DaoConfig wdbSleepDaoConfig;
    private final DaoConfig wdbHeartRateDaoConfig;
    private final DaoConfig steps2503DaoConfig;
    private final DaoConfig hR2503DaoConfig;
    private final DaoConfig sleep2503DaoConfig;
    private final DaoConfig sport2503DaoConfig;
    private final DaoConfig zHECGStepsDaoConfig;
    private final DaoConfig zHECGSleepDaoConfig;
    private final DaoConfig zhEcgHeartRateDaoConfig;
    private final DaoConfig zHECGOffLineEcgDaoConfig;
    private final DaoConfig cRREPAStepsDaoConfig;
    private final DaoConfig cRREPASportDaoConfig;
    private final DaoConfig cRREPASleepDaoConfig;
    private final DaoConfig cRREPAHeartRateDaoConfig;
    private final DaoConfig fitCloudStepsDaoConfig;
    private final DaoConfig fitCloudSleepDaoConfig;
    private final DaoConfig fitCloudHRDaoConfig;
    private final DaoConfig fitCloudRemindDaoConfig;
    private final DaoConfig fitCloudSportDaoConfig;
    private final DaoConfig fitCloudBPDaoConfig;
    private final DaoConfig fitCloudBODaoConfig;
    private final DaoConfig localWeatherDaoConfig;
    private final DaoConfig bleTempDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor and never replaced, so every getter
     * returns the same instance for the whole life of the session. Each is bound to the config of
     * the same name and to this session.
     */
    private final StepsDao stepsDao;
    private final SleepDao sleepDao;
    private final RemindersDao remindersDao;
    private final SportDao sportDao;
    private final SportDeltaDao sportDeltaDao;
    private final SportGPSDao sportGPSDao;
    private final StepsCDao stepsCDao;
    private final SleepCDao sleepCDao;
    private final HeartrateCDao heartrateCDao;
    private final BLEStepsDao bLEStepsDao;
    private final BLESleepDao bLESleepDao;
    private final BLEHeartRateDao bLEHeartRateDao;
    private final BLERemindDao bLERemindDao;
    private final BleSportDao bleSportDao;
    private final BleGPSSportDao bleGPSSportDao;
    private final BleGPSDao bleGPSDao;
    private final BleSwimDao bleSwimDao;
    private final AlphaStepsDao alphaStepsDao;
    private final AlphaHeartRateDao alphaHeartRateDao;
    private final AlphaSportDao alphaSportDao;
    private final AlphaSportGPSDao alphaSportGPSDao;
    private final AlphaSportHRDao alphaSportHRDao;
    private final AlphaSportPaceDao alphaSportPaceDao;
    private final MyProfileDao myProfileDao;
    private final WdbSportPaceDao wdbSportPaceDao;
    private final WdbSportDao wdbSportDao;
    private final WdbSportGPSDao wdbSportGPSDao;
    private final WdbStepsDao wdbStepsDao;
    private final WdbSleepDao wdbSleepDao;
    private final WdbHeartRateDao wdbHeartRateDao;
    private final Steps2503Dao steps2503Dao;
    private final HR2503Dao hR2503Dao;
    private final Sleep2503Dao sleep2503Dao;
    private final Sport2503Dao sport2503Dao;
    private final ZHECGStepsDao zHECGStepsDao;
    private final ZHECGSleepDao zHECGSleepDao;
    private final ZhEcgHeartRateDao zhEcgHeartRateDao;
    private final ZHECGOffLineEcgDao zHECGOffLineEcgDao;
    private final CRREPAStepsDao cRREPAStepsDao;
    private final CRREPASportDao cRREPASportDao;
    private final CRREPASleepDao cRREPASleepDao;
    private final CRREPAHeartRateDao cRREPAHeartRateDao;
    private final FitCloudStepsDao fitCloudStepsDao;
    private final FitCloudSleepDao fitCloudSleepDao;
    private final FitCloudHRDao fitCloudHRDao;
    private final FitCloudRemindDao fitCloudRemindDao;
    private final FitCloudSportDao fitCloudSportDao;
    private final FitCloudBPDao fitCloudBPDao;
    private final FitCloudBODao fitCloudBODao;
    private final LocalWeatherDao localWeatherDao;
    private final BleTempDao bleTempDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class looked up below, since a
     * missing key makes get() return null and the chained clone() throws a NullPointerException,
     * leaving no session. The type argument decides whether entities are cached per session
     * (IdentityScopeType.Session) or not at all (IdentityScopeType.None), and the same choice
     * applies to every DAO.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base class, which keeps it for the session's generic
        // operations and owns the entity-to-DAO map that the registerDao calls below fill in.
        super(db);

        // The config from the shared map is cloned rather than used as is, because
        // initIdentityScope stores the scope on the config object. Without the clone, two sessions
        // built from the same map would share one entity cache, and clearing one would clear the
        // other.
        stepsDaoConfig = daoConfigMap.get(StepsDao.class).clone();
        // With Session scope, loading the same primary key twice, say id 5 of Steps, returns the
        // very same Java object from the cache. With None, no scope is created and every load
        // builds a fresh object.
        stepsDaoConfig.initIdentityScope(type);

        sleepDaoConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepDaoConfig.initIdentityScope(type);

        remindersDaoConfig = daoConfigMap.get(RemindersDao.class).clone();
        remindersDaoConfig.initIdentityScope(type);

        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.initIdentityScope(type);

        sportDeltaDaoConfig = daoConfigMap.get(SportDeltaDao.class).clone();
        sportDeltaDaoConfig.initIdentityScope(type);

        sportGPSDaoConfig = daoConfigMap.get(SportGPSDao.class).clone();
        sportGPSDaoConfig.initIdentityScope(type);

        stepsCDaoConfig = daoConfigMap.get(StepsCDao.class).clone();
        stepsCDaoConfig.initIdentityScope(type);

        sleepCDaoConfig = daoConfigMap.get(SleepCDao.class).clone();
        sleepCDaoConfig.initIdentityScope(type);

        heartrateCDaoConfig = daoConfigMap.get(HeartrateCDao.class).clone();
        heartrateCDaoConfig.initIdentityScope(type);

        bLEStepsDaoConfig = daoConfigMap.get(BLEStepsDao.class).clone();
        bLEStepsDaoConfig.initIdentityScope(type);

        bLESleepDaoConfig = daoConfigMap.get(BLESleepDao.class).clone();
        bLESleepDaoConfig.initIdentityScope(type);

        bLEHeartRateDaoConfig = daoConfigMap.get(BLEHeartRateDao.class).clone();
        bLEHeartRateDaoConfig.initIdentityScope(type);

        bLERemindDaoConfig = daoConfigMap.get(BLERemindDao.class).clone();
        bLERemindDaoConfig.initIdentityScope(type);

        bleSportDaoConfig = daoConfigMap.get(BleSportDao.class).clone();
        bleSportDaoConfig.initIdentityScope(type);

        bleGPSSportDaoConfig = daoConfigMap.get(BleGPSSportDao.class).clone();
        bleGPSSportDaoConfig.initIdentityScope(type);

        bleGPSDaoConfig = daoConfigMap.get(BleGPSDao.class).clone();
        bleGPSDaoConfig.initIdentityScope(type);

        bleSwimDaoConfig = daoConfigMap.get(BleSwimDao.class).clone();
        bleSwimDaoConfig.initIdentityScope(type);

        alphaStepsDaoConfig = daoConfigMap.get(AlphaStepsDao.class).clone();
        alphaStepsDaoConfig.initIdentityScope(type);

        alphaHeartRateDaoConfig = daoConfigMap.get(AlphaHeartRateDao.class).clone();
        alphaHeartRateDaoConfig.initIdentityScope(type);

        alphaSportDaoConfig = daoConfigMap.get(AlphaSportDao.class).clone();
        alphaSportDaoConfig.initIdentityScope(type);

        alphaSportGPSDaoConfig = daoConfigMap.get(AlphaSportGPSDao.class).clone();
        alphaSportGPSDaoConfig.initIdentityScope(type);

        alphaSportHRDaoConfig = daoConfigMap.get(AlphaSportHRDao.class).clone();
        alphaSportHRDaoConfig.initIdentityScope(type);

        alphaSportPaceDaoConfig = daoConfigMap.get(AlphaSportPaceDao.class).clone();
        alphaSportPaceDaoConfig.initIdentityScope(type);

        // Every pair follows the same pattern, so a new entity type needs a new pair here, a DAO
        // built from it below, a registerDao line, a clearIdentityScope line and a getter. A
        // missing step leaves that type uncached, unreachable by class or never cleared.
        myProfileDaoConfig = daoConfigMap.get(MyProfileDao.class).clone();
        myProfileDaoConfig.initIdentityScope(type);

        wdbSportPaceDaoConfig = daoConfigMap.get(WdbSportPaceDao.class).clone();
        wdbSportPaceDaoConfig.initIdentityScope(type);

        wdbSportDaoConfig = daoConfigMap.get(WdbSportDao.class).clone();
        wdbSportDaoConfig.initIdentityScope(type);

        wdbSportGPSDaoConfig = daoConfigMap.get(WdbSportGPSDao.class).clone();
        wdbSportGPSDaoConfig.initIdentityScope(type);

        wdbStepsDaoConfig = daoConfigMap.get(WdbStepsDao.class).clone();
        wdbStepsDaoConfig.initIdentityScope(type);

        wdbSleepDaoConfig = daoConfigMap.get(WdbSleepDao.class).clone();
        wdbSleepDaoConfig.initIdentityScope(type);

        wdbHeartRateDaoConfig = daoConfigMap.get(WdbHeartRateDao.class).clone();
        wdbHeartRateDaoConfig.initIdentityScope(type);

        steps2503DaoConfig = daoConfigMap.get(Steps2503Dao.class).clone();
        steps2503DaoConfig.initIdentityScope(type);

        hR2503DaoConfig = daoConfigMap.get(HR2503Dao.class).clone();
        hR2503DaoConfig.initIdentityScope(type);

        sleep2503DaoConfig = daoConfigMap.get(Sleep2503Dao.class).clone();
        sleep2503DaoConfig.initIdentityScope(type);

        sport2503DaoConfig = daoConfigMap.get(Sport2503Dao.class).clone();
        sport2503DaoConfig.initIdentityScope(type);

        zHECGStepsDaoConfig = daoConfigMap.get(ZHECGStepsDao.class).clone();
        zHECGStepsDaoConfig.initIdentityScope(type);

        zHECGSleepDaoConfig = daoConfigMap.get(ZHECGSleepDao.class).clone();
        zHECGSleepDaoConfig.initIdentityScope(type);

        zhEcgHeartRateDaoConfig = daoConfigMap.get(ZhEcgHeartRateDao.class).clone();
        zhEcgHeartRateDaoConfig.initIdentityScope(type);

        zHECGOffLineEcgDaoConfig = daoConfigMap.get(ZHECGOffLineEcgDao.class).clone();
        zHECGOffLineEcgDaoConfig.initIdentityScope(type);

        cRREPAStepsDaoConfig = daoConfigMap.get(CRREPAStepsDao.class).clone();
        cRREPAStepsDaoConfig.initIdentityScope(type);

        cRREPASportDaoConfig = daoConfigMap.get(CRREPASportDao.class).clone();
        cRREPASportDaoConfig.initIdentityScope(type);

        cRREPASleepDaoConfig = daoConfigMap.get(CRREPASleepDao.class).clone();
        cRREPASleepDaoConfig.initIdentityScope(type);

        cRREPAHeartRateDaoConfig = daoConfigMap.get(CRREPAHeartRateDao.class).clone();
        cRREPAHeartRateDaoConfig.initIdentityScope(type);

        fitCloudStepsDaoConfig = daoConfigMap.get(FitCloudStepsDao.class).clone();
        fitCloudStepsDaoConfig.initIdentityScope(type);

        fitCloudSleepDaoConfig = daoConfigMap.get(FitCloudSleepDao.class).clone();
        fitCloudSleepDaoConfig.initIdentityScope(type);

        fitCloudHRDaoConfig = daoConfigMap.get(FitCloudHRDao.class).clone();
        fitCloudHRDaoConfig.initIdentityScope(type);

        fitCloudRemindDaoConfig = daoConfigMap.get(FitCloudRemindDao.class).clone();
        fitCloudRemindDaoConfig.initIdentityScope(type);

        fitCloudSportDaoConfig = daoConfigMap.get(FitCloudSportDao.class).clone();
        fitCloudSportDaoConfig.initIdentityScope(type);

        fitCloudBPDaoConfig = daoConfigMap.get(FitCloudBPDao.class).clone();
        fitCloudBPDaoConfig.initIdentityScope(type);

        fitCloudBODaoConfig = daoConfigMap.get(FitCloudBODao.class).clone();
        fitCloudBODaoConfig.initIdentityScope(type);

        localWeatherDaoConfig = daoConfigMap.get(LocalWeatherDao.class).clone();
        localWeatherDaoConfig.initIdentityScope(type);

        bleTempDaoConfig = daoConfigMap.get(BleTempDao.class).clone();
        bleTempDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has been cloned and scoped, because a greenDAO
        // DAO takes its identity scope from the config when it is constructed. A DAO built before
        // initIdentityScope ran would keep no cache even when Session scope was requested. Passing
        // this lets each DAO reach the session, for example when resolving relations to other
        // entities.
        stepsDao = new StepsDao(stepsDaoConfig, this);
        sleepDao = new SleepDao(sleepDaoConfig, this);
        remindersDao = new RemindersDao(remindersDaoConfig, this);
        sportDao = new SportDao(sportDaoConfig, this);
        sportDeltaDao = new SportDeltaDao(sportDeltaDaoConfig, this);
        sportGPSDao = new SportGPSDao(sportGPSDaoConfig, this);
        stepsCDao = new StepsCDao(stepsCDaoConfig, this);
        sleepCDao = new SleepCDao(sleepCDaoConfig, this);
        heartrateCDao = new HeartrateCDao(heartrateCDaoConfig, this);
        bLEStepsDao = new BLEStepsDao(bLEStepsDaoConfig, this);
        bLESleepDao = new BLESleepDao(bLESleepDaoConfig, this);
        bLEHeartRateDao = new BLEHeartRateDao(bLEHeartRateDaoConfig, this);
        bLERemindDao = new BLERemindDao(bLERemindDaoConfig, this);
        bleSportDao = new BleSportDao(bleSportDaoConfig, this);
        bleGPSSportDao = new BleGPSSportDao(bleGPSSportDaoConfig, this);
        bleGPSDao = new BleGPSDao(bleGPSDaoConfig, this);
        bleSwimDao = new BleSwimDao(bleSwimDaoConfig, this);
        alphaStepsDao = new AlphaStepsDao(alphaStepsDaoConfig, this);
        alphaHeartRateDao = new AlphaHeartRateDao(alphaHeartRateDaoConfig, this);
        alphaSportDao = new AlphaSportDao(alphaSportDaoConfig, this);
        alphaSportGPSDao = new AlphaSportGPSDao(alphaSportGPSDaoConfig, this);
        alphaSportHRDao = new AlphaSportHRDao(alphaSportHRDaoConfig, this);
        alphaSportPaceDao = new AlphaSportPaceDao(alphaSportPaceDaoConfig, this);
        myProfileDao = new MyProfileDao(myProfileDaoConfig, this);
        wdbSportPaceDao = new WdbSportPaceDao(wdbSportPaceDaoConfig, this);
        wdbSportDao = new WdbSportDao(wdbSportDaoConfig, this);
        wdbSportGPSDao = new WdbSportGPSDao(wdbSportGPSDaoConfig, this);
        wdbStepsDao = new WdbStepsDao(wdbStepsDaoConfig, this);
        wdbSleepDao = new WdbSleepDao(wdbSleepDaoConfig, this);
        wdbHeartRateDao = new WdbHeartRateDao(wdbHeartRateDaoConfig, this);
        steps2503Dao = new Steps2503Dao(steps2503DaoConfig, this);
        hR2503Dao = new HR2503Dao(hR2503DaoConfig, this);
        sleep2503Dao = new Sleep2503Dao(sleep2503DaoConfig, this);
        sport2503Dao = new Sport2503Dao(sport2503DaoConfig, this);
        zHECGStepsDao = new ZHECGStepsDao(zHECGStepsDaoConfig, this);
        zHECGSleepDao = new ZHECGSleepDao(zHECGSleepDaoConfig, this);
        zhEcgHeartRateDao = new ZhEcgHeartRateDao(zhEcgHeartRateDaoConfig, this);
        zHECGOffLineEcgDao = new ZHECGOffLineEcgDao(zHECGOffLineEcgDaoConfig, this);
        cRREPAStepsDao = new CRREPAStepsDao(cRREPAStepsDaoConfig, this);
        cRREPASportDao = new CRREPASportDao(cRREPASportDaoConfig, this);
        cRREPASleepDao = new CRREPASleepDao(cRREPASleepDaoConfig, this);
        cRREPAHeartRateDao = new CRREPAHeartRateDao(cRREPAHeartRateDaoConfig, this);
        fitCloudStepsDao = new FitCloudStepsDao(fitCloudStepsDaoConfig, this);
        fitCloudSleepDao = new FitCloudSleepDao(fitCloudSleepDaoConfig, this);
        fitCloudHRDao = new FitCloudHRDao(fitCloudHRDaoConfig, this);
        fitCloudRemindDao = new FitCloudRemindDao(fitCloudRemindDaoConfig, this);
        fitCloudSportDao = new FitCloudSportDao(fitCloudSportDaoConfig, this);
        fitCloudBPDao = new FitCloudBPDao(fitCloudBPDaoConfig, this);
        fitCloudBODao = new FitCloudBODao(fitCloudBODaoConfig, this);
        localWeatherDao = new LocalWeatherDao(localWeatherDaoConfig, this);
        bleTempDao = new BleTempDao(bleTempDaoConfig, this);

        // Registration lets the inherited class-based methods such as insert(entity), update,
        // delete, load(Class, key) and queryBuilder(Class) find the right DAO from an entity's
        // class. The class and DAO on each line must match; pairing an entity with another type's
        // DAO would send its rows to the wrong table binding. An unregistered class cannot be used
        // through those generic methods.
        registerDao(Steps.class, stepsDao);
        registerDao(Sleep.class, sleepDao);
        registerDao(Reminders.class, remindersDao);
        registerDao(Sport.class, sportDao);
        registerDao(SportDelta.class, sportDeltaDao);
        registerDao(SportGPS.class, sportGPSDao);
        registerDao(StepsC.class, stepsCDao);
        registerDao(SleepC.class, sleepCDao);
        registerDao(HeartrateC.class, heartrateCDao);
        registerDao(BLESteps.class, bLEStepsDao);
        registerDao(BLESleep.class, bLESleepDao);
        registerDao(BLEHeartRate.class, bLEHeartRateDao);
        registerDao(BLERemind.class, bLERemindDao);
        registerDao(BleSport.class, bleSportDao);
        registerDao(BleGPSSport.class, bleGPSSportDao);
        registerDao(BleGPS.class, bleGPSDao);
        registerDao(BleSwim.class, bleSwimDao);
        registerDao(AlphaSteps.class, alphaStepsDao);
        registerDao(AlphaHeartRate.class, alphaHeartRateDao);
        registerDao(AlphaSport.class, alphaSportDao);
        registerDao(AlphaSportGPS.class, alphaSportGPSDao);
        registerDao(AlphaSportHR.class, alphaSportHRDao);
        registerDao(AlphaSportPace.class, alphaSportPaceDao);
        registerDao(MyProfile.class, myProfileDao);
        registerDao(WdbSportPace.class, wdbSportPaceDao);
        registerDao(WdbSport.class, wdbSportDao);
        registerDao(WdbSportGPS.class, wdbSportGPSDao);
        registerDao(WdbSteps.class, wdbStepsDao);
        registerDao(WdbSleep.class, wdbSleepDao);
        registerDao(WdbHeartRate.class, wdbHeartRateDao);
        registerDao(Steps2503.class, steps2503Dao);
        registerDao(HR2503.class, hR2503Dao);
        registerDao(Sleep2503.class, sleep2503Dao);
        registerDao(Sport2503.class, sport2503Dao);
        registerDao(ZHECGSteps.class, zHECGStepsDao);
        registerDao(ZHECGSleep.class, zHECGSleepDao);
        registerDao(ZhEcgHeartRate.class, zhEcgHeartRateDao);
        registerDao(ZHECGOffLineEcg.class, zHECGOffLineEcgDao);
        registerDao(CRREPASteps.class, cRREPAStepsDao);
        registerDao(CRREPASport.class, cRREPASportDao);
        registerDao(CRREPASleep.class, cRREPASleepDao);
        registerDao(CRREPAHeartRate.class, cRREPAHeartRateDao);
        registerDao(FitCloudSteps.class, fitCloudStepsDao);
        registerDao(FitCloudSleep.class, fitCloudSleepDao);
        registerDao(FitCloudHR.class, fitCloudHRDao);
        registerDao(FitCloudRemind.class, fitCloudRemindDao);
        registerDao(FitCloudSport.class, fitCloudSportDao);
        registerDao(FitCloudBP.class, fitCloudBPDao);
        registerDao(FitCloudBO.class, fitCloudBODao);
        // Registration order does not matter, since each entity class is a separate key in the
        // base session's map.
        registerDao(LocalWeather.class, localWeatherDao);
        registerDao(BleTemp.class, bleTempDao);
    }
    
    /**
     * Drops every cached entity in this session so that the next load reads fresh objects from the
     * database, for example after rows were changed outside these DAOs. No row is written or
     * deleted. Objects already held by callers stay valid but are no longer the instances a later
     * load of the same key returns.
     */
    public void clear() {
        // Scopes are cleared one config at a time and in no required order. When the session was
        // built with IdentityScopeType.None there is no scope, and each call does nothing.
        stepsDaoConfig.clearIdentityScope();
        sleepDaoConfig.clearIdentityScope();
        remindersDaoConfig.clearIdentityScope();
        sportDaoConfig.clearIdentityScope();
        sportDeltaDaoConfig.clearIdentityScope();
        sportGPSDaoConfig.clearIdentityScope();
        stepsCDaoConfig.clearIdentityScope();
        sleepCDaoConfig.clearIdentityScope();
        heartrateCDaoConfig.clearIdentityScope();
        bLEStepsDaoConfig.clearIdentityScope();
        bLESleepDaoConfig.clearIdentityScope();
        bLEHeartRateDaoConfig.clearIdentityScope();
        bLERemindDaoConfig.clearIdentityScope();
        bleSportDaoConfig.clearIdentityScope();
        bleGPSSportDaoConfig.clearIdentityScope();
        bleGPSDaoConfig.clearIdentityScope();
        bleSwimDaoConfig.clearIdentityScope();
        alphaStepsDaoConfig.clearIdentityScope();
        alphaHeartRateDaoConfig.clearIdentityScope();
        alphaSportDaoConfig.clearIdentityScope();
        alphaSportGPSDaoConfig.clearIdentityScope();
        alphaSportHRDaoConfig.clearIdentityScope();
        alphaSportPaceDaoConfig.clearIdentityScope();
        myProfileDaoConfig.clearIdentityScope();
        wdbSportPaceDaoConfig.clearIdentityScope();
        wdbSportDaoConfig.clearIdentityScope();
        wdbSportGPSDaoConfig.clearIdentityScope();
        wdbStepsDaoConfig.clearIdentityScope();
        wdbSleepDaoConfig.clearIdentityScope();
        wdbHeartRateDaoConfig.clearIdentityScope();
        steps2503DaoConfig.clearIdentityScope();
        hR2503DaoConfig.clearIdentityScope();
        sleep2503DaoConfig.clearIdentityScope();
        sport2503DaoConfig.clearIdentityScope();
        zHECGStepsDaoConfig.clearIdentityScope();
        zHECGSleepDaoConfig.clearIdentityScope();
        zhEcgHeartRateDaoConfig.clearIdentityScope();
        zHECGOffLineEcgDaoConfig.clearIdentityScope();
        cRREPAStepsDaoConfig.clearIdentityScope();
        cRREPASportDaoConfig.clearIdentityScope();
        cRREPASleepDaoConfig.clearIdentityScope();
        cRREPAHeartRateDaoConfig.clearIdentityScope();
        fitCloudStepsDaoConfig.clearIdentityScope();
        fitCloudSleepDaoConfig.clearIdentityScope();
        fitCloudHRDaoConfig.clearIdentityScope();
        fitCloudRemindDaoConfig.clearIdentityScope();
        fitCloudSportDaoConfig.clearIdentityScope();
        fitCloudBPDaoConfig.clearIdentityScope();
        fitCloudBODaoConfig.clearIdentityScope();
        localWeatherDaoConfig.clearIdentityScope();
        bleTempDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO made in the constructor, the same one registered for Steps, so calling
     * insert through it or through the session's generic insert updates the same cache.
     */
    public StepsDao getStepsDao() {
        return stepsDao;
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

    public BLEStepsDao getBLEStepsDao() {
        return bLEStepsDao;
    }

    public BLESleepDao getBLESleepDao() {
        return bLESleepDao;
    }

    public BLEHeartRateDao getBLEHeartRateDao() {
        return bLEHeartRateDao;
    }

    public BLERemindDao getBLERemindDao() {
        return bLERemindDao;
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

    /**
     * Like every getter here, this returns the single instance for this session. A different
     * DaoSession, even over the same database, has its own DAO objects and its own cache, so an
     * entity loaded in one session is not the instance another session returns.
     */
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

    /**
     * Callers may keep the returned DAO, but it stays tied to this session's database and scope,
     * and clear() empties its cache as well.
     */
    public MyProfileDao getMyProfileDao() {
        return myProfileDao;
    }

    public WdbSportPaceDao getWdbSportPaceDao() {
        return wdbSportPaceDao;
    }

    public WdbSportDao getWdbSportDao() {
        return wdbSportDao;
    }

    public WdbSportGPSDao getWdbSportGPSDao() {
        return wdbSportGPSDao;
    }

    public WdbStepsDao getWdbStepsDao() {
        return wdbStepsDao;
    }

    public WdbSleepDao getWdbSleepDao() {
        return wdbSleepDao;
    }

    public WdbHeartRateDao getWdbHeartRateDao() {
        return wdbHeartRateDao;
    }

    public Steps2503Dao getSteps2503Dao() {
        return steps2503Dao;
    }

    public HR2503Dao getHR2503Dao() {
        return hR2503Dao;
    }

    public Sleep2503Dao getSleep2503Dao() {
        return sleep2503Dao;
    }

    public Sport2503Dao getSport2503Dao() {
        return sport2503Dao;
    }

    public ZHECGStepsDao getZHECGStepsDao() {
        return zHECGStepsDao;
    }

    public ZHECGSleepDao getZHECGSleepDao() {
        return zHECGSleepDao;
    }

    /**
     * The getter names follow the field names exactly as spelled, including their mixed
     * capitalization, so callers must match that spelling.
     */
    public ZhEcgHeartRateDao getZhEcgHeartRateDao() {
        return zhEcgHeartRateDao;
    }

    public ZHECGOffLineEcgDao getZHECGOffLineEcgDao() {
        return zHECGOffLineEcgDao;
    }

    public CRREPAStepsDao getCRREPAStepsDao() {
        return cRREPAStepsDao;
    }

    public CRREPASportDao getCRREPASportDao() {
        return cRREPASportDao;
    }

    public CRREPASleepDao getCRREPASleepDao() {
        return cRREPASleepDao;
    }

    public CRREPAHeartRateDao getCRREPAHeartRateDao() {
        return cRREPAHeartRateDao;
    }

    public FitCloudStepsDao getFitCloudStepsDao() {
        return fitCloudStepsDao;
    }

    public FitCloudSleepDao getFitCloudSleepDao() {
        return fitCloudSleepDao;
    }

    public FitCloudHRDao getFitCloudHRDao() {
        return fitCloudHRDao;
    }

    public FitCloudRemindDao getFitCloudRemindDao() {
        return fitCloudRemindDao;
    }

    public FitCloudSportDao getFitCloudSportDao() {
        return fitCloudSportDao;
    }

    public FitCloudBPDao getFitCloudBPDao() {
        return fitCloudBPDao;
    }

    public FitCloudBODao getFitCloudBODao() {
        return fitCloudBODao;
    }

    public LocalWeatherDao getLocalWeatherDao() {
        return localWeatherDao;
    }

    /**
     * The same DAO is also reachable through the inherited getDao(BleTemp.class), which looks it
     * up in the map filled by registerDao.
     */
    public BleTempDao getBleTempDao() {
        return bleTempDao;
    }

}
