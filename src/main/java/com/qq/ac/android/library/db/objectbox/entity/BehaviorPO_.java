/*
 * Static schema for BehaviorPO that ObjectBox reads to map the class: its six properties, the id
 * property, entity and database names, the entity id, and the factory and id getter that
 * BehaviorPOCursor uses.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class BehaviorPO_ implements EntityInfo<BehaviorPO> {
    /**
     * Must stay the first static field: every Property below receives __INSTANCE during class
     * initialisation and would get null if it were declared later.
     */
    public static final BehaviorPO_ __INSTANCE = (BehaviorPO_) new BehaviorPO_();
    /**
     * The second argument matches each property's position in __ALL_PROPERTIES (0 to 5), and the
     * third is the property id that BehaviorPOCursor copies. Only id is flagged as the id property
     * and given a database name.
     */
    public static final Property<BehaviorPO> id = new Property(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<BehaviorPO> uId = new Property(__INSTANCE, 1, 2, String.class, "uId");
    public static final Property<BehaviorPO> unionId = new Property(__INSTANCE, 2, 3, String.class, "unionId");
    public static final Property<BehaviorPO> type = new Property(__INSTANCE, 3, 4, Integer.class, "type");
    public static final Property<BehaviorPO> extend = new Property(__INSTANCE, 4, 5, String.class, "extend");
    public static final Property<BehaviorPO> updateTime = new Property(__INSTANCE, 5, 6, Long.class, "updateTime");
    public static final Property<BehaviorPO>[] __ALL_PROPERTIES
        = new Property[]{id, uId, unionId, type, extend, updateTime};
    public static final Property<BehaviorPO> __ID_PROPERTY = id;
    public static final Class<BehaviorPO> __ENTITY_CLASS = BehaviorPO.class;
    public static final String __ENTITY_NAME = "BehaviorPO";
    public static final String __DB_NAME = "BehaviorPO";
    /**
     * Creating the nested Factory does not initialise the outer BehaviorPOCursor class; that
     * happens when a cursor is first built.
     */
    public static final CursorFactory<BehaviorPO> __CURSOR_FACTORY = new BehaviorPOCursor.Factory();
    public static final BehaviorPO_.BehaviorPOIdGetter __ID_GETTER = new BehaviorPO_.BehaviorPOIdGetter();

    @Override
    public final Property<BehaviorPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final IdGetter<BehaviorPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final int getEntityId() {
        return 11;
    }

    @Override
    public final CursorFactory<BehaviorPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public final Class<BehaviorPO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public final String getDbName() {
        return __DB_NAME;
    }

    @Override
    public final Property<BehaviorPO> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the id straight from the entity, so it returns whatever the constructor or the last
     * setId stored.
     */
    public static final class BehaviorPOIdGetter implements IdGetter<BehaviorPO> {
        @Override
        public final long getId(BehaviorPO object) {
            return object.getId();
        }
    }
}
