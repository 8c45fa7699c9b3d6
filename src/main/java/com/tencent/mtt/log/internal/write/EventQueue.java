/*
 * Pairs a concurrent queue with a separate counter. enqueue adds and increments, but removing
 * items through getQueue does not decrement, so callers must call decrementCount once per removed
 * item to keep getCount accurate.
 */
package com.tencent.mtt.log.internal.write;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程安全日志事件队列
 */
public class EventQueue {

    private final Queue queue = new ConcurrentLinkedQueue<>();
    private final AtomicInteger count = new AtomicInteger(0);

    public int getCount() {
        return count.get();
    }

    public void enqueue(Object event) {
        queue.add(event);
        count.incrementAndGet();
    }

    public void decrementCount() {
        count.decrementAndGet();
    }

    public Queue getQueue() {
        return queue;
    }
}
