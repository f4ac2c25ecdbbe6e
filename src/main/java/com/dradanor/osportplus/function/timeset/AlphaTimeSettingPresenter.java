/*
 * Loads one reminder record, either sedentary (type 0) or do-not-disturb (type 3), for the device
 * address and device type stored in preferences, and shows it in the view. It keeps the user's
 * edits in fields, and when the switch is toggled it writes the record to the database and sends
 * the same values to the band through AlphaBleService. setRemindType must be called before
 * createStart, because createStart branches on remindType. createStart must run before any save,
 * because bleRemind is only assigned by the two loaders it calls. The picker methods build the
 * string arrays the view's pop-ups display.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.List;

public class AlphaTimeSettingPresenter implements AlphaTimeSettingContract.Presenter {

    /**
     * Receives every display call; the constructor registers this presenter with it.
     */
    private AlphaTimeSettingContract.View timeSettingView;

    // 0 = sedentary reminder, 2 = eating reminder, 3 = do-not-disturb
    private int remindType = 0;

    /**
     * Switch state; stays false when no stored record is found.
     */
    private boolean isOpen = false;

    /**
     * Reminder interval, shown with the time_unit string. The picker index math expects a multiple
     * of 10 between 30 and 120.
     */
    private int after = 30;

    /**
     * The defaults 09:00 to 18:00 are shown and saved when no stored record exists.
     */
    private int startHour = 9;
    private int startMinute = 0;

    private int endHour = 18;
    private int endMinute = 0;

    private String[] pickenValue;

    private String[] pickenValueHour;
    private String[] pickenValueMin;

    /**
     * Record being edited: either the stored row or a new one carrying only its key fields. Both
     * save methods copy the fields into it before persisting.
     */
    private BLERemind bleRemind;

    private PreferencesHelper preferencesHelper = null;
    private String bleAddress = "";
    private int deviceType = 0;

    public AlphaTimeSettingPresenter(AlphaTimeSettingContract.View timeSettingView) {
        this.timeSettingView = timeSettingView;
        this.timeSettingView.setPresenter(this);
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void createStart() {
        // Device identity is read once here and used as the query key and as the key for any new
        // record.
        preferencesHelper = PreferencesHelper.getInstance();
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();
        // Type 2 and any other type load nothing here, so fields keep their defaults and bleRemind
        // stays unset.
        if (remindType == 0) {
            getRemindSendentary();
        } else if (remindType == 3) {
            getRemindDisturb();
            // Do-not-disturb has no interval, so its interval row is hidden.
            timeSettingView.hideAfter();
        }
    }

    private void getRemindSendentary() {

        // Matches this device's row of type 0 with Remind true. The limit of 1 makes size() == 1
        // mean that a row was found.
        List<BLERemind> sendentaryList = DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.DeviceType.eq(deviceType))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(0))
                .limit(1).build().list();

        if (sendentaryList != null && sendentaryList.size() == 1) {
            bleRemind = sendentaryList.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
        } else {
            // A new record gets its query keys set, so that a later save stores a row the next
            // load will find.
            bleRemind = new BLERemind();
            bleRemind.setDeviceType(deviceType);
            bleRemind.setBleMac(bleAddress);
            bleRemind.setType(0);
            bleRemind.setRemind(true);
        }
        showRemindData();
    }

    /**
     * Unlike the sedentary loader, this does not read an interval, so after keeps its current
     * value.
     */
    private void getRemindDisturb() {

        List<BLERemind> disturbList = DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.DeviceType.eq(deviceType))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(3))
                .limit(1).build().list();

        if (disturbList != null && disturbList.size() == 1) {
            bleRemind = disturbList.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
        } else {
            bleRemind = new BLERemind();
            bleRemind.setDeviceType(deviceType);
            bleRemind.setBleMac(bleAddress);
            bleRemind.setType(3);
            bleRemind.setRemind(true);
        }

        showRemindData();
    }

    private void showRemindData() {
        timeSettingView.showTbSwitch(isOpen);
        // A closed reminder hides its settings. Nothing here shows them again; that is left to the
        // view.
        if (!isOpen) {
            timeSettingView.hideContent();
        }
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));

        // Pads to two digits, e.g. 9:05 becomes "09:05".
        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinStr = startMinute < 10 ? "0" + startMinute : startMinute + "";

        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinStr = endMinute < 10 ? "0" + endMinute : endMinute + "";

        timeSettingView.showTvStart(startHourStr + ":" + startMinStr);
        timeSettingView.showTvEnd(endHourStr + ":" + endMinStr);
    }


    @Override
    public void setRemindType(int type) {
        this.remindType = type;
    }

    @Override
    public void saveRemindSendentary() {
        // Fields are copied into the record first, so the database and the band receive the same
        // values.
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);

        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinStr = startMinute < 10 ? "0" + startMinute : startMinute + "";

        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinStr = endMinute < 10 ? "0" + endMinute : endMinute + "";

        // The band takes times as HHMM with no colon, e.g. 9:00 and 18:30 become "0900" and
        // "1830", and takes the switch as 1 or 0.
        String timeStart = startHourStr + startMinStr;
        String timeEnd = endHourStr + endMinStr;
        int isOpenInt = isOpen ? 1 : 0;
        AlphaBleService.getInstance().setSendentaryRequst(isOpenInt, after, timeStart, timeEnd);
    }

    @Override
    public void saveRemindDisturb() {
        // Same as the sedentary save but without the interval, sent as a rest-mode request.
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);

        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinStr = startMinute < 10 ? "0" + startMinute : startMinute + "";

        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinStr = endMinute < 10 ? "0" + endMinute : endMinute + "";

        String timeStart = startHourStr + startMinStr;
        String timeEnd = endHourStr + endMinStr;
        int isOpenInt = isOpen ? 1 : 0;
        AlphaBleService.getInstance().setRestModeRequst(isOpenInt, timeStart, timeEnd);
    }

    /**
     * In this class this is the only path that persists. Time and interval setters change fields
     * only, so their edits reach the database and band on the next toggle. Type 2 saves nothing.
     */
    @Override
    public void setOpen(boolean isChecked) {
        isOpen = isChecked;

        if (remindType == 0) {
            saveRemindSendentary();
        } else if (remindType == 3) {
            saveRemindDisturb();
        }
    }

    @Override
    public void setAfter(int after) {
        // Updates the field and label only; nothing is stored until setOpen.
        this.after = after;
        timeSettingView.showTvAfter(this.after + " " + UIUtils.getString(R.string.time_unit));
    }

    @Override
    public void setStartTime(int timeH, int timeM) {
        // Values come from the picker, whose ranges are 0 to 23 and 0 to 59.
        startHour = timeH;
        startMinute = timeM;

        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinStr = startMinute < 10 ? "0" + startMinute : startMinute + "";

        timeSettingView.showTvStart(startHourStr + ":" + startMinStr);
    }

    @Override
    public void setEndTime(int timeH, int timeM) {
        endHour = timeH;
        endMinute = timeM;

        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinStr = endMinute < 10 ? "0" + endMinute : endMinute + "";

        timeSettingView.showTvEnd(endHourStr + ":" + endMinStr);
    }

    @Override
    public void setAfterPickenValue() {
        // Type 3 gets no interval picker.
        if (remindType == 0 || remindType == 2) {
            pickenValue = new String[10];

            // 30, 40, ... 120 minutes
            for (int i = 0; i < pickenValue.length; i++) {
                // Ten entries, "30" through "120" in steps of 10.
                pickenValue[i] = (30 + i * 10) + "";
            }

            String unit = UIUtils.getString(R.string.time_unit);

            int index = 0;
            // The selected index is derived from the current interval, e.g. 60 gives (60 - 30) /
            // 10 = 3, which selects "60". The default of 30 gives 0.
            if (after - 30 != 0) {
                index = (after - 30) / 10;
            }
            timeSettingView.showAfterSetPPW(pickenValue, index, unit);
        }
    }

    @Override
    public void setStartTimePickenValue() {
        pickenValueHour = new String[24];
        pickenValueMin = new String[60];

        // One loop of 60 fills both arrays; hours are written only while i < 24, giving "0" to
        // "23" and "0" to "59".
        for (int i = 0; i < pickenValueMin.length; i++) {
            if (i < pickenValueHour.length) {
                pickenValueHour[i] = i + "";
            }
            pickenValueMin[i] = i + "";
        }
        // The current start time preselects the picker, so its values double as indexes.
        timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, startHour, startMinute);
    }

    @Override
    public void setEndTimePickenValue() {
        pickenValueHour = new String[24];
        pickenValueMin = new String[60];

        for (int i = 0; i < pickenValueMin.length; i++) {
            if (i < pickenValueHour.length) {
                pickenValueHour[i] = i + "";
            }
            pickenValueMin[i] = i + "";
        }
        // Same arrays as the start picker, preselected at the end time.
        timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, endHour, endMinute);
    }
}
