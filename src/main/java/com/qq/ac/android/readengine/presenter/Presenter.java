package com.qq.ac.android.readengine.presenter;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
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

    /**
     * For requests whose failure the page does not show: the error is only printed.
     */
    public Action1<Throwable> getErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }

    public Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }
}
