/*
 * Loads and saves the disconnect-alert flag, choosing the storage by PreferencesHelper's device
 * type. For type 3 the flag lives in PreferencesHelper and is sent to the device through
 * UETBleService together with the other stored profile values. Other types keep it in
 * AlertSettingReadWriter's preference and then refresh LocalPxpFmpController. createStart reads
 * the flag and passes it to the view.
 */
package com.dradanor.osportplus.function.antilost;

import com.mtk.bluetoothle.AlertSettingReadWriter;
import com.mtk.bluetoothle.LocalPxpFmpController;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

public class AntiLostPresenter implements AntiLostContract.Presenter {

    private final String TAG = "AntiLostPresenter";
    private AntiLostContract.View mAntiLostView;

    public AntiLostPresenter(AntiLostContract.View antiLostView) {
        mAntiLostView = antiLostView;
        // Attaches this presenter to the view before the view calls createStart.
        mAntiLostView.setPresenter(this);
    }

    @Override
    public void createStart() {
        setSwitch();
    }

    @Override
    public void resumeStart() {
    }

    private void setSwitch(){
        boolean disconAlertOpen;
        // The same device-type test as saveDisconAlertState, so the flag is read from the store it
        // is written to.
        if (getInstance().getDeviceType() == 3) {
            disconAlertOpen = getInstance().isBandLostOpen();
        }else {
            disconAlertOpen = AlertSettingReadWriter.getSwtichPreferenceEnabled(UIUtils.getContext(), "disconnect_warning_preference", false);
        }
        mAntiLostView.showTbDisconAlert(disconAlertOpen);
    }

    /**
     * 保存“离线提醒”的状态
     */
    @Override
    public void saveDisconAlertState(boolean open) {

        if (PreferencesHelper.getInstance().getDeviceType() == 3) {
            try {
                // Only the text before the first '-' is parsed. A string without '-' is parsed
                // whole, and a non-numeric part throws NumberFormatException.
                int height = Integer.valueOf(getInstance().getHeightStr().split("-")[0]);
                int weight = Integer.valueOf(getInstance().getWeightStr().split("-")[0]);
                int screentimeValue = getInstance().getOffScreenTime();
                int goalstep = getInstance().getGoalSteps();
                boolean isOpenHighestRate = getInstance().isHighestRateOpen();
                int heighestRateValue = getInstance().getHighestRate();
                boolean isMan = getInstance().getGender() != 0;
                int age = getInstance().getAge();

                // Reached only after both parses succeed; a NumberFormatException skips both the
                // save and the send.
                getInstance().setBandLostOpen(open);
                // The command carries the whole profile, so every other value is re-read from
                // preferences and resent with only the flag changed.
                UETBleService.getInstance().sendCmd2DeviceInfo(height,weight,screentimeValue,goalstep,
                        getInstance().isRraisHandbrightScreenSwitchOpen(),isOpenHighestRate,heighestRateValue,isMan,age,open);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else {
            AlertSettingReadWriter.setSwtichPreferenceEnabled(UIUtils.getContext(), "disconnect_warning_preference", open);
            // Pushes the updated preference into the local PXP/FMP controller.
            LocalPxpFmpController.updatePxpParams(UIUtils.getContext());
        }
    }

    private PreferencesHelper getInstance(){
        return PreferencesHelper.getInstance();
    }
}
