/*
 * Chapter-list view: the first load and a later update report success and failure separately, an
 * empty list has its own callback, and chapter and pay clicks follow.
 */
package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.response.NovelChapterResponse;

public interface INovelChapter {
    void onChapterListLoaded(NovelChapterResponse response);
    void onChapterListLoadFailed(Throwable e);
    void onChapterListUpdateFailed(Throwable e);
    void onChapterListEmpty();
    void onChapterListUpdated(NovelChapterResponse response);
    void onChapterClick(NovelChapter chapter);

    void onPayClick();
}
