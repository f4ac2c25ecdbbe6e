/*
 * Maps ZhEcgHeartRate objects to and from rows of a SQLite table with 22 columns, using the
 * greenDAO AbstractDao base with a Long key. Properties, the CREATE TABLE text, the statement bind
 * indexes and the cursor offsets all follow one column order, so a change to one must be made in
 * all four. On insert, bindValues fills the statement from the entity's getters, and
 * updateKeyAfterInsert writes the row id SQLite assigns back into the entity. On load, readKey and
 * the two readEntity methods rebuild values from a Cursor, starting at a column offset the caller
 * gives. createTable and dropTable are static schema helpers that need no DAO instance.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.ZhEcgHeartRate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The second type argument, Long, is the key type, and it matches the id property and the _id
 * column.
 */
public class ZhEcgHeartRateDao extends AbstractDao<ZhEcgHeartRate, Long> {

    /**
     * The same table name is also written literally in createTable and dropTable, so renaming the
     * table means editing all three places.
     */
    public static final String TABLENAME = "ZhECG_HeartRate_Table";

    /**
     * Each Property takes these arguments in order: ordinal, Java type, entity field name,
     * primary-key flag and SQL column name. The ordinal equals the column's position in CREATE
     * TABLE and its cursor offset from the row start. The bind index is the ordinal plus one.
     */
    public static class Properties {
        /**
         * This is the only property whose primary-key flag is true; its column is "_id" and not
         * "ID".
         */
        public final static Property Id  = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid  = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac  = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property DateTime  = new Property(3, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Upload  = new Property(4, Integer.class, "upload", false, "UPLOAD");
        public final static Property DateYear  = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth  = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek  = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay  = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour  = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        /**
         * Declared Boolean, but the column is INTEGER: bindValues writes 1 or 0, and readEntity
         * treats any non-zero value as true.
         */
        public final static Property Timing  = new Property(10, Boolean.class, "timing", false, "TIMING");
        public final static Property Date  = new Property(11, String.class, "date", false, "DATE");
        public final static Property Recent  = new Property(12, Integer.class, "recent", false, "RECENT");
        public final static Property SleepMax  = new Property(13, Integer.class, "sleepMax", false, "SLEEP_MAX");
        public final static Property SleepMin  = new Property(14, Integer.class, "sleepMin", false, "SLEEP_MIN");
        public final static Property SleepAvg  = new Property(15, Integer.class, "sleepAvg", false, "SLEEP_AVG");
        public final static Property DayMax  = new Property(16, Integer.class, "dayMax", false, "DAY_MAX");
        public final static Property DayMin  = new Property(17, Integer.class, "dayMin", false, "DAY_MIN");
        public final static Property DayAvg  = new Property(18, Integer.class, "dayAvg", false, "DAY_AVG");
        public final static Property Data  = new Property(19, String.class, "data", false, "DATA");
        public final static Property Reserve0  = new Property(20, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1  = new Property(21, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * The DaoConfig passed in carries the table and column metadata the base class uses to build
     * its SQL statements.
     */
    public ZhEcgHeartRateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The same as the one-argument constructor, but it also passes the DaoSession that created
     * this DAO to the base class.
     */
    public ZhEcgHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated call
    // does nothing. With false, SQLite raises an error if the table already exists.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks the key whenever slot 1
        // is left NULL at insert. The trailing comments give each column's ordinal, and these must
        // match Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"ZhECG_HeartRate_Table\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "\"MID\" TEXT," + // 1: mid
            "\"BLE_MAC\" TEXT," + // 2: bleMac
            "\"DATE_TIME\" TEXT," + // 3: dateTime
            "\"UPLOAD\" INTEGER," + // 4: upload
            "\"DATE_YEAR\" INTEGER," + // 5: dateYear
            "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
            "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
            "\"DATE_DAY\" INTEGER," + // 8: dateDay
            "\"DATE_HOUR\" INTEGER," + // 9: dateHour
            "\"TIMING\" INTEGER," + // 10: timing
            "\"DATE\" TEXT," + // 11: date
            "\"RECENT\" INTEGER," + // 12: recent
            "\"SLEEP_MAX\" INTEGER," + // 13: sleepMax
            "\"SLEEP_MIN\" INTEGER," + // 14: sleepMin
            "\"SLEEP_AVG\" INTEGER," + // 15: sleepAvg
            "\"DAY_MAX\" INTEGER," + // 16: dayMax
            "\"DAY_MIN\" INTEGER," + // 17: dayMin
            "\"DAY_AVG\" INTEGER," + // 18: dayAvg
            "\"DATA\" TEXT," + // 19: data
            "\"RESERVE0\" TEXT," + // 20: reserve0
            "\"RESERVE1\" TEXT);"); // 21: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true builds: DROP TABLE IF EXISTS "ZhECG_HeartRate_Table". Without
        // IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZhECG_HeartRate_Table\"";
        db.execSQL(sql);
    }

    /**
     * Binds every field to the 1-based parameter slot at its ordinal plus one; for example, mid
     * (ordinal 1) goes to slot 2 and reserve1 (ordinal 21) goes to slot 22. A null field is
     * skipped, so its slot stays NULL in the row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ZhEcgHeartRate entity) {
        // Prepared statements are reused from one entity to the next. Without this clear, a slot
        // skipped because its field is null would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so the insert hands _id to SQLite's autoincrement. A
        // set id is written as given.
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
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(4, dateTime);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            // The Integer is unboxed and widened to long, because SQLite has one integer binding.
            stmt.bindLong(5, upload);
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
 
        Boolean timing = entity.getTiming();
        if (timing != null) {
            // Encodes the Boolean as 1L for true or 0L for false, since the TIMING column is
            // INTEGER. A null Boolean stays NULL, which is distinct from false.
            stmt.bindLong(11, timing ? 1L: 0L);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
 
        Integer recent = entity.getRecent();
        if (recent != null) {
            stmt.bindLong(13, recent);
        }
 
        Integer sleepMax = entity.getSleepMax();
        if (sleepMax != null) {
            stmt.bindLong(14, sleepMax);
        }
 
        Integer sleepMin = entity.getSleepMin();
        if (sleepMin != null) {
            stmt.bindLong(15, sleepMin);
        }
 
        Integer sleepAvg = entity.getSleepAvg();
        if (sleepAvg != null) {
            stmt.bindLong(16, sleepAvg);
        }
 
        Integer dayMax = entity.getDayMax();
        if (dayMax != null) {
            stmt.bindLong(17, dayMax);
        }
 
        Integer dayMin = entity.getDayMin();
        if (dayMin != null) {
            stmt.bindLong(18, dayMin);
        }
 
        Integer dayAvg = entity.getDayAvg();
        if (dayAvg != null) {
            stmt.bindLong(19, dayAvg);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(20, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(21, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(22, reserve1);
        }
    }

    /**
     * Mirrors the DatabaseStatement version, but for the raw Android SQLiteStatement. Both methods
     * must keep the same slot numbers and null checks, or the two insert paths would store
     * different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZhEcgHeartRate entity) {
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
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(4, dateTime);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(5, upload);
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
 
        Boolean timing = entity.getTiming();
        if (timing != null) {
            stmt.bindLong(11, timing ? 1L: 0L);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
 
        Integer recent = entity.getRecent();
        if (recent != null) {
            stmt.bindLong(13, recent);
        }
 
        Integer sleepMax = entity.getSleepMax();
        if (sleepMax != null) {
            stmt.bindLong(14, sleepMax);
        }
 
        Integer sleepMin = entity.getSleepMin();
        if (sleepMin != null) {
            stmt.bindLong(15, sleepMin);
        }
 
        Integer sleepAvg = entity.getSleepAvg();
        if (sleepAvg != null) {
            stmt.bindLong(16, sleepAvg);
        }
 
        Integer dayMax = entity.getDayMax();
        if (dayMax != null) {
            stmt.bindLong(17, dayMax);
        }
 
        Integer dayMin = entity.getDayMin();
        if (dayMin != null) {
            stmt.bindLong(18, dayMin);
        }
 
        Integer dayAvg = entity.getDayAvg();
        if (dayAvg != null) {
            stmt.bindLong(19, dayAvg);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(20, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(21, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(22, reserve1);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin, and the key is the first of
     * them. A NULL _id gives null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ZhEcgHeartRate readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the ordinal order, each read at offset plus the
        // ordinal. For example, with offset 5, mid is read from column 6 and reserve1 from column
        // 26. Each NULL column becomes a null field instead of 0 or false.
        ZhEcgHeartRate entity = new ZhEcgHeartRate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // upload
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateWeek
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateHour
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // timing
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // date
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // recent
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sleepMax
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // sleepMin
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sleepAvg
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // dayMax
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // dayMin
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // dayAvg
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // data
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // reserve0
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // reserve1
        );
        // The returned entity is new on each call, with every field set straight from the cursor.
        return entity;
    }
     
    /**
     * Refills an entity that already exists instead of creating one. All 22 fields are
     * overwritten, including those whose columns are NULL, so no old value survives.
     */
    @Override
    public void readEntity(Cursor cursor, ZhEcgHeartRate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpload(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Compared with != 0, so 1, and also any other non-zero number stored in TIMING, reads as
        // true; only 0 reads as false.
        entity.setTiming(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecent(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSleepMax(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSleepMin(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSleepAvg(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDayMax(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDayMin(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setDayAvg(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setData(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReserve0(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReserve1(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /**
     * For a table with an INTEGER PRIMARY KEY, the row id returned by the insert is the _id value.
     * Storing it lets a later update or delete of this same object find its row. The value is also
     * returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ZhEcgHeartRate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(ZhEcgHeartRate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true only once id holds a value, for example after an insert has run
     * updateKeyAfterInsert or after a read from a row with a non-NULL _id.
     */
    @Override
    public boolean hasKey(ZhEcgHeartRate entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base DAO accept update calls for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
