/*
 * Stores WdbSportGPS records in one table through greenDAO's AbstractDao. Each record is a date
 * with lat, lon, height, distance, step and heartrate values. The date is kept as INTEGER epoch
 * milliseconds, and lat, lon and distance as REAL doubles. bindValues writes fields at index
 * ordinal plus one and readEntity reads them from offset plus ordinal; both must follow the
 * eight-column order of createTable and Properties.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.WdbSportGPS;

/**
 * DAO for table "Wdb_Sport_GPS_Table".
*/
public class WdbSportGPSDao extends AbstractDao<WdbSportGPS, Long> {

    /**
     * This matches the literal table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "Wdb_Sport_GPS_Table";

    /**
     * Properties of entity WdbSportGPS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give the createTable column order and, plus one, the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Date is a java.util.Date held as INTEGER milliseconds.
         */
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property Lat = new Property(2, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(3, Double.class, "lon", false, "LON");
        public final static Property Height = new Property(4, Integer.class, "height", false, "HEIGHT");
        public final static Property Distance = new Property(5, Double.class, "distance", false, "DISTANCE");
        public final static Property Step = new Property(6, Integer.class, "step", false, "STEP");
        public final static Property Heartrate = new Property(7, Integer.class, "heartrate", false, "HEARTRATE");
    }


    public WdbSportGPSDao(DaoConfig config) {
        super(config);
    }

    public WdbSportGPSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeat call on an existing table is
        // harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_Sport_GPS_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"LAT\" REAL," + // 2: lat
                "\"LON\" REAL," + // 3: lon
                "\"HEIGHT\" INTEGER," + // 4: height
                "\"DISTANCE\" REAL," + // 5: distance
                "\"STEP\" INTEGER," + // 6: step
                "\"HEARTRATE\" INTEGER);"); // 7: heartrate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is included only when ifExists is true; without it, a missing table makes the
        // statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_Sport_GPS_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WdbSportGPS entity) {
        // Resetting all parameters to NULL first means skipped null fields are stored as NULL, not
        // as a previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so AUTOINCREMENT supplies one.
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        // The date is stored as getTime(), so a Date 5000 ms after the epoch becomes 5000.
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Double lat = entity.getLat();
        // lat, lon and distance are Doubles bound without conversion into REAL columns.
        if (lat != null) { stmt.bindDouble(3, lat); }
        Double lon = entity.getLon();
        if (lon != null) { stmt.bindDouble(4, lon); }
        Integer height = entity.getHeight();
        if (height != null) { stmt.bindLong(5, height); }
        Double distance = entity.getDistance();
        if (distance != null) { stmt.bindDouble(6, distance); }
        Integer step = entity.getStep();
        if (step != null) { stmt.bindLong(7, step); }
        Integer heartrate = entity.getHeartrate();
        if (heartrate != null) { stmt.bindLong(8, heartrate); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WdbSportGPS entity) {
        // These are the identical bindings for a raw Android SQLiteStatement; keep it in step with
        // the overload above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Double lat = entity.getLat();
        if (lat != null) { stmt.bindDouble(3, lat); }
        Double lon = entity.getLon();
        if (lon != null) { stmt.bindDouble(4, lon); }
        Integer height = entity.getHeight();
        if (height != null) { stmt.bindLong(5, height); }
        Double distance = entity.getDistance();
        if (distance != null) { stmt.bindDouble(6, distance); }
        Integer step = entity.getStep();
        if (step != null) { stmt.bindLong(7, step); }
        Integer heartrate = entity.getHeartrate();
        if (heartrate != null) { stmt.bindLong(8, heartrate); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column is read; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WdbSportGPS readEntity(Cursor cursor, int offset) {
        // Column offset + i goes into field i, so with offset 2, lat comes from column 4 and
        // heartrate from column 9. NULL columns stay null, and the INTEGER date is rebuilt as a
        // Date.
        WdbSportGPS entity = new WdbSportGPS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // lat
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // lon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // height
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // distance
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // step
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // heartrate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WdbSportGPS entity, int offset) {
        // Overwrites every field of the given entity from the same column positions, nulls
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setLat(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLon(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDistance(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setStep(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHeartrate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(WdbSportGPS entity, long rowId) {
        // For an INTEGER PRIMARY KEY, rowId is the _id, so after this the entity carries its
        // stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WdbSportGPS entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WdbSportGPS entity) {
        // True only when an id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true signals that WdbSportGPS can be changed through setters after
        // construction.
        return true;
    }

}
