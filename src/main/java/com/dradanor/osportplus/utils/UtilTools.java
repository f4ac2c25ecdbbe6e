package com.dradanor.osportplus.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Small checks shared by the presenters.
 */
public class UtilTools {

    /** True for null and for empty text. */
    public static boolean isNullOrEmpty(Object value) {
        if (value == null) {
            return true;
        }
        // Objects that are not text are never empty here: an empty list gives false.
        return value instanceof CharSequence && ((CharSequence) value).length() == 0;
    }

    /** Whether a service of this class (simple or full name) runs in the app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            // The dot keeps a simple name from matching the end of a longer one: "Service" does
            // not match "a.MyService".
            if (className.equals(serviceName) || className.endsWith("." + serviceName)) {
                return true;
            }
        }
        return false;
    }
}
