/*
 * Declares the two sides of the reminder settings screen. Presenter receives the chosen reminder
 * type, the user's edits (switch, delay, start and end time, threshold and one repeat value per
 * weekday) and the save requests. View is told which text to display, which rows to hide and when
 * to open the value or time pickers. The contract holds no state itself; the values live in
 * whatever implements it.
 */
package com.dradanor.osportplus.function.timeset.fitcloud;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

/**
 * MVP contract of the FitCloud reminder screen (sedentary, health measuring, drink,
 * do-not-disturb and the wrist-turn lighting period).
 */
public interface FitCTimeSettingContract {

    interface Presenter extends BasePresenter {
        /** One of AdvancedSettingActivity's TIME_TYPE_* values; set before createStart. */
        void setRemindType(int remindType);

        void saveRemindSendentary();

        void saveRemindHear();

        void saveRemindDrink();

        void saveRemindDisturb();

        void saveRemindGesture();

        void setOpen(boolean isOpen);

        void setAfter(int after);

        void setStartTime(int hour, int min);

        void setEndTime(int hour, int min);

        void setThreshold(int threshold);

        void setRepeatMon(int isRepeat);

        void setRepeatTue(int isRepeat);

        void setRepeatWed(int isRepeat);

        void setRepeatThu(int isRepeat);

        void setRepeatFri(int isRepeat);

        void setRepeatSat(int isRepeat);

        void setRepeatSun(int isRepeat);

        void setAfterPickenValue();

        void setStartTimePickenValue();

        void setEndTimePickenValue();

        void setThresholdPickenValue();
    }

    interface View extends BaseView<Presenter> {
        void showTbSwitch(boolean isChecked);

        void showTvAfter(String str);

        void showTvStart(String str);

        void showTvEnd(String str);

        void showTvThreshold(String str);

        void showTvPrompt(String str);

        void showReminderDays(String days);

        void hideAfter();

        void hideThreshold();

        void hideCustom();

        void hideStartTime();

        void hideEndTime();

        void hidePrompt();

        void hideContent();

        /**
         * pickenValue holds the entries of the list, position is the index of the entry to
         * preselect, and unit is the label shown with them.
         */
        void showAfterSetPPW(String[] pickenValue, int position, String unit);

        /**
         * Opens a two-column picker; hourPosition indexes into hour and minutePosition into
         * minute, so each must lie within its array.
         */
        void showTimeSetPPW(String[] hour, String[] minute, int hourPosition, int minutePosition);
    }
}
