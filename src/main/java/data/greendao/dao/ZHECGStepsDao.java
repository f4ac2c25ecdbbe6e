/*
 * Maps ZHECGSteps objects to rows of one SQLite table through greenDAO's AbstractDao, keyed by a
 * Long _id. createTable and dropTable manage the table. The two bindValues overloads write an
 * entity's fourteen fields into a statement, and readKey and readEntity read them back from a
 * cursor row. The Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes and
 * the 0-based cursor offsets follow one order and must change together. Besides text and integer
 * columns, the table stores a Boolean as 0 or 1 and two Floats as REAL.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.ZHECGSteps;

/**
 * DAO for table "Steps_ZHECG_Table".
*/
public class ZHECGStepsDao extends AbstractDao<ZHECGSteps, Long> {

    /**
     * Table name for greenDAO; createTable and dropTable repeat it literally, so a rename must
     * touch all three places.
     */
    public static final String TABLENAME = "Steps_ZHECG_Table";

    /**
     * Properties of entity ZHECGSteps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the cursor offset and is one less than the bind index: Steps is
         * ordinal 11, bound at index 12 and read at offset + 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(4, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(5, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(6, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(7, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(8, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        /**
         * History is a Boolean kept in an INTEGER column; the 0/1 mapping lives in bindValues and
         * readEntity.
         */
        public final static Property History = new Property(10, Boolean.class, "history", false, "HISTORY");
        public final static Property Steps = new Property(11, Integer.class, "steps", false, "STEPS");
        public final static Property Distance = new Property(12, Float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(13, Float.class, "calorie", false, "CALORIE");
    }


    public ZHECGStepsDao(DaoConfig config) {
        super(config);
    }

    public ZHECGStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HISTORY is INTEGER because SQLite has no boolean type; DISTANCE and CALORIE are REAL.
        // AUTOINCREMENT keeps _id values from being reused after deletes, and every column but _id
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Steps_ZHECG_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_YEAR\" INTEGER," + // 4: dateYear
                "\"DATE_MONTH\" INTEGER," + // 5: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 6: dateWeek
                "\"DATE_DAY\" INTEGER," + // 7: dateDay
                "\"DATE_HOUR\" INTEGER," + // 8: dateHour
                "\"UPLOAD\" INTEGER," + // 9: upload
                "\"HISTORY\" INTEGER," + // 10: history
                "\"STEPS\" INTEGER," + // 11: steps
                "\"DISTANCE\" REAL," + // 12: distance
                "\"CALORIE\" REAL);"); // 13: calorie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping an absent table raises an SQL error; in both cases every
        // stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Steps_ZHECG_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZHECGSteps entity) {
        // Clearing is needed because the statement is reused. Null fields are not bound, so their
        // parameters must revert to NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks a new rowid on insert; a set id is
        // written as the row's key.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(5, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(6, dateMonth); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(7, dateWeek); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(8, dateDay); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(9, dateHour); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(10, upload); }
        Boolean history = entity.getHistory();
        // true is bound as 1 and false as 0, while null leaves the parameter NULL, so the column
        // keeps three distinct states.
        if (history != null) { stmt.bindLong(11, history ? 1L: 0L); }
        Integer steps = entity.getSteps();
        if (steps != null) { stmt.bindLong(12, steps); }
        Float distance = entity.getDistance();
        // The Float is widened to double for bindDouble. SQLite stores REAL as an 8-byte double,
        // so a value such as 1.5f comes back exactly through getFloat.
        if (distance != null) { stmt.bindDouble(13, distance); }
        Float calorie = entity.getCalorie();
        if (calorie != null) { stmt.bindDouble(14, calorie); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZHECGSteps entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; keep
        // the two identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(5, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(6, dateMonth); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(7, dateWeek); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(8, dateDay); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(9, dateHour); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(10, upload); }
        Boolean history = entity.getHistory();
        if (history != null) { stmt.bindLong(11, history ? 1L: 0L); }
        Integer steps = entity.getSteps();
        if (steps != null) { stmt.bindLong(12, steps); }
        Float distance = entity.getDistance();
        if (distance != null) { stmt.bindDouble(13, distance); }
        Float calorie = entity.getCalorie();
        if (calorie != null) { stmt.bindDouble(14, calorie); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only this entity's first column is read; offset is where its columns start in the cursor
        // row, 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ZHECGSteps readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, which must match the column order. A NULL column
        // gives a null field rather than the 0 or 0.0 the cursor getters would return.
        ZHECGSteps entity = new ZHECGSteps( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dateYear
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateMonth
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateWeek
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateDay
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateHour
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // upload
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // history
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // steps
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // distance
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13) // calorie
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ZHECGSteps entity, int offset) {
        // Overwrites every field of an existing object, id included, with the same mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateYear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDateMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateWeek(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateDay(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateHour(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpload(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false. NULL gives
        // null, not false.
        entity.setHistory(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSteps(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        // getFloat narrows the stored REAL back to float.
        entity.setDistance(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setCalorie(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(ZHECGSteps entity, long rowId) {
        // The returned rowid is the _id value, because an INTEGER PRIMARY KEY aliases it. An
        // insert returning 7 leaves entity.getId() at 7 for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ZHECGSteps entity) {
        // Null-tolerant: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ZHECGSteps entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null. False means
        // the object has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true: entities of this type have setters, which updateKeyAfterInsert and the
        // in-place readEntity use.
        return true;
    }

}
