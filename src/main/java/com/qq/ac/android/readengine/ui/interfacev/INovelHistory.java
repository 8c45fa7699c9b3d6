/*
 * Reading-history view: a loaded list with its months value and hasNext flag, count changes, and
 * an error code with the failed page.
 */
package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.NovelHistory;
import com.qq.ac.android.view.interfacev.IView;

import java.util.ArrayList;

public interface INovelHistory extends IView {
    void onHistoryCountChanged(int size, int totalCount);
    void onHistoryLoaded(ArrayList<NovelHistory> historyList, int months, boolean hasNext);
    void onHistoryError(int errorCode, int page);
}
