package com.qq.ac.android.readengine.presenter;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the novel presenters: keeps their requests so that unSubscribe drops them all when the
 * page goes, and names the two schedulers they use.
 */
public abstract class Presenter {
    private CompositeSubscription subscriptions;

    public void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void unSubscribe() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    public Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }
}
