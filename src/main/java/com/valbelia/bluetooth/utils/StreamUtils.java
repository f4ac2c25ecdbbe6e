/*
 * Closes any Closeable, doing nothing for null and swallowing every Throwable that close throws,
 * Errors included.
 */
package com.valbelia.bluetooth.utils;

import java.io.Closeable;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
