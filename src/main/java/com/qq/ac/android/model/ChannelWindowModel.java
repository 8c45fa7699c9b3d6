/*
 * Requests the Home/popup window once per subscription. A command parameter taken from
 * ChannelWindowClipKt.extractTag is added only when that tag is non-empty. The same tag is written
 * onto the parsed response with setCommand before it is emitted, so consumers can see which
 * command produced the popup.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.ChannelWindowResponse;
import com.qq.ac.android.clipboard.channelwindow.ChannelWindowClipKt;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class ChannelWindowModel {
    public Observable<ChannelWindowResponse> getChannelWindow() {
        return Observable.create(new Observable.OnSubscribe<ChannelWindowResponse>() {
            @Override
            public void call(Subscriber<? super ChannelWindowResponse> subscriber) {
                HashMap hashMap = new HashMap();
                String extractTag = ChannelWindowClipKt.extractTag();
                // TextUtils.isEmpty is true for both null and a zero-length string, so in either
                // case the request carries no command parameter.
                if (!TextUtils.isEmpty(extractTag)) {
                    hashMap.put("command", extractTag);
                }
                String url = RequestHelper.buildUrlWithParams("Home/popup", hashMap);
                ChannelWindowResponse channelWindowResponse = null;
                try {
                    channelWindowResponse = (ChannelWindowResponse) RequestHelper.getObject(url, ChannelWindowResponse.class);
                } catch (IOException e) {
                    // The request failed, so the error is the only event sent.
                    subscriber.onError(e);
                    return;
                }
                if (channelWindowResponse != null) {
                    // The tag is copied even when it was empty and therefore not sent, so the
                    // response always reflects what extractTag returned for this request.
                    channelWindowResponse.setCommand(extractTag);
                    subscriber.onNext(channelWindowResponse);
                } else {
                    // A null parse result is reported as an error and then still followed by
                    // onCompleted, unlike the IOException path, which returns before reaching
                    // completion.
                    subscriber.onError(new Exception("error"));
                }
                subscriber.onCompleted();
            }
        });
    }
}
