/*
 * Wraps one request for the replies under a comment in an RxJava Observable. Each subscription
 * builds a query from the topic id, the comment id and the last reply id, then parses the reply
 * into ReplyInfoListResponse through RequestHelper. The parsed object goes to onNext, and a
 * failure goes to onError.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.ReplyInfoListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class FeedCommentModel {
    public final Observable<ReplyInfoListResponse> getCommentReplyList(final String topicId, final String commentId, final String lastCommentId) {
        // Building the Observable sends nothing; the request runs inside call, on the subscribing
        // thread, once for every subscription.
        Observable<ReplyInfoListResponse> observable = Observable.create(new Observable.OnSubscribe<ReplyInfoListResponse>() {
            @Override
            public final void call(Subscriber<? super ReplyInfoListResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("topic_id", topicId);
                hashMap.put("comment_id", commentId);
                hashMap.put("last_comment_id", lastCommentId);
                try {
                    ReplyInfoListResponse response = RequestHelper.getObject(RequestHelper.buildUrlWithParams("Comment/getCommentReplyList", hashMap), ReplyInfoListResponse.class);
                    // Only a null parse result counts as failure here; isSuccess is not checked,
                    // so a reply carrying a server error code still reaches onNext.
                    if (response != null) {
                        subscriber.onNext(response);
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
        return observable;
    }
}
