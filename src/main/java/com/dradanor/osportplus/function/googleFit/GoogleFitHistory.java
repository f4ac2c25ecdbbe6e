// Stand-in for the app's Google Fit bridge: the Google Fit API (com.google.android.gms:play-services-fitness)
// isn't served by the registry, so there is no signed-in account: no permission is ever granted and
// nothing is written.
package com.dradanor.osportplus.function.googleFit;

import android.content.Context;

import java.util.Date;

/**
 * Writes the watch's data to Google Fit. Data types of insertOrUpdateData: 0 calories, 1 distance,
 * 2 heart rate, 3 height, 4 weight.
 */
public class GoogleFitHistory {
    private static final GoogleFitHistory INSTANCE = new GoogleFitHistory();

    public static GoogleFitHistory getInstance() {
        return INSTANCE;
    }

    /** Whether a Google account has granted the app its fitness permissions; never without the API. */
    public boolean hasPermissions(Context context) {
        return false;
    }

    public void insertStepData(int steps) {
    }

    public void updateStepData(int steps, Date time) {
    }

    public void insertOrUpdateData(int type, float value, Date time) {
    }
}
