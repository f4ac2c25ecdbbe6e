/*
 * Stores Sport objects in Sport_Table, twenty-four columns under an auto-incremented _id, by
 * implementing the mapping hooks of greenDAO's AbstractDao. bindValues writes each entity field to
 * statement parameter position + 1, readKey and readEntity read it back from cursor column offset
 * + position, and updateKeyAfterInsert copies the new row id into the saved object. createTable
 * and dropTable are static helpers that run SQL on the given Database and use the same table name
 * as TABLENAME. The order fixed by the Properties ordinals must match createTable, both bindValues
 * overloads, the constructor call in readEntity and the setter sequence in the other readEntity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.Sport;

/**
 * DAO for table "Sport_Table".
*/
public class SportDao extends AbstractDao<Sport, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "Sport_Table";

    /**
     * Properties of entity Sport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position in the table; Id is the only
         * property flagged as primary key, mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Upload = new Property(2, Integer.class, "upload", false, "UPLOAD");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(4, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(5, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(6, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Mode = new Property(7, Integer.class, "mode", false, "MODE");
        /**
         * GoalMode and Goal are stored as plain integers; this DAO applies no rule linking them.
         */
        public final static Property GoalMode = new Property(8, Integer.class, "goalMode", false, "GOAL_MODE");
        public final static Property Goal = new Property(9, Integer.class, "goal", false, "GOAL");
        /**
         * StartTime, EndTime, DeltaIndex and GpsIndex are Long, unlike the Integer fields around
         * them, and are read back with getLong.
         */
        public final static Property StartTime = new Property(10, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(11, Long.class, "endTime", false, "END_TIME");
        public final static Property Times = new Property(12, Integer.class, "times", false, "TIMES");
        public final static Property Step = new Property(13, Integer.class, "step", false, "STEP");
        public final static Property Distance = new Property(14, Integer.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(15, Integer.class, "calories", false, "CALORIES");
        public final static Property AvgPace = new Property(16, Integer.class, "avgPace", false, "AVG_PACE");
        public final static Property AvgHeartRate = new Property(17, Integer.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public final static Property MaxHeartRate = new Property(18, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property AvgAltitude = new Property(19, Integer.class, "avgAltitude", false, "AVG_ALTITUDE");
        public final static Property DeltaIndex = new Property(20, Long.class, "deltaIndex", false, "DELTA_INDEX");
        public final static Property GpsIndex = new Property(21, Long.class, "gpsIndex", false, "GPS_INDEX");
        /**
         * PictureFilePath and Data are the only TEXT columns besides MID and DATE.
         */
        public final static Property PictureFilePath = new Property(22, String.class, "pictureFilePath", false, "PICTURE_FILE_PATH");
        public final static Property Data = new Property(23, String.class, "data", false, "DATA");
    }


    public SportDao(DaoConfig config) {
        super(config);
    }

    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true; otherwise execSQL fails if Sport_Table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns but _id are unconstrained and nullable, which the null checks in bindValues
        // and the isNull tests in readEntity rely on; AUTOINCREMENT keeps SQLite from reusing ids
        // of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"Sport_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"UPLOAD\" INTEGER," + // 2: upload
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_YEAR\" INTEGER," + // 4: dateYear
                "\"DATE_MONTH\" INTEGER," + // 5: dateMonth
                "\"DATE_DAY\" INTEGER," + // 6: dateDay
                "\"MODE\" INTEGER," + // 7: mode
                "\"GOAL_MODE\" INTEGER," + // 8: goalMode
                "\"GOAL\" INTEGER," + // 9: goal
                "\"START_TIME\" INTEGER," + // 10: startTime
                "\"END_TIME\" INTEGER," + // 11: endTime
                "\"TIMES\" INTEGER," + // 12: times
                "\"STEP\" INTEGER," + // 13: step
                "\"DISTANCE\" INTEGER," + // 14: distance
                "\"CALORIES\" INTEGER," + // 15: calories
                "\"AVG_PACE\" INTEGER," + // 16: avgPace
                "\"AVG_HEART_RATE\" INTEGER," + // 17: avgHeartRate
                "\"MAX_HEART_RATE\" INTEGER," + // 18: maxHeartRate
                "\"AVG_ALTITUDE\" INTEGER," + // 19: avgAltitude
                "\"DELTA_INDEX\" INTEGER," + // 20: deltaIndex
                "\"GPS_INDEX\" INTEGER," + // 21: gpsIndex
                "\"PICTURE_FILE_PATH\" TEXT," + // 22: pictureFilePath
                "\"DATA\" TEXT);"); // 23: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sport entity) {
        // A reused statement keeps its previous bindings, so clearing first is what makes each
        // skipped null field SQL NULL; without it a null distance would carry over the last row's
        // distance.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id lets AUTOINCREMENT choose the key on insert; a set id is written as is.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        Integer upload = entity.getUpload();
        // Integer values widen to long for bindLong with no loss.
        if (upload != null) { stmt.bindLong(3, upload); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(5, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(6, dateMonth); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(7, dateDay); }
        Integer mode = entity.getMode();
        if (mode != null) { stmt.bindLong(8, mode); }
        Integer goalMode = entity.getGoalMode();
        if (goalMode != null) { stmt.bindLong(9, goalMode); }
        Integer goal = entity.getGoal();
        if (goal != null) { stmt.bindLong(10, goal); }
        Long startTime = entity.getStartTime();
        // startTime and endTime are Long and bound as is; they go to parameters 11 and 12 because
        // their positions are 10 and 11.
        if (startTime != null) { stmt.bindLong(11, startTime); }
        Long endTime = entity.getEndTime();
        if (endTime != null) { stmt.bindLong(12, endTime); }
        Integer times = entity.getTimes();
        // times is parameter 13, from position 12; Times is Integer, distinct from the Long
        // StartTime and EndTime.
        if (times != null) { stmt.bindLong(13, times); }
        Integer step = entity.getStep();
        if (step != null) { stmt.bindLong(14, step); }
        Integer distance = entity.getDistance();
        if (distance != null) { stmt.bindLong(15, distance); }
        Integer calories = entity.getCalories();
        if (calories != null) { stmt.bindLong(16, calories); }
        Integer avgPace = entity.getAvgPace();
        // avgPace through avgAltitude bind to parameters 17 to 20 in the order of positions 16 to
        // 19; moving one in the table needs the same move here, in the other overload and in both
        // readEntity methods.
        if (avgPace != null) { stmt.bindLong(17, avgPace); }
        Integer avgHeartRate = entity.getAvgHeartRate();
        if (avgHeartRate != null) { stmt.bindLong(18, avgHeartRate); }
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) { stmt.bindLong(19, maxHeartRate); }
        Integer avgAltitude = entity.getAvgAltitude();
        if (avgAltitude != null) { stmt.bindLong(20, avgAltitude); }
        Long deltaIndex = entity.getDeltaIndex();
        // deltaIndex and gpsIndex are bound as plain integers to parameters 21 and 22.
        if (deltaIndex != null) { stmt.bindLong(21, deltaIndex); }
        Long gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) { stmt.bindLong(22, gpsIndex); }
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) { stmt.bindString(23, pictureFilePath); }
        String data = entity.getData();
        // data is the last column, position 23, so it takes the highest parameter, 24.
        if (data != null) { stmt.bindString(24, data); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sport entity) {
        // Repeats the DatabaseStatement overload for the platform SQLiteStatement; both must list
        // the same fields at the same indexes, or rows saved through one path would differ from
        // the other.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(3, upload); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(5, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(6, dateMonth); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(7, dateDay); }
        Integer mode = entity.getMode();
        if (mode != null) { stmt.bindLong(8, mode); }
        Integer goalMode = entity.getGoalMode();
        if (goalMode != null) { stmt.bindLong(9, goalMode); }
        Integer goal = entity.getGoal();
        if (goal != null) { stmt.bindLong(10, goal); }
        Long startTime = entity.getStartTime();
        if (startTime != null) { stmt.bindLong(11, startTime); }
        Long endTime = entity.getEndTime();
        if (endTime != null) { stmt.bindLong(12, endTime); }
        Integer times = entity.getTimes();
        if (times != null) { stmt.bindLong(13, times); }
        Integer step = entity.getStep();
        if (step != null) { stmt.bindLong(14, step); }
        Integer distance = entity.getDistance();
        if (distance != null) { stmt.bindLong(15, distance); }
        Integer calories = entity.getCalories();
        if (calories != null) { stmt.bindLong(16, calories); }
        Integer avgPace = entity.getAvgPace();
        if (avgPace != null) { stmt.bindLong(17, avgPace); }
        Integer avgHeartRate = entity.getAvgHeartRate();
        if (avgHeartRate != null) { stmt.bindLong(18, avgHeartRate); }
        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) { stmt.bindLong(19, maxHeartRate); }
        Integer avgAltitude = entity.getAvgAltitude();
        if (avgAltitude != null) { stmt.bindLong(20, avgAltitude); }
        Long deltaIndex = entity.getDeltaIndex();
        if (deltaIndex != null) { stmt.bindLong(21, deltaIndex); }
        Long gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) { stmt.bindLong(22, gpsIndex); }
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) { stmt.bindString(23, pictureFilePath); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(24, data); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; a NULL _id gives null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Sport readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in column order, so the constructor must accept these
        // twenty-four values in this sequence. With offset 0, step is read from column 13 and
        // gpsIndex from column 21; with offset 5, the same fields come from columns 18 and 26.
        Sport entity = new Sport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // upload
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dateYear
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateMonth
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateDay
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // mode
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // goalMode
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // goal
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // startTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // endTime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // times
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // step
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // distance
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // calories
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // avgPace
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // avgHeartRate
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // maxHeartRate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // avgAltitude
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // deltaIndex
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // gpsIndex
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // pictureFilePath
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Sport entity, int offset) {
        // Refills an existing object from the cursor, overwriting every field, with null for each
        // NULL column, so nothing from its earlier state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpload(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateYear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDateMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateDay(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMode(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setGoalMode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGoal(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // getLong is needed for these Long columns: a value such as 3,000,000,000 is above the int
        // limit of 2,147,483,647 and would not survive getInt.
        entity.setStartTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEndTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTimes(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStep(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // Integer columns such as DISTANCE are read with getInt, which suits values written from
        // Integer fields by bindValues.
        entity.setDistance(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCalories(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAvgPace(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAvgHeartRate(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMaxHeartRate(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAvgAltitude(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // deltaIndex and gpsIndex come back through getLong, as they went in through bindLong
        // without narrowing.
        entity.setDeltaIndex(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setGpsIndex(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        // pictureFilePath is read back as the stored string; this DAO does not check that the path
        // exists.
        entity.setPictureFilePath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setData(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }

    @Override
    protected final Long updateKeyAfterInsert(Sport entity, long rowId) {
        // rowId is what the insert returned; storing it means hasKey now returns true and updates
        // or deletes of this object target that row.
        entity.setId(rowId);
        // The returned value is the same rowId, boxed as the key type Long.
        return rowId;
    }

    @Override
    public Long getKey(Sport entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Sport entity) {
        // An entity whose id is still null counts as not inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
