package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.FeedRecommendResponse;
import com.qq.ac.android.model.getFullScreenModel;
import com.qq.ac.android.view.interfacev.IFullScreen;

import rx.functions.Action1;

public final class GetFullScreenPresenter extends BasePresenter {
    public final IFullScreen view;
    public getFullScreenModel fullScreenModel;

    public GetFullScreenPresenter(IFullScreen view) {
        super();
        this.view = view;
        this.fullScreenModel = new getFullScreenModel();
    }

    /**
     * isRefresh is not sent to the model. It is only carried through to showFullScreenTopics.
     */
    public final void loadFullScreen(boolean isRefresh, String topicId) {
        addSubscribes(this.fullScreenModel.getFullScreenList(topicId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(createFullScreenAction(isRefresh), createErrorAction()));
    }

    public final Action1<FeedRecommendResponse> createFullScreenAction(final boolean isRefresh) {
        return new Action1<FeedRecommendResponse>() {
            @Override
            public final void call(FeedRecommendResponse feedRecommendResponse) {
                // The list is shown only when both isSuccess and isMsgOk hold. If either is false,
                // the view gets the same hideFullScreenLoading as a thrown error.
                if (feedRecommendResponse.isSuccess() && feedRecommendResponse.isMsgOk()) {
                    GetFullScreenPresenter.this.view.showFullScreenTopics(isRefresh, feedRecommendResponse.getTopicList());
                } else {
                    GetFullScreenPresenter.this.view.hideFullScreenLoading();
                }
            }
        };
    }

    public final Action1<Throwable> createErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                GetFullScreenPresenter.this.view.hideFullScreenLoading();
            }
        };
    }
}
