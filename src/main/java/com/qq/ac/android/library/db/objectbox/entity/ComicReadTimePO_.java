/*
 * Describes the ComicReadTimePO entity to ObjectBox: entity name and id, class, one Property for
 * each of its six fields, and the objects that read keys and make ComicReadTimePOCursor instances.
 * Each EntityInfo getter returns one of these static fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class ComicReadTimePO_ implements EntityInfo<ComicReadTimePO> {

    public static final String __DB_NAME = "ComicReadTimePO";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "ComicReadTimePO";

    public static final Class<ComicReadTimePO> __ENTITY_CLASS = ComicReadTimePO.class;

    public static final CursorFactory<ComicReadTimePO> __CURSOR_FACTORY = new ComicReadTimePOCursor.Factory();

    public static final ComicReadTimePOIdGetter __ID_GETTER = new ComicReadTimePOIdGetter();

    /**
     * Must stay above the Property fields: statics initialise in source order and each Property
     * receives __INSTANCE.
     */
    public final static ComicReadTimePO_ __INSTANCE = new ComicReadTimePO_();
    /**
     * Arguments are entity info, ordinal, property id, Java type, name, and for id the id flag and
     * database name. ComicReadTimePOCursor reads .id from these, so comicId is 2 and chapterId is
     * 3.
     */
    public final static Property<ComicReadTimePO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<ComicReadTimePO> comicId = new Property<>(__INSTANCE, 1, 2, String.class, "comicId");
    public final static Property<ComicReadTimePO> chapterId = new Property<>(__INSTANCE, 2, 3, String.class, "chapterId");
    /**
     * All three are long, so they can't be null; the cursor writes them into its long slots.
     */
    public final static Property<ComicReadTimePO> duration = new Property<>(__INSTANCE, 3, 4, long.class, "duration");
    public final static Property<ComicReadTimePO> startTime = new Property<>(__INSTANCE, 4, 5, long.class, "startTime");
    public final static Property<ComicReadTimePO> endTime = new Property<>(__INSTANCE, 5, 6, long.class, "endTime");

    /**
     * Listed in ordinal order: element n is the Property with ordinal n.
     */
    public final static Property<ComicReadTimePO>[] __ALL_PROPERTIES = new Property[]{
            id,
            comicId,
            chapterId,
            duration,
            startTime,
            endTime
    };

    public final static Property<ComicReadTimePO> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<ComicReadTimePO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ComicReadTimePO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<ComicReadTimePO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ComicReadTimePO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<ComicReadTimePO> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the object's own id, which is 0 before its first put.
     */
    public static final class ComicReadTimePOIdGetter implements IdGetter<ComicReadTimePO> {
        @Override
        public long getId(ComicReadTimePO object) {
            return object.getId();
        }
    }
}
