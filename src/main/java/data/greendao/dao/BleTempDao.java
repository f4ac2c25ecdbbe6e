/*
 * Maps BleTemp objects to rows of Ble_Temp_Table through greenDAO's AbstractDao, using eight
 * columns ordered id, mid, bleMac, history, date, dateTime, time, temp. Properties, createTable,
 * both bindValues methods and both readEntity methods all depend on that order, so they have to
 * change together. SQLite generates the id, and updateKeyAfterInsert copies it back into the
 * entity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.BleTemp;

/**
 * DAO for table "Ble_Temp_Table".
*/
public class BleTempDao extends AbstractDao<BleTemp, Long> {

    /**
     * Kept equal to the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "Ble_Temp_Table";

    /**
     * Properties of entity BleTemp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id. Ordinals match cursor offsets and sit one
         * below bind positions, so Temp, ordinal 7, binds at 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        /**
         * The Boolean history is stored as INTEGER 1 or 0.
         */
        public final static Property History = new Property(3, Boolean.class, "history", false, "HISTORY");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        /**
         * temp is a Float in a REAL column, bound as double and read back with getFloat.
         */
        public final static Property Temp = new Property(7, Float.class, "temp", false, "TEMP");
    }


    public BleTempDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the DaoSession to AbstractDao.
     */
    public BleTempDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call succeeds when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An id left NULL on insert gets a new AUTOINCREMENT value from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_Temp_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"HISTORY\" INTEGER," + // 3: history
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"TIME\" TEXT," + // 6: time
                "\"TEMP\" REAL);"); // 7: temp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true keeps the drop from failing when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_Temp_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleTemp entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // a value left from an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id lets SQLite assign the key.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        Boolean history = entity.getHistory();
        // true binds 1L, false binds 0L; readEntity reads any non-zero value as true.
        if (history != null) { stmt.bindLong(4, history ? 1L: 0L); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(6, dateTime); }
        String time = entity.getTime();
        if (time != null) { stmt.bindString(7, time); }
        Float temp = entity.getTemp();
        // Widening Float to double keeps the exact value.
        if (temp != null) { stmt.bindDouble(8, temp); }
    }

    /**
     * The SQLiteStatement counterpart of the overload above; both must bind the same fields at the
     * same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BleTemp entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        Boolean history = entity.getHistory();
        if (history != null) { stmt.bindLong(4, history ? 1L: 0L); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(6, dateTime); }
        String time = entity.getTime();
        if (time != null) { stmt.bindString(7, time); }
        Float temp = entity.getTemp();
        if (temp != null) { stmt.bindDouble(8, temp); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BleTemp readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin: with offset 4, history is read at 7 and
        // temp at 11. A NULL column yields null, never 0 or false.
        BleTemp entity = new BleTemp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // history
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7) // temp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BleTemp entity, int offset) {
        // Updates an existing object in place with the same column order, overwriting every field,
        // including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any non-zero stored value reads back as true.
        entity.setHistory(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The REAL value is narrowed back to float.
        entity.setTemp(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(BleTemp entity, long rowId) {
        // Copies the SQLite row id into the entity so its key is known after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BleTemp entity) {
        if(entity != null) {
            // Null-safe: a null entity gives a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BleTemp entity) {
        // Needs a non-null entity; true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports BleTemp as updateable to AbstractDao; every column has a setter.
        return true;
    }

}
