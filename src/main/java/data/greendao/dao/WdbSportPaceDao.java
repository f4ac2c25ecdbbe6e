/*
 * Keeps WdbSportPace records, each a Date and a Double pace, in a three-column table through
 * greenDAO's AbstractDao. The date goes in as INTEGER epoch milliseconds and comes back as a new
 * Date of the same instant, while pace is stored as REAL. Bind indices are the Property ordinal
 * plus one, and cursor columns are offset plus ordinal.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.WdbSportPace;

/**
 * DAO for table "Wdb_Sport_Pace_Table".
*/
public class WdbSportPaceDao extends AbstractDao<WdbSportPace, Long> {

    /**
     * The same name is also written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "Wdb_Sport_Pace_Table";

    /**
     * Properties of entity WdbSportPace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; ordinals 1 and 2 follow in createTable order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property Pace = new Property(2, Double.class, "pace", false, "PACE");
    }


    public WdbSportPaceDao(DaoConfig config) {
        super(config);
    }

    public WdbSportPaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so creating an existing table then
        // does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_Sport_Pace_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"PACE\" REAL);"); // 2: pace
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_Sport_Pace_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WdbSportPace entity) {
        // Because every parameter starts as NULL, a null date or pace is stored as NULL, and a
        // null id lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        // For example, a Date at 60000 ms is bound as 60000 at index 2.
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Double pace = entity.getPace();
        if (pace != null) { stmt.bindDouble(3, pace); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WdbSportPace entity) {
        // These are the same three bindings for an Android SQLiteStatement, in the same order.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Double pace = entity.getPace();
        if (pace != null) { stmt.bindDouble(3, pace); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WdbSportPace readEntity(Cursor cursor, int offset) {
        // With offset 0, id is column 0, date is column 1 and pace is column 2; each NULL becomes
        // a null field.
        WdbSportPace entity = new WdbSportPace( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2) // pace
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WdbSportPace entity, int offset) {
        // Refreshes all three fields of an existing entity from the row, at the same positions as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setPace(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(WdbSportPace entity, long rowId) {
        // rowId equals the _id of the new row, so this assigns the entity its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WdbSportPace entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WdbSportPace entity) {
        // The entity is keyed once its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as settable in place, which the in-place readEntity and
        // updateKeyAfterInsert need.
        return true;
    }

}
