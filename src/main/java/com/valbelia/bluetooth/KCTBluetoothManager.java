/*
 * Holds one BluetoothHelper per process and forwards device work to it: scanning, connecting,
 * sending packets, pushing flash data and watch faces, DFU and data compression. Logging setup
 * goes to the Log singleton instead. init must run first; it builds the helper from the
 * application context, app key, secret and mode bits, and destroy releases it so init can run
 * again. Most public methods read the helper field under the instance lock into a local and then
 * call it outside the lock, so the lock is held only briefly. Without a helper, methods log a
 * prompt and either return a neutral value or throw IllegalStateException.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;
import androidx.core.os.OperationCanceledException;
import androidx.core.util.Consumer;

import com.obvelio.fundo.Session;
import com.obvelio.fundo.WatchFace.WatchFaceCompatInfo;
import com.obvelio.fundo.WatchFace.WatchFaceItem;
import com.obvelio.fundo.WatchFace.WatchFacePushCallback;
import com.obvelio.fundo.WatchFace.WatchFacePushController;
import com.obvelio.fundo.WatchFace.WatchFaceStatus;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.CustomClockDialCompatInfo;
import com.valbelia.bluetooth.bean.CustomClockDialItem;
import com.valbelia.bluetooth.bean.CustomClockDialStatus;
import com.valbelia.bluetooth.bean.MedicineRemindItem;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.DebugLogCallback;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.valbelia.bluetooth.callback.ILogger;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.callback.ScanCallback;
import com.valbelia.bluetooth.conn.ClockDialPushController;
import com.valbelia.bluetooth.conn.PacketSendTask;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * manager bluetooth client,include scan device,connect device,send data to device,receive data from device
 */
public class KCTBluetoothManager {
    /**
     * Init mode bit flags, OR-ed together and passed to init(Context, long). Only bit 48 is tested
     * in this class; the whole value is handed to BluetoothHelper. INIT_MODE_DEFAULT sets bit 0
     * alone, and INIT_MODE_FULL is 15 (binary 1111), which sets bits 0 to 3 and so includes
     * DEFAULT.
     */
    public static final long INIT_MODE_DEFAULT = 1;
    public static final long INIT_MODE_FULL = 15;
    /**
     * High bits use 1L shifts so the shift is done in long arithmetic. An int shift takes its
     * distance modulo 32, so 1 << 52 would give bit 20 instead of bit 52, and 1 << 34 would give
     * bit 2, which overlaps INIT_MODE_FULL.
     */
    public static final long INIT_MODE_FLAG_BIT_52 = 1L << 52;
    public static final long INIT_MODE_BOND_AUTH_ALWAYS_HIDE = 1L << 24;
    public static final long INIT_MODE_CALLBACK_ON_NON_UI_THREAD = 1L << 34;
    public static final long INIT_MODE_DISPATCH_DATA_ON_CMD_TIMEOUT = 1L << 32;
    public static final long INIT_MODE_DISPATCH_DATA_ON_NON_UI_THREAD = 1L << 33;
    public static final long INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE = 1L << 48;
    /**
     * Written as an int shift, but 1 << 16 is 65536, which fits in an int, so after widening it
     * equals 1L << 16.
     */
    public static final long INIT_MODE_RETRY_CONNECT_ON_GATT_133_ERROR = 1 << 16;

    /**
     * Scan mode flags, a bit set separate from the init modes above. SCAN_DEFAULT equals
     * SCAN_CONTAIN_BLE (1), and SCAN_FULL is 15 = 1 | 2 | 4 | 8, the union of all four CONTAIN
     * flags.
     */
    public static final long INIT_MODE_SCAN_DEFAULT = 1L;
    public static final long INIT_MODE_SCAN_FULL = 15;
    public static final long INIT_MODE_SCAN_CONTAIN_BLE = 1L;
    public static final long INIT_MODE_SCAN_CONTAIN_Android = 1L<<1;
    public static final long INIT_MODE_SCAN_CONTAIN_MTK = 1L<<2;
    public static final long INIT_MODE_SCAN_CONTAIN_HENG_YUN = 1L<<3;

    /**
     * Connection state codes returned by getConnectState and named by getStateName. The values are
     * not contiguous: 0x01 is not defined, so getStateName(1) returns null.
     */
    public static final int STATE_NONE = 0x00;
    public static final int STATE_CONNECTING = 0x02;
    public static final int STATE_CONNECTED = 0x03;
    public static final int STATE_CONNECT_FAIL = 0x04;
    /**
     * 绑定认证进行中。
     */
    public static final int STATE_BOND_AUTH_IN_PROGRESS = 0x05;
    /**
     * 绑定认证被拒绝。
     */
    public static final int STATE_BOND_AUTH_REJECTED = 0x06;
    /**
     * 开始和设备配对。
     */
    public static final int STATE_PAIRING = 0x07;
    /**
     * 需要配对。
     */
    public static final int STATE_PAIRING_REQUEST = 0x08;
    /**
     * 配对成功。
     */
    public static final int STATE_PAIR_SUCCESS = 0x09;
    /**
     * 配对失败。
     */
    public static final int STATE_PAIR_FAIL = 0x0A;

    /**
     * Device type codes used by the connect overloads and by getDeviceType. DEVICE_MTK_SPP lies
     * far above 0 to 3, and the SparseArrayCompat behind getDeviceTypeName stores it without a gap
     * of empty slots.
     */
    public static final int DEVICE_NONE = 0;
    public static final int DEVICE_BLE = 1;
    public static final int DEVICE_MTK = 2;
    public static final int DEVICE_ANDROID = 3;
    public static final int DEVICE_MTK_SPP = 0x00020002;

    private static final String LOG_TAG = "KCTBluetoothManager";
    /**
     * Logged, and used as the IllegalStateException message, when a method runs before init or
     * after destroy. INIT_APP_KEY_PROMPT has the same role for the download methods, and its text
     * names the init overload that takes a key and secret.
     */
    private static final String INIT_PROMPT = "not init. please call init(Context context)";
    private static final String INIT_APP_KEY_PROMPT = "not init. please call init(Context context, String appKey)";
    /**
     * Code-to-name tables, filled once in the static block and only read afterwards through
     * getStateName and getDeviceTypeName.
     */
    private static final SparseArrayCompat<String> STATE_NAMES = new SparseArrayCompat<>();
    private static final SparseArrayCompat<String> DEVICE_NAMES = new SparseArrayCompat<>();

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to threads that skip the lock.
     */
    private static volatile KCTBluetoothManager instance=null;

    /**
     * Set by init and never cleared by destroy. As a result the logging methods, which test only
     * this field, keep working after destroy, while the device methods, which test core, do not.
     */
    private Context appContext;
    /**
     * The helper that does all device work. It is null before init and after destroy, and while it
     * is non-null a repeated init does nothing. Writes happen under the instance lock.
     */
    private BluetoothHelper core;
    /**
     * Mode bits given to init. This class examines only INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE; the
     * full value goes to the helper.
     */
    private long initMode;

    static {
        STATE_NAMES.put(STATE_NONE, "STATE_NONE");
        STATE_NAMES.put(STATE_CONNECT_FAIL, "STATE_CONNECT_FAIL");
        STATE_NAMES.put(STATE_CONNECTED, "STATE_CONNECTED");
        STATE_NAMES.put(STATE_CONNECTING, "STATE_CONNECTING");
        STATE_NAMES.put(STATE_BOND_AUTH_IN_PROGRESS, "STATE_BOND_AUTH_IN_PROGRESS");
        STATE_NAMES.put(STATE_BOND_AUTH_REJECTED, "STATE_BOND_AUTH_REJECTED");
        STATE_NAMES.put(STATE_PAIRING, "STATE_PAIRING");
        STATE_NAMES.put(STATE_PAIRING_REQUEST, "STATE_PAIRING_REQUEST");
        STATE_NAMES.put(STATE_PAIR_SUCCESS, "STATE_PAIR_SUCCESS");
        STATE_NAMES.put(STATE_PAIR_FAIL, "STATE_PAIR_FAIL");

        DEVICE_NAMES.put(DEVICE_NONE, "DEVICE_NONE");
        DEVICE_NAMES.put(DEVICE_BLE, "DEVICE_BLE");
        DEVICE_NAMES.put(DEVICE_MTK, "DEVICE_MTK");
        DEVICE_NAMES.put(DEVICE_ANDROID, "DEVICE_ANDROID");
        DEVICE_NAMES.put(DEVICE_MTK_SPP, "DEVICE_MTK_SPP");
    }

    public static String getStateName(int state) {
        // SparseArrayCompat.get returns null for a missing key, so an unknown code such as 0x01
        // yields null rather than a placeholder string.
        return STATE_NAMES.get(state);
    }

    public static String getDeviceTypeName(int deviceType) {
        // Same lookup for device types. getDeviceTypeName(DEVICE_MTK_SPP) gives "DEVICE_MTK_SPP",
        // and any code not in the table gives null.
        return DEVICE_NAMES.get(deviceType);
    }

    /**
     * @return KCTBluetoothManager单例。
     */
    public static KCTBluetoothManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads that both saw null from each building an instance.
        if (instance==null){
            synchronized (KCTBluetoothManager.class) {
                if (instance==null){
                    instance=new KCTBluetoothManager();
                }
            }
        }
        return instance;
    }

    // NOTE 必须先调用此方法初始化SDK，否则SDK其他功能不可用；重复调用无效
    public void init(Context context) {
        // Delegates with a null key and secret, so both are read from manifest meta-data, and with
        // INIT_MODE_DEFAULT as the mode.
        init(context, (String)null, (String)null);
    }

    public void init(Context context, String appkey, String appSecret) {
        init(context, appkey, appSecret, INIT_MODE_DEFAULT);
    }

    public void init(Context context, long initMode) {
        // Reads the key and secret from meta-data in the same way, but uses the caller's mode
        // bits.
        init(context, null, null, initMode);
    }

    public synchronized void init(Context context, String appKey, String appSecret, long initMode) {
        // A second init while a helper exists returns at once. Any new key, secret or mode passed
        // to it is ignored until destroy clears core.
        if (core!=null){
            return;
        }
        Log.i(LOG_TAG, "init");
        // The application context is stored rather than the given one, so an Activity passed in is
        // not held for the life of this singleton.
        appContext = context.getApplicationContext();
        this.initMode = initMode;
        // appContext must already be assigned here, because both log setters return false and log
        // INIT_PROMPT while it is null. They are called from inside this synchronized method,
        // which works because Java monitors are re-entrant.
        setLogToConsole(true);
        // File logging stays on unless bit 48 is set. With INIT_MODE_DEFAULT, 1 & (1L << 48) is 0,
        // so it is enabled. With INIT_MODE_DEFAULT | INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE the
        // masked value is non-zero, so it is disabled.
        setLogToDefaultFile((this.initMode & INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE) == 0);

        // 未传入的appKey/appSecret从manifest的meta-data读取
        if (appKey ==null || appSecret ==null){
            try {
                // Meta-data is fetched only when the key or the secret is null. A value passed by
                // the caller, including an empty string, is kept as given and never replaced.
                ApplicationInfo appInfo=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (appKey == null) {
                    // A null result is logged at info level and an empty one at warning level. In
                    // both cases the value goes on to BluetoothHelper unchanged, and init does not
                    // fail.
                    appKey = appInfo.metaData.getString("com.obvelio.fundo.sdk.appKey");
                    if (appKey == null){
                        Log.i(LOG_TAG, "init: meta-data: com.obvelio.fundo.sdk.appKey is null");
                    }else if (appKey.isEmpty()){
                        Log.w(LOG_TAG, "init: meta-data: com.obvelio.fundo.sdk.appKey is empty");
                    }
                }

                if (appSecret == null) {
                    appSecret = appInfo.metaData.getString("com.obvelio.fundo.sdk.appSecret");
                    if (appSecret == null){
                        Log.i(LOG_TAG, "init: meta-data: com.obvelio.fundo.sdk.appSecret is null");
                    }else if (appSecret.isEmpty()){
                        Log.w(LOG_TAG, "init: meta-data: com.obvelio.fundo.sdk.appSecret is empty");
                    }
                }
            }catch (Exception e){
                // Any failure in the lookup ends up here: a missing package, or a null metaData
                // bundle when the manifest has no meta-data. Only the keys still null are
                // reported, and init carries on with them null.
                if (appKey == null) {
                    Log.w(LOG_TAG, "init: meta-data: com.obvelio.fundo.sdk.appkey error: " + Utils.describeThrowable(e));
                }
                if (appSecret == null) {
                    Log.w(LOG_TAG, "init: meta-data: com.obvelio.fundo.sdk.appSecret error: " + Utils.describeThrowable(e));
                }
            }
        }

        // 构造BluetoothHelper
        this.core = new BluetoothHelper(appContext, appKey, appSecret, this.initMode);
    }

    /**
     * Releases the helper and nulls core, so later device calls take their not-initialised branch
     * and init may run again. Calling it twice, or before init, only logs.
     */
    public synchronized void destroy() {
        Log.i(LOG_TAG, "destroy KctBluetooth");
        if (core !=null){
            // release runs while the instance lock is held, so a concurrent init waits until it
            // finishes before building a new helper.
            core.release();
            core =null;
        }
    }

    //region log
    public boolean setLogToConsole(boolean enabled) {
        // Used by every logging method: copy appContext under the lock, return false if init has
        // not run, then call the Log singleton outside the lock.
        Context appContext;
        synchronized (this) {
            appContext = this.appContext;
            if (appContext == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        // Returns true once initialised, whatever Log does with the flag.
        Log.getInstance(appContext).setLogToConsole(enabled);
        return true;
    }

    public boolean setLogToDefaultFile(boolean enable) {
        Context appContext;
        synchronized (this) {
            appContext = this.appContext;
            if (appContext == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        // Unlike setLogToConsole, this passes Log's own boolean result back to the caller.
        return Log.getInstance(appContext).setLogToDefaultFile(enable);
    }

    public boolean registerLogTo(File file) throws IOException {
        // A null file is rejected before the init check, so it returns false with a warning even
        // before init.
        if (file == null) {
            Log.w(LOG_TAG, "File is null");
            return false;
        }
        Context appContext;
        synchronized (this) {
            appContext = this.appContext;
            if (appContext == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        // The only call here that can raise the declared IOException is this one; a missing init
        // is still reported as false.
        return Log.getInstance(appContext).registerLogTo(file);
    }

    public boolean unregisterLogTo(File file) {
        // As in registerLogTo(File), a null argument returns false before the init check.
        if (file == null) {
            Log.w(LOG_TAG, "File is null");
            return false;
        }
        Context appContext;
        synchronized (this) {
            appContext = this.appContext;
            if (appContext == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return Log.getInstance(appContext).unregisterLogTo(file);
    }

    public boolean unregisterLogToFiles() {
        Context appContext;
        synchronized (this) {
            appContext = this.appContext;
            if (appContext == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        // Reports true once initialised, whatever Log does.
        Log.getInstance(appContext).unregisterLogToFiles();
        return true;
    }

    public boolean registerLogTo(ILogger iLogger) {
        // A null logger returns false before the init check, so this warning appears even before
        // init.
        if (iLogger == null) {
            Log.w(LOG_TAG, "ILogger is null");
            return false;
        }
        Context appContext;
        synchronized (this) {
            appContext = this.appContext;
            if (appContext == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return Log.getInstance(appContext).registerLogTo(iLogger);
    }

    public boolean unregisterLogTo(ILogger iLogger) {
        if (iLogger == null) {
            Log.w(LOG_TAG, "ILogger is null");
            return false;
        }
        Context appContext;
        synchronized (this) {
            appContext = this.appContext;
            if (appContext == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return Log.getInstance(appContext).unregisterLogTo(iLogger);
    }

    public boolean unregisterLogToILoggers() {
        Context appContext;
        synchronized (this) {
            appContext = this.appContext;
            if (appContext == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        // Same pattern as unregisterLogToFiles: true once initialised, whatever Log does.
        Log.getInstance(appContext).unregisterLogToILoggers();
        return true;
    }
    //endregion

    public void scanDevice(boolean scan) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        core.scanDevice2(scan);
    }

    /**
     * 连接设备。
     * @param device 设备。
     */
    public void connect(BluetoothDevice device) {
        // Convenience chain: this overload fixes the type to DEVICE_BLE, the next sets the pairing
        // flag to false, and the three-argument form wraps the device in a BluetoothLeDevice.
        connect(device, DEVICE_BLE);
    }
    /**
     * 连接设备。
     * @param device 设备。
     * @param type 设备类型{@link #DEVICE_NONE},{@link #DEVICE_BLE},{@link #DEVICE_MTK},{@link #DEVICE_ANDROID}
     */
    public void connect(BluetoothDevice device, int type) {
        connect(device, type, false);
    }
    /**
     * 连接设备。
     * @param device 设备。
     * @param type 设备类型{@link #DEVICE_NONE},{@link #DEVICE_BLE},{@link #DEVICE_MTK},{@link #DEVICE_ANDROID}
     * @param checked 配对标记。
     */
    public void connect(BluetoothDevice device, int type, boolean checked) {
        // The primitive checked autoboxes to a non-null Boolean, so this path always passes an
        // explicit pairing choice. connect(BluetoothLeDevice) passes null instead.
        connect(new BluetoothLeDevice(device, type), checked, false, false);
    }
    /**
     * 连接设备。
     * @param device 设备。
     * @param type 设备类型{@link #DEVICE_NONE},{@link #DEVICE_BLE},{@link #DEVICE_MTK},{@link #DEVICE_ANDROID}
     * @param checked 配对标记。
     * @param hidDevice 是否hid设备。
     * @param pktLengthExchange 是否进行长包交换。
     */
    public void connect(BluetoothDevice device, int type, boolean checked, boolean hidDevice, boolean pktLengthExchange) {
        connect(new BluetoothLeDevice(device, type), checked, hidDevice, pktLengthExchange);
    }

    public void connect(BluetoothLeDevice device) {
        // Passes usedAsHid and pktLengthExchange as false. The next overload then supplies null
        // for pairBeforeConnect, leaving the pairing choice unspecified.
        connect(device, false, false);
    }

    /**
     * 连接设备。
     *
     * @param bluetoothLeDevice 设备。
     * @param usedAsHid 是否作为hid连接。
     * @param pktLengthExchange 是否进行长包交换。
     */
    public void connect(BluetoothLeDevice bluetoothLeDevice, boolean usedAsHid, boolean pktLengthExchange) {
        connect(bluetoothLeDevice, null, usedAsHid, pktLengthExchange);
    }

    /**
     * 连接设备。
     *
     * @param bluetoothLeDevice 设备。
     * @param pairBeforeConnect 配对标记，可为null。
     * @param usedAsHid 是否作为hid连接。
     * @param pktLengthExchange 是否进行长包交换。
     */
    public void connect(BluetoothLeDevice bluetoothLeDevice, Boolean pairBeforeConnect, boolean usedAsHid, boolean pktLengthExchange) {
        // A null device, or a call before init, only logs and returns. The method has no return
        // value, so the caller has to read getConnectState afterwards to see what happened.
        if (bluetoothLeDevice == null) {
            Log.w(LOG_TAG, "BluetoothLeDevice is null");
            return;
        }
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        core.connect2(bluetoothLeDevice, pairBeforeConnect, usedAsHid, pktLengthExchange);
    }


    //region 以下发现类与新发现操作接口

    /**
     * 开始扫描。
     * @param settings 扫描参数。
     * @param callback 扫描回调，返回扫描结果。
     * @return true 扫描启动成功，false 扫描启动失败。
     * @throws IllegalArgumentException callback为null。
     */
    public boolean startScan(ScanSettings settings, ScanCallback callback) throws IllegalArgumentException, IllegalStateException {
        // The callback check runs before the init check. A null callback throws even before init,
        // while a missing helper only makes the method return false.
        if (callback==null){
            throw new IllegalArgumentException("callback is null");
        }
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return core.startScanWithSettings(settings, callback);
    }

    /**
     * 开始扫描。
     * @param filters 扫描过滤参数。
     * @param settings 扫描参数。
     * @param callback 扫描回调，返回扫描结果。
     * @return true 扫描启动成功，false 扫描启动失败。
     * @throws IllegalArgumentException callback为null。
     */
    public boolean startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) throws IllegalArgumentException, IllegalStateException {
        if (callback==null){
            throw new IllegalArgumentException("callback is null");
        }
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        // filters and settings are forwarded without checks, so how a null list or null settings
        // behaves is up to startScan2.
        return core.startScan2(filters, settings, callback);
    }

    /**
     * 停止扫描。
     * @param callback 扫描时注册的回调。
     * @throws IllegalArgumentException callback为null。
     */
    public void stopScan(ScanCallback callback) throws IllegalArgumentException {
        // A null callback throws before the init check, as in startScan. Before init the method
        // only logs.
        if (callback==null){
            throw new IllegalArgumentException("callback is null");
        }
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        core.stopScan2(callback);
    }

    //endregion

    //region 以下发送数据相关接口
    /**
     * 发送通信数据到设备。无回调，需要等待返回则使用{@link #sendCommandBuilder(PacketSendTask.Builder)}
     * @param data 要发送的数据。
     * @return true 发送成功。
     */
    public boolean sendCommand_a2d(byte[] data) {
        // Default chain: retry true, then delay null (send now), then encryption true, ending in
        // the four-argument form.
        return sendCommand_a2d(data, true);
    }
    /**
     * 发送通信数据到设备。无回调，需要等待返回则使用{@link #sendCommandBuilder(PacketSendTask.Builder)}
     * @param data 要发送的数据。
     * @param retry 是否重试。
     * @return true 发送成功。
     */
    public boolean sendCommand_a2d(byte[] data, boolean retry) {
        // The literal null here can only match the Long delay overload, because a boolean
        // encryption cannot take null. This keeps the call from being ambiguous with
        // sendCommand_a2d(byte[], boolean, boolean).
        return sendCommand_a2d(data, retry, null);
    }
    /**
     * 发送通信数据到设备。无回调，需要等待返回则使用{@link #sendCommandBuilder(PacketSendTask.Builder)}
     * @param data 要发送的数据。
     * @param retry 是否重试。
     * @param delay 延迟发送，传null表示立即发送。
     * @return true 发送成功。
     */
    public boolean sendCommand_a2d(byte[] data, boolean retry, Long delay) {
        return sendCommand_a2d(data, retry, delay, true);
    }

    /**
     * 发送通信数据到设备。无回调，需要等待返回则使用{@link #sendCommandBuilder(PacketSendTask.Builder)}
     *
     * @param data 要发送的数据。
     * @param retry 是否重试。
     * @param encryption 加密。
     * @return true 发送成功。
     */
    public boolean sendCommand_a2d(byte[] data, boolean retry, boolean encryption) {
        return sendCommand_a2d(data, retry, null, encryption);
    }

    /**
     * 发送通信数据到设备。无回调，需要等待返回则使用{@link #sendCommandBuilder(PacketSendTask.Builder)}
     * @param data 要发送的数据。
     * @param retry 是否重试。
     * @param delay 延迟发送，传null表示立即发送。
     * @param encryption 加密。
     * @return true 发送成功。
     */
    public boolean sendCommand_a2d(byte[] data, boolean retry, Long delay, boolean encryption) {
        // Null and empty arrays are refused before the init check. Each returns false with a debug
        // log, and nothing reaches the helper.
        if (data == null) {
            Log.d(LOG_TAG, "the data is null");
            return false;
        } else if (data.length == 0) {
            Log.d(LOG_TAG, "the data is empty");
            return false;
        }

        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }

        // The result is whatever the helper's sendData reports.
        return core.sendData(data, retry, delay, encryption);
    }

    /**
     * 发送通信数据到设备
     *
     * @param cmdBuilder 发送任务构造器。
     */
    public boolean sendCommandBuilder(PacketSendTask.Builder cmdBuilder) {
        // As with the raw send, a null builder returns false before the init check.
        if (cmdBuilder == null) {
            Log.d(LOG_TAG, "the cmdBuilder is null");
            return false;
        }
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }

        return core.sendCommandBuilder(cmdBuilder);
    }

    /**
     * 发送cmd包到设备。
     *
     * @param cmd 发送任务。
     */
    public boolean sendCommand(PacketSendTask cmd) {
        if (cmd == null) {
            Log.d(LOG_TAG, "the cmd is null");
            return false;
        }
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }

        return core.sendCommand(cmd);
    }

    /**
     * 发送cmd包到指定设备
     * @param device 目标设备。
     * @param cmd 发送任务。
     */
    public boolean sendCommandToDevice(BluetoothLeDevice device, PacketSendTask cmd) {
        // The device is checked before the command. Either being null returns false without
        // touching the helper.
        if (device == null) {
            Log.d(LOG_TAG, "the BluetoothLeDevice is null");
            return false;
        }
        if (cmd == null) {
            Log.d(LOG_TAG, "the cmd is null");
            return false;
        }
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return core.sendRequestToDevice(device, cmd);
    }
    /**
     * 发送任务到设备，若需要发给指定设备请使用{@link #sendCommandToDevice(BluetoothLeDevice, PacketSendTask)}
     * @param session 发送任务
     */
    public boolean sendFundoCommand(Session session) {
        // Sessions go through core.execute, not through the packet path that sendCommand and
        // sendCommandBuilder use.
        if (session == null) {
            Log.d(LOG_TAG, "the cmd is null");
            return false;
        }
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }

        return core.execute(session);
    }
    //endregion

    //region 以下flash文件传输相关接口

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param dataSrc 要推送的数据byte数组。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, byte[] dataSrc, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        // Each pushFlashData family (array, File, Uri, InputStream) first fills offset 0 and then
        // null validLength and checksum, ending in one full overload per source.
        return pushFlashData(dataType, dataId, dataSrc, 0, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param dataSrc 要推送的数据byte数组。
     * @param offset 要推送的数据byte数组偏移量。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, byte[] dataSrc, int offset, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        return pushFlashData(dataType, dataId, dataSrc, offset, null, null, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param dataSrc 要推送的数据byte数组。
     * @param offset 要推送的数据byte数组偏移量。
     * @param validLength 有效长度，可为null。
     * @param checksum 校验和，可为null。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, byte[] dataSrc, int offset, Integer validLength, Long checksum, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        // A null array throws, but an empty one is only logged at verbose level and is still
        // pushed.
        if (dataSrc == null) {
            Log.d(LOG_TAG, "pushFlashData: the data is null");
            throw new IllegalArgumentException("the data is null");
        } else if (dataSrc.length == 0) {
            Log.v(LOG_TAG, "pushFlashData: the data is empty");
        }
        // offset may equal dataSrc.length, which leaves zero bytes; only a larger offset throws.
        // For a 10-byte array, offset 10 passes and 11 throws. A negative offset passes this check
        // and is rejected later in pushFlashDataInternal.
        if (offset > dataSrc.length) {
            Log.d(LOG_TAG, "pushFlashData: the offset is greater than data.length");
            throw new IllegalArgumentException("the offset greater than data.length");
        }
        // The array is wrapped in a ByteArrayInputStream and goes through the public InputStream
        // overload, so closeInputStream is false. Closing a ByteArrayInputStream has no effect in
        // any case.
        return pushFlashData(dataType, dataId, new ByteArrayInputStream(dataSrc), offset, validLength, checksum, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param file 要推送的数据文件。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, File file, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        return pushFlashData(dataType, dataId, file, 0, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param file 要推送的数据文件。
     * @param offset 要推送的数据文件偏移量。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, File file, int offset, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        return pushFlashData(dataType, dataId, file, offset,  null, null, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param file 要推送的数据文件。
     * @param offset 要推送的数据文件偏移量。
     * @param validLength 有效长度，可为null。
     * @param checksum 校验和，可为null。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, File file, int offset, Integer validLength, Long checksum, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        // A null file throws before any stream is opened.
        if (file == null) {
            Log.d(LOG_TAG, "pushFlashData: the file is null");
            throw new IllegalArgumentException("the file is null");
        }
        InputStream inputStream = null;
        try {
            // This method opens the stream, so it passes closeInputStream as true. Once the helper
            // accepts the push, closing the stream is the helper's job.
            inputStream = new FileInputStream(file);
            return pushFlashDataInternal(dataType, dataId, inputStream, true, offset, validLength, checksum, pushFlashDataCallback);
        } catch (Throwable e) {
            // 仅在出错时关闭流
            try {
                inputStream.close();
            } catch (Throwable __) {
            }
            // On failure, including the IllegalArgumentException and IllegalStateException from
            // pushFlashDataInternal, the stream is closed first and the original throwable is
            // rethrown. Errors from close are swallowed so they cannot mask it. Rethrowing a
            // caught Throwable compiles because of Java's precise rethrow: e is effectively final,
            // and the try can only throw types this method declares.
            throw e;
        }
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param fileUri 要推送的数据文件。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, Uri fileUri, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        return pushFlashData(dataType, dataId, fileUri, 0, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param fileUri 要推送的数据文件。
     * @param offset 要推送的数据文件偏移量。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, Uri fileUri, int offset, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        return pushFlashData(dataType, dataId, fileUri, offset,  null, null, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param fileUri 要推送的数据文件。
     * @param offset 要推送的数据文件偏移量。
     * @param validLength 有效长度，可为null。
     * @param checksum 校验和，可为null。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, Uri fileUri, int offset, Integer validLength, Long checksum, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        if (fileUri == null) {
            Log.d(LOG_TAG, "pushClockDial: the file Uri is null");
            throw new IllegalArgumentException("the file Uri is null");
        }

        InputStream inputStream = null;
        try {
            // The stream comes from the ContentResolver of the context stored by init.
            // openInputStream may return null, and pushFlashDataInternal then rejects it as a null
            // inputStream.
            inputStream = appContext.getContentResolver().openInputStream(fileUri);
            return pushFlashDataInternal(dataType, dataId, inputStream, true, offset, validLength, checksum, pushFlashDataCallback);
        } catch (Throwable e) {
            // 仅在出错时关闭流
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (Throwable ex) {
                }
            }
            throw e;
        }
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param inputStream 要推送的数据源。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, InputStream inputStream, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        // 0L matches the long offset used by this stream family, where the array, File and Uri
        // families take an int offset.
        return pushFlashData(dataType, dataId, inputStream, 0L, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param inputStream 要推送的数据源。
     * @param offset 要推送的数据偏移量。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, InputStream inputStream, long offset, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        return pushFlashData(dataType, dataId, inputStream, offset,  null, null, pushFlashDataCallback);
    }

    /**
     * 推送flash数据。
     * @param dataType 数据类型。
     * @param dataId 数据id。
     * @param inputStream 要推送的数据源。
     * @param offset 要推送的数据偏移量。
     * @param total 数据总长度，可为null。
     * @param checksum 校验和，可为null。
     * @param pushFlashDataCallback 回调。
     * @return 推送控制器{@link PushFlashDataController}。
     * @throws IllegalArgumentException 参数无效。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public PushFlashDataController pushFlashData(int dataType, int dataId, InputStream inputStream, long offset, Integer total, Long checksum, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        // A stream supplied by the caller is never closed on this path: closeInputStream is false,
        // so the caller keeps ownership and has to close it.
        return pushFlashDataInternal(dataType, dataId, inputStream, false, offset, total, checksum, pushFlashDataCallback);
    }

    /**
     * Every pushFlashData path ends here. Checks run in a fixed order: null stream, negative
     * offset, null callback, then init. The first three throw IllegalArgumentException and the
     * last throws IllegalStateException, so argument errors are reported even before init.
     */
    private PushFlashDataController pushFlashDataInternal(int dataType, int dataId, InputStream inputStream, boolean closeInputStream, long offset, Integer validLength, Long checksum, PushFlashDataCallback pushFlashDataCallback) throws Exception {
        if (inputStream == null) {
            Log.d(LOG_TAG, "pushFlashData: the inputStream is null");
            throw new IllegalArgumentException("the inputStream is null");
        } else if (offset < 0L) {
            Log.d(LOG_TAG, "pushFlashData: the offset is negative");
            throw new IllegalArgumentException("the offset negative not allowed");
        }
        if (pushFlashDataCallback == null) {
            Log.d(LOG_TAG, "pushFlashData: the callback is null");
            throw new IllegalArgumentException("the callback is null");
        }

        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "pushFlashData: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        // validLength and checksum may both be null. They reach the helper unchanged, together
        // with the flag that says whether it must close the stream.
        return core.pushFlashData(dataType, dataId, inputStream, closeInputStream, offset, validLength, checksum, pushFlashDataCallback);
    }
    //endregion

    //region 以下自定义表盘相关接口

    /**
     * 获取自定义表盘支持情况。
     * @param callback 回调。
     */
    public void customClockDialGetCompatInfo(Consumer<CustomClockDialCompatInfo> callback) throws IllegalStateException {
        // Unlike the connection methods, the dial methods throw instead of returning quietly, so
        // callers must either init first or catch IllegalStateException. The result arrives later
        // through callback.
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "customClockDialGetCompatInfo: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        core.getCustomClockDialCompatInfo(callback);
    }

    /**
     * 获取自定义表盘状态。
     * @param callback 回调。
     */
    public void customClockDialGetStatus(Consumer<CustomClockDialStatus> callback) throws IllegalStateException {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "customClockDialGetStatus: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        core.getCustomClockDialStatus(callback);
    }

    /**
     * 推送自定义表盘，已推送的可进行切换（{@link #customClockDialSwitchTo(int, Consumer)}）或删除
     * （{@link #customClockDialDeleteDial(int, Consumer)}）。
     *
     * @param dialItem 表盘描述对象。
     * @param callback 回调。
     * @return 推送控制器{@link ClockDialPushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     * @throws IllegalArgumentException 表盘ID无效{@code dialId<0x10000L}。
     */
    public ClockDialPushController customClockDialPushDial(CustomClockDialItem dialItem, ClockDialPushCallback callback) throws Exception {
        // Both checks default to true. The item overload reads dialItem.dialId directly, so
        // dialItem must not be null.
        return customClockDialPushDial(dialItem, true, true, callback);
    }

    /**
     * 推送自定义表盘。
     *
     * @param dialItem 表盘描述对象。
     * @param checkCompat 是否检验表盘兼容性。
     * @param checkStatus 是否验证手表的自定义表盘状态。
     * @param callback 回调。
     * @return 推送控制器{@link ClockDialPushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     * @throws IllegalArgumentException 表盘ID无效{@code dialId<0x10000L}。
     */
    public ClockDialPushController customClockDialPushDial(CustomClockDialItem dialItem, boolean checkCompat, boolean checkStatus, ClockDialPushCallback callback) throws Exception {
        return customClockDialPushDial(dialItem.dialId, checkCompat, checkStatus, callback);
    }

    /**
     * 推送自定义表盘。
     *
     * @param dialId    表盘ID
     * @param callback  回调。
     * @return 推送控制器{@link ClockDialPushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     * @throws IllegalArgumentException 表盘ID无效{@code dialId<0x10000L}。
     */
    public ClockDialPushController customClockDialPushDial(int dialId, ClockDialPushCallback callback) throws Exception {
        return customClockDialPushDial(dialId, true, true, callback);
    }

    /**
     * 推送自定义表盘。
     *
     * @param dialId 表盘ID。
     * @param checkCompat 是否检验表盘兼容性。
     * @param checkStatus 是否验证手表的自定义表盘状态。
     * @param callback 回调。
     * @return 推送控制器{@link ClockDialPushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     * @throws IllegalArgumentException 表盘ID无效{@code dialId<0x10000L}。
     */
    public ClockDialPushController customClockDialPushDial(int dialId, boolean checkCompat, boolean checkStatus, ClockDialPushCallback callback) throws Exception {
        // Adds a null bitmap, so a plain dial push carries no image.
        return customClockDialPushDial(dialId, checkCompat, checkStatus, null, callback);
    }

    /**
     * 推送自定义表盘，可附带图片。
     *
     * @param dialId 表盘ID。
     * @param checkCompat 是否检验表盘兼容性。
     * @param checkStatus 是否验证手表的自定义表盘状态。
     * @param bitmap  图片，可为null。
     * @param callback 回调。
     * @return 推送控制器{@link ClockDialPushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     * @throws IllegalArgumentException 表盘ID无效{@code dialId<0x10000L}。
     */
    public ClockDialPushController customClockDialPushDial(int dialId, boolean checkCompat, boolean checkStatus, Bitmap bitmap, ClockDialPushCallback callback) throws Exception {
        // dialId按无符号数比较
        if ((dialId & 0xFFFFFFFFL) < 0x10000L) {
            // Masking with 0xFFFFFFFFL widens dialId without sign extension. 65535 is rejected,
            // 65536 (0x10000) is accepted, and -1 becomes 4294967295, which is also accepted.
            Log.d(LOG_TAG, "customClockDialPushDial: the dialId invalid");
            throw new IllegalArgumentException("the dialId invalid");
        }

        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "customClockDialPushDial: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        // customClockDialPushBackground makes the same helper call with a null dial id, the
        // background bitmap in the same slot, and both check flags false.
        return core.pushClockDial(dialId, null, false, bitmap, null, checkCompat, checkStatus, callback);
    }

    /**
     * 推送自定义表盘背景。
     *
     * @param background 背景图片。
     * @param callback 回调。
     * @return 推送控制器{@link ClockDialPushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     * @throws IllegalArgumentException Bitmap无效{@code background==null}。
     */
    public ClockDialPushController customClockDialPushBackground(Bitmap background, ClockDialPushCallback callback) throws Exception {
        // Only the bitmap is validated; callback is passed on without a null check.
        if (background == null) {
            Log.d(LOG_TAG, "pushClockDialBackground: the background bitmap is null");
            throw new IllegalArgumentException("the background bitmap is null");
        }

        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "customClockDialPushBackground: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        // Both check flags are false and the dial id is null here, unlike the dial push, which
        // forwards the caller's checkCompat and checkStatus.
        return core.pushClockDial(null, null, false, background, null, false, false, callback);
    }

    /**
     * 切换自定义表盘。
     *
     * @param dialId  表盘ID。
     * @param callback 回调。
     */
    public void customClockDialSwitchTo(int dialId, Consumer<Boolean> callback) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "customClockDialSwitchTo: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        // Unlike the push path, dialId has no range check here, so any int reaches the helper.
        core.switchClockDial(dialId, callback);
    }

    /**
     * 删除自定义表盘。
     *
     * @param dialId  表盘ID。
     * @param callback 回调。
     */
    public void customClockDialDeleteDial(int dialId, Consumer<Boolean> callback) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "customClockDialDeleteDial: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        // As with switching, dialId is not range-checked and goes straight to the helper.
        core.deleteClockDial(dialId, callback);
    }

    /**
     * 删除自定义表盘背景。
     *
     * @param callback 回调。
     */
    public void customClockDialDeleteBackground(Consumer<Boolean> callback) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "customClockDialDeleteBackground: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        core.deleteBackgroundDial(callback);
    }

    /**
     * 下载自定义表盘列表。
     *
     * @param hint 表盘支持情况。
     * @return 在线自定义表盘列表。
     */
    public List<CustomClockDialItem> customClockDialDownloadDialItemList(CustomClockDialCompatInfo hint) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                // Uses the key-and-secret prompt, like the other download methods in this class.
                Log.e(LOG_TAG, "customClockDialDownloadDialItemList: " + INIT_APP_KEY_PROMPT);
                throw new IllegalStateException(INIT_APP_KEY_PROMPT);
            }
        }
        // The list is returned directly rather than through a callback, so this call blocks until
        // the helper produces it.
        return core.downloadDialItemList(hint);
    }

    /**
     * 下载表盘预览图。
     *
     * @param item 表盘描述。
     * @param saveFile 保存路径。
     */
    public void customClockDialDownloadDialPreview(CustomClockDialItem item, File saveFile) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "customClockDialDownloadDialPreview: " + INIT_APP_KEY_PROMPT);
                throw new IllegalStateException(INIT_APP_KEY_PROMPT);
            }
        }
        // item must not be null. Its dialId and the file kind "preview" tell the helper what to
        // download into saveFile.
        core.downloadWatchFaceFile(item.dialId, saveFile, "preview");
    }
    //endregion

    //region 以下标准表盘相关接口

    /**
     * 获取标准表盘支持情况。
     *
     * @param callback 回调。
     */
    public void watchFaceGetCompatInfo(Consumer<WatchFaceCompatInfo> callback) throws IllegalStateException {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFaceGetCompatInfo: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        // Same init rule as the custom-dial methods: before init it throws, and the result arrives
        // later through callback.
        core.watchFaceGetCompatInfo(callback);
    }

    /**
     * 获取标准表盘状态。
     *
     * @param callback 回调。
     */
    public void getWatchFaceStatus(Consumer<WatchFaceStatus> callback) throws IllegalStateException {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFaceGetStatus: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        core.watchFaceGetStatus(callback);
    }

    /**
     * 推送标准表盘。
     *
     * @param dialItem 表盘描述对象。
     * @param callback 回调。
     * @return 推送控制器{@link WatchFacePushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */

    public WatchFacePushController watchFacePush(WatchFaceItem dialItem, WatchFacePushCallback callback) throws Exception {
        // Overload chain for standard faces: a missing image becomes null, a WatchFaceItem is
        // reduced to its faceId, and every path ends in the int form with two bitmaps.
        return watchFacePush(dialItem, null, callback);
    }

    /**
     * 推送标准表盘，可附带图片。
     *
     * @param dialItem      表盘描述对象。
     * @param secondaryDial 图片，可为null。
     * @param callback      回调。
     * @return 推送控制器{@link WatchFacePushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public WatchFacePushController watchFacePush(WatchFaceItem dialItem, Bitmap secondaryDial, WatchFacePushCallback callback) throws Exception {
        return watchFacePush(dialItem, secondaryDial, (Bitmap)null, callback);
    }

    /**
     * 推送标准表盘，可附带两张图片。
     *
     * @param dialItem 表盘描述对象。
     * @param firstDial 第一张图片，可为null。
     * @param secondDial 第二张图片，可为null。
     * @param callback 回调。
     * @return 推送控制器{@link WatchFacePushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public WatchFacePushController watchFacePush(WatchFaceItem dialItem, Bitmap firstDial, Bitmap secondDial, WatchFacePushCallback callback) throws Exception {
        // dialItem must not be null, because its faceId is read directly.
        return watchFacePush(dialItem.faceId, firstDial, secondDial, callback);
    }

    /**
     * 推送标准表盘。
     *
     * @param faceId 表盘ID。
     * @param callback 回调。
     * @return 推送控制器{@link WatchFacePushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */

    public WatchFacePushController watchFacePush(int faceId, WatchFacePushCallback callback) throws Exception {
        return watchFacePush(faceId, null, callback);
    }

    /**
     * 推送标准表盘，可附带图片。
     *
     * @param faceId        表盘ID。
     * @param secondaryDial 图片，可为null。
     * @param callback      回调。
     * @return 推送控制器{@link WatchFacePushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public WatchFacePushController watchFacePush(int faceId, Bitmap secondaryDial, WatchFacePushCallback callback) throws Exception{
        // The null here is the second bitmap; the four-argument int overload is the only one that
        // fits.
        return watchFacePush(faceId, secondaryDial, null, callback);
    }


    /**
     * 推送标准表盘，可附带两张图片。
     *
     * @param faceId 表盘ID。
     * @param firstDial 第一张图片，可为null。
     * @param secondDial 第二张图片，可为null。
     * @param callback 回调。
     * @return 推送控制器{@link WatchFacePushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     */
    public WatchFacePushController watchFacePush(int faceId, Bitmap firstDial, Bitmap secondDial, WatchFacePushCallback callback) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFacePush: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        // Unlike customClockDialPushDial, faceId has no range check. The third argument and the
        // last two flags are fixed to true, so callers of these overloads cannot change them.
        return core.watchFacePush(faceId, null, true, firstDial, secondDial, true, true, callback);
    }

    /**
     * 切换标准表盘。
     *
     * @param faceId 表盘ID。
     * @param callback 回调。
     */
    public void switchWatchFaceTo(int faceId, Consumer<Boolean> callback) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFaceSwitchTo: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        // faceId goes to watchFaceSwitchTo2 unchecked; before init this throws
        // IllegalStateException.
        core.watchFaceSwitchTo2(faceId, callback);
    }

    /**
     * 删除指定ID的标准表盘。
     *
     * @param faceId 表盘ID。
     * @param callback 回调。
     */
    public void deleteWatchFace(int faceId, Consumer<Boolean> callback) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFaceDelete: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        core.watchFaceDelete2(faceId, callback);
    }

    /**
     * 推送标准表盘背景。
     *
     * @param background 背景图片。
     * @param callback 回调。
     * @return 推送控制器{@link WatchFacePushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     * @throws IllegalArgumentException Bitmap无效{@code background==null}。
     */
    public WatchFacePushController pushWatchFaceBackground(Bitmap background, WatchFacePushCallback callback) throws Exception {
        if (background == null) {
            Log.d(LOG_TAG, "watchFacePushBackground: the background bitmap is null");
            throw new IllegalArgumentException("the background bitmap is null");
        }

        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFacePushBackground: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }

        // A background push is the same helper call with a null faceId.
        // pushWatchFaceItemBackground differs only in passing the item's faceId.
        return core.watchFacePush(null, null, true, background, null, true, true, callback);
    }

    /**
     * 推送指定标准表盘的背景。
     *
     * @param faceId 表盘描述对象。
     * @param background 背景图片。
     * @param callback 回调。
     * @return 推送控制器{@link WatchFacePushController}。
     * @throws IllegalStateException 未调用{@link #init(Context)}。
     * @throws IllegalArgumentException 表盘描述对象或Bitmap为null。
     */
    public WatchFacePushController pushWatchFaceItemBackground(WatchFaceItem faceId, Bitmap background, WatchFacePushCallback callback) throws Exception {
        // The parameter named faceId is a WatchFaceItem; only its faceId field reaches the helper.
        if (faceId == null) {
            Log.d(LOG_TAG, "watchFacePushBackground: the WatchFaceItem is null");
            throw new IllegalArgumentException("the WatchFaceItem is null");
        }
        if (background == null) {
            Log.d(LOG_TAG, "watchFacePushBackground: the background bitmap is null");
            throw new IllegalArgumentException("the background bitmap is null");
        }

        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFacePushBackground: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        return core.watchFacePush(faceId.faceId, null, true, background, null, true, true, callback);
    }

    /**
     * 删除表盘背景。
     *
     * @param callback 回调。
     */
    public void deleteWatchFaceBackground(Consumer<Boolean> callback) {
        // The method declares no throws clause, yet IllegalStateException is unchecked, so it
        // still throws before init.
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFaceDeleteBackground: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        core.watchFaceDeleteBackground(callback);
    }

    /**
     * 下载标准表盘列表。
     *
     * @param hint 表盘支持情况。
     * @return 在线标准表盘列表。
     */
    public List<WatchFaceItem> watchFaceDownloadItemList(WatchFaceCompatInfo hint) throws Exception {
        synchronized (this) {
            if (core==null) {
                Log.e(LOG_TAG, "watchFaceDownloadItemList: " + INIT_APP_KEY_PROMPT);
                throw new IllegalStateException(INIT_APP_KEY_PROMPT);
            }
        }
        List<WatchFaceItem> watchFaceItems = new ArrayList<>();
        // Standard faces are fetched through the custom-dial download. The compat info is copied
        // into a CustomClockDialCompatInfo with false as its third constructor argument, so hint
        // must not be null.
        CustomClockDialCompatInfo customClockDialCompatInfo = new CustomClockDialCompatInfo(hint.seriesNumber, hint.supportCustomFace, false,hint.screenW,hint.screenH, hint.rawData);
        List<CustomClockDialItem> dialItems = core.downloadDialItemList(customClockDialCompatInfo);
        // An empty download returns the new empty list rather than the helper's own list object.
        if (dialItems.isEmpty()) {
            return watchFaceItems;
        }

        for (CustomClockDialItem dialItem : dialItems) {
            // Converts each item in download order: dialId becomes faceId, and the name, file
            // path, width, height, file size, circle flag and background-switch flag are copied
            // across.
            WatchFaceItem watchFaceItem = new WatchFaceItem(dialItem.dialId, dialItem.name, dialItem.filePath, dialItem.width, dialItem.height, dialItem.dialFileSize, dialItem.isCircle, dialItem.supportSwitchBackground);
            watchFaceItems.add(watchFaceItem);
        }
        return watchFaceItems;
    }

    /**
     * 下载表盘预览图。
     *
     * @param item       表盘描述。
     * @param saveFile   保存路径文件。
     */
    public void watchFaceDownloadPreview(WatchFaceItem item, File saveFile) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFaceDownloadPreview: " + INIT_APP_KEY_PROMPT);
                throw new IllegalStateException(INIT_APP_KEY_PROMPT);
            }
        }
        // downloadWatchFacePreviewForeground makes the same helper call with the kind
        // "transPreview"; customClockDialDownloadDialPreview also uses "preview".
        core.downloadWatchFaceFile(item.faceId, saveFile, "preview");
    }

    /**
     * 下载表盘前景预览图。
     *
     * @param item       表盘描述。
     * @param saveFile   保存路径文件。
     */
    public void downloadWatchFacePreviewForeground(WatchFaceItem item, File saveFile) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "watchFaceDownloadPreviewForeground: " + INIT_APP_KEY_PROMPT);
                throw new IllegalStateException(INIT_APP_KEY_PROMPT);
            }
        }
        core.downloadWatchFaceFile(item.faceId, saveFile, "transPreview");
    }
    //endregion

    /**
     * 推送服药提醒。
     *
     * @param callback      回调。
     * @param medicineItems 药品提醒项数组。
     * @return 推送控制器。
     */
    public PushFlashDataController medicineRemindPush(PushFlashDataCallback callback, MedicineRemindItem... medicineItems) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "medicineRemindPush: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        // medicineItems is a varargs array, so a call with no items passes an empty array, not
        // null, to the helper.
        return core.pushMedicineReminds(callback, medicineItems);
    }

    /**
     * 推送服药提醒，参考{@link #medicineRemindPush(PushFlashDataCallback, MedicineRemindItem...)}。
     *
     * @param callback      成功回调。
     * @param errorCallback 失败或取消回调。
     * @param medicineItems 药品提醒项数组。
     */
    public void medicineRemindPush(final Consumer<Void> callback, final Consumer<Throwable> errorCallback, MedicineRemindItem... medicineItems) throws Exception {
        // Adapts the controller-based callback to two Consumers. Success gives null, an error
        // passes its Throwable, and cancellation becomes an OperationCanceledException, so
        // errorCallback covers both failure and cancel. Pre-push and progress events are dropped.
        medicineRemindPush(new PushFlashDataCallback() {
            @Override
            public void onPrePush(PushFlashDataController pushFlashDataController, long total, long sent) {
            }

            @Override
            public void onProgress(PushFlashDataController pushFlashDataController, int dataKind, int dataId, long total, long sent) {}

            @Override
            public void onSuccess(PushFlashDataController pushFlashDataController) {
                // Either Consumer may be null; its events are then ignored.
                if (callback!=null){
                    callback.accept(null);
                }
            }

            @Override
            public void onError(PushFlashDataController pushFlashDataController, Throwable e) {
                // The Throwable from the push is handed over as is, without wrapping.
                if (errorCallback!=null){
                    errorCallback.accept(e);
                }
            }

            @Override
            public void onCancelled(PushFlashDataController pushFlashDataController) {
                // A new OperationCanceledException is created on each cancellation, letting
                // callers tell a cancel from a failure with instanceof.
                if (errorCallback!=null){
                    errorCallback.accept(new OperationCanceledException());
                }
            }
        }, medicineItems);
    }

    /**
     * 发送通知。
     *
     * @param mode     类型。
     * @param title    标题。
     * @param message  内容。
     * @param id       id。
     * @param callback 回调。
     */
    public void sendNotification(Integer mode, String title, String message, String id, Consumer<Boolean> callback) throws IllegalStateException {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core == null) {
                Log.e(LOG_TAG, "sendNotification: " + INIT_PROMPT);
                throw new IllegalStateException(INIT_PROMPT);
            }
        }
        // mode is a boxed Integer and may be null. mode, title, message and id are all forwarded
        // without checks.
        core.sendNotification(mode, title, message, id, callback);
    }

    /**
     * 断开设备。
     */
    public void disConnect_a2d() {
        disConnect_a2d(null);
    }

    /**
     * 断开设备，传null表示不指定设备。
     */
    public void disConnect_a2d(BluetoothLeDevice device) {
        synchronized (this) {
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        Log.i(LOG_TAG, "disConnect_a2d");
        // The false flag sets this apart from close(), which passes null and true to the same
        // disconnect3.
        this.core.disconnect3(device, false);
    }

    /**
     * 清除缓存的绑定认证信息。
     */
    public void cleanBondAuthInfo(){
        synchronized (this) {
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        Log.i(LOG_TAG, "cleanBondAuthInfo()");
        // Done through the helper's clearLastConnected; no state in this class changes.
        core.clearLastConnected();
    }

    /**
     * 返回设备连接状态。
     *
     * @return 连接状态 {@link #STATE_CONNECTED}，{@link #STATE_CONNECTING}等
     */
    public int getConnectState() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                // Before init the state reads as STATE_NONE instead of throwing, so polling code
                // can call this at any time.
                return STATE_NONE;
            }
        }
        return core.getConnectState();
    }

    /**
     * 注册设备连接状态监听。
     */
    public void registerListener(IConnectListener connectListener) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null){
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        // The listener is forwarded without a null check. unregisterListener has to be given the
        // same object to remove it.
        core.addConnectListener(connectListener);
    }

    /**
     * 取消注册设备连接状态监听。
     */
    public void unregisterListener(IConnectListener connectListener) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        core.removeConnectListener(connectListener);
    }

    /**
     * 获取当前连接的设备。
     */
    public BluetoothLeDevice getConnectLeDevice() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        return core.getTargetDevice();
    }

    /**
     * 获取当前连接的设备。
     */
    public BluetoothDevice getConnectDevice() {
        BluetoothLeDevice bluetoothLeDevice = getConnectLeDevice();
        // Unwraps the platform device. It is null both before init and when the helper has no
        // target device.
        return bluetoothLeDevice != null ? bluetoothLeDevice.getDevice() : null;
    }

    /**
     * 获取当前连接的所有设备
     */
    public List<BluetoothLeDevice> getConnectedLeDevices(){
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core == null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                // Returns null, not an empty list, before init, so callers need a null check.
                return null;
            }
        }
        return core.getConnectedDevices();
    }

    /**
     * 断开连接。
     */
    public void close() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        // Passes no device and the true flag, a combination disConnect_a2d never uses.
        core.disconnect3(null, true);
    }

    @Deprecated
    public void setDilog(boolean enable, DebugLogCallback localLog) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }

        // Deprecated bridge: enable and the legacy callback go straight to the helper.
        core.registerLegacyCallback(enable, localLog);
    }

    /**
     * 获取连接设备的类型。
     */
    public int getDeviceType() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                // Before init the type reads as DEVICE_NONE (0).
                return DEVICE_NONE;
            }
        }
        return core.getTargetDeviceType();
    }

    /**
     * 检查DFU升级。
     */
    public String checkDFU_upgrade(int maxType) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                // The server fetch methods below return null, or 0 for the int getters, before
                // init instead of throwing. The Exception they declare can only come from the
                // helper.
                return null;
            }
        }
        return core.fetchServerValue(maxType);
    }

    /**
     * 获取DFU升级的包。
     *
     * @return 包数据
     * @see #checkDFU_upgrade(int)
     */
    public byte[] getDFU_data(int type) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        return core.fetchServerBytes(type);
    }

    /**
     * 获取Flash数据。
     */
    public byte[] getFlash_data() throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        return core.fetchServerDefaultData();
    }

    /**
     * 获取GPS芯片类型。
     */
    public int getGPSChipType() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                // Returns 0 before init. The javadoc of getAGPS_data(int) treats this value as the
                // chipType to pass there.
                return 0;
            }
        }
        return core.getAgpsType();
    }

    /**
     * 获取AGPS升级的包。
     */
    public byte[] getAGPS_data() throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        // Takes the helper's current AGPS data, whereas getAGPS_data(int) asks the helper to
        // download it for an explicit chip type.
        return core.fetchCurrentAgpsData();
    }

    /**
     * 获取AGPS升级的包。
     *
     * @param chipType 取值范围：{@link #getGPSChipType}
     */
    public byte[] getAGPS_data(int chipType) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        return core.downloadAgpsData(chipType);
    }

    /**
     * 获取天气推送类型。
     */
    public int getWeatherSupportType() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return 0;
            }
        }
        return core.getProtocolVersion();
    }

    /**
     * 是否支持长消息推送。
     */
    public boolean supportLongMessagePush() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return core.isLongMessagePushSupported();
    }

    /**
     * 获取心电数据。
     */
    public int[] getEcgData(int dataType) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        return core.fetchIdList(dataType);
    }

    /**
     * 获取心电数据。
     */
    public int[] getEcgData(int dataType, int startId) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        // Adds startId to the same request as getEcgData(int); both return null before init.
        return core.fetchIdListRange(dataType, startId);
    }
    /**
     * 获取DFU升级信息。
     *
     * @see #checkDFU_upgrade(int)
     */
    public String getDFU_dataForBK(int type) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        return core.fetchServerText(type);
    }

    //region 以下DFU相关接口
    /**
     * DFU升级
     *
     * @param path   本地文件路径
     * @param mac    设备MAC地址
     */
    public KCTDFUServiceController upgrade_DFU(String path, String mac) throws IllegalArgumentException {
        // DFU overload chain: pktLengthExchange defaults to false and a String path becomes a
        // File. Every path ends in upgradeDFUInternal (by MAC) or upgradeDFUToDeviceInternal (by
        // BluetoothDevice), with the unused source passed as null.
        return upgrade_DFU(path, mac, false);
    }

    /**
     * DFU升级
     *
     * @param path       本地文件路径
     * @param bluetoothDevice 目标设备
     */
    public KCTDFUServiceController upgrade_DFU(String path, BluetoothDevice bluetoothDevice) {
        return upgrade_DFU(path, bluetoothDevice, false);
    }

    /**
     * DFU升级
     *
     * @param file 升级包文件
     * @param mac   设备MAC地址
     */
    public KCTDFUServiceController upgrade_DFU(File file, String mac) throws IllegalArgumentException {
        return upgrade_DFU(file, mac, false);
    }

    /**
     * DFU升级
     *
     * @param file 升级包文件
     * @param bluetoothDevice   目标设备
     */
    public KCTDFUServiceController upgrade_DFU(File file, BluetoothDevice bluetoothDevice) {
        return upgrade_DFU(file, bluetoothDevice, false);
    }

    /**
     * DFU升级
     *
     * @param uri 文件路径Uri
     * @param mac 设备MAC地址
     */
    public KCTDFUServiceController upgrade_DFU(Uri uri, String mac) throws IllegalArgumentException {
        return upgrade_DFU(uri, mac, false);
    }

    /**
     * DFU升级
     *
     * @param uri 文件路径Uri
     * @param bluetoothDevice   目标设备
     */
    public KCTDFUServiceController upgrade_DFU(Uri uri, BluetoothDevice bluetoothDevice) {
        return upgrade_DFU(uri, bluetoothDevice, false);
    }

    /**
     * DFU升级
     *
     * @param path         本地文件路径
     * @param mac          设备MAC地址
     * @param pktLengthExchange 交换长包
     */
    public KCTDFUServiceController upgrade_DFU(String path, String mac, boolean pktLengthExchange) throws IllegalArgumentException {
        // new File(path) throws NullPointerException for a null path, before any check in
        // upgradeDFUInternal runs.
        return upgrade_DFU(new File(path), mac, pktLengthExchange);
    }

    /**
     * DFU升级
     *
     * @param path         本地文件路径
     * @param bluetoothDevice   目标设备
     * @param pktLengthExchange 交换长包
     */
    public KCTDFUServiceController upgrade_DFU(String path, BluetoothDevice bluetoothDevice, boolean pktLengthExchange) {
        return upgrade_DFU(new File(path), bluetoothDevice, pktLengthExchange);
    }

    /**
     * DFU升级
     *
     * @param file         升级包文件
     * @param mac           设备mac地址
     * @param pktLengthExchange 交换长包
     */
    public KCTDFUServiceController upgrade_DFU(File file, String mac, boolean pktLengthExchange) throws IllegalArgumentException {
        return upgradeDFUInternal(null, file, mac, pktLengthExchange);
    }

    /**
     * DFU升级
     *
     * @param file      升级包文件
     * @param bluetoothDevice    设备
     * @param pktLengthExchange 交换长包
     */
    public KCTDFUServiceController upgrade_DFU(File file, BluetoothDevice bluetoothDevice, boolean pktLengthExchange) {
        return upgradeDFUToDeviceInternal(null, file, bluetoothDevice, pktLengthExchange);
    }

    /**
     * DFU升级
     *
     * @param uri         文件路径Uri
     * @param mac          设备mac地址
     * @param pktLengthExchange 交换长包
     */
    public KCTDFUServiceController upgrade_DFU(Uri uri, String mac, boolean pktLengthExchange) throws IllegalArgumentException {
        return upgradeDFUInternal(uri, null, mac, pktLengthExchange);
    }

    /**
     * DFU升级
     *
     * @param uri      Uri
     * @param bluetoothDevice    设备
     * @param pktLengthExchange 交换长包
     */
    public KCTDFUServiceController upgrade_DFU(Uri uri, BluetoothDevice bluetoothDevice, boolean pktLengthExchange) {
        return upgradeDFUToDeviceInternal(uri, null, bluetoothDevice, pktLengthExchange);
    }

    /**
     * Every failure here is reported as a null return with an error log, not as an exception: no
     * source, an empty MAC, or no helper.
     */
    private KCTDFUServiceController upgradeDFUInternal(Uri uri, File file, String mac, boolean pktLengthExchange) throws IllegalArgumentException {
        // Callers in this class pass exactly one of uri and file; this check only stops both being
        // null.
        if (uri == null && file == null) {
            Log.e(LOG_TAG, "one of Uri and File must non null");
            return null;
        }

        // TextUtils.isEmpty treats null and "" alike, so both return null. The address format is
        // not checked here.
        if (TextUtils.isEmpty(mac)) {
            Log.e(LOG_TAG, "address is empty");
            return null;
        }

        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        return core.startDfuByAddress(uri, file, mac, pktLengthExchange);
    }

    private KCTDFUServiceController upgradeDFUToDeviceInternal(Uri uri, File file, BluetoothDevice bluetoothDevice, boolean pktLengthExchange) {
        if (uri == null && file == null) {
            Log.e(LOG_TAG, "one of Uri and File must non null");
            return null;
        }

        // A null device returns null, like the missing MAC case in the address variant.
        if (bluetoothDevice == null) {
            Log.e(LOG_TAG, "device is null");
            return null;
        }

        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        // The helper's controller is returned as is; a null from the helper reaches the caller
        // unchanged.
        return core.startDfu(uri, file, bluetoothDevice, pktLengthExchange);
    }

    /**
     * 注册dfu进度通知监听
     */
    public void registerDFUProgressListener(IDFUProgressCallback IDFUProgressCallback) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        // The callback is forwarded without a null check; before init the call only logs.
        core.registerDfuListener(IDFUProgressCallback);
    }

    /**
     * 取消注册dfu进度通知监听
     */
    public void unregisterDFUProgressListener() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        core.unregisterDfuListener();
    }
    //endregion

    /**
     * hid连接设备。
     */
    public boolean hidConnect(BluetoothDevice device) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return core.isDeviceAllowed(device);
    }

    /**
     * 断开hid连接。
     */
    public boolean hidDisConnect(BluetoothDevice device) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return core.checkBondRequired(device);
    }

    /**
     * 删除配对。
     */
    public boolean unPair(BluetoothDevice device) {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return false;
            }
        }
        return core.isDeviceBonded(device);
    }

    /**
     * @see #getMtu()
     */
    @Deprecated
    public int getBluetoothGattMtu() {
        // Kept as an alias, so it also gives 23 before init.
        return getMtu();
    }

    /**
     * 获取连接后的mtu大小。
     * @see #isPktLengthExchanged()
     */
    public int getMtu() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                // 23 before init, the default BLE ATT MTU. It matches the packet-size-plus-3 rule
                // below for a 20-byte payload; a helper packet size of 244 gives 247.
                return 23;
            }
        }
        // mtu = 包长 + 3字节头
        return core.getPacketSize()+ 3;
    }

    /**
     * 获取连接后支持的数据包长度。
     * @see #isPktLengthExchanged()
     */
    public int getSupportedPktLength() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                // 190 before init, a fixed fallback rather than a value from the helper.
                return 190;
            }
        }
        return core.getMaxMessageSize();
    }

    /**
     * 获取包长度是否交换过。
     *
     * @return true代表交换过。
     * @see #getMtu()
     * @see #getSupportedPktLength()
     */
    public boolean isPktLengthExchanged() {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, "isPktLengthExchanged: " + INIT_PROMPT);
                return false;
            }
        }
        return core.isEncrypted();
    }

    //region 数据压缩接口
    /**
     * 数据压缩。
     *
     * @param data 原数据。
     * @return 压缩后的数据。
     */
    public byte[] cmprs1(byte[] data) throws Exception {
        // The compression helpers return null before init, or do nothing in their stream forms.
        // Data and streams are not checked here.
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        return core.processBytes(data);
    }

    /**
     * 数据解压。
     *
     * @param encryptedData 压缩的数据。
     * @param keyIndex      参数。
     * @return 解压后的数据。
     */
    public byte[] dcmprs1(byte[] encryptedData, int keyIndex) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return null;
            }
        }
        // keyIndex is passed through unchecked together with the data.
        return core.processBytesWithKey(encryptedData, keyIndex);
    }

    /**
     * 数据压缩。
     *
     * @param input     原数据流。
     * @param output    压缩数据流。
     * @param sizeLimit 参数。
     */
    public void cmprs1(InputStream input, OutputStream output, int sizeLimit) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        // This class neither opens nor closes the streams; the caller keeps them.
        core.writeCompressedStream(input, output, sizeLimit);
    }

    /**
     * 数据解压。
     *
     * @param input   压缩数据流。
     * @param output  解压数据流。
     * @param keyType 参数。
     */
    public void dcmprs1(InputStream input, OutputStream output, int keyType) throws Exception {
        BluetoothHelper core;
        synchronized (this) {
            core = this.core;
            if (core==null) {
                Log.e(LOG_TAG, INIT_PROMPT);
                return;
            }
        }
        // keyType is passed through unchecked, and the streams stay with the caller, as in the
        // compressing form.
        core.readCompressedStream(input, output, keyType);
    }
    //endregion
}
