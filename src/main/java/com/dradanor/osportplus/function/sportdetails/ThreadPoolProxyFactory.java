package com.dradanor.osportplus.function.sportdetails;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pool on which SportDetailsPresenter loads workout lists off the main thread.
 */
public class ThreadPoolProxyFactory {

    private static ExecutorService normalThreadPoolProxy;

    /**
     * synchronized, so concurrent first calls create only one pool. At most 3 loads run at once
     * and the rest wait in its queue. The pool is never shut down.
     */
    public static synchronized ExecutorService getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = Executors.newFixedThreadPool(3);
        }
        return normalThreadPoolProxy;
    }
}
