package com.qq.ac.android.teen.manager;

/**
 * A clock reading for the teen curfew, which runs from 22:00 to 06:00.
 */
public final class TeenTime {
    private static final int CURFEW_START = 22;
    private static final int CURFEW_END = 6;
    private static final long HOUR = 3600_000L;

    private final long timestamp;
    private final int hour;
    private final int min;
    private final int second;

    public TeenTime(long timestamp, int hour, int min, int second) {
        this.timestamp = timestamp;
        this.hour = hour;
        this.min = min;
        this.second = second;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isInCurfew() {
        return hour >= CURFEW_START || hour < CURFEW_END;
    }

    public long getMillisToCurfewStart() {
        return millisTo(CURFEW_START);
    }

    public long getMillisToCurfewEnd() {
        return millisTo(CURFEW_END);
    }

    // Time from now to the next full hour given, wrapping past midnight.
    private long millisTo(int targetHour) {
        long now = hour * HOUR + min * 60_000L + second * 1000L;
        long diff = targetHour * HOUR - now;
        return diff > 0 ? diff : diff + 24 * HOUR;
    }
}
