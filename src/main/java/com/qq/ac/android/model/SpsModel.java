/*
 * Loads the suspension entry through a gate. isEnabled reads a flag from the SpsManager singleton,
 * and loadSuspension requests the entry from the server only when that flag is true, otherwise
 * returning an empty stream. A successful request emits the Suspension and also stores it in
 * SpsManager, where CachedSuspensionOnSubscribe reads it.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.Suspension;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.SpsManager;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SpsModel {
    public Observable<Boolean> isEnabled() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(Boolean.valueOf(SpsManager.getInstance().isEnabled()));
            }
        });
    }

    public Observable<Suspension> loadSuspension() {
        return isEnabled().flatMap(new Func1<Boolean, Observable<Suspension>>() {
            @Override
            public Observable<Suspension> call(Boolean o) {
                    if (o == null || !o.booleanValue()) {
                        // A false or null flag yields Observable.empty, so subscribers get
                        // completion with no item and no network call is made.
                        return Observable.empty();
                    }
                    return requestSuspension();
            }
        });
    }

    public final Observable<Suspension> requestSuspension() {
        return Observable.create(new Observable.OnSubscribe<Suspension>() {
            @Override
            public void call(Subscriber<? super Suspension> subscriber) {
                String url = RequestHelper.buildUrlWithParams("Task/getEventEntri", new HashMap<String, String>());
                try {
                    Suspension response = (Suspension) RequestHelper.getObject(url, Suspension.class);
                    if (response == null || !response.isSuccess()) {
                        // The return keeps a failed reply out of SpsManager, so the previously
                        // stored suspension stays as it was.
                        subscriber.onError(new IOException("Empty"));
                        return;
                    }
                    subscriber.onNext(response);
                    // The singleton is updated only after onNext has returned.
                    SpsManager.getInstance().setSuspension(response);
                } catch (Exception e) {
                    // Any exception, including one thrown while storing the response, is replaced
                    // by a plain IOException, so the original cause is not passed on.
                    subscriber.onError(new IOException("Empty"));
                }
            }
        });
    }
}
