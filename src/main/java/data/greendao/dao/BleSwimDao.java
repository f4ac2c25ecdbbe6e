/*
 * Maps BleSwim objects onto rows of one SQLite table through greenDAO's AbstractDao, with no
 * primary key, so the key type is Void. Each of the 23 fields has one nullable column, and the
 * same order runs through the Properties ordinals, the CREATE TABLE columns, the 1-based bind
 * indexes in both bindValues methods and the 0-based cursor offsets in both readEntity methods.
 * Writes go from entity to statement through bindValues, and reads go from cursor to entity
 * through readEntity. The key hooks report that no entity carries an identity. The table must
 * exist, via createTable, before any read or write, and dropTable removes it with all its rows.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.BleSwim;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLE_SWIM_TABLE".
*/
public class BleSwimDao extends AbstractDao<BleSwim, Void> {

    /**
     * Table name, repeated as quoted literals in createTable and dropTable; changing one without
     * the others makes queries and DDL target different tables.
     */
    public static final String TABLENAME = "BLE_SWIM_TABLE";

    /**
     * Properties of entity BleSwim.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals its cursor offset in readEntity and is one less than its
         * bind index, so BleMac, ordinal 0, binds at 1 and is read at offset + 0. The false flag
         * marks that no property is a primary key.
         */
        public final static Property BleMac = new Property(0, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(2, String.class, "dateTime", false, "DATE_TIME");
        /**
         * Numeric fields are Integer rather than int so that a NULL column reads back as null
         * instead of a number, and bindValues skips binding when the value is null.
         */
        public final static Property SwimType = new Property(3, Integer.class, "swimType", false, "SWIM_TYPE");
        public final static Property SwimYear = new Property(4, Integer.class, "swimYear", false, "SWIM_YEAR");
        public final static Property SwimMonth = new Property(5, Integer.class, "swimMonth", false, "SWIM_MONTH");
        public final static Property SwimDay = new Property(6, Integer.class, "swimDay", false, "SWIM_DAY");
        public final static Property SwimHour = new Property(7, Integer.class, "swimHour", false, "SWIM_HOUR");
        public final static Property SwimMinute = new Property(8, Integer.class, "swimMinute", false, "SWIM_MINUTE");
        public final static Property SwimSecond = new Property(9, Integer.class, "swimSecond", false, "SWIM_SECOND");
        public final static Property SwimTime = new Property(10, Integer.class, "swimTime", false, "SWIM_TIME");
        public final static Property SwimCalorie = new Property(11, Integer.class, "swimCalorie", false, "SWIM_CALORIE");
        public final static Property SwimLength = new Property(12, Integer.class, "swimLength", false, "SWIM_LENGTH");
        public final static Property SwimNumber = new Property(13, Integer.class, "swimNumber", false, "SWIM_NUMBER");
        public final static Property SwimSwolf = new Property(14, Integer.class, "swimSwolf", false, "SWIM_SWOLF");
        public final static Property SwimMaxPace = new Property(15, Integer.class, "swimMaxPace", false, "SWIM_MAX_PACE");
        public final static Property SwimAvgPace = new Property(16, Integer.class, "swimAvgPace", false, "SWIM_AVG_PACE");
        public final static Property SwimMinPace = new Property(17, Integer.class, "swimMinPace", false, "SWIM_MIN_PACE");
        public final static Property SwimPosture = new Property(18, Integer.class, "swimPosture", false, "SWIM_POSTURE");
        /**
         * Both list fields are stored as a single TEXT value each; this DAO binds and reads them
         * as plain strings without looking inside.
         */
        public final static Property SwimPostureList = new Property(19, String.class, "swimPostureList", false, "SWIM_POSTURE_LIST");
        public final static Property SwimNumberList = new Property(20, String.class, "swimNumberList", false, "SWIM_NUMBER_LIST");
        public final static Property Reserve0 = new Property(21, String.class, "reserve0", false, "RESERVE0");
        /**
         * Ordinal 22 is the last. A new property needs ordinal 23 plus matching edits in
         * createTable, both bindValues methods, both readEntity methods and the BleSwim all-fields
         * constructor.
         */
        public final static Property Reserve1 = new Property(22, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Passes the table configuration straight to AbstractDao without a session.
     */
    public BleSwimDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also hands the owning DaoSession to AbstractDao.
     */
    public BleSwimDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a NOT NULL, PRIMARY KEY or UNIQUE constraint, so identical rows may be
        // stored more than once and rows are told apart only by SQLite's implicit rowid. Column
        // order here must match the Properties ordinals: SWIM_TYPE is fourth, matching ordinal 3.
        db.execSQL("CREATE TABLE " + constraint + "\"BLE_SWIM_TABLE\" (" +
                "\"BLE_MAC\" TEXT," + // 0: bleMac
                "\"DATE\" TEXT," + // 1: date
                "\"DATE_TIME\" TEXT," + // 2: dateTime
                "\"SWIM_TYPE\" INTEGER," + // 3: swimType
                "\"SWIM_YEAR\" INTEGER," + // 4: swimYear
                "\"SWIM_MONTH\" INTEGER," + // 5: swimMonth
                "\"SWIM_DAY\" INTEGER," + // 6: swimDay
                "\"SWIM_HOUR\" INTEGER," + // 7: swimHour
                "\"SWIM_MINUTE\" INTEGER," + // 8: swimMinute
                "\"SWIM_SECOND\" INTEGER," + // 9: swimSecond
                "\"SWIM_TIME\" INTEGER," + // 10: swimTime
                "\"SWIM_CALORIE\" INTEGER," + // 11: swimCalorie
                "\"SWIM_LENGTH\" INTEGER," + // 12: swimLength
                "\"SWIM_NUMBER\" INTEGER," + // 13: swimNumber
                "\"SWIM_SWOLF\" INTEGER," + // 14: swimSwolf
                "\"SWIM_MAX_PACE\" INTEGER," + // 15: swimMaxPace
                "\"SWIM_AVG_PACE\" INTEGER," + // 16: swimAvgPace
                "\"SWIM_MIN_PACE\" INTEGER," + // 17: swimMinPace
                "\"SWIM_POSTURE\" INTEGER," + // 18: swimPosture
                "\"SWIM_POSTURE_LIST\" TEXT," + // 19: swimPostureList
                "\"SWIM_NUMBER_LIST\" TEXT," + // 20: swimNumberList
                "\"RESERVE0\" TEXT," + // 21: reserve0
                "\"RESERVE1\" TEXT);"); // 22: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS, which tolerates a missing
        // table; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLE_SWIM_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement's parameters from the entity; parameter n receives the field
     * whose Property ordinal is n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BleSwim entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // then writes NULL, rather than a value left over from the previous entity bound to the
        // same reused statement.
        stmt.clearBindings();
 
        // Each String field is bound with bindString only when it is non-null; otherwise the
        // parameter stays cleared and the column stores SQL NULL.
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(1, bleMac);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(3, dateTime);
        }
 
        // Integer fields are unboxed and widened to long for bindLong. For example, swimType 2
        // binds as 2L at index 4, one past its ordinal 3.
        Integer swimType = entity.getSwimType();
        if (swimType != null) {
            stmt.bindLong(4, swimType);
        }
 
        Integer swimYear = entity.getSwimYear();
        if (swimYear != null) {
            stmt.bindLong(5, swimYear);
        }
 
        Integer swimMonth = entity.getSwimMonth();
        if (swimMonth != null) {
            stmt.bindLong(6, swimMonth);
        }
 
        Integer swimDay = entity.getSwimDay();
        if (swimDay != null) {
            stmt.bindLong(7, swimDay);
        }
 
        Integer swimHour = entity.getSwimHour();
        if (swimHour != null) {
            stmt.bindLong(8, swimHour);
        }
 
        Integer swimMinute = entity.getSwimMinute();
        if (swimMinute != null) {
            stmt.bindLong(9, swimMinute);
        }
 
        Integer swimSecond = entity.getSwimSecond();
        if (swimSecond != null) {
            stmt.bindLong(10, swimSecond);
        }
 
        Integer swimTime = entity.getSwimTime();
        if (swimTime != null) {
            stmt.bindLong(11, swimTime);
        }
 
        Integer swimCalorie = entity.getSwimCalorie();
        if (swimCalorie != null) {
            stmt.bindLong(12, swimCalorie);
        }
 
        Integer swimLength = entity.getSwimLength();
        if (swimLength != null) {
            stmt.bindLong(13, swimLength);
        }
 
        Integer swimNumber = entity.getSwimNumber();
        if (swimNumber != null) {
            stmt.bindLong(14, swimNumber);
        }
 
        Integer swimSwolf = entity.getSwimSwolf();
        if (swimSwolf != null) {
            stmt.bindLong(15, swimSwolf);
        }
 
        Integer swimMaxPace = entity.getSwimMaxPace();
        if (swimMaxPace != null) {
            stmt.bindLong(16, swimMaxPace);
        }
 
        Integer swimAvgPace = entity.getSwimAvgPace();
        if (swimAvgPace != null) {
            stmt.bindLong(17, swimAvgPace);
        }
 
        Integer swimMinPace = entity.getSwimMinPace();
        if (swimMinPace != null) {
            stmt.bindLong(18, swimMinPace);
        }
 
        Integer swimPosture = entity.getSwimPosture();
        if (swimPosture != null) {
            stmt.bindLong(19, swimPosture);
        }
 
        String swimPostureList = entity.getSwimPostureList();
        if (swimPostureList != null) {
            stmt.bindString(20, swimPostureList);
        }
 
        String swimNumberList = entity.getSwimNumberList();
        if (swimNumberList != null) {
            stmt.bindString(21, swimNumberList);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(22, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // reserve1 binds at 23, the last parameter, matching the 23 columns of the table.
            stmt.bindString(23, reserve1);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, but for Android's raw SQLiteStatement. The
     * two must keep identical indexes and null handling, or rows written through the two statement
     * types would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BleSwim entity) {
        // As in the other variant, clearing keeps stale values from a reused statement out of
        // columns whose field is null.
        stmt.clearBindings();
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(1, bleMac);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(3, dateTime);
        }
 
        Integer swimType = entity.getSwimType();
        if (swimType != null) {
            stmt.bindLong(4, swimType);
        }
 
        Integer swimYear = entity.getSwimYear();
        if (swimYear != null) {
            stmt.bindLong(5, swimYear);
        }
 
        Integer swimMonth = entity.getSwimMonth();
        if (swimMonth != null) {
            stmt.bindLong(6, swimMonth);
        }
 
        Integer swimDay = entity.getSwimDay();
        if (swimDay != null) {
            stmt.bindLong(7, swimDay);
        }
 
        Integer swimHour = entity.getSwimHour();
        if (swimHour != null) {
            stmt.bindLong(8, swimHour);
        }
 
        Integer swimMinute = entity.getSwimMinute();
        if (swimMinute != null) {
            stmt.bindLong(9, swimMinute);
        }
 
        Integer swimSecond = entity.getSwimSecond();
        if (swimSecond != null) {
            stmt.bindLong(10, swimSecond);
        }
 
        Integer swimTime = entity.getSwimTime();
        if (swimTime != null) {
            stmt.bindLong(11, swimTime);
        }
 
        Integer swimCalorie = entity.getSwimCalorie();
        if (swimCalorie != null) {
            stmt.bindLong(12, swimCalorie);
        }
 
        Integer swimLength = entity.getSwimLength();
        if (swimLength != null) {
            stmt.bindLong(13, swimLength);
        }
 
        Integer swimNumber = entity.getSwimNumber();
        if (swimNumber != null) {
            stmt.bindLong(14, swimNumber);
        }
 
        Integer swimSwolf = entity.getSwimSwolf();
        if (swimSwolf != null) {
            stmt.bindLong(15, swimSwolf);
        }
 
        Integer swimMaxPace = entity.getSwimMaxPace();
        if (swimMaxPace != null) {
            stmt.bindLong(16, swimMaxPace);
        }
 
        Integer swimAvgPace = entity.getSwimAvgPace();
        if (swimAvgPace != null) {
            stmt.bindLong(17, swimAvgPace);
        }
 
        Integer swimMinPace = entity.getSwimMinPace();
        if (swimMinPace != null) {
            stmt.bindLong(18, swimMinPace);
        }
 
        Integer swimPosture = entity.getSwimPosture();
        if (swimPosture != null) {
            stmt.bindLong(19, swimPosture);
        }
 
        String swimPostureList = entity.getSwimPostureList();
        if (swimPostureList != null) {
            stmt.bindString(20, swimPostureList);
        }
 
        String swimNumberList = entity.getSwimNumberList();
        if (swimNumberList != null) {
            stmt.bindString(21, swimNumberList);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(22, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // Index 23 closes the binding, in step with the other bindValues variant.
            stmt.bindString(23, reserve1);
        }
    }

    /**
     * No key column exists, so nothing is read from the cursor and the key is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BleSwim readEntity(Cursor cursor, int offset) {
        // Builds the entity through the all-fields constructor, whose parameter order must match
        // offsets 0 to 22. Offset is the cursor index of this entity's first column, and each
        // field is read at offset + ordinal: with offset 0, swimType comes from column 3, and with
        // offset 5 it comes from column 8.
        BleSwim entity = new BleSwim(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bleMac
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dateTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // swimType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // swimYear
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // swimMonth
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // swimDay
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // swimHour
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // swimMinute
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // swimSecond
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // swimTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // swimCalorie
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // swimLength
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // swimNumber
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // swimSwolf
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // swimMaxPace
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // swimAvgPace
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // swimMinPace
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // swimPosture
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // swimPostureList
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // swimNumberList
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reserve0
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // reserve1
        );
        // The returned instance holds null for every column that was NULL in the row.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BleSwim entity, int offset) {
        // Refills an existing instance in place instead of allocating a new one. Each setter
        // receives null when its column is NULL, so every field of the entity is overwritten and
        // no earlier value survives.
        entity.setBleMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // isNull is checked before getInt because getInt does not return null for a NULL column.
        // The check keeps a missing value as null, distinct from a stored 0.
        entity.setSwimType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSwimYear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSwimMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSwimDay(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSwimHour(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSwimMinute(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSwimSecond(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSwimTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSwimCalorie(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSwimLength(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSwimNumber(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSwimSwolf(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSwimMaxPace(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSwimAvgPace(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSwimMinPace(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSwimPosture(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSwimPostureList(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSwimNumberList(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReserve0(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // The last setter reads offset + 22, the same final offset as the constructor form above.
        entity.setReserve1(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BleSwim entity, long rowId) {
        // The rowid SQLite assigns on insert is not stored anywhere, since the entity has no key
        // field to receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BleSwim entity) {
        // Entities carry no identity, so there is no key to extract and every entity yields null.
        return null;
    }

    @Override
    public boolean hasKey(BleSwim entity) {
        // Reports that no entity has a key, consistent with getKey returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
