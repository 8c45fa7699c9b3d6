/*
 * Download chapter-selection view callbacks: loading, the chapter list, comic info, an empty
 * state, a select-all change, and the downloadable size once it is known.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.ComicResponse;
import com.qq.ac.android.bean.httpresponse.DownloadChapterListResponse;

public interface IDownloadChapterSelect extends IBaseView {

    void onSelectAllChanged();

    void onChapterSizeLoaded(Long canRealDownloadSize);

    void showChapterSelectLoading();

    void showDownloadChapters(DownloadChapterListResponse response);

    void showComicInfo(ComicResponse response);

    void showChapterSelectEmpty();

}
