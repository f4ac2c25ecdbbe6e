/*
 * Maps BLEHeartRate objects to and from rows of the SQLite table Ble_HeartRate_Table, using the
 * greenDAO AbstractDao base class. createTable and dropTable manage the schema. The two bindValues
 * methods copy an entity's 17 fields into statement parameters 1 to 17. readKey and both
 * readEntity methods copy cursor columns offset+0 to offset+16 back out, and Properties describes
 * the same columns with ordinals 0 to 16. These four places share one column order, so adding,
 * removing or reordering a column means changing all of them together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.BLEHeartRate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The entity's primary key is a Long, the row id held in the "_id" column.
 */
public class BLEHeartRateDao extends AbstractDao<BLEHeartRate, Long> {

    /**
     * The SQL in createTable and dropTable spells out the same name literally, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "Ble_HeartRate_Table";

    public BLEHeartRateDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the owning DaoSession as well as the configuration, for DAOs created as part of a
     * session.
     */
    public BLEHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The order of columns here fixes their cursor positions: _id is 0, HEART_RATE is 13 and
     * RESERVE1 is 16. readEntity and Properties rely on exactly these positions. AUTOINCREMENT
     * stops SQLite from reusing the id of a deleted row.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call does nothing. With false, creating a table that
        // already exists makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_HeartRate_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MID\" TEXT," +
                "\"BLE_MAC\" TEXT," +
                "\"DATE\" TEXT," +
                "\"DATE_TIME\" TEXT," +
                "\"DATE_YEAR\" INTEGER," +
                "\"DATE_MONTH\" INTEGER," +
                "\"DATE_WEEK\" INTEGER," +
                "\"DATE_DAY\" INTEGER," +
                "\"DATE_HOUR\" INTEGER," +
                "\"UPLOAD\" INTEGER," +
                "\"HISTORY\" INTEGER," +
                "\"HISTORY_INTACT\" INTEGER," +
                "\"HEART_RATE\" INTEGER," +
                "\"DATA\" TEXT," +
                "\"RESERVE0\" TEXT," +
                "\"RESERVE1\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_HeartRate_Table\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds the column at ordinal n-1, so parameter 14 is HEART_RATE (ordinal 13).
     * This variant binds through greenDAO's DatabaseStatement wrapper.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BLEHeartRate entity) {
        // The statement can be reused for many entities, and a null field is simply left unbound.
        // Clearing first makes those parameters NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();

        // A null id leaves "_id" NULL, so SQLite assigns a new row id on insert, and
        // updateKeyAfterInsert then stores it in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }

        // Integer fields are widened to long because SQLite statements only bind 64-bit integers.
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }

        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }

        // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity turns any
        // nonzero value back into true.
        Boolean history = entity.getHistory();
        if (history != null) {
            stmt.bindLong(12, history ? 1L : 0L);
        }

        Boolean history_intact = entity.getHistoryIntact();
        if (history_intact != null) {
            stmt.bindLong(13, history_intact ? 1L : 0L);
        }

        Integer heart_rate = entity.getHeartRate();
        if (heart_rate != null) {
            stmt.bindLong(14, heart_rate);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(15, data);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    /**
     * Mirrors the DatabaseStatement variant for a plain Android SQLiteStatement, with identical
     * indices. Any change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BLEHeartRate entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }

        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }

        Boolean history = entity.getHistory();
        if (history != null) {
            stmt.bindLong(12, history ? 1L : 0L);
        }

        Boolean history_intact = entity.getHistoryIntact();
        if (history_intact != null) {
            stmt.bindLong(13, history_intact ? 1L : 0L);
        }

        Integer heart_rate = entity.getHeartRate();
        if (heart_rate != null) {
            stmt.bindLong(14, heart_rate);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(15, data);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row, which may be nonzero when
     * other columns come first. A NULL "_id" gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is "_id", the first column in createTable.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BLEHeartRate readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so with offset 0 the heart rate comes from
        // column 13 and RESERVE1 from column 16. Each NULL column becomes a null field rather than
        // 0 or false.
        BLEHeartRate entity = new BLEHeartRate(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0,
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0,
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16)
        );
        return entity;
    }

    /**
     * Refills an existing instance instead of creating one. Every field is overwritten, including
     * with null, so no stale value from the instance's previous state survives.
     */
    @Override
    public void readEntity(Cursor cursor, BLEHeartRate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpload(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHistory(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setHistoryIntact(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setHeartRate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReserve0(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }

    /**
     * rowId is the id SQLite assigned on insert. Writing it into the entity lets later updates and
     * deletes find the row. For example, an entity inserted with a null id that received row 42
     * now returns 42 from getId.
     */
    @Override
    protected final Long updateKeyAfterInsert(BLEHeartRate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(BLEHeartRate entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it needs a non-null argument. It is false
     * until an id has been bound or assigned.
     */
    @Override
    public boolean hasKey(BLEHeartRate entity) {
        return entity.getId() != null;
    }

    /**
     * Tells the base class that rows of this entity may be changed after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property takes a field ordinal equal to the cursor column index, the Java type, the
     * field name, whether it is the primary key (true only for Id) and the column name used in
     * generated SQL.
     */
    public static class Properties {

        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Mid = new Property(1, String.class, "mid", false, "MID");
        public static final Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public static final Property Date = new Property(3, String.class, "date", false, "DATE");
        public static final Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        public static final Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public static final Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public static final Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public static final Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public static final Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        public static final Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        /**
         * Declared as Boolean although the column is INTEGER, matching the 1/0 conversion in
         * bindValues and readEntity.
         */
        public static final Property History = new Property(11, Boolean.class, "history", false, "HISTORY");
        public static final Property HistoryIntact = new Property(12, Boolean.class, "historyIntact", false, "HISTORY_INTACT");
        /**
         * Ordinal 13 matches parameter 14 in bindValues and column offset+13 in readEntity.
         */
        public static final Property HeartRate = new Property(13, Integer.class, "HeartRate", false, "HEART_RATE");
        public static final Property Data = new Property(14, String.class, "data", false, "DATA");
        public static final Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        public static final Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
    }

}
