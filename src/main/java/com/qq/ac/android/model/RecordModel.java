/*
 * Wraps the bookshelf read-history add and delete endpoints as cold observables. Both methods send
 * the caller's info_list string unchanged as a single form field. Both apply the same acceptance
 * rule to the reply, so the two differ only in the endpoint path.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.RecordResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class RecordModel
{
    public final Observable<RecordResponse> saveRecord(final String infoList)
    {
        return Observable.create(new Observable.OnSubscribe<RecordResponse>()
        {

            public final void call(Subscriber<? super RecordResponse> subscriber)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("info_list", infoList);
                try
                {
                    RecordResponse recordresponse = (RecordResponse)RequestHelper.postFormObject(RequestHelper.buildUrl("Bookshelf/addReadHistory"), hashmap, RecordResponse.class);
                    // Only a response whose error code equals 2 is emitted. A null reply or any
                    // other code becomes a generic Exception, so onNext never receives a
                    // RecordResponse with a different code.
                    if (recordresponse != null && recordresponse.getErrorCode() == 2)
                    {
                        subscriber.onNext(recordresponse);
                    } else
                    {
                        subscriber.onError(new Exception("response error"));
                    }
                }
                catch (Exception e)
                {
                    // Catches every Exception, including parse or runtime failures, not only
                    // IOException as the danmu and follow models do.
                    subscriber.onError(e);
                }
                finally
                {
                    // The finally block calls onCompleted on every path, after either onNext or
                    // onError.
                    subscriber.onCompleted();
                }
            }
        });
    }

    public final Observable<RecordResponse> delRecord(final String infoList)
    {
        return Observable.create(new Observable.OnSubscribe<RecordResponse>()
        {

            public final void call(Subscriber<? super RecordResponse> subscriber)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("info_list", infoList);
                try
                {
                    RecordResponse recordresponse = (RecordResponse)RequestHelper.postFormObject(RequestHelper.buildUrl("Bookshelf/delReadHistory"), hashmap, RecordResponse.class);
                    // Same acceptance rule as saveRecord: error code 2 is the only code passed on
                    // as success.
                    if (recordresponse != null && recordresponse.getErrorCode() == 2)
                    {
                        subscriber.onNext(recordresponse);
                    } else
                    {
                        subscriber.onError(new Exception("response error"));
                    }
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
                finally
                {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
