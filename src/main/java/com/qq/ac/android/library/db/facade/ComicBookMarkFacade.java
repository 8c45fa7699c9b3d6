/*
 * Stores per-picture comic bookmarks in an ObjectBox store and reads them back as Bookmark beans.
 * Each method gets the store from the shared ObjectBox holder and opens the box for
 * ComicBookMarkPO. When no store is available, adding and deleting do nothing, hasBookmark reports
 * false and getBookmarks returns an empty list. A bookmark is matched by its comic, chapter and
 * picture ids. addBookmark calls hasBookmark first, deleteBookmark removes every record matching
 * that triple, and getBookmarks converts all of one comic's records through toBookmark.
 */
package com.qq.ac.android.library.db.facade;

import android.text.TextUtils;

import com.qq.ac.android.bean.Bookmark;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO;
import com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_;

import io.objectbox.Box;

import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public final class ComicBookMarkFacade {
    /**
     * Single shared instance; the private constructor keeps callers from creating others.
     */
    public static final ComicBookMarkFacade instance = new ComicBookMarkFacade();

    private ComicBookMarkFacade() {
    }

    /**
     * Skips the insert when a record with the same comic, chapter and picture ids already exists,
     * so this path does not add a duplicate of that triple.
     */
    public final void addBookmark(String comicId, String chapterId, String chapterName, String pictureId) {
        boolean hasBookmark = hasBookmark(comicId, chapterId, pictureId);
        if (hasBookmark) {
            return;
        }
        // Id 0 tells ObjectBox to assign a fresh id on put. The add time is the current epoch
        // milliseconds, which toBookmark later exposes as the create time.
        ComicBookMarkPO mark = new ComicBookMarkPO(0L, comicId, chapterId, chapterName, pictureId,
                System.currentTimeMillis());
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box comicBookMarkBox = null;
        if (boxStore != null) {
            comicBookMarkBox = boxStore.boxFor(ComicBookMarkPO.class);
        }
        if (comicBookMarkBox != null) {
            comicBookMarkBox.put(mark);
        }
    }

    /**
     * Copies one stored record into a Bookmark. The stored imageId becomes pictureIndex and
     * chapterName becomes chapterTitle.
     */
    public final Bookmark toBookmark(ComicBookMarkPO po) {
        Bookmark bookmark = new Bookmark();
        bookmark.setComicId(po.getComicId());
        bookmark.setChapterId(po.getChapterId());
        bookmark.setChapterTitle(po.getChapterName());
        bookmark.setPictureIndex(po.getImageId());
        bookmark.setCreateTime(po.getAddTime());
        return bookmark;
    }

    /**
     * The three equal conditions are combined with AND, so only records matching comic, chapter
     * and picture together are removed. remove() deletes all such matches, not just the first.
     */
    public final void deleteBookmark(String comicId, String chapterId, String pictureId) {
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box comicBookMarkBox = null;
        if (boxStore != null) {
            comicBookMarkBox = boxStore.boxFor(ComicBookMarkPO.class);
        }
        if (comicBookMarkBox != null) {
            QueryBuilder<ComicBookMarkPO> q = comicBookMarkBox.query();
            if (q != null) {
                q.equal(ComicBookMarkPO_.comicId, comicId);
            }
            if (q != null) {
                q.equal(ComicBookMarkPO_.chapterId, chapterId);
            }
            if (q != null) {
                q.equal(ComicBookMarkPO_.imageId, pictureId);
            }
            if (q != null) {
                Query<ComicBookMarkPO> query = q.build();
                if (query != null) {
                    query.remove();
                }
            }
        }
    }

    /**
     * findFirst yields null when nothing matches, which turns into false here. A missing store or
     * box also leaves result null and gives false.
     */
    public final boolean hasBookmark(String comicId, String chapterId, String pictureId) {
        ComicBookMarkPO result;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        ComicBookMarkPO firstMatch = null;
        Box comicBookMarkBox = null;
        if (boxStore != null) {
            comicBookMarkBox = boxStore.boxFor(ComicBookMarkPO.class);
        }
        if (comicBookMarkBox != null) {
            QueryBuilder q = comicBookMarkBox.query();
            if (q != null) {
                q.equal(ComicBookMarkPO_.comicId, comicId);
            }
            if (q != null) {
                q.equal(ComicBookMarkPO_.chapterId, chapterId);
            }
            if (q != null) {
                q.equal(ComicBookMarkPO_.imageId, pictureId);
            }
            if (q != null) {
                Query query = q.build();
                if (query != null) {
                    firstMatch = (ComicBookMarkPO) query.findFirst();
                }
            }
            result = firstMatch;
        } else {
            result = null;
        }
        if (result != null) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty comicId returns an empty list at once, without opening the store.
     */
    public final ArrayList<Bookmark> getBookmarks(String comicId) {
        boolean isEmpty = TextUtils.isEmpty(comicId);
        if (isEmpty) {
            return new ArrayList<>();
        }
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box comicBookMarkBox = null;
        if (boxStore != null) {
            comicBookMarkBox = boxStore.boxFor(ComicBookMarkPO.class);
        }
        List<ComicBookMarkPO> comicBookMarkPOList = null;
        if (comicBookMarkBox != null) {
            QueryBuilder q = comicBookMarkBox.query();
            if (q != null) {
                q.equal(ComicBookMarkPO_.comicId, comicId);
            }
            if (q != null) {
                Query query = q.build();
                if (query != null) {
                    comicBookMarkPOList = query.find();
                }
            }
        }
        // Each call returns a new ArrayList. It is empty when there is no store, no query result
        // or no matching record. Otherwise it holds one Bookmark per stored record, in the order
        // the query returned them.
        if (comicBookMarkPOList != null && (!comicBookMarkPOList.isEmpty())) {
            ArrayList<Bookmark> bookmarks = new ArrayList<>();
            for (ComicBookMarkPO po : comicBookMarkPOList) {
                bookmarks.add(toBookmark(po));
            }
            return bookmarks;
        }
        return new ArrayList<>();
    }
}
