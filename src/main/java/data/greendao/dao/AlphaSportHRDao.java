/*
 * Maps AlphaSportHR objects, each a Date and an Integer heart-rate field plus an id, to the
 * three-column Alpha_Sport_HR_Table through greenDAO's AbstractDao. bindValues writes an entity
 * into a statement at indices 1 to 3, readEntity and readKey read rows back from a cursor offset,
 * and updateKeyAfterInsert stores the new row id. Properties ordinals, createTable columns, bind
 * indices minus one and cursor offsets must stay in the same order.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.AlphaSportHR;

/**
 * DAO for table "Alpha_Sport_HR_Table".
*/
public class AlphaSportHRDao extends AbstractDao<AlphaSportHR, Long> {

    /**
     * The same name is written literally in createTable and dropTable, so it must be changed in
     * all three places.
     */
    public static final String TABLENAME = "Alpha_Sport_HR_Table";

    /**
     * Properties of entity AlphaSportHR.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal cursor offsets in readEntity; Id, with the true flag, is the _id primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property HeartRate = new Property(2, Integer.class, "heartRate", false, "HEART_RATE");
    }


    public AlphaSportHRDao(DaoConfig config) {
        super(config);
    }

    public AlphaSportHRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_Sport_HR_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"HEART_RATE\" INTEGER);"); // 2: heartRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Sport_HR_Table\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first because null fields are not bound; this makes a skipped value NULL
     * rather than the previous entity's value. The date is stored as getTime() milliseconds.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlphaSportHR entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) { stmt.bindLong(3, heartRate); }
    }

    /**
     * Binds like the DatabaseStatement overload; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlphaSportHR entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        java.util.Date date = entity.getDate();
        if (date != null) { stmt.bindLong(2, date.getTime()); }
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) { stmt.bindLong(3, heartRate); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads columns offset to offset+2; a NULL date or heart rate becomes null rather than 0,
     * which getLong or getInt alone would give.
     */
    @Override
    public AlphaSportHR readEntity(Cursor cursor, int offset) {
        AlphaSportHR entity = new AlphaSportHR( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // heartRate
        );
        return entity;
    }

    /**
     * Replaces all three fields of an existing entity from the row at offset.
     */
    @Override
    public void readEntity(Cursor cursor, AlphaSportHR entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setHeartRate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /**
     * Writes the assigned row id into the entity so it can be updated or deleted later by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(AlphaSportHR entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlphaSportHR entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey, which returns null for one.
     */
    @Override
    public boolean hasKey(AlphaSportHR entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
