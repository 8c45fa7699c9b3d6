/*
 * Writes ComicScoreInfoPO objects into ObjectBox through one native collect call each and stores
 * the returned key back in the object.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class ComicScoreInfoPOCursor extends Cursor<ComicScoreInfoPO> {
    private static final ComicScoreInfoPO_.ComicScoreInfoPOIdGetter ID_GETTER = ComicScoreInfoPO_.__ID_GETTER;

    private static final int __ID_comicId = ComicScoreInfoPO_.comicId.id;
    private static final int __ID_showCount = ComicScoreInfoPO_.showCount.id;
    private static final int __ID_type = ComicScoreInfoPO_.type.id;
    private static final int __ID_displayState = ComicScoreInfoPO_.displayState.id;

    public ComicScoreInfoPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ComicScoreInfoPO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ComicScoreInfoPO entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ComicScoreInfoPO entity) {
        String comicId = entity.getComicId();
        // A null comicId gets property id 0, so the store skips that string slot.
        int __id2 = comicId != null ? __ID_comicId : 0;
        // The slot groups of collect313311 are three strings, one byte array, three longs, three
        // ints, one float and one double. Only the first string slot and the three int slots carry
        // data, for comicId, showCount, type and displayState.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, comicId, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0,
                __ID_showCount, entity.getShowCount(), __ID_type, entity.getType(),
                __ID_displayState, entity.getDisplayState(), 0, 0, 0, 0);
        // With id 0 the store makes a new key; keeping it means the next put updates this record.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<ComicScoreInfoPO> {
        @Override
        public Cursor<ComicScoreInfoPO> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ComicScoreInfoPOCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
