/*
 * Checks for, downloads and flashes wristband firmware, choosing a route by the stored device type
 * and by braceletType. A server check first asks getTime for a timestamp and then calls checkFirm
 * with that timestamp, a CRC of package name plus construction time, and device data. A positive
 * reply stores firmwareId, newVersion and mDownloadPath, which a later startUpdateFirmware call
 * uses. Each flashing route reports through handlerUI, the one place that touches the view:
 * KCTBluetoothManager callbacks, a DfuServiceInitiator service, a CRP connection, DfuManager,
 * HsDfuController, or a file handed to the view. Success and failure also report to the server
 * through the static returnFirmState, which shares the static AccessTimeLimit with the checks.
 */
package com.dradanor.osportplus.function.firmware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.crrepa.ble.conn.callback.CRPDeviceNewFirmwareVersionCallback;
import com.crrepa.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.crrepa.ble.ota.hs.HsDfuController;
import com.garmetor.wristband2.dfu.DfuCallback;
import com.garmetor.wristband2.dfu.DfuManager;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.CommonServerParameter;
import com.dradanor.osportplus.bean.FirmAuthorization;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BluetoothServicePresenter;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.event.MessageEvent;
import com.dradanor.osportplus.function.dfu.CommonDfuService;
import com.dradanor.osportplus.function.firmware.ota.bean.FirmVersionBean;
import com.dradanor.osportplus.function.firmware.ota.service.OTAService;
import com.dradanor.osportplus.function.firmware.rkota.RKOtaManager;
import com.dradanor.osportplus.inteface.IFirmwareInfoListener;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.thread.CachedThreadProxy;
import com.dradanor.osportplus.utils.CXAESUtil;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.FBRCUtils;
import com.dradanor.osportplus.utils.FileUtils;
import com.dradanor.osportplus.utils.KUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * firmware更新
 */
public class FirmwareUpdatePresenter implements FirmwareUpdateContract.Presenter {

    private final static String TAG = "FirmwareUpdatePresenter";

    /**
     * firmwareId and newVersion are static and are set together from a positive checkFirm reply.
     * The handler reads them when reporting success or failure. Until such a reply they stay
     * empty, and returnFirmState then drops the report.
     */
    public static String firmwareId = "";
    public static String newVersion = "";
    /**
     * Server timestamp in seconds, as a decimal string. It starts at local time when the class
     * loads and is replaced by each getTime reply. When it is empty or "0" it is reset to local
     * now. The checks treat it as stale once it is more than 30 * 60 = 1800 seconds old: a stored
     * 1000 with now at 2801 gives 1801 > 1800.
     */
    public static String AccessTimeLimit = "" + System.currentTimeMillis() / 1000;
    /**
     * Request code for the file picker that updateFileInfo can start.
     */
    private static final int SELECT_INIT_FILE_REQ = 2;
    /**
     * Time limit in milliseconds; scanLeDevice stops the LE scan 20 s after starting it.
     */
    private final static long SCAN_PERIOD = 20000;

    /**
     * Handler
     */
    private static final int WHAT_SHOW_VERSION = 0x00;
    /**
     * Message codes for handlerUI. WHAT_SHOW_PROGRESS carries the percentage in arg1.
     * WHAT_SHOW_VERSION and WHAT_SHOW_TOAST carry a String in obj.
     */
    private static final int WHAT_SHOW_TOAST = 0x01;
    private static final int WHAT_SHOW_DIALOG = 0x02;
    private static final int WHAT_SHOW_PROGRESS = 0x03;
    private static final int WHAT_UPDATE_SUCCESS = 0x04;
    private static final int WHAT_UPDATE_FAIL = 0x05;
    private static final int WHAT_UPDATE_START = 0x06;

    private PreferencesHelper preferencesHelper;
    private FirmwareUpdateContract.View view;
    /**
     * Set by iFirmwareInfoListener with its first character removed; checkNewVersion does nothing
     * while it is empty.
     */
    private String version = "";//手环固件版本号
    /**
     * Platform code from the firmware-info callback. For device type 8 it is replaced by the
     * parsed getFitcloudLCD value. checkFunDoNewVersion treats 0 as no information and shows the
     * latest-version toast.
     */
    private int platformCode = 0;
    /**
     * Picks the route in startUpdateFirmware: 20 goes to downLoadAllFile, 4 to downloadBK or the
     * view's bindBk, and any other value to BLEBluetoothService.
     */
    private int braceletType;//手环类型
    /**
     * Set only to 0, by LoadDeviceFile, which selects the ZIP extension pattern in updateFileInfo.
     */
    private int mFileType = 0;
    private int mFileTypeTmp;
    private String mFilePath;
    /**
     * Paths of the unpacked files for the DfuManager route. fitCloudDfuPck gets a name containing
     * app_MP and fitCloudUIPck one containing JY. An empty UI path means a single file is flashed.
     */
    private String fitCloudDfuPck = "";
    private String fitCloudUIPck = "";
    /**
     * True once the DfuManager route is flashing its final file. It decides how progress is
     * scaled, whether onSuccess reports success, and which file reTryUpdateFitCloud restarts.
     */
    private boolean isLastPck = false;

    /**
     * Result of the last extension check; uploadDevice refuses to start DFU while it is false.
     */
    private boolean mStatusOk;
    /**
     * Assigned only in startZHECGUpdate. scanLeDevice and mLeScanCallback both use it, so that
     * method must run before any scan.
     */
    private BluetoothAdapter mScanfBluetoothAdapter = null;
    /**
     * Cache for getBtManager, filled on first use.
     */
    private KCTBluetoothManager btManager = null;
    // 手环设备ID
    private String DeviceMac;

    /******************************************CR BEGIN  ********************************************************************/
    private CRPBleFirmwareUpgradeListener mFirmwareUpgradeListener = null;
    /******************************************CR END  ********************************************************************/

    /******************************************OTA BEGIN  ********************************************************************/

    private CommonServerParameter parameter = OsportApplication.serverParameter;

    /******************************************OTA END  ********************************************************************/
    private String DFUFilePath;
    /**
     * time is fixed once when the presenter is built. It is sent as the time parameter of
     * checkFirm and fed into the CRC, so a long-lived presenter keeps sending the same value.
     */
    long timeDiff;
    long time;

    {
        // The stored deviation is added to local epoch seconds; for example, a deviation of 5 with
        // local 1000 gives time 1005.
        timeDiff = PreferencesHelper.getInstance().getTimeDeviationValue();
        long timeTemp = (System.currentTimeMillis() / 1000) + timeDiff;
        time = timeTemp;
    }

    /**
     * packName and crcSeed are joined with time and passed to KUtils Crc32 to build the crc32
     * parameter of both check requests.
     */
    String packName = Utils.getPackageName(UIUtils.getContext());
    String crcSeed = FBRCUtils.getCrcSeed();
    /**
     * Sent as the deviceType parameter: 1 when the stored device type is 8, otherwise 0. It is
     * recomputed before each check and also by iFirmwareInfoListener.
     */
    int deviceType;

    {
        deviceType = PreferencesHelper.getInstance().getDeviceType();
    }

    /**
     * Download location from the last positive check reply. startUpdateFirmware() passes it on, so
     * it stays null until a check succeeds.
     */
    private String mDownloadPath;

    /**
     * Created in startUpdateFirmware for device type 8, or lazily in reTryUpdateFitCloud.
     * unZipFile and dfuCallback call start on it.
     */
    private DfuManager dfuManager;

    /**
     * Holds the manager that startRKOta builds after the all-in-one download.
     */
    private RKOtaManager rkOtaManager;


    /**
     * Registers with the view at once. createStart must still run before startUpdateFirmware or
     * any callback that uses preferencesHelper, because only createStart assigns that field.
     */
    public FirmwareUpdatePresenter(FirmwareUpdateContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * construction must happen on a Looper thread. Callbacks from worker threads, BLE libraries
     * and the unzip thread post here, so every view call runs on that one thread.
     */
    private Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_SHOW_VERSION:
                    Slog.d("检测到手环版本  " + msg.obj);
                    view.showTvVersion((String) msg.obj);
                    break;
                case WHAT_SHOW_TOAST:
                    Log.d(TAG, "handleMessage: WHAT_SHOW_TOAST");
                    view.showToast((String) msg.obj);
                    break;
                case WHAT_SHOW_DIALOG:
                    Slog.d("延时显示提示框  -------");
                    view.showUpdateDialog();
                    break;
                case WHAT_SHOW_PROGRESS:
                    Log.d(TAG, "handleMessage: WHAT_SHOW_PROGRESS");
                    view.updateProgressBar(msg.arg1);
                    break;
                // On success the state is reported as "1" before the view is updated; on failure
                // the view goes first and the state is "2". Both reports pass "1" as the
                // deviceType argument.
                case WHAT_UPDATE_SUCCESS:
                    Log.d(TAG, "handleMessage: WHAT_UPDATE_SUCCESS");
                    //发送反馈状态
                    returnFirmState(firmwareId, PreferencesHelper.getInstance().getBleVersion(), newVersion, UIUtils.getContext().getPackageName(), "1", "1");
                    view.isUpdateSuccess(true);
                    break;
                case WHAT_UPDATE_FAIL:
                    //显示升级失败界面
                    Log.d(TAG, "handleMessage: WHAT_UPDATE_FAIL");
                    view.isUpdateSuccess(false);
                    //发送反馈状态
                    returnFirmState(firmwareId, PreferencesHelper.getInstance().getBleVersion(), newVersion, UIUtils.getContext().getPackageName(), "1", "2");
                    break;

                case WHAT_UPDATE_START:
                    Log.d(TAG, "handleMessage: WHAT_UPDATE_START");
                    //显示升级开始界面
                    view.showReadyUpdateDialog();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Receives firmware info as varargs: [0] the version string with a leading character, [1]
     * braceletType, [2] platformCode. The ints are unboxed by cast, so wrong types throw
     * ClassCastException. The trimmed version and platform code are saved to preferences before
     * the event asks for an automatic check, so that check reads the new values.
     */
    private IFirmwareInfoListener iFirmwareInfoListener = new IFirmwareInfoListener() {
        @Override
        public void onReceive(Object... object) {

            // A string such as "x1.0.5" becomes "1.0.5"; the handler below still shows the
            // untrimmed object[0].
            version = ((String) object[0]).substring(1);
            braceletType = (int) object[1];
            platformCode = (int) object[2];

            // For device type 8 the platform code reported by the band is replaced by the stored
            // LCD value. A non-numeric value there throws NumberFormatException.
            if (PreferencesHelper.getInstance().getDeviceType() == 8) {
                platformCode = Integer.parseInt(PreferencesHelper.getInstance().getFitcloudLCD());
                deviceType = 1;
            } else {
                deviceType = 0;
            }
            Slog.d("iFirmwareInfoListener   version     " + version);
            Slog.d("iFirmwareInfoListener   braceletType     " + braceletType);
            Slog.d("iFirmwareInfoListener   platformCode     " + platformCode);
            PreferencesHelper.getInstance().setPlatformCode(String.valueOf(platformCode));
            PreferencesHelper.getInstance().setBleVersion(version);
            //发送固件主动检查固件升级请求
            EventBus.getDefault().post(new MessageEvent("FIRMWARE_CHECK_VERSION_AUTO"));

            // The version is shown through handlerUI, because this callback may arrive off the
            // Looper thread.
            Message message = new Message();
            message.what = WHAT_SHOW_VERSION;
            message.obj = object[0];
            handlerUI.sendMessage(message);


        }
    };

    /**
     * for auto detect new firmware.
     */
    @Override
    public void createStart() {
        // Assigns preferencesHelper, which later methods use without a null check, so this must be
        // the first call after construction.
        preferencesHelper = PreferencesHelper.getInstance();
        int type = PreferencesHelper.getInstance().getDeviceType();
        //KCT
        if (type != 6) {
            // Device type 6 is excluded here; it gets its progress listener in onResume instead.
            BluetoothServicePresenter.registerFirmwareListener(iFirmwareInfoListener);
            KCTBluetoothManager.getInstance().registerDFUProgressListener(idfuProgressCallback);
        }

        //getVersionInfo
        getVersionInfo();
    }

    /**
     * Returns the KCTBluetoothManager singleton and keeps it in btManager after the first call.
     */
    private KCTBluetoothManager getBtManager() {
        if (btManager == null) {
            btManager = KCTBluetoothManager.getInstance();
        }
        return btManager;
    }

    //----------------------------------------------------------------------------------

    /**
     * 获取版本信息
     */
    private void getVersionInfo() {
        // Only device type 1 with a live BLEBluetoothService asks the band for firmware info, and
        // the answer arrives in iFirmwareInfoListener. The stored address is shown in every case.
        String adress = preferencesHelper.getDeviceAddress();
        if (PreferencesHelper.getInstance().getDeviceType() == 1
                && BLEBluetoothService.getInstance() != null) {
            PreferencesHelper.getInstance().setCheckBond(false);
            BLEBluetoothService.getInstance().getFirmwareInfo();
        }
        view.showTvAddress(adress);
    }

    //----------------------------------------------------------------------------------
    @Override
    public void onResume() {
        // Type 6 progress comes from the DfuServiceInitiator service. Its listener is registered
        // here and removed in onPause, so it is active only while the view is resumed.
        if (PreferencesHelper.getInstance().getDeviceType() == 6) {
            DfuServiceListenerHelper.registerProgressListener(UIUtils.getContext(), dfuProgressCallback);
        }
    }

    @Override
    public void onPause() {
        if (PreferencesHelper.getInstance().getDeviceType() == 6) {
            DfuServiceListenerHelper.unregisterProgressListener(UIUtils.getContext(), dfuProgressCallback);
        }
    }

    @Override
    public void resumeStart() {

    }

    /**
     * 检查新版本
     */
    @Override
    public void checkNewVersion() {
        // Runs on a CachedThreadProxy worker because checkDFU_upgrade is a call that returns its
        // result directly. Results reach the view only through handlerUI.
        CachedThreadProxy.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // Returns with no toast while no firmware version has been received.
                if (UtilTools.isNullOrEmpty(version)) return;
                String versionStr = null;
                try {
                    Slog.d("KCT 检测固件升级");
                    // An exception here leaves versionStr null, which leads to the latest-version
                    // toast below.
                    versionStr = KCTBluetoothManager.getInstance().checkDFU_upgrade(platformCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    Slog.d(" firm 检查新版本出错  e " + e.toString());
                }

                if (!UtilTools.isNullOrEmpty(versionStr)) {
                    // Drops the first character, as the device version does. This local shadows
                    // the static newVersion, which keeps its old value.
                    String newVersion = versionStr.substring(1);
                    Slog.d("检查到新版本 firm newVersion " + newVersion);
                    try {
                        // Versions compare as integers after the dots are removed. A server
                        // "1.0.5" gives 105 and a device "1.0.4" gives 104; since 105 > 104 the
                        // update dialog is shown. Non-numeric text lands in the catch and shows
                        // nothing.
                        int v1 = Integer.valueOf(newVersion.replaceAll("\\.", "").trim());
                        Log.d(TAG, "checkNewVersion: v1 = " + v1);
                        int v2 = Integer.valueOf(version.replaceAll("\\.", "").trim());
                        if (v1 > v2) {//有更新
                            Message message = new Message();
                            message.what = WHAT_SHOW_DIALOG;
                            handlerUI.sendMessage(message);
                        } else {
                            returnLastVersion();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Slog.d("获取服务器版本异常  " + e.toString());
                    }
                } else {
                    returnLastVersion();
                }

            }
        });
    }

    /**
     * ota 获取最新版本
     */
    @Override
    public void checkNewVersionOplayer() {
        // When Utils.isNeedCheckFirm says no check is needed, the view gets the latest-version
        // toast at once.
        if (!Utils.isNeedCheckFirm()) {
            returnLastVersion();
            Slog.d("不需要检查 直接返回");
            return;
        } else {
            Slog.d("检查新版本 checkNewVersionOplayer ");

        }

        // Two chained requests: getTime supplies AccessTimeLimit, then onComplete runs
        // checkFunDoNewVersion. RxJava calls onComplete only after a stream that ended without
        // error, so a getTime error ends with the toast and no second request.
        OTAService otaService = getOTAService(true);
        Slog.d("checkNewVersionOplayer");
        otaService.getTime(parameter.getAndroidId(), parameter.getPhoneModel(), parameter.getPhoneOsVersion(), parameter.getBtAddress2(), parameter.getBtDevice(),
                parameter.getFiId(), parameter.getLang(), parameter.getClientType(), Utils.getPackageName(UIUtils.getContext()),
                Utils.getVersionCode(UIUtils.getContext()) + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FirmAuthorization>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FirmAuthorization value) {
                        AccessTimeLimit = value.getTime() + "";
                        Slog.d("服务器时间戳返回   AccessTimeLimit  " + AccessTimeLimit);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Slog.e("onerror  检车ota服务器 " + e.toString());
                        returnLastVersion();
                    }

                    @Override
                    public void onComplete() {
                        checkFunDoNewVersion(otaService);
                    }
                });
    }

    /**
     * 提示已是最新版本
     */
    private void returnLastVersion() {
        // Posts the update_isnew string as a toast. The checks use it for the no-update answer and
        // for many failure outcomes.
        Message message = new Message();
        message.what = WHAT_SHOW_TOAST;
        message.obj = UIUtils.getString(R.string.update_isnew);
        handlerUI.sendMessage(message);
    }


    /**
     * OTA服务器 获取最新版本
     */
    private void checkFunDoNewVersion(OTAService otaService) {
        // ver keeps the device version that will be sent to checkFirm.
        String ver = version;
        String testKey = PreferencesHelper.getInstance().getTestKey();

        // An empty or "0" timestamp falls back to local time in seconds.
        if (AccessTimeLimit.isEmpty() || AccessTimeLimit.equals("0")) {
            AccessTimeLimit = "" + System.currentTimeMillis() / 1000;
        }

        //判断时间戳是否失效
        try {
            // A timestamp older than 1800 s is replaced by local now and the request goes ahead. A
            // failure of Integer.valueOf, such as for text or a value beyond int range, is only
            // logged.
            long l = System.currentTimeMillis() / 1000;
            long accessTime = Integer.valueOf(AccessTimeLimit);
            if (l - accessTime > 30 * 60) {
                AccessTimeLimit = "" + System.currentTimeMillis() / 1000;
                Slog.d("时间戳失效 " + AccessTimeLimit);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Slog.e("时间戳错误 " + e);
        }

        // The digest input is version + "0" + saved platform code + "1" + AccessTimeLimit +
        // testKey. For example, "1.0.5", "12", "1000" and key "k" give "1.0.501211000k".
        StringBuilder builder = new StringBuilder();
        builder.append(version);
        builder.append("0");
        builder.append(PreferencesHelper.getInstance().getPlatformCode());
        builder.append("1");
        builder.append(AccessTimeLimit);
        builder.append(testKey);

        String md5WithTime = CXAESUtil.md5Decode32(builder.toString());
        Slog.d("版本请求       md5拼接数据  " + builder.toString());
        Slog.d("版本请求       md5  " + md5WithTime);
        Slog.d("版本请求       AccessTimeLimit  " + AccessTimeLimit);
        Slog.d("版本请求       testKey  " + testKey);
        Slog.d("版本请求       platformCode  " + platformCode);
        Slog.d("版本请求       ver  " + version);
        Slog.d("版本请求       getPackageName  " + UIUtils.getPackageName());
        Slog.d("版本请求       getVerName  " + UIUtils.getVerName());

        // Any empty input or a zero platformCode ends the check with the latest-version toast.
        // platformCode here is the field as it stands, before the type-8 override below.
        if (AccessTimeLimit.isEmpty() || AccessTimeLimit.equals("0") || platformCode == 0 || md5WithTime.isEmpty() || version.isEmpty()) {
            returnLastVersion();
            return;
        }

        Slog.d("发起请求时时间戳  " + AccessTimeLimit);
        Slog.d("当前时间  " + System.currentTimeMillis() / 1000);

        // crc32 covers package name, the construction-time time and crcSeed, not AccessTimeLimit.
        String packStr = packName + time + crcSeed;
        String crc32 = KUtils.Companion.Crc32(packStr);
        String deviceName = PreferencesHelper.getInstance().getDeviceName().replaceAll("\\s*", "").toUpperCase();

        //deviceType: 1 fitcloud，0 其他

        if (PreferencesHelper.getInstance().getDeviceType() == 8) {
            // For type 8 the stored LCD value replaces platformCode before it is sent, and
            // deviceType becomes 1.
            platformCode = Integer.parseInt(PreferencesHelper.getInstance().getFitcloudLCD());
            deviceType = 1;
        } else {
            deviceType = 0;
        }
        Slog.d("需要检查固件 自动" + parameter.getAndroidId() + "-getPhoneModel-" + parameter.getPhoneModel() + "-getPhoneOsVersion-" + parameter.getPhoneOsVersion()
                + "--" + parameter.getBtAddress2() + "-getBtDevice-" + parameter.getBtDevice() + "-getFiId-" + parameter.getFiId() + "-getLang-" + parameter.getLang()
                + "--" + parameter.getClientType() + "--" + Utils.getPackageName(UIUtils.getContext()) + "--" + Utils.getVersionCode(UIUtils.getContext())
                + "-ver-" + ver + "-deviceType-" + deviceType + "-platformCode-" + platformCode + "-time-" + Long.toString(time) + "-testKey-" + testKey + "-crc32-" + crc32);
        // After the common parameter fields come ver, deviceType, platformCode, time, testKey and
        // crc32, in that order.
        otaService.checkFirm(parameter.getAndroidId(), parameter.getPhoneModel(), parameter.getPhoneOsVersion(), parameter.getBtAddress2(), parameter.getBtDevice(),
                parameter.getFiId(), parameter.getLang(), parameter.getClientType(), Utils.getPackageName(UIUtils.getContext()), Utils.getVersionCode(UIUtils.getContext()) + "",
                ver, deviceType + "", platformCode + "", Long.toString(time), testKey, crc32)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FirmVersionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Slog.d("新服务器  订阅成功");
                    }

                    @Override
                    public void onNext(FirmVersionBean otaVersion) {
                        Slog.d("新服务器  返回" + otaVersion.toString());

                        // No data, or a needUpdate that is not exactly the text "true", counts as
                        // up to date. This branch saves the last-version flag and the request time
                        // to preferences.
                        if (otaVersion.getData() == null || !otaVersion.getData().getNeedUpdate().equals("true")) {
                            //未检测到新版本
                            Slog.d("新服务器  没有新版本 " + System.currentTimeMillis() / 1000);
                            PreferencesHelper.getInstance().setIsLastVersion(true);
                            PreferencesHelper.getInstance().setFirmRequestTime(System.currentTimeMillis() / 1000);
                            returnLastVersion();
                            return;
                        }
                        Slog.d("新服务器 checkLastVersion   BluetoothServicePresenter 检测到新版本  \n " + otaVersion.toString());
                        // The reply is stored before the dialog is posted, so a user accepting the
                        // dialog finds mDownloadPath set for startUpdateFirmware.
                        firmwareId = otaVersion.getData().getFirmwareId();
                        newVersion = otaVersion.getData().getVersion();
                        mDownloadPath = otaVersion.getData().getFilePath();
                        //显示提示框
                        Message message = new Message();
                        message.what = WHAT_SHOW_DIALOG;
                        handlerUI.sendMessage(message);


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request saves the last-version flag, but not the request time,
                        // and shows the toast.
                        Slog.d("新服务器  请求失败 " + e.toString());
                        Slog.d("新服务器  没有新版本 ");
                        PreferencesHelper.getInstance().setIsLastVersion(true);
                        returnLastVersion();
                    }

                    @Override
                    public void onComplete() {
                        Slog.d("新服务器  请求结束");
                    }
                });
    }

    /**
     * 界面销毁
     */
    @Override
    public void viewDestroy() {
        // Removes the listener that createStart registered with KCTBluetoothManager.
        KCTBluetoothManager.getInstance().unregisterDFUProgressListener();
    }


    /**
     * 开始升级固件
     */
    @Override
    public void startUpdateFirmware() {
        // Marks DFU as running in preferences before choosing a route; the completion callbacks of
        // the routes clear the flag.
        preferencesHelper.setDFUState(true);
        Slog.d("当前连接设备  " + PreferencesHelper.getInstance().getDeviceType());
        // Device type 7 uses the CRP connection. CRPBleFirmwareUp must run first, because it
        // builds mFirmwareUpgradeListener, which startFirmwareUpgrade receives. With no connection
        // nothing starts.
        if (PreferencesHelper.getInstance().getDeviceType() == 7) {
            CRPBleConnection mIBleConnection = CRREPABluetoothService.getInstance().getmBleConnection();
            if (mIBleConnection != null) {
                PreferencesHelper.getInstance().setDFUState(true);
                CRPBleFirmwareUp();
                mIBleConnection.startFirmwareUpgrade(mFirmwareUpgradeListener);
            }
        } else if (PreferencesHelper.getInstance().getDeviceType() == 8) {
            PreferencesHelper.getInstance().setDFUState(true);
            // The DfuManager must exist before downLoadFile, because unZipFile later calls start
            // on it from its worker thread.
            dfuManager = new DfuManager(UIUtils.getContext());
            dfuManager.setDfuCallback(dfuCallback);
            dfuManager.init();
            downLoadFile(mDownloadPath);
        } else {
            Slog.d("开始升级固件    isOplayerOTAServer  " + PreferencesHelper.getInstance().isOplayerOta());
            // With the preference set, mDownloadPath from the last server check drives the route.
            // Otherwise the band's platform code does.
            if (PreferencesHelper.getInstance().isOplayerOta()) {
                if (braceletType == 20) {
                    downLoadAllFile(mDownloadPath);
                } else if (braceletType == 4) {
                    downloadBK(mDownloadPath);
                } else {
                    BLEBluetoothService.getInstance().downloadNewFirmware(mDownloadPath, braceletType);
                }
            } else {
                if (braceletType == 4) {
                    view.bindBk(platformCode);
                } else {
                    BLEBluetoothService.getInstance().downloadNewFirmware(platformCode, braceletType);
                }
            }
        }
        // Posted after every route, so the view shows the ready dialog before the device reports
        // any progress.
        handlerUI.sendEmptyMessage(WHAT_UPDATE_START);
    }

    /**
     * Downloads through a non-JSON OTAService.
     */
    private void downloadBK(String path) {
        OTAService otaService = getOTAService(false);

        // Removes Constants.BaseUrl so that a full URL becomes a path relative to the same base;
        // BaseUrl + "fw/a.bin" becomes "fw/a.bin".
        String newPath = path.replace(Constants.BaseUrl, "");
        otaService.download(newPath).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Slog.d("开始下载BK固件  acme 服务器  filePath " + path + "\t  newfilePath " + newPath);

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        byte[] fileBytes = new byte[0];
                        try {
                            // A read failure calls this observer's onError directly, which posts
                            // WHAT_UPDATE_FAIL, and skips saving the file.
                            fileBytes = Utils.toByteArray(responseBody.byteStream());
                        } catch (IOException e) {
                            onError(e);
                            e.printStackTrace();
                            Slog.d("onNext   文件下载错误  " + e.toString());
                            return;
                        }

                        //--------------- save firmware file --------------
                        String fileName = DateTools.millis() + "";
                        // The file is named after the current millis, with no extension. Its path
                        // is saved to preferences before the view is asked to flash it.
                        String filePath = Constants.SDPATH_FIRMWARE;
                        DFUFilePath = FileUtils.bytesToFile(fileBytes, filePath, fileName);
                        PreferencesHelper.getInstance().setDFUFilePath(DFUFilePath);

                        view.bindBk(DFUFilePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Slog.d("下载固件异常  " + e.toString());

                        handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);

                    }

                    @Override
                    public void onComplete() {
                        Slog.d("下载固件完成  ");

                        // Reports state "0" to the server when the download stream completes.
                        returnFirmState(firmwareId, PreferencesHelper.getInstance().getBleVersion(), newVersion, UIUtils.getContext().getPackageName(), "1", "0");
                    }
                });
    }

    /**
     * 按平台码开始升级固件
     */
    @Override
    public void startUpdateFirmware(int code) {
        // braceletType 4 hands the field platformCode to the view; other types download by the
        // code argument.
        preferencesHelper.setDFUState(true);
        if (braceletType == 4) {
            view.bindBk(platformCode);
        } else {
            BLEBluetoothService.getInstance().downloadNewFirmware(code, braceletType);
        }
        handlerUI.sendEmptyMessage(WHAT_UPDATE_START);
    }

    /**
     * 按下载地址开始升级固件
     */
    @Override
    public void startUpdateFirmware(String path) {

        // braceletType 4 downloads and saves the file before handing it to the view; other types
        // pass the path to BLEBluetoothService.
        preferencesHelper.setDFUState(true);
        if (braceletType == 4) {
            Slog.d("startUpdateFirmware  BK");
            downloadBK(path);
        } else {
            BLEBluetoothService.getInstance().downloadNewFirmware(path, braceletType);
        }
        handlerUI.sendEmptyMessage(WHAT_UPDATE_START);
    }

    /**
     * Returns false for a missing file or for any exception from File, such as one raised by a
     * null path.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            Slog.d("是否存在  e  " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * 加载文件
     *
     * @param SDCARD
     * @return boolean
     */
    public boolean LoadDeviceFile(String SDCARD, String device_mac) {
        // Records the MAC and the path, then checks the extension. A true result also schedules
        // the scan that ends in uploadDevice.
        DeviceMac = device_mac;

        mFileType = 0; // zip
        mFileTypeTmp = mFileType;

        File file = new File(SDCARD);
        mFilePath = SDCARD;
        String mFileName = file.getName();
        // File.length() gives 0 for a missing file; the result depends only on the extension.
        long fileSize = file.length();
        return updateFileInfo(mFileName, fileSize, mFileType);
    }

    /**
     * 加载文件，检查固件，连接
     *
     * @param fileName
     * @param fileSize
     * @param fileType
     */
    private boolean updateFileInfo(final String fileName, final long fileSize, final int fileType) {
        // Type 0 accepts only a zip extension in any case: "P22.zip" and "P22.ZIP" match,
        // "P22.bin" does not. MimeTypeMap returns an empty string when it finds no extension,
        // which fails the match.
        final String pattern = (mFileType == 0) ? "(?i)ZIP" : "(?i)HEX|BIN";
        final String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        final boolean statusOk = extension.matches(pattern);
        mStatusOk = statusOk;

        if (statusOk && fileType != 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/octet-stream");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            view.startActivityForResult(intent, SELECT_INIT_FILE_REQ);
        }
        Log.d(TAG, "updateFileInfo:   statusOk  " + statusOk);

        //检测到文件之后。
        if (statusOk) {
            // Scanning starts 500 ms later on this thread's Looper. By then startZHECGUpdate has
            // already asked the band to enter DFU mode.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanLeDevice(true);
                }
            }, 500);
        }

        return statusOk;
    }

    /**
     * 蓝牙扫描
     *
     * @param enable
     */
    private void scanLeDevice(final boolean enable) {
        // An adapter that is off is switched on first. The stop is scheduled before startLeScan,
        // so the scan ends after SCAN_PERIOD even if no device matches.
        if (enable) {
            //20s 后停止扫描
            if (!mScanfBluetoothAdapter.isEnabled())
                mScanfBluetoothAdapter.enable();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanfBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mScanfBluetoothAdapter.startLeScan(mLeScanCallback);

        } else {
            mScanfBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            String address_1 = PreferencesHelper.getInstance().getDeviceAddress();
            String address_2 = device.getAddress();
            // Compares the first 14 characters of the saved and scanned addresses. For a
            // colon-separated address this covers the first five bytes, so a device that differs
            // only in the last byte still matches.
            String s1 = address_1.substring(0, 14);
            String s2 = address_2.substring(0, 14);
            if (!s1.equals(s2)) {
                return;
            }
            // The first match stops the scan before the upload, so the upload is started only once
            // per scan.
            mScanfBluetoothAdapter.stopLeScan(this);
            uploadDevice(device);


        }
    };

    /**
     * 上传文件
     */
    void uploadDevice(BluetoothDevice device) {
        Log.d(TAG, "uploadDevice:  开始升级");
        // Stops when the last extension check failed.
        if (!mStatusOk) {
            Log.d(TAG, "uploadDevice: DFU 失败");
            return;
        }

        // Packet receipt notifications are on only below Build.VERSION_CODES.M. The packet value
        // is 12.
        final boolean packetReceiptNotificationEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        int numberOfPackets = 12;
        String intervalValue = String.valueOf(12);
        try {
            numberOfPackets = Integer.parseInt(intervalValue);
        } catch (final NumberFormatException e) {
            // do nothing
        }

        // Sets up DfuServiceInitiator for the scanned device. The bond is not kept and DFU is not
        // forced, and buttonless secure DFU is allowed. The zip comes from mFilePath.
        final DfuServiceInitiator starter = (new DfuServiceInitiator(device.getAddress())).setDeviceName(device.getName()).setKeepBond(false).setForceDfu(false).setPacketsReceiptNotificationsEnabled(packetReceiptNotificationEnabled).setPacketsReceiptNotificationsValue(numberOfPackets).setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        starter.setZip(null, mFilePath);

        // Progress from CommonDfuService reaches dfuProgressCallback only if onResume registered
        // it.
        starter.start(UIUtils.getContext(), CommonDfuService.class);
    }


    /**
     * Progress listener for KCTBluetoothManager DFU, registered in createStart for device types
     * other than 6. Only progress, completion and error affect the view; the other callbacks just
     * log.
     */
    private IDFUProgressCallback idfuProgressCallback = new IDFUProgressCallback() {
        @Override
        public void onDeviceConnecting(String s) {
            Slog.d("固件升级设备连接中  ");
            Log.d(TAG, "onDeviceConnecting: ");
        }

        @Override
        public void onDeviceConnected(String s) {
            Slog.d("固件升级设备已连接  ");
            Log.d(TAG, "onDeviceConnected: ");
        }

        @Override
        public void onDfuProcessStarting(String s) {
            Slog.d("开始固件升级中  ");
            Log.d(TAG, "onDfuProcessStarting: ");
        }

        @Override
        public void onDfuProcessStarted(String s) {
            Log.d(TAG, "onDfuProcessStarted: ");
        }

        @Override
        public void onEnablingDfuMode(String s) {
            Slog.d("dfu模式  s " + s);
            Log.d(TAG, "onEnablingDfuMode: ");
        }

        @Override
        public void onProgressChanged(String s, int i, float v, float v1, int i1, int i2) {
            // i is the percentage and travels in arg1.
            Message message = new Message();
            message.what = WHAT_SHOW_PROGRESS;
            message.arg1 = i;
            handlerUI.sendMessage(message);
        }

        @Override
        public void onFirmwareValidating(String s) {
            Slog.d("固件校验中。。");
            Log.e(TAG, "onFirmwareValidating: 固件校验中");
        }

        @Override
        public void onDeviceDisconnecting(String s) {
            Slog.d("固件设备断开中");
            Log.e(TAG, "onDeviceDisconnecting: 固件设备断开中");
        }

        @Override
        public void onDeviceDisconnected(String s) {
            Slog.d("固件设备已断开");
            Log.e(TAG, "onDeviceDisconnected: 固件设备已断开");
        }

        @Override
        public void onDfuCompleted(String s) {
            Slog.d("固件升级已完成");
            // On completion the listener unregisters itself, posts success and clears the DFU
            // flag.
            KCTBluetoothManager.getInstance().unregisterDFUProgressListener();
            handlerUI.sendEmptyMessage(WHAT_UPDATE_SUCCESS);
            preferencesHelper.setDFUState(false);
        }

        @Override
        public void onDfuAborted(String s) {
            Slog.d("固件升级退出");
        }

        @Override
        public void onError(String s, int i, int i1, String s1) {

            Slog.d("固件升级失败----start---");
            Slog.d("固件升级失败    i  " + i);
            Slog.d("固件升级失败    i1  " + i1);
            Slog.d("固件升级失败    s1  " + s1);
            Slog.d("固件升级失败----end---");

            handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);
        }

    };

    /**
     * ZH 升级DFUprogress
     */
    private DfuProgressListener dfuProgressCallback = new DfuProgressListener() {
        // Progress listener for the DfuServiceInitiator service started in uploadDevice. It is
        // registered only while the view is resumed and the device type is 6.
        @Override
        public void onDeviceConnecting(String s) {
            Log.d(TAG, "onDeviceConnecting: ");
        }

        @Override
        public void onDeviceConnected(String s) {
            Log.d(TAG, "onDeviceConnected: ");
        }

        @Override
        public void onDfuProcessStarting(String s) {
            Log.d(TAG, "onDfuProcessStarting: ");
        }

        @Override
        public void onDfuProcessStarted(String s) {
            Log.d(TAG, "onDfuProcessStarted: ");
        }

        @Override
        public void onEnablingDfuMode(String s) {
            Log.d(TAG, "onEnablingDfuMode: ");
        }

        @Override
        public void onProgressChanged(String s, int i, float v, float v1, int i1, int i2) {
            Log.d("jdoe", "onProgressChanged: i = " + i);
            Message message = new Message();
            message.what = WHAT_SHOW_PROGRESS;
            message.arg1 = i;
            handlerUI.sendMessage(message);
        }

        @Override
        public void onFirmwareValidating(String s) {
            Log.e(TAG, "onFirmwareValidating: 固件校验中");
        }

        @Override
        public void onDeviceDisconnecting(String s) {
            Log.e(TAG, "onDeviceDisconnecting: ZH 固件设备断开中");
        }

        @Override
        public void onDeviceDisconnected(String s) {
            Log.e(TAG, "onDeviceDisconnected:ZH 固件设备已断开");
        }

        @Override
        public void onDfuCompleted(String s) {
            Log.e(TAG, "onDfuCompleted:  固件升级已完成");
            handlerUI.sendEmptyMessage(WHAT_UPDATE_SUCCESS);
            preferencesHelper.setDFUState(false);

        }

        @Override
        public void onDfuAborted(String s) {
            Log.e(TAG, "onDfuAborted:ZH 固件升级退出");
        }

        @Override
        public void onError(String s, int i, int i1, String s1) {
            Log.e(TAG, "onError:ZH 固件升级失败");
            handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);
        }
    };


    /**
     * ZH 固件升级
     */
    @Override
    public void startZHECGUpdate() {
        // The default adapter is taken first, because scanLeDevice and the scan callback use it.
        mScanfBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The firmware is the fixed file P22.zip directly under Constants.SDPATH. If the extension
        // check fails, the method only logs.
        String path = Constants.SDPATH + "/" + "P22" + ".zip";
        String dfu_macAddress = PreferencesHelper.getInstance().getDeviceAddress();//mac 地址
        String dfu_name = PreferencesHelper.getInstance().getDeviceName();//设备名
        Log.d(TAG, "startZHECGUpdate:   path  " + path);
        Log.d(TAG, " dfu_macAddress  " + dfu_macAddress + " dfu_name  " + dfu_name + " isExit  " + fileIsExists(path));

        // Loading schedules the scan. The band is then told to enter DFU mode so that the scan can
        // find it.
        if (!LoadDeviceFile(path, dfu_macAddress)) {
            Log.d(TAG, "startZHECGUpdate:  返回错误 ");
        } else {
            Log.d(TAG, "startZHECGUpdate:  进入DFU ");
            ZHECGBluetoothService.getInstance().EnterDfuMode();
        }

    }

    /**
     * CR 检查固件升级
     */
    @Override
    public void checkCRREPAUpdate() {
        // With no CRP connection nothing is checked and nothing is shown.
        CRPBleConnection mIBleConnection = CRREPABluetoothService.getInstance().getmBleConnection();
        if (mIBleConnection != null) {
            CRPDeviceNewFirmwareVersionCallback mCRPDeviceNewFirmwareVersionCallback = new CRPDeviceNewFirmwareVersionCallback() {

                @Override
                public void onNewFirmwareVersion(CRPFirmwareVersionInfo crpFirmwareVersionInfo) {
                    Log.d(TAG, "onNewFirmwareVersion:   Version " + crpFirmwareVersionInfo.getVersion());
                    Log.d(TAG, "onNewFirmwareVersion:   changenots " + crpFirmwareVersionInfo.getChangeNotes());
                    Log.d(TAG, "onNewFirmwareVersion:   changenots " + crpFirmwareVersionInfo.getChangeNotesEn());
                    Log.d(TAG, "onNewFirmwareVersion:   type      " + crpFirmwareVersionInfo.getType());
                    Log.d(TAG, "onNewFirmwareVersion:   mcu       " + crpFirmwareVersionInfo.getMcu());
                    Message message = new Message();
                    message.what = WHAT_SHOW_DIALOG;
                    handlerUI.sendMessage(message);
                }

                @Override
                public void onLatestVersion() {
                    Log.d(TAG, "onLatestVersion:  最新版本 ");
                    returnLastVersion();
                }

            };
            // Passes the saved band version and 0. A newer version posts the update dialog; the
            // latest version posts the toast.
            mIBleConnection.checkFirmwareVersion(mCRPDeviceNewFirmwareVersionCallback, PreferencesHelper.getInstance().getBleVersion(), 0);

            Log.d(TAG, "checkCRREPAUpdate:  当前版本  " + PreferencesHelper.getInstance().getBleVersion());
        }
    }

    /**
     * H手环，重新发起DFU如果升级失败
     */
    @Override
    public void reTryUpdate() {
        // Uses the DFU address saved in preferences; an empty address does nothing.
        String dfuAddress = PreferencesHelper.getInstance().getDFUDeviceAddress();
        Log.d(TAG, "reTryUpdate: dfuAddress  " + dfuAddress);
        if (!dfuAddress.isEmpty()) {
            HUpdate(dfuAddress, true);
            Log.d(TAG, "reTryUpdate: ");
        }
    }

    /**
     * reTryUpdateFitCloud   Fit cloud 重新升级
     */
    @Override
    public void reTryUpdateFitCloud() {
        // Builds the DfuManager if this instance has not yet done so.
        if (dfuManager == null) {
            dfuManager = new DfuManager(UIUtils.getContext());
            dfuManager.setDfuCallback(dfuCallback);
            dfuManager.init();
        }
        if (dfuManager != null) {
            fitCloudDfuPck = PreferencesHelper.getInstance().getFitCloudDfuPath();
            fitCloudUIPck = PreferencesHelper.getInstance().getFitCloudUIPath();
            // When isLastPck is set and a dfu path is saved, the dfu file is restarted. Otherwise
            // the UI file is restarted if one is saved. With neither, failure is posted.
            if (isLastPck && !fitCloudDfuPck.isEmpty()) {
                Slog.d("重试升级固件UI部分");
                dfuManager.start(fitCloudDfuPck, true);
            } else if (!fitCloudUIPck.isEmpty()) {
                Slog.d("重试升级固件部分");
                dfuManager.start(fitCloudUIPck, true);
            } else {
                Slog.d("升级失败");
                handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);
            }
        }
    }

    /**
     * checkFitCloudUpdate  FitCloud查询服务器升级
     */
    @Override
    public void checkFitCloudUpdate() {

        // Same two-step chain as checkNewVersionOplayer: getTime, then on completion
        // checkFitCloudUpdate1. An error shows the latest-version toast.
        if (!Utils.isNeedCheckFirm()) {
            returnLastVersion();
            Slog.d("不需要检查新版本 ");
            return;
        } else {
            Slog.d("检查新版本 checkFitCloudUpdate ");

        }
        /*启动OTA服务器*/
        OTAService otaService = getOTAService(true);
        otaService.getTime(parameter.getAndroidId(), parameter.getPhoneModel(), parameter.getPhoneOsVersion(), parameter.getBtAddress2(), parameter.getBtDevice(),
                parameter.getFiId(), parameter.getLang(), parameter.getClientType(), Utils.getPackageName(UIUtils.getContext()),
                Utils.getVersionCode(UIUtils.getContext()) + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FirmAuthorization>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FirmAuthorization value) {
                        AccessTimeLimit = value.getTime() + "";
                    }

                    @Override
                    public void onError(Throwable e) {
                        Slog.e("onerror  " + e.toString());
                        returnLastVersion();
                    }

                    @Override
                    public void onComplete() {
                        checkFitCloudUpdate1(otaService);
                    }
                });
    }

    /**
     * 发送请求
     */

    private void checkFitCloudUpdate1(OTAService otaService) {
        // These locals shadow the field version and describe the device as
        // FitCloudBluetoothService reports it. projectCode is sent where the other check sends
        // platformCode.
        String version = String.valueOf(FitCloudBluetoothService.getInstance().getFitCloudVersion());
        String projectCode = String.valueOf(FitCloudBluetoothService.getInstance().getsaveFitCloudProjctCode());
        Slog.d(" fit version  " + version);
        Slog.d(" fit  code  " + projectCode);
        if (AccessTimeLimit.isEmpty() || AccessTimeLimit.equals("0")) {
            AccessTimeLimit = "" + System.currentTimeMillis() / 1000;
        }
        String devKey = PreferencesHelper.getInstance().getTestKey();
        String testKey = devKey;
        String token = CXAESUtil.md5Decode32(version + "" + 1 + projectCode + "" + 1 + AccessTimeLimit + testKey);
        // A projectCode of "0", or any empty value, ends with the latest-version toast.
        if (AccessTimeLimit.isEmpty() || AccessTimeLimit.equals("0") || projectCode.equals("0") || projectCode.isEmpty() || token.isEmpty() || version.isEmpty()) {
            Slog.d("checkFitCloudUpdate1 data isEmpty ");
            returnLastVersion();
            return;
        }

        //判断时间戳是否失效
        try {
            //当前时间戳
            long l = System.currentTimeMillis() / 1000;
            // Unlike checkFunDoNewVersion, a timestamp older than 1800 s ends this check with no
            // message to the view.
            long accessTime = Integer.valueOf(AccessTimeLimit);
            if (l - accessTime > 30 * 60) {
                Slog.d("时间戳失效");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Same CRC input as the other check: package name, construction-time time and crcSeed.
        String packStr = packName + "" + time + "" + crcSeed;
        String crc32 = KUtils.Companion.Crc32(packStr);

        //deviceType: 1 fitcloud，0 其他
        if (PreferencesHelper.getInstance().getDeviceType() == 8) {
            // For type 8 the LCD value is parsed into the field platformCode and deviceType
            // becomes 1.
            platformCode = Integer.parseInt(PreferencesHelper.getInstance().getFitcloudLCD());
            deviceType = 1;
        } else {
            deviceType = 0;
        }

        String deviceName = PreferencesHelper.getInstance().getDeviceName().replaceAll("\\s*", "").toUpperCase();
        /*启动OTA服务器*/
        otaService.checkFirm(parameter.getAndroidId(), parameter.getPhoneModel(), parameter.getPhoneOsVersion(), parameter.getBtAddress2(), parameter.getBtDevice(),
                parameter.getFiId(), parameter.getLang(), parameter.getClientType(), Utils.getPackageName(UIUtils.getContext()), Utils.getVersionCode(UIUtils.getContext()) + "",
                version, deviceType + "", projectCode + "", Long.toString(time), testKey, crc32)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FirmVersionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Slog.d("新服务器  订阅成功");
                    }

                    @Override
                    public void onNext(FirmVersionBean otaVersion) {
                        Slog.d("新服务器  返回" + otaVersion.toString());
                        // No update saves only the last-version flag. The error path below also
                        // saves the request time.
                        if (otaVersion.getData() == null || !otaVersion.getData().getNeedUpdate().equals("true")) {
                            Slog.d("新服务器  没有新版本 ");
                            PreferencesHelper.getInstance().setIsLastVersion(true);
                            returnLastVersion();
                            return;
                        }
                        Slog.d("Contoso 新服务器 checkLastVersion   BluetoothServicePresenter 检测到新版本  \n " + otaVersion.toString());
                        firmwareId = otaVersion.getData().getFirmwareId();
                        newVersion = otaVersion.getData().getVersion();
                        mDownloadPath = otaVersion.getData().getFilePath();
                        Message message = new Message();
                        message.what = WHAT_SHOW_DIALOG;
                        handlerUI.sendMessage(message);


                    }

                    @Override
                    public void onError(Throwable e) {
                        Slog.d("新服务器  请求失败 " + e.toString());
                        Slog.d("新服务器  没有新版本 ");
                        PreferencesHelper.getInstance().setIsLastVersion(true);
                        PreferencesHelper.getInstance().setFirmRequestTime(System.currentTimeMillis() / 1000);
                        returnLastVersion();
                    }

                    @Override
                    public void onComplete() {
                        Slog.d("新服务器  请求结束");
                    }
                });
    }

    /**
     * FitCloud DFU升级回调
     */
    private DfuCallback dfuCallback = new DfuCallback() {
        // Callbacks from DfuManager for the one- or two-file route. States 1 to 3 only log; state
        // 4 posts WHAT_UPDATE_START.
        @Override
        public void onStateChanged(int state, boolean dfuRebooted) {
            switch (state) {
                case 1:
                    Slog.d("onStateChanged   DfuManager.STATE_CHECK_DFU_FILE");
                    break;
                case 2:
                    Slog.d("onStateChanged   DfuManager.STATE_CHECK_DFU_MODE");
                    break;
                case 3://搜索dfu 设备
                    Slog.d("onStateChanged   DfuManager.STATE_FIND_DFU_DEVICE");

                    break;

                case 4://DFU 升级中
                    Slog.d("onStateChanged   DfuManager.STATE_DFU_ING");
                    handlerUI.sendEmptyMessage(WHAT_UPDATE_START);
                    break;
            }
        }

        /**
         * 进度显示
         * @param progress
         */
        @Override
        public void onProgressChanged(int progress) {
            // With no UI file, progress passes through. With one, the first file fills 0 to 50 and
            // the second 50 to 100. Progress 60 gives 30 before isLastPck and 30 + 50 = 80 after;
            // integer division maps 61 to 30 as well.
            if (fitCloudUIPck.isEmpty()) {
                Message message = new Message();
                message.what = WHAT_SHOW_PROGRESS;
                message.arg1 = progress;
                handlerUI.sendMessage(message);
            } else {
                if (isLastPck) {
                    Message message = new Message();
                    message.what = WHAT_SHOW_PROGRESS;
                    message.arg1 = (progress / 2) + 50;
                    handlerUI.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = WHAT_SHOW_PROGRESS;
                    message.arg1 = progress / 2;
                    handlerUI.sendMessage(message);
                }
            }

        }

        @Override
        public void onError(int errorType, int errorCode) {
            Slog.d("固件推送失败  errorType " + errorType + "  errorCode  " + errorCode);
            // An error clears the DFU flag and posts failure, whichever file was flashing.
            PreferencesHelper.getInstance().setDFUState(false);

            handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);
        }

        @Override
        public void onSuccess() {
            Slog.d("升级完成   onSuccess ");

            // Waits 20 s; new Handler() uses the Looper of the thread delivering this callback. If
            // the finished file was the last or only one, success is posted and the flag cleared.
            // Otherwise, with a dfu file pending, that file is started and isLastPck set. Traced
            // with both files: the first success has isLastPck false, so nothing is reported and
            // the dfu file starts. The second success reports.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLastPck || fitCloudUIPck.isEmpty()) {
                        Slog.d("升级完成");
                        handlerUI.sendEmptyMessage(WHAT_UPDATE_SUCCESS);
                        PreferencesHelper.getInstance().setDFUState(false);
                    }
                    // The success check comes first, so setting isLastPck here does not cause a
                    // report for the file that just finished.
                    if (!fitCloudDfuPck.isEmpty() && !isLastPck) {
                        dfuManager.start(fitCloudDfuPck, true);
                        isLastPck = true;
                    }
                }
            }, 20 * 1000);
        }
    };

    /**
     * H手环，自动升级
     */
    private void HUpdate(String defuAddress, boolean isReTry) {
        // Sets the DFU address on the HsDfuController singleton and installs a new listener before
        // resume.
        HsDfuController hAPI = HsDfuController.getInstance();
        hAPI.setAddress(defuAddress);//只需要设置dfu地址 就可以连接升级
        CRPBleFirmwareUpgradeListener verAdapter = new CRPBleFirmwareUpgradeListener() {

            @Override
            public void onFirmwareDownloadStarting() {
                Log.d(TAG, "onFirmwareDownloadStarting: ");
            }

            @Override
            public void onFirmwareDownloadComplete() {
                Log.d(TAG, "onFirmwareDownloadComplete: ");
            }

            @Override
            public void onUpgradeProgressStarting() {
                Log.d(TAG, "onUpgradeProgressStarting: ");
                //进入升级
                handlerUI.sendEmptyMessage(WHAT_UPDATE_START);
            }

            @Override
            public void onUpgradeProgressChanged(int i, float v) {
                Log.d(TAG, "onUpgradeProgressChanged: i  " + i);
                Log.d(TAG, "onUpgradeProgressChanged: v  " + v);
                //进行刷新进度
                Message message = new Message();
                message.what = WHAT_SHOW_PROGRESS;
                message.arg1 = i;
                handlerUI.sendMessage(message);
            }

            @Override
            public void onUpgradeCompleted() {
                Log.d(TAG, "onUpgradeCompleted: ");
                // Completion posts success, then aborts to release the controller and clears the
                // DFU flag. An error posts failure and aborts.
                handlerUI.sendEmptyMessage(WHAT_UPDATE_SUCCESS);
                //释放hApi
                hAPI.abort();

                PreferencesHelper.getInstance().setDFUState(false);
            }

            @Override
            public void onUpgradeAborted() {
                Log.d(TAG, "onUpgradeAborted: ");
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError: i " + i + "  s " + s);
                //错误
                handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);
                hAPI.abort();
            }
        };
        //添加监听
        hAPI.setUpgradeListener(verAdapter);
        // Both branches call resume; isReTry changes only the log line.
        if (isReTry) {
            //重试
            hAPI.resume();
            Log.d(TAG, "HUpdate:  重试  " + defuAddress);
            return;
        }
        Log.d(TAG, "HUpdate:  正常  " + defuAddress);
        hAPI.resume();
    }


    /**
     * --------------------------------------------以下  为CR升级
     */
    public void CRPBleFirmwareUp() {
        // Does nothing unless the device type is 7.
        if (!(PreferencesHelper.getInstance().getDeviceType() == 7))

            return;
        // The listener captures the CRP connection when it is built. On completion or error it
        // aborts the upgrade on that same connection.
        mFirmwareUpgradeListener = new CRPBleFirmwareUpgradeListener() {
            CRPBleConnection mIBleConnection = CRREPABluetoothService.getInstance().getmBleConnection();

            @Override
            public void onFirmwareDownloadStarting() {
                Log.d(TAG, "onFirmwareDownloadStarting");
            }


            @Override
            public void onFirmwareDownloadComplete() {
                Log.d(TAG, "onFirmwareDownloadComplete");
            }

            @Override
            public void onUpgradeProgressStarting() {
                Log.d(TAG, "onUpgradeProgressStarting");
                handlerUI.sendEmptyMessage(WHAT_UPDATE_START);
            }

            @Override
            public void onUpgradeProgressChanged(int i, float v) {
                // 升级进度更新
                Log.d(TAG, "onUpgradeProgressChanged: " + i);
                Message message = new Message();
                message.what = WHAT_SHOW_PROGRESS;
                message.arg1 = i;
                handlerUI.sendMessage(message);
            }

            @Override
            public void onUpgradeCompleted() {
                // 升级完成
                Log.d(TAG, "onUpgradeCompleted");
                handlerUI.sendEmptyMessage(WHAT_UPDATE_SUCCESS);
                mIBleConnection.abortFirmwareUpgrade();

                PreferencesHelper.getInstance().setDFUState(false);
            }

            @Override
            public void onUpgradeAborted() {
                Log.d(TAG, "onUpgradeAborted");
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError: " + i);

                handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);

                mIBleConnection.abortFirmwareUpgrade();
            }
        };
    }



    /**
     * OTA
     *
     * @param isJsonAdapt
     * @return
     */
    public static OTAService getOTAService(boolean isJsonAdapt) {
        // Builds a new Retrofit service on Constants.BaseUrl for each call. isJsonAdapt goes to
        // Utils.getRetorfit: true for the JSON check requests, false for downloads and state
        // reports.
        String BaseUrl = Constants.BaseUrl;
        return Utils.getRetorfit(isJsonAdapt, BaseUrl).create(OTAService.class);

    }

    /**
     * 下载DFU文件
     */
    public void downLoadFile(String path) {
        // Download for device type 8. The body is saved as a millis-named .zip inside a new
        // millis-named folder under SDPATH_FIRMWARE, then unzipped in onComplete.
        OTAService otaService = getOTAService(false);
        otaService.download(path).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Slog.d("开始下载固件 filePath " + path);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        byte[] fileBytes = new byte[0];
                        try {
                            fileBytes = Utils.toByteArray(responseBody.byteStream());
                        } catch (IOException e) {
                            onError(e);
                            e.printStackTrace();
                            Slog.d("onNext   文件下载错误  " + e.toString());
                            // Clears DFUFilePath after posting failure, so no path from an earlier
                            // download is kept.
                            DFUFilePath = "";
                            return;
                        }
                        //--------------- save firmware file --------------
                        String fileName = DateTools.millis() + ".zip";
                        // The folder name and the file name each call DateTools.millis, so they
                        // can differ by a few milliseconds.
                        String filePath = Constants.SDPATH_FIRMWARE + "/" + DateTools.millis();

                        // Creates SDPATH_FIRMWARE if it is missing; FileUtils.bytesToFile receives
                        // the nested folder path.
                        File mFile = new File(Constants.SDPATH_FIRMWARE);
                        File mZipFile = new File(Constants.SDPATH);

                        if (!mFile.exists()) {
                            mFile.mkdirs();
                        }

                        DFUFilePath = FileUtils.bytesToFile(fileBytes, filePath, fileName);
                        Slog.d("文件保存成功  DFUFilePath " + DFUFilePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Slog.d("下载固件异常  " + e.toString());
                        handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);
                    }

                    @Override
                    public void onComplete() {
                        // The unzip target is another millis-named folder, computed now, separate
                        // from the folder that holds the zip.
                        Slog.d("下载固件完成  ");
                        //解压
                        unZipFile(DFUFilePath, Constants.SDPATH_FIRMWARE + "/" + DateTools.millis());
                    }
                });
    }

    /**
     * Creates dfuPath on the calling thread, then unzips and scans the names on a new thread.
     * Errors there post WHAT_UPDATE_FAIL through handlerUI.
     */
    private void unZipFile(String path, String dfuPath) {
        File mFile = new File(dfuPath);

        if (!mFile.exists()) {
            mFile.mkdirs();
            Slog.d("文件夹不存在 创建   " + dfuPath);
        }

        new Thread(() -> {
            try {
                FileUtils.unZipFile(path, dfuPath, true);

                // Names containing "._" are skipped. A name with app_MP becomes the dfu file and
                // one with JY the UI file; each is saved to preferences for reTryUpdateFitCloud.
                // If several names match, the last one listed wins.
                for (String itemStr : FileUtils.getFilesAllName(dfuPath)) {
                    if (itemStr.contains("._")) {
                        continue;
                    }
                    if (itemStr.contains("app_MP")) {
                        fitCloudDfuPck = itemStr;
                        PreferencesHelper.getInstance().setFitCloudDfuPath(fitCloudDfuPck);
                    }
                    if (itemStr.contains("JY")) {
                        fitCloudUIPck = itemStr;
                        PreferencesHelper.getInstance().setFitCloudUIPath(fitCloudUIPck);
                    }

                }

                Slog.d("解析地址    fitCloudUIPck  " + fitCloudUIPck);
                Slog.d("解析地址    fitCloudDfuPck  " + fitCloudDfuPck);

                //升级固件
                {
                    // Saves the current device address as the DFU address.
                    PreferencesHelper.getInstance().setDFUDeviceAddress(PreferencesHelper.getInstance().getDeviceAddress());
                }

                // Without a UI file, the connection is closed and the dfu file is flashed at once
                // as the last file. Otherwise the UI file goes first with false as the second
                // argument, and dfuCallback starts the dfu file later with true.
                if (fitCloudUIPck.isEmpty()) {
                    {
                        //断开连接
                        {
                            FitCloudBluetoothService.getWristbandManager().close();
                        }
                    }
                    Slog.d("UI部分为空 --延时30秒   ");
                    Slog.d("UI部分为空 --直接升级固件部分   " + fitCloudDfuPck);
                    isLastPck = true;
                    dfuManager.start(fitCloudDfuPck, true);
                } else {
                    Slog.d("FitCloud 解压文件  先升级固件 UI部分   " + fitCloudUIPck);
                    dfuManager.start(fitCloudUIPck, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);
                Slog.d("文件解压出错  " + e.toString());
            }
        }).start();

    }


    /**
     * 发送固件状态
     */
    public static void returnFirmState(String firmwareId, String curVersion, String newVersion, String packName, String deviceType, String state) {
        // Static, so handler callbacks can report. Callers in this class pass "0" after a BK
        // download, "1" on success and "2" on failure.
        if (AccessTimeLimit.isEmpty() || AccessTimeLimit.equals("0")) {
            AccessTimeLimit = "" + System.currentTimeMillis() / 1000;
        }

        // Any empty argument drops the report without sending a request.
        if (firmwareId.isEmpty() || curVersion.isEmpty() || packName.isEmpty() || deviceType.isEmpty() || state.isEmpty() || newVersion.isEmpty() || AccessTimeLimit.isEmpty() || AccessTimeLimit.equals("0")) {
            Slog.e("returnFirmState isEmpty");
            return;
        }
        //判断时间戳是否失效
        try {
            {
                //当前时间戳
                long l = System.currentTimeMillis() / 1000;
                // A timestamp older than 1800 s also drops the report. A parse failure is only
                // printed, and the report continues.
                long accessTime = Integer.valueOf(AccessTimeLimit);
                if (l - accessTime > 30 * 60) {
                    Slog.d("时间戳失效");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        OTAService otaService = getOTAService(false);
        /*md5加密*/
        StringBuilder builder = new StringBuilder();
        // The token is the md5Decode32 digest of firmwareId, curVersion, newVersion, packName,
        // deviceType, AccessTimeLimit and state, joined in that order.
        builder.append(firmwareId);
        builder.append(curVersion);
        builder.append(newVersion);
        builder.append(packName);
        builder.append(deviceType);
        builder.append(AccessTimeLimit);
        builder.append(state);
        String token = CXAESUtil.md5Decode32(builder.toString());
        Slog.d("反馈升级状态  ： 参数值  firmwareId " + firmwareId);
        Slog.d("反馈升级状态  ： 参数值  curVersion " + curVersion);
        Slog.d("反馈升级状态  ： 参数值  targetVersion " + newVersion);
        Slog.d("反馈升级状态  ： 参数值  packName " + packName);
        Slog.d("反馈升级状态  ： 参数值  clientType " + deviceType);
        Slog.d("反馈升级状态  ： 参数值  AccessTimeLimit " + AccessTimeLimit);
        Slog.d("反馈升级状态  ： 参数值  updateState " + state);
        Slog.d("反馈升级状态  ： md5 raw   " + builder.toString());
        Slog.d("反馈升级状态  ： md5   " + token);

        // This crc32 uses AccessTimeLimit in the place where the checks use the instance time.
        String packStr = packName + "" + AccessTimeLimit + "" + FBRCUtils.getCrcSeed();
        String crc32 = KUtils.Companion.Crc32(packStr);
        CommonServerParameter parameter = OsportApplication.serverParameter;
        // Sent with enqueue, so the call returns at once. Any response, even one with an error
        // code, makes a type-8 device reconnect. An IOException while reading the body is only
        // printed.
        otaService.returnUpdateState(parameter.getAndroidId(), parameter.getPhoneModel(), parameter.getPhoneOsVersion(), parameter.getBtAddress2(), parameter.getBtDevice(),
                parameter.getFiId(), parameter.getLang(), parameter.getClientType(), packName, Utils.getVersionCode(UIUtils.getContext()) + "",
                firmwareId, curVersion, newVersion, AccessTimeLimit.toString(), state, crc32).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Slog.d("固件反馈  " + (response.body() != null ? response.body().string() : response.code()));
                    //FitCloud 设备重新连接
                    if (PreferencesHelper.getInstance().getDeviceType() == 8) {
                        FitCloudBluetoothService.getInstance().reConnection(true);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 总文件升级
     *
     * @param path
     */
    public void downLoadAllFile(String path) {
        // For braceletType 20 on the server route. The body is saved as a millis-named .bin inside
        // a millis-named folder, and the saved path goes to startRKOta when the stream completes.
        OTAService otaService = getOTAService(false);
        otaService.download(path).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Slog.d("开始下载固件 filePath " + path);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        byte[] fileBytes = new byte[0];
                        try {
                            fileBytes = Utils.toByteArray(responseBody.byteStream());
                        } catch (IOException e) {
                            onError(e);
                            e.printStackTrace();
                            Slog.d("onNext   文件下载错误  " + e.toString());
                            // Clearing DFUFilePath makes startRKOta, which onComplete calls, stop
                            // at its empty check.
                            DFUFilePath = "";
                            return;
                        }
                        String str = "";
                        if (!TextUtils.isEmpty(path) && path.length() >= 4) {
                            str = path.substring(path.length() - 4);
                        }
                        Slog.d("downLoadAllFile  str " + str + "  filePath  " + path);
                        String fileName = DateTools.millis() + ".bin";
                        String filePath = Constants.SDPATH_FIRMWARE + "/" + DateTools.millis();


                        File mFile = new File(Constants.SDPATH_FIRMWARE);
                        File mZipFile = new File(Constants.SDPATH);

                        if (!mFile.exists()) {
                            mFile.mkdirs();
                        }

                        DFUFilePath = FileUtils.bytesToFile(fileBytes, filePath, fileName);
                        Slog.d("文件保存成功  DFUFilePath " + DFUFilePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Slog.d("下载固件异常  " + e.toString());
                        handlerUI.sendEmptyMessage(WHAT_UPDATE_FAIL);
                    }

                    @Override
                    public void onComplete() {
                        Slog.d("下载固件完成  " + DFUFilePath);
                        startRKOta(DFUFilePath);
                    }
                });
    }

    /**
     * An empty path only logs. Otherwise BLEBluetoothService callbacks are stopped and
     * KCTBluetoothManager disconnects, in that order, before the RKOtaManager is created and
     * stored.
     */
    private void startRKOta(String filePath) {
        if (filePath.isEmpty()) {
            Slog.e("固件地址爲空");
            return;
        }
        Slog.d("startRKOta 开启锐域升级");
        BLEBluetoothService.getInstance().getConnectDevice();
        BLEBluetoothService.getInstance().unregisterConnectListener();//停止所有回调
        KCTBluetoothManager.getInstance().disConnect_a2d();//断开连接
        rkOtaManager = new RKOtaManager(UIUtils.getContext());
    }

    /**
     * OTA网络请求拦截器
     */
    public class WeatherInterceptor implements Interceptor {
        /**
         * OkHttp interceptor that logs each request header, the URL and the response lines.
         * peekBody copies up to Long.MAX_VALUE bytes without consuming the body, so the caller can
         * still read it.
         */
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            okhttp3.Response response = chain.proceed(request);

            // toMultimap groups repeated headers under one name, so each name is logged once with
            // all its values.
            for (String key : request.headers().toMultimap().keySet()) {
                Log.e(TAG, "header: {" + key + " : " + request.headers().toMultimap().get(key) + "}");
            }

            Log.e(TAG, "url: " + request.url().uri().toString());

            ResponseBody responseBody = response.body();

            // HttpHeaders.hasBody is false for responses that carry no body, such as HEAD replies
            // or 204, so those skip the body logging.
            if (HttpHeaders.hasBody(response) && responseBody != null) {
                BufferedReader bufferedReader =
                        new BufferedReader(new InputStreamReader(response.peekBody(Long.MAX_VALUE).byteStream(), "utf-8"));

                String s = "";

                while ((s = bufferedReader.readLine()) != null)
                    Log.e(TAG, "response: " + s);

                String body = response.peekBody(Long.MAX_VALUE).string();
            }

            // newBuilder().build() returns a response with the same fields as the one received.
            return response.newBuilder()
                    .build();
        }
    }


}
