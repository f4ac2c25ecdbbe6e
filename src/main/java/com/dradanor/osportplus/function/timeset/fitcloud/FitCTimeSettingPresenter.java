/*
 * Backs a reminder settings screen for one kind of reminder, chosen by remindType: sedentary,
 * heart rate, drinking water, do-not-disturb or wrist-turn. createStart reads the current device
 * address from preferences and loads that device's stored record for the type. It copies the
 * record into the presenter's fields, hides the view rows that do not apply, and renders
 * everything through showRemindData. The view's setters then change only fields and labels.
 * setOpen is the step that writes the fields back into the record, saves it through DBHelper and
 * pushes the settings to the watch through FitCloudBluetoothService. setRemindType must be called
 * before createStart, because createStart picks its branch from that field.
 */
package com.dradanor.osportplus.function.timeset.fitcloud;

import android.util.Log;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;
import data.greendao.bean.FitCloudRemind;
import data.greendao.dao.BLERemindDao;
import data.greendao.dao.FitCloudRemindDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields mirror the record being edited. Types 0 to 3 use a BLERemind row and type 7 uses a
 * FitCloudRemind row, both looked up by device address and type.
 */
public class FitCTimeSettingPresenter implements FitCTimeSettingContract.Presenter {
    private final static String TAG = "CRREPATimeSettingPresenter";
    private FitCTimeSettingContract.View timeSettingView;
    /**
     * For any value other than 0, 1, 2, 3 or 7, createStart loads nothing and setOpen saves
     * nothing.
     */
    private int remindType = 0;//提醒类型 0-久坐；1-心率；2-喝水；3-勿扰；7-翻腕
    /**
     * Stays null until createStart runs one of the getters for types 0 to 3. The save methods for
     * those types dereference it, so they need createStart to have run first.
     */
    private BLERemind bleRemind;//蓝牙设备提醒数据
    private FitCloudRemind fitCloudRemind;
    private boolean isOpen = false;//是否开启
    private int after = 30;//多少时间后提醒
    private int startHour = 9;//开始提醒时间
    private int startMinute = 0;
    private int endHour = 20;//结束提醒时间
    private int endMinute = 0;
    private int threshold = 100;//提醒阈值
    /**
     * Seven characters '0' or '1', with index 0 for Sunday and 6 for Saturday; the default turns
     * Monday to Friday on. showRemindData splits it by position, so it must hold at least seven
     * digit characters.
     */
    private String repeat = "0111110";//0周日到6周六
    private int isRepeatMon = 0; //是否重复周一
    private int isRepeatTue = 0;//是否重复周二
    private int isRepeatWed = 0;//是否重复周三
    private int isRepeatThu = 0;//是否重复周四
    private int isRepeatFri = 0;//是否重复周五
    private int isRepeatSat = 0;//是否重复周六
    private int isRepeatSun = 0;//是否重复周日

    /**
     * Choice lists handed to the view's pickers; they are rebuilt on every picker request.
     */
    private String[] pickenValue;
    private String[] pickenValueHour;
    private String[] pickenValueMin;

    private PreferencesHelper preferencesHelper = null;
    /**
     * Used as the BleMac filter in every query and stored on every saved record.
     */
    private String bleAddress = "";
    private int deviceType = 0;

    /**
     * Registers itself with the view so the view's callbacks reach this presenter.
     */
    public FitCTimeSettingPresenter(FitCTimeSettingContract.View timeSettingView) {
        this.timeSettingView = timeSettingView;
        timeSettingView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // The address and device type must be read before the getters below, since each query
        // filters on bleAddress.
        preferencesHelper = PreferencesHelper.getInstance();
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();
        Slog.d("点击事件的类型  " + remindType);
        Slog.d("点击事件的类型  翻腕 7");
        if (remindType == 0) {
            getRemindSendentary();
            // The interval row stays visible only when preferences report that the device supports
            // sedentary intervals.
            if(!PreferencesHelper.getInstance().getFitCloudSupportSedentaryIntervals()){
                timeSettingView.hideAfter();
            }
            timeSettingView.hideThreshold();
            timeSettingView.hideCustom();
        } else if (remindType == 1) {
            getRemindHear();
            timeSettingView.hideThreshold();
            timeSettingView.hideCustom();
            // Hides the prompt row only when the app's package name matches this value.
            if (UIUtils.getContext().getPackageName().equals("com.crossbeats.xplore")) {
                timeSettingView.hidePrompt();
            }
            if(!PreferencesHelper.getInstance().getFitCloudSupportHealthyIntervals()){
                timeSettingView.hideAfter();
                Slog.d("屏蔽间隔时间  ");
            }
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.heart_remaind_tiplabel));
        } else if (remindType == 2) {
            getRemindDrink();
            timeSettingView.hideThreshold();
            timeSettingView.hidePrompt();
            timeSettingView.hideCustom();
        } else if (remindType == 3) {
            getRemindDisturb();
            timeSettingView.hideCustom();
            timeSettingView.hideAfter();
            timeSettingView.hideThreshold();
            timeSettingView.hideStartTime();
            timeSettingView.hideEndTime();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.disturb_remaind_tiplabel));
        }else if(remindType == 7){
            Slog.d("进入翻腕");
            // The wrist-turn setting lives in the FitCloudRemind table rather than BLERemind.
            getRemindGesture();
            timeSettingView.hideThreshold();
            timeSettingView.hidePrompt();
            timeSettingView.hideCustom();
            timeSettingView.hideAfter();
        }
    }

    /**
     * 获取久坐提醒数据
     */
    private void getRemindSendentary() {
        // Looks for the row with this address, Remind set to true and Type 0, with at most one
        // result because of limit(1). A size of 1 therefore means a stored record exists.
        List<BLERemind> remindSendentary = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).
                where(BLERemindDao.Properties.Remind.eq(true)).where(BLERemindDao.Properties.Type.eq(0)).limit(1).build().list();
        if (remindSendentary != null && remindSendentary.size() == 1) {
            for (BLERemind sendentary : remindSendentary) {
                Slog.d("获取久坐数据  " + sendentary.toString());
            }
             bleRemind = remindSendentary.get(0);
            // The stored values are copied only when both threshold and interval are nonzero.
            // Otherwise the defaults stay, but the found row is still reused so a later save
            // updates it. Start and end minutes are never loaded here.
            if ((bleRemind.getThreshold()!=0) && (bleRemind.getInterval() != 0)) {
                isOpen = bleRemind.getOpen();
                repeat = bleRemind.getRepeat();
                startHour = bleRemind.getStartHour();
                endHour = bleRemind.getEndHour();
                after = bleRemind.getInterval();
                // A stored threshold above 1000, the picker's top value, falls back to 100. For
                // example 1500 becomes 100, while 800 is kept.
                threshold = bleRemind.getThreshold()>1000  ? 100 : bleRemind.getThreshold();
            }
        } else {
            Slog.d("没存到数值");
             // No record yet: the fields keep their defaults and the empty object is filled in on
             // the first save.
             bleRemind = new BLERemind();
        }
        showRemindData();
    }

    /**
     * 获取心率提醒数据
     */
    private void getRemindHear() {
        // Heart-rate query for Type 1. This getter does not load repeat, so the day flags come
        // from the current repeat value.
        List<BLERemind> remindSendentary = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).
                where(BLERemindDao.Properties.Remind.eq(true)).where(BLERemindDao.Properties.Type.eq(1)).limit(1).build().list();
        if (remindSendentary != null && remindSendentary.size() == 1) {
             bleRemind = remindSendentary.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
        } else {
             bleRemind = new BLERemind();
        }
        showRemindData();
    }

    /**
     * 获取喝水提醒数据
     */
    private void getRemindDrink() {
        // Drinking-water query for Type 2. Unlike heart rate, this one also restores repeat.
        List<BLERemind> remindDrink = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).
                where(BLERemindDao.Properties.Remind.eq(true)).where(BLERemindDao.Properties.Type.eq(2)).limit(1).build().list();
        if (remindDrink != null && remindDrink.size() == 1) {
             bleRemind = remindDrink.get(0);
            repeat = bleRemind.getRepeat();
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();


        } else {
             bleRemind = new BLERemind();
        }
        showRemindData();
    }

    /**
     * 获取勿扰模式数据
     */
    private void getRemindDisturb() {
        // Do-not-disturb query for Type 3. Only the switch and the start and end times are
        // restored.
        List<BLERemind> remindDrink = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder().where(BLERemindDao.Properties.BleMac.eq(bleAddress)).
                where(BLERemindDao.Properties.Remind.eq(true)).where(BLERemindDao.Properties.Type.eq(3)).limit(1).build().list();
        if (remindDrink != null && remindDrink.size() == 1) {
             bleRemind = remindDrink.get(0);
            isOpen = bleRemind.getOpen();
            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();

        } else {
             bleRemind = new BLERemind();
        }
        showRemindData();
    }
    /**
     * 获取翻腕提醒数据
     */
    private void getRemindGesture() {
        Slog.d("bleAddress " + bleAddress);
        // Same filter shape as the BLERemind queries, but against FitCloudRemind with Type 7.
        List<FitCloudRemind> remindDrink = DBHelper.getInstance(UIUtils.getContext()).getFitCloudRemindDao().queryBuilder().where(FitCloudRemindDao.Properties.BleMac.eq(bleAddress)).
                where(FitCloudRemindDao.Properties.Remind.eq(true)).where(FitCloudRemindDao.Properties.Type.eq(7)).limit(1).build().list();
        Slog.d("查询的闹钟大小 " + remindDrink.size());
        if (remindDrink != null && remindDrink.size() == 1) {
            fitCloudRemind = remindDrink.get(0);
            isOpen = fitCloudRemind.getOpen();
            startHour = fitCloudRemind.getStartHour();
            startMinute = fitCloudRemind.getStartMinute();
            endHour = fitCloudRemind.getEndHour();
            endMinute = fitCloudRemind.getEndMinute();

        } else {
            // The new object gets filled in by saveRemindGesture and is stored through
            // saveFitCloudRemind.
            fitCloudRemind = new FitCloudRemind();
        }
        Slog.d("查询亮屏方式  " + fitCloudRemind.toString());
        showRemindData();
    }


    /**
     * Splits repeat into the seven day flags by position, then renders the switch, interval,
     * times, threshold and days. These flags are what formatRepeat reads back on save, so they
     * must be set here before any save. For example, "0111110" gives Sunday 0, Monday to Friday 1
     * and Saturday 0.
     */
    private void showRemindData() {
        isRepeatSun = Integer.valueOf(repeat.substring(0, 1));
        isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
        isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
        isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
        isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
        isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
        // substring(6) takes everything from index 6 to the end, so a longer string would put more
        // than one digit into Saturday.
        isRepeatSat = Integer.valueOf(repeat.substring(6));
        timeSettingView.showTbSwitch(isOpen);
        // With the switch off, the view hides its content rows. They are not re-shown here when
        // the switch is on.
        if (!isOpen) {
            timeSettingView.hideContent();
        }
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));
        // Pads to two digits, so 9:00 to 20:00 renders as "09:00" and "20:00".
        String strHour = startHour < 10 ? "0" + startHour : startHour + "";
        String strMinute = startMinute < 10 ? "0" + startMinute : startMinute + "";
        String strEndHour = endHour < 10 ? "0" + endHour : endHour + "";
        String strEndMinute = endMinute < 10 ? "0" + endMinute : endMinute + "";
        timeSettingView.showTvStart(strHour + ":" + strMinute);
        timeSettingView.showTvEnd(strEndHour + ":" + strEndMinute);
        timeSettingView.showTvThreshold(threshold + " " + UIUtils.getString(R.string.steps_unit));
        timeSettingView.showReminderDays(repeat);
    }

    @Override
    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    @Override
    public void saveRemindSendentary() {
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
        Slog.d("存储久坐  " + bleRemind.toString());
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
        // The watch receives just the two hours here; the switch, interval and threshold are
        // stored in the database only.
        FitCloudBluetoothService.getInstance().setSedentaryConfig(startHour, endHour);
    }

    @Override
    public void saveRemindHear() {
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
        FitCloudBluetoothService.getInstance().setHealthyConfig(startHour, startMinute, endHour, endMinute, isOpen);
    }

    @Override
    public void saveRemindDrink() {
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
        Slog.d("喝水提醒 " + bleRemind.toString());
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
        // Rotates repeat so Monday comes first and Sunday last. For example, "0111110" becomes
        // "1111100".
        String endRepeat = new StringBuilder(repeat.substring(1)).append(repeat.substring(0, 1)).toString();
        Map<String, Object> map = new HashMap<>();
        map.put("enable", isOpen);
        map.put("startHour", startHour);
        map.put("startMin", startMinute);
        map.put("endHour", endHour);
        map.put("endMin", endMinute);
        map.put("repeat",endRepeat);
        map.put("interval", after);
        FitCloudBluetoothService.getInstance().setDrinkWaterConfig(after, startHour, startMinute, endHour, endMinute, isOpen);

    }

    @Override
    public void saveRemindDisturb() {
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
        Slog.d("保存勿扰模式 " + bleRemind);
        FitCloudBluetoothService.getInstance().saveRemindDisturb(isOpen);
    }

    @Override
    public void saveRemindGesture() {
        formatRepeat();
        fitCloudRemind.setDeviceType(deviceType);
        fitCloudRemind.setBleMac(bleAddress);
        fitCloudRemind.setRemind(true);
        fitCloudRemind.setType(7);
        fitCloudRemind.setRepeat(repeat);
        fitCloudRemind.setOpen(isOpen);
        fitCloudRemind.setStartHour(startHour);
        fitCloudRemind.setStartMinute(startMinute);
        fitCloudRemind.setEndHour(endHour);
        fitCloudRemind.setEndMinute(endMinute);
        Slog.d("");
        DBHelper.getInstance(UIUtils.getContext()).saveFitCloudRemind(fitCloudRemind);

        Log.e(TAG, "saveRemindGesture: enable = " + isOpen);
        Log.e(TAG, "saveRemindGesture: startHour = " + startHour);
        Log.e(TAG, "saveRemindGesture: startMin = " + startMinute);
        Log.e(TAG, "saveRemindGesture: endHour = " + endHour);
        Log.e(TAG, "saveRemindGesture: endMin = " + endMinute);
        Log.e(TAG, "saveRemindGesture: repeat = " + repeat);
        Log.e(TAG, "saveRemindGesture: interval = " + after);
        Log.e(TAG, "saveRemind-------抬手唤醒时间---------------------");
        FitCloudBluetoothService.getInstance().setTurnWristLightingConfig(startHour, startMinute, endHour, endMinute, isOpen);


    }

    /**
     * The leading "" makes the whole expression string concatenation instead of integer addition.
     * With Monday to Friday at 1, the result is "0111110". Each flag must be a single digit so the
     * result stays seven characters for showRemindData.
     */
    private void formatRepeat() {
        //0 周日 6 周六
        repeat = "" + isRepeatSun +
                isRepeatMon +
                isRepeatTue +
                isRepeatWed +
                isRepeatThu +
                isRepeatFri +
                isRepeatSat;
    }


    @Override
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;

        if (remindType == 0) {
            saveRemindSendentary();
        } else if (remindType == 1) {
            saveRemindHear();
        } else if (remindType == 2) {
            saveRemindDrink();
        } else if (remindType == 3) {
            saveRemindDisturb();
        } else if(remindType == 7){
            // Type 7 saves into the FitCloudRemind table instead of BLERemind.
            Slog.d("进入亮屏时间段 " + remindType);
            saveRemindGesture();
        }
    }

    @Override
    public void setAfter(int after) {
        this.after = after;
        String strAfter = this.after + " " + UIUtils.getString(R.string.time_unit);
        timeSettingView.showTvAfter(strAfter);
    }


    @Override
    public void setStartTime(int hour, int min) {
        this.startHour = hour;
        this.startMinute = min;
        String strHour = startHour < 10 ? "0" + startHour : startHour + "";
        String strMinute = startMinute < 10 ? "0" + startMinute : startMinute + "";
        timeSettingView.showTvStart(strHour + ":" + strMinute);
    }

    @Override
    public void setEndTime(int hour, int min) {
        this.endHour = hour;
        this.endMinute = min;
        String strEndHour = endHour < 10 ? "0" + endHour : endHour + "";
        String strEndMinute = endMinute < 10 ? "0" + endMinute : endMinute + "";
        timeSettingView.showTvEnd(strEndHour + ":" + strEndMinute);
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
        timeSettingView.showTvThreshold(this.threshold + " " + UIUtils.getString(R.string.steps_unit));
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
    public void setAfterPickenValue() {
        if (remindType == 0 || remindType == 2) {
            pickenValue = new String[12];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = 30 * (i + 1) + "";
            }
            String time_unit = UIUtils.getString(R.string.time_unit);
            if (after == 0) {
                after = 30;
            }
            timeSettingView.showAfterSetPPW(pickenValue, after / 30 - 1, time_unit);
        } else if (remindType == 1 || remindType == 7) {
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = (i + 1) * 10 + "";
            }
            String time_unit = UIUtils.getString(R.string.time_unit);
            if (after == 0) {
                after = 10;
            }
            // Integer division floors a value that is not a multiple of 10; for example, 25 gives
            // index 1, which is "20".
            timeSettingView.showAfterSetPPW(pickenValue, after / 10 - 1, time_unit);
        }


    }

    @Override
    public void setStartTimePickenValue() {
        if (remindType == 0) {
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = i + "";
            }
            String hour = UIUtils.getString(R.string.hour);
            timeSettingView.showAfterSetPPW(pickenValue, startHour, hour);
        } else {
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            // One loop fills all 60 minute entries and, while i is below 24, the hour entries too.
            for (int i = 0; i < pickenValueMin.length; i++) {
                if (i < pickenValueHour.length) {
                    pickenValueHour[i] = i + "";
                }
                pickenValueMin[i] = i + "";
            }
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, startHour, startMinute);
        }


    }

    @Override
    public void setEndTimePickenValue() {
        if (remindType == 0) {
            pickenValue = new String[24];
            for (int i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = i + "";
            }
            String hour = UIUtils.getString(R.string.hour);
            timeSettingView.showAfterSetPPW(pickenValue, endHour, hour);
        } else {
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            for (int i = 0; i < pickenValueMin.length; i++) {
                if (i < pickenValueHour.length) {
                    pickenValueHour[i] = i + "";
                }
                pickenValueMin[i] = i + "";
            }
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, endHour, endMinute);
        }


    }

    @Override
    public void setThresholdPickenValue() {
        pickenValue = new String[10];
        for (int i = 0; i < pickenValue.length; i++) {
            pickenValue[i] = (i + 1) * 100 + "";
        }
        String step_unit = UIUtils.getString(R.string.steps_unit);
        if (this.threshold == 0) {
            this.threshold = 100;
        }
        timeSettingView.showAfterSetPPW(pickenValue, this.threshold / 100 - 1, step_unit);
    }

    @Override
    public void resumeStart() {

    }
}
