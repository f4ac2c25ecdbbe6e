/*
 * Runs the launch screen. On create it fills the shared server parameters with a device id, the
 * model and the OS version, checks the package's signing, records an Android ID, and starts the
 * Bluetooth service that matches the saved device type. initView then chooses a start path by
 * package name: a delayed jump to a privacy screen, a privacy consent dialog, a background port
 * probe whose result returns through the weak handler to run root checks, or the guide routing
 * directly. initGuideActivity compares the installed version code with one kept in default
 * SharedPreferences and, after a two-second delay, opens the permission, device selection or main
 * screen and finishes this activity. A blocking dialog ends the process when the probe or root
 * checks report a hit.
 */
package com.dradanor.osportplus.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.badoo.mobile.util.WeakHandler;
import com.google.firebase.installations.FirebaseInstallations;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.mtk.app.notification.IgnoreList;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTK2503BluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTools;
import com.dradanor.osportplus.function.privacyPolicy.PermissionActivity;
import com.dradanor.osportplus.function.privacyPolicy.PrivacyPolicyActivity;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.HarmonyUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.scottyab.rootbeer.RootBeer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class StartActivity extends AppCompatActivity {


    private final String TAG = "StartActivity";
    private final int DELAY = 2000;
    private String VERSION_KEY = "VERSION";
    private Timer mTimer = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Slog.e("phoneModel==","");
        // The title bar is removed and the window made fullscreen before setContentView, since
        // requestWindowFeature must be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        Slog.d("随机UUID：$androidId");
        // Only this one package name skips checkKEY. Every other name must pass it, or the
        // activity shows a toast and finishes without ever starting the guide flow.
        final boolean isvadiateSign = getPackageName().equals("com.sncoia.qilive.watch2");
        //格式化服务器参数
        initServerParameter();

        // initServerParameter has already run by this point on both branches, so serverParameter
        // is filled even when the signature check fails.
        if (isvadiateSign) {
            initView();
            getImei();
        } else {
            if (checkKEY()) {
                Slog.d("Signature has not been tampered with");
                initView();
                getImei();
            } else {
                Toast.makeText(this, R.string.diff_key, Toast.LENGTH_SHORT).show();
                Slog.d("签名被篡改");
                finish();
            }
        }
          // initService runs on every path, including after finish() in the failed-check branch,
          // because finish only schedules the activity's teardown and does not stop this method.
          initService();
    }

    /**
     * Reads the saved device type and creates the singleton service for that family through its
     * getInstance. For DEVICE_TYPE_WATCH it first requests profile proxies so that a connected
     * audio device can be handed to WearableManager. For DEVICE_TYPE_FUNDO it first initialises
     * KCTBluetoothManager with this activity. A type that matches none of the constants starts
     * nothing.
     */
    private void initService(){
        int deviceType = PreferencesHelper.getInstance().getDeviceType();
        Slog.d("初始化 数据保护   deviceType  "+deviceType);
        if (deviceType == Constants.DEVICE_TYPE_WATCH) {
            initBTProxy();
            DataProcessingService.getInstance();
        } else if (deviceType == Constants.DEVICE_TYPE_FUNDO) {
            KCTBluetoothManager.getInstance().init(this);
            BLEBluetoothService.getInstance();
        } else if(deviceType== Constants.DEVICE_TYPE_ALPHA){
            AlphaBleService.getInstance();
        }else if(deviceType== Constants.DEVICE_TYPE_UET){
            UETBleService.getInstance();
        }else if(deviceType== Constants.DEVICE_TYPE_WDB){
            WDBBleService.getInstance();
        }else if(deviceType== Constants.DEVICE_TYPE_ZHECG){
            ZHECGBluetoothService.getInstance();
        } else if(deviceType== Constants.DEVICE_TYPE_CRREPA){
            CRREPABluetoothService.getInstance();
        } else if (deviceType == Constants.DEVICE_TYPE_FITCLOUD) {
            FitCloudBluetoothService.getInstance();
            Slog.d("   FitCloud初始化 ");
        }   else if (deviceType == Constants.DEVICE_TYPE_2503) {
            Slog.d("建立2503 服务保护");
            MTK2503BluetoothService.getInstance();
        }
    }

    /**
     * getProfileProxy is asynchronous, so the proxy arrives later in
     * mProxyListener.onServiceConnected. A proxy is requested only for a profile whose state is
     * connected or connecting, so with neither A2DP nor HEADSET active nothing is bound. Both may
     * be requested, and the listener then runs once per profile.
     */
    private void initBTProxy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // On API 31 and later this returns early when BLUETOOTH_CONNECT is denied, since the
        // profile calls below need it.
        if (Build.VERSION.SDK_INT >= 31&&(ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            return ;
        }

        if (adapter.getProfileConnectionState(BluetoothProfile.A2DP)
                == BluetoothAdapter.STATE_CONNECTED || adapter.getProfileConnectionState(BluetoothProfile.A2DP)
                == BluetoothAdapter.STATE_CONNECTING) {
            adapter.getProfileProxy(this, mProxyListener, BluetoothProfile.A2DP);
        }
        if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                == BluetoothAdapter.STATE_CONNECTED || adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                == BluetoothAdapter.STATE_CONNECTING) {
            adapter.getProfileProxy(this, mProxyListener, BluetoothProfile.HEADSET);
        }
    }

    /**
     * Hands the first connected device of the profile to WearableManager and calls connect, but
     * only while its working mode is 0. An empty device list or any other mode does nothing. If
     * both profiles connect, the second callback sets the remote device and calls connect again.
     */
    private BluetoothProfile.ServiceListener mProxyListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (proxy != null && WearableManager.getInstance().getWorkingMode() == 0) {
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                if (devices != null && devices.size() > 0) {
                    BluetoothDevice device = devices.get(0);
                    WearableManager.getInstance().setRemoteDevice(device);
                    WearableManager.getInstance().connect();
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {

        }
    };


    /**
     * The five listed package names pass without any check. Any other name is decided by
     * Utils.signChecck against the fixed fingerprint string in the default branch.
     */
    private boolean checkKEY() {
        String packageName = getPackageName();
        switch (packageName) {
            case "com.abyxfit.abyxfitrun":
                 return true;
            case "com.dradanor.forever":
                return true;
            case "com.thinkrace.oplay_watch":
                return true;
            case "com.dradanor.triaclelife":
                return true;
            case "br.com.multilaser.swatrio":
                return true;
            default:
                return Utils.signChecck(this, "94:79:E7:26:83:DB:1F:C3:93:07:4A:79:AB:9A:05:95:CF:86:F6:58");
        }
    }

    private ImageView imgSrc;
    /**
     * Message codes that the port-probe thread in initView sends to handler.
     */
    private final int  Occupied=1;
    private final int  NotOccupied=2;
    /**
     * The WeakHandler is created during field initialisation on the main thread, so handleMessage
     * runs there and may show dialogs and start activities even though the messages come from a
     * worker thread. Occupied goes straight to the blocking dialog, while NotOccupied runs the
     * RootBeer checks first.
     */
    private WeakHandler  handler=new WeakHandler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case Occupied:
                    initRootDialog();
                    Slog.d("检测到firda接口");
                    break;
                case NotOccupied:
                    Slog.d("未检测到firda接口");
                    RootBeer rootBeer=new RootBeer(UIUtils.getContext());
                    Slog.d(" getPackageName："+"   "+UIUtils.getContext().getPackageName());
                    // Only when both the full root check and the check without BusyBox report root
                    // is the blocking dialog shown. If only the full check reports root, the guide
                    // flow starts as usual.
                    if(rootBeer.isRooted()){
                        if(rootBeer.isRootedWithoutBusyBoxCheck()){
                            initRootDialog();
                            Slog.d("设备获得Root权限 禁止运行 快捷检测  "+rootBeer.isRootedWithoutBusyBoxCheck());
                        } else {
                            initGuideActivity();
                        }


                    }else {
                        Slog.d("设备未获取root 权限");
                        initGuideActivity();
                    }
                    break;

            }

            return false;
        }
    });

    /**
     * Shows a dialog whose only button kills this process and then calls System.exit, so the app
     * cannot move on to the guide flow from here. From API 21 the builder uses this activity with
     * an AppCompat alert theme; below that it uses the context from UIUtils.
     */
    private void initRootDialog() {
        final AlertDialog alertDialogRoot = (Build.VERSION.SDK_INT >= 21 ? new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert) : new AlertDialog.Builder(UIUtils.getContext())).create();
        TextView tv = new TextView(this);
        tv.setText(UIUtils.getString(R.string.root_tip));
        tv.setPadding(10, UIUtils.dip2px(20), 10, 10);// 设置偏移
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTextSize(23);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        alertDialogRoot.setMessage(UIUtils.getString(R.string.root_tip));
        alertDialogRoot.setButton(DialogInterface.BUTTON_POSITIVE, UIUtils.getString(R.string.allow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });
        alertDialogRoot.show();
        // Clearing NOT_FOCUSABLE and ALT_FOCUSABLE_IM lets the dialog window take focus and the
        // soft keyboard, and the window is then centred on screen.
        alertDialogRoot.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialogRoot.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialogRoot.getWindow().setGravity(Gravity.CENTER);
    }


    //取Android_id写入配置
    private void getImei() {
        // Fills ANDROID_ID only when the stored value is the empty string, so a value saved on an
        // earlier launch is kept. It goes through getANDROID_ID and setANDROID_ID, a different
        // accessor pair from the getAndroidId and setAndroidId used in initServerParameter.
        if (PreferencesHelper.getInstance().getANDROID_ID().equals("")) {
            // 获取Android_id
            String android_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Slog.d("android_id  " + android_id);
            PreferencesHelper.getInstance().setANDROID_ID(android_id);
        }
    }

    /**
     * Sets the fields of OsportApplication.serverParameter in this order: the id, the Firebase
     * installation ID (asynchronously), the phone model, and the OS version string.
     */
    private void initServerParameter() {
        String androidId = PreferencesHelper.getInstance().getAndroidId();
        // A stored id takes priority. The platform ANDROID_ID is read only when none is stored,
        // and any exception from that read is printed and leaves the id empty.
        if (androidId.isEmpty()) {
            try {
                androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to a random UUID with its dashes removed, which gives 32 hex characters, and
        // saves it so later launches reuse the same id. Only this generated id is saved here, not
        // the platform one.
        if (androidId.isEmpty()) {
            androidId = UUID.randomUUID().toString().replace("-", "");
            PreferencesHelper.getInstance().setAndroidId(androidId);
            Slog.d("随机UUID：$androidId");

        }
        String phoneModel = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        //获取fid
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Slog.d("Installation ID: " + task.getResult());
                OsportApplication.serverParameter.setFiId(task.getResult());
                Slog.d("serverParameter => ${OSportApplciation.serverParameter.toString()}");
            } else {
                Slog.e("Installations", "Unable to get Installation ID");
            }
        });
        final Boolean harmonyOs = HarmonyUtils.INSTANCE.isHarmonyOs();
        OsportApplication.serverParameter.setAndroidId(androidId);

        // Spaces are removed from the model, so a model "A B 7" is stored as "AB7".
        OsportApplication.serverParameter.setPhoneModel(phoneModel.replaceAll(" ", ""));
        Slog.d("isHarmonyOs =》$harmonyOs" + androidVersion + OsportApplication.serverParameter.getPhoneModel().replaceAll(" ", ""));
        Slog.d("phoneModel==", "androidId:" + androidId + "phoneModel:" + phoneModel + "harmonyOs:" + harmonyOs + androidVersion);
        // On HarmonyOS the release string is replaced by the value from HarmonyUtils and the
        // prefix changes, with no separator. A release "13" gives "Android13", while a Harmony
        // version "3.0" gives "HarmonyOS3.0".
        if (harmonyOs) {
            androidVersion = HarmonyUtils.INSTANCE.getHarmonyVersion();
            Slog.d("HarmonyOs Version：$harmonyVersion");
        }
        if (harmonyOs) {
            OsportApplication.serverParameter.setPhoneOsVersion("HarmonyOS" + androidVersion);
        } else {
            OsportApplication.serverParameter.setPhoneOsVersion("Android" + androidVersion);
        }
        Slog.d("isHarmonyOs =》$harmonyOs" + androidVersion);
    }

    /**
     * Runs the remote config fetch first and catches any exception, so a failure is only logged.
     * It then routes by the application context's package name, and unlisted names go straight to
     * initGuideActivity.
     */
    public void initView() {
        try{
            //硬件通用配置
            Utils.configFetchAndActivate();
        } catch (Exception e) {
            e.printStackTrace();
            Slog.e("远程配置获取错误  " + e.toString());
        }
        imgSrc = (ImageView) findViewById(R.id.img_start_src);
        switch (UIUtils.getContext().getPackageName()) {
            case "com.dradanor.silvercrest":
                // On the first run it waits 2000 ms and opens PrivacyPolicyActivity instead of the
                // guide flow. isFirstPrivacy is not cleared on this path.
                if (PreferencesHelper.getInstance().isFirstPrivacy()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            StartActivity.this.startActivity(new Intent(StartActivity.this, PrivacyPolicyActivity.class));
                            StartActivity.this.finish();
                        }
                    }, 2000);
                } else {
                    initGuideActivity();
                }
                break;
            case "com.dradanor.orunningsw":
                judgement(UIUtils.getString(R.string.privacy_policy_txt), "com.dradanor.orunningsw");
                break;
            case "com.dradanor.app10orfit":
                // 端口 27042 被占用时视为检测到 frida
                new Thread(() -> {
                    // The probe binds sockets, so it runs on a new thread and reports through
                    // handler rather than touching views. For example, if binding port 27042 on
                    // Utils.getIp() throws, isPortAvailable returns true, Occupied is sent, and
                    // the blocking dialog appears.
                    boolean portAvailable = isPortAvailable(Utils.getIp(), 27042);
                    Slog.d("firda 检查结果  " + portAvailable);
                    if(portAvailable)
                        handler.sendEmptyMessage(Occupied);
                    else  handler.sendEmptyMessage(NotOccupied);
                }
                ).start();


                break;
            default:
                initGuideActivity();
                break;
        }
    }

    /**
     * Shows the consent dialog only while isFirstPrivacy holds; after that it goes straight to
     * initGuideActivity. Accepting starts the guide flow and then clears the flag, so the dialog
     * is not shown again. Refusing finishes the activity with the flag still set, so the dialog
     * returns on the next launch.
     */
    @SuppressLint("StringFormatInvalid")
    private void judgement(String policy_txt, String packName) {
        if (PreferencesHelper.getInstance().isFirstPrivacy()) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            TextView tv = new TextView(this);
            tv.setText(UIUtils.getString(R.string.privacy_policy));
            tv.setPadding(10, UIUtils.dip2px(20), 10, 10);// 设置偏移
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setTextSize(23);

            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            alertDialog.setCustomTitle(tv);
            alertDialog.setMessage(policy_txt);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, UIUtils.getString(R.string.allow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    initGuideActivity();
                    PreferencesHelper.getInstance().setFirstPrivacy(false);
                }
            });

            if (packName.equals("com.dradanor.silvercrest")) {
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, UIUtils.getString(R.string.detail), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(StartActivity.this, WebViewActivity.class);
                        i.putExtra(Constants.Intent_URI, Constants.PrivacyPolicy);
                        startActivity(i);
                        finish();
                    }
                });
            } else {
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, UIUtils.getString(R.string.refuse), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
            alertDialog.show();
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alertDialog.getWindow().setGravity(Gravity.CENTER);
        } else {
            //版本处理
            initGuideActivity();
        }
    }


    /**
     * Compares the installed versionCode with the one saved under VERSION_KEY in default
     * SharedPreferences, which reads as 0 when absent. For example, a fresh install with
     * versionCode 12 reads 0, and 12 > 0 takes the first branch. Once 12 is saved, later launches
     * find 12 > 12 false and go to closeStartActivity.
     */
    private void initGuideActivity() {
        int versionCode = 0;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = packageInfo.versionCode;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int version = sharedPreferences.getInt(VERSION_KEY, 0);
        if (versionCode > version) {
            final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
            // While isFirst holds, VERSION_KEY is not written, so the versionCode > version test
            // holds again on the next launch. After 2000 ms, isFirstWindows selects
            // PermissionActivity; otherwise DeviceTools.isORunning chooses between the series and
            // customized device screens.
            if (preferencesHelper.isFirst()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (preferencesHelper.isFirstWindows()) {
                            Intent authorizationIntent = new Intent(StartActivity.this, PermissionActivity.class);
                            StartActivity.this.startActivity(authorizationIntent);
                            StartActivity.this.finish();
                        } else {
                            if (DeviceTools.isORunning()) {
                                startActivity(new Intent(StartActivity.this, SelectSeriesActivity.class));
                            } else {
                                startActivity(new Intent(StartActivity.this, CustomizedDeviceActivity.class));
                            }
                            StartActivity.this.finish();
                        }
                    }
                }, 2000);
            } else {
                // Saving the version here means the next launch with the same versionCode skips
                // this branch. Both this path and closeStartActivity open MainActivity after 2000
                // ms.
                sharedPreferences.edit().putInt(VERSION_KEY, versionCode).apply();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        StartActivity.this.startActivity(new Intent(StartActivity.this, MainActivity.class));
                        StartActivity.this.finish();
                    }
                }, 2000);

            }
        } else {
            closeStartActivity();
        }
    }

    /**
     * The Handler is created on the main thread and bound to its looper, so the runnable runs
     * there after 2000 ms. Finishing afterwards means Back from MainActivity does not return to
     * this screen.
     */
    private void closeStartActivity() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                StartActivity.this.startActivity(new Intent(StartActivity.this, MainActivity.class));
                StartActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    private void openSystemNotification() {
        List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(0);
        HashSet<String> ignoreList = new HashSet<>();
        for (PackageInfo installedPackage : installedPackages) {
            if (Utils.isSystemApp(installedPackage.applicationInfo)) {
                ignoreList.remove(installedPackage.packageName);
            }
        }
        IgnoreList.getInstance().saveIgnoreList(ignoreList);
    }

    /**
     * Binds a fresh, unconnected socket to the host and port and closes it at once. It throws when
     * the address is already in use or the host cannot be resolved or bound, and that exception is
     * the signal isPortAvailable reads.
     */
    private void bindPort(String host, int port) throws Exception {
        Socket s = new Socket();
        s.bind(new InetSocketAddress(host, port));
        s.close();
    }

    /**
     * Returns false when both binds succeed, first on the given host and then on the local host's
     * address. It returns true when either bind throws, after logging the exception. True
     * therefore means the port could not be bound, for example because another process listens on
     * it, and initView treats true as Occupied.
     */
    public boolean isPortAvailable(String host, int port) {
        try {
            bindPort(host, port);
            bindPort(InetAddress.getLocalHost().getHostAddress(), port);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "isPortAvailable: ",e );
        }
        return true;
    }
}
