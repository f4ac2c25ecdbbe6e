package com.dradanor.osportplus.function.timeset;

import android.graphics.Bitmap;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

/**
 * Contract between the time setting screen and its presenter; the view only displays and forwards
 * choices, the presenter holds the values and does the saving.
 */
public interface ZhTimeSettingContract {
    interface View extends BaseView<Presenter> {

        /**
         * 隐藏延后窗口
         */
        void hideAfter();

        /**
         * 隐藏结束时间窗口
         */
        void hideEndTime();

        /**
         * 隐藏开始时间窗口
         */
        void hideStartTime();

        /**
         * PPW显示
         *
         * @param pickenValue 选择时间显示
         * @param value       选择对应的Index
         */
        void showPPWPicker1Value(String[] pickenValue, int value);

        /**
         * 隐藏自定义信息
         */
        void hideCustom();

        /**
         * 隐藏提示
         */
        void hidePrompt();

        /**
         * 隐藏内容
         */
        void hideContent();

        /**
         * 展示TB
         *
         * @param bool true 打开  false 关闭
         */
        void showTbSwitch(boolean bool);

        /**
         * 多久以后弹出提醒
         *
         * @param minuteStr 久以后的提醒 单位分钟
         */
        void showTvAfter(String minuteStr);

        /**
         * 获取PPW picker2 的位置
         */
        int getPPWPicker2Position();

        /**
         * 获取PPW picker3 的位置
         */
        int getPPWPicker3Position();

        /**
         * 开会 早上下午的选择
         */
        void showDateChoise();

        /**
         * 久坐提醒开始的显示
         *
         * @param txtStart 开始提醒的时间X：X     单位
         */
        void showTvStart(String txtStart);

        /**
         * 久坐提醒结束的显示
         *
         * @param txtEnd 结束提醒的时间 X：X    单位
         */
        void showTvEnd(String txtEnd);

        /**
         * 久坐提醒阈值
         *
         * @param txtThreshold 单位
         */
        void showTvThreshold(String txtThreshold);

        /**
         * Makes the prompt visible and sets its text.
         */
        void showTvPrompt(String s);


        /**
         * 展示PPW 延后时间选择器
         *
         * @param pickenShowData 提示点数组
         * @param selectPosition 当前选择的位置
         * @param unit
         */
        void showAfterSetPPW(String[] pickenShowData, int selectPosition, String unit);


        /**
         * 设置PPW提醒时间
         * @param hour  小时数组
         * @param pickenShowData 分钟数组
         * @param selectPosition
         * @param selectPosition1
         */
        void showTimeSetPPW(String[] hour, String[] pickenShowData, int selectPosition, int selectPosition1);

        /**
         * 展示关于提醒天数
         */
        void showReminderDays(String repeat);

        /**
         * Three parallel pickers with a starting index for each and an icon to show beside them.
         */
        void showPopupWindowDate(String[] p1,String[] p2,String[] p3, int picker1Value,int picker2Value,int picker3Value,Bitmap icon);
        //开会内容
        void showMeetingTextView(String text);
    }

    /**
     * The activity calls setRemindType before createStart, so implementations can rely on the type
     * being set by then.
     */
    interface Presenter extends BasePresenter {

        /**
         * 设置remind提醒类型
         *
         * @param type
         */
        void setRemindType(int type);

        /**
         * 设置开关状态
         *
         * @param isOpen
         */
        void setOpen(boolean isOpen);

        /**
         * 设置延后时间
         *
         * @param position
         */
        void setAfter(int position);

        /**
         * 设置久坐开始的时间
         *
         * @param position
         */
        void setStartTime(int position, int min);

        /**
         * 设置久坐结束的时间
         *
         * @param position
         */
        void setEndTime(int position, int min);

        /**
         * 设置久坐的阈值
         *
         * @param position
         */
        void setThreshold(int position);

        /**
         * 设置用户开会日期
         *
         * @param hourPPWPosition
         * @param minutePPWPosition
         */
        void setUserMettingday(int datePPWPositon, int hourPPWPosition, int minutePPWPosition);

        /**
         *  设置重复周 一至周日  1 重复   0不重复
         * @param i
         */
        void setRepeatMon(int i);
        /**
         * Same rule as setRepeatMon: 1 repeats on that day, 0 does not.
         */
        void setRepeatTue(int i);
        void setRepeatWed(int i);
        void setRepeatThu(int i);
        void setRepeatFri(int i);
        void setRepeatSat(int i);
        void setRepeatSun(int i);

        /**
         * 设置PPW
         * @param position
         */
        void setPPWPicker1Value(int position);

        /**
         * 设置PPW
         * @param position
         */
        void setPPWPicker2Value(int position);


        /**
         * 设置延后时间对话框
         */
        void setAfterPickenValue();

        void setStartTimePickenValue();
        void setEndTimePickenValue();


        /**
         * 设置提醒阈值点
         */
        void setThresholdPickenValue();


        /**
         *  保存久坐提醒
         */
        void saveRemindSendentary();
        /**
         * 保存心率提醒
         */
        void saveRemindHear();

        /**
         * 喝水提醒
         */
        void saveRemindDrink();

        /**
         * 勿扰
         */
        void saveRemindDisturb();

        /**
         * 吃药提醒
         */
        void saveRemindMedcine();

        /**
         * 保存开会提醒
         */
        void saveRemindMetting();
        void setPopupWindowMeetingdayInfo();
    }
}
