/*
 * Serves the user center with three observables, which fetch sign-in data, the user card and
 * asynchronous module data. It also keeps two cache slots, USER_CENTER_MAIN_CACHE and
 * USER_CENTER_ASYNC_CACHE, which store responses as JSON through CacheFacade. saveMainCache pairs
 * with getMainCache, which falls back to defaultJson when nothing is stored. saveAsyncCache,
 * getAsyncCache and clearAsyncCache manage the other slot, whose reader returns null when the slot
 * is empty. The observables do not write to either cache, so a caller that wants a response cached
 * must pass it to a save method.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.SignResponse;
import com.qq.ac.android.bean.httpresponse.UserCenterResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.PublicUtil;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class UserCenterModel {

    public final void saveAsyncCache(UserCenterResponse response) {
        // A null response is ignored and leaves any earlier cached value in place rather than
        // clearing it.
        if (response == null) {
            return;
        }
        String value = GsonUtil.toJson(response);
        CacheFacade.setValue("USER_CENTER_ASYNC_CACHE", value);
    }

    public final void saveMainCache(UserCenterResponse response) {
        // As with the async slot, null leaves the stored main value untouched.
        if (response == null) {
            return;
        }
        String value = GsonUtil.toJson(response);
        CacheFacade.setValue("USER_CENTER_MAIN_CACHE", value);
    }

    public final void clearAsyncCache() {
        // After this call, getAsyncCache returns null until saveAsyncCache stores a new response.
        // The main slot is not affected.
        CacheFacade.delete("USER_CENTER_ASYNC_CACHE");
    }

    /**
     * Uses the same request and the same emit and error rules as GetSignInfoOnSubscribe, with a
     * new anonymous subscribe action created on each call.
     */
    public final Observable<SignResponse> getSignInfo() {
        Observable<SignResponse> observable = Observable.create(new Observable.OnSubscribe<SignResponse>() {
            @Override
            public final void call(Subscriber<? super SignResponse> subscriber) {
                String url = RequestHelper.buildUrlWithParams("Task/getSignInData", new HashMap());
                try {
                    SignResponse response = RequestHelper.getObject(url, SignResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
        return observable;
    }

    public final Observable<UserCenterResponse> getUserCard() {
        Observable<UserCenterResponse> observable = Observable.create(new Observable.OnSubscribe<UserCenterResponse>() {
            @Override
            public final void call(Subscriber<? super UserCenterResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                String starLevel = "0";
                // Logged-out users send star level "0". The level is read when the observable is
                // subscribed, not when getUserCard is called.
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
        });
        return observable;
    }

    /**
     * Posts modules as the form field module_names. Only a response with error_code 2 is emitted,
     * the same rule GetAsyncDataOnSubscribe applies.
     */
    public final Observable<UserCenterResponse> getAsyncData(String modules) {
        Observable<UserCenterResponse> observable = Observable.create(new Observable.OnSubscribe<UserCenterResponse>() {
            @Override
            public final void call(Subscriber<? super UserCenterResponse> subscriber) {
                try {
                    HashMap params = new HashMap();
                    params.put("module_names", modules);
                    String url = RequestHelper.buildUrl("User/async");
                    UserCenterResponse response = RequestHelper.postFormObject(url, params, UserCenterResponse.class);
                    if (response != null && response.getErrorCode() == 2) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new Exception("response error"));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // The catch takes Exception rather than IOException, so a failure in URL
                    // building, posting or parsing all reach onError.
                    subscriber.onError(e);
                }

            }
        });
        return observable;
    }

    /**
     * Fallback response that getMainCache parses when nothing is cached; it carries error_code 2
     * and three entries in data. Editing it changes only what getMainCache returns when the main
     * cache is empty.
     */
    public String defaultJson = "{\"error_code\":2,\"data\":[{\"module_id\":\"1312798890\",\"view\":{\"title\":\"\\u9605\\u8bfb\\u5386\\u53f2+\\u79bb\\u7ebf\\u4e0b\\u8f7d\",\"buttons\":[{\"title\":\"\\u9605\\u8bfb\\u5386\\u53f2\",\"description\":\"\\u6682\\u65e0\\u66f4\\u591a\\u5386\\u53f2\",\"action\":{\"name\":\"user\\/history\",\"params\":{\"tab_key\":\"comic\"}}},{\"title\":\"\\u79bb\\u7ebf\\u4e0b\\u8f7d\",\"action\":{\"name\":\"user\\/download\"}}]},\"async\":\"user_history_comic_v2\",\"style\":\"user_card_1rnc_can_slide\"},{\"action\":{\"name\":\"user\\/message\"},\"module_id\":\"1316499315\",\"style\":\"user_card_1rnc_small\",\"view\":{\"title\":\"\\u6211\\u7684\\u6d88\\u606f\"}},{\"children\":[{\"action\":{\"name\":\"gift\\/list\",\"params\":{\"tab_key\":1}},\"async\":\"my_present\",\"view\":{\"pic\":\"default\",\"title\":\"\\u6211\\u7684\\u793c\\u7269\"}}],\"module_id\":\"1315130439\",\"style\":\"user_card_1rnc_medium\",\"view\":{\"title\":\"\\u767e\\u5b9d\\u7bb1\"}}]}";

    public final UserCenterResponse getMainCache() {
        String json = CacheFacade.getValue("USER_CENTER_MAIN_CACHE");
        // An empty or absent cached value falls back to defaultJson. That result is marked with
        // setDefault(true), which sets it apart from a response read from the cache.
        if (TextUtils.isEmpty(json)) {
            Object data = GsonUtil.fromJson(defaultJson, UserCenterResponse.class);
            UserCenterResponse result = (UserCenterResponse) data;
            result.setDefault(true);
            return result;
        }
        // A stored value is returned as parsed, without the default mark.
        Object data = GsonUtil.fromJson(json, UserCenterResponse.class);
        return (UserCenterResponse) data;
    }

    public final UserCenterResponse getAsyncCache() {
        String json = CacheFacade.getValue("USER_CENTER_ASYNC_CACHE");
        // Unlike getMainCache there is no fallback here: an empty slot yields null, which callers
        // must handle.
        return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, UserCenterResponse.class);
    }
}
