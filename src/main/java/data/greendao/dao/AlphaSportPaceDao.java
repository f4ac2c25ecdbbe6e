/*
 * Maps AlphaSportPace objects, each a Date and an Integer pace field plus an id, to the
 * three-column Alpha_Sport_Pace_Table through greenDAO's AbstractDao. bindValues writes an entity
 * into a statement at indices 1 to 3, readEntity and readKey read rows back from a cursor offset,
 * and updateKeyAfterInsert records the new row id. Properties ordinals, createTable columns, bind
 * indices minus one and cursor offsets share one order.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.AlphaSportPace;

/**
 * DAO for table "Alpha_Sport_Pace_Table".
*/
public class AlphaSportPaceDao extends AbstractDao<AlphaSportPace, Long> {

    /**
     * Repeated literally in createTable and dropTable, so a rename must touch all three.
     */
    public static final String TABLENAME = "Alpha_Sport_Pace_Table";

    /**
     * Properties of entity AlphaSportPace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal cursor offsets in readEntity; Id, flagged true, is the _id primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property Pace = new Property(2, Integer.class, "pace", false, "PACE");
    }


    public AlphaSportPaceDao(DaoConfig config) {
        super(config);
    }

    public AlphaSportPaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only with ifNotExists true is IF NOT EXISTS added; otherwise creating an existing table
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_Sport_Pace_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"PACE\" INTEGER);"); // 2: pace
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Sport_Pace_Table\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first since null fields are skipped, so a skipped parameter is NULL and
     * not left over from the previous entity. A Date is stored as epoch milliseconds, e.g. 3000
     * for 3000 ms after the epoch.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlphaSportPace entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Integer pace = entity.getPace();
        if (pace != null) { stmt.bindLong(3, pace); }
    }

    /**
     * Binds like the DatabaseStatement overload; keep both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlphaSportPace entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Integer pace = entity.getPace();
        if (pace != null) { stmt.bindLong(3, pace); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads columns offset to offset+2; isNull guards keep a NULL date or pace as null instead of
     * 0.
     */
    @Override
    public AlphaSportPace readEntity(Cursor cursor, int offset) {
        AlphaSportPace entity = new AlphaSportPace( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // pace
        );
        return entity;
    }

    /**
     * Replaces all three fields of an existing entity from the row at offset.
     */
    @Override
    public void readEntity(Cursor cursor, AlphaSportPace entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setPace(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /**
     * Puts the assigned row id into the entity so later updates and deletes find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(AlphaSportPace entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlphaSportPace entity) {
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
    public boolean hasKey(AlphaSportPace entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
