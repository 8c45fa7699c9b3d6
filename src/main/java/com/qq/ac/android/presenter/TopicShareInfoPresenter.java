/*
 * Loads share information for one topic. loadShareInfo rejects an empty id, then subscribes to
 * getTopicTopInfo on the IO scheduler with results on the Android main thread and registers the
 * subscription. getTopicTopInfo builds the Community/getTopicShareInfo URL with a topic_id
 * parameter and makes a blocking request inside Observable.create. It turns unsuccessful responses
 * into IOExceptions, so they reach loadShareInfo's error callback and onGetFail.
 */
package com.qq.ac.android.presenter;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.ShareInfoResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.view.interfacev.IShareInfo;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class TopicShareInfoPresenter extends BasePresenter {

    public final IShareInfo iView;

    public TopicShareInfoPresenter(IShareInfo iView) {
        this.iView = iView;
    }

    public final IShareInfo getView() {
        return this.iView;
    }

    public final void loadShareInfo(String topicID) {
        // A null or empty id fails at once, and no request or subscription is made.
        if (TextUtils.isEmpty(topicID)) {
            this.iView.onGetFail();
            return;
        }
        Subscription subscription = getTopicTopInfo(topicID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShareInfoResponse>() {
                    @Override
                    public void call(ShareInfoResponse response) {
                        // getTopicTopInfo already turns unsuccessful responses into errors, so
                        // this branch normally sees only successes.
                        if (response != null && response.isSuccess()) {
                            getView().showShareInfo(response.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        getView().onGetFail();
                    }
                });
        addSubscribes(subscription);
    }

    public final Observable<ShareInfoResponse> getTopicTopInfo(String topicID) {
        return Observable.create(new Observable.OnSubscribe<ShareInfoResponse>() {
            @Override
            public void call(Subscriber<? super ShareInfoResponse> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                // A null id would be sent as an empty topic_id. Through loadShareInfo that cannot
                // happen, because the empty check returns first.
                params.put("topic_id", topicID == null ? "" : topicID);
                String url = RequestHelper.buildUrlWithParams("Community/getTopicShareInfo", params);
                try {
                    // The request runs on whichever thread subscribes, which is the IO scheduler
                    // when called from loadShareInfo.
                    ShareInfoResponse response = (ShareInfoResponse) RequestHelper.getObject(url, ShareInfoResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e1) {
                    subscriber.onError(e1);
                }

                // onCompleted is also reached after onError. The subscriber that
                // subscribe(Action1, Action1) creates ignores any event after the first terminal
                // one.
                subscriber.onCompleted();
            }
        });
    }
}
