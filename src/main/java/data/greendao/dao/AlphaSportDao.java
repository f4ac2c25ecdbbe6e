/*
 * Maps AlphaSport objects to and from the Alpha_Sport_Table SQLite table through greenDAO's
 * AbstractDao base class. createTable and dropTable manage the schema. The base class calls
 * bindValues to copy an entity's eighteen fields into a statement, readEntity or readKey to turn
 * cursor rows back into objects, and updateKeyAfterInsert to store the new row id. The Properties
 * ordinals, the CREATE TABLE column list, the bind indices (ordinal plus one) and the cursor
 * offsets share one column order, so adding or moving a field means changing all four together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.AlphaSport;

/**
 * DAO for table "Alpha_Sport_Table".
*/
public class AlphaSportDao extends AbstractDao<AlphaSport, Long> {

    /**
     * Matches the literal quoted in createTable and dropTable; those SQL strings do not read this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "Alpha_Sport_Table";

    /**
     * Properties of entity AlphaSport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; it equals the cursor offset in readEntity and
         * is one less than the bind index in bindValues. The true flag marks Id as the primary
         * key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Upload = new Property(3, Integer.class, "upload", false, "UPLOAD");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(7, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Mode = new Property(8, Integer.class, "mode", false, "MODE");
        /**
         * Declared as java.util.Date but kept in an INTEGER column as epoch milliseconds, see
         * bindValues and readEntity.
         */
        public final static Property StartTime = new Property(9, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(10, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property Step = new Property(11, Integer.class, "step", false, "STEP");
        /**
         * Float fields use REAL columns, bound as double and read back with getFloat; a float
         * widens to double exactly, so a stored value comes back unchanged.
         */
        public final static Property Distance = new Property(12, Float.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(13, Float.class, "calories", false, "CALORIES");
        public final static Property SwingArm = new Property(14, Integer.class, "swingArm", false, "SWING_ARM");
        public final static Property PoolLength = new Property(15, Integer.class, "poolLength", false, "POOL_LENGTH");
        public final static Property LapRecording = new Property(16, Integer.class, "lapRecording", false, "LAP_RECORDING");
        public final static Property PictureFilePath = new Property(17, String.class, "pictureFilePath", false, "PICTURE_FILE_PATH");
    }


    public AlphaSportDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning session to the base class as well as the configuration.
     */
    public AlphaSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS", so running it against
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves it NULL gets a
        // fresh row id from SQLite, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_Sport_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"UPLOAD\" INTEGER," + // 3: upload
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_DAY\" INTEGER," + // 7: dateDay
                "\"MODE\" INTEGER," + // 8: mode
                "\"START_TIME\" INTEGER," + // 9: startTime
                "\"END_TIME\" INTEGER," + // 10: endTime
                "\"STEP\" INTEGER," + // 11: step
                "\"DISTANCE\" REAL," + // 12: distance
                "\"CALORIES\" REAL," + // 13: calories
                "\"SWING_ARM\" INTEGER," + // 14: swingArm
                "\"POOL_LENGTH\" INTEGER," + // 15: poolLength
                "\"LAP_RECORDING\" INTEGER," + // 16: lapRecording
                "\"PICTURE_FILE_PATH\" TEXT);"); // 17: pictureFilePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Sport_Table\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a reused statement at 1-based parameter indices in table column
     * order. A null field is skipped and its parameter stays NULL, which is why clearBindings runs
     * first: without it, a value bound for the previous entity would be written into this row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlphaSport entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so the AUTOINCREMENT column chooses the key;
        // updateKeyAfterInsert then writes it back.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(4, upload); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(6, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(7, dateMonth); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(8, dateDay); }
        Integer mode = entity.getMode();
        if (mode != null) { stmt.bindLong(9, mode); }
        java.util.Date startTime = entity.getStartTime();
        // A Date is stored as its getTime() count, e.g. a Date 1500 ms after the epoch becomes
        // 1500.
        if (startTime != null) { stmt.bindLong(10, startTime.getTime()); }
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) { stmt.bindLong(11, endTime.getTime()); }
        Integer step = entity.getStep();
        if (step != null) { stmt.bindLong(12, step); }
        Float distance = entity.getDistance();
        if (distance != null) { stmt.bindDouble(13, distance); }
        Float calories = entity.getCalories();
        if (calories != null) { stmt.bindDouble(14, calories); }
        Integer swingArm = entity.getSwingArm();
        if (swingArm != null) { stmt.bindLong(15, swingArm); }
        Integer poolLength = entity.getPoolLength();
        if (poolLength != null) { stmt.bindLong(16, poolLength); }
        Integer lapRecording = entity.getLapRecording();
        if (lapRecording != null) { stmt.bindLong(17, lapRecording); }
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) { stmt.bindString(18, pictureFilePath); }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for a plain Android SQLiteStatement;
     * both must be edited together or rows would differ by which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlphaSport entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(4, upload); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(6, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(7, dateMonth); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(8, dateDay); }
        Integer mode = entity.getMode();
        if (mode != null) { stmt.bindLong(9, mode); }
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) { stmt.bindLong(10, startTime.getTime()); }
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) { stmt.bindLong(11, endTime.getTime()); }
        Integer step = entity.getStep();
        if (step != null) { stmt.bindLong(12, step); }
        Float distance = entity.getDistance();
        if (distance != null) { stmt.bindDouble(13, distance); }
        Float calories = entity.getCalories();
        if (calories != null) { stmt.bindDouble(14, calories); }
        Integer swingArm = entity.getSwingArm();
        if (swingArm != null) { stmt.bindLong(15, swingArm); }
        Integer poolLength = entity.getPoolLength();
        if (poolLength != null) { stmt.bindLong(16, poolLength); }
        Integer lapRecording = entity.getLapRecording();
        if (lapRecording != null) { stmt.bindLong(17, lapRecording); }
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) { stmt.bindString(18, pictureFilePath); }
    }

    /**
     * Reads only the key column at offset, so the base class can get a row's key without building
     * the whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from eighteen consecutive columns starting at offset; a nonzero offset
     * lets a caller read this table's columns after others in a wider row, e.g. offset 5 puts
     * startTime at column 14.
     */
    @Override
    public AlphaSport readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getInt and getFloat return
        // primitives and cannot express NULL; the check keeps a missing value as null in the
        // wrapper field.
        AlphaSport entity = new AlphaSport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // upload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateDay
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // mode
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // startTime
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // endTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // step
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // distance
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // calories
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // swingArm
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // poolLength
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // lapRecording
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // pictureFilePath
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, using the same
     * positions as the constructor path, so a refreshed object matches a freshly read one.
     */
    @Override
    public void readEntity(Cursor cursor, AlphaSport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateDay(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // A NULL time gives a null Date; otherwise a new Date is built from the stored
        // milliseconds.
        entity.setStartTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setStep(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDistance(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setCalories(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setSwingArm(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPoolLength(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLapRecording(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPictureFilePath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    /**
     * Receives the row id SQLite assigned on insert; storing it in the entity lets a later update
     * or delete of the same object address that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(AlphaSport entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(AlphaSport entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences the entity, so the argument must be non-null; an entity
     * counts as keyed once its id is set, e.g. by an insert.
     */
    @Override
    public boolean hasKey(AlphaSport entity) {
        return entity.getId() != null;
    }

    /**
     * Tells the base class that entities can be changed in place, which setting the key after
     * insert relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
