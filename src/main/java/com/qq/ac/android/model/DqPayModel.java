/*
 * Wraps two recharge GET requests in Observables. One fetches DQPay recharge info, optionally
 * tagged with a source; the other fetches the prize result for a prize id. Both run the request
 * when subscribed and emit the parsed response. A null body or a failed read produces an
 * IOException instead, and onCompleted follows in every case.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.DqPayInfoResponse;
import com.qq.ac.android.bean.httpresponse.GetPrizesResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.utils.StringUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * DQPay模型，用于充值
 */
public final class DqPayModel {

    /**
     * 获取DQPay充值信息
     *
     * @param source 来源
     * @return 充值信息
     */
    @NotNull
    public final Observable<DqPayInfoResponse> getDqPayInfo(final String source) {
        Observable<DqPayInfoResponse> observable = Observable.create(new Observable.OnSubscribe<DqPayInfoResponse>() {
            @Override
            public final void call(Subscriber<? super DqPayInfoResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                // When StringUtil.isBlank(source) is true, no source param is added and the URL
                // carries none.
                if (!StringUtil.isBlank(source)) {
                    params.put("source", source == null ? "" : source);
                }

                // The params go into the query string through buildUrlWithParams, so this is a
                // GET.
                String result = RequestHelper.buildUrlWithParams("Recharge/getDqPayInfo", params);
                try {
                    DqPayInfoResponse response = RequestHelper.getObject(result, DqPayInfoResponse.class);
                    // Only nullness is checked here, so a parsed response is emitted whatever
                    // status it carries.
                    if (response != null) {
                        subscriber.onNext(response);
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

    /**
     * 获取DqPay抽奖结果
     *
     * @param prizeId 抽奖ID
     * @return 抽奖结果
     */
    @NotNull
    public final Observable<GetPrizesResponse> getPrizes(@NotNull final String prizeId) {
        // Fails at call time for a null prizeId, before the Observable exists. An empty id is
        // still sent as prize_id.
        Intrinsics.checkNotNullParameter(prizeId, "prizeId");
        Observable<GetPrizesResponse> observable = Observable.create(new Observable.OnSubscribe<GetPrizesResponse>() {
            @Override
            public final void call(Subscriber<? super GetPrizesResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                params.put("prize_id", prizeId);

                String result = RequestHelper.buildUrlWithParams("Recharge/getDqPayPrize", params);
                try {
                    GetPrizesResponse response = RequestHelper.getObject(result, GetPrizesResponse.class);
                    // Same rule as getDqPayInfo: a non-null parse is emitted, and a null one
                    // becomes IOException("null empty").
                    if (response != null) {
                        subscriber.onNext(response);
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
