/*
 * Describes NovelBookMarkPO to ObjectBox: entity name, entity id 1, eight properties with id as
 * the id property, an id getter and the cursor factory. Each EntityInfo getter returns one of the
 * static values set here. NovelBookMarkPOCursor reads its property ids from the static Property
 * fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class NovelBookMarkPO_ implements EntityInfo<NovelBookMarkPO> {
    public static final String __DB_NAME = "NovelBookMarkPO";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "NovelBookMarkPO";
    public static final Class<NovelBookMarkPO> __ENTITY_CLASS = NovelBookMarkPO.class;
    public static final CursorFactory<NovelBookMarkPO> __CURSOR_FACTORY = new NovelBookMarkPOCursor.Factory();
    public static final NovelBookMarkPOIdGetter __ID_GETTER = new NovelBookMarkPOIdGetter();
    /**
     * Declared before the static block, and static initializers run in text order, so every
     * Property built below receives a non-null owner.
     */
    public static final NovelBookMarkPO_ __INSTANCE = new NovelBookMarkPO_();
    public static final Property<NovelBookMarkPO> addTime;
    public static final Property<NovelBookMarkPO> bookMarkText;
    public static final Property<NovelBookMarkPO> captureTitle;
    public static final Property<NovelBookMarkPO> chapterId;
    public static final Property<NovelBookMarkPO> chapterSeqno;
    public static final Property<NovelBookMarkPO> id;
    public static final Property<NovelBookMarkPO> novelId;
    public static final Property<NovelBookMarkPO> wordsOffset;
    public static final Property<NovelBookMarkPO>[] __ALL_PROPERTIES;
    public static final Property<NovelBookMarkPO> __ID_PROPERTY;

    /**
     * Reads the id through NovelBookMarkPO.getId; NovelBookMarkPOCursor.getId delegates here.
     */
    public static final class NovelBookMarkPOIdGetter implements IdGetter<NovelBookMarkPO> {
        @Override // io.objectbox.internal.IdGetter
        public long getId(NovelBookMarkPO novelBookMarkPO) {
            return novelBookMarkPO.getId();
        }
    }

    static {
        Class cls = Long.TYPE;
        // The first int is the position in __ALL_PROPERTIES (0 to 7), and the second is the
        // property id (1 to 8) that the cursor sends on writes. cls is Long.TYPE, so id and
        // addTime are primitive longs. chapterSeqno uses Integer.TYPE, matching the primitive
        // fields of the entity.
        id = new Property<>(__INSTANCE, 0, 1, cls, "id", true, "id");
        novelId = new Property<>(__INSTANCE, 1, 2, String.class, "novelId");
        captureTitle = new Property<>(__INSTANCE, 2, 3, String.class, "captureTitle");
        bookMarkText = new Property<>(__INSTANCE, 3, 4, String.class, "bookMarkText");
        chapterSeqno = new Property<>(__INSTANCE, 4, 5, Integer.TYPE, "chapterSeqno");
        chapterId = new Property<>(__INSTANCE, 5, 6, String.class, "chapterId");
        addTime = new Property<>(__INSTANCE, 6, 7, cls, "addTime");
        wordsOffset = new Property<>(__INSTANCE, 7, 8, String.class, "wordsOffset");
        // Array order matches the positions given above, so index i holds the property with
        // position i.
        __ALL_PROPERTIES = new Property[]{id, novelId, captureTitle, bookMarkText, chapterSeqno, chapterId, addTime, wordsOffset};
        __ID_PROPERTY = id;
    }

    @Override // io.objectbox.EntityInfo
    public Property<NovelBookMarkPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<NovelBookMarkPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "NovelBookMarkPO";
    }

    @Override // io.objectbox.EntityInfo
    public Class<NovelBookMarkPO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        // Same value as __ENTITY_ID; both must change together.
        return 1;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "NovelBookMarkPO";
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<NovelBookMarkPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public Property<NovelBookMarkPO> getIdProperty() {
        return __ID_PROPERTY;
    }
}
