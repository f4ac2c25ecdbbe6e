package com.dradanor.osportplus.function.reminders;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.BLERemind;
import data.greendao.bean.Reminders;

import java.util.ArrayList;

/**
 * Contract between the reminder list and its presenter. Device type 0 lists Reminders read from
 * the watch service; the other types list BLERemind rows.
 */
public interface ReminderHaveContract {

    interface Presenter extends BasePresenter {

        void setListValue();

        /**
         * The set...ListValue methods fill the list for each device family and end in one of the
         * show...ListView calls.
         */
        void setBleListValue();

        void setZhListValue();

        void setCRREPAListValue();

        /**
         * Sends a changed Reminders entry, as used for device type 0.
         */
        void reviseReminderData(Reminders reminders);

        void removeReminderData(Reminders reminders);

        /** index is the row's position in the list shown. */
        void reviseBleReminderData(BLERemind reminders, int index);

        void removeBleReminderData(BLERemind reminders);

        void addUETClock(String listAlarmTime, int Cancel, int Blood, int Sleep, boolean isLooper);
    }

    interface View extends BaseView<Presenter> {

        void showReminderListView(ArrayList<Reminders> reminders);

        void showBleReminderListView(ArrayList<BLERemind> reminders);

        /**
         * Called after a reload so the view can enable or disable editing.
         */
        void checkConnectionStatus(boolean connected);
    }
}
