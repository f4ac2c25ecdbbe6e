// Stand-in for the Realtek OTA SDK (not served by any registry; no device): initialisation accepted, nothing to set up.
package com.realsil.sdk.core;

import android.content.Context;

public final class RtkCore {

    private RtkCore() {
    }

    public static void initialize(Context context, RtkConfigure configure) {
    }
}
