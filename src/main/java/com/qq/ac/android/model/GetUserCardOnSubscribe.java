/*
 * Builds a GET to User/getUserCard that carries the user's star level, and emits any non-null
 * response without checking its status. A null body or an IOException goes to onError. Login state
 * is read each time call runs, not at construction, so the shared INSTANCE uses the login state at
 * subscription time.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.UserCenterResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.PublicUtil;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class GetUserCardOnSubscribe<T> implements Observable.OnSubscribe<UserCenterResponse> {
    public static final GetUserCardOnSubscribe INSTANCE = new GetUserCardOnSubscribe();

    @Override
    public final void call(Subscriber<? super UserCenterResponse> subscriber) {
        HashMap params = new HashMap();
        // This is the value sent for a logged-out user. When logged in, a star level of 3 is sent
        // as "3".
        String starLevel = "0";
        if (LoginManager.INSTANCE.isLoggedIn()) {
            starLevel = String.valueOf(PublicUtil.getUserStarLevel().intValue());
        }

        params.put("star_level", starLevel);
        String url = RequestHelper.buildUrlWithParams("User/getUserCard", params);
        try {
            UserCenterResponse response = RequestHelper.getObject(url, UserCenterResponse.class);
            if (response != null) {
                subscriber.onNext(response);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        }

    }
}
