/*
 * Posts a debug content string as a form to "Support/sendBuryingPointData", tagged with a device
 * id read from BeaconUtil's stored config. The post is wrapped in an Observable and runs only when
 * that Observable is subscribed. Either the parsed BaseResponse or an error is signalled, and
 * onCompleted follows.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.report.beacon.BeaconUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public final class DebugReportModel {

    @NotNull
    public final Observable<BaseResponse> sendMta(@NotNull final String content) {
        // Fails at call time when content is null, before any Observable is built.
        Intrinsics.checkNotNullParameter(content, "content");
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                params.put("content", content);
                String deviceId = BeaconUtil.instance.getStoredConfig();
                // A missing stored config is sent as an empty device_id rather than left out, so
                // the form always carries both keys.
                if (deviceId == null) {
                    deviceId = "";
                }
                params.put("device_id", deviceId);
                String result = RequestHelper.buildUrl("Support/sendBuryingPointData");
                try {
                    // The URL is built without query params, so content and device_id travel only
                    // in the form body.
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
        // Throws if the created Observable is null, which upholds the @NotNull return contract.
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }
}
