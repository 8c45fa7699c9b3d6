package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.NovelSearch;
import com.qq.ac.android.view.interfacev.IView;

import java.util.ArrayList;

/**
 * Search view: related words for a keyword, a page of results with its highlight segments and a
 * has-more flag, an empty result, or an error for a page.
 */
public interface INovelSearch extends IView {
    void showRelatedResult(String keyWord, ArrayList<String> segList, ArrayList<NovelSearch> list);

    void showSearchResult(ArrayList<String> segList, ArrayList<NovelSearch> list, int page, boolean hasMore);

    void showSearchError(int allPage, int from);

    void showEmptyResult(ArrayList<NovelSearch> list);
}
