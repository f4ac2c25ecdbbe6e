package com.dradanor.osportplus.function.myprofile;

import android.graphics.Bitmap;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

/**
 * MVP contract of the profile screen: the view shows the user's data and the picker pop-ups, the
 * presenter keeps the values, stores them and sends them to the watch.
 */
public interface MyProfileContract {

    interface View extends BaseView<Presenter> {
        /**
         * The show methods put the presenter's values on screen. The get methods return the text
         * currently shown.
         */
        void showPortrait(Bitmap bitPortrait);

        void showGenderTextView(String genderStr);

        void showWeightTextView(String weightStr);

        void showBirthdayTextView(String birthdayStr);

        void showHeightTextView(String heightStr);

        /**
         * saveUserInfoToLocal uses these getters to find empty required fields.
         */
        String getNameEditText();

        void showNameEditText(String name);

        String getGenderTextView();

        String getWeightTextView();

        String getBirthdayTextView();

        String getHeightTextView();

        /**
         * gender is the position to preselect in the gender picker.
         */
        void showPopupWindowGender(int gender);

        /** type is one of MyProfileFragment's *_PPW constants. */
        void showPopupWindowWHB(String[] pickenValue1, String[] pickenValue2, String[] pickenValue3, int position1, int position2, int position3, Bitmap ppwType, int type);

        /**
         * Replaces the first picker's values and selection while the pop-up is open.
         */
        void showPPWPicker1Value(String[] pickenValue, int position);

        void showPPWPicker2Value(String[] pickenValue, int position);

        /**
         * The view reports the pickers' current positions back to the presenter.
         */
        int getPPWPicker2Position();

        int getPPWPicker3Position();

        void hideSoftInput();

        /**
         * Both values are shown as text, as the presenter passes them.
         */
        void showBllodPressure(String diastolic, String systolic);
    }

    interface Presenter extends BasePresenter {
        /** Stores the edited profile; false when name, birthday, weight or height is still empty. */
        boolean saveUserInfoToLocal();

        void setUserGender(int position);

        void setPopupWindowGenderInfo();

        /**
         * The three positions are the selections of the pop-up's three pickers.
         */
        void setUserWeight(int position1, int position2, int position3);

        /**
         * Blood pressure uses two pickers only.
         */
        void setBloodPressure(int position1, int position2);

        void setPopupWindowWeightInfo();

        void setUserHeight(int position1, int position2, int position3);

        void setPopupWindowHeightInfo();

        void setPopupBloodPressureInfo();

        void setUserBirthday(int position1, int position2, int position3);

        void setPopupWindowBirthdayInfo();

        void setPPWPicker1Value(int num, int position1);

        void setPPWPicker2Value(int num, int position2);
    }
}
