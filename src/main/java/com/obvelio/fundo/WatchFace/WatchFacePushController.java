package com.obvelio.fundo.WatchFace;

/**
 * 表盘更新控制器
 */
public interface WatchFacePushController {

    /**
     * 取消更新任务
     */
    void cancel();
}
