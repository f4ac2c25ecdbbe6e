package com.garmetor.wristband2.bean;

import java.util.List;

/**
 * The raw answer of one data type of a sync, as the chunks the band sent.
 */
public class SyncDataRaw {

    private final int dataType;
    private final List<byte[]> datas;
    private final WristbandConfig config;

    /**
     * datas are the chunks as received. config is the manager's stored config at sync time and is
     * null if none has been read.
     */
    public SyncDataRaw(int dataType, List<byte[]> datas, WristbandConfig config) {
        this.dataType = dataType;
        this.datas = datas;
        this.config = config;
    }

    public int getDataType() {
        return dataType;
    }

    public List<byte[]> getDatas() {
        return datas;
    }

    public WristbandConfig getConfig() {
        return config;
    }
}
