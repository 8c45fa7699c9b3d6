package com.qq.ac.android.presenter;

import com.qq.ac.android.view.interfacev.ITopicPraise;

import kotlin.Metadata;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Any thrown error from the add-praise request calls onPraiseCancelled with the add-praise
 * state, the same call as AddPraiseSubscriber's else branch.
 */
@Metadata
public final class AddPraiseErrorSubscriber<T> implements Action1<Throwable> {
    public final String topicId;

    public AddPraiseErrorSubscriber(String str) {
        this.topicId = str;
    }

    @Override
    public final void call(Throwable t) {
        TopicAddPraisePresenter presenter = TopicAddPraisePresenter.INSTANCE;
        WeakReference reference = TopicAddPraisePresenter.accessIWeakReference(presenter);
        // A null reference or a collected view skips the callback.
        if (reference != null) {
            ITopicPraise iTopicPraise = (ITopicPraise) reference.get();
            if (iTopicPraise != null) {
                iTopicPraise.onPraiseCancelled(this.topicId, presenter.getAddPraiseState());
            }
        }
    }
}
