/*
 * Presenter for the screen that creates or edits one reminder, which is stored either through
 * DataProcessingService (device type 0) or in the BLERemind table (device type 1). createStart
 * reads the device address and type from preferences, loads the reminder at the given position,
 * copies it into fields and pushes it to the view. The view's setters then change those fields,
 * and saveReminder writes them back. For device type 1 it also resends every reminder of that
 * device as one packed alarm command and broadcasts an action. createStart must run before
 * saveReminder, because it sets deviceType and bleAddress.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import data.greendao.bean.BLERemind;
import data.greendao.bean.Reminders;
import data.greendao.dao.BLERemindDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddRemindersPresenter implements AddRemindersContract.Presenter {

    private static final String TAG = "AddRemindersPresenter";

    private AddRemindersContract.View mAddRemindersView;
    /**
     * Each flag holds one digit of the seven-character repeat string, which is stored Sunday
     * first: "0111110" loads as Mon through Fri set and Sat and Sun clear.
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;

    /**
     * These defaults stay in effect for a new reminder, which has position -1 and nothing to load.
     */
    private int reminderType = 4;
    private String reminderTime = "00:00";
    private int reminderRing = 1;
    private int reminderMode = 0;
    private boolean reminderFlag = true;
    private String reminderMark = "";

    /**
     * A value of -1 means a new reminder; any other value is an index into the list that
     * getReminderData reads.
     */
    private int position = -1;

    /**
     * While this or bleRemind is null, saveReminder creates a new record instead of updating the
     * loaded one.
     */
    private Reminders reminders = null;
    private BLERemind bleRemind = null;

    private String bleAddress = "";
    private int deviceType;
    private PreferencesHelper preferencesHelper = null;

    /**
     * The presenter registers itself with the view here, so the view can call it back before
     * createStart runs.
     */
    public AddRemindersPresenter(AddRemindersContract.View addRemindersView, int position) {
        mAddRemindersView = addRemindersView;
        mAddRemindersView.setPresenter(this);
        this.position = position;
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void createStart() {
        // The preferences helper must be set before getReminderData, which reads the address and
        // type from it.
        preferencesHelper = PreferencesHelper.getInstance();
        getReminderData();
    }

    private void getReminderData() {

        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();

        // Only types 0 and 1 are handled; any other device type loads nothing and hides no
        // widgets.
        if (deviceType == 0) {
            if (position != -1) {
                // The position must be a valid index into the list returned by readReminderData.
                reminders = (Reminders) DataProcessingService.getInstance().readReminderData().get(position);
                reminderType = reminders.getType();
                reminderFlag = reminders.getFlag();
                reminderTime = reminders.getTime();

                // The days string needs at least seven characters, with index 0 for Sunday through
                // index 6 for Saturday; substring(6) takes whatever follows.
                String days = reminders.getDays();
                isRepeatSun = Integer.valueOf(days.substring(0, 1));
                isRepeatMon = Integer.valueOf(days.substring(1, 2));
                isRepeatTue = Integer.valueOf(days.substring(2, 3));
                isRepeatWed = Integer.valueOf(days.substring(3, 4));
                isRepeatThu = Integer.valueOf(days.substring(4, 5));
                isRepeatFri = Integer.valueOf(days.substring(5, 6));
                isRepeatSat = Integer.valueOf(days.substring(6));

                mAddRemindersView.showReminderType(reminderType);
                mAddRemindersView.showReminderDays(reminders.getDays());
                mAddRemindersView.showTvTime(reminderTime);
            }

            mAddRemindersView.hideRemindBleType();
        } else if (deviceType == 1) {
            // Only reminders for the current MAC with Remind false are listed. saveReminder runs
            // the same query, so a position taken from this list refers to the same rows there.
            List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                    .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                    .where(BLERemindDao.Properties.Remind.eq(false))
                    .build().list();

            if (bleReminds != null && bleReminds.size() > 0) {
                // On an empty result the position is ignored and the defaults stay in effect.
                if (position != -1) {
                    bleRemind = bleReminds.get(position);
                    int hour = bleRemind.getStartHour();
                    int minute = bleRemind.getStartMinute();

                    // Values are zero-padded to two digits, so an hour of 7 becomes "07" and 12
                    // stays "12".
                    String hourStr = hour > 9 ? hour + "" : "0" + hour;
                    String minuteStr = minute > 9 ? minute + "" : "0" + minute;

                    reminderType = bleRemind.getType();
                    reminderTime = hourStr + ":" + minuteStr;

                    String days = bleRemind.getRepeat();
                    isRepeatSun = Integer.valueOf(days.substring(0, 1));
                    isRepeatMon = Integer.valueOf(days.substring(1, 2));
                    isRepeatTue = Integer.valueOf(days.substring(2, 3));
                    isRepeatWed = Integer.valueOf(days.substring(3, 4));
                    isRepeatThu = Integer.valueOf(days.substring(4, 5));
                    isRepeatFri = Integer.valueOf(days.substring(5, 6));
                    isRepeatSat = Integer.valueOf(days.substring(6));

                    // The package name decides which type widget is filled and which one is
                    // hidden.
                    if (UIUtils.getContext().getPackageName().equals("com.seculus.smart")){
                        mAddRemindersView.showBleReminderType(bleRemind.getType());
                    }else {
                        mAddRemindersView.showReminderType(reminderType);
                    }

                    mAddRemindersView.showReminderDays(bleRemind.getRepeat());
                    mAddRemindersView.showTvTime(hourStr + ":" + minuteStr);
                }
            }
            if (UIUtils.getContext().getPackageName().equals("com.seculus.smart")){
                mAddRemindersView.hideRemindType();
            }else {
                mAddRemindersView.hideRemindBleType();
            }
        }
    }

    @Override
    public void saveReminder() {
        // With an empty time the method returns before anything is saved or sent.
        if (UtilTools.isNullOrEmpty(reminderTime)) {
            return;
        }
        // The leading "" makes this string concatenation; without it the first ints would be added
        // as numbers. With Sun=0 and Mon through Fri=1, the result is "0111110".
        String repeat = isRepeatSun + "" + isRepeatMon + isRepeatTue + isRepeatWed + isRepeatThu + isRepeatFri + isRepeatSat;
        if (deviceType == 0) {
            if (reminders == null) {
                reminders = new Reminders();
            }
            reminders.setTime(reminderTime);
            reminders.setDays("" + repeat);
            reminders.setRing(reminderRing);
            reminders.setAlertType(reminderMode);
            reminders.setFlag(reminderFlag);
            reminders.setType(reminderType);
            DataProcessingService.getInstance().writeReminderData(reminders);
        } else if (deviceType == 1) {
            int hour = 0;
            int minute = 0;
            // A new record gets the current MAC and Remind false so that it matches the query run
            // below and in getReminderData.
            if (bleRemind == null){
                bleRemind = new BLERemind();
                bleRemind.setBleMac(bleAddress);
                bleRemind.setDeviceType(PreferencesHelper.getInstance().getDeviceType());
                bleRemind.setRemind(false);
                // The time is split on the colon, so "08:30" gives hour 8 and minute 30.
                hour = Integer.valueOf(reminderTime.split(":")[0].trim());
                minute = Integer.valueOf(reminderTime.split(":")[1].trim());
                bleRemind.setOpen(true);
                bleRemind.setRepeat("" + repeat);
                bleRemind.setType(reminderType);
                bleRemind.setStartHour(hour);
                bleRemind.setStartMinute(minute);
                DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
                Slog.d("bleRemind==null bleRemind "+bleRemind.toString());
            }else{
                hour = Integer.valueOf(reminderTime.split(":")[0].trim());
                minute = Integer.valueOf(reminderTime.split(":")[1].trim());
                bleRemind.setOpen(true);
                bleRemind.setRepeat("" + repeat);
                bleRemind.setType(reminderType);
                bleRemind.setStartHour(hour);
                bleRemind.setStartMinute(minute);
                // An existing record has its MAC refreshed from preferences before it is saved
                // again.
                bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
                Slog.d("bleRemind ！=null bleRemind "+bleRemind.toString());
                DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
            }

            // After the save, every matching reminder of the device is read again and sent as one
            // list, not only the one just edited.
            List<HashMap<String, Object>> listHaspMap = new ArrayList<HashMap<String, Object>>();
            List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                    .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                    .where(BLERemindDao.Properties.Remind.eq(false))
                    .build().list();
            if (bleReminds != null) {
                for (int i = 0; i < bleReminds.size(); i++) {
                    // This local variable shadows the field, so the loop does not change the
                    // record that was just saved.
                    BLERemind bleRemind = bleReminds.get(i);
                    String repeat1 = bleRemind.getRepeat();
                    // The device expects Monday first, so Sunday is moved to the end
                    String repeat2 = repeat1.substring(1) + repeat1.substring(0, 1);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("enable", bleRemind.getOpen());
                    map.put("hour", bleRemind.getStartHour());
                    map.put("minute", bleRemind.getStartMinute());
                    map.put("repeat", repeat2);
                    // Each entry is sent with type 1, whatever type the stored reminder has.
                    map.put("type", 1);
                    listHaspMap.add(map);
                }

                // The whole list is packed into one byte command and handed to the BLE service;
                // this happens only when the query returns a list.
                byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(listHaspMap);
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(command));
            }

            // The broadcast goes out only for device type 1, after the command has been queued.
            Intent intent = new Intent();
            intent.setAction("com.dradanor.reminder");
            UIUtils.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void setPickenValue() {
        // A single loop up to 60 fills both arrays, and the i < 24 guard stops the hour array at
        // 23; every entry is zero-padded to match reminderTime.
        String[] hourArr = new String[24];
        String[] minuteArr = new String[60];
        for (int i = 0; i < 60; i++) {
            minuteArr[i] = i > 9 ? i + "" : "0" + i;
            if (i < 24) {
                hourArr[i] = i > 9 ? i + "" : "0" + i;
            }
        }
        // The current time is parsed so the picker opens on it; this relies on the "HH:MM" form
        // set by the defaults, getReminderData or setReminderTime.
        String[] times = reminderTime.split(":");
        int hour = Integer.valueOf(times[0].trim());
        int minute = Integer.valueOf(times[1].trim());

        mAddRemindersView.showTimeSetPPW(hourArr, minuteArr, hour, minute);
    }

    @Override
    public void setReminderTime(String hour, String minute) {
        // The picker strings are joined as given; saveReminder later parses them back with
        // split(":").
        reminderTime = hour + ":" + minute;
        mAddRemindersView.showTvTime(reminderTime);
    }

    @Override
    public void setReminderType(int type) {
        // Only the field changes; unlike setReminderTime, nothing is pushed back to the view.
        reminderType = type;
    }

    @Override
    public void setReminderMake(String reminderMake) {
        reminderMark = reminderMake;
    }

    /**
     * Each day setter stores the digit that saveReminder later places in the repeat string.
     */
    @Override
    public void setRepeatMon(int isRepeatMon) {
        this.isRepeatMon = isRepeatMon;
    }

    @Override
    public void setRepeatTue(int isRepeatTue) {
        this.isRepeatTue = isRepeatTue;
    }

    @Override
    public void setRepeatWed(int isRepeatWed) {
        this.isRepeatWed = isRepeatWed;
    }

    @Override
    public void setRepeatThu(int isRepeatThu) {
        this.isRepeatThu = isRepeatThu;
    }

    @Override
    public void setRepeatFri(int isRepeatFri) {
        this.isRepeatFri = isRepeatFri;
    }

    @Override
    public void setRepeatSat(int isRepeatSat) {
        this.isRepeatSat = isRepeatSat;
    }

    @Override
    public void setRepeatSun(int isRepeatSun) {
        this.isRepeatSun = isRepeatSun;
    }

    @Override
    public void setSnoozeValue() {

    }

    @Override
    public void setSnoozeTime(int time) {

    }
}
