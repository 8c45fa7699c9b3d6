/*
 * Describes the ComicPO entity to ObjectBox: its name, entity id, class, one Property for each
 * stored field, and the objects that read keys and make cursors. The store asks for these through
 * the EntityInfo getters, each of which returns one of the static fields here. Queries name a
 * field through the static Property constants, and cursors read each Property's id to tag the
 * values they write.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class ComicPO_ implements EntityInfo<ComicPO> {

    public static final String __DB_NAME = "ComicPO";

    public static final int __ENTITY_ID = 9;

    public static final String __ENTITY_NAME = "ComicPO";

    public static final Class<ComicPO> __ENTITY_CLASS = ComicPO.class;

    public static final CursorFactory<ComicPO> __CURSOR_FACTORY = new ComicPOCursor.Factory();

    public static final ComicPOIdGetter __ID_GETTER = new ComicPOIdGetter();

    /**
     * Declared before the Property fields because static fields initialise in source order; each
     * Property takes __INSTANCE, which would still be null if this line came later.
     */
    public final static ComicPO_ __INSTANCE = new ComicPO_();
    /**
     * Property arguments are: owning entity info, ordinal, property id, Java type, name, and for
     * id only, the id flag and database name. The ordinal is the index in __ALL_PROPERTIES and the
     * property id here is the ordinal plus one; for example, tagId has ordinal 22 and id 23.
     */
    public final static Property<ComicPO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<ComicPO> comicId = new Property<>(__INSTANCE, 1, 2, long.class, "comicId");
    public final static Property<ComicPO> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");
    public final static Property<ComicPO> author = new Property<>(__INSTANCE, 3, 4, String.class, "author");
    /**
     * Boxed types such as Integer and Long let a field hold null, unlike the long and int used for
     * id, comicId, showDanmu and targetType.
     */
    public final static Property<ComicPO> grade = new Property<>(__INSTANCE, 4, 5, Integer.class, "grade");
    public final static Property<ComicPO> popularity = new Property<>(__INSTANCE, 5, 6, Long.class, "popularity");
    public final static Property<ComicPO> lastSeqo = new Property<>(__INSTANCE, 6, 7, Integer.class, "lastSeqo");
    public final static Property<ComicPO> finishState = new Property<>(__INSTANCE, 7, 8, Integer.class, "finishState");
    public final static Property<ComicPO> vipState = new Property<>(__INSTANCE, 8, 9, Integer.class, "vipState");
    public final static Property<ComicPO> nationState = new Property<>(__INSTANCE, 9, 10, Integer.class, "nationState");
    public final static Property<ComicPO> updateDate = new Property<>(__INSTANCE, 10, 11, String.class, "updateDate");
    public final static Property<ComicPO> bookCover = new Property<>(__INSTANCE, 11, 12, String.class, "bookCover");
    public final static Property<ComicPO> introduction = new Property<>(__INSTANCE, 12, 13, String.class, "introduction");
    public final static Property<ComicPO> strip = new Property<>(__INSTANCE, 13, 14, Integer.class, "strip");
    public final static Property<ComicPO> japan = new Property<>(__INSTANCE, 14, 15, String.class, "japan");
    public final static Property<ComicPO> validState = new Property<>(__INSTANCE, 15, 16, Integer.class, "validState");
    public final static Property<ComicPO> extraCoverUrl = new Property<>(__INSTANCE, 16, 17, String.class, "extraCoverUrl");
    public final static Property<ComicPO> showDanmu = new Property<>(__INSTANCE, 17, 18, int.class, "showDanmu");
    public final static Property<ComicPO> targetType = new Property<>(__INSTANCE, 18, 19, int.class, "targetType");
    public final static Property<ComicPO> comicDetailUrl = new Property<>(__INSTANCE, 19, 20, String.class, "comicDetailUrl");
    public final static Property<ComicPO> vClubState = new Property<>(__INSTANCE, 20, 21, Integer.class, "vClubState");
    public final static Property<ComicPO> payType = new Property<>(__INSTANCE, 21, 22, Integer.class, "payType");
    public final static Property<ComicPO> tagId = new Property<>(__INSTANCE, 22, 23, String.class, "tagId");

    /**
     * Listed in ordinal order, so __ALL_PROPERTIES[n] is the Property whose ordinal is n, from id
     * at 0 to tagId at 22.
     */
    public final static Property<ComicPO>[] __ALL_PROPERTIES = new Property[]{
            id,
            comicId,
            title,
            author,
            grade,
            popularity,
            lastSeqo,
            finishState,
            vipState,
            nationState,
            updateDate,
            bookCover,
            introduction,
            strip,
            japan,
            validState,
            extraCoverUrl,
            showDanmu,
            targetType,
            comicDetailUrl,
            vClubState,
            payType,
            tagId
    };

    /**
     * Same object as id, so getIdProperty and queries on id refer to one Property.
     */
    public final static Property<ComicPO> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<ComicPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ComicPO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<ComicPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ComicPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<ComicPO> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the key of a ComicPO through its getId; the store uses it when it needs an object's
     * id.
     */
    public static final class ComicPOIdGetter implements IdGetter<ComicPO> {
        @Override
        public long getId(ComicPO object) {
            return object.getId();
        }
    }
}
