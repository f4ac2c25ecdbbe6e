/*
 * Downloads a URL into memory or into a file, and decodes base64 text. Each download goes through
 * get, which opens an HttpURLConnection with 15 s connect and read timeouts. get rejects any
 * status other than 200 with an IOException, and otherwise streams the body through copy into the
 * caller's OutputStream.
 */
package com.valbelia.bluetooth.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP GET helpers for the dial/firmware server and decoding of its base64 "data" fields. Every
 * call blocks: callers run them on BackgroundExecutor.
 */
public final class CodecUtils {
    private static final int TIMEOUT_MS = 15000;

    private CodecUtils() {
    }

    public static String fetch(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        get(url, out);
        // The body bytes are decoded as UTF-8, whatever charset the server declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void fetchToFile(String url, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            get(url, out);
        } catch (IOException e) {
            // On failure the partial file is closed and deleted before the exception is rethrown,
            // so a failed download does not leave a truncated file in place of the result.
            StreamUtils.closeQuietly(out);
            file.delete();
            throw e;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    public static void downloadToFile(String url, File file) throws IOException {
        fetchToFile(url, file);
    }

    public static byte[] decodeBytes(String data) {
        // Base64.DEFAULT tolerates line breaks in the input. Malformed input makes Base64.decode
        // throw IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String decodeText(Context context, String data) {
        return new String(decodeBytes(data), StandardCharsets.UTF_8);
    }

    /** Appends the content of the file at path to out. */
    public static void copyTo(String path, ByteArrayOutputStream out, boolean closeInput) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            copy(in, out);
        } finally {
            if (closeInput) {
                StreamUtils.closeQuietly(in);
            }
        }
    }

    private static void get(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 fails here, including success codes such as 204 or 206.
            // The message carries both the status and the URL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                copy(in, out);
            } finally {
                StreamUtils.closeQuietly(in);
            }
        } finally {
            // disconnect runs even when the status check or the copy throws, so the connection is
            // released on every path.
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop. Each chunk of up to 8192 bytes is
        // written out as soon as it is read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
