/*
 * Feed comment view callbacks: a comment list, comment and reply send results, a send error keyed
 * by topic id, and reply lists for a topic.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.CommentInfo;
import com.qq.ac.android.bean.ReplyInfo;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.httpresponse.CommentInfoListResponse;
import com.qq.ac.android.bean.httpresponse.SendCommentResponse;
import com.qq.ac.android.bean.httpresponse.SendReplyResponse;

import java.util.ArrayList;

public interface IFeedComment extends IView{

    /**
     * Two pairs report sends: these posted callbacks carry the Topic and ids alongside the
     * response, while onCommentSent and onReplyResult carry only the response.
     */
    void onCommentPosted(Topic topic, SendCommentResponse response, String topicId);

    void onReplyPosted(Topic topic, CommentInfo commentInfo, String id, String topicId, SendReplyResponse response, String text);

    void hideFeedLoading();

    void showCommentInfoList(CommentInfoListResponse response);

    void onCommentSent(SendCommentResponse response);

    void onReplyResult(SendReplyResponse response);

    void showSendError(String errorMsg, String topicId);

    void showReplyListWithTopic(ArrayList<ReplyInfo> list, String topicId, String errorMsg);

}
