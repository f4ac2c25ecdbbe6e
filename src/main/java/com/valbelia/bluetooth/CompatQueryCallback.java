/*
 * Drives a chain of device queries that ends by caching one custom clock dial compatibility result
 * on the BluetoothHelper. It handles the firmware info reply itself, then sends a firmware status
 * query, and FirmwareStatusCallback picks the custom-dial query or the background query through
 * queryCompatInfo or queryBackgroundCompat. Each callback in the chain ends by calling
 * deliverCompatInfo, the only place the completion runnable runs. Every follow-up query targets
 * the connection given at construction.
 */
package com.valbelia.bluetooth;

import com.obvelio.fundo.DeviceCommands;
import com.obvelio.fundo.ResponseCallback;
import com.obvelio.fundo.bean.DialInfo;
import com.obvelio.fundo.bean.FirmwareInfo;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.CustomClockDialCompatInfo;
import com.valbelia.bluetooth.conn.LeDeviceConnection;
import com.valbelia.bluetooth.conn.PacketSendTask;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.util.List;

class CompatQueryCallback extends ResponseCallback<FirmwareInfo> {
    CompatQueryCallback(BluetoothHelper helper, LeDeviceConnection connection, Runnable completion) {
        this.helper = helper;
        this.connection = connection;
        this.completion = completion;
    }

    @Override
    public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> packets, FirmwareInfo firmwareInfo) {
        Log.v("BtHelper", "customClockDialGetCompatInfo: getFirmwareInfo: " + firmwareInfo);
        if (firmwareInfo != null) {
            queryFirmwareCompat(firmwareInfo);
        } else {
            Log.w("BtHelper", "customClockDialGetCompatInfo: getFirmwareInfo: " + "device invalid response");
            // Without firmware info there is no platform code, so this fallback uses the
            // no-argument constructor, while later steps keep firmwareInfo.platformCode.
            deliverCompatInfo(new CustomClockDialCompatInfo());
        }
    }

    @Override
    public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> packets) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: getFirmwareInfo: onUnsupported");
        deliverCompatInfo(new CustomClockDialCompatInfo());
    }

    @Override
    public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable error) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: getFirmwareInfo: onFailure: " + Utils.describeThrowable(error));
        // A failed firmware info request clears any cached result rather than storing an empty
        // one.
        deliverCompatInfo((CustomClockDialCompatInfo) null);
    }

    private void queryFirmwareCompat(FirmwareInfo firmwareInfo) {
        // The FirmwareInfo is handed to the next callback so each later result can still report
        // its platform code.
        DeviceCommands.of(this).firmwareStatus().forDevice(connection).setSilent(false).submit(new FirmwareStatusCallback(this, firmwareInfo));
    }

    final void queryCompatInfo(FirmwareInfo firmwareInfo, DialInfo.DialSupport dialSupport) {
        DeviceCommands.of(helper).compatInfo().forDevice(connection).setSilent(false).submit(new CompatInfoCallback(this, firmwareInfo, dialSupport));
    }

    final void queryBackgroundCompat(FirmwareInfo firmwareInfo, DialInfo.DialSupport dialSupport) {
        DeviceCommands.of(helper).backgroundCompatInfo().forDevice(connection).setSilent(false).submit(new BackgroundCompatCallback(this, firmwareInfo));
    }

    // Caches the result on the helper (a null result clears the cache), then signals completion.
    void deliverCompatInfo(CustomClockDialCompatInfo compatInfo) {
        // Writes happen under the helper's monitor, so other code that locks the helper sees
        // either no array or one that already holds a result.
        synchronized (helper) {
            if (compatInfo == null) {
                helper.cachedCompatInfo = null;
            } else {
                if (helper.cachedCompatInfo == null) {
                    // The one-element array is created only when none exists and is then reused,
                    // so a non-null array means a result is cached and null means none.
                    helper.cachedCompatInfo = new CustomClockDialCompatInfo[1];
                }
                helper.cachedCompatInfo[0] = compatInfo;
            }
        }
        // Runs after the lock is released and for every call, whether the result is full, a
        // fallback or null, so whoever waits on completion is released on error paths too.
        completion.run();
    }

    final BluetoothHelper helper;
    final LeDeviceConnection connection;
    final Runnable completion;
}
