/*
 * Drives a reminder settings screen for the connected Bluetooth device, handling four reminder
 * kinds picked by remindType. createStart reads the device address and type from preferences,
 * loads the matching BLERemind row from the greenDAO database into the presenter's fields, and
 * pushes formatted text to the view. The view then calls the setters, which update the fields and
 * the displayed text, and the picker methods, which build value lists plus a selected index for
 * its popup pickers. setOpen saves the current fields through the save method for the active kind.
 * setRemindType must be called before createStart, and createStart before any save, because saving
 * writes into the bleRemind that loading creates.
 */
package com.dradanor.osportplus.function.timeset.zhecg;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one screen's editable copy of a reminder; the fields start with defaults that stay in
 * effect whenever no stored record is found.
 */
public class ZHECGTimeSettingPresenter implements ZHECGTimeSettingContract.Presenter {
    private static final String TAG = "TimeSettingPresenter";

    private ZHECGTimeSettingContract.View timeSettingView;
    /**
     * Reminder kind code, with the meanings listed in createStart; codes other than 0 to 3 make
     * createStart, setOpen and the picker methods do nothing.
     */
    private int remindType = 0;
    private BLERemind bleRemind;
    private boolean isOpen = false;
    /**
     * Interval between reminders in the unit named by R.string.time_unit; the pickers offer
     * multiples of 30 for kinds 0 and 2 and multiples of 10 for kind 1.
     */
    private int after = 30;
    private int startHour = 9;
    private int startMinute = 0;
    private int endHour = 20;
    private int endMinute = 0;
    /**
     * Step count shown with R.string.steps_unit; the picker offers 100 to 1000 in steps of 100.
     */
    private int threshold = 100;
    /**
     * Seven 0/1 digits for the repeat days, Sunday first, so the default "0111110" switches on
     * Monday to Friday.
     */
    private String repeat = "0111110";
    /**
     * Per-day 0/1 flags split out of repeat by showRemindData and joined back into it by
     * formatRepeat before a save.
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;
    private PreferencesHelper preferencesHelper = null;
    private String bleAddress = "";
    private int deviceType = 0;
    /**
     * Value lists from the most recent picker request, kept until the next picker method replaces
     * them.
     */
    private String[] pickenValue;
    private String[] pickenValueMin;
    private String[] pickenValueHour;

    /**
     * Registers itself with the view so the view can forward user actions back to it.
     */
    public ZHECGTimeSettingPresenter(ZHECGTimeSettingContract.View timeSettingView){
        this.timeSettingView = timeSettingView;
        this.timeSettingView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Address and device type are read first because each load query filters on bleAddress and
        // each save stores deviceType.
        preferencesHelper = PreferencesHelper.getInstance();
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();

        // 0: sedentary, 1: heart, 2: drink, 3: do not disturb
        if (remindType == 0) {
            // Sedentary keeps every view section, so no hide calls follow the load.
            getRemindSendentary();
        }else if (remindType == 1) {
            getRemindHear();
            // For kinds 1 to 3 the sections are hidden after the load, which has already sent its
            // values to the view through showRemindData.
            timeSettingView.hideThreshold();
            timeSettingView.hideCustom();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.heart_remaind_tiplabel));
        } else if (remindType == 2) {
            getRemindDrink();
            timeSettingView.hideThreshold();
            timeSettingView.hidePrompt();
        } else if (remindType == 3) {
            getRemindDisturb();
            timeSettingView.hideCustom();
            timeSettingView.hideAfter();
            timeSettingView.hideThreshold();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.disturb_remaind_tiplabel));
        }
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    // get remind setting for Sendentary
    private void getRemindSendentary() {
        // Fetches at most one row matching this device address, the Remind flag and type 0; the
        // size check below treats an empty result as having no stored setting.
        List<data.greendao.bean.BLERemind> BLERemindList= DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(0))
                .limit(1)
                .build()
                .list();
        if (BLERemindList != null && BLERemindList.size() == 1) {
            bleRemind = BLERemindList.get(0);
            // A stored row with a zero threshold or zero interval is not copied, so the screen
            // keeps the field defaults, but bleRemind still points at that row and the next save
            // overwrites it.
            if (bleRemind.getThreshold() != 0 && bleRemind.getInterval() != 0){
                isOpen = bleRemind.getOpen();
                repeat = bleRemind.getRepeat();// (Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday)
                startHour = bleRemind.getStartHour();
                endHour = bleRemind.getEndHour();
                after = bleRemind.getInterval();
                // A stored threshold above 1000, the largest picker value, falls back to 100; for
                // example 1500 shows as 100.
                threshold = bleRemind.getThreshold() > 1000 ? 100 : bleRemind.getThreshold();
            }
        } else {// when it has no remind setting
            // No stored row, so a blank record is created for the save methods to fill; the
            // defaults stay in the fields.
            bleRemind = new data.greendao.bean.BLERemind();
        }
        showRemindData();// show remind data on screen
    }

    // get remind setting for Hear
    private void getRemindHear() {
        List<data.greendao.bean.BLERemind> BLERemindList= DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(1))
                .limit(1)
                .build()
                .list();
        if (BLERemindList != null && BLERemindList.size() == 1) {
            bleRemind = BLERemindList.get(0);
            // Unlike sedentary, heart values are copied without a zero check, and the minutes are
            // loaded as well as the hours.
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
        } else {// when it has no remind setting
            bleRemind = new data.greendao.bean.BLERemind();
        }
        showRemindData();// show remind data on screen
    }

    // get remind setting for Drink
    private void getRemindDrink() {
        List<data.greendao.bean.BLERemind> BLERemindList= DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(2))
                .limit(1)
                .build()
                .list();
        if (BLERemindList != null && BLERemindList.size() == 1) {
            bleRemind = BLERemindList.get(0);
            // Drink is the only kind besides sedentary that reads a stored repeat string into the
            // fields.
            repeat = bleRemind.getRepeat();// (Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday)
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
        } else {// when it has no remind setting
            bleRemind = new data.greendao.bean.BLERemind();
        }
        showRemindData();// show remind data on screen
    }

    // get remind setting for Disturb
    private void getRemindDisturb() {
        List<data.greendao.bean.BLERemind> BLERemindList= DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(3))
                .limit(1)
                .build()
                .list();
        if (BLERemindList != null && BLERemindList.size() == 1) {
            // Do-not-disturb loads only the switch and the time window; after and repeat keep
            // their previous values.
            bleRemind = BLERemindList.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
        } else {// when it has no remind setting
            bleRemind = new data.greendao.bean.BLERemind();
        }
        showRemindData();// show remind data on screen
    }

    // show remind data on screen
    private void showRemindData() {
        // Splits repeat by position, index 0 being Sunday; repeat must be at least seven digit
        // characters, otherwise substring or Integer.valueOf throws.
        isRepeatSun = Integer.valueOf(repeat.substring(0, 1));
        isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
        isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
        isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
        isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
        isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
        isRepeatSat = Integer.valueOf(repeat.substring(6));
        timeSettingView.showTbSwitch(isOpen);
        // Only the closed state hides the content; this method never shows it again.
        if (!isOpen) {
            timeSettingView.hideContent();
        }
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));// show interval
        // Pads single digits with a leading zero, so startHour 9 and startMinute 0 show as
        // "09:00".
        String strHour = startHour < 10 ? "0" + startHour : "" + startHour;
        String strMin = startMinute < 10 ? "0" + startMinute : "" + startMinute;
        String strEndHour = endHour < 10 ? "0" + endHour : "" + endHour;
        String strEndMin = endMinute < 10 ? "0" + endMinute : "" + endMinute;
        timeSettingView.showTvStart(strHour + ":" + strMin);// show start
        timeSettingView.showTvEnd(strEndHour + ":" + strEndMin);// show end
        timeSettingView.showTvThreshold(threshold + " " + UIUtils.getString(R.string.steps_unit));// show threshold
        timeSettingView.showReminderDays(repeat);// show reminder day checkbox
    }

    // save sedentary remind setting
    @Override
    public void saveRemindSendentary() {
        // Rebuilds repeat from the day flags first, so day checkboxes changed since loading reach
        // the stored record.
        formatRepeat();// format the selected day of week int repeat
        // Only hours are written for sedentary; the minute fields of the record are left as they
        // were.
        bleRemind.setDeviceType(deviceType);
        bleRemind.setOpen(isOpen);
        bleRemind.setRepeat(repeat);
        bleRemind.setStartHour(startHour);
        bleRemind.setEndHour(endHour);
        bleRemind.setInterval(after);
        bleRemind.setThreshold(threshold);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);// save data

        // Moves the leading Sunday digit to the end; "0111110" becomes "1111100", matching the
        // Monday-first order noted below.
        String sendData = repeat.substring(1);
        sendData += repeat.substring(0, 1);
        Map<String, Object> bleBeanList = new HashMap<String, Object>();
        bleBeanList.put("enable", isOpen); // 是否使能
        bleBeanList.put("start", startHour);
        bleBeanList.put("end", endHour);
        bleBeanList.put("repeat", sendData);// (Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday)
        bleBeanList.put("time", after);
        bleBeanList.put("threshold", threshold);

    }

    // save hear remind setting
    @Override
    public void saveRemindHear() {
        formatRepeat();// format the selected day of week int repeat
        bleRemind.setDeviceType(deviceType);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);// save data

        Map<String, Object> bleBeanList = new HashMap<String, Object>();
        bleBeanList.put("enable", isOpen); // 是否使能
        bleBeanList.put("startHour", startHour);
        bleBeanList.put("startMin", startMinute);
        bleBeanList.put("endHour", endHour);
        bleBeanList.put("endMin", endMinute);
        bleBeanList.put("interval", after);
    }

    // save drink remind setting
    @Override
    public void saveRemindDrink() {
        formatRepeat();// format the selected day of week int repeat
        bleRemind.setDeviceType(deviceType);
        bleRemind.setRepeat(repeat);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);// save data

        String sendData = repeat.substring(1);
        sendData += repeat.substring(0, 1);
        Map<String, Object> bleBeanList = new HashMap<String, Object>();
        bleBeanList.put("enable", isOpen); // 是否使能
        bleBeanList.put("startHour", startHour);
        bleBeanList.put("startMin", startMinute);
        bleBeanList.put("endHour", endHour);
        bleBeanList.put("endMin", endMinute);
        bleBeanList.put("repeat", sendData);
        bleBeanList.put("interval", after);
    }

    // save disturb remind setting
    @Override
    public void saveRemindDisturb() {
        // No formatRepeat call here, and repeat and interval are not written for do-not-disturb.
        bleRemind.setDeviceType(deviceType);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);// save data

        Map<String, Object> bleBeanList = new HashMap<String, Object>();
        bleBeanList.put("enable", isOpen); // 是否使能
        bleBeanList.put("startHour", startHour);
        bleBeanList.put("startMin", startMinute);
        bleBeanList.put("endHour", endHour);
        bleBeanList.put("endMin", endMinute);
    }

    // format the selected day of week int repeat
    private void formatRepeat() {
        // Joins the seven flags back in Sunday-first order; with Sunday 0, Monday to Friday 1 and
        // Saturday 0 the result is "0111110".
        repeat = isRepeatSun + "" + isRepeatMon + "" + isRepeatTue + "" + isRepeatWed + "" + isRepeatThu + ""
                + isRepeatFri + "" + isRepeatSat;
    }

    @Override
    public void setOpen(boolean isOpen) {
        // Among the setters, only setOpen writes to the database, so toggling the switch also
        // saves every pending edit to times, interval, threshold and days for the current kind.
        this.isOpen = isOpen;
        if (remindType==0) {
            saveRemindSendentary();
        } else if (remindType==1) {
            saveRemindHear();
        } else if (remindType==2) {
            saveRemindDrink();
        } else if (remindType==3) {
            saveRemindDisturb();
        }
    }

    @Override
    public void setAfter(int after) {
        // Only the field and the label change here; the new interval is stored on the next save.
        this.after = after;
        timeSettingView.showTvAfter(this.after + " " + UIUtils.getString(R.string.time_unit));
    }

    @Override
    public void setStartTime(int startHour, int startMinute){
        // The text is built from the arguments, so startHour 7 and startMinute 5 show as "07:05".
        this.startHour = startHour;
        this.startMinute = startMinute;
        String strHour = startHour < 10 ? "0" + this.startHour : "" + this.startHour;
        String strMin = startMinute < 10 ? "0" + this.startMinute : "" + this.startMinute;
        timeSettingView.showTvStart(strHour + ":" + strMin);
    }

    @Override
    public void setEndTime(int endHour, int endMinute){
        this.endHour = endHour;
        this.endMinute = endMinute;
        String strHour = endHour < 10 ? "0" + this.endHour : "" + this.endHour;
        String strMin = endMinute < 10 ? "0" + this.endMinute : "" + this.endMinute;
        timeSettingView.showTvEnd(strHour + ":" + strMin);
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
        timeSettingView.showTvThreshold(this.threshold + " " + UIUtils.getString(R.string.steps_unit));
    }

    @Override
    public void setRepeatMon(int isRepeatMon) {
        // The day setters change only a flag; formatRepeat turns the flags into repeat at save
        // time, and the checkboxes are not redrawn here.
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
    public void setAfterPickenValue() {
        // Sedentary and drink offer 12 choices: 30, 60, up to 360.
        if (remindType==0 || remindType==2) {
            pickenValue = new String[12];
            for (int i = 0; i < pickenValue.length; i++) {
                // Entry i holds (i+1)*30, so index 0 is "30" and index 11 is "360".
                pickenValue[i] = (i+1)*30+"";
            }
            String strEndTimeUnit = UIUtils.getString(R.string.time_unit);
            if (after == 0) {
                after = 30;
            }
            // The selected index comes from integer division, so after 90 gives 90/30-1 = 2, the
            // "90" entry, and after 45 floors to index 0; a zero interval is first reset to 30 so
            // the index is not -1.
            timeSettingView.showAfterSetPPW(pickenValue, after/30-1, strEndTimeUnit);
        } else if (remindType==1) {
            // Heart offers 24 choices of 10 to 240; do-not-disturb gets no interval picker.
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = (i+1)*10+"";
            }
            String strEndTimeUnit = UIUtils.getString(R.string.time_unit);
            if (after == 0) {
                after = 10;
            }
            // After 60 gives 60/10-1 = 5, the "60" entry.
            timeSettingView.showAfterSetPPW(pickenValue, after/10-1, strEndTimeUnit);
        }
    }

    @Override
    public void setStartTimePickenValue() {
        // Sedentary picks the start hour only, with values "0" to "23", and its index is startHour
        // itself.
        if (remindType==0) {
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = i + "";
            }
            String strEndTimeUnit = UIUtils.getString(R.string.hour);
            timeSettingView.showAfterSetPPW(pickenValue, startHour, strEndTimeUnit);
        } else {
            // The other kinds get an hour and minute picker.
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            // One loop of 60 fills every minute entry and, while i is below 24, the hour entry
            // too, so each array holds its own index as text.
            for (int i = 0; i < pickenValueMin.length; i++) {
                if (i<pickenValueHour.length) {
                    pickenValueHour[i] = i + "";
                }
                pickenValueMin[i] = i + "";
            }
            // The current hour and minute serve as the selected indexes, since entry n of each
            // list is n.
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, startHour, startMinute);
        }
    }

    @Override
    public void setEndTimePickenValue() {
        // Same layout as the start picker, but seeded with endHour and endMinute.
        if (remindType==0) {
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = i + "";
            }
            String strEndTimeUnit = UIUtils.getString(R.string.hour);
            timeSettingView.showAfterSetPPW(pickenValue, endHour, strEndTimeUnit);
        } else {
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            for (int i = 0; i < pickenValueMin.length; i++) {
                if (i<pickenValueHour.length) {
                    pickenValueHour[i] = i + "";
                }
                pickenValueMin[i] = i + "";
            }
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, endHour, endMinute);
        }
    }

    @Override
    public void setThresholdPickenValue() {
        // Ten threshold choices: 100, 200, up to 1000.
        pickenValue = new String[10];
        for (int i = 0; i < pickenValue.length; i++) {
            pickenValue[i] = (i+1)*100 + "";
        }
        String strThresholdUnit = UIUtils.getString(R.string.steps_unit);
        // A zero threshold is reset to 100 so the index below is 0, not -1.
        if (threshold == 0) {
            threshold = 100;
        }
        // Threshold 300 gives 300/100-1 = 2, the "300" entry.
        timeSettingView.showAfterSetPPW(pickenValue, threshold/100-1, strThresholdUnit);
    }
}
