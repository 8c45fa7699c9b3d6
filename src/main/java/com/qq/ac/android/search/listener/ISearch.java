/*
 * Callbacks a search screen implements so that search logic can push state back to it: ending the
 * loading state, associate suggestions, the empty state, history items, hot searches, keywords,
 * and the first and further pages of results.
 */
package com.qq.ac.android.search.listener;

import com.qq.ac.android.bean.KeyWord;
import com.qq.ac.android.bean.httpresponse.HotSearchResultResponse;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.search.bean.SearchItem;

import java.util.List;

public interface ISearch {
    void hideLoading();

    void showAssociateResult(SearchResultResponse searchResultResponse);

    void showEmptyState();

    void showHistoryItems(List<SearchItem> list);

    void showHotSearchResult(HotSearchResultResponse hotSearchResultResponse);

    void showKeyWords(String str, List<KeyWord> list);

    void showMoreResult(SearchResultResponse searchResultResponse);

    void showSearchResult(SearchResultResponse searchResultResponse);
}
