/*
 * Loads the user's followed-topic feed through FollowModel and runs a login-gated request through
 * TopicModel, each on the scheduler from getIOThread with results delivered to the IFollow view on
 * the scheduler from getMainLooper. Feed pages go to showFollowTopics with a hasMore flag, while
 * failures report an error code, or 0 when there was no response or an exception.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.TopicListResponse;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.FollowModel;
import com.qq.ac.android.model.TopicModel;
import com.qq.ac.android.view.interfacev.IFollow;

import rx.functions.Action1;

public class FollowPresenter extends BasePresenter {
    public FollowModel followModel;
    public TopicModel topicModel;
    public IFollow view;

    public FollowPresenter(IFollow view) {
        this.view = view;
        this.followModel = new FollowModel();
        this.topicModel = new TopicModel();
    }

    /**
     * cursor is passed to getMyFeedList unchanged and no cursor is kept in this class, so the
     * caller must supply the position of each next page.
     */
    public void loadFollowList(String cursor) {
        addSubscribes(this.followModel.getMyFeedList(cursor).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<TopicListResponse>() {
            @Override
            public void call(TopicListResponse topicListResponse) {
                if (topicListResponse == null) {
                    FollowPresenter.this.view.onFollowCountChanged(0);
                } else if (topicListResponse.isSuccess() && topicListResponse.getList() != null) {
                    FollowPresenter.this.view.showFollowTopics(topicListResponse.getList(), topicListResponse.hasMore());
                } else {
                    // An unsuccessful response, or a successful one with a null list, reports its
                    // own error code.
                    FollowPresenter.this.view.onFollowCountChanged(topicListResponse.getErrorCode());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FollowPresenter.this.view.onFollowCountChanged(0);
            }
        }));
    }

    /**
     * Without a login this returns at once, sends no request and calls nothing on the view.
     */
    public void follow(String id) {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            return;
        }
        // The request is getFeedListRedDot for id; success maps to showFollowEmpty, while a null
        // or failed response and a thrown error all map to showFollowLoading.
        addSubscribes(this.topicModel.getFeedListRedDot(id).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.isSuccess()) {
                    FollowPresenter.this.view.showFollowEmpty();
                } else {
                    FollowPresenter.this.view.showFollowLoading();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FollowPresenter.this.view.showFollowLoading();
            }
        }));
    }
}
