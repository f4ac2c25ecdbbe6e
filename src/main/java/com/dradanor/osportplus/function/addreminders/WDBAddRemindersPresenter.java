/*
 * Holds the state of one reminder being edited, a time string plus seven 0/1 weekday flags, and
 * moves it between the local database, the view and the Bluetooth manager. The constructor
 * registers itself with the view, so the view can call createStart. When the stored device type is
 * 4, createStart loads the reminder at the given list position and pushes its time and days to the
 * view. After that, the view's setters and setReminderTime change the held state, and
 * setPickenValue feeds the time picker. saveReminder writes the edited reminder back, sends a
 * device command and broadcasts an intent.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;

import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.List;

public class WDBAddRemindersPresenter implements AddRemindersContract.Presenter {

    private static final String TAG = "WDBAddRemindersPresenter";
    private AddRemindersContract.View mAddRemindersView;


    /**
     * Each weekday flag is 1 for repeat and 0 for off; they are read from and written back to the
     * seven-character repeat string.
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;
    /**
     * Kept as "HH:mm"; setPickenValue and saveReminder split it on the colon, so it must always
     * contain one.
     */
    private String reminderTime = "00:00";
    /**
     * Index into the filtered reminder list built in getReminderData; -1 means no stored reminder
     * is loaded.
     */
    private int position = -1;
    /**
     * Stays null until getReminderData finds a reminder at position; saveReminder updates and
     * stores this same object.
     */
    private BLERemind bleRemind = null;
    private String bleAddress = "";
    private int deviceType;


    public WDBAddRemindersPresenter(AddRemindersContract.View addRemindersView,
                                    int position
    ) {
        this.mAddRemindersView = addRemindersView;
        // Registering here lets the view call back into this presenter, for example createStart
        // from its onCreateView.
        mAddRemindersView.setPresenter(this);
        this.position = position;

    }


    @Override
    public void setReminderTime(String hour, String min) {
        // The view passes two-digit labels, so "07" and "05" give "07:05", the form the colon
        // parsers below expect.
        reminderTime = hour + ":" + min;
        mAddRemindersView.showTvTime(reminderTime);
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
    public void setReminderType(int which) {

    }

    @Override
    public void setReminderMake(String markStr) {

    }

    @Override
    public void setSnoozeTime(int snoozeTime) {

    }

    @Override
    public void setPickenValue() {
        String[] pickenHourValue = new String[24];
        String[] pickenMinValue = new String[60];
        String pickenHour;
        String pickenMin;
        // Labels are zero-padded so index i shows value i: 7 becomes "07" and 12 stays "12". Hours
        // share the minute loop and stop filling once i reaches 24.
        for (int i = 0; i < 60; i++) {
            pickenMin = (i > 9 ? "" + i : "0" + i);
            pickenMinValue[i] = pickenMin;
            if (i < 24) {
                pickenHour = (i > 9 ? "" + i : "0" + i);
                pickenHourValue[i] = pickenHour;

            }
        }

        // Because label i equals value i, the parsed numbers serve directly as picker indices:
        // "08:30" selects index 8 and index 30.
        String[] time = reminderTime.split(":");
        int pickerHourValue = Integer.valueOf(time[0].trim());
        int pickerMinValue = Integer.valueOf(time[1].trim());

        mAddRemindersView.showTimeSetPPW(pickenHourValue, pickenMinValue, pickerHourValue, pickerMinValue);
    }

    @Override
    public void createStart() {
        getReminderData();
    }

    @Override
    public void resumeStart() {

    }

    /**
     * 获取提醒数据
     */
    private void getReminderData() {
        bleAddress = PreferencesHelper.getInstance().getDeviceAddress();
        deviceType = PreferencesHelper.getInstance().getDeviceType();

        // The query runs only for device type 4; other types keep the defaults and push nothing to
        // the view.
        if (deviceType == 4) {
            // Selects reminders stored for the saved device address whose Remind column is false;
            // position must be a valid index into this list.
            List<BLERemind> reminders = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                    .where(BLERemindDao.Properties.BleMac.eq(bleAddress)).where(BLERemindDao.Properties.Remind.eq(false)).build().list();

            if (reminders != null && reminders.size() > 0 && position != -1) {
                bleRemind = reminders.get(position);
                int startHour = bleRemind.getStartHour();
                int startMin = bleRemind.getStartMinute();
                // Zero-pads like the picker labels, so hour 7 and minute 5 give "07:05".
                String strHour = (startHour > 9 ? "" + startHour : "0" + startHour);
                String strMin = (startMin > 9 ? "" + startMin : "0" + startMin);
                reminderTime = strHour + ":" + strMin;

                // Character order is Sunday first through Saturday, so "1000001" sets only Sunday
                // and Saturday to 1; saveReminder writes in the same order.
                String repeatStr = bleRemind.getRepeat();
                isRepeatSun = Integer.valueOf(repeatStr.substring(0, 1));
                isRepeatMon = Integer.valueOf(repeatStr.substring(1, 2));
                isRepeatTue = Integer.valueOf(repeatStr.substring(2, 3));
                isRepeatWed = Integer.valueOf(repeatStr.substring(3, 4));
                isRepeatThu = Integer.valueOf(repeatStr.substring(4, 5));
                isRepeatFri = Integer.valueOf(repeatStr.substring(5, 6));
                isRepeatSat = Integer.valueOf(repeatStr.substring(6));

                mAddRemindersView.showReminderDays(bleRemind.getRepeat());
                mAddRemindersView.showTvTime(strHour + ":" + strMin);
            }
            // Runs for device type 4 whether or not a reminder was loaded.
            mAddRemindersView.hideRemindType();
        }
    }

    @Override
    public void saveReminder() {
        // Returns without saving anything when no time is set.
        if (UtilTools.isNullOrEmpty(reminderTime)) {
            return;
        }
        int hour = Integer.valueOf(reminderTime.split(":")[0].trim());
        int min = Integer.valueOf(reminderTime.split(":")[1].trim());

        // Rebuilds the repeat string in the Sunday-first order getReminderData reads: Sunday 1,
        // Saturday 1 and the rest 0 gives "1000001".
        StringBuffer sb = new StringBuffer();
        sb.append(isRepeatSun);
        sb.append(isRepeatMon);
        sb.append(isRepeatTue);
        sb.append(isRepeatWed);
        sb.append(isRepeatThu);
        sb.append(isRepeatFri);
        sb.append(isRepeatSat);

        // Every save marks the reminder open before storing it.
        bleRemind.setOpen(true);
        bleRemind.setRepeat(sb + "");
        bleRemind.setStartHour(hour);
        bleRemind.setStartMinute(min);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        // Runs only after the database save; a broadcast with a fixed action follows through the
        // application context.
        WDBBluetoothManager.getInstance().COMMAND_a2d_setPersonal_pack();
        Intent intent = new Intent();
        intent.setAction("com.dradanor.reminder");
        UIUtils.getContext().sendBroadcast(intent);
    }

    @Override
    public void setSnoozeValue() {
    }
}
