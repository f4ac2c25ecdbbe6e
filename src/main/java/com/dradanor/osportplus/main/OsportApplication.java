package com.dradanor.osportplus.main;

import com.garmetor.wristband2.WristbandApplication;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.monitor.MonitorReceiver;
import com.dradanor.osportplus.bean.CommonServerParameter;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import data.greendao.dao.DaoMaster;
import data.greendao.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

/**
 * Application: holds the app-wide singletons (database session, remote config, analytics, the ZH
 * bracelet service handle) and the server parameters StartActivity fills.
 */
public class OsportApplication extends WristbandApplication {

    private static final String DB_NAME = "osport.db";

    private static OsportApplication instance;
    private static DaoSession daoSession;
    private static FirebaseRemoteConfig remoteConfig;
    private static FirebaseAnalytics analytics;
    private static ZhBraceletService zhBraceletService;
    private static int weatherKeyIndex = 0;

    /** Theme chosen in the skin screen (Constants.APP_THEME_*), read once at start. */
    public static int osportTheme = 0;

    /** Filled by StartActivity.initServerParameter and sent with every OTA request. */
    public static CommonServerParameter serverParameter = new CommonServerParameter();

    private final ServiceConnection zhConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            zhBraceletService = ((ZhBraceletService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            zhBraceletService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("otav2_url", System.getProperty("ota.baseUrl", getString(R.string.remote_otav2_url)));
        defaults.put("xdevice_url", System.getProperty("xdevice.baseUrl", getString(R.string.remote_xdevice_url)));
        defaults.put("support_email_android", getString(R.string.remote_support_email_android));
        defaults.put("crc_seed", getString(R.string.remote_crc_seed));
        defaults.put("google_fit_support", getString(R.string.remote_google_fit_support));
        defaults.put("weather_keys", getString(R.string.remote_weather_keys));
        remoteConfig.setDefaultsAsync(defaults);
        Slog.init(this);
        osportTheme = PreferencesHelper.getInstance().getApplicationTheme();
        // The language the app runs in ("en_US"), which the family services send to the watch.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        PreferencesHelper.getInstance().setApplicationSystemLanguage(locale.getLanguage() + "_" + locale.getCountry());
        getDaoSession(this);
        // Screen and unlock broadcasts reach only receivers registered at run time (boot: manifest).
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new MonitorReceiver(), screen);
    }

    public static OsportApplication getInstance() {
        return instance;
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME) {
                /** An update keeps the stored rows: it adds only the tables and columns of the new schema. */
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    DaoMaster.createAllTables(db, true);
                    for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
                        Cursor cursor = db.rawQuery("SELECT * FROM \"" + dao.getTablename() + "\" LIMIT 0", null);
                        List<String> columns = Arrays.asList(cursor.getColumnNames());
                        cursor.close();
                        for (Property property : dao.getProperties()) {
                            if (!columns.contains(property.columnName)) {
                                db.execSQL("ALTER TABLE \"" + dao.getTablename() + "\" ADD COLUMN \"" + property.columnName + "\"");
                            }
                        }
                    }
                }
            };
            Database db = Constants.IS_NEED_ENCRYPTION ? helper.getEncryptedWritableDb(Constants.DB_PASSWORD) : helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public static synchronized FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(instance);
        }
        return analytics;
    }

    /**
     * Logs one weather request outcome: name is "weather", "forecast" or "find"; auto tells the
     * background sync from a search the user started.
     */
    public static void logEvent(String name, boolean success, boolean auto) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putBoolean("auto", auto);
        getAnalytics().logEvent(name, bundle);
    }

    /** The weather API key in use, from the comma-separated remote config list "weather_keys". */
    public static String getWeatherKey() {
        String[] keys = remoteConfig.getString("weather_keys").split(",");
        return keys[weatherKeyIndex % keys.length].trim();
    }

    /** Moves on to the next key of the list, after the server refused the current one. */
    public static void setWeatherKey() {
        weatherKeyIndex++;
    }

    public static ZhBraceletService getZhBraceletService() {
        return zhBraceletService;
    }

    /** Binds the ZH bracelet service; the handle is set once the binding is up. */
    public void openBleService() {
        bindService(new Intent(this, ZhBraceletService.class), zhConnection, Context.BIND_AUTO_CREATE);
    }
}
