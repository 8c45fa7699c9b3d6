package com.qq.ac.android.readengine.model;

import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.login.LoginManager;

import h.y.c.s;

import java.io.IOException;
import java.util.HashMap;

import n.c_2;
import n.d_2;
import n.g_2;

public final class NovelCommentModel {

    public final c_2<SendCommentResponse> addComment(final String novelId, final String toUin, final String toNick, final String content) {
        // novelId and content are checked here, before the request is built. toUin and toNick may
        // be null.
        s.f(novelId, "novelId");
        s.f(content, "content");
        c_2<SendCommentResponse> observable = c_2.b(new c_2.a<SendCommentResponse>() {
            @Override
            public final void call(g_2<? super SendCommentResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("novel_id", novelId);

                // to_uin and to_nick are added only when non-null. If both are null, the form
                // carries neither field.
                if (toUin != null) {
                    hashMap.put("to_uin", toUin);
                }
                if (toNick != null) {
                    hashMap.put("to_nick", toNick);
                }
                hashMap.put("content", content);
                // The nick name is read when the subscriber's call runs, not when addComment is
                // invoked.
                hashMap.put("nick_name", LoginManager.INSTANCE.getNickName());
                String requestUrl = RequestHelper.buildUrl("Comment/addComment");
                try {
                    SendCommentResponse response = RequestHelper.postFormObject(requestUrl, hashMap, SendCommentResponse.class);
                    // Only a success response reaches onNext. Any other response becomes an
                    // IOException, so callers see one error path for server refusals and transport
                    // failures.
                    if (response.isSuccess()) {
                        ((d_2) subscriber).onNext(response);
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
        s.e(observable, "Observable.create { subs\u2026)\n            }\n        }");
        return observable;
    }
}
