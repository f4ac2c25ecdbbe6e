/*
 * Runs as an Android Service that keeps one BLE GATT link to a bracelet, turns the bracelet's
 * notifications into data objects for registered listeners, and writes setting and command packets
 * back to it. A connection comes from connectToAddress, BindDevice or a reconnect after a short
 * scan. GattCallback then posts service discovery, enables notifications on the ECG, system and
 * PPG characteristics in staggered steps, and applySettingsAndSync pushes the stored settings on
 * timers. System-service notifications are reassembled by receiveFrame into recvBuffer and routed
 * by dispatchPacket on a sub-command byte, while ECG notifications go to the live or offline path
 * depending on measuring. Settings are kept in BandAddressStore and ReminderStore, and every
 * outgoing byte passes through writeCommand, which refuses to send while writeReady is false
 * during an offline ECG transfer.
 */
package com.melrenia.zhbraceletsdk.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melrenia.zhbraceletsdk.R;
import com.melrenia.zhbraceletsdk.util.SdkHelper;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.OffMotionModleInfo;
import com.melrenia.zhbraceletsdk.bean.PhysiologicalCycleInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SleepData;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connection state, reassembly buffers, offline-ECG counters and cached flag values are plain
 * fields, written from GATT callbacks and main-thread handlers with no synchronization.
 */
class BraceletBleService extends Service {

  /**
   * Set only by BindDevice; the other connection paths look up a device from the saved address
   * instead.
   */
  BluetoothDevice bleDevice;
  /** 蓝牙服务对象 */
  BluetoothGatt bluetoothGatt;

  /**
   * 系统Service BluetoothGattCharacteristic  写特征
   */
  private BluetoothGattCharacteristic sysWriteCharacteristic;
  /**
   * 系统Service BluetoothGattCharacteristic 读特征
   */
  private BluetoothGattCharacteristic sysCharacteristic;
  /**
   * 系统Service	BluetoothGattService
   */
  private BluetoothGattService sysService = null;
  /**
   * ECG BluetoothGattService
   */
  private BluetoothGattService ecgService = null;
  /**
   * PPG BluetoothGattService
   */
  private BluetoothGattService ppgService = null;
  /**
   * ECG BluetoothGattCharacteristic 读特征
   */
  private BluetoothGattCharacteristic ecgCharacteristic;
  /**
   * PPG BluetoothGattCharacteristic 读特征
   */
  private BluetoothGattCharacteristic ppgCharacteristic;

  /**
   * 实现BLE相关回调
   */
  GattCallback gattCallback;

  /**
   * Looked up the first time initBluetooth runs and kept, so later calls reuse it.
   */
  private BluetoothManager bluetoothManager;
  /**
   * 蓝牙适配器
   */
  private BluetoothAdapter bluetoothAdapter;
  /**
   * 用于记录设备的连接的状态
   */
  boolean bleConnected = false;
  /**
   * 主线程Handler
   */
  private Handler mainHandler = new Handler();
  /**
   * 设置手环震动的Handler
   */
  private Handler vibrateHandler = null;
  /**
   * Remaining vibration pulses; playFailSound sets it to 5 and message 3 in vibrateHandler counts
   * it down, each message starting a 600 ms vibration and rescheduling itself 400 ms later.
   */
  private int vibrateCount = 0;
  /**
   * 连接状态监听
   */
  ArrayList<ConnectorListener> connectorListeners;

  /**
   * Simeple Binder
   */
  private final LocalBinder binder = new LocalBinder();

  /* 最大 20 * 20 */
  private byte[] recvBuffer = new byte[400];
  /* 最大 20 * 20 */
  private byte[] tempBuffer = new byte[400];
  /**
   * 接收数据定义
   */
  private static final int IDLE = 0;
  /**
   * receiveFrame is in this state after a header chunk when the frame still needs more
   * notification chunks.
   */
  private static final int RECEIVING = 1;
  /**
   * Starts IDLE and returns to IDLE after each complete frame or after a chunk that would overflow
   * recvBuffer.
   */
  private int receiveState = IDLE;
  /**
   * Next write position in recvBuffer for the frame being assembled.
   */
  private int receiveOffset = 0;
  /**
   * Bytes still owed for the current frame: the header's payload length plus 8, minus the bytes
   * received so far.
   */
  private int receiveRemaining = 0;
  /**
   * Set by receiveFrame when recvBuffer holds a complete frame; onCharacteristicChanged checks it
   * right after each chunk to decide whether to dispatch.
   */
  private boolean frameReady = false;

  /**
   * 正常心电实时数据
   */
  SampleHistory liveEcgBuffer;
  /**
   * 离线心电数据
   */
  private SampleHistory offlineEcgBuffer;

  /**
   * Written to settings each time a 0x09 packet is dispatched.
   */
  private int defaultValue = 72;
  /**
   * These seven 0/1 flags mirror boolean settings; applySettingsAndSync refreshes them, and the
   * delayed device-settings runnable reads them when it runs, not when it is posted.
   */
  int taiWanFlag = 0;
  int zhuanWanFlag = 0;
  int poHeartFlag = 0;
  int notDisturbFlag = 0;
  int woHeartFlag = 0;
  int timeFormatFlag = 0;
  int unitFlag = 0;

  /**
   * 来电提醒
   */
  private long lastCallTime = 0;
  private int lastCount = 0;

  /**
   * Rebuilt from scratch on every findContactName call, keyed by the raw number from the contacts
   * provider.
   */
  private Map<String, String> phoneNameMap;
  /**
   * 手机联系人
   */
  private static final String[] CONTACT_PROJECTION = {
      ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
      ContactsContract.CommonDataKinds.Phone.NUMBER,
      ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
      ContactsContract.CommonDataKinds.Phone.CONTACT_ID
  };

  /**
   * 来电与蓝牙状态广播接收器
   */
  private PhoneReceiver phoneReceiver;
  /**
   * The call-state listener now registered; PhoneReceiver unregisters it before registering a
   * replacement, and onDestroy unregisters it.
   */
  private PhoneStateListener callListener;

  /**
   * 是否处于实时心电测量
   */
  boolean measuring = false;

  /**
   * 心电与血压数据
   */
  private List ecgDataList = new ArrayList<>();
  /**
   * Session key decoded from the header of an offline ECG transfer; empty until a header arrives.
   */
  private String ecgSessionId = "";
  private int ecgHeartRate = 0;// 心率
  private int ecgSbp = 0;// 收缩压
  private int ecgDbp = 0;// 舒张压
  /**
   * These and the three values above are overwritten by every offline ECG chunk, so the
   * OffLineEcgInfo built when the chunk count reaches zero carries the values parsed from the last
   * chunk.
   */
  private int healthHrvIndex = 0;
  private int healthFatigueIndex = 0;
  private int healthLoadIndex = 0;
  private int healthBodyIndex = 0;
  private int healthHeartIndex = 0;
  /**
   * 离线心电相关全局变量
   */
  private int offlineRemaining = 0;
  /**
   * Cleared whenever an offline header arrives; when it is clear, a watchdog tick that finds
   * writeReady already true stops the sync.
   */
  private boolean offlineFlag = false;
  /**
   * Ticks left before an offline transfer is forced to stop; startOfflineSync resets it to 25 and
   * each 1 s tick that finds writeReady false takes one off.
   */
  private int offlineCountdown = 25;
  /**
   * Checked first in writeCommand: while false, every outgoing command is dropped and writeCommand
   * returns false. The offline ECG flow clears it while chunks are still expected.
   */
  private boolean writeReady = true;
  /**
   * A new player is created for each message 4, and this field is overwritten each time.
   */
  private MediaPlayer mediaPlayer;

  /**
   * Watchdog for an offline ECG transfer, driven by message 1 about once a second.
   * handleEcgOffline clears writeReady after each chunk, so each tick can tell whether a chunk
   * arrived since the previous one by reading it.
   */
  private Handler offlineHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only message 1 is handled; message 0 from stopOfflineSync reaches this handler and has no
      // effect.
      if (msg.what == 1) {
        // writeReady false here means a chunk arrived since the previous tick, or startOfflineSync
        // has just run.
        if (!writeReady) {

          offlineCountdown--;
          // Set back to true so the next tick can tell whether another chunk came in.
          writeReady = true;
          offlineHandler.sendEmptyMessageDelayed(1, 1000);
          // Starting from 25, the 25th tick of this kind brings the countdown to 0 and falls
          // through to stop the sync.
          if (offlineCountdown >= 1) {
            return;
          }
          stopOfflineSync();
          SdkHelper.log("FatherBraceletService.class", "离线心电数据 = OffLineOverStop 02");
        } else {
          if (!offlineFlag) {
            stopOfflineSync();
          }
          SdkHelper.log("FatherBraceletService.class", "离线心电数据 = OffLineOverStop 03");
        }
      }
    }
  };
  /**
   * 扫面设备 Callback
   */
  private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

    // Scan results are ignored; startScan only uses the scan as a one-second wait before
    // connecting to the saved address.
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

    }
  };

  /**
   * 连接后同步手环设置
   *
   * @param name    名称
   * @param address 地址
   */
  private void applySettingsAndSync(String name, final String address) {

    // Saving the address first means a later disconnect finds a non-empty saved address and scans
    // to reconnect; the name argument is not used.
    settings.setDeviceAddress(address);

    measuring = false;

    // Each boolean setting is copied into a 0/1 int field for the device-settings command below.
    if (settings.isTaiWan())
      taiWanFlag = 1;
    else
      taiWanFlag = 0;

    if (settings.isZhuanWan())
      zhuanWanFlag = 1;
    else
      zhuanWanFlag = 0;

    if (settings.isPoHeart())
      poHeartFlag = 1;
    else
      poHeartFlag = 0;

    if (settings.isNotDisturb())
      notDisturbFlag = 1;
    else
      notDisturbFlag = 0;

    if (settings.isTimeFormat())
      timeFormatFlag = 1;
    else
      timeFormatFlag = 0;

    if (settings.isUnit())
      unitFlag = 1;
    else
      unitFlag = 0;

    if (settings.isWoHeart())
      woHeartFlag = 1;
    else
      woHeartFlag = 0;

    // The four writes are spaced out by their delays, not by the order they are posted: device
    // settings at 2000 ms, calibration at 2300 ms, user info at 2600 ms and time sync at 3000 ms.
    // Each write returns false without sending if the system service is not yet found or
    // writeReady is false.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        writeCommand(BleCommand.buildSyncTime());
      }
    }, 3000);

    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        writeCommand(BleCommand.buildDeviceSettings(timeFormatFlag, unitFlag, taiWanFlag, zhuanWanFlag, poHeartFlag, notDisturbFlag, woHeartFlag));
      }
    }, 2000);

    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        sendCalibration();
      }
    }, 2300);

    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        sendUserInfo();
      }
    }, 2600);
  }

  /**
   * 记录连接状态
   *
   * @param connected 是否已连接
   */
  private void setBleConnected(boolean connected) {
    bleConnected = connected;
  }

  /**
   * 是否是有效睡眠数据
   *
   * @param info 睡眠数据对象
   * @return 是否有效
   */
  private boolean isSleepValid(SleepInfo info) {

    boolean isValid = true;
    // A null SleepInfo counts as valid, so handleSleep passes it to listeners.
    if (info == null) {
      isValid = true;
      return isValid;
    }
    List<SleepData> dataList = info.getSleepData();
    // Only records of 1 to 9 entries are checked; 10 or more entries, or a null or empty list, are
    // accepted.
    if (dataList != null && dataList.size() >= 1) {
      if (dataList.size() < 10) {
        // Each entry of type "3" is compared with the start of the entry after it, and a gap of
        // 300 minutes or more rejects the whole record; e.g. 23:00 maps to 1380 and 04:30 to 1710,
        // a gap of 330. The last entry has no next entry and is not checked.
        for (int i = 0; i < dataList.size() - 1; i++) {
          if (dataList.get(i).getSleep_type().equals("3")) {
            if (Integer.valueOf(
                minutesBetween(dataList.get(i).getStartTime(), dataList.get(i + 1).getStartTime())
            ) >= 300) {
              isValid = false;
            }
          }
        }
      } else {
        isValid = true;
      }
    }

    return isValid;
  }

  /**
   * 打开通知
   *
   * @param type           类型
   * @param gatt           GATT
   * @param characteristic 特征
   * @return 是否打开成功
   */
  private boolean enableNotification(String type, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    boolean success = false;

    if (gatt != null && characteristic != null) {
      // Local delivery is switched on first, then the client configuration descriptor is written
      // so the bracelet starts sending; the result is only whether that descriptor write was
      // started.
      gatt.setCharacteristicNotification(characteristic, true);

      BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(BleCommand.CLIENT_CHARACTERISTIC_CONFIG);

      clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

      success = gatt.writeDescriptor(clientConfig);
    }

    return success;
  }

  /**
   * Folds one byte into a CRC-8 with polynomial 0x97, most significant bit first: XOR the byte in,
   * then for each of 8 bits shift left and XOR 0x97 if the bit shifted out was set. The compound
   * shift narrows back to a byte, so crc8(0x01, 0) shifts the bit up to 0x80, then out, giving
   * 0x97.
   */
  private byte crc8(byte value, byte crc) {

    crc = (byte) (value ^ crc);

    for (int i = 0; i < 8; i++) {
      int tmp = crc & 0x80;

      crc <<= 1;

      if (tmp != 0) {
        crc ^= 0x97;
      }
    }

    return crc;
  }

  /**
   * Same bit-by-bit step as crc8 but with polynomial 0x91, so crc8Variant(0x01, 0) gives 0x91.
   */
  private byte crc8Variant(byte value, byte crc) {

    crc = (byte) (value ^ crc);

    for (int i = 0; i < 8; ++i) {
      int highBit = crc & 0x80;
      crc = (byte) (crc << 1);
      if (highBit != 0) {
        crc = (byte) (crc ^ 0x91);
      }
    }

    return crc;
  }

  /**
   * Returns the second time minus the first in minutes, as a string, after both are placed on one
   * evening-to-morning scale; e.g. 22:00 gives 1320 and 01:30 gives 1530, so the result is "210".
   */
  private String minutesBetween(String str1, String str2) {
    int int1 = parseTimeToMinutes(str1);
    int int2 = parseTimeToMinutes(str2);
    return String.valueOf(int2 - int1);
  }

  /**
   * Parses "H:M" into minutes and adds 24 to hours outside 20..24, so times after midnight sort
   * after late-evening times: 20:15 stays 1215 and 06:00 becomes 1800. Input without a colon
   * throws ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
   */
  private int parseTimeToMinutes(String str) {
    String[] time = str.split(":");
    if (Integer.valueOf(time[0]) < 20 || Integer.valueOf(time[0]) > 24) {
      time[0] = String.valueOf(Integer.valueOf(time[0]) + 24);
    }
    return Integer.valueOf(time[0]) * 60 + Integer.valueOf(time[1]);
  }

  /**
   * Bytes2Hex - 调试用方法
   *
   * @param value byte[]
   * @return String Bytes2Hex
   */
  private String bytesToHex(byte[] value) {
    StringBuilder stringBuilder = new StringBuilder();

    for (byte value2 : value) {
      String hex = Integer.toHexString(value2 & 255);

      if (hex.length() == 1) {
        hex = '0' + hex;
      }

      stringBuilder.append(hex);
    }

    return stringBuilder.toString();
  }

  /**
   * Rebuilds one system-service frame in recvBuffer from notification chunks. In IDLE a chunk
   * starting with 0xAB is a header whose bytes 2 and 3 give a big-endian payload length, and the
   * whole frame is that length plus 8 bytes. If the header chunk alone completes the frame it is
   * ready at once; otherwise the state moves to RECEIVING and later chunks are appended until
   * nothing more is owed.
   */
  private void receiveFrame(byte[] data) {
    switch (receiveState) {
      case IDLE:
        // onCharacteristicChanged only passes non-empty arrays, so data[0] exists; in IDLE, chunks
        // that do not start with 0xAB are dropped.
        if (data[0] != (byte) 0xAB) {
          frameReady = false;
          break;
        }

        // Fewer than 4 bytes cannot hold the length field, and more than 400 would not fit
        // recvBuffer.
        if (data.length < 4 || data.length > recvBuffer.length) {
          frameReady = false;
          break;
        }

        receiveOffset = 0;

        // tempBuffer is only ever replaced by new zeroed arrays, so this zeroes the first 100
        // bytes of recvBuffer before the header is copied in.
        System.arraycopy(tempBuffer, 0, recvBuffer, 0, 100);
        System.arraycopy(data, 0, recvBuffer, receiveOffset, data.length);

        receiveOffset += data.length;
        int payloadLength;

        // data[2] and data[3] are signed bytes, so they are masked to keep values of 0x80 or
        // above from sign-extending into the computed length.
        payloadLength = (data[2] & 0xff) << 8;
        payloadLength = payloadLength | (data[3] & 0xff);

        // The header chunk already supplied data.length bytes of the frame; e.g. a length field of
        // 0x0010 in a 20-byte chunk gives 16 + 8 - 20 = 4 bytes still owed.
        receiveRemaining = payloadLength + 8 - data.length;

        if (receiveRemaining > 0) {
          receiveState = RECEIVING;
          frameReady = false;
        } else {
          receiveState = IDLE;
          receiveOffset = 0;

          frameReady = true;
        }
        break;
      case RECEIVING:
        // A chunk that would run past the 400-byte buffer discards the partial frame and returns
        // to IDLE without dispatching.
        if (receiveOffset < 0 || data.length > recvBuffer.length - receiveOffset) {
          receiveState = IDLE;
          receiveOffset = 0;
          receiveRemaining = 0;
          frameReady = false;
          break;
        }
        System.arraycopy(data, 0, recvBuffer, receiveOffset, data.length);

        receiveOffset += data.length;
        receiveRemaining -= data.length;

        // Extra bytes in the final chunk push the count below zero; the frame still completes and
        // the extra bytes stay in recvBuffer after the frame's end.
        if (receiveRemaining <= 0) {
          receiveState = IDLE;
          frameReady = true;
        } else {
          frameReady = false;
        }
        break;
    }
  }

  /**
   * 记录手环设置对象
   */
  BandAddressStore settings;

  /**
   * 提醒设置
   */
  ReminderStore reminderSettings;

  /**
   * 初始化蓝牙
   *
   * @return 是否成功
   */
  private boolean initBluetooth() {

    // Returns false when the system has no Bluetooth service or adapter; startScan and
    // connectToAddress check bluetoothAdapter for null and then do nothing.
    if (bluetoothManager == null) {
      bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

      if (bluetoothManager == null) {
        return false;
      }
    }

    bluetoothAdapter = bluetoothManager.getAdapter();

    if (bluetoothAdapter == null) {
      return false;
    }

    return true;
  }

  /**
   * Called from onCreate, it is what sets bluetoothAdapter before any scan or connect; the two
   * getState results are discarded.
   */
  private void checkBluetoothState() {

    if (initBluetooth()) {
      bluetoothAdapter.getState();

      bluetoothAdapter.getState();
    }
  }

  /**
   * Receives phone state and bluetooth state changes.
   */
  private class PhoneReceiver extends BroadcastReceiver {
    /**
     * Handles the two actions registered in registerPhoneReceiver: a phone-state change attaches a
     * fresh call listener, and an adapter-state change scans and reconnects once the adapter
     * reports STATE_ON.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

      // On every phone-state broadcast the previous PhoneStateListener is removed and a new one
      // is registered.
      if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (callListener != null) {
          manager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        }
        manager.listen(callListener = new PhoneStateListener() {

          private int lastState = TelephonyManager.CALL_STATE_IDLE;

          @Override
          public void onCallStateChanged(int state, String incomingNumber) {

            // The contact lookup queries the whole contacts provider on every call-state change,
            // before the state is checked, and returns null for numbers not saved as contacts.
            String name = findContactName(incomingNumber);
            if (state == TelephonyManager.CALL_STATE_RINGING) {
              // lastCallTime is a service field, so reminders are limited to one per 5 seconds
              // across listener instances; the time is updated even when call reminders are turned
              // off.
              if (System.currentTimeMillis() - lastCallTime > 5 * 1000) {
                if (settings.isCallRemindEnabled()) {
                  // Sends the contact name when one was found, otherwise the raw incoming number,
                  // as reminder type 1.
                  if (TextUtils.isEmpty(name)) {
                    sendRemind(incomingNumber, 1);
                  } else {
                    sendRemind(name, 1);
                  }
                }

                lastCallTime = System.currentTimeMillis();
              }

            }

            if (lastState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_IDLE) {
              lastState = state;
              return;
            }
          }
        }, PhoneStateListener.LISTEN_CALL_STATE);

      } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
        bluetoothAdapter.getState();

        // Only a change to STATE_ON starts the scan and reconnect; turning the adapter off does
        // nothing here.
        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
          rescan();
        }
      }
    }
  }

  /**
   * One receiver covers both actions; onDestroy unregisters it, so this must run first, as
   * onCreate does.
   */
  private void registerPhoneReceiver() {
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    phoneReceiver = new PhoneReceiver();
    registerReceiver(phoneReceiver, mFilter);
  }

  /**
   * Builds number-to-name maps from every phone row on each call, then looks up the given number
   * exactly. Spaces are removed from stored names and numbers and every "+86" is dropped from
   * stored numbers, but the incoming number is used as given. When two rows normalize to the same
   * number, the one the map iterates last wins; returns null if the cursor is null or nothing
   * matches.
   */
  private String findContactName(String phone) {
    ContentResolver cResolver = getApplicationContext().getContentResolver();
    Cursor cursor = cResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
    phoneNameMap = new HashMap();
    Map<String, String> mNamePhoneMap = new HashMap<>();
    if (cursor != null) {
      String name;
      Long phoneId;
      Long contactID;
      while (cursor.moveToNext()) {
        String PhoneNumber = cursor.getString(1);
        // Rows without a number are skipped.
        if (TextUtils.isEmpty(PhoneNumber)) {
          continue;
        }
        name = cursor.getString(0);
        contactID = cursor.getLong(3);
        phoneId = cursor.getLong(2);
        phoneNameMap.put(PhoneNumber, name);
      }
      cursor.close();
      for (Map.Entry<String, String> entry : phoneNameMap.entrySet()) {
        name = entry.getValue();
        String entryPhone = entry.getKey();
        name = name.trim().replace(" ", "");
        String phone2 = entryPhone.replace(" ", "");
        phone2 = phone2.replace("+86", "");//去掉电话中的"+86"
        mNamePhoneMap.put(phone2, name);
      }
    }

    String name = mNamePhoneMap.get(phone);
    return name;
  }

  /**
   * Builds "XX.A.B" with A = versionYY / 10 + 1 and B = versionYY % 10; e.g. XX 2 and YY 35 give
   * "2.4.5".
   */
  private String formatVersion(int versionXX, int versionYY) {
    return String.valueOf(versionXX) + "." + String.valueOf(versionYY / 10 + 1) + "." + String.valueOf(versionYY % 10);
  }

  /**
   * One instance is created in onCreate and passed to every connectGatt call, so all connections
   * report through it.
   */
  class GattCallback extends BluetoothGattCallback {

    /**
     * Only DISCONNECTED and CONNECTED are handled; other states fall through the switch, and
     * status is not checked.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, final int status, int newState) {

      switch (newState) {
        case BluetoothProfile.STATE_DISCONNECTED:

          if (bluetoothGatt != null) {
            bluetoothGatt.close();
          }
          setBleConnected(false);

          ConnectionNotifier.notifyDisconnected(connectorListeners);

          // A non-empty saved address means the bracelet is still bound, so a scan and reconnect
          // follows; UnBindDevice clears the address before disconnecting, so an unbind ends in
          // the release branch.
          String savedAddress = settings.getDeviceAddress();

          if (savedAddress != null && !savedAddress.equals("")) {//寻找
            gatt.close();

            closeGatt();

            rescan();
          } else {//释放
            gatt.close();

            closeGatt();
          }

          return;
        case BluetoothProfile.STATE_CONNECTED:

          setBleConnected(true);

          // Stores this gatt so writeCommand and later callbacks use it; this also covers links
          // opened by BindDevice, whose connectGatt result is not kept.
          bluetoothGatt = gatt;

          // Discovery starts 500 ms after the connection; writeCommand cannot find the system
          // service until it finishes, which the 2000 ms and later writes from
          // applySettingsAndSync allow for.
          mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              gatt.discoverServices();
            }
          }, 500);
          // 停止测量
          measuring = false;

          // 设备信息设置同步
          applySettingsAndSync(gatt.getDevice().getName(), gatt.getDevice().getAddress());

          ConnectionNotifier.notifyConnected(connectorListeners);

          return;
      }
    }

    /**
     * Finds the ECG, system and PPG services by UUID and enables their notifications one after
     * another: ECG at once, system after 700 ms, PPG after 1200 ms. The gaps matter because an
     * Android GATT client runs one descriptor write at a time and rejects a second one issued
     * before the first completes.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      if (status == BluetoothGatt.GATT_SUCCESS) {
        boolean enableECG = false;
        boolean enableSys = false;
        boolean enablePPG = false;

        List<BluetoothGattService> gattServices = getGattServices();

        for (BluetoothGattService service : gattServices) {
          if (service.getUuid().equals(BleCommand.ECG_SERVICE_UUID)) {
            ecgService = service;

            enableECG = true;
          } else if (service.getUuid().equals(BleCommand.SYS_SERVICE_UUID)) {
            sysService = service;

            enableSys = true;
          } else if (service.getUuid().equals(BleCommand.PPG_SERVICE_UUID)) {
            ppgService = service;

            enablePPG = true;
          }
        }

        // 打开ECG通知
        if (enableECG) {
          ecgCharacteristic = ecgService.getCharacteristic(BleCommand.ECG_CHARACTERISTIC_UUID);

          enableNotification("ECG", gatt, ecgCharacteristic);
        }
        // 打开系统通知
        if (enableSys) {
          sysWriteCharacteristic = sysService.getCharacteristic(BleCommand.SYS_WRITE_UUID);
          sysCharacteristic = sysService.getCharacteristic(BleCommand.SYS_NOTIFY_UUID);

          mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // Reads the bluetoothGatt field when it runs, so if the link was closed meanwhile
              // the field is null and enableNotification does nothing.
              enableNotification("SYS", bluetoothGatt, sysCharacteristic);
            }
          }, 700);
        }

        // 打开PPG通知
        if (enablePPG) {
          ppgCharacteristic = ppgService.getCharacteristic(BleCommand.PPG_CHARACTERISTIC_UUID);
          mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              enableNotification("PPG", bluetoothGatt, ppgCharacteristic);
            }
          }, 1200);
        }
      }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor characteristic, int status) {

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
        gatt.getDevice().getBondState();
      }
    }

    /**
     * Routes each notification by characteristic UUID: ECG chunks to the live or offline handler,
     * system chunks through receiveFrame and then dispatchPacket once a frame is complete, and PPG
     * chunks to handlePpg.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      if (characteristic.getUuid().equals(BleCommand.ECG_CHARACTERISTIC_UUID)) {
        byte[] dataArray = characteristic.getValue();

        // measuring is set by openMeasurement and cleared by closeMeasurement and on every new
        // connection, so ECG data outside a live measurement is handled as an offline transfer.
        if (measuring) {
          // 实时心电数据
          handleEcgLive(dataArray);
        } else {
          handleEcgOffline(dataArray);
        }
      } else if (characteristic.getUuid().equals(BleCommand.SYS_NOTIFY_UUID)) {
        byte[] dataArray = characteristic.getValue();

        bytesToHex(dataArray);

        if (dataArray.length > 0) {
          receiveFrame(dataArray);
        }

        // frameReady is only set by receiveFrame, so it reflects the last non-empty chunk;
        // dispatchPacket reads recvBuffer in place.
        if (frameReady) {
          dispatchPacket(recvBuffer);
        }
      } else if (characteristic.getUuid().equals(BleCommand.PPG_CHARACTERISTIC_UUID)) {
        byte[] dataArray = characteristic.getValue();
        handlePpg(dataArray);
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Clients receive the LocalBinder, which declares no members of its own.
    return binder;
  }

  /**
   * 一个Service被其它组件（如一个Activity）多次调用startService，它的onCreate()方法只会在第一次被调用,
   * 只执行一次。如果service已经被启动
   */
  @Override
  public void onCreate() {
    // Lists, ECG histories and stores are created before anything that reads them: settings must
    // exist before registerPhoneReceiver, whose broadcasts read it, and vibrateHandler before it
    // is handed to HeartRateProcessor below.
    connectorListeners = new ArrayList<>();
    performerListeners = new ArrayList<>();
    liveEcgBuffer = new SampleHistory();
    offlineEcgBuffer = new SampleHistory();
    settings = new BandAddressStore(this);
    reminderSettings = new ReminderStore(this);
    createVibrateHandler();
    checkBluetoothState();
    registerPhoneReceiver();
    gattCallback = new GattCallback();
    HeartRateProcessor.processSegment(liveEcgBuffer, vibrateHandler);
  }

  @Override
  public void onDestroy() {
    // Unregisters the broadcast receiver, then the call listener, then closes the GATT link.
    super.onDestroy();
    unregisterReceiver(phoneReceiver);
    if (callListener != null) {
      ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
      callListener = null;
    }
    closeGatt();
  }

  /**
   * BLE onUnbind
   *
   * @param intent 绑定
   * @return boolean
   */
  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

  /**
   * Builds the handler that other code sends message codes to: 2 reconnects to the saved device, 3
   * runs one step of the vibration countdown, 4 plays the fail sound. Handler() binds to the
   * looper of the calling thread, here the service's main thread from onCreate.
   */
  private void createVibrateHandler() {
    vibrateHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 2:
            tryConnectDevice();
            break;
          case 3:
            // The old value is tested before the decrement, so a count of 5 gives five vibrations
            // and leaves vibrateCount at -1.
            int count = vibrateCount--;
            if (count > 0) {
              Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
              vibrator.vibrate(600);
              vibrateHandler.sendEmptyMessageDelayed(3, 400);
            }
            break;
          case 4:
            mediaPlayer = MediaPlayer.create(BraceletBleService.this, R.raw.fail);//重新设置要播放的音频
            mediaPlayer.start();
            break;
          default:
            break;
        }
      }
    };

  }

  /**
   * Returns null without a stored connection, otherwise the services from the last discovery.
   */
  private List<BluetoothGattService> getGattServices() {
    if (bluetoothGatt == null) {
      return null;
    }

    return bluetoothGatt.getServices();
  }

  /**
   * Clears the connected flag even when no link is stored, then closes and forgets the stored one
   * so the next connectToAddress opens a new link.
   */
  private void closeGatt() {
    setBleConnected(false);

    if (bluetoothGatt == null) {
      return;
    }

    bluetoothGatt.close();
    bluetoothGatt = null;
  }

  /**
   * Routes one complete frame from recvBuffer: byte 0 must be 0xAB and byte 8 must be 3, and byte
   * 10 picks the case. Motion, offline motion, sleep and the two heart-type packets 0x05 and 0x0D
   * are parsed only if verifyChecksum passes; device info, heart 0x0B, reset, find-phone, photo
   * and completion packets are handled without it.
   */
  private void dispatchPacket(byte[] packet) {
    if (packet[0] != (byte) 0xAB) {
      return;
    }

    int major = packet[8];
    if (major != 3) {
      return;
    }

    boolean pass;

    int minor = packet[10];

    switch (minor) {
      case 0x02:
        pass = verifyChecksum(packet);

        if (pass) {
          handleMotion(packet);
        }
        break;
      case 0x18:
        pass = verifyChecksum(packet);
        if (pass) {
          handleOffMotion(packet);
        }
        break;
      case 0x03:
        pass = verifyChecksum(packet);

        if (pass) {
          handleSleep(packet);
        }
        break;
      case 0x05:
        pass = verifyChecksum(packet);
        if (pass) {
          handlePoHeart(packet);
        }
        break;

      case 0x08:
        // Device info layout: byte 13 is the language, bytes 7 and 14 form the 16-bit value XX
        // (big-endian), byte 15 is YY, and bytes 16 to 18 are bitfields split into digit arrays.
        int language = packet[13] & 0xff;
        int deviceTypeXX = (packet[7] & 0xff) << 8 | (packet[14] & 0xff);
        int deviceTypeYY = packet[15] & 0xff;
        String versionCodeStr = formatVersion(deviceTypeXX, deviceTypeYY);
        int devicePromptLightInformation = packet[16] & 0xff;
        int deviceScreenInformation = packet[17] & 0xff;
        int deviceFunctionInformation = packet[18] & 0xff;

        int[] promptLightInformation = BandDataUtils.byteToDigitArray((byte) devicePromptLightInformation);
        int[] screenInformation = BandDataUtils.byteToDigitArray((byte) deviceScreenInformation);
        int[] functionInformation = BandDataUtils.byteToDigitArray((byte) deviceFunctionInformation);
        // Entries 1 and 2 of the prompt-light array together pick unit and time mode: 00 gives
        // unit 1 and time 0, 01 gives 1 and 1, 10 gives 0 and 1, 11 gives 0 and 0.
        if (promptLightInformation[1] == 0 && promptLightInformation[2] == 0) {
          settings.setUnitMode(1);
          settings.setTimeMode(0);
        } else if (promptLightInformation[1] == 0 && promptLightInformation[2] == 1) {
          settings.setUnitMode(1);
          settings.setTimeMode(1);
        } else if (promptLightInformation[1] == 1 && promptLightInformation[2] == 0) {
          settings.setUnitMode(0);
          settings.setTimeMode(1);
        } else if (promptLightInformation[1] == 1 && promptLightInformation[2] == 1) {
          settings.setUnitMode(0);
          settings.setTimeMode(0);
        }

        // Entry 6 sets raise-wrist mode and entry 7 anti-lost mode; screen entry 1 picks
        // continuous (1) or on-the-hour (0) heart mode, and function entry 2 marks cycle support.
        if (promptLightInformation[6] == 1) {
          settings.setRaiseWristMode(1);
        } else {
          settings.setRaiseWristMode(0);
        }
        if (promptLightInformation[7] == 1) {
          settings.setAntiLostMode(1);
        } else {
          settings.setAntiLostMode(0);
        }
        if (screenInformation[1] == 1) {
          settings.setHeartMode(1);
          System.out.println("固件返回值 = 心率 = 连续心率");
          //连续心率
        } else {

          settings.setHeartMode(0);
          System.out.println("固件返回值 = 心率 = 整点心率");
        }
        if (functionInformation[2] == 1) {
          System.out.println("固件返回值 = 生理周期 = 支持");
          // 支持生理周期
          settings.setCycleSupported(true);
        } else {
          System.out.println("固件返回值 = 生理周期 = 不支持");
          settings.setCycleSupported(false);
        }
        // The DeviceInfo flags mix stored settings with function entry 0; fallOff is true whenever
        // the stored fall-off state is anything but 1.
        boolean unit = settings.getDeviceUnit() == 1;
        boolean oxygenCalibrateState = settings.getOxygenCalibrateState();
        boolean fallOff = settings.getFallOffState() != 1;
        boolean oxygenState = functionInformation[0] == 1;

        DeviceInfo deviceInfo = new DeviceInfo(language, deviceTypeXX, deviceTypeYY, versionCodeStr,
            unit, oxygenCalibrateState, fallOff, oxygenState);

        ResponseNotifier.notifyDeviceInfo(performerListeners, deviceInfo);
        break;

      case 0x09:
        pass = verifyChecksumVariant(packet);

        settings.setDefaultValue(defaultValue);
        break;

      case 0x0C:
        // reset
        FactoryReset.onReset(BraceletBleService.this);
        break;

      case 0x0B:
        handleHeart(packet);
        break;

      case 0x0D:
        pass = verifyChecksum(packet);
        if (pass) {
          handleWoHeart(packet);
        }
        break;

      case 0x07:
        ResponseNotifier.notifyFindPhone(performerListeners);
        // Listeners are told first, then vibrateHandler runs five vibrations and plays the fail
        // sound.
        playFailSound();
        break;

      case 0x06:
        // Photo requests reach listeners only while the photo switch in settings is on.
        if (getPhoto()) {
          ResponseNotifier.notifyPhoto(performerListeners);
        }
        break;

      case 0x04:
        // Listeners are notified before the acknowledgement is written back; that write is skipped
        // while writeReady is false.
        ResponseNotifier.notifyResponseComplete(performerListeners);

        writeCommand(BleCommand.buildAck());
        break;

      default:
        break;
    }
  }

  private void handleMotion(byte[] data) {
    MotionInfo info = BleCommand.parseMotion(data, BraceletBleService.this);
    // Only a positive step count is stored, so a null or zero result leaves the saved steps as
    // they were; listeners are notified either way, possibly with null.
    if (info != null && info.getMotionStep() > 0) {
      settings.setMotionStep(info.getMotionStep());
    }
    ResponseNotifier.notifyMotionInfo(performerListeners, info);
  }

  private void handleOffMotion(byte[] data) {
    List<OffMotionModleInfo> offMotionModleInfos;
    offMotionModleInfos = BleCommand.parseOffMotion(data);
    // Listeners hear nothing for a null or empty list.
    if (offMotionModleInfos != null && offMotionModleInfos.size() > 0) {
      ResponseNotifier.notifyOffMotionModelInfo(performerListeners, offMotionModleInfos);
    }
  }

  private void handleSleep(byte[] data) {
    SleepInfo info = BleCommand.parseSleep(data);
    // Records rejected by isSleepValid are dropped without notifying anyone.
    if (isSleepValid(info)) {
      ResponseNotifier.notifySleepInfo(performerListeners, info);
    }
  }

  private void handleHeart(byte[] data) {
    // The stored HR, SBP and DBP calibration values are passed to the parser with every heart
    // packet.
    HeartInfo info = BleCommand.parseHeart(data, settings.getCalibrationHR(), settings.getCalibrationSBP(), settings.getCalibrationDBP());
    ResponseNotifier.notifyHeartInfo(performerListeners, info);
  }

  /**
   * Runs crc8 from 0 over bytes 13 up to 13 + length - 5, with length taken from byte 3, and
   * compares the result with byte 4; e.g. length 20 covers indices 13 to 27. A length of 5 or less
   * covers nothing, and the highest index, 262, stays inside the 400-byte buffer.
   */
  private boolean verifyChecksum(byte[] data) {
    byte crc = 0;
    int length = data[3] & 0xff;
    byte currentCRC = data[4];
    int offset = 13;

    for (int i = offset; i < offset + length - 5; i ++) {
      crc = crc8(data[i], crc);
    }

    return currentCRC == crc;
  }

  /**
   * Same byte range as verifyChecksum, folded with crc8Variant instead.
   */
  private boolean verifyChecksumVariant(byte[] data) {
    byte crc = 0;
    int length = data[3] & 0xff;
    byte currentCRC = data[4];
    int offset = 13;

    for (int i = offset; i < offset + length - 5; i++) {
      crc = crc8Variant(data[i], crc);
    }

    return currentCRC == crc;
  }

  /**
   * 计算生理周期状态
   *
   * @param currentTime 当前时间
   * @return 状态，不在周期内返回-1
   */
  int calcCycleState(String currentTime) {
    // Lays the cycle out as consecutive day ranges from the stored lengths: menstrual days, then
    // the days read by getOvulationDays, then follicular days, then luteal days; the range a day
    // falls in gives state 1, 2, 3 or 2 in that order.
    String startTime = settings.getCycleStartTime();
    // 月经时长
    int period = settings.getMenstrualDays();
    int cycle = settings.getOvulationDays();
    // 卵泡期
    int follicle = settings.getFollicularDays();
    // 黄体期
    int corpus = settings.getLutealDays();

    int menstruationEnd = period;
    int ovulationIn = menstruationEnd + cycle;
    int ovulationEnd = ovulationIn + follicle;
    int ovulationOut = ovulationEnd + corpus;
    // Days between the two dates, modulo the whole length, made 1-based; with the 28-day values 5,
    // 4, 10 and 9 the range ends are 5, 9, 19 and 28, so 12 days gives 12 % 28 + 1 = 13 and state
    // 3. A negative day count can leave total at 0 or below, giving -1, and a whole length of 0
    // makes % throw ArithmeticException.
    int total = BandDataUtils.daysBetween(currentTime, startTime) % ovulationOut + 1;

    int state;
    if (total > 0 && total <= menstruationEnd) {
      state = 1;
    } else if (total > menstruationEnd && total <= ovulationIn) {
      state = 2;
    } else if (total > ovulationIn && total <= ovulationEnd) {
      state = 3;
    } else if (total > ovulationEnd && total <= ovulationOut) {
      state = 2;
    } else {
      state = -1;
    }
    return state;
  }

  int getPhysiologicalCycleState(String currentTime) {
    return calcCycleState(currentTime);
  }

  /**
   * 生理周期参数校正
   */
  void resetDefaultValues() {
    // Out-of-range inputs are replaced only for the sums below: cycle length outside 15..100
    // becomes 28 and menstruation outside 2..14 becomes 5; the stored lengths are not rewritten.
    int cycleLength = settings.getCycleLength();
    int menstruationLength = settings.getMenstrualLength();
    String startTime = settings.getCycleStartTime();
    if (cycleLength < 15 || cycleLength > 100) {
      cycleLength = 28;
    }
    if (menstruationLength < 2 || menstruationLength > 14) {
      menstruationLength = 5;
    }
    // Without a start date nothing is recomputed and the earlier phase lengths stay as stored.
    if (TextUtils.isEmpty(startTime)) {
      return;
    }
    int follicularPhase = 10;
    int luteinPhase = 9;
    // Subtracts the fixed follicular 10 and luteal 9 days, e.g. 28 - 5 - 10 - 9 = 4; for a short
    // cycle the shortfall comes out of the follicular phase, so 15 and 5 give -9, follicular 1 and
    // ovulation 0.
    int ovulationPeriod = cycleLength - menstruationLength - follicularPhase - luteinPhase;
    if (ovulationPeriod < 0) {
      follicularPhase = ovulationPeriod + follicularPhase;
      ovulationPeriod = 0;
    }
    // 月经时长
    settings.setMenstrualDays(menstruationLength);
    // 排卵时长
    settings.setOvulationDays(ovulationPeriod);
    // 卵泡期
    settings.setFollicularDays(follicularPhase);
    // 黄体期
    settings.setLutealDays(luteinPhase);

  }

  /**
   * 提示信息
   *
   * @param title 提示内容
   * @param type  类型
   */
  void sendRemind(String title, int type) {
    // An encoding failure from PacketBuilder is printed and the reminder is not sent.
    try {
      writeCommand(PacketBuilder.buildPacket(title, this, type));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Handles one ECG notification outside live measurement. A valid header starts a new session;
   * any other chunk is parsed with the stored calibration and body values, its samples are
   * appended and the expected count drops by one. At zero the session goes to listeners, the sync
   * stops and the final HR and pressures are written back to the bracelet.
   */
  void handleEcgOffline(byte[] data) {

    if (BandDataUtils.isHeaderValid(data)) {

      // resetEcgSession zeroes the session id and count, so it must run before they are decoded
      // from this header.
      offlineFlag = false;
      resetEcgSession();

      ecgSessionId = BandDataUtils.decodeDateTime(data);
      offlineRemaining = BandDataUtils.bytesToIndex(data);
      // startOfflineSync leaves writeReady false, so outgoing commands are held back from here
      // until the transfer ends.
      startOfflineSync();

    } else {

      boolean isLeftHand = settings.isLeftHand();
      int calibration = settings.getCalibrationHR();
      int calibrationSBP = settings.getCalibrationSBP();
      int calibrationDBP = settings.getCalibrationDBP();
      int userWeight = settings.getUserWeight();
      int userAge = settings.getUserAge();
      int smallArmCalibration = settings.getSmallArmCalibration();

      EcgInfo ecgInfo = BleCommand.parseEcg(data, offlineEcgBuffer, vibrateHandler, isLeftHand, calibration,
          calibrationSBP, calibrationDBP, userWeight,
          userAge, smallArmCalibration);


      ecgHeartRate = ecgInfo.getEcgHR();
      ecgSbp = ecgInfo.getEcgSBP();
      ecgDbp = ecgInfo.getEcgDBP();
      healthHrvIndex = ecgInfo.getHealthHrvIndex();
      healthFatigueIndex = ecgInfo.getHealthFatigueIndex();
      healthLoadIndex = ecgInfo.getHealthLoadIndex();
      healthBodyIndex = ecgInfo.getHealthBodyIndex();
      healthHeartIndex = ecgInfo.getHealtHeartIndex();

      List temp = ecgInfo.getEcgData();

      for (int i = 0; i < temp.size(); i++) {
        // ecgDataList starts empty and is replaced by resetEcgSession when a header arrives.
        ecgDataList.add(temp.get(i));
      }

      // A chunk that arrives with no header before it takes the count from 0 to -1, so neither
      // branch runs and nothing is reported.
      offlineRemaining--;
      if (offlineRemaining == 0) {

        OffLineEcgInfo offLineEcgInfo = new OffLineEcgInfo(ecgSessionId, ecgDataList, ecgHeartRate, ecgSbp, ecgDbp, healthHrvIndex, healthFatigueIndex, healthLoadIndex, healthBodyIndex, healthHeartIndex);

        ResponseNotifier.notifyOffLineInfo(performerListeners, offLineEcgInfo);

        stopOfflineSync();
        SdkHelper.log("FatherBraceletService.class", "离线心电数据 = OffLineOverStop 01");
        // Must follow stopOfflineSync, which sets writeReady back to true; before that writeReady
        // may still be false and writeCommand would drop this packet.
        setMeasureInfo(new MesureInfo(ecgHeartRate, ecgSbp, ecgDbp));
      } else if (offlineRemaining > 0) {
        // Marks for the next watchdog tick that a chunk arrived, and keeps outgoing writes
        // blocked.
        writeReady = false;
      }
    }
  }

  /**
   * 处理实时心电数据
   *
   * @param data 传入心电数据
   */
  private void handleEcgLive(byte[] data) {
    // Uses liveEcgBuffer, kept apart from offlineEcgBuffer, so a live session and an offline
    // transfer do not share sample history.
    boolean isLeftHand = settings.isLeftHand();
    int calibration = settings.getCalibrationHR();
    int calibrationSBP = settings.getCalibrationSBP();
    int calibrationDBP = settings.getCalibrationDBP();
    settings.getExtraCalibration();
    int userWeight = settings.getUserWeight();
    int userAge = settings.getUserAge();
    int smallArmCalibration = settings.getSmallArmCalibration();
    EcgInfo ecgInfo = BleCommand.parseEcg(data, liveEcgBuffer, vibrateHandler, isLeftHand, calibration,
        calibrationSBP, calibrationDBP, userWeight, userAge,
        smallArmCalibration);
    ResponseNotifier.notifyEcgInfo(performerListeners, ecgInfo);
  }

  /**
   * PPG数据
   */
  private void handlePpg(byte[] value) {
    boolean mIsLeftHand = settings.isLeftHand();
    PpgInfo info = BleCommand.parsePpg(value, mIsLeftHand);
    ResponseNotifier.notifyPpgInfo(performerListeners, info);
  }

  /**
   * 心电重置
   */
  void resetEcgSession() {
    // Clears the per-session lists, values and the offline sample history; the five health indices
    // are not reset here and are overwritten by the next parsed chunk.
    ecgDataList = new ArrayList<>();
    ecgSessionId = "";
    ecgHeartRate = 0;
    ecgSbp = 0;
    ecgDbp = 0;
    offlineRemaining = 0;
    offlineEcgBuffer.reset();
    PulseDetector.sampleIndex = 0;
    PulseDetector.resetHistory();
  }

  /**
   * 处理PoHeart数据
   */
  private void handlePoHeart(byte[] value) {
    PoHeartInfo info = BleCommand.parsePoHeart(value);
    ResponseNotifier.notifyPoHeartInfo(performerListeners, info);
  }

  /**
   * 处理WoHeart数据
   */
  private void handleWoHeart(byte[] value) {
    WoHeartInfo info = BleCommand.parseWoHeart(value);
    ResponseNotifier.notifyWoHeartInfo(performerListeners, info);
  }


  /**
   * Start offline synchronize.
   */
  private void startOfflineSync() {
    // Pending ticks are removed before the countdown restarts at 25, so a second header does not
    // leave two tick chains running; the first tick is posted at once.
    offlineHandler.removeMessages(1);
    offlineCountdown = 25;
    offlineHandler.sendEmptyMessage(1);
    writeReady = false;

    ResponseNotifier.notifyOffLineStart(performerListeners);
  }

  private void stopOfflineSync() {
    // Posts message 0, which offlineHandler ignores, lets writeCommand send again and tells
    // listeners the transfer has ended.
    offlineHandler.sendEmptyMessage(0);
    writeReady = true;

    ResponseNotifier.notifyOffLineEnd(performerListeners);
  }

  /**
   * 打开测量
   */
  public void openMeasurement() {
    // Counters and the live history are reset and measuring set before the open command goes out,
    // so the first live chunks reach handleEcgLive.
    measuring = true;
    // 清空计数
    PulseDetector.sampleIndex = 0;
    HeartRateProcessor.bufferIndex = 0;

    liveEcgBuffer.reset();

    writeCommand(BleCommand.buildOpenMeasurement());
  }


  private void playFailSound() {
    // Both messages run later on vibrateHandler's thread, which reads the count of 5 set here.
    vibrateHandler.sendEmptyMessage(3);
    vibrateCount = 5;
    vibrateHandler.sendEmptyMessage(4);
  }

  /**
   * Disbale measurement.
   */
  public void closeMeasurement() {

    // Cleared before the close command, so ECG chunks arriving afterwards are handled as offline
    // data.
    measuring = false;

    writeCommand(BleCommand.buildCloseMeasurement());
  }

  /**
   * Sends the command through the system service's write characteristic in 20-byte pieces,
   * sleeping 80 ms after each, which blocks the calling thread. Returns false without sending when
   * writeReady is false or the link, service or characteristic is missing; otherwise only the last
   * piece's writeCharacteristic result is returned. A 45-byte command goes out as 20, 20 and 5
   * bytes in about 240 ms.
   */
  boolean writeCommand(byte[] command) {
    if (!writeReady) {
      return false;
    }

    if (bluetoothGatt == null) {
      return false;
    }

    BluetoothGattService service = bluetoothGatt.getService(BleCommand.SYS_SERVICE_UUID);

    if (service == null) {
      return false;
    }

    BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleCommand.SYS_WRITE_UUID);

    if (characteristic == null) {
      return false;
    }
    // 按20字节分包发送
    int i = 0;
    int size = 20;
    int commandLength = command.length;
    boolean result = false;

    // A short last piece drives commandLength below zero and ends the loop; an empty command sends
    // nothing and returns false.
    while (commandLength > 0) {
      if (commandLength < size) {
        byte[] parts = new byte[commandLength];

        for (int j = 0; j < commandLength; j ++) {
          parts[j] = command[j + i];
        }

        characteristic.setValue(parts);
      } else {
        byte[] parts = new byte[size];

        for (int j = 0; j < size; j ++) {
          parts[j] = command[j + i];
        }

        characteristic.setValue(parts);
      }
      result = bluetoothGatt.writeCharacteristic(characteristic);
      i += size;
      commandLength -= size;
      try {
        Thread.sleep(80);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * An empty or null saved address means nothing is bound, and the call does nothing.
   */
  void connectSavedDevice() {
    String address = settings.getDeviceAddress();

    if (address != null && !address.equals("")) {
      connectToAddress(address);
    }
  }

  /**
   * Same as connectSavedDevice; vibrateHandler message 2 calls this one.
   */
  public void tryConnectDevice() {
    String address = settings.getDeviceAddress();

    if (address != null && !address.equals("")) {
      connectToAddress(address);
    }
  }

  /**
   * 扫描后连接已保存的设备
   */
  void startScan() {

    // Scans for one second only as a delay before connecting to the saved address, without looking
    // at what was found; does nothing if initBluetooth found no adapter.
    if (bluetoothAdapter != null) {

      bluetoothAdapter.startLeScan(scanCallback);

      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {

          bluetoothAdapter.stopLeScan(scanCallback);

          connectSavedDevice();
        }
      }, 1000);
    }
  }

  /**
   * Re scan.
   */
  void rescan() {
    startScan();
  }

  /**
   * Closes and forgets any current link first, then starts connectGatt with autoConnect false on
   * the device for this address. Returns true once the attempt is started; the outcome arrives in
   * onConnectionStateChange.
   */
  boolean connectToAddress(String address) {

    if (bluetoothGatt != null) {
      bluetoothGatt.close();

      closeGatt();
    }

    if (bluetoothAdapter == null || address == null) {
      return false;
    }

    if (bluetoothGatt != null) {

      if (bluetoothGatt.connect()) {
        return true;
      } else {

        return false;
      }
    }

    // getRemoteDevice throws IllegalArgumentException for a malformed address.
    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

    if (device == null) {
      return false;
    }

    bluetoothGatt = device.connectGatt(BraceletBleService.this, false, gattCallback);
    return true;
  }

  /*----------设置命令-------*/

  public void getDeviceInfo() {
    // 清空内容
    recvBuffer = new byte[400];
    // New zeroed buffers keep the reply from mixing with leftover bytes of an earlier frame.
    tempBuffer = new byte[400];
    writeCommand(BleCommand.buildGetDeviceInfo());
  }

  /**
   * 校时命令
   */
  public void syncTime() {
    // 清空内容
    recvBuffer = new byte[400];
    tempBuffer = new byte[400];
    writeCommand(BleCommand.buildSyncTime());
  }

  /**
   * 恢复出厂设置
   */
  public void restore_factory() {
    writeCommand(BleCommand.buildRestoreFactory());
  }

  /**
   * 进入DFU
   */
  public void enterDfu() {
    writeCommand(BleCommand.buildEnterDfu());
  }

  public void findDevice() {
    writeCommand(BleCommand.buildFindDevice());
  }

  private void sendUserInfo() {
    int height = settings.getUserHeight();
    int weight = settings.getUserWeight();
    int age = settings.getUserAge();
    writeCommand(BleCommand.buildUserInfo(1, height, weight, age));
  }

  /**
   * Only SBP and HR calibration are sent; DBP calibration stays local and is used when parsing
   * heart and ECG data.
   */
  private void sendCalibration() {
    int calibrationSBP = settings.getCalibrationSBP();
    int calibrationHR = settings.getCalibrationHR();
    writeCommand(BleCommand.buildCalibration(calibrationSBP, calibrationHR));
  }

  public boolean getTaiWan() {
    return settings.isTaiWan();
  }

  public boolean getZhuanWan() {
    return settings.isZhuanWan();
  }

  public boolean getPoHeart() {
    return settings.isPoHeart();
  }

  public boolean getNotDisturb() {
    return settings.isNotDisturb();
  }

  public boolean getWoHeart() {
    return settings.isWoHeart();
  }

  public boolean getTimeFormat() {
    return settings.isTimeFormat();
  }

  public boolean getUnit() {
    return settings.isUnit();
  }

  public boolean getWearType() {
    return settings.isLeftHand();
  }

  public int getSportTarget() {

    int sportTarget = settings.getSportTarget();

    return sportTarget;
  }

  /**
   * This and the setters below store the value before writing the command, so the stored setting
   * changes even when writeCommand drops the packet for lack of a link.
   */
  public void setNotDisturb(boolean type) {
    settings.setNotDisturb(type);

    if (type) {
      writeCommand(BleCommand.buildNotDisturb(1)); // 打开
    } else {
      writeCommand(BleCommand.buildNotDisturb(0));// 关闭
    }
  }

  public void setWoHeart(boolean type) {

    settings.setWoHeart(type);

    if (type) {
      writeCommand(BleCommand.buildWoHeart(true));
    } else {
      writeCommand(BleCommand.buildWoHeart(false));
    }
  }

  public void setTaiWan(boolean type) {
    settings.setTaiWan(type);

    if (type) {
      writeCommand(BleCommand.buildTaiWan(1));
    } else {
      writeCommand(BleCommand.buildTaiWan(0));
    }
  }

  public void setZhuanWan(boolean type) {

    settings.setZhuanWan(type);

    if (type) {
      writeCommand(BleCommand.buildZhuanWan(1));
    } else {
      writeCommand(BleCommand.buildZhuanWan(0));
    }
  }

  public void setTimeFormat(boolean type) {
    settings.setTimeFormat(type);

    if (type) {
      writeCommand(BleCommand.buildTimeFormat(1));
    } else {
      writeCommand(BleCommand.buildTimeFormat(0));
    }
  }

  public void setUnit(boolean type) {
    settings.setUnit(type);

    if (type) {
      writeCommand(BleCommand.buildUnit(1));
    } else {
      writeCommand(BleCommand.buildUnit(0));
    }
  }

  public void setPoHeart(boolean type) {
    settings.setPoHeart(type);

    if (type) {
      writeCommand(BleCommand.buildPoHeart(1)); // 打开
    } else {
      writeCommand(BleCommand.buildPoHeart(0));// 关闭
    }
  }

  public void setWearType(Boolean type) {
    // Only stored; handleEcgLive, handleEcgOffline and handlePpg read it for each packet.
    settings.setWearType(type);
  }

  public boolean getPhoto() {
    return settings.isPhotoEnabled();
  }

  public void setPhoto(boolean type) {
    // Only stored; dispatchPacket checks it for every 0x06 packet.
    settings.setPhotoEnabled(type);
  }

  public void setSportTarget(int sportTarget) {
    // Clamps to 1000..100000 before storing and sending; e.g. 500 becomes 1000 and 150000 becomes
    // 100000.
    if (sportTarget < 1000) {
      sportTarget = 1000;
    }
    if (sportTarget > 100000) {
      sportTarget = 100000;
    }
    settings.setSportTarget(sportTarget);
    writeCommand(BleCommand.buildSportTarget(sportTarget));
  }

  public MedicalInfo getMedicalInfo() {
    // Built from the stored values, not read from the bracelet.
    return new MedicalInfo(reminderSettings.getMedicalStartHour(),
        reminderSettings.getMedicalStartMin(),
        reminderSettings.getMedicalEndHour(),
        reminderSettings.getMedicalEndMin(),
        reminderSettings.getMedicalPeriod(),
        reminderSettings.getMedicalEnable());
  }

  public void setMedicalInfo(MedicalInfo mInfo) {
    // Stores all six fields, then sends the values read back from the store rather than those in
    // mInfo; the drink, sit and meeting setters below follow the same pattern.
    reminderSettings.setMedicalStartHour(mInfo.getMedicalStartHour());
    reminderSettings.setMedicalStartMin(mInfo.getMedicalStartMin());
    reminderSettings.setMedicalEndHour(mInfo.getMedicalEndHour());
    reminderSettings.setMedicalEndMin(mInfo.getMedicalEndMin());
    reminderSettings.setMedicalPeriod(mInfo.getMedicalPeriod());
    reminderSettings.setMedicalEnable(mInfo.getMedicalEnable());

    writeCommand(BleCommand.buildMedicalReminder(reminderSettings.getMedicalStartHour(),
        reminderSettings.getMedicalStartMin(),
        reminderSettings.getMedicalEndHour(),
        reminderSettings.getMedicalEndMin(),
        reminderSettings.getMedicalPeriod(),
        reminderSettings.getMedicalEnable()));
  }

  public DrinkInfo getDrinkInfo() {
    return new DrinkInfo(reminderSettings.getDrinkStartHour(),
        reminderSettings.getDrinkStartMin(),
        reminderSettings.getDrinkEndHour(),
        reminderSettings.getDrinkEndMin(),
        reminderSettings.getDrinkPeriod(),
        reminderSettings.getDrinkEnable());
  }

  public void setDrinkInfo(DrinkInfo mInfo) {
    reminderSettings.setDrinkStartHour(mInfo.getDrinkStartHour());
    reminderSettings.setDrinkStartMin(mInfo.getDrinkStartMin());
    reminderSettings.setDrinkEndHour(mInfo.getDrinkEndHour());
    reminderSettings.setDrinkEndMin(mInfo.getDrinkEndMin());
    reminderSettings.setDrinkPeriod(mInfo.getDrinkPeriod());
    reminderSettings.setDrinkEnable(mInfo.getDrinkEnable());

    writeCommand(BleCommand.buildDrinkReminder(reminderSettings.getDrinkStartHour(),
        reminderSettings.getDrinkStartMin(),
        reminderSettings.getDrinkEndHour(),
        reminderSettings.getDrinkEndMin(),
        reminderSettings.getDrinkPeriod(),
        reminderSettings.getDrinkEnable()));
  }

  public SitInfo getSitInfo() {
    return new SitInfo(reminderSettings.getSitStartHour(),
        reminderSettings.getSitStartMin(),
        reminderSettings.getSitEndHour(),
        reminderSettings.getSitEndMin(),
        reminderSettings.getSitPeriod(),
        reminderSettings.getSitEnable());
  }

  public void setSitInfo(SitInfo mInfo) {
    reminderSettings.setSitStartHour(mInfo.getSitStartHour());
    reminderSettings.setSitStartMin(mInfo.getSitStartMin());
    reminderSettings.setSitEndHour(mInfo.getSitEndHour());
    reminderSettings.setSitEndMin(mInfo.getSitEndMin());
    reminderSettings.setSitPeriod(mInfo.getSitPeriod());
    reminderSettings.setSitEnable(mInfo.getSitEnable());

    writeCommand(BleCommand.buildSitReminder(reminderSettings.getSitStartHour(),
        reminderSettings.getSitStartMin(),
        reminderSettings.getSitEndHour(),
        reminderSettings.getSitEndMin(),
        reminderSettings.getSitPeriod(),
        reminderSettings.getSitEnable()));
  }

  public MeetingInfo getMeetingInfo() {
    return new MeetingInfo(reminderSettings.getMeetingYear(),
        reminderSettings.getMeetingMonth(),
        reminderSettings.getMeetingDay(),
        reminderSettings.getMeetingHour(),
        reminderSettings.getMeetingMin(),
        reminderSettings.getMeetingEnable());
  }

  public void setMeetingInfo(MeetingInfo mInfo) {
    reminderSettings.setMeetingYear(mInfo.getMeetingYear());
    reminderSettings.setMeetingMonth(mInfo.getMeetingMonth());
    reminderSettings.setMeetingDay(mInfo.getMeetingDay());
    reminderSettings.setMeetingHour(mInfo.getMeetingHour());
    reminderSettings.setMeetingMin(mInfo.getMeetingMin());
    reminderSettings.setMeetingEnable(mInfo.getMeetingEnable());

    writeCommand(BleCommand.buildMeetingReminder(reminderSettings.getMeetingYear(),
        reminderSettings.getMeetingMonth(),
        reminderSettings.getMeetingDay(),
        reminderSettings.getMeetingHour(),
        reminderSettings.getMeetingMin(),
        reminderSettings.getMeetingEnable()));
  }

  public void setMeasureInfo(MesureInfo mInfo) {
    // handleEcgOffline calls this with the final HR, SBP and DBP when a transfer completes.
    writeCommand(BleCommand.buildMeasureInfo(mInfo.getMesureInfoHR(), mInfo.getMesureInfoSBP(), mInfo.getMesureInfoDBP()));
  }


  public void setUserCalibration(UserCalibration calibration) {
    // All three values are stored but, as in sendCalibration, only SBP and HR go to the bracelet.
    settings.setCalibrationHR(calibration.getUserCalibrationHR());
    settings.setCalibrationSBP(calibration.getUserCalibrationSBP());
    settings.setCalibrationDBP(calibration.getUserCalibrationDBP());
    writeCommand(BleCommand.buildCalibration(settings.getCalibrationSBP(), settings.getCalibrationHR()));
  }

  public void setUserInfo(UserInfo user) {
    settings.setUserHeight(user.getUserHeight());
    settings.setUserWeight(user.getUserWeight());
    settings.setUserAge(user.getAge());
    // Sex is stored but not part of the user-info command.
    settings.setSex(user.getSex());
    writeCommand(BleCommand.buildUserInfo(1, settings.getUserHeight(), settings.getUserWeight(), settings.getUserAge()));
  }

  public void setWatherInfo(List<WeatherInfo> watherInfos) {
    writeCommand(BleCommand.buildWeather(watherInfos));
  }

  public void setLanguagen(int languagen) {
    writeCommand(BleCommand.buildLanguage(languagen));

  }

  public void BindDevice(BleDeviceWrapper bleDeviceWrapper) {
    // Neither the link nor the address is stored here; onConnectionStateChange keeps the gatt and
    // applySettingsAndSync saves the address once connected.
    bleDevice = bleDeviceWrapper.getDevice();
    bleDevice.connectGatt(this, false, gattCallback);
  }

  public void UnBindDevice() {
    // The address is cleared before disconnecting, so the DISCONNECTED event that follows releases
    // the link instead of scanning to reconnect.
    settings.setDeviceAddress("");
    if (bluetoothGatt != null) {
      bluetoothGatt.disconnect();
    }
  }

  /**
   * 存储与获取闹钟数据
   **/
  public ArrayList<AlarmInfo> getAlarmData() {
    return BandDataUtils.jsonToAlarms(settings.getAlarmJson());
  }

  public ArrayList<AlarmInfo> deleteAlarmData(ArrayList<AlarmInfo> alarmList, int select) {
    return BandDataUtils.removeAlarm(alarmList, select);
  }

  public ArrayList<AlarmInfo> addAlarmData(ArrayList<AlarmInfo> alarmList, AlarmInfo alarmInfo) {
    return BandDataUtils.addAlarm(alarmList, alarmInfo);
  }

  public ArrayList<AlarmInfo> updateAlarmData(ArrayList<AlarmInfo> alarmList, AlarmInfo alarmInfo, int updateIndex) {
    return BandDataUtils.replaceAlarm(alarmList, alarmInfo, updateIndex);
  }

  public boolean[] getCheckBoolean(byte mCheckByte) {
    return BandDataUtils.byteToBooleans(mCheckByte);
  }

  public int getCheckInt(boolean[] mCheckArray) {
    return BandDataUtils.booleansToValue(mCheckArray);
  }

  public void saveAlarmData(ArrayList<AlarmInfo> alarmList) {
    // The alarms are saved as JSON before the command is written, so they are kept even if the
    // write is dropped.
    settings.setAlarmJson(BandDataUtils.alarmsToJson(alarmList));
    writeCommand(BleCommand.buildAlarms(alarmList));
  }

  void setPhysiologicalCycleInfo(PhysiologicalCycleInfo info) {

    // 月经时长
    settings.setMenstrualLength(info.getMenstrualLength());
    // 周期时长
    settings.setCycleLength(info.getCycleLength());
    // 月经开始时间
    settings.setCycleStartTime(info.getStartTime());
    //  生理周期功能开关
    settings.setCycleSwitch(info.getCycleSwitch());
    // Must run after the new lengths and start date are stored, since it derives the phase lengths
    // from them; the command is then built from the updated store.
    resetDefaultValues();
    writeCommand(BleCommand.buildPhysiologicalCycle(settings));
  }

  public void setRemind(String content, int type) {
    sendRemind(content, type);
  }

  /**
   * 添加连接状态监听
   *
   * @param listener 监听
   */
  public void addConnectorListener(ConnectorListener listener) {
    // Duplicates, judged by the listener's equals, are ignored.
    if (!connectorListeners.contains(listener)) {
      connectorListeners.add(listener);
    }
  }

  /**
   * 移除连接状态监听
   *
   * @param listener 监听
   */
  public void removeConnectorListener(ConnectorListener listener) {
    if (connectorListeners.contains(listener)) {
      connectorListeners.remove(listener);
    }
  }

  /**
   * 数据回调监听
   */
  ArrayList<SimplePerformerListener> performerListeners;

  /**
   * 添加数据回调监听
   *
   * @param listener 监听
   */
  public void addSimplePerformerListenerLis(SimplePerformerListener listener) {
    // As with connector listeners, a listener already in the list is not added twice.
    if (!performerListeners.contains(listener)) {
      performerListeners.add(listener);
    }
  }

  /**
   * 移除数据回调监听
   *
   * @param listener 监听
   */
  public void removeSimplePerformerListenerLis(SimplePerformerListener listener) {
    if (performerListeners.contains(listener)) {
      performerListeners.remove(listener);
    }
  }

  /**
   * 本地Binder
   */
  public class LocalBinder extends Binder {
  }

  /**
   * 连接状态
   *
   * @return boolean
   */
  public boolean getBleConnectState() {
    // True from a CONNECTED event until a DISCONNECTED event or closeGatt clears it.
    return bleConnected;
  }

}
