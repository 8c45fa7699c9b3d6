/*
 * Comment-list view: a loaded response with its request's reqId, a load failure, and an optional
 * topic update that is empty by default.
 */
package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.response.NovelCommentListResponse;
import com.qq.ac.android.readengine.bean.response.NovelTopic;

public interface INovelCommentList {
    void onCommentListLoadFailed();
    default void onTopicUpdated(NovelTopic novelTopic) {
    }
    void onCommentListLoaded(NovelCommentListResponse response, int reqId);
}
