/*
 * Defines the view and presenter pair for editing one reminder. The presenter receives user
 * choices such as time, snooze, repeat days, remark and type through its setters. It updates the
 * screen through the view's show and hide methods. The host activity's save action triggers
 * saveReminder.
 */
package com.dradanor.osportplus.function.addreminders;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface AddRemindersContract {

    interface View extends BaseView<Presenter> {

        void showReminderDays(String days);

        /**
         * Each position argument goes with the string array just before it.
         */
        void showTimeSetPPW(String[] hoursString, String[] minutesString, int hoursPosition, int minutesPosition);

        void showSnoozeSetPPW(String[] snoozeString, int snoozePosition);

        void showTvTime(String string);

        void showTvSnooze(String string);

        void showReminderType(int type);
        void showBleReminderType(int type);

        void showReminderTime(String string);

        void hideRemindBleType();

        void hideRemindType();

        void hideSoftInput();
    }

    interface Presenter extends BasePresenter {

        void setReminderTime(String hours, String minutes);

        void setSnoozeValue();

        /**
         * There is one setter per weekday, each taking an int, so the repeat pattern is built up
         * one day at a time.
         */
        void setRepeatSun(int sun);

        void setRepeatMon(int mon);

        void setRepeatTue(int tue);

        void setRepeatWed(int wed);

        void setRepeatThu(int thu);

        void setRepeatFri(int fri);

        void setRepeatSat(int sat);

        /**
         * The activity's toolbar save label calls this and then finishes the activity straight
         * away.
         */
        void saveReminder();

        void setReminderMake(String remark);

        void setReminderType(int type);

        void setSnoozeTime(int value);

        void setPickenValue();
    }
}
