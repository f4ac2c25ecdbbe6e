/*
 * Presenter that loads one kind of device reminder (sedentary, heart rate, drinking,
 * do-not-disturb, medicine or meeting) from ZHECGBluetoothService, shows it through the view and
 * writes edited values back. setRemindType must be called before createStart, which picks the
 * reminder kind, copies its enable flag, times and period into shared fields and formats them for
 * display. Setters called by the view then change those fields. Picker methods build option arrays
 * with the current value preselected. setOpen stores the switch and sends the whole current
 * reminder through the matching save method, which reuses the info object that createStart loaded.
 */
package com.dradanor.osportplus.function.timeset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;

public class ZhTimeSettingPresenter implements ZhTimeSettingContract.Presenter {

    private ZhTimeSettingContract.View timeSettingView;

    //提醒的类型（0久坐,1心率,2喝水,3勿扰,4用药,5会议）
    private int remindType = 0;

    /**
     * Reminder switch state; set by the load method for the current type or by setOpen, and
     * written by every save method.
     */
    private boolean isOpen = false;
    //多少小时后提醒
    private int after = 30;

    /**
     * Start and end of the reminder window, defaulting to 09:00 and 20:00; the heart rate and
     * do-not-disturb loaders never change them.
     */
    private int startHour = 9;
    private int startMinute = 0;
    private int endHour = 20;
    private int endMinute = 0;
    /**
     * Option lists last built for the single-column picker and for the hour/minute picker.
     */
    private String[] pickenValue;
    private String[] pickenValueHour;
    private String[] pickenValueMin;

    /**
     * Weekday repeat flags, stored as given by the view's setRepeat calls.
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;

    private PreferencesHelper preferencesHelper = null;


    //提醒的阀值
    private int threshold = 0;

    /**
     * Both are read from PreferencesHelper in createStart.
     */
    private String bleAddress = "";
    private int deviceType = 0;

    /**
     * Info objects read from the service when a type loads; the save methods change them in place
     * and send them back, so each save needs the matching load first.
     */
    private SitInfo mSitInfo;
    private DrinkInfo mDrinkInfo;
    private MedicalInfo mMedicalInfo;
    private MeetingInfo mMeetingInfo;

    /**
     * Day, month and year option lists of the meeting date popup; the view's picker positions
     * index into them.
     */
    private String[] valuePicker1 ;
    private String[] valuePicker2  ;
    private String[] valuePicker3 ;
    /**
     * First year of the year picker, so a year's index is the year minus this value, e.g. 2021 is
     * index 2.
     */
    public static final int MEETING_MIN_VALUE_YEARS = 2019;
    /**
     * Meeting date as year, month and day separated by dashes; showRemindData, the date popup and
     * saveRemindMetting all split it on '-' and read parts 0 to 2.
     */
    private String mettingDay = "";

    /**
     * Registers itself with the view so the view can call back into this presenter.
     */
    public ZhTimeSettingPresenter(ZhTimeSettingContract.View view) {
        this.timeSettingView = view;
        this.timeSettingView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Reads the stored device address and type before loading; the remindType set earlier
        // picks which reminder is read.
        preferencesHelper = PreferencesHelper.getInstance();
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();
        timeSettingView.hidePrompt();
        if (remindType == 0) {
            //获取久坐提醒的数据
            getRemindSendentary();
        } else if (remindType == 1) {
            //获取心率提醒的数据
            getRemindHear();
            // Heart rate has only an on/off flag, so the time and period rows are hidden and a
            // prompt is shown instead; do-not-disturb below is handled the same way.
            timeSettingView.hideEndTime();
            timeSettingView.hideStartTime();
            timeSettingView.hideAfter();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.heart_remaind_tiplabel));
        } else if (remindType == 2) {
            //获取喝水提醒的数据
            getRemindDrink();
        } else if (remindType == 3) {
            //获取勿扰提醒的数据
            getRemindDisturb();
            timeSettingView.hideEndTime();
            timeSettingView.hideStartTime();
            timeSettingView.hideAfter();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.disturb_remaind_tiplabel));
        } else if (remindType == 4) {
            //获取用药提醒的数据
            getRemindMedcine();
        } else if(remindType == 5){
            //获取会议提醒的数据
            timeSettingView.hideEndTime();
            // A meeting has one time plus a date, so the period row is hidden along with the end
            // time, and the date row is shown.
            timeSettingView.hideAfter();
            timeSettingView.showDateChoise();
            getRemindMetting();
        }
        // Checked after loading, since each loader sets isOpen; a switched-off reminder hides its
        // content rows.
        if (!isOpen) {
            timeSettingView.hideContent();
        }
    }

    @Override
    public void resumeStart() {
    }

    /** 获取用药闹钟数据*/
    private void getRemindMedcine() {
        // Copies the device's medicine settings into the shared fields, then refreshes the view.
        mMedicalInfo = ZHECGBluetoothService.getInstance().getMedicalInfo();
        isOpen = mMedicalInfo.getMedicalEnable();
        startHour = mMedicalInfo.getMedicalStartHour();
        startMinute = mMedicalInfo.getMedicalStartMin();
        endHour = mMedicalInfo.getMedicalEndHour();
        endMinute = mMedicalInfo.getMedicalEndMin();
        after = mMedicalInfo.getMedicalPeriod();
        showRemindData();
    }

    /** 获取会议闹钟的数据*/
    private void getRemindMetting() {
        mMeetingInfo = ZHECGBluetoothService.getInstance().getMeetingInfo();
        //for 17  => 获取不到
        if(mMeetingInfo.getMeetingYear() == 17){
            mettingDay = DateTools.currentDate();
            // Hour and minute are the first two colon-separated fields of the current time.
            String[] time = DateTools.currentTime().split(":");
            startHour = Integer.parseInt(time[0]);
            startMinute = Integer.parseInt(time[1]);
        }else{
            startHour = mMeetingInfo.getMeetingHour();
            startMinute = mMeetingInfo.getMeetingMin();
            mettingDay += mMeetingInfo.getMeetingYear() + "-";
            mettingDay += mMeetingInfo.getMeetingMonth() + "-";
            mettingDay += mMeetingInfo.getMeetingDay();
        }
        isOpen = mMeetingInfo.getMeetingEnable();
        showRemindData();
    }

    /** 获取久坐闹钟的数据*/
    private void getRemindSendentary() {
        // Reads the sit settings, logs the loaded window and period, then refreshes the view.
        mSitInfo = ZHECGBluetoothService.getInstance().getSitInfo();
        isOpen = mSitInfo.getSitEnable();
        startHour = mSitInfo.getSitStartHour();
        startMinute = mSitInfo.getSitStartMin();
        endHour = mSitInfo.getSitEndHour();
        endMinute = mSitInfo.getSitEndMin();
        after = mSitInfo.getSitPeriod();
        Slog.d("startHour:"+startHour);
        Slog.d("startMinute:"+startMinute);
        Slog.d("endHour:"+endHour);
        Slog.d("endMinute:"+endMinute);
        Slog.d("after:"+after);
        showRemindData();
    }

    private void getRemindHear() {
        // Only the enable flag is read; times and period keep their previous values.
        boolean enable = ZHECGBluetoothService.getInstance().getPoHeart();
        isOpen = enable;
        showRemindData();
    }

    private void getRemindDrink() {
        // Copies the drink settings into the shared fields, then refreshes the view.
        mDrinkInfo = ZHECGBluetoothService.getInstance().getDrinkInfo();
        isOpen = mDrinkInfo.getDrinkEnable();
        startHour = mDrinkInfo.getDrinkStartHour();
        startMinute = mDrinkInfo.getDrinkStartMin();
        endHour = mDrinkInfo.getDrinkEndHour();
        endMinute = mDrinkInfo.getDrinkEndMin();
        after = mDrinkInfo.getDrinkPeriod();
        showRemindData();
    }

    private void getRemindDisturb() {
        boolean enable = ZHECGBluetoothService.getInstance().getNotDisturb();
        isOpen = enable;
        showRemindData();
    }

    private void showRemindData() {
        // Period shown as a count plus the hour unit.
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.hour));
        // Pads single digits to two, e.g. hour 9 and minute 5 show as '09:05'.
        String startH = startHour < 10 ? "0" + startHour : startHour + "";
        String startM = startMinute < 10 ? "0" + startMinute : startMinute + "";
        String endH = endHour < 10 ? "0" + endHour : endHour + "";
        String endM = endMinute < 10 ? "0" + endMinute : endMinute + "";
        timeSettingView.showTbSwitch(isOpen);
        timeSettingView.showTvStart(startH + ":" + startM);
        timeSettingView.showTvEnd(endH + ":" + endM);
        if(remindType == 5){
            // Reorders year-month-day into day, month, year with spaces, e.g. '2020-3-7' shows as
            // '7 3 2020'.
            String day =  mettingDay.split("-")[2].trim() + " "+ mettingDay.split("-")[1].trim() + " " + mettingDay.split("-")[0].trim();
            timeSettingView.showMeetingTextView(day);
        }
    }

    @Override
    public void setPopupWindowMeetingdayInfo() {

        // Builds the meeting date popup from 31 day numbers, the month labels from resources, and
        // 30 years starting at 2019.
        valuePicker1 = new String[31];
        valuePicker2  = UIUtils.getStringArray(R.array.my_birthday_month);
        valuePicker3  = new String[30];

        // One loop fills both arrays. It runs to the longer length, 31, so the day array is
        // filled up to "31" here.
        for (int i = 0; i <valuePicker1.length ; i++) {
            // The year array is shorter, so it is only filled up to its own length.
            valuePicker1[i] = (i+1)+"";
            if(i<valuePicker3.length) valuePicker3[i] = (i+MEETING_MIN_VALUE_YEARS)+"";
        }

        int initDay=0;
        int initMonth = 0;
        int initYear = MEETING_MIN_VALUE_YEARS;

        // With a stored date, each part becomes a picker index: '2021-03-15' gives year index 2,
        // month index 2 and day index 14. Without one, the pickers start at day 1, the first month
        // and 2019.
        if (!UtilTools.isNullOrEmpty(mettingDay)) {
            // year
            initYear = Integer.valueOf(mettingDay.split("-")[0].trim())- initYear;
            // month
            initMonth = Integer.valueOf(mettingDay.split("-")[1].trim())- 1;
            // day
            initDay = Integer.valueOf(mettingDay.split("-")[2].trim())-1;
        }

        // Icon passed to the popup along with the three lists and their start positions.
        Bitmap bmp = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.my_meeting_son);
        timeSettingView.showPopupWindowDate(
                valuePicker1,
                valuePicker2,
                valuePicker3,
                initDay,
                initMonth,
                initYear,bmp);
    }

    @Override
    public void setPPWPicker1Value(int picker3position) {
        // Rebuilds the day list when the year or month changes. Its length comes from
        // DateTools.getMonthLastDay for the selected year and 1-based month, and the day selection
        // resets to the first entry.
        int years = timeSettingView.getPPWPicker3Position();
        int months = timeSettingView.getPPWPicker2Position()+1;
        valuePicker1 = new String[DateTools.getMonthLastDay(Integer.parseInt(valuePicker3[years]),months)];
        for (int i = 0; i < valuePicker1.length; i++) {
            valuePicker1[i] = (i+1)+"";
        }
        timeSettingView.showPPWPicker1Value(valuePicker1,0);
    }

    @Override
    public void setPPWPicker2Value(int picker3position) {
    }

    @Override
    public void setUserMettingday(int dayPosition, int monthPosition, int yearPosition) {

        // Shows the picked date as day-month-year using the month label, then stores it as
        // year-month-day with month and day padded: positions 4, 8 and 1 store '2020-09-05'.
        String day = valuePicker1[dayPosition];
        String month = valuePicker2[monthPosition];
        String years = valuePicker3[yearPosition];

        String day_adapter = day + "-" + month + "-" + years;

        timeSettingView.showMeetingTextView(day_adapter);

        String day_adap = "";
        if((dayPosition+1) < 10) day_adap = "0";

        day_adap += (dayPosition+1);

        String month_adap = (monthPosition + 1) < 10 ? "0"+(monthPosition + 1) : (monthPosition + 1)+"";

        mettingDay = years + "-" + month_adap + "-" + day_adap;
    }

    @Override
    public void setRemindType(int type) {
        // Must be set before createStart, which branches on it.
        this.remindType = type;
    }

    @Override
    public void saveRemindSendentary() {
        // Writes the shared fields into the loaded sit object and sends it to the service.
        mSitInfo.setSitStartHour(startHour);
        mSitInfo.setSitStartMin(startMinute);
        mSitInfo.setSitEndHour(endHour);
        mSitInfo.setSitEndMin(endMinute);
        mSitInfo.setSitEnable(isOpen);
        mSitInfo.setSitPeriod(after);
        ZHECGBluetoothService.getInstance().setSitInfo(mSitInfo);
    }

    @Override
    public void saveRemindHear() {
        // Heart rate only has an on/off flag to send.
        ZHECGBluetoothService.getInstance().setPoHeart(isOpen);
    }

    @Override
    public void saveRemindDrink() {
        // Writes the shared fields into the loaded drink object and sends it to the service.
        mDrinkInfo.setDrinkStartHour(startHour);
        mDrinkInfo.setDrinkStartMin(startMinute);
        mDrinkInfo.setDrinkEndHour(endHour);
        mDrinkInfo.setDrinkEndMin(endMinute);
        mDrinkInfo.setDrinkEnable(isOpen);
        mDrinkInfo.setDrinkPeriod(after);
        ZHECGBluetoothService.getInstance().setDrinkInfo(mDrinkInfo);
    }

    @Override
    public void saveRemindDisturb() {
        Slog.d("获取的界面开关  " + isOpen);
        ZHECGBluetoothService.getInstance().setNotDisturb(isOpen);
    }

    @Override
    public void saveRemindMedcine() {
        // Writes the shared fields into the loaded medicine object and sends it to the service.
        mMedicalInfo.setMedicalStartHour(startHour);
        mMedicalInfo.setMedicalStartMin(startMinute);
        mMedicalInfo.setMedicalEndHour(endHour);
        mMedicalInfo.setMedicalEndMin(endMinute);
        mMedicalInfo.setMedicalEnable(isOpen);
        mMedicalInfo.setMedicalPeriod(after);
        ZHECGBluetoothService.getInstance().setMedicalInfo(mMedicalInfo);
    }

    @Override
    public void saveRemindMetting() {
        Slog.d("保存会议闹钟");
        // Sends the meeting time and the date parsed back from mettingDay as integers, so
        // '2020-09-05' sets year 2020, month 9 and day 5.
        mMeetingInfo.setMeetingHour(startHour);
        mMeetingInfo.setMeetingMin(startMinute);
        mMeetingInfo.setMeetingYear(Integer.valueOf(mettingDay.split("-")[0].trim()));
        mMeetingInfo.setMeetingMonth(Integer.valueOf(mettingDay.split("-")[1].trim()));
        mMeetingInfo.setMeetingDay(Integer.valueOf(mettingDay.split("-")[2].trim()));
        mMeetingInfo.setMeetingEnable(isOpen);
        Slog.d("mMeetingInfo : \n"+mMeetingInfo.toString());
        ZHECGBluetoothService.getInstance().setMeetingInfo(mMeetingInfo);
    }

    @Override
    public void setOpen(boolean open) {
        // Stores the switch first, so the save for the current type sends it together with the
        // current times and period; a type outside 0 to 5 saves nothing.
        this.isOpen = open;
        if (remindType == 0) {
            saveRemindSendentary();
        } else if (remindType == 1) {
            saveRemindHear();
        } else if (remindType == 2) {
            saveRemindDrink();
        } else if (remindType == 3) {
            saveRemindDisturb();
        } else if (remindType == 4){
            saveRemindMedcine();
        }else if(remindType == 5){
            saveRemindMetting();
        }
    }

    @Override
    public void setAfter(int hours) {
        // Only updates the field and its label; the device gets the new period on the next
        // setOpen.
        after = hours;
        Slog.d("舟海 界面 " + after);
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.hour));
    }

    @Override
    public void setStartTime(int hour, int min) {
        // Same two-digit padding as showRemindData; the new time is sent only on the next setOpen.
        this.startHour = hour;
        this.startMinute = min;

        String startH = startHour < 10 ? "0" + startHour : startHour + "";
        String startM = startMinute < 10 ? "0" + startMinute : startMinute + "";

        this.timeSettingView.showTvStart(startH + ":" + startM);
    }

    @Override
    public void setEndTime(int hour, int min) {
        // Same two-digit padding as showRemindData, applied to the end time.
        this.endHour = hour;
        this.endMinute = min;

        String endH = endHour < 10 ? "0" + endHour : endHour + "";
        String endM = endMinute < 10 ? "0" + endMinute : endMinute + "";

        this.timeSettingView.showTvEnd(endH + ":" + endM);
    }

    @Override
    public void setThreshold(int value) {
        // Stores the value and shows it with the count unit.
        this.threshold = value;
        timeSettingView.showTvThreshold(threshold + " " + UIUtils.getString(R.string.remind_number_unit));
    }

    /**
     * Each setRepeat call stores the tag for one weekday.
     */
    @Override
    public void setRepeatMon(int tag) {
        isRepeatMon = tag;
    }

    @Override
    public void setRepeatTue(int tag) {
        isRepeatTue = tag;
    }

    @Override
    public void setRepeatWed(int tag) {
        isRepeatWed = tag;
    }

    @Override
    public void setRepeatThu(int tag) {
        isRepeatThu = tag;
    }

    @Override
    public void setRepeatFri(int tag) {
        isRepeatFri = tag;
    }

    @Override
    public void setRepeatSat(int tag) {
        isRepeatSat = tag;
    }

    @Override
    public void setRepeatSun(int tag) {
        isRepeatSun = tag;
    }

    @Override
    public void setAfterPickenValue() {
        // Period options per type: 1 to 4 hours for sit and drink, and 4, 6, 8 or 12 for medicine.
        // Other types show no picker. The current period is preselected by matching its text and
        // falls back to index 0: a period of 3 selects index 2, while a medicine period of 5
        // matches nothing and selects '4'.
        if (remindType == 0) {
            pickenValue = new String[]{"1", "2", "3", "4"};
            String unit = UIUtils.getString(R.string.hour);
            int afterInt = after;
            Slog.d("久坐 unit " + afterInt);
            int position = 0;
            for (int i = 0; i < pickenValue.length; i++) {
                if (String.valueOf(afterInt).equals(pickenValue[i])) {
                    Slog.d("show position" + i);
                    position = i;
                }
            }
            Slog.d("久坐 pickenValue " + pickenValue.toString());
            Slog.d("久坐 position " + position);
            Slog.d("久坐 unit " + unit);
            timeSettingView.showAfterSetPPW(pickenValue, position, unit);
        } else if (remindType == 2) {
            pickenValue = new String[]{"1", "2", "3", "4"};
            String unit = UIUtils.getString(R.string.hour);
            int position = 0;
            for (int i = 0; i < pickenValue.length; i++) {
                if (String.valueOf(after).equals(pickenValue[i])) {
                    position = i;
                }
            }

            timeSettingView.showAfterSetPPW(pickenValue, position, unit);

        }else if(remindType == 4) {
            pickenValue = new String[]{"4", "6", "8", "12"};
            String unit = UIUtils.getString(R.string.hour);
            int position = 0;
            for (int i = 0; i < pickenValue.length; i++) {
                if (String.valueOf(after).equals(pickenValue[i])) {
                    position = i;
                }
            }
            timeSettingView.showAfterSetPPW(pickenValue, position, unit);
        }

    }

    @Override
    public void setStartTimePickenValue() {
        // Sit reminders pick the start hour alone; the values 0 to 23 equal their indexes, so
        // startHour is passed directly as the position.
        if (remindType == 0) {
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = i + "";
            }
            String unit = UIUtils.getString(R.string.hour);
            timeSettingView.showAfterSetPPW(pickenValue, startHour, unit);
        } else {
            // Other types get an hour and minute picker; one 60-step loop fills both lists, the
            // hour list only up to 24 entries.
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            for (int i = 0; i < pickenValueMin.length; i++) {
                if(i<pickenValueHour.length){
                    pickenValueHour[i] = i + "";
                }
                pickenValueMin[i] = i + "";
            }
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, startHour, startMinute);
        }
    }

    @Override
    public void setEndTimePickenValue() {
        // Works like setStartTimePickenValue, but preselects the end time.
        if (remindType == 0) {
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = i + "";
            }
            String unit = UIUtils.getString(R.string.hour);
            timeSettingView.showAfterSetPPW(pickenValue, endHour, unit);
        } else {
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            for (int i = 0; i < pickenValueMin.length; i++) {
                if(i<pickenValueHour.length){
                    pickenValueHour[i] = i + "";
                }
                pickenValueMin[i] = i + "";
            }
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, endHour, endMinute);
        }
    }

    @Override
    public void setThresholdPickenValue() {
        // Values 0 to 6 equal their indexes, so threshold serves as its own position.
        pickenValue = new String[7];
        for (int i = 0; i < pickenValue.length; i++) {
            pickenValue[i] = i + "";
        }
        String unit = UIUtils.getString(R.string.remind_number_unit);
        timeSettingView.showAfterSetPPW(pickenValue, threshold, unit);
    }

}
