/*
 * Exposes follow, unfollow and follow-list requests as cold observables that run a blocking
 * RequestHelper call when subscribed. The two write calls POST form fields, while the list call
 * issues a GET. The success tests differ: addFollow forwards any parsed reply, whereas delFollow
 * and getFollowIdList also require isSuccess. Callers of addFollow must therefore check the
 * response themselves.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.FollowIdListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class RelationshipModel
{
    public Observable<BaseResponse> addFollow(final String vUin, final int source)
    {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {

            public void call(Subscriber<? super BaseResponse> subscriber)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("v_uin", vUin);
                // The int source is concatenated with an empty string because the form values are
                // strings, so a source of 3 is sent as "3".
                hashmap.put("source", source + "");
                String s = RequestHelper.buildUrl("Community/addFollow");
                try
                {
                    BaseResponse baseresponse = (BaseResponse)RequestHelper.postFormObject(s, hashmap, BaseResponse.class);
                    // Only null counts as failure here, so a reply carrying a server-side error
                    // still arrives through onNext.
                    if (baseresponse != null)
                    {
                        subscriber.onNext(baseresponse);
                    } else
                    {
                        subscriber.onError(new IOException("response error"));
                    }
                }
                catch (IOException e)
                {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<BaseResponse> delFollow(final String vUin)
    {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {

            public void call(Subscriber<? super BaseResponse> subscriber)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("v_uin", vUin);
                String s = RequestHelper.buildUrl("Community/delFollow");
                try
                {
                    BaseResponse baseresponse = (BaseResponse)RequestHelper.postFormObject(s, hashmap, BaseResponse.class);
                    // Unlike addFollow, an unsuccessful reply is turned into an IOException, so
                    // onNext only ever sees successful unfollow responses.
                    if (baseresponse != null && baseresponse.isSuccess())
                    {
                        subscriber.onNext(baseresponse);
                    } else
                    {
                        subscriber.onError(new IOException("response error"));
                    }
                }
                catch (IOException e)
                {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<FollowIdListResponse> getFollowIdList()
    {
        return Observable.create(new Observable.OnSubscribe<FollowIdListResponse>() {

            public void call(Subscriber<? super FollowIdListResponse> subscriber)
            {
                // The list is read with GET, and the empty map means no request-specific query
                // parameters are added.
                String s = RequestHelper.buildUrlWithParams("Community/getAttentionList", new HashMap());
                try
                {
                    FollowIdListResponse followidlistresponse = (FollowIdListResponse)RequestHelper.getObject(s, FollowIdListResponse.class);
                    if (followidlistresponse != null && followidlistresponse.isSuccess())
                    {
                        subscriber.onNext(followidlistresponse);
                    } else
                    {
                        subscriber.onError(new IOException("response error"));
                    }
                }
                catch (IOException e)
                {
                    subscriber.onError(e);
                }
                // Completion follows either branch. IOException is the only exception type caught
                // here, so other failures are not handled in this method.
                subscriber.onCompleted();
            }
        });
    }
}
