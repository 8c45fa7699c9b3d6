package com.qq.ac.android.presenter;

import com.qq.ac.android.utils.LogUtil;

import n.f_2;
import n.h_2;
import n.p.a;
import n.r.b;

/**
 * 基础presenter类，用于统一调用
 *
 */
public abstract class BasePresenter {
    public b subscribeList;

    /**
     * The container is created lazily, so it is rebuilt after unSubscribe clears it. Null
     * subscriptions are ignored.
     */
    public void addSubscribes(h_2 subscribe) {
        if (subscribeList == null) {
            subscribeList = new b();
        }
        if (subscribe != null) {
            subscribeList.a(subscribe);
        }
    }

    public n.k.b<Throwable> defaultErrorAction() {
        return new n.k.b<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.error("RxJava Call Exception" + throwable.toString());
                throwable.printStackTrace();
            }
        };
    }

    public f_2 getIOThread() {
        return a.d();
    }

    public f_2 getMainLooper() {
        return n.i.b.a.b();
    }

    public void unSubscribe() {
        if (subscribeList != null && subscribeList.c()) {
            subscribeList.unsubscribe();
            subscribeList.b();
            // Set to null so the next addSubscribes starts a fresh container.
            subscribeList = null;
        }
    }
}
