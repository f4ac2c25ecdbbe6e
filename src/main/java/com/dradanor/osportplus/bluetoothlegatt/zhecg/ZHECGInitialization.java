package com.dradanor.osportplus.bluetoothlegatt.zhecg;

import com.dradanor.osportplus.data.PreferencesHelper;
import com.melrenia.zhbraceletsdk.bean.UserInfo;

/**
 * What the ZH ECG bracelet gets on every connect: the phone's time and, on the first connect after
 * pairing (while isZhFirst is still set), the user's profile and step goal.
 */
public class ZHECGInitialization {

    public static void initZh() {
        ZHECGBluetoothService service = ZHECGBluetoothService.getInstance();
        // The time is synced before the first-connect check, so it goes to the bracelet on every
        // connect.
        service.syncTime();
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        if (!preferences.isZhFirst()) {
            return;
        }
        // Keeps the text before the first "-", with apostrophes removed. If what is left is not a
        // whole number, Integer.valueOf throws, and neither the profile nor the goal is sent.
        int height = Integer.valueOf(preferences.getHeightStr().split("-")[0].replace("'", "").trim());
        int weight = Integer.valueOf(preferences.getWeightStr().split("-")[0].trim());
        // Gender 0 is sent as female, as MyProfilePresenter does for this device.
        service.saveUserInfo(new UserInfo(height, weight, preferences.getAge(), preferences.getGender() == 0));
        service.setSportTarget(preferences.getGoalSteps());
    }
}
