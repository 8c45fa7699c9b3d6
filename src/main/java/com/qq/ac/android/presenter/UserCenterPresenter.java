/*
 * Loads and caches user center data for an IUserCenter view through one UserCenterModel. The model
 * holds two separate caches: a main cache filled by loadUserCenter, and an async cache filled by
 * loadModules or cacheResponse. Every request subscribes on the getIOThread scheduler, observes on
 * getMainLooper, and is registered with addSubscribes. The view is fixed at construction, and the
 * callbacks call it without a null check.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.SignResponse;
import com.qq.ac.android.bean.httpresponse.UserCenterResponse;
import com.qq.ac.android.model.UserCenterModel;
import com.qq.ac.android.view.interfacev.IUserCenter;

import rx.Subscription;
import rx.functions.Action1;

public final class UserCenterPresenter extends BasePresenter {

    public final IUserCenter view;
    public UserCenterModel model;

    public UserCenterPresenter(IUserCenter view) {
        super();
        this.view = view;
        this.model = new UserCenterModel();
    }


    public final void cacheResponse(UserCenterResponse response) {
        model.saveAsyncCache(response);
    }

    public final void clearCache() {
        model.clearAsyncCache();
    }

    public final void loadModules(String modules) {
        addSubscribes(model.getAsyncData(modules)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(createModulesSuccessAction(), createErrorAction()));
    }

    /**
     * Returns the async cache. getLastResponse instead reads the main cache, which is written only
     * after a successful, non-empty loadUserCenter.
     */
    public final UserCenterResponse getCachedResponse() {
        return model.getAsyncCache();
    }

    public final UserCenterResponse getLastResponse() {
        return model.getMainCache();
    }

    /**
     * Only a non-null, successful sign response reaches the view. A failed or null response is
     * dropped silently, and thrown errors go to defaultErrorAction from the base class.
     */
    public final void doSign() {
        addSubscribes(model.getSignInfo()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SignResponse>() {
                    public final void call(SignResponse it) {
                        if (it != null) {
                            if (it.isSuccess()) {
                                view.showSignResult(it);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }, defaultErrorAction()));
    }

    public final void loadUserCenter() {

        Subscription subscribe = model.getUserCard()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(createUserCenterSuccessAction(), createUserCenterErrorAction());

        addSubscribes(subscribe);
    }

    public final Action1<Throwable> createErrorAction() {

        return new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                view.showRetry();
            }
        };
    }

    public final Action1<UserCenterResponse> createModulesSuccessAction() {

        return new Action1<UserCenterResponse>() {
            @Override
            public final void call(final UserCenterResponse response) {
                // response is dereferenced without a null check. A failed response, or one with
                // null data, asks the view to retry. Otherwise the response is shown first and
                // then written to the async cache, so a failed load leaves the previous cache
                // untouched.
                if (!response.isSuccess() || (response.getData() == null)) {
                    view.showRetry();
                    return;
                }
                view.showUserCenter(response);
                model.saveAsyncCache(response);
            }
        };
    }

    public final Action1<Throwable> createUserCenterErrorAction() {

        return new Action1<Throwable>() {
            // A thrown error is treated the same as an empty card: both end in onLogoutSuccess.
            @Override
            public final void call(Throwable it) {
                view.onLogoutSuccess();
            }
        };
    }

    public final Action1<UserCenterResponse> createUserCenterSuccessAction() {

        return new Action1<UserCenterResponse>() {

            @Override
            public final void call(final UserCenterResponse response) {
                // Only a successful response with a non-null, non-empty data list is shown and
                // saved to the main cache. For example, a successful response with zero items
                // falls through to onLogoutSuccess just like a failure. response itself must not
                // be null.
                if (response.isSuccess() && response.getData() != null) {
                    if (response.getData().size() != 0) {
                        view.showDynamicViews(response.getData());
                        model.saveMainCache(response);
                        return;
                    }

                }
                view.onLogoutSuccess();
            }
        };
    }

}
