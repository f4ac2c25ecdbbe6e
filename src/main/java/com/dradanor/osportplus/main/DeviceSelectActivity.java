/*
 * Lets the user pick a watch or band model, then routes to the matching connection flow. On each
 * resume it checks BLE support, asks to turn Bluetooth on, confirms the adapters exist and
 * requests coarse location; declining Bluetooth or location closes the screen. Each tile click
 * resets the stored battery and binding state. One of four helpers then records a device type in
 * preferences, calls getInstance on one service class, opens that family's search or connect
 * screen, stops the other three services, sets a UI version value and finishes. Some clicks also
 * write Constants.DEVICE_TYPE afterwards.
 */
package com.dradanor.osportplus.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.alphasearch.AlphaBleConnectActivity;
import com.dradanor.osportplus.function.blesearch.BLESearchActivity;
import com.dradanor.osportplus.function.connect.ConnectDeviceActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.function.uetsearch.UETConnectActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.PermissionsChecker;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

public class DeviceSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DeviceSelectActivity";
    private PreferencesHelper preferencesHelper = null;
    private TextView tvTitleName;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Type codes written through preferencesHelper.setDeviceType and Constants.DEVICE_TYPE; the
     * four helpers below store 0 to 3.
     */
    public static final int DEVICE_TYPE_WATCH = 0;
    public static final int DEVICE_TYPE_BRACALET = 1;
    public static final int DEVICE_TYPE_ALPHA = 2;
    public static final int DEVICE_TYPE_UET = 3;
    public static final int DEVICE_TYPE_WDB = 4;

    /**
     * Version codes start at 5, above every type code, so the two ranges do not overlap.
     */
    public static final int DEVICE_VERSION_2503 = 5;
    public static final int DEVICE_VERSION_ZHECG = 6;
    public static final int DEVICE_VERSION_CRREPA = 7;
    public static final int DEVICE_VERSION_FITCLOUD = 8;

    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult; it differs from
     * the permission request code 1.
     */
    public static final int REQUEST_ENABLE_BT = 2;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Despite the name, this holds only the coarse-location permission. It is requested with code
     * REQUEST_EXTERNAL_STORAGE, and a grant initialises KCTBluetoothManager.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * Both adapter fields are refreshed on every onResume, one through BluetoothManager and one
     * through getDefaultAdapter. A null from either closes the screen.
     */
    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothAdapter mBtAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select);
        initView();
        initToobar();

        // Set before onCreate returns, so it is ready before any click can reach onClick, which
        // uses it unconditionally.
        preferencesHelper = PreferencesHelper.getInstance();
    }

    @Override
    public void initView() {
        // All tiles share this activity as their click listener, and onClick picks the flow by
        // view id. A new tile therefore needs both a registration below and a case there.
        ImageView bt_device_select_watch = (ImageView) this.findViewById(R.id.bt_device_select_watch);              //Watch
        ImageView bt_device_select_bracelet = (ImageView) this.findViewById(R.id.bt_device_select_bracelet);        //bracelet
        ImageView bt_device_select_sw1105h = (ImageView) this.findViewById(R.id.bt_device_select_sw1105h);        //sw1105h
        ImageView bt_device_select_sw1304h = (ImageView) this.findViewById(R.id.bt_device_select_sw1304h);        //sw1304h
        ImageView bt_device_select_sw1104h = (ImageView) this.findViewById(R.id.bt_device_select_sw1104h);        //sw1104h
        ImageView bt_device_select_sw1302h = (ImageView) this.findViewById(R.id.bt_device_select_sw1302h);        //sw1302h
        ImageView bt_device_select_sw1306h = (ImageView) this.findViewById(R.id.bt_device_select_sw1306h);        //sw1306h
        ImageView bt_device_select_sw1204h = (ImageView) this.findViewById(R.id.bt_device_select_sw1204h);        //sw1204h
        ImageView bt_device_select_sw1202h = (ImageView) this.findViewById(R.id.bt_device_select_sw1202h);        //sw1202h
        ImageView bt_device_select_sw1605dh = (ImageView) this.findViewById(R.id.bt_device_select_sw1605dh);        //sw1605dh
        ImageView bt_device_select_sw1603h = (ImageView) this.findViewById(R.id.bt_device_select_sw1603h);        //sw1603h
        ImageView bt_device_select_sw1402h = (ImageView) this.findViewById(R.id.bt_device_select_sw1402h);        //sw1402h
        ImageView bt_device_select_sw1102h = (ImageView) this.findViewById(R.id.bt_device_select_sw1102h);        //sw1102h
        ImageView bt_device_select_sw502 = (ImageView) this.findViewById(R.id.bt_device_select_sw502);           //sw502
        ImageView bt_device_select_sb1015h = (ImageView) this.findViewById(R.id.bt_device_select_sb1015h);
        ImageView bt_device_select_sb1017h = (ImageView) this.findViewById(R.id.bt_device_select_sb1017h);
        ImageView bt_device_select_sb1018h = (ImageView) this.findViewById(R.id.bt_device_select_sb1018h);
        ImageView bt_device_select_sb1019h = (ImageView) this.findViewById(R.id.bt_device_select_sb1019h);
        ImageView bt_device_select_sb1020h = (ImageView) this.findViewById(R.id.bt_device_select_sb1020h);
        ImageView bt_device_select_sb1021h = (ImageView) this.findViewById(R.id.bt_device_select_sb1021h);
        ImageView bt_device_select_sb1022h = (ImageView) this.findViewById(R.id.bt_device_select_sb1022h);
        ImageView bt_device_select_sb1024h = (ImageView) this.findViewById(R.id.bt_device_select_sb1024h);
        ImageView bt_device_select_sb1001h = (ImageView) this.findViewById(R.id.bt_device_select_sb1001h);

        //设置点击事件
        bt_device_select_watch.setOnClickListener(this);
        bt_device_select_bracelet.setOnClickListener(this);

        //手表
        bt_device_select_sw1105h.setOnClickListener(this);
        bt_device_select_sw1304h.setOnClickListener(this);
        bt_device_select_sw1104h.setOnClickListener(this);
        bt_device_select_sw1302h.setOnClickListener(this);
        bt_device_select_sw1306h.setOnClickListener(this);
        bt_device_select_sw1204h.setOnClickListener(this);
        bt_device_select_sw1202h.setOnClickListener(this);
        bt_device_select_sw1605dh.setOnClickListener(this);
        bt_device_select_sw1603h.setOnClickListener(this);
        bt_device_select_sw1402h.setOnClickListener(this);
        bt_device_select_sw1102h.setOnClickListener(this);
        //手环
        bt_device_select_sb1024h.setOnClickListener(this);
        bt_device_select_sb1017h.setOnClickListener(this);
        bt_device_select_sb1020h.setOnClickListener(this);
        bt_device_select_sb1019h.setOnClickListener(this);
        bt_device_select_sb1021h.setOnClickListener(this);
        bt_device_select_sb1018h.setOnClickListener(this);
        bt_device_select_sb1022h.setOnClickListener(this);
        bt_device_select_sb1015h.setOnClickListener(this);
        bt_device_select_sw502.setOnClickListener(this);
        bt_device_select_sb1001h.setOnClickListener(this);
    }

    /**
     * The Toolbar's own title is cleared and shown in a separate TextView instead. The navigation
     * icon reaches onOptionsItemSelected as the home item.
     */
    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        tvTitleName = (TextView) findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        //back button
        tvTitleName.setText(UIUtils.getString(R.string.settings));
    }

    @Override
    public void onResume() {
        // onResume runs again whenever the screen comes back, including after the Bluetooth prompt
        // and the permission dialog, so every check below repeats.
        super.onResume();

        // On API 18 and up, a device without BLE gets a toast and finish(). finish() only
        // schedules the close, so the rest of this method still runs once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // If Bluetooth is off, the system enable dialog is started. Its answer comes back to
        // onActivityResult with REQUEST_ENABLE_BT.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {//判断手机蓝牙是否打开
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//打开手机蓝牙
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Returning here closes the screen without asking for location.
        if (mBluetoothAdapter == null) {
            finish();
            return;
        }
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            // Device does not support Bluetooth
            finish();
            return;
        }
        // Because this runs on every resume, a permission that is still missing is requested again
        // each time the screen returns.
        mayRequestLocation();
    }

    /**
     * 申请定位权限
     */
    private void mayRequestLocation() {
        // A new checker is created on each call. On API 23 and up the runtime request is sent only
        // when the permission is missing; below 23 nothing is requested here.
        mPermissionsChecker = new PermissionsChecker(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS_STORAGE)) {
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow first opens the profile screen when the "first_start" flag is true or
        // absent (it defaults to true), then closes this one. The event still goes on to super.
        if (item.getItemId() == android.R.id.home) {//标题的返回键

            if (PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true))
                startActivity(new Intent(this, MyProfileActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the enable-Bluetooth result is handled here. Any code other than RESULT_OK closes
        // the screen; approval lets the next onResume continue.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // An empty grant array, which Android delivers when the request is interrupted, counts
            // as a denial and closes the screen. Only the first entry is read, because one
            // permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // bleDeviceConnect calls this same init again when a band tile is chosen, so init
                // can run twice in one visit.
                KCTBluetoothManager.getInstance().init(this);
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // These resets run before the switch for every click, including ids that fall to default.
        // Any tile therefore sets the battery to 0 and clears the binding flag.
        preferencesHelper.setDeviceBattery(0);
        preferencesHelper.setBindingSuccess(false);      //重置绑定成功标志位
        switch (v.getId()) {
            case R.id.bt_device_select_watch:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_bracelet:
                // The helper calls finish(), but that only schedules the close, so setDeviceType
                // still runs after it. Example: tapping sb1024h stores 1 (DEVICE_TYPE_BRACALET) in
                // preferences inside bleDeviceConnect, then sets Constants.DEVICE_TYPE to 1.
                bleDeviceConnect();
                setDeviceType(DEVICE_TYPE_WATCH);
                break;
            case R.id.bt_device_select_sb1017h:
                bleDeviceConnect();
                setDeviceType(DEVICE_TYPE_WATCH);
                break;
            case R.id.bt_device_select_sb1020h:
                bleDeviceConnect();
                setDeviceType(DEVICE_TYPE_WATCH);
                break;
            case R.id.bt_device_select_sb1019h:
                uetDeviceConnect();
                setDeviceType(DEVICE_TYPE_WATCH);
                break;
            // Cases without setDeviceType change only the stored preference type;
            // Constants.DEVICE_TYPE keeps whatever an earlier click or other code set.
            case R.id.bt_device_select_sb1021h:
                uetDeviceConnect();
                break;
            case R.id.bt_device_select_sb1022h:
                bleDeviceConnect();
                break;
            case R.id.bt_device_select_sb1018h:
                bleDeviceConnect();
                break;
            case R.id.bt_device_select_sb1024h:
                bleDeviceConnect();
                setDeviceType(DEVICE_TYPE_BRACALET);
                break;
            case R.id.bt_device_select_sb1015h:
                bleDeviceConnect();
                break;
            case R.id.bt_device_select_sw1105h:
                // Preferences and Constants are set independently here. alphaDeviceConnect stores
                // 2 (DEVICE_TYPE_ALPHA), while Constants.DEVICE_TYPE becomes 3 (DEVICE_TYPE_UET).
                // Likewise sw1104h stores 1 and sets Constants to 2.
                alphaDeviceConnect();//----ALPHA
                setDeviceType(DEVICE_TYPE_UET);
                break;
            case R.id.bt_device_select_sw1304h:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw1104h:
                bleDeviceConnect();
                setDeviceType(DEVICE_TYPE_ALPHA);
                break;
            case R.id.bt_device_select_sw1302h:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw1306h:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw1204h:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw1202h:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw1605dh:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw1603h:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw1402h:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw1102h:
                watchDeviceConnect();
                break;
            case R.id.bt_device_select_sw502:
                uetDeviceConnect();
                break;
            case R.id.bt_device_select_sb1001h:
                bleDeviceConnect();
                break;
            default:
                break;
        }
    }


    private void setDeviceType(int deviceType) {
        // Writes a shared static that any code reading Constants.DEVICE_TYPE sees; it does not
        // touch the stored preference.
        Constants.DEVICE_TYPE = deviceType;
    }

    /**
     * Watch flow: stores 0, calls DataProcessingService.getInstance(), opens ConnectDeviceActivity
     * and stops the BLE, Alpha and UET services. The next screen is started before the others are
     * stopped and before finish() removes this one.
     */
    private void watchDeviceConnect() {
        preferencesHelper.setDeviceType(DEVICE_TYPE_WATCH);
        DataProcessingService.getInstance();
        startActivity(new Intent(this, ConnectDeviceActivity.class));
        BLEBluetoothService.stopBleService();
        AlphaBleService.stopAlphaBleService();
        UETBleService.stopUETService();
        Utils.setApplicationUIVersion(2.01f);
        finish();
    }

    /**
     * Band flow: stores 1, calls BLEBluetoothService.getInstance(), initialises
     * KCTBluetoothManager with this activity, opens BLESearchActivity, then stops the data, Alpha
     * and UET services.
     */
    private void bleDeviceConnect() {
        preferencesHelper.setDeviceType(DEVICE_TYPE_BRACALET);
        BLEBluetoothService.getInstance();
        KCTBluetoothManager.getInstance().init(this);
        startActivity(new Intent(this, BLESearchActivity.class));
        DataProcessingService.stopDataService();
        AlphaBleService.stopAlphaBleService();
        UETBleService.stopUETService();
        // Each flow passes its own fixed value to setApplicationUIVersion: 2.01 for watch, 1003
        // here, 1004 for Alpha and 1005 for UET.
        Utils.setApplicationUIVersion(1003.00f);
        finish();
    }

    /**
     * Alpha flow: stores 2, calls AlphaBleService.getInstance() and opens AlphaBleConnectActivity,
     * then stops the BLE, data and UET services.
     */
    private void alphaDeviceConnect() {
        preferencesHelper.setDeviceType(DEVICE_TYPE_ALPHA);
        AlphaBleService.getInstance();
        startActivity(new Intent(this, AlphaBleConnectActivity.class));
        BLEBluetoothService.stopBleService();
        DataProcessingService.stopDataService();
        UETBleService.stopUETService();
        Utils.setApplicationUIVersion(1004.00f);
        finish();
    }


    /**
     * UET flow: stores 3 and opens UETConnectActivity, then stops the BLE, data and Alpha
     * services. Every helper stops the three service classes it does not call getInstance on, so
     * after any tile click only the chosen family's service is spared here.
     */
    private void uetDeviceConnect() {
        preferencesHelper.setDeviceType(DEVICE_TYPE_UET);
        UETBleService.getInstance();
        startActivity(new Intent(this, UETConnectActivity.class));
        BLEBluetoothService.stopBleService();
        DataProcessingService.stopDataService();
        AlphaBleService.stopAlphaBleService();
        Utils.setApplicationUIVersion(1005.00f);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back-key release is consumed here and never reaches super.onKeyUp, where Activity's
        // default back handling runs. The toolbar up arrow is then the way off this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
