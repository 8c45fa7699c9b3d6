/*
 * Auto-buy comic list view: gets the list response, with a separate callback for an empty list.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.AutoBuyComicListResponse;

public interface IAutoBuyComicList extends IView {
    void showAutoBuyComicList(AutoBuyComicListResponse autoBuyComicListResponse);

    void onAutoBuyListEmpty();
}
