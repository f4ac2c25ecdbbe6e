/*
 * Persists MyProfile objects in the My_Profile_Table SQLite table through greenDAO's AbstractDao,
 * keyed by an auto-incremented id. Weight, goal and unit are kept as text, while the week, year
 * and month are kept as integers. The 10-column order is shared by Properties, createTable, both
 * bindValues overloads and both readEntity methods, so editing a field means changing each of
 * them.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.MyProfile;

/**
 * DAO for table "My_Profile_Table".
*/
public class MyProfileDao extends AbstractDao<MyProfile, Long> {

    /**
     * Literal table name repeated inside createTable and dropTable.
     */
    public static final String TABLENAME = "My_Profile_Table";

    /**
     * Properties of entity MyProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes this the primary key in "_id"; ordinals 0 to 9 equal the cursor
         * offsets the readers use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(3, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateWeek = new Property(4, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property Year = new Property(5, Integer.class, "year", false, "YEAR");
        public final static Property Month = new Property(6, Integer.class, "month", false, "MONTH");
        /**
         * Weight and goal are TEXT, so SQL ordering compares them as strings: "10" sorts before
         * "9".
         */
        public final static Property Weight = new Property(7, String.class, "weight", false, "WEIGHT");
        public final static Property WeightGoal = new Property(8, String.class, "weightGoal", false, "WEIGHT_GOAL");
        public final static Property WeightUnit = new Property(9, String.class, "weightUnit", false, "WEIGHT_UNIT");
    }


    public MyProfileDao(DaoConfig config) {
        super(config);
    }

    public MyProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left as is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No NOT NULL constraints exist, so any field but the key may be NULL; AUTOINCREMENT
        // prevents ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"My_Profile_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT," + // 1: bleMac
                "\"DATE\" TEXT," + // 2: date
                "\"DATE_TIME\" TEXT," + // 3: dateTime
                "\"DATE_WEEK\" INTEGER," + // 4: dateWeek
                "\"YEAR\" INTEGER," + // 5: year
                "\"MONTH\" INTEGER," + // 6: month
                "\"WEIGHT\" TEXT," + // 7: weight
                "\"WEIGHT_GOAL\" TEXT," + // 8: weightGoal
                "\"WEIGHT_UNIT\" TEXT);"); // 9: weightUnit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL raise an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"My_Profile_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyProfile entity) {
        // Clearing first is needed because statements are reused; null fields skipped below then
        // end up as SQL NULL instead of keeping the previous row's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // Bind indexes start at 1, so property N goes to index N + 1, for example weightUnit (9)
        // to 10. A null id lets SQLite pick the key.
        if (id != null) { stmt.bindLong(1, id); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(2, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(3, date); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(4, dateTime); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(5, dateWeek); }
        Integer year = entity.getYear();
        if (year != null) { stmt.bindLong(6, year); }
        Integer month = entity.getMonth();
        if (month != null) { stmt.bindLong(7, month); }
        String weight = entity.getWeight();
        if (weight != null) { stmt.bindString(8, weight); }
        String weightGoal = entity.getWeightGoal();
        if (weightGoal != null) { stmt.bindString(9, weightGoal); }
        String weightUnit = entity.getWeightUnit();
        if (weightUnit != null) { stmt.bindString(10, weightUnit); }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * stay column-for-column identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyProfile entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(2, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(3, date); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(4, dateTime); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(5, dateWeek); }
        Integer year = entity.getYear();
        if (year != null) { stmt.bindLong(6, year); }
        Integer month = entity.getMonth();
        if (month != null) { stmt.bindLong(7, month); }
        String weight = entity.getWeight();
        if (weight != null) { stmt.bindString(8, weight); }
        String weightGoal = entity.getWeightGoal();
        if (weightGoal != null) { stmt.bindString(9, weightGoal); }
        String weightUnit = entity.getWeightUnit();
        if (weightUnit != null) { stmt.bindString(10, weightUnit); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the entity's first column at offset + 0; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyProfile readEntity(Cursor cursor, int offset) {
        // Reads 10 consecutive columns starting at offset into a new object; with offset 0,
        // WEIGHT_UNIT comes from index 9. NULL columns become null fields.
        MyProfile entity = new MyProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dateWeek
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // year
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // month
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // weight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // weightGoal
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // weightUnit
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyProfile entity, int offset) {
        // Overwrites all fields of an existing object from the row, including setting fields to
        // null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateWeek(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWeight(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeightGoal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeightUnit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(MyProfile entity, long rowId) {
        // Stores the id SQLite assigned on insert into the entity, so it can be updated or deleted
        // later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyProfile entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyProfile entity) {
        // There is no null check, so entity must be non-null; true means an id is already set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class perform update and refresh operations for this type.
        return true;
    }

}
