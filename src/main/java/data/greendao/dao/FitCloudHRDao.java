/*
 * Maps FitCloudHR objects to and from rows of a SQLite table through greenDAO's AbstractDao base
 * class. createTable and dropTable manage the schema. Both bindValues overloads copy entity fields
 * into an insert or update statement. readKey and the two readEntity methods turn cursor rows back
 * into objects, and updateKeyAfterInsert stores the generated row id on the entity. Four orders
 * must stay in step: the Property ordinals, the column order in CREATE TABLE, the bind positions
 * (ordinal plus one) and the cursor offsets (offset plus ordinal). Changing any one of them alone
 * puts values in the wrong columns.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.FitCloudHR;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "Fit_Cloud_HeartRate_Table".
*/
public class FitCloudHRDao extends AbstractDao<FitCloudHR, Long> {

    /**
     * The same table name is also written literally in the SQL strings in createTable and
     * dropTable, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "Fit_Cloud_HeartRate_Table";

    /**
     * Properties of entity FitCloudHR.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, from 0 to 16. It equals the column's
         * position in CREATE TABLE and the cursor offset used when reading, and bindValues uses it
         * plus one as the parameter index. Id is the primary key and is stored in the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        /**
         * History and HistoryIntact are Boolean in Java but are stored as INTEGER 0 or 1 columns,
         * converted in bindValues and readEntity.
         */
        public final static Property History = new Property(11, Boolean.class, "history", false, "HISTORY");
        public final static Property HistoryIntact = new Property(12, Boolean.class, "historyIntact", false, "HISTORY_INTACT");
        public final static Property HeartRate = new Property(13, Integer.class, "HeartRate", false, "HEART_RATE");
        public final static Property Data = new Property(14, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Builds the DAO from table and column metadata alone, without a session.
     */
    public FitCloudHRDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant also attaches the DAO to a DaoSession.
     */
    public FitCloudHRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite assigns it when it is NULL on insert.
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"Fit_Cloud_HeartRate_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_TIME\" TEXT," + // 4: dateTime
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"DATE_HOUR\" INTEGER," + // 9: dateHour
                "\"UPLOAD\" INTEGER," + // 10: upload
                "\"HISTORY\" INTEGER," + // 11: history
                "\"HISTORY_INTACT\" INTEGER," + // 12: historyIntact
                "\"HEART_RATE\" INTEGER," + // 13: HeartRate
                "\"DATA\" TEXT," + // 14: data
                "\"RESERVE0\" TEXT," + // 15: reserve0
                "\"RESERVE1\" TEXT);"); // 16: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error
        // instead of quietly doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Fit_Cloud_HeartRate_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudHR entity) {
        // Bindings are cleared first because the same compiled statement is reused for many
        // entities. Without this, a field that is null now but was set for the previous entity
        // would keep that old value, since null fields below are skipped rather than bound.
        stmt.clearBindings();
 
        // A null id is left unbound, so _id is written as NULL and SQLite generates a new row id
        // on insert.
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
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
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
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        Boolean history = entity.getHistory();
        if (history != null) {
            // Booleans are written as 1 or 0; for example, true binds 1L at parameter 12.
            stmt.bindLong(12, history ? 1L: 0L);
        }
 
        Boolean historyIntact = entity.getHistoryIntact();
        if (historyIntact != null) {
            stmt.bindLong(13, historyIntact ? 1L: 0L);
        }
 
        Integer HeartRate = entity.getHeartRate();
        if (HeartRate != null) {
            stmt.bindLong(14, HeartRate);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(15, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement. Both
     * overloads must use the same positions and conversions, or rows would differ depending on
     * which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudHR entity) {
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
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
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
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        Boolean history = entity.getHistory();
        if (history != null) {
            stmt.bindLong(12, history ? 1L: 0L);
        }
 
        Boolean historyIntact = entity.getHistoryIntact();
        if (historyIntact != null) {
            stmt.bindLong(13, historyIntact ? 1L: 0L);
        }
 
        Integer HeartRate = entity.getHeartRate();
        if (HeartRate != null) {
            stmt.bindLong(14, HeartRate);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(15, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is 0 for a plain query and
        // larger when other columns come first. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FitCloudHR readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in ordinal order, and each column goes through an
        // isNull check so that SQL NULL becomes a Java null instead of 0 or false.
        FitCloudHR entity = new FitCloudHR( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateWeek
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // upload
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // history
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // historyIntact
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // HeartRate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // data
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserve0
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // reserve1
        );
        // The new entity is returned without being linked to the session here.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FitCloudHR entity, int offset) {
        // Overwrites every field of an existing instance from the row, so a NULL column sets the
        // field to null instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpload(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Any nonzero stored value reads as true; for example, 1 gives true and 0 gives false.
        entity.setHistory(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setHistoryIntact(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setHeartRate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReserve0(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FitCloudHR entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it on the entity lets later calls
        // such as getKey and hasKey find the row, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FitCloudHR entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FitCloudHR entity) {
        // Returns true once the entity has an id, whether set by the caller or by
        // updateKeyAfterInsert. An entity with a null id counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks this entity type as updateable for the base class.
        return true;
    }
    
}
