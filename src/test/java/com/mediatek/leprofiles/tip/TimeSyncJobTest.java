/*
 * Plays a watch on the phone's Current Time Service. The MTK data service is created and its time
 * profile server is taken from a private field. The test then calls the server's GATT callback as
 * a watch would: it connects, reads the current time and the reference time info, and enables
 * notifications. Last, a time-zone change broadcast must rewrite the current time with the adjust
 * reason set.
 */
package com.mediatek.leprofiles.tip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.testing.AppProcess;
import com.mediatek.leprofiles.BleGattUuid;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGattServer;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncJobTest {

    @Test
    public void job25_mtkWatchReadsThePhoneTimeAndIsToldOfTimeZoneChanges() throws Exception {
        AppProcess.fresh();
        PreferencesHelper.getInstance().setDeviceType(0);
        // Granted when the watch was paired.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        DataProcessingService service = Robolectric.buildService(DataProcessingService.class).create().get();
        Field field = DataProcessingService.class.getDeclaredField("timeProfileServer");
        field.setAccessible(true);
        TimeProfileServer server = (TimeProfileServer) field.get(service);
        // The shadow exposes the callback the server registered and keeps every response it sent,
        // so calling the callback plays the watch, and the last response answers that call.
        ShadowBluetoothGattServer gatt = shadowOf(server.bluetoothGattServer);
        BluetoothGattServerCallback watchLink = gatt.getGattServerCallback();
        BluetoothGattService cts = server.bluetoothGattServer.getService(BleGattUuid.Service.CURRENT_TIME);
        BluetoothGattCharacteristic currentTime = cts.getCharacteristic(BleGattUuid.Char.CURRENT_TIME);
        BluetoothDevice watch = ShadowBluetoothDevice.newInstance("0C:CF:89:11:22:33");

        watchLink.onConnectionStateChange(watch, 0, BluetoothProfile.STATE_CONNECTED);
        watchLink.onCharacteristicReadRequest(watch, 1, 0, currentTime);
        List<byte[]> responses = gatt.getResponses();
        byte[] time = responses.get(responses.size() - 1);
        Calendar now = Calendar.getInstance();
        assertEquals(10, time.length);
        // The 10-byte current time starts with the year low byte first, e.g. 2024 as 0xE8, 0x07;
        // the month is 1-based where Calendar counts from 0.
        assertEquals(now.get(Calendar.YEAR), (time[0] & 0xff) | (time[1] & 0xff) << 8);
        assertEquals(now.get(Calendar.MONTH) + 1, time[2]);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), time[3]);
        // Byte 9, the adjust reason, is 0 on a plain read.
        assertEquals(0, time[9]);
        watchLink.onCharacteristicReadRequest(watch, 2, 0, cts.getCharacteristic(BleGattUuid.Char.REF_TIME_INFO));
        responses = gatt.getResponses();
        assertArrayEquals(new byte[]{0, (byte) 255, (byte) 255, (byte) 255}, responses.get(responses.size() - 1));

        BluetoothGattDescriptor config = currentTime.getDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG);
        watchLink.onDescriptorWriteRequest(watch, 3, config, false, true, 0,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        assertTrue(server.notificationsEnabled);
        // Clearing the value makes the length check below prove that the broadcast wrote a new
        // time and that the read's value wasn't simply left in place.
        currentTime.setValue(new byte[0]);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // The broadcast is delivered on the main looper, so the looper is idled before the value
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, currentTime.getValue().length);
        assertEquals(TimeProfileServer.ADJUST_TIME_ZONE, currentTime.getValue()[9]);
    }
}
