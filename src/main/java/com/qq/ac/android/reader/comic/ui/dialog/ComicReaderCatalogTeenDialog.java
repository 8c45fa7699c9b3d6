/*
 * Catalog dialog variant that fills its chapter list from chapter list data already held in the
 * view model's memory cache, read once each time observeChapters runs.
 */
package com.qq.ac.android.reader.comic.ui.dialog;

import com.qq.ac.android.reader.comic.data.ComicChapterListData;

import java.util.HashMap;

/**
 * 青少年模式 选用目录
 */
public final class ComicReaderCatalogTeenDialog extends ComicReaderCatalogDialog {

    static {
        new ComicReaderCatalogTeenDialog.Companion();
    }

    public HashMap viewCache8;

    @Override
    public void observeChapters() {
        ComicChapterListData data = getComicReaderViewModel().getMemoryCache().getChapterListData();
        // With no cached data, setChapterListData is not called and the list stays as it was.
        if (data != null) {
            setChapterListData(data);
        }
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache8;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
