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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DataFormatException;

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
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    private Uri.Builder api(String path, String appKey, String appSecret) throws IOException {
        return Uri.parse(getServer() + path).buildUpon()
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appSecret", appSecret);
    }

    /** App key check; a reply with success=false and code APP_KEY_RESTRICTED blocks sending. */
    public String buildCheckUrl(String appKey, String appSecret, String mac, String name, int code) throws IOException {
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
        return buildDialFileUrl(appKey, appSecret, dialId, type);
    }

    /** A-GPS data for the GPS chip type the watch reported. */
    public String buildAgpsUrl(String appKey, String appSecret, int chipType) throws IOException {
        return api("/agps", appKey, appSecret)
                .appendQueryParameter("type", String.valueOf(chipType)).build().toString();
    }

    /** Firmware query; the caller appends the platform code. */
    public String getQueryUrl() throws IOException {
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
        File file = new File(context.getCacheDir(), "dial_" + dialId + "_" + type);
        CodecUtils.fetchToFile(buildDialFileUrl(appKey, appSecret, dialId, type), file);
        return file.getAbsolutePath();
    }

    /** LZ4 block compression. */
    public byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        int[] table = new int[1 << 12];
        Arrays.fill(table, -1);
        int anchor = 0;
        int pos = 0;
        int limit = data.length - 12;
        while (pos < limit) {
            int sequence = readInt(data, pos);
            int hash = (sequence * -1640531535) >>> 20;
            int candidate = table[hash];
            table[hash] = pos;
            if (candidate < 0 || pos - candidate > 0xFFFF || readInt(data, candidate) != sequence) {
                pos++;
                continue;
            }
            int matchLength = 4;
            while (pos + matchLength < data.length - 5 && data[candidate + matchLength] == data[pos + matchLength]) {
                matchLength++;
            }
            writeSequence(out, data, anchor, pos - anchor, pos - candidate, matchLength);
            pos += matchLength;
            anchor = pos;
        }
        writeSequence(out, data, anchor, data.length - anchor, 0, 0);
        return out.toByteArray();
    }

    /**
     * LZ4 block decompression.
     *
     * @param maxLength the largest size the data can decompress to (the block size it was
     *                  compressed with)
     */
    public byte[] decompress(byte[] data, int maxLength) throws DataFormatException {
        byte[] out = new byte[maxLength];
        int length = 0;
        int pos = 0;
        try {
            while (pos < data.length) {
                int token = data[pos++] & 0xFF;
                int literals = token >>> 4;
                if (literals == 15) {
                    int b;
                    do {
                        b = data[pos++] & 0xFF;
                        literals += b;
                    } while (b == 255);
                }
                System.arraycopy(data, pos, out, length, literals);
                pos += literals;
                length += literals;
                if (pos >= data.length) break;
                int offset = (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8;
                pos += 2;
                if (offset == 0 || offset > length) throw new DataFormatException("invalid LZ4 offset");
                int matchLength = token & 0x0F;
                if (matchLength == 15) {
                    int b;
                    do {
                        b = data[pos++] & 0xFF;
                        matchLength += b;
                    } while (b == 255);
                }
                matchLength += 4;
                if (length + matchLength > maxLength) throw new DataFormatException("LZ4 data larger than " + maxLength);
                for (int i = 0; i < matchLength; i++, length++) {
                    out[length] = out[length - offset];
                }
            }
        } catch (IndexOutOfBoundsException e) {
            throw new DataFormatException("truncated LZ4 data");
        }
        return Arrays.copyOf(out, length);
    }

    private static int readInt(byte[] data, int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16 | (data[pos + 3] & 0xFF) << 24;
    }

    private static void writeSequence(ByteArrayOutputStream out, byte[] data, int literalStart, int literals, int offset, int matchLength) {
        int extraMatch = matchLength - 4;
        out.write((Math.min(literals, 15) << 4) | (matchLength == 0 ? 0 : Math.min(extraMatch, 15)));
        writeLength(out, literals);
        out.write(data, literalStart, literals);
        if (matchLength == 0) return;
        out.write(offset);
        out.write(offset >> 8);
        writeLength(out, extraMatch);
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        if (length < 15) return;
        length -= 15;
        while (length >= 255) {
            out.write(255);
            length -= 255;
        }
        out.write(length);
    }
}
