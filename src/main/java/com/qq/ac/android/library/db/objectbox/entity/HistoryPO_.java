/*
 * Describes the stored HistoryPO entity to ObjectBox through one shared instance. That instance
 * holds eleven Property descriptors in position order, the entity id and names, the cursor factory
 * and the id getter. HistoryPOCursor copies the property ids from here into its index fields, and
 * the store reaches that cursor through the factory held here. Each getter returns a static
 * constant, so repeated calls yield the same objects.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "HistoryPO". Can be used for QueryBuilder and for referencing DB names.
 */
public final class HistoryPO_ implements EntityInfo<HistoryPO> {

    /**
     * Declared before the Property fields, because static initializers run in textual order and
     * each Property needs this instance to be non-null.
     */
    public static final HistoryPO_ __INSTANCE = new HistoryPO_();

    /**
     * Position 0 and property id 1, flagged true as the entity id. Every later property has an id
     * one above its position, up to chapterUrl at position 10 with id 11.
     */
    public static final Property<HistoryPO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<HistoryPO> comicId = new Property<>(__INSTANCE, 1, 2, long.class, "comicId");
    /**
     * Boxed types here match the nullable fields of HistoryPO; the cursor sends property id 0 when
     * one of them is null.
     */
    public static final Property<HistoryPO> readChapterId = new Property<>(__INSTANCE, 2, 3, Long.class, "readChapterId");
    public static final Property<HistoryPO> readSeqNo = new Property<>(__INSTANCE, 3, 4, Integer.class, "readSeqNo");
    public static final Property<HistoryPO> readImageIndex = new Property<>(__INSTANCE, 4, 5, Integer.class, "readImageIndex");
    public static final Property<HistoryPO> readTime = new Property<>(__INSTANCE, 5, 6, Long.class, "readTime");
    public static final Property<HistoryPO> opFlag = new Property<>(__INSTANCE, 6, 7, Integer.class, "opFlag");
    public static final Property<HistoryPO> lastReportSeqNo = new Property<>(__INSTANCE, 7, 8, Integer.class, "lastReportSeqNo");
    public static final Property<HistoryPO> pictureCount = new Property<>(__INSTANCE, 8, 9, Integer.class, "pictureCount");
    public static final Property<HistoryPO> chapterTitle = new Property<>(__INSTANCE, 9, 10, String.class, "chapterTitle");
    public static final Property<HistoryPO> chapterUrl = new Property<>(__INSTANCE, 10, 11, String.class, "chapterUrl");

    /**
     * Must list the properties in the same order as their position arguments, 0 through 10.
     */
    public static final Property<HistoryPO>[] __ALL_PROPERTIES = new Property[]{
        id,
        comicId,
        readChapterId,
        readSeqNo,
        readImageIndex,
        readTime,
        opFlag,
        lastReportSeqNo,
        pictureCount,
        chapterTitle,
        chapterUrl
    };

    public static final Property<HistoryPO> __ID_PROPERTY = id;

    /**
     * Entity id of HistoryPO in the store, separate from its property ids.
     */
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "HistoryPO";
    public static final String __DB_NAME = "HistoryPO";

    public static final Class<HistoryPO> __ENTITY_CLASS = HistoryPO.class;
    /**
     * The store obtains HistoryPOCursor instances through this factory rather than by constructing
     * them directly.
     */
    public static final CursorFactory<HistoryPO> __CURSOR_FACTORY = new HistoryPOCursor.Factory();
    public static final HistoryPOIdGetter __ID_GETTER = new HistoryPOIdGetter();

    @Override
    public Property<HistoryPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HistoryPO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HistoryPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HistoryPO> getCursorFactory() {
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
    public Class<HistoryPO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the id that HistoryPOCursor.put wrote back through setId.
     */
    public static final class HistoryPOIdGetter implements IdGetter<HistoryPO> {
        @Override
        public long getId(HistoryPO object) {
            return object.getId();
        }
    }
}
