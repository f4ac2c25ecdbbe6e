/*
 * Ties AlphaTimeSettingActivity to its presenter: the activity forwards row taps and picked values
 * to Presenter, and Presenter fills and hides the screen's widgets through View.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

/**
 * MVP contract of the Alpha band's reminder screen (sedentary and do-not-disturb).
 */
public interface AlphaTimeSettingContract {

    interface Presenter extends BasePresenter {
        /** One of AdvancedSettingActivity's TIME_TYPE_* values; set before createStart. */
        void setRemindType(int type);

        void saveRemindSendentary();

        void saveRemindDisturb();

        void setOpen(boolean isChecked);

        void setAfter(int after);

        void setStartTime(int hour, int minute);

        void setEndTime(int hour, int minute);

        /**
         * The activity calls these three when the interval, start or end row is tapped. The values
         * picked in the pop-ups come back through setAfter, setStartTime and setEndTime.
         */
        void setAfterPickenValue();

        void setStartTimePickenValue();

        void setEndTimePickenValue();
    }

    interface View extends BaseView<Presenter> {
        void showTbSwitch(boolean isChecked);

        void showTvAfter(String str);

        void showTvStart(String str);

        void showTvEnd(String str);

        void hideAfter();

        void hideContent();

        void showAfterSetPPW(String[] pickenValue, int position, String unit);

        void showTimeSetPPW(String[] hour, String[] minute, int hourPosition, int minutePosition);
    }
}
