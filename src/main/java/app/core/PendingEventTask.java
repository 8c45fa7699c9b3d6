/*
 * When run, takes the listeners the dispatcher keeps under eventType in its listener map and
 * passes each one, with the type, to the dispatcher's pending-delivery method. With no list for
 * the type it does nothing.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import kcsdkint.PendingEvent;

/**
 * 将新入队的事件投递给已注册的监听器
 */
public final class PendingEventTask implements Runnable {
    public final EventDispatcher dispatcher;
    public final int eventType;
    public final PendingEvent pendingEvent;

    public PendingEventTask(EventDispatcher dispatcher, int eventType, PendingEvent pendingEvent) {
        this.dispatcher = dispatcher;
        this.eventType = eventType;
        this.pendingEvent = pendingEvent;
    }

    @Override
    public final void run() {
        List<EventListener2> list = (List<EventListener2>) EventDispatcher.getListenerMap(dispatcher).get(eventType);
        if (list == null) {
            return;
        }
        // A copy is walked, so listeners added or removed during delivery don't disturb this loop.
        for (EventListener2 listener : new ArrayList<>(list)) {
            EventDispatcher.accessDeliverPending(dispatcher, eventType, listener);
        }
    }
}
