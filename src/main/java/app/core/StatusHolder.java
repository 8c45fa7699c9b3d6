/*
 * Holds an integer state in an AtomicInteger, and isFinished reports whether that state equals 3.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 状态管理器
 *
 */
public final class StatusHolder {
    public AtomicInteger state = new AtomicInteger();

    public StatusHolder(int i) {

    }

    public final void setState(int i) {
        this.state.set(i);
    }

    public final boolean isFinished() {
        return state.get() == 3;
    }
}
