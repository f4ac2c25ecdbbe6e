/*
 * Drives the device settings screen: the bound watch's name, connection state, battery level and
 * last sync time. It chooses among several Bluetooth stacks by the deviceType stored in
 * preferences. createStart must run before resumeStart, which caches deviceType, refreshes every
 * field and registers listeners. These are a connection listener (WearableManager for types 0 and
 * 5, CallbackBleConnect otherwise) and a receiver for battery broadcasts. Connection callbacks
 * post WHAT_BT_STATE to a WeakHandler, which redraws name, status and battery. onPause undoes the
 * registration, and a non-null receiver field marks the listeners as active.
 */
package com.dradanor.osportplus.function.settings;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.badoo.mobile.util.WeakHandler;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.IBleConnectListener;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

/**
 *
 * Presenter实现
 */

public class SettingsPresenter implements SettingsContract.Presenter {
    private final String TAG = "SettingsPresenter";
    private SettingsContract.View mSettingsView;
    private PreferencesHelper preferencesHelper;
    private CallbackBleConnect callbackBleConnect;
    /**
     * Cached from preferences in resumeStart and getDeviceName. It selects the branch in
     * getConnectionStatus and decides which listener is registered and unregistered.
     */
    private int deviceType;
    private final int WHAT_BT_STATE = 0;
    /**
     * Non-null exactly while the listeners are registered; registerListener uses it as its guard.
     */
    private BatteryBroadcastReceiver batteryBroadcastReceiver = null;

    /**
     * Any "com.dradanor.setting" broadcast just re-reads the stored battery value; the intent
     * contents are ignored.
     */
    class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getElectricity();
        }
    }

    public SettingsPresenter(SettingsContract.View view) {
        mSettingsView = view;
        mSettingsView.setPresenter(this);
    }

    /**
     * Stores the remote device name for the MTK path when newState is 3 and an empty name for any
     * other state. After a state-4 callback, getDeviceName therefore shows a blank name for types
     * 0 and 5.
     */
    private void updateBLEInfo(int newState){
        String name = "";
        if(newState==3){
            BluetoothDevice device = WearableManager.getInstance().getRemoteDevice();
            name = device.getName();
        }
        preferencesHelper.setDeviceNameMTK(name);
    }

    @Override
    public void createStart() {
        // Both singletons must be set before resumeStart or any listener callback uses them.
        preferencesHelper = PreferencesHelper.getInstance();
        callbackBleConnect = CallbackBleConnect.getInstance();
    }

    @Override
    public void resumeStart() {
        //刷新界面数据
        deviceType = preferencesHelper.getDeviceType();
        getDeviceName();
        getConnectionStatus();
        getElectricity();
        getLastSynved();
        // Registration happens on every resume unless already active, and is undone in onPause.
        registerListener();
    }


    /**
     * Types 0 and 5 read the name saved by updateBLEInfo, and every other type reads the generic
     * device name. Re-reading deviceType here also picks up a type change made since the last
     * resume.
     */
    private void getDeviceName() {
        deviceType = preferencesHelper.getDeviceType();
        if(deviceType == 0 || deviceType == 5){
            String device_name = preferencesHelper.getDeviceNameMTK();
            mSettingsView.showDeviceName(device_name);
        }else {
            //获取设备名称
            String device_name = preferencesHelper.getDeviceName();
            mSettingsView.showDeviceName(device_name);
        }
    }

    //定义一个Handler回调
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_BT_STATE) {
                                    //获取设备名称
                    getDeviceName();
                    //获取设备的连接状态
                    getConnectionStatus();
                    //获取设备电量信息
                    getElectricity();
            }
            // Returning false leaves the message unconsumed for any further handling.
            return false;
        }
    });

    //获取当前设备连接状态
    public boolean getConnectionStatus() {
        // Each device type queries its own stack and compares the result against that stack's
        // connected value. That is 3 for KCTBluetoothManager, 1 for UETBleService,
        // BluetoothProfile.STATE_CONNECTED for AlphaBleService and WDB, and a boolean for the
        // rest. An unknown type shows no status and counts as disconnected. The result is returned
        // so refreshConnectionState can branch on it.
        boolean isConnection = false;
        switch (deviceType){
            case 0:
                boolean isOn = WearableManager.getInstance().isAvailable();
                if(isOn){
                    showConnectedStatus();
                    isConnection = true;
                } else {
                    showDisconnectedStatus();
                }
                break;
            case 1:
                int connectionState = KCTBluetoothManager.getInstance().getConnectState();
                if (connectionState == 3) {
                    showConnectedStatus();
                    isConnection = true;
                } else {
                    showDisconnectedStatus();
                }
                break;
            case 2:
                connectionState = AlphaBleService.getInstance().getConnectState();

                if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                    showConnectedStatus();
                    isConnection = true;
                } else {
                    showDisconnectedStatus();
                }
                break;
            case 3:
                // An exception from the UET stack is only logged. It shows no status and the
                // result stays false.
                try{
                    int mConnectState = UETBleService.getInstance().getConnectState();
                    if (mConnectState == 1) {
                        showConnectedStatus();
                        isConnection = true;
                    } else {
                        showDisconnectedStatus();
                    }
                }catch (Exception e){
                   e.printStackTrace();
                }
                break;
            case 4:
                int state = WDBBluetoothManager.getInstance().getConnectState();
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    showConnectedStatus();
                    isConnection = true;
                } else {
                    showDisconnectedStatus();
                }
                break;
            case 5:
                boolean isAvailable = WearableManager.getInstance().isAvailable();
                if(isAvailable){
                    showConnectedStatus();
                    isConnection = true;
                } else {
                    showDisconnectedStatus();
                }
                break;
            case 6:
                boolean connect = ZHECGBluetoothService.getInstance().getBleConnectState();
                if (connect) {
                    showConnectedStatus();
                    isConnection = true;
                } else {
                    showDisconnectedStatus();
                }
                break;
            case 7:
                boolean isConnect = CRREPABluetoothService.getInstance().getBleConnectState();
                Log.d(TAG,"getConnectionStatus:  disconnection state  "+ isConnect);
                if (isConnect) {
                    showConnectedStatus();
                    isConnection=true;
                } else {
                    showDisconnectedStatus();
                }
                break;
            case 8:
                boolean state1 = false;
                // A failing FitCloud query is treated as disconnected.
                try {
                    state1 = FitCloudBluetoothService.getInstance().getBleConnectState();
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (state1) {
                    showConnectedStatus();
                    isConnection = true;
                } else {
                    showDisconnectedStatus();
                }
                break;
            default:
                break;
        }

        // Platform codes 954 and 1005 always hide the battery indicator. Any other code shows it
        // only while connected.
        String platform = PreferencesHelper.getInstance().getPlatformCode();
        switch (platform) {
            case "954":
            case "1005":
                mSettingsView.showElectricityState(false);
                break;
            default:
                mSettingsView.showElectricityState(isConnection);
        }
        return isConnection;
    }

    /**
     * Sets the action item to the connect label first. The binding check below may then replace it
     * with the unbind label. getDeviceName also refreshes deviceType from preferences.
     */
    private void showDisconnectedStatus() {
        mSettingsView.showConnectionStatus(UIUtils.getString(R.string.setting_disconnected));
        mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.setting_connect));
        mSettingsView.hideOnDisConnection();
        getDeviceName();
        //已绑定但未连接时显示解绑
        boolean isBinding = preferencesHelper.isBindingSuccess();
        if (!preferencesHelper.isConnect() && isBinding) {
            mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.device_unbind_title));
        }
    }

    private void showConnectedStatus() {
        mSettingsView.showConnectionStatus(UIUtils.getString(R.string.setting_connected));
        mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.setting_disconnect));
    }

    //获取设备电量信息
    private void getElectricity() {
        // Picks the icon by lower bound: below 10 gives the low icon, then 20, 40 (covering 20 to
        // 49), 60 and 80, and 80 or more keeps the full icon. For example, 45 shows
        // setting_battery40 with "45%". A stored 0 shows "--%" together with the low icon.
        int batteryValue = preferencesHelper.getDeviceBattery();
        Bitmap electricityPic = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery100);
        if (batteryValue < 10) {
            electricityPic = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_low_battery);
        } else if (batteryValue < 20) {
            electricityPic = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery20);
        } else if (batteryValue < 40) {
            electricityPic = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery40);
        } else if (batteryValue < 50) {
            electricityPic = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery40);
        } else if (batteryValue < 60) {
            electricityPic = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery60);
        } else if (batteryValue < 80) {
            electricityPic = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.setting_battery80);
        }

        //标识显示-- %
        String batteryStr = "";
        if (batteryValue == 0)
            batteryStr = "--%";
        else
            batteryStr = batteryValue + "%";
        mSettingsView.showElectricity(electricityPic, batteryStr);
    }

    //获取设备最后一次同步时间
    private void getLastSynved() {
        //获取设备最后一次同步时间
        String lastSynvedTime = preferencesHelper.getDeviceLastSynved();
        if (!UtilTools.isNullOrEmpty(lastSynvedTime)) {
            // Expects a date and a time separated by a single space. A sync from today shows only
            // the time, and an earlier one shows only the date.
            String[] binddata = lastSynvedTime.split(" ");//[0]:日期,[1]:时间
            if (DateTools.getCurDateStr("yyyy-MM-dd").equals(binddata[0]))
                mSettingsView.showLastSynved(binddata[1]);
            else
                mSettingsView.showLastSynved(binddata[0]);
        } else {
            mSettingsView.showLastSynved("");
        }

    }

    //暂停页面
    @Override
    public void onPause() {
        unregisterListener();
    }
    /**
     * Which listener is removed follows the current deviceType, mirroring registerListener.
     */
    private void unregisterListener() {
        if(deviceType == 0 || deviceType == 5) {
            WearableManager.getInstance().unregisterWearableListener(mWearableListener);
        } else
            callbackBleConnect.unregisterConnectListener(iBleConnectListener);
        UIUtils.getContext().unregisterReceiver(batteryBroadcastReceiver);
        // Clearing the field lets the next registerListener register again.
        batteryBroadcastReceiver = null;
    }
    private void registerListener() {
        // Already registered, which happens when refreshConnectionState runs after resumeStart;
        // this avoids a second registration.
        if (batteryBroadcastReceiver != null) {
            return;
        }
        if(deviceType == 0 || deviceType == 5) {
            WearableManager.getInstance().registerWearableListener(mWearableListener);
        } else {
            callbackBleConnect.registerConnectListener(iBleConnectListener);
        }
        batteryBroadcastReceiver = new BatteryBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradanor.setting");
        UIUtils.getContext().registerReceiver(batteryBroadcastReceiver, intentFilter);
    }

    private WearableListener mWearableListener = new WearableListener() {
        @Override
        public void onConnectChange(int previousState, int newState) {
            // State 4, and entry into state 3 from a different state, trigger a refresh. Repeated
            // state-3 callbacks and other transitions are ignored.
            if(newState==4){
                updateBLEInfo(newState);
                Message message = new Message();
                message.what = WHAT_BT_STATE;
                handler.sendMessage(message);
            } else if(previousState!=3&& newState==3){
                updateBLEInfo(newState);
                Message message = new Message();
                message.what = WHAT_BT_STATE;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {

        }

        @Override
        public void onModeSwitch(int mode) {
            Log.d(TAG, "onModeSwitch newMode = " + mode);
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {

        }

    };

    /**
     * Success and failure both trigger the same full refresh through the handler. What is shown
     * depends on the re-read state, not on which callback fired.
     */
    private IBleConnectListener iBleConnectListener = new IBleConnectListener() {
        @Override
        public void connectSuccess() {
            Message message = new Message();
            message.what = WHAT_BT_STATE;
            handler.sendMessage(message);
        }

        @Override
        public void connectFail() {
            Message message = new Message();
            message.what = WHAT_BT_STATE;
            handler.sendMessage(message);
        }

        @Override
        public void deviceConnecthing(boolean isHand) {

        }
    };

    /**
     * @function 设备信息清空
     */
    @Override
    public void setDeviceInfo() {
        // Clears the stored generic name and shows the disconnected labels. For types 0 and 5,
        // getDeviceName still shows the MTK name, which this method does not clear.
        preferencesHelper.setDeviceName("");
        mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.setting_connect));
        mSettingsView.showConnectionStatus(UIUtils.getString(R.string.setting_disconnected));
        getDeviceName();
    }

    /**
     * 获取设备的类型
     */
    @Override
    public int getDeviceType() {
        // The value cached at the last resumeStart or getDeviceName call, or 0 before either has
        // run.
        return deviceType;
    }

    @Override
    public void refreshConnectionState() {
        // On success the listeners are registered, unless resumeStart already registered them.
        if (getConnectionStatus()) {
            // getConnectionStatus has already redrawn the status labels; the rest of the screen is
            // refreshed here.
            getDeviceName();
            getElectricity();
            getLastSynved();
            registerListener();
        } else {
            //没有连接成功则清空设备名称
            preferencesHelper.setDeviceName("");
            // The blank name is shown directly rather than through getDeviceName, so types 0 and 5
            // also show an empty name.
            mSettingsView.showTvConnectionItem(UIUtils.getString(R.string.setting_connect));
            mSettingsView.showConnectionStatus(UIUtils.getString(R.string.setting_disconnected));
            mSettingsView.showDeviceName("");
        }
    }
}
