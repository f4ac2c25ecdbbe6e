/*
 * Receives the GATT callbacks of a BLE connection used for a firmware OTA and turns them into UI
 * Handler messages and calls on a PxiBleOTAexecuter that it creates. The expected order is:
 * connect, pause and discover services, pick the service and characteristic configured in
 * PxiBleOTAhelper, request a 512-byte MTU, then start the transfer from onMtuChanged on a private
 * worker thread instead of the thread that delivers GATT callbacks. Notifications, read and write
 * results and disconnects are passed on through static fields in IPCConstant and through the
 * executer's status setters.
 */
package com.dradanor.osportplus.function.firmware.pxiota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

public class BleStateHandler extends BluetoothGattCallback {

    private final String TAG = "BleStateHandler";
    private Context context;
    private PxiBleOTAexecuter pxiBleOTAexecuter;
    private BluetoothGatt bluetoothGatt;
    private long id = 0;
    /**
     * Receives every UI message sent from this class. It must be set through setUIhadler before
     * the connection changes state, because the connect, disconnect, discovery and failure paths
     * all post to it.
     */
    private Handler uiHadler;
    /**
     * Bound to handlerThread's looper; onMtuChanged posts the OTA work here.
     */
    private Handler workHandler;
    private HandlerThread handlerThread;

    /**
     * The HandlerThread is started during construction, so workHandler can take posts as soon as
     * the object exists.
     */
    public BleStateHandler() {
        super();
        handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        pxiBleOTAexecuter = new PxiBleOTAexecuter();
    }

    public void setUIhadler(Handler hadler) {
        this.uiHadler = hadler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        Log.d(TAG, "onCharacteristicChanged");
        byte[] d = characteristic.getValue();

        // The first byte of the notification is the opcode, and each handled opcode records its
        // arrival as a static flag in IPCConstant; any other opcode is ignored.
        switch (d[0]) {
            case IPCConstant.CMD_FW_CREATE:
                IPCConstant.notify_obj_create = true;
                Log.d(TAG, "notify_obj_create");
                break;
            case IPCConstant.CMD_FW_UPGRADE:
                IPCConstant.notify_upgrade = true;
                Log.d(TAG, "notify_upgrade");
                break;

            case IPCConstant.CMD_FW_WRITE:
                // For a write notification, bytes 1 and 2 hold a 16-bit CRC with the low byte
                // first. For example, d[1]=0x34 and d[2]=0x12 give crc 0x1234. Masking with 0xff
                // stops a byte of 0x80 or more from sign-extending into the high bits.
                short lsb_crc  = (short)(d[1] & 0xff);
                short msb_crc  = (short)(d[2] & 0xff);
                msb_crc        = (short)(msb_crc  << 8);
                IPCConstant.crc = (short)(msb_crc | lsb_crc);

                IPCConstant.notify_prn = true;
                Log.d(TAG, "notify_prn");
                break;
        }

    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        if (newState == BluetoothGatt.STATE_CONNECTED) {
            Log.d(TAG, "STATE_CONNECTED " + id);
            updateInfoLineTitle(IPCConstant.UI_BLE_STATUS_TEXT_CONNECTED);

            // The one-second pause runs on the thread that delivered this callback, before service
            // discovery is requested. If that thread is interrupted, discoverServices is not
            // called at all.
            try {
                // wait 1s before discovering services
                Thread.sleep(1000);
                gatt.discoverServices();
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }

        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            Log.d(TAG, "STATE_DISCONNECTED " + id + "   " + IPCConstant.reconnect);
            // With no reconnect pending, the GATT client is closed and the UI goes back to its
            // unchecked scan state. When a reconnect is pending, the gatt stays open, the device
            // address is saved in IPCConstant.address and the UI is sent UI_CMD_RECONNECT.
            if (IPCConstant.reconnect == false) {
                gatt.close();
                updateInfoLineTitle(IPCConstant.UI_BLE_STATUS_TEXT_DISCONNECTED);
                uiHadler.sendEmptyMessage(IPCConstant.UI_CMD_SCAN_BTN_UNCHECK);
            } else {
                IPCConstant.address = gatt.getDevice().getAddress();
                uiHadler.sendEmptyMessage(IPCConstant.UI_CMD_RECONNECT);
            }
            // Both disconnect branches mark the transfer for retransmission and stop the
            // executer's transmit timer; onMtuChanged clears ota_retransmit again on the next
            // connection.
            IPCConstant.ota_retransmit = true;
            pxiBleOTAexecuter.stoptCountTransimitTime();
            uiHadler.sendEmptyMessage(IPCConstant.UI_CMD_DEVICE_CLICK_RESPONSED);
        }
        Log.d(TAG, "onConnectionStateChange: ------------------------");
        Log.d(TAG, "status:     " + status);
        Log.d(TAG, "newState:      " + newState);
        Log.d(TAG, "onConnectionStateChange: ------------------------");
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        for (BluetoothGattService gattService : gatt.getServices()) {
            Log.d(TAG, gattService.getUuid().toString());
            // The service and characteristic are matched against UUIDs rebuilt from the short
            // strings stored in PxiBleOTAhelper, so the helper must be configured before
            // discovery. Only the first matching service and characteristic are used.
            if (PxiBleOTAhelper.getInstance().getOTA128bitServiceUUID().equals(gattService.getUuid())) {
                Log.d(TAG, "Find Service : " + gattService.getUuid());
                for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                    Log.d(TAG, "Character UUID : " + characteristic.getUuid());
                    if (PxiBleOTAhelper.getInstance().getOTA128bitchracteristicUUID().equals(characteristic.getUuid())) {
                        // The executer gets the characteristic, gatt and UI handler before the MTU
                        // request, because the work started in onMtuChanged relies on them.
                        pxiBleOTAexecuter.setPxiOTAcharacteristic(characteristic);
                        pxiBleOTAexecuter.setOTAgatt(gatt);
                        pxiBleOTAexecuter.setUIhandler(uiHadler);
                        Log.d(TAG, "Find Characteristics");
                        updateInfoLineTitle(IPCConstant.UI_BLE_STATUS_TEXT_FIND_SERVICE);
                        uiHadler.sendEmptyMessage(IPCConstant.UI_CMD_SCAN_BTN_UNCHECK);
                        // This MTU request is what moves the OTA forward, since the transfer only
                        // starts in onMtuChanged. If no matching characteristic is found, no MTU
                        // request is made and nothing starts.
                        gatt.requestMtu(512);

                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        // The executer is given the status of every read, successful or not. On failure the error
        // is shown and the link is dropped, which leads to the disconnect branch of
        // onConnectionStateChange.
        pxiBleOTAexecuter.setGattReadStatus(status);

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.d(TAG, "read fail" + status);
            updateInfoContentOnUI("Characteristic Read Fail: " + status);
            gatt.disconnect();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Writes are handled like reads: the executer gets every write status, and a failed write
        // reports the error and disconnects.
        pxiBleOTAexecuter.setGattWriteStatus(status);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.d(TAG, "write fail" + status);
            updateInfoContentOnUI("Characteristic Write Fail: " + status);
            gatt.disconnect();
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, final int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        Log.d(TAG, "onMtuChanged:" + mtu);

        // Clearing ota_retransmit here pairs with the disconnect path, which sets it.
        IPCConstant.ota_retransmit = false;

        // The version check and transfer run on the HandlerThread. If reconnect is set after
        // ota_version_check, the run ends without starting the timer. Otherwise task runs when
        // OTA_New_Flow is false, and under the new flow task2 runs only if spec_check_result
        // equals OTA_SPEC_CHECK_OK.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                pxiBleOTAexecuter.ota_version_check();
                if (IPCConstant.reconnect == true)
                    return;

                pxiBleOTAexecuter.startCountTransimitTime();
                if (IPCConstant.OTA_New_Flow == false) {
                    pxiBleOTAexecuter.task();
                } else {
                    if (IPCConstant.spec_check_result == IPCConstant.OTA_SPEC_CHECK_OK) {
                        pxiBleOTAexecuter.task2();
                    }
                }
            }
        });

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        Log.d(TAG, "onDescriptorWrite" + status);
        // This callback only ever sets the flag, whatever the status value, and never clears it.
        if (IPCConstant.descriptor_write_done == false) {
            IPCConstant.descriptor_write_done = true;
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
    }

    /**
     * Step text is sent as UI_CMD_UPDATE_OTA_STEP with the string in msg.obj.
     * updateInfoContentOnUI sends error text the same way under UI_CMD_UPDATE_ERROR_MSG.
     */
    private void updateInfoLineTitle(String info) {
        Message msg = new Message();
        msg.what = IPCConstant.UI_CMD_UPDATE_OTA_STEP;
        msg.obj = info;
        uiHadler.sendMessage(msg);
    }

    private void updateInfoContentOnUI(String info) {
        Message msg = new Message();
        msg.what = IPCConstant.UI_CMD_UPDATE_ERROR_MSG;
        msg.obj = info;
        uiHadler.sendMessage(msg);
    }

    private void updateInfoTimerCountOnUI(String count) {
        Message msg = new Message();
        msg.what = IPCConstant.UI_CMD_UPDATE_TIMER_COUNTE;
        msg.obj = count;
        uiHadler.sendMessage(msg);
    }

}
