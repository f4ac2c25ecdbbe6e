/*
 * Tracks whether a UET band is bound and connected, saves that state in PreferencesHelper, and
 * drives automatic reconnection through the service. createStart must run first, since it loads
 * the preferences helper and the saved state that the other methods read. The service reports
 * connects, disconnects and scan hits. A first manual connect binds the device, a non-user
 * disconnect restarts the reconnect search, and a scan hit on the bound address stops the search
 * and connects. A one-shot Timer ends any search after stopSearchTime by posting to the Handler,
 * the same path searchAutoReconnection uses to stop it.
 */
package com.dradanor.osportplus.bluetoothlegatt.uet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UETBlePresenter implements UETBleContract.Presenter {
    /**
     * Callback side of the contract, set in the constructor and used for each command sent back to
     * the Bluetooth layer.
     */
    private UETBleContract.Service uetContractService;
    private static final String TAG = UETBlePresenter.class.getSimpleName();
    private UETBleService uetService;
    private PreferencesHelper preferencesHelper;
    private DBHelper db = null;
    private int goalSteps = 0;
    private int gender = 0;
    private int weight = 0;
    private int height = 0;
    private String mid = "";
    private ArrayList<String> arrHistory = null;
    private String deviceAddress = "";
    /**
     * Defaults to true until getBleInfo loads the saved value; only false lets bleAutoReconnection
     * start a search.
     */
    private boolean isHandDisconnect = true;
    private boolean isConnect = false;
    // is bind success
    private boolean isBindingSuccess = false;
    /**
     * Search timeout in milliseconds: 1200000 ms is 20 minutes.
     */
    private int stopSearchTime = 1200000;
    private Timer stopSearchReconnectTimer;
    /**
     * Message code shared by the timeout timer and searchAutoReconnection to end a search through
     * the handler.
     */
    private final int WHAT_STOP_SEARCH = 0x0000;

    /**
     * Registers with the service at once, but methods that read preferencesHelper fail until
     * createStart has run.
     */
    public UETBlePresenter(UETBleContract.Service uetService) {
        this.uetContractService = uetService;
        uetService.setPresenter(this);
    }

    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        if (null == db) {
            db = DBHelper.getInstance(UIUtils.getContext());
        }
        uetService = UETBleService.getInstance();
        getBleInfo();
        bleAutoReconnection();
    }

    private void getBleInfo() {
        gender = preferencesHelper.getGender();
        String weightStr = preferencesHelper.getWeightStr();
        String heightStr = preferencesHelper.getHeightStr();

        // Only the part before the first '-' is parsed, so "70-kg" gives 70; a non-numeric first
        // part makes Integer.valueOf throw NumberFormatException.
        String[] weightformat = weightStr.split("-");
        String[] heightformat = heightStr.split("-");
        weight = Integer.valueOf(weightformat[0].trim()).intValue();
        height = Integer.valueOf(heightformat[0].trim()).intValue();
        goalSteps =preferencesHelper.getGoalSteps();
        mid =preferencesHelper.getMidStr();
        isHandDisconnect = preferencesHelper.isHandDisconnect();
        deviceAddress = preferencesHelper.getDeviceAddress();
        isBindingSuccess = preferencesHelper.isBindingSuccess();
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void onDestroy() {
        if (stopSearchReconnectTimer != null) {
            stopSearchReconnectTimer.cancel();
        }
    }

    @Override
    public void connect(boolean isHand) {
        // Both flags are saved to preferences before either branch runs.
        isConnect = true;
        isHandDisconnect = false;

        preferencesHelper.setConnect(isConnect);
        preferencesHelper.setHandDisconnect(isHandDisconnect);
        Log.e(TAG, "connect: isBindingSuccess = "+isBindingSuccess );
        Log.e(TAG, "connect: isHand = "+isHand );
        // Bound: only a connect to the stored MAC refreshes the last-sync time. Not bound: only a
        // manual connect binds the current device.
        if (isBindingSuccess) {
            BluetoothDevice bluetoothDevice = uetContractService.getConnectDevice();
            String deviceMac = bluetoothDevice.getAddress();
            if (deviceMac.equals(deviceAddress)) {
                settingInfo_a2d();
                Slog.d(" connect  同步信息到手环 ");
            }
        } else {
            if (isHand) {
                bindingReturn(true);
            }
        }
    }

    @Override
    public void disconnect(boolean isHand) {
        isConnect = false;
        // True (user action) forgets the binding so later reconnects are skipped; false keeps it
        // and restarts the search if the adapter is on.
        isHandDisconnect = isHand;

        preferencesHelper.setConnect(isConnect);
        preferencesHelper.setHandDisconnect(isHandDisconnect);
        Log.e(TAG, "disconnect: isHand = "+isHand );
        if (isHand) {
            isBindingSuccess = false;
            preferencesHelper.setBindingSuccess(isBindingSuccess);
            preferencesHelper.setDeviceAddress("");
            preferencesHelper.setDeviceName("");
        } else {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // No adapter, or adapter off: nothing more happens here.
            if (mBluetoothAdapter == null) {
            } else if (mBluetoothAdapter.isEnabled()) {
                // isConnect was just set false, so with the adapter on this branch always runs.
                if (!isConnect) {
                    //如果被迫断开，自动连接
                    uetContractService.bluetoothOperation(new BluetoothOperation(false, false));
                    try {
                        Thread.sleep(200);
                        // Passes its checks here because isHandDisconnect was just set false, as
                        // long as a bound address is still saved.
                        bleAutoReconnection();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void searchAutoReconnection(BluetoothDevice device) {
        String mac = device.getAddress();
        // Ignores every scan hit except the stored bound address; on a match it queues the
        // stop-search message, which cancels the timer when handled, and asks the service to
        // connect to this device.
        if (deviceAddress.equals(mac) && isBindingSuccess) {
            Message msg = new Message();
            msg.what = WHAT_STOP_SEARCH;
            handler.sendMessage(msg);
            uetContractService.bluetoothOperation(new BluetoothOperation(false, device));
        }
    }

    @Override
    public void bleAutoReconnection() {
        Log.e(TAG, "bleAutoReconnection: isHandDisconnect = "+isHandDisconnect );
        Log.e(TAG, "bleAutoReconnection: isBindingSuccess = "+isBindingSuccess );
        // Only runs for the UET device type stored in preferences.
        if (preferencesHelper.getDeviceType() != Constants.DEVICE_TYPE_UET) {
            return;
        }
        // Needs all three: not user-disconnected, a saved address and a binding. Any earlier timer
        // is cancelled first, so repeated calls restart the 20-minute window instead of stacking
        // timers.
        if (!isHandDisconnect && !deviceAddress.equals("") && isBindingSuccess) {
            uetContractService.bluetoothOperation(new BluetoothOperation(false, true));
            if (stopSearchReconnectTimer != null) {
                stopSearchReconnectTimer.cancel();
            }
            stopReconnectTimer();
        }
    }


    private void stopReconnectTimer() {
        // Each call creates a new Timer thread whose task fires once and posts to the handler
        // instead of calling the service from the timer thread.
        stopSearchReconnectTimer = new Timer();
        stopSearchReconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = WHAT_STOP_SEARCH;
                handler.sendMessage(msg);
            }
        }, stopSearchTime);
    }

    /**
     * 记录同步时间
     */
    public void settingInfo_a2d() {
        updataSynchroDate();
    }


    /**
     * 设置手环绑定
     *
     * @param response 命令回复
     **/
    private void bindingReturn(boolean response) {
        // True binds the connected device, saving its address and name; false asks the service to
        // disconnect through btHandDisconnect.
        if (response) {
            //手环已绑定
            settingInfo_a2d();
            isBindingSuccess = true;
            BluetoothDevice device = uetContractService.getConnectDevice();
            deviceAddress = device.getAddress();

            preferencesHelper.setDeviceAddress(deviceAddress);
            preferencesHelper.setDeviceName(uetContractService.getConnectDevice().getName());
            preferencesHelper.setBindingSuccess(isBindingSuccess);
        } else {
            uetContractService.btHandDisconnect();
        }
    }

    /**
     * 同步时间
     */
    public void updataSynchroDate() {
        // Stores the current time as yyyy-MM-dd HH:mm, so the last-sync time keeps only minutes.
        String time = DateTools.getCurDateStr("yyyy-MM-dd HH:mm");
        preferencesHelper.setDeviceLastSynved(time);
    }

    @Override
    public boolean getIsBindSuccess() {
        return isBindingSuccess;
    }

    private String arrangeDate(String date) {
        // Needs at least three '-' parts or indexing throws; month 3 and day 9 become 03 and 09,
        // and the year is copied unchanged.
        String[] ymds = date.split("-");
        String y = ymds[0];
        String m = ymds[1];
        String d = ymds[2];
        StringBuilder sb = new StringBuilder();
        sb.append(y).append("-");
        if (m.length() == 1) {
            m = "0" + m;
        }
        sb.append(m).append("-");
        if (d.length() == 1) {
            d = "0" + d;
        }
        sb.append(d);
        return sb.toString();
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * presenter, so timer posts are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same stop for a timeout or a scan hit: send (false, false) and cancel the timer.
            if (msg.what == WHAT_STOP_SEARCH) {
                //不再进行查找
                uetContractService.bluetoothOperation(new BluetoothOperation(false, false));
                if (stopSearchReconnectTimer != null) {
                    stopSearchReconnectTimer.cancel();
                }
            }
            super.handleMessage(msg);
        }
    };

}
