/*
 * Loads what a video detail screen needs for an IVideoDetail view: the user record, detail, play
 * URLs and comment pages through AnimationModel, comment likes through TopicModel, and bookshelf
 * changes through a BookshelfModel created per call. Each request subscribes on getIOThread,
 * observes on getMainLooper and is handed to addSubscribes. Each success or error is mapped to a
 * single view method. The view is set once in the constructor and the callbacks use it without a
 * null check.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.VideoDetailResponse;
import com.qq.ac.android.bean.VideoUrlsResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.model.AnimationModel;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.model.TopicModel;
import com.qq.ac.android.readengine.bean.response.VideoCommentListResponse;
import com.qq.ac.android.readengine.bean.response.VideoUserRecordReponse;
import com.qq.ac.android.view.interfacev.IVideoDetail;

import rx.Subscription;
import rx.functions.Action1;

public final class VideoDetailPresenter extends BasePresenter {
    public final IVideoDetail view;
    public final AnimationModel model;
    public final TopicModel topicModel;

    public VideoDetailPresenter(IVideoDetail view) {
        super();
        this.view = view;
        this.model = new AnimationModel();
        this.topicModel = new TopicModel();
    }

    /**
     * The record, even if null, goes straight to showUserRecord; an error only calls
     * hideDetailLoading.
     */
    public final void loadUserRecord(String cartoonId) {
        Subscription subscribe = model.getUserRecord(cartoonId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<VideoUserRecordReponse>() {
                    public final void call(VideoUserRecordReponse response) {
                        view.showUserRecord(response);
                    }
                }, new Action1<Throwable>() {

                    public final void call(Throwable throwable) {
                        view.hideDetailLoading();
                    }
                });

        addSubscribes(subscribe);
    }

    /**
     * Detail and URL loading use the factory methods below, each returning a fresh action per
     * call.
     */
    public final void loadVideoDetail(String cartoonId) {
        Subscription subscribe = model.getVideoDetail(cartoonId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(createDetailSuccessAction(), createErrorAction());
        addSubscribes(subscribe);
    }

    /**
     * Detail loading errors call hideLoading, not the hideDetailLoading used by loadUserRecord.
     */
    public final Action1<Throwable> createErrorAction() {
        return new Action1<Throwable>() {

            public final void call(Throwable throwable) {
                view.hideLoading();
            }
        };
    }

    public final void loadVideoUrls(String cartoonId, String locVid) {
        Subscription subscribe = model.getVideoPlayInfo(cartoonId, locVid)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(createUrlsSuccessAction(), createUrlsErrorAction());
        addSubscribes(subscribe);
    }

    public final Action1<VideoUrlsResponse> createUrlsSuccessAction() {
        return new Action1<VideoUrlsResponse>() {
            public final void call(VideoUrlsResponse response) {
                view.showVideoUrls(response);
            }
        };
    }

    /**
     * A failure to fetch play info is reported through onVideoFinished rather than a separate
     * error method.
     */
    public final Action1<Throwable> createUrlsErrorAction() {
        return new Action1<Throwable>() {
            public final void call(Throwable throwable) {
                view.onVideoFinished();

            }
        };
    }

    public final Action1<VideoDetailResponse> createDetailSuccessAction() {
        return new Action1<VideoDetailResponse>() {
            public final void call(VideoDetailResponse response) {
                view.showVideoDetail(response);
            }
        };
    }

    /**
     * page is captured final so the comment list and, on error, updateCommentCount both receive
     * the page that was requested.
     */
    public final void loadComments(String cartoonId, final int page) {
        Subscription subscribe = model.getCommentList(cartoonId, page)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<VideoCommentListResponse>() {
                    public final void call(VideoCommentListResponse videoCommentListResponse) {
                        view.showComments(videoCommentListResponse, page);
                    }
                }, new Action1<Throwable>() {

                    public final void call(Throwable throwable) {
                        view.updateCommentCount(page);
                    }
                });

        addSubscribes(subscribe);
    }

    /**
     * The first and third arguments are passed as empty strings. Success and error go to the
     * shared singleton instances of VideoAddCommentGoodResponseAction and
     * VideoAddCommentGoodErrorAction, which are not given this presenter's view.
     */
    public final void addCommentGood(String topicId, int type, String cartoonId) {
        Subscription subscribe = topicModel
                .addCommentGood("", topicId, "", type, cartoonId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(VideoAddCommentGoodResponseAction.instance, VideoAddCommentGoodErrorAction.instance);

        addSubscribes(subscribe);
    }

    public final void addToBookshelf(String targetId, int targetType, int like, int reward, int subType, int CollectionStatus, long cid) {
        addSubscribes(new BookshelfModel()
                .addCollection(targetId, targetType, like, reward, subType, CollectionStatus, cid)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public final void call(BaseResponse response) {
                                // response must not be null. Success, or a failure with error code
                                // 3, leads to showDetailLoading; for example, error code 5 goes to
                                // updateLikeCount(5). A thrown error calls updateLikeCount(0).
                                if (!response.isSuccess() && response.getErrorCode() != 3) {
                                    view.updateLikeCount(response.getErrorCode());
                                    return;
                                }

                               view.showDetailLoading();
                            }

                        }
                        , new Action1<Throwable>() {

                            @Override
                            public final void call(Throwable throwable) {
                                view.updateLikeCount(0);
                            }
                        }));


    }

    public final void updateBookshelfItem(String targetId, int targetType) {

        addSubscribes(new BookshelfModel()
                .delCollection(targetId, targetType)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    // Any delivered response, successful or not, calls refreshVideo; only a thrown
                    // error calls showDetailError.
                    public final void call(BaseResponse response) {
                        view.refreshVideo();
                    }
                }, new Action1<Throwable>() {
                    public final void call(Throwable throwable) {
                        view.showDetailError();
                    }
                }));
    }

    /**
     * Like addCommentGood, results go to the shared singleton actions rather than to the view.
     */
    public final void delCommentGood(String gid, String cartoonid) {
        Subscription subscribe = topicModel
                .delCommentGood(gid, cartoonid)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(VideoDelCommentGoodResponseAction.instance, VideoDelCommentGoodErrorAction.instance);

        addSubscribes(subscribe);
    }
}
