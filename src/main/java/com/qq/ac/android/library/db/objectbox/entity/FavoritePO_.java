/*
 * Describes the stored FavoritePO entity to ObjectBox through one shared instance. That instance
 * carries eight Property descriptors, an array listing them in position order, the entity id and
 * names, and the factory and id getter the store uses to build cursors and read ids. Every getter
 * returns one of these static constants, so repeated calls yield the same shared objects. Queries
 * and cursors read the Property objects to find a field's position and its native property id.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "FavoritePO". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FavoritePO_ implements EntityInfo<FavoritePO> {

    /**
     * Must be declared before the Property fields. Static fields initialize in textual order, so
     * each Property below receives this already-built instance instead of null.
     */
    public static final FavoritePO_ __INSTANCE = new FavoritePO_();

    /**
     * Arguments are the position in __ALL_PROPERTIES, the property id, the Java type, the field
     * name, the id flag and the stored name. Only id is flagged as the id, and each property id is
     * one above its position, from 1 to 8.
     */
    public static final Property<FavoritePO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<FavoritePO> comicId = new Property<>(__INSTANCE, 1, 2, long.class, "comicId");
    public static final Property<FavoritePO> hasNewChapter = new Property<>(__INSTANCE, 2, 3, int.class, "hasNewChapter");
    public static final Property<FavoritePO> targetType = new Property<>(__INSTANCE, 3, 4, int.class, "targetType");
    public static final Property<FavoritePO> favoriteState = new Property<>(__INSTANCE, 4, 5, int.class, "favoriteState");
    public static final Property<FavoritePO> lastReadTime = new Property<>(__INSTANCE, 5, 6, long.class, "lastReadTime");
    public static final Property<FavoritePO> createTime = new Property<>(__INSTANCE, 6, 7, long.class, "createTime");
    public static final Property<FavoritePO> opFlag = new Property<>(__INSTANCE, 7, 8, int.class, "opFlag");

    /**
     * The array order must match each Property's position argument, 0 through 7.
     */
    public static final Property<FavoritePO>[] __ALL_PROPERTIES = new Property[]{
        id,
        comicId,
        hasNewChapter,
        targetType,
        favoriteState,
        lastReadTime,
        createTime,
        opFlag
    };

    public static final Property<FavoritePO> __ID_PROPERTY = id;

    /**
     * Entity id of FavoritePO in the store, separate from the property ids above.
     */
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "FavoritePO";
    public static final String __DB_NAME = "FavoritePO";

    public static final Class<FavoritePO> __ENTITY_CLASS = FavoritePO.class;
    public static final CursorFactory<FavoritePO> __CURSOR_FACTORY = new FavoritePOCursor.Factory();
    public static final FavoritePOIdGetter __ID_GETTER = new FavoritePOIdGetter();

    @Override
    public Property<FavoritePO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FavoritePO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FavoritePO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FavoritePO> getCursorFactory() {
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
    public Class<FavoritePO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the id straight from the entity's getter.
     */
    public static final class FavoritePOIdGetter implements IdGetter<FavoritePO> {
        @Override
        public long getId(FavoritePO object) {
            return object.getId();
        }
    }
}
