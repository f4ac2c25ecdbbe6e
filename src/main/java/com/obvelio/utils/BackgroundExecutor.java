package com.obvelio.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for file, network and codec work that must not run on the looper threads.
 */
public final class BackgroundExecutor {
    /**
     * Cached pool: idle threads are reused and new ones are made on demand, with no upper bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
