/*
 * Defines the two sides of the reminder settings screen: the View forwards user input through the
 * Presenter's setters, and the Presenter pushes values back through the View's show and hide
 * methods and asks it to open pop-up pickers. The activity calls setRemindType first, since each
 * save method is tied to one reminder type.
 */
package com.dradanor.osportplus.function.timeset.crrepa;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface CRREPATimeSettingContract {
    interface Presenter extends BasePresenter {
        void setOpen(boolean isOpen);

        void setRemindType(int type);

        /**
         * The activity sends 1 to select a day and 0 to clear it.
         */
        void setRepeatMon(int isRepeat);

        void setRepeatTue(int isRepeat);

        void setRepeatWed(int isRepeat);

        void setRepeatThu(int isRepeat);

        void setRepeatFri(int isRepeat);

        void setRepeatSat(int isRepeat);

        void setRepeatSun(int isRepeat);

        /**
         * Called on row taps; the chosen value comes back through setAfter, setStartTime,
         * setEndTime or setThreshold when the pop-up's OK is pressed.
         */
        void setAfterPickenValue();// after
        void setAfter(int i);// after value

        void setStartTimePickenValue();// set start time
        /**
         * Hour and minute are picker positions; the single-column hour picker always sends minute
         * 0.
         */
        void setStartTime(int hour, int minute);// set start time value

        void setEndTimePickenValue();// set end time
        void setEndTime(int endHour, int minute);// set end time value

        void setThresholdPickenValue();// step value configuration
        void setThreshold(int i);

        /**
         * The activity calls one of these only while Bluetooth is connected and finishes right
         * afterwards.
         */
        void saveRemindSendentary();// sedentary save button

        void saveRemindHear();

        void saveRemindDrink();

        void saveRemindDisturb();

    }

    interface View extends BaseView<Presenter> {
        void showTbSwitch(boolean isChecked);

        void showTvAfter(String str);

        void showTvStart(String str);

        void showTvEnd(String str);

        void showTvThreshold(String str);

        void showTvPrompt(String str);

        /**
         * Expects seven '0'/'1' characters, Sunday first.
         */
        void showReminderDays(String str);

        void hideAfter();

        void hideThreshold();

        void hideCustom();

        void hideStartTime();

        void hideEndTime();

        void hidePrompt();

        void hideContent();

        /**
         * The unit must equal one of the time, hour or step unit strings, or the OK button sends
         * nothing.
         */
        void showAfterSetPPW(String[] afterValue, int afterItem, final String unit);

        /**
         * Items outside 0–23 or 0–59 leave both pickers without a preselection.
         */
        void showTimeSetPPW(String[] hour, String[] minute, int hourCurrentItem, int minuteCurrentItem);
    }
}
