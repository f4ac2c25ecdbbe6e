/*
 * Handles the device's reply to the background compatibility query, the last step of the chain
 * that FirmwareStatusCallback starts when its custom flag is false and its background flag is
 * true. Each outcome ends in one owner.deliverCompatInfo call, which caches the result on the
 * helper and runs the owner's completion. A parsed ImageInfo yields a result with its width and
 * height. A reply without parsed data yields one with only the platform code. An error yields
 * null.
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

class BackgroundCompatCallback extends ResponseCallback<DialInfo.ImageInfo> {
    BackgroundCompatCallback(CompatQueryCallback owner, FirmwareInfo firmwareInfo) {
        this.owner = owner;
        this.firmwareInfo = firmwareInfo;
    }

    @Override
    public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> packets, DialInfo.ImageInfo imageInfo) {
        Log.v("BtHelper", "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: " + imageInfo);
        if (imageInfo != null) {
            // Built with false then true, where CompatInfoCallback passes true and the dial
            // support's background flag, and with no header data; a 240 by 320 image gives width
            // 240 and height 320.
            owner.deliverCompatInfo(new CustomClockDialCompatInfo(firmwareInfo.platformCode, false, true, imageInfo.width, imageInfo.height));
        } else {
            Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: " + "device invalid response");
            owner.deliverCompatInfo(new CustomClockDialCompatInfo(firmwareInfo.platformCode));
        }
    }

    @Override
    public void onReplies(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> packets) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: onUnsupported");
        owner.deliverCompatInfo(new CustomClockDialCompatInfo(firmwareInfo.platformCode));
    }

    @Override
    public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable error) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: "  + "onFailure: " + Utils.describeThrowable(error));
        // Null rather than a fallback object, so deliverCompatInfo clears the helper's cached
        // result instead of storing a platform-code-only one.
        owner.deliverCompatInfo(null);
    }

    final CompatQueryCallback owner;
    final FirmwareInfo firmwareInfo;
}
