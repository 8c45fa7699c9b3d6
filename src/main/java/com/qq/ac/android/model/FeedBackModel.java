/*
 * Handles feedback messaging: checking for unread feedback replies, clearing that unread state,
 * and fetching feedback page URLs. Each method returns an Observable that performs a GET when
 * subscribed and calls onCompleted from a finally block. checkFeedBackNotice records an unread
 * flag in SharedPreferences under HAS_FEED_BACK_MSG. getFeecBackUrl saves the feedback and appeal
 * URLs through CacheFacade before it emits the response.
 */
package com.qq.ac.android.model;

import android.os.Build;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.FeedBackNoticeResponse;
import com.qq.ac.android.bean.httpresponse.FeedBackUrlResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 反馈相关
 */
public final class FeedBackModel {

    @NotNull
    public final Observable<FeedBackNoticeResponse> checkFeedBackNotice() {
        Observable<FeedBackNoticeResponse> observable = Observable.create(new Observable.OnSubscribe<FeedBackNoticeResponse>() {
            @Override
            public final void call(Subscriber<? super FeedBackNoticeResponse> subscriber) {
                // No params are added, so the GET goes to the bare built URL.
                String result = RequestHelper.buildUrl("Support/getAiseeUnread");
                try {
                    FeedBackNoticeResponse data = RequestHelper.getObject(result, FeedBackNoticeResponse.class);
                    // Emits only when the call succeeded and hasUnread equals 2. Any other value,
                    // a missing data object or an unsuccessful response ends in
                    // IOException("response error"). The flag is set true before emitting and is
                    // never cleared here.
                    if (data != null && data.isSuccess()) {
                        FeedBackNoticeResponse.FeedInfo feedInfo = data.getData();
                        // Null-safe read: a missing FeedInfo yields null, which fails the check
                        // below.
                        Integer hasUnread = feedInfo != null ? feedInfo.getHasUnread() : null;
                        if (hasUnread != null && hasUnread.intValue() == 2) {
                            SharedPreferencesUtil.putBoolean("HAS_FEED_BACK_MSG", true);
                            subscriber.onNext(data);
                            // The return skips the trailing onError, and the finally block still
                            // calls onCompleted.
                            return;
                        }
                    }
                    subscriber.onError(new IOException("response error"));
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026)\n            }\n        }");
        return observable;
    }

    @NotNull
    public final Observable<BaseResponse> clearReadState() {
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                String result = RequestHelper.buildUrl("Support/clearAiseeUnread");
                try {
                    BaseResponse t = RequestHelper.getObject(result, BaseResponse.class);
                    // A null or unsuccessful response emits nothing and signals no error, so the
                    // subscriber sees only onCompleted.
                    if (t != null && t.isSuccess()) {
                        subscriber.onNext(t);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026)\n            }\n        }");
        return observable;
    }

    /**
     * Reports the device model, OS release, network kind and a root value as query params, and
     * gets back the feedback and appeal URLs.
     */
    @NotNull
    public final Observable<FeedBackUrlResponse> getFeecBackUrl() {
        Observable<FeedBackUrlResponse> observable = Observable.create(new Observable.OnSubscribe<FeedBackUrlResponse>() {
            @Override
            public final void call(Subscriber<? super FeedBackUrlResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                String MODEL = Build.MODEL;
                Intrinsics.checkNotNullExpressionValue(MODEL, "Build.MODEL");
                params.put("hardware", MODEL);
                String str = Build.VERSION.RELEASE;
                Intrinsics.checkNotNullExpressionValue(str, "Build.VERSION.RELEASE");
                params.put("os", str);
                // net is "1" on Wi-Fi; otherwise it carries NetWorkManager.networkType converted
                // to a string.
                if (NetWorkManager.isWifi) {
                    params.put("net", "1");
                } else {
                    params.put("net", String.valueOf(NetWorkManager.networkType));
                }
                // root is always sent as "0"; this method does no device check.
                params.put("root", "0");
                String url = RequestHelper.buildUrlWithParams("Support/getAiseeUrl", params);
                Intrinsics.checkNotNullExpressionValue(url, "url");
                try {
                    FeedBackUrlResponse data = RequestHelper.getObject(url, FeedBackUrlResponse.class);
                    // The early return after onError still runs the finally block, so onCompleted
                    // follows.
                    if (data == null || !data.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                        return;
                    }
                    FeedBackUrlResponse.URLInfo urlInfo = data.getData();
                    // getData() is read once per URL. A successful response without data makes
                    // checkNotNull throw a NullPointerException. That is not an IOException, so it
                    // escapes the catch and leaves call after the finally block has run
                    // onCompleted.
                    Intrinsics.checkNotNull(urlInfo);
                    // Both URLs are saved to the cache before onNext runs, so subscribers reacting
                    // to the emission find them already stored.
                    CacheFacade.saveCache("FEEDBACK_PAGE_URL", urlInfo.getUrl());
                    FeedBackUrlResponse.URLInfo appealUrlInfo = data.getData();
                    Intrinsics.checkNotNull(appealUrlInfo);
                    CacheFacade.saveCache("FEEDBACK_PAGE_APPEAL_URL", appealUrlInfo.getAppealUrl());
                    subscriber.onNext(data);
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026)\n            }\n        }");
        return observable;
    }
}
