package com.qq.ac.android.presenter;

import com.qq.ac.android.view.interfacev.ITopicPraise;

import h.f_2;

import java.lang.ref.WeakReference;

import n.k.b;

/**
 * Any thrown error from the add-praise request calls onPraiseSuccess with the add-praise state,
 * the same call as AddPraiseSubscriber's else branch.
 */
@f_2
public final class AddPraiseErrorSubscriber<T> implements b<Throwable> {
    public final String $topicId;

    public AddPraiseErrorSubscriber(String str) {
        this.$topicId = str;
    }

    @Override
    public final void call(Throwable t) {
        TopicAddPraisePresenter presenter = TopicAddPraisePresenter.INSTANCE;
        WeakReference reference = TopicAddPraisePresenter.accessIWeakReference(presenter);
        // A null reference or a collected view skips the callback.
        if (reference != null) {
            ITopicPraise iTopicPraise = (ITopicPraise) reference.get();
            if (iTopicPraise != null) {
                iTopicPraise.onPraiseSuccess(this.$topicId, presenter.getAddPraiseState());
            }
        }
    }
}
