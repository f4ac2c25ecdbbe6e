/*
 * Edits or creates one device reminder: loads its stored time and weekday repeat pattern into the
 * view, collects the user's changes, and writes the result both to the local database and to the
 * Bluetooth service's alarm list. The constructor registers this presenter with the view, and
 * createStart then loads the reminder when the saved device type is 6. The time lives as an
 * "HH:mm" string and the repeat as seven integer flags, which setPickenValue, setReminderTime, the
 * setRepeat methods and saveReminder all read or update. saveReminder relies on getReminderData
 * having run so that bleRemind is set, and ends by broadcasting a refresh.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;

import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供 编辑/新增 提醒类的 数据处理
 */
public class ZHAddRemindersPresenter implements AddRemindersContract.Presenter {

    private static final String TAG = "ZHAddRemindersPresenter";
    private AddRemindersContract.View mAddRemindersView;

    /**
     * saveReminder joins these as decimal digits, Sunday first, so each must be one digit for the
     * seven-character string to parse back the same way in getReminderData.
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;

    /**
     * Shared between the picker, setReminderTime and saveReminder, all of which split it on ":"
     * into hour and minute.
     */
    private String reminderTime = "00:00";

    /**
     * 编辑的提醒在列表中的位置, -1 表示新增
     **/
    private int position = -1;

    /**
     * 如果是编辑模式须将默认值装载
     **/
    private BLERemind bleRemind = null;

    /**
     * 设备 地址
     **/
    private String bleAddress = "";
    /**
     * Only the value 6 makes getReminderData load or create a reminder.
     */
    private int deviceType;
    /**
     * Filled from the service here; saveReminder fetches a fresh list into a local of the same
     * name instead of using this field.
     */
    private ArrayList<AlarmInfo> AlarmInfoList;

    public ZHAddRemindersPresenter(AddRemindersContract.View addRemindersView, int position) {
        mAddRemindersView = addRemindersView;
        addRemindersView.setPresenter(this);
        this.position = position;
        AlarmInfoList = new ArrayList<>();
        AlarmInfoList = ZHECGBluetoothService.getInstance().getAlarmData();
    }

    @Override
    public void createStart() {
        getReminderData();
    }

    @Override
    public void resumeStart() {

    }

    /**
     * Reminders are selected by the current device address, and position indexes the list in query
     * order; with no rows or position -1, a new empty BLERemind is used and position becomes 0.
     */
    private void getReminderData() {
        bleAddress = PreferencesHelper.getInstance().getDeviceAddress();
        deviceType = PreferencesHelper.getInstance().getDeviceType();
        if (deviceType == 6) {
            List<BLERemind> reminderList = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).build().list();
            if (reminderList != null && reminderList.size() > 0 && position != -1) {
                bleRemind = reminderList.get(position);
                int Hour = bleRemind.getStartHour();
                int Minute = bleRemind.getStartMinute();
                String baseHour;
                String baseMinute;
                // Pads single digits, so hour 7 and minute 5 give "07:05".
                if (Hour > 9) {
                    baseHour = "" + Hour;
                } else {
                    baseHour = "0" + Hour;
                }
                if (Minute > 9) {
                    baseMinute = "" + Minute;
                } else {
                    baseMinute = "0" + Minute;
                }
                reminderTime = baseHour + ":" + baseMinute;//12:25
                String repeat = bleRemind.getRepeat();

                // Each character of the repeat string is one day, index 0 Sunday through index 6
                // Saturday; "0100010" sets Monday and Friday to 1 and the rest to 0.
                isRepeatSun = Integer.valueOf(repeat.substring(0, 1));
                isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
                isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
                isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
                isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
                isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
                isRepeatSat = Integer.valueOf(repeat.substring(6));
                // 显示重复的星期
                mAddRemindersView.showReminderDays(bleRemind.getRepeat());
                mAddRemindersView.showTvTime(baseHour + ":" + baseMinute);
            } else {
                position = 0;
                bleRemind = new BLERemind();
            }
            mAddRemindersView.hideRemindType();
        }
    }

    @Override
    public void setPickenValue() {
        //初始化小时和分钟的值
        String[] hours = new String[24];
        String[] minutes = new String[60];
        // One loop fills both arrays: minutes for 0 to 59 and hours only while i is below 24, each
        // zero-padded like "05".
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                minutes[i] = "" + i;
            } else {
                minutes[i] = "0" + i;
            }
            if (i < 24) {
                if (i > 9) {
                    hours[i] = "" + i;
                } else {
                    hours[i] = "0" + i;
                }
            }
        }
        // The current time gives the picker's starting selection; the default "00:00" opens at
        // hour 0, minute 0.
        int Hour = Integer.valueOf(reminderTime.split(":")[0].trim());
        int Minute = Integer.valueOf(reminderTime.split(":")[1].trim());
        mAddRemindersView.showTimeSetPPW(hours, minutes, Hour, Minute);
    }

    @Override
    public void setReminderTime(String hour, String min) {
        // Stored exactly as passed; saveReminder later trims and parses each half, so the picker's
        // padded labels round-trip to the same numbers.
        reminderTime = hour + ":" + min;//12:25
        mAddRemindersView.showTvTime(reminderTime);
    }

    /**
     * This setter, setReminderMake, setReminderType and setSnoozeTime do nothing here, so snooze,
     * label and type choices are not saved for this device.
     */
    @Override
    public void setSnoozeValue() {

    }

    @Override
    public void setReminderMake(String make) {

    }

    @Override
    public void setReminderType(int type) {

    }

    @Override
    public void setSnoozeTime(int snoozeTime) {

    }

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
    public void saveReminder() {
        if (UtilTools.isNullOrEmpty(reminderTime)) {
            return;
        }
        int Hour = Integer.valueOf(reminderTime.split(":")[0].trim());
        int Minute = Integer.valueOf(reminderTime.split(":")[1].trim());
        // Same Sunday-first order that getReminderData parses; with only Monday and Friday on,
        // this gives "0100010".
        String weekTime = isRepeatSun + "" + isRepeatMon + "" + isRepeatTue + "" + isRepeatWed + "" + isRepeatThu + "" + isRepeatFri + "" + isRepeatSat;
        bleRemind.setOpen(true);
        bleRemind.setRemind(true);
        bleRemind.setRepeat(weekTime);
        bleRemind.setStartHour(Hour);
        bleRemind.setStartMinute(Minute);
        bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        // Alarms are matched by id; the loop leaves i equal to the list size when nothing matches,
        // so isFind decides between replacing in place and appending.
        AlarmInfo curMassInfo = ZHECGBluetoothService.getInstance().bData2aData(bleRemind);
        ArrayList<AlarmInfo> AlarmInfoList = ZHECGBluetoothService.getInstance().getAlarmData();
        int i = 0;
        boolean isFind = false;
        for (i = 0; i < AlarmInfoList.size(); i++) {
            if (curMassInfo.getAlarmId() == AlarmInfoList.get(i).getAlarmId()) {
                isFind = true;
                break;
            }
        }
        // Both branches save the whole list back to the service and then broadcast, so receivers
        // reload after either an update or an insert.
        if (isFind) {
            AlarmInfoList.set(i, curMassInfo);
            ZHECGBluetoothService.getInstance().saveAlarmData(AlarmInfoList);
            sendReminderRefreshBroadCast();
        } else {
            AlarmInfoList.add(curMassInfo);
            ZHECGBluetoothService.getInstance().saveAlarmData(AlarmInfoList);
            sendReminderRefreshBroadCast();
        }
    }

    private void sendReminderRefreshBroadCast() {
        // The intent carries only an action and no extras, so it reaches every receiver registered
        // for that action in this app's context.
        Intent reminderIntent = new Intent();
        // Listeners for "com.dradanor.reminder" refresh the reminder list after a save.
        reminderIntent.setAction("com.dradanor.reminder");
        UIUtils.getContext().sendBroadcast(reminderIntent);
    }
}
