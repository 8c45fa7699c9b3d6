/*
 * Wraps the push-notification endpoints as cold observables: switching all pushes on or off,
 * setting one key/value preference, and reading the current settings. Each makes one blocking GET
 * through RequestHelper per subscription, and parameters travel in the query string even for the
 * write operations. All four share one outcome rule: a null or unsuccessful reply and any thrown
 * Exception go to onError. The finally block then calls onCompleted on every path.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.GetPushSettingResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class SetPushModel {
    public Observable<BaseResponse> openAllPush() {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                // The endpoint takes no request-specific parameters, so an empty map is passed.
                String url = RequestHelper.buildUrlWithParams("Push/openAllPush", new HashMap());
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.getObject(url, BaseResponse.class);
                    // The same "null empty" message covers both a missing reply and a parsed reply
                    // whose isSuccess is false, so callers cannot tell the two apart from the
                    // exception alone.
                    if (response == null || !response.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        subscriber.onNext(response);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<BaseResponse> closeAllPush() {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                // Mirror of openAllPush, with only the endpoint path changed.
                String url = RequestHelper.buildUrlWithParams("Push/closeAllPush", new HashMap());
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.getObject(url, BaseResponse.class);
                    if (response == null || !response.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        subscriber.onNext(response);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<BaseResponse> setPushSetting(final String key, final String value) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("key", key);
                hashMap.put("value", value);
                // key and value go into the query map as given and are not URL-encoded here,
                // unlike the keyword in SearchModel.searchRelatedWords.
                String url = RequestHelper.buildUrlWithParams("Push/setPushSetting", hashMap);
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.getObject(url, BaseResponse.class);
                    if (response == null || !response.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        subscriber.onNext(response);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<GetPushSettingResponse> getPushSetting() {
        return Observable.create(new Observable.OnSubscribe<GetPushSettingResponse>() {
            @Override
            public void call(Subscriber<? super GetPushSettingResponse> subscriber) {
                String url = RequestHelper.buildUrlWithParams("Push/getPushSetting", new HashMap());
                try {
                    // The parsed GetPushSettingResponse is emitted whole, and the subscriber reads
                    // the individual settings from it.
                    GetPushSettingResponse response = (GetPushSettingResponse) RequestHelper.getObject(url, GetPushSettingResponse.class);
                    if (response == null || !response.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        subscriber.onNext(response);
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
