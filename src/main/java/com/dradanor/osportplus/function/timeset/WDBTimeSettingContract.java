package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

/**
 * 提醒设置
 */

public interface WDBTimeSettingContract {
    /**
     * Screen side of the reminder settings; the presenter drives it through these calls.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 用于显示出那天需要提醒
         * @param timestamp 值的样子是 0101100 格式的，从周日开始
         */
        void showReminderDays(String timestamp);

        /**
         * 隐藏多久后提醒的控件
         */
        void hideAfter();
        /**
         * 隐藏自定义的按钮
         */
        void hideCustom();

        /**
         * 隐藏小提示
         */
        void hidePrompt();
        /**
         * 隐藏ScrollView
         */
        void hideContent();
        /**
         * 隐藏结束时间
         */
        void hideEndTime();
        /**
         * 显示活动打开开关
         * @param isOpen 是否打开
         */
        void showTbSwitch(boolean isOpen);
        /**
         * 显示多久后的button
         * @param timestamp 显示的文本
         */
        void showTvAfter(String timestamp);
        /**
         * 显示开始时间的button
         * @param timestamp 显示的文本
         */
        void showTvStart(String timestamp);
        /**
         * 显示结束时间的button
         * @param timestamp 显示的文本
         */
        void showTvEnd(String timestamp);
        /**
         * 显示阈值的button
         * @param timestamp 显示的文本
         */
        void showTvThreshold(String timestamp);
        /**
         * 显示提示文字
         * @param content 提示文本信息
         */
        void showTvPrompt(String content);

        /**
         * 多久后设置 PopupWindow
         * @param values 显示的数字集合
         * @param index 默认的值
         * @param unit 单位
         */
        void showAfterSetPPW(String[] values, int index,String unit);
        /**
         *开始时间，结束时间设置
         */
        void showTimeSetPPW(String[] pickenValueHour, String[] pickenValueMinute,int hourPosition,int minutePosition);


    }

    /**
     * Holds the reminder being edited; the view reports every change here and calls one save
     * method for its type.
     */
    interface Presenter extends BasePresenter {

        /**
         * 设置开关
         * @param isOpen 活动是否打开
         */
        void setOpen(boolean isOpen);
        /**
         * 设置多久
         * @param after 久坐多久提醒，喝水多久提醒
         */
        void setAfter(int after);
        /**
         * 多久的值选择器  弹出popupwindow
         */
        void setAfterPickenValue();
        /**
         * 设置开始时间
         * @param h  小时
         * @param m 分钟
         */
        void setStartTime(int h, int m);
        /**
         * 开始时间picker值选择
         */
        void setStartTimePickenValue();

        /**
         * 设置结束时间
         * @param h 小时
         * @param m 分钟
         */
        void setEndTime(int h, int m);
        /**
         * 结束时间选择器  弹出popupwindow
         */
        void setEndTimePickenValue();

        /**
         * 喝水提醒的阈值设置
         * @param th 阈值
         */
        void setThreshold(int th);
        /**
         * 喝水的阈值  弹出popupwindow
         */
        void setThresholdPickenValue();
        /**
         * 保存久坐设置
         */
        void saveRemindSendentary();

        /**
         * 保存喝水提醒设置
         */
        void saveRemindDrink();
        /**
         * 设置提醒界面的类型
         */
        void setRemindType(int type);

        /**
         * 保存心率
         */
        void saveRemindHear();

        /**
         * 保存免打扰设置
         */
        void saveRemindDisturb();
        //设置重复提醒天数
        void setRepeatMon(int value);
        void setRepeatTue(int value);
        void setRepeatWed(int value);
        void setRepeatThu(int value);
        void setRepeatFri(int value);
        void setRepeatSat(int value);
        void setRepeatSun(int value);

    }
}
