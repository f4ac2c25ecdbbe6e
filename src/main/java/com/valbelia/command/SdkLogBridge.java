/*
 * Routes log calls to a logging class found by reflection at runtime, falling back to
 * android.util.Log when that class is absent. A lazily created singleton looks up the class once
 * and caches a static method for each of the five levels. The package-private static helpers fetch
 * that instance and call the matching invoke method. Each level falls back on its own, so one
 * missing method affects only that level.
 */
package com.valbelia.command;

import android.util.Log;

import java.lang.reflect.Method;

public class SdkLogBridge {

    private static final String TAG = "h";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads. The second null check inside the lock stops two racing threads from both
     * constructing one.
     */
    private static volatile SdkLogBridge instance;

    private Method verboseMethod;
    private Method debugMethod;
    private Method infoMethod;
    private Method warnMethod;
    private Method errorMethod;
    public static SdkLogBridge getInstance() {
        if (instance == null) {
            synchronized (SdkLogBridge.class) {
                if (instance == null) {
                    instance = new SdkLogBridge();
                }
            }
        }
        return instance;
    }

    /**
     * A failed class lookup is caught and logged once, leaving all five methods null so that every
     * level uses android.util.Log.
     */
    private SdkLogBridge() {
        try {
            Class logClass = Class.forName("com.valbelia.bluetooth.utils.Log");
            verboseMethod = findLogMethod(logClass, "v");
            debugMethod = findLogMethod(logClass, "d");
            infoMethod = findLogMethod(logClass, "i");
            warnMethod = findLogMethod(logClass, "w");
            errorMethod = findLogMethod(logClass, "e");
        } catch (Exception e) {
            Log.v(TAG, "cannot take sdk log class: " + e.getMessage());
        }
    }

    /**
     * Accepts only a method declared on the class itself with parameters (String, String,
     * Throwable); inherited methods or other signatures give null. setAccessible lets private
     * methods be called too.
     */
    private static Method findLogMethod(Class<?> logClass, String methodName) {
        Method method;
        try {
            method = logClass.getDeclaredMethod(methodName, String.class, String.class, Throwable.class);
            method.setAccessible(true);
        } catch (Exception e) {
            Log.v(TAG, "cannot take sdk log." + methodName + " method", e);
            method = null;
        }
        return method;
    }

    /**
     * The two-argument forms pass a null Throwable. Each helper calls getInstance, so the first
     * log call triggers the reflective lookup.
     */
    static void v(String tag, String message) {
        verbose(tag, message, null);
    }

    static void verbose(String tag, String message, Throwable tr) {
        getInstance().invokeVerbose(tag, message, tr);
    }

    static void d(String tag, String message) {
        debug(tag, message, null);
    }

    static void debug(String tag, String message, Throwable tr) {
        getInstance().invokeDebug(tag, message, tr);
    }

    static void i(String tag, String message) {
        info(tag, message, null);
    }

    static void info(String tag, String message, Throwable tr) {
        getInstance().invokeInfo(tag, message, tr);
    }

    static void w(String tag, String message) {
        warn(tag, message, null);
    }

    static void warn(String tag, String message, Throwable tr) {
        getInstance().invokeWarn(tag, message, tr);
    }

    static void e(String tag, String message) {
        error(tag, message, null);
    }

    static void error(String tag, String message, Throwable tr) {
        getInstance().invokeError(tag, message, tr);
    }

    /**
     * The found method is called with a null receiver, so it must be static. Any exception from
     * the call is swallowed, and the message is then not written to android.util.Log either. The
     * other four invoke methods follow the same pattern.
     */
    void invokeVerbose(String tag, String message, Throwable tr) {
        if (verboseMethod != null) {
            try {
                verboseMethod.invoke(null, tag, message, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.v(tag, message, tr);
        }
    }

    void invokeDebug(String tag, String message, Throwable tr) {
        if (debugMethod != null) {
            try {
                debugMethod.invoke(null, tag, message, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.d(tag, message, tr);
        }
    }

    void invokeInfo(String tag, String message, Throwable tr) {
        if (infoMethod != null) {
            try {
                infoMethod.invoke(null, tag, message, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.i(tag, message, tr);
        }
    }

    void invokeWarn(String tag, String message, Throwable tr) {
        if (warnMethod != null) {
            try {
                warnMethod.invoke(null, tag, message, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.w(tag, message, tr);
        }
    }

    void invokeError(String tag, String message, Throwable tr) {
        if (errorMethod != null) {
            try {
                errorMethod.invoke(null, tag, message, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.e(tag, message, tr);
        }
    }
}
