/*
 * Publishes a comment on a novel through NovelCommentModel.addComment, on the IO scheduler with
 * the result on the main looper, and reports to the view given at construction. Only a non-null
 * response with isSuccess true reaches onPublishCommentSuccess. A refused response is passed to
 * onPublishCommentFailed as is, while a null response or a thrown error calls it with null.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.readengine.model.NovelCommentModel;
import com.qq.ac.android.readengine.ui.interfacev.INovelPublishComment;

import rx.functions.Action1;

public final class NovelCommentPresenter extends BasePresenter {


    public NovelCommentModel model;
    public INovelPublishComment view;

    public NovelCommentPresenter(INovelPublishComment view) {
        this.view = view;
        this.model = new NovelCommentModel();
    }

    /**
     * novelId, replyId, bindId and content are passed to the model unchanged, with no checks here.
     */
    public final void sendComment(String novelId, String replyId, String bindId, String content) {
        this.addSubscribes(
                this.model
                        .addComment(novelId, replyId, bindId, content)
                        .subscribeOn(getIOThread())
                        .observeOn(getMainLooper())
                        .subscribe(new Action1<SendCommentResponse>() {
                            @Override
                            public final void call(SendCommentResponse response) {
                                // onPublishCommentFailed must accept null, because both the
                                // null-response path and the error path pass null.
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        view.onPublishCommentSuccess(response);
                                    } else {
                                        view.onPublishCommentFailed(response);
                                    }
                                } else {
                                    view.onPublishCommentFailed(null);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable throwable) {
                                view.onPublishCommentFailed(null);
                            }
                        }));

    }

    public final INovelPublishComment getView() {
        return this.view;
    }
}
