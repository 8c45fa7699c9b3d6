/*
 * Shared base for presenters: subclasses build RxJava requests with the IO and main-thread
 * schedulers, register each subscription through addSubscribes, and call unSubscribe to cancel
 * them together.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.utils.LogUtil;

import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础presenter类，用于统一调用
 *
 */
public abstract class BasePresenter {
    public CompositeSubscription subscribeList;

    public void addSubscribes(Subscription subscribe) {
        // The composite is created lazily, and again after unSubscribe sets it to null, so adding
        // after an unsubscribe still works.
        if (subscribeList == null) {
            subscribeList = new CompositeSubscription();
        }
        if (subscribe != null) {
            subscribeList.add(subscribe);
        }
    }

    /**
     * Fallback error handler that only logs the throwable and prints its stack trace.
     */
    public rx.functions.Action1<Throwable> defaultErrorAction() {
        return new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.error("RxJava Call Exception" + throwable.toString());
                throwable.printStackTrace();
            }
        };
    }

    public Scheduler getIOThread() {
        return Schedulers.io();
    }

    public Scheduler getMainLooper() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }

    public void unSubscribe() {
        // Does nothing when no subscription was ever added.
        if (subscribeList != null && subscribeList.hasSubscriptions()) {
            subscribeList.unsubscribe();
            subscribeList.clear();
            // Dropping the composite lets the next addSubscribes start a fresh one, because an
            // unsubscribed CompositeSubscription would unsubscribe anything added to it later.
            subscribeList = null;
        }
    }
}
