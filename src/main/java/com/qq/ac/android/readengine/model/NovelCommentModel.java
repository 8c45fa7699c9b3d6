/*
 * Posts a comment on a novel to the server as a lazy RxJava Observable, so the form is built and
 * sent each time the Observable is subscribed, on the subscribing thread. The form carries the
 * novel id, the optional reply target, the content and the current user's nick name. A successful
 * response is emitted and anything else becomes an error.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.login.LoginManager;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public final class NovelCommentModel {

    /**
     * Only novelId and content are null-checked; toUin and toNick may be null, and then to_uin and
     * to_nick are left out of the form.
     */
    public final Observable<SendCommentResponse> addComment(final String novelId, final String toUin, final String toNick, final String content) {
        Intrinsics.checkNotNullParameter(novelId, "novelId");
        Intrinsics.checkNotNullParameter(content, "content");
        Observable<SendCommentResponse> observable = Observable.create(new Observable.OnSubscribe<SendCommentResponse>() {
            @Override
            public final void call(Subscriber<? super SendCommentResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("novel_id", novelId);

                if (toUin != null) {
                    hashMap.put("to_uin", toUin);
                }
                if (toNick != null) {
                    hashMap.put("to_nick", toNick);
                }
                hashMap.put("content", content);
                // The nick name is read from LoginManager when the Observable is subscribed, not
                // when addComment is called.
                hashMap.put("nick_name", LoginManager.INSTANCE.getNickName());
                String requestUrl = RequestHelper.buildUrl("Comment/addComment");
                try {
                    SendCommentResponse response = RequestHelper.postFormObject(requestUrl, hashMap, SendCommentResponse.class);
                    // A null or unsuccessful response becomes an IOException, so transport
                    // failures and server-side failures reach the subscriber through the same
                    // onError path.
                    if (response != null && response.isSuccess()) {
                        ((Observer) subscriber).onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // This runs in finally, so completion is signalled after either the onNext or
                    // the onError branch.
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026)\n            }\n        }");
        return observable;
    }
}
