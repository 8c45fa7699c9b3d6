/*
 * Runs a ping every 10 seconds on the given executor while started, and reports a timeout to its
 * HeartbeatDial when too many pings go unanswered. missedCount rises on each tick and falls on
 * each pong.
 */
package com.youzan.mobile.zanim;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class Heartbeat implements Runnable {

    private static final long DELAY = 10L;

    public ScheduledFuture<?> future;
    public ScheduledExecutorService executor;
    public AtomicInteger missedCount;
    public AtomicBoolean running;
    public HeartbeatDial dial;

    public final void onPongReceived() {
        if (!this.running.get()) {
            return;
        }
        this.missedCount.decrementAndGet();
    }

    public final void start() {
        if (this.running.getAndSet(true)) {
            return;
        }

        future = executor.scheduleAtFixedRate(this, 0L, DELAY, TimeUnit.SECONDS);
    }

    public final void stop() {
        if (!this.running.getAndSet(false)) {
            return;
        }

        missedCount.set(0);
        future.cancel(true);
    }

    /**
     * Counts this tick before comparing. With no pongs, the ticks at 0–40 s move the count from 0
     * to 5 and ping; the tick at 50 s sees 5, stops and calls onHeartbeatTimeout.
     */
    public final boolean isTimedOut() {
        return missedCount.getAndIncrement() >= 5;
    }

    @Override
    public void run() {
        if (this.isTimedOut()) {
            stop();
            this.dial.onHeartbeatTimeout();
        } else {
            this.dial.ping();
        }
    }
}
