/*
 * Gives reader components access to shared helpers that the implementer supplies: the native ad
 * loader, the danmu manager and its click listener, the chapter topic preloader, and the topic
 * request manager.
 */
package com.qq.ac.android.reader.comic.util;

import com.qq.ac.android.reader.comic.ui.delegate.NativeUnifiedADLoader;
import com.qq.ac.android.view.ChapterTopicPreload;
import com.qq.ac.android.view.danmu.DanmuManager;
import com.qq.ac.android.view.danmu.DanmuView;

public interface ComicReaderListener {

    NativeUnifiedADLoader getNativeUnifiedADLoader();

    DanmuManager getDanmuManager();

    DanmuView.DanmuClickListener getDanmuClickListener();

    ChapterTopicPreload getChapterTopicPreload();

    ChapterTopicRequestManager getChapterTopicRequestManager();

}
