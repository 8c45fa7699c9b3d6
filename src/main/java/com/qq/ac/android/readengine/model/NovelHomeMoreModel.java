package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.response.NovelHomeMore;
import com.qq.ac.android.utils.LogUtil;

import h.y.c.s;

import java.util.HashMap;

import n.c_2;
import n.d_2;
import n.g_2;

public final class NovelHomeMoreModel {
    /**
     * requestKey is used as the request path, and requestParam is sent as tab_key.
     */
    public final c_2<NovelHomeMore> getHomeMoreData(final String requestKey, final String requestParam, final int page) {
        s.f(requestKey, "requestKey");
        s.f(requestParam, "requestParam");
        c_2<NovelHomeMore> observable = c_2.b(new c_2.a<NovelHomeMore>() {
            @Override
            public final void call(g_2<? super NovelHomeMore> subscriber) {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // page is sent as its decimal string, e.g. 2 becomes "2".
                    hashMap.put("page", String.valueOf(page));
                    hashMap.put("tab_key", requestParam);
                    String requestUrl = RequestHelper.buildUrlWithParams(requestKey, hashMap);
                    // The full URL, including its parameters, is written to the debug log.
                    LogUtil.debugWithTag("NovelHomeMoreModel requestUrl = ",requestUrl);
                    NovelHomeMore response = RequestHelper.getObject(requestUrl, NovelHomeMore.class);
                    // Success is defined as error code 2. Anything else, including a null
                    // response, is reported as "response error".
                    if (response != null && response.getErrorCode() == 2) {
                        ((d_2) subscriber).onNext(response);
                    } else {
                        subscriber.onError(new Exception("response error"));
                    }
                    // onCompleted runs only when no exception was thrown above.
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        });
        s.e(observable, "Observable.create {\n    \u2026)\n            }\n        }");
        return observable;
    }
}
