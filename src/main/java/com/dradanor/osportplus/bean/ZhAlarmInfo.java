/*
 * Adds a checked flag to the bracelet library's alarm record, and the subclass inherits id, hour,
 * minute and week unchanged.
 */
package com.dradanor.osportplus.bean;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

public class ZhAlarmInfo extends AlarmInfo {
    private boolean isCheck;

    /**
     * Leaves isCheck false.
     */
    public ZhAlarmInfo() {
    }

    public ZhAlarmInfo(int id, int hour, int minute, int week, boolean isCheck) {
        super(id, hour, minute, week);
        this.isCheck = isCheck;
    }

    /**
     * Prints only isCheck and none of the inherited alarm fields.
     */
    @Override
    public String toString() {
        return "ZhAlarmInfo{" +
                "isCheck=" + isCheck +
                '}';
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
