/*
 * Writes RecentUsedTagPO objects to ObjectBox with one native call per put, using property ids
 * read from RecentUsedTagPO_ and the shared id getter. It stores the id the store assigns back on
 * the entity as a Long.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class RecentUsedTagPOCursor extends Cursor<RecentUsedTagPO> {
    public static final RecentUsedTagPO_.RecentUsedTagPOIdGetter idGetter = RecentUsedTagPO_.__ID_GETTER;

    public static final int tagIdPropertyId = RecentUsedTagPO_.tag_id.id;

    public static final int addTimePropertyId = RecentUsedTagPO_.add_time.id;

    public RecentUsedTagPOCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, RecentUsedTagPO_.__INSTANCE, boxStore);
    }

    public static final class Factory implements CursorFactory<RecentUsedTagPO> {
        @Override
        public Cursor<RecentUsedTagPO> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new RecentUsedTagPOCursor(tx, rawCursor, boxStore);
        }
    }

    @Override
    public final long getId(RecentUsedTagPO entity) {
        return RecentUsedTagPOCursor.idGetter.getId(entity);
    }

    @Override
    public final long put(RecentUsedTagPO entity) {
        int j;
        int i;
        Long l1 = entity.getId();
        String str = entity.getTagId();
        if (str != null) {
            j = RecentUsedTagPOCursor.tagIdPropertyId;
        } else {
            j = 0;
        }
        Long l2 = entity.getAddTime();
        if (l2 != null) {
            i = RecentUsedTagPOCursor.addTimePropertyId;
        } else {
            i = 0;
        }
        // A null id is sent as 0. Property id 0 for a null tag or add time leaves that slot
        // unwritten, and the i != 0 test keeps l2.longValue() from running on a null add time. The
        // add time goes in the first long slot, and flag 3 writes everything in this one call.
        long l = Cursor.collect313311(cursor, (l1 != null) ? l1.longValue() : 0L, 3, j, str, 0, null, 0, null, 0, null, i, (i != 0) ? l2.longValue() : 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        entity.setId(Long.valueOf(l));
        return l;
    }
}
