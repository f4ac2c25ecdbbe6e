/*
 * Answers GATT server requests for a time service. For reads of the current time, local time info
 * and reference time info characteristics, the time server first fills the characteristic's value,
 * which is then returned from the requested offset. The client configuration descriptor of the
 * current time characteristic is read from, and written to, the time server's notificationsEnabled
 * flag. Connection changes record the connected device on the time server and clear the flag on
 * disconnect. Every response is sent only while the server's bluetoothGattServer is non-null.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;

import java.util.Arrays;
import java.util.UUID;

/**
 * Keeps no state of its own: every callback reads or writes fields of the shared time server.
 */
class TimeServerCallback extends BluetoothGattServerCallback {

    final TimeProfileServer timeServer;

    TimeServerCallback(final TimeProfileServer timeServer) {
        this.timeServer = timeServer;
    }

    @Override
    public void onCharacteristicReadRequest(final BluetoothDevice device, final int requestId,
            final int offset, final BluetoothGattCharacteristic characteristic) {
        final UUID uuid = characteristic.getUuid();
        // The matching time server method stores a fresh value in the characteristic before it is
        // read below; any other characteristic returns early and gets no response.
        if (uuid.equals(BleGattUuid.Char.CURRENT_TIME)) {
            this.timeServer.readCurrentTime(characteristic);
        } else if (uuid.equals(BleGattUuid.Char.LOCAL_TIME_INFO)) {
            this.timeServer.readLocalTimeInfo(characteristic);
        } else if (uuid.equals(BleGattUuid.Char.REF_TIME_INFO)) {
            this.timeServer.readRefTimeInfo(characteristic);
        } else {
            return;
        }
        if (this.timeServer.bluetoothGattServer != null) {
            final byte[] value = characteristic.getValue();
            // An offset equal to the length is allowed and returns an empty array; for a 10-byte
            // value and offset 4, bytes 4 to 9 are sent.
            if (offset < 0 || offset > value.length) {
                this.timeServer.bluetoothGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
                return;
            }
            this.timeServer.bluetoothGattServer.sendResponse(device, requestId,
                    BluetoothGatt.GATT_SUCCESS, offset,
                    Arrays.copyOfRange(value, offset, value.length));
        } else {
            Log.e("CtsGattServer", "onCharacteristicReadRequest(), mBluetoothGattServer = null");
        }
    }

    /**
     * Characteristic writes are ignored, and no response is sent.
     */
    @Override
    public void onCharacteristicWriteRequest(final BluetoothDevice device, final int requestId,
            final BluetoothGattCharacteristic characteristic,
            final boolean preparedWrite, final boolean responseNeeded, final int offset,
            final byte[] value) {
    }

    @Override
    public void onConnectionStateChange(final BluetoothDevice device, final int status,
            final int newState) {
        Log.v("CtsGattServer",
                "onConnectionStateChange- device:" + device + " status:" + status + " newState:"
                        + newState);
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Clearing the flag on disconnect means the next connected client starts with
            // notifications off.
            this.timeServer.connectedDevice = null;
            this.timeServer.notificationsEnabled = false;
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            this.timeServer.connectedDevice = device;
        }
    }

    @Override
    public void onDescriptorReadRequest(final BluetoothDevice device, final int requestId,
            final int offset, final BluetoothGattDescriptor descriptor) {
        final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        final UUID userDescUuid = descriptor.getUuid();
        final UUID charUuid = characteristic.getUuid();
        final UUID serviceUuid = characteristic.getService().getUuid();
        if (this.timeServer.bluetoothGattServer != null) {
            // Only the client configuration descriptor of the current time characteristic in the
            // current time service is answered. Its reply is built from the notificationsEnabled
            // flag, not from the descriptor's stored value.
            if (BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG.equals(userDescUuid)
                    && BleGattUuid.Char.CURRENT_TIME.equals(charUuid)
                    && BleGattUuid.Service.CURRENT_TIME.equals(serviceUuid)) {
                final byte[] value = (this.timeServer.notificationsEnabled
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                Log.d("CtsGattServer",
                        "onDescriptorReadRequest, result = " + this.timeServer.notificationsEnabled);
                this.timeServer.bluetoothGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_SUCCESS, offset, value);
            } else {
                Log.e("CtsGattServer",
                        "onDescriptorReadRequest(), UUID not matched: service: " + serviceUuid
                                + ", characteristic: " + charUuid + ", descriptor: " + userDescUuid);
            }
        } else {
            Log.e("CtsGattServer",
                    "onDescriptorReadRequest(), UUID error: service: " + serviceUuid
                            + ", charactor: " + charUuid + ", desc: " + userDescUuid);
        }
    }

    @Override
    public void onDescriptorWriteRequest(final BluetoothDevice device, final int requestId,
            final BluetoothGattDescriptor descriptor, final boolean preparedWrite,
            final boolean responseNeeded, final int offset, final byte[] value) {
        // The stored value supplies the bytes in front of the offset when the new data is merged
        // in below.
        byte[] oldVal = descriptor.getValue();
        byte[] newVal;

        final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        final UUID userDescUuid = descriptor.getUuid();
        final UUID charUuid = characteristic.getUuid();
        final UUID serviceUuid = characteristic.getService().getUuid();

        if (BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG.equals(userDescUuid)
                && BleGattUuid.Char.CURRENT_TIME.equals(charUuid)
                && BleGattUuid.Service.CURRENT_TIME.equals(serviceUuid)) {
            // Missing or empty data, or a negative offset, is rejected. A negative offset takes
            // precedence and gives an invalid-offset status; otherwise the status is invalid
            // attribute length.
            if (value == null || value.length == 0 || offset < 0) {
                if (responseNeeded && this.timeServer.bluetoothGattServer != null) {
                    this.timeServer.bluetoothGattServer.sendResponse(device, requestId,
                            offset < 0 ? BluetoothGatt.GATT_INVALID_OFFSET
                                    : BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH,
                            offset, null);
                }
                return;
            }
            if (oldVal == null) {
                oldVal = new byte[0];
            }
            // The result is always offset plus value.length bytes: the bytes in front of the
            // offset come from the stored value, then the new data follows. For example, stored 2
            // bytes, offset 1 and new 1 byte give stored[0] then new[0]. With stored 0 bytes,
            // offset 2 and new 2 bytes, the first two bytes stay zero.
            if (oldVal.length >= value.length + offset) {
                newVal = new byte[value.length + offset];
                System.arraycopy(oldVal, 0, newVal, 0, offset);
                System.arraycopy(value, 0, newVal, offset, value.length);
            } else {
                newVal = new byte[value.length + offset];
                System.arraycopy(oldVal, 0, newVal, 0, oldVal.length);
                System.arraycopy(value, 0, newVal, offset, value.length);
            }

            // A prepared write only logs, and only a normal write stores the merged value. The
            // notification flag below is updated in both cases.
            if (preparedWrite) {
                Log.v("CtsGattServer", "onCharacteristicWriteRequest - preparedWrite write\n");
            } else {
                Log.v("CtsGattServer", "onDescriptorWriteRequest - a normal write\n");
                descriptor.setValue(newVal);
            }

            // Only the first byte of the new data is checked. If bit 0x01 is set, notifications
            // turn on; otherwise they turn off, because the disable value's first byte is zero and
            // that masked test always matches. For example, 0x03 turns them on, while 0x02 turns
            // them off.
            if (BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0] == (value[0] & BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0])) {
                this.timeServer.notificationsEnabled = true;
            } else if (BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE[0] == (value[0] & BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE[0])) {
                this.timeServer.notificationsEnabled = false;
            }
            Log.d("CtsGattServer",
                    "onDescriptorWriteRequest, enabled: " + this.timeServer.notificationsEnabled);
            // The reply echoes the data the client wrote, not the merged value.
            if (responseNeeded && this.timeServer.bluetoothGattServer != null) {
                this.timeServer.bluetoothGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_SUCCESS, offset, value);
            }
        }
    }

    /**
     * Execute-write requests are ignored and get no response.
     */
    @Override
    public void onExecuteWrite(final BluetoothDevice device, final int requestId,
            final boolean execute) {
    }

    @Override
    public void onServiceAdded(final int status, final BluetoothGattService service) {
    }

}
