/*
 * Presenter for a comment detail screen that sends comment and reply requests through one
 * TopicModel and reports results to an ICommentList view. Each public method starts one Rx request
 * on the IO scheduler, observes it on the main-looper scheduler and registers the subscription
 * with addSubscribes. The methods share no state besides model and view. For both load methods, a
 * failure whose code passes CodeConstantHelper.Companion.isDeletedCode shows the server message
 * through showDeleteError, while other failures take a fallback view call.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.CommentInfoResponse;
import com.qq.ac.android.bean.httpresponse.ReplyInfoListResponse;
import com.qq.ac.android.bean.httpresponse.SendReplyResponse;
import com.qq.ac.android.core.constant.CodeConstantHelper;
import com.qq.ac.android.model.TopicModel;
import com.qq.ac.android.view.interfacev.ICommentList;

import rx.functions.Action1;

public class CommentListPresenter extends BasePresenter {
    public TopicModel model;
    public ICommentList view;

    public CommentListPresenter(ICommentList view) {
        this.view = view;
        model = new TopicModel();
    }

    public void loadCommentInfo(String comicId, int sort, String commentId, String commentCardId) {
        // sort, commentId and commentCardId are passed to getComicCommentDetail unchanged.
        addSubscribes(model.getComicCommentDetail(comicId, sort, commentId, commentCardId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<CommentInfoResponse>() {
            @Override
            public void call(CommentInfoResponse replyInfoListResponse) {
                if (replyInfoListResponse == null || !replyInfoListResponse.isSuccess()) {
                    // A failure whose code passes CodeConstantHelper.Companion.isDeletedCode shows the server message;
                    // every other failure only hides loading.
                    if (replyInfoListResponse != null && CodeConstantHelper.Companion.isDeletedCode(replyInfoListResponse.getErrorCode())) {
                        view.showDeleteError(replyInfoListResponse.getMsg());
                    } else {
                        view.hideCommentLoading();
                    }
                } else {
                    // Only a non-null, successful response reaches showCommentList.
                    view.showCommentList(replyInfoListResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A thrown error hides the loading state the same way as a failure with a code
                // that isDeletedCode does not match.
                if (null != view) {
                    view.hideCommentLoading();
                }
            }
        }));
    }

    public void loadShareLink(String resourceType, String resourceId, String commentId) {
        // The String emitted by checkCommentRight goes straight to showCommentSendError without
        // any parsing here.
        addSubscribes(model.checkCommentRight(resourceType, resourceId, commentId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                if (null != view) {
                    view.showCommentSendError(result);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    public void loadReplyList(String replyId, int start, int end, String topSort) {
        addSubscribes(model.getReplyList(replyId, start, end, topSort).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<ReplyInfoListResponse>() {
            @Override
            public void call(ReplyInfoListResponse replyInfoListResponse) {
                // A null response, or a failure whose code does not pass CodeConstantHelper.Companion.isDeletedCode,
                // ends in showNoMoreComments, as does a thrown error.
                if (replyInfoListResponse != null && replyInfoListResponse.isSuccess()) {
                    // A successful response is handed whole to showReplyList, so paging data is
                    // read by the view.
                    view.showReplyList(replyInfoListResponse);
                } else if (replyInfoListResponse != null && CodeConstantHelper.Companion.isDeletedCode(replyInfoListResponse.getErrorCode())) {
                    view.showDeleteError(replyInfoListResponse.getMsg());
                } else {
                    view.showNoMoreComments();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (null != view) {
                    view.showNoMoreComments();
                }
            }
        }));
    }

    public void reportComment(String id, String type) {
        addSubscribes(model.delCommentGood(id, type).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    public void praiseComment(String topicId, int sort, String commentId) {
        // Empty strings fill the first and third arguments of addCommentGood. Only a successful
        // response with a non-null view triggers showCommentEmpty, and thrown errors are ignored.
        addSubscribes(model.addCommentGood("", topicId, "", sort, commentId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if (baseResponse.isSuccess() && null != view) {
                    view.showCommentEmpty();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }

    /**
     * topicId is final because both callbacks capture it. Success passes it to showReportError,
     * and a thrown error calls onCommentRefreshStart.
     */
    public void addReply(final String topicId, int sort, String commentId, String content) {
        addSubscribes(
                model.delComment("", topicId, sort, commentId, content).subscribeOn(getIOThread())
                        .observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        view.showReportError(topicId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onCommentRefreshStart();
                    }
                }));
    }

    /**
     * Sends the same request as addReply; here success passes topicId to showReplyDeleteError and
     * a thrown error passes it to showCommentSendError.
     */
    public void addForward(final String topicId, int sort, String commentId, String content) {
        addSubscribes(
                model.delComment("", topicId, sort, commentId, content).subscribeOn(getIOThread())
                        .observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        view.showReplyDeleteError(topicId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showCommentSendError(topicId);
                    }
                }));
    }

    /**
     * isForward is used twice: it is sent with the request and then copied onto the response
     * before the response reaches the view. Empty strings fill the first and seventh arguments of
     * model.addReply.
     */
    public void sendReplyWithForward(String connId, String toUserId, String forwardContent, String imgUrl,
                                            String replyContent, int sort, String extType, String comicQid, boolean isForward) {
        addSubscribes(
                model.addReply("", connId, toUserId, forwardContent, imgUrl, replyContent, "", sort, extType,
                        comicQid,isForward).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<SendReplyResponse>() {
                    @Override
                    public void call(SendReplyResponse baseResponse) {
                        if (baseResponse != null) {
                            // Stamping the flag on the response lets onReplySent and onReplyLiked
                            // read which kind of send produced it.
                            baseResponse.isForward = isForward;
                            if (baseResponse.isSuccess()) {
                                view.onReplySent(baseResponse);
                            } else {
                                view.onReplyLiked(baseResponse);
                            }
                        } else {
                            // A null response and a thrown error both reach onReplyLiked with
                            // null, so that callback must accept null.
                            view.onReplyLiked(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != view) {
                            view.onReplyLiked(null);
                        }
                    }
                }));
    }
}
