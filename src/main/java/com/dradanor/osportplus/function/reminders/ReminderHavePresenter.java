/*
 * Presents a wearable device's alarm list and pushes alarm edits to the device, choosing a code
 * path by the device type saved in preferences. Type 0 uses reminder records held by
 * DataProcessingService. Most other types use BLERemind rows stored per device MAC address,
 * keeping only rows whose Remind flag is false. Each edit or delete is written to both the local
 * database and the device's Bluetooth service, and the result is handed back to the view through
 * its show methods. Several methods query the database again after a change, so the order of the
 * save or delete and the device push matters.
 */
package com.dradanor.osportplus.function.reminders;

import android.util.Log;

import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

import data.greendao.bean.BLERemind;
import data.greendao.bean.Reminders;
import data.greendao.dao.BLERemindDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ReminderHavePresenter implements ReminderHaveContract.Presenter {
    private final static String TAG = "ReminderHavePresenter";

    /**
     * The view receives every list this presenter builds, and all calls that show a list go
     * through it.
     */
    private ReminderHaveContract.View mReminderHaveView;

    /**
     * The view must be non-null, because the constructor immediately registers this presenter with
     * it.
     */
    public ReminderHavePresenter(ReminderHaveContract.View view) {
        this.mReminderHaveView = view;
        mReminderHaveView.setPresenter(this);
    }

    @Override
    public void createStart() {

        // Types 1, 2, 3, 4, 7 and 8 share the stored BLERemind list, and type 6 reads from its own
        // service. Type 5 and any other value leave the view without a list.
        if (getDeviceType() == 0) {
            setListValue();
        } else if (getDeviceType() == 1 || getDeviceType() == 2 || getDeviceType() == 3
                || getDeviceType() == 4 || getDeviceType() == 7 || getDeviceType() == 8) {
            setBleListValue();
        } else if (getDeviceType() == 6){
            setZhListValue();
        }

    }


    private String getAddress() {
        String bleAddress = PreferencesHelper.getInstance().getDeviceAddress();
        return bleAddress;
    }

    /**
     * Shows the connection state on resume, so the view can tell whether an edit can reach the
     * device.
     */
    @Override
    public void resumeStart() {
        if (null != mReminderHaveView) {

            mReminderHaveView.checkConnectionStatus(checkConnection() == 1);
        }

    }


    /**
     * Type 0 path, where DataProcessingService both stores the reminder and writes it to the
     * device.
     */
    @Override
    public void reviseReminderData(Reminders reminders) {
        DataProcessingService.getInstance().writeReminderData(reminders);
    }

    @Override
    public void removeReminderData(Reminders reminders) {
        DataProcessingService.getInstance().deleteReminderData(reminders);
    }


    //设置分动手环  删除闹钟操作
    private void delFundoAlarm(BLERemind reminder) {

        Slog.d("删除分动闹钟");
        List<HashMap<String, Object>> alarmClockList = new ArrayList<>();
        List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress()))
                .where(BLERemindDao.Properties.Remind.eq(false))
                .build().list();

        if (null != bleReminds) {
            for (int i = 0; i < bleReminds.size(); i++) {
                BLERemind reminders = bleReminds.get(i);

                String repeat = reminders.getRepeat();
                // Moves the first character of the repeat string to the end, e.g. "0111110"
                // becomes "1111100", to match the order the packet expects.
                String repeatBinary = repeat.substring(1) + repeat.substring(0, 1);

                HashMap<String, Object> alarmClockMap = new HashMap<>();
                alarmClockMap.put("enable", reminders.getOpen());
                alarmClockMap.put("hour", reminders.getStartHour());
                alarmClockMap.put("minute", reminders.getStartMinute());
                alarmClockMap.put("repeat", repeatBinary);
                alarmClockMap.put("type", 1);

                alarmClockList.add(alarmClockMap);
            }
            byte[] bytes;
            // The pack is sent even if no rows remain, because the only check is for null.
            bytes = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(alarmClockList);
            BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(bytes));
        }
    }

    /**
     * Returns quietly if the type 0 service has not been created, leaving the view unchanged.
     */
    @Override
    public void setListValue() {
        if (null == DataProcessingService.getInstance()) {
            return;
        }
        List<Object> arrObj = DataProcessingService.getInstance().readReminderData();

        ArrayList<Reminders> arrReminders = new ArrayList<Reminders>();
        // Items from readReminderData are cast to Reminders, so anything else in that list would
        // throw ClassCastException.
        for (int i = 0; i < arrObj.size(); i++) {
            arrReminders.add((Reminders) arrObj.get(i));
        }

        mReminderHaveView.showReminderListView(arrReminders);
    }

    /**
     * Tags the reminder with the current device MAC before any branch runs, so that the save at
     * the end files it under this device. The device push happens first and the database save
     * always follows, whatever the type.
     */
    @Override
    public void reviseBleReminderData(BLERemind reminders, int index) {
        String address = PreferencesHelper.getInstance().getDeviceAddress();
        reminders.setBleMac(address);
        if (getDeviceType() == 1) {
            Slog.d(" reviseBleReminderData    ");

            List<HashMap<String, Object>> alarmClockList = new ArrayList<>();
            List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao()
                    .queryBuilder()
                    .where(BLERemindDao.Properties.BleMac.eq(getAddress()))
                    .where(BLERemindDao.Properties.Remind.eq(false))
                    .build().list();

            // A full list is sent only when there are at most five stored alarms. With six or more
            // nothing is sent, but the reminder is still saved below.
            if (null != bleReminds && bleReminds.size() <= 5) {

                for (int i = 0; i < bleReminds.size(); i++) {
                    BLERemind remind = bleReminds.get(i);

                    String repeat = remind.getRepeat();

                    String repeatBinary = repeat.substring(1) + repeat.substring(0, 1);

                    HashMap<String, Object> alarmClockMap = new HashMap<>();
                    alarmClockMap.put("enable", remind.getOpen());
                    alarmClockMap.put("hour", remind.getStartHour());
                    alarmClockMap.put("minute", remind.getStartMinute());
                    alarmClockMap.put("repeat", repeatBinary);
                    alarmClockMap.put("type", 1);

                    alarmClockList.add(alarmClockMap);
                    Slog.d("发送闹钟  ");
                }

                byte[] bytes;
                bytes = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(alarmClockList);
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(bytes));

            }

        } else if (getDeviceType() == 2) {
            // Alpha devices take a request code: 1 for an open reminder and 2 for a closed one.
            // The delete path uses 0.
            int requestType = !reminders.getOpen() ? 2 : 1;
            AlphaBleService.getInstance().setReminderRequst(reminders, requestType);
        } else if (getDeviceType() == 4) {
            // The WDB device gets its personal-settings pack, and the reminder itself is not
            // passed to it.
            WDBBluetoothManager.getInstance().COMMAND_a2d_setPersonal_pack();
        } else if (getDeviceType() == 6) {

            // The BLERemind is converted to the ZH SDK AlarmInfo, placed at the given list index
            // and saved to the device.
            AlarmInfo alarmClock = ZHECGBluetoothService.getInstance().bData2aData(reminders);

            ArrayList<AlarmInfo> arrClock = ZHECGBluetoothService.getInstance().updateAlarmData(alarmClock, index);
            ZHECGBluetoothService.getInstance().saveAlarmData(arrClock);

        } else if (getDeviceType() == 8) {
            FitcloudReminder();
        }
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(reminders);

    }


    /**
     * Sends the stored alarms to a FitCloud device as WristbandAlarm objects. Nothing is sent
     * unless exactly five rows exist, which matches the five placeholders seeded for type 8 in
     * setBleListValue.
     */
    private void FitcloudReminder() {
        List<WristbandAlarm> arrAlarm = new ArrayList<>();
        List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(getAddress())).where(BLERemindDao.Properties.Remind.eq(false)).build().list();
        if (bleReminds != null && bleReminds.size() == 5) {
            for (int i = 0; i < bleReminds.size(); i++) {
                BLERemind reminders = bleReminds.get(i);

                String repeat = reminders.getRepeat();
                String repeatBinary = repeat.substring(1) + repeat.substring(0, 1);

                WristbandAlarm alarmClock = new WristbandAlarm();
                // The alarm id is the row's position in the query result, so ids 0 to 4 follow
                // database order.
                alarmClock.setAlarmId(i);
                alarmClock.setEnable(reminders.getOpen());
                alarmClock.setHour(reminders.getStartHour());
                alarmClock.setMinute(reminders.getStartMinute());

                // Each '1' in the rotated repeat string flips the repeat bit at that index using
                // the WristbandAlarm helpers. Because repeatCode starts at 0 and each index is
                // visited once, every '1' ends up enabled. For example, "1111100" enables indexes
                // 0 to 4.
                int repeatCode = 0;
                char[] charArr = repeatBinary.toCharArray();
                for (int j = 0; j < charArr.length; j++) {
                    if (String.valueOf(charArr[j]).equals("1")) {
                        if (WristbandAlarm.isRepeatEnableIndex(repeatCode, j)) {
                            repeatCode = WristbandAlarm.setRepeatEnableIndex(repeatCode, j, false);
                        } else {
                            repeatCode = WristbandAlarm.setRepeatEnableIndex(repeatCode, j, true);
                        }
                    }
                }
                alarmClock.setRepeat(repeatCode);

                arrAlarm.add(alarmClock);
            }
            FitCloudBluetoothService.getInstance().setAlarmList(arrAlarm);
        }
    }

    /**
     * The row is deleted before the device is updated, so delFundoAlarm's query already excludes
     * it and the device receives only the remaining alarms.
     */
    @Override
    public void removeBleReminderData(BLERemind reminders) {
        DBHelper.getInstance(UIUtils.getContext()).deleteBleRemind(reminders);

        if (getDeviceType() == 2) {
            AlphaBleService.getInstance().setReminderRequst(reminders, 0);
        } else if (getDeviceType() == 1) {
            delFundoAlarm(reminders);
        }
    }

    /**
     * 分动的删除单个闹钟操作
     *
     * @param reminders
     */
    private void deleteBleReminde(BLERemind reminders) {
        DBHelper.getInstance(UIUtils.getContext()).deleteBleRemind(reminders);

        List<HashMap<String, Object>> alarmClockList = new ArrayList<>();
        List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(getAddress()))
                .where(BLERemindDao.Properties.Remind.eq(false))
                .build().list();

        if (null != bleReminds) {
            if (bleReminds.size() <= 0) {
                return;
            }

            for (int i = 0; i < bleReminds.size(); i++) {
                BLERemind bleReminders = bleReminds.get(i);

                // Skips the deleted reminder by id, in case the row is still returned by the
                // query.
                if (reminders.getId() != bleReminders.getId()) {
                    HashMap<String, Object> alarmClockMap = new HashMap<>();
                    alarmClockMap.put("enable", bleReminders.getOpen());
                    alarmClockMap.put("hour", bleReminders.getStartHour());
                    alarmClockMap.put("minute", bleReminders.getStartMinute());
                    alarmClockMap.put("repeat", bleReminders.getRepeat());
                    alarmClockMap.put("type", bleReminders.getType());

                    alarmClockList.add(alarmClockMap);
                }
            }

            byte[] bytes;
            bytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setAlarmClock_pack(alarmClockList);
            BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(bytes));
        }
    }

    /**
     * Loads at most five stored, non-remind alarms for the current MAC. When none exist, it seeds
     * blank placeholders so the view always has slots to edit.
     */
    @Override
    public void setBleListValue() {

        QueryBuilder<BLERemind> queryBuilder = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder();
        List<BLERemind> arrObj = queryBuilder.where(BLERemindDao.Properties.BleMac.eq(getAddress())).where(BLERemindDao.Properties.Remind.eq(false)).limit(5).build().list();

        Slog.d("setBleListValue  " + arrObj.size() + "  getAddress() " + getAddress());

        ArrayList<BLERemind> arrReminders = new ArrayList<>();

        if (arrObj != null) {
            if (!arrObj.isEmpty()) {

                Slog.d("初始化查询所有闹钟  " + arrObj.size());
                for (int i = 0; i < arrObj.size(); i++) {
                    BLERemind arr = arrObj.get(i);
                    arrReminders.add(arr);
                }

                //删除超出5个的闹钟
                if (getDeviceType() == 1 && arrReminders.size() > 5) {
                    int size = arrReminders.size() - 5;
                    for (int i = size; i > 0; --i) {
                        int n = size + 4;
                        deleteBleReminde(arrReminders.get(n));
                        arrReminders.remove(n);
                    }
                }

            } else {
                // Placeholder counts per type: 3 for types 3 and 7, 4 for type 4 and 5 for type 8.
                // Types 1 and 2 get an empty list.
                if (getDeviceType() == 3) {
                    addReminder(arrReminders, 3);
                } else if (getDeviceType() == 4) {
                    addReminder(arrReminders, 4);
                } else if (7 == getDeviceType()) {
                    addReminder(arrReminders, 3);
                } else if (8 == getDeviceType()) {
                    addReminder(arrReminders, 5);
                }
            }
        }

        mReminderHaveView.showBleReminderListView(arrReminders);
    }

    /**
     * Alarms read from the ZH service are copied into the database on every load, so the stored
     * rows follow the device.
     */
    @Override
    public void setZhListValue() {
        if (null == ZHECGBluetoothService.getInstance()) {
            return;
        }

        ArrayList<AlarmInfo> arrClock = ZHECGBluetoothService.getInstance().getAlarmData();
        boolean empty = arrClock.isEmpty();
        ArrayList<BLERemind> arrReminders = new ArrayList<>();

        for (AlarmInfo clock : arrClock) {
            BLERemind reminders = ZHECGBluetoothService.getInstance().aData2bData(clock);
            reminders.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());

            arrReminders.add(reminders);

            DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(reminders);
        }


        mReminderHaveView.showBleReminderListView(arrReminders);
    }

    /**
     * The device is queried asynchronously, and the view is updated only inside the callback,
     * after this method has returned. If there is no connection, nothing is shown.
     */
    @Override
    public void setCRREPAListValue() {

        if (null == CRREPABluetoothService.getInstance()) {
            return;
        }
        CRPBleConnection mBleConnection = CRREPABluetoothService.getInstance().getmBleConnection();
        Log.d(TAG, "setCRREPAListValue:   ");
        if (mBleConnection != null) {
            mBleConnection.queryAllAlarmClock(new CRPDeviceAlarmClockCallback() {
                @Override
                public void onAlarmClock(List<CRPAlarmClockInfo> arrAlarm) {
                    ArrayList<BLERemind> arrReminders = new ArrayList<>();

                    for (CRPAlarmClockInfo alarm : arrAlarm) {

                        BLERemind remind = new BLERemind();
                        remind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
                        remind.setOpen(alarm.isEnable());
                        remind.setRemind(false);
                        // The threshold field holds the device's own alarm id, so a later edit can
                        // address the same alarm.
                        remind.setThreshold(alarm.getId());
                        remind.setStartHour(alarm.getHour());
                        remind.setStartMinute(alarm.getMinute());
                        remind.setRepeat(reRepeatMode(alarm.getRepeatMode()));

                        arrReminders.add(remind);
                    }

                    mReminderHaveView.showBleReminderListView(arrReminders);
                }
            });
        }
    }

    /**
     * Turns a 7-bit repeat mask into a 7-character string of 0s and 1s, with bit value 1 at index
     * 0 and 64 at index 6. For example, 65 subtracts 64 and then 1, giving "1000001".
     */
    private static String reRepeatMode(int repeatMode) {
        int nCount = 0;

        int[] arrPower = {0, 0, 0, 0, 0, 0, 0};

        // Values of 128 or more subtract 64 again, e.g. 200 goes to 136, 72, 8 and then 0, giving
        // "0001001". A negative value matches no branch, so after eight passes the count check
        // logs an error and the result is all zeros.
        while (repeatMode != 0) {
            if (repeatMode >= 64) {
                repeatMode -= 64;
                arrPower[6] = 1;
            } else if (repeatMode >= 32) {
                repeatMode -= 32;
                arrPower[5] = 1;
            } else if (repeatMode >= 16) {
                repeatMode -= 16;
                arrPower[4] = 1;
            } else if (repeatMode >= 8) {
                repeatMode -= 8;
                arrPower[3] = 1;
            } else if (repeatMode >= 4) {
                repeatMode -= 4;
                arrPower[2] = 1;
            } else if (repeatMode >= 2) {
                repeatMode -= 2;
                arrPower[1] = 1;
            } else if (repeatMode >= 1) {
                repeatMode -= 1;
                arrPower[0] = 1;
            }

            nCount++;

            if (nCount > 7) {
                Log.e(TAG, "reRepeatMode: 解析错误    code  " + repeatMode);
                break;
            }
        }

        StringBuilder repeat = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            repeat.append(arrPower[i]);
        }
        return repeat.toString();
    }

    private int getDeviceType() {
        return PreferencesHelper.getInstance().getDeviceType();
    }

    /**
     * Returns 1 when the device is connected and 0 otherwise. Each vendor reports a different
     * connected code (3, 2 or 1) or a boolean. Type 5 and unknown types fall through as 0.
     */
    private int checkConnection() {

        int nResult = 0;

        switch (getDeviceType()) {
            case 0:
                nResult = WearableManager.getInstance().isAvailable() ? 1 : 0;
                break;
            case 1:
                nResult = KCTBluetoothManager.getInstance().getConnectState() == 3 ? 1 : 0;
                break;
            case 2:
                nResult = AlphaBleService.getInstance().getConnectState() == 2 ? 1 : 0;
                break;
            case 3:
                // An exception from the UET service is printed and the result stays 0, so it is
                // shown as disconnected.
                try {
                    nResult = UETBleService.getInstance().getConnectState() == 1 ? 1 : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                nResult = WDBBluetoothManager.getInstance().getConnectState() == 2 ? 1 : 0;
                break;
            case 6:
                nResult = ZHECGBluetoothService.getInstance().getBleConnectState() ? 1 : 0;
                break;
            case 7:
                nResult = CRREPABluetoothService.getInstance().getBleConnectState() ? 1 : 0;
                break;
            case 8:
                try {
                    nResult = FitCloudBluetoothService.getInstance().getBleConnectState() ? 1 : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return nResult;
    }

    /**
     * Creates nL disabled alarms at 00:00 and saves each one at once, so the next load finds them
     * in the database and does not seed again. The five-slot set repeats "0000000", and the others
     * repeat "0111110".
     */
    private void addReminder(ArrayList<BLERemind> arrReminder, int nL) {
        for (int i = 0; i < nL; i++) {
            BLERemind reminder = new BLERemind();
            reminder.setDeviceType(getDeviceType());
            reminder.setOpen(false);
            reminder.setStartHour(0);
            reminder.setStartMinute(0);

            if (nL == 5) {
                reminder.setRepeat("0000000");
                reminder.setType(0);
            } else if (nL == 4) {
                reminder.setRepeat("0111110");
                reminder.setType(0);
            } else {
                reminder.setType(0);
                reminder.setRepeat("0111110");
            }


            reminder.setRemind(false);
            reminder.setBleMac(getAddress());
            arrReminder.add(reminder);

            DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(reminder);
        }
    }

    @Override
    public void addUETClock(String listAlarmTime, int Cancel,int Blood,int Sleep, boolean isLooper) {

    }

}
