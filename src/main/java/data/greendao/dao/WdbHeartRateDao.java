/*
 * Maps WdbHeartRate entities to rows of one SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity's
 * fields into a prepared insert or update statement, and readKey and the readEntity forms turn a
 * cursor row back into fields. The Properties ordinals, the column order in createTable, the bind
 * indices (ordinal plus one) and the cursor positions (offset plus ordinal) must stay in step,
 * because nothing checks them against each other.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.WdbHeartRate;

/**
 * DAO for table "Wdb_HeartRate_Table".
*/
public class WdbHeartRateDao extends AbstractDao<WdbHeartRate, Long> {

    /**
     * The same name appears literally in createTable and dropTable, so a rename has to touch all
     * three.
     */
    public static final String TABLENAME = "Wdb_HeartRate_Table";

    /**
     * Properties of entity WdbHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in createTable, so Timing at ordinal 11 is
         * "TIMING", the twelfth column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        /**
         * Timing is a Boolean kept in an INTEGER column as 1 or 0; the conversion happens in
         * bindValues and readEntity.
         */
        public final static Property Timing = new Property(11, Boolean.class, "timing", false, "TIMING");
        public final static Property HeartRate = new Property(12, Integer.class, "heartRate", false, "HEART_RATE");
    }


    /**
     * Both constructors pass the config, and in the second form a DaoSession, straight to
     * AbstractDao; the class keeps no instance state of its own.
     */
    public WdbHeartRateDao(DaoConfig config) {
        super(config);
    }

    public WdbHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on a database that already has the table succeeds and changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a new id
        // from SQLite; every other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_HeartRate_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_TIME\" TEXT," + // 4: dateTime
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"DATE_HOUR\" INTEGER," + // 9: dateHour
                "\"UPLOAD\" INTEGER," + // 10: upload
                "\"TIMING\" INTEGER," + // 11: timing
                "\"HEART_RATE\" INTEGER);"); // 12: heartRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error; when the table exists, its rows are
        // dropped with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_HeartRate_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WdbHeartRate entity) {
        // Clearing first leaves every parameter NULL, and the null fields below are skipped rather
        // than bound, so a reused statement cannot keep values from the entity bound before.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays NULL so SQLite assigns the next autoincrement value, while a set id is
        // written as given. Bind indices are one-based, one more than the Property ordinal.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(5, dateTime); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(6, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(7, dateMonth); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(8, dateWeek); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(9, dateDay); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(10, dateHour); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(11, upload); }
        Boolean timing = entity.getTiming();
        // The Boolean is stored as 1 for true and 0 for false; null stays NULL rather than
        // becoming 0.
        if (timing != null) { stmt.bindLong(12, timing ? 1L: 0L); }
        Integer heartRate = entity.getHeartRate();
        // heartRate is ordinal 12, so it binds at index 13, the last parameter.
        if (heartRate != null) { stmt.bindLong(13, heartRate); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WdbHeartRate entity) {
        // This overload makes the same bindings for a raw Android SQLiteStatement; its index order
        // must match the DatabaseStatement overload and createTable.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(5, dateTime); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(6, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(7, dateMonth); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(8, dateWeek); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(9, dateDay); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(10, dateHour); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(11, upload); }
        Boolean timing = entity.getTiming();
        if (timing != null) { stmt.bindLong(12, timing ? 1L: 0L); }
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) { stmt.bindLong(13, heartRate); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the row's offset, so the base class can learn the key
        // without building an entity; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WdbHeartRate readEntity(Cursor cursor, int offset) {
        // Field i is read from column offset + i. With offset 0, heartRate comes from column 12,
        // and with offset 5 it comes from column 17. A NULL column becomes a null field, so NULL
        // is never read as 0 or an empty value.
        WdbHeartRate entity = new WdbHeartRate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateWeek
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // upload
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // timing
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // heartRate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WdbHeartRate entity, int offset) {
        // Refills an existing entity in place, field by field, using the same offset + ordinal
        // layout as the constructor form; every field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpload(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Any nonzero stored value reads as true, so a stored 2 gives true, 0 gives false and NULL
        // gives null.
        entity.setTiming(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setHeartRate(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }

    @Override
    protected final Long updateKeyAfterInsert(WdbHeartRate entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which for an INTEGER PRIMARY KEY column is the
        // _id itself. Storing it makes hasKey true for the entity afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WdbHeartRate entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WdbHeartRate entity) {
        // True once the id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the entity can be changed through setters, which
        // updateKeyAfterInsert and the in-place readEntity depend on.
        return true;
    }

}
