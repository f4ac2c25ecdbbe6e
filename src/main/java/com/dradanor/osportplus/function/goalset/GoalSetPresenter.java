/*
 * Loads the five daily goals (steps, distance, activity minutes, calories, sleep) from
 * PreferencesHelper, shows them through the view, and lets the user change each one with a picker
 * whose values this presenter builds. createStart must run first, since it sets preferencesHelper,
 * the unit system, the UI version and the device version that the other methods read. Each
 * setXxxValue call fills a value array and opens the picker with a flag; the view then passes the
 * chosen index and that flag back to updateGoal, which reads the same array. saveTodayGoal writes
 * the fields back to preferences and sends them to the band through the path matching uiVersion.
 */
package com.dradanor.osportplus.function.goalset;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTKBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

/**
 * 描述：
 * 用于实现目标设置的逻辑处理
 */
public class GoalSetPresenter implements GoalSetContract.Presenter{
    private static final String TAG ="GoalSetPresenter" ;
    /**
     * Picker flags: sent to showGoalSetPPW and received back by updateGoal to pick which array and
     * field to update.
     */
    private static final int GOAL_STEPS = 0;// 步数
    private static final int GOAL_DISTANCE = 1;// 距离
    private static final int GOAL_TIME = 2;// 时间
    private static final int GOAL_CALORIES = 3;// 卡路里
    private static final int GOAL_SLEEP = 4;// 睡眠
    private com.dradanor.osportplus.function.goalset.GoalSetContract.View mGoalSetView;
    private Context mContext = UIUtils.getContext();

    private String[] goalStepsValue;// 目标步数选择器的值
    private String[] goalDistanceValue;// 目标距离选择器的值
    /**
     * Two-decimal mile labels for the same positions as goalDistanceValue, filled only when
     * unitSystem is 1.
     */
    private String[] goalDistanceValueMile;// 目标距离选择器的值
    private String[] goalTimeValue;// 目标时间选择器的值
    private String[] goalCaloriesValue;// 目标热量选择器的值
    private String[] goalSleepValue;// 目标睡眠选择器的值

    private int goalSteps;//设置的步数目标
    /**
     * Held in kilometres whatever the display unit.
     */
    private float goalDistance;//设置的距离目标
    private int goalCalories;//设置的卡路里数目标
    private int goalActiityMinutes;//设置的时间目标
    private int goalSleep;//设置的睡眠目标

    /**
     * 1 selects mile display (km × 0.6213712); any other value shows kilometres.
     */
    private int unitSystem = 0;
    /**
     * Read from the float preference "device_version"; in the 1000/1001 send path it decides
     * between the long and short SET,10 message.
     */
    private float version =0;//设备版本
    private int uiVersion ;//应用UI版本
    private PreferencesHelper preferencesHelper = null;

    public GoalSetPresenter(GoalSetContract.View goalSetView) {
        this.mGoalSetView = goalSetView;
        // Registers this presenter with the view so view events reach it.
        goalSetView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Must come before getTodayGoal, which reads preferencesHelper.
        preferencesHelper = PreferencesHelper.getInstance();
        unitSystem = preferencesHelper.getUnitSystem();
        uiVersion = Utils.getApplicationUIVersion();
        version = PreferencesUtils.getFloat(UIUtils.getContext(), "device_version");
        getTodayGoal();
    }

    @Override
    public void resumeStart() {

    }

    /**
     * 获取保存的今天的目标值
     */
    private void getTodayGoal(){
        // Steps are reloaded only while still 0, so a value already picked survives a reload; the
        // other four goals are always reloaded.
        if(goalSteps == 0){
            goalSteps = preferencesHelper.getGoalSteps();
        }
        goalDistance = preferencesHelper.getGoalDistancce();
        goalActiityMinutes = preferencesHelper.getGoalActiityMinutes();
        goalCalories = preferencesHelper.getGoalCalories();
        goalSleep = preferencesHelper.getGoalSleep();
        mGoalSetView.showGoalSteps(goalSteps+"");
        mGoalSetView.showGoalTime(goalActiityMinutes+" " + UIUtils.getString(R.string.time_unit));
        mGoalSetView.showGoalCalories(goalCalories+" " + UIUtils.getString(R.string.calories_unit));
        mGoalSetView.showGoalSleep(goalSleep+" " + UIUtils.getString(R.string.hour));
        if(unitSystem == 1){
            // In mile mode the stored km value is converted for display only, e.g. 5.0 km ×
            // 0.6213712 = 3.106856, shown as "3.11".
            String format = Utils.getDecimalFormat("0.00").format(goalDistance * 0.6213712);
            mGoalSetView.showGoalDistance(format+" " + UIUtils.getString(R.string.mile_unit));
        }else {
            mGoalSetView.showGoalDistance(goalDistance+" " + UIUtils.getString(R.string.distance_unit));
        }

    }

    /**
     * 设置保存今天的目标
     */
    @Override
    public void saveTodayGoal() {
        preferencesHelper.setGoalSteps(goalSteps);
        preferencesHelper.setGoalDistancce(goalDistance);
        preferencesHelper.setGoalActiityMinutes(goalActiityMinutes);
        preferencesHelper.setGoalCalories(goalCalories);
        preferencesHelper.setGoalSleep(goalSleep);
        sendUserInfo();
    }

    /**
     * 将用户信息发送到手环端
     */
    private void sendUserInfo() {
        // Exactly one branch runs per uiVersion; an unmatched value sends nothing.
        if (uiVersion == 1003) {
            BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setGoal_pack(goalSteps)));
        } else if (uiVersion == 1002) {
            String wigh = preferencesHelper.getWeightStr();
            String height = preferencesHelper.getHeightStr();
            // Only the text before the first "-" is sent, trimmed, e.g. "175-cm" becomes "175".
            height = height.split("-")[0].trim();
            wigh = wigh.split("-")[0].trim();
            String msg = "PS,SET," + goalSteps + "|" + height + "|" + wigh;
            // The length prefix counts msg's characters, e.g. "PS,SET,8000|175|60" has 18, giving
            // "KCT_PEDOMETER kct_pedometer 0 0 18 PS,SET,8000|175|60".
            String s = "KCT_PEDOMETER kct_pedometer 0 0 " + msg.length() + " " + msg;
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", s.getBytes());
            UIUtils.getContext().sendBroadcast(intent);
        } else if (uiVersion == 1000||uiVersion ==1001) {
            int gender = preferencesHelper.getGender();
            String birthday = preferencesHelper.getBirthdayStr();
            String wigh = preferencesHelper.getWeightStr();

            String height = preferencesHelper.getHeightStr();

            height = height.split("-")[0].trim();
            String s = "";
            wigh = wigh.split("-")[0].trim();
            // Devices at version 2.01 or above get the long form with distance ×1000 (5.0 becomes
            // "5000.0", still a float string), minutes ×60 (30 becomes 1800) and birthday; older
            // ones get only steps, gender, height and weight.
            if (version >= 2.01F) {
                s = "SET,10," + goalSteps + "|" + gender + "|" +
                                  height + "|" +wigh + "|" +
                                  goalDistance * 1000 + "|"+
                                  goalCalories + "|" +
                                  goalActiityMinutes * 60 + "|" +
                                  birthday;
            } else {
                s = "SET,10," + goalSteps + "|" + gender + "|" +
                                  height + "|" + wigh;
            }
            // The prefix is the same as in the 1002 branch, with the length taken from the SET,10
            // text.
            s = "KCT_PEDOMETER kct_pedometer 0 0 "+s.length()+" "+s;
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", s.getBytes());
            UIUtils.getContext().sendBroadcast(intent);
        }else if (uiVersion == 1007){
            int gender = preferencesHelper.getGender();
            String wigh = preferencesHelper.getWeightStr();
            String height = preferencesHelper.getHeightStr();
            height = height.split("-")[0].trim();
            wigh = wigh.split("-")[0].trim();
            int mWeight = 60;
            int mHeight = 175;
            try {
                // Weight parses before height, so if only height is bad, the parsed weight is kept
                // with the default height of 175.
                mWeight = Integer.valueOf(wigh);
                mHeight = Integer.valueOf(height);
            }catch (NumberFormatException e){
                Log.e(TAG, "sendUserInfo: 数据格式异常");
            }
            Slog.d("2503设置用户参数  goalSteps  "+goalSteps + " gender "+gender+ " height "+mHeight + " weight "+ mWeight);
            MTKBluetoothManager.getInstance().sendCommand(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(mContext,goalSteps ,gender ,mHeight , mWeight));
        }else if (uiVersion == 1004){
            // Truncated to whole units, e.g. 5.0 becomes 5000.
            int mDistance = (int)(goalDistance*1000);
            AlphaBleService.getInstance().setSportTargetRequst(goalSteps,goalCalories,mDistance,goalActiityMinutes,0);
        }else if (uiVersion == 1005 ){
            // Defaults of 175 and 60 are kept when either string fails to parse, as in the 1007
            // branch.
            int height = 175;
            int weight = 60;
            try {
                height = Integer.valueOf(getPreferencesInstance().getHeightStr().split("-")[0].trim());
                weight = Integer.valueOf(getPreferencesInstance().getWeightStr().split("-")[0].trim());
            }catch (NumberFormatException e){
                Log.e(TAG, "sendUserInfo: 数据格式异常");
            }
            int screen = getPreferencesInstance().getOffScreenTime();
            // Writes steps to preferences again here; saveTodayGoal has already stored the same
            // value.
            getPreferencesInstance().setGoalSteps(goalSteps);
            boolean openWhenHandUp = getPreferencesInstance().isRraisHandbrightScreenSwitchOpen();
            boolean longSitRemind = getPreferencesInstance().isHighestRateOpen();
            int SitRemindTime = getPreferencesInstance().getHighestRate();
            // Any gender code other than 0 is sent as woman.
            boolean isWoman = getPreferencesInstance().getGender() != 0;
            int age = getPreferencesInstance().getAge();
            boolean broadcastOfSportState = getPreferencesInstance().isBandLostOpen();
            UETBleService.getInstance().sendCmd2DeviceInfo(height , weight , screen , goalSteps , openWhenHandUp ,  longSitRemind , SitRemindTime , isWoman , age ,broadcastOfSportState );
        }else if (uiVersion == 1006 ){
            // Sends no goal values directly from this presenter.
            WDBBluetoothManager.getInstance().COMMAND_a2d_setPersonal_pack();
        }else if (uiVersion == 1008 || uiVersion == 1009){
            ZHECGBluetoothService.getInstance().setSportTarget(goalSteps);
        }else if (uiVersion == 1010){
            CRREPABluetoothService.getInstance().sendGoalStep(goalSteps);
        }else if (uiVersion == 1011){
            // Distance is scaled by 100000 and calories by 1000, e.g. 5.0 km becomes 500000 and
            // 300 becomes 300000.
            FitCloudBluetoothService.getInstance().setExerciseTarget(goalSteps,(int)(goalDistance*100000),goalCalories*1000);
        }
    }

    /**
     * 获取 PreferencesHelper 实例
     */
    private PreferencesHelper getPreferencesInstance(){
        // Returns the shared singleton on each call, the same object that createStart stores.
        return PreferencesHelper.getInstance();
    }

    /**
     * 设置目标步数
     */
    @Override
    public void setGoalStepsValue() {
        // 99 entries, "1000" to "99000" in steps of 1000.
        goalStepsValue = new String[99];
        for (int i = 1; i <= goalStepsValue.length; i++) {
            goalStepsValue[i - 1] = i + "000";
        }
        // Maps the current goal to its position, e.g. 8000 gives 7; a goal under 1000, such as
        // 500, would give -1 and is clamped to 0.
        int index = (goalSteps / 1000) - 1;
        if (index < 0) {
            index = 0;
        }
        mGoalSetView.showGoalSetPPW(goalStepsValue, index, "", GOAL_STEPS);
    }

    /**
     * 设置目标距离
     */
    @Override
    public void setGoalDistanceValue() {
        // 199 positions from 0.5 to 99.5 km in 0.5 steps; the mile array shares the positions so
        // updateGoal can always read km values.
        goalDistanceValue = new String[199];
        goalDistanceValueMile = new String[199];
        double v = 0.5;
        for (int i = 1; i <= goalDistanceValue.length; i++) {
            // The double-to-string result keeps one decimal, e.g. 2 × 0.5 gives "1.0".
            goalDistanceValue[i - 1] = v * i + "";
            if(unitSystem == 1){
                String format = Utils.getDecimalFormat("0.00").format(v * i * 0.6213712);
                goalDistanceValueMile[i - 1] = format;
            }
        }
        // 5.0 km gives 5.0 / 0.5 − 1 = 9, which is "5.0".
        int index = (int) (goalDistance/v)-1;
        if(unitSystem == 1){
            mGoalSetView.showGoalSetPPW(goalDistanceValueMile, index, " " + UIUtils.getString(R.string.mile_unit), GOAL_DISTANCE);
        }else {
            mGoalSetView.showGoalSetPPW(goalDistanceValue, index, " " + UIUtils.getString(R.string.distance_unit), GOAL_DISTANCE);
        }

    }

    /**
     * 设置目标时间
     */
    @Override
    public void setGoalTimeValue() {
        // 119 entries, 5 to 595 minutes in steps of 5; a 30-minute goal maps to index 5.
        goalTimeValue = new String[119];
        for (int i = 1; i <= goalTimeValue.length; i++) {
            goalTimeValue[i - 1] = 5 * i + "";
        }
        int index = (goalActiityMinutes / 5) - 1;
        mGoalSetView.showGoalSetPPW(goalTimeValue, index, " " + UIUtils.getString(R.string.time_unit), GOAL_TIME);
    }

    /**
     * 设置目标热量
     */
    @Override
    public void setGoalCaloriesValue() {
        // 999 entries, 10 to 9990 in steps of 10; a goal of 300 maps to index 29.
        goalCaloriesValue = new String[999];
        for (int i = 1; i <= goalCaloriesValue.length; i++) {
            goalCaloriesValue[i - 1] = 10 * i + "";
        }
        int index = (goalCalories / 10) - 1;
        mGoalSetView.showGoalSetPPW(goalCaloriesValue, index, " " + UIUtils.getString(R.string.calories_unit), GOAL_CALORIES);
    }

    /**
     * 设置目标睡眠
     */
    @Override
    public void setGoalSleepValue() {
        // 16 entries, 1 to 16 hours; a goal of 8 maps to index 7.
        goalSleepValue = new String[16];
        for (int i = 1; i <= goalSleepValue.length; i++) {
            goalSleepValue[i - 1] = i + "";
        }
        int index = goalSleep - 1;
        mGoalSetView.showGoalSetPPW(goalSleepValue, index, " " + UIUtils.getString(R.string.hour), GOAL_SLEEP);
    }

    /**
     * 更新用户的目标
     */
    @Override
    public void updateGoal(int position, int flag) {
        switch (flag) {
            case GOAL_STEPS:// 步数
                String s = goalStepsValue[position];
                goalSteps = Integer.valueOf(s.trim());
                mGoalSetView.showGoalSteps(s);
                break;
            case GOAL_DISTANCE:// 距离
                // The km array is read even in mile mode, because both arrays share positions, and
                // the value is converted just for display.
                String s2 = goalDistanceValue[position];
                goalDistance = Float.valueOf(s2.trim());
                if(unitSystem == 1){
                    String format = Utils.getDecimalFormat("0.00").format(goalDistance * 0.6213712);
                    mGoalSetView.showGoalDistance(format+" " + UIUtils.getString(R.string.mile_unit));
                }else {
                    mGoalSetView.showGoalDistance(s2+" " + UIUtils.getString(R.string.distance_unit));
                }
                break;
            case GOAL_TIME:// 时间
                String s3 = goalTimeValue[position];
                goalActiityMinutes = Integer.valueOf(s3.trim());
                mGoalSetView.showGoalTime(s3+" " + UIUtils.getString(R.string.time_unit));
                break;
            case GOAL_CALORIES:// 热量
                String s4 = goalCaloriesValue[position];
                goalCalories = Integer.valueOf(s4.trim());
                mGoalSetView.showGoalCalories(s4+" " + UIUtils.getString(R.string.calories_unit));
                break;
            case GOAL_SLEEP:// 睡眠
                String s5 = goalSleepValue[position];
                goalSleep = Integer.valueOf(s5.trim());
                mGoalSetView.showGoalSleep(s5+" " + UIUtils.getString(R.string.hour));
                break;

            default:
                break;
        }
    }
}
