/*
 * Groups the network calls for the read-ticket purchase flow: buying tickets, reading the user
 * account, and querying the interception data shown before a download purchase or a read-ticket
 * purchase. Each method returns a cold Observable whose request runs on subscribe. It emits the
 * response whenever it is non-null and otherwise errors with IOException("response error"). None
 * of them checks isSuccess(), so the subscriber decides how to treat a server-side failure.
 * Catching Exception sends parse and runtime failures from RequestHelper through onError, and the
 * finally block calls onCompleted on every path.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.DownloadBuyInterceptResponse;
import com.qq.ac.android.bean.httpresponse.ReadTicketBuyInterceptResponse;
import com.qq.ac.android.bean.httpresponse.UserAccountInfoResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 阅读劵 订阅逻辑相关的 Network 请求
 */

public class ReadTicketModel {

    /**
     * ticketNum is turned into text by string concatenation, so 5 becomes "5". The other values
     * are stored as given, including null.
     */
    public Observable<BaseResponse> buyReadTicket(final String comicId,
                                        final String ticketType, final int ticketNum, final String discount) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                BaseResponse response;
                HashMap<String, String> map = new HashMap<>();
                map.put("comic_id", comicId);
                map.put("ticket_type", ticketType);
                map.put("ticket_num", "" + ticketNum);
                map.put("discount", discount);
                String url = RequestHelper.buildUrlWithParams("Pay/buyReadTicket", map);
                try {
                    // The same map is passed both to buildUrlWithParams and as the form body of
                    // postFormObject, so editing it changes both.
                    response = RequestHelper.postFormObject(url, map, BaseResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Requests "User/getAccount" with no parameters, and any non-null response is emitted without
     * validating its fields.
     */
    public Observable<UserAccountInfoResponse> getAccount() {
        return Observable.create(new Observable.OnSubscribe<UserAccountInfoResponse>() {
            @Override
            public void call(Subscriber<? super UserAccountInfoResponse> subscriber) {
                UserAccountInfoResponse response;
                String url = RequestHelper.buildUrl("User/getAccount");
                try {
                    response = RequestHelper.getObject(url, UserAccountInfoResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * ticketNum is sent next to comic_id as a concatenated string, and the response is emitted
     * without looking at its contents.
     */
    public Observable<DownloadBuyInterceptResponse> downloadBuyIntercept(final String comicId, final int ticketNum) {
        return Observable.create(new Observable.OnSubscribe<DownloadBuyInterceptResponse>() {
            @Override
            public void call(Subscriber<? super DownloadBuyInterceptResponse> subscriber) {
                DownloadBuyInterceptResponse response;
                HashMap<String, String> map = new HashMap<>();
                map.put("comic_id", comicId);
                map.put("ticket_num", "" + ticketNum);
                String url = RequestHelper.buildUrlWithParams("Pay/downloadBuyIntercept", map);
                try {
                    response = RequestHelper.getObject(url, DownloadBuyInterceptResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Only comic_id is sent, and a null comicId is put into the map unchanged.
     */
    public Observable<ReadTicketBuyInterceptResponse> readTicketBuyIntercept(final String comicId) {
        return Observable.create(new Observable.OnSubscribe<ReadTicketBuyInterceptResponse>() {
            @Override
            public void call(Subscriber<? super ReadTicketBuyInterceptResponse> subscriber) {
                ReadTicketBuyInterceptResponse response;
                HashMap<String, String> map = new HashMap<>();
                map.put("comic_id", comicId);
                String url = RequestHelper.buildUrlWithParams("Pay/readTicketBuyIntercept", map);
                try {
                    response = RequestHelper.getObject(url, ReadTicketBuyInterceptResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
