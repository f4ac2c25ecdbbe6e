// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a band known by its address only; connecting gives a connection that never connects.
package com.crrepa.ble.conn;

public class CRPBleDevice {

    private final String macAddress;

    public CRPBleDevice(String macAddress) {
        this.macAddress = macAddress;
    }

    public CRPBleConnection connect() {
        return new CRPBleConnection();
    }

    public void disconnect() {
    }

    /** null: the band was never seen, so its name is unknown. */
    public String getName() {
        return null;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
