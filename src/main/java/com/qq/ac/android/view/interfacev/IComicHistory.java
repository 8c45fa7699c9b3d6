/*
 * Reading-history view callbacks: a page of histories with a total count and a refresh flag, and a
 * delete result code with a total.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.History;

import java.util.ArrayList;

public interface IComicHistory extends IView {

    void onHistoryDeleted(int code, int allNum);

    void showHistoryList(ArrayList<History> histories, int allNum, boolean isRefresh);
}
