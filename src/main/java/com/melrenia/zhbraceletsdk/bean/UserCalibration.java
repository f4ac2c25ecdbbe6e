package com.melrenia.zhbraceletsdk.bean;

/**
 * 血压校准: heart rate and blood pressure measured together by the user.
 */
public class UserCalibration {
    private int UserCalibrationHR;//心率
    private int UserCalibrationSBP;//收缩压
    private int UserCalibrationDBP;//舒张压

    /**
     * estimatePressure starts from this point. While the user has stored none, the store returns
     * 75, 120 and 80.
     */
    public UserCalibration(int userCalibrationHR, int userCalibrationSBP, int userCalibrationDBP) {
        UserCalibrationHR = userCalibrationHR;
        UserCalibrationSBP = userCalibrationSBP;
        UserCalibrationDBP = userCalibrationDBP;
    }

    public int getUserCalibrationHR() {
        return UserCalibrationHR;
    }

    public int getUserCalibrationSBP() {
        return UserCalibrationSBP;
    }

    public int getUserCalibrationDBP() {
        return UserCalibrationDBP;
    }
}
