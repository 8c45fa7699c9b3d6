/*
 * Bookshelf cartoon view callbacks: deletion success, collect errors with a message, and collected
 * cartoons delivered either as a list or as the collect-list response.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.CartoonCollect;
import com.qq.ac.android.bean.httpresponse.CartoonCollectListResponse;

import java.util.List;

public abstract interface IBookshelfCartoon extends IBaseView {
    public abstract void onDeleteSuccess();
    public abstract void onCollectError(String message);
    public abstract void showCartoonCollects(List<CartoonCollect> cartoonCollectList);
    public abstract void showCollectList(CartoonCollectListResponse response);
}
