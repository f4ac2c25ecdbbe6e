/*
 * Maps ZHECGSleep objects to and from rows of the SQLite table Sleep_ZHECG_Table through
 * greenDAO's AbstractDao, with the Long id column as primary key. createTable and dropTable manage
 * the schema, the two bindValues methods write an entity's 23 fields into statement parameters 1
 * to 23, and the readEntity methods read cursor columns offset+0 to offset+22 back into an entity.
 * One column order is shared by the Properties ordinals, the CREATE TABLE list, the 1-based bind
 * indexes and the 0-based cursor offsets, so adding, removing or moving a column means changing
 * all four together. After an insert, updateKeyAfterInsert stores the generated row id in the
 * entity so later key-based calls find that row.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.ZHECGSleep;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Sleep_ZHECG_Table".
*/
public class ZHECGSleepDao extends AbstractDao<ZHECGSleep, Long> {

    /**
     * Used quoted in the CREATE and DROP statements below, so the name is taken literally by
     * SQLite.
     */
    public static final String TABLENAME = "Sleep_ZHECG_Table";

    /**
     * Properties of entity ZHECGSleep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true maps the id field to column "_id". Each
         * ordinal equals the column's position in createTable, its bind index minus one in
         * bindValues, and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        /**
         * Boolean in Java but stored as an INTEGER column, written as 1 or 0 by bindValues and
         * read back by readEntity as true for any non-zero value.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        /**
         * The Integer properties from here through WakeUpNumber are all stored as SQLite INTEGER
         * and bound as long values.
         */
        public final static Property SleepModel = new Property(5, Integer.class, "sleepModel", false, "SLEEP_MODEL");
        public final static Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(8, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(9, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        public final static Property DateHour = new Property(11, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMin = new Property(12, Integer.class, "dateMin", false, "DATE_MIN");
        public final static Property TotalSleepTime = new Property(13, Integer.class, "totalSleepTime", false, "TOTAL_SLEEP_TIME");
        public final static Property TotalTime = new Property(14, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property Light = new Property(15, Integer.class, "light", false, "LIGHT");
        public final static Property Deep = new Property(16, Integer.class, "deep", false, "DEEP");
        public final static Property Sober = new Property(17, Integer.class, "sober", false, "SOBER");
        public final static Property WakeUpNumber = new Property(18, Integer.class, "wakeUpNumber", false, "WAKE_UP_NUMBER");
        /**
         * Stored as plain TEXT; this DAO passes the string through unchanged and imposes no format
         * on it.
         */
        public final static Property SleepList = new Property(19, String.class, "sleepList", false, "SLEEP_LIST");
        public final static Property Data = new Property(20, String.class, "data", false, "DATA");
        /**
         * Handled exactly like the other String columns: null stays NULL, anything else is bound
         * as text.
         */
        public final static Property Reserve0 = new Property(21, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(22, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Hands the table configuration to AbstractDao; no session is attached with this constructor.
     */
    public ZHECGSleepDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor but also hands the DaoSession to AbstractDao.
     */
    public ZHECGSleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "Sleep_ZHECG_Table" and does nothing when the table exists; with false SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint: INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert
        // makes SQLite assign the next row id. No other column is NOT NULL or UNIQUE, so rows with
        // the same MID, BLE_MAC and DATE can coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"SUBSECTION\" INTEGER," + // 4: subsection
                "\"SLEEP_MODEL\" INTEGER," + // 5: sleepModel
                "\"DATE_YEAR\" INTEGER," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER," + // 7: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 8: dateWeek
                "\"DATE_DAY\" INTEGER," + // 9: dateDay
                "\"UPLOAD\" INTEGER," + // 10: upload
                "\"DATE_HOUR\" INTEGER," + // 11: dateHour
                "\"DATE_MIN\" INTEGER," + // 12: dateMin
                "\"TOTAL_SLEEP_TIME\" INTEGER," + // 13: totalSleepTime
                "\"TOTAL_TIME\" INTEGER," + // 14: totalTime
                "\"LIGHT\" INTEGER," + // 15: light
                "\"DEEP\" INTEGER," + // 16: deep
                "\"SOBER\" INTEGER," + // 17: sober
                "\"WAKE_UP_NUMBER\" INTEGER," + // 18: wakeUpNumber
                "\"SLEEP_LIST\" TEXT," + // 19: sleepList
                "\"DATA\" TEXT," + // 20: data
                "\"RESERVE0\" TEXT," + // 21: reserve0
                "\"RESERVE1\" TEXT);"); // 22: reserve1
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this yields DROP TABLE "Sleep_ZHECG_Table", which fails when the
        // table is missing; with true it is a no-op in that case. Either way all stored rows are
        // lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZHECGSleep entity) {
        // Statements are reused across entities, and a null field below is skipped rather than
        // bound. Clearing first makes every skipped parameter NULL; without it a value left from
        // the previous entity would be written into this row.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite generates the key; a non-null id inserts or
        // targets the row with that key.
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
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        // Example: true binds 1, false binds 0, and null leaves SQL NULL, keeping three distinct
        // states in the column.
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        Integer sleepModel = entity.getSleepModel();
        if (sleepModel != null) {
            // The Integer is unboxed and widened to long; SQLite INTEGER holds it without loss.
            stmt.bindLong(6, sleepModel);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(9, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(10, dateDay);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) {
            stmt.bindLong(13, dateMin);
        }
 
        Integer totalSleepTime = entity.getTotalSleepTime();
        if (totalSleepTime != null) {
            stmt.bindLong(14, totalSleepTime);
        }
 
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(15, totalTime);
        }
 
        Integer light = entity.getLight();
        if (light != null) {
            stmt.bindLong(16, light);
        }
 
        Integer deep = entity.getDeep();
        if (deep != null) {
            stmt.bindLong(17, deep);
        }
 
        Integer sober = entity.getSober();
        if (sober != null) {
            stmt.bindLong(18, sober);
        }
 
        Integer wakeUpNumber = entity.getWakeUpNumber();
        if (wakeUpNumber != null) {
            stmt.bindLong(19, wakeUpNumber);
        }
 
        // Strings are bound as text as-is; an empty string is stored as text, not as NULL, since
        // only a null reference is skipped.
        String sleepList = entity.getSleepList();
        if (sleepList != null) {
            stmt.bindString(20, sleepList);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(21, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(22, reserve0);
        }
 
        // Index 23 is the last parameter and must match the 23rd column, RESERVE1, in the CREATE
        // TABLE list.
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(23, reserve1);
        }
    }

    /**
     * Same binding as the DatabaseStatement version but for Android's SQLiteStatement directly;
     * both methods must use identical indexes and conversions or rows would differ depending on
     * which statement type AbstractDao uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZHECGSleep entity) {
        // Clears leftovers from the previous entity for the same reason as in the other
        // bindValues.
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
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        Integer sleepModel = entity.getSleepModel();
        if (sleepModel != null) {
            stmt.bindLong(6, sleepModel);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(9, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(10, dateDay);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) {
            stmt.bindLong(13, dateMin);
        }
 
        Integer totalSleepTime = entity.getTotalSleepTime();
        if (totalSleepTime != null) {
            stmt.bindLong(14, totalSleepTime);
        }
 
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(15, totalTime);
        }
 
        Integer light = entity.getLight();
        if (light != null) {
            stmt.bindLong(16, light);
        }
 
        Integer deep = entity.getDeep();
        if (deep != null) {
            stmt.bindLong(17, deep);
        }
 
        Integer sober = entity.getSober();
        if (sober != null) {
            stmt.bindLong(18, sober);
        }
 
        Integer wakeUpNumber = entity.getWakeUpNumber();
        if (wakeUpNumber != null) {
            stmt.bindLong(19, wakeUpNumber);
        }
 
        String sleepList = entity.getSleepList();
        if (sleepList != null) {
            stmt.bindString(20, sleepList);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(21, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(22, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(23, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, nonzero when the row is part
        // of a wider result. The key is the first of them; a NULL _id returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZHECGSleep readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-arguments constructor, passing values in column
        // order. Each isNull check keeps SQL NULL as Java null, since getInt or getLong alone
        // would return 0 for NULL.
        ZHECGSleep entity = new ZHECGSleep( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subsection
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sleepModel
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateWeek
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateDay
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // upload
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // dateHour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // dateMin
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // totalSleepTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // totalTime
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // light
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // deep
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // sober
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // wakeUpNumber
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sleepList
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // data
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reserve0
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // reserve1
        );
        // The returned object is new and owned by the caller; its id equals the row's _id.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZHECGSleep entity, int offset) {
        // Overwrites every field of an existing instance from the row, including nulls, so a field
        // whose column is NULL becomes null rather than keeping its earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Same non-zero test as in the constructor-based readEntity, so both read paths agree on
        // Boolean values.
        entity.setSubsection(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSleepModel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateWeek(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateDay(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpload(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateHour(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDateMin(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTotalSleepTime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTotalTime(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLight(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDeep(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSober(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setWakeUpNumber(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSleepList(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setData(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReserve0(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Reads offset+22, the last column; a cursor with fewer columns after offset fails here.
        entity.setReserve1(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ZHECGSleep entity, long rowId) {
        // Copies the row id SQLite returned from the insert into the entity, so a later update or
        // delete by key reaches this row. Example: inserting with a null id into an empty table
        // typically yields rowId 1, which becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ZHECGSleep entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ZHECGSleep entity) {
        // True once the entity has an id, whether set by the caller or by updateKeyAfterInsert.
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true, so AbstractDao treats ZHECGSleep entities as ones that may be updated and
        // refreshed through their id key.
        return true;
    }

}
