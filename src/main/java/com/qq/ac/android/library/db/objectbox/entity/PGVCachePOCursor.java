/*
 * Writes PGVCachePO objects to ObjectBox. The Factory builds a cursor bound to the PGVCachePO_
 * metadata, and getId reads the id through the shared id getter. put sends the id and the one
 * string property eId in a single native call, then copies the id the store returns back onto the
 * entity.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class PGVCachePOCursor extends Cursor<PGVCachePO> {
    public static final PGVCachePO_.PGVCachePOIdGetter idGetter = PGVCachePO_.__ID_GETTER;
    /**
     * Property id of eId, read from PGVCachePO_, which declares it as 2.
     */
    public static final int eIdPropertyId = PGVCachePO_.eId.id;

    public PGVCachePOCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, PGVCachePO_.__INSTANCE, boxStore);
    }

    public static final class Factory implements CursorFactory<PGVCachePO> {
        @Override
        public Cursor<PGVCachePO> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new PGVCachePOCursor(tx, rawCursor, boxStore);
        }
    }

    @Override
    public final long getId(PGVCachePO entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(PGVCachePO entity) {
        String eId = entity.getEId();
        // Flag 3 marks this call as both first and complete, so the whole object is written at
        // once. A null eId sends property id 0, which leaves that slot unwritten.
        long __assignedId = Cursor.collect313311(cursor, entity.getId(), 3, eId != null ? eIdPropertyId : 0,
                eId, 0, null, 0, null, 0, null, 0, 0L,
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
