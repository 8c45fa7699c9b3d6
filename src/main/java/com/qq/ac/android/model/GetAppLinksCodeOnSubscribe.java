/*
 * Implements the subscribe action that resolves code through Support/codeToCommonAction and emits
 * the AppLinksCodeResponse when it is non-null and reports success. A local failed flag ensures
 * this code sends at most one onError, and suppresses onCompleted once an error has been sent.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.AppLinksCodeResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class GetAppLinksCodeOnSubscribe<T> implements Observable.OnSubscribe<AppLinksCodeResponse> {
    /**
     * The lookup code, captured at construction and sent as the code parameter on every
     * subscription.
     */
    public final String code;

    public GetAppLinksCodeOnSubscribe(String code) {
        this.code = code;
    }

    @Override
    public final void call(Subscriber<? super AppLinksCodeResponse> subscriber) {
        HashMap params = new HashMap();
        params.put("code", this.code);
        String url = RequestHelper.buildUrlWithParams("Support/codeToCommonAction", params);
        // failed is set to true before each onError, so the catch block does not report a second
        // error when the onError call in the try throws.
        boolean failed = false;
        try {
            AppLinksCodeResponse appLinksCodeResponse = RequestHelper.getObject(url, AppLinksCodeResponse.class);
            if (appLinksCodeResponse == null || !appLinksCodeResponse.isSuccess()) {
                failed = true;
                subscriber.onError(new IOException("response error"));
            } else {
                subscriber.onNext(appLinksCodeResponse);
            }
        } catch (Exception e) {
            // Reached when getObject or onNext throws. The original exception is replaced by an
            // IOException with a fixed message, so its cause is not passed on.
            if (!failed) {
                failed = true;
                subscriber.onError(new IOException("response error"));
            }
        } finally {
            // onCompleted runs only when no onError was emitted.
            if (!failed) {
                subscriber.onCompleted();
            }
        }
    }
}
