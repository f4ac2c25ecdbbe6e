/*
 * Maps FitCloudSleep objects to rows of one SQLite table and back, as a greenDAO AbstractDao keyed
 * by a Long id. The static createTable and dropTable build and remove the schema. The base class
 * calls bindValues to fill insert or update statements, and calls readEntity to turn cursor rows
 * into objects. The key methods link the table's auto-increment _id column to the entity's id
 * field. One rule holds throughout: a column's position in CREATE TABLE, its Property ordinal, its
 * bind index minus one and its cursor offset are the same number, so changing one means changing
 * all four.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.FitCloudSleep;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Fit_Cloud_Sleep_Table".
*/
public class FitCloudSleepDao extends AbstractDao<FitCloudSleep, Long> {

    /**
     * Table name used by the base class when it builds SQL; createTable and dropTable repeat the
     * same literal, so renaming needs all three changed.
     */
    public static final String TABLENAME = "Fit_Cloud_Sleep_Table";

    /**
     * Properties of entity FitCloudSleep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, its ordinal, Java type, field name, primary-key flag and
         * column name. Only Id is marked as the key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        /**
         * Declared Boolean but stored in an INTEGER column; bindValues writes 1 or 0 and
         * readEntity turns any nonzero value back into true.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        public final static Property DateHour = new Property(10, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMin = new Property(11, Integer.class, "dateMin", false, "DATE_MIN");
        public final static Property SleepMode = new Property(12, Integer.class, "sleepMode", false, "SLEEP_MODE");
        public final static Property Light = new Property(13, Integer.class, "light", false, "LIGHT");
        public final static Property Deep = new Property(14, Integer.class, "deep", false, "DEEP");
        public final static Property Sober = new Property(15, Integer.class, "sober", false, "SOBER");
        public final static Property Data = new Property(16, String.class, "data", false, "DATA");
        /**
         * The two RESERVE columns are plain nullable TEXT and are handled like every other string
         * field.
         */
        public final static Property Reserve0 = new Property(17, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(18, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * Builds the DAO from table configuration alone, with no session passed to the base class.
     */
    public FitCloudSleepDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the owning DaoSession to the base class.
     */
    public FitCloudSleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so running this against a database that already has the
        // table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals, because readEntity reads by
        // position. For example, SUBSECTION is the fifth column and is read at offset + 4. No
        // column except _id has NOT NULL, so every other field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Fit_Cloud_Sleep_Table\" (" + //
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
                "\"SLEEP_MODE\" INTEGER," + // 12: sleepMode
                "\"LIGHT\" INTEGER," + // 13: light
                "\"DEEP\" INTEGER," + // 14: deep
                "\"SOBER\" INTEGER," + // 15: sober
                "\"DATA\" TEXT," + // 16: data
                "\"RESERVE0\" TEXT," + // 17: reserve0
                "\"RESERVE1\" TEXT);"); // 18: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing throws an SQL error instead of
        // passing silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Fit_Cloud_Sleep_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudSleep entity) {
        // Statements may be reused across entities. Clearing first means a field that is null now
        // is written as NULL, not as the value bound for the previous entity.
        stmt.clearBindings();

        // When id is null, parameter 1 stays NULL after clearing, so an insert lets the
        // AUTOINCREMENT primary key choose the row id, which updateKeyAfterInsert then stores.
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, so each parameter is its Property ordinal plus one; id has
            // ordinal 0 and binds at 1.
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
            // Booleans are stored as integers: true binds 1 and false binds 0. A null Boolean
            // binds nothing and stays NULL.
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            // Integer fields are widened to long for bindLong, so any int value fits the column
            // without loss.
            stmt.bindLong(6, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(10, upload);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(11, dateHour);
        }
 
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) {
            stmt.bindLong(12, dateMin);
        }
 
        Integer sleepMode = entity.getSleepMode();
        if (sleepMode != null) {
            stmt.bindLong(13, sleepMode);
        }
 
        Integer light = entity.getLight();
        if (light != null) {
            stmt.bindLong(14, light);
        }
 
        Integer deep = entity.getDeep();
        if (deep != null) {
            stmt.bindLong(15, deep);
        }
 
        Integer sober = entity.getSober();
        if (sober != null) {
            stmt.bindLong(16, sober);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(17, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(18, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // The last field, reserve1, has ordinal 18 and binds at index 19, which matches the 19
            // columns created by createTable.
            stmt.bindString(19, reserve1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudSleep entity) {
        // Same as the DatabaseStatement overload above, but for Android's SQLiteStatement type.
        // The two must bind the same fields at the same indices, or rows written through one type
        // would differ from rows written through the other.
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
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(10, upload);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(11, dateHour);
        }
 
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) {
            stmt.bindLong(12, dateMin);
        }
 
        Integer sleepMode = entity.getSleepMode();
        if (sleepMode != null) {
            stmt.bindLong(13, sleepMode);
        }
 
        Integer light = entity.getLight();
        if (light != null) {
            stmt.bindLong(14, light);
        }
 
        Integer deep = entity.getDeep();
        if (deep != null) {
            stmt.bindLong(15, deep);
        }
 
        Integer sober = entity.getSober();
        if (sober != null) {
            stmt.bindLong(16, sober);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(17, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(18, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(19, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor. It returns null for a
        // NULL _id instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FitCloudSleep readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so table column i is read
        // at offset + i. Each NULL column becomes a null field, because a bare getInt or getLong
        // would turn NULL into 0.
        FitCloudSleep entity = new FitCloudSleep( //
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
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sleepMode
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // light
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // deep
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sober
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // data
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reserve0
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // reserve1
        );
        // The object is built through the all-fields constructor, so the argument order above must
        // match that constructor's parameter order.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FitCloudSleep entity, int offset) {
        // Fills an existing object in place using the same column mapping as the constructor-based
        // readEntity. Each field is overwritten, including with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getShort(...) != 0 maps a stored 1 to true and 0 to false, and any other nonzero integer
        // also becomes true.
        entity.setSubsection(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpload(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDateHour(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateMin(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSleepMode(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLight(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDeep(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSober(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setData(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve0(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReserve1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FitCloudSleep entity, long rowId) {
        // Called after an insert with the row id SQLite assigned. For example, if the new row gets
        // rowId 42, the entity's id becomes 42 and 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FitCloudSleep entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FitCloudSleep entity) {
        // True once an id exists, whether the caller set it or updateKeyAfterInsert stored it
        // after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class that rows of this type may be updated and refreshed by their key.
        return true;
    }
    
}
