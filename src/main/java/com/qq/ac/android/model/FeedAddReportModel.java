/*
 * Submits a batch of FeedReportData items to "Community/addReport" in a single form POST. The
 * whole list is serialized to JSON by GsonUtil and sent in the report_data field. The Observable
 * performs the POST when subscribed, signals the BaseResponse or an IOException, and then calls
 * onCompleted.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.FeedReportData;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.utils.GsonUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public final class FeedAddReportModel {

    @NotNull
    public final Observable<BaseResponse> addReport(@NotNull final List<FeedReportData> list) {
        // A null list fails at call time; an empty list is still posted.
        Intrinsics.checkNotNullParameter(list, "list");
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                // Serialization happens at subscribe time, not when addReport is called, so
                // changes made to the list in between are included in the report.
                String json = GsonUtil.toJson(list);
                // Throws if toJson returns null, which keeps report_data non-null in the form.
                Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.toJson(list)");
                params.put("report_data", json);
                String result = RequestHelper.buildUrl("Community/addReport");
                try {
                    BaseResponse data = RequestHelper.postFormObject(result, params, BaseResponse.class);
                    if (data != null) {
                        subscriber.onNext(data);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }
}
