/*
 * Passes the request for external files directories of a type straight to the context.
 */
package com.garmetor.wristband2.utils;

import android.content.Context;

import java.io.File;

public final class Utils {

    private Utils() {
    }

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }
}
