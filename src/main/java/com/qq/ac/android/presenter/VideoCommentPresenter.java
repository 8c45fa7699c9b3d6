/*
 * Posts a video comment through AnimationModel.addComment and reports the outcome to the
 * IVideoComment view given at construction. The request is subscribed on getIOThread, observed on
 * getMainLooper and registered through addSubscribes.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.model.AnimationModel;
import com.qq.ac.android.view.interfacev.IVideoComment;

import rx.Subscription;
import rx.functions.Action1;

public final class VideoCommentPresenter extends BasePresenter {
    public final AnimationModel model;
    public final IVideoComment view;

    public VideoCommentPresenter(IVideoComment iview) {
        super();
        this.model = new AnimationModel();
        this.view = iview;
    }

    public final void sendComment(String cartoonId, String replyId, String replyUid, String content) {
        Subscription subscribe = this.model
                .addComment(cartoonId, replyId, replyUid, content)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SendCommentResponse>() {

                    @Override
                    public final void call(SendCommentResponse it) {
                        // Success goes to onCommentReplied with the response, and a failed
                        // response goes to onCommentSent with that response. A null response or a
                        // thrown error calls onCommentSent(null), so that method must handle null.
                        if (it != null) {

                            if (it.isSuccess()) {
                                getView().onCommentReplied(it);
                            } else {
                                getView().onCommentSent(it);
                            }
                        } else {
                            getView().onCommentSent(null);
                        }
                    }
                }, new Action1<Throwable>() {

                            @Override
                            public final void call(Throwable it) {

                                getView().onCommentSent(null);
                            }
                        }
                );
        addSubscribes(subscribe);
    }

    /**
     * Returns the final view field; both callbacks reach the view through this accessor.
     */
    public final IVideoComment getView() {
        return view;
    }
}
