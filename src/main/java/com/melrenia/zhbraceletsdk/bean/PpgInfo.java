/*
 * Wraps a single raw, untyped list of PPG samples, stored and returned by reference without
 * copying.
 */
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

/**
 * ppg数据对象
 *
 */
public class PpgInfo {
    private List PpgData;//详细数据

    public PpgInfo() {

    }

    public PpgInfo(List ppgData) {
        setPpgData(ppgData);
    }

    public List getPpgData() {
        return PpgData;
    }

    public void setPpgData(List ppgData) {
        PpgData = ppgData;
    }
}
