/*
 * Maps ZHECGOffLineEcg objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by a Long _id. createTable and dropTable manage the table. The bindValues overloads write an
 * entity's sixteen fields into an insert or update statement, and readKey and the readEntity
 * methods turn a cursor row back into fields. All of them depend on one fixed column order: the
 * Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes and the 0-based
 * cursor offsets must stay in step. Adding or moving a column means changing every one of them
 * together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.ZHECGOffLineEcg;

/**
 * DAO for table "OffLineEcg_ZHECG_Table".
*/
public class ZHECGOffLineEcgDao extends AbstractDao<ZHECGOffLineEcg, Long> {

    /**
     * Table name for greenDAO; createTable and dropTable spell the same name out literally, so a
     * rename must touch all three places.
     */
    public static final String TABLENAME = "OffLineEcg_ZHECG_Table";

    /**
     * Properties of entity ZHECGOffLineEcg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's cursor offset in readEntity and is one less than
         * its bind index: Mid is ordinal 1, bound at index 2 and read at offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property EcgSBP = new Property(6, Integer.class, "ecgSBP", false, "ECG_SBP");
        public final static Property EcgDBP = new Property(7, Integer.class, "ecgDBP", false, "ECG_DBP");
        public final static Property EcgHR = new Property(8, Integer.class, "ecgHR", false, "ECG_HR");
        public final static Property HealthHrvIndex = new Property(9, Integer.class, "healthHrvIndex", false, "HEALTH_HRV_INDEX");
        public final static Property HealthFatigueIndex = new Property(10, Integer.class, "healthFatigueIndex", false, "HEALTH_FATIGUE_INDEX");
        public final static Property HealthLoadIndex = new Property(11, Integer.class, "healthLoadIndex", false, "HEALTH_LOAD_INDEX");
        public final static Property HealthBodyIndex = new Property(12, Integer.class, "healthBodyIndex", false, "HEALTH_BODY_INDEX");
        public final static Property HealtHeartIndex = new Property(13, Integer.class, "healtHeartIndex", false, "HEALT_HEART_INDEX");
        /**
         * ECG_DATA_ARR and PPG_DATA_ARR store whatever string the entity carries; nothing in this
         * DAO parses or checks their contents.
         */
        public final static Property EcgDataArr = new Property(14, String.class, "ecgDataArr", false, "ECG_DATA_ARR");
        public final static Property PpgDataArr = new Property(15, String.class, "ppgDataArr", false, "PPG_DATA_ARR");
    }


    public ZHECGOffLineEcgDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only hand their arguments to AbstractDao; this form also gives it the
     * owning session.
     */
    public ZHECGOffLineEcgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so it is SQLite's rowid. AUTOINCREMENT keeps new ids
        // above every id ever used, even after deletes. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"OffLineEcg_ZHECG_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"TIME\" TEXT," + // 4: time
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"ECG_SBP\" INTEGER," + // 6: ecgSBP
                "\"ECG_DBP\" INTEGER," + // 7: ecgDBP
                "\"ECG_HR\" INTEGER," + // 8: ecgHR
                "\"HEALTH_HRV_INDEX\" INTEGER," + // 9: healthHrvIndex
                "\"HEALTH_FATIGUE_INDEX\" INTEGER," + // 10: healthFatigueIndex
                "\"HEALTH_LOAD_INDEX\" INTEGER," + // 11: healthLoadIndex
                "\"HEALTH_BODY_INDEX\" INTEGER," + // 12: healthBodyIndex
                "\"HEALT_HEART_INDEX\" INTEGER," + // 13: healtHeartIndex
                "\"ECG_DATA_ARR\" TEXT," + // 14: ecgDataArr
                "\"PPG_DATA_ARR\" TEXT);"); // 15: ppgDataArr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent raises an SQL error; in both cases
        // every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OffLineEcg_ZHECG_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZHECGOffLineEcg entity) {
        // Clearing comes first because the statement is reused. A field that is null now is simply
        // not bound, so its parameter must fall back to NULL rather than keep the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid on insert; a set id is
        // written as the row's key.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        String time = entity.getTime();
        if (time != null) { stmt.bindString(5, time); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(6, dateTime); }
        Integer ecgSBP = entity.getEcgSBP();
        // Integer fields are widened to long for bindLong and come back through getInt, so values
        // stay exact within int range.
        if (ecgSBP != null) { stmt.bindLong(7, ecgSBP); }
        Integer ecgDBP = entity.getEcgDBP();
        if (ecgDBP != null) { stmt.bindLong(8, ecgDBP); }
        Integer ecgHR = entity.getEcgHR();
        if (ecgHR != null) { stmt.bindLong(9, ecgHR); }
        Integer healthHrvIndex = entity.getHealthHrvIndex();
        if (healthHrvIndex != null) { stmt.bindLong(10, healthHrvIndex); }
        Integer healthFatigueIndex = entity.getHealthFatigueIndex();
        if (healthFatigueIndex != null) { stmt.bindLong(11, healthFatigueIndex); }
        Integer healthLoadIndex = entity.getHealthLoadIndex();
        if (healthLoadIndex != null) { stmt.bindLong(12, healthLoadIndex); }
        Integer healthBodyIndex = entity.getHealthBodyIndex();
        if (healthBodyIndex != null) { stmt.bindLong(13, healthBodyIndex); }
        Integer healtHeartIndex = entity.getHealtHeartIndex();
        if (healtHeartIndex != null) { stmt.bindLong(14, healtHeartIndex); }
        String ecgDataArr = entity.getEcgDataArr();
        if (ecgDataArr != null) { stmt.bindString(15, ecgDataArr); }
        String ppgDataArr = entity.getPpgDataArr();
        if (ppgDataArr != null) { stmt.bindString(16, ppgDataArr); }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement. Keep the
     * two identical, or stored rows would differ depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZHECGOffLineEcg entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(3, bleMac); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(4, date); }
        String time = entity.getTime();
        if (time != null) { stmt.bindString(5, time); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(6, dateTime); }
        Integer ecgSBP = entity.getEcgSBP();
        if (ecgSBP != null) { stmt.bindLong(7, ecgSBP); }
        Integer ecgDBP = entity.getEcgDBP();
        if (ecgDBP != null) { stmt.bindLong(8, ecgDBP); }
        Integer ecgHR = entity.getEcgHR();
        if (ecgHR != null) { stmt.bindLong(9, ecgHR); }
        Integer healthHrvIndex = entity.getHealthHrvIndex();
        if (healthHrvIndex != null) { stmt.bindLong(10, healthHrvIndex); }
        Integer healthFatigueIndex = entity.getHealthFatigueIndex();
        if (healthFatigueIndex != null) { stmt.bindLong(11, healthFatigueIndex); }
        Integer healthLoadIndex = entity.getHealthLoadIndex();
        if (healthLoadIndex != null) { stmt.bindLong(12, healthLoadIndex); }
        Integer healthBodyIndex = entity.getHealthBodyIndex();
        if (healthBodyIndex != null) { stmt.bindLong(13, healthBodyIndex); }
        Integer healtHeartIndex = entity.getHealtHeartIndex();
        if (healtHeartIndex != null) { stmt.bindLong(14, healtHeartIndex); }
        String ecgDataArr = entity.getEcgDataArr();
        if (ecgDataArr != null) { stmt.bindString(15, ecgDataArr); }
        String ppgDataArr = entity.getPpgDataArr();
        if (ppgDataArr != null) { stmt.bindString(16, ppgDataArr); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the first column of this entity is read. offset is where this entity's columns
        // begin in the cursor row, 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ZHECGOffLineEcg readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, which must match the column order. A NULL column
        // gives a null field instead of the 0 that Cursor.getInt or getLong would return.
        ZHECGOffLineEcg entity = new ZHECGOffLineEcg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // ecgSBP
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // ecgDBP
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // ecgHR
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // healthHrvIndex
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // healthFatigueIndex
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // healthLoadIndex
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // healthBodyIndex
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // healtHeartIndex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ecgDataArr
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // ppgDataArr
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ZHECGOffLineEcg entity, int offset) {
        // Fills an existing object with the same mapping as the constructor-based readEntity,
        // overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEcgSBP(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setEcgDBP(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setEcgHR(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHealthHrvIndex(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setHealthFatigueIndex(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHealthLoadIndex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setHealthBodyIndex(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setHealtHeartIndex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setEcgDataArr(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPpgDataArr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    @Override
    protected final Long updateKeyAfterInsert(ZHECGOffLineEcg entity, long rowId) {
        // The row id SQLite returns is the _id value, since an INTEGER PRIMARY KEY aliases the
        // rowid. An insert returning 42 leaves entity.getId() at 42, which later update and delete
        // calls use to find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ZHECGOffLineEcg entity) {
        // Null-tolerant: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ZHECGOffLineEcg entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null. False means
        // the object has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true: entities of this type have setters, which updateKeyAfterInsert and the
        // in-place readEntity use.
        return true;
    }

}
