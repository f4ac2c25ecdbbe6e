/*
 * Maps FitCloudSport objects to rows of a 21-column SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable build the table's DDL. Both bindValues methods copy entity fields into
 * statement parameters 1 to 21, the readEntity methods copy columns offset+0 to offset+20 back,
 * and updateKeyAfterInsert writes the generated row id onto the entity. The Properties ordinals,
 * the CREATE TABLE column order, the bind positions and the cursor offsets all describe one
 * layout, so changing any one of them means changing all of them. A null field is left unbound, is
 * stored as SQL NULL and is read back as null.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.FitCloudSport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @ClassName FitCloudSportDao
 * @Description 运动历史
 */
public class FitCloudSportDao extends AbstractDao<FitCloudSport, Long> {

    /**
     * Quoted inside both createTable and dropTable, so a name containing spaces or SQL keywords
     * would still work as an identifier.
     */
    public static final String TABLENAME = "Fit_Cloud_Sport_Table";

    /**
     * Each Property's first argument is its column ordinal. readEntity reads it at offset+ordinal
     * and bindValues binds it at ordinal+1, because SQLite parameters are 1-based. For example,
     * Mode has ordinal 9, so it is bound at position 10 and read at offset+9.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. It maps to the "_id" column, which createTable
         * declares INTEGER PRIMARY KEY AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Upload = new Property(3, Integer.class, "upload", false, "UPLOAD");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Mode = new Property(9, Integer.class, "mode", false, "MODE");
        public final static Property StartHour = new Property(10, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMin = new Property(11, Integer.class, "startMin", false, "START_MIN");
        public final static Property EndHour = new Property(12, Integer.class, "endHour", false, "END_HOUR");
        public final static Property EndMin = new Property(13, Integer.class, "endMin", false, "END_MIN");
        public final static Property Times = new Property(14, Integer.class, "times", false, "TIMES");
        public final static Property HeartRate = new Property(15, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Step = new Property(16, Integer.class, "step", false, "STEP");
        /**
         * Distance and Calories are Float in Java but REAL columns in SQLite. They are widened
         * with bindDouble on write and narrowed with getFloat on read, so only float precision
         * survives a round trip.
         */
        public final static Property Distance = new Property(17, Float.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(18, Float.class, "calories", false, "CALORIES");
        public final static Property Reserve0 = new Property(19, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(20, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Builds the DAO from table configuration alone, without a DaoSession.
     */
    public FitCloudSportDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor, but also passes the owning session to the base
     * class.
     */
    public FitCloudSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing. Without it,
        // CREATE TABLE on an existing table fails with an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals, because reads and binds go by
        // position, not by name. AUTOINCREMENT on _id lets SQLite choose the key whenever
        // parameter 1 is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MID\" TEXT," +
                "\"BLE_MAC\" TEXT," +
                "\"UPLOAD\" INTEGER," +
                "\"DATE\" TEXT," +
                "\"DATE_TIME\" TEXT," +
                "\"DATE_YEAR\" INTEGER," +
                "\"DATE_MONTH\" INTEGER," +
                "\"DATE_DAY\" INTEGER," +
                "\"MODE\" INTEGER," +
                "\"START_HOUR\" INTEGER," +
                "\"START_MIN\" INTEGER," +
                "\"END_HOUR\" INTEGER," +
                "\"END_MIN\" INTEGER," +
                "\"TIMES\" INTEGER," +
                "\"HEART_RATE\" INTEGER," +
                "\"STEP\" INTEGER," +
                "\"DISTANCE\" REAL," +
                "\"CALORIES\" REAL," +
                "\"RESERVE0\" TEXT," +
                "\"RESERVE1\" TEXT);");
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op instead of an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudSport entity) {
        // A null field skips its bind call. If the statement is reused for another entity, that
        // position would otherwise keep the previous entity's value. Clearing resets every
        // parameter to NULL first.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next autoincrement
        // key, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            // The Integer is unboxed and widened to long. bindLong is the only integer bind, so
            // INTEGER columns hold any int unchanged.
            stmt.bindLong(4, upload);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(10, mode);
        }

        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(11, startHour);
        }

        Integer startMin = entity.getStartMin();
        if (startMin != null) {
            stmt.bindLong(12, startMin);
        }

        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(13, endHour);
        }

        Integer endMin = entity.getEndMin();
        if (endMin != null) {
            stmt.bindLong(14, endMin);
        }

        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(15, times);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(16, heartRate);
        }

        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(17, step);
        }

        Float distance = entity.getDistance();
        if (distance != null) {
            // The float is widened to double before binding. For example, 1.1f is stored as
            // 1.100000023841858, which getFloat narrows back to 1.1f.
            stmt.bindDouble(18, distance);
        }

        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(19, calories);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(20, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(21, reserve1);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload above for Android's SQLiteStatement. The two bodies
     * must keep identical positions and null handling, or rows written through different paths
     * would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudSport entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(4, upload);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(10, mode);
        }

        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(11, startHour);
        }

        Integer startMin = entity.getStartMin();
        if (startMin != null) {
            stmt.bindLong(12, startMin);
        }

        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(13, endHour);
        }

        Integer endMin = entity.getEndMin();
        if (endMin != null) {
            stmt.bindLong(14, endMin);
        }

        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(15, times);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(16, heartRate);
        }

        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(17, step);
        }

        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(18, distance);
        }

        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(19, calories);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(20, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(21, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset lets this work when the entity's columns start
        // partway through a wider result row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FitCloudSport readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order from offset+0 to offset+20. Each isNull check
        // turns SQL NULL into null rather than relying on what getInt, getFloat or getLong return
        // for NULL, which Android's Cursor leaves implementation-defined.
        FitCloudSport entity = new FitCloudSport(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // upload
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // mode
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // startHour
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // startMin
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // endHour
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // endMin
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // times
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // heartRate
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // step
                cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // distance
                cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // calories
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reserve0
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // reserve1
        );
        // Returns a new object on every call; this method does no caching or identity lookup.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FitCloudSport entity, int offset) {
        // Overwrites every field of the given entity, including id. A column that is NULL in the
        // row sets the matching field to null instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStartHour(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStartMin(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setEndHour(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setEndMin(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTimes(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setHeartRate(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setStep(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDistance(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setCalories(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setReserve0(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReserve1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(FitCloudSport entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite's rowid is the _id value. Storing it
        // on the entity lets later calls to getKey and hasKey, and updates by key, find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FitCloudSport entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FitCloudSport entity) {
        // True only once an id has been set, either by the caller or by updateKeyAfterInsert.
        // Unlike getKey, there is no null check, so a null entity throws NullPointerException
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be updated in place by key, which
        // bindValues and the _id key support.
        return true;
    }

}
