/*
 * Keeps the reader's in-memory chapter list, a doubly linked chain of chapter wrappers with a
 * lookup by id, comic objects and per-chapter picture data. Chapter state is guarded by the lock
 * field, while comicCache and pictureDataCache are each guarded by their own monitor.
 * saveChapterList rebuilds all chapter state in one locked step and refuses to let a local list
 * replace a network one. The getters read under the same lock.
 */
package com.qq.ac.android.reader.comic.repository;

import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.reader.comic.data.CacheType;
import com.qq.ac.android.reader.comic.data.ComicChapterData;
import com.qq.ac.android.reader.comic.data.ComicChapterListData;
import com.qq.ac.android.reader.comic.data.ComicChapterWrapper;
import com.qq.ac.android.utils.LogUtil;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

import kotlin.collections.CollectionsKt;

public final class ComicReaderMemoryCache {
    private static final Companion Companion = new Companion();
    /**
     * The getters return these same list objects, which saveChapterList clears and refills in
     * place, so a caller holding one sees later saves.
     */
    public final List<ComicChapterWrapper> chapterWrappers = new ArrayList();
    public final LinkedHashMap<String, ComicChapterWrapper> chapterWrapperMap = new LinkedHashMap<>();
    public final List<Chapter> chapters = new ArrayList();
    /**
     * Weak keys mean an entry can vanish once its id string is no longer strongly reachable, so
     * getComic may return null for a comic stored earlier.
     */
    public final WeakHashMap<String, Comic> comicCache = new WeakHashMap<>();
    public final Object lock = new Object();
    public final HashMap<String, ComicChapterData> pictureDataCache = new HashMap<>();
    /**
     * Starts as NONE, so the first save of any type is accepted.
     */
    public CacheType cacheType = CacheType.NONE;
    public ComicChapterListData chapterListData;


    public static final class Companion {
        private Companion() {
        }
    }

    public final void clearPictureData() {
        synchronized (this.pictureDataCache) {
            pictureDataCache.clear();
        }
    }

    public final ComicChapterWrapper getChapterWrapper(String chapterId) {
        ComicChapterWrapper comicChapterWrapper;
        synchronized (lock) {
            comicChapterWrapper = chapterWrapperMap.get(chapterId);
        }
        return comicChapterWrapper;
    }

    public final List<Chapter> getChapters() {
        List<Chapter> chapters;
        synchronized (lock) {
            chapters = this.chapters;
        }
        return chapters;
    }

    public final ComicChapterListData getChapterListData() {
        ComicChapterListData comicChapterListData;
        synchronized (lock) {
            comicChapterListData = this.chapterListData;
        }
        return comicChapterListData;
    }

    public final List<Chapter> getNetworkChapters() {
        List chapters = null;
        synchronized (lock) {
            if (this.cacheType == CacheType.NETWORK) {
                chapters = this.chapters;
            }
        }
        return chapters;
    }

    public final List<ComicChapterWrapper> getChapterWrappers() {
        List<ComicChapterWrapper> chapterWrappers;
        synchronized (lock) {
            chapterWrappers = this.chapterWrappers;
        }
        return chapterWrappers;
    }

    public final Comic getComic(String comicId) {
        Comic comic;
        synchronized (comicCache) {
            comic = this.comicCache.get(comicId);
        }
        return comic;
    }

    public final ComicChapterData getPictureData(String chapterId) {
        ComicChapterData comicChapterData;
        synchronized (pictureDataCache) {
            comicChapterData = pictureDataCache.get(chapterId);
        }
        return comicChapterData;
    }

    public final void saveChapterList(ComicChapterListData chapterListData, CacheType cacheType) {
        LogUtil.infoWithTag("ComicReaderMemoryCache", "saveChapterList: cacheType=" + cacheType.name());

        synchronized (lock) {
            // A local list never replaces one already loaded from the network
            if (this.cacheType != CacheType.NETWORK || cacheType != CacheType.LOCAL) {
                ComicChapterWrapper comicChapterWrapper = null;
                this.cacheType = cacheType;
                this.chapterListData = chapterListData;
                this.chapterWrappers.clear();
                this.chapters.clear();
                this.chapters.addAll(chapterListData.getChapters());
                // Wrappers are built over the reversed list, each linked to the one built before
                // it. Example: chapters A, B, C give chapterWrappers C, B, A, with C.next = B,
                // B.pre = C, B.next = A and A.pre = B.
                Iterable chapterIterable = CollectionsKt.reversed(chapterListData.getChapters());
                List chapterWrappers = new ArrayList();
                this.chapterWrapperMap.clear();
                for (Chapter chapter : (Iterable<Chapter>) chapterIterable) {
                    ComicChapterWrapper chapterWrapper = new ComicChapterWrapper(chapter);

                    chapterWrapper.setPreChapter(comicChapterWrapper);
                    if (comicChapterWrapper != null) {
                        comicChapterWrapper.setNextChapter(chapterWrapper);
                    }

                    chapterWrappers.add(chapterWrapper);

                    LinkedHashMap<String, ComicChapterWrapper> linkedHashMap = this.chapterWrapperMap;
                    String str = chapter.chapterId;
                    // With duplicate chapter ids, the map keeps the later wrapper while both stay
                    // in chapterWrappers.
                    linkedHashMap.put(str, chapterWrapper);
                    this.chapterWrappers.add(chapterWrapper);
                    comicChapterWrapper = chapterWrapper;
                }
                if (comicChapterWrapper != null) {
                    // Explicitly ends the chain at the last wrapper built, which wraps the first
                    // chapter of the given list.
                    comicChapterWrapper.setNextChapter(null);
                }
            }
        }
    }


    public final void saveChapters(List<? extends Chapter> chapterList, CacheType cacheType) {
        saveChapterList(new ComicChapterListData(chapterList, CollectionsKt.emptyList()), cacheType);
    }

    public final void savePictureWrapper(String chapterId, ComicChapterData chapterData) {
        // The old value is read under a separate hold of the monitor, so another thread can write
        // between the log and the put. An existing entry is overwritten.
        LogUtil.infoWithTag("ComicReaderMemoryCache", "savePictureWrapper: chapterId=" + chapterId + " oldChapterData=" + getPictureData(chapterId));
        synchronized (pictureDataCache) {
            pictureDataCache.put(chapterId, chapterData);
        }
    }
}
