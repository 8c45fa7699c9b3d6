package com.qq.ac.android.readengine.ui.view;

import com.qq.ac.android.readengine.bean.response.NovelHome;

/**
 * The first load and a refresh each have their own success and error callback.
 */
public interface INovelHome {
    void onNovelHomeLoaded(NovelHome data);
    void onNovelHomeError(Throwable error);
    void onNovelHomeRefreshError(Throwable error);
    void onNovelHomeRefreshed(NovelHome data);
}
