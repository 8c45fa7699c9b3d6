package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.NovelCollect;
import com.qq.ac.android.bean.httpresponse.NovelCollectListResponse;

import java.util.List;

/**
 * Bookshelf novel view. Local deletions and errors have their own callbacks, apart from the list
 * callbacks.
 */
public abstract interface IBookshelfNovel extends IBaseView {
    public abstract void onLocalDeleteSuccess();
    public abstract void onNovelCollectError(String message);
    public abstract void showNovelCollectList(NovelCollectListResponse response);
    public abstract void showNovelCollects(List<NovelCollect> novelCollectList);
}
