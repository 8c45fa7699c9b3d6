/*
 * Writes NovelBookMarkPO objects into an ObjectBox store. NovelBookMarkPO_ exposes Factory as the
 * entity's cursor factory. put spreads the eight fields over two native calls on the same cursor
 * handle. It then copies the id returned by the second call back into the object.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class NovelBookMarkPOCursor extends Cursor<NovelBookMarkPO> {
    /**
     * Property ids from NovelBookMarkPO_; reading them initializes that class first.
     */
    public static final int addTimeId = NovelBookMarkPO_.addTime.id;
    public static final int bookMarkTextId = NovelBookMarkPO_.bookMarkText.id;
    public static final int captureTitleId = NovelBookMarkPO_.captureTitle.id;
    public static final int chapterIdId = NovelBookMarkPO_.chapterId.id;
    public static final int chapterSeqnoId = NovelBookMarkPO_.chapterSeqno.id;
    public static final NovelBookMarkPO_.NovelBookMarkPOIdGetter idGetter = NovelBookMarkPO_.__ID_GETTER;
    public static final int novelIdId = NovelBookMarkPO_.novelId.id;
    public static final int wordsOffsetId = NovelBookMarkPO_.wordsOffset.id;

    public static final class Factory implements CursorFactory<NovelBookMarkPO> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<NovelBookMarkPO> createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
            return new NovelBookMarkPOCursor(transaction, cursor, boxStore);
        }
    }

    public NovelBookMarkPOCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, NovelBookMarkPO_.__INSTANCE, boxStore);
    }

    @Override // io.objectbox.Cursor
    public final long getId(NovelBookMarkPO novelBookMarkPO) {
        return idGetter.getId(novelBookMarkPO);
    }

    @Override // io.objectbox.Cursor
    public final long put(NovelBookMarkPO novelBookMarkPO) {
        String novelId = novelBookMarkPO.getNovelId();
        int i2 = novelId != null ? novelIdId : 0;
        String captureTitle = novelBookMarkPO.getCaptureTitle();
        int i3 = captureTitle != null ? captureTitleId : 0;
        String bookMarkText = novelBookMarkPO.getBookMarkText();
        int i4 = bookMarkText != null ? bookMarkTextId : 0;
        String chapterId = novelBookMarkPO.getChapterId();
        // First call of the put, with flag 1. It carries the four Strings novelId, captureTitle,
        // bookMarkText and chapterId, with key 0, and its return value is unused. A null String
        // would send property id 0 and stay unwritten.
        Cursor.collect400000(this.cursor, 0, 1, i2, novelId, i3, captureTitle, i4, bookMarkText, chapterId != null ? chapterIdId : 0, chapterId);
        String wordsOffset = novelBookMarkPO.getWordsOffset();
        // Flag 2 completes the put begun above, so the two calls must stay in this order on one
        // cursor. This call adds wordsOffset, addTime and chapterSeqno, widened to long, along
        // with the real id. It returns the id the store assigned.
        long collect313311 = Cursor.collect313311(this.cursor, novelBookMarkPO.getId(), 2, wordsOffset != null ? wordsOffsetId : 0, wordsOffset, 0, null, 0, null, 0, null, addTimeId, novelBookMarkPO.getAddTime(), chapterSeqnoId, (long) novelBookMarkPO.getChapterSeqno(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        novelBookMarkPO.setId(collect313311);
        return collect313311;
    }
}
