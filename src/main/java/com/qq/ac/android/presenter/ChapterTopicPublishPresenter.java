/*
 * Publishes a chapter topic through PublishModel and reports the outcome to IChapterTopicPublish
 * on the main looper.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.TopicAddResponse;
import com.qq.ac.android.model.PublishModel;
import com.qq.ac.android.view.interfacev.IChapterTopicPublish;

public final class ChapterTopicPublishPresenter extends BasePresenter {
    public PublishModel model = new PublishModel();
    public IChapterTopicPublish view;

    public ChapterTopicPublishPresenter(IChapterTopicPublish Iview) {
        this.view = Iview;
    }

    public final IChapterTopicPublish getView() {
        return this.view;
    }

    public final void publishTopic(String comicId, String chapterId, String content, String attach) {
        addSubscribes(this.model.addChapterTopic(comicId, chapterId, content, attach).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new rx.functions.Action1<TopicAddResponse>() {
            @Override
            public final void call(TopicAddResponse topicAddResponse) {
                // There are three outcomes. Success passes the response to onTopicPublished. A
                // response without success goes to onTopicPublishError with that response, so the
                // view can read its error. A null response takes the same error callback with
                // null.
                if (topicAddResponse != null) {
                    if (topicAddResponse.isSuccess()) {
                        ChapterTopicPublishPresenter.this.getView().onTopicPublished(topicAddResponse);
                        return;
                    } else {
                        ChapterTopicPublishPresenter.this.getView().onTopicPublishError(topicAddResponse);
                        return;
                    }
                }
                ChapterTopicPublishPresenter.this.getView().onTopicPublishError(null);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                // A thrown error also reports null, so the view cannot tell it apart from a null
                // response.
                ChapterTopicPublishPresenter.this.getView().onTopicPublishError(null);
            }
        }));
    }
}
