/*
 * Queues operations from any thread and runs them one at a time on a worker thread. Each
 * subscriber gets an Entry holding its operation, its emitter and a cancel ticket. start and stop
 * replace the worker and fail whatever is still waiting. The worker waits on a latch until each
 * operation finishes or is disposed.
 */
package com.garmetor.wristband2.queue;

import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One worker thread per connection takes the operations in order and waits for each to end. While
 * disconnected, operations fail at once with BleDisconnectedException.
 */
public class DefaultOperationQueue implements OperationQueue {

    /**
     * This is unbounded and FIFO. Callers add entries and the worker takes them.
     */
    private final LinkedBlockingQueue<Entry<?>> entries = new LinkedBlockingQueue<>();
    private Thread worker;
    private String address;

    @Override
    public <T> Observable<T> execute(final QueueOperation<T> operation) {
        return Observable.create(emitter -> {
            Entry<T> entry = new Entry<>(operation, emitter);
            // The cancel hook is set before queuing, so a subscriber that leaves early marks the
            // ticket and the worker skips the entry.
            emitter.setCancellable(entry::cancel);
            // execute shares this lock with start and stop, so an entry is either rejected, or
            // queued before stop drains the queue and fails it.
            synchronized (this) {
                if (worker == null) {
                    emitter.tryOnError(new BleDisconnectedException(address));
                } else {
                    entries.add(entry);
                }
            }
        });
    }

    @Override
    public synchronized void start(String address) {
        // Restarting fails the pending entries of the previous connection.
        stop();
        this.address = address;
        worker = new Thread(this::loop, "WristbandQueue");
        worker.start();
    }

    @Override
    public synchronized void stop() {
        if (worker != null) {
            // This wakes the worker out of take or out of the latch wait in Entry.run.
            worker.interrupt();
            worker = null;
        }
        Entry<?> entry;
        while ((entry = entries.poll()) != null) {
            entry.emitter.tryOnError(new BleDisconnectedException(address));
        }
    }

    private void loop() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // Entries run strictly in order. The next one is taken only after run returns.
                entries.take().run();
            }
        } catch (InterruptedException ignored) {
            // stopped
        }
    }

    private static class Entry<T> {

        private final QueueOperation<T> operation;
        private final ObservableEmitter<T> emitter;
        private final QueueRequest request = new QueueRequest();
        private volatile Disposable disposable;

        Entry(QueueOperation<T> operation, ObservableEmitter<T> emitter) {
            this.operation = operation;
            this.emitter = emitter;
        }

        void run() throws InterruptedException {
            if (request.isCancelled()) {
                return;
            }
            CountDownLatch done = new CountDownLatch(1);
            // doFinally also fires on dispose, so a cancelled operation still releases the worker.
            disposable = operation.execute(request)
                    .doFinally(done::countDown)
                    .subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete);
            try {
                done.await();
            } catch (InterruptedException e) {
                // On stop, the running operation is disposed and its subscriber gets
                // BleDisconnectedException. The interrupt is then rethrown to end the loop.
                disposable.dispose();
                emitter.tryOnError(new BleDisconnectedException());
                throw e;
            }
        }

        void cancel() {
            request.cancel();
            // This reads the volatile field once, because the worker may set it concurrently.
            Disposable d = disposable;
            if (d != null) {
                d.dispose();
            }
        }
    }
}
