package com.garmetor.wristband2.queue;

import io.reactivex.Observable;

/**
 * 队列任务抽象
 *
 */
public interface OperationSource<T> {

    /**
     * 执行任务
     *
     * @param queueRequest 任务队列
     */
    Observable<T> execute(QueueRequest queueRequest);
}
