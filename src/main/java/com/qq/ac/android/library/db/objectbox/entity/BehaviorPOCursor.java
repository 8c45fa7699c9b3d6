/*
 * Writes BehaviorPO objects into the native ObjectBox cursor in a single collect313311 call and
 * hands the returned id back to the entity. Instances come from the nested Factory, which
 * BehaviorPO_ registers as its cursor factory.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BehaviorPOCursor extends Cursor<BehaviorPO> {
    /**
     * Property ids copied from BehaviorPO_ when this class initialises; put passes them so each
     * value is paired with its property.
     */
    public static final int __ID_uId = BehaviorPO_.uId.id;
    public static final int __ID_type = BehaviorPO_.type.id;
    public static final int __ID_unionId = BehaviorPO_.unionId.id;
    public static final int __ID_extend = BehaviorPO_.extend.id;
    public static final int __ID_updateTime = BehaviorPO_.updateTime.id;
    public static final BehaviorPO_.BehaviorPOIdGetter idGetter = BehaviorPO_.__ID_GETTER;

    public static final class Factory implements CursorFactory<BehaviorPO> {
        @Override
        public Cursor<BehaviorPO> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BehaviorPOCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public BehaviorPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BehaviorPO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BehaviorPO entity) {
        return this.idGetter.getId(entity);
    }

    @Override
    public final long put(BehaviorPO entity) {
        String uId = entity.getUId();
        // A null field gets property id 0 and 0 or null in its value slot. The ternaries on
        // updateTime and type unbox only when the id is non-zero, so a null Long or Integer never
        // throws NullPointerException.
        int uIdPropertyId = uId != null ? __ID_uId : 0;
        String unionId = entity.getUnionId();
        int unionIdPropertyId = unionId != null ? __ID_unionId : 0;
        String extend = entity.getExtend();
        int extendPropertyId = extend != null ? __ID_extend : 0;
        Long updateTime = entity.getUpdateTime();
        int updateTimePropertyId = updateTime != null ? __ID_updateTime : 0;
        Integer type = entity.getType();
        int typePropertyId = type != null ? __ID_type : 0;
        long id = collect313311(this.cursor, entity.getId(), 3, uIdPropertyId, uId, unionIdPropertyId, unionId, extendPropertyId, extend, 0, (byte[])null, updateTimePropertyId, updateTimePropertyId != 0 ? updateTime : 0, typePropertyId, typePropertyId != 0 ? (long)type : 0, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        // Stores the id collect313311 returned on the entity, so the caller's object carries its
        // row id after put.
        entity.setId(id);
        return id;
    }
}
