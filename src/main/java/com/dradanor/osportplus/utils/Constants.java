/*
 * Holds the app's shared constants in one class: string keys for stored settings and intent
 * extras, int codes for device families, sport modes, reminders and themes, byte codes for the
 * Bluetooth packet protocol, text commands built on one shared header, unit-conversion factors and
 * permission lists. It has no methods; every value is a static field read directly by callers.
 * Some fields are computed once, when the class is first loaded, from the application context, the
 * remote configuration, a helper and a system property, so they keep whatever those sources
 * returned at that moment. Non-final fields and public arrays are mutable state that every caller
 * shares.
 */
package com.dradanor.osportplus.utils;

import android.Manifest;

import com.dradanor.osportplus.main.OsportApplication;

public class Constants {

	/**
	 * Stored as floats, ranked D (1.1) < D_GAPLESS (1.11) < E (2.01) < 2503 (2.02), so a numeric
	 * greater-or-equal test orders them. 1.1f is not equal to the double 1.1, so compare against
	 * these constants, not against double literals.
	 */
	public static final float PROTOCOL_VERSION_2503 = 2.02f;
	public static final float PROTOCOL_VERSION_E = 2.01f;

	public static final float PROTOCOL_VERSION_D = 1.1f;
	public static final float PROTOCOL_VERSION_D_GAPLESS = 1.11f;

	/**
	 * These continue the device-type numbering that runs from DEVICE_TYPE_WATCH (0) to
	 * DEVICE_TYPE_2503 (5) further down. Together the two groups form 0 to 8 with no repeats.
	 */
	public static final int DEVICE_TYPE_ZHECG = 6; //zhecg
	public static final int DEVICE_TYPE_CRREPA = 7; //crrepa
	public static final int DEVICE_TYPE_FITCLOUD = 8; //fitcloud

	/**
	 * Read from the application context when the class is first loaded. The field is not final,
	 * but URI_FOR_FILE and NOTIFY_LISTENER_CONTENT copy it at load time, so assigning a new value
	 * later does not change either of them.
	 */
	public static String PACKAGE_NAME = UIUtils.getContext().getPackageName();

	public static final String KEY_TEST = "KEY_TEST";

	//start ...
	public static final String FIRST_START = "first_start";

	public static final String FIRST_START_FUNDO = "first_start_fundo";
	public static final String FIRST_START_ZH = "first_start_zh";

	public static final String FIRST_START_WINDOWS = "first_start_windows";

	//user info
	public static final String USER_ID = "USER_ID";
	/**
	 * These are key strings, so the stored data is found by the quoted value, not by the Java
	 * name. Changing a value leaves entries saved under the old text unreachable through this
	 * constant.
	 */
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_GENDER = "USER_GENDER";
	public static final String ENCRYPTION_USER_GENDER = "ENCRYPTION_USER_GENDER";
	public static final String USER_WEIGTH = "USER_WEIGTH";
	public static final String USER_HEIGTH = "USER_HEIGTH";
	public static final String USER_HEIGTH_UNIT = "USER_HEIGTH_UNIT";
	public static final String USER_WEIGTH_UNIT = "USER_WEIGTH_UNIT";
	public static final String USER_BIRTHDAY = "USER_BIRTHDAY";
	public static final String USER_DIASTOLIC = "USER_DIASTOLIC";
	public static final String USER_SYSTOLIC = "USER_SYSTOLIC";
	public static final String AGE = "age";
	public static final String FIRST_PRIVACY = "first_privacy";
	public static final String PERIOD = "PERIOD";

	public static final String WEIGHT_GOAL = "WEIGHT_GOAL";

	public static final String USER_PORTRAIT_FILE = "USER_PORTRAIT_FILE";
	public static final String USER_CURRENT_UNIT = "USER_CURRENT_UNIT";
	public static final String USER_PREVIOUS_UNIT = "USER_PREVIOUS_UNIT";

	public static final String ANDROID_ID = "phone_id";
	public static final String APP_ANDROID_ID = "APP_ANDROID_ID";

	//device info
	public static final String DEVICE_ADDRESS = "device_address";
	public static final String DEVICE_NAME = "DEVIVE_NAME";
	public static final String USER_FITC_CURRENT_UNIT = "USER_FITC_CURRENT_UNIT";
	public static final String DEVICE_TIME_FORMAT = "device_time_format";
	public static final String DEVICE_SCREEN_TIME = "device_screen_time";
	public static final String DEVICE_TEMP_FORMAT = "device_temperature_format";
	public static final String DEVICE_LANGUAGE = "device_language";
	public static final String DEVICE_DISPLAY = "device_display";
	public static final String DEVICE_WEIGHT_FORMAT = "device_weight_format";
	public static final String DEVICE_VERSION = "device_version";
	public static final String WEATHER_CITY = "weather_city";
	public static final String WEATHER_CITY_ID = "weather_city_id";
	public static final String WEATHER_TIME = "weather_time";
	public static final String WEATHER_AUTOMATIC = "weather_automatic";
	public static final String ISOPLAYER_OTA = "ISOPLAYER_OTA";
	public static final String DEVICE_LAST_SYNCED = "DEVICE_LAST_SYNCED";
	public static final String DEVICE_ELECTRICITY = "DEVICE_ELECTRICITY";
	public static final String APPLICATION_UI_VERSION = "application_ui_version";

	/**
	 * Walking through cross-country run use 0x01 to 0x05, then the codes jump to cycling 0x0B (11)
	 * and swimming 0x12 (18).
	 */
	public static final int BLE_MODE_WALKING = 0x01;
	public static final int BLE_MODE_RUN_OUTDOORS = 0x02;
	public static final int BLE_MODE_RUN_INSIDE = 0x03;
	public static final int BLE_MODE_CLIMBING = 0x04;
	public static final int BLE_MODE_CROSS_RUN = 0x05;
	public static final int BLE_MODE_CYCLING = 0x0B;
	public static final int BLE_MODE_SWIMMING = 0x12;

	//设备状态
	public static final String DEVICE_STATUS = "DEVICE_STATUS";
	public static final String DEVICE_REQUIRE = "DEVICE_REQUIRE";
	public static final String PHONE_REQUIRE = "PHONE_REQUIRE";
	public static final String PHONE_REQUIRE_1 = "PHONE_REQUIRE";

	public static final String TEMPORARY_ACTIVITY_SPORT_MODE = "SPORT_MODE";


	//tag
	public static final String HOME_UI_TAB = "home_ui_version";

	public static final String ALERT_TYPE = "ALERT_TYPE";

	/**
	 * This numbering differs from the BLE_MODE_ codes above. Walking is 0x00 here but 0x01 there,
	 * and running is 0x01 here, the code that means walking there. A value has to be mapped before
	 * it moves from one set to the other.
	 */
	public static final int MODE_WALKING = 0x00;
	public static final int MODE_RUNNING = 0x01;
	public static final int MODE_BIKING = 0x02;
	public static final int MODE_HIKING = 0x03;
	public static final int MODE_INDOOR = 0x04;
	public static final int MODE_TRAIL = 0x05;

	//notfication type
	public static final int NOTFICATION_TYPE_CALL = 0x00;
	public static final int NOTFICATION_TYPE_SMS = 0x01;
	public static final int NOTFICATION_TYPE_APP = 0x02;
	public static final int NOTFICATION_TYPE_IDLE = 0x0f;

	public static final String LOCATION_LAT = "location_lat";

	public static final String LOCATION_LON = "location_lon";

	/**
	 * Keys for assisted-GPS sync state; the downloaded data file lives at GPS_DATA_PATH.
	 */
	public static final String AGPS_SYNCTIME = "AGPS_SYNCTIME";

	public static final String AGPS_ADDRESS = "AGPS_ADDRESS";

	public static final String AGPS_LAST_SYNCED = "AGPS_LAST_SYNCED";

	public static final String APP_VERSION = "APP_VERSION";

	public static final String IS_NEED_CHECKFIRM = "IS_NEED_CHECKFIRM";

	public static final String IS_NEED_REFRESH = "IS_NEED_REFRESH";

	public static final String DEVICE_REMINDER_NUMBER = "DEVICE_LAST_SYNCED";

	//...end

	public static final String AUTH_START = "Authorization_state";

	public static final String BLE_VERSION = "BLE_VERSION";

	public static final String BLE_PLATFORM_CODE = "BLE_PLATFORM_CODE";

	public static final String BLE_PLATFORM_BRACELETTYPE = "BLE_PLATFORM_BRACELETTYPE";

	/**
	 * These addresses are plain public static fields, not final, so any code can replace one and
	 * every later reader sees the new value.
	 */
	public static String PRIVACYPOLICY_URI = "https://www.app-maker.example/privacy-policy.htm";
	public static String PRIVACYPOLICY_TesFit_URI = "https://www.customer-one.example/privacy/";
	public static String PRIVACYPOLICY_AMELIAAUSTIN = "https://www.customer-one.example/privacy/";

	public static String PRIVACYPOLICY_XPLORE_URI = "https://customer-five.example/pages/privacy-policy";

	public static String PRIVACYPOLICY_DENVER_URI = "https://docs.customer-two.example/privacy-policy/en.htm";

	public static String PRIVACYPOLICY_REFLEXACTIVE_URI = "https://www.customer-four.example/";

	public static String PRIVACYPOLICY_RADLEYLONDON = "https://www.customer-three.example/privacy-policy/";

	/**
	 * Intent_URI and Intent_Title hold their own names as values and are not final.
	 */
	public static String Intent_URI = "Intent_URI";

	public static String Intent_Title = "Intent_Title";

	public static String PrivacyPolicyEN = "https://www.app-maker.example/privacy-policy-en.htm";
	public static String PrivacyPolicy = "https://www.app-maker.example/privacy-policy.htm";

	/**
	 * These three are final and filled from the remote configuration during class loading. A
	 * configuration fetched after that point does not change them for the rest of the process.
	 */
	public static final String BaseUrl = OsportApplication.getRemoteConfig().getString("otav2_url");
	public static final String XdeviceUrl = OsportApplication.getRemoteConfig().getString("xdevice_url");
	public static final String SupportUrl = OsportApplication.getRemoteConfig().getString("support_email_android");
	/**
	 * Each VERSION_ value is a package-name string in the same form as PACKAGE_NAME, so a build
	 * can be matched by comparing its package name with one of these. VERSION_ORUNNING holds the
	 * same text as this file's own Java package.
	 */
	public static final String VERSION_OSPORT = "com.dradanor.osport";
	public static final String VERSION_ZS_WATCH = "com.fozento.zswatch";
	public static final String VERSION_TRIACLELIFE = "com.dradanor.triaclelife";
	public static final String VERSION_LENOVO = "com.dradanor.lenovo";
	public static final String VERSION_SILVERCREST = "com.dradanor.silvercrest";
	public static final String VERSION_VICT = "com.dradanor.vict";
	public static final String VERSION_10ORFIT = "com.dradanor.app10orfit";
	public static final String VERSION_AVONSMART = "com.dradanor.avonsmart";
	public static final String VERSION_BLAUPUNKTCOACH = "com.dradanor.blaupunktcoach";
	public static final String VERSION_EVERIS = "com.dradanor.everisapp";
	public static final String VERSION_DOFIT1 = "com.dradanor.dofit";
	public static final String VERSION_MITONE_ATIVE = "com.mitone.active";
	public static final String VERSION_NOBLEX_SW = "com.noblex.noblexsw";
	public static final String VERSION_ABYXFITRUN = "com.abyxfit.abyxfitrun";
	public static final String VERSION_VOLKANO_ACTIVE = "com.volkano.active";
	public static final String VERSION_CROSSBEATS = "com.crossbeats.xplore";
	public static final String VERSION_REFLEXACTIVE = "com.dradanor.reflexactive";
	public static final String VERSION_GOJI_ACTIVE = "com.dradanor.gojiactive";
	public static final String VERSION_AMELIAAUSTIN = "com.dradanor.ameliaaustin";
	public static final String VERSION_TIGER_SMART = "com.dasq.tigersmartapp";
	public static final String VERSION_TROJANHEALTH= "com.volkano.trojanhealth";
	public static final String VERSION_ORUNNING= "com.dradanor.osportplus";
	public static final String VERSION_ORUNNING_SW= "com.dradanor.orunningsw";
	public static final String VERSION_FITNESS4KIDS= "com.dradanor.fitness4kids";
	public static final String VERSION_SWATRIO= "br.com.multilaser.swatrio";
	public static final String VERSION_STF_KRONOS= "com.stflatam.stfkronos";
	public static final String VERSION_XWATCH4= "com.dradanor.xwatch4";
	public static final String VERSION_TESFIT= "com.tesmed.tesfit";
	public static final String VERSION_WEEPLUG= "com.pactinfo.weeplug";
	public static final String VERSION_SECULUS_SMART = "com.seculus.smart";
	public static final String VERSION_TAACSMAART = "com.honnete.taacsmaart";

    public static final String VERSION_DENVER_BFH= "com.intersales.denverbfh14";
    public static final String VERSION_DENVER_SW_450= "com.intersales.denversw450";
    public static final String VERSION_DENVER_SW_500= "com.intersales.denversw500";
    public static final String VERSION_DENVER_SMART_LIFE= "com.intersales.denversmartlife";
    public static final String VERSION_QILIVE_WATCH2= "com.sncoia.qilive.watch2";


	public static final String VERSION_MOTUS_SPORT= "com.motusxd.motussport";

	public static final String VERSION_BFITGAME= "com.dradanor.bfitgame";

	public static final String VERSION_ORUNNING1= "com.thinkrace.oplay_watch";
	public static final String VERSION_FOREVER_SMART= "com.dradanor.forever";
	public static final String VERSION_FITPRO= "com.benda.fitpro";


	public static final String VERSION_RADLEYLONDON= "com.dradanor.radleylondon";
	/**
	 * Each of these four values is twenty colon-separated upper-case hex pairs. Any value compared
	 * against them must use the same separators and letter case to match with equals.
	 */
	public static final String oplayer_key_hash1 = "94:79:E7:26:83:DB:1F:C3:93:07:4A:79:AB:9A:05:95:CF:86:F6:58";
	//应用签名key，每款应用更改
	public static final String abyx_key_hash1 = "9D:EA:69:B2:B4:28:50:86:05:36:7F:B7:26:AB:6E:25:1B:1E:FD:08";
	public static final String forever_key_hash1 = "9F:E8:C8:D6:8F:5F:46:3F:FE:A2:FD:45:BB:48:8D:F8:63:5A:71:4A";
	public static final String swatrio_key_hash1 = "B6:99:7D:8C:42:79:13:C0:90:AD:F6:E3:6B:C4:70:B6:24:DB:EC:6D";

	/**
	 * One brand value is capitalized and the other is lower case. A plain equals test against
	 * these is case-sensitive.
	 */
	public static final String PHONE_BRAND_SONY = "Sony";
	public static final String PHONE_BRAND_MOTROLA = "motorola";

	/**
	 * A public array: an element written by any caller changes it for all readers.
	 */
	public static final String[] PHONE_MODEL_CAMERA =
			{
					"Nexus 5X"
			};

	//notification source apps
	public static final String APP_PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
	/**
	 * Package-name strings of notification source apps. They match only on the exact,
	 * case-sensitive text.
	 */
	public static final String APP_PACKAGE_NAME_INSTAGRAM = "com.instagram.android";
	public static final String APP_PACKAGE_NAME_LINE = "jp.naver.line.android";
	public static final String APP_PACKAGE_NAME_LINKEDIN = "com.linkedin.android";
	public static final String APP_PACKAGE_NAME_MESSENGER = "com.facebook.orca";
	public static final String APP_PACKAGE_NAME_OUTLOOK = "com.microsoft.office.outlook";
	public static final String APP_PACKAGE_NAME_QQ = "com.tencent.mobileqq";
	public static final String APP_PACKAGE_NAME_SKYPE = "com.skype.raider";
	public static final String APP_PACKAGE_NAME_SMS = "com.android.mms";
	public static final String APP_PACKAGE_NAME_TWITTER = "com.twitter.android";
	public static final String APP_PACKAGE_NAME_VIBER = "com.viber.voip";
	public static final String APP_PACKAGE_NAME_WECHAT = "com.tencent.mm";
	public static final String APP_PACKAGE_NAME_WHATSAPP = "com.whatsapp";
	public static final String APP_PACKAGE_TELEGRAM = "org.telegram.messenger.web";

	public static String DB_PASSWORD = UIUtils.getContext().getPackageName();
	/**
	 * IS_NEED_ENCRYPTION can be reassigned at run time. IS_NEED_ENCRYPTION_MANUAL is final and
	 * stays false.
	 */
	public static boolean IS_NEED_ENCRYPTION = false;

	public static final boolean IS_NEED_ENCRYPTION_MANUAL = false;

	/**
	 * A boxed Boolean, not a primitive. If it is ever set to null, using it directly in a
	 * condition throws NullPointerException on unboxing.
	 */
	public static Boolean TEMPORARY_OPEN_ENCRYPTION = false;

	/**
	 * SD_PATH and SDPATH are built the same way from the app's internal files directory and end
	 * with a slash, so a name can be appended directly. For example, SDPATH + "Firmware" gives
	 * ".../files/Firmware".
	 */
	public static String SD_PATH = UIUtils.getContext().getFilesDir().getAbsolutePath() + "/";

	public static String SDPATH = UIUtils.getContext().getFilesDir().getAbsolutePath() + "/";

	/**
	 * Concatenated once at class load. If SDPATH is reassigned later, SDPATH_FIRMWARE and
	 * GPS_DATA_PATH keep the old directory.
	 */
	public static String SDPATH_FIRMWARE = SDPATH + "Firmware";

	/**
	 * Evaluated once when the class loads, by calling the helper.
	 */
	public static String SPORT_EMAIL = Utils.getSupportEmail();

	//Step Page
	public static final String RECEIVER_ACTION_STEPS = "com.dradanor.today";
	/**
	 * Broadcast action strings. Sender and receiver must use the same constant for a broadcast to
	 * be delivered.
	 */
	public static final String RECEIVER_ACTION_SPORT = "com.dradanor.sport";
	public static final String RECEIVER_ACTION_SETTING = "com.dradanor.setting";
	public static final String RECEIVER_ACTION_REMINDER = "com.dradanor.reminder";
	public static final String RECEIVER_ACTION_LENOVO_WECHAT = "com.dradanor.lenovo.addwechat";

	/**
	 * Every command below is this header, then a space, a number, a space and a payload. In each
	 * one the number equals the character count of the payload. The space at the start of every
	 * suffix keeps it apart from the header's last "0".
	 */
	public static final String EXTRA_COMMAND_HEAD = "KCT_PEDOMETER kct_pedometer 0 0";



	/**
	 * "SET,40,1" is eight characters, hence the 8. When editing a payload, update the count with
	 * it, as every command here keeps the two in step.
	 */
	public static final String EXTRA_COMMAND_FIND_DEVICE_SET = EXTRA_COMMAND_HEAD + " 8 SET,40,1";

	//获取运动数据
	public static final String EXTRA_COMMAND_ENQUIRE_SPORT_INDEX = EXTRA_COMMAND_HEAD + " 6 GET,17";

	//获取锻炼数据KCT_PEDOMETER0000
	public static final String EXTRA_COMMAND_ENQUIRE_RUN = EXTRA_COMMAND_HEAD + " 6 GET,10";

	//获取每小时锻炼步数KCT_PEDOMETER0000
	public static final String EXTRA_COMMAND_ENQUIRE_RUN_INCREMENT = EXTRA_COMMAND_HEAD + " 6 GET,11";
	public static final String EXTRA_COMMAND_ENQUIRE_SLEEP = EXTRA_COMMAND_HEAD + " 6 GET,12";
	//获取每小时睡眠数据KCT_PEDOMETER0000
	public static final String EXTRA_COMMAND_ENQUIRE_SLEEP_INCREMENT = EXTRA_COMMAND_HEAD + " 6 GET,13";

	//获取震动状态KCT_PEDOMETER0000
	public static final String EXTRA_COMMAND_ENQUIRE_VIBRATION = EXTRA_COMMAND_HEAD + " 8 SET,16,2";
	/**
	 * These four differ only in the last digit (2, 1, 3, 0), and those digits equal the
	 * REMINDER_MODE_ values for vibration, ringtone, ringtone plus vibration and silence.
	 */
	public static final String EXTRA_COMMAND_ENQUIRE_RINGTONE = EXTRA_COMMAND_HEAD + " 8 SET,16,1";
	public static final String EXTRA_COMMAND_ENQUIRE_RINGTONE_VIBRATION = EXTRA_COMMAND_HEAD + " 8 SET,16,3";
	public static final String EXTRA_COMMAND_ENQUIRE_MUTE = EXTRA_COMMAND_HEAD + " 8 SET,16,0";

	//获取心率
	public static final String EXTRA_COMMAND_ENQUIRE_HEART = EXTRA_COMMAND_HEAD + " 6 GET,14";
	//获取提醒
	public static final String EXTRA_COMMAND_ENQUIRE_REMINDER = EXTRA_COMMAND_HEAD + " 6 GET,15";

	/** 指令C **/
	public static final String EXTRA_COMMAND_REQUEST = EXTRA_COMMAND_HEAD
			+ " 5 GET,0";

	/**
	 * "RET,1" and "GET,1" are five characters, hence 5. A two-digit index such as "GET,10" needs
	 * 6, as the GET commands above show.
	 */
	public static final String EXTRA_COMMAND_ENQUIRE_RET_C = EXTRA_COMMAND_HEAD + " 5 RET,1";
	public static final String EXTRA_COMMAND_ENQUIRE_C = EXTRA_COMMAND_HEAD + " 5 GET,1";
	public static final String EXTRA_COMMAND_REQUEST_RUN_C = EXTRA_COMMAND_HEAD
			+ " 5 GET,2";
	public static final String EXTRA_COMMAND_REQUEST_SLEEP_C = EXTRA_COMMAND_HEAD
			+ " 5 GET,3";
	public static final String EXTRA_COMMAND_REQUEST_HR_C = EXTRA_COMMAND_HEAD
			+ " 5 GET,4";

	/** 指令D **/
	//小时步数汇总数据
	public static final String EXTRA_COMMAND_RECEIVE_RUN_INCREMENT = EXTRA_COMMAND_HEAD
			+ " 10 RET,GET,11";
	/**
	 * "RET,SEND,11" is eleven characters, one more than the "RET,GET,11" reply above.
	 */
	public static final String EXTRA_COMMAND_RECEIVE_SEND_RUN_INCREMENT = EXTRA_COMMAND_HEAD
			+ " 11 RET,SEND,11";
	public static final String EXTRA_COMMAND_RECEIVE_SLEEP_INCREMENT = EXTRA_COMMAND_HEAD
			+ " 10 RET,GET,13";

	/**
	 * RUN_ON and RUN_OFF share the payload "SET,15," and differ only in the final 1 or 0.
	 */
	public static final String EXTRA_COMMAND_RUN_ON = EXTRA_COMMAND_HEAD
			+ " 8 SET,15,1";

	public static final String EXTRA_COMMAND_RUN_OFF = EXTRA_COMMAND_HEAD
			+ " 8 SET,15,0";

	/**
	 * Same eight-character SET form, with index 17 and value 1.
	 */
	public static final String EXTRA_COMMAND_ENQUIRE_WATCH_RESTART = EXTRA_COMMAND_HEAD
			+ " 8 SET,17,1";

	/**
	 * The RET,GET replies echo the index of the matching GET request: 10 for run, 12 for sleep, 14
	 * for heart, 15 for reminder. "RET,GET,10" is ten characters.
	 */
	public static final String EXTRA_COMMAND_RECEIVE_RUN = EXTRA_COMMAND_HEAD
			+ " 10 RET,GET,10";

	public static final String EXTRA_COMMAND_RECEIVE_SLEEP = EXTRA_COMMAND_HEAD
			+ " 10 RET,GET,12";

	public static final String EXTRA_COMMAND_RECEIVE_HEART = EXTRA_COMMAND_HEAD
			+ " 10 RET,GET,14";

	public static final String EXTRA_COMMAND_RECEIVE_REMINDER = EXTRA_COMMAND_HEAD
			+ " 10 RET,GET,15";

	/**
	 * "RET,SET,10,1" and "RET,SET,13,1" are twelve characters each.
	 */
	public static final String EXTRA_COMMAND_RECEIVE_INFO_D = EXTRA_COMMAND_HEAD
			+ " 12 RET,SET,10,1";

	public static final String EXTRA_COMMAND_RECEIVE_REMINDER_SET = EXTRA_COMMAND_HEAD
			+ " 12 RET,SET,13,1";

	/**
	 * "PS,RET" is six characters.
	 */
	public static final String EXTRA_COMMAND_RECEIVE_INFO_C = EXTRA_COMMAND_HEAD
			+ " 6 PS,RET";

	/**
	 * The C-style replies reuse the index of their GET,n request: 2 run, 3 sleep, 4 heart rate.
	 * Each payload is five characters.
	 */
	public static final String EXTRA_COMMAND_RECEIVE_RUN_C = EXTRA_COMMAND_HEAD
			+ " 5 RET,2";

	public static final String EXTRA_COMMAND_RECEIVE_SLEEP_C = EXTRA_COMMAND_HEAD
			+ " 5 RET,3";

	public static final String EXTRA_COMMAND_RECEIVE_HR_C = EXTRA_COMMAND_HEAD
			+ " 5 RET,4";

	public static final String HTML_CONDITION = "-xx.html";

	/**
	 * Shared Preferences
	 */
	public static final String OFF_SCREEN_TIME = "offScreenTime";

	/**
	 * Stored-setting keys whose text ranges from camelCase to upper snake case. The exact text is
	 * the key, so it must not be normalized.
	 */
	public static final String HIGHEST_RATE = "highestRate";

	public static final String HR_TIME = "HR_TIME";

	public static final String HR_IS_OPEN = "HR_IS_OPEN";

	public static final String HR_UET = "HR_UET";

	public static final String BAND_LOST_OPEN = "bandLostOpen";

	public static final String ECG_GUIDE = "ECG_GUIDE_OPEN";

	/**
	 * Goal keys for steps, calories, heart rate, sleep, distance and active minutes, one key per
	 * goal.
	 */
	public static final String GOAL_STEPS = "GOAL_STEPS";

	public static final String GOAL_CALORIES = "GOAL_CALORIES";

	public static final String GOAL_HEART_RATE = "GOAL_HEART_RATE";

	public static final String GOAL_SLEEP = "GOAL_SLEEP";

	public static final String GOAL_DISTANCE = "GOAL_DISTANCE";

	public static final String GOAL_ACTIVITY_MINUTES = "GOAL_ACTIVITY_MINUTES";

	public static final String IS_HIGHEST_RATE_OPEN = "isHighestRateOpen";
	public static final String IS_RRAIS_HANDBRIGHT_SCREEN_SWITCH_OPEN = "isRraisHandbrightScreenSwitchOpen";

	public static final String STRAVA_TOKEN = "strava_token";
	public static final String SEDENTARY_REMIND = "SEDENTARY_REMIND";
	public static final String IS_SEND_REMIND = "IS_SEND_REMIND";

	public static final String IS_LAST_VERSION = "IS_LAST_VERSION";

	public static final String SHOW_LOW_E = "SHOW_LOW_E";

	public static final String ACTION_SYSTEM_LANGUAGE = "action_system_language";

	//Device
	public static final int DEVICE_TYPE_WATCH = 0;
	/**
	 * Together with the ZHECG, CRREPA and FITCLOUD codes near the top of the class, device types
	 * run 0 to 8.
	 */
	public static final int DEVICE_TYPE_FUNDO = 0x01;
	public static final int DEVICE_TYPE_ALPHA = 2;
	public static final int DEVICE_TYPE_UET = 3;

	public static final int DEVICE_TYPE_WDB = 4;
	public static final int DEVICE_TYPE_2503 = 5;

	/**
	 * A separate numbering whose values 1 to 3 collide with DEVICE_TYPE_FUNDO, DEVICE_TYPE_ALPHA
	 * and DEVICE_TYPE_UET. The two sets cannot share one field without something else telling them
	 * apart.
	 */
	public static final int DEVICE_TYPE_SB1024H = 1;
	public static final int DEVICE_TYPE_SW1104H = 2;
	public static final int DEVICE_TYPE_SW1105H = 3;

	/**
	 * Reminder categories run 0 to 5 with no gaps.
	 */
	public static final int REMINDER_TYPE_EAT = 0;
	public static final int REMINDER_TYPE_MEDICINE = 1;
	public static final int REMINDER_TYPE_MEETING = 2;
	public static final int REMINDER_TYPE_SLEEP = 3;
	public static final int REMINDER_TYPE_SPORT = 4;
	public static final int REMINDER_TYPE_WAKE = 5;

	/**
	 * Reminder modes 0 to 3, the same digits the SET,16 text commands above end with.
	 */
	public static final int REMINDER_MODE_SILENCE = 0;
	public static final int REMINDER_MODE_RINGTONE = 1;
	public static final int REMINDER_MODE_VIBRATION = 2;
	public static final int REMINDER_MODE_RINGTONEVIBRATION = 3;


	/** ble action **/
	public static String ACTION_BLE = "com.dradanor.receiver.BleService";
	/**
	 * Action and extra-name strings used alongside the service action above. The value, not the
	 * field name, is what sender and receiver must agree on.
	 */
	public static final String ACTION_BLE_BINDING_SUCCESS = "ble_binding_success";
	public static final String ACTION_BLE_CONNECT = "ble_connect";
	public static final String ACTION_BLE_HAND_DISCONNECT = "ble_hand_disconnect";
	public static final String ACTION_BLE_NITIFICATION_SMS = "ble_nitification_sms";
	public static final String ACTION_BLE_NITIFICATION_CALL = "ble_nitification_call";
	public static final String ACTION_BLE_NITIFICATION_OTHER = "ble_nitification_other";
	public static final String ACTION_BLE_DEVICE_NAME = "ble_device_name";
	public static final String ACTION_BLE_DEVICE_ADDRESS = "ble_device_address";
	public static final String ACTION_BLE_ALERT_MODE = "ble_alert_mode";
	public static final String ACTION_BLE_WRIST = "ble_wrist";
	public static final String ACTION_BLE_RAISE = "ble_raise";
	public static final String ACTION_BLE_BOND_CHECK = "ble_bond_check";
	public static final String ACTION_UDF_FILE_PATH = "udf_file_path";
	public static final String ACTION_UDF_DEVICE_ADDRESS = "udf_device_address";
	public static final String ACTION_BLE_DFU_STATE = "ble_dfu_state";
	public static final String ACTION_DEVICE_TYPE = "device_type";
	public static final String ACTION_BLE_SUPPORT_GPS = "ble_support_gps";

	/** ble key start **/
	public static final byte BLE_PROTOCOL_MARK = (byte) 0xBA;

	//指令
	public static final byte BLE_COMMMAND_FIRMWARE_UPGRADE = (byte) 0x01;
	/**
	 * With the firmware-upgrade code above, command codes run 0x01 to 0x0D with no gaps, thirteen
	 * in all, each fitting in a byte without sign change.
	 */
	public static final byte BLE_COMMMAND_SET = (byte) 0x02;
	public static final byte BLE_COMMMAND_WEATHER = (byte) 0x03;
	public static final byte BLE_COMMMAND_DEVICE = (byte) 0x04;
	public static final byte BLE_COMMMAND_LOOKUP = (byte) 0x05;
	public static final byte BLE_COMMMAND_REMIND = (byte) 0x06;
	public static final byte BLE_COMMMAND_SPORTS = (byte) 0x07;
	public static final byte BLE_COMMMAND_SLEEP = (byte) 0x08;
	public static final byte BLE_COMMMAND_HEART_RATE = (byte) 0x09;
	public static final byte BLE_COMMMAND_SYNCHRO = (byte) 0x0A;
	public static final byte BLE_COMMMAND_CALIBRATION = (byte) 0x0B;
	public static final byte BLE_COMMMAND_FACTORY = (byte) 0x0C;
	public static final byte BLE_COMMMAND_PUSH = (byte) 0x0D;

	/**
	 * Ten identify codes, 0x00 to 0x09.
	 */
	public static final byte BLE_ALPHA_IDENTIFY_0 = 0x00;
	public static final byte BLE_ALPHA_IDENTIFY_1 = 0x01;
	public static final byte BLE_ALPHA_IDENTIFY_2 = 0x02;
	public static final byte BLE_ALPHA_IDENTIFY_3 = 0x03;
	public static final byte BLE_ALPHA_IDENTIFY_4 = 0x04;
	public static final byte BLE_ALPHA_IDENTIFY_5 = 0x05;
	public static final byte BLE_ALPHA_IDENTIFY_6 = 0x06;
	public static final byte BLE_ALPHA_IDENTIFY_7 = 0x07;
	public static final byte BLE_ALPHA_IDENTIFY_8 = 0x08;
	public static final byte BLE_ALPHA_IDENTIFY_9 = 0x09;

	public static final byte BLE_KEY_RETURN_BONDAUTH = (byte) 0x00;

	/** ble key SET **/
	//单位设置功能
	public static final byte BLE_KEY_UNIT_SETTING = (byte) 0x01;
	//时间、闹钟、时段设置
	public static final byte BLE_KEY_TIME_SETTING = (byte) 0x20;
	/**
	 * Time and alarm settings sit next to each other at 0x20 and 0x21.
	 */
	public static final byte BLE_KEY_ALARM_SETTING = (byte) 0x21;
	//运动目标设置
	public static final byte BLE_KEY_SPORTS_GOAL_SETTING = (byte) 0x22;
	//用户信息设置
	public static final byte BLE_KEY_USER_INFO_SETTING = (byte) 0x23;
	//防丢失设置
	public static final byte BLE_KEY_ANTI_LOST_SETTING = (byte) 0x24;
	//久坐设置
	public static final byte BLE_KEY_SEDENTARY_SETTING = (byte) 0x25;
	/**
	 * The SET keys in this block cover 0x25 to 0x29. Auto-sleep's 0x26 is declared after 0x28 and
	 * 0x29, so the file order is not the numeric order.
	 */
	public static final byte BLE_KEY_SYSTEM_SETTING = (byte) 0x27;

	public static final byte BLE_KEY_DRINK_WATER_SETTING = (byte) 0x28;
	public static final byte BLE_KEY_NEWS_PUSH_SETTING = (byte) 0x29;
	public static final byte BLE_KEY_AUTO_SLEEP_SETTING = (byte) 0x26;

	/**
	 * In each request/return pair here the return key is the request key plus one: 0x2c to 0x2d,
	 * and 0x2e to 0x2f.
	 */
	public static final byte BLE_KEY_REQUEST_READ_CONFIG = (byte) 0x2c;
	public static final byte BLE_KEY_RETURN_READ_CONFIG = (byte) 0x2d;

	public static final byte BLE_KEY_REQUEST_READ_SETTING = (byte) 0x2e;
	public static final byte BLE_KEY_RETURN_READ_SETTING = (byte) 0x2f;


	//返回禁扰模式信息
	public static final byte BLE_KEY_RETURN_DISTURB_SETTING = (byte) 0x64;

	/** ble key WEATHER **/
	//天气手动设置功能
	public static final byte BLE_KEY_RETURN_TEMP_CONFIG = (byte) 0x00;
	public static final byte BLE_KEY_RETURN_TEMP = (byte) 0x00;
	public static final byte BLE_KEY_RETURN_HISTORY_TEMP = (byte) 0x00;

	/** ble key DEVICE **/
	//设备信息回复功能\恢复出厂设置
	public static final byte BLE_KEY_REQUEST_ELEC = (byte) 0x40;
	/**
	 * Same plus-one pairing: electricity 0x40/0x41, relieve 0x42/0x43, binding 0x44/0x45.
	 */
	public static final byte BLE_KEY_RETURN_ELEC = (byte) 0x41;

	//解绑功能
	public static final byte BLE_KEY_REQUEST_RELIEVE = (byte) 0x42;
	public static final byte BLE_KEY_RETURN_RELIEVE = (byte) 0x43;


	//设备绑定功能
	public static final byte BLE_KEY_REQUEST_BINDING = (byte) 0x44;
	public static final byte BLE_KEY_RETURN_BINDING = (byte) 0x45;


	/** ble key push **/
	public static final byte BLE_KEY_CAMERA_COMMMAND = (byte) 0x47;
	/**
	 * Camera open, command and close take 0x46, 0x47 and 0x48 in order, followed by display at
	 * 0x49.
	 */
	public static final byte BLE_KEY_CAMERA_OPEN = (byte) 0x46;
	public static final byte BLE_KEY_CAMERA_CLOSE = (byte) 0x48;
	public static final byte BLE_KEY_DISPLAY_COMMMAND = (byte) 0x49;

	/** ble key Read One step **/
	public static final byte BLE_KEY_REQUEST_STEP = (byte) 0x70;
	/**
	 * Step request 0x70 gets the reply key 0x71, again request plus one.
	 */
	public static final byte BLE_KEY_RETURN_STEP = (byte) 0x71;

	public static final byte BLE_KEY_RETURN_SPEED = (byte) 0x72;
	//配速
	public static final byte BLE_KEY_RETURN_PACE = (byte) 0x72;

	/** ble key LOOKUP **/
	public static final byte BLE_KEY_LOOKUP_DEVICE = (byte) 0x50;
	/**
	 * Device lookup is 0x50 and phone lookup 0x51.
	 */
	public static final byte BLE_KEY_LOOKUP_PHONE = (byte) 0x51;

	//步数数据
	public static final byte BLE_KEY_RETURN_STEPS = (byte) 0xa3;
	//睡眠数据
	public static final byte BLE_KEY_RETURN_SLEEP = (byte) 0xa2;

	//心率数据
	public static final byte BLE_KEY_RETURN_HR = (byte) 0xa4;

	//心率设置回复
	public static final byte BLE_KEY_RETURN_HEART_SETTING = (byte) 0x92;
	//运动数据
	public static final byte BLE_KEY_RETURN_SPORT = (byte) 0xa5;

	/**
	 * Values above 0x7F become negative when cast to byte: 0xB7 is 183 as an int but -73 as a
	 * byte. A byte taken from a packet therefore matches these constants directly, but not the int
	 * literal 0xB7 unless it is first masked with & 0xFF.
	 */
	public static final byte BLE_KEY_RETURN_SPORT_B7 = (byte) 0xB7;

	/**
	 * Like 0xB7, 0xB6 is stored as a negative byte, -74.
	 */
	public static final byte BLE_KEY_RETURN_SWIMMING = (byte) 0xB6;

	/**
	 * All five are above 0x7F and so negative as bytes. For example, 0xac is 172, or -84 after the
	 * cast.
	 */
	public static final byte BLE_KEY_RETURN_FORTHWITH_STEP = (byte) 0xac;
	public static final byte BLE_KEY_RETURN_FORTHWITH_HR = (byte) 0xab;
	public static final byte BLE_KEY_RETURN_FORTHWITH_BLOOD = (byte) 0xae;
	public static final byte BLE_KEY_RETURN_FORTHWITH_BO = (byte) 0xaf;
	public static final byte BLE_KEY_RETURN_FORTHWITH_CURR_BO = (byte) 0xb2;

	/** ble key firmware upgrade **/
	//固件更新回复包
	public static final byte BLE_KEY_RETURN_FIRMWARE_UPDATE = (byte) 0x11;
	//固件信息回复包
	public static final byte BLE_KEY_RETURN_FIRMWARE_INFO = (byte) 0x13;

	//agps server
	public static final String GPS_URL = "http://epodownload.mediatek.com/EPO_07.DAT";
	/**
	 * Built from SDPATH at class load, so it names a file directly inside the app's files
	 * directory.
	 */
	public static final String GPS_DATA_PATH = SDPATH + "EPO_07.DAT";
	//FirmWareDFU Version

	public static final String FIRM_CHECK_NEW_VERSION = "FIRM_CHECK_NEW_VERSION";

	//FirmWareCheck Time
	public static final String FIRM_CHECK_TIME = "FIRM_CHECK_TIME";

	/**
	 * Key strings for firmware-check state: the newest version seen, the last check time and the
	 * automatic-check switch.
	 */
	public static final String FIRMWARE_CHECK_VERSION_AUTO = "FIRMWARE_CHECK_VERSION_AUTO";

	//fitcloud
	public final static String FITCLOUD_TOOLVERSION = "FITCLOUD_TOOLVERSION";
	/**
	 * Key strings for the FITCLOUD device family. The quoted text is the key, even where it
	 * differs from the field name.
	 */
	public final static String FITCLOUD_RAWVERSION = "FITCLOUD_RAWVERSION";
	public final static String FITCLOUD_PROJCTCODE = "FITCLOUDPROJCTCODE";
	public final static String FITCLOUD_UISERIAL = "FITCLOUD_UISERIAL";
	public final static String FITCLOUD_UINUM = "FITCLOUD_UINUM";
	public final static String FITCLOUD_TIME12 = "FITCLOUD_TIME12";
	public final static String FITCLOUD_LCD = "LCD";
	public static final String FITCLOUDSUPPORTDISTURB = "FITCLOUDSUPPORTDISTURB";

	/**
	 * Key strings for the healthy-interval and sedentary-interval support settings.
	 */
	public static final String SUPPORTHEALTHYINTERVALS = "SUPPORTHEALTHYINTERVALS";
	public static final String SUPPORTSEDENTARYINTERVALS = "SUPPORTSEDENTARYINTERVALS";

	/**
	 * Key strings under which the UI and DFU file paths for that family are stored.
	 */
	public static final String FITCLOUD_UI_PATH = "FITCLOUD_UI_PATH";
	public static final String FITCLOUD_DFU_PATH = "FITCLOUD_DFU_PATH";

	//google fit
	public static final String GOOGLE_FIT_IS_OPEN = "GOOGLE_FIT_IS_OPEN";

	//timezone
	public static final String TimeDeviationValue = "TimeDeviationValue";


	/**
	 * These pace and speed tables are public int arrays. Their elements can be written by any
	 * caller and the change is seen by every reader.
	 */
	public static final int WATCH_TYPE_PACE[] = {0, 1, 5};

	public static final int WATCH2503_TYPE_PACE[] = {1, 2};

	public static final int ALPHA_TYPE_PACE[] = {2, 3, 6};

	/**
	 * ALPHA sport codes run 1 to 6 with no gaps.
	 */
	public static final int ALPHA_SPORT_INDOOR = 1;
	public static final int ALPHA_SPORT_OUTDOOR = 2;
	public static final int ALPHA_SPORT_WALKING = 3;
	public static final int ALPHA_SPORT_SWIMMING = 4;
	public static final int ALPHA_SPORT_BIKING = 5;
	public static final int ALPHA_SPORT_HIKING = 6;

	/**
	 * WDB sport codes are sparse: 0, 1, 2, 4, 5, 8, 10 and 18. Code cannot assume a continuous
	 * range.
	 */
	public static final int WDB_SPORT_WALKING = 0;
	public static final int WDB_SPORT_RUNNING = 1;
	public static final int WDB_SPORT_BIKING = 2;
	public static final int WDB_SPORT_RUNINDOOR = 18;
	public static final int WDB_SPORT_SWIMMING = 10;
	public static final int WDB_SPORT_MOUNTAIN_CLIMBING = 8;

	public static final int WDB_SPORT_BASKETBALL = 4;
	public static final int WDB_SPORT_FOOTBALL = 5;

	/**
	 * Another public, writable table of int codes, like the pace arrays above.
	 */
	public static final int BLE_TYPE_PACE[] = {1, 2, 5};

	public static final int AVERAGE_TYPE_SPEED[] = {2, 3, 4};

	/**
	 * Four groups of numeric weather codes. The groups share no codes, so a code falls into at
	 * most one. A code absent from all four, such as 613, falls into none. Rain holds 29 codes,
	 * overcast 14, snow 10 and sunny 1.
	 */
	public static final int BLE_WEATHER_SUNNY[] = {800};
	public static final int BLE_WEATHER_OVERCAST[] = {801, 802, 803, 804, 701, 711, 721, 731, 741, 751, 761, 771, 781, 762};
	public static final int BLE_WEATHER_RAIN[] = {500, 501, 502, 503, 504, 511, 520, 521, 522, 531, 300, 301, 302, 310, 311, 312, 313, 314,
			321, 200, 201, 202, 210, 211, 212, 221, 230, 231, 232};
	public static final int BLE_WEATHER_SNOW[] = {600, 601, 602, 611, 612, 615, 616, 620, 621, 622};

	public static final String CHECK_APP_UPDATE = "CHECK_APP_UPDATE";


	/**
	 * Mutable global state that starts at DEVICE_TYPE_WATCH (0) and is shared by every reader of
	 * the class.
	 */
	public static int DEVICE_TYPE = DEVICE_TYPE_WATCH;

	/**
	 * The two energy factors nearly invert each other: 100 kcal × 4.1858518 = 418.58518 kJ, and
	 * 418.58518 × 0.2389 ≈ 99.9999995 kcal.
	 */
	public static final double KCAL_TO_KJ = 4.1858518;

	public static final double KJ_TO_KCAL = 0.2389;

	/**
	 * 6 ft × 30.48 = 182.88 cm, and 182.88 × 0.0328084 ≈ 6.0000002 ft, so a round trip drifts only
	 * in the seventh decimal.
	 */
	public static final double FEET_TO_CENTIMETERS = 30.48;

	public static final double CENTIMETERS_TO_FEET = 0.0328084;

	/**
	 * 70 kg × 2.2046226218488 ≈ 154.32 lb, and 154 lb × 0.45359237 ≈ 69.853 kg.
	 */
	public static final double KILOGRAM_TO_POUND = 2.2046226218488;

	public static final double POUND_TO_KILOGRAM = 0.45359237;

	/**
	 * INCH (1) and METRIC (0) are two values of the same int unit code.
	 */
	public static final int INCH = 1;

	/**
	 * Multiply kilometres by this to get miles: 10 km × 0.6213712 = 6.213712 mi.
	 */
	public static final double KM_TO_MI = 0.6213712;

	public static final int METRIC = 0;

	/**
	 * A String holding "true", not a boolean. Compare it with equals rather than ==.
	 */
	public static final String NORMAL = "true";

	//default Frida server port
	public static final int FIRDA_PORT = 27042;

	/**
	 * OTA states are strings "0", "1" and "2". The same "1" also appears in
	 * OTA_ANDROID_CLIENT_TYPE and OTA_FITCLOUD, so the meaning depends on which field a value is
	 * read for.
	 */
	public static final String OTA_UPDATE_DOWNLOAD_FILE = "0";

	public static final String OTA_UPDATE_SUCCESS = "1";

	public static final String OTA_UPDATE_ERROR = "2";

	public static final String OTA_ANDROID_CLIENT_TYPE = "1";

	/**
	 * Chooses between the two OTA device families: "0" for FUNDO and "1" for FITCLOUD.
	 */
	public static final String OTA_FUNDO = "0";

	public static final String OTA_FITCLOUD = "1";

	//check version
	public static final String APP_UPDATE = "APP_UPDATE";

	/**
	 * Theme codes run 0 to 7 with no gaps and are stored under the app_theme key.
	 */
	public static final String APP_THEME = "app_theme";
	public static final int APP_THEME_WHITE = 0;
	public static final int APP_THEME_BLACK = 1;
	public static final int APP_THEME_BLUE = 2;
	public static final int APP_THEME_GRAY = 3;
	public static final int APP_THEME_DEEP_BLUE = 4;
	public static final int APP_THEME_LIdl = 5;
	public static final int APP_THEME_GOJI = 6;
	public static final int APP_THEME_FITNESS4KIDS = 7;

	//阴历推送版本
	public static final int UI_VERSION_WATCH_D = 1000;

	//阴历推送版本
	public static final int UI_VERSION_WATCH_D1 = 1001;

	//沙漏无推送
	public static final int UI_VERSION_WATCH_C = 1002;

	//手环
	public static final int UI_VERSION_BRACELET = 1003;

	//alpha
	public static final int UI_VERSION_ALPHA = 1004;

	//UET
	public static final int UI_VERSION_UET = 1005;

	//WDB
	public static final int UI_VERSION_WDB = 1006;

	//2503
	public static final int UI_VERSION_2503 = 1007;

	//zhecg带蓝牙
	public static final int UI_VERSION_ZHECG = 1008;

	//zhecg不带蓝牙
	public static final int UI_VERSION_ZHECG_NORMAL = 1009;

	//CRREPA
	public static final int UI_VERSION_CRREPA = 1010;

	//FITCLOUD
	public static final int UI_VERSION_FITCLOUD = 1011;

	/**
	 * Key strings for the disconnect warning and for firmware and weather timing. Each of the
	 * firmware and weather entries has separate request and shielding keys.
	 */
	public static final String DISCONNECT_WARNING_PREFERENCE = "disconnect_warning_preference";
	public static final String FIRMWARE_REQUEST_TIME = "FIRMWARE_REQUEST_TIME";
	public static final String FIRMWARE_SHIELDING_TIME = "FIRMWARE_SHIELDING_TIME";
	public static final String WEATHER_SYNC_TIME = "WEATHER_SYNC_TIME";
	public static final String WEATHER_SYNC_TIME_HISTORY = "WEATHER_SYNC_TIME_HISTORY";
	public static final String WEATHER_SHIELDING_TIME = "WEATHER_SHIELDING_TIME";
	public static final String WEATHER_SHIELDING_TIME_HISTORY = "WEATHER_SHIELDING_TIME_HISTORY";

	/**
	 * Built from PACKAGE_NAME at load. For package "com.dradanor.osportplus" it gives
	 * "com.dradanor.osportplus.fileprovider".
	 */
	public static String URI_FOR_FILE = PACKAGE_NAME + ".fileprovider";

	/**
	 * The value ends in a space that is part of the string, so lookups must use this constant
	 * rather than retyping the text.
	 */
	public static final String REFRESH_TOKEN = "refresh_token ";

	/**
	 * A public, non-final address that any code can replace for all later readers.
	 */
	public static String LIDL_INSTRUCTIONS = "https://service.customer-six.example/index.html";

	/**
	 * Read once at class load. System.getProperty returns the second argument when the
	 * "fitcloud.dialUri" property is unset.
	 */
	public static String FitcloudDailUri = System.getProperty("fitcloud.dialUri", "https://ft-cn.hetangsmart.com");


	/**
	 * A public array built once at class load. Writing an element changes the list for every
	 * caller.
	 */
	public static String[] PERMISSIONS_LIST = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALL_LOG,
			Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
			Manifest.permission.READ_SMS, Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR,
			Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
			Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS,
			Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT were added to Manifest.permission in API level 31.
	 */
	public static String[] PERMISSIONS_LIST12 = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

	/**
	 * Built at load as the package name, a slash, then a fully qualified class name, which is the
	 * package/class form of an Android component name.
	 */
	public static String NOTIFY_LISTENER_CONTENT = PACKAGE_NAME + "/com.mtk.app.notification.NotificationReceiver18";

}
