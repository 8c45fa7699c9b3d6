/*
 * Callbacks a bookshelf screen implements to receive its comic list, its recommendation list and
 * refresh completion, and to switch the loading, error, empty and edit-mode states.
 */
package com.qq.ac.android.bookshelf.comic;

import com.qq.ac.android.bean.ComicCollect;

import java.util.List;

public interface IBookShelf {
    void showComics(List<ComicCollect> comicCollects);

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();

    void hideEmpty();

    void onRefreshComplete();

    void showRecommendList(boolean noRecommend, List<ComicCollect> recommends, boolean isRefresh);

    void showEditMode();

    void hideEditMode();
}
