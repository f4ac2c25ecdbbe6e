package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

/**
 * MVP contract of the KCT health-reminder screen (sedentary, heart rate, drink, do-not-disturb,
 * temperature). Repeat strings are seven digits, Sunday first.
 */
public interface TimeSettingContract {

    /**
     * TimeSettingActivity calls setOpen on each switch change and, on save, the save method
     * matching its type.
     */
    interface Presenter extends BasePresenter {
        /** One of AdvancedSettingActivity's TIME_TYPE_* values; set before createStart. */
        void setRemindType(int type);

        void saveRemindSendentary();

        void saveRemindHear();

        void saveRemindDrink();

        void saveRemindDisturb();

        void saveTempDetection();

        void setOpen(boolean open);

        /**
         * after is in minutes. The view sends multiples of 30, or of 10 for temperature.
         */
        void setAfter(int after);

        void setStartTime(int hour, int minute);

        void setEndTime(int hour, int minute);

        /**
         * threshold is in steps, a multiple of 100 from the view.
         */
        void setThreshold(int threshold);

        /**
         * repeat is 1 for on and 0 for off, as the view sends it.
         */
        void setRepeatMon(int repeat);

        void setRepeatTue(int repeat);

        void setRepeatWed(int repeat);

        void setRepeatThu(int repeat);

        void setRepeatFri(int repeat);

        void setRepeatSat(int repeat);

        void setRepeatSun(int repeat);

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

        /**
         * days needs at least seven characters, Sunday first. Only '1' means on.
         */
        void showReminderDays(String days);

        void hideAfter();

        void hideThreshold();

        void hideCustom();

        void hidePrompt();

        void hideContent();

        /** unit tells the uses apart: time_unit (interval), hour (start/end) or steps_unit. */
        void showAfterSetPPW(String[] pickenValue, int position, String unit);

        void showTimeSetPPW(String[] hour, String[] minute, int hourPosition, int minutePosition);
    }
}
