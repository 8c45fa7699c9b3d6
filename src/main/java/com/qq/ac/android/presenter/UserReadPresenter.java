/*
 * Fetches a user's read list for an ImoreVpWorks view. loadReads builds the request from
 * UserReadModel, runs it on the getIOThread scheduler, delivers on getMainLooper, and routes the
 * result to showMoreWorks or, on error, to onMoreWorksRefresh. Both actions check the public view
 * field for null at delivery time.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.UserReadResponse;
import com.qq.ac.android.model.UserReadModel;
import com.qq.ac.android.view.interfacev.ImoreVpWorks;

import rx.Subscription;
import rx.functions.Action1;

public class UserReadPresenter extends BasePresenter {
    public ImoreVpWorks view;
    public UserReadModel model;
    public UserReadPresenter(ImoreVpWorks readview) {
        view = readview;
        model = new UserReadModel();
    }

    public void loadReads(int flag, String uId, boolean isRefresh) {
        Subscription subscribe = model
                .getUserRead(flag, uId, isRefresh)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(createSuccessAction()
                        , createErrorAction());
        addSubscribes(subscribe);
    }

    public final Action1<Throwable> createErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.onMoreWorksRefresh();
                }
            }
        };
    }

    /**
     * The wildcard return type still accepts the UserReadResponse emitted by getUserRead; the
     * response is forwarded as is, even if null.
     */
    public final Action1<? super UserReadResponse> createSuccessAction() {
        return new Action1<UserReadResponse>() {
            @Override
            public void call(UserReadResponse userReadResponse) {
                if (view != null) {
                    view.showMoreWorks(userReadResponse);
                }
            }
        };
    }

}
