/*
 * Describes the CounterPO entity to ObjectBox: its names, its entity id, the ordered property list
 * and which property is the key. It also supplies the id getter and cursor factory that
 * CounterPOCursor relies on. Static fields are initialized top to bottom, so __INSTANCE exists
 * before the Property fields that take it as owner. Those fields in turn exist before
 * __ALL_PROPERTIES collects them.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class CounterPO_ implements EntityInfo<CounterPO> {

    public static final String __DB_NAME = "CounterPO";

    /**
     * getEntityId returns the literal 12 rather than this field, so a change here must be made
     * there as well.
     */
    public static final int __ENTITY_ID = 12;

    /**
     * getEntityName and getDbName also return literal strings instead of these two fields, so the
     * three must be kept in step by hand.
     */
    public static final String __ENTITY_NAME = "CounterPO";

    public static final Class<CounterPO> __ENTITY_CLASS = CounterPO.class;

    public static final CursorFactory<CounterPO> __CURSOR_FACTORY = new CounterPOCursor.Factory();

    public static final CounterPOIdGetter __ID_GETTER = new CounterPOIdGetter();

    public final static CounterPO_ __INSTANCE = new CounterPO_();

    /**
     * The arguments are owner, ordinal, property id, type and name, then the key flag and database
     * name for the id. Ordinals run 0 to 8 in the order of __ALL_PROPERTIES, and each property id
     * is one higher. CounterPOCursor copies these ids into its __ID_ constants, so uin, with id 9,
     * becomes __ID_uin = 9.
     */
    public final static Property<CounterPO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<CounterPO> primaryId = new Property<>(__INSTANCE, 1, 2, Long.class, "primaryId");

    public final static Property<CounterPO> secondId = new Property<>(__INSTANCE, 2, 3, Long.class, "secondId");

    public final static Property<CounterPO> goodCount = new Property<>(__INSTANCE, 3, 4, Integer.class, "goodCount");

    public final static Property<CounterPO> googState = new Property<>(__INSTANCE, 4, 5, Integer.class, "googState");

    public final static Property<CounterPO> type = new Property<>(__INSTANCE, 5, 6, Integer.class, "type");

    public final static Property<CounterPO> commentCount = new Property<>(__INSTANCE, 6, 7, Integer.class, "commentCount");

    public final static Property<CounterPO> timeStamp = new Property<>(__INSTANCE, 7, 8, Long.class, "timeStamp");

    public final static Property<CounterPO> uin = new Property<>(__INSTANCE, 8, 9, String.class, "uin");

    public final static Property<CounterPO>[] __ALL_PROPERTIES = new Property[]{
            id,
            primaryId,
            secondId,
            goodCount,
            googState,
            type,
            commentCount,
            timeStamp,
            uin
    };

    public final static Property<CounterPO> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "CounterPO";
    }

    @Override
    public Property<CounterPO>[] getAllProperties() {
        // This returns the shared static array itself, not a copy, so a caller that writes into it
        // changes it for everyone.
        return __ALL_PROPERTIES;
    }

    @Override
    public int getEntityId() {
        return 12;
    }

    @Override
    public Class<CounterPO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "CounterPO";
    }

    @Override
    public IdGetter<CounterPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CounterPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<CounterPO> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the key straight from the entity; CounterPOCursor.getId delegates here through its
     * idGetter field.
     */
    public static final class CounterPOIdGetter implements IdGetter<CounterPO> {
        @Override
        public long getId(CounterPO object) {
            return object.getId();
        }
    }

}
