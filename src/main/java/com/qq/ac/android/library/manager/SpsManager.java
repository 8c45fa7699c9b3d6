package com.qq.ac.android.library.manager;

import com.qq.ac.android.bean.Suspension;

/**
 * State of the floating event entry on the main screen: the last suspension the server sent,
 * whether the user closed it, and whether the main screen still runs.
 */
public class SpsManager {
    private static final SpsManager instance = new SpsManager();
    private Suspension suspension;
    private boolean closed;
    private boolean running = true;

    public static SpsManager getInstance() {
        return instance;
    }

    public static SpsManager build() {
        return instance;
    }

    public boolean isEnabled() {
        return running && !closed;
    }

    public Suspension getSuspension() {
        return suspension;
    }

    public void setSuspension(Suspension suspension) {
        this.suspension = suspension;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
