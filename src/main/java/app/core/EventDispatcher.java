/*
 * Buffers pending events per integer event type and hands them to registered listeners, reporting
 * each event's first delivery in a batched request. enqueue marks the event as unreported in
 * reportedFlags, adds it to that type's bounded queue and schedules a PendingEventTask under
 * "load_cache". register adds a listener and then drains that type's queue to it, either directly
 * or through the same task service. deliverPending polls the queue until it is empty, calls the
 * listener for each event, and flips each false flag to true, collecting those events into one
 * EventBatch sent through RequestSender. The code touches each of the three maps while holding
 * that map's own monitor.
 */
package app.core;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import kcsdkint.CallerInfo;
import kcsdkint.EventBatch;
import kcsdkint.EventRecord;
import kcsdkint.PendingEvent;
import kcsdkint.RequestOptions2;

public abstract class EventDispatcher implements ListenerRegistry {
    /**
     * Listener lists keyed by event type; the methods here change the plain ArrayList values while
     * holding this map's monitor, since the concurrent map does not guard the lists it holds.
     */
    public Map<Integer, List<EventListener2>> listeners = new ConcurrentHashMap<>();
    /**
     * One queue per event type, created by enqueue on first use and capped at ten events.
     */
    public Map<Integer, LinkedBlockingQueue<PendingEvent>> queues = new ConcurrentHashMap<>();
    /**
     * False from the moment an event is first enqueued, true once its delivery has been added to a
     * report batch; keys match by PendingEvent's equals and hashCode.
     */
    public Map<PendingEvent, Boolean> reportedFlags = new ConcurrentHashMap<>();

    public static Map getListenerMap(EventDispatcher eventDispatcher) {
        return eventDispatcher.listeners;
    }

    /**
     * Builds one report record; callerId and callerData keep their defaults when callerInfo is
     * null.
     */
    public static EventRecord createRecord(long taskId, long seqNo, CallerInfo callerInfo, int phase) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.taskId = taskId;
        eventRecord.seqNo = seqNo;
        if (callerInfo != null) {
            eventRecord.callerId = callerInfo.id;
            eventRecord.callerData = callerInfo.data;
        }
        eventRecord.phase = phase;
        return eventRecord;
    }

    /**
     * Static route into deliverPending, used by the Runnable that register hands to the task
     * service.
     */
    public static void accessDeliverPending(EventDispatcher eventDispatcher, int eventType, EventListener2 eventListener2) {
        eventDispatcher.deliverPending(eventType, eventListener2);
    }

    public static Map getReportedFlags(EventDispatcher eventDispatcher) {
        return eventDispatcher.reportedFlags;
    }

    /**
     * Does nothing for a null listener or for a type that has never been enqueued. Polling removes
     * the events, so the first listener to drain a type consumes them and a listener registered
     * later sees none of those events.
     */
    public final void deliverPending(int eventType, EventListener2 eventListener2) {
        if (eventListener2 != null) {
            try {
                LinkedBlockingQueue<PendingEvent> queue = getQueue(eventType);
                if (queue != null) {
                    EventBatch eventBatch = new EventBatch();
                    eventBatch.records = new ArrayList<>();
                    EventRecord record;
                    while (true) {
                        PendingEvent pendingEvent = queue.poll();
                        if (pendingEvent == null) {
                            break;
                        }
                        // The listener is called before the flag check, so every drained event is
                        // delivered, whether or not it was reported earlier.
                        eventListener2.onEvent(eventType, pendingEvent.taskId, pendingEvent.seqNo, pendingEvent.callerInfo);
                        synchronized (this.reportedFlags) {
                            // An event with no flag entry is delivered but never reported; a true
                            // flag means an earlier drain already reported it.
                            if (this.reportedFlags.containsKey(pendingEvent)) {
                                if (!this.reportedFlags.get(pendingEvent).booleanValue()) {
                                    record = EventDispatcher.createRecord(pendingEvent.taskId, pendingEvent.seqNo, pendingEvent.callerInfo, 1);
                                    eventBatch.records.add(record);
                                    this.reportedFlags.put(pendingEvent, Boolean.TRUE);
                                }
                            }
                        }
                    }
                    // At most one request per drain, and none when no event was newly reported.
                    if (eventBatch.records.size() > 0) {
                        TaskScheduler.getService(RequestSender.class).send(13, eventBatch, new RequestOptions2(), 2, null);
                    }
                }
            } catch (Throwable th) {
                // Reached on any throwable, including one thrown by the listener; the drain stops
                // there and events not yet polled stay in the queue.
                Logger.error("ConchService", th);
            }
        }
    }

    /**
     * Silently ignores a type with no list or a listener that is not in it.
     */
    @Override
    public void removeListener(int eventType, EventListener2 eventListener2) {
        synchronized (this.listeners) {
            List<EventListener2> list = this.listeners.get(Integer.valueOf(eventType));
            if (list == null) {
                return;
            }
            if (!list.contains(eventListener2)) {
                return;
            }
            list.remove(eventListener2);
        }
    }

    /**
     * Goes through this class's addListener, which passes offMainThread as false, so pending
     * events are drained on the task service rather than on the calling thread.
     */
    @Override
    public final void subscribeAll(List<Integer> list, EventListener2 eventListener2) {
        if (list != null && list.size() != 0) {
            for (Integer num : list) {
                addListener(num.intValue(), eventListener2);
            }
        }
    }

    /**
     * Unlike subscribeAll, this drains pending events on the calling thread when that thread is
     * not the main looper's thread.
     */
    @Override
    public final void subscribe(List<Integer> list, EventListener2 eventListener2) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (Integer num : list) {
            long currentThreadId = Thread.currentThread().getId();
            long mainThreadId = Looper.getMainLooper().getThread().getId();
            register(num, eventListener2, currentThreadId != mainThreadId);
        }
    }

    /**
     * A listener already present for the type (by equals) is not added again and gets no
     * redelivery. The drain runs after the listeners lock is released.
     */
    public final void register(final int eventType, final EventListener2 eventListener2, boolean offMainThread) {
        try {
            synchronized (this.listeners) {
                List<EventListener2> list = this.listeners.get(Integer.valueOf(eventType));
                if (list == null) {
                    list = new ArrayList<>();
                    this.listeners.put(Integer.valueOf(eventType), list);
                }
                if (list.contains(eventListener2)) {
                    return;
                }
                list.add(eventListener2);
            }
            // 非主线程直接投递，主线程则交给后台任务
            if (offMainThread) {
                deliverPending(eventType, eventListener2);
                return;
            }
            // On the main thread the drain is handed off, so the listener callbacks and the report
            // send do not run on that thread.
            TaskScheduler.getService(ServiceTask.class).execute(new Runnable() {
                @Override
                public final void run() {
                    EventDispatcher.accessDeliverPending(EventDispatcher.this, eventType, eventListener2);
                }
            }, "load_cache");
        } catch (Throwable th) {
            Logger.error("ConchService", th);
        }
    }

    /**
     * Returns true in every case; a failure in the queue step is logged and the task is still
     * scheduled.
     */
    public final boolean enqueue(int eventType, PendingEvent pendingEvent) {
        synchronized (this.reportedFlags) {
            // Only a new event gets a false flag, so enqueueing an event that was already reported
            // does not make it reportable again.
            if (!this.reportedFlags.containsKey(pendingEvent)) {
                this.reportedFlags.put(pendingEvent, Boolean.FALSE);
            }
        }
        try {
            synchronized (this.queues) {
                LinkedBlockingQueue<PendingEvent> queue = this.queues.get(Integer.valueOf(eventType));
                if (queue == null) {
                    // The new queue is stored by the put at the end of this block; for an existing
                    // queue, that put replaces it with the same object.
                    queue = new LinkedBlockingQueue<>(10);
                }
                // 队列已满时丢弃最早的事件
                if (!(queue.contains(pendingEvent) || queue.offer(pendingEvent))) {
                    // Example: with ten events A to J queued, enqueueing K fails the offer, A is
                    // polled, and K is added, leaving B to K. An event already in the queue
                    // changes nothing.
                    queue.poll();
                    queue.offer(pendingEvent);
                }
                this.queues.put(Integer.valueOf(eventType), queue);
            }
        } catch (Throwable th) {
            Logger.error("ConchService", th);
        }
        // Scheduled on every call, including for an event that was already queued.
        TaskScheduler.getService(ServiceTask.class).execute(new PendingEventTask(this, eventType, pendingEvent), "load_cache");
        return true;
    }

    public void addListener(int eventType, EventListener2 eventListener2) {
        register(eventType, eventListener2, false);
    }

    /**
     * True only when the type has a list and that list is non-empty.
     */
    public final boolean hasListeners(int eventType) {
        synchronized (this.listeners) {
            if (this.listeners.containsKey(Integer.valueOf(eventType))) {
                if (this.listeners.get(Integer.valueOf(eventType)) != null && this.listeners.get(Integer.valueOf(eventType)).size() > 0) {
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Returns null for a type that has never been enqueued.
     */
    public final LinkedBlockingQueue<PendingEvent> getQueue(int eventType) {
        LinkedBlockingQueue<PendingEvent> linkedBlockingQueue = null;
        try {
            return this.queues.get(Integer.valueOf(eventType));
        } catch (Throwable th) {
            Logger.error("ConchService", th);
            return linkedBlockingQueue;
        }
    }
}
