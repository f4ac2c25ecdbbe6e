/*
 * Retrofit interface with one GET call that emits the raw response body through an RxJava
 * Observable.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;

public interface ApiService {
    @GET("ubx_web/getUBXResource")
    Observable<ResponseBody> downLoadUbx();
}
