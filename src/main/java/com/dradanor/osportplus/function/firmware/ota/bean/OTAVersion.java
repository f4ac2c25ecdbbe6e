/*
 * Wraps the update answer's data, whose needUpdate is a real boolean that defaults to false when
 * unset.
 */
package com.dradanor.osportplus.function.firmware.ota.bean;

/**
 * Answer of the OTA server's /api/v1/user/checkUpdate.
 */
public class OTAVersion {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean needUpdate;

        public boolean isNeedUpdate() {
            return needUpdate;
        }
    }
}
