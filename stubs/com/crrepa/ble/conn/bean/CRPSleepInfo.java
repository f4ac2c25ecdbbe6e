// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a night's sleep (never produced here).
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPSleepInfo {

    private final int totalTime;
    private final int lightTime;
    private final int restfulTime;
    private final int soberTime;
    private final List<DetailBean> details;

    public CRPSleepInfo(int totalTime, int lightTime, int restfulTime, int soberTime, List<DetailBean> details) {
        this.totalTime = totalTime;
        this.lightTime = lightTime;
        this.restfulTime = restfulTime;
        this.soberTime = soberTime;
        this.details = details;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getRestfulTime() {
        return restfulTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    public static class DetailBean {

        private final int startTime;
        private final int totalTime;
        private final int type;

        public DetailBean(int startTime, int totalTime, int type) {
            this.startTime = startTime;
            this.totalTime = totalTime;
            this.type = type;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public int getType() {
            return type;
        }
    }
}
