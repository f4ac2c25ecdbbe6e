/*
 * Backs a reminder settings screen for a connected band. It loads one stored reminder of the
 * selected kind for the current device address, pushes its values into the view, and lets the view
 * edit them through setters. On save it writes them back to the database and, for some kinds,
 * sends them to the band. setRemindType must run before createStart, which reads the device
 * address and type from preferences and branches on the kind to choose which record to load and
 * which rows to hide. The loaders, setters and picker builders all share the presenter's fields,
 * and the picker builders read those fields to choose the initial selection.
 */
package com.dradanor.osportplus.function.timeset.crrepa;

import android.util.Log;

import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the edited reminder state in fields until a save. Nothing reaches the database or the band
 * until a save method runs, and setOpen is the only setter here that triggers one.
 */
public class CRREPATimeSettingPresenter implements CRREPATimeSettingContract.Presenter {

    private static final String TAG = "CRREPATimeSettingPresenter";
    // 0 = sedentary, 1 = heart rate, 2 = drink, 3 = do not disturb
    private int remindType = 0;

    private CRREPATimeSettingContract.View timeSettingView;
    /**
     * Record loaded for the current kind, or a new empty one when none was found; the save methods
     * fill this same object and hand it to saveBleRemind.
     */
    private BLERemind bleRemind;
    private boolean isOpen = false;
    /**
     * Defaults shown when no usable stored reminder exists: a 30-minute interval, a 09:00 to 20:00
     * window and a 100-step threshold.
     */
    private int after = 30;
    private int startHour = 9;
    private int startMinute = 0;
    private int endHour = 20;
    private int endMinute = 0;
    private int threshold = 100;
    /**
     * Choices last offered to the single-column picker; each picker builder overwrites it.
     */
    private String[] pickenValue;
    /**
     * Hour and minute columns for the two-column time picker, holding 0 to 23 and 0 to 59.
     */
    private String[] pickenValueHour;
    private String[] pickenValueMin;

    /**
     * Seven '0' or '1' characters, Sunday first as showRemindData reads them, so this default
     * marks Monday to Friday.
     */
    private String repeat = "0111110";
    /**
     * Per-day flags parsed from repeat and set by the view's check boxes; formatRepeat joins them
     * back into repeat.
     */
    private int isRepeatMon= 0;
    private int isRepeatTue= 0;
    private int isRepeatWed= 0;
    private int isRepeatThu= 0;
    private int isRepeatFri= 0;
    private int isRepeatSat= 0;
    private int isRepeatSun= 0;

    private PreferencesHelper preferencesHelper = null;
    private String bleAddress = "";
    private int deviceType = 0;

    /**
     * Registers itself with the view so the view can call back; state is loaded later by
     * createStart.
     */
    public CRREPATimeSettingPresenter(CRREPATimeSettingContract.View view) {
        this.timeSettingView = view;
        this.timeSettingView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Address and device type are read here, and every query and save filters or stamps
        // records with them.
        preferencesHelper = PreferencesHelper.getInstance();
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();
        // Each kind loads its record and then hides the rows it does not use. Sedentary hides
        // nothing; heart rate hides threshold, custom days and the window; drink hides threshold
        // and prompt; do-not-disturb hides interval, custom days and threshold. Any other type
        // loads and shows nothing.
        if (remindType == 0){
            getRemindSendentary();
        }else  if (remindType == 1){
            getRemindHear();
            timeSettingView.hideThreshold();
            timeSettingView.hideCustom();
            timeSettingView.hideStartTime();
            timeSettingView.hideEndTime();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.heart_remaind_tiplabel));
        }else  if (remindType == 2){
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

    private void getRemindSendentary() {

        Log.d(TAG, "getRemindSendentary:   bleAddress  "+bleAddress);
        // Takes at most one record of type 0 for this address with the remind flag set; when none
        // is found a new record is used and the field defaults stay.
        List<BLERemind> list= DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao()
                .queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(0))
                .limit(1)
                .build()
                .list();
        Log.d(TAG, "getRemindSendentary: list   "+list.size());
        if (list!=null&&list.size()==1){
            bleRemind=list.get(0);
            // A stored record with a zero threshold or interval is kept as bleRemind, but its
            // values are ignored, so the screen shows the defaults. Start and end minutes are not
            // read for this kind.
            if(bleRemind.getThreshold() != 0 && bleRemind.getInterval() != 0) {
                isOpen = bleRemind.getOpen();
                repeat = bleRemind.getRepeat();
                startHour = bleRemind.getStartHour();
                endHour = bleRemind.getEndHour();
                after = bleRemind.getInterval();
                // Thresholds above 200 fall back to 100 steps, which keeps the picker index
                // threshold / 100 - 1 within the entries built in setThresholdPickenValue.
                threshold = bleRemind.getThreshold() > 200 ? 100 : bleRemind.getThreshold();
            }
        }else {
            bleRemind=new BLERemind();
        }
        Log.d(TAG, "getRemindSendentary:  createStart   "+bleRemind.toString());
        showRemindData();
    }

    /**
     * Same lookup with type 1. Copies the switch, window and interval, but not the repeat days or
     * threshold, which keep their current values.
     */
    private void getRemindHear() {
        List<BLERemind> list= DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao()
                .queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(1))
                .limit(1)
                .build()
                .list();
        if (list!=null&&list.size()==1){
            bleRemind=list.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
        }else {
            bleRemind=new BLERemind();
        }
        showRemindData();
    }

    /**
     * Type 2 also restores the repeat string, so the day boxes come from the stored record.
     */
    private void getRemindDrink() {
        List<BLERemind> list= DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao()
                .queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(2))
                .limit(1)
                .build()
                .list();
        if (list!=null&&list.size()==1){
            bleRemind=list.get(0);
            repeat = bleRemind.getRepeat();
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
        }else {
            bleRemind=new BLERemind();
        }
        showRemindData();
    }

    /**
     * Type 3 has no interval, so after keeps its current value; only the switch and the window are
     * restored.
     */
    private void getRemindDisturb() {
        List<BLERemind> list= DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao()
                .queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(3))
                .limit(1)
                .build()
                .list();
        if (list!=null&&list.size()==1){
            bleRemind=list.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
        }else {
            bleRemind=new BLERemind();
        }
        showRemindData();
    }


    /**
     * Splits repeat into the seven day flags before showing anything, so repeat must hold at least
     * seven digit characters, since Integer.valueOf throws on a non-digit. It then pushes every
     * value to the view, including rows the current kind hid.
     */
    private void showRemindData(){

        isRepeatSun = Integer.valueOf(repeat.substring(0, 1));
        isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
        isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
        isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
        isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
        isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
        isRepeatSat = Integer.valueOf(repeat.substring(6));

        timeSettingView.showTbSwitch(isOpen);

        // With the switch off the detail rows are hidden, but their texts are still set below.
        if (!isOpen) {
            timeSettingView.hideContent();
        }

        timeSettingView.showTvAfter(after+" "+ UIUtils.getString(R.string.time_unit));
        // Pads single-digit values with a leading zero, so hour 9 and minute 5 show as 09:05.
        String startHourString = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinuteString = startMinute < 10 ? "0" + startMinute : startMinute + "";
        String endHourString = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinuteString = endMinute < 10 ? "0" + endMinute : endMinute + "";
        timeSettingView.showTvStart(startHourString + ":" + startMinuteString);
        timeSettingView.showTvEnd(endHourString + ":" + endMinuteString);
        timeSettingView.showTvThreshold(threshold+" "+UIUtils.getString(R.string.steps_unit));
        timeSettingView.showReminderDays(repeat);
    }

    /**
     * createStart, setOpen and the interval and time pickers all branch on this value, so it must
     * be set before they run.
     */
    @Override
    public void setRemindType(int type) {
        remindType = type;
    }

    //久坐提醒
    @Override
    public void saveRemindSendentary() {

        // Rebuilds repeat from the day flags first, so the record stores what the boxes show. Only
        // hours are stored and sent for this kind; the band gets the window, step threshold and
        // period in one packet, then the on/off state in a separate call.
        formatRepeat();

        bleRemind.setDeviceType(deviceType);
        bleRemind.setBleMac(bleAddress);
        bleRemind.setRemind(true);
        bleRemind.setType(0);
        bleRemind.setOpen(isOpen);
        bleRemind.setRepeat(repeat);
        bleRemind.setStartHour(startHour);
        bleRemind.setEndHour(endHour);
        bleRemind.setInterval(after);
        bleRemind.setThreshold(threshold);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        Log.e(TAG, "saveRemindSendentary: enable = "+isOpen);
        Log.e(TAG, "saveRemindSendentary: start = "+startHour);
        Log.e(TAG, "saveRemindSendentary: end = "+endHour);
        Log.e(TAG, "saveRemindSendentary: repeat = "+repeat);
        Log.e(TAG, "saveRemindSendentary: time = "+after);
        Log.e(TAG, "saveRemindSendentary: threshold = "+threshold);
        Log.e(TAG, "saveRemind-------久坐设置---------------------");
        CRPSedentaryReminderPeriodInfo periodInfo = new CRPSedentaryReminderPeriodInfo();
        // Hours and period are narrowed to a byte the same way as the threshold; the hour picker
        // gives 0 to 23 and the period picker at most 240.
        periodInfo.setStartHour((byte)startHour);
        periodInfo.setEndHour((byte)endHour);
        // The step threshold goes to the band as one byte (0 to 255).
        periodInfo.setSteps((byte)threshold);
        periodInfo.setPeriod((byte) after);
        CRREPABluetoothService.getInstance().sendRemindersToMovePeriod(periodInfo);
        CRREPABluetoothService.getInstance().sendSedentaryReminder(isOpen);
    }

    //心率
    @Override
    public void saveRemindHear() {
        // Rebuilds repeat, though this kind does not store it. The record keeps the full window,
        // but the band receives only the on/off state and the interval through openAutoHR.
        formatRepeat();

        bleRemind.setDeviceType(deviceType);
        bleRemind.setBleMac(bleAddress);
        bleRemind.setRemind(true);
        bleRemind.setType(1);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        Map<String, Object> map=new HashMap<>();
        map.put("enable",isOpen);
        map.put("startHour",startHour);
        map.put("startMin",startMinute);
        map.put("endHour",endHour);
        map.put("endMin",endMinute);
        map.put("interval",after);
        CRREPABluetoothService.getInstance().openAutoHR(isOpen,after);
    }

    //喝水提醒
    @Override
    public void saveRemindDrink() {

        // Stores the repeat days with the window and interval; this method sends nothing to the
        // band.
        formatRepeat();

        bleRemind.setDeviceType(deviceType);
        bleRemind.setBleMac(bleAddress);
        bleRemind.setRemind(true);
        bleRemind.setType(2);
        bleRemind.setRepeat(repeat);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        // Moves Sunday from the front to the end, so a Sunday-first "1000001" becomes Monday-first
        // "0000011".
        String repeatDrink=repeat.substring(1)+repeat.substring(0,1);
        Map<String, Object> map=new HashMap<>();
        map.put("enable",isOpen);
        map.put("startHour",startHour);
        map.put("startMin",startMinute);
        map.put("endHour",endHour);
        map.put("endMin",endMinute);
        map.put("repeat",repeatDrink);
        map.put("interval",after);
    }

    //免打扰
    @Override
    public void saveRemindDisturb() {
        // This kind uses no day flags, so repeat is neither rebuilt nor stored.
        bleRemind.setDeviceType(deviceType);
        bleRemind.setBleMac(bleAddress);
        bleRemind.setRemind(true);
        bleRemind.setType(3);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
        // The same window saved above goes to the band with minutes included, passed as ints.
        CRPPeriodTimeInfo timeInfo = new CRPPeriodTimeInfo();
        timeInfo.setStartHour(startHour);
        timeInfo.setStartMinute(startMinute);
        timeInfo.setEndHour(endHour);
        timeInfo.setEndMinute(endMinute);
        CRREPABluetoothService.getInstance().sendDoNotDistrubTime(timeInfo);
    }

    /**
     * Joins the flags Sunday first, the same order showRemindData splits them in. Each flag is
     * expected to be 0 or 1 so the result stays seven characters; Monday to Friday checked gives
     * "0111110".
     */
    private void formatRepeat() {
        repeat =  ""+isRepeatSun+
                isRepeatMon+
                isRepeatTue+
                isRepeatWed+
                isRepeatThu+
                isRepeatFri+
                isRepeatSat;
    }

    /**
     * Toggling the switch saves immediately with all current field values, so any pending edits to
     * interval, times or days are written along with it.
     */
    @Override
    public void setOpen(boolean open) {
        this.isOpen = open;
        if (remindType == 0){
            saveRemindSendentary();
        }else  if (remindType == 1){
            saveRemindHear();
        }else  if (remindType == 2){
            saveRemindDrink();
        } else if (remindType == 3) {
            saveRemindDisturb();
        }
    }

    /**
     * Only updates the field and label; nothing is saved until a save method runs.
     */
    @Override
    public void setAfter(int after) {
        this.after = after;
        timeSettingView.showTvAfter(after+" "+UIUtils.getString(R.string.time_unit));
    }

    /**
     * Stores both hour and minute, though the sedentary kind later saves and sends only the hour.
     */
    @Override
    public void setStartTime(int hour, int min) {

        this.startHour = hour;
        this.startMinute = min;
        String startHourString = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinuteString = startMinute < 10 ? "0" + startMinute : startMinute + "";
        timeSettingView.showTvStart(startHourString + ":" + startMinuteString);

    }

    @Override
    public void setEndTime(int hour, int min) {
        endHour = hour;
        endMinute = min;
        String endHourString = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinuteString = endMinute < 10 ? "0" + endMinute : endMinute + "";
        timeSettingView.showTvEnd(endHourString + ":" + endMinuteString);

    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
        timeSettingView.showTvThreshold(threshold+" "+ UIUtils.getString(R.string.steps_unit));
    }

    /**
     * Expects 0 or 1. The value reaches repeat only at the next formatRepeat, which the save
     * methods call.
     */
    @Override
    public void setRepeatMon(int isChecked) {
        this.isRepeatMon = isChecked;
    }

    @Override
    public void setRepeatTue(int isChecked) {
        this.isRepeatTue = isChecked;
    }

    @Override
    public void setRepeatWed(int isChecked) {
        this.isRepeatWed = isChecked;
    }

    @Override
    public void setRepeatThu(int isChecked) {
        this.isRepeatThu = isChecked;
    }

    @Override
    public void setRepeatFri(int isChecked) {
        this.isRepeatFri = isChecked;
    }

    @Override
    public void setRepeatSat(int isChecked) {
        this.isRepeatSat = isChecked;
    }

    @Override
    public void setRepeatSun(int isChecked) {
        this.isRepeatSun = isChecked;
    }

    /**
     * Builds interval choices for the current kind and opens the picker with the current interval
     * preselected; a kind other than 0, 1 or 2 opens nothing.
     */
    @Override
    public void setAfterPickenValue() {
        if (remindType == 0 || remindType
                == 2){
            // Choices are 30 to 360 minutes in steps of 30, so the selected index is after / 30 -
            // 1; for example 90 gives index 2. The sedentary period goes to the band as one byte,
            // so its choices stop at 240.
            pickenValue = new String[remindType == 0 ? 8 : 12];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = (i + 1) * 30 + "";
            }
            String unit = UIUtils.getString(R.string.time_unit);
            // A zero interval is replaced in the field itself, not just for the index, so a later
            // save sends 30.
            if (after == 0) after = 30;
            // An interval that is not a multiple of 30 gives an index that does not match its
            // choice; one above the last choice selects the last.
            timeSettingView.showAfterSetPPW(pickenValue, Math.min(after / 30, pickenValue.length) - 1, unit);
        }else  if (remindType == 1){
            // Heart rate choices are 10 to 240 in steps of 10, so an interval of 60 selects index
            // 5. The index after / 10 - 1 matches a choice only for multiples of 10 from 10 to
            // 240.
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = (i + 1) * 10 + "";
            }
            String unit = UIUtils.getString(R.string.time_unit);
            // As above, a zero interval becomes 10 in the field itself.
            if (after == 0) after = 10;
            timeSettingView.showAfterSetPPW(pickenValue, after / 10 - 1, unit);
        }
    }

    /**
     * Sedentary picks a whole hour from 0 to 23, using the hour itself as the index. Other kinds
     * get a two-column hour and minute picker seeded with the current start.
     */
    @Override
    public void setStartTimePickenValue() {
        if (remindType == 0){
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = i + "";
            }
            String unit = UIUtils.getString(R.string.hour);
            timeSettingView.showAfterSetPPW(pickenValue, startHour, unit);
        }else {
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];

            // One loop fills both columns; only the first 24 passes also fill the hours.
            for (int i = 0; i < pickenValueMin.length; i++) {
                if (i<pickenValueHour.length) {
                    pickenValueHour[i] = i+"";
                }
                pickenValueMin[i] = i+"";
            }

            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, startHour,startMinute);
        }
    }

    /**
     * Mirrors the start picker for the end of the window, seeded with the current end hour and
     * minute.
     */
    @Override
    public void setEndTimePickenValue() {
        if (remindType == 0){
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = i + "";
            }
            String unit = UIUtils.getString(R.string.hour);
            timeSettingView.showAfterSetPPW(pickenValue, endHour, unit);
        }else {
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            for (int i = 0; i < pickenValueMin.length; i++) {
                if (i<pickenValueHour.length) {
                    pickenValueHour[i] = i+"";
                }
                pickenValueMin[i] = i+"";
            }
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin,endHour,endMinute);
        }
    }

    @Override
    public void setThresholdPickenValue() {
        // Step thresholds run from 100 to 200 in steps of 100, so 200 gives index 1. The
        // threshold goes to the band as one byte, so its choices stop at 200.
        pickenValue = new String[2];
        for (int i = 0; i < pickenValue.length; i++) {
            pickenValue[i] = (i + 1) * 100 + "";
        }
        String unit = UIUtils.getString(R.string.steps_unit);
        // A zero threshold becomes 100 in the field itself, which gives index 0.
        if (threshold == 0) threshold = 100;
        timeSettingView.showAfterSetPPW(pickenValue, threshold / 100 - 1, unit);
    }
}
