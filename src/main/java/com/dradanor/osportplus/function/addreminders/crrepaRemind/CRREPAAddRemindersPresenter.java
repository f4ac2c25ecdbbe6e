/*
 * Backs the screen for creating or editing one alarm reminder. createStart reads the saved device
 * address and type, and for device type 7 loads the stored reminder at the given position,
 * splitting its hour, minute and seven-digit repeat string into fields that it shows in the view.
 * The view then changes the time and the per-day flags through the setters. saveReminder writes
 * these fields back into the same BLERemind, stores it in the database, sends it to the bluetooth
 * service and broadcasts a refresh. createStart must come before saveReminder, because only
 * getReminderData assigns bleRemind.
 */
package com.dradanor.osportplus.function.addreminders.crrepaRemind;

import android.content.Intent;
import android.util.Log;

import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.addreminders.AddRemindersContract;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.ArrayList;
import java.util.List;

public class CRREPAAddRemindersPresenter implements AddRemindersContract.Presenter {
    private static final String TAG = "CRREPAAddRemindersPrese";

    /**
     * The constructor registers this presenter with the view, so the view can call back into it.
     */
    private AddRemindersContract.View mAddRemindersView;
    private int deviceType;
    private ArrayList<AlarmInfo> AlarmInfoList;

    /**
     * Per-day repeat flags. saveReminder appends each one as a digit, so only 0 or 1 keeps the
     * repeat string at the seven characters that getReminderData parses.
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;
    /**
     * Kept as "HH:mm". The default "00:00" is the time the picker starts from when the reminder is
     * new.
     */
    private String reminderTime = "00:00";
    /**
     * Index into the device's stored reminder list, with -1 meaning no existing reminder.
     * saveReminder also stores it as the reminder's threshold.
     */
    private int position = -1;
    private BLERemind bleRemind = null;
    private String bleAddress="";

    public CRREPAAddRemindersPresenter(AddRemindersContract.View addRemindersView,int position) {
        this.mAddRemindersView = addRemindersView;
        this.mAddRemindersView.setPresenter(this);
        this.position=position;
        AlarmInfoList = new ArrayList<>();
    }


    private void getReminderData() {
        //获取设备类型和数据
        bleAddress = PreferencesHelper.getInstance().getDeviceAddress();
        deviceType = PreferencesHelper.getInstance().getDeviceType();
        if (deviceType == 7) {
            //魔样手环,查找闹钟列表
            List<BLERemind> bleRemindArrayList = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).build().list();
            // get(position) needs position to be below the list size, or it throws.
            if (bleRemindArrayList != null && bleRemindArrayList.size() > 0 && position!=-1) {
                //如果在闹钟设备列表中找到与点击创建顺序对应的闹钟位置
                bleRemind = bleRemindArrayList.get(position);
                int hour = bleRemind.getStartHour();
                int minute = bleRemind.getStartMinute();
                String tempHour;
                String tempMinute;
                // Pads to two digits: hour 7 becomes "07", while hour 12 stays "12".
                if (hour > 9) {
                    tempHour = "" + hour;
                } else {
                    tempHour = "0" + hour;
                }
                if (minute > 9) {
                    tempMinute = "" + minute;
                } else {
                    tempMinute = "0" + minute;
                }

                reminderTime =tempHour + ":" + tempMinute;
                String repeat = bleRemind.getRepeat();
                // The repeat string starts with Sunday. For example, "0111110" sets Monday to
                // Friday to 1 and the weekend to 0.
                isRepeatSun = Integer.valueOf(repeat.substring(0, 1));
                isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
                isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
                isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
                isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
                isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
                isRepeatSat = Integer.valueOf(repeat.substring(6));
                mAddRemindersView.showReminderDays(bleRemind.getRepeat());
                mAddRemindersView.showTvTime(tempHour + ":" + tempMinute);
            } else {
                //如果在闹钟设备列表中没有找到与创建顺序对应的闹钟位置
                position=0;
                bleRemind = new BLERemind();
            }
            // Runs for every type-7 device, whether or not a stored reminder was found.
            mAddRemindersView.hideRemindType();
        }
    }

    @Override
    public void saveReminder() {
        Log.d(TAG, "saveReminder:  魔样保存闹钟 ");
        if (UtilTools.isNullOrEmpty(reminderTime)) return;

        // Splits on ':' and trims each part, so "07:30" gives hour 7 and minute 30.
        int hour = Integer.valueOf(reminderTime.split(":")[0].trim());
        int minute = Integer.valueOf(reminderTime.split(":")[1].trim());

        //设置周循环标志位
        StringBuilder repeatDays = new StringBuilder();
        // Builds the same Sunday-first order that getReminderData reads back. Sun=0, Mon..Fri=1
        // and Sat=0 give "0111110".
        repeatDays.append(isRepeatSun).append(isRepeatMon).append(isRepeatTue)
                .append(isRepeatWed).append(isRepeatThu).append(isRepeatFri).append(isRepeatSat);
        bleRemind.setOpen(true);//默认打开
        bleRemind.setRemind(false);//默认关闭提醒
        bleRemind.setRepeat(repeatDays + "");//设置周循环数据
        bleRemind.setStartHour(hour);//设置小时
        bleRemind.setStartMinute(minute);//设置分钟
        bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());//设置蓝牙地址
        bleRemind.setThreshold(position);//设置闹钟顺序，相当于唯一标识
        Log.d(TAG, "saveReminder: bleRemind   "+bleRemind.toString());

        // The reminder is stored locally first, then sent to the band, then the broadcast tells
        // listeners to reload the list from the database.
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
        //保存到设备列表

        CRREPABluetoothService.getInstance().sendAlarmClock(bleRemind);
        //发送到手环设备
        sendReminderRefreshBroadCast();
        //发送刷新列表广播
    }

    private void sendReminderRefreshBroadCast() {
        // The intent carries only the action and no extras, so receivers must re-query the data
        // themselves.
        Intent intent = new Intent();
        intent.setAction("com.dradanor.reminder");
        UIUtils.getContext().sendBroadcast(intent);
    }

    @Override
    public void setPickenValue() {
        String[] hour = new String[24];
        String[] minute = new String[60];
        // One loop of 60 fills both arrays, and hours are filled only while i < 24. Each index
        // holds its own zero-padded value, so index 5 holds "05".
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                minute[i] = "" + i;
            } else {
                minute[i] = "0" + i;
            }

            if (i < 24) {
                if (i > 9) {
                    hour[i] = "" + i;
                } else {
                    hour[i] = "0" + i;
                }
            }
        }

        String time = reminderTime;
        String[] times = time.split(":");
        // Parses the current time so the picker can open on it, for example "08:45" opens at hour
        // 8 and minute 45.
        int currentHour = Integer.valueOf(times[0].trim());
        int currentMinute = Integer.valueOf(times[1].trim());

        mAddRemindersView.showTimeSetPPW(hour, minute, currentHour, currentMinute);
    }

    @Override
    public void setSnoozeValue() {

    }


    @Override
    public void setReminderTime(String hourTemp, String minuteTemp) {
        // Stores the parts exactly as given. saveReminder later parses them with trim and
        // Integer.valueOf, so each part must be numeric.
        reminderTime = hourTemp + ":" + minuteTemp;
        mAddRemindersView.showTvTime(reminderTime);
    }

    @Override
    public void setReminderMake(String reminderMake) {

    }

    @Override
    public void setReminderType(int reminderType) {

    }

    @Override
    public void setRepeatMon(int monState) {
        this.isRepeatMon = monState;
    }

    @Override
    public void setRepeatTue(int tueState) {
        this.isRepeatTue = tueState;
    }

    @Override
    public void setRepeatWed(int wedState) {
        this.isRepeatWed = wedState;
    }

    @Override
    public void setRepeatThu(int thuState) {
        this.isRepeatThu = thuState;
    }

    @Override
    public void setRepeatFri(int friState) {
        this.isRepeatFri = friState;
    }

    @Override
    public void setRepeatSat(int satState) {
        this.isRepeatSat = satState;
    }

    @Override
    public void setRepeatSun(int sunState) {
        this.isRepeatSun = sunState;
    }

    @Override
    public void setSnoozeTime(int snoozeTimeTemp) {

    }

    @Override
    public void createStart() {
        // Loads the device type and any stored reminder before the user edits the screen.
        getReminderData();
    }

    @Override
    public void resumeStart() {

    }
}
