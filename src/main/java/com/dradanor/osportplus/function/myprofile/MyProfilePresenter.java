/*
 * Backs the profile screen. It loads gender, birthday, weight, height, name and blood pressure
 * from PreferencesHelper into string fields and formats them for the view. It fills the value
 * arrays for the popup pickers and turns the chosen indices back into field values. On save it
 * writes the fields back to preferences, sends them to the band over the protocol picked by the UI
 * version, pushes weight and height to Google Fit and stores a dated weight record. createStart
 * must run first because it sets preferencesHelper, and each popup's info method must run before
 * its matching setUser call, since both share valuePicker1..3.
 */
package com.dradanor.osportplus.function.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTKBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.ImageCacheUtils;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilAlphaCode;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;
import com.melrenia.zhbraceletsdk.bean.UserInfo;

import data.greendao.bean.MyProfile;
import data.greendao.dao.MyProfileDao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class MyProfilePresenter implements MyProfileContract.Presenter{
    /**
     * Year shown at index 0 of the birthday year picker; with the picker's 87 entries the years
     * run 1930 to 2016, and index i means year 1930 + i.
     */
    public static final int BIRTHDAY_MIN_VALUE_YEARS = 1930;  //ATT:设置生日的开始日期

    private MyProfileContract.View mMyProfileView;
    private final String TAG = MyProfilePresenter.class.getSimpleName();
    /**
     * Minimum picker values, where a picker value is its index plus the minimum. For example, lb
     * index 60 gives 70 + 60 = 130 lb. The diastolic and systolic minimums serve as the blood
     * pressure offsets.
     */
    private final int WEIGHT_MIN_VALUE_KG = 0, WEIGHT_MIN_VALUE_LB = 70,
            HEIGHT_MIN_VALUE_CM = 120, HEIGHT_MIN_VALUE_FT = 3,
            HEIGHT_MIN_VALUE_DIASTOLIC = 60, HEIGHT_MIN_VALUE_SYSTOLIC = 90;  //ATT:设置体重的最小值

    /**
     * Gender labels indexed by the gender field, so gender must be a valid index into this array.
     */
    private String[] genders = UIUtils.getStringArray(R.array.my_gender_arr);

    /**
     * Read in createStart; sendUserInfo compares it with fixed codes to choose which device
     * protocol receives the profile.
     */
    private int uiVersion;

    private int gender = 0;
    /**
     * Birthday is kept as "yyyy-MM-dd", and weight and height as "<integer>-.<digit>", e.g.
     * "65-.5". Blood pressure values are plain mmHg numbers. An empty string means the value has
     * not been set.
     */
    private String 	birthday = "", weight = "", height = "", name="", diastolic = "", systolic = "";
    private int prUnit = 0;

    /**
     * Device firmware version read once at construction; for UI versions 1000/1001, a value of at
     * least 2.01 selects the longer SET,10 command carrying goals and birthday.
     */
    private float version = 0;

    private PreferencesHelper preferencesHelper = null;
    /**
     * Shared between the setPopupWindow*Info builders, the setPPWPicker*Value refreshers and the
     * setUser* callbacks, which index into whatever arrays were built last.
     */
    private String[] valuePicker1, valuePicker2, valuePicker3;

    /**
     * Set by getPortraitInfo on each resume; saveUserInfo writes no database record while this is
     * empty.
     */
    private String deviceAddress ;

    private Context mContext = UIUtils.getContext();
    /**
     * Registers itself with the view, so the view can call back into createStart and resumeStart.
     */
    public MyProfilePresenter(MyProfileContract.View MyProfileView) {
        version = PreferencesUtils.getFloat(UIUtils.getContext(), "device_version");
        mMyProfileView = MyProfileView;
        mMyProfileView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Must come before getUserInfo, which reads every stored value through this helper.
        preferencesHelper = getInstance();
        uiVersion = Utils.getApplicationUIVersion();

        getUserInfo();
    }

    @Override
    public void resumeStart() {
        // Runs on every resume, so both the portrait and deviceAddress are refreshed even when no
        // portrait is stored.
        getPortraitInfo();
    }

    //获取头像信息
    private void getPortraitInfo(){

        int deviceType = preferencesHelper.getDeviceType();

        // Device types 0 and 5 keep their address under the MTK preference key; every other type
        // uses the general key.
        if (deviceType != 0 && deviceType != 5){
            deviceAddress = preferencesHelper.getDeviceAddress();
        }else
        {
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        }
        String portraitPath = preferencesHelper.getPortraitFile();

        // Returns after deviceAddress is already set, so a missing portrait does not stop the
        // database save from finding the device.
        if(UtilTools.isNullOrEmpty(portraitPath))//判断路径是否为空
            return;

        // decodeFile yields null for a missing or unreadable file, which the next check turns into
        // an early return.
        Bitmap mSelectedImage = BitmapFactory.decodeFile(portraitPath);

        if(UtilTools.isNullOrEmpty(mSelectedImage))//判断图片是否为空
            return;

        Bitmap roundedimage = ImageCacheUtils.toRoundBitmap(mSelectedImage);

        mMyProfileView.showPortrait(roundedimage);
    }

  //用户信息的获取
    private void 	getUserInfo() {
        // These locals shadow the fields. The fields are overwritten, and the screen filled, only
        // when birthday, weight, height and name are all non-empty; otherwise the fields keep
        // their empty defaults.
        int 	gender = preferencesHelper.getGender();
        String 	birthday = preferencesHelper.getBirthdayStr();
        String 	weight = preferencesHelper.getWeightStr();
        String 	height = preferencesHelper.getHeightStr();
        String  name = preferencesHelper.getName();

        String  diastolic = preferencesHelper.getDiastolicStr();
        String  systolic = preferencesHelper.getSystolicStr();

        if (!UtilTools.isNullOrEmpty(birthday) && !UtilTools.isNullOrEmpty(weight) && !UtilTools.isNullOrEmpty(height)
                && !UtilTools.isNullOrEmpty(name)) {
            this.gender = gender;
            this.birthday = birthday;
            Slog.d("");
            this.weight = weight;
            this.height = height;
            this.name = name;
            this.diastolic = diastolic;
            this.systolic = systolic;

            showUserInfo();
        }
    }

    /**显示用户信息*/
    private void showUserInfo() {
        // setWeightUnit first copies the old unit system into the "previous" slot and then writes
        // the new one; setHeightUnit later sets previous equal to current. After both calls the
        // two unit values match.
        setWeightUnit(preferencesHelper.getUnitSystem());//显示新的单位显示
        setHeightUnit(preferencesHelper.getUnitSystem());

        // With a birthday under 6 characters, the text stays as spaces joined by dashes.
        String birthdayday = " ", birthdaymonth = " ", birthdayyear = " ";

        if (!(birthday == null || birthday.length() == 0 || birthday.length() < 6)) {//ATT:解析生日
            birthdayday = null;
            birthdaymonth = null;
            birthdayyear = null;
            try {
                // For "1990-03-07" this gives day "07", the third label of my_birthday_month, and
                // year "1990", shown day-month-year.
                String[] day = birthday.split("-");

                birthdayday = day[2];
                birthdaymonth = UIUtils.getStringArray(R.array.my_birthday_month)[Integer.valueOf(birthday.split("-")[1])-1];
                birthdayyear = birthday.split("-")[0];
                Slog.d("tian "+birthdayday);
            } catch (Exception e) {
                Slog.d("用户数据截取" + e.getMessage());
            }

        }
        String birthdayText = birthdayday+"-"+birthdaymonth+"-"+birthdayyear;

        mMyProfileView.showGenderTextView(genders[gender]);
        mMyProfileView.showBirthdayTextView(birthdayText);
        mMyProfileView.showNameEditText(name);
        mMyProfileView.showBllodPressure(diastolic,systolic);
    }


    /**
     * Previous unit 0 with new unit 1 means a metric-to-imperial switch, so the stored kg integer
     * is converted. For example, "65-.5" gives 2.2046226218488 * 65 = 143.3, truncated to 143 and
     * shown as "143.0" plus the lb label. In any other case the stored digits are shown unchanged
     * with the new unit label.
     */
    private void setWeightUnit(int unitSystem) {
        PreferencesHelper.getInstance().setPrUnitSystem(PreferencesHelper.getInstance().getUnitSystem());
        PreferencesHelper.getInstance().setUnitSystem(unitSystem);

        if(TextUtils.isEmpty(weight)){//判断是否存在
            return;
        }
        if (PreferencesHelper.getInstance().getPrUnitSystem() == 0 && unitSystem == 1) {
            // Only the integer part before "-" is converted; the decimal digit is dropped.
            double v = 2.2046226218488 * Integer.valueOf(weight.split("-")[0].trim());
            String text = (float) (int) (v) + " " + UIUtils.getStringArray(R.array.my_weight_unit_arr)[unitSystem];
            mMyProfileView.showWeightTextView(text);
        } else {
            String s = weight;
            // A weight without "-" makes split(...)[1] throw, and the raw stored string is shown
            // instead.
            try {
                s = weight.split("-")[0] + weight.split("-")[1] + " " + UIUtils.getStringArray(R.array.my_weight_unit_arr)[unitSystem];
            }catch (Exception e){
                e.printStackTrace();
                Slog.e("体重转换错误  "+s);
            }
            mMyProfileView.showWeightTextView(s);
        }
    }

    /**
     * Stored height is always in cm. For unit 1, 170 cm gives 0.0328084 * 170 = 5.5774, rounded to
     * 5.58. The text before the point gives the feet and 58 / 100 * 12 = 6.96, truncated to 6,
     * gives the inches, so the view shows 5'6". For unit 0, "170-.0" is shown as "170.0" with the
     * cm label.
     */
    private void setHeightUnit(int unitSystem) {
        PreferencesHelper.getInstance().setUnitSystem(unitSystem);

        if(TextUtils.isEmpty(height)){//判断是否存在
            return;
        }
        if (unitSystem == 1) {
            String replace = height.split("-")[0];
            int i = Integer.valueOf(replace.replaceAll("'", "").trim());
            double value = 0.0328084 * i;
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            Log.e("MyProfilePresenter", "showUserInfo: bd = " + bd);
            String v = 	bd.toPlainString().split("\\.")[0] + '\'' + (int) (Integer.valueOf(bd.toPlainString().split("\\.")[1].trim()).intValue() / 100.0f * 12) + "\" " + UIUtils.getStringArray(R.array.my_height_unit_arr)[unitSystem];
            mMyProfileView.showHeightTextView(v);
        } else {
            String[] split = height.split("-");
            if(split.length>1) {
                String h = split[0] + split[1] + " " + UIUtils.getStringArray(R.array.my_height_unit_arr)[unitSystem];
                mMyProfileView.showHeightTextView(h);
            }
        }
        // Leaves the previous unit equal to the current one, so a later check for previous 1 and
        // current 0 holds only if setWeightUnit ran after this.
        PreferencesHelper.getInstance().setPrUnitSystem(PreferencesHelper.getInstance().getUnitSystem());
    }

    @Override
    public boolean saveUserInfoToLocal() {

        // Left unset until a baseline is picked, so the stored defaults (80/120 mmHg) hold.
        if (!UtilTools.isNullOrEmpty(diastolic)) {
            preferencesHelper.setDiastolicStr(diastolic);
            preferencesHelper.setSystolicStr(systolic);
        }

        // The name is taken from the edit box at save time; earlier edits to the box are not
        // tracked.
        name = mMyProfileView.getNameEditText();

        // When any required value is missing, nothing beyond blood pressure is saved and the
        // caller gets false.
        if (UtilTools.isNullOrEmpty(name) ||
                UtilTools.isNullOrEmpty(birthday) || UtilTools.isNullOrEmpty(weight) ||
                UtilTools.isNullOrEmpty(height)) {
            return false;
        } else {
            preferencesHelper.setGender( gender);
            preferencesHelper.setBirthdayStr( birthday);
            // Age is derived from the birthday string parsed as yyyy-MM-dd.
            preferencesHelper.setAge(UtilAlphaCode.getAgeByBirthday(DateTools.str2Date(birthday, "yyyy-MM-dd")));
            Double weightd = 0.0;
            Double heightd = 0.0;

            try {
                 // Removing the dash turns "65-.5" into 65.5. If the previous unit is lb and the
                 // current one is kg (the state setUserHeight leaves after a unit change), the
                 // value is converted: 143 lb gives 0.45359237 * 143 = 64.86, rounded to 64.9.
                 weightd = Double.parseDouble(weight.split( " ")[0].replace("-", ""));

                //将总显示单位换算回去
                if (PreferencesHelper.getInstance().getPrUnitSystem() == 1 && PreferencesHelper.getInstance().getUnitSystem() == 0) {
                    //lb单位 转换为 kg 存入
                    weightd = Arith.round(0.45359237 * weightd, 1);
                }

            } catch (NumberFormatException e) {
                // A weight that doesn't parse is stored as "0-.0".
                weightd = 0.0;
            }
            // Converts the number back to the dashed form, e.g. 64.9 becomes "64-.9".
            String s = String.valueOf(weightd);
            if (s.contains(".")) {
                preferencesHelper.setWeightStr(s.split("\\.")[0] + "-" + "."
                        + s.split("\\.")[1]);
            } else {
                preferencesHelper.setWeightStr(s + "-" + ".0");
            }

            Log.d(TAG, "saveUserInfoToLocal:  保存身高 height  "+height);
            // Height needs no unit conversion here, because setUserHeight already stores feet and
            // inches as whole centimetres.
            preferencesHelper.setHeightStr(height);

            preferencesHelper.setName(name);

            // The device receives the integer parts of the weight and height fields, not the
            // converted number stored above.
            sendUserInfo();
            // The dash is removed so "65-.5" parses as 65.5; weight goes to Google Fit under code
            // 4 and height under code 3.
            String weights = weight.replace("-","");
            //Google Fit
            GoogleFitHistory.getInstance().insertOrUpdateData(4,Float.valueOf(weights),new Date());
            GoogleFitHistory.getInstance().insertOrUpdateData(3,Float.valueOf(height.replace("-","")),new Date());
            // The database gets the weight in kg: it is multiplied by 0.45359237, without
            // rounding, under the same lb-to-kg condition as above. The unit label is always index
            // 0 of the weight unit array.
            saveUserInfo(PreferencesHelper.getInstance().getPrUnitSystem() == 1 && PreferencesHelper.getInstance().getUnitSystem() == 0 ? Double.valueOf(weights) * 0.45359237 + "" : weights, UIUtils.getStringArray(R.array.my_weight_unit_arr)[0]);

            return true;
        }


    }


    /**
     * 发送用户信息（身高，体重，年龄等）到设备
     */
    private void sendUserInfo() {
        // Exactly one branch runs for a known UI version; any other version sends nothing. In this
        // branch the command bytes are built from a map, then the unit and the packet are sent
        // only if the BLE service instance exists.
        if (uiVersion == 1003) {
            int goalSteps = preferencesHelper.getGoalSteps();
            HashMap<String, Object> map = new HashMap<>();
            map.put("sex", gender);
            // Only the integer part of the weight is sent, e.g. "65-.5" sends 65.
            map.put("weight", Integer.valueOf(getWeightString()));
            map.put("height",getHeightString());
            map.put("age", 20);
            map.put("goal", goalSteps);
            byte[] userInfoCmd = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setInformation_pack(UIUtils.getContext(), map);
            if(BLEBluetoothService.getInstance()!=null) {
                BLEBluetoothService.getInstance().sendUnit2Device();
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(userInfoCmd));
            }
        } else if (uiVersion == 1002) {
            int goalSteps = preferencesHelper.getGoalSteps();
            // For goal 8000, height 170 and weight 65, this builds "PS,SET,8000|170|65" (length
            // 18). It is wrapped as "KCT_PEDOMETER kct_pedometer 0 0 18 PS,SET,8000|170|65" and
            // broadcast as bytes.
            String cmdSync = "PS,SET," + goalSteps + '|' + getHeightString() + '|' + getWeightString();
            String layout = "KCT_PEDOMETER kct_pedometer" + " " + "0 0" + " "
                    + cmdSync.length() + " " + cmdSync;
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", layout.getBytes());
            UIUtils.getContext().sendBroadcast(intent);
        } else if (uiVersion == 1000 || uiVersion == 1001) {
            String cmdSync;

            int goalSteps = preferencesHelper.getGoalSteps();
            float goalDistance = preferencesHelper.getGoalDistancce();
            int goalActivity = preferencesHelper.getGoalActiityMinutes();
            int goalCalories = preferencesHelper.getGoalCalories();

            // The longer command adds distance goal * 1000 (5.0 becomes "5000.0"), calories,
            // activity minutes * 60 and the birthday string.
            if (version >= 2.01f) {
                cmdSync = "SET,10," + goalSteps + '|' + gender + '|' + getHeightString() + '|' + getWeightString()+ '|' +goalDistance*1000+ '|' +goalCalories+ '|' +goalActivity*60 + '|' +birthday;
            } else {
                cmdSync = "SET,10," + goalSteps + '|' + gender + '|' + getHeightString() + '|' + getWeightString();
            }

            String layout = "KCT_PEDOMETER kct_pedometer" + " " + "0 0" + " "
                    + cmdSync.length() + " " + cmdSync;
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", layout.getBytes());
            UIUtils.getContext().sendBroadcast(intent);
        } else if (uiVersion == 1007) {
            int goalSteps = preferencesHelper.getGoalSteps();
            int height = Integer.valueOf(getHeightString());
            int weight = Integer.valueOf(getWeightString());
            // Sends two commands in order: steps goal, gender, height and weight, and then the
            // birthday.
            byte[] sportGoalCmd = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(mContext,goalSteps,gender , height ,weight) ;
            MTKBluetoothManager.getInstance().sendCommand(sportGoalCmd);
            Date date = DateTools.str2Date(birthday,"yyy-MM-dd");
            byte[] sportGoalCmd2 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(mContext,date) ;
            MTKBluetoothManager.getInstance().sendCommand(sportGoalCmd2);
        } else if (uiVersion == 1004) {
            int height = Integer.valueOf(getHeightString());
			int weight = Integer.valueOf(getWeightString());
            AlphaBleService.getInstance().setPersonInfoWriteRequst(birthday,gender , height ,weight);
        }else if (uiVersion == 1005) {
            int height = Integer.valueOf(getHeightString());
            int weight = Integer.valueOf(getWeightString());

            // Besides height and weight, this protocol takes screen-off time, goal, wrist-raise,
            // vibration and lost-band settings from preferences. It is sent only when the service
            // instance exists.
            int time = PreferencesHelper.getInstance().getOffScreenTime();
            int goal = PreferencesHelper.getInstance().getGoalSteps();
            boolean handWakeScreenOpen = PreferencesHelper.getInstance().isRraisHandbrightScreenSwitchOpen();

            boolean vibrationsOpen = PreferencesHelper.getInstance().isHighestRateOpen();
            int vibrationsTimeMins = PreferencesHelper.getInstance().getHighestRate();
            // A gender of 0 counts as female here, the same as in the 1008 branch.
            boolean isMale = PreferencesHelper.getInstance().getGender() != 0;

            int age = PreferencesHelper.getInstance().getAge();
            boolean needLostView = PreferencesHelper.getInstance().isBandLostOpen();

            if(UETBleService.getInstance()!=null) {
                UETBleService.getInstance().sendCmd2DeviceInfo(height,weight,time,goal,handWakeScreenOpen,vibrationsOpen,vibrationsTimeMins,isMale,age,needLostView);
            }

        }else if (uiVersion == 1006){
            // Takes no profile values here; the call is made with no arguments.
            WDBBluetoothManager.getInstance().COMMAND_a2d_setPersonal_pack();
        }else if (uiVersion == 1008){
            int age = PreferencesHelper.getInstance().getAge();
            // A gender of 0 marks the user as female in UserInfo.
            boolean isFeMale = gender == 0;
            UserInfo userInfo = new UserInfo(Integer.valueOf(getHeightString()), Integer.valueOf(getWeightString()), age, isFeMale);
            ZHECGBluetoothService.getInstance().saveUserInfo(userInfo);
        }else if (uiVersion == 1010){

            int age = PreferencesHelper.getInstance().getAge();
            // This protocol takes weight before height, unlike the other branches.
            CRREPABluetoothService.getInstance().sendUserInfo(Integer.valueOf(getWeightString()), Integer.valueOf(getHeightString()), gender, age);
        }
    }


   //获取SharedPreferences
    private PreferencesHelper getInstance() {
        return PreferencesHelper.getInstance();
    }

    //获取体重
    private String getWeightString() {
        // Returns the text before the dash, e.g. "65" for "65-.5"; callers parse it as an int.
        return weight.split("-")[0].trim();
    }

    //返回身高
    private int getHeightString() {
        // Returns an int despite the String-style name; a height without a numeric part before "-"
        // throws NumberFormatException.
        return Integer.valueOf(height.split("-")[0].trim());
    }

    /**
     * 设置性别
     */
    /********************************************************************************
     * Popup
     ***************************    性别设置   ******************************/
    @Override
    public void setUserGender(int position) {
        // The position is stored directly as the gender value and used as the label index.
        this.gender = position;
        mMyProfileView.showGenderTextView(genders[position]);
    }

    @Override
    public void setPopupWindowGenderInfo(){
        mMyProfileView.showPopupWindowGender(gender);
    }

    /********************************************************************************
     * Popup
     ***************************    体重设置   ******************************/
    @Override
    public void setUserWeight(int position1, int position2, int position3) {
        // p1 and p2 come from the arrays last built by setPopupWindowWeightInfo or
        // setPPWPicker1Value. The weight is stored as "p1-p2" in the chosen unit. setHeightUnit
        // then shows height in that unit and records it as both current and previous unit system.
        String p1 = valuePicker1[position1], p2 = valuePicker2[position2], p3 = UIUtils.getStringArray(R.array.my_weight_unit_arr)[position3];
        //设置当前显示的值
        mMyProfileView.showWeightTextView(p1 +  p2 + " " + p3);

        weight = p1 + "-" + p2;
        //positon3 ,0,单位是kg ，1，单位是lb
       setHeightUnit(position3);
    }

    @Override
    public void setBloodPressure(int position1, int position2) {

        // Blood pressure is kept as values in mmHg: picker index plus 60 (diastolic) or plus 90
        // (systolic).
        diastolic = String.valueOf(position1 + HEIGHT_MIN_VALUE_DIASTOLIC);

        // Picker index 0 is 60/90 mmHg, so index 20 on the first picker stores diastolic "80".
        systolic = String.valueOf(position2 + HEIGHT_MIN_VALUE_SYSTOLIC);
        mMyProfileView.showBllodPressure(diastolic, systolic);
    }


    /**
     * 保存体重信息到数据库
     */
    private void saveUserInfo(String weight, String weightUnit) {

        // Without a known device address no record is written, so resumeStart must have set
        // deviceAddress.
        if (TextUtils.isEmpty(deviceAddress)) {return;}

        String date = DateTools.currentDate();
        int week = Utils.getYearToWeek(date);
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // Looks up the newest record for this device, date and week, so repeated saves on one day
        // update a single row.
        Query<MyProfile> mNewProfile = dbHelper.getMyProfileDao().queryBuilder()
                .where(MyProfileDao.Properties.BleMac.eq(deviceAddress))
                .where(MyProfileDao.Properties.Date.eq(date))
                .where(MyProfileDao.Properties.DateWeek.eq(week))
                .limit(1).orderDesc(MyProfileDao.Properties.Id).build();
        MyProfile info = new MyProfile();
        try {
            List<MyProfile> list = mNewProfile.list();
            // A failed or empty query falls back to a new record; a found record is updated in
            // place.
            if(list!=null && list.size()==1)
                info = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        info.setBleMac(deviceAddress);
        info.setDate(date);
        info.setDateTime(DateTools.currentDatetime());
        info.setDateWeek(week);
        info.setWeight(weight);
        // Uses the stored weight goal when it is positive; otherwise it writes 65.0.
        info.setWeightGoal(String.valueOf(PreferencesHelper.getInstance().getWeightGoal()>0.0f?PreferencesHelper.getInstance().getWeightGoal():65.0f));
        info.setWeightUnit(weightUnit);
        // Year and month are the first two dash-separated parts of the current date string.
        info.setYear(Integer.valueOf(date.split("-")[0]));
        info.setMonth(Integer.valueOf(date.split("-")[1]));
        dbHelper.saveMyProfile(info);
    }

    @Override
    public void setPopupWindowWeightInfo() {
        //获取单位
        int unit1 = preferencesHelper.getUnitSystem();//0为公制，1为英制
        // kg picker: 266 values from 0 to 265 with a default index of 65 (65 kg). lb picker: 431
        // values from 70 to 500 with a default index of 60 (130 lb). Both share a ten-entry
        // decimal picker ".0" to ".9". Any unit value other than 0 or 1 leaves the earlier arrays
        // in place.
        valuePicker3 = UIUtils.getStringArray(R.array.my_weight_unit_arr);
        int scrollPos = 0;

        int start = 0, positon = 0;//体重默认是65公斤  或  130磅

        if(unit1 ==0){//kg 显示模式   从0 到265公斤
            start = WEIGHT_MIN_VALUE_KG;
            positon = 65;
        } else if (unit1 == 1) {   //lb 显示模式   从70 到500磅
            start = WEIGHT_MIN_VALUE_LB;
            positon = 60;
        }

        // A stored weight moves the first picker to its integer part minus the unit's minimum.
        // scrollPos stays 0, so the decimal picker starts at ".0".
        if (!UtilTools.isNullOrEmpty(weight)) {//直接获取上一次设置的体重值

            String[] weights = weight.split("-");
            if (unit1 == 0) positon = Integer.valueOf(weights[0].trim()) - WEIGHT_MIN_VALUE_KG;
            if (unit1 == 1) positon = Integer.valueOf(weights[0].trim()) - WEIGHT_MIN_VALUE_LB;
        }

        if (unit1 == 0) {
            valuePicker1 = new String[266];
            valuePicker2 = new String[10];

            for (int m = 0; m < valuePicker1.length; m++) {
                if (m < valuePicker2.length) valuePicker2[m] = "." + m;
                valuePicker1[m] = "" + (m + start);
            }
        }else if (unit1 == 1){
            valuePicker1 = new String[431];
            valuePicker2 = new String[10];

            for (int m = 0; m < valuePicker1.length; m++) {
                if (m < valuePicker2.length) valuePicker2[m] = "." + m;
                valuePicker1[m] = "" + (m + start);
            }
        }
        Bitmap mSelectedImage = BitmapFactory.decodeResource(UIUtils.getResources() ,R.mipmap.my_weight_son);

        mMyProfileView.showPopupWindowWHB(valuePicker1, valuePicker2, valuePicker3, positon, scrollPos,unit1, mSelectedImage, MyProfileFragment.WEIGHT_PPW);
    }

    /********************************************************************************
     * Popup
     ***************************  身高设置   ******************************/
    @Override
    public void setUserHeight(int position1, int position2, int position3) {
        // For cm, this stores "p1-p2", e.g. "170-.5". For ft, position1 indexes feet from 3 and
        // position2 indexes inches, so indices 2 and 6 give (2 + 3 + 6/12) * 30.48 = 167.64,
        // stored as "167-.0". setWeightUnit then keeps the old unit as previous, which lets the
        // save step detect an lb-to-kg change.
        String p1 = valuePicker1[position1], p2 = valuePicker2[position2], p3 = UIUtils.getStringArray(R.array.my_height_unit_arr)[position3];
        //显示设置的值
        mMyProfileView.showHeightTextView(p1 + p2 + " " + p3);
        height = p1 +  "-" + (p2);
        //positon3 ,0,单位是cm ,1，单位是ft
        if(position3 == 1){//转换常规数据
            double h = position1 + HEIGHT_MIN_VALUE_FT  + position2 / 12.0f;//单位是英尺
            h = h * 30.48;
            height = (int )(h) + "-" + ".0";
        }

        setWeightUnit(position3);//根据 单位的变化，重新设置值
    }


    @Override
    public void setPopupWindowHeightInfo() {
        //获取单位
        int unit2 = preferencesHelper.getUnitSystem();//0为公制，1为英制

        // cm picker: 101 values from 120 to 220 with a default index of 50 (170 cm). ft picker: 3'
        // to 7' with a default index of 2 (5'), plus inches 0" to 11".
        int positon1 = 0, start = 0;//身高默认是170cm

        if (unit2 == 0) {//身高的一个单位是厘米，范围是120cm-220cm
            positon1 = 50;
            start = HEIGHT_MIN_VALUE_CM ;

            valuePicker1  = new String[101];
            valuePicker2 = new String[10];

            for (int m = 0; m < valuePicker1.length; m++) {
                if (m < valuePicker2.length) valuePicker2[m] = "." + m;
                valuePicker1[m] = "" + (m + start);
            }
        } else if (unit2 == 1) {//身高的另一个单位是英尺与英寸，范围是3英尺到7英尺
            start = HEIGHT_MIN_VALUE_FT ;

            valuePicker1  = new String[5];
            valuePicker2 = new String[12];

            for (int m = 0; m < valuePicker2.length; m++) {
                if (m < valuePicker1.length) valuePicker1[m] = "" + (m + start)+ "'";
                valuePicker2[m] = "" + m + "\"";
            }
            positon1 = 2;
        }

        int positon2 = 0;

        // Stored height is in cm. For cm the index is cm - 120. For ft, 170 cm gives 5.58, so feet
        // index 5 - 3 = 2 and inch index (int)(58 / 100 * 12) = 6.
        if (!UtilTools.isNullOrEmpty(height)) {//如果身高不为空，设置身高为之前设置的值

            String ft = height.split("-")[0];
            if(unit2 ==0){
                int i = Integer.valueOf(ft.replaceAll("'", "").trim());
                positon1 = i - HEIGHT_MIN_VALUE_CM;
            }else if(unit2 ==1){

                double value = 0.0328084 * Integer.valueOf(ft.trim());
                BigDecimal bd = new BigDecimal(value);
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                String f = 	bd.toPlainString().split("\\.")[0] ;//获取英尺
                String m = (Integer.valueOf(bd.toPlainString().split("\\.")[1].trim()).intValue() )+ "";//英寸

                positon1 = Integer.valueOf(f.trim()) - HEIGHT_MIN_VALUE_FT ;//当选择器设置的是英尺时，设置相应的位置

                positon2 = (int) (Integer.valueOf(m.trim()) / 100.0f * 12) ;//当选择器设置的是英寸时，设置相应的位置
            }

        }
        //设置当前的 单位
        valuePicker3 = UIUtils.getStringArray(R.array.my_height_unit_arr);

        Bitmap mSelectedImage = BitmapFactory.decodeResource(UIUtils.getResources() ,R.mipmap.my_height_son);
        mMyProfileView.showPopupWindowWHB(valuePicker1, valuePicker2, valuePicker3, positon1, positon2,unit2, mSelectedImage, MyProfileFragment.HEIGHT_PPW);
    }


    @Override
    public void setPopupBloodPressureInfo() {

        // Diastolic picker lists 60 to 89 and systolic lists 90 to 139. An unset value starts at
        // index 0, and the single unit label is mmHg.
        valuePicker1 = new String[30];
        valuePicker2 = new String[50];

        for (int m = 0; m < valuePicker1.length; m++) {//舒张压

            valuePicker1[m] = "" + (m + HEIGHT_MIN_VALUE_DIASTOLIC);
        }

        for (int m = 0; m < valuePicker2.length; m++) {//收缩压
            valuePicker2[m] = "" + (m + HEIGHT_MIN_VALUE_SYSTOLIC);
        }

        int positon1 = UtilTools.isNullOrEmpty(diastolic)?0:Integer.parseInt(diastolic)-HEIGHT_MIN_VALUE_DIASTOLIC,
            positon2 = UtilTools.isNullOrEmpty(systolic)?0:Integer.parseInt(systolic)-HEIGHT_MIN_VALUE_SYSTOLIC;

        valuePicker3 = new String[]{UIUtils.getString(R.string.str_main_mmhg)};

        Bitmap mSelectedImage = BitmapFactory.decodeResource(UIUtils.getResources() ,R.mipmap.my_bp_son);
        mMyProfileView.showPopupWindowWHB(valuePicker1, valuePicker2, valuePicker3, positon1, positon2,0, mSelectedImage, MyProfileFragment.BO_PPW);
    }

    //生日的保存
    @Override
    public void setUserBirthday(int position1, int position2, int position3) {
        // The text shows the picker labels, but the stored value is built from indices plus one,
        // zero-padded. Day index 6, month index 2 and year "1990" give "1990-03-07".
        String p1 = valuePicker1[position1], p2 = valuePicker2[position2], p3 = valuePicker3[position3];
        //显示设置的值
        String text =  p1 + " " + p2 + " " + p3;
        mMyProfileView.showBirthdayTextView(text);

        String dayStr ;
        if((position1 + 1) < 10)
            dayStr = "0" + (position1+1);
        else
            dayStr = "" + (position1+1);

        String monthStr;
        if((position2 + 1) < 10)
            monthStr = "0" + (position2+1);
        else
            monthStr = "" + (position2+1);

        birthday = p3 + "-" + monthStr + "-" + dayStr;
    }

    @Override
    public void setPopupWindowBirthdayInfo() {   //显示之前的生日

        // Days are 1 to 31, months come from the resource, and years run from 1930 for 87 entries.
        // The single loop covers all 87 years and fills days only while m < 31.
        valuePicker1 = new String[31];
        valuePicker2 = UIUtils.getStringArray(R.array.my_birthday_month);
        valuePicker3 = new String[87];

        String s = "";
        for (int m = 0; m < valuePicker3.length; m++) {
            if (m < valuePicker1.length) valuePicker1[m] = "" + (m + 1);

            valuePicker3[m] = "" + (m + BIRTHDAY_MIN_VALUE_YEARS);
        }
        for (String ss: valuePicker1){
            s += ss;
        }

        // The default year index of 50 is 1980. A stored birthday moves the pickers to year -
        // 1930, month - 1 and day - 1.
        int positon1 = 0, positon2 = 0, positon3 = 50;

        if (!UtilTools.isNullOrEmpty(birthday)) {
            positon3 = Integer.valueOf(birthday.split("-")[0].trim()) - BIRTHDAY_MIN_VALUE_YEARS;
            positon2 = Integer.valueOf(birthday.split("-")[1].trim()) - 1;
            positon1 = Integer.valueOf(birthday.split("-")[2].trim()) -1;
        }
        Bitmap mSelectedImage = BitmapFactory.decodeResource(UIUtils.getResources() ,R.mipmap.my_birthday_son);
        mMyProfileView.showPopupWindowWHB(valuePicker1, valuePicker2, valuePicker3, positon1, positon2, positon3, mSelectedImage, MyProfileFragment.BITTHDAY_PPW);
    }



    //当年月变化时,日的变化
    @Override
    public void setPPWPicker1Value(int num, int position1) {
        // Rebuilds the first picker after a change, with num naming the popup. For weight,
        // position1 is the new unit (0 kg, 1 lb), compared with the previous unit. lb to kg uses
        // 221 values from 0 to 220 at round(w * 0.45359237), e.g. 143 becomes index 65. kg to lb
        // uses 431 values from 70 to 500 at round(2.2046226218488 * w) - 70, e.g. 65 becomes index
        // 73.
        if(num == MyProfileFragment.WEIGHT_PPW){
            if(UtilTools.isNullOrEmpty(weight)){
                // An unset weight is replaced in the field itself by 65 kg, so it stays set after
                // the popup closes.
                weight = 65+"-"+".0";
            }
            int w = Integer.valueOf(weight.split("-")[0].trim());
            Log.d(TAG, "setPPWPicker1Value:  当前位置   "+position1);
            if(PreferencesHelper.getInstance().getPrUnitSystem() == 1 && position1 ==0){//英制->公制
                valuePicker1 = new String[221];//公斤
                for (int m = 0; m < valuePicker1.length; m++)
                    valuePicker1[m] = "" + (m + WEIGHT_MIN_VALUE_KG);
                mMyProfileView.showPPWPicker1Value(valuePicker1,(int) Math.round(w*0.45359237) - WEIGHT_MIN_VALUE_KG);
            }else if(PreferencesHelper.getInstance().getPrUnitSystem() == 0 && position1 ==1){//公制->英制
                valuePicker1 = new String[431];//磅
                for (int m = 0; m < valuePicker1.length; m++)
                    valuePicker1[m] = "" + (m + WEIGHT_MIN_VALUE_LB);
                mMyProfileView.showPPWPicker1Value(valuePicker1,(int) Math.round(2.2046226218488* w) - WEIGHT_MIN_VALUE_LB);
            }else{//不变的时候，不转换单位
                int min = position1 == 1 ? WEIGHT_MIN_VALUE_LB : WEIGHT_MIN_VALUE_KG;
                valuePicker1 = new String[position1 == 1 ? 431 : 221];
                for (int m = 0; m < valuePicker1.length; m++)
                    valuePicker1[m] = "" + (m + min);
                mMyProfileView.showPPWPicker1Value(valuePicker1,w - min);
            }

        }else if(num == MyProfileFragment.HEIGHT_PPW){

            if(UtilTools.isNullOrEmpty(height)){
                // An unset height becomes 170 cm in the field. Because height is held in cm, the
                // cm picker (181 values from 120 to 300) selects cm - 120. The feet picker selects
                // the truncated feet minus 3, e.g. 170 gives 5.577, so index 2.
                height = 170+"-"+".0";
            }
            int ft = Integer.valueOf(height.split("-")[0].trim());

            if(position1 ==0){//英尺->厘米
                valuePicker1  = new String[181];//厘米
                for (int m = 0; m < valuePicker1.length; m++) valuePicker1[m] = "" + (m + HEIGHT_MIN_VALUE_CM);
                mMyProfileView.showPPWPicker1Value(valuePicker1,ft - HEIGHT_MIN_VALUE_CM);
            }else if(position1 ==1){//厘米->英制
                valuePicker1 = new String[5];//英尺
                for (int m = 0; m < valuePicker1.length; m++) valuePicker1[m] = "" + (m + HEIGHT_MIN_VALUE_FT) + "'";
                mMyProfileView.showPPWPicker1Value(valuePicker1, (int) (0.0328084 * ft) - HEIGHT_MIN_VALUE_FT);
            }
        }else if(num == MyProfileFragment.BITTHDAY_PPW){
            // The day count comes from DateTools.getMonthLastDay for the selected year and month;
            // the day selection resets to index 0, which is day 1.
            int day_yeas_position = mMyProfileView.getPPWPicker3Position();//选择器3的位置
            // 设置天数，因为当月变化后，相应的天数也应该随着变化
            valuePicker1 = new String[DateTools.getMonthLastDay(Integer.parseInt(valuePicker3[day_yeas_position]),mMyProfileView.getPPWPicker2Position() + 1)];       //获取当月的最后一天
            for (int m = 0; m < valuePicker1.length; m++) valuePicker1[m] = "" + (m + 1);
            mMyProfileView.showPPWPicker1Value(valuePicker1, 0);
        }
    }

    @Override
    public void setPPWPicker2Value(int num, int position2) {
        // Only the height popup has a second picker that depends on the unit. Unit 0 restores the
        // ten decimals at ".0". Unit 1 shows inches 0" to 11" and selects them from the stored cm,
        // in the same way as setPopupWindowHeightInfo, e.g. 170 cm gives index 6.
        if(num == MyProfileFragment.HEIGHT_PPW) {
            if (position2 == 0) {
                valuePicker2 = new String[10];
                for (int m = 0; m < valuePicker2.length; m++) {
                    valuePicker2[m] = "." + (m + 0);
                }
                mMyProfileView.showPPWPicker2Value(valuePicker2,0);
            }else if(position2 ==1){
                valuePicker2 = new String[12];
                for (int m = 0; m < valuePicker2.length; m++) valuePicker2[m] = "" + (m + 0)+ "\"";

                double value = 0.0328084 * Integer.valueOf(height.split("-")[0].trim());
                BigDecimal bd = new BigDecimal(value);
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                String m = (Integer.valueOf(bd.toPlainString().split("\\.")[1].trim()).intValue() )+ "";//英寸

                int positon2 = (int) (Integer.valueOf(m.trim()) / 100.0f * 12) ;//当选择器设置的是英寸时，设置相应的位置
                mMyProfileView.showPPWPicker2Value(valuePicker2, positon2);
            }
        }
    }
}
