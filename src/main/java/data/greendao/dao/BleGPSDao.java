/*
 * Maps BleGPS objects to rows of a SQLite table through greenDAO's AbstractDao, with thirteen
 * nullable text, integer and real columns. Properties fixes the column order, createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity into statement
 * parameters, and both readEntity variants read a cursor row back. The Properties ordinal, the
 * CREATE TABLE column order, the bind position (ordinal + 1) and the cursor offset (ordinal) must
 * all stay in step. The entity has no primary key, so the key type is Void and the key methods
 * only return null or false.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.BleGPS;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BleGPSDao extends AbstractDao<BleGPS, Void> {

    /**
     * createTable and dropTable spell this name out in their own SQL, so a rename has to be made
     * in all three places.
     */
    public static final String TABLENAME = "Ble_GPS_Table";

    /**
     * Properties of entity BleGPS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which matches the cursor offset in
         * readEntity and is one less than the bind index. The false flag means no property is the
         * primary key.
         */
        public final static Property GpsIndex = new Property(0, String.class, "gpsIndex", false, "GPS_INDEX");
        public final static Property DateTime = new Property(1, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(2, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(3, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(4, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Hour = new Property(5, Integer.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(6, Integer.class, "minute", false, "MINUTE");
        public final static Property Second = new Property(7, Integer.class, "second", false, "SECOND");
        /**
         * Lon and Lat are Float fields stored in REAL columns.
         */
        public final static Property Lon = new Property(8, Float.class, "lon", false, "LON");
        public final static Property Lat = new Property(9, Float.class, "lat", false, "LAT");
        public final static Property Height = new Property(10, Integer.class, "height", false, "HEIGHT");
        public final static Property Distance = new Property(11, Integer.class, "distance", false, "DISTANCE");
        public final static Property Pace = new Property(12, Integer.class, "pace", false, "PACE");
    }


    public BleGPSDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor used when the DAO belongs to a DaoSession. The one-argument form above builds it
     * without a session.
     */
    public BleGPSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, calling this on an existing table does nothing. With false, SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column has PRIMARY KEY, UNIQUE or NOT NULL, so every field may be NULL and identical
        // rows can coexist. Columns appear in Properties ordinal order.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_GPS_Table\" (" + //
                "\"GPS_INDEX\" TEXT," + // 0: gpsIndex
                "\"DATE_TIME\" TEXT," + // 1: dateTime
                "\"DATE_YEAR\" INTEGER," + // 2: dateYear
                "\"DATE_MONTH\" INTEGER," + // 3: dateMonth
                "\"DATE_DAY\" INTEGER," + // 4: dateDay
                "\"HOUR\" INTEGER," + // 5: hour
                "\"MINUTE\" INTEGER," + // 6: minute
                "\"SECOND\" INTEGER," + // 7: second
                "\"LON\" REAL," + // 8: lon
                "\"LAT\" REAL," + // 9: lat
                "\"HEIGHT\" INTEGER," + // 10: height
                "\"DISTANCE\" INTEGER," + // 11: distance
                "\"PACE\" INTEGER);"); // 12: pace
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_GPS_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleGPS entity) {
        // Null fields are skipped rather than bound, so clearing first is what stores them as
        // NULL. For example, binding an entity with pace 5 and then one with pace null on the same
        // statement would store 5 again without this call.
        stmt.clearBindings();

        String gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) {
            // Bind positions are 1-based: gpsIndex has ordinal 0 and binds at 1, and pace has
            // ordinal 12 and binds at 13.
            stmt.bindString(1, gpsIndex);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(2, dateTime);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            // The Integer is unboxed and widened to long for bindLong, so no value is lost.
            stmt.bindLong(3, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(4, dateMonth);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(5, dateDay);
        }

        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(6, hour);
        }

        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(7, minute);
        }

        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(8, second);
        }

        Float lon = entity.getLon();
        if (lon != null) {
            // The float is widened to double for bindDouble. A value such as 116.3f is stored as
            // the double nearest that float, not as the decimal 116.3.
            stmt.bindDouble(9, lon);
        }

        Float lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(10, lat);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(12, distance);
        }

        Integer pace = entity.getPace();
        if (pace != null) {
            stmt.bindLong(13, pace);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BleGPS entity) {
        // Same binding for Android's native SQLiteStatement. Any column change must be mirrored in
        // the DatabaseStatement overload above, or the two insert paths will disagree.
        stmt.clearBindings();

        String gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) {
            stmt.bindString(1, gpsIndex);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(2, dateTime);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(3, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(4, dateMonth);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(5, dateDay);
        }

        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(6, hour);
        }

        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(7, minute);
        }

        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(8, second);
        }

        Float lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(9, lon);
        }

        Float lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(10, lat);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(12, distance);
        }

        Integer pace = entity.getPace();
        if (pace != null) {
            stmt.bindLong(13, pace);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Rows have no key column to read, so there is never a key to return.
        return null;
    }

    @Override
    public BleGPS readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a cursor row. With offset 0,
        // gpsIndex is column 0 and pace is column 12. Each isNull check keeps SQL NULL as Java
        // null instead of letting getInt or getFloat turn it into 0.
        BleGPS entity = new BleGPS( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // gpsIndex
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateTime
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // dateYear
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // dateMonth
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dateDay
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // hour
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // minute
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // second
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // lon
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // lat
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // height
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // distance
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // pace
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BleGPS entity, int offset) {
        // Overwrites every field of an existing object in place. A NULL column sets the field to
        // null rather than leaving its old value.
        entity.setGpsIndex(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateYear(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDateMonth(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDateDay(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHour(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMinute(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSecond(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // getFloat narrows the stored REAL back to float, which matches the Float field type.
        entity.setLon(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setLat(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDistance(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPace(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    /**
     * The SQLite rowId produced by the insert is discarded, and nothing is written back into the
     * entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(BleGPS entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * With no key field, every entity reports a null key.
     */
    @Override
    public Void getKey(BleGPS entity) {
        return null;
    }

    @Override
    public boolean hasKey(BleGPS entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
