/*
 * Wraps a single int state as an event value. Equality, hash code and string form all depend on
 * state alone, so two events with the same state compare equal.
 */
package com.qq.ac.android.teen.event;

public final class TeenEvent {
    public int state;

    static {
        // Creates and discards a Companion instance when the class loads; the Companion has no
        // members.
        new Companion();
    }

    public TeenEvent(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TeenEvent) {
            return state == ((TeenEvent) other).state;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return state;
    }

    @Override
    public String toString() {
        return "TeenEvent(state=" + state + ')';
    }

    public static final class Companion {
        private Companion(){}
    }
}
