/*
 * Handles the reply to the custom-dial compatibility query, which FirmwareStatusCallback sends
 * only when the dial support reply sets supportCustom. A parsed DialHeader becomes a full result
 * carrying its width, height and data, together with the background flag from the earlier
 * DialSupport reply. A reply without a parsed header falls back to a result holding only the
 * platform code, and an error delivers null. Each path calls owner.deliverCompatInfo once, which
 * stores the result on the helper and runs the completion.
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

class CompatInfoCallback extends ResponseCallback<DialInfo.DialHeader> {
    CompatInfoCallback(CompatQueryCallback owner, FirmwareInfo firmwareInfo, DialInfo.DialSupport dialSupport) {
        this.owner = owner;
        this.firmwareInfo = firmwareInfo;
        this.dialSupport = dialSupport;
    }

    @Override
    public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> packets, DialInfo.DialHeader header) {
        Log.v("BtHelper", "customClockDialGetCompatInfo: customClockDialGetCompatInfo: " + header);
        if (header != null) {
            // The background flag comes from the earlier status reply kept in dialSupport, not
            // from this header, so two replies feed one result.
            owner.deliverCompatInfo(new CustomClockDialCompatInfo(firmwareInfo.platformCode, true, dialSupport.supportChangeBackground, header.width, header.height, header.data));
        } else {
            Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetCompatInfo: " + "device invalid response");
            owner.deliverCompatInfo(new CustomClockDialCompatInfo(firmwareInfo.platformCode));
        }
    }

    @Override
    public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> packets) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
        owner.deliverCompatInfo(new CustomClockDialCompatInfo(firmwareInfo.platformCode));
    }

    @Override
    public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable error) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetCompatInfo: "  + "onFailure: " + Utils.describeThrowable(error));
        // Null clears the helper's cache, unlike the two fallback paths above, which cache a
        // platform-code-only result.
        owner.deliverCompatInfo(null);
    }

    final CompatQueryCallback owner;
    final FirmwareInfo firmwareInfo;
    /**
     * Kept only to copy its background flag into the final result.
     */
    final DialInfo.DialSupport dialSupport;
}
