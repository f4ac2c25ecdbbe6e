/*
 * Maps AlphaSportGPS objects to the six-column Alpha_Sport_GPS_Table through greenDAO's
 * AbstractDao. The base class uses bindValues to write an entity into a statement, readEntity and
 * readKey to read cursor rows back, and updateKeyAfterInsert to store the assigned row id. The
 * Properties ordinals, the column list in createTable, the bind indices (ordinal plus one) and the
 * cursor offsets must keep the same order.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.AlphaSportGPS;

/**
 * DAO for table "Alpha_Sport_GPS_Table".
*/
public class AlphaSportGPSDao extends AbstractDao<AlphaSportGPS, Long> {

    /**
     * Repeated as a literal inside createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "Alpha_Sport_GPS_Table";

    /**
     * Properties of entity AlphaSportGPS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key; each ordinal equals that column's cursor offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        /**
         * Lat and Lon are Double in REAL columns, bound with bindDouble and read with getDouble,
         * so no precision is lost on the way.
         */
        public final static Property Lat = new Property(2, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(3, Double.class, "lon", false, "LON");
        public final static Property Height = new Property(4, Integer.class, "height", false, "HEIGHT");
        public final static Property Speed = new Property(5, Integer.class, "speed", false, "SPEED");
    }


    public AlphaSportGPSDao(DaoConfig config) {
        super(config);
    }

    public AlphaSportGPSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table again on an existing database does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_Sport_GPS_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"LAT\" REAL," + // 2: lat
                "\"LON\" REAL," + // 3: lon
                "\"HEIGHT\" INTEGER," + // 4: height
                "\"SPEED\" INTEGER);"); // 5: speed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Sport_GPS_Table\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first because null fields are skipped; without it a skipped parameter
     * would keep the previous entity's value instead of NULL. A null id stays NULL so
     * AUTOINCREMENT assigns one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlphaSportGPS entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        // The date is stored as epoch milliseconds, e.g. a Date 2000 ms after the epoch is stored
        // as 2000.
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Double lat = entity.getLat();
        if (lat != null) { stmt.bindDouble(3, lat); }
        Double lon = entity.getLon();
        if (lon != null) { stmt.bindDouble(4, lon); }
        Integer height = entity.getHeight();
        if (height != null) { stmt.bindLong(5, height); }
        Integer speed = entity.getSpeed();
        if (speed != null) { stmt.bindLong(6, speed); }
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload so both write paths produce
     * identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlphaSportGPS entity) {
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
        Integer speed = entity.getSpeed();
        if (speed != null) { stmt.bindLong(6, speed); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads six columns from offset onward; isNull guards keep NULL columns as null fields, since
     * the primitive getters cannot return null.
     */
    @Override
    public AlphaSportGPS readEntity(Cursor cursor, int offset) {
        AlphaSportGPS entity = new AlphaSportGPS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // lat
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // lon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // height
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // speed
        );
        return entity;
    }

    /**
     * Fills an existing entity from the same positions as the constructor path, replacing every
     * field.
     */
    @Override
    public void readEntity(Cursor cursor, AlphaSportGPS entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setLat(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLon(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSpeed(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }

    /**
     * Stores the row id from the insert so later updates and deletes of this object hit the same
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(AlphaSportGPS entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlphaSportGPS entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so unlike getKey it needs a non-null argument.
     */
    @Override
    public boolean hasKey(AlphaSportGPS entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
