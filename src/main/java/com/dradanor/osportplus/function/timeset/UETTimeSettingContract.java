/*
 * Links the time-setting screen and its presenter: the presenter receives the user's choices and
 * save requests, and the view shows the switch state, interval and start/end text and opens the
 * picker popups.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface UETTimeSettingContract {

    interface Presenter extends BasePresenter {

        void setRemindType(int type);

        void saveRemindSendentary();

        void saveRemindHear();

        void saveRemindDisturb();

        void setOpen(boolean open);

        void setAfter(int after);

        void setStartTime(int hour, int min);

        void setEndTime(int hour, int min);

        void setAfterPickenValue();

        void setStartTimePickenValue();

        void setEndTimePickenValue();
    }

    interface View extends BaseView<Presenter> {

        void showTbSwitch(boolean checked);

        void showTvAfter(String time);

        void showTvStart(String time);

        void showTvEnd(String time);

        void hideAfter();

        void hideContent();

        /**
         * position is the interval counted in 30-minute steps; the view selects picker index
         * position - 1.
         */
        void showAfterSetPPW(String[] pickenValue, int position, String unit);

        /**
         * position and minute are the current hour and minute, used directly as picker indexes.
         */
        void showTimeSetPPW(String[] pickenValue, String[] pickenValueMin, int position, int minute);

    }
}
