package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.NovelCollect;
import com.qq.ac.android.bean.httpresponse.NovelCollectListResponse;

import java.util.List;

/**
 * Bookshelf novel view. Empty and error results have their own callbacks, apart from the list
 * callbacks.
 */
public abstract interface IBookshelfNovel extends IBaseView {
    public abstract void onCollectEmpty();
    public abstract void onNovelCollectError(String message);
    public abstract void showNovelCollectList(NovelCollectListResponse response);
    public abstract void showNovelCollects(List<NovelCollect> novelCollectList);
}
