/*
 * Handles daily sign-in. Two cold observables read sign-in data and submit a sign-in. Two
 * fire-and-forget methods run on the ThreadManager executor and record their results in shared
 * preferences instead of returning them. Each path through those background methods that ends
 * normally writes either a fresh value or 0, so a failed request resets the stored value instead
 * of leaving the old one.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.SignResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class SigninModel {
    public Observable<SignResponse> getSignInData() {
        return Observable.create(new Observable.OnSubscribe<SignResponse>() {
            @Override
            public void call(Subscriber<? super SignResponse> subscriber) {
                SignResponse response;
                // The GET carries no request-specific parameters. refreshMissDays calls the same
                // endpoint with simple_info set.
                String url = RequestHelper.buildUrlWithParams("Task/getSignInData", new HashMap());
                try {
                    response = (SignResponse) RequestHelper.getObject(url, SignResponse.class);
                    if (response == null || !response.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        subscriber.onNext(response);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<SignResponse> setSignIn(final String str) {
        return Observable.create(new Observable.OnSubscribe<SignResponse>() {
            @Override
            public void call(Subscriber<? super SignResponse> subscriber) {
                SignResponse response;
                HashMap hashMap = new HashMap();
                // The caller's string is sent unchanged as device_signed in the query.
                hashMap.put("device_signed", str);
                String url = RequestHelper.buildUrlWithParams("Task/setSignIn", hashMap);
                try {
                    response = (SignResponse) RequestHelper.getObject(url, SignResponse.class);
                    if (response == null || !response.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        subscriber.onNext(response);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Reports reading time and stores when the report was accepted. It returns at once while the
     * request runs on a background executor. Example: on success or error code 3, a clock of
     * 5,000,123 ms is stored as 5,000 seconds; any other outcome stores 0.
     */
    public void refreshReSignChance(final long readingTime) {
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SignResponse response;
                HashMap params = new HashMap();
                // readingTime is sent as its decimal string with no unit conversion.
                params.put("read_duration", String.valueOf(readingTime));
                String url = RequestHelper.buildUrlWithParams("Task/getReSignChance", params);
                try {
                    response = (SignResponse) RequestHelper.getObject(url, SignResponse.class);
                    if (response != null) {
                        // Error code 3 is accepted alongside success, so both record the report
                        // time.
                        if (response.isSuccess() || response.getErrorCode() == 3) {
                            SharedPreferencesUtil.setSignReadingTimeReport(System.currentTimeMillis() / 1000);
                        } else {
                            SharedPreferencesUtil.setSignReadingTimeReport(0);
                        }
                    } else {
                        SharedPreferencesUtil.setSignReadingTimeReport(0);
                    }
                } catch (IOException e) {
                    SharedPreferencesUtil.setSignReadingTimeReport(0);
                }
            }
        });
    }

    public void refreshMissDays() {
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SignResponse response;
                HashMap params = new HashMap();
                // simple_info is fixed at "2" for this call.
                params.put("simple_info", "2");
                String url = RequestHelper.buildUrlWithParams("Task/getSignInData", params);
                try {
                    response = (SignResponse) RequestHelper.getObject(url, SignResponse.class);
                    if (response != null) {
                        // Requires the data to be present and the reply to be successful. Only
                        // then is missDays stored, and the early return skips the reset below.
                        if (!(response.getData() == null || !response.isSuccess() || response == null)) {
                            SharedPreferencesUtil.setSetMissDayTimes(((SignResponse.SignData) response.getData()).missDays);
                            return;
                        }
                    }
                    // Reached when the reply is null, unsuccessful or has no data, and resets the
                    // stored count to 0.
                    SharedPreferencesUtil.setSetMissDayTimes(0);
                } catch (IOException e) {
                    SharedPreferencesUtil.setSetMissDayTimes(0);
                }
            }
        });
    }
}
