/*
 * Delivers downloaded entries as a list of strings, or an empty state.
 */
package com.qq.ac.android.view.interfacev;

import java.util.List;

public interface IDownloadList extends IView{

    void showDownloadedList(List<String> downloadedList);

    void showDownloadListEmpty();
}
