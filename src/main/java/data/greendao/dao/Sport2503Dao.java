/*
 * Maps Sport2503 entities to rows of the Sport_2503_Table SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Properties lists the 33 columns by ordinal. createTable lays
 * out the same columns in that order, both bindValues methods write each field to statement
 * parameter ordinal plus one, and both readEntity methods read it back from cursor column offset
 * plus ordinal. These orderings must stay identical, so a column that is added or moved has to
 * change in the schema, both binders and both readers together. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.Sport2503;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Sport_2503_Table".
*/
public class Sport2503Dao extends AbstractDao<Sport2503, Long> {

    /**
     * The CREATE and DROP statements below spell this table name out again instead of using the
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "Sport_2503_Table";

    /**
     * Properties of entity Sport2503.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. The ordinal is also the cursor column offset used in readEntity and one
         * less than the parameter index in bindValues. Only this entry is flagged as the primary
         * key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The remaining entries are nullable non-key columns, and most of them are declared String
         * and TEXT.
         */
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        /**
         * Because measured values such as distance, pace and heart are stored as TEXT, query
         * ordering and comparison on them is textual, so "10" sorts before "9".
         */
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property SportType = new Property(3, String.class, "sportType", false, "SPORT_TYPE");
        public final static Property Sport_index = new Property(4, String.class, "sport_index", false, "SPORT_INDEX");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        /**
         * Dateyear, Datemonth and Dateday are INTEGER columns, as are _id and UPLOAD, so range
         * conditions on them compare numerically.
         */
        public final static Property Dateyear = new Property(7, Integer.class, "dateyear", false, "DATEYEAR");
        public final static Property Datemonth = new Property(8, Integer.class, "datemonth", false, "DATEMONTH");
        public final static Property Dateday = new Property(9, Integer.class, "dateday", false, "DATEDAY");
        public final static Property Datetime = new Property(10, String.class, "datetime", false, "DATETIME");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property Distance = new Property(12, String.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(13, String.class, "calorie", false, "CALORIE");
        public final static Property Pace = new Property(14, String.class, "pace", false, "PACE");
        public final static Property Speed = new Property(15, String.class, "speed", false, "SPEED");
        public final static Property Frequency = new Property(16, String.class, "frequency", false, "FREQUENCY");
        public final static Property Step = new Property(17, String.class, "step", false, "STEP");
        public final static Property Altitude = new Property(18, String.class, "altitude", false, "ALTITUDE");
        public final static Property Heart = new Property(19, String.class, "heart", false, "HEART");
        public final static Property PauseTime = new Property(20, String.class, "pauseTime", false, "PAUSE_TIME");
        public final static Property PauseNumber = new Property(21, String.class, "pauseNumber", false, "PAUSE_NUMBER");
        public final static Property MaxStride = new Property(22, String.class, "maxStride", false, "MAX_STRIDE");
        public final static Property MinStride = new Property(23, String.class, "minStride", false, "MIN_STRIDE");
        public final static Property HeartArray = new Property(24, String.class, "heartArray", false, "HEART_ARRAY");
        public final static Property FrenquencyArray = new Property(25, String.class, "frenquencyArray", false, "FRENQUENCY_ARRAY");
        public final static Property SpeedArray = new Property(26, String.class, "speedArray", false, "SPEED_ARRAY");
        public final static Property PaceArray = new Property(27, String.class, "paceArray", false, "PACE_ARRAY");
        public final static Property AltitudeArray = new Property(28, String.class, "altitudeArray", false, "ALTITUDE_ARRAY");
        public final static Property TragjectoryArray = new Property(29, String.class, "tragjectoryArray", false, "TRAGJECTORY_ARRAY");
        public final static Property PictureFilePath = new Property(30, String.class, "pictureFilePath", false, "PICTURE_FILE_PATH");
        public final static Property Reserve0 = new Property(31, String.class, "reserve0", false, "RESERVE0");
        /**
         * This is the last ordinal, 32. Its property name starts with a capital letter, and it is
         * bound as parameter 33 and read as the 33rd column.
         */
        public final static Property Upload = new Property(32, Integer.class, "Upload", false, "UPLOAD");
    }


    /**
     * Session-less constructor that leaves all setup to AbstractDao.
     */
    public Sport2503Dao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that also ties the DAO to a DaoSession, which is the usual way greenDAO builds
     * its DAOs when a session is created.
     */
    public Sport2503Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // "Sport_2503_Table" (...). Running it against a database that already has the table then
        // does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column's position here must match the ordinal noted beside it. Because _id is
        // declared INTEGER PRIMARY KEY, it aliases SQLite's rowid, and AUTOINCREMENT stops
        // generated ids from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"Sport_2503_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"SPORT_TYPE\" TEXT," + // 3: sportType
                "\"SPORT_INDEX\" TEXT," + // 4: sport_index
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"DATE\" TEXT," + // 6: date
                "\"DATEYEAR\" INTEGER," + // 7: dateyear
                "\"DATEMONTH\" INTEGER," + // 8: datemonth
                "\"DATEDAY\" INTEGER," + // 9: dateday
                "\"DATETIME\" TEXT," + // 10: datetime
                "\"TIME\" TEXT," + // 11: time
                "\"DISTANCE\" TEXT," + // 12: distance
                "\"CALORIE\" TEXT," + // 13: calorie
                "\"PACE\" TEXT," + // 14: pace
                "\"SPEED\" TEXT," + // 15: speed
                "\"FREQUENCY\" TEXT," + // 16: frequency
                "\"STEP\" TEXT," + // 17: step
                "\"ALTITUDE\" TEXT," + // 18: altitude
                "\"HEART\" TEXT," + // 19: heart
                "\"PAUSE_TIME\" TEXT," + // 20: pauseTime
                "\"PAUSE_NUMBER\" TEXT," + // 21: pauseNumber
                "\"MAX_STRIDE\" TEXT," + // 22: maxStride
                "\"MIN_STRIDE\" TEXT," + // 23: minStride
                "\"HEART_ARRAY\" TEXT," + // 24: heartArray
                "\"FRENQUENCY_ARRAY\" TEXT," + // 25: frenquencyArray
                "\"SPEED_ARRAY\" TEXT," + // 26: speedArray
                "\"PACE_ARRAY\" TEXT," + // 27: paceArray
                "\"ALTITUDE_ARRAY\" TEXT," + // 28: altitudeArray
                "\"TRAGJECTORY_ARRAY\" TEXT," + // 29: tragjectoryArray
                "\"PICTURE_FILE_PATH\" TEXT," + // 30: pictureFilePath
                "\"RESERVE0\" TEXT," + // 31: reserve0
                "\"UPLOAD\" INTEGER);"); // 32: Upload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail. With
        // ifExists true, the text becomes DROP TABLE IF EXISTS "Sport_2503_Table" and nothing
        // happens.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport_2503_Table\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's DatabaseStatement wrapper. Parameter
     * n receives the property with ordinal n-1, so mid (ordinal 1) goes to parameter 2 and
     * reserve0 (ordinal 31) goes to parameter 32.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Sport2503 entity) {
        // Statements are reused from one entity to the next, and a parameter keeps its last bound
        // value until cleared. Clearing first means every field skipped below goes in as SQL NULL
        // instead of carrying over the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so an insert lets SQLite choose the next
        // AUTOINCREMENT value. A non-null id is written exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every field uses the same pattern: read it, then bind only when it is non-null. Unboxing
        // a null Integer would throw, and Android's SQLiteStatement.bindString rejects null, so
        // skipping the bind is how NULL is stored.
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }
 
        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(4, sportType);
        }
 
        String sport_index = entity.getSport_index();
        if (sport_index != null) {
            stmt.bindString(5, sport_index);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        // The date parts are Integer fields bound with bindLong, so each int widens to long with
        // no loss.
        Integer dateyear = entity.getDateyear();
        if (dateyear != null) {
            stmt.bindLong(8, dateyear);
        }
 
        Integer datemonth = entity.getDatemonth();
        if (datemonth != null) {
            stmt.bindLong(9, datemonth);
        }
 
        Integer dateday = entity.getDateday();
        if (dateday != null) {
            stmt.bindLong(10, dateday);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(11, datetime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(13, distance);
        }
 
        String calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindString(14, calorie);
        }
 
        String pace = entity.getPace();
        if (pace != null) {
            stmt.bindString(15, pace);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(16, speed);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(17, frequency);
        }
 
        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(18, step);
        }
 
        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(19, altitude);
        }
 
        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(20, heart);
        }
 
        String pauseTime = entity.getPauseTime();
        if (pauseTime != null) {
            stmt.bindString(21, pauseTime);
        }
 
        String pauseNumber = entity.getPauseNumber();
        if (pauseNumber != null) {
            stmt.bindString(22, pauseNumber);
        }
 
        String maxStride = entity.getMaxStride();
        if (maxStride != null) {
            stmt.bindString(23, maxStride);
        }
 
        String minStride = entity.getMinStride();
        if (minStride != null) {
            stmt.bindString(24, minStride);
        }
 
        String heartArray = entity.getHeartArray();
        if (heartArray != null) {
            stmt.bindString(25, heartArray);
        }
 
        String frenquencyArray = entity.getFrenquencyArray();
        if (frenquencyArray != null) {
            stmt.bindString(26, frenquencyArray);
        }
 
        String speedArray = entity.getSpeedArray();
        if (speedArray != null) {
            stmt.bindString(27, speedArray);
        }
 
        String paceArray = entity.getPaceArray();
        if (paceArray != null) {
            stmt.bindString(28, paceArray);
        }
 
        String altitudeArray = entity.getAltitudeArray();
        if (altitudeArray != null) {
            stmt.bindString(29, altitudeArray);
        }
 
        String tragjectoryArray = entity.getTragjectoryArray();
        if (tragjectoryArray != null) {
            stmt.bindString(30, tragjectoryArray);
        }
 
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(31, pictureFilePath);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(32, reserve0);
        }
 
        // Upload is the last parameter, 33, matching ordinal 32 and the final column of
        // createTable.
        Integer Upload = entity.getUpload();
        if (Upload != null) {
            stmt.bindLong(33, Upload);
        }
    }

    /**
     * Performs the same binding against Android's SQLiteStatement directly, which AbstractDao uses
     * when the underlying database is a plain SQLiteDatabase. Both bodies must keep the same order
     * and indices, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sport2503 entity) {
        // Clears earlier bindings so that null fields become NULL here too.
        stmt.clearBindings();
 
        // The mapping is the same as in the other overload: id at 1, through Upload at 33.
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
 
        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(4, sportType);
        }
 
        String sport_index = entity.getSport_index();
        if (sport_index != null) {
            stmt.bindString(5, sport_index);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        // The null check runs before the Integer is unboxed for bindLong, which would otherwise
        // throw.
        Integer dateyear = entity.getDateyear();
        if (dateyear != null) {
            stmt.bindLong(8, dateyear);
        }
 
        Integer datemonth = entity.getDatemonth();
        if (datemonth != null) {
            stmt.bindLong(9, datemonth);
        }
 
        Integer dateday = entity.getDateday();
        if (dateday != null) {
            stmt.bindLong(10, dateday);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(11, datetime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(13, distance);
        }
 
        String calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindString(14, calorie);
        }
 
        String pace = entity.getPace();
        if (pace != null) {
            stmt.bindString(15, pace);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(16, speed);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(17, frequency);
        }
 
        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(18, step);
        }
 
        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(19, altitude);
        }
 
        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(20, heart);
        }
 
        String pauseTime = entity.getPauseTime();
        if (pauseTime != null) {
            stmt.bindString(21, pauseTime);
        }
 
        String pauseNumber = entity.getPauseNumber();
        if (pauseNumber != null) {
            stmt.bindString(22, pauseNumber);
        }
 
        String maxStride = entity.getMaxStride();
        if (maxStride != null) {
            stmt.bindString(23, maxStride);
        }
 
        String minStride = entity.getMinStride();
        if (minStride != null) {
            stmt.bindString(24, minStride);
        }
 
        String heartArray = entity.getHeartArray();
        if (heartArray != null) {
            stmt.bindString(25, heartArray);
        }
 
        String frenquencyArray = entity.getFrenquencyArray();
        if (frenquencyArray != null) {
            stmt.bindString(26, frenquencyArray);
        }
 
        String speedArray = entity.getSpeedArray();
        if (speedArray != null) {
            stmt.bindString(27, speedArray);
        }
 
        String paceArray = entity.getPaceArray();
        if (paceArray != null) {
            stmt.bindString(28, paceArray);
        }
 
        String altitudeArray = entity.getAltitudeArray();
        if (altitudeArray != null) {
            stmt.bindString(29, altitudeArray);
        }
 
        String tragjectoryArray = entity.getTragjectoryArray();
        if (tragjectoryArray != null) {
            stmt.bindString(30, tragjectoryArray);
        }
 
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(31, pictureFilePath);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(32, reserve0);
        }
 
        Integer Upload = entity.getUpload();
        if (Upload != null) {
            stmt.bindLong(33, Upload);
        }
    }

    /**
     * Reads only the key column at offset and returns null when _id is NULL. The offset is the
     * cursor index of this entity's first column, which is zero for a plain query on this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 33 consecutive cursor columns starting at offset. For example, with
     * offset 5 in a joined query where another table's columns come first, id comes from column 5
     * and Upload from column 37.
     */
    @Override
    public Sport2503 readEntity(Cursor cursor, int offset) {
        // The arguments follow the Sport2503 constructor's parameter order, which must equal the
        // ordinal order. Each column is checked with isNull first because getLong, getString and
        // getInt have no way to report NULL, so a NULL would otherwise come back as a value.
        Sport2503 entity = new Sport2503(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sportType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sport_index
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateyear
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // datemonth
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateday
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // datetime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // distance
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // calorie
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pace
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // speed
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // frequency
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // step
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // altitude
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // heart
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // pauseTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // pauseNumber
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // maxStride
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // minStride
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // heartArray
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // frenquencyArray
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // speedArray
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // paceArray
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // altitudeArray
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // tragjectoryArray
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // pictureFilePath
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // reserve0
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32) // Upload
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity in place from the row at offset, including its
     * id. Fields that are NULL in the row become null instead of keeping their old values.
     */
    @Override
    public void readEntity(Cursor cursor, Sport2503 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSportType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSport_index(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The date parts are read with getInt, matching their Integer fields and the bindLong
        // calls used when writing.
        entity.setDateyear(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDatemonth(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateday(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDatetime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDistance(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCalorie(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPace(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSpeed(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFrequency(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStep(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAltitude(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setHeart(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPauseTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPauseNumber(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMaxStride(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMinStride(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setHeartArray(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFrenquencyArray(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSpeedArray(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPaceArray(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAltitudeArray(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTragjectoryArray(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPictureFilePath(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setReserve0(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Upload is read from offset + 32, the same position it was bound to as parameter 33.
        entity.setUpload(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
     }
    
    /**
     * Called after an insert with the row id SQLite returned. Since _id aliases rowid, that number
     * is the key; for example, the first insert into an empty table returns 1, which becomes the
     * entity's id. Storing it lets later update and delete calls find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Sport2503 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null instead of throwing when the entity is null. An entity whose id is still null,
     * such as one never inserted, also yields null.
     */
    @Override
    public Long getKey(Sport2503 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls entity.getId() without a null check, so the entity must be non-null. The result is
     * false while the id is still null, for example before an entity with an unset id is first
     * inserted.
     */
    @Override
    public boolean hasKey(Sport2503 entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao carry out update calls for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
