/*
 * Pushes default reminder settings to a newly paired device. Each init method saves a BLERemind
 * row keyed by the device address stored in PreferencesHelper. It then builds the matching command
 * through BLEBluetoothManager and hands it to the BLEBluetoothService singleton as a
 * BluetoothOperation. initAdvanced runs these methods only when the preferences report a first
 * connection. The class keeps no state of its own and reads the address again on every call.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;

import java.util.HashMap;

public class FunDoAdvanced {
    private final static String TAG = "FunDoAdvanced";

    /**
     * When isFunDoFirst() returns false, only a log line is written and no row or command is
     * produced. Otherwise the heart, disturb and temperature defaults are queued in that order,
     * after any drink and sedentary defaults.
     */
    public static void initAdvanced() {
        if (PreferencesHelper.getInstance().isFunDoFirst()) {
            Slog.d("initAdvanced: 第一次连接设置初始值");
            // Drink and sedentary defaults are skipped for the com.dradanor.app10orfit package,
            // while the other three always apply.
            if (!UIUtils.getContext().getPackageName().equals("com.dradanor.app10orfit")) {
                initRemindDrink();
                initRemindSendentary();
            }
            initRemindHear();
            initRemindDisturb();
            initTemp();
        } else {
            Slog.d("initAdvanced: 不是第一次连接");
        }
    }

    /**
     * Stores and sends an all-day automatic heart setting: enabled from 0:00 to 23:59 with
     * interval 30. The database row and the command map carry the same values.
     */
    public static void initRemindHear() {
        //保存到数据库
        BLERemind remind = new BLERemind();
        remind.setDeviceType(1);
        remind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        remind.setOpen(true);
        remind.setStartHour(0);
        remind.setStartMinute(0);
        remind.setEndHour(23);
        remind.setEndMinute(59);
        remind.setInterval(30);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(remind);
        //构造命令
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", true);
        map.put("startHour", 0);
        map.put("startMin", 0);
        map.put("endHour", 23);
        map.put("endMin", 59);
        map.put("interval", 30);
        // The settings reach the packer as a string-keyed map, whereas initTemp passes them as
        // positional arguments to a static packer.
        byte[] command = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setAutoHeartData_pack(map);
        //下发命令
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(command));
    }

    /**
     * This row differs from the others: it sets type 6 and the remind flag but no deviceType, and
     * it uses interval 10. The static packer receives the same values as the row, in the order the
     * row's fields are set.
     */
    public static void initTemp() {
        BLERemind remind = new BLERemind();
        remind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        remind.setRemind(true);
        remind.setType(6);
        remind.setOpen(true);
        remind.setStartHour(0);
        remind.setStartMinute(0);
        remind.setEndHour(23);
        remind.setEndMinute(59);
        remind.setInterval(10);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(remind);
        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(true, 0, 0, 23, 59, 10);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(command));
    }

    /**
     * Drink default: enabled from 8:00 to 18:00 with interval 30, repeating by a seven-character
     * day pattern.
     */
    public static void initRemindDrink() {
        //保存到数据库
        BLERemind remind = new BLERemind();
        remind.setDeviceType(1);
        remind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        remind.setRepeat("0100000");
        remind.setOpen(true);
        remind.setStartHour(8);
        remind.setStartMinute(0);
        remind.setEndHour(18);
        remind.setEndMinute(0);
        remind.setInterval(30);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(remind);
        //构造命令
        String repeat = "100000" + 0;
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", true);
        map.put("startHour", 8);
        map.put("startMin", 0);
        map.put("endHour", 18);
        map.put("endMin", 0);
        map.put("repeat", repeat);
        map.put("interval", 30);
        byte[] command = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setDrink_pack(map);
        //下发命令
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(command));
    }

    /**
     * The do-not-disturb default is stored and sent disabled, with a window from 22:00 to 8:00
     * that crosses midnight. No interval is set.
     */
    public static void initRemindDisturb() {
        //保存到数据库
        BLERemind remind = new BLERemind();
        remind.setDeviceType(1);
        remind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        remind.setOpen(false);
        remind.setStartHour(22);
        remind.setStartMinute(0);
        remind.setEndHour(8);
        remind.setEndMinute(0);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(remind);
        //构造命令
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", false);
        map.put("startHour", 22);
        map.put("startMin", 0);
        map.put("endHour", 8);
        map.put("endMin", 0);
        byte[] command = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setDisturb_pack(map);
        //下发命令
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(command));
    }

    /**
     * Sedentary default: enabled between hours 8 and 18, with interval 30 and threshold 100. The
     * row sets no minutes. The command map uses the keys start, end and time instead of the
     * hour/minute and interval keys used by the other map-based packers.
     */
    public static void initRemindSendentary() {
        //保存到数据库
        BLERemind remind = new BLERemind();
        remind.setDeviceType(1);
        remind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        remind.setOpen(true);
        remind.setRepeat("0100000");
        remind.setStartHour(8);
        remind.setEndHour(18);
        remind.setInterval(30);
        remind.setThreshold(100);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(remind);
        //构造命令
        String repeat = "100000" + 0;
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", true);
        map.put("start", 8);
        map.put("end", 18);
        map.put("repeat", repeat);
        map.put("time", 30);
        map.put("threshold", 100);
        byte[] command = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setSedentary_pack(map);
        //下发命令
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(command));
    }
}
