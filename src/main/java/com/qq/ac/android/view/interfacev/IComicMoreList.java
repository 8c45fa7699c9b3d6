/*
 * Adds to IBaseView one callback that delivers a more-comic list response.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.MoreComicListResponse;

public interface IComicMoreList extends IBaseView {

    void showMoreComicList(MoreComicListResponse response);
}
