/*
 * Defines how the device settings screen and its presenter talk. The presenter reads device and
 * connection state and pushes name, status, battery and last-sync text into the view through these
 * callbacks.
 */
package com.dradanor.osportplus.function.settings;

import android.graphics.Bitmap;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface SettingsContract {
    interface View extends BaseView<Presenter> {
        //设备名称
        void showDeviceName(String name);
        //设备连接状态
        void showConnectionStatus(String status);
        //设备菜单中连接状态
        void showTvConnectionItem(String status);
        //电量状态
        void showElectricityState(boolean flag);
        //设备电量
        void showElectricity(Bitmap bitmap, String status);
        //隐藏电量
        void hideElectricityView(int visibility);
        //设备上次同步时间
        void showLastSynved(String status);
        //未连接时隐藏
        void hideOnDisConnection();
        //显示低电量提示框
        void showLowElectricityDialog();
    }
    /**
     * onPause has to pair with resumeStart, which registers the presenter's listeners.
     * setDeviceInfo clears the stored device name.
     */
    interface Presenter extends BasePresenter {
        //设置设备信息
        void setDeviceInfo();
        //获取设备类型
        int getDeviceType();
        //重新获取设备的信息与连接状态
        void refreshConnectionState();
        //暂停
        void onPause();
    }
}
