/*
 * Drives a firmware update screen for a paired wearable. It shows the current version and address,
 * asks a presenter to check for and start updates, and renders the progress and result dialogs the
 * presenter reports back through the contract's view methods. Progress also arrives as EventBus
 * events on the main thread, and each progress update rearms a 15-second stall timer that opens a
 * retry dialog if nothing follows. For bracelet type "4" the screen runs its own block transfer:
 * it loads an image file on a worker thread, binds a local GATT service, sends an erase command,
 * then streams OAD blocks from a background thread paced by write-result broadcasts and
 * block-index notifications. Shared flags such as isShowDialog, isInDFUProcess, dfuTransmitting,
 * canWriteOadBlock and readyToWriteDfuData coordinate these paths and keep result dialogs and
 * service binds from repeating.
 */
package com.dradanor.osportplus.function.firmware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.valbelia.command.BluetoothLeKctLXService;
import com.maning.mndialoglibrary.MProgressDialog;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BKFirmwareUpdateEvent;
import com.dradanor.osportplus.bean.DfuData;
import com.dradanor.osportplus.bean.PxiUpdateEvent;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.thread.CachedThreadProxy;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.ktProgress.ProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the contract's view. The presenter built in onCreate calls back into showTvVersion,
 * showTvAddress, showUpdateDialog, updateProgressBar, isUpdateSuccess and bindBk.
 */
public class FirmwareUpdateActivity extends BaseActivity implements View.OnClickListener, FirmwareUpdateContract.View {
    private static final String TAG = "FirmwareUpdateActivity";
    /**
     * Message code for the stall timer. updateProgressBar removes the pending one and posts a new
     * one 15 s ahead, so it fires only after 15 s without progress; onStop and isUpdateSuccess
     * cancel it.
     */
    private static final int RESTART_UPDATE = 0;
    private TextView tvVersion;
    private TextView tvAddress;
    private TextView tvProgress;
    private Button btCheck;
    private ProgressBar progressBar;
    private FirmwareUpdateContract.Presenter presenter;
    /**
     * Uptime of the last accepted call to showUpdateDialog for a manual check; calls within 1000
     * ms of it show no dialog.
     */
    private long lastonclickTime = 0;
    /**
     * Derived from the device address by Utils.getDeviceDFUAddress in showTvAddress and saved to
     * preferences; the retry paths fill it from preferences while it is still empty.
     */
    private String deviceDFUAddress = "";
    private String deviceAddress = "";
    /**
     * Set when the screen starts with a file path or a non-zero startCode; it keeps showTvVersion
     * from closing the progress dialog during such an update.
     */
    private boolean isDialogUpdate = false;
    /**
     * Read from the "IsUnfinished" extra, which defaults to false.
     */
    private Boolean isUnfinished;
    /**
     * Becomes false in onStop and onDestroy, and true again in onResume when a presenter exists;
     * the delayed confirmation dialog checks it so nothing is shown on a stopped screen.
     */
    private boolean ActivityisRun = true;
    /**
     * Main-thread handler that turns a due RESTART_UPDATE into the retry dialog. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == RESTART_UPDATE && presenter != null) reStartDFU();
            return false;
        }
    });
    /**
     * One-element array so the failure dialog's anonymous listeners can change it. While it is
     * true, isUpdateSuccess(false) builds a dialog but does not show a second one. Cancel and the
     * generic retry branch reset it.
     */
    final boolean[] isshow = {false};
    boolean isShowDialog = true;
    /**
     * True when startCode is 0; showUpdateDialog then asks for confirmation, otherwise the update
     * starts at once.
     */
    private boolean isCheck;
    private PreferencesHelper preferencesHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);

        PreferencesHelper.getInstance().setIsNeedCheck(false);
        initToobar();
        // A failed remote config fetch is only logged, so the screen still opens.
        try {
            Utils.configFetchAndActivate();
        } catch (Exception e) {
            e.printStackTrace();
            Slog.e("远程配置获取错误  " + e.toString());
        }

        initView();
        // Registered right after the views exist and before the presenter is created, so BK and
        // Pxi events can reach the screen from the start; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        presenter = new FirmwareUpdatePresenter(this);
        presenter.createStart();
        isUnfinished = getIntent().getBooleanExtra("IsUnfinished", false);
        Log.d(TAG, "onCreate: IsUnfinished" + isUnfinished);
        // Resumes an interrupted update. Device types 7 and 8 hand the retry to the presenter and
        // return, which skips all intent handling below. Other types show the saved update address
        // and a dialog whose button reconnects through retryNodic, then continue.
        if (isUnfinished) {

            //判断下是不是汉天下手表并且Nordic如果没成功的话提示进行弹框或者继续升级
            if (PreferencesHelper.getInstance().getDeviceType() == 7) {
                presenter.reTryUpdate();
                Log.d(TAG, "onCreate: 汉天下继续升级 ");
                return;
            } else if (PreferencesHelper.getInstance().getDeviceType() == 8) {
                presenter.reTryUpdateFitCloud();
                Log.d(TAG, "onCreate: 仿苹果继续升级 ");
                return;
            }
            if (tvAddress != null) {
                tvAddress.setText(PreferencesHelper.getInstance().getDFUDeviceAddress());
            }

            if (tvVersion != null) {
                tvVersion.setText(UIUtils.getString(R.string.firmware_tip));
            }


            //弹框提示
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(UIUtils.getString(R.string.setting_update));
            builder.setMessage(UIUtils.getString(R.string.firmware_unfinished));
            // The dialog has no cancel button; its only button starts retryNodic.
            builder.setPositiveButton(UIUtils.getString(R.string.firmware_upgrade), (dialog, which) -> {
                retryNodic();
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();


        }

        // A non-empty filePath takes priority over startCode. A non-zero startCode is routed by
        // bracelet type: "4" goes through bindBk, "10" reuses the saved update file path, and
        // others pass the code to the presenter. A startCode of 0 with no path leaves the screen
        // waiting for a manual check.
        Intent intent_start = getIntent();
        int startCode = intent_start.getIntExtra("startCode", 0);
        String filePath = intent_start.getStringExtra("filePath");
        isCheck = startCode == 0;
        if (filePath != null && !filePath.isEmpty()) {
            Slog.d("filePath  " + filePath);
            //对话框升级
            isDialogUpdate = true;
            presenter.startUpdateFirmware(filePath);
        } else if (startCode != 0) {
            //对话框升级
            isDialogUpdate = true;
            if (PreferencesHelper.getInstance().getBraceletType().equals("4")) {//四代手环的升级
                Slog.d("****************开始*******");
                bindBk(startCode);
            } else if (PreferencesHelper.getInstance().getBraceletType().equals("10")) {//是fit10
                presenter.startUpdateFirmware(PreferencesHelper.getInstance().getDFUFilePath());
            } else {
                presenter.startUpdateFirmware(startCode);
                Slog.d("startCode  " + startCode);
            }
        }
        // Automatic starts for device type 6 also call startZHECGUpdate on the presenter.
        if (!isCheck) {
            if (PreferencesHelper.getInstance().getDeviceType() == 6) {
                presenter.startZHECGUpdate();
            }
        }
        // For device type 7 the label is overwritten with the saved version as it is, without the
        // "V" prefix that initView adds.
        if (PreferencesHelper.getInstance().getDeviceType() == 7) {
            if (tvVersion != null) {
                tvVersion.setText(PreferencesHelper.getInstance().getBleVersion());
            }
        }

    }

    /**
     * desc:Nordic升级重试
     */
    private void retryNodic(){
        PreferencesHelper.getInstance().setDFUState(true);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (deviceDFUAddress == null || deviceDFUAddress.isEmpty()) {
            deviceDFUAddress = PreferencesHelper.getInstance().getDFUDeviceAddress();
        }
        KCTBluetoothManager.getInstance().connect(mBluetoothAdapter.getRemoteDevice(PreferencesHelper.getInstance().getDFUDeviceAddress()));
        showReadyUpdateDialog();
    }

    /**
     * Binds the views and wires the check button. The version label shows "V" plus the saved
     * version, for example "V1.2" for a saved "1.2".
     */
    @Override
    public void initView() {
        tvVersion = findViewById(R.id.tv_firmware_version);
        tvAddress = findViewById(R.id.tv_firmware_address);
        tvProgress = findViewById(R.id.tv_firmware_progress);
        btCheck = findViewById(R.id.bt_firmware_check);
        progressBar = findViewById(R.id.progress_firmware_data);
        btCheck.setOnClickListener(this);
        // One package build gets a different button text color.
        if (getPackageName().equals("com.dradanor.gojiactive")) {
            btCheck.setTextColor(UIUtils.getColor(R.color.date_text_new_color));
        }
        tvVersion.setText("V" + PreferencesHelper.getInstance().getBleVersion());
        if (tvVersion != null && tvVersion.getText().toString().equals("")) {
            btCheck.setEnabled(false);
        }
    }

    /**
     * Clears the default title and puts the update title in the toolbar's own text view. The back
     * icon is handled in onOptionsItemSelected.
     */
    private void initToobar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvTitle = findViewById(R.id.toolbar_main_title);
        tvTitle.setText(UIUtils.getString(R.string.setting_update));
    }


    /**
     * The toolbar's back arrow arrives as android.R.id.home and closes the screen; the click is
     * still passed to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes any open spinner before showing the checking one, so only one is visible. The button
     * stays disabled until showTvVersion, showToast or a dialog button enables it again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_firmware_check:
                MProgressDialog.dismissProgress();
                MProgressDialog.showProgress(this, UIUtils.getString(R.string.firmware_check));
                btCheck.setEnabled(false);
                // Picks the presenter check by saved device type. Types other than 6, 8 and 7
                // choose between the two generic checks using the saved OTA flag.
                switch (PreferencesHelper.getInstance().getDeviceType()) {
                    case 6:
                        //如果是ECG固件，则根据版本号及硬件版本号判断是否需要升级。
                        presenter.startZHECGUpdate();
                        break;
                    case 8:
                        //如果是仿苹果固件，则根据版本号及硬件版本号判断是否需要升级。
                        presenter.checkFitCloudUpdate();
                        break;
                    case 7:
                        //如果是CRRE PA固件，则根据版本号判断是否需要升级。
                        presenter.checkCRREPAUpdate();
                        break;

                    default:
                        //oplayer升级判断是否是oplayer
                        if (PreferencesHelper.getInstance().isOplayerOta()) {
                            presenter.checkNewVersionOplayer();
                        } else {
                            presenter.checkNewVersion();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Lets the presenter replace the one that onCreate created.
     */
    @Override
    public void setPresenter(FirmwareUpdateContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * ActivityisRun is reset here only when a presenter exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
            ActivityisRun = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.onPause();
    }

    /**
     * Re-enables the check button after the presenter reports a version. The checking spinner is
     * closed only outside a dialog-started update.
     */
    @Override
    public void showTvVersion(String version) {
        tvVersion.setText(version);
        btCheck.setEnabled(true);
        if (!isDialogUpdate) {//非对话框升级
            MProgressDialog.dismissProgress();
        }
    }

    /**
     * A non-empty address also derives and saves the update address that the retry paths connect
     * to. A null or empty address only updates the label.
     */
    @Override
    public void showTvAddress(String address) {
        if (address != null && !address.isEmpty()) {
            deviceAddress = address;
            deviceDFUAddress = Utils.getDeviceDFUAddress(address);
            PreferencesHelper.getInstance().setDFUDeviceAddress(deviceDFUAddress);
        }
        tvAddress.setText(address);
    }

    /**
     * Ends a check with a message: it re-enables the button, closes the spinner and shows a long
     * toast.
     */
    @Override
    public void showToast(String msg) {
        btCheck.setEnabled(true);
        MProgressDialog.dismissProgress();
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * For a manual check it shows a confirmation dialog one second later, and its positive button
     * starts the update through the presenter. For automatic starts the update begins without
     * asking.
     */
    @Override
    public void showUpdateDialog() {
        Slog.d("确认升级---" + isCheck);

        if (isCheck) {//非自动升级
            // 弹框确定是否升级
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(UIUtils.getString(R.string.setting_update));
            builder.setMessage(UIUtils.getString(R.string.setting_update));
            builder.setNegativeButton(UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    btCheck.setEnabled(true);
                    MProgressDialog.dismissProgress();
                    dialog.dismiss();
                }
            });
            // Example: calls at uptime 5000 ms and 5600 ms show one dialog, because the 600 ms gap
            // is not over 1000; a call at 6100 ms shows another.
            long now = SystemClock.uptimeMillis();
            if (now - lastonclickTime > 1000) {//防抖动
                lastonclickTime = now;
                // The positive button is added and the dialog built after 1000 ms. If the screen
                // stopped in the meantime, the dialog is dropped and not shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        builder.setPositiveButton(UIUtils.getString(R.string.firmware_upgrade), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.startUpdateFirmware();
                            }
                        });
                        AlertDialog mDialog = builder.create();
                        if (!ActivityisRun) {
                            return;
                        }
                        mDialog.show();
                    }
                }, 1000);
            }


        } else {//自动升级不弹框
            presenter.startUpdateFirmware();
        }


    }

    /**
     * Swaps any open spinner for the update tip spinner. One package build uses the
     * bottom-anchored variant.
     */
    @Override
    public void showReadyUpdateDialog() {
        MProgressDialog.dismissProgress();
        if (!MProgressDialog.isShowing()) {
            if (UIUtils.getContext().getPackageName().equals("com.dradanor.app10orfit")) {
                MProgressDialog.showProgressBottom(this, UIUtils.getString(R.string.firmware_tip));
            } else {
                MProgressDialog.showProgress(this, UIUtils.getString(R.string.firmware_tip));
            }
        } //防止重复展示dialog
    }


    /**
     * Cancels a pending stall timer so the retry dialog is not built while the screen is stopped.
     * onResume does not rearm it; the next progress update does.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ActivityisRun = false;
        if (handler != null)
            handler.removeMessages(RESTART_UPDATE);
    }

    /**
     * Expects a percentage from 0 to 100. For example, 42 sets the bar to 0.42 and the label to
     * "42 %".
     */
    @Override
    public void updateProgressBar(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setPercentNoAnimator(progress / 100f);
        tvProgress.setText(progress + " %");
        // Each call pushes the stall timer back by removing the pending RESTART_UPDATE and queuing
        // a new one 15 s out, so the retry dialog opens only after 15 s with no progress.
        handler.removeMessages(RESTART_UPDATE);
        Message m = new Message();
        m.what = RESTART_UPDATE;
        handler.sendMessageDelayed(m, 15 * 1000);
    }

    /**************************************BK升级相关********************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBKEventThread(BKFirmwareUpdateEvent event) {
        // Delivered on the main thread. A connect flag starts the delayed GATT connect in
        // bindBKDevice. A success flag shows the result; any other event feeds its progress to the
        // bar and rearms the stall timer.
        Log.d(TAG, "onBKEventThread:   " + event.toString());

        if (event.isConnect()) {
            Slog.d("開始連接設備");
            bindBKDevice();
        }

        if (event.isSucess()) {
            isUpdateSuccess(true);
        } else {
            updateProgressBar(event.getProgress());
        }
    }
    /******************************************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPxiEventThread(PxiUpdateEvent event) {
        // Success shows the result, and a non-negative progress updates the bar. A negative
        // progress, for example -1, opens the failure dialog.
        Slog.d("onPXIEventThread:   " + event.toString());
        if (event.isSucess()) {
            isUpdateSuccess(true);
        } else {
            if (event.getProgress() >= 0) {
                updateProgressBar(event.getProgress());
            } else {
                isUpdateSuccess(false);
            }

        }
    }

    /**
     * Both outcomes clear the in-progress flag and mark the firmware as latest in preferences
     * before the dialogs differ.
     */
    @Override
    public void isUpdateSuccess(boolean isSuccess) {
        btCheck.setEnabled(true);
        // The update has ended, so the stall timeout of updateProgressBar no longer applies.
        handler.removeMessages(RESTART_UPDATE);
        // isShowDialog lets only one result dialog through until the user taps OK, the 60 s
        // timer runs or a failure is shown; later calls just re-enable the button.
        if (!isShowDialog) return;
        isShowDialog = false;
        Log.d(TAG, "isUpdateSuccess:   " + isSuccess);
        PreferencesHelper.getInstance().setDFUState(false);
        String title = UIUtils.getString(R.string.setting_update);
        String message = UIUtils.getString(R.string.firmware_tip_success);
        PreferencesHelper.getInstance().setIsLastVersion(true);
        // On success the OK button swaps the dialog for a success spinner. A 60 s timer then
        // closes the spinner, reopens the gate and finishes the screen, whether or not OK was
        // tapped.
        if (isSuccess) {
            PreferencesHelper.getInstance().setHandDisconnect(false);
            PreferencesHelper.getInstance().setIsSendRemin(true);

            //更新反馈弹框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton(UIUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MProgressDialog.dismissProgress();
                    dialog.dismiss();
                    isShowDialog = true;
                    MProgressDialog.dismissProgress();
                    if (UIUtils.getContext().getPackageName().equals("com.dradanor.app10orfit")) {
                        MProgressDialog.showProgressBottom(FirmwareUpdateActivity.this, UIUtils.getString(R.string.firmware_tip_success));
                    } else {
                        MProgressDialog.showProgress(FirmwareUpdateActivity.this, UIUtils.getString(R.string.firmware_tip_success));
                    }

                }
            });
            AlertDialog dialog = builder.create();
            // Device type 1 also re-registers the Bluetooth service's connect listener once the
            // dialog is shown.
            if (!dialog.isShowing()) {
                dialog.show();
                //如果是Nordic升级
                if (PreferencesHelper.getInstance().getDeviceType() == 1) {
                    Slog.d("重新注册蓝牙服务");
                    BLEBluetoothService.getInstance().registerConnectListener();
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MProgressDialog.dismissProgress();
                    isShowDialog = true;
                    finish();
                }
            }, 60 * 1000);
        } else {
            // The gate reopens at once, so every later failure call comes back here. isshow[0]
            // then keeps a second failure dialog from showing while the first is open.
            String msg = UIUtils.getString(R.string.firmware_tip_fail);
            isShowDialog = true;
            progressBar.setVisibility(View.INVISIBLE);
            tvProgress.setText("");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton(UIUtils.getString(R.string.setting_connect_try_again), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry is chosen by type. Type 1, apart from bracelet types "10", "20" and
                    // "4", reconnects through retryNodic. Type 7 retries through the presenter.
                    // Any other type only asks to turn Bluetooth on when it is off, with the
                    // answer arriving in onActivityResult, and then closes the dialog.
                    int DeviceType = PreferencesHelper.getInstance().getDeviceType();
                    String braceletType = PreferencesHelper.getInstance().getBraceletType();
                    if (DeviceType == 1 && !braceletType.equals("10") && !braceletType.equals("20") && !braceletType.equals("4")) {
                        retryNodic();
                    } else if (DeviceType == 7) {
                        //汉天下失败重试
                        presenter.reTryUpdate();
                    } else {
                        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {//如果没开就去开启
                            Intent myIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(myIntent, REQUEST_ENABLE_BT);
                        }
                        dialog.dismiss();
                        MProgressDialog.dismissProgress();
                        isshow[0] = false;
                    }

                }
            });
            builder.setNegativeButton(UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isshow[0] = false;
                    dialog.dismiss();
                    MProgressDialog.dismissProgress();
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            if (!isshow[0]) {
                dialog.show();
            }

            isshow[0] = true;

        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * Releases the presenter and the spinner and stops EventBus delivery. The presenter is set in
     * onCreate before this can run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityisRun = false;
        presenter.viewDestroy();
        MProgressDialog.dismissProgress();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only when the Bluetooth-enable request for REQUEST_ENABLE_BT was granted. It shows the
     * waiting spinner, and for type 1 outside bracelet types "10" and "4" it reconnects after a 3
     * s pause on a plain thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {   //蓝牙未开启时
            showReadyUpdateDialog();//初始化弹框
            //如果是Nordic升级,且开蓝牙权限后自动重连
            if (PreferencesHelper.getInstance().getDeviceType() == 1 && !PreferencesHelper.getInstance().getBraceletType().equals("10") && !PreferencesHelper.getInstance().getBraceletType().equals("4")) {
                new Thread(() -> {
                    try {
                        Thread.sleep(3000);
                        retryNodic();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Slog.e("开关蓝牙 升级失败  " + e.toString());
                    }
                }).start();
            }

        }
    }

    /**
     * Builds and shows the retry dialog.
     */
    private void reStartDFU() {
        // Runs when the stall timer fires. It clears the progress display and offers a retry
        // routed by type. Types 7 and 8 use the presenter's retry calls. Bracelet types "10" and
        // "20" redo the version check for their device type. Type 1 reconnects to the saved update
        // address, and any other type just closes the dialog. Cancel finishes the screen.
        progressBar.setVisibility(View.INVISIBLE);
        tvProgress.setText("");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(UIUtils.getString(R.string.setting_update));
        builder.setMessage(UIUtils.getString(R.string.firmware_tip_fail));
        builder.setPositiveButton(UIUtils.getString(R.string.setting_connect_try_again), (dialog, which) -> {
            Slog.d("DFU升级 设备重试");
            String braceletType = PreferencesHelper.getInstance().getBraceletType();
            int DeviceType = PreferencesHelper.getInstance().getDeviceType();
            if (DeviceType == 7) {
                presenter.reTryUpdate();
            } else if (DeviceType == 8) {
                presenter.reTryUpdateFitCloud();
            } else {
                if (braceletType.equals("10") || braceletType.equals("20")) {

                    //走原流程
                    switch (DeviceType) {
                        case 6:
                            //如果是ECG固件，则根据版本号及硬件版本号判断是否需要升级。
                            presenter.startZHECGUpdate();
                            break;
                        case 8:
                            //如果是仿苹果固件，则根据版本号判断是否需要升级。
                            presenter.checkFitCloudUpdate();
                            break;
                        case 7:
                            //如果是CRRE PA固件，则根据版本号判断是否需要升级。
                            presenter.checkCRREPAUpdate();
                            break;

                        default:
                            //oplayer升级判断是否是oplayer
                            if (PreferencesHelper.getInstance().isOplayerOta()) {
                                presenter.checkNewVersionOplayer();
                            } else {
                                presenter.checkNewVersion();
                            }
                            break;
                    }
                } else if (DeviceType == 1) {
                    PreferencesHelper.getInstance().setDFUState(true);
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (deviceDFUAddress.isEmpty()) {
                        deviceDFUAddress = PreferencesHelper.getInstance().getDFUDeviceAddress();
                    }
                    KCTBluetoothManager.getInstance().connect(mBluetoothAdapter.getRemoteDevice(PreferencesHelper.getInstance().getDFUDeviceAddress()));
                    showReadyUpdateDialog();
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(UIUtils.getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.create().show();

    }


    /**
     * Request code for the Bluetooth-enable prompt; onActivityResult matches on it.
     */
    public static final int REQUEST_ENABLE_BT = 3;  //请求打开蓝牙

    /**
     * Path fetched for startCode in bindBk(int); it is also saved to preferences.
     */
    private String DFUFilePath;
    /**
     * Created by each bindBk call. bindBKDevice, the erase timer and the receiver post delayed
     * work through it, so they rely on a bindBk call happening first.
     */
    private MyHandler mHandler;//蓝牙升级Handler
    /**
     * Image being sent, with its block count, current block index and init data. It is built from
     * the file in bindBk.
     */
    private DfuData mDfuData;//蓝牙升级数据


    /**************************************BK手环升级***************************/
    private BluetoothLeKctLXService mBluetoothLeKctLXService;
    /**
     * Non-null once registerBKReceiver has registered it, which makes later registrations return
     * early.
     */
    private BroadcastReceiver mBKBroadcastReceiver;
    /**************************************BK手环升级**************************/

    @Override
    public void bindBk(int startCode) {
        // Fetches the image for startCode on a pooled thread, saves its path, loads it, then binds
        // the service and registers the receiver. A fetch that throws or an empty path stops the
        // chain before the bind.
        mHandler = new MyHandler(this);
        CachedThreadProxy.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // isInDFUProcess lets only one file fetch and service bind start; it is cleared
                // by a GATT disconnect broadcast or a failed fetch.
                if (!isInDFUProcess) {
                    isInDFUProcess = true;
                    try {
                        Slog.d("----获取BK最新固件");
                        DFUFilePath = KCTBluetoothManager.getInstance().getDFU_dataForBK(startCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Slog.d("BK获取文件地址失败  " + e.toString());
                        isInDFUProcess = false;
                        return;
                    }
                    Slog.d("BK文件地址  " + DFUFilePath);
                    // A fetch that throws returns above with isInDFUProcess cleared, so the path
                    // checked here is the one just fetched.
                    if (!DFUFilePath.equals("")) {
                        PreferencesHelper.getInstance().setDFUFilePath(DFUFilePath);
                        try {
                            mDfuData = new DfuData(new File(DFUFilePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        bindBKService();
                        registerBKReceiver();
                    }


                }
            }
        });
    }

    /**
     * Same chain as the int variant, but the path is already known, so there is no fetch step. An
     * empty path goes no further.
     */
    @Override
    public void bindBk(String filepath) {
        mHandler = new MyHandler(this);
        CachedThreadProxy.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (!isInDFUProcess) {
                    isInDFUProcess = true;
                    Slog.d("BK文件地址  " + filepath);
                    if (!filepath.equals("")) {
                        PreferencesHelper.getInstance().setDFUFilePath(filepath);
                        try {
                            mDfuData = new DfuData(new File(filepath));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        bindBKService();
                        registerBKReceiver();
                    }

                }
            }
        });
    }

    /**
     * Runs posted Runnables or a time sync. It holds the activity only through a weak reference
     * and drops messages once that reference has been cleared.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> contextRef;

        private MyHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                // msg.obj carries the Runnable that exec or execDelayed put there.
                case EXEC_RUNNABLE: {
                    Runnable r = (Runnable) msg.obj;
                    r.run();
                }
                break;
                // Sends the time only at connect state 3; otherwise it only logs.
                case SYNC_TIME: {
                    if (KCTBluetoothManager.getInstance().getConnectState() == 3)
                        BLEBluetoothService.getInstance().sendTime();
                    else Slog.d("时间刷新时 设备未连接");
                }
                break;
            }
        }

        private static final int EXEC_RUNNABLE = 0;

        private static final int SYNC_TIME = 1;


        public void exec(Runnable r) {
            Message msg = obtainMessage(EXEC_RUNNABLE, r);
            msg.sendToTarget();
        }

        public void execDelayed(Runnable r, long ms) {
            Message msg = obtainMessage(EXEC_RUNNABLE, r);
            sendMessageDelayed(msg, ms);
        }

        /**
         * Removes only pending messages whose obj is this same Runnable; the erase timer is
         * cancelled this way.
         */
        public void cancel(Runnable r) {
            removeMessages(EXEC_RUNNABLE, r);
        }
    }

    /**
     * Pause in ms between passes of OadWriteThread. It starts at 2, rises to 50 on a block report
     * after the start, then drops by 1 per pass, so going from 50 back to 2 takes 48 passes.
     */
    int writeOadBlockDelayMillis = 2; //写入OAD块延迟

    /**
     * Binds only once; a non-null connection means a bind is already pending or done. On connect
     * it initializes the service and unbinds if that fails. With image data loaded, it then starts
     * the flash erase. Binding goes through the application context.
     */
    private void bindBKService() {
        if (mServiceConnection != null) {
            return;
        }

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Slog.d("BluetoothLeKctLXService connected");
                mBluetoothLeKctLXService = ((BluetoothLeKctLXService.LocalBinder) iBinder).getService();
                if (!mBluetoothLeKctLXService.initialize()) {
                    Slog.d("Unable to initialize Bluetooth");
                    unbindService();
                } else {
                    Slog.d("BluetoothLeKctLXService ok");
                    if (mDfuData != null) {
                        /**************************************先清空再升级**********************************/
                        eraseFlashBeforeDFU();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Slog.d("BluetoothLeKctLXService disconnected");
                mBluetoothLeKctLXService.clearQueue();
                mBluetoothLeKctLXService = null;
            }
        };
        boolean isBind = getApplicationContext().bindService(new Intent(getApplicationContext(),
                BluetoothLeKctLXService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        Slog.d("绑定服务  isBind " + isBind);
    }

    /**
     * Becomes true once the device reports block index 0. Until then OadWriteThread loops without
     * writing.
     */
    boolean readyToWriteDfuData;//是否准备将dfu数据写入Ota

    private boolean isInDFUProcess;//是否处于dfu流程中

    /**
     * Cancels the pending erase timer and then sends the update command. The timer itself also
     * calls this after 5 s.
     */
    private void onEraseFlashBeforeFirmwareUpgradeDone() {
        mHandler.cancel(mEraseFlashBeforeFirmwareUpgradeTimer);
        switchDeviceToDfuMode();
    }

    /**
     * Sends only at connect state 3; otherwise nothing is sent.
     */
    private void switchDeviceToDfuMode() {
        if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
            return;
        }
        Slog.d("擦除设备");
        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendFirmwareUpdate_pack());
    }


    /**
     * Clears the field so a later bindBKService can bind again.
     */
    private void unbindService() {
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }
    }

    ServiceConnection mServiceConnection;

    /**
     * Sends the erase command and schedules the erase timer 5 s out; the mode switch follows when
     * that timer fires. At any connect state other than 3 nothing is sent and no timer is set.
     */
    private void eraseFlashBeforeDFU() {
        if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
            return;
        }
        isInDFUProcess = true;
        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendEraseFlashBeforeFirmwareUpgradeForBK_pack());
        mHandler.execDelayed(mEraseFlashBeforeFirmwareUpgradeTimer, 5000);
    }

    /**
     * Writes the block at the current index. The index advances only on a write-success broadcast
     * or a block notification, never here. For example, blockIdx 30 of nBlocks 120 logs 25
     * percent.
     */
    private void writeOadBlock() {

        if (mBluetoothLeKctLXService != null) {
            Slog.d("writeOTABlock block total: " + mDfuData.nBlocks + " idx: " + mDfuData.blockIdx + " percent: " + (mDfuData.blockIdx * 100 / mDfuData.nBlocks));
            mBluetoothLeKctLXService.writeOTABlock(mDfuData.getOadBlock());
        }
    }

    /**
     * After 3 s, connects the GATT service to the device the main Bluetooth service is connected
     * to. If the GATT service is not bound by then, the attempt is only logged.
     */
    public void bindBKDevice() {
        mHandler.execDelayed(new Runnable() {
            @Override
            public void run() {
                Slog.d("连接设备   " + BLEBluetoothService.getInstance().getConnectDevice().getAddress());
                if (mBluetoothLeKctLXService != null) {
                    mBluetoothLeKctLXService.connect(BLEBluetoothService.getInstance().getConnectDevice().getAddress());
                } else {
                    Slog.d("mBluetoothLeKctLXService 等于null");
                }
            }
        }, 3000);
    }

    /**
     * Writes blocks while dfuTransmitting is true. About every 10 ms it runs up to four passes;
     * each pass writes at most one block if the previous write was answered, then sleeps
     * writeOadBlockDelayMillis. It returns when no block is left and ends when a disconnect clears
     * dfuTransmitting.
     */
    private class OadWriteThread extends Thread {
        @Override
        public void run() {
            Slog.d("OadWriteThread begin");
            while (dfuTransmitting) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
                for (int i = 0; i < 4 && dfuTransmitting && readyToWriteDfuData; i++) {
                    if (canWriteOadBlock) {
                        // Cleared before writing so only one block is in flight at a time. The
                        // receiver sets it again on a write result or a notification.
                        canWriteOadBlock = false;
                        if (mDfuData.hasNextOadBlock()) {
                            writeOadBlock();
                        } else {
                            return;
                        }
                    }
                    // After a slow-down to 50 ms, the pause shrinks by 1 ms per pass until it is
                    // back at 2.
                    if (writeOadBlockDelayMillis > 2) {
                        writeOadBlockDelayMillis--;
                    }
                    try {
                        Thread.sleep(writeOadBlockDelayMillis);
                    } catch (Exception e) {
                    }
                }
            }
            Slog.d("OadWriteThread end");
        }
    }

    /**
     * 是否有可以写入OTA块数据, 为否,延迟写入
     */
    private boolean canWriteOadBlock;

    /**
     * Set when both OTA characteristics are found and cleared on disconnect, which ends
     * OadWriteThread.
     */
    private boolean dfuTransmitting = false;
    /**
     * Set when the OTA service or its characteristics are missing, so the disconnect that follows
     * is not reported as success.
     */
    private boolean dfuErrOccur = false;

    /**
     * Registers one receiver for the service's broadcasts, not exported to other apps. A second
     * call only logs and returns.
     */
    private void registerBKReceiver() {
        Slog.d("注册BK回调监听");
        if (mBKBroadcastReceiver != null) {
            return;
        }

        mBKBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    // Service discovery starts 200 ms after the GATT connection.
                    case "com.example.bluetooth.le.ACTION_GATT_CONNECTED":
                        mHandler.execDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBluetoothLeKctLXService != null) {
                                    mBluetoothLeKctLXService.testDiscoverService();
                                }
                            }
                        }, 200);
                        break;
                    // A disconnect ends the transfer and releases the isInDFUProcess guard. It
                    // counts as success only when no error was flagged, block 0 was acknowledged
                    // and no block is left.
                    case "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED":
                        isInDFUProcess = false;
                        dfuTransmitting = false;
                        if (!dfuErrOccur && readyToWriteDfuData && !mDfuData.hasNextOadBlock()) {
                            EventBus.getDefault().post(new BKFirmwareUpdateEvent(mDfuData.blockIdx * 100 / mDfuData.nBlocks, true));
                        }
                        break;
                    case "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED":

                        // Looks for the OTA service and its identify and block characteristics.
                        // With both found, it enables their notifications, rewinds the image, and
                        // 2 s later writes the init data, resets the pause to 2 ms and starts the
                        // writer thread.
                        if (mBluetoothLeKctLXService != null) {

                            List<BluetoothGattService> gattServices = mBluetoothLeKctLXService.getSupportedGattServices();
                            BluetoothGattCharacteristic identifyChar = null;
                            BluetoothGattCharacteristic blockChar = null;
                            if (gattServices != null) {
                                for (BluetoothGattService gattService : gattServices) {
                                    if (gattService.getUuid().equals(BluetoothLeKctLXService.UUID_OTA_SERVICE)) {
                                        identifyChar = gattService.getCharacteristic(BluetoothLeKctLXService.UUID_IDENTFY);
                                        blockChar = gattService.getCharacteristic(BluetoothLeKctLXService.UUID_BLOCK);
                                        break;
                                    }
                                }
                                // For example, a service list without the OTA service leaves both
                                // characteristics null, so this check fails and the error path
                                // below flags an error and disconnects.
                                if (identifyChar != null && blockChar != null) {
                                    mBluetoothLeKctLXService.setCharacteristicNotification(identifyChar, true);
                                    mBluetoothLeKctLXService.setCharacteristicNotification(blockChar, true);
                                    mDfuData.reset();
                                    dfuTransmitting = true;
                                    mHandler.execDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBluetoothLeKctLXService.writeOTAIdentfy(mDfuData.initData);
                                            writeOadBlockDelayMillis = 2;
                                            canWriteOadBlock = true;
                                            new OadWriteThread().start();
                                        }
                                    }, 2000);

                                    // Leaves the switch, so the error lines below run only when a
                                    // characteristic is missing or the service list is null.
                                    break;
                                }
                            }
                            dfuErrOccur = true;
                            mBluetoothLeKctLXService.disconnect();
                        }
                        break;
                    // A failed discovery disconnects without setting dfuErrOccur.
                    case "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_FAIL":
                        if (mBluetoothLeKctLXService != null) {
                            mBluetoothLeKctLXService.disconnect();
                        }
                        break;
                    case "com.example.bluetooth.le.ACTION_DATA_AVAILABLE":
                        String msg = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                        byte[] value = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA_BYTE");
                        String uuid = intent.getStringExtra("com.example.bluetooth.le.EXTRA_UUID");
                        if (!TextUtils.isEmpty(uuid)) {
                            Slog.d("Broadcast: ACTION_DATA_AVAILABLE: " + msg + ", UUID: " + uuid + " value: " + Utils.bytesToHex(value));
                            if (uuid.equals(BluetoothLeKctLXService.UUID_BLOCK.toString())) {
                                if (value != null && value.length >= 2) {
                                    // The first two bytes hold a little-endian 16-bit index; for
                                    // example, bytes 0x2C, 0x01 give 44 + 256 = 300, and the
                                    // image's index jumps to it.
                                    int idx = (value[0] & 0xff) | ((value[1] & 0xff) << 8);
                                    mDfuData.setOadBlockIdx(idx);
                                    EventBus.getDefault().post(new BKFirmwareUpdateEvent(mDfuData.blockIdx * 100 / mDfuData.nBlocks, false));
                                    // When the reported index leaves no block, success is posted
                                    // with progress 0, and onBKEventThread then shows the result.
                                    if (!mDfuData.hasNextOadBlock()) {
                                        EventBus.getDefault().post(new BKFirmwareUpdateEvent(0, true));
                                        break;
                                    }
                                    // Index 0 before the start allows writing to begin. Any later
                                    // report raises the writer's pause to at least 50 ms.
                                    if (idx == 0 && !readyToWriteDfuData) {
                                        readyToWriteDfuData = true;
                                    } else if (writeOadBlockDelayMillis < 50) {
                                        writeOadBlockDelayMillis = 50;
                                    }
                                }
                            } else if (uuid.equals(BluetoothLeKctLXService.UUID_IDENTFY.toString())) {
                            }
                            break;
                        }
                        Slog.d("Broadcast: ACTION_DATA_AVAILABLE: " + msg);
                        break;
                    // These answers, and a failed write, free the writer without advancing the
                    // index, so the same block is written again.
                    case "com.example.bluetooth.le.ACTION_NOTIFY_INDEXTEN":
                    case "com.example.bluetooth.le.ACTION_DATA_WRITE_FAIL":
                        canWriteOadBlock = true;
                        break;
                    // A successful write advances to the next block, frees the writer and posts
                    // progress. For example, moving from block 59 to 60 of 120 posts 60 * 100 /
                    // 120 = 50. Reaching the end also posts success, and exceptions here are
                    // ignored.
                    case "com.example.bluetooth.le.ACTION_NOTIFY_INDEXELE":
                    case "com.example.bluetooth.le.ACTION_DATA_WRITE_SUCCESS":
                        mDfuData.incOadBlockIdx();
                        canWriteOadBlock = true;
                        try {
                            EventBus.getDefault().post(new BKFirmwareUpdateEvent(mDfuData.blockIdx * 100 / mDfuData.nBlocks, false));
                            if (!mDfuData.hasNextOadBlock()) {
                                EventBus.getDefault().post(new BKFirmwareUpdateEvent(mDfuData.blockIdx * 100 / mDfuData.nBlocks, true));
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // These two actions are registered but take no action.
                    case "com.example.bluetooth.le.ACTION_NOTIFY_SUCCESS":
                    case "com.example.bluetooth.le.ACTION_NOTIFY_FAIL":

                    default:
                        break;
                }
            }
        };

        // The filter lists every action the switch handles, including the two that are ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.example.bluetooth.le.ACTION_NOTIFY_INDEXTEN");
        filter.addAction("com.example.bluetooth.le.ACTION_NOTIFY_INDEXELE");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_FAIL");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_SUCCESS");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_FAIL");
        filter.addAction("com.example.bluetooth.le.ACTION_NOTIFY_SUCCESS");
        filter.addAction("com.example.bluetooth.le.ACTION_NOTIFY_FAIL");
        registerReceiver(mBKBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Fallback for the erase step. 5 s after the erase command it switches the device to update
     * mode through onEraseFlashBeforeFirmwareUpgradeDone, which also cancels this timer when it is
     * called earlier.
     */
    private Runnable mEraseFlashBeforeFirmwareUpgradeTimer = new Runnable() {
        @Override
        public void run() {
            Slog.d("mEraseFlashBeforeFirmwareUpgradeTimer timeout");
            onEraseFlashBeforeFirmwareUpgradeDone();
        }
    };


}
