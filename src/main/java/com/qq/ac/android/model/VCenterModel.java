/*
 * Groups the profile and community requests of the user center. Each method returns a cold
 * Observable that builds its request on subscription, runs it through RequestHelper and maps the
 * outcome to onNext or onError. Reads send GET query parameters, and only setBackgroundImage posts
 * a form. Every method except getHomePage calls onCompleted in a finally block, after either
 * branch; getHomePage completes only after a successful emission. getUserPost also accepts error
 * code -117, and delTopic emits the caller's id instead of the response.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.VCenterResponse;
import com.qq.ac.android.bean.httpresponse.ApiResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.UserBackgroundResponse;
import com.qq.ac.android.bean.httpresponse.VTopicResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * user center business
 */
public class VCenterModel {

    /**
     * get the home page info of the host or of a guest
     */
    public Observable<VCenterResponse> getHomePage(final boolean isHost, final String hostQq) {
        return Observable.create(new Observable.OnSubscribe<VCenterResponse>() {
            @Override
            public void call(Subscriber<? super VCenterResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                String url;
                // The host page is requested with no parameters, while a guest page sends hostQq
                // as host_qq to a different endpoint.
                if (isHost) {
                    url = RequestHelper.buildUrlWithParams("Profile/getHostHomePage",
                            params);
                } else {
                    params.put("host_qq", hostQq);
                    url = RequestHelper.buildUrlWithParams("Profile/getGuestHomePage",
                            params);
                }
                VCenterResponse response;
                try {
                    response = RequestHelper.getObject(url, VCenterResponse.class);
                    // Only a successful response is emitted, and onCompleted follows it here. A
                    // null or unsuccessful body becomes IOException("Empty") with no completion.
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new IOException("Empty"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * set user privacyflag
     */
    public Observable<BaseResponse> setPrivacyFlag(final boolean privacyFlag, final String type) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                // type is passed through unchanged. SetPrivacyFlagType2OnSubscribe and
                // SetPrivacyFlagType4OnSubscribe fix it to "2" and "4".
                params.put("type", type);
                // true sends flag 1 and false sends flag 2, the same mapping the two fixed-type
                // subscribe actions use.
                params.put("flag", (privacyFlag ? 1 : 2) + "");
                String url = RequestHelper.buildUrlWithParams("Profile/setPrivacyFlag", params);
                BaseResponse response;
                try {
                    response = RequestHelper.getObject(url, BaseResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // Because it is in finally, onCompleted runs after onError as well as after
                    // onNext.
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 获取背景图
     */
    public Observable<UserBackgroundResponse> getBackgroundImages() {
        return Observable.create(new Observable.OnSubscribe<UserBackgroundResponse>() {
            @Override
            public void call(Subscriber<? super UserBackgroundResponse> subscriber) {
                // Null is passed as the parameter map, so this method adds no query fields of its
                // own.
                String url = RequestHelper.buildUrlWithParams("Profile/backgroundImages", null);
                UserBackgroundResponse backgroundList;
                try {
                    backgroundList = RequestHelper.getObject(url, UserBackgroundResponse.class);
                    if (backgroundList != null && backgroundList.isSuccess()) {
                        subscriber.onNext(backgroundList);
                    } else {
                        // A null or unsuccessful body is reported with a plain Exception, not an
                        // IOException, so a subscriber that only handles IOException will miss
                        // this case.
                        subscriber.onError(new Exception("解析错误"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        });
    }

    public Observable<BaseResponse> setBackgroundImage(final String imgId) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("img_id", imgId);
                // The URL carries no query fields; img_id is sent in the POST form body instead.
                String url = RequestHelper.buildUrl("Profile/setBackgroundImage");
                BaseResponse response;
                try {
                    response = RequestHelper.postFormObject(url, params, BaseResponse.class);
                    if (response != null && response.isSuccess()) {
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
    }

    /**
     * get one user's posts
     */
    public Observable<VTopicResponse> getUserPost(final String sourceType, final int page, final
    String hostQq) {
        return Observable.create(new Observable.OnSubscribe<VTopicResponse>() {
            @Override
            public void call(Subscriber<? super VTopicResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                // sourceType is already a string and is sent unchanged, while page is converted,
                // so page 2 becomes "2".
                params.put("source_type", sourceType);
                params.put("page", page + "");
                params.put("host_qq", hostQq);
                String url = RequestHelper.buildUrlWithParams("Profile/getUserPost",
                        params);
                VTopicResponse response;
                try {
                    response = RequestHelper.getObject(url, VTopicResponse.class);
                    // -117 is emitted alongside success, so the subscriber must check the error
                    // code before reading posts.
                    if (response != null && (response.isSuccess() || response.getErrorCode() == -117)) {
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
    }

    /**
     * Sends host_qq to Community/addUserFilter and emits the response only on success.
     * delUserFilter has the same shape and targets the other endpoint.
     */
    public Observable<BaseResponse> addUserFilter(final String hostQq) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {

            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("host_qq", hostQq);
                String url = RequestHelper.buildUrlWithParams("Community/addUserFilter", params);
                BaseResponse response;
                try {
                    response = RequestHelper.getObject(url, BaseResponse.class);
                    if (response != null && response.isSuccess()) {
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
    }

    /**
     * topicId is the only value sent. id never reaches the server and is emitted on success, so
     * delTopic(5, "t1") emits 5.
     */
    public Observable<Integer> delTopic(final int id, final String topicId) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", topicId);
                String url = RequestHelper.buildUrlWithParams("Community/delTopic", params);
                try {
                    // getBaseResponse returns an ApiResponse instead of a typed body, and only its
                    // success flag is read here.
                    ApiResponse response = RequestHelper.getBaseResponse(url);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(new Integer(id));
                    } else {
                        subscriber.onError(new IOException("empty response"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Mirrors addUserFilter against Community/delUserFilter, with the same success check and the
     * same completion in finally.
     */
    public Observable<BaseResponse> delUserFilter(final String hostQq) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("host_qq", hostQq);
                String url = RequestHelper.buildUrlWithParams("Community/delUserFilter", params);
                try {
                    BaseResponse response = RequestHelper.getObject(url, BaseResponse.class);
                    if (response != null && response.isSuccess()) {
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
    }
}
