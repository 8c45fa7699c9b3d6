/*
 * Adds to IBaseView one callback that delivers a comic search result response.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.SearchResultResponse;

public interface ISearchComic extends IBaseView{

    void showComicSearchResult(SearchResultResponse response);
}
