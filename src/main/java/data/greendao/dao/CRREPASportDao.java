/*
 * Maps CRREPASport objects to and from one SQLite table of twenty columns, using greenDAO's
 * AbstractDao to run the actual inserts, updates and queries. createTable and dropTable manage the
 * schema. The two bindValues variants write an entity's fields into a prepared statement. readKey
 * and the two readEntity variants rebuild keys and objects from cursor rows, and
 * updateKeyAfterInsert copies the generated row id back. All of these, plus the Properties
 * constants, rely on one column order: Properties ordinal n, cursor index offset+n and statement
 * parameter n+1 must always name the same column.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.CRREPASport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 运动 DAO
 */
public class CRREPASportDao extends AbstractDao<CRREPASport, Long> {

    /**
     * The same quoted name is hard-coded in the SQL of createTable and dropTable, so renaming the
     * table means changing all three strings together.
     */
    public static final String TABLENAME = "Crrepa_Sport_Table";

    public CRREPASportDao(DaoConfig config) { super(config); }
    /**
     * The session-aware constructor lets the DAO be created and owned by a DaoSession; the
     * single-argument one works from the config alone.
     */
    public CRREPASportDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    /**
     * With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so calling it on a
     * database that already has the table does nothing; with false, SQLite raises an error if the
     * table is present.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so the row id returned
        // by an insert equals the entity id; AUTOINCREMENT keeps ids of deleted rows from being
        // handed out again. Integer fields map to INTEGER, Float fields to REAL and String fields
        // to TEXT, in the same order as Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"Crrepa_Sport_Table\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"MID\" TEXT,\"BLE_MAC\" TEXT,\"UPLOAD\" INTEGER,\"DATE\" TEXT,\"DATE_TIME\" TEXT,\"DATE_YEAR\" INTEGER,\"DATE_MONTH\" INTEGER,\"DATE_DAY\" INTEGER,\"MODE\" INTEGER,\"START_HOUR\" INTEGER,\"START_MIN\" INTEGER,\"END_HOUR\" INTEGER,\"END_MIN\" INTEGER,\"TIMES\" INTEGER,\"STEP\" INTEGER,\"DISTANCE\" REAL,\"CALORIES\" REAL,\"RESERVE0\" TEXT,\"RESERVE1\" TEXT);");
    }

    /**
     * Drops the table and every stored row; with ifExists false, SQLite raises an error when the
     * table is missing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String constraint = ifExists ? "IF EXISTS " : "";
        db.execSQL("DROP TABLE " + constraint + "\"Crrepa_Sport_Table\"");
    }

    /**
     * Statement parameters are 1-based, so each field goes to its Properties ordinal plus one; for
     * example Step, ordinal 15, binds to parameter 16.
     */
    protected final void bindValues(DatabaseStatement stmt, CRREPASport entity) {
        // Statements are reused across entities, and a null field skips its bind call; clearing
        // first makes such a skipped slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so an insert sends NULL for _id and SQLite picks the next id
        // itself.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        Integer upload = entity.getUpload();
        // Integer values are widened to long for bindLong, and readEntity narrows them back with
        // getInt.
        if (upload != null) { stmt.bindLong(4, upload.intValue()); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(6, dateTime); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(7, dateYear.intValue()); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(8, dateMonth.intValue()); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(9, dateDay.intValue()); }
        Integer mode = entity.getMode();
        if (mode != null) { stmt.bindLong(10, mode.intValue()); }
        Integer startHour = entity.getStartHour();
        if (startHour != null) { stmt.bindLong(11, startHour.intValue()); }
        Integer startMin = entity.getStartMin();
        if (startMin != null) { stmt.bindLong(12, startMin.intValue()); }
        Integer endHour = entity.getEndHour();
        if (endHour != null) { stmt.bindLong(13, endHour.intValue()); }
        Integer endMin = entity.getEndMin();
        if (endMin != null) { stmt.bindLong(14, endMin.intValue()); }
        Integer times = entity.getTimes();
        if (times != null) { stmt.bindLong(15, times.intValue()); }
        Integer step = entity.getStep();
        if (step != null) { stmt.bindLong(16, step.intValue()); }
        Float distance = entity.getDistance();
        // The Float is widened to double for bindDouble and stored as REAL; readEntity narrows it
        // back with getFloat, so for example 1.5f comes back unchanged.
        if (distance != null) { stmt.bindDouble(17, distance.floatValue()); }
        Float calories = entity.getCalories();
        if (calories != null) { stmt.bindDouble(18, calories.floatValue()); }
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) { stmt.bindString(19, reserve0); }
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) { stmt.bindString(20, reserve1); }
    }

    /**
     * Same binding order as the DatabaseStatement variant above, but for a raw Android
     * SQLiteStatement; any change to the columns must be made in both methods.
     */
    protected final void bindValues(SQLiteStatement stmt, CRREPASport entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(4, upload.intValue()); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(6, dateTime); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(7, dateYear.intValue()); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(8, dateMonth.intValue()); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(9, dateDay.intValue()); }
        Integer mode = entity.getMode();
        if (mode != null) { stmt.bindLong(10, mode.intValue()); }
        Integer startHour = entity.getStartHour();
        if (startHour != null) { stmt.bindLong(11, startHour.intValue()); }
        Integer startMin = entity.getStartMin();
        if (startMin != null) { stmt.bindLong(12, startMin.intValue()); }
        Integer endHour = entity.getEndHour();
        if (endHour != null) { stmt.bindLong(13, endHour.intValue()); }
        Integer endMin = entity.getEndMin();
        if (endMin != null) { stmt.bindLong(14, endMin.intValue()); }
        Integer times = entity.getTimes();
        if (times != null) { stmt.bindLong(15, times.intValue()); }
        Integer step = entity.getStep();
        if (step != null) { stmt.bindLong(16, step.intValue()); }
        Float distance = entity.getDistance();
        if (distance != null) { stmt.bindDouble(17, distance.floatValue()); }
        Float calories = entity.getCalories();
        if (calories != null) { stmt.bindDouble(18, calories.floatValue()); }
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) { stmt.bindString(19, reserve0); }
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) { stmt.bindString(20, reserve1); }
    }

    /**
     * offset is where this entity's columns begin in the cursor row, which is non-zero when other
     * columns come first; with offset 20, the id is read from index 20.
     */
    public Long readKey(Cursor cursor, int offset) {
        int index = offset + 0;
        // A NULL id column gives null rather than 0, so a missing key is not mistaken for a real
        // id.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * Builds a new object whose constructor arguments must follow the column order exactly; each
     * NULL column becomes a null field, not 0 or an empty string.
     */
    public CRREPASport readEntity(Cursor cursor, int offset) {
        return new CRREPASport(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
        cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
        cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
        cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
        cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
        cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
        cursor.isNull(offset+10) ? null : cursor.getInt(offset+10),
        cursor.isNull(offset+11) ? null : cursor.getInt(offset+11),
        cursor.isNull(offset+12) ? null : cursor.getInt(offset+12),
        cursor.isNull(offset+13) ? null : cursor.getInt(offset+13),
        cursor.isNull(offset+14) ? null : cursor.getInt(offset+14),
        cursor.isNull(offset+15) ? null : cursor.getInt(offset+15),
        cursor.isNull(offset+16) ? null : cursor.getFloat(offset+16),
        cursor.isNull(offset+17) ? null : cursor.getFloat(offset+17),
        cursor.isNull(offset+18) ? null : cursor.getString(offset+18),
        cursor.isNull(offset+19) ? null : cursor.getString(offset+19));
    }

    /**
     * Overwrites every field of an existing object from the row instead of allocating a new one; a
     * NULL column sets that field to null, so stale values are never kept.
     */
    public void readEntity(Cursor cursor, CRREPASport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7)));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)));
        entity.setMode(cursor.isNull(offset + 9) ? null : Integer.valueOf(cursor.getInt(offset + 9)));
        entity.setStartHour(cursor.isNull(offset+10) ? null : Integer.valueOf(cursor.getInt(offset+10)));
        entity.setStartMin(cursor.isNull(offset+11) ? null : Integer.valueOf(cursor.getInt(offset+11)));
        entity.setEndHour(cursor.isNull(offset+12) ? null : Integer.valueOf(cursor.getInt(offset+12)));
        entity.setEndMin(cursor.isNull(offset+13) ? null : Integer.valueOf(cursor.getInt(offset+13)));
        entity.setTimes(cursor.isNull(offset+14) ? null : Integer.valueOf(cursor.getInt(offset+14)));
        entity.setStep(cursor.isNull(offset+15) ? null : Integer.valueOf(cursor.getInt(offset+15)));
        entity.setDistance(cursor.isNull(offset+16) ? null : Float.valueOf(cursor.getFloat(offset+16)));
        entity.setCalories(cursor.isNull(offset+17) ? null : Float.valueOf(cursor.getFloat(offset+17)));
        entity.setReserve0(cursor.isNull(offset+18) ? null : cursor.getString(offset+18));
        entity.setReserve1(cursor.isNull(offset+19) ? null : cursor.getString(offset+19));
    }

    /**
     * Writes the SQLite row id into the entity after an insert, so that later updates or deletes
     * of the same object can find its row by _id.
     */
    protected final Long updateKeyAfterInsert(CRREPASport entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    public Long getKey(CRREPASport entity) {
        // Returns null both for a null entity and for one that has never been inserted, since its
        // id is still unset.
        return entity != null ? entity.getId() : null;
    }

    public boolean hasKey(CRREPASport entity) {
        // True once the entity has an id, either set by the caller or written back by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * AbstractDao checks this before calling updateKeyAfterInsert, so returning true is what gets
     * the new id written back into inserted entities.
     */
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property holds the ordinal, Java type, field name, primary-key flag and column name;
     * query builders use these to form conditions such as Properties.Step.gt(1000).
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the _id column rather
         * than an uppercase name.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Mid = new Property(1, String.class, "mid", false, "MID");
        public static final Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public static final Property Upload = new Property(3, Integer.class, "upload", false, "UPLOAD");

        public static final Property Date = new Property(4, String.class, "date", false, "DATE");
        public static final Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public static final Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public static final Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public static final Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");

        public static final Property Mode = new Property(9, Integer.class, "mode", false, "MODE");
        public static final Property StartHour = new Property(10, Integer.class, "startHour", false, "START_HOUR");
        public static final Property StartMin = new Property(11, Integer.class, "startMin", false, "START_MIN");
        public static final Property EndHour = new Property(12, Integer.class, "endHour", false, "END_HOUR");
        public static final Property EndMin = new Property(13, Integer.class, "endMin", false, "END_MIN");

        public static final Property Times = new Property(14, Integer.class, "times", false, "TIMES");
        public static final Property Step = new Property(15, Integer.class, "step", false, "STEP");
        /**
         * Distance sits at ordinal 16, so it is read from cursor index offset+16 and bound to
         * statement parameter 17.
         */
        public static final Property Distance = new Property(16, Float.class, "distance", false, "DISTANCE");
        public static final Property Calories = new Property(17, Float.class, "calories", false, "CALORIES");

        /**
         * The two reserve columns are plain nullable text, mapped in the same way as the other
         * String fields.
         */
        public static final Property Reserve0 = new Property(18, String.class, "reserve0", false, "RESERVE0");
        public static final Property Reserve1 = new Property(19, String.class, "reserve1", false, "RESERVE1");
    }
}
