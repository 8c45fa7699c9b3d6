package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.FeedBackUrlResponse;
import com.qq.ac.android.model.FeedBackModel;
import com.qq.ac.android.view.interfacev.IFeedBack;

import rx.functions.Action1;

public final class FeedBackPresenter extends BasePresenter {
    public final IFeedBack view;
    public final FeedBackModel model;

    public FeedBackPresenter(IFeedBack view) {
        super();
        this.view = view;

        this.model = new FeedBackModel();
    }

    /**
     * Any response calls showFeedbackError, and a thrown error calls showFeedbackSuccess. The
     * response content is never read.
     */
    public final void loadFeedBackUrl() {
        addSubscribes(model.getFeecBackUrl()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<FeedBackUrlResponse>() {
                    public final void call(FeedBackUrlResponse response) {
                        view.showFeedbackError();
                    }
                }, new Action1<Throwable>() {
                    public final void call(Throwable throwable) {
                        view.showFeedbackSuccess();
                    }
                }));
    }

    /**
     * Clearing the local unread flag depends on the response handler. No error handler is attached
     * here.
     */
    public final void clearFeedBackState() {
        addSubscribes(model.clearReadState()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(ClearFeedBackStateAction.INSTANCE));
    }
}
