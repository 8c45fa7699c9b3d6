package com.qq.ac.android.utils.asynctask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a fixed number of threads in the order they come. pause drops the tasks still
 * waiting; release also ends the threads.
 */
public class TaskQueue {
    private final ThreadPoolExecutor executor;

    public TaskQueue(int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    }

    /** Starts the worker threads before the first task comes. */
    public void start() {
        executor.prestartAllCoreThreads();
    }

    public void addTask(ITask task) {
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    public void pause() {
        executor.getQueue().clear();
    }

    public void release() {
        executor.shutdownNow();
    }
}
