/*
 * Maps Sleep2503 entities to rows of the SQLite table Sleep_2503_Table through greenDAO's
 * AbstractDao, with a Long key stored in the "_id" column. createTable and dropTable manage the
 * schema. The two bindValues overloads write an entity's 19 fields into a prepared statement, and
 * the two readEntity methods build or refill an entity from a cursor row. Column order is the
 * shared contract: a property with ordinal n is declared nth in CREATE TABLE, bound at parameter
 * n+1 and read at cursor offset+n, so these four places must change together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.Sleep2503;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Sleep_2503_Table".
*/
public class Sleep2503Dao extends AbstractDao<Sleep2503, Long> {

    /**
     * createTable and dropTable repeat this table name as a literal instead of using the constant,
     * so a rename must change all three places.
     */
    public static final String TABLENAME = "Sleep_2503_Table";

    /**
     * Properties of entity Sleep2503.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only property flagged as key, and its ordinal 0 matches cursor offset+0
         * and bind parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        /**
         * Subsection is a Boolean kept in an INTEGER column: bindValues stores 1 or 0, and
         * readEntity reads any nonzero value as true.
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
        public final static Property Reserve0 = new Property(17, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(18, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Builds the DAO from the table configuration alone, with no session passed to the superclass.
     */
    public Sleep2503Dao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the owning DaoSession to the superclass.
     */
    public Sleep2503Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order, as the trailing numbers show. None is NOT NULL,
        // so every field may be stored as NULL, which matches the null checks in bindValues and
        // readEntity. "_id" is an INTEGER PRIMARY KEY, so SQLite assigns it when the insert leaves
        // it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Sleep_2503_Table\" (" +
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
        // With ifExists false, dropping a table that is not there raises an SQLite error; either
        // way the table's rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sleep_2503_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sleep2503 entity) {
        // Fields below are bound only when non-null, so clearing first resets every parameter to
        // NULL; without it a reused statement would keep the previous entity's value for a field
        // that is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite pick a new row id on insert.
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
            // Three states survive a round trip: true is stored as 1, false as 0, and null stays
            // NULL and reads back as null.
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            // The Integer is unboxed and widened to long for bindLong. The parameter index is the
            // ordinal plus one: dateYear has ordinal 5 and is bound at 6.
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
            // Parameter 17 receives ordinal 16, the DATA column; all TEXT fields are bound with
            // bindString.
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

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement. The two
     * must stay identical, field for field and index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sleep2503 entity) {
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
        // offset is the cursor index where this entity's columns begin; with offset 0 the key is
        // read from column 0, and a NULL "_id" gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Sleep2503 readEntity(Cursor cursor, int offset) {
        // Constructor arguments go in ordinal order. Each column is tested with isNull first, so a
        // NULL column becomes null in the entity instead of a number from getInt or getLong.
        Sleep2503 entity = new Sleep2503(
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
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Sleep2503 entity, int offset) {
        // Refills an existing entity in place using the same offsets as the constructor form.
        // Every field is overwritten, and NULL columns set the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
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
    
    @Override
    protected final Long updateKeyAfterInsert(Sleep2503 entity, long rowId) {
        // rowId is the row id SQLite returned for the insert. Because "_id" is an INTEGER PRIMARY
        // KEY, it equals the stored "_id", so the entity now carries its real key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Sleep2503 entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Sleep2503 entity) {
        // Unlike getKey, this method dereferences the entity without a null check. It is true only
        // once an id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows of this table may be updated in place through
        // this DAO.
        return true;
    }
    
}
