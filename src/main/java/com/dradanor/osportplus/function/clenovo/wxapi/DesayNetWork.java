/*
 * Process-wide singleton that asks a web service for the WeChat QR-code link of a device and
 * reports the outcome through one static listener. getInstance builds the object with the first
 * context and listener; later calls return it unchanged. getWechatQRCode checks connectivity and
 * builds a URL from the device MAC and manufacturer code. postAndResponse and post then send it
 * asynchronously through a lazily built OkHttp client. Replies are parsed by checkResponse into a
 * ResponseEntity and delivered with event NETWORK_EVENT_DEVICE_QR_CODE, while transport failures
 * and offline state arrive as negative error codes. The callbacks are invoked on OkHttp's
 * background thread, not the UI thread.
 */
package com.dradanor.osportplus.function.clenovo.wxapi;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.dradanor.osportplus.function.clenovo.wxapi.netWork.request.DeviceInfo;
import com.dradanor.osportplus.function.clenovo.wxapi.netWork.response.ResponseEntity;
import com.dradanor.osportplus.function.clenovo.wxapi.netWork.utils.SystemUtil;
import com.dradanor.osportplus.utils.StringUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DesayNetWork {
    private static final String TAG = "tunnello";
    public static boolean RELEASE = true;
    public static final int NETWORK_EVENT_DEVICE_QR_CODE = 2029;//设备二维码
    public static final int NETWORK_ERROR_UNREACHABLE = -1000;//网络不可达
    public static final int NETWORK_ERROR_NETWORK_DOWN = -1001;//无网络
    private static DesayNetWork Instance;
    public static final int APPLICATION_LENOVO = 6002;


    private static int current_application = APPLICATION_LENOVO;


    private Context context;


    private static final String SERVICE = "/Service";


    private static final String LENOVO_ADDRESS_DEBUG = "http://203.0.113.10/smart";

    private static AsyncHttpClient httpClient = null;//http请求用

    /**
     * Only the first call creates the instance and registers its listener; later calls ignore both
     * the context and the listener they pass.
     */
    public static DesayNetWork getInstance(Context context, OnNetWorkCallBackListener listener) {
        if (Instance == null) {
            Instance = new DesayNetWork(context);
            setOnNetWorkCallBackListener(listener);
        }
        return Instance;
    }

    private DesayNetWork(Context context) {
        // The context is kept only for the connectivity check in getWechatQRCode.
        this.context = context;
    }


    /**
     * Lazily creates one shared AsyncHttpClient under the class lock, with a 180000 ms
     * (three-minute) timeout.
     */
    public static synchronized AsyncHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
            httpClient.setTimeout(180000);
        }
        return httpClient;
    }

    /**
     * 接口回调
     */
    private static OnNetWorkCallBackListener mOnNetWorkCallBackListener;//网络返回接口

    /**
     * Implemented by whoever first calls getInstance; both methods receive the event code that
     * identifies which request finished.
     */
    public interface OnNetWorkCallBackListener {
        /**
         * 网络请求返回的数据
         *
         */
        void OnNetworkEventCallBack(int event, ResponseEntity responseEntity);

        /**
         * 网络请求的时候发生错误
         *
         * @param event      event
         * @param statusCode ( -1000:network unreachable   and -1001:无网络 )
         */
        void OnNetworkErrorCallBack(int event, int statusCode);
    }



    /**
     * Blank text or a parse exception leaves the freshly constructed, empty ResponseEntity in
     * place, so callers get an entity object rather than an exception in those cases.
     */
    private ResponseEntity checkResponse( String response) {
        //将数据转换成自定义对象
        ResponseEntity responseEntity = new ResponseEntity();
        if (!StringUtil.isBlank(response)) {
            try {
                responseEntity = JSON.parseObject(response, ResponseEntity.class);
            } catch (Exception e) {
                Log.e(TAG, "The server returned a wrong parameter ");
            }
        } else {
            Log.e(TAG, "The server returned a wrong parameter ");
        }
        return responseEntity;
    }


    OkHttpClient client;

    private void post(String url, int event) throws IOException {
        // The request has no body or method set, so OkHttp sends it as a GET despite the method
        // name.
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The client is built once with a 10-second connect timeout and a 20-second read timeout,
        // then reused for later requests.
        if (client == null) client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "NETWORK_ERROR_UNREACHABLE e = " + e);
                // The static listener is copied to a local before the null check, so the check and
                // the call use the same reference.
                OnNetWorkCallBackListener callBackListener = mOnNetWorkCallBackListener;
                if (callBackListener != null) {
                    // Any transport failure, including a timeout, is reported as
                    // NETWORK_ERROR_UNREACHABLE together with the original event code.
                    callBackListener.OnNetworkErrorCallBack(event, NETWORK_ERROR_UNREACHABLE);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.e(TAG, "response =" + JSON.toJSONString(response));
                if (response != null) {
                    // body().string() reads and consumes the whole body, so it can be read only
                    // once per response.
                    ResponseEntity responseEntity = checkResponse( response.body().string());
                    OnNetWorkCallBackListener callBackListener = mOnNetWorkCallBackListener;
                    if (callBackListener != null) {
                        callBackListener.OnNetworkEventCallBack(event, responseEntity);
                    }
                } else {
                    OnNetWorkCallBackListener callBackListener = mOnNetWorkCallBackListener;
                    if (callBackListener != null) {
                        callBackListener.OnNetworkErrorCallBack(event, NETWORK_ERROR_UNREACHABLE);
                    }
                }
            }
        });
    }

    private void postAndResponse(final String url,final int event) {
        // A null URL is dropped silently, and no callback fires.
        if (url == null) {
            return;
        }
        try {
            post(url,event);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "e = " + e);
        }
    }


    private static void setOnNetWorkCallBackListener(OnNetWorkCallBackListener listener) {
        // Only the first non-null listener is kept; later listeners are ignored until the static
        // field is cleared.
        if (mOnNetWorkCallBackListener == null) {
            mOnNetWorkCallBackListener = listener;
        }
    }

    /**
     * 获取绑定设备的微信二维码
     *
     * @param deviceInfo 设备信息
     */
    public void getWechatQRCode(DeviceInfo deviceInfo) {

        // A missing context or device info only logs and returns, and neither callback fires.
        if (context == null || deviceInfo == null){
            Log.e(TAG, "DesayNetWork未进行实例化");
            return;
        }
        boolean networkConnected = SystemUtil.isNetworkConnected(context);
        // When offline, a registered listener gets NETWORK_ERROR_NETWORK_DOWN and the request is
        // skipped; without a listener the code only logs and still sends the request.
        if (!networkConnected) {
            Log.e(TAG, "network is unreachable!");
            OnNetWorkCallBackListener callBackListener = mOnNetWorkCallBackListener;
            if (callBackListener != null) {
                callBackListener.OnNetworkErrorCallBack(NETWORK_EVENT_DEVICE_QR_CODE, NETWORK_ERROR_NETWORK_DOWN);
                return;
            } else {
                Log.e(TAG, "requestIdentifyCard mOnNetWorkCallBackListener = null");
            }
        }

        // The MAC and manufacturer code are appended as the query parameters mac and manufcode.
        String urlString =   "http://wechat.example/api/wxurl"+"?mac="+deviceInfo.deviceMac+"&manufcode="+deviceInfo.manufCode;
        Log.d(TAG, "url = "+urlString);

        postAndResponse(urlString,NETWORK_EVENT_DEVICE_QR_CODE);

    }


    private String getServerChannel() {
        return LENOVO_ADDRESS_DEBUG;

    }






}
