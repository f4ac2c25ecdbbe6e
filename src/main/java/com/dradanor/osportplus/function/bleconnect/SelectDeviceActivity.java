/*
 * Shows the device models of one series in a two-column grid and starts the connection flow for
 * the tapped model. initView reads the series key from the "select_series" extra, and addDevice
 * fills arrayList with DeviceType entries. That same list backs DeviceTypeAdapter and is indexed
 * by MyDeviceItemListener, so list order is grid order. A tap on a model whose protocol is 1003,
 * 1010 or 1011 goes through showUpdateNewPrompt first. Every other protocol goes straight to
 * startScan, which calls getInstance on the service classes tied to that protocol and opens
 * ConnectActivity with the protocol as "device_protocol".
 */
package com.dradanor.osportplus.function.bleconnect;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.Adapter.DeviceTypeAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;

public class SelectDeviceActivity extends BaseActivity {
    private static final String TAG = "SelectDeviceActivity";
    /**
     * Filled by ButterKnife.bind in onCreate through SelectDeviceActivity_ViewBinding, so it is
     * null before that call.
     */
    @BindView(R.id.rv_select_device_list)
    RecyclerView rvSelectDevice;

    /**
     * Replaced with a new list on each addDevice call. The adapter holds this reference, so the
     * list must be built before the adapter is created.
     */
    private ArrayList<DeviceType> arrayList = null;
    private DeviceTypeAdapter deviceTypeAdapter = null;

    private PreferencesHelper preferencesHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        // Binding needs the layout set just above, and must come before initView, which
        // dereferences rvSelectDevice.
        ButterKnife.bind(this);
        preferencesHelper = PreferencesHelper.getInstance();
        initToolbar();
        initView();
    }

    @Override
    public void initView() {
        // The series key is a string resource id. Without the extra it falls back to
        // R.string.GPS_Watch, so the GPS watch list is shown.
        int series = getIntent().getIntExtra("select_series", R.string.GPS_Watch);
        // Runs before the adapter is constructed, so the adapter receives the filled list rather
        // than the field's initial null.
        addDevice(series);
        rvSelectDevice.setLayoutManager(new GridLayoutManager(this, 2));
        deviceTypeAdapter = new DeviceTypeAdapter(this, arrayList);
        rvSelectDevice.setAdapter(deviceTypeAdapter);
        deviceTypeAdapter.addOnItemClickListener(new MyDeviceItemListener());
    }

    private void addDevice(int series) {
        arrayList = new ArrayList<DeviceType>();
        // A key that matches no case leaves the list empty, and the grid then shows no items. For
        // example, R.string.smart_watch_round fills 14 entries through addWatchRound.
        switch (series) {
            case R.string.GPS_Watch:
                addGPSWatch();
                break;
            case R.string.smart_watch_round:
                addWatchRound();
                break;
            case R.string.smart_watch_square:
                addWatchSound();
                break;
            case R.string.Smart_Bracelet:
                addBracelet();
                break;
            case R.string.Smart_Ecg:
                addWatchEcg();
                break;
        }
    }


    /**
     * The built-in toolbar title is blanked so only the separate toolbar_main_title view shows
     * text, and the navigation icon becomes the home button handled in onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvToolbarTitle = findViewById(R.id.toolbar_main_title);
        tvToolbarTitle.setText(UIUtils.getString(R.string.settings));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon reports android.R.id.home, which closes this screen; the
        // event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    private class MyDeviceItemListener extends OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            // Position indexes the same list the adapter draws from, so it picks the tapped
            // model's DeviceType.
            DeviceType deviceType = arrayList.get(position);
            int deviceProtocol = deviceType.getProtocol();
            // these protocols first show the new-app prompt
            if ((deviceProtocol == 1003) || (1010 == (deviceProtocol)) || (1011 == deviceProtocol)) {
                // The prompt's cancel button still leads to startScan with this protocol, so these
                // models reach scanning only after the user declines.
                showUpdateNewPrompt(deviceProtocol);
            } else startScan(deviceProtocol);
        }
    }

    /**
     * The intent is built before the switch, so every branch, including a protocol with no case,
     * ends by starting ConnectActivity. The switch only prepares state: getInstance results are
     * discarded, and some branches also reset the hand-disconnect flag or init
     * KCTBluetoothManager.
     */
    private void startScan(int deviceProtocol) {
        Intent intent = new Intent(SelectDeviceActivity.this, ConnectActivity.class);
        intent.putExtra("device_protocol", deviceProtocol);
        switch (deviceProtocol) {
            case 1000:
            case 1001:
            case 1002:
                DataProcessingService.getInstance();
                // Protocols 1000 to 1002 fall through to here. Protocol 1007 does the same reset
                // without touching a service class.
                PreferencesHelper.getInstance().setHandDisconnect(false);
                break;
            case 1003:
                BLEBluetoothService.getInstance();
                // KCTBluetoothManager is initialized with the context from UIUtils, not this
                // activity. This happens for protocol 1003 here and for 1008 and 1009 below.
                KCTBluetoothManager.getInstance().init(UIUtils.getContext());
                break;
            case 1004:
                AlphaBleService.getInstance();
                break;
            case 1005:
                UETBleService.getInstance();
                break;
            case 1006:
                WDBBleService.getInstance();
                break;
            case 1007:
                PreferencesHelper.getInstance().setHandDisconnect(false);
                break;
            case 1008:
            case 1009:
                // 1008 and 1009 share this branch, which prepares both the ZHECG and BLE service
                // classes plus KCTBluetoothManager.
                ZHECGBluetoothService.getInstance();
                BLEBluetoothService.getInstance();
                KCTBluetoothManager.getInstance().init(UIUtils.getContext());
                break;
            case 1010:
                CRREPABluetoothService.getInstance();
                Log.d(TAG, "onItemClick:  init crrrepa service "  );
                break;
            case 1011:
                FitCloudBluetoothService.getInstance();
                Log.d(TAG, "onItemClick:  init fitcloud  service "  );
                break;
        }
        // Started for every protocol, carrying it in the "device_protocol" extra.
        startActivity(intent);
    }


    /**
     * Add order is grid order. Position 0 is SW1315HN with protocol 1003, so tapping it shows the
     * new-app prompt. Position 1, SW1315H with 1007, goes straight to startScan.
     */
    private void addGPSWatch() {
        arrayList.add(new DeviceType("SW1315HN", R.mipmap.device_sw1315hn_ble, 1003));
        arrayList.add(new DeviceType("SW1315H", R.mipmap.device_sw1315h, 1007));
        arrayList.add(new DeviceType("SW1314H", R.mipmap.device_sw1314h, 1007));
        arrayList.add(new DeviceType("SW1305H", R.mipmap.device_sw1305h, 1000));
        arrayList.add(new DeviceType("SW1105H", R.mipmap.device_sw1105h, 1004));
        arrayList.add(new DeviceType("SW1311H", R.mipmap.device_sw1311h, 1003));
        arrayList.add(new DeviceType("SW1312H", R.mipmap.device_sw1312h, 1003));
        arrayList.add(new DeviceType("SW1104H", R.mipmap.device_sw1104h, 1003));
        arrayList.add(new DeviceType("SB1040H", R.mipmap.device_sb1040h, 1006));
        arrayList.add(new DeviceType("SB1012H", R.mipmap.device_sb1012h, 1006));
    }

    /**
     * Fills the round-watch series. The first three entries use 1011 and so show the prompt, while
     * entries with 1000 to 1002 skip it.
     */
    private void addWatchRound() {
        arrayList.add(new DeviceType("SB1321H", R.mipmap.device_sb1321h, 1011));
        arrayList.add(new DeviceType("SB1337H", R.mipmap.device_sb1337h, 1011));
        arrayList.add(new DeviceType("SB1329H", R.mipmap.device_sb1329h, 1011));
        arrayList.add(new DeviceType("SW1302H", R.mipmap.device_sw1302h, 1000));
        arrayList.add(new DeviceType("SW1306H", R.mipmap.device_sw1306h, 1000));
        arrayList.add(new DeviceType("SB1027H", R.mipmap.device_sb1027h, 1003));
        arrayList.add(new DeviceType("SB1026H", R.mipmap.device_sb1026h, 1003));
        arrayList.add(new DeviceType("SB1033H", R.mipmap.device_sb1033h, 1003));
        arrayList.add(new DeviceType("SB1024H", R.mipmap.device_sb1024h, 1003));
        arrayList.add(new DeviceType("SB1327H", R.mipmap.device_sb1327h, 1003));
        arrayList.add(new DeviceType("SB1327H", R.mipmap.device_sb1327h, 1003));
        arrayList.add(new DeviceType("SW1204H", R.mipmap.device_sw1204h, 1002));
        arrayList.add(new DeviceType("SW1202H", R.mipmap.device_sw1202h, 1002));
        arrayList.add(new DeviceType("SW1102H", R.mipmap.device_sw1102h, 1001));
    }

    /**
     * Fills the list for the R.string.smart_watch_square key. Entries with 1011 or 1003 show the
     * prompt before scanning.
     */
    private void addWatchSound() {
        arrayList.add(new DeviceType("SW1328h", R.mipmap.device_sw1328h, 1011));
        arrayList.add(new DeviceType("SB1424H", R.mipmap.device_sb1424h, 1011));
        arrayList.add(new DeviceType("SB1035H", R.mipmap.device_sb1035h, 1003));
        arrayList.add(new DeviceType("SB1034H", R.mipmap.device_sb1034h, 1003));
        arrayList.add(new DeviceType("SB1032H", R.mipmap.device_sb1032h, 1003));
        arrayList.add(new DeviceType("SW1402", R.mipmap.device_sw1402, 1001));
        arrayList.add(new DeviceType("SW1605DH", R.mipmap.device_sw1605dh, 1002));
        arrayList.add(new DeviceType("SW1603H", R.mipmap.device_sw1603h, 1001));
        arrayList.add(new DeviceType("SW1606H", R.mipmap.device_sw1606h, 1000));
        arrayList.add(new DeviceType("SB1326H", R.mipmap.device_sb1326, 1003));
    }

    /**
     * Every bracelet entry uses protocol 1003, so each tap here shows the new-app prompt first.
     */
    private void addBracelet() {
        arrayList.add(new DeviceType("SB1018H", R.mipmap.device_sb1018h, 1003));
        arrayList.add(new DeviceType("SB1017H", R.mipmap.device_sb1017h, 1003));
        arrayList.add(new DeviceType("SB1016H", R.mipmap.device_sb1016h, 1003));
        arrayList.add(new DeviceType("SB1014H", R.mipmap.device_sb1014h, 1003));
        arrayList.add(new DeviceType("SB1005H", R.mipmap.device_sb1005h, 1003));
        arrayList.add(new DeviceType("SB1003H", R.mipmap.device_sb1003h, 1003));
        arrayList.add(new DeviceType("SB1001H", R.mipmap.device_sb1001h, 1003));
        arrayList.add(new DeviceType("SB1002H", R.mipmap.device_sb1002h, 1003));
        arrayList.add(new DeviceType("SB1020H OLD", R.mipmap.device_sb1020h_old, 1003));
        arrayList.add(new DeviceType("SB1023H", R.mipmap.device_sb1023h_new, 1003));
        arrayList.add(new DeviceType("SB1007H", R.mipmap.device_sb1007h, 1003));
        arrayList.add(new DeviceType("SB1006H", R.mipmap.device_sb1006h, 1003));

    }

    /**
     * All four entries use 1008, so a tap skips the prompt, and startScan prepares the ZHECG and
     * BLE service classes and KCTBluetoothManager.
     */
    private void addWatchEcg() {
        arrayList.add(new DeviceType("SB1041H", R.mipmap.device_sb1041, 1008));
        arrayList.add(new DeviceType("SB1037H", R.mipmap.device_sb1037, 1008));
        arrayList.add(new DeviceType("SB1043H", R.mipmap.device_sb1043, 1008));
        arrayList.add(new DeviceType("SB1044H", R.mipmap.device_sb1044, 1008));
    }


    /**
     * The dialog cannot be dismissed by back or outside taps, so one of the two buttons decides.
     * The positive one opens the store page and does not scan; the negative one scans with the
     * protocol captured by the lambda.
     */
    private void showUpdateNewPrompt(int protocol) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.new_app_tip);
        builder.setPositiveButton(R.string.sport_details, (dialog, which) -> {
            dialog.dismiss();
            rateNow(SelectDeviceActivity.this);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
            startScan(protocol);
        });
        builder.create().show();
    }

    /**
     * Tries the market URI restricted to the Play Store package first, then the https store page.
     * Each start is guarded by resolveActivity, so when neither resolves nothing happens, and the
     * catch covers a start that still fails.
     */
    private void rateNow(final Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.dradanor.orunningplus"));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // no Play Store app, fall back to the web store page
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dradanor.orunningplus"));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException exception) {
            // ignored
        }
    }



}
