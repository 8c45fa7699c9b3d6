/*
 * Collects event logs into a map keyed by getKey, merging events that share a key, and hands
 * batches to the subclass's upload as JSON strings on the handler's looper thread. addEvent runs
 * under the lock. When the map grows past the capacity, the whole map is posted as a
 * MSG_FORMAT_LOGS message and replaced. The first addEvent schedules MSG_FLUSH 30 seconds ahead,
 * and each flush reschedules itself. The map is always swapped for a new one rather than cleared,
 * so later adds never touch a batch already handed off.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.log.utils.MapUtils;
import com.tencent.mtt.log.internal.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractEventLogRecorder implements EventRecorder, Handler.Callback {

    private static final int MAP_CAPACITY = 20;

    private static final int MSG_FLUSH = 4000;
    private static final int MSG_FORMAT_LOGS = 4001;

    private final Object lock = new Object();

    private final RecorderHandler handler;
    /**
     * Replaced by a new map whenever a batch leaves, and volatile so the handler thread reads the
     * current reference.
     */
    private volatile Map<String, EventLog> pendingEvents = new ConcurrentHashMap<>();
    /**
     * Set once and never reset, because MSG_FLUSH keeps rescheduling itself after the first send.
     */
    private volatile boolean flushScheduled = false;

    public AbstractEventLogRecorder(Looper looper) {
        handler = new RecorderHandler(looper, this);
    }

    /**
     * Returns null for a null map, so upload can receive null when a flush finds nothing pending.
     */
    private static List<String> formatLogs(final Map<String, EventLog> originMap) {
        Logger.debug("LOGSDK_AbstractEventLogRecorder", "format");
        if (originMap == null) {
            Logger.debug("LOGSDK_AbstractEventLogRecorder", "format, no logs");
            return null;
        }

        final List<String> result = new ArrayList<>();
        MapUtils.forEach(originMap, new LogCollector(result));
        return result;
    }

    /**
     * Returns null when the map is empty. Otherwise it returns the current map and installs a new
     * one under the same lock that addEvent uses.
     */
    private Map<String, EventLog> flushInternal() {
        Logger.debug("LOGSDK_AbstractEventLogRecorder", "flushInternal");
        synchronized (lock) {
            if (pendingEvents.isEmpty()) {
                Logger.info("LOGSDK_AbstractEventLogRecorder", "flushInternal, no logs!");
                return null;
            }

            final Map<String, EventLog> result = pendingEvents;
            pendingEvents = new ConcurrentHashMap<>();
            return result;
        }
    }

    @Override
    public final void addEvent(EventLog eventLog) {
        synchronized (lock) {
            // The check runs before the key lookup, so a map of 21 entries is handed off even if
            // the incoming event would only merge. The event then starts the new map.
            if (pendingEvents.size() > MAP_CAPACITY) {
                final Message message = handler.obtainMessage(MSG_FORMAT_LOGS, pendingEvents);
                handler.sendMessage(message);
                pendingEvents = new ConcurrentHashMap<>();
            }

            final String key = eventLog.getKey();
            final EventLog pendingLog = pendingEvents.get(key);
            if (pendingLog != null) {
                pendingLog.merge(eventLog);
            } else {
                pendingEvents.put(key, eventLog);
            }

            if (!flushScheduled) {
                handler.sendDelayed(MSG_FLUSH, 30 * 1000);
                flushScheduled = true;
            }
        }
    }

    public abstract void upload(List<String> list);

    @Override
    public boolean handleMessage(Message msg) {
        Logger.debug("LOGSDK_AbstractEventLogRecorder", "handleMessage, msg: " + msg.what);
        switch (msg.what) {
            case MSG_FLUSH:
                // The whole chain runs on the looper thread: swap out the pending map, convert it
                // to JSON strings, then call upload.
                upload(formatLogs(flushInternal()));
                // Rescheduling after each flush keeps flushing periodic; sendDelayed skips the
                // call if a flush is already queued.
                handler.sendDelayed(MSG_FLUSH, 30 * 1000);
                break;

            case MSG_FORMAT_LOGS:
                if (msg.obj instanceof Map) {
                    upload(formatLogs((Map<String, EventLog>) msg.obj));
                }
                break;

            default:
                Logger.warn("LOGSDK_AbstractEventLogRecorder", "handleMessage, unknown msg: " + msg.what);
                break;
        }
        // Returning false lets Handler.handleMessage run as well, which RecorderHandler does not
        // override.
        return false;
    }

    public static class RecorderHandler extends Handler {
        public RecorderHandler(Looper looper, Callback callback) {
            super(looper, callback);
        }

        /**
         * Queues the message only when none with the same what is pending, so repeated calls don't
         * stack duplicate flushes.
         */
        public void sendDelayed(int what, long delay) {
            if (!hasMessages(what)) {
                sendEmptyMessageDelayed(what, delay);
            } else {
                Logger.warn(
                        "LOGSDK_AbstractEventLogRecorder",
                        "MyHandler, sendMessageDelayed, message already exist: " + what
                );
            }
        }
    }
}
