package com.garmetor.wristband2.queue;

import io.reactivex.ObservableEmitter;

/**
 * Passes the answers on as they are.
 */
class ForwardObserver<T> extends ResponseObserver<T, T> {

    ForwardObserver(ObservableEmitter<T> emitter, QueueRequest request) {
        super(emitter, request);
    }

    @Override
    public void onNext(T t) {
        // Values pass unchanged. Errors and completion are handled by ResponseObserver.
        emitter.onNext(t);
    }
}
