/*
 * Static, process-wide executors that live as long as the process. getExecutor, getThreadPool and
 * getExecutorService all return the same pool.
 */
package com.qq.ac.android.library.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared thread pools: general work, background jobs, file I/O and log writing.
 */
public final class ThreadManager {
    /**
     * Cached pool that starts threads as needed with no upper bound and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Runs at most two background jobs at once, and further jobs wait in the queue.
     */
    private static final ExecutorService background = Executors.newFixedThreadPool(2);
    /**
     * Single thread, so file tasks run one at a time in the order they were submitted.
     */
    private static final ExecutorService file = Executors.newSingleThreadExecutor();
    private static final ExecutorService log = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static ExecutorService getThreadPool() {
        return executor;
    }

    public static ExecutorService getExecutorService() {
        return executor;
    }

    public static ExecutorService getBackgroundExecutor() {
        return background;
    }

    public static ExecutorService getFileExecutor() {
        return file;
    }

    public static ExecutorService getLogExecutor() {
        return log;
    }
}
