package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.CommentInfoListResponse;
import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.bean.httpresponse.SendReplyResponse;
import com.qq.ac.android.bean.httpresponse.TopicResponse;

public interface ITopicDetail extends IBaseView {

    void showTopicDetail(TopicResponse response);

    void showTopicComments(CommentInfoListResponse response);

    void showTopicRefreshing();

    /**
     * Errors name the item by topic id. Only delete passes a message instead.
     */
    void showTopicDeleteError(String errorMsg);

    void showTopicEmpty();

    /**
     * Follow state and an error message arrive together in one call.
     */
    void showTopicFollowState(boolean isFollowed, String errorMsg);

    void showTopicShareError(String topicId);

    void showTopicLoading();

    void onTopicAction(BaseResponse baseResponse);

    /**
     * Like and send results for replies and comments each have their own callback, told apart by
     * response type.
     */
    void onTopicReplyLiked(SendReplyResponse baseResponse);

    void onTopicReplySent(SendReplyResponse baseResponse);

    void onTopicCommentSent(SendCommentResponse baseResponse);

    void onTopicCommentLiked(SendCommentResponse baseResponse);

    void hideTopicLoading();

    void showTopicReplyResult(String topicId, String errorMsg);

    void showTopicLikeError(String topicId);

    void showTopicTitle(String errorMsg);
}
