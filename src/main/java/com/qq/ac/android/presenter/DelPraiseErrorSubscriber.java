/*
 * On any error from the delete-praise request, reports onPraiseSuccess with the delete-praise
 * state to the view weakly held by TopicAddPraisePresenter. This is the same call
 * DelPraiseSubscriber makes for a failed response, and nothing happens if the view is gone.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.view.interfacev.ITopicPraise;

import kotlin.Metadata;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

@Metadata
public final class DelPraiseErrorSubscriber<T> implements Action1<Throwable> {
    public final String topicId;

    public DelPraiseErrorSubscriber(String str) {
        this.topicId = str;
    }

    @Override
    public final void call(Throwable t) {
        TopicAddPraisePresenter presenter = TopicAddPraisePresenter.INSTANCE;
        WeakReference reference = TopicAddPraisePresenter.accessIWeakReference(presenter);
        if (reference != null) {
            ITopicPraise iTopicPraise = (ITopicPraise) reference.get();
            if (iTopicPraise != null) {
                iTopicPraise.onPraiseSuccess(this.topicId, presenter.getDelPraiseState());
            }
        }
    }
}
