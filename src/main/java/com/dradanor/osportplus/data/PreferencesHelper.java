/*
 * Stores the app's user profile, goals, band connection state, firmware-update and weather
 * bookkeeping in the app's key-value preferences through PreferencesUtils, behind one shared
 * instance obtained from getInstance. The private constructor reads a fixed set of keys into
 * fields once. After that, getters fall into two groups: those that return the cached field and
 * those that reread the store on every call. Most setters write the field and the store together,
 * so a cached getter sees only what was loaded at construction or set through this instance. A few
 * values pass through CXAESUtil, encrypted when set or decrypted when read, and some getters
 * decrypt stored text and write the plain result back.
 */
package com.dradanor.osportplus.data;

import android.content.Context;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.utils.CXAESUtil;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;

/**
 * Preference
 */
public class PreferencesHelper {

    private Context context = UIUtils.getContext();
    private boolean isInitialization = true;
    /**
     * Besides holding the last value seen, these string fields are the fallback their getters hand
     * to PreferencesUtils, so getUINum returns "0" and getRawVersion returns an empty string until
     * something has been saved under the matching key.
     */
    private String uiNum="0";
    private String uiSerial="0";
    private String rawVersion="";
    private String fitcloudUIPath="";
    private String fitcloudDfuPath="";
    private String lcd="";
    private String toolversion="";
    private String appversion="";
    private String appAndroidId="";
    private String fitcloudprojctcode="";
    /**
     * The three flags are also the fallbacks in their getters, so each reads false until its
     * setter has stored a value.
     */
    private boolean FitCloudSupportDisturb=false;
    private boolean SedentaryIntervals=false;
    private boolean HealthyIntervals=false;
    /**
     * Starts at 0 and is the fallback for getFirmCheckTime, so an absent FIRM_CHECK_TIME key reads
     * as 0.
     */
    private long FirmCheckTime;

    /**
     * Runs once, on the first getInstance call, and needs UIUtils to supply a context by then.
     * Java runs every field initializer before this body, even for fields declared further down,
     * so the values read here replace those declared defaults: goalSteps is declared 0 but becomes
     * 7000 when GOAL_STEPS has never been saved. Fields not assigned here keep their declared
     * values until their own getter or setter touches them.
     */
    private PreferencesHelper() {
        isFirst = PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true);
        midStr = PreferencesUtils.getString(UIUtils.getContext(), "USER_ID", "110");

        portraitFile = PreferencesUtils.getString(UIUtils.getContext(), "USER_PORTRAIT_FILE");
        unitSystem = PreferencesUtils.getInt(UIUtils.getContext(), "USER_HEIGTH_UNIT", 0);

        // Each default applies only when its key is absent. The goal getters return only the
        // cache, so within one process the values seen are those loaded here or later passed to a
        // goal setter.
        goalSteps = PreferencesUtils.getInt(UIUtils.getContext(), "GOAL_STEPS", 7000);
        goalDistancce = PreferencesUtils.getFloat(UIUtils.getContext(), "GOAL_DISTANCE", 5);
        goalActiityMinutes = PreferencesUtils.getInt(UIUtils.getContext(), "GOAL_ACTIVITY_MINUTES", 30);
        goalCalories = PreferencesUtils.getInt(UIUtils.getContext(), "GOAL_CALORIES", 350);
        goalSleep = PreferencesUtils.getInt(UIUtils.getContext(), "GOAL_SLEEP", 8);

        nitificationCallState = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_nitification_call", true);
        nitificationSMSState = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_nitification_sms", true);
        currentMotionMode = PreferencesUtils.getInt(UIUtils.getContext(), "SPORT_MODE", 0);

        deviceType = PreferencesUtils.getInt(UIUtils.getContext(), "device_type", 0);
        deviceName = PreferencesUtils.getString(UIUtils.getContext(), "ble_device_name", "");
        deviceLastSynved = PreferencesUtils.getString(UIUtils.getContext(), "DEVICE_LAST_SYNCED", "");
        deviceBattery = PreferencesUtils.getInt(UIUtils.getContext(), "DEVICE_ELECTRICITY");
        // These flags are read with the two-argument PreferencesUtils overloads, so their
        // absent-key value comes from that utility rather than from this class.
        isConnect = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_connect", false);
        isHandDisconnect = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_hand_disconnect");
        isBindingSuccess = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_binding_success");
        isDFUState = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_dfu_state");

        alertType = PreferencesUtils.getInt(UIUtils.getContext(), "ALERT_TYPE", 0);
        bleRaise = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_raise", true);
        bleWrist = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_wrist", true);
        bleAlertMode = PreferencesUtils.getInt(UIUtils.getContext(), "ble_alert_mode");
        bleDeviceSupportGPS = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_support_gps", false);

        stravaToken = PreferencesUtils.getString(UIUtils.getContext(), "strava_token");

        offScreenTime = PreferencesUtils.getInt(UIUtils.getContext(), "offScreenTime",5);
        isRraisHandbrightScreenSwitchOpen=PreferencesUtils.getBoolean(UIUtils.getContext(), "isRraisHandbrightScreenSwitchOpen",true);
        isHighestRateOpen=PreferencesUtils.getBoolean(UIUtils.getContext(), "isHighestRateOpen",true);
        highestRate = PreferencesUtils.getInt(UIUtils.getContext(), "highestRate",0);
        bandLostOpen  = PreferencesUtils.getBoolean(UIUtils.getContext(), "bandLostOpen",true);
        age = PreferencesUtils.getInt(UIUtils.getContext(), "age", 0);

        sedentaryRemind = PreferencesUtils.getBoolean(UIUtils.getContext(), "SEDENTARY_REMIND",true);
        period = PreferencesUtils.getInt(UIUtils.getContext(), "PERIOD",30);
        hrTime = PreferencesUtils.getString(UIUtils.getContext(), "HR_TIME","");
        uetHr = PreferencesUtils.getInt(UIUtils.getContext(), "HR_UET",0);
        alphaHrIsOpen = PreferencesUtils.getBoolean(UIUtils.getContext(), "HR_IS_OPEN",false);
        googleFitIsOpen = PreferencesUtils.getBoolean(UIUtils.getContext(), "GOOGLE_FIT_IS_OPEN",false);
        weightGoal= PreferencesUtils.getFloat(UIUtils.getContext(), "WEIGHT_GOAL",0);
        // The UI, theme and language values loaded here are returned from the cache by their
        // getters and never reread.
        applicationUiVersion = PreferencesUtils.getInt(UIUtils.getContext(), "application_ui_version", 1000);
        homeUiTab = PreferencesUtils.getFloat(UIUtils.getContext(), "home_ui_version", 0);
        applicationTheme = PreferencesUtils.getInt(UIUtils.getContext(), "app_theme", 0);
        applicationSystemLanguage = PreferencesUtils.getString(UIUtils.getContext(), "action_system_language");
        deviceAddressMTK = PreferencesUtils.getString(UIUtils.getContext(), "device_address", "");
        deviceNameMTK = PreferencesUtils.getString(UIUtils.getContext(), "DEVIVE_NAME", "");
        deviceVersionMTK = PreferencesUtils.getFloat(UIUtils.getContext(), "device_version", 0);
        deviceDisplayMTK = PreferencesUtils.getString(UIUtils.getContext(), "device_display", "");
        automaticLocation = PreferencesUtils.getBoolean(UIUtils.getContext(), "weather_automatic", true);
        // The default city depends on the running app's package name and matters only when
        // weather_city was never saved; getWeatherCity makes a similar choice on every call, with
        // one more package case.
        if (UIUtils.getContext().getPackageName().equals("com.dradanor.orunningsw")) {
            weatherCity = PreferencesUtils.getString(UIUtils.getContext(), "weather_city", "Berlin");        
        }else {
            weatherCity = PreferencesUtils.getString(UIUtils.getContext(), "weather_city", "shenzhen"); 
        }
        weatherTime = PreferencesUtils.getLong(UIUtils.getContext(), "weather_time", 0);
        // Band display formats start at 5 for time and 0 for the rest when never saved; their
        // getters return these cached values.
        timeFormat = PreferencesUtils.getInt(UIUtils.getContext(), "device_time_format", 5);
        temperatureFormat = PreferencesUtils.getInt(UIUtils.getContext(), "device_temperature_format", 0);
        screenTime = PreferencesUtils.getInt(UIUtils.getContext(), "device_screen_time", 0);
        weightFormat = PreferencesUtils.getInt(UIUtils.getContext(), "device_weight_format", 0);
        language = PreferencesUtils.getInt(UIUtils.getContext(), "device_language", 0);
    }

    /**
     * Holds the one shared helper; stays null until getInstance first runs.
     */
    private static PreferencesHelper instance = null;

    /**
     * Creates the helper on the first call and returns that same object afterwards, so every
     * caller shares one set of cached fields.
     */
    public static PreferencesHelper getInstance() {
        if (instance == null) {
            instance = new PreferencesHelper();
        }

        return instance;
    }

    /**
     * FITCLOUD  firm ota
     */

    private long firmShieldTime=0;
    /**
     * Rereads FIRMWARE_SHIELDING_TIME on each call, refreshing the field as a side effect; 24 is
     * returned while the key has never been written.
     */
    public long getFirmShieldTime(){
        return firmShieldTime=PreferencesUtils.getLong(UIUtils.getContext(), "FIRMWARE_SHIELDING_TIME",24L);
    }
    public void setFirmShieldTime(long firmShieldTime){
        this.firmShieldTime = firmShieldTime;
        PreferencesUtils.putLong(UIUtils.getContext(), "FIRMWARE_SHIELDING_TIME", this.firmShieldTime);
    }
    // FITCLOUD  firm ota：固件最后一次查询的时间
    private long firmRequestTime = 0;
    /**
     * Always answers from the store, with 0 when no request time was saved; the field is refreshed
     * along the way.
     */
    public long getFirmRequestTime(){
        firmRequestTime=PreferencesUtils.getLong(UIUtils.getContext(), "FIRMWARE_REQUEST_TIME", 0L);
        return firmRequestTime;
    }
    public void setFirmRequestTime(long firmRequestTime){
        this.firmRequestTime = firmRequestTime;
        PreferencesUtils.putLong(UIUtils.getContext(),"FIRMWARE_REQUEST_TIME", this.firmRequestTime);

    }
    private Boolean NewFirm=false;
    /**
     * Returns a boxed Boolean read fresh from FIRM_CHECK_NEW_VERSION, false when the key is
     * absent.
     */
    public Boolean isNewFirm(){

        return NewFirm=PreferencesUtils.getBoolean(UIUtils.getContext(), "FIRM_CHECK_NEW_VERSION",false);
    }

        /**
         * Caches the flag and then persists it; isNewFirm answers from the store.
         */
        public void setNewFirm(Boolean firmRequestTime){
        this.NewFirm = firmRequestTime;
        PreferencesUtils.putBoolean(UIUtils.getContext(),"FIRM_CHECK_NEW_VERSION", this.NewFirm);

    }
    /*************Fitcloud weather*********************/
    private Float weatherShieldingTime=0.0f;
    /**
     * Reads WEATHER_SHIELDING_TIME fresh as a boxed Float, giving 2 when nothing was stored; the
     * history variant below uses the same default under its own key.
     */
    public Float getWeatherShieldingTime(){
        return weatherShieldingTime=PreferencesUtils.getFloat(UIUtils.getContext(), "WEATHER_SHIELDING_TIME",2f);
    }
    public void setWeatherShieldingTime(Float weatherShieldingTime){
        this.weatherShieldingTime = weatherShieldingTime;
        PreferencesUtils.putFloat(UIUtils.getContext(), "WEATHER_SHIELDING_TIME", this.weatherShieldingTime);
    }
    //历史屏蔽时间

    private Float weatherShieldingTimeHistory = 0.0f;
    public Float getWeatherShieldingTimeHistory(){
        weatherShieldingTimeHistory=PreferencesUtils.getFloat(UIUtils.getContext(), "WEATHER_SHIELDING_TIME_HISTORY",2f);

        return weatherShieldingTimeHistory;
    }
    public void setWeatherShieldingTimeHistory(Float time ){
        this.weatherShieldingTimeHistory = time;
        PreferencesUtils.putFloat(UIUtils.getContext(), "WEATHER_SHIELDING_TIME_HISTORY", this.weatherShieldingTimeHistory);
    }
    //同步时间
    private long weatherSyncTime =0 ;

    /**
     * Reads WEATHER_SYNC_TIME fresh on every call; 0 when no sync time was stored.
     */
    public long getWeatherSyncTime(){
        weatherSyncTime = PreferencesUtils.getLong(UIUtils.getContext(), "WEATHER_SYNC_TIME", 0);
        return weatherSyncTime;
    }
    public void setWeatherSyncTime(long time ){
        this.weatherSyncTime = weatherSyncTime;
        PreferencesUtils.putLong(UIUtils.getContext(), "WEATHER_SYNC_TIME", time);
    }

    //历史同步时间
    private long weatherSyncTimeHis =0 ;

    /**
     * Kept under WEATHER_SYNC_TIME_HISTORY, a key separate from WEATHER_SYNC_TIME, so writing one
     * never changes the other.
     */
    public long getWeatherSyncTimeHis(){
        weatherSyncTimeHis = PreferencesUtils.getLong(UIUtils.getContext(), "WEATHER_SYNC_TIME_HISTORY", 0);
        return weatherSyncTimeHis;
    }
    public void setWeatherSyncTimeHis(long time ){
        this.weatherSyncTimeHis = time;
        PreferencesUtils.putLong(UIUtils.getContext(), "WEATHER_SYNC_TIME_HISTORY", time);
    }


    /********************************eve**************************************/
    private long lowEleTime=0;

    /**
     * Rereads SHOW_LOW_E on each call; 0 until setLowEleTime has stored a value.
     */
    public long getLowEleTime(){
        return lowEleTime=PreferencesUtils.getLong(UIUtils.getContext(), "SHOW_LOW_E",0L);
    }
    public void setLowEleTime(long lowEleTime){
        this.lowEleTime = lowEleTime;
        PreferencesUtils.putLong(UIUtils.getContext(), "SHOW_LOW_E", this.lowEleTime);

    }

    /**********************ECG 引导**************************/
    private boolean ecgGuide =true;

    /**
     * Defaults to true, so the guide counts as enabled until setEcgGuide(false) is stored.
     */
    public boolean getEcgGuide(){
        return ecgGuide=PreferencesUtils.getBoolean(UIUtils.getContext(), "ECG_GUIDE_OPEN",true);
    }
    public void setEcgGuide(boolean ecgGuide){
        this.ecgGuide = ecgGuide;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ECG_GUIDE_OPEN", this.ecgGuide);

    }

    /******************体重目标*********************/
    private float weightGoal=0.0f;
    /**
     * The constructor loads WEIGHT_GOAL with 0 as its default. This getter goes back to the store
     * only while the cached value is exactly 65.0 and otherwise returns the cache. Example: with
     * 70 stored, the constructor caches 70 and every call returns 70 with no read; after
     * setWeightGoal(65) the next call rereads the key, which then holds 65.
     */
    public float getWeightGoal() {
        if (weightGoal==65.0f){
            weightGoal= PreferencesUtils.getFloat(UIUtils.getContext(), "WEIGHT_GOAL", 65.0f);

        }
        return weightGoal;
    }
    /**
     * Writes through to WEIGHT_GOAL; since getWeightGoal rereads only when the cache is 65.0, the
     * value cached here is normally what it returns.
     */
    public void setWeightGoal(float weightGoal1){
        this.weightGoal = weightGoal1;
        PreferencesUtils.putFloat(UIUtils.getContext(),"WEIGHT_GOAL",weightGoal1);
    }

    private boolean googleFitIsOpen = false;
    /**
     * The getters in this run return what the constructor loaded or what the last setter call
     * wrote; they never reread the store.
     */
    public boolean isGoogleFitIsOpen() {
        return googleFitIsOpen;
    }
    public void setGoogleFitIsOpen(boolean googleFitIsOpen) {
        this.googleFitIsOpen = googleFitIsOpen;
        PreferencesUtils.putBoolean(UIUtils.getContext(),"GOOGLE_FIT_IS_OPEN",googleFitIsOpen);

    }

    private boolean alphaHrIsOpen = false;
    public boolean isAlphaHrIsOpen() {
        return alphaHrIsOpen;
    }
    public void setAlphaHrIsOpen(boolean alphaHrIsOpen) {
        this.alphaHrIsOpen = alphaHrIsOpen;
        PreferencesUtils.putBoolean(UIUtils.getContext(),"HR_IS_OPEN",alphaHrIsOpen);

    }

    private int uetHr = 0;
    public int getUetHr() {
        return uetHr;
    }
    public void setUetHr(int uetHr) {
        this.uetHr = uetHr;
        PreferencesUtils.putInt(UIUtils.getContext(),"HR_UET",uetHr);
    }


    private String hrTime = "";
    public String getHrTime() {
        return hrTime;
    }
    public void setHrTime(String hrTime) {
        this.hrTime = hrTime;
        PreferencesUtils.putString(UIUtils.getContext(), "HR_TIME", hrTime);
    }

    private int period = 30;
    public int getPeriod() {
        return period;
    }
    /**
     * period is 30 when PERIOD was never saved, because the constructor uses that default.
     */
    public void setPeriod(int period) {
        this.period = period;
        PreferencesUtils.putInt(UIUtils.getContext(), "PERIOD", period);
    }

    /**
     * sedentaryRemind is declared below this accessor; declaration order does not affect use, and
     * the constructor's value replaces its initial true.
     */
    public boolean isSedentaryRemind() {
        return sedentaryRemind;
    }
    public void setSedentaryRemind(boolean sedentaryRemind) {
        this.sedentaryRemind = sedentaryRemind;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "SEDENTARY_REMIND", sedentaryRemind);
    }

    private boolean sedentaryRemind = true;

    /**
     * 年龄
     */
    private int age=0;

    public int getAge() {
        return age;
    }
    /**
     * age is loaded by the constructor with 0 as the default and then served from the cache.
     */
    public void setAge(int age) {
        this.age = age;
        PreferencesUtils.putInt(UIUtils.getContext(),"age",age);
    }


    /**
     * 手环丢失
     */
    public boolean isBandLostOpen() {
        return bandLostOpen;
    }
    public void setBandLostOpen(boolean bandLostOpen) {
        this.bandLostOpen = bandLostOpen;
        PreferencesUtils.putBoolean(UIUtils.getContext(),"bandLostOpen",bandLostOpen);
    }

    private  boolean bandLostOpen = true;

    /**
     * 屏幕熄灭
     */

    private int offScreenTime = 5;

    /**
     * Returns the cached value, which is 5 when offScreenTime was never saved because the
     * constructor uses 5 as its default.
     */
    public int getOffScreenTime() {
        return offScreenTime;
    }

    public void setOffScreenTime(int offScreenTime) {
        this.offScreenTime = offScreenTime;
        PreferencesUtils.putInt(UIUtils.getContext(), "offScreenTime", offScreenTime);
    }

    /**
     * 是否抬手亮屏
     */


    private  boolean isRraisHandbrightScreenSwitchOpen = true;

    public boolean isRraisHandbrightScreenSwitchOpen() {
        return isRraisHandbrightScreenSwitchOpen;
    }

    public void setRraisHandbrightScreenSwitchOpen(boolean rraisHandbrightScreenSwitchOpen) {
        isRraisHandbrightScreenSwitchOpen = rraisHandbrightScreenSwitchOpen;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "isRraisHandbrightScreenSwitchOpen", isRraisHandbrightScreenSwitchOpen);
    }

    /**
     * 心率超出区间预警
     *
     */
    private boolean isHighestRateOpen = true;

    public boolean isHighestRateOpen() {
        return isHighestRateOpen;
    }

    public void setHighestRateOpen(boolean highestRateOpen) {
        isHighestRateOpen = highestRateOpen;
        PreferencesUtils.putBoolean(UIUtils.getContext(),"isHighestRateOpen",isHighestRateOpen);
    }

    private int highestRate = 0;

    /**
     * 0 when highestRate was never saved.
     */
    public int getHighestRate() {
        return highestRate;
    }

    public void setHighestRate(int highestRate) {
        this.highestRate = highestRate;
        PreferencesUtils.putInt(UIUtils.getContext(), "highestRate", highestRate);
    }

    private boolean isFirst = true;
    private boolean isAuthorization = true;
    private boolean isFunDoFirst = true;
    private boolean isZhFirst = true;

    /**
     * Rereads first_start_zh on every call with true as the absent value, so the flag stays true
     * on a fresh install until setZhFirst(false) stores it.
     */
    public boolean isZhFirst() {
        isZhFirst = PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start_zh", true);
        return isZhFirst;
    }

    public void setZhFirst(boolean zhFirst) {
        isZhFirst = zhFirst;
        PreferencesUtils.putBoolean( UIUtils.getContext(),"first_start_zh", zhFirst);

    }

    private String udfFilePath = "";
    private String udfdeviceAddress = "";


    public void setUDFDeviceAddress(String deviceAddress) {
        this.udfdeviceAddress =  deviceAddress;
        PreferencesUtils.putString(UIUtils.getContext(), "udf_device_address", deviceAddress);
    }

    /**
     * Goes to the store only while the cached address is empty; once a non-empty value is cached
     * or set, later calls return it with no read. The udf_device_address key is also written by
     * setDFUDeviceAddress and read by getDFUDeviceAddress.
     */
    public String getUDFDeviceAddress(){
        if(udfdeviceAddress.isEmpty()||this.udfdeviceAddress==null||this.udfdeviceAddress.equals("")){
            // When the key is absent the result is the four-character text "null", not a Java
            // null, so callers must compare strings rather than test for null.
            udfdeviceAddress = PreferencesUtils.getString(UIUtils.getContext(), "udf_device_address", "null");
        }
        return udfdeviceAddress;
    }

    /**
     * Writes the path as given to udf_file_path, the same key that setDFUFilePath fills with
     * encrypted text; whichever setter ran last decides what the store holds.
     */
    public void setUDFFilePath(String filePath) {
        this.udfFilePath =  filePath;
        PreferencesUtils.putString(UIUtils.getContext(), "udf_file_path", filePath);
    }

    /**
     * Returns the cached path when it is non-empty; otherwise reads udf_file_path exactly as
     * stored, with no decryption, falling back to the text "null".
     */
    public String getUDFFilePath() {
        if(udfFilePath.isEmpty()||this.udfFilePath==null||this.udfFilePath.equals("") ){
            udfFilePath = PreferencesUtils.getString(UIUtils.getContext(), "udf_file_path", "null");
        }
        return udfFilePath;
    }

    /**
     * Rereads first_start_fundo each call, true when absent.
     */
    public boolean isFunDoFirst() {
        isFunDoFirst = PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start_fundo", true);
        return isFunDoFirst;
    }

    public void setFunDoFirst(boolean first) {
        isFunDoFirst = first;
        PreferencesUtils.putBoolean( UIUtils.getContext(),"first_start_fundo", first);
    }

    /**
     * No field caches this flag: it lives only in the store and is true until
     * setFirstPrivacy(false) is called.
     */
    public boolean isFirstPrivacy() {
        return PreferencesUtils.getBoolean(UIUtils.getContext(), "first_privacy", true);

    }

    public void setFirstPrivacy(boolean firstPrivacy) {
        PreferencesUtils.putBoolean( UIUtils.getContext(),"first_privacy", firstPrivacy);
    }

    /**
     * Answers from first_start in the store rather than from the isFirst field, returning true
     * until setFirst(false) has been stored.
     */
    public boolean isFirst() {
        return PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true);

    }

    /**
     * Keeps the isFirst field in step, but isFirst() answers from the store.
     */
    public void setFirst(boolean first) {
        isFirst = first;
        PreferencesUtils.putBoolean( UIUtils.getContext(),"first_start", first);
    }

    /**
     * Backed by first_start_windows, a key separate from first_start, with the same true default.
     */
    public boolean isFirstWindows() {
        return PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start_windows", true);

    }

    public void setFirstWindows(boolean first) {
        isFirst = first;
        PreferencesUtils.putBoolean( UIUtils.getContext(),"first_start_windows", first);
    }

    /**
     * Read directly from Authorization_state; true when nothing was stored.
     */
    public boolean isAuthor() {
        return PreferencesUtils.getBoolean( UIUtils.getContext(),"Authorization_state", true);
    }

    public void setAuthor(boolean isAuthor) {
        isAuthorization = isAuthor;
        PreferencesUtils.putBoolean( UIUtils.getContext(),"Authorization_state", isAuthor);
    }

    /**
     * user
     */
    private String name = "";
    private String midStr = "";

    private int gender = 0;
    private String genderStr = "0";
    private String weightStr = "";
    private String heightStr = "";
    private String birthdayStr = "";
    private String portraitFile = "";

    /**
     * Gets the gender as text from getEncrypGender, caches that text, and parses it. Example: a
     * stored value that decrypts to "1" yields 1; an absent key yields "0" and so 0. If the text
     * is not a whole number, the exception is printed and logged and the previously cached gender,
     * 0 at first, is returned unchanged.
     */
    public int getGender() {
        String temp = getEncrypGender();
        genderStr = temp;
        try {
            gender = Integer.valueOf(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Slog.d("类型转换错误  " + genderStr);
        }
        return gender;
    }

    /**
     * Updates both cached forms and hands the decimal text to setEncrypGender, which stores it
     * encrypted; setGender(2) stores the encryption of "2".
     */
    public void setGender(int gender) {
        this.gender = gender;
        setEncrypGender(this.genderStr = String.valueOf(gender));
    }

    /**
     * Uses the cached text as the fallback for an absent key, so before any save the fallback is
     * "0". A result equal to "0" is returned as it is; anything else is treated as ciphertext and
     * decrypted, and the decrypted text stays in genderStr as the fallback for the next call.
     */
    public String getEncrypGender() {
        genderStr = PreferencesUtils.getString(UIUtils.getContext(), "ENCRYPTION_USER_GENDER", genderStr);
        if (!genderStr.equals("0")) {
            genderStr = CXAESUtil.decrypt(genderStr);
        }
        return genderStr;
    }

    /**
     * Encrypts before storing; getEncrypGender is the matching reader.
     */
    public void setEncrypGender(String gender) {
        String temp = CXAESUtil.encrypt(gender);
        PreferencesUtils.putString(UIUtils.getContext(), "ENCRYPTION_USER_GENDER", temp);
    }

    /**
     * Stores the weight text unencrypted; getWeightStr calls this after decrypting to write the
     * result back.
     */
    public void setWeightStr(String weightStr) {
        this.weightStr = weightStr;
        PreferencesUtils.putString(UIUtils.getContext(), "USER_WEIGTH", weightStr);

    }

    /**
     * Strips every single and double quote before caching and storing, so for example 5'10" is
     * kept as 510; the stripped text is what both the field and the store receive.
     */
    public void setHeightStr(String heightStr) {
        this.heightStr = heightStr.replace("'", "").replace("\"", "");
        PreferencesUtils.putString(UIUtils.getContext(), "USER_HEIGTH", this.heightStr);

    }

    public void setPortraitFile(String portraitFile) {
        this.portraitFile = portraitFile;
        PreferencesUtils.putString(UIUtils.getContext(), "USER_PORTRAIT_FILE", portraitFile);
    }

    private String diastolicStr = "";
    private String systolicStr = "";

    /**
     * Stored as given; getDiastolicStr and getSystolicStr reread their keys, so the cache set here
     * is not what they return.
     */
    public void setDiastolicStr(String diastolicStr) {
        this.diastolicStr = diastolicStr;
        PreferencesUtils.putString(UIUtils.getContext(), "USER_DIASTOLIC", diastolicStr);
    }

    public void setSystolicStr(String systolicStr) {
        this.systolicStr = systolicStr;
        PreferencesUtils.putString(UIUtils.getContext(), "USER_SYSTOLIC", systolicStr);
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
        PreferencesUtils.putString(UIUtils.getContext(), "USER_BIRTHDAY", birthdayStr);

    }

    private int unitSystem = 0;
    private int prUnitSystem = 0;

    /**
     * Writes USER_CURRENT_UNIT; getUnitSystem rereads that key, so the field assigned here is
     * refreshed from the store on the next get.
     */
    public void setUnitSystem(int unitSystem) {
        this.unitSystem = unitSystem;
        PreferencesUtils.putInt(UIUtils.getContext(), "USER_CURRENT_UNIT", unitSystem);
    }

    public int getUnitSystem() {
        unitSystem = PreferencesUtils.getInt(UIUtils.getContext(), "USER_CURRENT_UNIT", 0);
        return unitSystem;
    }

    /**
     * USER_PREVIOUS_UNIT is a second, independent key; setting the current unit does not update
     * it, so it changes only through setPrUnitSystem.
     */
    public int getPrUnitSystem() {
        prUnitSystem = PreferencesUtils.getInt(UIUtils.getContext(), "USER_PREVIOUS_UNIT", 0);
        return prUnitSystem;
    }

    public void setPrUnitSystem(int unitSystem) {
        this.prUnitSystem = unitSystem;
        PreferencesUtils.putInt(UIUtils.getContext(), "USER_PREVIOUS_UNIT", unitSystem);
    }


    /**
     * sport goal
     */
    private int goalSteps = 0;
    private int goalActiityMinutes = 0;
    private float goalDistancce = 0.0f;
    private int goalCalories = 0;
    private int goalSleep = 0;

    /**
     * Goal setters keep the field and the store in step; the matching getters further down return
     * only the field.
     */
    public void setGoalSteps(int goalSteps) {
        this.goalSteps = goalSteps;
        PreferencesUtils.putInt(UIUtils.getContext(), "GOAL_STEPS", goalSteps);

    }

    public void setGoalActiityMinutes(int goalActiityMinutes) {
        this.goalActiityMinutes = goalActiityMinutes;
        PreferencesUtils.putInt(UIUtils.getContext(), "GOAL_ACTIVITY_MINUTES", goalActiityMinutes);
    }

    public void setGoalDistancce(float goalDistancce) {
        this.goalDistancce = goalDistancce;
        PreferencesUtils.putFloat(UIUtils.getContext(), "GOAL_DISTANCE", goalDistancce);

    }

    public void setGoalCalories(int goalCalories) {
        this.goalCalories = goalCalories;
        PreferencesUtils.putInt(UIUtils.getContext(), "GOAL_CALORIES", goalCalories);

    }

    public void setGoalSleep(int goalSleep) {
        this.goalSleep = goalSleep;
        PreferencesUtils.putInt(UIUtils.getContext(), "GOAL_SLEEP", goalSleep);

    }

    /**
     * Call and SMS notifications start enabled and other notifications disabled, matching the
     * defaults used when their keys are read.
     */
    private boolean nitificationCallState = true;
    private boolean nitificationSMSState = true;
    private boolean nitificationOtherState = false;

    public void setNitificationCallState(boolean nitifiCallState) {
        this.nitificationCallState = nitifiCallState;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_nitification_call", nitifiCallState);
    }

    public void setNitificationSMSState(boolean nitifiSMSState) {
        this.nitificationSMSState = nitifiSMSState;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_nitification_sms", nitifiSMSState);
    }

    /**
     * Unlike the call and SMS flags, this one is not loaded by the constructor;
     * isNitificationOtherState reads the store on each call.
     */
    public void setNitificationOtherState(boolean nitifiOtherState) {
        this.nitificationOtherState = nitifiOtherState;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_nitification_other", nitifiOtherState);

    }

    private int currentMotionMode = 0;

    public void setCurrentMotionMode(int currentMotionMode) {
        this.currentMotionMode = currentMotionMode;
        PreferencesUtils.putInt(UIUtils.getContext(), "SPORT_MODE", currentMotionMode);
    }


    /**
     * 设备信息
     */
    private int deviceType = 0;
    private String deviceAddress ="";
    private String dfudeviceAddress ="";
    private String dfuFilePath ="";
    private String deviceName ="";
    private String deviceLastSynved = "";
    private int deviceBattery =0 ;
    /**
     * Initialized true but always replaced by the constructor, which reads ble_connect with false
     * as its default.
     */
    private boolean isConnect = true;
    private boolean isHandDisconnect= false;
    private String testKey="";
    private boolean isNeedCheck = true;

    /**
     * Stored as given under KEY_TEST; getTestKey rereads it with an empty default.
     */
    public void setTestKey(String testKey ) {
        this.testKey = testKey;
        PreferencesUtils.putString(UIUtils.getContext(), "KEY_TEST", testKey);
    }
    public String getTestKey( ){
        testKey=PreferencesUtils.getString(UIUtils.getContext(), "KEY_TEST", "");
        return testKey;
    }
    public void setIsNeedCheck(boolean isNeedCheck ) {
        this.isNeedCheck = isNeedCheck;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "IS_NEED_CHECKFIRM", isNeedCheck);
    }
    /**
     * Rereads IS_NEED_CHECKFIRM on each call; true when never stored.
     */
    public boolean isNeedCheck( ){
        isNeedCheck=PreferencesUtils.getBoolean(UIUtils.getContext(), "IS_NEED_CHECKFIRM", true);
        return isNeedCheck;
    }

    /**
     * 用于绑定存储（绑定和解绑定）
     */
    private boolean isBindingSuccess = false;
    private boolean isDFUState = false;
    private boolean isCheckBond = false;

    public void setCheckBond(boolean isCheckBond ) {
        this.isCheckBond = isCheckBond;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_bond_check", isCheckBond);
    }

    /**
     * Rereads ble_bond_check with true as the absent value even though the field starts false, so
     * the field's initial value never reaches callers.
     */
    public boolean isCheckBond() {
        isCheckBond=PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_bond_check", true);

        return isCheckBond;
    }

    /**
     * fitcloud
     */
    private String bleVersion = "";
    private int bleBraceletType = 0;
    private String blePlatformCode = "0";
    private String braceletType = "0";
    private int bleAlertMode = 0;
    private boolean bleRaise = true;
    private boolean bleWrist = true;
    private boolean bleDeviceSupportGPS = false;
    private int alertType = 0;
    private String stravaToken = "";
    private String refreshToken = "";

    /**
     * Logs each change through Slog before persisting; getDeviceType rereads device_type rather
     * than using this field.
     */
    public void setDeviceType(int type) {
        this.deviceType = type;
        Slog.d("设置设备类型  type  " + type);
        PreferencesUtils.putInt(UIUtils.getContext(), "device_type", type);
    }

    public void setDeviceAddress(String deviceAddress ) {
        this.deviceAddress = deviceAddress;
        PreferencesUtils.putString(UIUtils.getContext(), "ble_device_address", deviceAddress);
    }

    /**
     * Caches the plain path but stores CXAESUtil's encrypted form under udf_file_path.
     */
    public void setDFUFilePath(String filePath){


            this.dfuFilePath = filePath;

        PreferencesUtils.putString(UIUtils.getContext(), "udf_file_path", CXAESUtil.encrypt(filePath));
    }
    /**
     * Returns the cached plain path when it is non-empty. Otherwise it reads udf_file_path,
     * decrypts any non-empty text and caches the result, so an absent key gives an empty string.
     * Example: after setDFUFilePath with some path in the same process, the cache answers without
     * touching the store.
     */
    public String getDFUFilePath() {
        if( dfuFilePath.isEmpty()||dfuFilePath==null||dfuFilePath.equals("")){
            dfuFilePath = PreferencesUtils.getString(UIUtils.getContext(), "udf_file_path","");
            if(!dfuFilePath.equals("")){
                dfuFilePath=CXAESUtil.decrypt(dfuFilePath);
            }
        }
        return dfuFilePath;
    }

    public void setDFUDeviceAddress(String deviceAddress){

            this.dfudeviceAddress = deviceAddress;

        PreferencesUtils.putString(UIUtils.getContext(), "udf_device_address", deviceAddress);
    }
    /**
     * Reads udf_device_address on every call and runs any non-empty text through
     * CXAESUtil.decrypt; an absent key gives an empty string.
     */
    public String getDFUDeviceAddress() {

        dfudeviceAddress = PreferencesUtils.getString(UIUtils.getContext(), "udf_device_address", "");
        if(!dfudeviceAddress.equals("")){
            dfudeviceAddress=CXAESUtil.decrypt(dfudeviceAddress);
        }
        return dfudeviceAddress;
    }


    /**
     * The cache keeps the plain name while USER_NAME holds the encrypted form; getName reads and
     * decrypts the store instead of using the cache.
     */
    public void setName(String name) {
        this.name = name;
        String temp = CXAESUtil.encrypt(name);
        PreferencesUtils.putString( UIUtils.getContext(),"USER_NAME", temp);
    }

    /**
     * USER_ID is loaded by the constructor with "110" as the absent value; getMidStr returns only
     * the cached field.
     */
    public void setMidStr(String midStr) {
        this.midStr = midStr;
        PreferencesUtils.putString( UIUtils.getContext(),"USER_ID", midStr);
    }

    public void setHandDisconnect( boolean handDisconnect) {
        this.isHandDisconnect = handDisconnect;
        PreferencesUtils.putBoolean( UIUtils.getContext(),"ble_hand_disconnect", handDisconnect);
    }
    public void setBindingSuccess( boolean bindingSuccess) {
        this.isBindingSuccess = bindingSuccess;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_binding_success", bindingSuccess);

    }

    public void setDFUState( boolean DFUState) {
        this.isDFUState = DFUState;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_dfu_state", DFUState);
    }
    /**
     * Rereads ble_dfu_state on every call instead of trusting the cache.
     */
    public boolean isDFUState() {
        isDFUState = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_dfu_state");
        return isDFUState;
    }



    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        PreferencesUtils.putString(UIUtils.getContext(), "ble_device_name", deviceName);
    }
    /******************定位**********************/
    private String lat="";
    private String lon="";

    /**
     * Caches and stores latitude and longitude under separate keys; both are written on every
     * call, even if only one changed.
     */
    public void setLocation(String lat,String lon) {
        this.lat = lat;
        this.lon = lon;
        PreferencesUtils.putString(UIUtils.getContext(),"location_lat" ,lat);
        PreferencesUtils.putString( UIUtils.getContext(),"location_lon" ,lon);
    }

    /**
     * Each coordinate is read from the store only while its cached text is empty, with that empty
     * text as the fallback. The two are joined with a comma: lat "22.5" and lon "113.9" give
     * "22.5,113.9", and when nothing was ever stored the result is just ",".
     */
    public String getLocation(){
        if (lat.isEmpty()||lat==null||lat.equals("")){
            lat = PreferencesUtils.getString(UIUtils.getContext(), "location_lat", lat);
        }
        if (lon.isEmpty()||lon==null||lon.equals("")){
            lon = PreferencesUtils.getString(UIUtils.getContext(), "location_lon", lon);
        }
        String locinfo=lat+","+lon;
        return locinfo;
    }
    /******************ANDROID_ID**********************/
    private String android_id="";
    public void setANDROID_ID(String imei){
        this.android_id=imei;
        PreferencesUtils.putString(UIUtils.getContext(), "phone_id", imei);
    }
    /**
     * Caches phone_id after the first read that returns non-empty text; while it is empty, every
     * call reads again. This key is separate from APP_ANDROID_ID, which getAndroidId and
     * setAndroidId use.
     */
    public String getANDROID_ID(){
        if(android_id.equals("")){
            android_id =  PreferencesUtils.getString(UIUtils.getContext(), "phone_id", "");
        }
        return android_id;
    }

    public void setDeviceLastSynved(String deviceLastSynved) {
        this.deviceLastSynved = deviceLastSynved;
        PreferencesUtils.putString(UIUtils.getContext(), "DEVICE_LAST_SYNCED", deviceLastSynved);

    }

    public void setDeviceBattery(int deviceBattery) {
        this.deviceBattery = deviceBattery;
        PreferencesUtils.putInt(UIUtils.getContext(), "DEVICE_ELECTRICITY", deviceBattery);

    }

    /**
     * isConnect is loaded by the constructor with false as the default and served from the cache,
     * so a connection change is seen by isConnect only when it goes through this setter.
     */
    public void setConnect(boolean connect) {
        this.isConnect = connect;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_connect", connect);
    }

    public void setBleAlertMode(int bleAlertMode) {
        this.bleAlertMode = bleAlertMode;
        PreferencesUtils.putInt(UIUtils.getContext(), "ble_alert_mode", bleAlertMode);
    }

    public void setBleRaise(boolean bleRaise) {
        this.bleRaise = bleRaise;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_raise", bleRaise);
    }

    public void setBleWrist(boolean bleWrist) {
        this.bleWrist = bleWrist;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_wrist", bleWrist);
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
        PreferencesUtils.putInt(UIUtils.getContext(), "ALERT_TYPE", alertType);
    }

    public void setBleDeviceSupportGPS(boolean bleDeviceSupportGPS) {
        this.bleDeviceSupportGPS = bleDeviceSupportGPS;
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ble_support_gps", bleDeviceSupportGPS);
    }

    public void setStravaToken(String stravaToken) {
        this.stravaToken = stravaToken;
        PreferencesUtils.putString(UIUtils.getContext(), "strava_token", stravaToken);
    }
    /**
     * The store key here ends with a space, and getRefreshToken uses the identical text, so both
     * must change together or the token would be written and read under different keys.
     */
    public void setRefreshToken(String token) {
        this.refreshToken = token;
        PreferencesUtils.putString(UIUtils.getContext(), "refresh_token ", refreshToken);
    }
    /**
     * Falls back to the cached token when the key is absent, so the empty initial value is
     * returned before any save.
     */
    public String getRefreshToken() {
        refreshToken = PreferencesUtils.getString(UIUtils.getContext(), "refresh_token ", refreshToken);
        return refreshToken;
    }

    /**
     * The text "60-.0" is the absent-key default; in that case it is returned unchanged. Any other
     * stored text is run through CXAESUtil.decrypt after Constants.TEMPORARY_OPEN_ENCRYPTION is
     * set to true, and the result is written back unencrypted with setWeightStr, logged and
     * returned. The flag is set but never cleared in this class.
     */
    public String getWeightStr() {
        weightStr = PreferencesUtils.getString(UIUtils.getContext(), "USER_WEIGTH", "60-.0");

        if(!weightStr.equals("60-.0")||weightStr.length()>=30){
            Constants.TEMPORARY_OPEN_ENCRYPTION = true;
            String temp = CXAESUtil.decrypt(weightStr);
            weightStr = temp;
            setWeightStr(weightStr);
            Slog.d("修改后的当前体重 是 " + weightStr);
        }
        return weightStr;
    }

    /**
     * Same scheme as getWeightStr, with "170-.0" as the absent-key default. The write-back goes
     * through setHeightStr, which replaces the cached field with a quote-free copy, so the text
     * returned and the text stored both have quote characters removed.
     */
    public String getHeightStr() {
        heightStr = PreferencesUtils.getString(UIUtils.getContext(), "USER_HEIGTH", "170-.0");

        if(!heightStr.equals("170-.0")||heightStr.length()>=30){
            Constants.TEMPORARY_OPEN_ENCRYPTION = true;
            String temp = CXAESUtil.decrypt(heightStr);
            heightStr = temp;
            setHeightStr(heightStr);
            Slog.d("当前身高  " + heightStr);
        }
        return heightStr;
    }

    /**
     * Reread on every call; "80" here and "120" in getSystolicStr are returned when no value was
     * stored.
     */
    public String getDiastolicStr() {
        diastolicStr = PreferencesUtils.getString(UIUtils.getContext(), "USER_DIASTOLIC", "80");
        return diastolicStr;
    }

    public String getSystolicStr() {
        systolicStr = PreferencesUtils.getString(UIUtils.getContext(), "USER_SYSTOLIC", "120");
        return systolicStr;
    }

    /**
     * Logs the stored length, then decrypts and writes back any stored text other than the
     * "1998-01-01" default, in the same way as getWeightStr.
     */
    public String getBirthdayStr() {
        birthdayStr = PreferencesUtils.getString(UIUtils.getContext(), "USER_BIRTHDAY","1998-01-01");
        Slog.d("生日的  字符大小"+ birthdayStr.length());
        if(!birthdayStr.equals("1998-01-01")||birthdayStr.length()>30){
            Constants.TEMPORARY_OPEN_ENCRYPTION = true;
            String temp = CXAESUtil.decrypt(birthdayStr);
            birthdayStr = temp;
            setBirthdayStr(birthdayStr);
            Slog.d("当前生日是  " + birthdayStr);
        }
        return birthdayStr;
    }

    /**
     * Returns the value loaded by the constructor or set later; USER_PORTRAIT_FILE is not reread
     * here.
     */
    public String getPortraitFile() {
        return portraitFile;
    }

    public int getGoalSteps() {
        return goalSteps;
    }

    public int getGoalActiityMinutes() {
        return goalActiityMinutes;
    }

    public float getGoalDistancce() {
        return goalDistancce;
    }

    public int getGoalCalories() {
        return goalCalories;
    }

    public int getGoalSleep() {
        return goalSleep;
    }

    /**
     * Returns the cached flag only, unlike isNitificationSMSState, which rereads its key.
     */
    public boolean isNitificationCallState() {
        return nitificationCallState;
    }

    public boolean isNitificationSMSState() {
        nitificationSMSState = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_nitification_sms", true);
        return nitificationSMSState;
    }

    public boolean isNitificationOtherState() {
        nitificationOtherState = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_nitification_other", false);
        return nitificationOtherState;
    }

    public int getCurrentMotionMode() {
        return currentMotionMode;
    }

    /**
     * Rereads device_type, 0 when absent, and refreshes the cache.
     */
    public int getDeviceType() {
        this.deviceType = PreferencesUtils.getInt(UIUtils.getContext(), "device_type", 0);
        return deviceType;
    }

    /**
     * Reads ble_device_address fresh. Text longer than 60 characters is decrypted and saved back
     * in plain form through setDeviceAddress, which also replaces the cached field, so the
     * decrypted address is what this call returns.
     */
    public String getDeviceAddress() {
        deviceAddress = PreferencesUtils.getString(UIUtils.getContext(), "ble_device_address","");
        if(deviceAddress!=null&&deviceAddress.length()>60) {
            setDeviceAddress(CXAESUtil.decrypt(deviceAddress));
        }
        return deviceAddress;
    }

    /**
     * Reads USER_NAME fresh and decrypts any non-empty text; an absent or empty entry gives an
     * empty name.
     */
    public String getName() {
        name = PreferencesUtils.getString(UIUtils.getContext(), "USER_NAME", "");
        if (!name.equals("")) {
            name = CXAESUtil.decrypt(name);
        }

        return name;
    }

    public String getMidStr() {
        return midStr;
    }

    public boolean isHandDisconnect() {
        isHandDisconnect = PreferencesUtils.getBoolean(UIUtils.getContext(), "ble_hand_disconnect", false);
        return isHandDisconnect;
    }

    public boolean isBindingSuccess() {
        return isBindingSuccess;
    }

    /**
     * Rereads ble_device_name with "Connection" as the absent value, whereas the constructor read
     * the same key with an empty default.
     */
    public String getDeviceName() {
        deviceName =PreferencesUtils.getString( UIUtils.getContext(),"ble_device_name", "Connection");
        return deviceName;
    }

    /**
     * Returns the cached value from the constructor or setDeviceLastSynved; the store is not
     * reread.
     */
    public String getDeviceLastSynved() {

        return deviceLastSynved;
    }

    public int getDeviceBattery() {
        return deviceBattery;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public int getBleAlertMode() {
        return bleAlertMode;
    }

    public boolean isBleRaise() {
        return bleRaise;
    }

    public boolean isBleWrist() {
        return bleWrist;
    }

    public boolean isBleDeviceSupportGPS() {
        return bleDeviceSupportGPS;
    }

    public int getAlertType() {
        return alertType;
    }

    /**
     * Reads strava_token fresh with the cached token as the fallback, so before any save the
     * result is whatever the constructor loaded.
     */
    public String getStravaToken() {
        stravaToken = PreferencesUtils.getString(UIUtils.getContext(), "strava_token", stravaToken);
        return stravaToken;
    }

    /**
     * 应用主题
     */
    private int applicationUiVersion = 1000;
    private float homeUiTab = 0;
    private int applicationTheme = 0;
    private String applicationSystemLanguage = "";

    public int getApplicationUiVersion() {
        return applicationUiVersion;
    }

    public float getHomeUiTab() {
        return homeUiTab;
    }

    public int getApplicationTheme() {
        return applicationTheme;
    }

    public String getApplicationSystemLanguage() {
        return applicationSystemLanguage;
    }

    /**
     * 天气数据
     */
    private boolean automaticLocation = true;
    private String weatherCity = "";
    private long weatherTime = 0;
    private String weatherCityId = "";

    public boolean isAutomaticLocation() {
        return automaticLocation;
    }

    /**
     * Rereads weather_city on every call; the absent-key default depends on the running app's
     * package name, with two named cases and an empty default for every other package.
     */
    public String getWeatherCity() {
        switch (UIUtils.getContext().getPackageName()){
            case "com.dradanor.orunningsw":
                weatherCity = PreferencesUtils.getString(UIUtils.getContext(), "weather_city", "Berlin");
                break;
            case "com.dradanor.gojiactive":
                weatherCity = PreferencesUtils.getString(UIUtils.getContext(), "weather_city", "Unknow");
                break;
            default:
                weatherCity = PreferencesUtils.getString(UIUtils.getContext(), "weather_city", "");           
        }
        return weatherCity;
        
    }



    /**
     * Cached only; loaded at construction with 0 as the default.
     */
    public long getWeatherTime() {
        return weatherTime;
    }

    /**
     * mtk
     */
    private String deviceAddressMTK = "";
    private String deviceNameMTK = "";
    private float deviceVersionMTK = 0;
    private String deviceDisplayMTK = "";

    /**
     * The MTK fields are loaded once by the constructor and served from the cache; their setters
     * write the store first and then the field.
     */
    public String getDeviceAddressMTK() {
        return deviceAddressMTK;
    }

    public String getDeviceNameMTK() {
        return deviceNameMTK;
    }

    public float getDeviceVersionMTK() {
        return deviceVersionMTK;
    }

    public String getDeviceDisplayMTK() {
        return deviceDisplayMTK;
    }

    public void setApplicationUiVersion(int applicationUiVersion) {
        PreferencesUtils.putInt(UIUtils.getContext(), "application_ui_version", applicationUiVersion);
        this.applicationUiVersion = applicationUiVersion;
    }

    public void setHomeUiTab(float homeUiTab) {
        PreferencesUtils.putFloat(UIUtils.getContext(), "home_ui_version", homeUiTab);
        this.homeUiTab = homeUiTab;
    }

    public void setApplicationTheme(int applicationTheme) {
        PreferencesUtils.putInt(UIUtils.getContext(), "app_theme", applicationTheme);
        this.applicationTheme = applicationTheme;
    }

    public void setApplicationSystemLanguage(String language) {
        PreferencesUtils.putString(UIUtils.getContext(), "action_system_language", language);
        this.applicationSystemLanguage = language;
    }

    public void setAutomaticLocation(boolean automaticLocation) {
        PreferencesUtils.putBoolean(UIUtils.getContext(), "weather_automatic", automaticLocation);
        this.automaticLocation = automaticLocation;
    }

    /**
     * getWeatherCity rereads the store, so the field set here is replaced on the next read.
     */
    public void setWeatherCity(String weatherCity) {
        PreferencesUtils.putString(UIUtils.getContext(), "weather_city", weatherCity);
        this.weatherCity = weatherCity;
    }

    public void setWeatherCityId(String weatherCityId) {
        PreferencesUtils.putString(UIUtils.getContext(), "weather_city_id", weatherCityId);
        this.weatherCityId = weatherCityId;
    }

    public String getWeatherCityId() {
        if( weatherCityId.isEmpty()||weatherCityId==null||dfuFilePath.equals("")){
            weatherCityId = PreferencesUtils.getString(UIUtils.getContext(), "weather_city_id","");
        }

        return weatherCityId;
    }

    /**
     * getWeatherTime returns this field without rereading, so it reports only values loaded at
     * construction or set through this method.
     */
    public void setWeatherTime(long weatherTime) {
        PreferencesUtils.putLong(UIUtils.getContext(), "weather_time", weatherTime);
        this.weatherTime = weatherTime;
    }

    public void setDeviceAddressMTK(String deviceAddressMTK) {
        PreferencesUtils.putString(UIUtils.getContext(), "device_address", deviceAddressMTK);
        Slog.d("存储的MTK Mac  地址是：  " + deviceAddressMTK);
        this.deviceAddressMTK = deviceAddressMTK;
    }

    public void setDeviceNameMTK(String deviceNameMTK) {
        PreferencesUtils.putString(UIUtils.getContext(), "DEVIVE_NAME", deviceNameMTK);
        this.deviceNameMTK = deviceNameMTK;
    }

    public void setDeviceVersionMTK(float deviceVersionMTK) {
        PreferencesUtils.putFloat(UIUtils.getContext(), "device_version", deviceVersionMTK);
        this.deviceVersionMTK = deviceVersionMTK;
    }

    public void setDeviceDisplayMTK(String deviceDisplayMTK) {
        PreferencesUtils.putString(UIUtils.getContext(), "device_display", deviceDisplayMTK);
        this.deviceDisplayMTK = deviceDisplayMTK;
    }

    private int timeFormat = 5;

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        PreferencesUtils.putInt(UIUtils.getContext(), "device_time_format", timeFormat);
        this.timeFormat = timeFormat;
    }

    private int temperatureFormat = 0;

    public int getTemperatureFormat() {
        return temperatureFormat;
    }

    public void setTemperatureFormat(int temperatureFormat) {
        PreferencesUtils.putInt(UIUtils.getContext(), "device_temperature_format", temperatureFormat);
        this.temperatureFormat = temperatureFormat;
    }

    private int screenTime = 0;

    public int getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(int screenTime) {
        PreferencesUtils.putInt(UIUtils.getContext(), "device_screen_time", screenTime);
        this.screenTime = screenTime;
    }

    private int weightFormat = 0;

    public int getWeightFormat() {
        return weightFormat;
    }

    public void setWeightFormat(int weightFormat) {
        PreferencesUtils.putInt(UIUtils.getContext(), "device_weight_format", weightFormat);
        this.weightFormat = weightFormat;
    }

    private int language = 0;

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        PreferencesUtils.putInt(UIUtils.getContext(), "device_language", language);
        this.language = language;
    }

    private long agpsSyncTime = 0;
    /**
     * Rereads AGPS_SYNCTIME on each call, 0 when absent.
     */
    public long getAgpsSyncTime(){
        agpsSyncTime = PreferencesUtils.getLong(UIUtils.getContext(), "AGPS_SYNCTIME", 0);

        return agpsSyncTime;
    }
    public void setAgpsSyncTime(long time){
        PreferencesUtils.putLong(UIUtils.getContext(), "AGPS_SYNCTIME", time);
        this.agpsSyncTime = time;
    }
    private  String agpsAress = "";
    /**
     * Rereads AGPS_ADDRESS with an empty default; the field is kept in step but never returned
     * without a read.
     */
    public String getAgpsAddress(){
        agpsAress = PreferencesUtils.getString(UIUtils.getContext(), "AGPS_ADDRESS", "");

        return agpsAress;
    }
    public void setAgpsAddress(String address){
        PreferencesUtils.putString(UIUtils.getContext(), "AGPS_ADDRESS", address);
        this.agpsAress = address;
    }

/***********fitcloud*******************/
    /**
     * 手机主动请求退出flash
     * @param isexit
     */
    public void setDeviceRequireExit(boolean isexit){
        // Only the store holds this flag; no field caches it.
        PreferencesUtils.putBoolean(UIUtils.getContext(), "DEVICE_REQUIRE", isexit);

    }
    /**
     * Reads DEVICE_REQUIRE, false when absent.
     */
    public boolean getDeviceRequireExit(){
        return PreferencesUtils.getBoolean(UIUtils.getContext(), "DEVICE_REQUIRE", false);
    }

    /**
     * 设备主动请求退出flash
     * @param isexit
     */
    public void setPhoneRequireExit(boolean isexit){
        PreferencesUtils.putBoolean(UIUtils.getContext(), "PHONE_REQUIRE", isexit);

    }

    /**
     * Reads PHONE_REQUIRE with false as the absent value.
     */
    public boolean getPhoneRequireExit(){
        return PreferencesUtils.getBoolean(UIUtils.getContext(), "PHONE_REQUIRE", false);
    }
    /**
     * Writes PHONE_REQUIRE, the same key as setPhoneRequireExit, so the two setters overwrite each
     * other.
     */
    public  void setIsDeviceRequire(boolean isexit){
        PreferencesUtils.putBoolean( UIUtils.getContext(),"PHONE_REQUIRE", isexit);
    }

    /**
     * Reads PHONE_REQUIRE like getPhoneRequireExit but with true as the absent value, so before
     * either setter runs the two getters return opposite answers.
     */
    public boolean getisDeviceRequire(){
        return  PreferencesUtils.getBoolean( UIUtils.getContext(),"PHONE_REQUIRE", true);

    }
    /******************记录设备的版本、platfromcode、braceletType**************************************/

    public String getBleVersion(){
         // Rereads BLE_VERSION on each call, empty when absent.
         bleVersion = PreferencesUtils.getString(UIUtils.getContext(), "BLE_VERSION", "");
        return bleVersion;
    }
    public void setBleVersion(String version){
        PreferencesUtils.putString(UIUtils.getContext(), "BLE_VERSION", version);
        this.bleVersion = version;
    }
    /**
     * Rereads BLE_PLATFORM_CODE, "0" when absent; setPlatformCode further down is its writer.
     */
    public String getPlatformCode(){
        blePlatformCode = PreferencesUtils.getString(UIUtils.getContext(), "BLE_PLATFORM_CODE", "0");
        return blePlatformCode;
    }
    public  void setBraceletType(String braceletType){
        PreferencesUtils.putString(UIUtils.getContext(), "BLE_PLATFORM_BRACELETTYPE", braceletType);
        this.braceletType = braceletType;
    }
    public String getBraceletType(){
        blePlatformCode = PreferencesUtils.getString(UIUtils.getContext(), "BLE_PLATFORM_BRACELETTYPE", "0");
        return blePlatformCode;
    }

    public void setPlatformCode(String platformCode){
        PreferencesUtils.putString(UIUtils.getContext(), "BLE_PLATFORM_CODE", platformCode);
        this.blePlatformCode = platformCode;
    }
    /*****************OTA来自哪个包id**********************/
    private boolean isoplayerOta =false;
    /**
     * Rereads ISOPLAYER_OTA with true as the absent value; the field's initial false is
     * overwritten by the first call.
     */
    public boolean isOplayerOta(){
        return isoplayerOta =PreferencesUtils.getBoolean(UIUtils.getContext(), "ISOPLAYER_OTA", true);
    }

    public void setOplayerOta(boolean isoplayer){
        PreferencesUtils.putBoolean(UIUtils.getContext(), "ISOPLAYER_OTA",  isoplayer);
        this.isoplayerOta=isoplayer;
    }

    /***************(isSendRemin)计步发送*************************/
    private boolean isSendRemin =false;
    /**
     * Rereads IS_SEND_REMIND, false when absent.
     */
    public boolean isSendRemin(){
        return isSendRemin =PreferencesUtils.getBoolean(UIUtils.getContext(), "IS_SEND_REMIND", false);
    }
    /**
     * Persists before caching; isSendRemin answers from the store.
     */
    public void setIsSendRemin(boolean isSend){
        PreferencesUtils.putBoolean(UIUtils.getContext(), "IS_SEND_REMIND", isSend);
        this.isSendRemin=isSend;
    }
    /*******************是否升级中断需要刷新*************/
    private boolean isNeedRefresh =false;
    /**
     * The current field value is the fallback, so before any save the result is false, and after
     * setIsNeedRefresh the stored value is returned.
     */
    public boolean isNeedRefresh(){
        return  isNeedRefresh= PreferencesUtils.getBoolean(UIUtils.getContext(),"IS_NEED_REFRESH",isNeedRefresh );
    }
    public void setIsNeedRefresh(boolean isNeedRefresh){
        PreferencesUtils.putBoolean(UIUtils.getContext(), "IS_NEED_REFRESH", isNeedRefresh);
        this.isNeedRefresh=isNeedRefresh;
    }


    /**
     *是否是最新的计步*/
    private boolean isLastVersion =true;
    /**
     * Rereads IS_LAST_VERSION with true as the absent value.
     */
    public boolean isLastVersion(){
        return  isLastVersion= PreferencesUtils.getBoolean(UIUtils.getContext(),"IS_LAST_VERSION",true );
    }
    public void setIsLastVersion(boolean isSend){
        PreferencesUtils.putBoolean(UIUtils.getContext(), "IS_LAST_VERSION", isSend);
        this.isLastVersion=isSend;
    }

    /***********************Agps 缓存**************************/
    private long AgpslastTime;

    /**
     * Returns a boxed Long. The cached value is the fallback, so an absent key yields 0 until
     * setAgpslastTime has run in this process.
     */
    public Long getAgpslastTime() {
        return  AgpslastTime = PreferencesUtils.getLong(UIUtils.getContext(), "AGPS_LAST_SYNCED", AgpslastTime);
    }

    public void setAgpslastTime(Long lastTime) {
        PreferencesUtils.putLong(UIUtils.getContext(), "AGPS_LAST_SYNCED", lastTime);
        this.AgpslastTime = lastTime;
    }
    /*********************FITCLOUD  OTA UI 包名*************************/
    public String getUINum(){
        // Rereads FITCLOUD_UINUM with the cached value as the fallback; "0" before any save.
        return uiNum=PreferencesUtils.getString(UIUtils.getContext(), "FITCLOUD_UINUM", uiNum);
    }
    public void setUiNum(String num){
        PreferencesUtils.putString(UIUtils.getContext(), "FITCLOUD_UINUM", num);
        this.uiNum=num;
    }
/*********************FITCLOUD  OTA UI 序列号*************************/
    public String getUISerial(){
        // Same fallback pattern as getUINum, under FITCLOUD_UISERIAL.
        return uiSerial=PreferencesUtils.getString(UIUtils.getContext(), "FITCLOUD_UISERIAL", uiSerial);
    }
    public void setUISerial(String serial){
        PreferencesUtils.putString(UIUtils.getContext(), "FITCLOUD_UISERIAL", serial);
        this.uiSerial=serial;
    }
/*********************FITCLOUD  OTA 固件平台标识*************************/
    public String getRawVersion(){
        return rawVersion=PreferencesUtils.getString(UIUtils.getContext(), "FITCLOUD_RAWVERSION", rawVersion);
    }
    public void setRawVersion(String version){
        PreferencesUtils.putString(UIUtils.getContext(), "FITCLOUD_RAWVERSION", version);
        this.rawVersion=version;
    }


    /*********************FITCLOUD  OTA 路径*************************/
    public void setFitCloudDfuPath(String DfuPath){
        // The path setters write the store before the field; the getters reread the store with the
        // field as the fallback, so after any set both hold the same text.
        PreferencesUtils.putString(UIUtils.getContext(), "FITCLOUD_DFU_PATH", DfuPath);
        this.fitcloudDfuPath=DfuPath;
    }
    /**
     * Empty until setFitCloudDfuPath has stored a path.
     */
    public String getFitCloudDfuPath(){
        return fitcloudDfuPath=PreferencesUtils.getString(UIUtils.getContext(), "FITCLOUD_DFU_PATH", fitcloudDfuPath);
    }
    /*********************FITCLOUD  OTA UI 路径*************************/
    public void setFitCloudUIPath(String uiPath){
        PreferencesUtils.putString(UIUtils.getContext(), "FITCLOUD_UI_PATH", uiPath);
        this.fitcloudUIPath=uiPath;
    }
    public String getFitCloudUIPath(){
        return fitcloudUIPath=PreferencesUtils.getString(UIUtils.getContext(), "FITCLOUD_UI_PATH", fitcloudUIPath);
    }

    /*********************FITCLOUD  OTA UI lcd*************************/
    public void setFitcloudLCD(String lcd){
        // Stored under the bare key LCD.
        PreferencesUtils.putString(UIUtils.getContext(), "LCD", lcd);
        this.lcd=lcd;
    }
    public String getFitcloudLCD(){
        return lcd=PreferencesUtils.getString(UIUtils.getContext(), "LCD", lcd);
    }
    /*********************FITCLOUD  OTA toolVersion*************************/
    public void setToolversion(String toolversion){
        PreferencesUtils.putString(UIUtils.getContext(), "FITCLOUD_TOOLVERSION", toolversion);
        this.toolversion=toolversion;
    }
    public String getToolversion(){
        return toolversion=PreferencesUtils.getString(UIUtils.getContext(), "FITCLOUD_TOOLVERSION", toolversion);
    }


/*********************FITCLOUD  FitRec projectcode************************/
    public void setFitCloudProjctCode(String fitcloudprojctcode){
        PreferencesUtils.putString(UIUtils.getContext(), "FITCLOUDPROJCTCODE", fitcloudprojctcode);
        this.fitcloudprojctcode=fitcloudprojctcode;
    }
    public String getFitCloudProjctCode(){
        return fitcloudprojctcode=PreferencesUtils.getString(UIUtils.getContext(), "FITCLOUDPROJCTCODE", toolversion);
    }
   /*********************FITCLOUD  Send message settings************************/
   public void setFitCloudSupportDisturb(Boolean FitCloudSupportDisturb){
       PreferencesUtils.putBoolean(UIUtils.getContext(), "FITCLOUDSUPPORTDISTURB", FitCloudSupportDisturb);
       this.FitCloudSupportDisturb=FitCloudSupportDisturb;
   }
   /**
    * Falls back to the cached flag, so it is false until a value is stored.
    */
   public boolean getFitCloudSupportDisturb(){
        return FitCloudSupportDisturb =PreferencesUtils.getBoolean(UIUtils.getContext(), "FITCLOUDSUPPORTDISTURB", FitCloudSupportDisturb);

   }
    /******************** 久坐提醒********************************/
    public void setFitCloudSupportSedentaryIntervals(Boolean SedentaryIntervals){
        // Takes a boxed Boolean and stores it; the getter rereads with the field as the fallback.
        PreferencesUtils.putBoolean(UIUtils.getContext(), "SUPPORTSEDENTARYINTERVALS", SedentaryIntervals);
        this.SedentaryIntervals=SedentaryIntervals;

    }
    public boolean getFitCloudSupportSedentaryIntervals(){
        SedentaryIntervals= PreferencesUtils.getBoolean(UIUtils.getContext(), "SUPPORTSEDENTARYINTERVALS", SedentaryIntervals);

        return SedentaryIntervals ;
    }
    /************************* 健康提醒**************************/
    public void setFitCloudSupportHealthyIntervals(Boolean HealthyIntervals){
        PreferencesUtils.putBoolean(UIUtils.getContext(), "SUPPORTHEALTHYINTERVALS", HealthyIntervals);
        this.HealthyIntervals=HealthyIntervals;

    }
    public boolean getFitCloudSupportHealthyIntervals(){
        HealthyIntervals= PreferencesUtils.getBoolean(UIUtils.getContext(), "SUPPORTHEALTHYINTERVALS", HealthyIntervals);

        return HealthyIntervals ;
    }
    /************************app当前版本号**************************/

    public void setAppversion(String appversion){
        // APP_VERSION is rewritten on each call; getAppversion rereads it.
        PreferencesUtils.putString(UIUtils.getContext(), "APP_VERSION", appversion);
        this.appversion=appversion;
    }
    public String getAppversion(){
        return appversion=PreferencesUtils.getString(UIUtils.getContext(), "APP_VERSION", appversion);
    }
    /******************固件时间********************************/
    public Long getFirmCheckTime() {
        // Returns a boxed Long from FIRM_CHECK_TIME, falling back to the cached value, which is 0
        // before any set.
        return  FirmCheckTime = PreferencesUtils.getLong(UIUtils.getContext(), "FIRM_CHECK_TIME", FirmCheckTime);
    }

    public void setFirmCheckTime(Long lastTime) {
        PreferencesUtils.putLong(UIUtils.getContext(), "FIRM_CHECK_TIME", lastTime);
        this.FirmCheckTime = lastTime;
    }
    /********************时间差值*************************************/
    private long TimeDeviationValue=0;
    /**
     * Rereads TimeDeviationValue with 0 as the absent value and refreshes the field.
     */
    public long getTimeDeviationValue(){
        TimeDeviationValue=PreferencesUtils.getLong(UIUtils.getContext(), "TimeDeviationValue",0);
        return TimeDeviationValue;

    }
    /**
     * Field first, then store; getTimeDeviationValue answers from the store.
     */
    public void setTimeDeviationValue(long TimeDeviationValue){
        this.TimeDeviationValue = TimeDeviationValue;
        PreferencesUtils.putLong(UIUtils.getContext(),"TimeDeviationValue", TimeDeviationValue);
    }

    /***************************app Android_id****************************/
    public void setAndroidId(String appAndroidId){
        // Separate from setANDROID_ID: this writes APP_ANDROID_ID, while that one writes phone_id.
        PreferencesUtils.putString(UIUtils.getContext(), "APP_ANDROID_ID", appAndroidId);
        this.appAndroidId=appAndroidId;
    }
    /**
     * Rereads APP_ANDROID_ID with the cached text as the fallback, so an empty string comes back
     * before any save.
     */
    public String getAndroidId(){
        return appAndroidId=PreferencesUtils.getString(UIUtils.getContext(), "APP_ANDROID_ID", appAndroidId);
    }
}
