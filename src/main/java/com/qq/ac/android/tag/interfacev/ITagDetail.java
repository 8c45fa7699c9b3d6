/*
 * View contract for a tag detail screen. Its caller drives it through these callbacks to show
 * loading, empty, error and network-error states, set the title and subtitle, switch between one
 * and two tabs, scroll, and render topic lists. Each render method takes a hasMore flag together
 * with its list of topics.
 */
package com.qq.ac.android.tag.interfacev;

import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.util.List;

public interface ITagDetail {
    void finishActivity();

    void showSingleTab();

    void handleViewAction(String key, ViewAction viewAction);

    void hideLoading();

    void refreshData();

    void renderHotTopics(boolean hasMore, List<Topic> list);

    void renderLoadMoreTopics(boolean hasMore, List<Topic> list);

    void renderNewTopics(boolean hasMore, List<Topic> list);

    void renderTopicList(boolean hasMore, List<Topic> list);

    void renderTopicPage(boolean hasMore, List<Topic> list);

    void scrollToTop();

    void selectTab(int index);

    void setTitle(String title);

    void showTwoTabs();

    void showDialogMessage(String message);

    void showEmpty();

    void showErrorMessage(String message);

    void showLoading();

    void showMessage(String message);

    void showNetworkError();

    void showSubtitle(String subtitle);

    void showToast(String message);
}
