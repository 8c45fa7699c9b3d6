/*
 * Fetches a page of a user's fellow list as an Observable. Each subscription puts the source type,
 * host_qq and last_uin into a Profile/getUserFellow query and parses the reply into
 * FellowListResponse. It emits that object, or an error when parsing returns null or an
 * IOException is thrown.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.FellowListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class FellowListModel {
    public Observable<FellowListResponse> getFellowList(final boolean useSourceTypeTwo, final String hostQq, final String lastUin) {
        return Observable.create(new Observable.OnSubscribe<FellowListResponse>() {
            @Override
            public void call(Subscriber<? super FellowListResponse> subscriber) {
                HashMap map = new HashMap();
                StringBuilder sb = new StringBuilder();
                // The flag picks source_type "2" when true and "1" when false; appending the empty
                // string leaves the text unchanged, so true yields "2".
                sb.append(useSourceTypeTwo ? 2 : 1);
                sb.append("");
                map.put("source_type", sb.toString());
                // hostQq and lastUin are put into the query exactly as given, with no null or
                // empty checks.
                map.put("host_qq", hostQq);
                map.put("last_uin", lastUin);
                String url = RequestHelper.buildUrlWithParams("Profile/getUserFellow", map);
                try {
                    FellowListResponse fellowListResponse = (FellowListResponse) RequestHelper.getObject(url, FellowListResponse.class);
                    // Only null is treated as failure; the response's own success flag is not
                    // consulted, so callers must inspect it.
                    if (fellowListResponse != null) {
                        subscriber.onNext(fellowListResponse);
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
