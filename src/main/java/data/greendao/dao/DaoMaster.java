/*
 * Builds and opens the greenDAO schema for this database. The static createAllTables and
 * dropAllTables methods call each entity DAO's own table helper. The constructor registers the
 * same DAO classes, and newSession passes the resulting config map to every DaoSession. OpenHelper
 * ties SCHEMA_VERSION to the platform's open cycle and creates every table on a fresh database.
 * DevOpenHelper answers any version change by dropping all tables and recreating them, so stored
 * rows are lost. An entity DAO missing from any one of the create, drop or register lists leaves
 * the schema and the sessions out of step.
 */
package data.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the AbstractDaoMaster constructor. Raising it makes
     * the platform call onUpgrade on a database that stored a lower version, and with
     * DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 28;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its CREATE statement fail and
        // stops the remaining calls. Passing true lets the method run again on a database that
        // already holds some of these tables.
        StepsDao.createTable(db, ifNotExists);
        SleepDao.createTable(db, ifNotExists);
        RemindersDao.createTable(db, ifNotExists);
        SportDao.createTable(db, ifNotExists);
        SportDeltaDao.createTable(db, ifNotExists);
        SportGPSDao.createTable(db, ifNotExists);
        StepsCDao.createTable(db, ifNotExists);
        SleepCDao.createTable(db, ifNotExists);
        HeartrateCDao.createTable(db, ifNotExists);
        BLEStepsDao.createTable(db, ifNotExists);
        BLESleepDao.createTable(db, ifNotExists);
        BLEHeartRateDao.createTable(db, ifNotExists);
        BLERemindDao.createTable(db, ifNotExists);
        BleSportDao.createTable(db, ifNotExists);
        BleGPSSportDao.createTable(db, ifNotExists);
        BleGPSDao.createTable(db, ifNotExists);
        BleSwimDao.createTable(db, ifNotExists);
        AlphaStepsDao.createTable(db, ifNotExists);
        AlphaHeartRateDao.createTable(db, ifNotExists);
        AlphaSportDao.createTable(db, ifNotExists);
        AlphaSportGPSDao.createTable(db, ifNotExists);
        AlphaSportHRDao.createTable(db, ifNotExists);
        AlphaSportPaceDao.createTable(db, ifNotExists);
        MyProfileDao.createTable(db, ifNotExists);
        WdbSportPaceDao.createTable(db, ifNotExists);
        WdbSportDao.createTable(db, ifNotExists);
        WdbSportGPSDao.createTable(db, ifNotExists);
        WdbStepsDao.createTable(db, ifNotExists);
        WdbSleepDao.createTable(db, ifNotExists);
        WdbHeartRateDao.createTable(db, ifNotExists);
        Steps2503Dao.createTable(db, ifNotExists);
        HR2503Dao.createTable(db, ifNotExists);
        Sleep2503Dao.createTable(db, ifNotExists);
        Sport2503Dao.createTable(db, ifNotExists);
        ZHECGStepsDao.createTable(db, ifNotExists);
        ZHECGSleepDao.createTable(db, ifNotExists);
        ZhEcgHeartRateDao.createTable(db, ifNotExists);
        ZHECGOffLineEcgDao.createTable(db, ifNotExists);
        CRREPAStepsDao.createTable(db, ifNotExists);
        CRREPASportDao.createTable(db, ifNotExists);
        CRREPASleepDao.createTable(db, ifNotExists);
        CRREPAHeartRateDao.createTable(db, ifNotExists);
        FitCloudStepsDao.createTable(db, ifNotExists);
        FitCloudSleepDao.createTable(db, ifNotExists);
        FitCloudHRDao.createTable(db, ifNotExists);
        FitCloudRemindDao.createTable(db, ifNotExists);
        FitCloudSportDao.createTable(db, ifNotExists);
        FitCloudBPDao.createTable(db, ifNotExists);
        FitCloudBODao.createTable(db, ifNotExists);
        LocalWeatherDao.createTable(db, ifNotExists);
        BleTempDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, dropping goes on past a table that was never created, such as one
        // added in a later schema than the database holds. With false, the first missing table
        // throws and the rest stay in place.
        StepsDao.dropTable(db, ifExists);
        SleepDao.dropTable(db, ifExists);
        RemindersDao.dropTable(db, ifExists);
        SportDao.dropTable(db, ifExists);
        SportDeltaDao.dropTable(db, ifExists);
        SportGPSDao.dropTable(db, ifExists);
        StepsCDao.dropTable(db, ifExists);
        SleepCDao.dropTable(db, ifExists);
        HeartrateCDao.dropTable(db, ifExists);
        BLEStepsDao.dropTable(db, ifExists);
        BLESleepDao.dropTable(db, ifExists);
        BLEHeartRateDao.dropTable(db, ifExists);
        BLERemindDao.dropTable(db, ifExists);
        BleSportDao.dropTable(db, ifExists);
        BleGPSSportDao.dropTable(db, ifExists);
        BleGPSDao.dropTable(db, ifExists);
        BleSwimDao.dropTable(db, ifExists);
        AlphaStepsDao.dropTable(db, ifExists);
        AlphaHeartRateDao.dropTable(db, ifExists);
        AlphaSportDao.dropTable(db, ifExists);
        AlphaSportGPSDao.dropTable(db, ifExists);
        AlphaSportHRDao.dropTable(db, ifExists);
        AlphaSportPaceDao.dropTable(db, ifExists);
        MyProfileDao.dropTable(db, ifExists);
        WdbSportPaceDao.dropTable(db, ifExists);
        WdbSportDao.dropTable(db, ifExists);
        WdbSportGPSDao.dropTable(db, ifExists);
        WdbStepsDao.dropTable(db, ifExists);
        WdbSleepDao.dropTable(db, ifExists);
        WdbHeartRateDao.dropTable(db, ifExists);
        Steps2503Dao.dropTable(db, ifExists);
        HR2503Dao.dropTable(db, ifExists);
        Sleep2503Dao.dropTable(db, ifExists);
        Sport2503Dao.dropTable(db, ifExists);
        ZHECGStepsDao.dropTable(db, ifExists);
        ZHECGSleepDao.dropTable(db, ifExists);
        ZhEcgHeartRateDao.dropTable(db, ifExists);
        ZHECGOffLineEcgDao.dropTable(db, ifExists);
        CRREPAStepsDao.dropTable(db, ifExists);
        CRREPASportDao.dropTable(db, ifExists);
        CRREPASleepDao.dropTable(db, ifExists);
        CRREPAHeartRateDao.dropTable(db, ifExists);
        FitCloudStepsDao.dropTable(db, ifExists);
        FitCloudSleepDao.dropTable(db, ifExists);
        FitCloudHRDao.dropTable(db, ifExists);
        FitCloudRemindDao.dropTable(db, ifExists);
        FitCloudSportDao.dropTable(db, ifExists);
        FitCloudBPDao.dropTable(db, ifExists);
        FitCloudBODao.dropTable(db, ifExists);
        LocalWeatherDao.dropTable(db, ifExists);
        BleTempDao.dropTable(db, ifExists);
    }

    /**
     * Supplies only creation and leaves the upgrade policy to subclasses, so it cannot be used
     * directly.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The version given here is what the platform compares with the version stored in the
            // file. It calls onCreate for a new file and onUpgrade when the stored version is
            // lower.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE is used because this runs on an empty database, or, through
            // DevOpenHelper, right after every table has been dropped.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Both version numbers are logged, but they do not change what happens: every upgrade
            // takes the same drop-and-recreate path.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come first: onCreate issues CREATE without IF NOT EXISTS, so any
            // surviving table would make recreation throw.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Any schema version change on a database opened this way discards all of its data, because it
     * goes through DevOpenHelper. The returned session uses the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb is what triggers onCreate or onUpgrade, so the schema is current before
        // the DaoMaster is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw platform SQLiteDatabase in StandardDatabase so both constructors share one
     * registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass stores db and the schema version; the registrations below fill
        // daoConfigMap, which every new session receives.
        super(db, SCHEMA_VERSION);
        // Each registration prepares the column and table metadata for one DAO class. A DAO left
        // out here gets no config, so sessions have nothing to build it from.
        registerDaoClass(StepsDao.class);
        registerDaoClass(SleepDao.class);
        registerDaoClass(RemindersDao.class);
        registerDaoClass(SportDao.class);
        registerDaoClass(SportDeltaDao.class);
        registerDaoClass(SportGPSDao.class);
        registerDaoClass(StepsCDao.class);
        registerDaoClass(SleepCDao.class);
        registerDaoClass(HeartrateCDao.class);
        registerDaoClass(BLEStepsDao.class);
        registerDaoClass(BLESleepDao.class);
        registerDaoClass(BLEHeartRateDao.class);
        registerDaoClass(BLERemindDao.class);
        registerDaoClass(BleSportDao.class);
        registerDaoClass(BleGPSSportDao.class);
        registerDaoClass(BleGPSDao.class);
        registerDaoClass(BleSwimDao.class);
        registerDaoClass(AlphaStepsDao.class);
        registerDaoClass(AlphaHeartRateDao.class);
        registerDaoClass(AlphaSportDao.class);
        registerDaoClass(AlphaSportGPSDao.class);
        registerDaoClass(AlphaSportHRDao.class);
        registerDaoClass(AlphaSportPaceDao.class);
        registerDaoClass(MyProfileDao.class);
        registerDaoClass(WdbSportPaceDao.class);
        registerDaoClass(WdbSportDao.class);
        registerDaoClass(WdbSportGPSDao.class);
        registerDaoClass(WdbStepsDao.class);
        registerDaoClass(WdbSleepDao.class);
        registerDaoClass(WdbHeartRateDao.class);
        registerDaoClass(Steps2503Dao.class);
        registerDaoClass(HR2503Dao.class);
        registerDaoClass(Sleep2503Dao.class);
        registerDaoClass(Sport2503Dao.class);
        registerDaoClass(ZHECGStepsDao.class);
        registerDaoClass(ZHECGSleepDao.class);
        registerDaoClass(ZhEcgHeartRateDao.class);
        registerDaoClass(ZHECGOffLineEcgDao.class);
        registerDaoClass(CRREPAStepsDao.class);
        registerDaoClass(CRREPASportDao.class);
        registerDaoClass(CRREPASleepDao.class);
        registerDaoClass(CRREPAHeartRateDao.class);
        registerDaoClass(FitCloudStepsDao.class);
        registerDaoClass(FitCloudSleepDao.class);
        registerDaoClass(FitCloudHRDao.class);
        registerDaoClass(FitCloudRemindDao.class);
        registerDaoClass(FitCloudSportDao.class);
        registerDaoClass(FitCloudBPDao.class);
        registerDaoClass(FitCloudBODao.class);
        registerDaoClass(LocalWeatherDao.class);
        registerDaoClass(BleTempDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps loaded entities cached by key for the life of that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets a caller choose another scope, for example None, which skips the per-session entity
        // cache.
        return new DaoSession(db, type, daoConfigMap);
    }

}
