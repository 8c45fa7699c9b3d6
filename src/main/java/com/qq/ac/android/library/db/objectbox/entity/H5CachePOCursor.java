/*
 * Writes H5CachePO objects into the native ObjectBox store. Property ids are copied from
 * H5CachePO_ into static fields. put turns each nullable field into either its property id or 0,
 * hands everything to one native call and copies the returned id back onto the entity. The Factory
 * is what H5CachePO_ exposes so the store can build this cursor for a transaction.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for entity "H5CachePO". Do not instantiate directly - use {@link H5CachePO_#__CURSOR_FACTORY} instead.
 */
public final class H5CachePOCursor extends Cursor<H5CachePO> {

    public H5CachePOCursor(Transaction tx, long dbCursor, BoxStore boxStoreForEntities) {
        super(tx, dbCursor, H5CachePO_.__INSTANCE, boxStoreForEntities);
    }

    /**
     * Shared id getter from H5CachePO_, used by getId.
     */
    public static final H5CachePO_.H5CachePOIdGetter idGetter = H5CachePO_.__ID_GETTER;

    /**
     * These hold property ids, not positions: h5key 2, domain 3, value 4 and type 5. The id
     * property travels as the entity id, so it has no index field.
     */
    public final static int h5keyIndex = H5CachePO_.h5key.id;

    public final static int domainIndex = H5CachePO_.domain.id;

    public final static int valueIndex = H5CachePO_.value.id;

    public final static int typeIndex = H5CachePO_.type.id;

    @Override
    public final long getId(H5CachePO h5cachepo) {
        return idGetter.getId(h5cachepo);
    }

    @Override
    public final long put(H5CachePO h5cachepo) {
        // A property id of 0 tells the native store that the value is absent.
        String h5key = h5cachepo.getH5key();
        // For example, a null h5key gives h5keyId 0, while any non-null h5key gives 2.
        int h5keyId = h5key != null ? h5keyIndex : 0;
        String domain = h5cachepo.getDomain();
        int domainId = domain != null ? domainIndex : 0;
        String value = h5cachepo.getValue();
        int valueId = value != null ? valueIndex : 0;
        Integer type = h5cachepo.getType();
        int typeId = type != null ? typeIndex : 0;
        // Every field goes into this one call together with the entity's current id. Slots with no
        // H5CachePO field get id 0 and a null or zero value. Type fills a long slot only when it
        // is present.
        long newId = collect313311(this.cursor, h5cachepo.getId(), 3, h5keyId, h5key, domainId, domain, valueId, value, 0, null, typeId, typeId != 0 ? type.intValue() : 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Writing the returned id back means a later put of the same object passes that non-zero
        // id.
        h5cachepo.setId(newId);
        return newId;
    }

    public static final class Factory implements CursorFactory<H5CachePO> {
        @Override
        public Cursor<H5CachePO> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new H5CachePOCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
