// Stand-in for StravaZpot (not served by any registry): how the token exchange reaches Strava.
package com.sweetzpot.stravazpot.common.api;

import retrofit2.Retrofit;

public class AuthenticationConfig {

    private final Retrofit retrofit;

    private AuthenticationConfig(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static Builder create() {
        return new Builder();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static class Builder {
        private boolean debug;

        /** Logs each request's method, path and answer code (never bodies or tokens). */
        public Builder debug() {
            debug = true;
            return this;
        }

        public AuthenticationConfig build() {
            return new AuthenticationConfig(StravaCall.retrofit(StravaCall.client(debug).build()));
        }
    }
}
