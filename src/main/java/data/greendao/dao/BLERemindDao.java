/*
 * Maps BLERemind objects to and from rows of the Ble_Remind_Table SQLite table by extending
 * greenDAO's AbstractDao with a Long key. Four sequences must stay aligned: the Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind positions in both bindValues methods,
 * and the cursor offsets in both readEntity methods. Property n is bound at position n+1 and read
 * at offset+n. Null fields are left unbound, so they become SQL NULL and read back as null.
 * Booleans travel as INTEGER 1 or 0, and the row id SQLite assigns on insert is written back into
 * the entity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.BLERemind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Uses the entity's Long id as its key; that id maps to the _id column.
 */
public class BLERemindDao extends AbstractDao<BLERemind, Long> {

    /**
     * The CREATE and DROP statements below repeat this name as a literal instead of using the
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "Ble_Remind_Table";

    /**
     * Properties of entity BLERemind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is bind position 1 and cursor offset 0; the true flag marks it as the primary
         * key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Boolean properties have INTEGER columns; bindValues writes 1 or 0 and readEntity treats
         * any nonzero value as true.
         */
        public final static Property Remind = new Property(2, Boolean.class, "remind", false, "REMIND");
        public final static Property DeviceType = new Property(3, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property Serial = new Property(4, Integer.class, "serial", false, "SERIAL");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Open = new Property(6, Boolean.class, "open", false, "OPEN");
        public final static Property StartHour = new Property(7, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMinute = new Property(8, Integer.class, "startMinute", false, "START_MINUTE");
        public final static Property EndHour = new Property(9, Integer.class, "endHour", false, "END_HOUR");
        public final static Property EndMinute = new Property(10, Integer.class, "endMinute", false, "END_MINUTE");
        /**
         * Stored as free TEXT; nothing in this class checks its format.
         */
        public final static Property Repeat = new Property(11, String.class, "repeat", false, "REPEAT");
        public final static Property Interval = new Property(12, Integer.class, "interval", false, "INTERVAL");
        public final static Property Threshold = new Property(13, Integer.class, "threshold", false, "THRESHOLD");
        /**
         * The two reserve columns are plain nullable TEXT, bound and read like the other strings
         * at positions 15 and 16.
         */
        public final static Property Reserve0 = new Property(14, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(15, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Builds the DAO without a session.
     */
    public BLERemindDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession that owns it, passed on to the base class.
     */
    public BLERemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite pick the id when none is bound.
        // AUTOINCREMENT also keeps ids of deleted rows from being reused. No column has a NOT NULL
        // constraint, so every field may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_Remind_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT," + // 1: bleMac
                "\"REMIND\" INTEGER," + // 2: remind
                "\"DEVICE_TYPE\" INTEGER," + // 3: deviceType
                "\"SERIAL\" INTEGER," + // 4: serial
                "\"TYPE\" INTEGER," + // 5: type
                "\"OPEN\" INTEGER," + // 6: open
                "\"START_HOUR\" INTEGER," + // 7: startHour
                "\"START_MINUTE\" INTEGER," + // 8: startMinute
                "\"END_HOUR\" INTEGER," + // 9: endHour
                "\"END_MINUTE\" INTEGER," + // 10: endMinute
                "\"REPEAT\" TEXT," + // 11: repeat
                "\"INTERVAL\" INTEGER," + // 12: interval
                "\"THRESHOLD\" INTEGER," + // 13: threshold
                "\"RESERVE0\" TEXT," + // 14: reserve0
                "\"RESERVE1\" TEXT);"); // 15: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not raise an error; the rows are lost
        // either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_Remind_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BLERemind entity) {
        // Statements can be reused between entities, so clearing first resets every position to
        // NULL. Otherwise a field skipped below for being null would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite generates a fresh id for the row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
 
        Boolean remind = entity.getRemind();
        if (remind != null) {
            // Maps true to 1 and false to 0, matching how readEntity reads the value back.
            stmt.bindLong(3, remind ? 1L: 0L);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            // The Integer is unboxed and widened to long for binding, so values such as 3 are
            // stored as the SQLite integer 3.
            stmt.bindLong(4, deviceType);
        }
 
        Integer serial = entity.getSerial();
        if (serial != null) {
            stmt.bindLong(5, serial);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        Boolean open = entity.getOpen();
        if (open != null) {
            stmt.bindLong(7, open ? 1L: 0L);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(8, startHour);
        }
 
        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            stmt.bindLong(9, startMinute);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(10, endHour);
        }
 
        Integer endMinute = entity.getEndMinute();
        if (endMinute != null) {
            stmt.bindLong(11, endMinute);
        }
 
        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(12, repeat);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(13, interval);
        }
 
        Integer threshold = entity.getThreshold();
        if (threshold != null) {
            stmt.bindLong(14, threshold);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // Position 16 is the last of the sixteen columns, one more than the reserve1 ordinal
            // of 15.
            stmt.bindString(16, reserve1);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for the Android SQLiteStatement type; the
     * two must be changed together or the two paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BLERemind entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
 
        Boolean remind = entity.getRemind();
        if (remind != null) {
            stmt.bindLong(3, remind ? 1L: 0L);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(4, deviceType);
        }
 
        Integer serial = entity.getSerial();
        if (serial != null) {
            stmt.bindLong(5, serial);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        Boolean open = entity.getOpen();
        if (open != null) {
            stmt.bindLong(7, open ? 1L: 0L);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(8, startHour);
        }
 
        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            stmt.bindLong(9, startMinute);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(10, endHour);
        }
 
        Integer endMinute = entity.getEndMinute();
        if (endMinute != null) {
            stmt.bindLong(11, endMinute);
        }
 
        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(12, repeat);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(13, interval);
        }
 
        Integer threshold = entity.getThreshold();
        if (threshold != null) {
            stmt.bindLong(14, threshold);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(16, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BLERemind readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order. The
        // offset lets the entity start partway through a wider row; with offset 5, for example,
        // bleMac is read from cursor column 6.
        BLERemind entity = new BLERemind(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // remind
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // deviceType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // serial
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // open
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // startHour
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // startMinute
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // endHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // endMinute
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // repeat
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // interval
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // threshold
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserve0
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // reserve1
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BLERemind entity, int offset) {
        // Overwrites every field of an existing object from the row, including setting fields to
        // null for NULL columns, instead of allocating a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A stored 1 becomes true, 0 becomes false and NULL becomes null. Any other nonzero value
        // also becomes true.
        entity.setRemind(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setDeviceType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSerial(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOpen(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setStartHour(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStartMinute(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEndHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setEndMinute(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRepeat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInterval(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setThreshold(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setReserve0(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Like readEntity above, this relies on reserve1 sitting at offset+15; a new column would
        // need a new setter line here and a new argument there.
        entity.setReserve1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BLERemind entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so after the first insert into an
        // empty table the entity's id is 1 and later saves update that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BLERemind entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BLERemind entity) {
        // Unlike getKey, this does not check for null, so it needs a non-null entity; an entity is
        // treated as saved only when its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true here. BLERemind provides the setters that updateKeyAfterInsert and the
        // in-place readEntity use to change an entity after it is created.
        return true;
    }
    
}
