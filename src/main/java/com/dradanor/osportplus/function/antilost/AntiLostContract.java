/*
 * Pairs the anti-lost screen with its presenter: the view only shows the disconnect-alert switch,
 * and the presenter stores changes to it.
 */
package com.dradanor.osportplus.function.antilost;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface AntiLostContract {

    interface View extends BaseView<Presenter> {
        //显示“离线提醒”状态
        void showTbDisconAlert(boolean open);
    }

    interface Presenter extends BasePresenter {
        void saveDisconAlertState(boolean state);
    }
}
