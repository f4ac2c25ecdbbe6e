// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: scan results; with no band the scan ends with an empty list.
package com.crrepa.ble.scan.callback;

import com.crrepa.ble.scan.bean.CRPScanDevice;
import java.util.List;

public interface CRPScanCallback {
    void onScanning(CRPScanDevice device);

    void onScanComplete(List<CRPScanDevice> devices);
}
