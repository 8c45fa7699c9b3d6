/*
 * Fetches the details of one work from the "Bookshelf/getWorksDetail" endpoint, wrapped in an Rx
 * Observable. The request runs only when someone subscribes, on whatever scheduler the caller
 * chooses. The four arguments become query parameters, and the body is parsed into a
 * WorksDetailResponse. The response is emitted only if it is non-null and reports success; every
 * other outcome reaches the subscriber as an error.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.WorksDetailResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

public final class WorksDetailModel {
    @NotNull
    public final Observable<WorksDetailResponse> getWorksDetail(@NotNull final String type,
                                                                @NotNull final String id,
                                                                @NotNull final String cid,
                                                                @NotNull final String offset) {
        // These null checks fail fast with an exception naming the parameter, before any
        // Observable is built.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(offset, "offset");
        // Observable.create defers the work, so nothing is requested until subscribe is called,
        // and each new subscription sends the request again.
        Observable<WorksDetailResponse> create = Observable.create(new Observable.OnSubscribe<WorksDetailResponse>() {
            @Override // rx.functions.Action1
            public final void call(Subscriber<? super WorksDetailResponse> subscriber) {
                HashMap<String, String> buildParamsMap = new HashMap<>();
                buildParamsMap.put("type", type);
                buildParamsMap.put("id", id);
                buildParamsMap.put("cid", cid);
                buildParamsMap.put("offset", offset);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Bookshelf/getWorksDetail", buildParamsMap);
                try {
                    WorksDetailResponse response = (WorksDetailResponse) RequestHelper.getObject(buildUrlWithParams, WorksDetailResponse.class);
                    // A null body and a body whose isSuccess is false both become the same
                    // IOException("response error"), so the subscriber cannot tell them apart by
                    // message.
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // Being in finally, onCompleted is reached on every path through the try
                    // block, after onNext as well as after onError.
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(create, "Observable.create { subs…)\n            }\n        }");
        return create;
    }
}
