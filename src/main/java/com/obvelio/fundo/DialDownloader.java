package com.obvelio.fundo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.valbelia.bluetooth.utils.CodecUtils;
import com.valbelia.bluetooth.utils.JsonResponseUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.zip.DataFormatException;

import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;

/**
 * Client of the KCT SDK server (app key check, dials, firmware, A-GPS and flash data) and the LZ4
 * block codec the watch uses for compressed transfers.
 *
 * <p>The server's base URL is not built in: it comes from the system property
 * {@value #SERVER_PROPERTY}, else from the manifest meta-data {@value #SERVER_META_DATA}. Without
 * either, every server call fails with an IOException.
 */
public class DialDownloader {
    public static final String SERVER_PROPERTY = "kct.sdk.server";
    public static final String SERVER_META_DATA = "com.obvelio.fundo.sdk.server";

    /**
     * Holds only the application context, so the singleton never keeps an Activity alive.
     */
    private static DialDownloader instance;

    private final Context context;

    private DialDownloader(Context context) {
        this.context = context;
    }

    public static synchronized DialDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new DialDownloader(context.getApplicationContext());
        }
        return instance;
    }

    private String getServer() throws IOException {
        // The system property takes precedence over the manifest meta-data.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                server = info.metaData == null ? null : info.metaData.getString(SERVER_META_DATA);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (TextUtils.isEmpty(server)) {
            throw new IOException("KCT server not configured (" + SERVER_PROPERTY + " / " + SERVER_META_DATA + ")");
        }
        // Drops one trailing slash, since every path starts with "/": "x/" becomes "x", but "x//"
        // keeps one slash.
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    private Uri.Builder api(String path, String appKey, String appSecret) throws IOException {
        // appKey and appSecret go out as query parameters on every api call.
        return Uri.parse(getServer() + path).buildUpon()
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appSecret", appSecret);
    }

    /** URL of the app key check. */
    public String buildCheckUrl(String appKey, String appSecret, String mac, String name, int code) throws IOException {
        // A null mac or name is sent as an empty parameter, not left out.
        return api("/app/check", appKey, appSecret)
                .appendQueryParameter("mac", mac == null ? "" : mac)
                .appendQueryParameter("name", name == null ? "" : name)
                .appendQueryParameter("code", String.valueOf(code)).build().toString();
    }

    public String buildDialListUrl(String appKey, String appSecret, int dialId, String preview, String extra) throws IOException {
        return api("/dial/list", appKey, appSecret)
                .appendQueryParameter("dialId", String.valueOf(dialId))
                .appendQueryParameter("preview", preview == null ? "" : preview)
                .appendQueryParameter("extra", extra == null ? "" : extra).build().toString();
    }

    /** @param type "dial", "preview" or "transPreview" */
    public String buildDialFileUrl(String appKey, String appSecret, int dialId, String type) throws IOException {
        return api("/dial/file", appKey, appSecret)
                .appendQueryParameter("dialId", String.valueOf(dialId))
                .appendQueryParameter("type", type).build().toString();
    }

    public String getDialUrl(String appKey, String appSecret, Integer dialId, String type) throws IOException {
        // dialId is unboxed, so a null dialId throws NullPointerException.
        return buildDialFileUrl(appKey, appSecret, dialId, type);
    }

    /** A-GPS data for the GPS chip type the watch reported. */
    public String buildAgpsUrl(String appKey, String appSecret, int chipType) throws IOException {
        return api("/agps", appKey, appSecret)
                .appendQueryParameter("type", String.valueOf(chipType)).build().toString();
    }

    /** Firmware query; the caller appends the platform code. */
    public String getQueryUrl() throws IOException {
        // Ends with "code=", so the platform code the caller appends becomes that parameter's
        // value.
        return getServer() + "/firmware?code=";
    }

    /** Member of the firmware reply holding the latest version. */
    public String getValueKey() {
        return "value";
    }

    /** Member of the firmware reply holding the base64 firmware data. */
    public String getDataKey() {
        return "data";
    }

    /** Base64 default flash (A-GPS) data. */
    public String getDefaultData() throws IOException, JSONException {
        return JsonResponseUtils.getDataString(CodecUtils.fetch(getServer() + "/flash/default"));
    }

    /** Ids of the records of the given type the server holds; empty when it cannot be asked. */
    public int[] getIdList(int type) {
        // Builds only the path and query. fetchIds puts the server in front of it.
        return fetchIds(Uri.parse("/ids").buildUpon().appendQueryParameter("type", String.valueOf(type)).build().toString());
    }

    /** Ids of the given type from startId on; empty when the server cannot be asked. */
    public int[] getIdRange(int type, int startId) {
        return fetchIds(Uri.parse("/ids").buildUpon().appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("start", String.valueOf(startId)).build().toString());
    }

    private int[] fetchIds(String pathAndQuery) {
        try {
            JSONArray array = JsonResponseUtils.getDataArray(CodecUtils.fetch(getServer() + pathAndQuery));
            // A null data array gives an empty result.
            int[] ids = new int[array == null ? 0 : array.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = array.getInt(i);
            }
            return ids;
        } catch (IOException | JSONException e) {
            return new int[0];
        }
    }

    /**
     * Downloads a dial file (or its preview) into the cache directory.
     *
     * @return the path of the downloaded file
     */
    public String download(String appKey, String appSecret, Integer dialId, String type) throws IOException {
        // The file name depends only on dialId and type, so the same dial and type always map to
        // the same file.
        File file = new File(context.getCacheDir(), "dial_" + dialId + "_" + type);
        CodecUtils.fetchToFile(buildDialFileUrl(appKey, appSecret, dialId, type), file);
        return file.getAbsolutePath();
    }

    /** LZ4 block compression. */
    public byte[] compress(byte[] data) {
        // The output is a bare LZ4 block with no length header, which is why decompress needs
        // maxLength passed to it.
        return LZ4Factory.fastestJavaInstance().fastCompressor().compress(data);
    }

    /**
     * LZ4 block decompression.
     *
     * @param maxLength the largest size the data can decompress to (the block size it was
     *                  compressed with)
     */
    public byte[] decompress(byte[] data, int maxLength) throws DataFormatException {
        try {
            // Returns exactly the decompressed bytes, at most maxLength of them.
            return LZ4Factory.fastestJavaInstance().safeDecompressor().decompress(data, maxLength);
        } catch (LZ4Exception e) {
            // Rethrown as the checked DataFormatException, so callers must handle corrupt data.
            throw new DataFormatException(e.getMessage());
        }
    }
}
