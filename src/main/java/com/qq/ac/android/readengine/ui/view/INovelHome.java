package com.qq.ac.android.readengine.ui.view;

import com.qq.ac.android.readengine.bean.response.NovelHome;

/**
 * The home page and its async modules each have their own success and error callback.
 */
public interface INovelHome {
    void onNovelHomeLoaded(NovelHome data);
    void onAsyncHomeLoaded(NovelHome data);
    void onHomeError(Throwable error);
    void onHomeAsyncError(Throwable error);
}
