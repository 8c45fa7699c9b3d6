package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.readengine.bean.response.VideoComment;

/**
 * Delete and praise-cancel pass only the item; the other actions also pass its position.
 */
public interface IVideoCommentItem {
    void onCommentExpanded(VideoComment item, int pos);
    void onReplyClicked(VideoComment item, int pos);
    void onCommentLiked(VideoComment item, int pos);
    void onCommentReported(VideoComment item, int pos);
    void onCommentDeleted(VideoComment item);

    void onCommentPraiseCanceled(VideoComment item);
}
