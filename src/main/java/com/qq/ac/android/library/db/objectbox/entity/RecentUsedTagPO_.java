/*
 * Supplies ObjectBox with the metadata for RecentUsedTagPO: entity id 23, the properties id,
 * tag_id and add_time, the cursor factory and an id getter. RecentUsedTagPOCursor reads its
 * property ids from the Property fields here. The getters return the same constants or matching
 * literals, so a changed id or name has to be changed in both places.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RecentUsedTagPO_ implements EntityInfo<RecentUsedTagPO> {
    public static final String __DB_NAME = "RecentUsedTagPO";

    public static final int __ENTITY_ID = 23;

    public static final String __ENTITY_NAME = "RecentUsedTagPO";

    public static final Class<RecentUsedTagPO> __ENTITY_CLASS = RecentUsedTagPO.class;

    public static final CursorFactory<RecentUsedTagPO> __CURSOR_FACTORY = new RecentUsedTagPOCursor.Factory();

    public static final RecentUsedTagPOIdGetter __ID_GETTER = new RecentUsedTagPOIdGetter();

    /**
     * Declared before the Property fields because they pass __INSTANCE to their constructors, and
     * static initialisation runs in textual order.
     */
    public static final RecentUsedTagPO_ __INSTANCE = new RecentUsedTagPO_();

    public static final Property<RecentUsedTagPO> id = new Property(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public static final Property<RecentUsedTagPO> tag_id = new Property<RecentUsedTagPO>(__INSTANCE, 1, 2, String.class, "tag_id");

    /**
     * Ordinal 2 but model property id 4; the cursor sends 4 as addTimePropertyId, so the two
     * numbers are not interchangeable.
     */
    public static final Property<RecentUsedTagPO> add_time = new Property<RecentUsedTagPO>(__INSTANCE, 2, 4, Long.class, "add_time");

    public static final Property<RecentUsedTagPO>[] __ALL_PROPERTIES = new Property[] { id, tag_id, add_time };

    public static final Property<RecentUsedTagPO> __ID_PROPERTY = id;

    @Override
    public Property<RecentUsedTagPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RecentUsedTagPO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<RecentUsedTagPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<RecentUsedTagPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return "RecentUsedTagPO";
    }

    @Override
    public Class<RecentUsedTagPO> getEntityClass() {
        return RecentUsedTagPO.class;
    }

    @Override
    public int getEntityId() {
        return 23;
    }

    @Override
    public String getEntityName() {
        return "RecentUsedTagPO";
    }

    public static final class RecentUsedTagPOIdGetter implements IdGetter<RecentUsedTagPO> {
        @Override
        public long getId(RecentUsedTagPO object) {
            Long id = object.getId();
            // The entity id is a nullable Long, so a missing id is reported as 0.
            return (id != null) ? id.longValue() : 0L;
        }
    }
}
