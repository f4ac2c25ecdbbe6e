/*
 * Stand-in for a class of the Google Fit API (play-services-fitness, not served by Maven Central),
 * own code written from the app's calls: the history client of a signed-in Google account.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {
    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(account);
    }
}
