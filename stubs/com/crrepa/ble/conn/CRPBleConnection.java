// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a GATT link to the band whose state (0 disconnected, 1 connecting, 2 connected) goes to the state listener; every command and query accepted and dropped, no other listener ever called.
package com.crrepa.ble.conn;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceLanguageCallback;
import com.crrepa.ble.conn.callback.CRPDeviceNewFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceOtherMessageCallback;
import com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.crrepa.ble.conn.callback.CRPDeviceTimingMeasureHeartRateCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPBleECGChangeListener;
import com.crrepa.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener;
import com.crrepa.ble.conn.listener.CRPCameraOperationListener;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.crrepa.ble.conn.listener.CRPFindPhoneListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPPhoneOperationListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepsCategoryChangeListener;
import com.crrepa.ble.conn.type.CRPEcgMeasureType;

public class CRPBleConnection {

    private final BluetoothGatt gatt;
    private volatile int state;
    private volatile CRPBleConnectionStateListener stateListener;

    CRPBleConnection(Context context, BluetoothDevice device) {
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // BluetoothProfile's STATE_DISCONNECTED, STATE_CONNECTING and STATE_CONNECTED are the SDK's 0, 1 and 2.
                state = newState;
                CRPBleConnectionStateListener listener = stateListener;
                if (listener != null) {
                    listener.onConnectionStateChange(newState);
                }
            }
        });
    }

    void disconnect() {
        gatt.disconnect();
    }

    public boolean isConnected() {
        return state == 2;
    }

    public void abortFirmwareUpgrade() {
    }

    public void checkFirmwareVersion(CRPDeviceNewFirmwareVersionCallback callback, String version, int type) {
    }

    public void disableTimingMeasureHeartRate() {
    }

    public void enableTimingMeasureHeartRate(int interval) {
    }

    public void findDevice() {
    }

    public void queryAllAlarmClock(CRPDeviceAlarmClockCallback callback) {
    }

    public void queryDeviceBattery() {
    }

    public void queryDeviceLanguage(CRPDeviceLanguageCallback callback) {
    }

    public void queryDoNotDistrubTime(CRPDevicePeriodTimeCallback callback) {
    }

    public void queryFrimwareVersion(CRPDeviceFirmwareVersionCallback callback) {
    }

    public void queryMovementHeartRate() {
    }

    public void queryOtherMessageState(CRPDeviceOtherMessageCallback callback) {
    }

    public void querySedentaryReminder(CRPDeviceSedentaryReminderCallback callback) {
    }

    public void queryStepsCategory(int type) {
    }

    public void queryTimingMeasureHeartRate(CRPDeviceTimingMeasureHeartRateCallback callback) {
    }

    public void sendAlarmClock(CRPAlarmClockInfo info) {
    }

    public void sendCall0ffHook() {
    }

    public void sendDeviceLanguage(byte language) {
    }

    public void sendDoNotDistrubTime(CRPPeriodTimeInfo info) {
    }

    public void sendGoalSteps(int steps) {
    }

    public void sendMessage(CRPMessageInfo info) {
    }

    public void sendOtherMessageState(boolean enable) {
    }

    public void sendQuickView(boolean enable) {
    }

    public void sendSedentaryReminder(boolean enable) {
    }

    public void sendSedentaryReminderPeriod(CRPSedentaryReminderPeriodInfo info) {
    }

    public void sendTodayWeather(CRPTodayWeatherInfo info) {
    }

    public void sendUserInfo(CRPUserInfo info) {
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener listener) {
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener listener) {
    }

    public void setCameraOperationListener(CRPCameraOperationListener listener) {
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        stateListener = listener;
    }

    public void setDeviceBatteryListener(CRPDeviceBatteryListener listener) {
    }

    public void setECGChangeListener(CRPBleECGChangeListener listener, CRPEcgMeasureType type) {
    }

    public void setFindPhoneListener(CRPFindPhoneListener listener) {
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
    }

    public void setPhoneOperationListener(CRPPhoneOperationListener listener) {
    }

    public void setSleepChangeListener(CRPSleepChangeListener listener) {
    }

    public void setStepChangeListener(CRPStepChangeListener listener) {
    }

    public void setStepsCategoryListener(CRPStepsCategoryChangeListener listener) {
    }

    public void startFirmwareUpgrade(CRPBleFirmwareUpgradeListener listener) {
    }

    public void switchCameraView() {
    }

    public void syncPastSleep(byte dayAgo) {
    }

    public void syncPastStep(byte dayAgo) {
    }

    public void syncSleep() {
    }

    public void syncStep() {
    }

    public void syncTime() {
    }
}
