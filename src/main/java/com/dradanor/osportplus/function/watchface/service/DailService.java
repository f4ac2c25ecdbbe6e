/*
 * Declares two Retrofit calls: a form-encoded POST that sends hardware info, lcd and tool version
 * and emits a DialBean2 through an Observable, and a download call.
 */
package com.dradanor.osportplus.function.watchface.service;

import com.dradanor.osportplus.function.watchface.fitcloud.DialBean2;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface DailService {


    /**
     * 获取建议的表盘
     */
    @FormUrlEncoded
    @POST("public/dial/list?")
    Observable<DialBean2> getDailList(@Field("hardwareInfo") String hardwareInfo,
                                      @Field("lcd") String lcd,
                                      @Field("toolVersion") String toolVersion
    );


    @GET
    Observable<ResponseBody> download(@Url String path);


}
