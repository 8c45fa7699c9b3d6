/*
 * Download manager callbacks: loading, and progress as count against totalCount for one comic id.
 */
package com.qq.ac.android.view.interfacev;

public interface IDownloadManager extends IView{

    void showManagerLoading();

    void onDownloadProgress(int count, int totalCount, String comicId);

}
