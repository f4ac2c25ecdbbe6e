/*
 * Maps CRREPAHeartRate objects to rows of HeartRate_CRREPA_Table through greenDAO's AbstractDao.
 * There are eleven columns, from id at ordinal 0 to heartRate at 10. Properties, createTable, the
 * two bindValues methods and the two readEntity methods all walk that same order, so changing a
 * field means updating each of them. Every non-key field except the three strings is an Integer
 * column, with no Boolean or Float conversions. SQLite assigns the id, and updateKeyAfterInsert
 * writes it back onto the inserted object.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.CRREPAHeartRate;

/**
 * DAO for table "HeartRate_CRREPA_Table".
*/
public class CRREPAHeartRateDao extends AbstractDao<CRREPAHeartRate, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "HeartRate_CRREPA_Table";

    /**
     * Properties of entity CRREPAHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id. Each ordinal equals the cursor offset in
         * readEntity and the bind position minus one.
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
        public final static Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        /**
         * The last ordinal, 10, is therefore read at offset + 10 and bound at position 11.
         */
        public final static Property HeartRate = new Property(10, Integer.class, "heartRate", false, "HEART_RATE");
    }


    public CRREPAHeartRateDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also gives AbstractDao the DaoSession.
     */
    public CRREPAHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, a NULL id on insert is replaced by a
        // new id larger than any this table has used.
        db.execSQL("CREATE TABLE " + constraint + "\"HeartRate_CRREPA_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_TIME\" TEXT," + // 4: dateTime
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"UPLOAD\" INTEGER," + // 9: upload
                "\"HEART_RATE\" INTEGER);"); // 10: heartRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true, so a false flag makes the drop fail on a
        // missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HeartRate_CRREPA_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CRREPAHeartRate entity) {
        // Null fields below are skipped, not bound. Clearing first makes them NULL instead of a
        // value bound earlier on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound so SQLite chooses the key.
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
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(10, upload); }
        Integer heartRate = entity.getHeartRate();
        // Bind positions are 1-based: heartRate, ordinal 10, binds at 11, and DATE_DAY, ordinal 8,
        // at 9.
        if (heartRate != null) { stmt.bindLong(11, heartRate); }
    }

    /**
     * Same binding against Android's SQLiteStatement; keep it in step with the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CRREPAHeartRate entity) {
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
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(10, upload); }
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) { stmt.bindLong(11, heartRate); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key at offset, turning NULL into a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CRREPAHeartRate readEntity(Cursor cursor, int offset) {
        // offset marks the first column of this entity in the cursor: with offset 5, id is read at
        // 5 and heartRate at 15. The isNull checks make NULL columns null instead of 0.
        CRREPAHeartRate entity = new CRREPAHeartRate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateWeek
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // upload
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // heartRate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CRREPAHeartRate entity, int offset) {
        // Refills an existing object in the same column order, overwriting each field, including
        // with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpload(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // heartRate is the last column, at offset + 10.
        entity.setHeartRate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(CRREPAHeartRate entity, long rowId) {
        // Records the row id SQLite assigned on the entity so later key lookups on it succeed.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CRREPAHeartRate entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CRREPAHeartRate entity) {
        // The entity must not be null here; the result is true once an id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks CRREPAHeartRate as updateable for AbstractDao; every column has a setter and the
        // key is a single Long.
        return true;
    }

}
