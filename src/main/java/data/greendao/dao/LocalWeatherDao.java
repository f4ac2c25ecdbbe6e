/*
 * Stores LocalWeather objects in the Local_Weather_Table SQLite table and reads them back, via
 * greenDAO's AbstractDao. Each Java type gets a fixed column type: Integer and Boolean fields go
 * to INTEGER, Double fields to REAL, and String fields to TEXT. The Boolean flag travels as 1 or
 * 0. Writes go through one of two bindValues overloads, and reads go through readEntity, either
 * into a new object or onto an existing one. The column order is shared by Properties,
 * createTable, both binders and both readers, so all of them must change together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.LocalWeather;

/**
 * DAO for table "Local_Weather_Table".
*/
public class LocalWeatherDao extends AbstractDao<LocalWeather, Long> {

    /**
     * Literal table name that createTable and dropTable repeat in their SQL strings.
     */
    public static final String TABLENAME = "Local_Weather_Table";

    /**
     * Properties of entity LocalWeather.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes this the primary key in "_id"; each ordinal equals the cursor offset
         * the readers add to their starting index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityId = new Property(1, Integer.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "CITY_NAME");
        public final static Property CountryName = new Property(3, String.class, "countryName", false, "COUNTRY_NAME");
        /**
         * The Double properties (latitude to minTemp) are stored in REAL columns and read back
         * with getDouble.
         */
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
        public final static Property CurrTemp = new Property(6, Double.class, "currTemp", false, "CURR_TEMP");
        public final static Property MaxTemp = new Property(7, Double.class, "maxTemp", false, "MAX_TEMP");
        public final static Property MinTemp = new Property(8, Double.class, "minTemp", false, "MIN_TEMP");
        public final static Property WeatherCode = new Property(9, Integer.class, "weatherCode", false, "WEATHER_CODE");
        public final static Property WeatherName = new Property(10, String.class, "weatherName", false, "WEATHER_NAME");
        public final static Property WeatherDescribe = new Property(11, String.class, "weatherDescribe", false, "WEATHER_DESCRIBE");
        /**
         * Declared Boolean, but createTable stores it in an INTEGER column as 1 or 0, and the
         * readers turn it back into a Boolean.
         */
        public final static Property Isfuture = new Property(12, Boolean.class, "isfuture", false, "ISFUTURE");
        public final static Property Date = new Property(13, String.class, "date", false, "DATE");
    }


    public LocalWeatherDao(DaoConfig config) {
        super(config);
    }

    public LocalWeatherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, this prefix turns the statement into CREATE TABLE IF NOT EXISTS,
        // so it can run safely on every start without failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL, so every field but the key may hold NULL; AUTOINCREMENT keeps ids
        // of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"Local_Weather_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY_ID\" INTEGER," + // 1: cityId
                "\"CITY_NAME\" TEXT," + // 2: cityName
                "\"COUNTRY_NAME\" TEXT," + // 3: countryName
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL," + // 5: longitude
                "\"CURR_TEMP\" REAL," + // 6: currTemp
                "\"MAX_TEMP\" REAL," + // 7: maxTemp
                "\"MIN_TEMP\" REAL," + // 8: minTemp
                "\"WEATHER_CODE\" INTEGER," + // 9: weatherCode
                "\"WEATHER_NAME\" TEXT," + // 10: weatherName
                "\"WEATHER_DESCRIBE\" TEXT," + // 11: weatherDescribe
                "\"ISFUTURE\" INTEGER," + // 12: isfuture
                "\"DATE\" TEXT);"); // 13: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // If ifExists is false and the table is absent, execSQL raises an SQLite error instead of
        // silently doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Local_Weather_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalWeather entity) {
        // A reused statement keeps old values until cleared; clearing first means any null field
        // skipped below is stored as SQL NULL rather than the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Bind indexes are 1-based, so property N is bound at N + 1. A null id leaves index 1
        // empty, and SQLite assigns the key on insert.
        if (id != null) { stmt.bindLong(1, id); }
        Integer cityId = entity.getCityId();
        if (cityId != null) { stmt.bindLong(2, cityId); }
        String cityName = entity.getCityName();
        if (cityName != null) { stmt.bindString(3, cityName); }
        String countryName = entity.getCountryName();
        if (countryName != null) { stmt.bindString(4, countryName); }
        Double latitude = entity.getLatitude();
        // Double fields are bound with bindDouble into REAL columns; a null coordinate stays NULL
        // rather than becoming 0.0.
        if (latitude != null) { stmt.bindDouble(5, latitude); }
        Double longitude = entity.getLongitude();
        if (longitude != null) { stmt.bindDouble(6, longitude); }
        Double currTemp = entity.getCurrTemp();
        if (currTemp != null) { stmt.bindDouble(7, currTemp); }
        Double maxTemp = entity.getMaxTemp();
        if (maxTemp != null) { stmt.bindDouble(8, maxTemp); }
        Double minTemp = entity.getMinTemp();
        if (minTemp != null) { stmt.bindDouble(9, minTemp); }
        Integer weatherCode = entity.getWeatherCode();
        if (weatherCode != null) { stmt.bindLong(10, weatherCode); }
        String weatherName = entity.getWeatherName();
        if (weatherName != null) { stmt.bindString(11, weatherName); }
        String weatherDescribe = entity.getWeatherDescribe();
        if (weatherDescribe != null) { stmt.bindString(12, weatherDescribe); }
        Boolean isfuture = entity.getIsfuture();
        // The flag is stored as an integer: true binds 1L and false binds 0L, while null leaves
        // index 13 unbound so the column is NULL.
        if (isfuture != null) { stmt.bindLong(13, isfuture ? 1L: 0L); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(14, date); }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any column change must
     * be made identically in both binders.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalWeather entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) { stmt.bindLong(1, id); }
        Integer cityId = entity.getCityId();
        if (cityId != null) { stmt.bindLong(2, cityId); }
        String cityName = entity.getCityName();
        if (cityName != null) { stmt.bindString(3, cityName); }
        String countryName = entity.getCountryName();
        if (countryName != null) { stmt.bindString(4, countryName); }
        Double latitude = entity.getLatitude();
        if (latitude != null) { stmt.bindDouble(5, latitude); }
        Double longitude = entity.getLongitude();
        if (longitude != null) { stmt.bindDouble(6, longitude); }
        Double currTemp = entity.getCurrTemp();
        if (currTemp != null) { stmt.bindDouble(7, currTemp); }
        Double maxTemp = entity.getMaxTemp();
        if (maxTemp != null) { stmt.bindDouble(8, maxTemp); }
        Double minTemp = entity.getMinTemp();
        if (minTemp != null) { stmt.bindDouble(9, minTemp); }
        Integer weatherCode = entity.getWeatherCode();
        if (weatherCode != null) { stmt.bindLong(10, weatherCode); }
        String weatherName = entity.getWeatherName();
        if (weatherName != null) { stmt.bindString(11, weatherName); }
        String weatherDescribe = entity.getWeatherDescribe();
        if (weatherDescribe != null) { stmt.bindString(12, weatherDescribe); }
        Boolean isfuture = entity.getIsfuture();
        if (isfuture != null) { stmt.bindLong(13, isfuture ? 1L: 0L); }
        String date = entity.getDate();
        if (date != null) { stmt.bindString(14, date); }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at the entity's first cursor column, offset + 0; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalWeather readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 14 columns starting at offset. The ISFUTURE column is read with
        // getShort and compared with 0, so a stored 1 gives true, 0 gives false, and NULL stays
        // null. Every other NULL column likewise becomes a null field.
        LocalWeather entity = new LocalWeather( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryName
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // currTemp
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // maxTemp
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // minTemp
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // weatherCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // weatherName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // weatherDescribe
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isfuture
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalWeather entity, int offset) {
        // Refreshes an existing object in place from the row, overwriting all 14 fields, including
        // setting fields to null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCurrTemp(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setMaxTemp(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setMinTemp(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setWeatherCode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWeatherName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWeatherDescribe(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Same decoding as the constructor path: any nonzero stored value becomes true.
        entity.setIsfuture(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalWeather entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; writing it into the entity lets
        // later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalWeather entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalWeather entity) {
        // There is no null check here, so entity must not be null; a true result means the entity
        // already carries an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update and refresh entities of this type.
        return true;
    }

}
