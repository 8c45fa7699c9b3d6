/*
 * Follow-topic view callbacks on top of ITopic's per-topic callbacks: a refreshable topic list,
 * empty and loading states, and a count change by type.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Topic;

import java.util.List;

public interface IFollow extends ITopic{

    void showFollowEmpty();

    void onFollowCountChanged(int type);

    void showFollowTopics(List<Topic> topicList, boolean isRefresh);

    void showFollowLoading();

}
