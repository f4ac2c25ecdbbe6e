/*
 * Maps SportGPS objects to rows of Sport_GPS_Table for greenDAO's AbstractDao, using the same
 * positional scheme as the delta DAO. Properties fixes each column's ordinal, bindValues writes
 * non-null fields at ordinal plus one, and the readEntity methods read them back from a cursor
 * offset. Latitude and longitude are the only floating-point fields; they are stored in REAL
 * columns through bindDouble and getDouble. All ten columns must stay in the same order across
 * Properties, createTable, the binders and the readers.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.SportGPS;

/**
 * DAO for table "Sport_GPS_Table".
*/
public class SportGPSDao extends AbstractDao<SportGPS, Long> {

    /**
     * Must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "Sport_GPS_Table";

    /**
     * Properties of entity SportGPS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 9 in CREATE TABLE order; only Id is flagged as primary key, and
         * it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GpsIndex = new Property(1, Long.class, "gpsIndex", false, "GPS_INDEX");
        public final static Property GpsMode = new Property(2, Integer.class, "gpsMode", false, "GPS_MODE");
        public final static Property GpsTimestamp = new Property(3, Long.class, "gpsTimestamp", false, "GPS_TIMESTAMP");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        /**
         * Latitude and Longitude use Double, so their columns are REAL. Changing either to an
         * integer type would need matching changes to bindDouble and getDouble below.
         */
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Reserve0 = new Property(7, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(8, String.class, "reserve1", false, "RESERVE1");
        public final static Property Data = new Property(9, String.class, "data", false, "DATA");
    }


    public SportGPSDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session-aware constructor passes the DaoSession on to the base class; the
     * single-argument one builds a DAO without it.
     */
    public SportGPSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request, so without it, creating a table that already
        // exists is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when the bound id is
        // NULL; the other nine columns are nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"Sport_GPS_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GPS_INDEX\" INTEGER," + // 1: gpsIndex
                "\"GPS_MODE\" INTEGER," + // 2: gpsMode
                "\"GPS_TIMESTAMP\" INTEGER," + // 3: gpsTimestamp
                "\"DATE\" TEXT," + // 4: date
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"LONGITUDE\" REAL," + // 6: longitude
                "\"RESERVE0\" TEXT," + // 7: reserve0
                "\"RESERVE1\" TEXT," + // 8: reserve1
                "\"DATA\" TEXT);"); // 9: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; without IF EXISTS, a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport_GPS_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportGPS entity) {
        // Clears the bindings left by the previous entity, so a null field here ends up NULL
        // instead of inheriting an old value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        Long gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) { stmt.bindLong(2, gpsIndex); }
        Integer gpsMode = entity.getGpsMode();
        if (gpsMode != null) { stmt.bindLong(3, gpsMode); }
        Long gpsTimestamp = entity.getGpsTimestamp();
        if (gpsTimestamp != null) { stmt.bindLong(4, gpsTimestamp); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        Double latitude = entity.getLatitude();
        // Coordinates bind as doubles at indexes 6 and 7 (ordinals 5 and 6). A null coordinate is
        // stored as NULL, not 0.0.
        if (latitude != null) { stmt.bindDouble(6, latitude); }
        Double longitude = entity.getLongitude();
        if (longitude != null) { stmt.bindDouble(7, longitude); }
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) { stmt.bindString(8, reserve0); }
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) { stmt.bindString(9, reserve1); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(10, data); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportGPS entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; the two must be kept
        // in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        Long gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) { stmt.bindLong(2, gpsIndex); }
        Integer gpsMode = entity.getGpsMode();
        if (gpsMode != null) { stmt.bindLong(3, gpsMode); }
        Long gpsTimestamp = entity.getGpsTimestamp();
        if (gpsTimestamp != null) { stmt.bindLong(4, gpsTimestamp); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        Double latitude = entity.getLatitude();
        if (latitude != null) { stmt.bindDouble(6, latitude); }
        Double longitude = entity.getLongitude();
        if (longitude != null) { stmt.bindDouble(7, longitude); }
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) { stmt.bindString(8, reserve0); }
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) { stmt.bindString(9, reserve1); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(10, data); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at offset; the isNull test keeps a NULL key from turning into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportGPS readEntity(Cursor cursor, int offset) {
        // Builds a new SportGPS from ten consecutive columns starting at offset. getDouble on a
        // NULL column returns 0.0, so isNull is checked first to keep missing coordinates null.
        // With offset 0, latitude comes from column 5 and data from column 9.
        SportGPS entity = new SportGPS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gpsIndex
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // gpsMode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // gpsTimestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reserve0
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reserve1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportGPS entity, int offset) {
        // Overwrites all ten fields of an existing object, nulls included, from the same column
        // positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGpsIndex(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGpsMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGpsTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setReserve0(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReserve1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(SportGPS entity, long rowId) {
        // Copies SQLite's row id into the entity and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportGPS entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportGPS entity) {
        // entity must be non-null; returns whether an id is already present.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks SportGPS as changeable through setters, which in-place reading and
        // updateKeyAfterInsert need.
        return true;
    }

}
