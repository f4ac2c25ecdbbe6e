/*
 * Base for queued operations: execute wraps run in a cold Observable, so run is called once per
 * subscription with that subscription's emitter and the queue request.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.frame.TransportLayer;
import com.garmetor.wristband2.utils.WristbandLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 队列任务基类
 *
 */
public abstract class QueueOperation<T> implements OperationSource<T> {

    protected TransportLayer mDevice;

    public QueueOperation(TransportLayer device) {
        mDevice = device;
    }

    @Override
    public final Observable<T> execute(final QueueRequest queueRequest) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    QueueOperation.this.run(emitter, queueRequest);
                } catch (Throwable e) {
                    // tryOnError does nothing if the emitter is already disposed or terminated, so
                    // a late failure is not sent on to the global error handler; the exception is
                    // logged either way.
                    emitter.tryOnError(e);
                    WristbandLog.w(e, "QueueOperation terminated with an unexpected exception");
                }
            }
        });
    }


    /**
     * 执行任务
     *
     * @param emitter      the current Observer
     * @param queueRequest 任务队列
     */
    protected abstract void run(ObservableEmitter<T> emitter, QueueRequest queueRequest) throws Throwable;
}
