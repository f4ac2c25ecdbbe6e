package com.dradanor.osportplus.utils;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTKBluetoothPresenter;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.OsportApplication;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * App-wide helpers: dates by day and week, number formats, sport-type rules, package and device
 * facts, file and network helpers, and the dispatch of weather and music commands.
 */
public class Utils {

    /**
     * The one pattern for all date strings taken and returned in this class.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** The UI family id (Constants.UI_VERSION_*) of the bound device, 1000 when none is stored. */
    public static int getApplicationUIVersion() {
        return PreferencesHelper.getInstance().getApplicationUiVersion();
    }

    /**
     * Stores the UI family. Values from 1000 up are family ids (Constants.UI_VERSION_*) and are
     * kept as they are; a negative value comes from the KCT bracelet (UI_VERSION_BRACELET); other
     * values are the 2502 watch protocol version: below PROTOCOL_VERSION_D the C watch,
     * PROTOCOL_VERSION_2503 the 2503 watch, from PROTOCOL_VERSION_E the D1 watch, else the D watch.
     */
    public static void setApplicationUIVersion(float version) {
        int uiVersion;
        // Family ids are tested first because they sit above every protocol version and must be
        // kept as they are.
        if (version >= Constants.UI_VERSION_WATCH_D) {
            // The cast drops any fraction of the family id.
            uiVersion = (int) version;
        } else if (version < 0) {
            uiVersion = Constants.UI_VERSION_BRACELET;
        } else if (version < Constants.PROTOCOL_VERSION_D) {
            uiVersion = Constants.UI_VERSION_WATCH_C;
        } else if (version == Constants.PROTOCOL_VERSION_2503) {
            uiVersion = Constants.UI_VERSION_2503;
        } else if (version >= Constants.PROTOCOL_VERSION_E) {
            uiVersion = Constants.UI_VERSION_WATCH_D1;
        } else {
            uiVersion = Constants.UI_VERSION_WATCH_D;
        }
        PreferencesHelper.getInstance().setApplicationUiVersion(uiVersion);
    }

    /** Week of the year of a "yyyy-MM-dd" date; weeks start on Sunday, as DateTools' do. */
    public static int getYearToWeek(String date) {
        // WEEK_OF_YEAR follows this calendar's first day of week, so a date late in December can
        // report week 1.
        Calendar calendar = DateTools.weekCalendar();
        calendar.setTime(DateTools.StringToDate(date, DATE_FORMAT));
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /** The day after a "yyyy-MM-dd" date, in the same form. */
    public static String getAddDay(String date) {
        return shiftDay(date, 1);
    }

    /** The day before a "yyyy-MM-dd" date, in the same form. */
    public static String getSubtractDay(String date) {
        return shiftDay(date, -1);
    }

    private static String shiftDay(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateTools.StringToDate(date, DATE_FORMAT));
        // Adding days rolls over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Locale.US keeps ASCII digits, so the result parses back with the same pattern.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /** A DecimalFormat that always writes "." as decimal mark, so its output parses back. */
    public static DecimalFormat getDecimalFormat(String pattern) {
        // With US symbols, "0.0" formats 1.5f as "1.5" even where the system locale would write
        // "1,5".
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static String DecimalAllFormat(String pattern, float value) {
        return getDecimalFormat(pattern).format(value);
    }

    /** Watch (2502) sport types shown with a pace rather than a speed. */
    public static boolean isPaceMode(Integer mode) {
        // A null mode fails on unboxing.
        return contains(Constants.WATCH_TYPE_PACE, mode);
    }

    /** BLE bracelet sport types shown with a pace rather than a speed. */
    public static boolean isPaceModeBle(int mode) {
        return contains(Constants.BLE_TYPE_PACE, mode);
    }

    /** 2503 watch sport types shown with a pace rather than a speed. */
    public static boolean isPace2503Mode(Integer mode) {
        return contains(Constants.WATCH2503_TYPE_PACE, mode);
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** The media-store content URI of an image file, adding the file to the store if needed. */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // The store is looked up by file path, and the first matching row is used.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            // A null cursor or no row both fall through to adding the file.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        }
        // Not in the store yet: the file is added by its path, and the new row's URI is returned.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 and "" stand for missing package info.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether a service of this class name runs in the app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Only the full class name matches here, unlike UtilTools.isServiceWork, which also
            // takes the simple name.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static Retrofit getRetorfit(boolean isAddInterceptor, String baseUrl) {
        return RetrofitUtil.Companion.getInstance().getRetrofit(isAddInterceptor, baseUrl);
    }

    /**
     * Sends the weather of the day to the bound watch, through the service of the stored device
     * family. Families without a weather call here get nothing.
     */
    public static void SendWeather2Device(String city, double currTemp, double maxTemp, double minTemp, int code) {
        // The services that take no city (FitCloud, CRREPA) send the stored one.
        PreferencesHelper.getInstance().setWeatherCity(city);
        // ZHECG, CRREPA and FitCloud take the temperatures as max, min, current; the other
        // services take current, max, min.
        switch (PreferencesHelper.getInstance().getDeviceType()) {
            case Constants.DEVICE_TYPE_WATCH:
                DataProcessingService.getInstance().SendWeather2Device(city, currTemp, maxTemp, minTemp, code);
                break;
            case Constants.DEVICE_TYPE_FUNDO:
                sendKctWeather(city, currTemp, maxTemp, minTemp, code);
                break;
            case Constants.DEVICE_TYPE_2503:
                MTKBluetoothPresenter.SendWeather2Device(city, currTemp, maxTemp, minTemp, code);
                break;
            case Constants.DEVICE_TYPE_ZHECG:
                ZHECGBluetoothService.getInstance().SendWeather2Device(maxTemp, minTemp, currTemp, code);
                break;
            case Constants.DEVICE_TYPE_CRREPA:
                CRREPABluetoothService.getInstance().SendWeather2Device(maxTemp, minTemp, currTemp, code);
                break;
            case Constants.DEVICE_TYPE_FITCLOUD:
                FitCloudBluetoothService.getInstance().SendWeather2Device(maxTemp, minTemp, currTemp, code);
                break;
            default:
                Slog.d("no weather for device type " + PreferencesHelper.getInstance().getDeviceType());
                break;
        }
    }

    /**
     * Today's weather in the KCT city format, whose code is the weather group's index: 0 clear,
     * 1 overcast, 2 rain, 3 snow. Other codes send nothing, as in the MTK2503 path.
     */
    private static void sendKctWeather(String city, double currTemp, double maxTemp, double minTemp, int code) {
        // The index in this array is the code sent to the bracelet, so the group order must stay
        // clear, overcast, rain, snow.
        int[][] groups = {Constants.BLE_WEATHER_SUNNY, Constants.BLE_WEATHER_OVERCAST, Constants.BLE_WEATHER_RAIN, Constants.BLE_WEATHER_SNOW};
        for (int i = 0; i < groups.length; i++) {
            // A code found in more than one group goes with the first of them.
            for (int groupCode : groups[i]) {
                if (groupCode == code) {
                    Map<String, Object> today = new HashMap<>();
                    today.put("city", city);
                    // The casts cut toward zero: -2.7 sends -2, and 25.9 sends 25.
                    today.put("lowTem", (int) minTemp);
                    today.put("highTem", (int) maxTemp);
                    today.put("curTem", (int) currTemp);
                    today.put("code", i);
                    KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_synWeatherData_pack(today));
                    // Only one packet is sent, even if the code appears again in a later group.
                    return;
                }
            }
        }
    }

    /** Music key from the watch: 1 play/pause, 2 previous, 3 next. */
    public static void musicControl(int action, Context context) {
        int keyCode;
        switch (action) {
            case 1:
                keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                break;
            case 2:
                keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                break;
            case 3:
                keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                break;
            default:
                return;
        }
        sendMediaKey(context, keyCode);
    }

    /** WDB music packet: the key (as in musicControl(int, Context)) is its fourth byte. */
    public static void musicControl(byte[] rawData, Context context) {
        // Shorter packets are ignored; byte values other than 1 to 3 reach the default case and do
        // nothing.
        if (rawData.length > 3) {
            musicControl(rawData[3], context);
        }
    }

    static void sendMediaKey(Context context, int keyCode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        // A down and then an up make one complete key press for the media player.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads to the end of the stream, which the caller opened and closes.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void configFetchAndActivate() {
        OsportApplication.getRemoteConfig().fetchAndActivate();
    }

    /** Picture of the device family shown while searching and connecting. */
    public static int getResourceId() {
        // All other families, unknown ones included, show the round watch.
        switch (PreferencesHelper.getInstance().getDeviceType()) {
            case Constants.DEVICE_TYPE_FUNDO:
                return R.mipmap.series_smart_brecelet;
            case Constants.DEVICE_TYPE_ZHECG:
                return R.mipmap.series_ecg_watch;
            default:
                return R.mipmap.series_smart_watch_round;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masked to 0 to 255 so that each byte gives exactly two digits: -1 gives "FF".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Distance in metres between two GPS points (haversine). */
    public static double gps2m(float lat1, float lon1, float lat2, float lon2) {
        return CoordinateTransformUtil.getDistance(lat1, lon1, lat2, lon2);
    }

    /** Pace in seconds per kilometre from metres covered in a number of seconds. */
    public static float distance2pace(float distance, int times) {
        // For example, 5000 m in 1500 s gives 300 s/km; a distance of 0 gives Infinity, or NaN
        // with 0 seconds.
        return times / (distance / 1000f);
    }

    /** Whether the firmware check is due: the shielding hours have passed since the last one. */
    public static boolean isNeedCheckFirm() {
        PreferencesHelper helper = PreferencesHelper.getInstance();
        long now = System.currentTimeMillis() / 1000;
        // Both times are in seconds and the shielding time is in hours: 24 gives 86400 s.
        return now - helper.getFirmRequestTime() >= helper.getFirmShieldTime() * 60 * 60;
    }

    public static byte[] File2byte(String filePath) {
        // The whole file is held in memory; a read failure returns null.
        try (FileInputStream in = new FileInputStream(filePath)) {
            return toByteArray(in);
        } catch (IOException e) {
            Slog.e("File2byte " + filePath, e);
            return null;
        }
    }

    /** "yyyy-MM-dd" to the compact "yyyyMMdd" form; the text is returned as it is if it does not parse. */
    public static String dateStringConvertFormat(String date) {
        try {
            // Parsing is lenient and stops after the date, so trailing text is ignored and
            // out-of-range fields roll over instead of returning the input.
            return new SimpleDateFormat("yyyyMMdd", Locale.US)
                    .format(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Downloads a file into Constants.SDPATH under the last segment of its URL.
     *
     * @return 0 when the file was saved, -1 otherwise
     */
    public static int downloadFile(String fileUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(fileUrl);
            // getPath leaves out the query, so the query never becomes part of the file name.
            String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
            connection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 returns -1 before a file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(Constants.SDPATH, name))) {
                // The whole body is held in memory, then written over any file of the same name.
                out.write(toByteArray(in));
            }
            return 0;
        } catch (IOException e) {
            Slog.e("downloadFile " + fileUrl, e);
            return -1;
        } finally {
            if (connection != null) {
                // The connection is released on every path, the early -1 included.
                connection.disconnect();
            }
        }
    }

    public static void endCall(Context context) {
        KUtils.Companion.endCall();
    }

    /** Calories (kcal) of a number of steps: weight (kg) times distance (km) times 1.036. */
    public static float getCalory(int height, int weight, int steps) {
        // Height 170 cm, weight 70 kg and 10000 steps give 7.055 km and about 511.6 kcal.
        return weight * getDistance(height, steps) * 1.036f;
    }

    /** Distance in km of a number of steps, with a stride of 0.415 times the height (cm). */
    public static float getDistance(int height, int steps) {
        // Dividing by 100000 turns centimetres into kilometres.
        return height * 0.415f * steps / 100000f;
    }

    /** Address the device takes in DFU mode: the last byte of its address plus one. */
    public static String getDeviceDFUAddress(String address) {
        int split = address.lastIndexOf(':');
        // Only the last byte changes, and it wraps without carry: "…:FF" becomes "…:00" and "…:1F"
        // becomes "…:20", always in upper-case hex.
        int last = (Integer.parseInt(address.substring(split + 1), 16) + 1) & 0xFF;
        return address.substring(0, split + 1) + String.format("%02X", last);
    }

    /** The help page, in Chinese for a Chinese system and in English otherwise. */
    public static String getFaqByLanguage() {
        // Only the language is compared, so every Chinese region gets the Chinese page.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            return "https://www.app-maker.example/faq.htm";
        }
        return "https://www.app-maker.example/faq-en.htm";
    }

    /** The phone's own IPv4 address on its network, or the loopback address without one. */
    public static String getIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first non-loopback IPv4 address wins, in interface order; IPv6 addresses
                    // are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Slog.e("getIp", e);
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public static String getSupportEmail() {
        return Constants.SupportUrl;
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        // Updated system apps keep this flag.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Whether the app is signed with the certificate of this SHA-1 fingerprint
     * ("AA:BB:..." form, as keytool prints it).
     */
    @SuppressWarnings("deprecation")
    public static boolean signChecck(Context context, String sha1) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // One digest serves every signature, since digest() resets it after each use.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            // No signatures means no match.
            for (Signature signature : info.signatures == null ? new Signature[0] : info.signatures) {
                byte[] hash = digest.digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : hash) {
                    // Colons go only between bytes, giving "AA:BB:…".
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xFF));
                }
                // Case is ignored, so a lower-case fingerprint matches too.
                if (sb.toString().equalsIgnoreCase(sha1)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Slog.e("signChecck", e);
        }
        return false;
    }
}
