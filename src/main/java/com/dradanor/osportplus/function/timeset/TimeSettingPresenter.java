/*
 * Loads, shows, edits and saves one kind of reminder or detection setting for the connected band:
 * inactivity, heart-rate detection, drinking, do-not-disturb or body temperature, picked by the
 * remind type. createStart reads the device address and type from preferences and loads the first
 * matching stored record into the presenter's fields. It then pushes those fields to the view. The
 * view edits the fields through the setters and pickers. A save method then writes the fields back
 * into the same record object, stores it through DBHelper and sends a command packet built by
 * BLEBluetoothManager to BLEBluetoothService. setRemindType must be called before createStart, and
 * createStart before any save, because the saves use the record it loads.
 */
package com.dradanor.osportplus.function.timeset;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter behind one time-setting screen; the same instance serves every reminder kind, and the
 * remind type decides which loader, save method, view sections and picker ranges apply.
 */
public class TimeSettingPresenter implements TimeSettingContract.Presenter {

    private final static String TAG = "TimeSettingPresenter";


    private TimeSettingContract.View timeSettingView;

    private int remindType = 0;//0：久坐提醒    1：心率提醒     2：喝水提醒   3: 免打扰模式   6: 体温检测

    /**
     * Working copy of the edited settings. The loaders overwrite these from the stored record and
     * the save methods copy them back, so the initial values are shown only when no usable record
     * is found.
     */
    private boolean isOpen = false;
    private int after = 30;
    private int startHour = 9;
    private int startMinute = 0;
    private int endHour = 20;
    private int endMinute = 0;
    private int threshold = 100;

    /**
     * Seven 0/1 digits, Sunday first, as showRemindData reads them; the default "0111110" turns on
     * Monday to Friday.
     */
    private String repeat = "0111110";
    /**
     * Per-day 0/1 flags split out of repeat by showRemindData and changed by the day setters;
     * formatRepeat joins them back into repeat before a save.
     */
    private int isRepeatMon = 0;
    private int isRepeatTue = 0;
    private int isRepeatWed = 0;
    private int isRepeatThu = 0;
    private int isRepeatFri = 0;
    private int isRepeatSat = 0;
    private int isRepeatSun = 0;

    /**
     * Label arrays handed to the view's pickers; each picker method rebuilds the one it needs, so
     * their contents depend on the last picker opened.
     */
    private String[] pickenValue;
    private String[] pickenValueHour;
    private String[] pickenValueMin;

    private PreferencesHelper preferencesHelper = null;
    /**
     * Device address used to filter the stored reminders; the save methods read the address from
     * preferences again instead of using this copy.
     */
    private String bleAddress = "";

    /**
     * Device type read in createStart and written into every record this presenter saves.
     */
    private int deviceType = 0;

    /**
     * Registers itself with the view, so the view can call back into the presenter as soon as
     * construction ends.
     */
    public TimeSettingPresenter(TimeSettingContract.View view) {
        this.timeSettingView = view;
        view.setPresenter(this);
    }


    /**
     * Reads the device settings first, because each loader filters by bleAddress. It then loads
     * the record for the current remind type and hides the view parts that kind does not use. For
     * example, do-not-disturb hides the custom, interval and threshold rows and shows its tip
     * text. A remind type outside 0, 1, 2, 3 and 6 loads nothing, so bleRemind stays null.
     */
    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        bleAddress = preferencesHelper.getDeviceAddress();
        deviceType = preferencesHelper.getDeviceType();
        if (remindType == 0) {
            getRemindSendentary();//打开久坐提醒
        } else if (remindType == 1) {
            getRemindHear();//打开心率自动检测
            timeSettingView.hideThreshold();
            timeSettingView.hideCustom();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.heart_remaind_tiplabel));
        } else if (remindType == 2) {
            getRemindDrink();//打开喝水提醒
            timeSettingView.hideThreshold();
            timeSettingView.hidePrompt();
        } else if (remindType == 3) {
            getRemindDisturb();//打开 免打扰模式
            timeSettingView.hideCustom();
            timeSettingView.hideAfter();
            timeSettingView.hideThreshold();
            timeSettingView.showTvPrompt(UIUtils.getString(R.string.disturb_remaind_tiplabel));
        } else if (remindType == 6) {
            //开启体温检测提醒
            getRemindTemp();
            timeSettingView.hidePrompt();
        }
    }

    /**
     * Loads the temperature-detection record (type 6): the switch, start and end hour and minute,
     * and the interval. Repeat and threshold keep their current values.
     */
    private void getRemindTemp() {
        // Same query shape as the other loaders: match this device's MAC, the remind flag and the
        // type, and take at most one row.
        List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(6))
                .limit(1)
                .build()
                .list();
        // Fields are copied only when exactly one row comes back; with limit(1) that means any
        // match at all.
        if (bleReminds != null && bleReminds.size() == 1) {
            bleRemind = bleReminds.get(0);
            isOpen = bleRemind.getOpen();

            startHour = bleRemind.getStartHour();
            startMinute = bleRemind.getStartMinute();
            endHour = bleRemind.getEndHour();
            endMinute = bleRemind.getEndMinute();
            after = bleRemind.getInterval();
        } else {
            // No stored record: a new empty object is kept, so a later save inserts a fresh row
            // while the screen shows the field defaults.
            bleRemind = new BLERemind();
        }
        // Called in both branches so the view is filled either from the record or from the
        // defaults.
        showRemindData();
    }

    @Override
    public void resumeStart() {

    }


    /**
     * Loads the inactivity record (type 0). It reads whole hours only; the minute fields are
     * neither loaded here nor saved by saveRemindSendentary.
     */
    private void getRemindSendentary() {
        List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(0))
                .limit(1)
                .build()
                .list();
        if (bleReminds != null && bleReminds.size() == 1) {
            bleRemind = bleReminds.get(0);
            Slog.d("获取久坐提醒 \n " + bleRemind.toString());
            // A record whose threshold or interval is 0 is still kept as bleRemind, so a later
            // save updates it. Its values are ignored, though, and the screen shows the defaults.
            if (bleRemind.getThreshold() == 0 || bleRemind.getInterval() == 0) {
                //不显示内容
            } else {
                isOpen = bleRemind.getOpen();
                repeat = bleRemind.getRepeat();
                startHour = bleRemind.getStartHour();
                endHour = bleRemind.getEndHour();
                after = bleRemind.getInterval();
                // A stored threshold above 1000 is shown as 100, which keeps the threshold picker
                // index in range. For example, 1500 becomes 100, which is index 0.
                threshold = bleRemind.getThreshold() > 1000 ? 100 : bleRemind.getThreshold();
            }

        } else {
            // Logs that no record was found and starts an empty one to be saved later.
            bleRemind = new BLERemind();
            Slog.d("没有读取导久坐提醒   新建对象");
        }
        showRemindData();
    }

    /**
     * Loads the heart-rate detection record (type 1): the switch, start and end time and the
     * interval; repeat stays at its current value.
     */
    private void getRemindHear() {
        List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(1))
                .limit(1)
                .build()
                .list();
        if (bleReminds != null && bleReminds.size() == 1) {
            bleRemind = bleReminds.get(0);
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
     * Loads the drinking record (type 2). It is one of two loaders, with inactivity, that also
     * reads the stored repeat string.
     */
    private void getRemindDrink() {
        List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(2))
                .limit(1)
                .build()
                .list();
        if (bleReminds != null && bleReminds.size() == 1) {
            bleRemind = bleReminds.get(0);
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
     * Loads the do-not-disturb record (type 3): only the switch and the start and end hour and
     * minute, since this kind has no interval, threshold or repeat.
     */
    private void getRemindDisturb() {
        List<BLERemind> bleReminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(bleAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(3))
                .limit(1)
                .build()
                .list();
        if (bleReminds != null && bleReminds.size() == 1) {
            bleRemind = bleReminds.get(0);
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
     * Record loaded or created by createStart and reused by every save method. It is null until a
     * loader has run.
     */
    private BLERemind bleRemind;

    /**
     * Splits repeat into the seven day flags and pushes every field to the view. repeat must hold
     * seven digit characters here, or Integer.valueOf or substring throws. For example, "0111110"
     * gives Sunday 0, Monday to Friday 1 and Saturday 0.
     */
    private void showRemindData() {

        isRepeatSun = Integer.valueOf(repeat.substring(0, 1));
        isRepeatMon = Integer.valueOf(repeat.substring(1, 2));
        isRepeatTue = Integer.valueOf(repeat.substring(2, 3));
        isRepeatWed = Integer.valueOf(repeat.substring(3, 4));
        isRepeatThu = Integer.valueOf(repeat.substring(4, 5));
        isRepeatFri = Integer.valueOf(repeat.substring(5, 6));
        isRepeatSat = Integer.valueOf(repeat.substring(6));

        timeSettingView.showTbSwitch(isOpen);
        // Content is only hidden when the switch is off; nothing here shows it again when the
        // switch is on.
        if (!isOpen) {
            timeSettingView.hideContent();
        }

        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));

        // Pads single digits to two places. For example, 9 hours and 5 minutes become "09:05", and
        // 20 hours and 0 minutes become "20:00".
        String startHde = startHour < 10 ? "0" + startHour : startHour + "";
        String startmin = startMinute < 10 ? "0" + startMinute : startMinute + "";
        String endHde = endHour < 10 ? "0" + endHour : endHour + "";
        String endmin = endMinute < 10 ? "0" + endMinute : endMinute + "";
        timeSettingView.showTvStart(startHde + ":" + startmin);
        timeSettingView.showTvEnd(endHde + ":" + endmin);

        timeSettingView.showTvThreshold(threshold + " " + UIUtils.getString(R.string.steps_unit));

        timeSettingView.showReminderDays(repeat);

    }

    /**
     * Chooses which reminder kind every later call works on. It must come before createStart,
     * which branches on it.
     */
    @Override
    public void setRemindType(int type) {
        this.remindType = type;
    }

    /**
     * 保存久坐提醒到数据库
     */
    @Override
    public void saveRemindSendentary() {

        // Rebuilds repeat from the day flags first, so the stored record gets the days chosen in
        // the view and not the string that was loaded.
        formatRepeat();

        // Fills the shared record and saves it; it is an update when the loader found a row and an
        // insert otherwise.
        bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        bleRemind.setDeviceType(deviceType);
        bleRemind.setRemind(true);
        bleRemind.setType(0);
        bleRemind.setOpen(isOpen);
        bleRemind.setRepeat(repeat);
        bleRemind.setStartHour(startHour);
        bleRemind.setEndHour(endHour);
        bleRemind.setInterval(after);
        bleRemind.setThreshold(threshold);
        Slog.d("保存久坐提醒 \n " + bleRemind.toString());
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);


        String rep0 = repeat.substring(1);
        String lastDay = repeat.substring(0, 1);

        // Payload keys expected by the inactivity packer: enable, start and end hours, repeat,
        // interval in minutes and step threshold. The repeat sent to the band is fixed at
        // "1111111", whatever days were stored.
        HashMap<String, Object> value = new HashMap<>();
        value.put("enable", isOpen);
        value.put("start", startHour);
        value.put("end", endHour);
        value.put("repeat", "1111111");
        value.put("time", after);
        value.put("threshold", threshold);

        Slog.d("saveRemindSendentary: enable = " + isOpen);
        Slog.d("saveRemindSendentary: start = " + startHour);
        Slog.d("saveRemindSendentary: end = " + endHour);
        Slog.d("saveRemindSendentary: repeat = " +   "1111111");
        Slog.d("saveRemindSendentary: time = " + after);
        Slog.d("saveRemindSendentary: threshold = " + threshold);
        Slog.d("saveRemind-------久坐设置---------------------");

        // The map is turned into command bytes and queued on the BLE service, which carries out
        // the write to the band.
        byte[] pack = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setSedentary_pack(value);

        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(pack));
    }

    /**
     * 保存心率提醒到数据库
     */
    @Override
    public void saveRemindHear() {
        // Stores the heart-rate detection settings (type 1) with minutes and interval, and sends
        // them with startHour, startMin, endHour, endMin and interval keys; there is no repeat
        // key.
        formatRepeat();

        bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        bleRemind.setDeviceType(deviceType);

        bleRemind.setRemind(true);
        bleRemind.setType(1);
        bleRemind.setDeviceType(deviceType);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);
        // The record is saved before the packet is sent, so the stored settings change even if the
        // band never receives them.
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        HashMap<String, Object> value = new HashMap<>();
        value.put("enable", isOpen);
        value.put("startHour", startHour);
        value.put("startMin", startMinute);
        value.put("endHour", endHour);
        value.put("endMin", endMinute);
        value.put("interval", after);

        byte[] pack = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setAutoHeartData_pack(value);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(pack));
    }

    /**
     * 保存喝水提醒到数据库
     */
    @Override
    public void saveRemindDrink() {

        // Stores the drinking settings (type 2), including the rebuilt repeat. The packet, like
        // the inactivity one, carries a fixed "1111111" repeat.
        formatRepeat();

        bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        bleRemind.setDeviceType(deviceType);

        bleRemind.setRemind(true);
        bleRemind.setType(2);
        bleRemind.setDeviceType(deviceType);
        bleRemind.setRepeat(repeat);
        bleRemind.setOpen(isOpen);

        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);


        String rep0 = repeat.substring(1);
        String lastDay = repeat.substring(0, 1);

        // Same time keys as the heart-rate packet, plus repeat and interval.
        HashMap<String, Object> value = new HashMap<>();
        value.put("enable", isOpen);
        value.put("startHour", startHour);
        value.put("startMin", startMinute);
        value.put("endHour", endHour);
        value.put("endMin", endMinute);
        value.put("repeat", "1111111");
        value.put("interval", after);

        byte[] pack = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setDrink_pack(value);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(pack));
    }

    /**
     * 保存免打扰模式到数据库
     */
    @Override
    public void saveRemindDisturb() {

        // Stores only the switch and the start and end hour and minute for do-not-disturb (type
        // 3). It does not call formatRepeat and sends no interval.
        bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        bleRemind.setDeviceType(deviceType);

        bleRemind.setRemind(true);
        bleRemind.setType(3);
        bleRemind.setDeviceType(deviceType);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

        HashMap<String, Object> value = new HashMap<>();
        value.put("enable", isOpen);
        value.put("startHour", startHour);
        value.put("startMin", startMinute);
        value.put("endHour", endHour);
        value.put("endMin", endMinute);

        // The do-not-disturb packet carries enable and the four time values only.
        byte[] pack = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setDisturb_pack(value);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(pack));
    }

    /**
     * Stores the temperature-detection settings (type 6) and sends them. The packer takes the
     * switch, the times and the interval as direct arguments instead of a map.
     */
    @Override
    public void saveTempDetection() {
        bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        bleRemind.setDeviceType(deviceType);

        bleRemind.setRemind(true);
        bleRemind.setType(6);
        bleRemind.setDeviceType(deviceType);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(startHour);
        bleRemind.setStartMinute(startMinute);
        bleRemind.setEndHour(endHour);
        bleRemind.setEndMinute(endMinute);
        bleRemind.setInterval(after);
        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);

         // after is in minutes here, taken from the 10–60 picker range that setAfterPickenValue
         // offers for type 6.
         byte[] tempPck = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(isOpen, startHour, startMinute, endHour, endMinute, after);
            BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(tempPck));
            Slog.d("下发体温检测  tempPck   " + tempPck);

           Slog.d("下发体温检测  " + bleRemind.toString());


    }

    /**
     * Joins the flags Sunday first, the same order showRemindData splits them. For example, Sun 1,
     * Mon–Fri 0 and Sat 1 give "1000001".
     */
    private void formatRepeat() {
        repeat = isRepeatSun + "" + isRepeatMon + "" + isRepeatTue + "" + isRepeatWed + "" + isRepeatThu + "" + isRepeatFri + "" + isRepeatSat + "";
    }

    /**
     * Flipping the switch saves at once: it stores isOpen and then runs the save method for the
     * current remind type. Any other remind type only stores the flag.
     */
    @Override
    public void setOpen(boolean open) {
        this.isOpen = open;
        if (remindType == 0) {
            saveRemindSendentary();//打开久坐提醒
        } else if (remindType == 1) {
            saveRemindHear();//打开心率自动检测
        } else if (remindType == 2) {
            saveRemindDrink();
        } else if (remindType == 3) {
            saveRemindDisturb();
        } else if (remindType == 6) {
            saveTempDetection();
        }
    }

    /**
     * Updates the interval and its label only; nothing is stored or sent until a save method runs.
     */
    @Override
    public void setAfter(int after) {
        this.after = after;
        timeSettingView.showTvAfter(after + " " + UIUtils.getString(R.string.time_unit));
    }

    /**
     * Updates the start time and its label, padded as in showRemindData. For example, (7, 30)
     * shows "07:30".
     */
    @Override
    public void setStartTime(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        String startHde = startHour < 10 ? "0" + startHour : startHour + "";
        String startmin = startMinute < 10 ? "0" + startMinute : startMinute + "";
        timeSettingView.showTvStart(startHde + ":" + startmin);
    }

    /**
     * Updates the end time and its label with the same zero padding; it is not stored until a
     * save.
     */
    @Override
    public void setEndTime(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
        String endHde = endHour < 10 ? "0" + endHour : endHour + "";
        String endmin = endMinute < 10 ? "0" + endMinute : endMinute + "";
        timeSettingView.showTvEnd(endHde + ":" + endmin);
    }

    /**
     * Updates the step threshold and its label; it is used only by the inactivity save.
     */
    @Override
    public void setThreshold(int pathreshold) {
        this.threshold = pathreshold;
        timeSettingView.showTvThreshold(threshold + " " + UIUtils.getString(R.string.steps_unit));
    }

    /**
     * The day setters only change a flag; it reaches repeat through formatRepeat in the next save.
     */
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


    /**
     * Fills the interval picker and chooses the selected row from after. Inactivity and drinking
     * offer 12 steps of 30 (30–360), heart rate offers 24 steps (30–720) and temperature offers 6
     * steps of 10 (10–60). Do-not-disturb shows no picker.
     */
    @Override
    public void setAfterPickenValue() {
        int i = 0;
        int len = 12;
        // The list starts at 30, so row = after / 30 - 1. For example, 90 selects row 2, which
        // holds "90".
        if (remindType == 0 || remindType == 2 || remindType == 1) {
            if (remindType == 0 || remindType == 2) {
                len = 12;
            }
            if (remindType == 1) {
                len = 24;
            }
            pickenValue = new String[len];
            for (i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = "" + (i + 1) * 30;
            }
            String unit = UIUtils.getString(R.string.time_unit);

            // A zero interval would give row -1, so it is replaced by the first value before the
            // row is worked out.
            if (after == 0) {
                after = 30;
            }

            timeSettingView.showAfterSetPPW(pickenValue, after / 30 - 1, unit);

        } else if (remindType == 6) {

            // Temperature uses steps of 10. For example, the field default of 30 selects row 2,
            // which holds "30".
            pickenValue = new String[6];
            for (i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = "" + (i + 1) * 10;
            }
            String unit = UIUtils.getString(R.string.time_unit);

            if (after == 0) {
                after = 10;
            }

            timeSettingView.showAfterSetPPW(pickenValue, after / 10 - 1, unit);

        }

    }

    /**
     * Inactivity stores whole hours, so it gets a single 0–23 hour picker with row = startHour.
     * Every other kind gets an hour-and-minute picker.
     */
    @Override
    public void setStartTimePickenValue() {

        int i = 0;
        if (remindType == 0) {
            pickenValue = new String[24];
            for (i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = "" + i;
            }
            String unit = UIUtils.getString(R.string.hour);

            timeSettingView.showAfterSetPPW(pickenValue, startHour, unit);
        } else {
            // One 60-step loop fills both lists: minutes 0–59 on every pass, and hours 0–23 only
            // while i is below 24.
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            for (i = 0; i < pickenValueMin.length; i++) {
                if (i < pickenValueHour.length) {
                    pickenValueHour[i] = "" + i;

                }
                pickenValueMin[i] = "" + i;
            }
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, startHour, startMinute);
        }
    }

    /**
     * Same as the start picker, but preselected on the end hour and minute.
     */
    @Override
    public void setEndTimePickenValue() {

        int i = 0;
        if (remindType == 0) {
            pickenValue = new String[24];
            for (i = 0; i < pickenValue.length; i++) {
                pickenValue[i] = "" + i;
            }
            String unit = UIUtils.getString(R.string.hour);

            timeSettingView.showAfterSetPPW(pickenValue, endHour, unit);
        } else {
            pickenValueHour = new String[24];
            pickenValueMin = new String[60];
            for (i = 0; i < pickenValueMin.length; i++) {
                if (i < pickenValueHour.length) {
                    pickenValueHour[i] = "" + i;

                }
                pickenValueMin[i] = "" + i;
            }
            timeSettingView.showTimeSetPPW(pickenValueHour, pickenValueMin, endHour, endMinute);
        }

    }

    /**
     * Threshold picker with 10 values from 100 to 1000 steps. The row is threshold / 100 - 1, so
     * 500 selects row 4.
     */
    @Override
    public void setThresholdPickenValue() {
        int i = 0;

        pickenValue = new String[10];
        for (i = 0; i < pickenValue.length; i++) {
            pickenValue[i] = "" + (i + 1) * 100;
        }
        String unit = UIUtils.getString(R.string.steps_unit);
        // A zero threshold would give row -1, so it falls back to 100, which is row 0.
        if (threshold == 0) {
            threshold = 100;
        }
        timeSettingView.showAfterSetPPW(pickenValue, threshold / 100 - 1, unit);
    }

}
