/*
 * Writes VoteBoxPO objects into an ObjectBox store. Factory builds a cursor for a transaction. put
 * packs the four optional fields, with their property ids, into one native collect call and writes
 * the returned id back onto the object. The property ids are copied from VoteBoxPO_ once, when the
 * class loads.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class VoteBoxPOCursor extends Cursor<VoteBoxPO> {
    public static final VoteBoxPO_.VoteBoxPOIdGetter idGetter = VoteBoxPO_.__ID_GETTER;
    public static final int voteContentId = VoteBoxPO_.voteContent.id;
    public static final int voteItemsId = VoteBoxPO_.voteItems.id;
    public static final int voteTimeLimitId = VoteBoxPO_.voteTimeLimit.id;
    public static final int voteTypeId = VoteBoxPO_.voteType.id;

    public static final class Factory implements CursorFactory<VoteBoxPO> {
        @Override
        public Cursor<VoteBoxPO> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new VoteBoxPOCursor(transaction, cursorHandle, boxStore);
        }
    }

    public VoteBoxPOCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, VoteBoxPO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VoteBoxPO voteBoxPO) {
        return idGetter.getId(voteBoxPO);
    }

    @Override
    public final long put(VoteBoxPO voteBoxPO) {
        String voteContent = voteBoxPO.getVoteContent();
        // A null field passes property id 0 in place of its real id, which leaves that slot unused
        // so no value is written; the other three fields are handled the same way.
        int contentPropId = voteContent != null ? voteContentId : 0;
        String voteItems = voteBoxPO.getVoteItems();
        int itemsPropId = voteItems != null ? voteItemsId : 0;
        Integer voteType = voteBoxPO.getVoteType();
        int typePropId = voteType != null ? voteTypeId : 0;
        Integer voteTimeLimit = voteBoxPO.getVoteTimeLimit();
        int timeLimitPropId = voteTimeLimit != null ? voteTimeLimitId : 0;
        // Integer fields travel as longs. When a property id is 0 the value is sent as 0 and is
        // never unboxed, so a null Integer doesn't throw.
        long id = Cursor.collect313311(this.cursor, voteBoxPO.getId(), 3, contentPropId, voteContent, itemsPropId, voteItems, 0, null, 0, null, typePropId, (long) (typePropId != 0 ? voteType.intValue() : 0), timeLimitPropId, (long) (timeLimitPropId != 0 ? voteTimeLimit.intValue() : 0), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        voteBoxPO.setId(id);
        return id;
    }
}
