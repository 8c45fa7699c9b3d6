/*
 * Fetches a user's reading list, or an artist's comics, as an Observable that makes one GET per
 * subscription. The arguments choose both the endpoint and which query fields are sent.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.UserReadResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class UserReadModel{

    /**
     * 获取用户阅读列表
     */
    public Observable<UserReadResponse> getUserRead(final int sourceType, final String hostQq, final boolean isArtist) {
        return Observable.create(new Observable.OnSubscribe<UserReadResponse>() {
            @Override
            public void call(Subscriber<? super UserReadResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("source_type", sourceType + "");
                // host_qq is sent only when sourceType is 1. For example, sourceType 0 sends only
                // source_type=0, and hostQq is ignored.
                if (sourceType == 1) {
                    params.put("host_qq", hostQq);
                }

                String url;
                // When isArtist is true the request goes to Profile/getArtistComic, with the same
                // parameters.
                if (isArtist) {
                    url = RequestHelper.buildUrlWithParams("Profile/getArtistComic", params);
                } else {
                    url = RequestHelper.buildUrlWithParams("Profile/getUserRead", params);
                }
                UserReadResponse response;
                try {
                    response = RequestHelper.getObject(url, UserReadResponse.class);
                    // Error code -117 is passed through onNext just like a success, so subscribers
                    // must check the code themselves.
                    if (response != null && (response.isSuccess() || response.getErrorCode() == -117)) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("Empty"));
                    }
                } catch (IOException e) {
                    // The caught IOException is replaced by a new one with the same "Empty"
                    // message used for a bad body. Subscribers therefore cannot tell a network
                    // failure from a rejected response.
                    subscriber.onError(new IOException("Empty"));
                }
            }
        });
    }
}
