/*
 * Loads and saves a single reminder for the connected device, acting as the presenter of the
 * add-reminder screen. The constructor registers it with its view. createStart reads the device
 * address and type from preferences. For device type 3 it queries the stored BLERemind rows for
 * that address whose remind flag is false. When editing (position not -1), it unpacks the chosen
 * row's hour, minute and seven-digit repeat string into fields and shows them. The view's setters
 * change those fields. saveReminder then sends a command to the device, writes the fields into a
 * new or existing record, saves it and broadcasts an update.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;

import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.List;

public class UETAddRemindersPresenter implements AddRemindersContract.Presenter {
    private static final String TAG = "AddRemindersPresenter";
    private AddRemindersContract.View mAddRemindersView;
    /**
     * The fragment sets each day flag to 0 or 1. saveReminder appends the flags as digits from
     * Sunday to Saturday, so any value other than a single digit would change the length of the
     * repeat string.
     */
    private int isRepeatMon = 0;                 //是否周一重复
    private int isRepeatTue = 0;                 //是否周二重复
    private int isRepeatWed = 0;                 //是否周三重复
    private int isRepeatThu = 0;                 //是否周四重复
    private int isRepeatFri = 0;                 //是否周五重复
    private int isRepeatSat = 0;                 //是否周六重复
    private int isRepeatSun = 0;                 //是否周天重复
    /**
     * Both saveReminder and setPickenValue split this on ':' and parse both parts as integers, so
     * it must always hold an hour and a minute separated by a colon.
     */
    private String reminderTime = "00:00";       //设定的时间
    private int deviceType;
    private int position = -1;                   //编辑的提醒在列表中的位置，-1 表示新建
    /**
     * Stays null for a new reminder, which makes saveReminder create a record. It is set only when
     * getReminderData loads an existing row.
     */
    private BLERemind bleRemind = null;
    private String bleAddress = "";

    /**
     * Registering with the view here matters because the fragment calls mPresenter.createStart()
     * in onCreateView, which would fail if setPresenter had not run first.
     */
    public UETAddRemindersPresenter(AddRemindersContract.View AddRemindersView,int position) {
        this.mAddRemindersView = AddRemindersView;
        this.mAddRemindersView.setPresenter(this);
        this.position = position;
    }

    @Override
    public void createStart() {
        getReminderData();
    }

    private void getReminderData() {
        bleAddress = PreferencesHelper.getInstance().getDeviceAddress();
        deviceType = PreferencesHelper.getInstance().getDeviceType();
        // Only device type 3 loads stored data. Any other type keeps the defaults: "00:00" and all
        // days off.
        if (deviceType == 3) {
            List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext())
                    .getBleRemindDao().queryBuilder()
                    .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                    .where(BLERemindDao.Properties.Remind.eq(false))
                    .build().list();
            if (null != bleReminds && bleReminds.size() > 0) {
                if (position != -1) {
                    // There is no bounds check: position must be a valid index into this filtered
                    // list, not into all stored reminders.
                    bleRemind = bleReminds.get(position);
                    int hour = bleRemind.getStartHour();
                    int minute = bleRemind.getStartMinute();
                    // Zero-pads to two digits. For example, hour 7 and minute 5 become "07:05",
                    // matching the picker strings built in setPickenValue.
                    String hourStr = hour > 9 ? hour + "" : "0" + hour;
                    String minStr = minute > 9 ? minute + "" : "0" + minute;
                    this.reminderTime = hourStr + ":" + minStr;
                    String repeat = bleRemind.getRepeat();
                    // The repeat string is read Sunday first, one digit per day. For example,
                    // "0100010" sets Monday and Friday to 1. It needs at least seven characters,
                    // and substring(6) takes whatever remains.
                    isRepeatSun = Integer.valueOf(repeat.substring(0, 1));
                    isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
                    isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
                    isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
                    isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
                    isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
                    isRepeatSat = Integer.valueOf(repeat.substring(6));
                    mAddRemindersView.showReminderDays(bleRemind.getRepeat());
                    mAddRemindersView.showTvTime(hourStr + ":" + minStr);
                }
            }
            mAddRemindersView.hideRemindType();
        }
    }

    @Override
    public void setSnoozeValue() {

    }

    @Override
    public void setReminderType(int type) {

    }

    @Override
    public void saveReminder() {
        if (UtilTools.isNullOrEmpty(reminderTime)) {
            return;
        }
        byte weekValue = 0x00;
        int hour = Integer.valueOf(reminderTime.split(":")[0].trim());
        int min = Integer.valueOf(reminderTime.split(":")[1].trim());
        StringBuilder repeat = new StringBuilder();
        repeat.append(isRepeatSun).append(isRepeatMon).append(isRepeatTue).append(isRepeatWed)
                .append(isRepeatThu).append(isRepeatFri).append(isRepeatSat);
        // The device command goes out before the record is saved and carries the current position,
        // which is -1 for a new reminder.
        UETBleService.getInstance().sendCmd2DeviceRemind(position,weekValue,hour, min, true);
        if (null == bleRemind) {
            // A new record gets remind false, so getReminderData's query will list it later for
            // this address.
            bleRemind = new BLERemind();
            bleRemind.setBleMac(bleAddress);
            bleRemind.setRemind(false);
            bleRemind.setOpen(true);
            bleRemind.setRepeat(repeat+"");
            bleRemind.setType(2);
            bleRemind.setStartHour(hour);
            bleRemind.setStartMinute(min);
        } else {
            // An existing record keeps its address and remind flag; only the schedule fields are
            // overwritten.
            bleRemind.setOpen(true);
            bleRemind.setRepeat(repeat+"");
            bleRemind.setType(2);
            bleRemind.setStartHour(hour);
            bleRemind.setStartMinute(min);
        }
        // The new or updated record is persisted. Then a "com.dradanor.reminder" broadcast lets
        // other components refresh.
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
        //发送提醒更新广播
        Intent fInt = new Intent();
        fInt.setAction("com.dradanor.reminder");
        UIUtils.getContext().sendBroadcast(fInt);
    }

    @Override
    public void setPickenValue() {
        // Index equals value in both arrays ("00" to "23" and "00" to "59"). This lets the parsed
        // hour and minute serve directly as picker indexes.
        String[] pickenHourValue = new String[24];
        String[] pickenMinValue = new String[60];
        for (int i = 0; i < 60; i++) {
            pickenMinValue[i] = i > 9 ? i + "" : ("0" + i);
            if (i < 24) pickenHourValue[i] = i > 9 ? i + "" : ("0" + i);
        }
        String[] times = reminderTime.split(":");
        int hour = Integer.valueOf(times[0].trim());
        int min = Integer.valueOf(times[1].trim());
        mAddRemindersView.showTimeSetPPW(pickenHourValue, pickenMinValue, hour, min);
    }

    @Override
    public void setSnoozeTime(int i) {

    }

    @Override
    public void setReminderTime(String hour, String min) {
        // hour and min arrive as the zero-padded picker strings, so the result stays in "HH:MM"
        // form.
        reminderTime = hour + ":" + min;
        mAddRemindersView.showTvTime(reminderTime);
    }

    @Override
    public void setReminderMake(String remark) {

    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void setRepeatMon(int repeat) {
        isRepeatMon = repeat;
    }

    @Override
    public void setRepeatTue(int repeat) {
        isRepeatTue = repeat;
    }

    @Override
    public void setRepeatWed(int repeat) {
        isRepeatWed = repeat;
    }

    @Override
    public void setRepeatThu(int repeat) {
        isRepeatThu = repeat;
    }

    @Override
    public void setRepeatFri(int repeat) {
        isRepeatFri = repeat;
    }

    @Override
    public void setRepeatSat(int repeat) {
        isRepeatSat = repeat;
    }

    @Override
    public void setRepeatSun(int repeat) {
        isRepeatSun = repeat;
    }
}
