/*
 * Holds the firmware update answer as a nested data object whose four values are all strings,
 * exposed only through getters. toString prints both levels, with any unset value shown as null.
 */
package com.dradanor.osportplus.function.firmware.ota.bean;

/**
 * Answer of the OTA server's checkUpdate.php; needUpdate comes as the text "true" or "false".
 */
public class FirmVersionBean {

    /**
     * Null until filled, and getData returns it as is, so callers must check it before reading any
     * DataBean value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FirmVersionBean{data=" + data + '}';
    }

    public static class DataBean {
        private String needUpdate;
        private String firmwareId;
        private String version;
        private String filePath;

        public String getNeedUpdate() {
            return needUpdate;
        }

        public String getFirmwareId() {
            return firmwareId;
        }

        public String getVersion() {
            return version;
        }

        public String getFilePath() {
            return filePath;
        }

        @Override
        public String toString() {
            // Each value is quoted, so an unset field prints as version='null' rather than being
            // left out.
            return "DataBean{needUpdate='" + needUpdate + "', firmwareId='" + firmwareId
                    + "', version='" + version + "', filePath='" + filePath + "'}";
        }
    }
}
