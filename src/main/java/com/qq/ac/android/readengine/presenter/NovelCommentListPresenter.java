/*
 * Loads pages of a novel's comment list and toggles a like on single comments. The list comes from
 * NovelCommentListModel, and likes go through NovelDetailModel's addCommentGood and
 * delCommentGood. All requests run on the IO scheduler and report on the main looper. Like and
 * unlike notify the view only on a successful response, passing back the same NovelTopic that was
 * given. Their errors go to shared no-op handlers, so a failed request or a refused toggle leaves
 * the view untouched.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.readengine.bean.response.NovelCommentListResponse;
import com.qq.ac.android.readengine.bean.response.NovelTopic;
import com.qq.ac.android.readengine.model.NovelCommentListModel;
import com.qq.ac.android.readengine.model.NovelDetailModel;
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentList;

import rx.functions.Action1;

public final class NovelCommentListPresenter extends BasePresenter {

    public NovelCommentListModel model;
    public INovelCommentList view;
    public NovelDetailModel detailModel = new NovelDetailModel();

    public NovelCommentListPresenter(INovelCommentList view) {
        this.view = view;
        this.model = new NovelCommentListModel();

    }

    /**
     * pageNo is captured so onCommentListLoaded learns which page each response answers. The
     * failure callback gets neither the page nor the error.
     */
    public final void loadComments(String targetId, final int pageNo) {
        this.addSubscribes(this.model.getNovelCommentList(targetId, pageNo)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<NovelCommentListResponse>() {
                    @Override
                    public final void call(NovelCommentListResponse it) {
                        view.onCommentListLoaded(it, pageNo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable it) {
                        view.onCommentListLoadFailed();
                    }
                }));

    }

    public final void likeComment(String novelId, final NovelTopic info) {

        String cid = info.getCommentId();
        // A null comment id throws NullPointerException on the caller's thread, before any request
        // is created or registered.
        if (cid == null) throw new NullPointerException();
        addSubscribes(
                (detailModel.addCommentGood(novelId, cid))
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                        .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public final void call(BaseResponse response) {
                                if (response.isSuccess()) {
                                    // info is passed back unchanged, and this presenter does not
                                    // modify its fields. A refused response calls nothing.
                                    getView().onTopicUpdated(info);
                                }
                            }
                        }, AddCommentGoodNoOpErrorHandler.noOpErrorHandler));
    }

    /**
     * Same as likeComment, but uses delCommentGood and the matching no-op handler. Success also
     * ends in onTopicUpdated, so the view gets one callback for both like and unlike.
     */
    public final void unlikeComment(String novelId, final NovelTopic info) {

        String cid = info.getCommentId();
        if (cid == null) throw new NullPointerException();
        addSubscribes(
                (detailModel.delCommentGood(novelId, cid))
                        .subscribeOn(getIOThread())
                        .observeOn(getMainLooper())
                        .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public final void call(BaseResponse response) {
                                if (response.isSuccess()) {
                                    getView().onTopicUpdated(info);
                                }
                            }
                        }, DelCommentGoodNoOpErrorHandler.noOpErrorHandler));
    }
    public final INovelCommentList getView() {
        return this.view;
    }

}
