/*
 * Listener for a watch face push task, with methods for the preparing, validating and progress
 * stages and for ending in success, error or cancellation. Each method receives the task's
 * WatchFacePushController, whose cancel stops it.
 */
package com.obvelio.fundo.WatchFace;

public interface WatchFacePushCallback {

    /**
     * 准备更新任务
     */
    void onPreparing(WatchFacePushController controller);

    /**
     * 检查校验
     */
    void onValidating(WatchFacePushController controller);

    /**
     * 更新进度
     * @param progress 进度
     */
    void onProgress(WatchFacePushController controller, int progress);

    /**
     * 成功结束
     */
    void onSuccess(WatchFacePushController controller);

    /**
     * 出错终止
     */
    void onError(WatchFacePushController controller, Throwable throwable);

    /**
     * 任务已取消
     */
    void onCancelled(WatchFacePushController controller);

}
