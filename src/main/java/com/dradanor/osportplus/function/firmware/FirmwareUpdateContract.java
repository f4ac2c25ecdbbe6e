/*
 * Defines the contract between the firmware update screen and its presenter as two nested
 * interfaces. The View is typed to its Presenter through BaseView and shows the device address,
 * firmware version, update dialogs, download percentage and the final result. The Presenter runs
 * version checks and update starts for several device families and receives the screen's pause,
 * resume and destroy events.
 */
package com.dradanor.osportplus.function.firmware;

import android.content.Intent;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public class FirmwareUpdateContract {

    interface View extends BaseView<Presenter> {
        void showTvAddress(String address);

        void showTvVersion(String tvVersion);

        /**
         * 代表已经可以开始升级了
         */
        void showReadyUpdateDialog();

        /**
         * 代表正在升级状态
         */
        void showUpdateDialog();

        /*显示Toast*/
        void showToast(String message);

        void bindBk(int bkRes);

        /**
         * The background is bound either from a drawable resource id or, in this overload, from a
         * URL string.
         */
        void bindBk(String baseUrl);

        void startActivityForResult(Intent intent, int requestCode);

        void isUpdateSuccess(boolean isUpdateSuccess);

        /*更新下载进度条*/
        void updateProgressBar(int percent);

    }

    interface Presenter extends BasePresenter {
        /*检查固件是否有更新*/
        void checkNewVersionOplayer();

        /*检查固件是否有更新*/
        void checkNewVersion();

        void checkCRREPAUpdate();

        void checkFitCloudUpdate();

        /*开始更新固件*/
        void startUpdateFirmware();

        void startUpdateFirmware(int type);

        /*开始更新固件*/
        void startUpdateFirmware(String type);

        void startZHECGUpdate();

        void reTryUpdate();

        void reTryUpdateFitCloud();

        void onPause();

        /*页面关闭*/
        void viewDestroy();

        void onResume();
    }
}
