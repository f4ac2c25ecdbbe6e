/*
 * Drives a firmware update over one BLE characteristic: each step writes a command, blocks until
 * the GATT write (and, where a reply is expected, the read) reports success, and then checks the
 * reply's id and status bytes. task runs the older sequence: init, MTU query, erase, connection
 * update, flash address, chunked write, upgrade and reset. task2 runs the object-based flow, whose
 * sizes, resume offset and checksum seed come from IPCConstant fields that check_OTA_version fills
 * from the device's init reply. The GATT handle, characteristic and UI handler must be set through
 * their setters before any step runs, and the setGatt*Status methods are what release the blocking
 * waits. Progress, titles and failure text go to the UI handler as Messages, and every polling
 * wait here also ends once IPCConstant.ota_retransmit is true.
 */
package com.dradanor.osportplus.function.firmware.pxiota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * OTA worker: sends step-by-step commands over the characteristic and waits on results.
 */
public class PxiBleOTAexecuter {

    private static final String TAG = "";

    /**
     * Latest GATT write result, stored by setGattWriteStatus and polled by
     * checkGattWriteIsSuccess; volatile so a value stored on another thread is seen by the polling
     * loop. It starts as GATT_FAILURE so no wait passes before a real result arrives.
     */
    volatile private int writeStatus = BluetoothGatt.GATT_FAILURE;
    /**
     * Read-side counterpart of writeStatus, polled by checkGattReadIsSuccess for the same reason.
     */
    volatile private int readStatus = BluetoothGatt.GATT_FAILURE;
    /**
     * ATT MTU, where 23 is the BLE default. checkOTAsetp overwrites it from the MTU reply or falls
     * back to 23, and startFastWriteFlash derives its chunk size from it.
     */
    private int att_mtu_size = 23; /* set default value */
    private Handler mUIhandler;
    private BluetoothGattCharacteristic pxiOTAgattCharacteristic;
    private BluetoothGatt pxiDeviceBluetoothGatt = null;
    private Timer counterTimer;

    /**
     * Resume address for task. When non-zero, task erases only from the 4 KiB sector holding it
     * onward and passes it to the address and fast-write steps; when zero, it erases the whole
     * flash.
     */
    private int break_address = 0;

    public void setUIhandler(Handler mUIhandler) {
        this.mUIhandler = mUIhandler;
    }

    /**
     * Each call makes a new daemon Timer and a new task, so the count restarts from zero; the
     * previous timer is not cancelled here, so call stoptCountTransimitTime before starting again.
     */
    public void startCountTransimitTime() {
        counterTimer = new Timer(true);
        counterTimer.schedule(new TransimitTimeCountTask(), 50, 1000); /* start after 50ms, 1s period */
    }

    /**
     * Cancels the current timer if one was started; before any start it does nothing.
     */
    public void stoptCountTransimitTime() {
        if (counterTimer != null) {
            counterTimer.cancel();
        }
    }

    private class TransimitTimeCountTask extends TimerTask {

        /**
         * Seconds elapsed, incremented once per tick on the timer thread.
         */
        volatile int count = 0;

        public void run() {
            // Splits the count into minutes and seconds before formatting, e.g. count 125 gives
            // 125 / 60 = 2 minutes and 125 % 60 = 5 seconds.
            count++;
            String timestr = String.format("", count % 60);
            String minstr = String.format("", count / 60);
            updateInfoTimerCountOnUI(minstr + ":" + timestr);
        }
    }

    /**
     * UI update methods - using Handler to communicate with UI thread
     **/
    private void updateProgressOnUI(int progress) {
        // Sends what=8 with the percentage autoboxed as an Integer; like the other update methods
        // it needs setUIhandler to have been called first.
        Message msg = new Message();
        msg.what = 8;
        msg.obj = progress;
        mUIhandler.sendMessage(msg);
    }

    private void updateInfoTitleOnUI(String s) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = s;
        mUIhandler.sendMessage(msg);
    }

    private void updateInfoContentOnUI(String s) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = s;
        mUIhandler.sendMessage(msg);
    }

    private void updateInfoTimerCountOnUI(String s) {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = s;
        mUIhandler.sendMessage(msg);
    }

    /**
     * Stores the write outcome that checkGattWriteIsSuccess waits for; any value other than
     * GATT_SUCCESS keeps that wait going.
     */
    public void setGattWriteStatus(int status) {
        writeStatus = status;
    }

    public void setGattReadStatus(int status) {
        Log.d(TAG, "set read status:" + status);
        readStatus = status;
    }

    public void resetGattWriteStatus() {
        // Stores a value other than GATT_SUCCESS, so the next wait cannot pass on a stale success
        // and needs a fresh status.
        writeStatus = 3;
    }

    public void resetGattReadStatus() {
        readStatus = 3;
    }

    private int getGattReadStatus() {
        return readStatus;
    }

    private int getGattWriteStatus() {
        return writeStatus;
    }

    /**
     * Command id of the step in progress; OTACreate, the sector erase, the address step and the
     * fast-write size step each set it before writing.
     */
    private byte currentExecuteOTAcommand = 0;

    /**
     * Busy-waits until a write result of GATT_SUCCESS is stored or IPCConstant.ota_retransmit is
     * set. The new flow polls every millisecond, while the older one sleeps the helper's
     * write-check delay between checks. An interrupt is only printed, so it does not end the wait.
     */
    private void checkGattWriteIsSuccess() {
        do {
            try {
                if (getGattWriteStatus() == BluetoothGatt.GATT_SUCCESS || IPCConstant.ota_retransmit) {
                    break;
                }
                if (IPCConstant.OTA_New_Flow) {
                    Thread.sleep(1);
                } else {
                    Thread.sleep(PxiBleOTAhelper.getInstance().getWriteCheckDelay());  /*wait for gatt write status*/
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);    /*check if write is happening*/
        // Consumes the success, so the next write must be confirmed on its own.
        resetGattWriteStatus();      /* reset for compare real*/
    }

    /**
     * Same wait for reads: it polls every 1 ms in the new flow and every 20 ms otherwise, exits on
     * success or ota_retransmit, and then re-arms readStatus.
     */
    private void checkGattReadIsSuccess() {
        do {
            try {
                if (getGattReadStatus() == BluetoothGatt.GATT_SUCCESS || IPCConstant.ota_retransmit) {
                    break;
                }
                if (IPCConstant.OTA_New_Flow) {
                    Thread.sleep(1);
                } else {
                    Thread.sleep(20);  /*wait for gatt read status*/
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);    /*check if read is happening*/
        resetGattReadStatus();      /* reset for compare real*/
    }

    /**
     * Must be called, together with setOTAgatt, before any step; every write, read and disconnect
     * goes through these two fields.
     */
    public void setPxiOTAcharacteristic(BluetoothGattCharacteristic pxiOTAgattCharacteristic) {
        this.pxiOTAgattCharacteristic = pxiOTAgattCharacteristic;
    }

    public void setOTAgatt(final BluetoothGatt pxiDeviceBluetoothGatt) {
        this.pxiDeviceBluetoothGatt = pxiDeviceBluetoothGatt;
    }

    /**
     * Sends one packet and blocks until it is confirmed, using whichever write type the caller
     * last set on the characteristic. If the stack refuses to start the write, the link is
     * disconnected and the wait below then lasts until a status or ota_retransmit arrives.
     */
    private void writeCharacteristic(byte[] arr) {
        this.pxiOTAgattCharacteristic.setValue(arr);
        if (!this.pxiDeviceBluetoothGatt.writeCharacteristic(this.pxiOTAgattCharacteristic)) {
            Log.d(TAG, "#####################" + Arrays.toString(arr));
            this.pxiDeviceBluetoothGatt.disconnect();
        }
        checkGattWriteIsSuccess();
        Log.d(TAG, "send data from app arr: " + Arrays.toString(arr));
    }

    /**
     * Requests a read, blocks as writeCharacteristic does, then returns the characteristic's
     * current value; if the wait ended through ota_retransmit, this may not be a fresh reply.
     */
    public byte[] readCharacteristic() {
        byte[] arr;
        if (!this.pxiDeviceBluetoothGatt.readCharacteristic(pxiOTAgattCharacteristic))
            this.pxiDeviceBluetoothGatt.disconnect();
        checkGattReadIsSuccess();
        arr = pxiOTAgattCharacteristic.getValue();
        Log.d(TAG, "data from device arr: " + Arrays.toString(arr));
        return arr;
    }

    /**
     * Parses the reply to the new-flow init command (id 39). ret goes false on an id mismatch, but
     * parsing still continues; the do/while(false) lets each failure branch break straight to the
     * return.
     */
    private boolean check_OTA_version(byte[] btAryRetult, byte responseid) {
        boolean ret = true;

        do {
            if (btAryRetult[2] != responseid) {
                ret = false;
            }

            updateInfoContentOnUI(" ");

            if (responseid == 39) {    /* FW init info */
                // Bytes 3 and 4 being 0 then 1 select the object-based flow; any other pair
                // switches OTA_New_Flow off and skips the rest.
                if (btAryRetult[3] == 0x0 && btAryRetult[4] == 0x01) {
                    IPCConstant.OTA_New_Flow = true;

                    // Multi-byte fields are little-endian, low byte first: bytes 5 and 6 give the
                    // resume offset in whole objects, e.g. 0x02,0x00 gives 2, which task2
                    // multiplies by max_object_size.
                    IPCConstant.offset = (short) ((Util.getUint8((short) btAryRetult[6]) << 8) | (Util.getUint8((short) btAryRetult[5])));
                    IPCConstant.crc = (short) ((Util.getUint8((short) btAryRetult[8]) << 8) | (Util.getUint8((short) btAryRetult[7])));

                    // Assembles bytes 9 to 12, lowest first, into the object size that task2 uses
                    // both as its per-object byte budget and to turn offset into a byte position.
                    IPCConstant.max_object_size = (Util.getUint8((short) btAryRetult[12]) << 24) | (Util.getUint8((short) btAryRetult[11]) << 16) |
                            (Util.getUint8((short) btAryRetult[10]) << 8) | (Util.getUint8((short) btAryRetult[9]));

                    IPCConstant.mtu_size = (short) ((Util.getUint8((short) btAryRetult[14]) << 8) | (Util.getUint8((short) btAryRetult[13])));
                    // Seeds the running sum with the value saved at the end of the last completed
                    // object, so a resumed transfer continues the sum from the same object
                    // boundary that offset points at.
                    IPCConstant.crc_current = IPCConstant.crc_last_object; /* re-transmit */
                    // Number of packets task2 sends before it waits for a progress notification
                    // and compares sums.
                    IPCConstant._prn_threshold = (short) ((Util.getUint8((short) btAryRetult[16]) << 8) | (Util.getUint8((short) btAryRetult[15])));

                    IPCConstant.spec_check_result = (byte) Util.getUint8((short) btAryRetult[17]);

                    int spec_result = IPCConstant.spec_check_result; /* 1: normal, 2: OTA OOB, 3: illegal, 4: disconnect, 5: version check fail */

                    boolean version_check = PxiBleOTAhelper.getInstance().isEnableVersionCheck();
                    Log.d(TAG, "version_check: " + version_check);
                    // Java binds && tighter than ||, so this reads spec_result == 1 OR (version
                    // check off AND target != 0 AND spec_result == 5). With the check disabled, a
                    // version-fail result is therefore treated as normal for a non-zero target.
                    if ((spec_result == 0x01) || (!version_check && PxiBleOTAhelper.getInstance().getOtaTarget() != 0) && spec_result == 0x5) {    /*normal*/
                        IPCConstant.reconnect = false;
                        IPCConstant.spec_check_result = (byte) 0x01;
                    } else if ((spec_result == 0x04) || (!version_check && PxiBleOTAhelper.getInstance().getOtaTarget() == 0) && spec_result == 0x5) {  /*disconn and reconn*/
                        IPCConstant.reconnect = true;
                        /*write end */
                        pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        writeCharacteristic(new byte[]{});
                        IPCConstant.spec_check_result = (byte) 0x04;
                        ret = false;
                        break;
                    } else if (spec_result == 0x02) {            /*oob*/
                        IPCConstant.reconnect = false;
                        updateInfoContentOnUI("OTA FW out of bounds ");
                        this.pxiDeviceBluetoothGatt.disconnect();
                        ret = false;
                        break;
                    } else if (spec_result == 0x03) {            /*illegal*/
                        IPCConstant.reconnect = false;
                        updateInfoContentOnUI("OTA process illegal ");
                        this.pxiDeviceBluetoothGatt.disconnect();
                        ret = false;
                        break;
                    } else if (spec_result == 0x05) {            /* version check fail */
                        IPCConstant.reconnect = false;
                        updateInfoContentOnUI("check version fail ");
                        this.pxiDeviceBluetoothGatt.disconnect();
                        ret = false;
                        break;
                    }

                    /* enable notify for PRN and UPG*/
                    pxiDeviceBluetoothGatt.setCharacteristicNotification(pxiOTAgattCharacteristic, true);
                    // Results outside 1 to 5 match no branch and also reach this point, with
                    // spec_check_result unchanged.
                    final BluetoothGattDescriptor descriptor = pxiOTAgattCharacteristic.getDescriptor(UUID.fromString(""));
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (!this.pxiDeviceBluetoothGatt.writeDescriptor(descriptor))
                        this.pxiDeviceBluetoothGatt.disconnect();

                    // Blocks until IPCConstant.descriptor_write_done or ota_retransmit is set,
                    // then clears the flag so the next descriptor wait needs a new signal.
                    while (!IPCConstant.descriptor_write_done && !IPCConstant.ota_retransmit) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    IPCConstant.descriptor_write_done = false;
                } else {
                    IPCConstant.OTA_New_Flow = false;
                }
            }
        } while (false);
        return ret;
    }

    /**
     * Generic reply check for the older steps: byte 2 must echo the command id, and a status byte
     * must be zero, at index 3 normally or at index 5 for the MTU reply (36). Replies shorter than
     * 3 bytes fail. Any failure other than for 36 shows the matching message and disconnects.
     */
    private boolean checkOTAsetp(byte[] btAryRetult, byte responseid) {
        boolean ret = false;
        do {
            if (btAryRetult.length < 3) {
                break;
            }
            if (responseid == 36) {    /* get MTU */
                if (btAryRetult[2] == responseid && btAryRetult[5] == 0x0) {
                    ret = true;
                }
            } else {
                if (btAryRetult[2] == responseid && btAryRetult[3] == 0x0) {
                    ret = true;
                }
            }
        } while (false);
        /*update to GUI*/
        if (responseid == 36) {
            // A good MTU reply carries the size in bytes 3 and 4, low first, e.g. 0xF7,0x00 gives
            // 247. A failed one falls back to 23 without disconnecting, which is why task carries
            // on after a failed MTU query.
            if (ret) {
                att_mtu_size = ((btAryRetult[3] & 0xFF) | ((btAryRetult[4] & 0xFF) << 8));
            } else {
                att_mtu_size = 23;
            }
            Log.d(TAG, att_mtu_size + "");
        } else if (ret) {
            /*nothing to show*/
        } else {
            // Ids with no case here, such as 25 from the sector erase, show no text but still
            // disconnect.
            switch (responseid) {
                case 16:
                    updateInfoContentOnUI(IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_INIT);
                    break;
                case 22:
                    updateInfoContentOnUI(IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_FLASH_ERASE);
                    break;
                case 39:
                    updateInfoContentOnUI(IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_INIT_NEW);
                    break;
                case 23:
                    updateInfoContentOnUI(IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_FW_WRITE);
                    Log.d(TAG, "");
                    break;
                case 24:
                    updateInfoContentOnUI(IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_FW_UPGRADE);
                    break;
                case 33:
                    updateInfoContentOnUI(IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_CONNECION_UPDATE);
                    break;
                case 17:
                case 32:
                    updateInfoContentOnUI(IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_SET_FW_INFO);
                    break;
                default:
                    break;
            }
            this.pxiDeviceBluetoothGatt.disconnect();
        }
        return ret;
    }

    /**
     * Older-flow init: a two-byte packet with 16 in byte 0, whose reply must echo 16 with a zero
     * status.
     */
    private boolean initOTA() {
        byte[] arr = new byte[2];

        arr[0] = 16;    /* FW init */
        writeCharacteristic(arr);
        arr = readCharacteristic();
        Log.d(TAG, "initOTA read data:" + Arrays.toString(arr));  /* not real check result*/

        return checkOTAsetp(arr, (byte) 16);
    }

    /**
     * Builds a 16-byte packet: id 39, file length in bytes 1 to 4 low first, the OTA target in
     * byte 5 and the version string from byte 6, which leaves room for 10 version bytes. For
     * example, length 0x012345 fills bytes 1 to 4 with 0x45, 0x23, 0x01, 0x00.
     */
    private boolean initOTAnew() {
        byte[] arr = new byte[16];

        int FW_LEN = PxiBleOTAhelper.getInstance().getSourceFileSize();

        this.pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        arr[0] = 39;    /* FW init info */
        arr[1] = (byte) (FW_LEN & 0xFF);
        arr[2] = (byte) ((FW_LEN >> 8) & 0xFF);
        arr[3] = (byte) ((FW_LEN >> 16) & 0xFF);
        arr[4] = (byte) ((FW_LEN >> 24) & 0xFF);
        arr[5] = (byte) PxiBleOTAhelper.getInstance().getOtaTarget();
        System.arraycopy(PxiBleOTAhelper.getInstance().getOtaFileVersion().getBytes(), 0, arr, 6, PxiBleOTAhelper.getInstance().getOtaFileVersion().length());

        writeCharacteristic(arr);
        arr = readCharacteristic();
        Log.d(TAG, "initOTAnew read data:" + Arrays.toString(arr));  /* not real check result*/
        return check_OTA_version(arr, (byte) 39);
    }

    /**
     * Asks for the target's version (id 35) and reads five reply bytes from offset 4 as a string.
     * It returns true when those bytes are not in x.y.z shape; otherwise it returns true only when
     * the file's version sorts after the target's. compareTo works character by character, e.g.
     * file 1.2.4 against target 1.2.3 differs at the last digit and gives true.
     */
    private boolean OTAGetInfo()// for  OTA update target controler  check
    {
        byte[] arr = new byte[1];
        byte[] bytek = new byte[5];

        String fileversion = PxiBleOTAhelper.getInstance().getOtaFileVersion();

        this.pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        arr[0] = 35;    /* query FW info */
        writeCharacteristic(arr);
        arr = readCharacteristic();
        Log.d(TAG, "OTAGetInfo:" + Arrays.toString(arr));

        System.arraycopy(arr, 4, bytek, 0, 5);//for ota_target
        Log.d(TAG, "TargetVersion:" + Arrays.toString(bytek) + "fileversion" + fileversion);
        String s = new String(bytek);
        Log.d(TAG, "TargetVersion_s:" + s + "result:" + fileversion.compareTo(s));

        // only compare when the target version looks like "x.y.z" (dots at index 1 and 3)
        if (bytek[1] != 0x2e || bytek[3] != 0x2e) {
            return true;
        }
        return fileversion.compareTo(s) > 0;      /* if version of target bin > current version */
    }

    /**
     * Starts a new object: sends the create command, blocks until IPCConstant.notify_obj_create or
     * ota_retransmit is set, then clears the flag. It returns true in both cases.
     */
    private boolean OTACreate(int offset) {
        byte[] arr = new byte[]{};
        int index = offset;

        Log.d(TAG, "index: " + index + " IPCConstant.max_object_size: " + IPCConstant.max_object_size);
        currentExecuteOTAcommand = 37;
        Log.d("OTACreate", "arr: " + Arrays.toString(arr));
        writeCharacteristic(arr);
        while (!IPCConstant.notify_obj_create && !IPCConstant.ota_retransmit) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        IPCConstant.notify_obj_create = false;
        return true;
    }

    /**
     * OTA protocol operation methods - use byte arrays without structs
     **/
    private boolean startOTAsectorEraseFlash(int offset, int sectors) {
        byte[] arr = new byte[]{};

        currentExecuteOTAcommand = 25;
        Log.i("", "Sector Erase");

        writeCharacteristic(arr);

        byte[] resp = readCharacteristic();

        // The reply must echo 25 with a zero status byte; otherwise checkOTAsetp disconnects.
        return checkOTAsetp(resp, (byte) 25);
    }

    /**
     * Full erase for a fresh transfer: sends id 22 with a response-type write, then sleeps 4
     * seconds, so the reply is read only after that time has passed.
     */
    private boolean startOTAeraseFlash() {
        byte[] arr = new byte[2];

        arr[0] = 22;    /* FW erase */

        this.pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        try {
            Thread.sleep(10); // wait for write status
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeCharacteristic(arr);
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace(); //wait for erase flash when OTAing
        }

        byte[] resp4 = readCharacteristic();

        return checkOTAsetp(resp4, (byte) 22);
    }

    /**
     * Address step checked against id 17; its failure text is shared with id 32.
     */
    private boolean startOTASetFlashAddress(int Address) {
        byte[] arr = new byte[]{};

        currentExecuteOTAcommand = 17;
        Log.d("startOTASetFlashAddress", "arr: " + Arrays.toString(arr));
        writeCharacteristic(arr);

        byte[] resp = readCharacteristic();

        return checkOTAsetp(resp, (byte) 17);
    }

    /* set length for fast write */
    private boolean startOTAFastWriteFlashSet(int Size) {
        byte[] arr = new byte[]{};
        int len = Size;

        // Tells the device how many bytes follow before the chunk stream; the reply must echo 32.
        Log.d(TAG, "CMD_FW_FAST_WRITE_SET Size: " + len);
        currentExecuteOTAcommand = 32;
        Log.d(TAG, "CMD_FW_FAST_WRITE_SET arr: " + Arrays.toString(arr));
        writeCharacteristic(arr);
        byte[] resp = readCharacteristic();
        Log.d(TAG, "CMD_FW_FAST_WRITE_SET:" + Arrays.toString(resp));

        return checkOTAsetp(resp, (byte) 32);
    }

    /* fast write */
    private boolean startFastWriteFlash(byte[] pFW, int Address, int Size) {
        // Older-flow data stream: splits the whole image into MTU-sized chunks, sends them one by
        // one, then checks a single reply.
        int total_len = Size;
        int tx_counter = 0;
        byte[] arr = new byte[total_len];
        byte[] resp;

        /* chunk size: ATT payload rounded down to a multiple of 4, capped at 504 */
        int tx_mtu = 0;
        int tx_mtu_sectors = 0;
        // For example, att_mtu_size 23 gives 20, already a multiple of 4; 185 gives 182, and 182 /
        // 4 = 45, so 180; 517 gives 514, which is at least 508, so 504.
        tx_mtu = att_mtu_size - 3;
        tx_mtu_sectors = tx_mtu / 4;
        if (tx_mtu < 508) {
            tx_mtu = tx_mtu_sectors * 4;
        } else {
            tx_mtu = 504;
        }

        // The progress counter starts at the number of whole chunks before Address, which is 0 for
        // a fresh transfer.
        tx_counter = Address / tx_mtu;

        //send remaining length to device
        startOTAFastWriteFlashSet(pFW.length - Address);

        // Chunks go out as write-without-response on API 21 and later; below that, the write type
        // set by an earlier step stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        ArrayList<byte[]> chunks;

        chunks = splitArray(pFW, tx_mtu);
        // Each chunk still waits for its write status and then for the helper's write delay.
        // Progress is tx_counter * 100 / chunk count in integer math, e.g. chunk 3 of 10 gives 30.
        for (byte[] chunk : chunks) {
            try {
                writeCharacteristic(chunk);
                tx_counter++;
                updateInfoTitleOnUI("Update to ..." + tx_counter + "/" + chunks.size());
                updateProgressOnUI(tx_counter * 100 / chunks.size());
                Thread.sleep(PxiBleOTAhelper.getInstance().getWriteDelay());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // One read after all chunks carries the result for the whole stream, checked against id
        // 23.
        resp = readCharacteristic();

        Log.d(TAG, "CMD_FW_WRITE:" + Arrays.toString(resp));
        return checkOTAsetp(resp, (byte) 23);
    }

    private boolean startOTAupgradeFlash(int Size, int CRC) {
        byte[] arr = new byte[]{};

        // Asks the device to apply the written image; the reply must echo 24.
        writeCharacteristic(arr);
        arr = readCharacteristic();
        return checkOTAsetp(arr, (byte) 24);
    }

    /**
     * Queries the ATT MTU (id 36); checkOTAsetp then stores the size, or 23, in att_mtu_size.
     */
    private boolean startOTAGetMtu() {
        byte[] arr = new byte[]{};

        writeCharacteristic(arr);
        arr = readCharacteristic();
        return checkOTAsetp(arr, (byte) 36);
    }

    /**
     * Writes the reset command without response and without waiting for or checking any status, so
     * it returns at once; task then sleeps 3 seconds before it ends.
     */
    private void startOTAfwReset() {
        this.pxiOTAgattCharacteristic.setValue(new byte[]{});
        this.pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        this.pxiDeviceBluetoothGatt.writeCharacteristic(this.pxiOTAgattCharacteristic);
        Log.d(TAG, "CMD FW MCU RESET");
        return;
    }

    /**
     * Sends the link-parameter request with a response-type write and checks the reply against id
     * 33.
     */
    private boolean startRemoteDeviceConnectionUpdate(short ConnIntervalMax, short ConnIntervalMin, short SlaveLantancy, short SupervisionTimeout) {
        byte[] arr = new byte[]{};

        Log.d(TAG, "ConnectionUpdate arr: " + Arrays.toString(arr));
        this.pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        writeCharacteristic(arr);

        byte[] resp3 = readCharacteristic();

        return checkOTAsetp(resp3, (byte) 33);
    }

    /**
     * Public methods
     **/
    public void ota_version_check() //for  OTA update target controler  check
    {
        // Runs only the new-flow init. The outcome is not returned, so callers read it from the
        // IPCConstant fields it sets, such as OTA_New_Flow, spec_check_result and reconnect.
        Log.d(TAG, "OTA Version Check");
        if (!initOTAnew()) {
            Log.d(TAG, "initOTAnew fail: ");
        }
    }

    /**
     * Older-flow driver. The while(true) body runs once: each failed step breaks out, except the
     * MTU query, whose failure is only logged, and the final break ends it after success. result
     * is 0 for success and 1 for failure.
     */
    public void task() {
        int result = 0;

        /* Target FW data */
        int FW_CRC = PxiBleOTAhelper.getInstance().getSourceFileCRC();

        while (true) {
            Log.d(TAG, "");

            /* 1. OTA INIT - Check if OTA is possible, BLE mcu resource capable? */
            updateInfoTitleOnUI(IPCConstant.UI_BLE_STATUS_TEXT_OTA_INIT);
            result = (initOTA()) ? 0 : 1;
            if (result != 0) {
                break;
            }

            Log.d(TAG, "Erase flash");
            /* 2. Erase flash */
            updateInfoTitleOnUI(IPCConstant.UI_BLE_STATUS_TEXT_OTA_FLASH_ERASE);
            result = (startOTAGetMtu()) ? 0 : 1;
            if (result != 0) {
                Log.d(TAG, "Get MTU Fail");
                /* for some mobile, get ATTMTU is not good */
            }

            // Resume case: break_address 0x1234 is aligned down to 0x1000. A 0x2800-byte file
            // spans 0x2800 >> 12 = 2 full sectors plus a partial one, so 3; minus the 1 sector
            // before 0x1000, that leaves 2 to erase.
            if (break_address != 0) {
                break_address = break_address & (~(0xFFF));
                int sector_len = PxiBleOTAhelper.getInstance().getSourceFile().length >> 12;
                if ((PxiBleOTAhelper.getInstance().getSourceFile().length & 0xFFF) != 0) {
                    sector_len++;
                }
                sector_len -= (break_address >> 12);
                result = (startOTAsectorEraseFlash(break_address, sector_len)) ? 0 : 1;
                Log.d(TAG, "startOTAsectorEraseFlash");
            } else {
                result = (startOTAeraseFlash()) ? 0 : 1;
                Log.d(TAG, "startOTAeraseFlash");
            }

            if (result != 0) {
                break;
            }

            Log.d(TAG, "OTA Start Connection Update");
            //connection update
            result = startRemoteDeviceConnectionUpdate((short) 0x0006, (short) 0x0009, (short) 100, (short) (300)) ? 0 : 1;
            if (result != 0) {
                break;
            }

            /* 3. Set FW address*/
            Log.d(TAG, "Set FW info");
            updateInfoTitleOnUI(IPCConstant.UI_BLE_STATUS_TEXT_OTA_SET_FLASH_ADDR);
            result = (startOTASetFlashAddress(break_address)) ? 0 : 1;
            if (result != 0) {
                break;
            }

            /* wait after write setp */
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            /* 4. Fast write FW */
            result = (startFastWriteFlash(PxiBleOTAhelper.getInstance().getSourceFile(), break_address, PxiBleOTAhelper.getInstance().getPayloadSize())) ? 0 : 1;
            if (result != 0) {
                Log.d(TAG, "");
                break;
            }

            Log.d(TAG, "Data transfer OK, LEN " + PxiBleOTAhelper.getInstance().getSourceFile().length + "" + FW_CRC + ", wait for FW updating...");
            updateInfoTitleOnUI("Data transfer OK, LEN " + PxiBleOTAhelper.getInstance().getSourceFile().length + "" + FW_CRC + ", wait for FW updating...");

            /* 5. Upgrade FW */
            result = (startOTAupgradeFlash(PxiBleOTAhelper.getInstance().getSourceFile().length, FW_CRC)) ? 0 : 1;
            if (result != 0) {
                break;
            }

            startOTAfwReset();

            /* wait after reset setp */
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            break;
        } /* end while */
    }  /* end task */

    /**
     * New-flow driver. It sends the image object by object: create an object, stream mtu-sized
     * pieces, and compare the running sum at each notification point. It returns without sending
     * the upgrade on a sum mismatch or once ota_retransmit is set.
     */
    public void task2() {
        int FW_LEN = PxiBleOTAhelper.getInstance().getSourceFileSize();
        String FW_VERSION = PxiBleOTAhelper.getInstance().getOtaFileVersion();
        int FW_CRC = PxiBleOTAhelper.getInstance().getSourceFileCRC();
        int data_offset = 0;
        int object_size = 0;
        int send_temp_data_size = 0;
        int prn_threshold_count = 0;
        double progress = 0;
        byte[] arr;

        // Resume point in bytes, e.g. offset 2 with max_object_size 4096 starts at 8192.
        // object_size is the byte budget left in the current object, and the first piece is
        // mtu_size or the whole file length, whichever is smaller.
        data_offset = IPCConstant.offset * IPCConstant.max_object_size;
        object_size = IPCConstant.max_object_size;
        send_temp_data_size = IPCConstant.mtu_size > FW_LEN ? FW_LEN : IPCConstant.mtu_size;
        Log.d(TAG, "OTA init New");
        updateInfoTitleOnUI(IPCConstant.UI_BLE_STATUS_TEXT_OTA_INIT);   /* update to GUI */

        while (true) {
            if (IPCConstant.ota_retransmit) {
                Log.d(TAG, "$$$break");
                break;
            }
            Log.d(TAG, "OTA create");
            // The create uses a response-type write; the data pieces then switch to
            // write-without-response on API 21 and later.
            this.pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            OTACreate(data_offset);
            Log.d(TAG, "OTA write");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                this.pxiOTAgattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            while (!IPCConstant.ota_retransmit) {
                arr = new byte[send_temp_data_size];
                System.arraycopy(PxiBleOTAhelper.getInstance().getSourceFile(), data_offset, arr, 0, send_temp_data_size);
                for (int i = 0; i < send_temp_data_size; i++) {
                    // Adds each unsigned byte value to crc_current, so the check value is a
                    // running sum over every byte sent since the seed.
                    IPCConstant.crc_current += Util.getUint8((short) arr[i]);  /*Unsigned*/
                }
                writeCharacteristic(arr);
                prn_threshold_count++;
                data_offset += send_temp_data_size;
                object_size -= send_temp_data_size;
                try {
                    updateInfoTitleOnUI("Update to ..." + data_offset + "/" + FW_LEN);
                    progress = ((double) data_offset) / ((double) FW_LEN) * 100;
                    updateProgressOnUI((int) progress);

                    while (true) {
                        // Waits for a notification when the packet count reaches _prn_threshold,
                        // the object is full, or the file ends, e.g. with a threshold of 10 it
                        // waits after every 10th packet. The outer while(true) body runs at most
                        // once.
                        if ((prn_threshold_count >= IPCConstant._prn_threshold) || (object_size == 0) || (data_offset == FW_LEN)) {
                            /* get prn time to compare crc */
                            while (true) {
                                // On notify_prn, IPCConstant.crc must equal the local sum; a
                                // mismatch returns at once with no upgrade. A match clears the
                                // flag and the packet count, and ota_retransmit also ends this
                                // wait.
                                if (IPCConstant.notify_prn) {
                                    if (IPCConstant.crc != IPCConstant.crc_current) {
                                        Log.d(TAG, "" + IPCConstant.crc + ", crc_current: " + IPCConstant.crc_current);
                                        return;
                                    }
                                    IPCConstant.notify_prn = false;
                                    prn_threshold_count = 0;
                                    break;
                                } else if (IPCConstant.ota_retransmit) {
                                    break;// break while
                                }
                                Thread.sleep(1);
                            }
                        }
                        break; // break while
                    }
                    // At an object or file boundary, the sum is saved in crc_last_object, which
                    // check_OTA_version uses as the seed on resume. The budget is then reset for
                    // the next create.
                    if ((data_offset == FW_LEN) || (object_size == 0)) {
                        if (IPCConstant.ota_retransmit) {
                            // leave the data loop
                            break;
                        }
                        IPCConstant.crc_last_object = IPCConstant.crc_current;
                        prn_threshold_count = 0;
                        object_size = IPCConstant.max_object_size;
                        send_temp_data_size = FW_LEN - data_offset;
                        send_temp_data_size = (send_temp_data_size >= IPCConstant.mtu_size) ? IPCConstant.mtu_size : send_temp_data_size;
                        /* object done, create the next one */
                        break;
                    } else {
                        // A piece never crosses the end of its object. For example, with
                        // max_object_size 4096 and mtu_size 244, after 16 pieces 3904 bytes are
                        // sent and 192 remain, so the next piece is 192 and object_size reaches 0.
                        if (object_size < IPCConstant.mtu_size) {
                            send_temp_data_size = Math.min(object_size, FW_LEN - data_offset);
                        } else {
                            send_temp_data_size = FW_LEN - data_offset;
                            send_temp_data_size = (send_temp_data_size >= IPCConstant.mtu_size) ? IPCConstant.mtu_size : send_temp_data_size;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }// end while
            // Leaves the object loop once the whole file is sent; otherwise the next object is
            // created.
            if (data_offset == FW_LEN) {
                break;
            }
        } // end while
        if (IPCConstant.ota_retransmit)
            return;
        /* send upgrade cmd */
        arr = new byte[17];
        // 17-byte upgrade packet: id 24, file length in bytes 1 to 4 low first, the low 16 bits of
        // the file CRC in bytes 5 and 6, and the version string from byte 7, which leaves room for
        // 10 bytes.
        arr[0] = 24;    /* FW upgrade */
        arr[1] = (byte) (FW_LEN & 0xFF);
        arr[2] = (byte) ((FW_LEN & 0xFF00) >> 8);
        arr[3] = (byte) ((FW_LEN & 0xFF0000) >> 16);
        arr[4] = (byte) ((FW_LEN & 0xFF000000) >> 24);
        arr[5] = (byte) (FW_CRC & 0xFF);
        arr[6] = (byte) ((FW_CRC & 0xFF00) >> 8);
        System.arraycopy(PxiBleOTAhelper.getInstance().getOtaFileVersion().getBytes(), 0, arr,
                7, PxiBleOTAhelper.getInstance().getOtaFileVersion().length());
        writeCharacteristic(arr);/*cmd_FW_UPG*/
        // Waits for notify_upgrade or ota_retransmit and clears the flag, then sends a final write
        // and resets crc_last_object to 0, so a later transfer starts its sum from zero.
        while (!IPCConstant.notify_upgrade && !IPCConstant.ota_retransmit) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        IPCConstant.notify_upgrade = false;
        arr = new byte[]{};
        writeCharacteristic(arr);
        IPCConstant.crc_last_object = 0;
    }

    /**
     * Utility methods
     **/
    private ArrayList<byte[]> splitArray(byte[] arrayToSplit, int chunkSize) {
        // A non-positive chunk size returns null rather than a list.
        if (chunkSize <= 0) {
            return null;
        }
        // For example, 10 bytes in chunks of 4 gives rest 2 and chunks 3: two full copies [0,4)
        // and [4,8), then a tail [8,10). An empty input gives an empty list.
        int rest = arrayToSplit.length % chunkSize;
        int chunks = arrayToSplit.length / chunkSize + (rest > 0 ? 1 : 0);
        ArrayList<byte[]> arrays = new ArrayList<>();
        for (int i = 0; i < (rest > 0 ? chunks - 1 : chunks); i++) {
            arrays.add(Arrays.copyOfRange(arrayToSplit, i * chunkSize, i * chunkSize + chunkSize));
        }
        if (rest > 0) {
            arrays.add(Arrays.copyOfRange(arrayToSplit, (chunks - 1) * chunkSize, (chunks - 1) * chunkSize + rest));
        }
        return arrays;
    }
}
