// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a band known by its address; connecting opens a GATT to it, and the connection tells the link's state.
package com.crrepa.ble.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class CRPBleDevice {

    private final Context context;
    private final String macAddress;
    private CRPBleConnection connection;

    public CRPBleDevice(Context context, String macAddress) {
        this.context = context;
        this.macAddress = macAddress;
    }

    public CRPBleConnection connect() {
        connection = new CRPBleConnection(context, device());
        return connection;
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public String getName() {
        return device().getName();
    }

    public String getMacAddress() {
        return macAddress;
    }

    private BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
    }
}
