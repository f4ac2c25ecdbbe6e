/*
 * Maps Steps objects to rows of the SQLite table Steps_Table through greenDAO's AbstractDao, with
 * the row's Long id as the key. Each Properties entry has an ordinal that matches three things:
 * the column's position in createTable, its 1-based bind index in bindValues (ordinal + 1), and
 * its cursor column in readEntity (offset + ordinal). Writes pass an entity through bindValues,
 * reads rebuild or refill one through readKey and readEntity, and after an insert
 * updateKeyAfterInsert copies the new row id back onto the entity. Because all of these share one
 * column order, adding, removing or reordering a column needs matching edits in Properties,
 * createTable, both bindValues overloads and both readEntity overloads.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.greendao.bean.Steps;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the key type, stored in the "_id" column and read through getId/setId
 * on the entity.
 */
public class StepsDao extends AbstractDao<Steps, Long> {

    /**
     * Used quoted in the create and drop SQL below, so the name is matched exactly as written.
     */
    public static final String TABLENAME = "Steps_Table";

    /**
     * Each Property holds its ordinal, Java type, field name, primary-key flag and column name; Id
     * is the only one flagged as primary key, and its column is "_id" rather than an upper-cased
     * field name.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(4, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(5, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(6, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(7, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(8, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        /**
         * Stored in an INTEGER column as 1 or 0, since the table has no boolean type.
         */
        public final static Property Subsection = new Property(10, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property Mode = new Property(11, Integer.class, "mode", false, "MODE");
        public final static Property Steps = new Property(12, Integer.class, "steps", false, "STEPS");
        /**
         * Distance and Calorie are Floats held in REAL columns; they are widened to double when
         * bound and narrowed back with getFloat when read.
         */
        public final static Property Distance = new Property(13, Float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(14, Float.class, "calorie", false, "CALORIE");
        public final static Property Time = new Property(15, Integer.class, "time", false, "TIME");
        public final static Property Data = new Property(16, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(17, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(18, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * Builds the DAO from a DaoConfig alone, without a session.
     */
    public StepsDao(DaoConfig config){super(config);}

    /**
     * Same as above but also passes the owning DaoSession to AbstractDao.
     */
    public StepsDao(DaoConfig config, DaoSession daoSession){super(config, daoSession);}

    /**
     * With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS \"Steps_Table\" (", so
     * calling it on an existing table does nothing; with false it fails if the table is present.
     * Only _id has a constraint; every other column accepts NULL.
     */
    public static void createTable(Database db, boolean ifNotExists){
        String constraint = ifNotExists ? "IF NOT EXISTS ":"";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_YEAR\" INTEGER," + // 4: dateYear
                "\"DATE_MONTH\" INTEGER," + // 5: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 6: dateWeek
                "\"DATE_DAY\" INTEGER," + // 7: dateDay
                "\"DATE_HOUR\" INTEGER," + // 8: dateHour
                "\"UPLOAD\" INTEGER," + // 9: upload
                "\"SUBSECTION\" INTEGER," + // 10: subsection
                "\"MODE\" INTEGER," + // 11: mode
                "\"STEPS\" INTEGER," + // 12: steps
                "\"DISTANCE\" REAL," + // 13: distance
                "\"CALORIE\" REAL," + // 14: calorie
                "\"TIME\" INTEGER," + // 15: time
                "\"DATA\" TEXT," + // 16: data
                "\"RESERVE0\" TEXT," + // 17: reserve0
                "\"RESERVE1\" TEXT);"); // 18: reserve1
    }

    public static void dropTable(Database db, boolean ifExists){
        // For ifExists true this builds DROP TABLE IF EXISTS "Steps_Table"; with false, dropping a
        // missing table raises an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Bind index is always the property ordinal plus one, e.g. Steps (ordinal 12) goes to index 13
     * and Reserve1 (ordinal 18) to index 19. A null field is skipped, so its parameter stays
     * unbound and SQLite stores NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Steps entity){
        // The statement can be reused across entities, so clearing first keeps a value from the
        // previous entity from leaking into a field that is null in this one.
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null, _id is left NULL and the AUTOINCREMENT primary key assigns a new row id
        // on insert.
        if (id != null){
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null){
            stmt.bindString(2, mid);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null){
            stmt.bindString(3, bleMac);
        }
 
        String date = entity.getDate();
        if (date != null){
            stmt.bindString(4, date);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null){
            stmt.bindLong(5, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null){
            stmt.bindLong(6, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null){
            stmt.bindLong(7, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null){
            stmt.bindLong(8, dateDay);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null){
            stmt.bindLong(9, dateHour);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null){
            stmt.bindLong(10, upload);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null){
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(11, subsection ? 1L: 0L);
        }
 
        Integer mode = entity.getMode();
        if (mode != null){
            stmt.bindLong(12, mode);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null){
            stmt.bindLong(13, steps);
        }
 
        Float distance = entity.getDistance();
        if (distance != null){
            // The Float is widened to double here, so the stored REAL keeps the float's exact
            // value.
            stmt.bindDouble(14, distance);
        }
 
        Float calorie = entity.getCalorie();
        if (calorie != null){
            stmt.bindDouble(15, calorie);
        }
 
        Integer time = entity.getTime();
        if (time != null){
            stmt.bindLong(16, time);
        }
 
        String data = entity.getData();
        if (data != null){
            stmt.bindString(17, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null){
            stmt.bindString(18, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null){
            stmt.bindString(19, reserve1);
        }
 
    }
 
    /**
     * Same layout as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * must be changed together or rows written by one path will read back shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Steps entity){
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null){
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null){
            stmt.bindString(2, mid);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null){
            stmt.bindString(3, bleMac);
        }
 
        String date = entity.getDate();
        if (date != null){
            stmt.bindString(4, date);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null){
            stmt.bindLong(5, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null){
            stmt.bindLong(6, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null){
            stmt.bindLong(7, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null){
            stmt.bindLong(8, dateDay);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null){
            stmt.bindLong(9, dateHour);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null){
            stmt.bindLong(10, upload);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null){
            stmt.bindLong(11, subsection ? 1L: 0L);
        }
 
        Integer mode = entity.getMode();
        if (mode != null){
            stmt.bindLong(12, mode);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null){
            stmt.bindLong(13, steps);
        }
 
        Float distance = entity.getDistance();
        if (distance != null){
            stmt.bindDouble(14, distance);
        }
 
        Float calorie = entity.getCalorie();
        if (calorie != null){
            stmt.bindDouble(15, calorie);
        }
 
        Integer time = entity.getTime();
        if (time != null){
            stmt.bindLong(16, time);
        }
 
        String data = entity.getData();
        if (data != null){
            stmt.bindString(17, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null){
            stmt.bindString(18, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null){
            stmt.bindString(19, reserve1);
        }
 
    }
 
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0)?null:cursor.getLong(offset + 0);
    }
 
    /**
     * Reads the 19 columns starting at offset and passes them to the Steps constructor in ordinal
     * order; a NULL column becomes a null field rather than 0 or false.
     */
    @Override
    public Steps readEntity(Cursor cursor, int offset){
        Long entityKey = cursor.isNull(offset + 0)?null:cursor.getLong(offset + 0);
        String mid = cursor.isNull(offset + 1)?null:cursor.getString(offset + 1);
        String bleMac = cursor.isNull(offset + 2)?null:cursor.getString(offset + 2);
        String date = cursor.isNull(offset + 3)?null:cursor.getString(offset + 3);
        Integer dateYear = cursor.isNull(offset + 4)?null:cursor.getInt(offset + 4);
        Integer dateMonth = cursor.isNull(offset + 5)?null:cursor.getInt(offset + 5);
        Integer dateWeek = cursor.isNull(offset + 6)?null:cursor.getInt(offset + 6);
        Integer dateDay = cursor.isNull(offset + 7)?null:cursor.getInt(offset + 7);
        Integer dateHour = cursor.isNull(offset + 8)?null:cursor.getInt(offset + 8);
        Integer upload = cursor.isNull(offset + 9)?null:cursor.getInt(offset + 9);
        // Reads SUBSECTION as a short and compares with zero, e.g. a stored 1 gives true and 0
        // gives false.
        Boolean subsection = cursor.isNull(offset + 10)?null:cursor.getShort(offset + 10) != 0;
        Integer mode = cursor.isNull(offset + 11)?null:cursor.getInt(offset + 11);
        Integer steps = cursor.isNull(offset + 12)?null:cursor.getInt(offset + 12);
        Float distance = cursor.isNull(offset + 13)?null:cursor.getFloat(offset + 13);
        Float calorie = cursor.isNull(offset + 14)?null:cursor.getFloat(offset + 14);
        Integer time = cursor.isNull(offset + 15)?null:cursor.getInt(offset + 15);
        String data = cursor.isNull(offset + 16)?null:cursor.getString(offset + 16);
        String reserve0 = cursor.isNull(offset + 17)?null:cursor.getString(offset + 17);
        String reserve1 = cursor.isNull(offset + 18)?null:cursor.getString(offset + 18);
        // The constructor arguments must follow the ordinal order, since several neighbours share
        // a type (the five Integer date fields, the two Floats) and a swap would still compile.
        Steps entity = new Steps(entityKey, mid, bleMac, date, dateYear, dateMonth, dateWeek, dateDay, dateHour, upload, subsection, mode, steps, distance, calorie, time, data, reserve0, reserve1);
        return entity;
    }
 
    /**
     * Refills an existing entity instead of creating one; every field is overwritten, including
     * with null for NULL columns, so no earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, Steps entity, int offset){
        entity.setId(cursor.isNull(offset + 0)?null:cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1)?null:cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2)?null:cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3)?null:cursor.getString(offset + 3));
        entity.setDateYear(cursor.isNull(offset + 4)?null:cursor.getInt(offset + 4));
        entity.setDateMonth(cursor.isNull(offset + 5)?null:cursor.getInt(offset + 5));
        entity.setDateWeek(cursor.isNull(offset + 6)?null:cursor.getInt(offset + 6));
        entity.setDateDay(cursor.isNull(offset + 7)?null:cursor.getInt(offset + 7));
        entity.setDateHour(cursor.isNull(offset + 8)?null:cursor.getInt(offset + 8));
        entity.setUpload(cursor.isNull(offset + 9)?null:cursor.getInt(offset + 9));
        entity.setSubsection(cursor.isNull(offset + 10)?null:cursor.getShort(offset + 10) != 0);
        entity.setMode(cursor.isNull(offset + 11)?null:cursor.getInt(offset + 11));
        entity.setSteps(cursor.isNull(offset + 12)?null:cursor.getInt(offset + 12));
        entity.setDistance(cursor.isNull(offset + 13)?null:cursor.getFloat(offset + 13));
        entity.setCalorie(cursor.isNull(offset + 14)?null:cursor.getFloat(offset + 14));
        entity.setTime(cursor.isNull(offset + 15)?null:cursor.getInt(offset + 15));
        entity.setData(cursor.isNull(offset + 16)?null:cursor.getString(offset + 16));
        entity.setReserve0(cursor.isNull(offset + 17)?null:cursor.getString(offset + 17));
        entity.setReserve1(cursor.isNull(offset + 18)?null:cursor.getString(offset + 18));
    }
 
    @Override
    protected final Long updateKeyAfterInsert(Steps entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
 
    /**
     * Returns null both for a null entity and for one not yet inserted, so callers cannot tell
     * these apart by the result alone.
     */
    @Override
    public Long getKey(Steps entity){
        if(entity != null){
            return entity.getId();
        } else {
            return null;
        }
    }
 
    @Override
    public boolean hasKey(Steps entity) {
        return entity.getId() != null;
    }
 
    @Override
    protected final boolean isEntityUpdateable(){
        return true;
    }
 
}
