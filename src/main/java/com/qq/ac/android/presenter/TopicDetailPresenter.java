/*
 * Drives a topic detail screen by pairing TopicModel requests with ITopicDetail callbacks. Each
 * public method starts one model request, subscribes on the IO scheduler, delivers results on the
 * main looper, and registers the subscription through BasePresenter's addSubscribes. Callbacks map
 * responses to view calls: a success shows content, a deleted code from CodeConstantHelper shows a
 * not-exist or empty state, and other outcomes show loading or error. Failures of likes, unlikes,
 * the comment-alive check, the management URLs and votes go to shared singleton callbacks that
 * ignore them. The only state is the view and the model, and the methods need no call order.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.CommentDetailInfoResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.CheckFansResponse;
import com.qq.ac.android.bean.httpresponse.CommentInfoListResponse;
import com.qq.ac.android.bean.httpresponse.CommentInfoResponse;
import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.bean.httpresponse.SendReplyResponse;
import com.qq.ac.android.bean.httpresponse.TopicResponse;
import com.qq.ac.android.core.constant.CodeConstantHelper;
import com.qq.ac.android.model.TopicModel;
import com.qq.ac.android.view.interfacev.IBaseView;
import com.qq.ac.android.view.interfacev.ITopicDetail;

import java.util.ArrayList;

import rx.functions.Action1;

public final class TopicDetailPresenter extends BasePresenter {

    /**
     * Receives every result. Some callbacks null-check it through getView() before use and others
     * call it directly.
     */
    public final ITopicDetail view;

    /**
     * Each presenter creates its own model. The field is public and non-final, so it can be
     * replaced before any request is made.
     */
    public TopicModel model = new TopicModel();

    public TopicDetailPresenter(ITopicDetail view) {
        this.view = view;
    }

    public final ITopicDetail getView() {
        return this.view;
    }

    /**
     * Sends the like with the fixed values "comic", -1 and an empty string. A result only triggers
     * the user-task hook, and the view is never told.
     */
    public final void addCommentGood(String targetId, String commentId) {
        this.addSubscribes(

        this.model.addCommentGood(targetId, commentId, "comic", -1, "")
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(AddCommentGoodSuccess.INSTANCE, AddCommentGoodError.INSTANCE));
    }

    /**
     * 检测评论是否有效
     */
    public final void checkCommentAlive(String targetId, String commentId) {
        // Only a response carrying a deleted code reaches the view. A live comment, a null
        // response and a thrown error all produce nothing.
        this.addSubscribes(

        this.model.getCommentDetail(targetId, commentId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<CommentInfoResponse>() {
                    @Override
                    public void call(CommentInfoResponse response) {
                        if (response != null && CodeConstantHelper.Companion.isDeletedCode(response.getErrorCode())) {
                            getView().onCommentNotExist();
                        }
                    }
                }, CheckCommentAliveError.INSTANCE));
    }

    /**
     * A thrown error reports the user as not followed, so a network failure looks the same to the
     * view as a real "not a fan" answer.
     */
    public final void checkFans(String hostQq, Object tag) {
        this.addSubscribes(

        this.model.checkVFans(hostQq, tag)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<CheckFansResponse>() {
                    @Override
                    public void call(CheckFansResponse response) {
                        // The view gets the same hostQq it asked about, along with the fan flag
                        // read from the response.
                        if (!response.isFans()) {
                            getView().showFollowState(false, hostQq);
                        } else {
                            getView().showFollowState(true, hostQq);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        getView().showFollowState(false, hostQq);
                    }
                }));
    }

    /**
     * The model takes commentId first and targetId second, the reverse of this method's
     * parameters. Keep that order when changing either signature.
     */
    public final void delCommentGood(String targetId, String commentId) {
        this.addSubscribes(

        this.model.delCommentGood(commentId, targetId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(DelCommentGoodSuccess.INSTANCE, DelCommentGoodError.INSTANCE));
    }

    /**
     * The model gets the fixed values -1 and "" along with the caller's ids and qi.
     */
    public final void delete(String targetId, String commentId, String qi) {
        this.addSubscribes(

        this.model.delComment(targetId, commentId, -1, "", qi)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        // The response body is not inspected, so any emitted response counts as a
                        // completed delete. The view is told through showTopicReplyResult with the
                        // same two ids.
                        getView().showTopicReplyResult(targetId, commentId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        getView().onDeleteFail();
                    }
                }));
    }

    /**
     * Any emitted response reports onTopicDeleted, whatever its code. Only a thrown error reaches
     * onDeleteFail, the same callback that comment deletion uses.
     */
    public final void deleteTopic(String topicId, String tag) {
        this.addSubscribes(

        this.model.delTopic(topicId, tag)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        getView().onTopicDeleted();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        getView().onDeleteFail();
                    }
                }));
    }

    /**
     * 社区评论管理
     */
    public final void getCommentManagementUrl(String targetId, String commentId, String tagId) {
        // The model emits a plain string, and it goes to the view unchanged. A null view or a
        // thrown error drops it without a signal.
        this.addSubscribes(

        this.model.checkCommentRight(targetId, commentId, tagId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        ITopicDetail detail = getView();
                        if (detail != null) {
                            detail.onGetCommentManagementUrl(result);
                        }
                    }
                }, CommentManagementUrlError.INSTANCE));
    }

    /**
     * 社区话题管理
     */
    public final void getTopicManagementUrl(String targetId, String tag) {
        // Works like getCommentManagementUrl but uses the topic-level right check and its own
        // ignoring error callback.
        this.addSubscribes(

        this.model.checkTopicRight(targetId, tag)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        ITopicDetail detail = getView();
                        if (detail != null) {
                            detail.onGetTopicManagementUrl(result);
                        }
                    }
                }, TopicManagementUrlError.INSTANCE));
    }

    /**
     * A null commentId is sent as -1. For example, getCommentDetail(null, tag, idType,
     * commentType) asks the model for comment -1.
     */
    public final void getCommentDetail(Integer commentId, String tag, String idType, String commentType) {
        this.addSubscribes(

        this.model.getTopicCommentDetail(
                commentId != null ? commentId.intValue() : -1,
                tag,
                idType,
                commentType)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<CommentDetailInfoResponse>() {
                    @Override
                    public void call(CommentDetailInfoResponse commentDetailInfoResponse) {
                        // The single comment's data is wrapped in a new list response so the view
                        // can render it through the same showCommentList path as a full list.
                        if (commentDetailInfoResponse != null && commentDetailInfoResponse.isSuccess()) {
                            CommentInfoListResponse commentInfoResponse = new CommentInfoListResponse();
                            commentInfoResponse.addCommentList(commentDetailInfoResponse
                                    .getData());
                            getView().showCommentList(commentInfoResponse);
                        } else if (commentDetailInfoResponse != null && CodeConstantHelper.Companion.isDeletedCode(commentDetailInfoResponse.getErrorCode())) {
                            // A deleted comment shows the empty state with the server's message
                            // instead of the list.
                            getView().showCommentEmpty(commentDetailInfoResponse.getMsg());
                        } else {
                            // Any other outcome, including a null response or an unknown error
                            // code, shows the loading state rather than the error state.
                            getView().showTopicLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Only thrown errors show the error state, and the view is null-checked
                        // first.
                        ITopicDetail detail = getView();
                        if (detail != null) {
                            detail.showError();
                        }
                    }
                }));
    }

    /**
     * Every argument goes to the model unchanged. Unlike getCommentDetail there is no deleted-code
     * branch, so any null or unsuccessful response shows the loading state.
     */
    public final void getCommentList(String idType, int lastPos, int tagId, int listType, String commentType) {
        this.addSubscribes(

        this.model.getTopicCommentList(
                idType,
                lastPos,
                tagId,
                listType,
                commentType)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<CommentInfoListResponse>() {
                    @Override
                    public void call(CommentInfoListResponse response) {
                        if (response != null && response.isSuccess()) {
                            getView().showCommentList(response);
                        } else {
                            getView().showTopicLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ITopicDetail detail = getView();
                        if (detail != null) {
                            detail.showError();
                        }
                    }
                }));
    }

    /**
     * There are three outcomes. A success shows the topic, a deleted code shows not-exist with the
     * server message, and anything else, including null, shows the error state.
     */
    public final void getTopicDetail(String topicId, Object tag, String qi) {
        this.addSubscribes(

        this.model.getTopicDetail(topicId, tag, qi)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<TopicResponse>() {
                    @Override
                    public void call(TopicResponse response) {
                        if (response != null && response.isSuccess()) {
                            getView().showTopicDetail(response);
                        } else if (response != null && CodeConstantHelper.Companion.isDeletedCode(response.getErrorCode())) {
                            getView().showTopicNotExist(response.getMsg());
                        } else {
                            getView().showError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ITopicDetail view = getView();
                        if (view != null) {
                            view.showError();
                        }
                    }
                }));
    }

    /**
     * isCloud is copied onto the response's isForward before the view sees it, on both the success
     * and the failure branch.
     */
    public final void sendComment(String targetId, String toUin, String toNick, String content, String qi, boolean isCloud) {
        this.addSubscribes(

        this.model.addComment(targetId, toUin, toNick, content, qi, isCloud)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SendCommentResponse>() {
                    @Override
                    public void call(SendCommentResponse response) {
                        if (response != null) {
                            response.isForward = isCloud;
                            if (response.isSuccess()) {
                                getView().onCommentSendSuccess(response);
                            } else {
                                getView().onCommentSendFail(response);
                            }
                        } else {
                            // A null response and a thrown error both call
                            // onCommentSendFail(null), so the view must accept a null argument.
                            getView().onCommentSendFail(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        getView().onCommentSendFail(null);
                    }
                }));
    }

    /**
     * The caller's values go to the model around the fixed "comic", -1 and "" values, the same
     * ones addCommentGood uses.
     */
    public final void sendReply(String targetId, String toUin, String toNick, String commentId, String replyId,
                                String content, String qi, boolean isCloud) {
        this.addSubscribes(

        this.model.addReply(targetId, toUin, toNick, commentId, replyId, content, "comic", -1, "", qi, isCloud)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<SendReplyResponse>() {
                    @Override
                    public void call(SendReplyResponse response) {
                        if (response != null) {
                            // isForward is set from isCloud before branching, so both
                            // onTopicReplySent and onReplySendFail see it.
                            response.isForward = isCloud;
                            if (response.isSuccess()) {
                                getView().onTopicReplySent(response);
                            } else {
                                getView().onReplySendFail(response);
                            }
                        } else {
                            getView().onReplySendFail(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Unlike the error path in sendComment, this one null-checks the view
                        // before reporting the failure.
                        ITopicDetail detail = getView();
                        if (detail != null) {
                            detail.onReplySendFail(null);
                        }
                    }
                }));
    }

    /**
     * Only a successful response with a live view is reported. Unsuccessful responses and thrown
     * errors are both dropped.
     */
    public final void startVote(String topicId, String voteId, ArrayList<String> options) {
        this.addSubscribes(

        this.model.addTopicVote(topicId, voteId, options)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (response.isSuccess() && getView() != null) {
                            getView().onVoteSuccess(response);
                        }
                    }
                }, StartVoteError.INSTANCE));
    }
}
