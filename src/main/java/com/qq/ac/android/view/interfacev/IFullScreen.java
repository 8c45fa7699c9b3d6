/*
 * Full-screen topic callbacks: a refreshable list of topics, and hiding the loader.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Topic;

import java.util.ArrayList;

public interface IFullScreen extends IView{

    void hideFullScreenLoading();

    void showFullScreenTopics(boolean isRefresh, ArrayList<Topic> topicList);

}
