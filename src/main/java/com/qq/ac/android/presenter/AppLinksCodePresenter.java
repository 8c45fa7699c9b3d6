/*
 * Fetches an app-links code through AppLinksCodeModel and passes the result to the IAppLinksCode
 * view. loadAppLinksCode runs the request on the IO scheduler, delivers on the main thread, and
 * registers the subscription with BasePresenter so unSubscribe can cancel it. A reply calls
 * showAppLinksCode with the response data, and an error calls showError.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.AppLinksCodeResponse;
import com.qq.ac.android.model.AppLinksCodeModel;
import com.qq.ac.android.view.interfacev.IAppLinksCode;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscription;

/**
 * 获取AppLinks code
 *
 */
public final class AppLinksCodePresenter extends BasePresenter {
    public IAppLinksCode view;
    public AppLinksCodeModel model;

    public AppLinksCodePresenter(IAppLinksCode iAppLinksCode) {
        this.view = iAppLinksCode;
        model = new AppLinksCodeModel();
    }

    public final void loadAppLinksCode(String code) {
        // Throws if code is null, before any request is built.
        Intrinsics.checkNotNullParameter(code, "code");
        try {
            Subscription subscription = model.getAppLinksCode(code)
                    .subscribeOn(getIOThread())
                    .observeOn(getMainLooper())
                    .subscribe(new rx.functions.Action1<AppLinksCodeResponse>() {
                        @Override
                        public final void call(AppLinksCodeResponse appLinksCodeResponse) {
                            // The view is read through getView when the callback runs, so a null
                            // view skips the update.
                            IAppLinksCode view = getView();
                            if (view != null) {
                                // A null response still reaches the view as a null data argument
                                // rather than as an error.
                                view.showAppLinksCode(appLinksCodeResponse != null ? appLinksCodeResponse.getData() : null);
                            }
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public final void call(Throwable throwable) {
                            IAppLinksCode view = getView();
                            if (view != null) {
                                view.showError();
                            }
                        }
                    });
            // A failure of this non-null check throws into the catch below, so the subscription is
            // not added.
            Intrinsics.checkNotNullExpressionValue(subscription, "model.getAppLinksCode(co\u2026()\n                    })");
            addSubscribes(subscription);
        } catch (Exception e) {
            // Exceptions thrown while building or subscribing are only printed, and the view gets
            // no callback for them.
            e.printStackTrace();
        }
    }
    
    public final IAppLinksCode getView() {
        return view;
    }
}
