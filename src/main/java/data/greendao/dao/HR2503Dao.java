/*
 * Maps HR2503 objects to rows of the SQLite table HeartRate_2503_Table and back, through the
 * greenDAO AbstractDao base class. Each entry in Properties has an ordinal that is the column's
 * position everywhere else. That position is the cursor offset in readEntity and, plus one, the
 * statement slot in the two bindValues methods. createTable must have run on the database before
 * any insert or query, and the two Boolean fields are stored as 0/1 integers. The Long _id column
 * is the key: it is read by readKey and getKey, and filled in after insert by
 * updateKeyAfterInsert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.HR2503;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The entity key is the Long stored in the _id column; a null key means the object has no row yet.
 */
public class HR2503Dao extends AbstractDao<HR2503, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "HeartRate_2503_Table";

    /**
     * Each Property carries its ordinal, Java type, field name, primary-key flag and SQL column
     * name. The ordinal must equal the column's position in createTable. For example, HeartRate
     * has ordinal 13, so it is read at cursor offset + 13 and bound to statement slot 14.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the _id column rather
         * than an upper-case name like the others.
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
         * History and HistoryIntact are Boolean in Java but INTEGER in SQL; bindValues writes 1 or
         * 0 and readEntity turns any nonzero value back into true.
         */
        public final static Property History = new Property(11, Boolean.class, "history", false, "HISTORY");
        public final static Property HistoryIntact = new Property(12, Boolean.class, "historyIntact", false, "HISTORY_INTACT");
        public final static Property HeartRate = new Property(13, Integer.class, "HeartRate", false, "HEART_RATE");
        public final static Property Data = new Property(14, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
    }


    public HR2503Dao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the base class, which uses it for session-level features such as
     * the identity scope.
     */
    public HR2503Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run on every database open without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the positions that readEntity and bindValues rely on.
        // AUTOINCREMENT makes SQLite hand out ever-increasing _id values that are not reused after
        // deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"HeartRate_2503_Table\" (" +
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
        // With ifExists false, this throws when the table is missing; with true, it is a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HeartRate_2503_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HR2503 entity) {
        // The statement is reused across entities and null fields skip their bind call. Without
        // clearing, a slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, slot 1 stays NULL, so on insert SQLite assigns the next _id and
        // updateKeyAfterInsert copies it back.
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
            // Integer values are unboxed and widened to long because the statement only has
            // bindLong for integer types.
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
            // A Boolean is encoded as 1L for true and 0L for false; null leaves the column NULL
            // rather than false.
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
            // Slot 17 is the last column, reserve1, which has ordinal 16.
            stmt.bindString(17, reserve1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HR2503 entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement
        // type; both must keep identical slot numbers or the two write paths would store different
        // columns.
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
        // offset is where this entity's columns start in the cursor row; it is nonzero when the
        // query puts other columns first. The key is column offset + 0, and a NULL _id yields null
        // instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HR2503 readEntity(Cursor cursor, int offset) {
        // Each argument checks isNull first, so a NULL column becomes a null field instead of 0,
        // false or an empty string. The argument order must match the HR2503 constructor's
        // parameter order.
        HR2503 entity = new HR2503(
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
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HR2503 entity, int offset) {
        // Refreshes an existing object in place from the cursor, using the same offsets as the
        // constructor path so both read routes give equal field values.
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
        // As in the constructor path, a NULL stays null while 0 becomes false.
        entity.setHistory(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setHistoryIntact(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setHeartRate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReserve0(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HR2503 entity, long rowId) {
        // rowId is the value SQLite assigned to _id on insert. Storing it lets later update and
        // delete calls find the row; an insert returning 42 leaves the entity with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HR2503 entity) {
        // A null entity returns null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HR2503 entity) {
        // Unlike getKey, this calls entity.getId() with no null check, so the entity must not be
        // null. A null id reports that the entity has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows in-place changes to entities, which the base class needs for
        // refreshing through readEntity(cursor, entity, offset) and for setting the id after
        // insert.
        return true;
    }
    
}
