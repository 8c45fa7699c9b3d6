/*
 * Describes the PGVCachePO entity to ObjectBox: its names, entity id 4, the two properties id and
 * eId, and the cursor factory and id getter the store uses to read and write objects. The static
 * fields build one shared instance. The interface getters return those same constants or matching
 * literals, so a changed name or id must change in both places.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PGVCachePO_ implements EntityInfo<PGVCachePO> {
    public static final String __DB_NAME = "PGVCachePO";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "PGVCachePO";

    public static final Class<PGVCachePO> __ENTITY_CLASS = PGVCachePO.class;

    public static final CursorFactory<PGVCachePO> __CURSOR_FACTORY = new PGVCachePOCursor.Factory();

    public static final PGVCachePOIdGetter __ID_GETTER = new PGVCachePOIdGetter();

    /**
     * Must stay declared before the properties, since each Property constructor receives
     * __INSTANCE and static fields initialise in textual order; moved below them, the properties
     * would get null.
     */
    public static final PGVCachePO_ __INSTANCE = new PGVCachePO_();

    /**
     * Arguments are ordinal, model property id, type, name, id flag and stored name;
     * PGVCachePOCursor reads the second number as its property id.
     */
    public static final Property<PGVCachePO> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<PGVCachePO> eId =
            new Property<>(__INSTANCE, 1, 2, String.class, "eId");

    public static final Property<PGVCachePO>[] __ALL_PROPERTIES = new Property[]{
            id,
            eId
    };

    public static final Property<PGVCachePO> __ID_PROPERTY = id;

    public static final class PGVCachePOIdGetter implements IdGetter<PGVCachePO> {
        @Override
        public long getId(PGVCachePO entity) {
            return entity.getId();
        }
    }

    @Override
    public Property<PGVCachePO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PGVCachePO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PGVCachePO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PGVCachePO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return "PGVCachePO";
    }

    @Override
    public Class<PGVCachePO> getEntityClass() {
        return PGVCachePO.class;
    }

    @Override
    public int getEntityId() {
        return 4;
    }

    @Override
    public String getEntityName() {
        return "PGVCachePO";
    }
}
