/*
 * Pairs the goal screen's view, which shows each goal's text and a picker popup, with the
 * presenter, which handles row taps, picker results and Save.
 */
package com.dradanor.osportplus.function.goalset;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface GoalSetContract {
    interface View extends BaseView<Presenter> {
        /**
         * pickenValue holds the picker labels and position the preselected index. str is the unit
         * label, which is hidden when empty. postion is the goal type that is handed back to
         * updateGoal.
         */
        void showGoalSetPPW(String[] pickenValue, int position, String str, int postion);

        void showGoalSteps(String descrip);

        void showGoalDistance(String descrip);

        void showGoalTime(String descrip);

        void showGoalCalories(String descrip);

        void showGoalSleep(String descrip);

    }

    interface Presenter extends BasePresenter {
        void updateGoal(int goalPosition, int goalType);

        void saveTodayGoal();

        void setGoalStepsValue();

        void setGoalDistanceValue();

        void setGoalTimeValue();

        void setGoalCaloriesValue();

        void setGoalSleepValue();
    }
}
