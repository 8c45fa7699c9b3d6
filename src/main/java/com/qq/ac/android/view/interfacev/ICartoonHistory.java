/*
 * History view callbacks: removal results with a target and a selected count, and history lists
 * with a last item index and a has-more flag.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.CartoonHistory;

import java.util.ArrayList;

public abstract interface ICartoonHistory extends IView {
    public abstract void onHistoryRemoved(int target, int selectCount);
    public abstract void showHistory(ArrayList<CartoonHistory> arrayList, int lastItemIndex, boolean hasMore);
}
