package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.response.NovelTopic;

/**
 * Click handlers for the actions on one topic; each receives the topic that was clicked.
 */
public interface INovelCommentView {
    void onTopicClick(NovelTopic topic);

    void onPraiseClick(NovelTopic topic);

    void onReplyClick(NovelTopic topic);

    void onDeleteClick(NovelTopic topic);
}
