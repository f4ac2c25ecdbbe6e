/*
 * Holds the editable reminder state for the time-setting screen and moves it between storage and
 * the view. createStart reads the device address and device type from PreferencesHelper, then
 * loads data by remindType. The sedentary type loads from preferences. Types 1 and 3 load the
 * first matching BLERemind database row, or a new record when none matches. Setters update fields
 * and push formatted text to the view. Save methods copy fields into preferences or into the
 * BLERemind and write it through DBHelper. setRemindType must come before createStart, and
 * createStart before any save or setAfter, since preferencesHelper and bleRemind are set there.
 */
package com.dradanor.osportplus.function.timeset;

import android.util.Log;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.List;

public class UETTimeSettingPresenter implements UETTimeSettingContract.Presenter {

    private static final String TAG = "UETTimeSettingPresenter";

    private UETTimeSettingContract.View timeSettingView;

    /**
     * Values shown when nothing is stored: switch off, 09:00 to 20:00, and a 30-minute interval.
     */
    private boolean isOpen = false;
    private int remindType = 0;
    private int startHour = 9;
    private int startMinute = 0;
    private int endHour = 20;
    private int endMinute = 0;
    private int after = 30;
    private String[] pickenValue;
    private String[] pickenValueHour;
    private String[] pickenValueMin;

    private PreferencesHelper preferencesHelper = null;
    /**
     * The database row for this device and type, loaded or created in createStart; both
     * saveRemindHear and saveRemindDisturb write through this same object.
     */
    private BLERemind bleRemind;
    private String bleAddress = "";
    private int deviceType = 0;

    public UETTimeSettingPresenter(UETTimeSettingContract.View view) {
        this.timeSettingView = view;
        this.timeSettingView.setPresenter(this);
    }

    /**
     * A new record gets remind set to true, the current address and device type, and the given
     * type, matching the filters the loaders query with.
     */
    private void newRemind(int type) {
        bleRemind = new BLERemind();
        bleRemind.setRemind(true);
        bleRemind.setBleMac(bleAddress);
        bleRemind.setDeviceType(deviceType);
        bleRemind.setType(type);
    }

    private void getRemindHear() {
        // Matches this address, Remind true and Type 1; limit(1) caps the list at one row, so size
        // 1 means a stored record exists.
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().
                where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(1))
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            bleRemind = list.get(0);
            isOpen = bleRemind.getOpen();
            after = bleRemind.getInterval();
        } else {
            newRemind(1);
        }
        timeSettingView.showTbSwitch(isOpen);
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));
    }

    private void getRemindDisturb() {
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().
                where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(3))
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            bleRemind = list.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
        } else {
            newRemind(3);
        }
        timeSettingView.showTbSwitch(isOpen);
        // Zero-pads each part to two digits, so 9 and 5 become "09:05".
        String strHour = startHour < 10 ? "0" + startHour : "" + startHour;
        String strMinute = startMinute < 10 ? "0" + startMinute : "" + startMinute;
        String endHourStr = endHour < 10 ? "0" + endHour : "" + endHour;
        String endMinuteStr = endMinute < 10 ? "0" + endMinute : "" + endMinute;
        timeSettingView.showTvStart(strHour + ":" + strMinute);
        timeSettingView.showTvEnd(endHourStr + ":" + endMinuteStr);
    }

    private void getRemindSendentary() {
        // The sedentary reminder is kept in preferences only, so no BLERemind is loaded or created
        // for it.
        isOpen = preferencesHelper.isSedentaryRemind();
        timeSettingView.showTbSwitch(isOpen);
        getAfter();
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));
    }

    private void getAfter() {
        after = preferencesHelper.getPeriod();
    }


    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();
        // Only types 0, 1 and 3 load anything; any other type leaves the defaults and shows
        // nothing.
        if (remindType == 0) {
            getRemindSendentary();
        } else if (remindType == 1) {
            getRemindHear();
        } else if (remindType == 3) {
            getRemindDisturb();
        }
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void setRemindType(int type) {
        remindType = type;
    }

    @Override
    public void saveRemindSendentary() {
        // Also reloads after from the stored period, which setAfter has already written.
        preferencesHelper.setSedentaryRemind(isOpen);
        getAfter();
    }

    @Override
    public void saveRemindHear() {
        // Copies the current switch state and interval into the loaded or newly created record
        // before saving it.
        bleRemind.setOpen(isOpen);
        bleRemind.setInterval(after);
        Log.e(TAG, "saveRemindHear: isOpen = " + isOpen);
        Log.e(TAG, "saveRemindHear: after = " + after);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
    }

    @Override
    public void saveRemindDisturb() {
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
    }

    @Override
    public void setOpen(boolean open) {
        // Every switch change saves straight away for the current type, using whatever interval or
        // times the fields hold at that moment.
        isOpen = open;
        if (remindType == 0) {
            saveRemindSendentary();
        } else if (remindType == 1) {
            saveRemindHear();
        } else if (remindType == 3) {
            saveRemindDisturb();
        }
    }

    @Override
    public void setAfter(int after) {
        this.after = after;
        // The period goes to preferences for every type; for type 1 the database interval is
        // written only when saveRemindHear runs.
        preferencesHelper.setPeriod(after);
        timeSettingView.showTvAfter(this.after + " " + UIUtils.getString(R.string.time_unit));
    }


    @Override
    public void setStartTime(int hour, int min) {
        startHour = hour;
        startMinute = min;
        String strHour = startHour < 10 ? "0" + startHour : "" + startHour;
        String strMinute = startMinute < 10 ? "0" + startMinute : "" + startMinute;
        timeSettingView.showTvStart(strHour + ":" + strMinute);
    }

    @Override
    public void setEndTime(int hour, int min) {
        endHour = hour;
        endMinute = min;
        String strHour = endHour < 10 ? "0" + endHour : "" + endHour;
        String strMinute = endMinute < 10 ? "0" + endMinute : "" + endMinute;
        timeSettingView.showTvEnd(strHour + ":" + strMinute);
    }

    @Override
    public void setAfterPickenValue() {
        // Ten labels from "30" to "300" in 30-minute steps. The position is after / 30, so after
        // 120 gives 4 and the view selects index 3. A value like 100 rounds down to 3 and selects
        // "90".
        pickenValue = new String[10];
        for (int i = 0; i < pickenValue.length; i++) {
            pickenValue[i] = "" + (i + 1) * 30;
        }
        String unit = UIUtils.getString(R.string.time_unit);
        timeSettingView.showAfterSetPPW(pickenValue, after / 30, unit);
    }

    @Override
    public void setStartTimePickenValue() {
        // One loop fills both lists: hours only while i < 24, minutes for all 60, so each index
        // equals its value.
        pickenValueHour = new String[24];
        pickenValueMin = new String[60];
        for (int i = 0; i < pickenValueMin.length; i++) {
            if (i < pickenValueHour.length) {
                pickenValueHour[i] = "" + i;
            }
            pickenValueMin[i] = "" + i;
        }
        // The current start time becomes the initial picker selection.
        timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, startHour, startMinute);
    }

    @Override
    public void setEndTimePickenValue() {
        pickenValueHour = new String[24];
        pickenValueMin = new String[60];
        for (int i = 0; i < pickenValueMin.length; i++) {
            if (i < pickenValueHour.length) {
                pickenValueHour[i] = "" + i;
            }
            pickenValueMin[i] = "" + i;
        }
        // Same lists as for the start time, but the current end time is the initial selection.
        timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, endHour, endMinute);
    }
}
