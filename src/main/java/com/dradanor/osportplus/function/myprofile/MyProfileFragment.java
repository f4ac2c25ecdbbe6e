/*
 * Profile screen that shows the user's portrait, name, gender, birthday, weight, height and, for
 * one device type, blood pressure. It is the view half of a presenter pair: taps and picker
 * changes go to MyProfileContract.Presenter, and the presenter pushes text, images and picker
 * contents back through the show methods. Tapping a row asks the presenter to open a bottom popup;
 * the presenter then calls showPopupWindowGender or showPopupWindowWHB, and the popup's OK button
 * hands the chosen picker indices back to the presenter's setters. While a three-column popup is
 * open, currentPPWType and the picker fields are state shared with onValueChange and the
 * presenter, which use them to rebuild dependent columns.
 */
package com.dradanor.osportplus.function.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.setportrait.PortraitSetActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.DevilUtil;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.NumberPickerView;

public class MyProfileFragment extends Fragment implements MyProfileContract.View, View.OnClickListener, NumberPickerView.OnValueChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Popup type codes passed to showPopupWindowWHB and kept in currentPPWType; they choose which
     * presenter setter the OK button calls and which columns react in onValueChange.
     */
    public static int WEIGHT_PPW = 1;
    public static int HEIGHT_PPW = 2;
    public static int BITTHDAY_PPW = 0;
    public static int BO_PPW = 3;

    private final String TAG = "MyProfileFragment";


    /**
     * Gender codes double as the gender picker's indices, whose range is fixed to 0..1 in
     * showPopupWindowGender.
     */
    private final int GENDER_FEMALE = 0;    //女性
    private final int GENDER_MALE = 1;      //男性

    public static final int WEIGTH_KG = 0;
    public static final int WEIGTH_LB = 1;

    public static final int HEIGHT_CM = 0;
    public static final int HEIGHT_FT = 1;

    /**
     * Assigned only through setPresenter; every tap, popup result and lifecycle start is routed
     * through it, so it must be non-null before createStart, onResume or any click.
     */
    private MyProfileContract.Presenter mPresenter;

    /**
     * Only cleared in onDetach; onBackCall does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;

    private ImageView imgPortrait;
    private EditText edName;

    private TextView tvMyGender;
    private TextView tvMyBirthday;
    private TextView tvMyWeight;
    private TextView tvMyHeight;
    private TextView tvMyBp;

    //item's  view
    private RelativeLayout rlMyGender;
    private RelativeLayout rlMyBirthday;
    private RelativeLayout rlMyWeight;
    private RelativeLayout rlMyHeight;
    private RelativeLayout rlMyBP;

    // PPW View;
    private int currentPPWType = -1;
    /**
     * Rebound to the newest three-column popup's views each time showPopupWindowWHB runs and null
     * before the first one, so the picker show and get methods only work once such a popup has
     * been opened; currentPPWType starts at -1, which matches no popup type.
     */
    private NumberPickerView picker1;
    private NumberPickerView picker2;
    private NumberPickerView picker3;
    private ImageView imgPPWItmeicon;
    /**
     * Set by showPopupWindowGender and read by onValueChange to swap the icon as the gender picker
     * moves.
     */
    private ImageView imgGenderIcon;


    private String mParam1;
    private String mParam2;

    /**
     * Root of the inflated layout; both popups anchor to it with showAtLocation, so they can only
     * open after onCreateView.
     */
    private View myProfileVeiw;


    public MyProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyProfileFragment.
     */
    public static MyProfileFragment newInstance(String param1, String param2) {
        // The two strings travel in the argument bundle, where they survive fragment recreation;
        // onCreate reads them back under the same keys.
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myProfileVeiw = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Views are bound before the presenter starts, because createStart can push values into
        // them straight away through the show methods.
        initView(myProfileVeiw);

        if (mPresenter == null) {
            // The new instance is not stored here; mPresenter is only filled by setPresenter, so
            // the next line depends on it having been set by the time this returns.
            new MyProfilePresenter(this);
        }
        mPresenter.createStart();
        return myProfileVeiw;
    }


    private void initView(View view) {
        imgPortrait = view.findViewById(R.id.img_my_portrait);

        edName = view.findViewById(R.id.ed_my_name);
        edName.setFocusable(false); //关闭对焦
        edName.setFocusableInTouchMode(false); //关闭焦点输入框键盘
        rlMyGender = view.findViewById(R.id.rl_my_gender);
        rlMyBirthday = view.findViewById(R.id.rl_my_birthday);
        rlMyWeight = view.findViewById(R.id.rl_my_weight);
        rlMyHeight = view.findViewById(R.id.rl_my_height);
        rlMyBP = view.findViewById(R.id.rl_my_bloodpressure);
        tvMyGender = view.findViewById(R.id.tv_my_gender);
        tvMyBirthday = view.findViewById(R.id.tv_my_birthday);
        tvMyWeight = view.findViewById(R.id.tv_my_weight);
        tvMyBp = view.findViewById(R.id.tv_my_bloodpressure);
        tvMyHeight = view.findViewById(R.id.tv_my_height);

        // All tappable rows share this fragment as click listener; onClick dispatches on the view
        // id.
        edName.setOnClickListener(this);
        rlMyGender.setOnClickListener(this);
        rlMyBP.setOnClickListener(this);
        rlMyBirthday.setOnClickListener(this);
        rlMyWeight.setOnClickListener(this);
        rlMyHeight.setOnClickListener(this);
        imgPortrait.setOnClickListener(this);
        // blood pressure is only shown for device type 6
        if(PreferencesHelper.getInstance().getDeviceType()!= 6){
            rlMyBP.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the return from PortraitSetActivity started in onClick,
        // giving the presenter a chance to refresh the shown values.
        mPresenter.resumeStart();
    }

    public void onBackCall(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void setPresenter(MyProfileContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showPortrait(Bitmap bitPortrait) {
        imgPortrait.setImageBitmap(bitPortrait);
    }

    @Override
    public void showGenderTextView(String genderStr) {
        tvMyGender.setText(genderStr);
    }

    @Override
    public void showWeightTextView(String weightStr) {
        tvMyWeight.setText(weightStr);
    }


    @Override
    public void showBirthdayTextView(String birthdayStr) {
        tvMyBirthday.setText(birthdayStr);
    }

    @Override
    public void showHeightTextView(String heightStr) {
        tvMyHeight.setText(heightStr);
    }

    @Override
    public String getNameEditText() {
        return edName.getText().toString();
    }

    @Override
    public void showNameEditText(String name) {
        edName.setText(name);
    }


    @Override
    public String getGenderTextView() {
        return null;
    }

    @Override
    public String getWeightTextView() {
        return null;
    }

    @Override
    public String getBirthdayTextView() {
        return null;
    }

    @Override
    public String getHeightTextView() {
        return null;
    }


    @Override
    public void showPopupWindowGender(int gender) {
        ((MyProfileActivity) getActivity()).backgroundAlpha(0.3f);
        // The host activity was dimmed to 30% alpha just above; the dismiss listener restores full
        // alpha, so every close path (OK, cancel, back, outside touch) undoes it. The cast
        // requires the host to be a MyProfileActivity.
        View contentView = UIUtils.inflate(R.layout.popupwindow_my_gender);
        NumberPickerView genderPicker = contentView.findViewById(R.id.picker_my_gender);

        imgGenderIcon = contentView.findViewById(R.id.img_my_ppw_gender);

        Button btGender_ok = contentView.findViewById(R.id.bt_my_ppw_gender_ok);
        Button btGender_cancel = contentView.findViewById(R.id.bt_my_ppw_gender_cancel);

        // 获取控件（popup）显示的View
        RelativeLayout relativeLayout = contentView.findViewById(R.id.rl_button);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Lifts the button row by the status bar height plus 10dp; the cast requires rl_button's
        // parent to be a LinearLayout.
        layoutParams.setMargins(0, 0, 0, UIUtils.getStatusBarHeight(UIUtils.getContext()) + UIUtils.dip2px(10));
        relativeLayout.setLayoutParams(layoutParams);

        // The fragment listens so onValueChange can swap the gender icon while the picker moves.
        genderPicker.setOnValueChangedListener(this);


        // 设置获取（popup）。焦点，即PopupWindow弹出，按返回键（BACK），PopupWindow消失
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);


        //设置菜单宽，高
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow获取焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow其他区域响应触摸事件
        popupWindow.setOutsideTouchable(true);

        /*
         * 1.parent 参数是PopupWindow中View的任意父控件。 2.gravity 参数用于设置PopupWindow的显示位置 3.x
         * 为PopupWindow相对于在水平方向上的偏移。 4.y
         * 参数为PopupWindow相对于在竖直方向上的偏移。正数为偏下，负数为偏上。
         */
        popupWindow.showAtLocation(myProfileVeiw, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MyProfileActivity) getActivity()).backgroundAlpha(1f);
            }
        });



        // 设置gender_picker的显示数值为0,1
        genderPicker.setMinValue(0);
        // The range is set before setValue below so the stored gender index falls inside it.
        genderPicker.setMaxValue(1);

        // Only 0 and 1 are handled; any other gender leaves the picker value and the icon as the
        // layout defines them.
        if (gender == GENDER_FEMALE) {
            imgGenderIcon.setImageResource(R.mipmap.my_gender_female);
            genderPicker.setValue(gender);
        } else if (gender == GENDER_MALE) {
            imgGenderIcon.setImageResource(R.mipmap.my_gender_male);
            genderPicker.setValue(gender);
        }

        // Themes 5 and 7 recolor the buttons; other themes keep the layout colors.
        if (OsportApplication.osportTheme == 5) {
            btGender_ok.setTextColor(UIUtils.getColor(R.color.lidl_gray_date_bg_color));
            btGender_cancel.setTextColor(UIUtils.getColor(R.color.lidl_colorPrimary));
        } else if (OsportApplication.osportTheme == 7) {
            btGender_ok.setTextColor(UIUtils.getColor(R.color.fitness_gray_date_bg_color));
            btGender_cancel.setTextColor(UIUtils.getColor(R.color.fitness_colorPrimary));
        }

        btGender_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker index is the gender code itself, 0 for female or 1 for male.
                int value = genderPicker.getValue();
                mPresenter.setUserGender(value);  //保存gender 对应值
                popupWindow.dismiss();
            }
        });

        btGender_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public void showPopupWindowWHB(String[] pickenValue1, String[] pickenValue2, String[] pickenValue3, final int position1, final int position2, final int position3, Bitmap ppwType, final int type) {

        ((MyProfileActivity) getActivity()).backgroundAlpha(0.3f);

        // Same dimming as the gender popup; the dismiss listener below restores full alpha
        // whichever way the popup closes.
        View contentView = UIUtils.inflate(R.layout.popupwindow_my_whb);
        picker1 = contentView.findViewById(R.id.picker_my_ppw_item1);
        picker2 = contentView.findViewById(R.id.picker_my_ppw_item2);
        picker3 = contentView.findViewById(R.id.picker_my_ppw_item3);

        imgPPWItmeicon = contentView.findViewById(R.id.img_my_ppw_item_ico);
        Button btCancel = contentView.findViewById(R.id.bt_my_ppw_item_cancel);
        Button btOk = contentView.findViewById(R.id.bt_my_ppw_item_ok);


        // All three columns report changes to onValueChange, which uses currentPPWType to decide
        // which of them rebuild others.
        picker1.setOnValueChangedListener(this);
        picker2.setOnValueChangedListener(this);
        picker3.setOnValueChangedListener(this);

        // 设置获取（popup）焦点，即PopupWindow弹出，按返回键（BACK），PopupWindow消失
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // 设置菜单宽，高

        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow获取焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow其他区域响应触摸事件
        popupWindow.setOutsideTouchable(true);

        /*
         * parent 参数是PopupWindow中View的任意父控件。 2.gravity 参数用于设置PopupWindow的显示位置
         * 3.x 为PopupWindow相对于在水平方向上的偏移。 4.y 参数为PopupWindow相对于在竖直方向上的偏移。
         * 正数为偏下，负数为偏上。
         */
        popupWindow.showAtLocation(myProfileVeiw, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 获取控件（popup）显示的View
        RelativeLayout relativeLayout = contentView.findViewById(R.id.rl_button);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Same bottom lift as the gender popup: status bar height plus 10dp.
        layoutParams.setMargins(0, 0, 0, UIUtils.getStatusBarHeight(UIUtils.getContext()) + UIUtils.dip2px(10));
        relativeLayout.setLayoutParams(layoutParams);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MyProfileActivity) getActivity()).backgroundAlpha(1f);
            }
        });

        if (OsportApplication.osportTheme == 5) {
            btOk.setTextColor(UIUtils.getColor(R.color.lidl_gray_date_bg_color));
            btCancel.setTextColor(UIUtils.getColor(R.color.lidl_colorPrimary));
        }
        if (OsportApplication.osportTheme == 7) {
            btOk.setTextColor(UIUtils.getColor(R.color.fitness_gray_date_bg_color));
            btCancel.setTextColor(UIUtils.getColor(R.color.fitness_colorPrimary));
        }


        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value1 = picker1.getValue();
                int value2 = picker2.getValue();
                int value3 = picker3.getValue();


                // Indices go to the presenter as-is, for example a height popup at 5, 3, 0 calls
                // setUserHeight(5, 3, 0); BO_PPW uses only the first two columns and ignores the
                // third.
                if (type == WEIGHT_PPW) {
                    mPresenter.setUserWeight(value1, value2, value3);

                } else if (type == HEIGHT_PPW) {
                    mPresenter.setUserHeight(value1, value2, value3);
                } else if (type == BITTHDAY_PPW) {
                    mPresenter.setUserBirthday(value1, value2, value3);
                } else if (type == BO_PPW) {
                    mPresenter.setBloodPressure(value1, value2);
                }
                popupWindow.dismiss();

            }
        });


        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Set before the pickers are filled so onValueChange, which branches on this type, already
        // sees the new popup kind.
        currentPPWType = type;
        setPPWPickerItmeValue(pickenValue1, pickenValue2, pickenValue3, position1, position2, position3, ppwType);
    }

    @Override
    public void showPPWPicker1Value(String[] pickenValue, int position) {
        // New labels go in before setValue so the position indexes into the new list rather than
        // the old one.
        picker1.refreshByNewDisplayedValues(pickenValue);
        picker1.setValue(position);
    }

    @Override
    public void showPPWPicker2Value(String[] pickenValue, int position) {
        picker2.refreshByNewDisplayedValues(pickenValue);
        picker2.setValue(position);
    }

    @Override
    public int getPPWPicker2Position() {
        // Only the birthday popup exposes its second and third columns; any other popup, or none
        // at all (currentPPWType -1), reports 0.
        if (currentPPWType == BITTHDAY_PPW) {
            return picker2.getValue();
        }
        return 0;
    }

    @Override
    public int getPPWPicker3Position() {
        if (currentPPWType == BITTHDAY_PPW) {
            return picker3.getValue();
        }
        return 0;
    }


    private void setPPWPickerItmeValue(String[] pickenValue1, String[] pickenValue2, String[] pickenValue3, int position1, int position2, int position3, Bitmap ppwType) {

        // Labels for all three columns are replaced first, then each position is applied, then the
        // header icon supplied by the presenter is shown.
        picker1.refreshByNewDisplayedValues(pickenValue1);
        picker2.refreshByNewDisplayedValues(pickenValue2);
        picker3.refreshByNewDisplayedValues(pickenValue3);
        picker1.setValue(position1);
        picker2.setValue(position2);
        picker3.setValue(position3);
        imgPPWItmeicon.setImageBitmap(ppwType);

    }

    @Override
    public void hideSoftInput() {
        // Undoes the focus enabled by the name tap in onClick, so the next tap goes through that
        // path again and reopens the keyboard.
        DevilUtil.hideSoftInput(edName);
        edName.setFocusable(false); //关闭对焦
        edName.setFocusableInTouchMode(false); //关闭焦点输入框键盘
    }

    @Override
    public void showBllodPressure(String diastolic, String systolic) {
        // Two lines, the first value first, each followed by the mmHg label; for example "80" and
        // "120" become "80 mmHg" above "120 mmHg" with the resource's unit text.
        tvMyBp.setText(diastolic + " " + UIUtils.getString(R.string.str_main_mmhg)+ "\n" + systolic + " " + UIUtils.getString(R.string.str_main_mmhg));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_my_portrait:

                startActivity(new Intent(getActivity(), PortraitSetActivity.class));
                break;

            case R.id.ed_my_name:
                // Focus is enabled only on tap because initView made the field unfocusable; focus
                // is requested before showSoftInput so the keyboard attaches to this field.
                edName.setFocusable(true);
                edName.setFocusableInTouchMode(true);
                edName.requestFocus();
                InputMethodManager imm = (InputMethodManager) edName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edName, 0);
                break;

            case R.id.rl_my_gender:
                // The presenter fills the popup contents and answers through showPopupWindowGender
                // or showPopupWindowWHB.
                mPresenter.setPopupWindowGenderInfo();
                break;

            case R.id.rl_my_weight:
                mPresenter.setPopupWindowWeightInfo();
                break;

            case R.id.rl_my_birthday:
                mPresenter.setPopupWindowBirthdayInfo();
                break;

            case R.id.rl_my_height:
                mPresenter.setPopupWindowHeightInfo();
                break;

            case R.id.rl_my_bloodpressure:
                mPresenter.setPopupBloodPressureInfo();
                break;

        }

    }


    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Keeps dependent columns in step: the presenter gets the popup type and the new index and
        // can refill columns through showPPWPicker1Value and showPPWPicker2Value. For example,
        // moving the birthday popup's second column to index 1 calls setPPWPicker1Value(0, 1).
        switch (picker.getId()) {
            case R.id.picker_my_gender:
                if (newVal == GENDER_FEMALE) {
                    imgGenderIcon.setImageResource(R.mipmap.my_gender_female);
                } else if (newVal == GENDER_MALE) {
                    imgGenderIcon.setImageResource(R.mipmap.my_gender_male);
                }
                break;

            // In the birthday popup a change in the second column only rebuilds the first column;
            // the other popups ignore this column's changes.
            case R.id.picker_my_ppw_item2:
                if (currentPPWType == BITTHDAY_PPW) {
                    mPresenter.setPPWPicker1Value(currentPPWType, newVal);
                }
                break;

            case R.id.picker_my_ppw_item3:
                // For weight and height a change in the third column rebuilds both the first and
                // second columns with the same new index; for birthday only the first column is
                // rebuilt, and blood pressure ignores it.
                if (currentPPWType == WEIGHT_PPW) {
                    mPresenter.setPPWPicker1Value(currentPPWType, newVal);
                    mPresenter.setPPWPicker2Value(currentPPWType, newVal);

                } else if (currentPPWType == HEIGHT_PPW) {
                    mPresenter.setPPWPicker1Value(currentPPWType, newVal);
                    mPresenter.setPPWPicker2Value(currentPPWType, newVal);
                } else if (currentPPWType == BITTHDAY_PPW) {
                    mPresenter.setPPWPicker1Value(currentPPWType, newVal);
                }
                break;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
