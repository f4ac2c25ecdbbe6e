/*
 * Process-wide logger with a lazily created singleton that holds the sink settings. Every static
 * level method ends in the private println, which appends the stack trace when given, writes to
 * android.util.Log, and hands the line to dispatch. Until getInstance is first called, only the
 * console receives output. The file and ILogger lists are each guarded by their own monitor, and
 * dispatch works on copies, so sinks can be added or removed while a line is being written.
 */
package com.valbelia.bluetooth.utils;

import android.content.Context;

import com.valbelia.bluetooth.callback.ILogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SDK logger: the static methods fan every line out to the console (android.util.Log), to the
 * registered files and to the registered ILoggers. The sinks are configured through getInstance.
 */
public final class Log {
    private static final String DEFAULT_FILE_NAME = "kct_sdk.log";
    private static final Object LOCK = new Object();
    /**
     * Created once by getInstance and never cleared. println reads it under LOCK.
     */
    private static Log instance;

    private final File defaultFile;
    /**
     * Declared volatile because setLogToConsole writes it and println reads it from any thread
     * without a lock.
     */
    private volatile boolean logToConsole = true;
    private final List<File> files = new ArrayList<>();
    private final List<ILogger> loggers = new ArrayList<>();

    private Log(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null, which happens when
        // external storage is not available.
        defaultFile = new File(dir != null ? dir : context.getFilesDir(), DEFAULT_FILE_NAME);
    }

    public static Log getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new Log(context.getApplicationContext());
            }
            return instance;
        }
    }

    public void setLogToConsole(boolean enabled) {
        logToConsole = enabled;
    }

    public boolean setLogToDefaultFile(boolean enable) {
        if (enable) {
            try {
                // Returns false both when the default file is already registered and when its
                // directory cannot be created.
                return registerLogTo(defaultFile);
            } catch (IOException e) {
                return false;
            }
        }
        return unregisterLogTo(defaultFile);
    }

    public boolean registerLogTo(File file) throws IOException {
        File parent = file.getParentFile();
        // The parent directory is created at registration, before any line is written. A file
        // whose parent cannot be made is never added.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        synchronized (files) {
            // Duplicates are detected with File.equals, which compares paths, so the same path
            // receives each line only once.
            if (files.contains(file)) return false;
            files.add(file);
            return true;
        }
    }

    public boolean registerLogTo(ILogger logger) {
        synchronized (loggers) {
            if (loggers.contains(logger)) return false;
            loggers.add(logger);
            return true;
        }
    }

    public boolean unregisterLogTo(File file) {
        synchronized (files) {
            return files.remove(file);
        }
    }

    public boolean unregisterLogTo(ILogger logger) {
        synchronized (loggers) {
            return loggers.remove(logger);
        }
    }

    public void unregisterLogToFiles() {
        synchronized (files) {
            files.clear();
        }
    }

    public void unregisterLogToILoggers() {
        synchronized (loggers) {
            loggers.clear();
        }
    }

    public static void v(String tag, String msg) {
        println(android.util.Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        println(android.util.Log.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        println(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(android.util.Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        println(android.util.Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(android.util.Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        println(android.util.Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        println(android.util.Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        println(android.util.Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(android.util.Log.ERROR, tag, msg, tr);
    }

    public static void println(int priority, String tag, String msg) {
        println(priority, tag, msg, null);
    }

    private static void println(int priority, String tag, String msg, Throwable tr) {
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            // The stack trace becomes part of the message, so every sink gets it in the same
            // string.
            msg = msg + '\n' + sw;
        }
        Log log;
        synchronized (LOCK) {
            log = instance;
        }
        if (log == null) {
            android.util.Log.println(priority, tag, msg);
            return;
        }
        if (log.logToConsole) {
            android.util.Log.println(priority, tag, msg);
        }
        // dispatch runs on the caller's thread, so a slow ILogger or file write delays the logging
        // call itself.
        log.dispatch(priority, tag, msg);
    }

    private void dispatch(int priority, String tag, String msg) {
        List<ILogger> targets;
        synchronized (loggers) {
            // Copying the list under the lock lets the loggers run without holding it. An ILogger
            // that registers or unregisters sinks from inside log therefore causes no
            // ConcurrentModificationException.
            targets = new ArrayList<>(loggers);
        }
        for (ILogger logger : targets) {
            logger.log(priority, tag, msg);
        }
        List<File> outputs;
        synchronized (files) {
            outputs = new ArrayList<>(files);
        }
        if (outputs.isEmpty()) return;
        // The level letter is found by indexing "VVDIWEA" with priority minus 1. VERBOSE (2) gives
        // 'V', ERROR (6) gives 'E' and ASSERT (7) gives 'A'. Priorities below 1 clamp to index 0,
        // and priorities above 7 give 'A'. A new SimpleDateFormat is built for each line because
        // that class is not thread-safe.
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date())
                + " " + "VVDIWEA".charAt(Math.max(0, Math.min(priority, 7) - 1)) + "/" + tag + ": " + msg + "\n";
        for (File file : outputs) {
            Writer writer = null;
            try {
                // Each file is opened in append mode for each line and closed straight after. An
                // IOException skips only that file, and the remaining files still receive the
                // line.
                writer = new FileWriter(file, true);
                writer.write(line);
            } catch (IOException ignored) {
            } finally {
                StreamUtils.closeQuietly(writer);
            }
        }
    }
}
