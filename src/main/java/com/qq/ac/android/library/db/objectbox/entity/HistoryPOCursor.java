/*
 * Writes HistoryPO objects into the native ObjectBox store. Property ids are copied from
 * HistoryPO_ into static fields. put maps each nullable field to its property id or to 0 and
 * splits the eleven fields over two native calls. The first call carries the two strings, comicId
 * and five numeric fields; the second carries the remaining two integers together with the entity
 * id, and its returned id is written back onto the entity. The Factory lets the store create this
 * cursor for a transaction.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for entity "HistoryPO". Do not instantiate directly - use {@link HistoryPO_#__CURSOR_FACTORY} instead.
 */
public final class HistoryPOCursor extends Cursor<HistoryPO> {

    public HistoryPOCursor(Transaction tx, long dbCursor, BoxStore boxStoreForEntities) {
        super(tx, dbCursor, HistoryPO_.__INSTANCE, boxStoreForEntities);
    }

    /**
     * Shared id getter from HistoryPO_, used by getId.
     */
    public static final HistoryPO_.HistoryPOIdGetter idGetter = HistoryPO_.__ID_GETTER;

    /**
     * Property id 2. Unlike the other fields it needs no null check, because comicId is a
     * primitive long.
     */
    public final static int comicIdIndex = HistoryPO_.comicId.id;

    public final static int readChapterIdIndex = HistoryPO_.readChapterId.id;

    public final static int readSeqNoIndex = HistoryPO_.readSeqNo.id;

    public final static int readImageIndexIndex = HistoryPO_.readImageIndex.id;

    public final static int readTimeIndex = HistoryPO_.readTime.id;

    public final static int opFlagIndex = HistoryPO_.opFlag.id;

    public final static int lastReportSeqNoIndex = HistoryPO_.lastReportSeqNo.id;

    public final static int pictureCountIndex = HistoryPO_.pictureCount.id;

    /**
     * chapterTitle has id 10 and chapterUrl id 11. The id property has no index field, since it
     * travels as the entity id.
     */
    public final static int chapterTitleIndex = HistoryPO_.chapterTitle.id;

    public final static int chapterUrlIndex = HistoryPO_.chapterUrl.id;

    @Override
    public final long getId(HistoryPO historypo) {
        return idGetter.getId(historypo);
    }

    @Override
    public final long put(HistoryPO historypo) {
        // The entity is written in two native calls; only the second one returns the stored id.
        // A property id of 0 tells the native store that the value is absent.
        String chapterTitle = historypo.getChapterTitle();
        // For example, a null chapterTitle gives 0, while a non-null one gives 10.
        int chapterTitleId = chapterTitle != null ? chapterTitleIndex : 0;
        String chapterUrl = historypo.getChapterUrl();
        int chapterUrlId = chapterUrl != null ? chapterUrlIndex : 0;
        Long readChapterId = historypo.getReadChapterId();
        int readChapterIdId = readChapterId != null ? readChapterIdIndex : 0;
        Long readTime = historypo.getReadTime();
        int readTimeId = readTime != null ? readTimeIndex : 0;
        Integer readSeqNo = historypo.getReadSeqNo();
        int readSeqNoId = readSeqNo != null ? readSeqNoIndex : 0;
        Integer readImageIndex = historypo.getReadImageIndex();
        int readImageIndexId = readImageIndex != null ? readImageIndexIndex : 0;
        Integer opFlag = historypo.getOpFlag();
        int opFlagId = opFlag != null ? opFlagIndex : 0;
        // First part of the write: it passes 0L as the id and ignores the result. Its eight fields
        // fill the string, long and int slots, and unused slots are sent as id 0 with a null or
        // zero value.
        Cursor.collect313311(this.cursor, 0L, 1, chapterTitleId, chapterTitle, chapterUrlId, chapterUrl, 0, null, 0, null, comicIdIndex, historypo.getComicId(), readChapterIdId, readChapterIdId != 0 ? readChapterId.longValue() : 0L, readTimeId, readTimeId != 0 ? readTime.longValue() : 0L, readSeqNoId, readSeqNoId != 0 ? readSeqNo.intValue() : 0, readImageIndexId, readImageIndexId != 0 ? readImageIndex.intValue() : 0, opFlagId, opFlagId != 0 ? opFlag.intValue() : 0, 0, 0.0f, 0, 0.0d);
        Integer lastReportSeqNo = historypo.getLastReportSeqNo();
        // Both remaining integers go into the second call, following the same rule: null gives 0,
        // otherwise the property id.
        int lastReportSeqNoId = lastReportSeqNo != null ? lastReportSeqNoIndex : 0;
        Integer pictureCount = historypo.getPictureCount();
        int pictureCountId = pictureCount != null ? pictureCountIndex : 0;
        // Runs after the first call and passes the entity's current id; its return value is the id
        // under which the whole record is stored.
        long newId = Cursor.collect004000(this.cursor, historypo.getId(), 2, lastReportSeqNoId, lastReportSeqNoId != 0 ? lastReportSeqNo.intValue() : 0L, pictureCountId, pictureCountId != 0 ? pictureCount.intValue() : 0L, 0, 0L, 0, 0L);
        // Written back so the entity carries the stored id once put returns.
        historypo.setId(newId);
        return newId;
    }

    public static final class Factory implements CursorFactory<HistoryPO> {
        @Override
        public Cursor<HistoryPO> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new HistoryPOCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
