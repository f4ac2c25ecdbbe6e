/*
 * Builds one shared OkHttp client and hands out Retrofit instances that use it. The client keeps
 * cookies across launches, stores responses in a 10 MB disk cache, and applies 30-second timeouts.
 * A logging interceptor reads each response body, logs it and puts it back; a cache interceptor
 * rewrites the Cache-Control headers based on whether the device is connected. The instance is
 * created lazily through the SingletonHolder object, and its property initializers run in
 * declaration order. Two cookie interceptors store Set-Cookie values in the default
 * SharedPreferences and send them back.
 */
package com.dradanor.osportplus.utils

import android.preference.PreferenceManager
import android.util.Log
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.HashSet
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpHeaders
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 管理类
 * @Note: 使用单例创建
 */
class RetrofitUtil private constructor() {

    private val TAG = "RetrofitUtil"

    //    缓存文件夹
    private val httpCacheDirectory = File(UIUtils.getContext().cacheDir, "responses")
    //    缓存大小为10M
    private val cacheSize = 10 * 1024 * 1024
    //    创建缓存对象
    private val cache = Cache(httpCacheDirectory, cacheSize.toLong())
    //    创建缓存拦截器对象
    private val cacheInterceptor = CacheInterceptor()

    /**
     * The JVM creates the holder, and so the single RetrofitUtil, the first time it is referenced.
     */
    private object SingletonHolder {
        val holder = RetrofitUtil()
    }

    companion object {
        val instance: RetrofitUtil = SingletonHolder.holder
    }

    /**
     * Installed as the first application interceptor, so it sees the final response after the
     * cache interceptor has rewritten it. The measured duration covers everything downstream,
     * including cache lookups.
     */
    private val mLogInterceptor = Interceptor { chain ->
        val request = chain.request()
        val requestStart = System.currentTimeMillis()
        val response = chain.proceed(chain.request())

        val requestEnd = System.currentTimeMillis()
        val duration = requestEnd - requestStart
        //响应体只能读取一次，读取后重新创建
        val contentType = response.body()!!.contentType()
        // string() reads the whole body into memory and closes it. A missing body fails on the !!
        // above rather than being skipped.
        val content = response.body()!!.string()

        Log.d(TAG, "----------Request Start----------------")
        Log.d(TAG, "| " + request)
        Log.d(TAG, "| Response:$content")
        Log.d(TAG, "----------Request End:" + duration + "毫秒----------")
        // Without this rebuilt body, the caller would receive a response whose body has already
        // been consumed.
        val newBuilder = response.newBuilder()
        val build = newBuilder.body(ResponseBody.create(contentType, content)).build()
        build
    }

    /**
     * Must stay below cache, cacheInterceptor and mLogInterceptor, because Kotlin runs property
     * initializers top to bottom; moved above them, the builder would receive nulls.
     * cacheInterceptor is registered twice. As a network interceptor, its rewritten headers are
     * what the Cache stores.
     */
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(
            PersistentCookieJar(
                SetCookieCache(),
                SharedPrefsCookiePersistor(UIUtils.getContext())
            )
        )
        .addInterceptor(mLogInterceptor)
        .addInterceptor(cacheInterceptor)
        .addNetworkInterceptor(cacheInterceptor)
        .cache(cache)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    class HttpInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val response: Response = chain.proceed(request)

            val set: MutableSet<String> = request.headers().toMultimap().keys
            for (str: String in set) {
            }

            // consume the response body
            val body = response.body()
            if (HttpHeaders.hasBody(response) && body != null) { //不是所有的返回都有body
                //responseBody 也只能读取一次
                val bufferedReader =
                    BufferedReader(InputStreamReader(body.byteStream(), "utf-8"))
                var line: String? = null
                do {
                } while (bufferedReader.readLine().also { line = it } != null)
            }
            return response.newBuilder().build()
        }
    }

    //获取retrofit对象
    fun getRetrofit(
        isAddInterceptor: Boolean,
        baseUri: String
    ): Retrofit {
        // Each call builds a new Retrofit, but all of them share the same okHttpClient, and
        // therefore the same cookies, cache and connection pool.
        var builder = Retrofit.Builder()
        builder.baseUrl(baseUri)
        builder.client(okHttpClient)
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        return builder.build()
    }

    /**
     * Connectivity is checked once before and once after proceed, so a change in network state
     * between the two checks picks different branches.
     */
    class CacheInterceptor() : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            //        设置超过该60秒可用旧的缓存数据
            val mCacheControl = CacheControl.Builder()
                .maxAge(60, TimeUnit.SECONDS)
                .maxStale(28, TimeUnit.DAYS)
                .build()
            // 60·60·24·28 = 2,419,200 seconds, the same 28 days as maxStale above.
            val maxStale = 60 * 60 * 24 * 28

            // Offline requests get max-stale of 28 days, so the cache may answer with an entry up
            // to 28 days past its 60-second freshness.
            val request =
                if (!KUtils.isConnected(UIUtils.getContext()))
                    chain.request().newBuilder().cacheControl(mCacheControl).build()
                else
                    chain.request()

            return chain.proceed(request).let {
                if (KUtils.isConnected(UIUtils.getContext())) {
                    //                has network.
                    it.newBuilder()
                        .removeHeader("Pragma")//清除头信息
                        .header("Cache-Control", "public ,max-age=" + 60)//网络请求的缓存时间
                        .build()
                } else {
                    //no network.
                    it.newBuilder()
                        .removeHeader("Pragma")
                        .header(
                            "Cache-Control",
                            "public, only-if-cached, max-stale=$maxStale"
                        )//在无网络情况下缓存保留时间
                        .build()
                }
            }
        }
    }

    /**
     * Sends back what SaveReceivedCookiesInterceptor stored under the same "appCookies" key. Each
     * stored string becomes its own Cookie header.
     */
    class SendSavedCookiesInterceptor : Interceptor {
        val cookiesKey = "appCookies"
        override fun intercept(chain: Interceptor.Chain): Response {
            val newRequest: Request.Builder = chain.request().newBuilder()
            val set: HashSet<String> = PreferenceManager.getDefaultSharedPreferences(UIUtils.getContext())
                .getStringSet(cookiesKey, HashSet<String>()) as HashSet<String>
            for (cookie in set) {
                newRequest.addHeader("Cookie", cookie)
            }
            return chain.proceed(newRequest.build())
        }
    }

    class SaveReceivedCookiesInterceptor : Interceptor {
        @JvmField
        val setCookieHeader = "Set-Cookie"
        val cookiesKey = "appCookies"

        override fun intercept(chain: Interceptor.Chain): Response {
            // Returned unchanged. This interceptor only reads the Set-Cookie headers.
            val returedOriginalResponse = chain.proceed(chain.request()) // 记录原有的responce

            if (!returedOriginalResponse.headers(setCookieHeader).isEmpty()) {

                // 复制一份，不直接修改SharedPreferences返回的集合
                val cookies: HashSet<String> = HashSet<String>(
                    PreferenceManager.getDefaultSharedPreferences(
                        UIUtils.getContext()
                    )
                        .getStringSet(cookiesKey, HashSet()) as HashSet<String>
                )

                // Each header value is stored whole, attributes included. Identical strings
                // collapse in the set, while a changed value for the same cookie is added as a new
                // entry.
                for (header in returedOriginalResponse.headers(setCookieHeader)) {
                    cookies.add(header)
                }

                // save all cookies you receive from the server
                PreferenceManager.getDefaultSharedPreferences(UIUtils.getContext())
                    .edit()
                    .putStringSet(cookiesKey, cookies)
                    .apply()
            }
            return returedOriginalResponse
        }
    }
}
