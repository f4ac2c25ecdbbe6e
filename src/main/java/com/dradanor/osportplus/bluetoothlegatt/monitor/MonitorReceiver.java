/*
 * Reacts to screen-on, screen-off, user-present and boot broadcasts by making sure the connection
 * service for the saved device type exists. It reads the type from PreferencesHelper and asks
 * Utils.isServiceRunning whether that type's service class is running. If it is not, the receiver
 * calls that service's getInstance(), which is the only step taken to rebuild it. When the service
 * is already running, nothing happens.
 */
package com.dradanor.osportplus.bluetoothlegatt.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

public class MonitorReceiver extends BroadcastReceiver {

    /**
     * Uses the application context from UIUtils, captured when the receiver is constructed, rather
     * than the context passed to onReceive.
     */
    private Context sContext= UIUtils.getContext();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these four actions are handled. Any other action matches no case and leaves the
        // receiver without effect.
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_USER_PRESENT:
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_SCREEN_OFF:
                Slog.d("  重建服务条件触发");
                // 按设备平台类型重建对应的连接服务
                int type=PreferencesHelper.getInstance().getDeviceType();
                // Type 1 is the only branch that calls init on KCTBluetoothManager before
                // getInstance, so the manager is set up before that service is created.
                if(type==1){
                    if (!Utils.isServiceRunning(sContext,
                            BLEBluetoothService.class.getName())) {
                        KCTBluetoothManager.getInstance().init(sContext);
                        BLEBluetoothService.getInstance();
                        Slog.d("重建分动连接服务");
                    }
                }else if(type==2){
                    if (!Utils.isServiceRunning(sContext,
                            AlphaBleService.class.getName())) {
                        AlphaBleService.getInstance();
                        Slog.d("重建AlphaBleService连接服务");
                    }
                }else if(type==3){
                    if (!Utils.isServiceRunning(sContext,
                            UETBleService.class.getName())) {
                        UETBleService.getInstance();
                        Slog.d("重建UETBleService连接服务");
                    }
                }else if(type==4){
                    if (!Utils.isServiceRunning(sContext,
                            WDBBleService.class.getName())) {
                        WDBBleService.getInstance();
                        Slog.d("重建WDBBleService连接服务");
                    }
                }else if(type==6){
                    if (!Utils.isServiceRunning(sContext,
                            ZHECGBluetoothService.class.getName())) {
                        ZHECGBluetoothService.getInstance();
                        Slog.d("重建ZHECGBluetoothService连接服务");
                    }
                }else if(type==7){
                    if (!Utils.isServiceRunning(sContext,
                            CRREPABluetoothService.class.getName())) {
                        CRREPABluetoothService.getInstance();
                        Slog.d("重建CRREPABluetoothService连接服务");
                    }
                }else if(type==8){
                    if (!Utils.isServiceRunning(sContext,
                            FitCloudBluetoothService.class.getName())) {
                        FitCloudBluetoothService.getInstance();
                        Slog.d("重建FitCloudBluetoothService连接服务");
                    }
                }
                break;
        }
    }


}
