/*
 * Comment-list view callbacks on top of IBaseView: list, empty and no-more states, reply lists,
 * reply send and like results, and per-action errors.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.CommentInfoResponse;
import com.qq.ac.android.bean.httpresponse.ReplyInfoListResponse;
import com.qq.ac.android.bean.httpresponse.SendReplyResponse;

public interface ICommentList extends IBaseView {

    void showNoMoreComments();

    void onCommentRefreshStart();

    /**
     * Error callbacks differ in what they carry: reply delete, report, send and like errors pass
     * the id of the failed topic or comment, the two delete errors pass a message, and the forward
     * error passes nothing.
     */
    void showReplyDeleteError(String topicId);

    void showReportError(String commentId);

    void showCommentSendError(String topicId);

    void showDeleteError(String errorMsg);

    void showCommentDeleteError(String errorMsg);

    void showForwardError();

    void showCommentList(CommentInfoResponse response);

    void showLikeError(String commentId);

    void showCommentEmpty();

    void hideCommentLoading();

    void showReplyList(ReplyInfoListResponse response);

    void onReplySent(SendReplyResponse response);

    void onReplyLiked(SendReplyResponse response);

}
