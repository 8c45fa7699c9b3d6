/*
 * Wraps the buy screen's two HTTP calls as Observables that send their request only when
 * subscribed, on whatever scheduler the subscriber chooses. Each parses the response and maps it
 * onto onNext or onError. The info call emits expired-login responses as values for the presenter
 * to handle; the buy call emits only successful responses.
 */
package com.qq.ac.android.monthticket;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.GetMonthTicketInfoResponse;
import com.qq.ac.android.bean.httpresponse.MonthTicketBuyResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class MonthTicketModel {
    public Observable<GetMonthTicketInfoResponse> getMonthTicketInfo() {

        return Observable.create(new Observable.OnSubscribe<GetMonthTicketInfoResponse>() {
            @Override
            public void call(Subscriber<? super GetMonthTicketInfoResponse> subscriber) {
                String url = RequestHelper.buildUrlWithParams("MonthTicket/preBuy", new HashMap<String, String>());
                try {
                    GetMonthTicketInfoResponse response = RequestHelper.getObject(url, GetMonthTicketInfoResponse.class);
                    // -1003 and expired login are passed on so the caller can react to them
                    if (response == null || !(response.isSuccess() || response.getErrorCode() == -1003 || response.isLoginStateExpired())) {
                        // A null response or any other failure becomes an IOException, which the
                        // presenter shows as a load error.
                        subscriber.onError(new IOException("response error"));
                    } else {
                        subscriber.onNext(response);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // Completion is signalled after either outcome, including after onError.
                subscriber.onCompleted();
            }
        });
    }

    public Observable<MonthTicketBuyResponse> buyMonthTicket(final int mtCount, final String source) {
        return Observable.create(new Observable.OnSubscribe<MonthTicketBuyResponse>() {
            @Override
            public void call(Subscriber<? super MonthTicketBuyResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                // mt_count is the number of tickets to buy, sent as decimal text.
                params.put("mt_count", mtCount + "");
                // The source parameter is left out when null or empty, whereas the vote call sends
                // it as an empty value.
                if (!TextUtils.isEmpty(source)) {
                    params.put("source", source);
                }
                String url = RequestHelper.buildUrlWithParams("MonthTicket/buy", params);
                try {
                    MonthTicketBuyResponse response = RequestHelper.getObject(url, MonthTicketBuyResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        // A null or unsuccessful response becomes an IOException, so its server
                        // message does not reach the subscriber.
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
