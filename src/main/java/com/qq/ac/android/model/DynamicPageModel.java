/*
 * Fetches server-provided page content. getDynamicPage requests the data for a named page from
 * "Dynamic/page", and getMultiAsync requests data from "Dynamic/mutiAsync" for an asyncs string
 * built by the caller. Both follow the same pattern: a GET on subscribe, then parsing into a
 * response class. A non-null result is emitted, a null one signals Exception("error"), and
 * onCompleted follows.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.DynamicAsyncsResponse;
import com.qq.ac.android.bean.httpresponse.DynamicPageResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class DynamicPageModel {
    /**
     * asyncs is passed through unchanged as a single query value, so its format is set entirely by
     * the caller.
     */
    public Observable<DynamicAsyncsResponse> getMultiAsync(final String asyncs){
        return Observable.create(new Observable.OnSubscribe<DynamicAsyncsResponse>() {
            @Override
            public void call(Subscriber<? super DynamicAsyncsResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                params.put("asyncs", asyncs);

                String result = RequestHelper.buildUrlWithParams("Dynamic/mutiAsync", params);
                DynamicAsyncsResponse response = null;
                try {
                    response = RequestHelper.getObject(result, DynamicAsyncsResponse.class);
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // The response is emitted without any success check; only a null result is turned
                // into an error.
                if(response != null) {
                    subscriber.onNext(response);
                }else{
                    subscriber.onError(new Exception("error"));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取动态页面数据
     * @param pageName 页面名称
     */
    public Observable<DynamicPageResponse> getDynamicPage(final String pageName){
        return Observable.create(new Observable.OnSubscribe<DynamicPageResponse>() {
            @Override
            public void call(Subscriber<? super DynamicPageResponse> subscriber) {
                // page_name is put into the map even when pageName is null or empty, and
                // buildUrlWithParams decides how such a value appears in the URL.
                HashMap<String, String> params = new HashMap<>();
                params.put("page_name", pageName);

                String result = RequestHelper.buildUrlWithParams("Dynamic/page", params);
                DynamicPageResponse response = null;
                try {
                    response = RequestHelper.getObject(result, DynamicPageResponse.class);
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                if(response != null) {
                    subscriber.onNext(response);
                }else{
                    subscriber.onError(new Exception("error"));
                }
                subscriber.onCompleted();
            }
        });
    }

}
