package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.CommentInfoListResponse;
import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.bean.httpresponse.SendReplyResponse;
import com.qq.ac.android.bean.httpresponse.TopicResponse;

public interface ITopicDetail extends IBaseView {

    void showTopicDetail(TopicResponse response);

    /**
     * The topic could not be shown; the message says why (for example, it was deleted).
     */
    void showTopicNotExist(String errorMsg);

    void showCommentList(CommentInfoListResponse response);

    /**
     * The comment list is empty; the message, when given, replaces the default tip.
     */
    void showCommentEmpty(String errorMsg);

    /**
     * A page of comments failed to load.
     */
    void showTopicLoading();

    void onCommentNotExist();

    /**
     * Follow state of the topic's author, with the author's uin.
     */
    void showFollowState(boolean isFollowed, String uin);

    void onTopicDeleted();

    /**
     * A comment was deleted: the topic id and the comment's id.
     */
    void showTopicReplyResult(String topicId, String commentId);

    void onDeleteFail();

    /**
     * Send results for comments and replies each have their own callbacks; a failure may carry
     * the response (null when the request itself failed).
     */
    void onCommentSendSuccess(SendCommentResponse response);

    void onCommentSendFail(SendCommentResponse response);

    void onTopicReplySent(SendReplyResponse response);

    void onReplySendFail(SendReplyResponse response);

    void onVoteSuccess(BaseResponse response);

    void showTopicTitle(String shareUrl);

    void onGetCommentManagementUrl(String url);

    void onGetTopicManagementUrl(String url);

    void showCommentListError();

    void showError();
}
