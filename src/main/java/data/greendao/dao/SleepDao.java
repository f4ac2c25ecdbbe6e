/*
 * Translates between Sleep objects and rows of Sleep_Table, a sixteen-column table keyed by an
 * auto-incremented _id, for greenDAO's AbstractDao. The base class calls bindValues to fill
 * statement parameters 1 to 16, readKey and readEntity to turn cursor rows back into objects, and
 * updateKeyAfterInsert to hand the generated id back to the saved object. Its column order differs
 * from SleepC_Table's (UPLOAD is column 9 here and column 2 there), so indexes cannot be copied
 * between the two DAOs. The Properties ordinals, the CREATE TABLE order, the bind indexes and the
 * cursor offsets must all agree.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.Sleep;

/**
 * DAO for table "Sleep_Table".
*/
public class SleepDao extends AbstractDao<Sleep, Long> {

    /**
     * Kept equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "Sleep_Table";

    /**
     * Properties of entity Sleep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; the bind index is that plus one and the
         * cursor index is offset plus that, so Data (15) binds to parameter 16 and is read from
         * offset + 15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        /**
         * Subsection is declared Boolean but lives in an INTEGER column as 1 or 0.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        /**
         * DateHour and DateMin sit after Upload, not next to the other date parts, so their column
         * positions are 10 and 11.
         */
        public final static Property DateHour = new Property(10, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMin = new Property(11, Integer.class, "dateMin", false, "DATE_MIN");
        public final static Property Mode = new Property(12, Integer.class, "mode", false, "MODE");
        /**
         * Light, Deep and Data are TEXT columns; this DAO passes their strings through unchanged.
         */
        public final static Property Light = new Property(13, String.class, "light", false, "LIGHT");
        public final static Property Deep = new Property(14, String.class, "deep", false, "DEEP");
        public final static Property Data = new Property(15, String.class, "data", false, "DATA");
    }


    public SleepDao(DaoConfig config) {
        super(config);
    }

    public SleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is true, in which case an existing Sleep_Table is left as is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite gives each inserted row a new id
        // that is not reused after deletion; no other column has a constraint, so all may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Sleep_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"SUBSECTION\" INTEGER," + // 4: subsection
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"UPLOAD\" INTEGER," + // 9: upload
                "\"DATE_HOUR\" INTEGER," + // 10: dateHour
                "\"DATE_MIN\" INTEGER," + // 11: dateMin
                "\"MODE\" INTEGER," + // 12: mode
                "\"LIGHT\" TEXT," + // 13: light
                "\"DEEP\" TEXT," + // 14: deep
                "\"DATA\" TEXT);"); // 15: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, execSQL fails if
        // Sleep_Table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sleep_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sleep entity) {
        // Clears parameters left from the last use of the statement, so every null field skipped
        // below ends up as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, leaving the key to AUTOINCREMENT on insert.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        Boolean subsection = entity.getSubsection();
        if (subsection != null) { stmt.bindLong(5, subsection ? 1L: 0L); }
        Integer dateYear = entity.getDateYear();
        // dateYear through dateDay are bound as they are; nothing here checks them against the
        // DATE text at parameter 4.
        if (dateYear != null) { stmt.bindLong(6, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(7, dateMonth); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(8, dateWeek); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(9, dateDay); }
        Integer upload = entity.getUpload();
        // upload is parameter 10 here because UPLOAD is column 9 in this table.
        if (upload != null) { stmt.bindLong(10, upload); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(11, dateHour); }
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) { stmt.bindLong(12, dateMin); }
        Integer mode = entity.getMode();
        if (mode != null) { stmt.bindLong(13, mode); }
        String light = entity.getLight();
        if (light != null) { stmt.bindString(14, light); }
        String deep = entity.getDeep();
        if (deep != null) { stmt.bindString(15, deep); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(16, data); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sleep entity) {
        // Same steps as the DatabaseStatement overload for the platform SQLiteStatement; keep both
        // identical so saving does not depend on which statement type is used.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        Boolean subsection = entity.getSubsection();
        if (subsection != null) { stmt.bindLong(5, subsection ? 1L: 0L); }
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
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(11, dateHour); }
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) { stmt.bindLong(12, dateMin); }
        Integer mode = entity.getMode();
        if (mode != null) { stmt.bindLong(13, mode); }
        String light = entity.getLight();
        if (light != null) { stmt.bindString(14, light); }
        String deep = entity.getDeep();
        if (deep != null) { stmt.bindString(15, deep); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(16, data); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Sleep readEntity(Cursor cursor, int offset) {
        // Values go to the constructor in column order, so it must take sixteen arguments in this
        // order; with offset 4, dateHour comes from column 14 and data from column 19.
        Sleep entity = new Sleep( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subsection
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateWeek
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // upload
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dateHour
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // dateMin
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // mode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // light
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deep
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Sleep entity, int offset) {
        // Overwrites every field of the given object, null where a column is NULL, so stale values
        // from an earlier row do not remain.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero value in SUBSECTION reads as true.
        entity.setSubsection(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpload(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDateHour(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateMin(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMode(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLight(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeep(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    @Override
    protected final Long updateKeyAfterInsert(Sleep entity, long rowId) {
        // Stores the id SQLite assigned to the inserted row; getKey and hasKey then reflect it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Sleep entity) {
        // Returns null for a null entity and otherwise the id, which is itself null before insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Sleep entity) {
        // True only once the entity carries an id, either set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
