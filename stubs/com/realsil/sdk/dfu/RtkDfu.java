// Stand-in for the Realtek OTA SDK (not served by any registry; no device): initialisation accepted, nothing to set up.
package com.realsil.sdk.dfu;

import android.content.Context;

public final class RtkDfu {

    private RtkDfu() {
    }

    public static void initialize(Context context, boolean debug) {
    }
}
