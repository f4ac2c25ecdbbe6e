/*
 * Maps HeartrateC objects to rows of the HeartrateC_Table SQLite table and back, through
 * greenDAO's AbstractDao. Four places follow the same 14-column order: the Properties ordinals,
 * the column list in createTable, the 1-based bind indexes in both bindValues overloads, and the
 * 0-based cursor offsets in both readEntity methods. Adding, removing or moving a field means
 * editing all of them together. On insert, the base class binds the entity, runs the statement and
 * hands the new row id to updateKeyAfterInsert, which writes it back as the entity's key.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.HeartrateC;

/**
 * DAO for table "HeartrateC_Table".
*/
public class HeartrateCDao extends AbstractDao<HeartrateC, Long> {

    /**
     * Same table name that createTable and dropTable write literally into their SQL, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "HeartrateC_Table";

    /**
     * Properties of entity HeartrateC.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key, stored in the "_id" column; ordinals 0 to
         * 13 equal the cursor offsets used by readKey and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Upload = new Property(2, Integer.class, "upload", false, "UPLOAD");
        public final static Property BleMac = new Property(3, String.class, "bleMac", false, "BLE_MAC");
        public final static Property ProtocolVersion = new Property(4, Integer.class, "protocolVersion", false, "PROTOCOL_VERSION");
        /**
         * The timestamp is kept as text (DATE_TIME, DATE) and also split into separate integer
         * columns (DATE_YEAR through DATE_HOUR), which QueryBuilder conditions can compare
         * numerically.
         */
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(7, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(8, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(9, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(10, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(11, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Bmp = new Property(12, Integer.class, "bmp", false, "BMP");
        public final static Property Data = new Property(13, String.class, "data", false, "DATA");
    }


    public HeartrateCDao(DaoConfig config) {
        super(config);
    }

    /**
     * Besides the config, this constructor also passes the DaoSession that owns this DAO to the
     * base class.
     */
    public HeartrateCDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // "HeartrateC_Table" (...), so running it against a database that already has the table
        // does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a NOT NULL constraint, so every field except the key may be stored as
        // NULL; AUTOINCREMENT stops SQLite from handing out the ids of deleted rows again.
        db.execSQL("CREATE TABLE " + constraint + "\"HeartrateC_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"UPLOAD\" INTEGER," + // 2: upload
                "\"BLE_MAC\" TEXT," + // 3: bleMac
                "\"PROTOCOL_VERSION\" INTEGER," + // 4: protocolVersion
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"DATE\" TEXT," + // 6: date
                "\"DATE_YEAR\" INTEGER," + // 7: dateYear
                "\"DATE_MONTH\" INTEGER," + // 8: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 9: dateWeek
                "\"DATE_DAY\" INTEGER," + // 10: dateDay
                "\"DATE_HOUR\" INTEGER," + // 11: dateHour
                "\"BMP\" INTEGER," + // 12: bmp
                "\"DATA\" TEXT);"); // 13: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail with an
        // SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HeartrateC_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartrateC entity) {
        // Statements are reused from row to row, so old bindings are cleared first; any field
        // skipped below because it is null is then written as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Bind indexes are 1-based, so property N goes to index N + 1 (id to 1, data to 14). A
        // null id leaves index 1 unbound, and SQLite assigns the key on insert.
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        Integer upload = entity.getUpload();
        // Integer fields widen to long for bindLong and land in INTEGER columns.
        if (upload != null) { stmt.bindLong(3, upload); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(4, bleMac); }
        Integer protocolVersion = entity.getProtocolVersion();
        if (protocolVersion != null) { stmt.bindLong(5, protocolVersion); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(6, dateTime); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(7, date); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(8, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(9, dateMonth); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(10, dateWeek); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(11, dateDay); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(12, dateHour); }
        Integer bmp = entity.getBmp();
        if (bmp != null) { stmt.bindLong(13, bmp); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(14, data); }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; the two
     * must list identical columns at identical indexes or the paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartrateC entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        String mid = entity.getMid();
        if (mid != null) { stmt.bindString(2, mid); }
        Integer upload = entity.getUpload();
        if (upload != null) { stmt.bindLong(3, upload); }
        String bleMac = entity.getBleMac();
        if (bleMac != null) { stmt.bindString(4, bleMac); }
        Integer protocolVersion = entity.getProtocolVersion();
        if (protocolVersion != null) { stmt.bindLong(5, protocolVersion); }
        String dateTime = entity.getDateTime();
        if (dateTime != null) { stmt.bindString(6, dateTime); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(7, date); }
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) { stmt.bindLong(8, dateYear); }
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) { stmt.bindLong(9, dateMonth); }
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) { stmt.bindLong(10, dateWeek); }
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) { stmt.bindLong(11, dateDay); }
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) { stmt.bindLong(12, dateHour); }
        Integer bmp = entity.getBmp();
        if (bmp != null) { stmt.bindLong(13, bmp); }
        String data = entity.getData();
        if (data != null) { stmt.bindString(14, data); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0;
        // a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartrateC readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 14 consecutive columns starting at offset; for example, with
        // offset 0, DATE_HOUR is read from index 11. Each NULL column becomes a null field, not 0
        // or an empty string.
        HeartrateC entity = new HeartrateC( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // upload
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bleMac
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // protocolVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateYear
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateMonth
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateWeek
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dateDay
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // dateHour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // bmp
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartrateC entity, int offset) {
        // Overwrites every field of an existing entity in place, including setting fields to null
        // when their columns are NULL, using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpload(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBleMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProtocolVersion(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateYear(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateMonth(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateWeek(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDateDay(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateHour(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setBmp(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(HeartrateC entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it in the entity lets later update,
        // delete or refresh calls find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartrateC entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartrateC entity) {
        // Unlike getKey, this reads entity without a null check, so callers must pass a non-null
        // entity; true means an id is already set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh operations for this entity
        // type.
        return true;
    }

}
