package com.dradanor.osportplus.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background jobs (firmware file work, uploads) on one shared cached thread pool.
 */
public class CachedThreadProxy {

    private static CachedThreadProxy instance;

    /**
     * Creates threads as needed and reuses idle ones, with no upper bound on their number. The
     * pool is never shut down and lives with the process.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private CachedThreadProxy() {
    }

    public static synchronized CachedThreadProxy getInstance() {
        if (instance == null) {
            instance = new CachedThreadProxy();
        }
        return instance;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
