/*
 * Maps Reminders objects to rows of Reminders_Table through greenDAO's AbstractDao. On writes,
 * bindValues copies the seven entity fields into statement parameters 1 to 7. On reads, readKey
 * and the two readEntity methods take the same seven columns back out of a cursor, starting at an
 * offset the caller passes in. The column order in createTable, the Property ordinals, the bind
 * indexes and the cursor indexes all describe one layout, so a change must touch all four. After
 * an insert, updateKeyAfterInsert writes the generated row id into the entity so later calls can
 * address that row.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.Reminders;

/**
 * DAO for table "Reminders_Table".
*/
public class RemindersDao extends AbstractDao<Reminders, Long> {

    /**
     * Has to match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "Reminders_Table";

    /**
     * Properties of entity Reminders.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is the column's position in createTable, so its bind
         * index is that number plus one and its cursor index is offset plus that number; Id alone
         * is marked as the primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property Days = new Property(2, String.class, "days", false, "DAYS");
        public final static Property Ring = new Property(3, Integer.class, "ring", false, "RING");
        public final static Property AlertType = new Property(4, Integer.class, "alertType", false, "ALERT_TYPE");
        public final static Property Flag = new Property(5, Boolean.class, "flag", false, "FLAG");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
    }


    public RemindersDao(DaoConfig config) {
        super(config);
    }

    public RemindersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing. No column but _id carries a constraint, so every field may
        // be NULL, which is why the binders skip nulls and the readers test isNull first.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Reminders_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"DAYS\" TEXT," + // 2: days
                "\"RING\" INTEGER," + // 3: ring
                "\"ALERT_TYPE\" INTEGER," + // 4: alertType
                "\"FLAG\" INTEGER," + // 5: flag
                "\"TYPE\" INTEGER);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped rather than raising an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Reminders_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Reminders entity) {
        // Bindings stay on a reused statement, so clearing first makes each skipped null field SQL
        // NULL instead of the previous entity's value; an unbound id lets AUTOINCREMENT assign the
        // key on insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String time = entity.getTime();
        if (time != null) { stmt.bindString(2, time); }
        String days = entity.getDays();
        if (days != null) { stmt.bindString(3, days); }
        Integer ring = entity.getRing();
        if (ring != null) { stmt.bindLong(4, ring); }
        Integer alertType = entity.getAlertType();
        if (alertType != null) { stmt.bindLong(5, alertType); }
        Boolean flag = entity.getFlag();
        // FLAG is an INTEGER column: true is stored as 1 and false as 0.
        if (flag != null) { stmt.bindLong(6, flag ? 1L: 0L); }
        Integer type = entity.getType();
        if (type != null) { stmt.bindLong(7, type); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Reminders entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement type; the
        // two must stay identical because either may be used for the same table.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String time = entity.getTime();
        if (time != null) { stmt.bindString(2, time); }
        String days = entity.getDays();
        if (days != null) { stmt.bindString(3, days); }
        Integer ring = entity.getRing();
        if (ring != null) { stmt.bindLong(4, ring); }
        Integer alertType = entity.getAlertType();
        if (alertType != null) { stmt.bindLong(5, alertType); }
        Boolean flag = entity.getFlag();
        if (flag != null) { stmt.bindLong(6, flag ? 1L: 0L); }
        Integer type = entity.getType();
        if (type != null) { stmt.bindLong(7, type); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Reminders readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 2, id comes from column 2, time from column 3
        // and type from column 8. FLAG reads as true for any non-zero value.
        Reminders entity = new Reminders( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // days
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ring
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // alertType
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // flag
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Reminders entity, int offset) {
        // Fills an existing object in place; NULL columns set the field to null, so no earlier
        // value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDays(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRing(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAlertType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFlag(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(Reminders entity, long rowId) {
        // Copying the insert's row id into the entity makes hasKey true and lets a later update or
        // delete find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Reminders entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Reminders entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
