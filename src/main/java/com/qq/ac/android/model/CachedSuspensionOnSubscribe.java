/*
 * Emits to each subscriber the suspension currently held by the SpsManager singleton, with no
 * network request involved.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.Suspension;
import com.qq.ac.android.library.manager.SpsManager;

import rx.Observable;
import rx.Subscriber;

public class CachedSuspensionOnSubscribe implements Observable.OnSubscribe<Suspension> {
    public void call(Subscriber<? super Suspension> subscriber) {
        subscriber.onNext(SpsManager.getInstance().getSuspension());
    }
}
