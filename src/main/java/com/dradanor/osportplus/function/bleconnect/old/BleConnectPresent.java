/*
 * Presenter for the scan-and-connect screen, bound to its view in the constructor. createStart
 * must run first because it creates the seen-device list and the preferences helper that later
 * calls use. Scan results pass through addBleDevice into filterBleDevice, which drops unnamed and
 * repeated devices, reads service UUIDs from the advertisement to pick a device type, and sends
 * only devices with a known UUID to the view. connectDevice records the chosen device, and the
 * listener registered in resumeStart uses that choice on connect success to stop other device
 * services and save the type.
 */
package com.dradanor.osportplus.function.bleconnect.old;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.IBleConnectListener;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BleConnectPresent implements BleConnectContract.Presenter {
    private static final String TAG = "BleConnectPresent";
    /**
     * Every device already accepted in the current scan, matched by address; null until
     * createStart and emptied by scanDevice.
     */
    private List<BluetoothDevice> deviceList;
    private PreferencesHelper preferencesHelper;
    private BleConnectContract.View view;
    /**
     * Device chosen through connectDevice; the connect listener reads it, and it stays null until
     * a device is chosen.
     */
    private BluetoothDeviceInfo bluetoothLeDevice;

    private final int WHAT_ADD_DEVICE =0;

    public BleConnectPresent(BleConnectContract.View view) {
        this.view = view;
        // The view gets its presenter during construction, before any lifecycle call reaches it.
        view.setPresenter(this);
    }

    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        deviceList = new ArrayList<>();
        // Calling getInstance on each device service up front makes them exist before any
        // connection result arrives.
        DataProcessingService.getInstance();
        BLEBluetoothService.getInstance();
        KCTBluetoothManager.getInstance().init(UIUtils.getContext());
        AlphaBleService.getInstance();
        WDBBleService.getInstance();
        UETBleService.getInstance();
        CRREPABluetoothService.getInstance();


    }

    @Override
    public void resumeStart() {
        // Pairs with closeConnectListener; while registered, connection events reach
        // iBleConnectListener.
        CallbackBleConnect.getInstance().registerConnectListener(iBleConnectListener);
    }

    @Override
    public void scanDevice() {
        // Emptying the list lets devices seen in an earlier scan be accepted and shown again.
        deviceList.clear();
    }

    @Override
    public void connectDevice(BluetoothDeviceInfo bluetoothLeDevice) {
        // Only remembers the choice; the connect listener uses it once success is reported.
        this.bluetoothLeDevice = bluetoothLeDevice;

    }

    @Override
    public void addBleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Locking on the presenter makes the duplicate check and the list add in filterBleDevice
        // one step, so concurrent scan callbacks for one address cannot both add it.
        synchronized (this) {
            filterBleDevice(device, rssi, scanRecord);
        }
    }

    @Override
    public void closeConnectListener() {
        CallbackBleConnect.getInstance().unregisterConnectListener(iBleConnectListener);
    }

    private void filterBleDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

        // Devices without a name are dropped before the duplicate check, so they never enter
        // deviceList.
        if (UtilTools.isNullOrEmpty(bluetoothDevice.getName())) return;

        boolean repeat = false;

        Iterator<BluetoothDevice> iterator = deviceList.iterator();

        while (iterator.hasNext()) {
            BluetoothDevice searchedDevice = iterator.next();

            // Duplicates are found by address; the first report wins and later reports, even with
            // a new rssi, are ignored.
            if (searchedDevice.getAddress().equals(bluetoothDevice.getAddress())) {
                repeat = true;
                break;
            }
        }
        if (repeat) return;

        String  dfuAddress = PreferencesHelper.getInstance().getDFUDeviceAddress();
        // A device whose address matches the stored firmware-update address opens
        // FirmwareUpdateActivity with IsUnfinished set; NEW_TASK is needed because it starts from
        // a non-activity context, and the device is still added below.
        if (dfuAddress.equals(bluetoothDevice.getAddress())){
            Log.d(TAG, "addDevice: 发现未升级完成的设备");
            Intent intent = new Intent(UIUtils.getContext(), FirmwareUpdateActivity.class);
            intent.putExtra("IsUnfinished", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UIUtils.getContext().startActivity(intent);
        }
        // Added before type detection, so a device without a known UUID still counts as seen and
        // is not parsed again this scan.
        deviceList.add(bluetoothDevice);

        int deviceType = 1;
        UUID M500_SPORT_SERVICE_UUID = UUID.fromString("0000BBA0-0000-1000-8000-00805f9b34fb");
        UUID SGD_SPORT_SERVICE_UUID = UUID.fromString("0000FEA0-0000-1000-8000-00805f9b34fb");
        UUID DIGOOR_SPORT_SERVICE_UUID = UUID.fromString("00005554-0000-1000-8000-00805f9b34fb");
        UUID YD_SPORT_SERVICE_UUID = UUID.fromString("0000CCDB-0000-1000-8000-00805f9b34fb");
        UUID KCT_SPORT_SERVICE_UUID = UUID.fromString("0000f0ef-0000-1000-8000-00805f9b34fb");
        boolean hasFindDevice = false;
        List<UUID> uuidList = parseFromAdvertisementData(scanRecord);

        // The first four UUIDs end the loop on a match, but the KCT one does not; for a list
        // [f0ef, bba0] the type goes 7 then 2.
        for (UUID uuid : uuidList) {
            if (uuid.equals(M500_SPORT_SERVICE_UUID)) {
                deviceType = 2;
                hasFindDevice = true;
                break;
            } else if (uuid.equals(SGD_SPORT_SERVICE_UUID)) {
                deviceType = 1;
                hasFindDevice = true;
                break;
            } else if (uuid.equals(DIGOOR_SPORT_SERVICE_UUID)) {
                deviceType = 3;
                hasFindDevice = true;
                break;
            } else if (uuid.equals(YD_SPORT_SERVICE_UUID)) {
                deviceType = 4;
                hasFindDevice = true;
                break;
            } else if (uuid.equals(KCT_SPORT_SERVICE_UUID)) {
                // keeps scanning: a later matching uuid overrides this type
                deviceType = 7;
                hasFindDevice = true;
            }


        }

        // Devices with none of the five service UUIDs are never shown, though they stay in
        // deviceList.
        if (hasFindDevice) {
            BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo(deviceType, bluetoothDevice, rssi, scanRecord);
            view.showAddDevice(bluetoothDeviceInfo);
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * 解析手机获取到的广播数据，根据service uuid 筛选出自己设备
     */
    public static List<UUID> parseFromAdvertisementData(byte[] advertData) {
        List<UUID> uuids = new ArrayList<>();
        // Little-endian order matches the byte order of multi-byte values in BLE advertisement
        // data.
        ByteBuffer buffer = ByteBuffer.wrap(advertData).order(ByteOrder.LITTLE_ENDIAN);
        // Each advertisement structure starts with a length byte counting its type byte plus its
        // data; a zero length ends parsing.
        int length = buffer.hasRemaining() ? buffer.get() & 0xFF : 0;
        while (buffer.remaining() > length && length != 0) {
            byte type = buffer.get();
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    // length still includes the type byte, so for length 3 one short is read and
                    // length drops to 1; bytes A0 FE read as 0xFEA0 and format to
                    // 0000fea0-0000-1000-8000-00805f9b34fb, the SGD UUID.
                    while (length >= 2 && buffer.remaining() >= 2) {
                        String format = String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort());
                        uuids.add(UUID.fromString(format));
                        length -= 2;
                    }
                    break;

                case 0x06: // Partial list of 128-bit UUIDs

                case 0x07: // Complete list of 128-bit UUIDs
                    // With length 17 one 128-bit UUID is read; in little-endian order the first
                    // eight bytes hold the low half, hence lsb before msb.
                    while (length >= 16 && buffer.remaining() >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;
                // byte is signed, so the 0xFF type byte compares as -1.
                case -1:
                    // For length 9 the type byte, the two UUID bytes read here and the six skipped
                    // bytes use up the structure exactly.
                    if (length == 9) {//厂商自定义数据类型（0xff）
                        //uuid 占两个字节

                        String format = String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort());
                        UUID uuid = UUID.fromString(format);
                        Log.e(TAG, "parseFromAdvertisementData: uuid = " + uuid.toString() );
                        uuids.add(uuid);
                        buffer.position(buffer.position() + 6);
                    } else {
                        // Other lengths skip the data unread, minus the type byte already
                        // consumed.
                        buffer.position(buffer.position() + length - 1);
                    }
                    break;


                default:
                    // Unhandled types skip length - 1 bytes because the type byte was already
                    // read.
                    buffer.position(buffer.position() + length - 1);
                    break;
            }
            // Reads the next structure's length; at the end of the buffer it yields 0, which stops
            // the loop.
            length = buffer.hasRemaining() ? buffer.get() & 0xFF : 0;
        }

        return uuids;
    }

    /**
     * 蓝牙连接监听
     */
    private IBleConnectListener iBleConnectListener = new IBleConnectListener() {
        @Override
        public void deviceConnecthing(boolean hasConnect) {
        }

        @Override
        public void connectSuccess() {
            // The view is told of success before the chosen device is checked, so it is notified
            // even when no device was chosen.
            view.connectSuccess();
            if (bluetoothLeDevice == null){
                return;
            } if (bluetoothLeDevice.getDeviceType() == 0) {
                Utils.setApplicationUIVersion(1000.0F);
                BLEBluetoothService.stopBleService();
                UETBleService.stopUETService();
                AlphaBleService.stopAlphaBleService();
                WDBBleService.stopWDBBleService();
                FitCloudBluetoothService.stopBleService();
            } else if (bluetoothLeDevice.getDeviceType() == 1) {
                Utils.setApplicationUIVersion(1003.0F);
                DataProcessingService.stopDataService();
                UETBleService.stopUETService();
                AlphaBleService.stopAlphaBleService();
                WDBBleService.stopWDBBleService();
                FitCloudBluetoothService.stopBleService();
            } else if (bluetoothLeDevice.getDeviceType() == 2) {
                Utils.setApplicationUIVersion(1004.0F);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopDataService();
                UETBleService.stopUETService();
                WDBBleService.stopWDBBleService();
            } else if (bluetoothLeDevice.getDeviceType() == 3) {
                Utils.setApplicationUIVersion(1005.0F);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopDataService();
                AlphaBleService.stopAlphaBleService();
                WDBBleService.stopWDBBleService();
                FitCloudBluetoothService.stopBleService();
            } else if (bluetoothLeDevice.getDeviceType() == 4) {
                Utils.setApplicationUIVersion(1006.0F);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopDataService();
                AlphaBleService.stopAlphaBleService();
                UETBleService.stopUETService();
                FitCloudBluetoothService.stopBleService();
            } else if (bluetoothLeDevice.getDeviceType() == 7) {
                Utils.setApplicationUIVersion(1010.0F);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopDataService();
                AlphaBleService.stopAlphaBleService();
                UETBleService.stopUETService();
                WDBBleService.stopWDBBleService();
                FitCloudBluetoothService.stopBleService();
            } else if (bluetoothLeDevice.getDeviceType() == 8) {
                Utils.setApplicationUIVersion(1011.0F);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopDataService();
                AlphaBleService.stopAlphaBleService();
                UETBleService.stopUETService();
                WDBBleService.stopWDBBleService();

            }
            // The CRREPA service is stopped for every type except 7, including types that match no
            // branch above.
            if (bluetoothLeDevice.getDeviceType() != 7) {
                CRREPABluetoothService.stopBleService();
            }
            // The device type is saved only when a chosen device exists, since the null check
            // above returns before this.
            preferencesHelper.setDeviceType(bluetoothLeDevice.getDeviceType());
        }

        @Override
        public void connectFail() {
            // Failure is only passed on to the view; the chosen device and running services are
            // left as they are.
            view.connectFail();
        }
    };

}
