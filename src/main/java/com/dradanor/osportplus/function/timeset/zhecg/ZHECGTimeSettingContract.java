/*
 * Contract between the reminder-setting screen and its presenter: View lists what the presenter
 * can show or hide, and Presenter lists the edits, picker requests and per-type saves the screen
 * sends back.
 */
package com.dradanor.osportplus.function.timeset.zhecg;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface ZHECGTimeSettingContract {
    public interface View extends BaseView<Presenter> {
        /**
         * A day string with Sunday at index 0 and at least seven characters; "1" marks a repeat
         * day, anything else an off day.
         */
        void showReminderDays(String s);

        void hideAfter();
        void hideThreshold();
        void hidePrompt();
        void hideContent();
        void showTbSwitch(boolean isChecked);


        void showTvAfter(String s);


        void showTvStart(String s);

        void showTvEnd(String s);

        void showTvThreshold(String s);

        void showTvPrompt(String prompt);

        /**
         * The position is an index into pickenValue, and the unit text also decides how the screen
         * converts the picked index.
         */
        void showAfterSetPPW(String[] pickenValue ,int position,final String unit);

        void showTimeSetPPW(String[] hourValues,String[] minuteValues,int hourPosition,int minutePosition);

        void hideCustom();
    }

    public interface Presenter extends BasePresenter {
        /**
         * Receives minutes built from the picker index, in steps of 30 or 10 depending on the
         * reminder type.
         */
        void setAfter(int min);

        void setStartTime(int hour, int min);

        void setEndTime(int hour, int min);

        void setThreshold(int num);

        void setOpen(boolean isChecked);

        /**
         * Each day setter gets 1 to turn the day on and 0 to turn it off.
         */
        void setRepeatMon(int isOpen);

        void setRepeatTue(int isOpen);

        void setRepeatWed(int isOpen);

        void setRepeatThu(int isOpen);

        void setRepeatFri(int isOpen);

        void setRepeatSat(int isOpen);

        void setRepeatSun(int isOpen);

        void saveRemindSendentary();

        void setRemindType(int settingType);

        void saveRemindHear();

        void saveRemindDrink();

        void saveRemindDisturb();

        /**
         * The four picker requests are expected to answer with showAfterSetPPW or showTimeSetPPW.
         */
        void setAfterPickenValue();

        void setStartTimePickenValue();

        void setEndTimePickenValue();

        void setThresholdPickenValue();
    }
}
