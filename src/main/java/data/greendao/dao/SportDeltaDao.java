/*
 * Maps SportDelta objects to rows of the Sport_Delta_Table SQLite table for greenDAO's
 * AbstractDao, which calls the overrides here. Writing goes through bindValues. It puts each
 * non-null field into a prepared statement at the position given by its Properties ordinal plus
 * one. Reading goes through readKey and the two readEntity methods, which pull the same sixteen
 * columns back by position from a cursor offset. The column order in Properties, createTable,
 * bindValues and readEntity must stay identical, because every method addresses columns by
 * position rather than by name. After an insert, updateKeyAfterInsert copies the row id that
 * SQLite assigned back into the object.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.SportDelta;

/**
 * DAO for table "Sport_Delta_Table".
*/
public class SportDeltaDao extends AbstractDao<SportDelta, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which build their SQL from
     * literals rather than from this constant.
     */
    public static final String TABLENAME = "Sport_Delta_Table";

    /**
     * Properties of entity SportDelta.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal. It equals the column's
         * position in the CREATE TABLE statement and, added to the cursor offset, its read index
         * in readEntity. Only Id has the primary-key flag set, and its column is named _id rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeltaIndex = new Property(1, Long.class, "deltaIndex", false, "DELTA_INDEX");
        public final static Property DeltaMode = new Property(2, Integer.class, "deltaMode", false, "DELTA_MODE");
        public final static Property DeltaTimestamp = new Property(3, Long.class, "deltaTimestamp", false, "DELTA_TIMESTAMP");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateHour = new Property(5, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMin = new Property(6, Integer.class, "dateMin", false, "DATE_MIN");
        public final static Property DeltaStep = new Property(7, Integer.class, "deltaStep", false, "DELTA_STEP");
        public final static Property DeltaDistance = new Property(8, Integer.class, "deltaDistance", false, "DELTA_DISTANCE");
        public final static Property DeltaCalorie = new Property(9, Integer.class, "deltaCalorie", false, "DELTA_CALORIE");
        public final static Property DeltaPace = new Property(10, Integer.class, "deltaPace", false, "DELTA_PACE");
        public final static Property HeartRate = new Property(11, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Altitude = new Property(12, Integer.class, "altitude", false, "ALTITUDE");
        public final static Property Reserve0 = new Property(13, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(14, String.class, "reserve1", false, "RESERVE1");
        /**
         * Data has ordinal 15, the last column, so it binds at statement index 16 and is read from
         * offset + 15. A new property would take ordinal 16 and need matching changes in all four
         * mapping methods.
         */
        public final static Property Data = new Property(15, String.class, "data", false, "DATA");
    }


    /**
     * Builds the DAO with no session; the second constructor also hands the DaoSession to the base
     * class.
     */
    public SportDeltaDao(DaoConfig config) {
        super(config);
    }

    public SportDeltaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint. AUTOINCREMENT lets SQLite pick an id when none is bound,
        // and every other column accepts NULL, which is how null entity fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"Sport_Delta_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DELTA_INDEX\" INTEGER," + // 1: deltaIndex
                "\"DELTA_MODE\" INTEGER," + // 2: deltaMode
                "\"DELTA_TIMESTAMP\" INTEGER," + // 3: deltaTimestamp
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_HOUR\" INTEGER," + // 5: dateHour
                "\"DATE_MIN\" INTEGER," + // 6: dateMin
                "\"DELTA_STEP\" INTEGER," + // 7: deltaStep
                "\"DELTA_DISTANCE\" INTEGER," + // 8: deltaDistance
                "\"DELTA_CALORIE\" INTEGER," + // 9: deltaCalorie
                "\"DELTA_PACE\" INTEGER," + // 10: deltaPace
                "\"HEART_RATE\" INTEGER," + // 11: heartRate
                "\"ALTITUDE\" INTEGER," + // 12: altitude
                "\"RESERVE0\" TEXT," + // 13: reserve0
                "\"RESERVE1\" TEXT," + // 14: reserve1
                "\"DATA\" TEXT);"); // 15: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping an absent table does not raise an error; either
        // way, all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport_Delta_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDelta entity) {
        // Clearing first matters because the statement is reused. A field skipped below for being
        // null would otherwise keep the value bound for the previous entity instead of becoming
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Bind indexes are 1-based, so each field's index is its Properties ordinal plus one. A
        // null id leaves index 1 unbound (NULL), which lets AUTOINCREMENT choose the key.
        if (id != null) { stmt.bindLong(1, id); }
        Long deltaIndex = entity.getDeltaIndex();
        if (deltaIndex != null) { stmt.bindLong(2, deltaIndex); }
        Integer deltaMode = entity.getDeltaMode();
        // bindLong widens Integer fields to long, and SQLite stores them unchanged in the INTEGER
        // column.
        if (deltaMode != null) { stmt.bindLong(3, deltaMode); }
        Long deltaTimestamp = entity.getDeltaTimestamp();
        if (deltaTimestamp != null) { stmt.bindLong(4, deltaTimestamp); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(6, dateHour); }
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) { stmt.bindLong(7, dateMin); }
        Integer deltaStep = entity.getDeltaStep();
        if (deltaStep != null) { stmt.bindLong(8, deltaStep); }
        Integer deltaDistance = entity.getDeltaDistance();
        if (deltaDistance != null) { stmt.bindLong(9, deltaDistance); }
        Integer deltaCalorie = entity.getDeltaCalorie();
        if (deltaCalorie != null) { stmt.bindLong(10, deltaCalorie); }
        Integer deltaPace = entity.getDeltaPace();
        if (deltaPace != null) { stmt.bindLong(11, deltaPace); }
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) { stmt.bindLong(12, heartRate); }
        Integer altitude = entity.getAltitude();
        if (altitude != null) { stmt.bindLong(13, altitude); }
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) { stmt.bindString(14, reserve0); }
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) { stmt.bindString(15, reserve1); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(16, data); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDelta entity) {
        // Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // The two must be edited together, or the two binding paths would write different rows.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        Long deltaIndex = entity.getDeltaIndex();
        if (deltaIndex != null) { stmt.bindLong(2, deltaIndex); }
        Integer deltaMode = entity.getDeltaMode();
        if (deltaMode != null) { stmt.bindLong(3, deltaMode); }
        Long deltaTimestamp = entity.getDeltaTimestamp();
        if (deltaTimestamp != null) { stmt.bindLong(4, deltaTimestamp); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(5, date); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(6, dateHour); }
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) { stmt.bindLong(7, dateMin); }
        Integer deltaStep = entity.getDeltaStep();
        if (deltaStep != null) { stmt.bindLong(8, deltaStep); }
        Integer deltaDistance = entity.getDeltaDistance();
        if (deltaDistance != null) { stmt.bindLong(9, deltaDistance); }
        Integer deltaCalorie = entity.getDeltaCalorie();
        if (deltaCalorie != null) { stmt.bindLong(10, deltaCalorie); }
        Integer deltaPace = entity.getDeltaPace();
        if (deltaPace != null) { stmt.bindLong(11, deltaPace); }
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) { stmt.bindLong(12, heartRate); }
        Integer altitude = entity.getAltitude();
        if (altitude != null) { stmt.bindLong(13, altitude); }
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) { stmt.bindString(14, reserve0); }
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) { stmt.bindString(15, reserve1); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(16, data); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it sits at offset itself. A NULL
        // there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportDelta readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before reading, because getInt and getLong return 0
        // for NULL, which would be indistinguishable from a real zero. For example, with offset 3
        // the id is read from column 3 and data from column 18.
        SportDelta entity = new SportDelta( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // deltaIndex
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // deltaMode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // deltaTimestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateHour
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMin
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // deltaStep
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // deltaDistance
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // deltaCalorie
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // deltaPace
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // heartRate
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // altitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserve0
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserve1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportDelta entity, int offset) {
        // Fills an existing object in place instead of creating one, using the same offsets as the
        // constructor form. Every setter is called, so NULL columns overwrite earlier values with
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeltaIndex(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeltaMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDeltaTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateHour(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMin(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDeltaStep(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDeltaDistance(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDeltaCalorie(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDeltaPace(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHeartRate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAltitude(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReserve0(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserve1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    @Override
    protected final Long updateKeyAfterInsert(SportDelta entity, long rowId) {
        // Stores the row id returned by SQLite as the entity's id, so an object inserted with a
        // null id holds its new key afterwards. The same value is returned to the base class as
        // the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportDelta entity) {
        // Unlike hasKey, this tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportDelta entity) {
        // Dereferences entity without a check, so it must be non-null. The result is true once an
        // id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that SportDelta objects can be changed in place
        // through setters, which the three-argument readEntity and updateKeyAfterInsert depend on.
        return true;
    }

}
