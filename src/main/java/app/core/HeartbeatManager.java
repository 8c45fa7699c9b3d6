/*
 * Drives a periodic heartbeat callback from a broadcast that an alarm delivers. HeartbeatReceiver
 * accepts only intents carrying this app's package and the manager's action, and posts message 1
 * to the handler with a 3-second delay. The handler calls onTick if at least 30 seconds have
 * passed since the last tick, then schedules the alarm one configured interval ahead.
 * ReceiverRegistration and AlarmReset register the receiver and re-arm the alarm through the
 * public fields, and stop posts the teardown onto the same handler.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import kcsdkint.ReceiverBase;

/**
 * 心跳管理器
 *
 */
public final class HeartbeatManager {
    public Context context = null;
    public HeartbeatReceiver receiver = null;
    public String action = null;
    public AlarmScheduler alarmScheduler = null;
    /**
     * Epoch milliseconds of the last onTick call; the starting value of 0 lets the first message
     * through the 30-second check.
     */
    public long lastTickTime = 0L;
    /**
     * Set by ReceiverRegistration after registerReceiver succeeds and cleared by stop, so the
     * receiver is unregistered only while it is known to be registered.
     */
    public boolean registered = false;
    public HeartbeatCallback callback = null;
    public ConfigProvider config = null;
    public Handler handler = null;
    /**
     * Taken from settings in the constructor; when it is false, stop posts nothing.
     */
    public boolean enabled = true;

    /**
     * 心跳回调
     *
     */
    public interface HeartbeatCallback {
        void onTick();
    }

    /**
     * 配置选项接口
     */
    public interface ConfigProvider {
        /**
         * Read again each time the alarm is scheduled, so a changed interval takes effect at the
         * next scheduling.
         */
        int getIntervalSeconds();
        AppSettings getSettings();
    }

    /**
     * 心跳广播接收器
     */
    public final class HeartbeatReceiver extends ReceiverBase {
        @Override
        public final void handleIntent(Context context, Intent intent) {
            String action = intent.getAction();
            String pkg = intent.getPackage();
            // The package and the action must both be present and must match; any other intent is
            // ignored.
            if (action != null && pkg != null && pkg.equals(AppContext.context.getPackageName())
                    && action.equals(HeartbeatManager.this.action)) {
                // Each matching broadcast queues its own delayed message. When several arrive
                // close together, the 30-second check drops the extra ticks, but each message
                // still reschedules the alarm.
                HeartbeatManager.this.handler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    public HeartbeatManager(Context context, HeartbeatCallback callback, ConfigProvider config) {
        this.context = context;
        this.callback = callback;
        this.config = config;
        AppSettings appSettings = config.getSettings();
        this.enabled = appSettings.options.heartbeatEnabled;
        this.receiver = new HeartbeatReceiver();
        // The action string joins the settings prefix with a fixed suffix; the receiver filter,
        // the alarm and the package check all depend on it.
        this.action = appSettings.getActionPrefix() + "_action.hb.a.c";
        this.alarmScheduler = new AlarmScheduler(appSettings.options.alarmConfig);
        // The handler runs on the looper from settings, so ticks, rescheduling and stop's teardown
        // all run on that one thread.
        this.handler = new Handler(appSettings.getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                if (message.what == 1) {
                    if (HeartbeatManager.this.callback != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // 两次回调至少间隔 30 秒
                        if (currentTimeMillis - HeartbeatManager.this.lastTickTime >= 30000L) {
                            HeartbeatManager.this.callback.onTick();
                            HeartbeatManager.this.lastTickTime = currentTimeMillis;
                        }
                    }
                    // Runs for every message 1, even when the tick was skipped or no callback is
                    // set, so the alarm keeps going.
                    HeartbeatManager.this.alarmScheduler.schedule(HeartbeatManager.this.context, HeartbeatManager.this.action, HeartbeatManager.this.config.getIntervalSeconds() * 1000L);
                }
            }
        };
    }

    /**
     * The teardown is posted, so it runs after work already queued on the handler. It removes any
     * delayed message 1, cancels the alarm and unregisters the receiver if registered is true.
     */
    public final void stop(String str) {
        if (this.enabled) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    HeartbeatManager.this.handler.removeMessages(1);
                    AlarmScheduler.cancel(HeartbeatManager.this.context, HeartbeatManager.this.action);
                    if (HeartbeatManager.this.registered) {
                        try {
                            HeartbeatManager.this.context.unregisterReceiver(HeartbeatManager.this.receiver);
                            // If unregisterReceiver throws, the error is swallowed and registered
                            // stays true.
                            HeartbeatManager.this.registered = false;
                        } catch (Throwable e) {
                        }
                    }
                }
            });
        }
    }
}
