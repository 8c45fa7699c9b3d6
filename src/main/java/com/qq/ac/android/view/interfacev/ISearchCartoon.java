/*
 * Adds to IBaseView one callback that delivers a cartoon search result response.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.SearchResultResponse;

public interface ISearchCartoon extends IBaseView{

    void showCartoonSearchResult(SearchResultResponse response);
}
