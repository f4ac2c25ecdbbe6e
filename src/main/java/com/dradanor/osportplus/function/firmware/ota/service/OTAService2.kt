/*
 * Retrofit interface for the firmware update server, used with RxJava. checkFirm, checkKey,
 * gettime and returnUpdateState all send the same phone, Bluetooth device and app identity query
 * parameters. checkFirm and checkKey also send time, key and crcKey values, and returnUpdateState
 * sends time and crcKey. Most calls return an Observable that runs when subscribed.
 * returnUpdateState returns a Call, so the caller must execute or enqueue it, and it posts its
 * update details as form fields. contactDevices and download take a full address through @Url
 * rather than a fixed path.
 */
package com.dradanor.osportplus.function.firmware.ota.service

import com.dradanor.osportplus.bean.FirmAuthorization
import com.dradanor.osportplus.function.firmware.ota.bean.FirmVersionBean
import com.dradanor.osportplus.function.firmware.ota.bean.TestKeyBean

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface OTAService2 {
    /**
     * Besides the identity fields, this also sends the device's current version, protoID and
     * adapterID, so the server can judge whether newer firmware applies. The Kotlin parameter md5
     * goes out under the query name crcKey.
     */
    @GET("checkUpdate.php?")
    fun checkFirm(
        @Query("UUID") uuid: String,
        @Query("phoneModel") phoneModel: String,
        @Query("phoneOSVersion") phoneOsVersion: String,
        @Query("btaddress") btAddress: String,
        @Query("btdevice") btdevice: String,
        @Query("FIID") fiID: String,
        @Query("lang") lang: String,
        @Query("clientType") clientType: String,
        @Query("apppkg") apppkg: String,
        @Query("appver") appver: String,
        @Query("curVersion") version: String,
        @Query("protoID") protoID: String,
        @Query("adapterID") adapterID: String,
        @Query("time") time: String,
        @Query("key") key: String,
        @Query("crcKey") md5: String
    ): Observable<FirmVersionBean>

    /**
     * Takes the same identity, time, key and crcKey parameters as checkFirm but no version,
     * protocol or adapter IDs, and parses the reply as TestKeyBean.
     */
    @GET("checkKey.php?")
    fun checkKey(
        @Query("UUID") uuid: String,
        @Query("phoneModel") phoneModel: String,
        @Query("phoneOSVersion") phoneOsVersion: String,
        @Query("btaddress") btAddress: String,
        @Query("btdevice") btdevice: String,
        @Query("FIID") fiID: String,
        @Query("lang") lang: String,
        @Query("clientType") clientType: String,
        @Query("apppkg") apppkg: String,
        @Query("appver") appver: String,
        @Query("time") time: String,
        @Query("key") key: String,
        @Query("crcKey") md5: String
    ): Observable<TestKeyBean>

    /**
     * The only request here with just the identity parameters and no time, key or crcKey. The
     * reply is parsed as FirmAuthorization.
     */
    @GET("getTime.php")
    fun gettime(
        @Query("UUID") uuid: String,
        @Query("phoneModel") phoneModel: String,
        @Query("phoneOSVersion") phoneOsVersion: String,
        @Query("btaddress") btAddress: String,
        @Query("btdevice") btdevice: String,
        @Query("FIID") fiID: String,
        @Query("lang") lang: String,
        @Query("clientType") clientType: String,
        @Query("apppkg") apppkg: String,
        @Query("appver") appver: String
    ): Observable<FirmAuthorization>

    @GET
    fun contactDevices(@Url url: String?): Observable<ResponseBody?>?

    @FormUrlEncoded
    @POST("returnUpdateState.php?")
    fun returnUpdateState(
        @Query("UUID") uuid: String, @Query("phoneModel") phoneModel: String,
        @Query("phoneOSVersion") phoneOsVersion: String, @Query("btaddress") btAddress: String,
        @Query("btdevice") btdevice: String, @Query("FIID") fiID: String, @Query("lang") lang: String, @Query(
            "clientType"
        ) clientType: String, @Query("apppkg") apppkg: String, @Query(
            "appver"
        ) appver: String, @Field("firmwareId") firmwareId: String,
        @Field("curVersion") curVersion: String, @Field("targetVersion") targetVersion: String, @Field("time") time: String,
        @Field("updateState") updateState: String, @Field("crcKey") crcKey: String
    ): Call<ResponseBody?>

    /**
     * The body is raw, so the caller must read and close it when saving the firmware file.
     */
    @GET
    fun download(@Url url: String?): Observable<ResponseBody?>
}
