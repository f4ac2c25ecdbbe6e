/*
 * Maps FitCloudRemind objects to rows of the SQLite table Fit_Cloud_Remind_Table through
 * greenDAO's AbstractDao, using the autoincrementing _id column as a Long key. createTable and
 * dropTable manage the schema. The bindValues methods write an entity's sixteen fields into
 * statement parameters 1 to 16. The readEntity methods read cursor columns offset+0 to offset+15
 * back into an entity. The CREATE column order, the Properties ordinals, the bind indexes and the
 * cursor offsets all follow the same sequence, so a column change must be made in every one of
 * them. A null field is left unbound and reads back as null, Booleans are stored as 1 or 0, and an
 * insert writes the new row id back into the entity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.FitCloudRemind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Fit_Cloud_Remind_Table".
*/
public class FitCloudRemindDao extends AbstractDao<FitCloudRemind, Long> {

    /**
     * The same table name is written literally inside the createTable and dropTable SQL strings,
     * so renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "Fit_Cloud_Remind_Table";

    /**
     * Properties of entity FitCloudRemind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key. Its ordinal 0 is its position in the
         * table and its cursor offset, while its bind index is 1, because statement parameters
         * count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Remind and Open are Booleans held in INTEGER columns, so queries on them compare against
         * 1 or 0.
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
        public final static Property Repeat = new Property(11, String.class, "repeat", false, "REPEAT");
        public final static Property Interval = new Property(12, Integer.class, "interval", false, "INTERVAL");
        public final static Property Threshold = new Property(13, Integer.class, "threshold", false, "THRESHOLD");
        public final static Property Reserve0 = new Property(14, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(15, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Both constructors only pass their arguments to AbstractDao; the second also hands over the
     * DaoSession.
     */
    public FitCloudRemindDao(DaoConfig config) {
        super(config);
    }
    
    public FitCloudRemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides _id has a constraint, so every other field may be stored as NULL.
        // AUTOINCREMENT makes SQLite hand out ids higher than any used before, so ids of deleted
        // rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"Fit_Cloud_Remind_Table\" (" + //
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
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Fit_Cloud_Remind_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudRemind entity) {
        // Bindings persist on a reused statement. Since null fields are skipped rather than bound,
        // clearing first keeps a previous entity's value from leaking into a parameter this entity
        // leaves empty.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so an insert lets SQLite pick the next _id. A set
        // id is written as given, for example id 5 targets row 5.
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
            // true is bound as 1 and false as 0, while null stays unbound, so the column holds
            // three states: 1, 0 or NULL.
            stmt.bindLong(3, remind ? 1L: 0L);
        }
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            // The Integer is unboxed and widened to long; SQLite stores it in the INTEGER column
            // unchanged.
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
            // Strings are bound as text as-is; an empty string is stored as an empty string, not
            // as NULL.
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

    /**
     * This overload does the same binding on Android's SQLiteStatement, index for index; any
     * change to one bindValues must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudRemind entity) {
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
        // Only column offset+0 is read. A NULL _id gives a null key, otherwise the stored long is
        // boxed.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FitCloudRemind readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the sixteen-argument constructor, whose argument order must
        // match the column order. The offset lets the entity's columns start mid-row: with offset
        // 3, id comes from column 3 and reserve1 from column 18.
        FitCloudRemind entity = new FitCloudRemind( //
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FitCloudRemind entity, int offset) {
        // This in-place variant overwrites every field of an existing entity, setting it to null
        // wherever the column is NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero stored value counts as true. For example, 1 gives true, 0 gives false and
        // NULL gives null.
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
        entity.setReserve1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FitCloudRemind entity, long rowId) {
        // The row id from the insert becomes the entity's id. For example, inserting an entity
        // with a null id into a table whose highest _id is 6 yields rowId 7, and the entity then
        // carries id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FitCloudRemind entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FitCloudRemind entity) {
        // True once an id is present, for example after an insert or after reading from the table.
        // The entity itself must be non-null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that FitCloudRemind objects can be changed after creation, which
        // matches the setters used by the in-place readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
