/*
 * Registers the heartbeat receiver for the manager's action, guarded by AppContext's broadcast
 * permission, unless it is already registered. It then schedules the alarm one configured interval
 * ahead.
 */
package app.core;

import android.content.IntentFilter;

/**
 * 注册广播接收器
 *
 */
public final class ReceiverRegistration implements Runnable {
    public final HeartbeatManager manager;

    public ReceiverRegistration(HeartbeatManager heartbeatManager) {
        this.manager = heartbeatManager;
    }

    @Override
    public final void run() {
        int intervalSeconds = this.manager.config.getIntervalSeconds();
        if (!this.manager.registered) {
            try {
                manager.context.registerReceiver(this.manager.receiver, new IntentFilter(this.manager.action), AppContext.getBroadcastPermission(), null);
                // If registration throws, registered stays false, yet the alarm below is still
                // scheduled.
                this.manager.registered = true;
            } catch (Throwable ignored) {
            }
        }

        manager.alarmScheduler.schedule(this.manager.context, this.manager.action, intervalSeconds * 1000L);
    }
}
