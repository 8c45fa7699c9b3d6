package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse;

/**
 * Detail loads report in two steps: the cached detail (onDetailRefresh, or onDetailLoadFailed
 * when none) and then the network one (onDetailLoaded or onLoadError). User-record results and a
 * comment praise follow.
 */
public interface INovelDetail {
    void onDetailRefresh(NovelDetailResponse response);

    void onDetailLoadFailed(Throwable e);

    void onDetailLoaded(NovelDetailResponse response);

    void onLoadError(Throwable e);

    void onUserRecordLoaded(NovelUserRecordResponse response);

    default void onUserRecordError() {
    }

    void onAddGood();
}
