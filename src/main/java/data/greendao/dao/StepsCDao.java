/*
 * Maps StepsC objects to rows of the SQLite table StepsC_Table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues methods copy an entity's 21
 * fields into a prepared statement, and readKey and the two readEntity methods turn a cursor row
 * back into an entity. Four places share one column order and must stay aligned: the Properties
 * indexes, the CREATE TABLE column list, the 1-based bind positions and the 0-based cursor
 * offsets. After an insert, updateKeyAfterInsert stores the new row id in the entity, and getKey
 * and hasKey expose that id to the base class.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.StepsC;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "StepsC_Table".
*/
public class StepsCDao extends AbstractDao<StepsC, Long> {

    /**
     * The same table name is also written as a literal inside createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "StepsC_Table";

    /**
     * Properties of entity StepsC.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key, mapped to the _id column. Its index 0 matches
         * cursor offset 0 and bind position 1. Every other property follows the same rule: bind
         * position is index plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Upload = new Property(2, Integer.class, "upload", false, "UPLOAD");
        public final static Property BleMac = new Property(3, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Subsection is a Boolean kept in an INTEGER column. It is written as 1 or 0 and read back
         * as true for any nonzero value.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(7, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(8, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(9, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(10, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(11, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Step = new Property(12, Integer.class, "step", false, "STEP");
        public final static Property DayStep = new Property(13, Integer.class, "dayStep", false, "DAY_STEP");
        /**
         * The Float properties map to REAL columns. They are widened to double when bound and
         * narrowed back with getFloat when read.
         */
        public final static Property Distance = new Property(14, Float.class, "distance", false, "DISTANCE");
        public final static Property DayDistance = new Property(15, Float.class, "dayDistance", false, "DAY_DISTANCE");
        public final static Property Calories = new Property(16, Float.class, "calories", false, "CALORIES");
        public final static Property DayCalories = new Property(17, Float.class, "dayCalories", false, "DAY_CALORIES");
        public final static Property Reserve0 = new Property(18, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(19, String.class, "reserve1", false, "RESERVE1");
        public final static Property Data = new Property(20, String.class, "data", false, "DATA");
    }


    /**
     * Builds the DAO from configuration alone, without a DaoSession.
     */
    public StepsCDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also receives the DaoSession this DAO belongs to.
     */
    public StepsCDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the clause is omitted, so calling this on a database that
        // already has the table makes SQLite reject the statement with an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with a NULL id
        // receives a new rowid, and SQLite does not reuse ids of deleted rows. No column is
        // declared NOT NULL, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"StepsC_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"UPLOAD\" INTEGER," + // 2: upload
                "\"BLE_MAC\" TEXT," + // 3: bleMac
                "\"SUBSECTION\" INTEGER," + // 4: subsection
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"DATE\" TEXT," + // 6: date
                "\"DATE_YEAR\" INTEGER," + // 7: dateYear
                "\"DATE_MONTH\" INTEGER," + // 8: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 9: dateWeek
                "\"DATE_DAY\" INTEGER," + // 10: dateDay
                "\"DATE_HOUR\" INTEGER," + // 11: dateHour
                "\"STEP\" INTEGER," + // 12: step
                "\"DAY_STEP\" INTEGER," + // 13: dayStep
                "\"DISTANCE\" REAL," + // 14: distance
                "\"DAY_DISTANCE\" REAL," + // 15: dayDistance
                "\"CALORIES\" REAL," + // 16: calories
                "\"DAY_CALORIES\" REAL," + // 17: dayCalories
                "\"RESERVE0\" TEXT," + // 18: reserve0
                "\"RESERVE1\" TEXT," + // 19: reserve1
                "\"DATA\" TEXT);"); // 20: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails in SQLite instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"StepsC_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepsC entity) {
        // The statement may be reused for several entities. Null fields below are skipped rather
        // than bound, so without this clear a value left over from the previous entity would be
        // written in their place. After clearing, every unbound parameter is NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so position 1 stays NULL and SQLite assigns the rowid on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(3, upload);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(4, bleMac);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            // Encodes the Boolean as 1L for true and 0L for false. A null subsection stays unbound
            // and is stored as NULL, so the column can hold three states.
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            // The Integer is unboxed and widened to long for bindLong. Any int value fits, so
            // nothing is lost.
            stmt.bindLong(8, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(9, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(10, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(11, dateDay);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(13, step);
        }
 
        Integer dayStep = entity.getDayStep();
        if (dayStep != null) {
            stmt.bindLong(14, dayStep);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // The Float is widened to double for the REAL column. For example 0.1f is bound as
            // 0.10000000149011612, and getFloat later narrows it back to 0.1f.
            stmt.bindDouble(15, distance);
        }
 
        Float dayDistance = entity.getDayDistance();
        if (dayDistance != null) {
            stmt.bindDouble(16, dayDistance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(17, calories);
        }
 
        Float dayCalories = entity.getDayCalories();
        if (dayCalories != null) {
            stmt.bindDouble(18, dayCalories);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(19, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(20, reserve1);
        }
 
        String data = entity.getData();
        if (data != null) {
            // Position 21 is the last parameter and pairs with cursor offset 20 in readEntity. A
            // new field must take the next position in all four aligned lists.
            stmt.bindString(21, data);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The two
     * bodies must be edited together or the two statement paths will write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StepsC entity) {
        // Cleared for the same reason as in the other overload, because skipped null fields would
        // otherwise keep old bindings.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(3, upload);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(4, bleMac);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            // Same encoding as the other overload: true becomes 1, false becomes 0, and null stays
            // NULL.
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(8, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(9, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(10, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(11, dateDay);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(13, step);
        }
 
        Integer dayStep = entity.getDayStep();
        if (dayStep != null) {
            stmt.bindLong(14, dayStep);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(15, distance);
        }
 
        Float dayDistance = entity.getDayDistance();
        if (dayDistance != null) {
            stmt.bindDouble(16, dayDistance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(17, calories);
        }
 
        Float dayCalories = entity.getDayCalories();
        if (dayCalories != null) {
            stmt.bindDouble(18, dayCalories);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(19, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(20, reserve1);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(21, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a wider cursor. With offset
        // 3, the id is read from column 3. A NULL id yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StepsC readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull before being read, so NULL becomes a null field
        // rather than a primitive default such as 0 or false. The argument order must match the
        // parameter order of the StepsC constructor, and each offset must match its Properties
        // index.
        StepsC entity = new StepsC(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // upload
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bleMac
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subsection
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateYear
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateMonth
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateWeek
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dateDay
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // dateHour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // step
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // dayStep
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // distance
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // dayDistance
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // calories
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // dayCalories
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserve0
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reserve1
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StepsC entity, int offset) {
        // Refreshes an existing instance in place instead of creating one. Every field, including
        // the id, is overwritten, and NULL columns reset fields to null rather than leaving their
        // old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpload(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBleMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value, for example 1 or 2, reads as true. Only 0 gives false, and
        // NULL gives null.
        entity.setSubsection(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateYear(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateMonth(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateWeek(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDateDay(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateHour(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStep(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDayStep(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDistance(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setDayDistance(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setCalories(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setDayCalories(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setReserve0(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReserve1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setData(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StepsC entity, long rowId) {
        // Stores the rowid produced by the insert as the entity's id, so a later hasKey on the
        // same object returns true. The same value is returned boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StepsC entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StepsC entity) {
        // Unlike getKey there is no null check, so the entity must be non-null or a
        // NullPointerException is thrown. The result is true only once an id has been set, either
        // by the caller or after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, which tells AbstractDao that StepsC rows may be updated and not only
        // inserted and read.
        return true;
    }
    
}
