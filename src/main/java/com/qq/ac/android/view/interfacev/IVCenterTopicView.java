/*
 * Topic-list view contract: it shows topics with a hot count and a refresh flag, the
 * followed-topic count, a loading state and the follow status.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Topic;

import java.util.List;

public interface IVCenterTopicView {

    void showTopics(int hotCount, List<? extends Topic> data, boolean isRefresh);

    void showTopicCount(int followedCount);

    void showTopicLoading();

    void updateTopicCount(int followedCount, int index);

    void setTopicsFollowed(boolean isFollowed);
}
