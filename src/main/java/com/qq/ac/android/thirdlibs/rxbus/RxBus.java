/*
 * Publishes events through a single subject. Each subscription filters on the event code and runs
 * its action on the Android main thread. Subscriptions are kept per owner and per code, so one
 * owner can hold one subscription for each code. Subscribing again replaces and ends the earlier
 * one, and unsubscribe ends it and forgets the owner once it has none left.
 */
package com.qq.ac.android.thirdlibs.rxbus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. An event is a code and a value; each owner keeps at most one subscription per
 * code, which it ends with unsubscribe. Actions run on the main thread.
 */
public class RxBus {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final RxBus instance = new RxBus();
    /**
     * SerializedSubject lets post be called from any thread. PublishSubject delivers only events
     * posted after a subscription starts, with no replay.
     */
    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());
    /**
     * Owners are map keys compared by equals and hashCode, and each stays referenced until all its
     * codes are unsubscribed.
     */
    private final Map<Object, Map<Integer, Subscription>> subscriptions = new HashMap<>();

    private static final class Event {
        final int code;
        final Object value;

        Event(int code, Object value) {
            this.code = code;
            this.value = value;
        }
    }

    public static RxBus getInstance() {
        return instance;
    }

    public void post(int code, Object value) {
        bus.onNext(new Event(code, value));
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(Object owner, final int code, final Action1<T> action) {
        // The value is cast unchecked to the action's type. Errors reaching the subscriber are
        // printed.
        Subscription s = bus.filter(e -> e.code == code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> action.call((T) e.value), Throwable::printStackTrace);
        // The map is a plain HashMap, so every read and write of it happens under this lock.
        synchronized (subscriptions) {
            Map<Integer, Subscription> codes = subscriptions.get(owner);
            if (codes == null) {
                codes = new HashMap<>();
                subscriptions.put(owner, codes);
            }
            // A second subscribe for the same owner and code replaces the first and ends it.
            Subscription old = codes.put(code, s);
            if (old != null) {
                old.unsubscribe();
            }
        }
    }

    public void unsubscribe(Object owner, int code) {
        synchronized (subscriptions) {
            Map<Integer, Subscription> codes = subscriptions.get(owner);
            Subscription s = codes == null ? null : codes.remove(code);
            if (s != null) {
                s.unsubscribe();
            }
            // Drops the owner's empty map so the owner is no longer referenced.
            if (codes != null && codes.isEmpty()) {
                subscriptions.remove(owner);
            }
        }
    }

    /**
     * Same as unsubscribe.
     */
    public void unsubscribe2(Object owner, int code) {
        unsubscribe(owner, code);
    }

    /**
     * Same as unsubscribe.
     */
    public void unsubscribeNoOther(Object owner, int code) {
        unsubscribe(owner, code);
    }
}
