/*
 * Loads, edits and sends one of four band reminder settings for the device address stored in
 * preferences. remindType picks the setting. setRemindType must be called before createStart.
 * createStart reads the address, fetches the matching BLERemind row or builds an unsaved one,
 * copies it into the fields and pushes them to the view. Picker and setter methods then edit those
 * fields and refresh the view without persisting anything. A save method, called directly or
 * through setOpen, copies the fields into bleRemind; the sedentary, drink and do-not-disturb ones
 * also store it through DBHelper and send a command through WDBBluetoothManager.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.List;

public class WDBTimeSettingPresenter implements WDBTimeSettingContract.Presenter {
    private WDBTimeSettingContract.View timeSettingView;
    /**
     * Selects the branch taken in createStart, setOpen and the picker methods; only its value at
     * createStart time decides which record is loaded.
     */
    private int remindType = 0;
    // 久坐 0-心率 1-喝水 2-勿扰 3
    private boolean isOpen = false;
    /**
     * Record being edited, created or loaded in createStart and null before it, so every save
     * method needs createStart to have run first.
     */
    private BLERemind bleRemind;
    /**
     * Reminder interval in the time unit; 30 holds until a stored record replaces it.
     */
    private int after = 30;
    private int startHour = 9;
    private int startMinute = 0;
    private int endHour = 20;
    private int endMinute = 0;
    /**
     * The threshold picker offers 0 to 6, and the drink save falls back to 0 above 6.
     */
    private int threshold = 0;
    /**
     * Seven 0/1 digits with Sunday first; the default turns on Monday to Friday, and
     * showRemindData parses exactly this shape.
     */
    private String repeat ="0111110";
    /**
     * Per-day flags, each expected to be 0 or 1, because repeatToByte shifts them straight into
     * single bits and formatRepeat appends them as digits.
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;
    /**
     * Shared by the single-column pickers and rebuilt on each picker call.
     */
    private String[] pickenValue;
    private String[] pickenValueHour;
    private String[] pickenValueMin;
    private PreferencesHelper preferencesHelper = null;
    private WDBBluetoothManager wdbBluetoothManager;
    /**
     * Filled from preferences in createStart; used as the BleMac filter and stamped on new
     * records.
     */
    private String bleAddress = "";
    private int deviceType = 0;

    public WDBTimeSettingPresenter(WDBTimeSettingContract.View timeSettingView) {
        this.timeSettingView = timeSettingView;
        // Registers itself with the view so the view can call back; nothing is loaded until
        // createStart.
        timeSettingView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // The singletons and address are fetched here rather than in the constructor, so newRemind
        // and the save methods depend on this call.
        preferencesHelper = PreferencesHelper.getInstance();
        wdbBluetoothManager = WDBBluetoothManager.getInstance();
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();
        // Each type loads its record and then hides the view parts it does not use; a type outside
        // 0 to 3 loads nothing and leaves bleRemind null.
        if (remindType == 0){
            getRemindSendentary();
            timeSettingView.hidePrompt();
        } else if (remindType == 1){
            getRemindHear();
            timeSettingView.hideCustom();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.heart_remaind_tiplabel));
        } else if (remindType == 2){
            getRemindDrink();
            timeSettingView.hideEndTime();
            timeSettingView.hidePrompt();
        } else if (remindType == 3){
            getRemindDisturb();
            timeSettingView.hideCustom();
            timeSettingView.hideAfter();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.disturb_remaind_tiplabel));
        }
    }

    private void getRemindSendentary() {
        // Looks up at most one row for this device with the remind flag set and type 0.
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(0))
                .limit(1).build().list();
        // Only hours, interval, repeat and the switch are read for this type, so the minutes stay
        // at their zero defaults; with no row the defaults stay and a fresh record is built.
        if (list != null && list.size() == 1) {
            bleRemind=list.get(0);
            isOpen = bleRemind.getOpen();
            repeat = bleRemind.getRepeat();
            startHour = bleRemind.getStartHour();
            endHour = bleRemind.getEndHour();
            after = bleRemind.getInterval();
        } else {
            newRemind(0);
        }
        showRemindData();
    }

    private void getRemindHear() {
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(1))
                .limit(1).build().list();
        // Repeat is not read for this type, so the repeat field keeps its current value.
        if (list != null && list.size() == 1) {
            bleRemind=list.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
        } else {
            newRemind(1);
        }
        showRemindData();
    }

    private void getRemindDrink() {
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(2))
                .limit(1).build().list();
        if (list != null && list.size() == 1) {
            bleRemind=list.get(0);
            repeat = bleRemind.getRepeat();
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
            // Drink is the only type that loads a threshold.
            threshold = bleRemind.getThreshold();
        } else {
            newRemind(2);
        }
        showRemindData();
    }

    private void getRemindDisturb() {
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(3))
                .limit(1).build().list();
        // Interval, threshold and repeat are not read here, so those fields keep their current
        // values.
        if (list != null && list.size() == 1) {
            bleRemind=list.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
        } else {
            newRemind(3);
        }
        showRemindData();
    }

    /**
     * Builds an in-memory record tagged with device address, device type, reminder type and the
     * remind flag; it is not written here, only when a save method passes it to
     * DBHelper.saveBleRemind.
     */
    private void newRemind(int type) {
        bleRemind=new BLERemind();
        bleRemind.setRemind(true);
        bleRemind.setBleMac(bleAddress);
        bleRemind.setDeviceType(deviceType);
        bleRemind.setType(type);
    }

    private void showRemindData() {
        // Splits repeat one character per day with Sunday at index 0, so "0111110" gives Sun 0,
        // Mon to Fri 1, Sat 0; a string shorter than seven characters or holding a non-digit makes
        // substring or Integer.valueOf throw.
        isRepeatSun = Integer.valueOf(repeat.substring(0,1)).intValue();
        isRepeatMon = Integer.valueOf(repeat.substring(1,2)).intValue();
        isRepeatTue = Integer.valueOf(repeat.substring(2,3)).intValue();
        isRepeatWed = Integer.valueOf(repeat.substring(3,4)).intValue();
        isRepeatThu = Integer.valueOf(repeat.substring(4,5)).intValue();
        isRepeatFri = Integer.valueOf(repeat.substring(5,6)).intValue();
        isRepeatSat = Integer.valueOf(repeat.substring(6)).intValue();
        timeSettingView.showTbSwitch(isOpen);
        // With the switch off the detail rows are hidden, but their values are still pushed below.
        if (!isOpen){
            timeSettingView.hideContent();
        }
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));
        // Each part is zero-padded to two digits, so hour 9 and minute 0 show as "09:00".
        String startHourStr = "";
        if (startHour < 10){
            startHourStr ="0"+startHour;
        } else{
            startHourStr =""+startHour;
        }

        String startMinuteStr = "";
        if (startMinute < 10){
            startMinuteStr ="0"+startMinute;
        } else{
            startMinuteStr =""+startMinute;
        }

        String endHourStr = "";
        if (endHour < 10){
            endHourStr ="0"+endHour;
        } else{
            endHourStr =""+endHour;
        }

        String endMinuteStr = "";
        if (endMinute < 10){
            endMinuteStr ="0"+endMinute;
        } else{
            endMinuteStr =""+endMinute;
        }

        timeSettingView.showTvStart(startHourStr + ":" + startMinuteStr);
        timeSettingView.showTvEnd(endHourStr + ":" + endMinuteStr);
        timeSettingView.showTvThreshold(threshold + " " + UIUtils.getString(R.string.remind_number_unit));
        timeSettingView.showReminderDays(repeat);
    }

    /**
     * Nothing is reloaded on resume; the fields keep what createStart and later edits set.
     */
    @Override
    public void resumeStart() {

    }

    @Override
    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    @Override
    public void saveRemindSendentary() {
        // formatRepeat runs first so repeat reflects the day setters before it is stored.
        formatRepeat();
        bleRemind.setOpen(isOpen);
        bleRemind.setRepeat(repeat);
        bleRemind.setStartHour(startHour);
        bleRemind.setEndHour(endHour);
        bleRemind.setInterval(after);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        int byte_isOpen = 0;
        if (isOpen){
            byte_isOpen = 1;
        }

        // Five bytes: switch, start hour, end hour, interval, repeat mask; minutes are not sent
        // for this type, and each cast keeps the low eight bits, so an interval of 240 goes out as
        // 0xF0.
        byte[] SendentaryParameter = {
                (byte) byte_isOpen,
                (byte) startHour,
                (byte) endHour,
                (byte) after,
                repeatToByte(),
        };

        wdbBluetoothManager.COMMAND_a2d_setSendentary_pack(SendentaryParameter);
    }

    @Override
    public void saveRemindHear() {
        // Copies the fields into bleRemind only; this method neither calls DBHelper nor sends a
        // packet, and repeat is not copied.
        formatRepeat();
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);

    }

    @Override
    public void saveRemindDrink() {
        formatRepeat();
        bleRemind.setRepeat(repeat);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);
        bleRemind.setThreshold(threshold);
        // These fallbacks run after the record was filled above, so they change the fields and the
        // packet bytes but not the values already set on bleRemind.
        if (after > 240) {
            after = 30;
        }
        if (threshold > 6) {
            threshold = 0;
        }
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        int byte_isOpen = 0;
        if (isOpen){
            byte_isOpen = 1;
        }
        // Six bytes: switch, start hour, start minute, interval, threshold, repeat mask; no end
        // time is sent, which matches the end-time row hidden for this type.
        byte[] drinkParameter = {
                (byte) byte_isOpen,
                (byte) startHour,
                (byte) startMinute,
                (byte) after,
                (byte) threshold,
                repeatToByte(),
        };

        wdbBluetoothManager.COMMAND_a2d_setDrink_pack(drinkParameter);
    }

    @Override
    public void saveRemindDisturb() {
        // Repeat is neither formatted nor stored for this type.
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        // No parameter array is built here; the call takes no arguments.
        wdbBluetoothManager.COMMAND_a2d_setDeviceParameter_pack();

    }

    /**
     * 重复星期转为字符串，周日在前
     */
    private void formatRepeat(){
        // Reverse of the parsing in showRemindData: Monday and Wednesday on gives "0101000".
        StringBuilder result=new StringBuilder();
        result.append(isRepeatSun);
        result.append(isRepeatMon);
        result.append(isRepeatTue);
        result.append(isRepeatWed);
        result.append(isRepeatThu);
        result.append(isRepeatFri);
        result.append(isRepeatSat);
        repeat=result.toString();
    }

    /**
     * 硬件重复星期设置，转换二进制
     */
    private byte repeatToByte() {
        // Bit 0 stays clear, Monday to Saturday take bits 1 to 6 and Sunday takes bit 7, an order
        // unlike the Sunday-first string. Monday to Friday gives 0b00111110 = 62; adding Sunday
        // sets bit 7, so the cast yields -66, which still carries the same bit pattern.
        int flag = 0;
        flag &= ~(1 << 0);
        flag |= (isRepeatMon << 1);
        flag |= (isRepeatTue << 2);
        flag |= (isRepeatWed << 3);
        flag |= (isRepeatThu << 4);
        flag |= (isRepeatFri << 5);
        flag |= (isRepeatSat << 6);
        flag |=(isRepeatSun << 7);

        return (byte) flag;
    }

    @Override
    public void setOpen(boolean isOpen) {
        // Toggling the switch commits every pending edit for the current type, since the matching
        // save method copies all its fields, not just the flag.
        this.isOpen = isOpen;
        if (remindType == 0){
            saveRemindSendentary();
        } else if (remindType == 1){
            saveRemindHear();
        } else if (remindType == 2){
            saveRemindDrink();
        } else if (remindType == 3){
            saveRemindDisturb();
        }
    }

    @Override
    public void setAfter(int after) {
        // Only the field and label change; the device and record get the value at the next save.
        this.after = after;
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));
    }

    @Override
    public void setStartTime(int hourOfDay,int minute) {
        
        // Stored as given, with no comparison against the end time.
        startHour = hourOfDay;

        startMinute = minute;

        // Same padding as showRemindData, so 7 and 5 show as "07:05".
        String hoursStr = "";
        if (startHour < 10){
            hoursStr ="0"+startHour;
        } else{
            hoursStr =""+startHour;
        }

        String minutesStr = "";
        if (startMinute < 10){
            minutesStr ="0"+startMinute;
        } else{
            minutesStr =""+startMinute;
        }
        timeSettingView.showTvStart(hoursStr + ":" + minutesStr);
    }

    @Override
    public void setEndTime(int hourOfDay,int minute) {

        // Stored as given; like the start time it is only persisted by a later save.
        endHour = hourOfDay;

        endMinute = minute;

        String hoursStr = "";
        if (endHour < 10){
            hoursStr ="0"+endHour;
        } else{
            hoursStr =""+endHour;
        }

        String minutesStr = "";
        if (endMinute < 10){
            minutesStr ="0"+endMinute;
        } else{
            minutesStr =""+endMinute;
        }
        timeSettingView.showTvEnd(hoursStr + ":" + minutesStr);
    }

    @Override
    public void setThreshold(int threshold) {
        // Only the field and label change until the next save.
        this.threshold = threshold;
        timeSettingView.showTvThreshold(threshold + " " + UIUtils.getString(R.string.remind_number_unit));
    }

    @Override
    public void setRepeatMon(int isRepeat) {
        // The day setters change only the flag; repeat is rebuilt from these flags by formatRepeat
        // at save time, and the view is not refreshed here.
        isRepeatMon = isRepeat;
    }

    @Override
    public void setRepeatTue(int isRepeat) {
        isRepeatTue = isRepeat;
    }

    @Override
    public void setRepeatWed(int isRepeat) {
        isRepeatWed = isRepeat;
    }

    @Override
    public void setRepeatThu(int isRepeat) {
        isRepeatThu = isRepeat;
    }

    @Override
    public void setRepeatFri(int isRepeat) {
        isRepeatFri = isRepeat;
    }

    @Override
    public void setRepeatSat(int isRepeat) {
        isRepeatSat = isRepeat;
    }

    @Override
    public void setRepeatSun(int isRepeat) {
        isRepeatSun = isRepeat;
    }

    @Override
    public void setAfterPickenValue() {
        // Only the sedentary and drink types get an interval picker; other types show nothing.
        if (remindType == 0){
            pickenValue = new String[8];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = "" + (i + 1)*30;
            }
            String unitName = UIUtils.getString(R.string.time_unit);
            if (after == 0) {
                after = 30;
            }
            // The picker lists 30 to 240 in steps of 30, the most that fits the packet's single
            // byte, so the index is after / 30 - 1. For example, after = 90 gives index 2. A zero
            // interval is first replaced by 30 so the index is not -1, and a stored interval above
            // 240 selects the last entry.
            int otaPosition = Math.min(after / 30, pickenValue.length) - 1;
            timeSettingView.showAfterSetPPW(pickenValue,otaPosition,unitName);
        } else if (remindType == 2){
            // Forty-eight entries 5, 10, ..., 240, so after = 45 maps to index 45 / 5 - 1 = 8, the
            // entry "45"; a zero interval becomes 5 so the index is not -1.
            pickenValue = new String[48];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = "" + (i + 1) * 5;
            }
            String unitName = UIUtils.getString(R.string.time_unit);
            if (after == 0) {
                after = 5;
            }
            int otaPosition = (after / 5) - 1;
            timeSettingView.showAfterSetPPW(pickenValue, otaPosition, unitName);
        }

    }

    @Override
    public void setStartTimePickenValue() {
        // Sedentary uses an hour-only picker whose entry i is "i", so startHour doubles as the
        // selected index.
        if (remindType == 0){
            pickenValue  = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = "" + i;
            }
            String unitName = UIUtils.getString(R.string.hour);
            int otaPosition = startHour;
            timeSettingView.showAfterSetPPW(pickenValue,otaPosition,unitName);
        } else {
            pickenValueHour  = new String[24];
            pickenValueMin  = new String[60];
            // One pass of 60 fills both arrays, and the hour array takes only the indices below
            // 24.
            for (int i = 0; i < pickenValueMin.length; i++) {
                if (i < pickenValueHour.length){
                    pickenValueHour[i] = "" + i;
                }
                pickenValueMin[i] = "" + i;
            }
            timeSettingView.showTimeSetPPW(pickenValueHour,pickenValueMin,startHour,startMinute);
        }
    }

    @Override
    public void setEndTimePickenValue() {
        // Same hour-only picker as the start time, with endHour as the index.
        if (remindType == 0){
            pickenValue  = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = "" + i;
            }
            String unitName = UIUtils.getString(R.string.hour);
            int otaPosition = endHour;
            timeSettingView.showAfterSetPPW(pickenValue,otaPosition,unitName);
        } else {
            pickenValueHour  = new String[24];
            pickenValueMin  = new String[60];
            for (int i = 0; i < pickenValueMin.length; i++) {
                if (i < pickenValueHour.length){
                    pickenValueHour[i] = "" + i;
                }
                pickenValueMin[i] = "" + i;
            }
            timeSettingView.showTimeSetPPW(pickenValueHour,pickenValueMin,endHour,endMinute);
        }
    }

    @Override
    public void setThresholdPickenValue() {
        // Entries 0 to 6 with entry i showing i, so threshold is passed straight through as the
        // selected index.
        pickenValue = new String[7];
        for (int i = 0; i < pickenValue.length; i++) {
            pickenValue[i] = "" + i;
        }
        String unitName = UIUtils.getString(R.string.remind_number_unit);
        timeSettingView.showAfterSetPPW(pickenValue,threshold,unitName);
    }
}
