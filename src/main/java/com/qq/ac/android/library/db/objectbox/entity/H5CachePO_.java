/*
 * Describes the stored H5CachePO entity to ObjectBox through one shared instance. That instance
 * holds five Property descriptors, their array, the entity id and names, the cursor factory and
 * the id getter. H5CachePOCursor reads the property ids from here to fill its index fields, and
 * the factory here is how the store reaches that cursor. Each getter returns one of these static
 * constants.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "H5CachePO". Can be used for QueryBuilder and for referencing DB names.
 */
public final class H5CachePO_ implements EntityInfo<H5CachePO> {

    /**
     * Declared first so the Property initializers below receive this instance rather than null,
     * because static fields run in textual order.
     */
    public static final H5CachePO_ __INSTANCE = new H5CachePO_();

    /**
     * Position 0 and property id 1; the true flag marks it as the entity id.
     */
    public static final Property<H5CachePO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<H5CachePO> h5key = new Property<>(__INSTANCE, 1, 2, String.class, "h5key");
    public static final Property<H5CachePO> domain = new Property<>(__INSTANCE, 2, 3, String.class, "domain");
    public static final Property<H5CachePO> value = new Property<>(__INSTANCE, 3, 4, String.class, "value");
    /**
     * Boxed Integer, so the field can be null; the cursor then sends property id 0 instead of 5.
     */
    public static final Property<H5CachePO> type = new Property<>(__INSTANCE, 4, 5, Integer.class, "type");

    /**
     * The order must match each Property's position argument, 0 through 4.
     */
    public static final Property<H5CachePO>[] __ALL_PROPERTIES = new Property[]{
        id,
        h5key,
        domain,
        value,
        type
    };

    public static final Property<H5CachePO> __ID_PROPERTY = id;

    /**
     * Entity id of H5CachePO in the store, separate from its property ids.
     */
    public static final int __ENTITY_ID = 21;
    public static final String __ENTITY_NAME = "H5CachePO";
    public static final String __DB_NAME = "H5CachePO";

    public static final Class<H5CachePO> __ENTITY_CLASS = H5CachePO.class;
    public static final CursorFactory<H5CachePO> __CURSOR_FACTORY = new H5CachePOCursor.Factory();
    public static final H5CachePOIdGetter __ID_GETTER = new H5CachePOIdGetter();

    @Override
    public Property<H5CachePO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<H5CachePO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<H5CachePO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<H5CachePO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<H5CachePO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns the id field, which stays 0 until the first put writes one back.
     */
    public static final class H5CachePOIdGetter implements IdGetter<H5CachePO> {
        @Override
        public long getId(H5CachePO object) {
            return object.getId();
        }
    }
}
