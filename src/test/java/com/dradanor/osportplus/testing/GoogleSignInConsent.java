package com.dradanor.osportplus.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The user's answer on Google Play services' consent screen, which the Google sign-in library
 * (play-services-auth 20.7.0) opens from its hub activity: the screen's sign-in request runs
 * through the library's hub, Play services answers it as it does (a SignInAccount parcel granting
 * the scopes asked for, or nothing when the user backs out), and the hub's result goes back to the
 * screen. The test's phone has Google Play services: {@link PlayServicesInstalled}, with
 * {@code @Config(shadows = GoogleSignInConsent.PlayServicesInstalled.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")}.
 */
public final class GoogleSignInConsent {
    private static final String EMAIL = "walker@example.com";

    private GoogleSignInConsent() {
    }

    /** Google Play services installed and up to date, in place of the library's check of that app (its version and Google's signature). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    public static void answer(Activity screen, boolean granted) {
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        // Only a launch of the library's hub counts; anything else started, or nothing, means the
        // screen asked for no sign-in.
        if (signIn == null || !SignInHubActivity.class.getName().equals(signIn.intent.getComponent().getClassName())) {
            throw new AssertionError("no Google sign-in asked for");
        }
        // Built from the very intent the screen sent, so the hub reads the same sign-in
        // configuration; its setup starts the Play services request captured next.
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        Intent playServices = shadowOf(hub).getNextStartedActivityForResult().intent;
        if (granted) {
            // The sign-in configuration's options (play-services-auth's obfuscated zba()) hold the scopes asked for.
            List<Scope> scopes = ((SignInConfiguration) playServices.getParcelableExtra("config")).zba().getScopes();
            shadowOf(hub).receiveResult(playServices, Activity.RESULT_OK,
                    new Intent().putExtra("signInAccount", signInAccount(scopes)));
        } else {
            shadowOf(hub).receiveResult(playServices, Activity.RESULT_CANCELED, null);
        }
        // The hub's result code and intent are only final once it is finishing, so they are read
        // after this wait.
        AppProcess.waitFor(hub::isFinishing);
        // The result goes back under the screen's own request intent, as the system returns a
        // result to the activity that asked.
        shadowOf(screen).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        // Runs the work the screen posts while handling the result.
        AppProcess.idle();
    }

    /** Written as Play services writes them: SignInAccount (4 e-mail, 7 account, 8 user id), GoogleSignInAccount (1-12). */
    private static SignInAccount signInAccount(List<Scope> granted) {
        Parcel account = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(account);
        SafeParcelWriter.writeInt(account, 1, 3);
        SafeParcelWriter.writeString(account, 2, "1001", false);
        SafeParcelWriter.writeString(account, 4, EMAIL, false);
        SafeParcelWriter.writeString(account, 5, "Walker", false);
        // An hour ahead of now in seconds: now at 1 700 000 000 gives 1 700 003 600.
        SafeParcelWriter.writeLong(account, 8, TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + 3600);
        SafeParcelWriter.writeString(account, 9, "walker-1001", false);
        // The scopes granted are exactly those the configuration asked for.
        SafeParcelWriter.writeTypedList(account, 10, granted, false);
        SafeParcelWriter.finishObjectHeader(account, header);
        // Read back through the CREATOR, so the account is built as the library builds one from a
        // parcel.
        GoogleSignInAccount googleAccount = read(account, GoogleSignInAccount.CREATOR);

        Parcel signIn = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(signIn);
        SafeParcelWriter.writeString(signIn, 4, EMAIL, false);
        // The account just read is nested as field 7 of the SignInAccount.
        SafeParcelWriter.writeParcelable(signIn, 7, googleAccount, 0, false);
        SafeParcelWriter.writeString(signIn, 8, "1001", false);
        SafeParcelWriter.finishObjectHeader(signIn, header);
        return read(signIn, SignInAccount.CREATOR);
    }

    private static <T> T read(Parcel parcel, Parcelable.Creator<T> creator) {
        // Writing left the position at the end; reading starts from 0.
        parcel.setDataPosition(0);
        T value = creator.createFromParcel(parcel);
        // The parcel is recycled here and must not be used after reading.
        parcel.recycle();
        return value;
    }
}
