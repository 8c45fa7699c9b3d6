/*
 * Provides cartoon history from two sources as Observables. One is a page fetched from
 * Bookshelf/getCartoonReadHistory, and the other is the locally stored list from CartoonFacade.
 * The remote path emits only non-null, successful responses and otherwise raises an IOException.
 * The local path emits whatever the facade returns and routes any exception to onError. Both call
 * onCompleted in finally, so completion follows errors as well.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.CartoonHistory;
import com.qq.ac.android.bean.httpresponse.CartoonHistoryListResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CartoonFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class CartoonHistoryModel {
    public Observable<CartoonHistoryListResponse> getCartoonReadHistory(final int page) {
        return Observable.create(new Observable.OnSubscribe<CartoonHistoryListResponse>() {
            @Override
            public void call(Subscriber<? super CartoonHistoryListResponse> subscriber) {
                HashMap hashMap = new HashMap();
                // "" + page converts the int to its decimal string, e.g. 3 becomes "3".
                hashMap.put("page", "" + page);
                String url = RequestHelper.buildUrlWithParams("Bookshelf/getCartoonReadHistory", hashMap);
                try {
                    CartoonHistoryListResponse cartoonHistoryListResponse = (CartoonHistoryListResponse) RequestHelper.getObject(url, CartoonHistoryListResponse.class);
                    if (cartoonHistoryListResponse == null || !cartoonHistoryListResponse.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        ((Observer) subscriber).onNext(cartoonHistoryListResponse);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<ArrayList<CartoonHistory>> getLocalHistory() {
        return Observable.create(new Observable.OnSubscribe<ArrayList<CartoonHistory>>() {
            @Override
            public void call(Subscriber<? super ArrayList<CartoonHistory>> subscriber) {
                try {
                    // getHistoryPage is called with the fixed arguments 1 and 1000, so callers
                    // cannot choose a different page or size here. An exception from the facade or
                    // from onNext goes to onError.
                    subscriber.onNext(CartoonFacade.INSTANCE.getHistoryPage(1, 1000));
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
