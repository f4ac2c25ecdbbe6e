/*
 * Stores BleGPSSport objects as rows of the SQLite table Ble_GPS_Sport_Table through greenDAO's
 * AbstractDao, using a Long "_id" as the key. Writes go from an entity through bindValues into
 * statement parameters 1 to 28. Reads go from a cursor row into an entity through readEntity, at
 * columns offset+0 to offset+27. After an insert, updateKeyAfterInsert copies the new row id back
 * onto the entity. One column order is shared by the Properties ordinals, the CREATE TABLE text,
 * both bindValues methods and both readEntity methods, and all of them must change together.
 * createTable has to run on a database before any query, insert or read through this DAO touches
 * the table.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.BleGPSSport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Ble_GPS_Sport_Table".
*/
public class BleGPSSportDao extends AbstractDao<BleGPSSport, Long> {

    /**
     * Table name used for queries built from Properties; it has to match the quoted name in
     * createTable and dropTable, or those queries target a table that does not exist.
     */
    public static final String TABLENAME = "Ble_GPS_Sport_Table";

    /**
     * Properties of entity BleGPSSport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. The ordinal is the column's position, so Id at 0 is read at cursor offset+0
         * and bound as parameter 1. Only Id is flagged as primary key, which ties it to the "_id"
         * INTEGER PRIMARY KEY column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Integer-typed properties such as Upload are stored in INTEGER columns: they are bound
         * with bindLong and read back with getInt.
         */
        public final static Property Upload = new Property(3, Integer.class, "upload", false, "UPLOAD");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Hour = new Property(9, Integer.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(10, Integer.class, "minute", false, "MINUTE");
        public final static Property Second = new Property(11, Integer.class, "second", false, "SECOND");
        public final static Property Mode = new Property(12, Integer.class, "mode", false, "MODE");
        public final static Property SportTime = new Property(13, Integer.class, "sportTime", false, "SPORT_TIME");
        public final static Property SportDistance = new Property(14, Integer.class, "sportDistance", false, "SPORT_DISTANCE");
        public final static Property SportCalorie = new Property(15, Integer.class, "sportCalorie", false, "SPORT_CALORIE");
        public final static Property SportStep = new Property(16, Integer.class, "sportStep", false, "SPORT_STEP");
        public final static Property MaxHeart = new Property(17, Integer.class, "maxHeart", false, "MAX_HEART");
        public final static Property AvgHeart = new Property(18, Integer.class, "avgHeart", false, "AVG_HEART");
        public final static Property MinHeart = new Property(19, Integer.class, "minHeart", false, "MIN_HEART");
        public final static Property MaxFrequency = new Property(20, Integer.class, "maxFrequency", false, "MAX_FREQUENCY");
        public final static Property AvgFrequency = new Property(21, Integer.class, "avgFrequency", false, "AVG_FREQUENCY");
        public final static Property MinFrequency = new Property(22, Integer.class, "minFrequency", false, "MIN_FREQUENCY");
        public final static Property MaxPace = new Property(23, Integer.class, "maxPace", false, "MAX_PACE");
        public final static Property AvgPace = new Property(24, Integer.class, "avgPace", false, "AVG_PACE");
        public final static Property MinPace = new Property(25, Integer.class, "minPace", false, "MIN_PACE");
        /**
         * The two String properties after the pace columns are the last two columns, ordinals 26
         * and 27. A new property would take ordinal 28, bind index 29 and cursor offset+28, and
         * would need a matching column added at the end of createTable.
         */
        public final static Property PictureFilePath = new Property(26, String.class, "pictureFilePath", false, "PICTURE_FILE_PATH");
        public final static Property Reserve0 = new Property(27, String.class, "reserve0", false, "RESERVE0");
    }


    /**
     * Builds the DAO without a session, passing only the table and column configuration to the
     * base class.
     */
    public BleGPSSportDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to the base class.
     */
    public BleGPSSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag only adds the IF NOT EXISTS prefix. For example, createTable(db, true) yields
        // CREATE TABLE IF NOT EXISTS "Ble_GPS_Sport_Table" (...), which SQLite skips without error
        // when the table already exists. With false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Columns are declared in ordinal order 0 to 27, matching Properties. AUTOINCREMENT on
        // "_id" makes SQLite assign increasing ids and not reuse ids of deleted rows. All other
        // columns allow NULL, which is how null entity fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_GPS_Sport_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"UPLOAD\" INTEGER," + // 3: upload
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"DATE_YEAR\" INTEGER," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER," + // 7: dateMonth
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"HOUR\" INTEGER," + // 9: hour
                "\"MINUTE\" INTEGER," + // 10: minute
                "\"SECOND\" INTEGER," + // 11: second
                "\"MODE\" INTEGER," + // 12: mode
                "\"SPORT_TIME\" INTEGER," + // 13: sportTime
                "\"SPORT_DISTANCE\" INTEGER," + // 14: sportDistance
                "\"SPORT_CALORIE\" INTEGER," + // 15: sportCalorie
                "\"SPORT_STEP\" INTEGER," + // 16: sportStep
                "\"MAX_HEART\" INTEGER," + // 17: maxHeart
                "\"AVG_HEART\" INTEGER," + // 18: avgHeart
                "\"MIN_HEART\" INTEGER," + // 19: minHeart
                "\"MAX_FREQUENCY\" INTEGER," + // 20: maxFrequency
                "\"AVG_FREQUENCY\" INTEGER," + // 21: avgFrequency
                "\"MIN_FREQUENCY\" INTEGER," + // 22: minFrequency
                "\"MAX_PACE\" INTEGER," + // 23: maxPace
                "\"AVG_PACE\" INTEGER," + // 24: avgPace
                "\"MIN_PACE\" INTEGER," + // 25: minPace
                "\"PICTURE_FILE_PATH\" TEXT," + // 26: pictureFilePath
                "\"RESERVE0\" TEXT);"); // 27: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) gives DROP TABLE IF EXISTS "Ble_GPS_Sport_Table", which
        // does nothing when the table is absent. With false, SQLite raises an error if there is no
        // such table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_GPS_Sport_Table\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for insert-style writes. Each field's value goes to
     * parameter ordinal+1, because SQLite parameters start at 1 while ordinals start at 0. For
     * example, mid at ordinal 1 is bound to parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BleGPSSport entity) {
        // Statements can be reused between entities, and null fields below are skipped rather than
        // bound. Clearing first resets every parameter to NULL, so a value left over from the
        // previous entity cannot end up in this row.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL. SQLite then picks the row id itself for the
        // AUTOINCREMENT key, and updateKeyAfterInsert copies it back onto the entity.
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
 
        // Unboxing widens the Integer to long for bindLong. Only a null check guards the call, so
        // any int value, including zero or negatives, is stored as-is.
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
 
        // The date parts year, month and day go to parameters 7 to 9 as separate integers. Nothing
        // here checks their ranges or that they agree with the date strings at parameters 5 and 6.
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
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(10, hour);
        }
 
        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(11, minute);
        }
 
        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(12, second);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(13, mode);
        }
 
        // The sport totals take parameters 14 to 17 in the order time, distance, calorie and step.
        // Swapping two of these binds would store each value in the other's column without any
        // error.
        Integer sportTime = entity.getSportTime();
        if (sportTime != null) {
            stmt.bindLong(14, sportTime);
        }
 
        Integer sportDistance = entity.getSportDistance();
        if (sportDistance != null) {
            stmt.bindLong(15, sportDistance);
        }
 
        Integer sportCalorie = entity.getSportCalorie();
        if (sportCalorie != null) {
            stmt.bindLong(16, sportCalorie);
        }
 
        Integer sportStep = entity.getSportStep();
        if (sportStep != null) {
            stmt.bindLong(17, sportStep);
        }
 
        // Each max/avg/min triple (heart, frequency, pace) is bound in that order, to parameters
        // 18–20, 21–23 and 24–26. The same order must hold in createTable and in both readEntity
        // methods.
        Integer maxHeart = entity.getMaxHeart();
        if (maxHeart != null) {
            stmt.bindLong(18, maxHeart);
        }
 
        Integer avgHeart = entity.getAvgHeart();
        if (avgHeart != null) {
            stmt.bindLong(19, avgHeart);
        }
 
        Integer minHeart = entity.getMinHeart();
        if (minHeart != null) {
            stmt.bindLong(20, minHeart);
        }
 
        Integer maxFrequency = entity.getMaxFrequency();
        if (maxFrequency != null) {
            stmt.bindLong(21, maxFrequency);
        }
 
        Integer avgFrequency = entity.getAvgFrequency();
        if (avgFrequency != null) {
            stmt.bindLong(22, avgFrequency);
        }
 
        Integer minFrequency = entity.getMinFrequency();
        if (minFrequency != null) {
            stmt.bindLong(23, minFrequency);
        }
 
        Integer maxPace = entity.getMaxPace();
        if (maxPace != null) {
            stmt.bindLong(24, maxPace);
        }
 
        Integer avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindLong(25, avgPace);
        }
 
        Integer minPace = entity.getMinPace();
        if (minPace != null) {
            stmt.bindLong(26, minPace);
        }
 
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(27, pictureFilePath);
        }
 
        // Last parameter, index 28, for ordinal 27. A statement with more placeholders than this
        // would leave the extra ones NULL.
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(28, reserve0);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, but for Android's SQLiteStatement. The two
     * methods have to stay identical in index order and null handling, or rows written through one
     * path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BleGPSSport entity) {
        // Cleared for the same reason as in the other overload: skipped null fields have to come
        // out as NULL, not as the previous entity's values.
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
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(10, hour);
        }
 
        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(11, minute);
        }
 
        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(12, second);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(13, mode);
        }
 
        Integer sportTime = entity.getSportTime();
        if (sportTime != null) {
            stmt.bindLong(14, sportTime);
        }
 
        Integer sportDistance = entity.getSportDistance();
        if (sportDistance != null) {
            stmt.bindLong(15, sportDistance);
        }
 
        Integer sportCalorie = entity.getSportCalorie();
        if (sportCalorie != null) {
            stmt.bindLong(16, sportCalorie);
        }
 
        Integer sportStep = entity.getSportStep();
        if (sportStep != null) {
            stmt.bindLong(17, sportStep);
        }
 
        Integer maxHeart = entity.getMaxHeart();
        if (maxHeart != null) {
            stmt.bindLong(18, maxHeart);
        }
 
        Integer avgHeart = entity.getAvgHeart();
        if (avgHeart != null) {
            stmt.bindLong(19, avgHeart);
        }
 
        Integer minHeart = entity.getMinHeart();
        if (minHeart != null) {
            stmt.bindLong(20, minHeart);
        }
 
        Integer maxFrequency = entity.getMaxFrequency();
        if (maxFrequency != null) {
            stmt.bindLong(21, maxFrequency);
        }
 
        Integer avgFrequency = entity.getAvgFrequency();
        if (avgFrequency != null) {
            stmt.bindLong(22, avgFrequency);
        }
 
        Integer minFrequency = entity.getMinFrequency();
        if (minFrequency != null) {
            stmt.bindLong(23, minFrequency);
        }
 
        Integer maxPace = entity.getMaxPace();
        if (maxPace != null) {
            stmt.bindLong(24, maxPace);
        }
 
        Integer avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindLong(25, avgPace);
        }
 
        Integer minPace = entity.getMinPace();
        if (minPace != null) {
            stmt.bindLong(26, minPace);
        }
 
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(27, pictureFilePath);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(28, reserve0);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, so it is read at
        // offset+0. A NULL "_id" gives a null key instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BleGPSSport readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 28 consecutive columns starting at offset, where offset is
        // where this entity's columns begin in the cursor row. Every column is checked with isNull
        // first, because getInt or getLong on NULL would return 0 and make a missing value look
        // like a real zero. The arguments are positional, so their order must match the entity
        // constructor's parameter order.
        BleGPSSport entity = new BleGPSSport(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // upload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // hour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // minute
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // second
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // mode
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sportTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // sportDistance
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sportCalorie
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // sportStep
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // maxHeart
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // avgHeart
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // minHeart
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // maxFrequency
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // avgFrequency
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // minFrequency
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // maxPace
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // avgPace
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // minPace
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // pictureFilePath
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // reserve0
        );
        // The returned object is new on each call, unlike the overload below, which fills an
        // entity the caller already holds.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BleGPSSport entity, int offset) {
        // Overwrites every field of an existing entity from the row at the same offsets as the
        // constructor path. A NULL column sets the field to null, so a refresh clears values that
        // are no longer stored.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMinute(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSecond(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMode(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // The sport totals are read from offset+13 to offset+16, matching bind indices 14 to 17
        // one position higher.
        entity.setSportTime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSportDistance(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSportCalorie(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSportStep(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMaxHeart(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAvgHeart(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMinHeart(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setMaxFrequency(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAvgFrequency(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setMinFrequency(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setMaxPace(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setAvgPace(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setMinPace(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setPictureFilePath(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // The last column, offset+27, matches bind index 28. A new column would need its own
        // setter line here as well as a constructor argument above.
        entity.setReserve0(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BleGPSSport entity, long rowId) {
        // greenDAO calls this after an insert with the SQLite row id. Because "_id" is an INTEGER
        // PRIMARY KEY, that row id is the column's value. Storing it on the entity lets a later
        // update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BleGPSSport entity) {
        // A null entity gives a null key instead of throwing, so callers can look up keys for
        // entities that may be missing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BleGPSSport entity) {
        // Unlike getKey, this calls entity.getId() with no null check, so the entity passed in
        // must not be null. A non-null id means the entity already has a row key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that this entity has a primary key, so its rows can be updated and
        // refreshed by "_id".
        return true;
    }
    
}
