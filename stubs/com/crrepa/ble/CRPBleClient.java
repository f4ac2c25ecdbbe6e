// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: no band, so a scan finds nothing and ends with an empty list when its time is up; a band is reached by its address.
package com.crrepa.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;

import java.util.ArrayList;

public class CRPBleClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    private CRPBleClient(Context context) {
        this.context = context;
    }

    public static CRPBleClient create(Context context) {
        return new CRPBleClient(context);
    }

    public CRPBleDevice getBleDevice(String macAddress) {
        return new CRPBleDevice(context, macAddress);
    }

    public void scanDevice(CRPScanCallback callback, int scanPeriodMillis) {
        cancelScan();
        handler.postDelayed(() -> callback.onScanComplete(new ArrayList<>()), scanPeriodMillis);
    }

    public void cancelScan() {
        handler.removeCallbacksAndMessages(null);
    }
}
