/*
 * Hot topic view callbacks: a title, a topic list with refresh and load-more flags, and empty,
 * error and loading states.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Topic;

import java.util.List;

public interface IHotTopic extends IView{

    void showHotTopicEmpty();

    void showHotTopicTitle(String hotTopicTitle);

    void showHotTopics(List<Topic> topicList, boolean isRefresh, boolean canLoadMore);

    void showError();

    void showLoading();

}
