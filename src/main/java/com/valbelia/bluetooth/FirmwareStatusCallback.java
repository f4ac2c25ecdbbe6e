/*
 * Handles the dial support reply and chooses the next query in the compatibility chain. Custom
 * dial support takes priority. If supportCustom is set, it asks the owner for the full compat
 * info; otherwise, if supportChangeBackground is set, it asks for background image info. Either
 * branch returns, so nothing is delivered here. When neither flag is set or the reply has no
 * parsed data, a result with only the platform code is delivered, and an error delivers null,
 * which clears the helper's cache.
 */
package com.valbelia.bluetooth;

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

class FirmwareStatusCallback extends ResponseCallback<DialInfo.DialSupport> {
    FirmwareStatusCallback(CompatQueryCallback owner, FirmwareInfo firmwareInfo) {
        this.owner = owner;
        this.firmwareInfo = firmwareInfo;
    }

    @Override
    public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> packets, DialInfo.DialSupport dialSupport) {
        Log.v("BtHelper", "customClockDialGetCompatInfo: customClockDialGetStatus: " + dialSupport);
        if (dialSupport != null) {
            // With both flags true, only queryCompatInfo is sent, and the background flag still
            // reaches the result through dialSupport.
            if (dialSupport.supportCustom) {
                owner.queryCompatInfo(firmwareInfo, dialSupport);
                return;
            } else if (dialSupport.supportChangeBackground) {
                owner.queryBackgroundCompat(firmwareInfo, dialSupport);
                return;
            }
        } else {
            Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetStatus: " + "device invalid response");
        }
        // Reached both when neither flag is set and when the reply is null, since the null branch
        // only logs.
        owner.deliverCompatInfo(new CustomClockDialCompatInfo(firmwareInfo.platformCode));
    }

    @Override
    public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> packets) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetStatus: onUnsupported");
        owner.deliverCompatInfo(new CustomClockDialCompatInfo(firmwareInfo.platformCode));
    }

    @Override
    public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable error) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetStatus: " + "onFailure: " + Utils.describeThrowable(error));
        owner.deliverCompatInfo(null);
    }

    final CompatQueryCallback owner;
    final FirmwareInfo firmwareInfo;
}
