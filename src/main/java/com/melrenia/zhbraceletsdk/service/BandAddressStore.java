/*
 * Maps each band and user setting to one key in a private preferences file named zh_band_settings,
 * with a typed getter and setter per key. Each getter passes its own default, so a missing key
 * still yields a value, such as 75 for calibration heart rate or 10000 for the step target. Each
 * setter opens its own editor and calls apply, which changes the in-memory copy at once and writes
 * to disk in the background. A run of setters therefore makes separate writes, and a read straight
 * after a write sees the new value.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手环设置: what the phone keeps for the bound band, in SharedPreferences so that it outlives the
 * service. Where the two services read a value under two names (getCalibrationHR and
 * getCalibrationHr, isTaiWan and getTaiWan, ...) the second name points at the first.
 */
public class BandAddressStore {
    /**
     * Shared by every accessor. The constructor opens it once, and all reads and writes go through
     * this single instance, so a value written by one call is visible to the next read at once.
     */
    private final SharedPreferences preferences;

    /**
     * Key names inside the preferences file. Renaming one strands the value already saved under
     * the old name, and the getter then falls back to its default.
     */
    private static final String DEVICE_ADDRESS = "device_address";
    private static final String ALARM_JSON = "alarm_json";
    private static final String CALIBRATION_HR = "calibration_hr";
    private static final String CALIBRATION_SBP = "calibration_sbp";
    private static final String CALIBRATION_DBP = "calibration_dbp";
    private static final String EXTRA_CALIBRATION = "extra_calibration";
    private static final String SMALL_ARM_CALIBRATION = "small_arm_calibration";
    private static final String USER_HEIGHT = "user_height";
    private static final String USER_WEIGHT = "user_weight";
    private static final String USER_AGE = "user_age";
    private static final String USER_SEX = "user_sex";
    private static final String SPORT_TARGET = "sport_target";
    private static final String MOTION_STEP = "motion_step";
    private static final String TAI_WAN = "tai_wan";
    private static final String ZHUAN_WAN = "zhuan_wan";
    private static final String PO_HEART = "po_heart";
    private static final String WO_HEART = "wo_heart";
    private static final String NOT_DISTURB = "not_disturb";
    private static final String TIME_FORMAT = "time_format";
    private static final String UNIT = "unit";
    private static final String LEFT_HAND = "left_hand";
    private static final String PHOTO = "photo";
    private static final String CALL_REMIND = "call_remind";
    private static final String DEVICE_TYPE = "device_type";
    private static final String UNIT_MODE = "unit_mode";
    private static final String TIME_MODE = "time_mode";
    private static final String RAISE_WRIST_MODE = "raise_wrist_mode";
    private static final String ANTI_LOST_MODE = "anti_lost_mode";
    private static final String HEART_MODE = "heart_mode";
    private static final String OXYGEN_CALIBRATE_STATE = "oxygen_calibrate_state";
    private static final String FALL_OFF_STATE = "fall_off_state";
    private static final String CYCLE_SUPPORTED = "cycle_supported";
    private static final String CYCLE_SWITCH = "cycle_switch";
    private static final String CYCLE_START_TIME = "cycle_start_time";
    private static final String CYCLE_LENGTH = "cycle_length";
    private static final String MENSTRUAL_LENGTH = "menstrual_length";
    private static final String MENSTRUAL_DAYS = "menstrual_days";
    private static final String OVULATION_DAYS = "ovulation_days";
    private static final String FOLLICULAR_DAYS = "follicular_days";
    private static final String LUTEAL_DAYS = "luteal_days";

    public BandAddressStore(Context context) {
        // MODE_PRIVATE limits the file to this app. Any Context of the app resolves the same
        // zh_band_settings file, so several instances of this class see the same data.
        preferences = context.getSharedPreferences("zh_band_settings", Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in one commit, so afterwards each getter returns its default, including
     * the address and all calibration values. It is package-private, so only code in this package
     * can call it.
     */
    void clear() {
        preferences.edit().clear().apply();
    }

    public String getDeviceAddress() {
        // Returns an empty string rather than null when no address is stored. Because storing null
        // removes the key, setDeviceAddress(null) also leads back to the empty string.
        return preferences.getString(DEVICE_ADDRESS, "");
    }

    public String getBandAddress() {
        return getDeviceAddress();
    }

    public void setDeviceAddress(String value) {
        preferences.edit().putString(DEVICE_ADDRESS, value).apply();
    }

    public String getAlarmJson() {
        // An opaque string kept whole; this class neither parses nor checks the JSON, and a read
        // gives an empty string when none is stored.
        return preferences.getString(ALARM_JSON, "");
    }

    public void setAlarmJson(String value) {
        preferences.edit().putString(ALARM_JSON, value).apply();
    }

    public int getCalibrationHR() {
        // Default 75 when nothing is stored. The three calibration defaults are 75, 120 and 80 and
        // are read independently, so setting only one leaves the other two at their defaults.
        return preferences.getInt(CALIBRATION_HR, 75);
    }

    public int getCalibrationHr() {
        return getCalibrationHR();
    }

    public void setCalibrationHR(int value) {
        preferences.edit().putInt(CALIBRATION_HR, value).apply();
    }

    public void setCalibrationHr(int value) {
        setCalibrationHR(value);
    }

    public int getCalibrationSBP() {
        return preferences.getInt(CALIBRATION_SBP, 120);
    }

    /**
     * This alias returns the systolic value from the calibration_sbp key, the same as
     * getCalibrationSBP, not any combined pressure.
     */
    public int getCalibrationBp() {
        return getCalibrationSBP();
    }

    public void setCalibrationSBP(int value) {
        preferences.edit().putInt(CALIBRATION_SBP, value).apply();
    }

    public void setCalibrationSbp(int value) {
        setCalibrationSBP(value);
    }

    public int getCalibrationDBP() {
        return preferences.getInt(CALIBRATION_DBP, 80);
    }

    public void setCalibrationDBP(int value) {
        preferences.edit().putInt(CALIBRATION_DBP, value).apply();
    }

    public void setCalibrationDbp(int value) {
        setCalibrationDBP(value);
    }

    /**
     * The value the band confirms calibration with (command 0x09), stored by setDefaultValue.
     */
    public int getExtraCalibration() {
        return preferences.getInt(EXTRA_CALIBRATION, 0);
    }

    /**
     * Writes the extra_calibration key that getExtraCalibration reads, even though the method name
     * does not say so.
     */
    public void setDefaultValue(int value) {
        preferences.edit().putInt(EXTRA_CALIBRATION, value).apply();
    }

    public int getSmallArmCalibration() {
        // Reads 0 whenever the small_arm_calibration key is absent, for example after clear.
        return preferences.getInt(SMALL_ARM_CALIBRATION, 0);
    }

    public int getUserHeight() {
        // The profile defaults are 170, 65 and 30, each used on its own when its key is absent.
        return preferences.getInt(USER_HEIGHT, 170);
    }

    public void setUserHeight(int value) {
        preferences.edit().putInt(USER_HEIGHT, value).apply();
    }

    public int getUserWeight() {
        return preferences.getInt(USER_WEIGHT, 65);
    }

    public void setUserWeight(int value) {
        preferences.edit().putInt(USER_WEIGHT, value).apply();
    }

    public int getUserAge() {
        return preferences.getInt(USER_AGE, 30);
    }

    public int getAge() {
        return getUserAge();
    }

    public void setUserAge(int value) {
        preferences.edit().putInt(USER_AGE, value).apply();
    }

    public void setAge(int value) {
        setUserAge(value);
    }

    public void setSex(boolean value) {
        preferences.edit().putBoolean(USER_SEX, value).apply();
    }

    public int getSportTarget() {
        // Returns 10000 until a target is saved.
        return preferences.getInt(SPORT_TARGET, 10000);
    }

    public void setSportTarget(int value) {
        preferences.edit().putInt(SPORT_TARGET, value).apply();
    }

    public void setMotionStep(int value) {
        preferences.edit().putInt(MOTION_STEP, value).apply();
    }

    public boolean isTaiWan() {
        return preferences.getBoolean(TAI_WAN, false);
    }

    public boolean getTaiWan() {
        return isTaiWan();
    }

    public void setTaiWan(boolean value) {
        preferences.edit().putBoolean(TAI_WAN, value).apply();
    }

    public boolean isZhuanWan() {
        return preferences.getBoolean(ZHUAN_WAN, false);
    }

    public boolean getZhuanWan() {
        return isZhuanWan();
    }

    public void setZhuanWan(boolean value) {
        preferences.edit().putBoolean(ZHUAN_WAN, value).apply();
    }

    public boolean isPoHeart() {
        return preferences.getBoolean(PO_HEART, false);
    }

    public boolean getPoHeart() {
        return isPoHeart();
    }

    public void setPoHeart(boolean value) {
        preferences.edit().putBoolean(PO_HEART, value).apply();
    }

    public boolean isWoHeart() {
        return preferences.getBoolean(WO_HEART, false);
    }

    public boolean getWoHeart() {
        return isWoHeart();
    }

    public void setWoHeart(boolean value) {
        preferences.edit().putBoolean(WO_HEART, value).apply();
    }

    public boolean isNotDisturb() {
        return preferences.getBoolean(NOT_DISTURB, false);
    }

    public boolean getNotDisturb() {
        return isNotDisturb();
    }

    public void setNotDisturb(boolean value) {
        preferences.edit().putBoolean(NOT_DISTURB, value).apply();
    }

    public boolean isTimeFormat() {
        // The only boolean here that defaults to true; every other flag reads false when unset.
        return preferences.getBoolean(TIME_FORMAT, true);
    }

    public boolean getTimeFormat() {
        return isTimeFormat();
    }

    public void setTimeFormat(boolean value) {
        preferences.edit().putBoolean(TIME_FORMAT, value).apply();
    }

    public boolean isUnit() {
        return preferences.getBoolean(UNIT, false);
    }

    public boolean getUnit() {
        return isUnit();
    }

    public void setUnit(boolean value) {
        preferences.edit().putBoolean(UNIT, value).apply();
    }

    public boolean isLeftHand() {
        return preferences.getBoolean(LEFT_HAND, false);
    }

    /**
     * Reads the left_hand key, so true here is the same value isLeftHand returns.
     */
    public boolean getWearType() {
        return isLeftHand();
    }

    /**
     * Takes a boxed Boolean that is unboxed for putBoolean, so passing null throws
     * NullPointerException before anything is written.
     */
    public void setWearType(Boolean value) {
        preferences.edit().putBoolean(LEFT_HAND, value).apply();
    }

    public boolean isPhotoEnabled() {
        return preferences.getBoolean(PHOTO, false);
    }

    public boolean getPhoto() {
        return isPhotoEnabled();
    }

    public void setPhotoEnabled(boolean value) {
        preferences.edit().putBoolean(PHOTO, value).apply();
    }

    public void setPhoto(boolean value) {
        setPhotoEnabled(value);
    }

    public boolean isCallRemindEnabled() {
        return preferences.getBoolean(CALL_REMIND, false);
    }

    public int getDeviceType() {
        return preferences.getInt(DEVICE_TYPE, 0);
    }

    /**
     * The unit mode the band reports in its device info (setUnitMode).
     */
    public int getDeviceUnit() {
        return preferences.getInt(UNIT_MODE, 0);
    }

    /**
     * Stores the mode as given with no range check. getDeviceUnit reads the same unit_mode key,
     * whereas the boolean unit key behind isUnit is separate and is not updated here.
     */
    public void setUnitMode(int value) {
        preferences.edit().putInt(UNIT_MODE, value).apply();
    }

    /**
     * Each of these mode setters writes its own int key, and none touches a related boolean flag,
     * such as time_format for setTimeMode.
     */
    public void setTimeMode(int value) {
        preferences.edit().putInt(TIME_MODE, value).apply();
    }

    public void setRaiseWristMode(int value) {
        preferences.edit().putInt(RAISE_WRIST_MODE, value).apply();
    }

    public void setAntiLostMode(int value) {
        preferences.edit().putInt(ANTI_LOST_MODE, value).apply();
    }

    public void setHeartMode(int value) {
        preferences.edit().putInt(HEART_MODE, value).apply();
    }

    public boolean getOxygenCalibrateState() {
        return preferences.getBoolean(OXYGEN_CALIBRATE_STATE, false);
    }

    public int getFallOffState() {
        return preferences.getInt(FALL_OFF_STATE, 0);
    }

    public void setCycleSupported(boolean value) {
        preferences.edit().putBoolean(CYCLE_SUPPORTED, value).apply();
    }

    public boolean getCycleSwitch() {
        return preferences.getBoolean(CYCLE_SWITCH, false);
    }

    public void setCycleSwitch(boolean value) {
        preferences.edit().putBoolean(CYCLE_SWITCH, value).apply();
    }

    public String getCycleStartTime() {
        // Kept as an opaque string; the store does not parse it as a date, so its format is
        // whatever the writer used.
        return preferences.getString(CYCLE_START_TIME, "");
    }

    public void setCycleStartTime(String value) {
        preferences.edit().putString(CYCLE_START_TIME, value).apply();
    }

    public int getCycleLength() {
        // The defaults for the menstrual, follicular, ovulation and luteal phases are 5, 10, 4 and
        // 9 days, which add up to this default cycle of 28. Nothing keeps stored values in step,
        // so changing one does not adjust the others.
        return preferences.getInt(CYCLE_LENGTH, 28);
    }

    public void setCycleLength(int value) {
        preferences.edit().putInt(CYCLE_LENGTH, value).apply();
    }

    public int getMenstrualLength() {
        // menstrual_length and menstrual_days are two separate keys that both default to 5;
        // writing one leaves the other unchanged.
        return preferences.getInt(MENSTRUAL_LENGTH, 5);
    }

    public void setMenstrualLength(int value) {
        preferences.edit().putInt(MENSTRUAL_LENGTH, value).apply();
    }

    public int getMenstrualDays() {
        return preferences.getInt(MENSTRUAL_DAYS, 5);
    }

    public void setMenstrualDays(int value) {
        preferences.edit().putInt(MENSTRUAL_DAYS, value).apply();
    }

    public int getOvulationDays() {
        return preferences.getInt(OVULATION_DAYS, 4);
    }

    public void setOvulationDays(int value) {
        preferences.edit().putInt(OVULATION_DAYS, value).apply();
    }

    public int getFollicularDays() {
        return preferences.getInt(FOLLICULAR_DAYS, 10);
    }

    public void setFollicularDays(int value) {
        preferences.edit().putInt(FOLLICULAR_DAYS, value).apply();
    }

    public int getLutealDays() {
        return preferences.getInt(LUTEAL_DAYS, 9);
    }

    public void setLutealDays(int value) {
        preferences.edit().putInt(LUTEAL_DAYS, value).apply();
    }
}
