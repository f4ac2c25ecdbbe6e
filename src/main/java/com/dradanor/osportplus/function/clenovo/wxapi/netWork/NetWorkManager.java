/*
 * Asks the shared DesayNetWork instance for a WeChat QR code for a device and relays the reply to
 * the rest of the app as a broadcast. The constructor passes the listener to
 * DesayNetWork.getInstance, so replies arrive in OnNetworkEventCallBack. That callback parses the
 * JSON data into a ResponseQRC and broadcasts its mac and URL inside a bundle. Network errors are
 * only logged.
 */
package com.dradanor.osportplus.function.clenovo.wxapi.netWork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dradanor.osportplus.function.clenovo.wxapi.DesayNetWork;
import com.dradanor.osportplus.function.clenovo.wxapi.netWork.request.DeviceInfo;
import com.dradanor.osportplus.function.clenovo.wxapi.netWork.response.ResponseEntity;
import com.dradanor.osportplus.function.clenovo.wxapi.netWork.response.ResponseQRC;
import com.dradanor.osportplus.utils.UIUtils;

public class NetWorkManager {

    private DesayNetWork desayNetWork;
    /**
     * Only event 2029 produces a broadcast; any other successful event passes through with no
     * effect.
     */
    DesayNetWork.OnNetWorkCallBackListener listener = new DesayNetWork.OnNetWorkCallBackListener() {
        @Override
        public void OnNetworkEventCallBack(int event, ResponseEntity responseEntity) {
            int stateCode = responseEntity.getStateCode();
            String msg = responseEntity.getMsg();
            String data = responseEntity.getData();

            // WeChat QR code response
            if (event == 2029) {
                ResponseQRC responseQRC = JSON.parseObject(data, ResponseQRC.class);
                Intent intent=new Intent();
                intent.setAction("com.dradanor.lenovo.addwechat");
                Bundle bundle = new Bundle();
                bundle.putString("mac", responseQRC.getMac());
                bundle.putString("wechatUrl", responseQRC.getWxurl());
                // Receivers must first read the bundle under "qrcBack" and then the "mac" and
                // "wechatUrl" strings inside it.
                intent.putExtra("qrcBack",bundle);
                UIUtils.getContext().sendBroadcast(intent);
            }
        }

        @Override
        public void OnNetworkErrorCallBack(int event, int error_code) {
            Log.e("tunnello", "event = " + event + ",error_code = " + error_code);
        }
    };

    public NetWorkManager(Context context) {
        desayNetWork = DesayNetWork.getInstance(context, listener);
    }

    public void getWechatQRCode(DeviceInfo deviceInfo) {
        // When either value is null the request is skipped without notice, so no callback follows.
        if (null != desayNetWork && null != deviceInfo) {
            desayNetWork.getWechatQRCode(deviceInfo);
        }
    }
}
