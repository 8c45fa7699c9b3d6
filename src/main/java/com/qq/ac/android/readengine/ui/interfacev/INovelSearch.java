package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.NovelSearch;
import com.qq.ac.android.view.interfacev.IView;

import java.util.ArrayList;

/**
 * Search view; onSearchPageLoaded carries the page number and a hasNext flag for paging.
 */
public interface INovelSearch extends IView {
    void onSearchCountChanged(int size, int totalCount);
    void onSearchResult(String type, ArrayList<String> keywordList, ArrayList<NovelSearch> novelSearchList);
    void onSearchRecommendLoaded(ArrayList<NovelSearch> result);
    void onSearchPageLoaded(ArrayList<String> keywordList, ArrayList<NovelSearch> novelSearchList, int page, boolean hasNext);
}
