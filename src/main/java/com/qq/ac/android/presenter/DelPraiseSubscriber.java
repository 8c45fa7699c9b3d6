/*
 * Handles the delete-praise response. A success or error code 3 reports onPraiseCancelled, while a
 * null or any other response reports onPraiseSuccess; each goes to the view weakly held by the
 * TopicAddPraisePresenter singleton.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.view.interfacev.ITopicPraise;

import kotlin.Metadata;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Mirrors AddPraiseSubscriber, but both branches report getDelPraiseState instead of the
 * add-praise state. topicId is passed back unchanged.
 */
@Metadata
public final class DelPraiseSubscriber<T> implements Action1<BaseResponse> {
    public final String topicId;

    public DelPraiseSubscriber(String str) {
        this.topicId = str;
    }

    @Override
    public final void call(BaseResponse t) {
        // error code 3 is treated the same as success
        if (t != null && (t.isSuccess() || t.getErrorCode() == 3)) {
            // The success and cancel callbacks are swapped relative to AddPraiseSubscriber, so
            // code reacting to a successful delete must listen for onPraiseCancelled.
            TopicAddPraisePresenter presenter = TopicAddPraisePresenter.INSTANCE;
            WeakReference reference = TopicAddPraisePresenter.accessIWeakReference(presenter);
            if (reference != null) {
                ITopicPraise iTopicPraise = (ITopicPraise) reference.get();
                if (iTopicPraise != null) {
                    iTopicPraise.onPraiseCancelled(this.topicId, presenter.getDelPraiseState());
                }
            }
        } else {
            TopicAddPraisePresenter presenter = TopicAddPraisePresenter.INSTANCE;
            WeakReference reference = TopicAddPraisePresenter.accessIWeakReference(presenter);
            // As in the first branch, a null reference or a collected view skips the callback
            // silently.
            if (reference != null) {
                ITopicPraise iTopicPraise = (ITopicPraise) reference.get();
                if (iTopicPraise != null) {
                    iTopicPraise.onPraiseSuccess(this.topicId, presenter.getDelPraiseState());
                }
            }
        }
    }
}
