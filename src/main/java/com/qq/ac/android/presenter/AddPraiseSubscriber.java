/*
 * Handles the add-praise response and reports the outcome to the view held weakly by the
 * TopicAddPraisePresenter singleton. A usable response goes to onPraiseSuccess; anything else,
 * including a null response, goes to onPraiseCancelled. Both calls carry the add-praise state.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.view.interfacev.ITopicPraise;

import kotlin.Metadata;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

@Metadata
public final class AddPraiseSubscriber<T> implements Action1<BaseResponse> {
    public final String topicId;

    /**
     * topicId is handed back to the view unchanged in both branches.
     */
    public AddPraiseSubscriber(String str) {
        this.topicId = str;
    }

    @Override
    public final void call(BaseResponse t) {
        // error code 3 is treated the same as success
        if (t != null && (t.isSuccess() || t.getErrorCode() == 3)) {
            TopicAddPraisePresenter presenter = TopicAddPraisePresenter.INSTANCE;
            WeakReference reference = TopicAddPraisePresenter.accessIWeakReference(presenter);
            // The reference itself may be null, or its view may already have been collected; in
            // either case the view is simply not told.
            if (reference != null) {
                ITopicPraise iTopicPraise = (ITopicPraise) reference.get();
                if (iTopicPraise != null) {
                    iTopicPraise.onPraiseSuccess(this.topicId, presenter.getAddPraiseState());
                }
            }
        } else {
            // Reached for a null response or for any error code other than 3.
            TopicAddPraisePresenter presenter = TopicAddPraisePresenter.INSTANCE;
            WeakReference reference = TopicAddPraisePresenter.accessIWeakReference(presenter);
            if (reference != null) {
                ITopicPraise iTopicPraise = (ITopicPraise) reference.get();
                if (iTopicPraise != null) {
                    iTopicPraise.onPraiseCancelled(this.topicId, presenter.getAddPraiseState());
                }
            }
        }
    }
}
