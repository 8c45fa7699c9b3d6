/*
 * Writes ComicReadTimePO objects into ObjectBox through one native collect call each; put then
 * stores the returned key back in the object.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class ComicReadTimePOCursor extends Cursor<ComicReadTimePO> {
    private static final ComicReadTimePO_.ComicReadTimePOIdGetter ID_GETTER = ComicReadTimePO_.__ID_GETTER;

    private static final int __ID_comicId = ComicReadTimePO_.comicId.id;
    private static final int __ID_chapterId = ComicReadTimePO_.chapterId.id;
    private static final int __ID_duration = ComicReadTimePO_.duration.id;
    private static final int __ID_startTime = ComicReadTimePO_.startTime.id;
    private static final int __ID_endTime = ComicReadTimePO_.endTime.id;

    public ComicReadTimePOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ComicReadTimePO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ComicReadTimePO entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ComicReadTimePO entity) {
        String comicId = entity.getComicId();
        // Passing 0 in place of a property id leaves that slot unused, so a null string is skipped
        // rather than written.
        int __id2 = comicId != null ? __ID_comicId : 0;
        String chapterId = entity.getChapterId();
        int __id3 = chapterId != null ? __ID_chapterId : 0;
        // collect313311 takes three string slots, one byte-array slot, three long, three int, one
        // float and one double slot. Here the two strings and three longs are filled and the rest
        // are 0 or null; both flags together mark this as the single call for the object.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, comicId, __id3, chapterId, 0, null, 0, null,
                __ID_duration, entity.getDuration(), __ID_startTime, entity.getStartTime(),
                __ID_endTime, entity.getEndTime(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // An id of 0 asks the store for a new key; keeping the new key lets the next put update
        // this record instead of adding one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<ComicReadTimePO> {
        @Override
        public Cursor<ComicReadTimePO> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ComicReadTimePOCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
