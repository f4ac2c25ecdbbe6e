// Stand-in for StravaZpot (not served by any registry): runs a Retrofit call and turns a failed answer into an unchecked exception.
package com.sweetzpot.stravazpot.common.api;

import android.util.Log;

import com.sweetzpot.stravazpot.common.api.exception.StravaUnauthorizedException;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class StravaCall {

    /** Strava's address; the system property lets a test point it at a local server. */
    static final String BASE_URL = System.getProperty("stravazpot.base_url", "https://www.strava.com/");

    private StravaCall() {
    }

    static Retrofit retrofit(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    static OkHttpClient.Builder client(boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (debug) {
            builder.addInterceptor(chain -> {
                okhttp3.Response response = chain.proceed(chain.request());
                Log.d("StravaZpot", chain.request().method() + " " + chain.request().url().encodedPath()
                        + " -> " + response.code());
                return response;
            });
        }
        return builder;
    }

    public static <T> T execute(Call<T> call) {
        try {
            Response<T> response = call.execute();
            if (response.code() == 401) {
                throw new StravaUnauthorizedException(response.message());
            }
            if (!response.isSuccessful()) {
                throw new RuntimeException("Strava answered " + response.code() + " " + response.message());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
