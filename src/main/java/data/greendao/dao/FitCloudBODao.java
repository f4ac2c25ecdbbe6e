/*
 * Maps FitCloudBO objects to rows of FITCLOUD_BO_TABLE for greenDAO. Properties gives each column
 * its ordinal, Java type and SQL name, and createTable and dropTable issue the DDL that DaoMaster
 * calls. The bindValues overloads copy an entity into an insert or update statement, and the
 * readEntity overloads and readKey turn a cursor row back into an entity. updateKeyAfterInsert,
 * getKey and hasKey manage the auto-increment primary key. A property's ordinal, its position in
 * the CREATE statement, its bind index (ordinal plus one) and its cursor offset (offset plus
 * ordinal) must all agree; reordering one without the others shifts every value into the wrong
 * column.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.FitCloudBO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FITCLOUD_BO_TABLE".
*/
public class FitCloudBODao extends AbstractDao<FitCloudBO, Long> {

    /**
     * Must match the quoted name repeated in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "FITCLOUD_BO_TABLE";

    /**
     * Properties of entity FitCloudBO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, mapped to the "_id" column, which readKey and
         * getKey rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        /**
         * Numeric fields use boxed types, so a NULL column round-trips as null rather than zero.
         */
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        /**
         * SQLite has no boolean type, so this is stored in an INTEGER column as 0 or 1.
         */
        public final static Property History = new Property(11, Boolean.class, "history", false, "HISTORY");
        public final static Property BloodOxygen = new Property(12, Integer.class, "bloodOxygen", false, "BLOOD_OXYGEN");
        public final static Property Data = new Property(13, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(14, String.class, "reserve0", false, "RESERVE0");
    }


    public FitCloudBODao(DaoConfig config) {
        super(config);
    }
    
    public FitCloudBODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The "_id" column is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the key on
        // insert and does not reuse ids of deleted rows. The other columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FITCLOUD_BO_TABLE\" (" +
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
                "\"BLOOD_OXYGEN\" INTEGER," + // 12: bloodOxygen
                "\"DATA\" TEXT," + // 13: data
                "\"RESERVE0\" TEXT);"); // 14: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the IF EXISTS clause changes between the two modes; the table name is fixed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FITCLOUD_BO_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudBO entity) {
        // The statement is reused across entities, and a null field is simply not bound. Clearing
        // first makes such a slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the insert lets SQLite pick the next key.
        if (id != null) {
            // Statement indexes start at 1, so each field binds at its ordinal plus one; for
            // example, bloodOxygen has ordinal 12 and binds at 13.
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
            // true binds as 1 and false as 0; a null Boolean leaves the column NULL.
            stmt.bindLong(12, history ? 1L: 0L);
        }
 
        Integer bloodOxygen = entity.getBloodOxygen();
        if (bloodOxygen != null) {
            stmt.bindLong(13, bloodOxygen);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(14, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform's SQLiteStatement; a change to one
     * mapping has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudBO entity) {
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
 
        Integer bloodOxygen = entity.getBloodOxygen();
        if (bloodOxygen != null) {
            stmt.bindLong(13, bloodOxygen);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(14, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the row, so the key sits at offset plus
        // 0. A NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FitCloudBO readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column ordinals. Each isNull check keeps a NULL column
        // as null instead of reading it as a number. history becomes true for any nonzero stored
        // value, so 1 gives true and 0 gives false.
        FitCloudBO entity = new FitCloudBO(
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
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // bloodOxygen
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // data
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // reserve0
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FitCloudBO entity, int offset) {
        // Fills an existing object in place with the same offsets and null handling as the
        // constructor form, overwriting every field including the id.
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
        // The same nonzero test as the constructor form, so both read paths agree on 0 and 1.
        entity.setHistory(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setBloodOxygen(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserve0(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FitCloudBO entity, long rowId) {
        // Copies the row id that SQLite assigned back into the entity, so later updates and
        // deletes can find the row. Because "_id" is an INTEGER PRIMARY KEY, the row id and the
        // key are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FitCloudBO entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FitCloudBO entity) {
        // A null id means the entity has no key yet, typically because it has not been inserted.
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows of this table may be updated in place.
        return true;
    }
    
}
