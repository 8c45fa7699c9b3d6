/*
 * Re-arms the heartbeat alarm by cancelling any pending alarm for the manager's action, then
 * scheduling a new one a full configured interval ahead.
 */
package app.core;

/**
 * 更新闹钟
 *
 */
public final class AlarmReset implements Runnable {
    public final HeartbeatManager manager;

    public AlarmReset(HeartbeatManager heartbeatManager) {
        this.manager = heartbeatManager;
    }

    @Override
    public final void run() {
        AlarmScheduler.cancel(this.manager.context, manager.action);
        this.manager.alarmScheduler.schedule(manager.context, manager.action, manager.config.getIntervalSeconds() * 1000L);
    }
}
