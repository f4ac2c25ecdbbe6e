/*
 * Maps BleSport objects to and from rows of one SQLite table through greenDAO. The Properties
 * descriptors, the CREATE TABLE text, both bindValues overloads and both readEntity methods all
 * use the same column order. In that order, index 0 is the auto-incremented _id key and indexes 1
 * to 19 are the data columns. On write, a bindValues overload binds each non-null field to its
 * statement parameter, and after an insert updateKeyAfterInsert copies the new row id back into
 * the entity. On read, readEntity builds a new entity, or refills an existing one, from a cursor
 * starting at a given offset. Adding or moving a column needs the same change in each of these
 * places.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.BleSport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Ble_Sport_Table".
*/
public class BleSportDao extends AbstractDao<BleSport, Long> {

    /**
     * The same name is also written out literally in the createTable and dropTable SQL, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "Ble_Sport_Table";

    /**
     * Properties of entity BleSport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, the Java type, the field name, a primary-key flag and
         * the column name. The ordinal is the cursor index readEntity uses, relative to its
         * offset. Id is the only descriptor flagged as primary key, and it maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Upload = new Property(3, Integer.class, "upload", false, "UPLOAD");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Mode = new Property(9, Integer.class, "mode", false, "MODE");
        public final static Property StartHour = new Property(10, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMin = new Property(11, Integer.class, "startMin", false, "START_MIN");
        public final static Property EndHour = new Property(12, Integer.class, "endHour", false, "END_HOUR");
        public final static Property EndMin = new Property(13, Integer.class, "endMin", false, "END_MIN");
        public final static Property Times = new Property(14, Integer.class, "times", false, "TIMES");
        public final static Property Step = new Property(15, Integer.class, "step", false, "STEP");
        /**
         * Distance and Calories are stored as REAL but read back with getFloat, so they keep only
         * float precision after a round trip.
         */
        public final static Property Distance = new Property(16, Float.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(17, Float.class, "calories", false, "CALORIES");
        public final static Property Reserve0 = new Property(18, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(19, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Builds the DAO from table configuration alone, without a session.
     */
    public BleSportDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also passes the owning DaoSession to greenDAO.
     */
    public BleSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating the table on a database that already has it is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column except _id has a constraint, so every data column may hold NULL, which matches
        // the null checks in bindValues. INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite choose the
        // id when none is bound, and it never reuses ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_Sport_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"UPLOAD\" INTEGER," + // 3: upload
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"DATE_YEAR\" INTEGER," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER," + // 7: dateMonth
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"MODE\" INTEGER," + // 9: mode
                "\"START_HOUR\" INTEGER," + // 10: startHour
                "\"START_MIN\" INTEGER," + // 11: startMin
                "\"END_HOUR\" INTEGER," + // 12: endHour
                "\"END_MIN\" INTEGER," + // 13: endMin
                "\"TIMES\" INTEGER," + // 14: times
                "\"STEP\" INTEGER," + // 15: step
                "\"DISTANCE\" REAL," + // 16: distance
                "\"CALORIES\" REAL," + // 17: calories
                "\"RESERVE0\" TEXT," + // 18: reserve0
                "\"RESERVE1\" TEXT);"); // 19: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_Sport_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleSport entity) {
        // Clearing is needed because null fields are skipped rather than bound explicitly. Without
        // it, a value bound for a previous entity on the same statement would stay at that
        // parameter and be written again.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, one more than the Property ordinal: id, ordinal 0,
        // goes to parameter 1. A null id leaves parameter 1 NULL, so on insert SQLite assigns a
        // new key.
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
 
        // Integer fields are widened to long for bindLong; SQLite stores them in the INTEGER
        // column.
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
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(10, mode);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(11, startHour);
        }
 
        Integer startMin = entity.getStartMin();
        if (startMin != null) {
            stmt.bindLong(12, startMin);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(13, endHour);
        }
 
        Integer endMin = entity.getEndMin();
        if (endMin != null) {
            stmt.bindLong(14, endMin);
        }
 
        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(15, times);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(16, step);
        }
 
        // Float fields are widened to double for bindDouble; readEntity narrows them back with
        // getFloat.
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(17, distance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(18, calories);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(19, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // Parameter 20 is the last one and matches the twentieth column, reserve1, at ordinal
            // 19.
            stmt.bindString(20, reserve1);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Both
     * overloads must stay in step, or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BleSport entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must not
        // inherit a previous entity's values.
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
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(10, mode);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(11, startHour);
        }
 
        Integer startMin = entity.getStartMin();
        if (startMin != null) {
            stmt.bindLong(12, startMin);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(13, endHour);
        }
 
        Integer endMin = entity.getEndMin();
        if (endMin != null) {
            stmt.bindLong(14, endMin);
        }
 
        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(15, times);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(16, step);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(17, distance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(18, calories);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(19, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(20, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column. The offset lets this table's columns start partway into a
        // wider cursor. A NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BleSport readEntity(Cursor cursor, int offset) {
        // Arguments must follow the BleSport constructor's parameter order. Each column is checked
        // with isNull first because getInt, getLong, getFloat and getString return primitives or
        // values that cannot express a missing number. Worked example: with offset 3, upload is
        // read from cursor index 3 + 3 = 6 and calories from 3 + 17 = 20.
        BleSport entity = new BleSport(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // upload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // mode
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // startHour
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // startMin
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // endHour
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // endMin
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // times
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // step
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // distance
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // calories
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserve0
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // reserve1
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BleSport entity, int offset) {
        // Overwrites every field of the given entity, setting a field to null where its column is
        // NULL. Nothing from the entity's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStartHour(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStartMin(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setEndHour(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setEndMin(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTimes(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setStep(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDistance(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setCalories(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setReserve0(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReserve1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BleSport entity, long rowId) {
        // The row id returned by the insert becomes the entity's id and its key. For example, the
        // first insert into an empty table gives rowId 1, after which getId() returns 1 and later
        // updates address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BleSport entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BleSport entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must be non-null. It
        // returns false for an entity that has not been inserted yet and was given no id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows of this entity may be updated in place.
        return true;
    }
    
}
