/*
 * Drives a feed comment screen: each public load or send method starts a request on a model, runs
 * it on the scheduler from getIOThread, delivers the result on the scheduler from getMainLooper,
 * and registers the subscription with addSubscribes. The success and error callbacks only forward
 * outcomes to the IFeedComment view, checking it for null first, so nothing beyond the two models
 * and the view is shared between calls. Comment and reply posts report failure through one view
 * method, where a null argument means a thrown error, and success through another that also
 * receives the original inputs.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.CommentInfo;
import com.qq.ac.android.bean.ReplyInfo;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.CommentInfoListResponse;
import com.qq.ac.android.bean.httpresponse.ReplyInfoListResponse;
import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.bean.httpresponse.SendReplyResponse;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;
import com.qq.ac.android.model.FeedCommentModel;
import com.qq.ac.android.model.TopicModel;
import com.qq.ac.android.view.interfacev.IFeedComment;

import java.util.ArrayList;

import rx.functions.Action1;

public final class FeedCommentPresenter extends BasePresenter {
    /**
     * Both models are created in the constructor but are public and non-final, so callers can
     * replace them before issuing requests.
     */
    public FeedCommentModel feedCommentModel;
    public TopicModel topicModel;
    /**
     * Every callback below reads this field and skips the view call when it is null.
     */
    public final IFeedComment view;

    public FeedCommentPresenter(IFeedComment view) {
        this.view = view;
        feedCommentModel = new FeedCommentModel();
        topicModel = new TopicModel();
    }

    /**
     * lastCommentId goes straight to the model with the two ids, and the ids are also captured by
     * both callbacks so the view can tell which comment's replies arrived or failed.
     */
    public final void loadReplyList(String topicId, String commentId, String lastCommentId) {
        addSubscribes(feedCommentModel.getCommentReplyList(topicId, commentId, lastCommentId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(createReplyListAction(topicId, commentId), createReplyListErrorAction(topicId, commentId)));
    }

    /**
     * Builds the success handler: the list reaches showReplyListWithTopic only when the response
     * reports success and carries a non-null, non-empty list. A failed response, a null data
     * block, a null list or an empty list all end in showSendError with the same ids. Example:
     * success with 3 replies shows them; success with 0 replies shows the error.
     */
    public final Action1<ReplyInfoListResponse> createReplyListAction(final String topicId, final String commentId) {
        return new Action1<ReplyInfoListResponse>() {
            public final void call(ReplyInfoListResponse replyInfoListResponse) {
                if (replyInfoListResponse.isSuccess()) {
                    ReplyInfoListResponse.ReplyInfoListData data = replyInfoListResponse.getData();
                    if ((data != null ? data.getList() : null) != null) {
                        data = replyInfoListResponse.getData();
                        ArrayList<ReplyInfo> list;
                        // an empty reply list falls through to the error callback
                        if (data == null || (list = data.getList()) == null || list.size() != 0) {
                            IFeedComment feedView = FeedCommentPresenter.this.view;
                            if (feedView != null) {
                                ReplyInfoListResponse.ReplyInfoListData replyData = replyInfoListResponse.getData();
                                if (replyData != null) {
                                    ArrayList<ReplyInfo> replyList = replyData.getList();
                                    if (replyList != null) {
                                        feedView.showReplyListWithTopic(replyList, topicId, commentId);
                                        return;
                                    }
                                }
                            }
                            // A non-empty list with a null view returns here without reporting
                            // anything, instead of reaching the failure call below.
                            return;
                        }
                    }
                }
                // Reached for an unsuccessful response, a null data block or list, or an empty
                // list.
                IFeedComment feedView = FeedCommentPresenter.this.view;
                if (feedView != null) {
                    feedView.showSendError(topicId, commentId);
                }
            }
        };
    }

    /**
     * A thrown request error is reported through the same showSendError as an unusable response,
     * so the view cannot tell the two apart.
     */
    public final Action1<Throwable> createReplyListErrorAction(final String topicId, final String commentId) {
        return new Action1<Throwable>() {
            public final void call(Throwable throwable) {
                IFeedComment feedView = FeedCommentPresenter.this.view;
                if (feedView != null) {
                    feedView.showSendError(topicId, commentId);
                }
            }
        };
    }

    /**
     * Posts content as a new comment on the topic, addressed by its id, host and nickname; the
     * null argument and the false flag are passed unchanged on every call.
     */
    public final void sendComment(final Topic topic, final String content) {
        addSubscribes(topicModel.addComment(topic.topicId, topic.hostQq, topic.nickName, content, null, false).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<SendCommentResponse>() {
            public final void call(SendCommentResponse sendCommentResponse) {
                // A null or unsuccessful response is passed as-is to onCommentSent so the view can
                // read its error; the error callback below passes null instead.
                if (sendCommentResponse == null || !sendCommentResponse.isSuccess()) {
                    IFeedComment feedView = FeedCommentPresenter.this.view;
                    if (feedView != null) {
                        feedView.onCommentSent(sendCommentResponse);
                    }
                    return;
                }
                IFeedComment feedView = FeedCommentPresenter.this.view;
                if (feedView != null) {
                    // On success the view gets back the original topic and content alongside the
                    // response.
                    feedView.onCommentPosted(topic, sendCommentResponse, content);
                }
            }
        }, new Action1<Throwable>() {
            public final void call(Throwable throwable) {
                IFeedComment feedView = FeedCommentPresenter.this.view;
                if (feedView != null) {
                    feedView.onCommentSent(null);
                }
            }
        }));
    }

    /**
     * Replies to commentInfo within topic; replyId, targetQq and targetNickName identify whom the
     * reply answers, while "comic", -1, the two empty strings and false are passed unchanged on
     * every reply.
     */
    public final void sendReply(final Topic topic, final CommentInfo commentInfo, final String replyId, final String targetQq, final String targetNickName, final String content) {
        addSubscribes(topicModel.addReply(topic.topicId, commentInfo.commentId, replyId, targetQq, targetNickName, content, "comic", -1, "", "", false).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<SendReplyResponse>() {
            public final void call(SendReplyResponse sendReplyResponse) {
                // Same split as sendComment: a null or failed response goes to onReplyResult
                // as-is, and a thrown error sends null to the same method.
                if (sendReplyResponse == null || !sendReplyResponse.isSuccess()) {
                    IFeedComment feedView = FeedCommentPresenter.this.view;
                    if (feedView != null) {
                        feedView.onReplyResult(sendReplyResponse);
                    }
                    return;
                }
                IFeedComment feedView = FeedCommentPresenter.this.view;
                if (feedView != null) {
                    feedView.onReplyPosted(topic, commentInfo, targetQq, targetNickName, sendReplyResponse, content);
                }
            }
        }, new Action1<Throwable>() {
            public final void call(Throwable throwable) {
                IFeedComment feedView = FeedCommentPresenter.this.view;
                if (feedView != null) {
                    feedView.onReplyResult(null);
                }
            }
        }));
    }

    /**
     * Likes a comment with the "feed" source. Any emitted response, successful or not, triggers
     * UserTaskHelper.onAddGood with the current top activity, and errors are swallowed by the
     * empty handler, so the view is never told the outcome.
     */
    public final void addCommentGood(String topicId, String commentId) {
        addSubscribes(topicModel.addCommentGood(topicId, commentId, "feed", -1, "").subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            public final void call(BaseResponse baseResponse) {
                UserTaskHelper.onAddGood(ActivitiesManager.getTopActivity());
            }
        }, new Action1<Throwable>() {
            public final void call(Throwable throwable) {
            }
        }));
    }

    /**
     * page, count and type pass unchanged to getTopicCommentList; a null or unsuccessful response
     * and a thrown error both end in hideFeedLoading, and only a successful response is handed
     * whole to showCommentInfoList.
     */
    public final void loadCommentList(String topicId, int page, int count, int type) {
        addSubscribes(topicModel.getTopicCommentList(topicId, page, count, type, null).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<CommentInfoListResponse>() {
            public final void call(CommentInfoListResponse commentInfoListResponse) {
                if (commentInfoListResponse == null || !commentInfoListResponse.isSuccess()) {
                    IFeedComment feedView = FeedCommentPresenter.this.view;
                    if (feedView != null) {
                        feedView.hideFeedLoading();
                        return;
                    }
                    return;
                }
                IFeedComment feedView = FeedCommentPresenter.this.view;
                if (feedView != null) {
                    feedView.showCommentInfoList(commentInfoListResponse);
                }
            }
        }, new Action1<Throwable>() {
            public final void call(Throwable throwable) {
                IFeedComment feedView = FeedCommentPresenter.this.view;
                if (feedView != null) {
                    feedView.hideFeedLoading();
                }
            }
        }));
    }
}
