package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.SuperTagResponse;

import h.y.c.s;

import n.c_2;

public final class SuperTopicTypeModel {
    public final c_2<SuperTagResponse> getSuperTopicType() {
        // Nothing is requested here; the request runs in the shared callback's call method.
        c_2<SuperTagResponse> observable = c_2.b(SuperTopicTypeModel$getSuperTopicType$1.instance);
        s.e(observable, "Observable.create { subs…)\n            }\n        }");
        return observable;
    }
}
