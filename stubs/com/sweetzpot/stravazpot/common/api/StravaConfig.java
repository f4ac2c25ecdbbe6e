// Stand-in for StravaZpot (not served by any registry): calls to Strava's API, authorised with an access token.
package com.sweetzpot.stravazpot.common.api;

import retrofit2.Retrofit;

public class StravaConfig {

    private final Retrofit retrofit;

    private StravaConfig(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static Builder withToken(String token) {
        return new Builder(token);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static class Builder {
        private final String token;

        Builder(String token) {
            this.token = token;
        }

        public StravaConfig build() {
            return new StravaConfig(StravaCall.retrofit(StravaCall.client(false)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token).build()))
                    .build()));
        }
    }
}
