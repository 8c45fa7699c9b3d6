/*
 * Builds a lazy Observable for the tag-list request from the shared stateless subscribe callback.
 * No request is sent until something subscribes.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.SuperTagResponse;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;

public final class SuperTopicTypeModel {
    public final Observable<SuperTagResponse> getSuperTopicType() {
        Observable<SuperTagResponse> observable = Observable.create(GetSuperTopicTypeOnSubscribe.instance);
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }
}
