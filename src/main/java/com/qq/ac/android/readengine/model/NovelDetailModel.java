/*
 * Wraps the novel detail page's server and cache calls as lazy RxJava Observables: liking and
 * unliking a comment, loading the detail from the network or from the local cache, and loading the
 * user's record for the novel. Each Observable builds its parameters inside call(), so the work
 * runs again on every subscription and on the subscribing thread. Each method has its own success
 * test (isSuccess, error code 2, or error code 3 also accepted), and failures reach the subscriber
 * through onError.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.StringUtil;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public final class NovelDetailModel {
    /**
     * 添加点赞
     */
    public final Observable<BaseResponse> addCommentGood(final String novelId, final String commentId) {
        Intrinsics.checkNotNullParameter(novelId, "novelId");
        Intrinsics.checkNotNullParameter(commentId, "commentId");
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("novel_id", novelId);
                hashMap.put("comment_id", commentId);

                // novel_id and comment_id go into the query string and the request is a GET,
                // unlike delCommentGood, which posts them as a form.
                String requestUrl = RequestHelper.buildUrlWithParams("Comment/addCommentGood", hashMap);
                try {
                    BaseResponse response = RequestHelper.getObject(requestUrl, BaseResponse.class);
                    // A response with error code 3 is emitted through onNext just like a
                    // successful one; only a null response or another code becomes an IOException.
                    if (response != null && (response.isSuccess() || response.getErrorCode() == 3)) {
                        ((Observer) subscriber).onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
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
     * 取消点赞
     */
    public final Observable<BaseResponse> delCommentGood(final String targetId, final String commentId) {
        Intrinsics.checkNotNullParameter(targetId, "targetId");
        Intrinsics.checkNotNullParameter(commentId, "commentId");
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                // Unlike addCommentGood, the novel is sent as target_id, and the request is a form
                // POST rather than a query string.
                hashMap.put("target_id", targetId);
                hashMap.put("comment_id", commentId);

                String requestUrl = RequestHelper.buildUrl("Comment/delCommentGood");

                try {
                    BaseResponse response = RequestHelper.postFormObject(requestUrl, hashMap, BaseResponse.class);
                    // This uses the same acceptance rule as addCommentGood: isSuccess() or error
                    // code 3 is emitted, anything else is an IOException.
                    if (response != null && (response.isSuccess() || response.getErrorCode() == 3)) {
                        ((Observer) subscriber).onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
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
     * 网络获取详情页信息
     */
    public final Observable<NovelDetailResponse> getDetail(final String novelId) {
        Intrinsics.checkNotNullParameter(novelId, "novelId");
        Observable<NovelDetailResponse> observable = Observable.create(new Observable.OnSubscribe<NovelDetailResponse>() {

            @Override
            public final void call(Subscriber<? super NovelDetailResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("novel_id", novelId);
                try {
                    // URL building is inside the try, so a failure while building the URL is also
                    // delivered as onError rather than thrown out of call().
                    String requestUrl = RequestHelper.buildUrlWithParams("Novel/novelDetail", hashMap);
                    NovelDetailResponse response = RequestHelper.getObject(requestUrl, NovelDetailResponse.class);
                    // Success here means error code 2, not isSuccess(); any other code or a null
                    // response becomes a plain Exception.
                    if (response != null && response.getErrorCode() == 2) {
                        ((Observer) subscriber).onNext(response);
                    } else {
                        subscriber.onError(new Exception("response error"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create {\n    \u2026)\n            }\n        }");
        return observable;
    }

    /**
     * 本地获取详情页信息
     */
    public final Observable<NovelDetailResponse> getDetailFromLocal(final String novelId) {
        Intrinsics.checkNotNullParameter(novelId, "novelId");
        Observable<NovelDetailResponse> observable = Observable.create(new Observable.OnSubscribe<NovelDetailResponse>() {
            @Override
            public final void call(Subscriber<? super NovelDetailResponse> subscriber) {
                try {
                    // Reads the JSON cached under NOVEL_DETAIL_ plus the id, e.g. NOVEL_DETAIL_42
                    // for novelId 42; a blank value counts as a miss.
                    String cacheValue = CacheFacade.getCacheValue("NOVEL_DETAIL_" + novelId);
                    if (!StringUtil.isBlank(cacheValue)) {
                        NovelDetailResponse response = GsonUtil.getGson().fromJson(cacheValue, NovelDetailResponse.class);
                        // A parsed response with null data is reported with the same local error
                        // as a cache miss.
                        if (response.getData() != null) {
                            subscriber.onNext(response);
                        } else {
                            subscriber.onError(new IOException("local error"));
                        }
                    } else {
                        subscriber.onError(new IOException("local error"));
                    }
                } catch (Exception e) {
                    // Every exception, including a JSON parse error or a null result from fromJson
                    // failing on getData, is replaced by the generic local error, so a miss, empty
                    // data and a bad cache entry all look the same to the subscriber.
                    subscriber.onError(new IOException("local error"));
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create {\n    \u2026)\n            }\n        }");
        return observable;
    }

    /**
     * 获取用户记录
     */
    public final Observable<NovelUserRecordResponse> getUserRecord(final String novelId) {
        Intrinsics.checkNotNullParameter(novelId, "novelId");
        Observable<NovelUserRecordResponse> observable = Observable.create(new Observable.OnSubscribe<NovelUserRecordResponse>() {
            @Override
            public final void call(Subscriber<? super NovelUserRecordResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("novel_id", novelId);
                try {
                    String requestUrl = RequestHelper.buildUrlWithParams("Novel/userRecord", hashMap);
                    NovelUserRecordResponse response = RequestHelper.getObject(requestUrl, NovelUserRecordResponse.class);
                    // response is not null-checked here; a null response throws inside the try and
                    // ends as the 数据异常 error rather than 数据错误.
                    if (response.isSuccess()) {
                        ((Observer) subscriber).onNext(response);
                    } else {
                        subscriber.onError(new Exception("数据错误"));
                    }
                } catch (Exception e) {
                    // The caught exception is replaced, so subscribers only see the fixed message
                    // and never the underlying cause.
                    subscriber.onError(new Exception("数据异常"));
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create {\n    \u2026)\n            }\n        }");
        return observable;
    }
}
