/*
 * Declares the Retrofit endpoints for firmware over-the-air updates: getting a server time,
 * checking a firmware key, asking whether newer firmware exists, reporting the update state,
 * downloading an image and a separate version check under an /api/v1 path. The first four
 * endpoints share one block of device, phone and app identification query parameters. Every method
 * except returnUpdateState returns an RxJava Observable, which needs an RxJava call adapter on the
 * Retrofit instance and sends the request only when subscribed. returnUpdateState returns a plain
 * Call that the caller must execute or enqueue itself.
 */
package com.dradanor.osportplus.function.firmware.ota.service;

import com.dradanor.osportplus.bean.FirmAuthorization;
import com.dradanor.osportplus.function.firmware.ota.bean.FirmVersionBean;
import com.dradanor.osportplus.function.firmware.ota.bean.OTAVersion;
import com.dradanor.osportplus.function.firmware.ota.bean.TestKeyBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface OTAService {


    /**
     * 获取服务器时间
     */
    @GET("getTime.php")
    Observable<FirmAuthorization> getTime(@Query("UUID") String macId, @Query("phoneModel") String phoneType,
                                          @Query("phoneOSVersion") String phoneOSVersion, @Query("btaddress") String btaddress,
                                          @Query("btdevice") String btdevice, @Query("FIID") String FIID,
                                          @Query("lang") String lang, @Query("clientType") String clientType,
                                          @Query("apppkg") String apppkg, @Query("appver") String appver);

    /**
     * 检测固件KEY
     */
    @GET("checkKey.php?")
    Observable<TestKeyBean> checkKey(@Query("UUID")String uuid,
                                     @Query("phoneModel")String phoneModel,
                                     @Query("phoneOSVersion")String phoneOSVersion,
                                     @Query("btaddress")String btaddress,
                                     @Query("btdevice")String btdevice,
                                     @Query("FIID")String fiid,
                                     @Query("lang")String lang,
                                     @Query("clientType")String clientType,
                                     @Query("apppkg")String apppkg,
                                     @Query("appver")String appver,
                                     @Query("time")String time,
                                     @Query("key")String key,
                                     @Query("crcKey")String crcKey
    );

    /**
     * 查询固件版本是否有更新
     */
    @GET("checkUpdate.php?")
    Observable<FirmVersionBean> checkFirm(@Query("UUID")String uuid,
                                          @Query("phoneModel")String phoneModel,
                                          @Query("phoneOSVersion")String phoneOSVersion,
                                          @Query("btaddress")String btaddress,
                                          @Query("btdevice")String btdevice,
                                          @Query("FIID")String fiid,
                                          @Query("lang")String lang,
                                          @Query("clientType")String clientType,
                                          @Query("apppkg")String apppkg,
                                          @Query("appver")String appver,
                                          @Query("curVersion")String curVersion,
                                          @Query("protoID")String protoID,
                                          @Query("adapterID")String adapterID,
                                          @Query("time")String time,
                                          @Query("key")String key,
                                          @Query("crcKey")String crcKey
    );

    /**
     * 更新固件状态
     */
    @FormUrlEncoded
    @POST("returnUpdateState.php?")
    Call<ResponseBody> returnUpdateState(@Query("UUID")String uuid,
                                                 @Query("phoneModel")String phoneModel,
                                                 @Query("phoneOSVersion")String phoneOSVersion,
                                                 @Query("btaddress")String btaddress,
                                                 @Query("btdevice")String btdevice,
                                                 @Query("FIID")String fiid,
                                                 @Query("lang")String lang,
                                                 @Query("clientType")String clientType,
                                                 @Query("apppkg")String apppkg,
                                                 @Query("appver")String appver,
                                                 @Field("firmwareId")String firmwareId,
                                                 @Field("curVersion")String curVersion,
                                                 @Field("targetVersion")String targetVersion,
                                                 @Field("time")String time,
                                                 @Field("updateState")String updateState,
                                                 @Field("crcKey")String crcKey
    );

    /**
     * 固件下载
     * @param url        地址
     */
    @GET
    Observable<ResponseBody> download(@Url String url);




    //OPLAYER 固件更新
    @GET("/api/v1/user/checkUpdate?")
    Observable<OTAVersion> checkVersion(@Query("curVersion") String curVersion,
                                        @Query("clientType") String clientType,
                                        @Query("protoID") String protoID,
                                        @Query("adapterID") String adapterID);


}
