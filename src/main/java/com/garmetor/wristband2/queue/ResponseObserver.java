package com.garmetor.wristband2.queue;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Listens to the band's answers for an operation and reports to the operation's emitter; the
 * listening ends with the operation.
 */
public abstract class ResponseObserver<T, R> implements Observer<T> {

    protected final ObservableEmitter<R> emitter;

    public ResponseObserver(ObservableEmitter<R> emitter, QueueRequest request) {
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Ties the upstream subscription to the emitter, so disposing the operation stops the
        // listening.
        emitter.setDisposable(d);
    }

    @Override
    public void onError(Throwable e) {
        // tryOnError drops an error that arrives after the operation ended instead of throwing it.
        emitter.tryOnError(e);
    }

    @Override
    public void onComplete() {
        emitter.onComplete();
    }

    public void fail(Exception e) {
        onError(e);
    }
}
