/*
 * Requests one page of comments for a target id as an Observable, always with target_type 11. A
 * successful response is emitted. An unsuccessful response and a thrown exception each produce
 * onError with their own fixed message, and onCompleted follows in every case.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.response.NovelCommentListResponse;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class NovelCommentListModel {
    public final Observable<NovelCommentListResponse> getNovelCommentList(String targetId,
                                                                          int page) {
        Observable<NovelCommentListResponse> rsp = Observable
                .create(new Observable.OnSubscribe<NovelCommentListResponse>() {
                    @Override
                    public final void call(Subscriber<? super NovelCommentListResponse> subscriber) {
                        HashMap map = new HashMap();
                        map.put("target_id", targetId);
                        map.put("target_type", "11");
                        // The page number is sent as its decimal string.
                        map.put("page", String.valueOf(page));

                        try {
                            NovelCommentListResponse response = (NovelCommentListResponse)
                                    RequestHelper
                                            .getObject(RequestHelper.buildUrlWithParams("Comment/getCommonCommentList",
                                            map), NovelCommentListResponse.class);


                            // A null response throws here and lands in the catch rather than in
                            // the unsuccessful branch.
                            if (response.isSuccess()) {
                                subscriber.onNext(response);
                            } else {
                                subscriber.onError(new Exception("json 解析失败"));
                            }

                        } catch (Exception e) {
                            // The caught exception is replaced, so its type and cause do not reach
                            // subscribers.
                            subscriber.onError(new Exception("获取数据异常"));
                        } finally {
                            subscriber.onCompleted();
                        }

                    }
                });
        return rsp;
    }
}
