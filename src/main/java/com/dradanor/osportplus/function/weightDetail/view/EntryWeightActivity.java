/*
 * Lets the user record a body weight, a weight goal and a date and time, then saves them as a
 * profile record keyed by the paired device's address. initView loads the last stored weight and
 * goal from preferences, converting kilograms to pounds when the display unit needs it. Tapping a
 * row opens a two-wheel picker whose OK button writes back into weight or weightGoal, chosen by
 * ppwType. saveWeight reads the values back from the on-screen text, converts pounds back to
 * kilograms when needed and hands them to saveUserInfo. saveUserInfo updates or inserts the
 * database row, refreshes preferences for today's entry, sends the weight to GoogleFitHistory and
 * closes the screen.
 */
package com.dradanor.osportplus.function.weightDetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.view.dateWidget.CustomDatePicker;

import data.greendao.bean.MyProfile;
import data.greendao.dao.MyProfileDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class EntryWeightActivity extends BaseActivity {

    private static final String TAG = "EntryWeightActivity";
    @BindView(R.id.btn_entry_weight_save)
    Button btEntrySave;
    @BindView(R.id.tv_entry_weight)
    TextView tvEntryWeight;
    @BindView(R.id.tv_entry_date)
    TextView tvEntryDate;
    @BindView(R.id.tv_entry_goal)
    TextView tvEntryGoal;
    @BindView(R.id.ll_entry_weight)
    LinearLayout llEntryWeight;
    @BindView(R.id.ll_entry_date)
    LinearLayout llEntryDate;
    @BindView(R.id.ll_entry_goal)
    LinearLayout llEntryGoal;
    @BindView(R.id.ll_entry_weight_view)
    LinearLayout llEntryWeightView;
    /**
     * Set in onCreate before initView runs, because initView and every later step read settings
     * through it.
     */
    private PreferencesHelper preferencesHelper = null;
    private CustomDatePicker customDatePicker;
    /**
     * Every profile record is keyed by this address; when it is empty, saveUserInfo saves nothing.
     */
    private String deviceAddress;
    /**
     * Lowest whole value offered in each unit; the picker lists start here, so index 0 means 35 kg
     * or 70 lb.
     */
    private final int WEIGHT_MIN_VALUE_KG = 35;
    private final int WEIGHT_MIN_VALUE_LB = 70;
    /**
     * Unit codes matching the value of getUnitSystem and the order of the my_weight_unit_arr
     * labels.
     */
    private final int WEIGTH_KG = 0;
    private final int WEIGTH_LB = 1;
    private int unitSystem = 0;
    private String unitStr = "";
    /**
     * Current weight as text in the display unit, without the unit label; it stays "65" until
     * preferences or the picker replace it.
     */
    private String weight = "65";
    private float weightGoal = 0;
    /**
     * Set by onViewClicked before the picker opens and read by the picker's OK button to decide
     * which value the picked number replaces.
     */
    private int ppwType = 0;//0--> weight , 1 --> goal

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_weight);
        ButterKnife.bind(this);
        preferencesHelper = PreferencesHelper.getInstance();
        initToolbar();
        initView();
        initDatePicker();
    }

    @Override
    public void initView() {
        // unitSystem indexes the unit label array, so the label shown after each number follows
        // the user's unit setting.
        unitSystem = preferencesHelper.getUnitSystem();
        unitStr = UIUtils.getStringArray(R.array.my_weight_unit_arr)[unitSystem];
        int deviceType = preferencesHelper.getDeviceType();
        if (deviceType != 0 && deviceType != 5) {
            deviceAddress = preferencesHelper.getDeviceAddress();
        } else {
            deviceAddress = preferencesHelper.getDeviceAddress();
        }

        // The stored weight keeps the whole and decimal parts apart with a dash, as written by
        // saveUserInfo, for example "65-.3".
        String weightStr = preferencesHelper.getWeightStr();
        weightGoal = preferencesHelper.getWeightGoal();

        if (!weightStr.isEmpty()) {
            // Joining the two parts rebuilds the number: "65-.3" splits into "65" and ".3", giving
            // "65.3".
            weight = weightStr.split("[-]")[0] + weightStr.split("[-]")[1];
            // stored in kg, displayed in lb
            if (PreferencesHelper.getInstance().getPrUnitSystem() == 0
                    && unitSystem == 1) {
                // Multiplying by the kg-to-lb factor and rounding to one decimal turns 65.3 kg
                // into 144.0 lb; the goal is converted only when a stored weight exists.
                weight = Arith.round(Float.valueOf(weight) * 2.2046226218488, 1) + "";
                weightGoal = (float) Arith.round(weightGoal * 2.2046226218488, 1);
            }
        }
        tvEntryWeight.setText(weight + " " + unitStr);
        tvEntryGoal.setText(weightGoal + " " + unitStr);

        findViewById(R.id.btn_entry_weight_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EntryWeightActivity.this, WeightDetailsActivity.class));
            }
        });

        switch (OsportApplication.osportTheme) {
            case 0:
                llEntryWeightView.setBackgroundColor(UIUtils.getColor(R.color.white_color));
                break;
            case 1:
                llEntryWeightView.setBackgroundColor(UIUtils.getColor(R.color.black_color));
                break;
            case 3:
                llEntryWeightView.setBackgroundColor(UIUtils.getColor(R.color.gray_bg_color));//主题背景
                break;
            case 5:
                llEntryWeightView.setBackgroundColor(UIUtils.getColor(R.color.lidl_white_bg_color));
                btEntrySave.setTextColor(UIUtils.getColor(R.color.lidl_white_bg_color));
                break;
        }

        if (this.getPackageName().equals("com.dradanor.gojiactive")) {
            btEntrySave.setTextColor(UIUtils.getColor(R.color.date_text_new_color));
        }
    }

    private boolean isBlackTheme() {
        return 1 == OsportApplication.osportTheme;
    }

    /**
     * ButterKnife routes clicks on all four views here; the date row opens the picker preset to
     * the date currently shown.
     */
    @OnClick({R.id.btn_entry_weight_save, R.id.ll_entry_weight, R.id.ll_entry_date, R.id.ll_entry_goal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_entry_weight_save:
                saveWeight();
                break;
            case R.id.ll_entry_weight:
                ppwType = 0;
                setPopupWindowWeightInfo();
                break;
            case R.id.ll_entry_date:
                customDatePicker.show(tvEntryDate.getText().toString());
                break;
            case R.id.ll_entry_goal:
                ppwType = 1;
                setPopupWindowWeightInfo();
                break;
        }
    }

    /**
     * Shows a bottom popup with two wheels, the first for whole numbers and the second for the
     * decimal part; position1 and position2 are indexes into the two arrays. The result is the two
     * selected labels joined, so "72" and ".5" give "72.5".
     */
    public void showPopupWindow(final String[] pickenValue1, final String[] pickenValue2, int position1, int position2, final String unit) {
        // Dims the activity while the popup is open; the dismiss listener restores full opacity,
        // so cancel, OK and an outside touch all undo it.
        backgroundAlpha(0.3f);
        View view = UIUtils.inflate(R.layout.ppw_entry_weight);
        final NumberPickerView picker1 = view.findViewById(R.id.picker_ppw_weight_item1);
        final NumberPickerView picker2 = view.findViewById(R.id.picker_ppw_weight_item2);
        TextView tvWeight = view.findViewById(R.id.tv_ppw_weight_unit);
        tvWeight.setText(unit);
        Button btCencel = view.findViewById(R.id.bt_ppw_weight_cancel);
        Button btOk = view.findViewById(R.id.bt_ppw_weight_ok);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAtLocation(llEntryWeightView, Gravity.BOTTOM, 0, 0);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int content1pos = picker1.getValue();
                int content2pos = picker2.getValue();
                String content = pickenValue1[content1pos] + pickenValue2[content2pos];
                // ppwType was set by the row that opened the popup; weight stays text while the
                // goal is parsed to a float before being shown.
                if (ppwType == 0) {
                    weight = content;
                    tvEntryWeight.setText(weight + " " + unitStr);
                } else {
                    weightGoal = Float.valueOf(content);
                    tvEntryGoal.setText(weightGoal + " " + unitStr);
                }
                popupwindow.dismiss();
            }
        });
        btCencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });

        // The display lists are replaced before setValue because the positions refer to indexes in
        // the new lists.
        picker1.refreshByNewDisplayedValues(pickenValue1);
        picker2.refreshByNewDisplayedValues(pickenValue2);
        picker1.setValue(position1);
        picker2.setValue(position2);
    }

    /**
     * Builds the whole-number list and the starting index for the current unit, then opens the
     * picker. Kilograms offer 266 values from 35 to 300 and pounds 431 values from 70 to 500; the
     * decimal wheel offers ".0" to ".9" and starts at ".0". The same lists serve both the weight
     * row and the goal row.
     */
    public void setPopupWindowWeightInfo() {
        // Reads the unit again from preferences; this local value shadows the field set in
        // initView.
        int unitSystem = preferencesHelper.getUnitSystem();
        int minweight = WEIGHT_MIN_VALUE_KG;
        int pos = 0;
        String weightStr = preferencesHelper.getWeightStr();
        if (unitSystem == WEIGTH_KG) {
            // Without a stored weight the wheel starts at index 30 for kg (65 kg) or 60 for lb
            // (130 lb).
            pos = WEIGHT_MIN_VALUE_KG - 5;
            minweight = WEIGHT_MIN_VALUE_KG;
        } else if (unitSystem == WEIGTH_LB) {
            pos = WEIGHT_MIN_VALUE_LB - 10;
            minweight = WEIGHT_MIN_VALUE_LB;
        }

        if (!UtilTools.isNullOrEmpty(weightStr)) {
            String[] tempWeightStr = weightStr.split("-");
            if (unitSystem == WEIGTH_KG) {
                // Only the whole part sets the start, so "65-.3" in kg gives index 65 - 35 = 30.
                pos = Integer.valueOf(tempWeightStr[0].trim()) - WEIGHT_MIN_VALUE_KG;
            } else if (unitSystem == WEIGTH_LB) {
                // When the stored value is in kilograms but the display is in pounds, the full
                // value is converted and truncated: 65.3 kg becomes 144.0 lb, so the index is 144
                // - 70 = 74.
                if (PreferencesHelper.getInstance().getPrUnitSystem() == 0) {
                    // stored in kg, displayed in lb
                    pos = (int) Arith.round(Float.valueOf(tempWeightStr[0].trim() + tempWeightStr[1].trim()) * 2.2046226218488, 1) - WEIGHT_MIN_VALUE_LB;
                } else {
                    pos = Integer.valueOf(tempWeightStr[0].trim()) - WEIGHT_MIN_VALUE_LB;
                }
            }
        }

        String unit = UIUtils.getStringArray(R.array.my_weight_unit_arr)[unitSystem];
        if (unitSystem == WEIGTH_KG) {
            String[] Content = new String[266];
            String[] ContentPoint = new String[10];
            for (int i = 0; i < Content.length; i++) {
                if (i < 10) {
                    ContentPoint[i] = "." + i;
                }
                Content[i] = "" + (i + minweight);
            }
            showPopupWindow(Content, ContentPoint, pos, 0, unit);
        } else if (unitSystem == WEIGTH_LB) {
            String[] Content = new String[431];
            String[] ContentPoint = new String[10];
            for (int i = 0; i < Content.length; i++) {
                if (i < 10) {
                    ContentPoint[i] = "." + i;
                }
                Content[i] = "" + (i + minweight);
            }
            showPopupWindow(Content, ContentPoint, pos, 0, unit);
        }
    }

    /**
     * Takes the values from the on-screen text rather than the fields, dropping the unit label
     * after the first space, so "144.0 lb" yields "144.0".
     */
    private void saveWeight() {
        String weightValue = tvEntryWeight.getText().toString().split(" ")[0];
        String weightValueGoal = tvEntryGoal.getText().toString().split(" ")[0];
        Double weightStr = 0.0;
        Double weightGoal = 0.0;
        if (TextUtils.isEmpty(weightValue) || TextUtils.isEmpty(weightValueGoal)) {
            Toast.makeText(this, R.string.entry_weight_hint, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                weightStr = Double.parseDouble(weightValue);
                weightGoal = Double.parseDouble(weightValueGoal);
                // Values shown in pounds while storage is in kilograms are converted back before
                // saving: 144.0 lb times 0.45359237 is 65.317, rounded to 65.3 kg.
                if (PreferencesHelper.getInstance().getPrUnitSystem() == 0
                        && unitSystem == 1) {
                    weightStr = Arith.round(weightStr * 0.45359237, 1);
                    weightGoal = Arith.round(weightGoal * 0.45359237, 1);
                }
            } catch (NumberFormatException e) {
                weightStr = 0.0;
                weightGoal = 0.0;
            }
        }

        // Concatenating a Double yields text such as "65.3", which saveUserInfo both stores and
        // splits at the dot.
        saveUserInfo(weightStr + "", weightGoal + "");
    }

    /**
     * Stores one weight entry for the chosen date. The query looks for the newest record with the
     * same device address, date and week-year value; a match is updated in place, otherwise a new
     * record is filled and saved.
     */
    private void saveUserInfo(String weightStr, String weightGoalStr) {

        // With no device address the method returns before saving, without a message and without
        // closing the screen.
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }
        // The date text has the form "yyyy-MM-dd HH:mm", so the part before the first space is the
        // day.
        String date = tvEntryDate.getText().toString().trim().split(" ")[0];
        int year = Utils.getYearToWeek(date);
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        QueryBuilder<MyProfile> qb = dbHelper.getMyProfileDao().queryBuilder();
        qb.where(
                MyProfileDao.Properties.BleMac.eq(deviceAddress),
                MyProfileDao.Properties.Date.eq(date),
                MyProfileDao.Properties.DateWeek.eq(year)).limit(1).orderDesc(MyProfileDao.Properties.Id);
        Query<MyProfile> query = qb.build();
        MyProfile mMyProfile = new MyProfile();
        try {
            List<MyProfile> list = query.list();
            // Any result other than exactly one row, or a failing query, leaves the new empty
            // MyProfile in place, so a new row is saved.
            if (list != null && list.size() == 1) {
                mMyProfile = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMyProfile.setBleMac(deviceAddress);
        mMyProfile.setDate(date);
        // Appending ":00" extends the minute-precision picker value to "yyyy-MM-dd HH:mm:ss".
        mMyProfile.setDateTime(tvEntryDate.getText().toString().trim() + ":00");
        mMyProfile.setDateWeek(year);
        mMyProfile.setWeight(weightStr);
        mMyProfile.setWeightGoal(weightGoalStr);
        // The unit is set to the kilogram label at index WEIGTH_KG, whatever unit the screen
        // shows.
        mMyProfile.setWeightUnit(UIUtils.getStringArray(R.array.my_weight_unit_arr)[WEIGTH_KG]);
        mMyProfile.setYear(Integer.valueOf(date.split("-")[0]));
        mMyProfile.setMonth(Integer.valueOf(date.split("-")[1]));

        dbHelper.saveMyProfile(mMyProfile);

        // Preferences, which seed this screen next time, change only for entries dated today;
        // "65.3" is stored as "65-.3", and text without a dot as "65-.0".
        if (date.equals(DateTools.currentDate())) {
            if (weightStr.contains(".")) {
                preferencesHelper.setWeightStr(weightStr.split("\\.")[0] + "-." + weightStr.split("\\.")[1]);
            } else {
                preferencesHelper.setWeightStr(weightStr + "-." + "0");
            }
            preferencesHelper.setWeightGoal(Float.valueOf(weightGoalStr));
        }
        // The weight goes to GoogleFitHistory stamped with the current time, not the date picked
        // on screen.
        GoogleFitHistory.getInstance().insertOrUpdateData(4, Float.valueOf(weightStr), new Date());

        Toast.makeText(this, R.string.save_ok, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        findViewById(com.thinkrace.oplay_watch.R.id.toolbar_main_img_left_menu).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.entry_weight_title);
    }

    /**
     * Sets the date text to the current minute and builds a picker limited to 1990-01-01 00:00
     * through that moment; the picker's result replaces the date text that saveUserInfo later
     * parses.
     */
    private void initDatePicker() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        tvEntryDate.setText(now);
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvEntryDate.setText(time);
            }
        }, "1990-01-01 00:00", now);
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar back arrow closes the screen without saving.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
