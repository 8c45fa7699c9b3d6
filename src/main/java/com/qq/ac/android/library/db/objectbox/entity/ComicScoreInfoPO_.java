/*
 * Describes the ComicScoreInfoPO entity to ObjectBox: name, entity id, class, one Property per
 * field, and the key reader and cursor factory. The store asks for these through the EntityInfo
 * getters, each of which returns a static field here.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class ComicScoreInfoPO_ implements EntityInfo<ComicScoreInfoPO> {

    public static final String __DB_NAME = "ComicScoreInfoPO";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "ComicScoreInfoPO";

    public static final Class<ComicScoreInfoPO> __ENTITY_CLASS = ComicScoreInfoPO.class;

    public static final CursorFactory<ComicScoreInfoPO> __CURSOR_FACTORY = new ComicScoreInfoPOCursor.Factory();

    public static final ComicScoreInfoPOIdGetter __ID_GETTER = new ComicScoreInfoPOIdGetter();

    /**
     * Declared before the Property fields, since statics initialise in source order and each
     * Property is given __INSTANCE.
     */
    public final static ComicScoreInfoPO_ __INSTANCE = new ComicScoreInfoPO_();
    /**
     * Arguments are entity info, ordinal, property id, Java type and name, plus the id flag and
     * database name for id. The cursor passes .id, so showCount is 3, type is 4 and displayState
     * is 5.
     */
    public final static Property<ComicScoreInfoPO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<ComicScoreInfoPO> comicId = new Property<>(__INSTANCE, 1, 2, String.class, "comicId");
    public final static Property<ComicScoreInfoPO> showCount = new Property<>(__INSTANCE, 2, 3, int.class, "showCount");
    public final static Property<ComicScoreInfoPO> type = new Property<>(__INSTANCE, 3, 4, int.class, "type");
    public final static Property<ComicScoreInfoPO> displayState = new Property<>(__INSTANCE, 4, 5, int.class, "displayState");

    /**
     * Element n is the Property with ordinal n.
     */
    public final static Property<ComicScoreInfoPO>[] __ALL_PROPERTIES = new Property[]{
            id,
            comicId,
            showCount,
            type,
            displayState
    };

    /**
     * Same object as id, returned by getIdProperty.
     */
    public final static Property<ComicScoreInfoPO> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<ComicScoreInfoPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ComicScoreInfoPO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<ComicScoreInfoPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ComicScoreInfoPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<ComicScoreInfoPO> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns getId of the object, which is 0 until its first put.
     */
    public static final class ComicScoreInfoPOIdGetter implements IdGetter<ComicScoreInfoPO> {
        @Override
        public long getId(ComicScoreInfoPO object) {
            return object.getId();
        }
    }
}
