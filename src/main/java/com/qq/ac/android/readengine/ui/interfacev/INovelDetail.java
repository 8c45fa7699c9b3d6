package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse;

/**
 * Detail and user-record loads report separately, each with its own empty and failure callbacks;
 * detail also has an update callback.
 */
public interface INovelDetail {
    void onDetailEmpty();
    void onDetailLoaded(NovelDetailResponse response);
    void onDetailLoadFailed(Throwable e);

    void onUserRecordLoadFailed(Throwable t);

    void onDetailUpdated(NovelDetailResponse response);

    void onUserRecordLoaded(NovelUserRecordResponse response);

    void onUserRecordEmpty();
}
