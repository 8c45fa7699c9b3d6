/*
 * Exposes the code lookup as an Observable, where each subscription runs a fresh
 * GetAppLinksCodeOnSubscribe request for the given code.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.AppLinksCodeResponse;

import rx.Observable;

public final class AppLinksCodeModel {
    public final Observable<AppLinksCodeResponse> getAppLinksCode(String code) {
        return Observable.create(new GetAppLinksCodeOnSubscribe<>(code));
    }
}
