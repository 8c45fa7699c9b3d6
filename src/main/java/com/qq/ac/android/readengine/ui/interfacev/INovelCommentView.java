/*
 * Clicks on one comment topic; the more-click defaults to doing nothing, and the other four must
 * be implemented.
 */
package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.response.NovelTopic;

public interface INovelCommentView {
    void onContentClick(NovelTopic topic);

    void onPraise(NovelTopic topic);

    void onReplyClick(NovelTopic topic);

    void onUserHeadClick(NovelTopic topic);

    default void onTopicMoreClick(NovelTopic topic) {
    }
}
