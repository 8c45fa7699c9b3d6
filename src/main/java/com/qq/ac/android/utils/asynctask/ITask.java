package com.qq.ac.android.utils.asynctask;

/**
 * A job for a TaskQueue.
 */
public interface ITask extends Runnable {
}
