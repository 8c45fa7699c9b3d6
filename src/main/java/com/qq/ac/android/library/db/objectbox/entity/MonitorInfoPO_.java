/*
 * Describes MonitorInfoPO to ObjectBox: its name, entity id 15, five properties with id as the id
 * property, an id getter and the cursor factory. Each EntityInfo getter returns one of the static
 * values set up here. MonitorInfoPOCursor reads its property ids from the static Property fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class MonitorInfoPO_ implements EntityInfo<MonitorInfoPO> {
    public static final String __DB_NAME = "MonitorInfoPO";
    public static final int __ENTITY_ID = 15;
    public static final String __ENTITY_NAME = "MonitorInfoPO";
    public static final Class<MonitorInfoPO> __ENTITY_CLASS = MonitorInfoPO.class;
    public static final CursorFactory<MonitorInfoPO> __CURSOR_FACTORY = new MonitorInfoPOCursor.Factory();
    public static final MonitorInfoPOIdGetter __ID_GETTER = new MonitorInfoPOIdGetter();
    /**
     * __INSTANCE is declared before the static block, and static initializers run in text order,
     * so each Property below gets a non-null owner.
     */
    public static final MonitorInfoPO_ __INSTANCE = new MonitorInfoPO_();
    public static final Property<MonitorInfoPO> createTime;
    public static final Property<MonitorInfoPO> errorCode;
    public static final Property<MonitorInfoPO> id;
    public static final Property<MonitorInfoPO> imgUrl;
    public static final Property<MonitorInfoPO> type;
    public static final Property<MonitorInfoPO>[] __ALL_PROPERTIES;
    public static final Property<MonitorInfoPO> __ID_PROPERTY;

    public static final class MonitorInfoPOIdGetter implements IdGetter<MonitorInfoPO> {
        @Override // io.objectbox.internal.IdGetter
        public long getId(MonitorInfoPO monitorInfoPO) {
            return monitorInfoPO.getId();
        }
    }

    static {
        Class cls = Long.TYPE;
        // The first int is the position in __ALL_PROPERTIES (0 to 4). The second is the property
        // id that MonitorInfoPOCursor sends on writes (1 to 5), and true marks id as the id
        // property. Long.TYPE makes id a primitive long, while createTime uses the boxed
        // Long.class, matching the entity's fields.
        id = new Property<>(__INSTANCE, 0, 1, cls, "id", true, "id");
        type = new Property<>(__INSTANCE, 1, 2, Integer.class, "type");
        errorCode = new Property<>(__INSTANCE, 2, 3, Integer.class, "errorCode");
        imgUrl = new Property<>(__INSTANCE, 3, 4, String.class, "imgUrl");
        createTime = new Property<>(__INSTANCE, 4, 5, Long.class, "createTime");
        // Array order matches the positions given above, so index i holds the property with
        // position i.
        __ALL_PROPERTIES = new Property[]{id, type, errorCode, imgUrl, createTime};
        __ID_PROPERTY = id;
    }

    @Override // io.objectbox.EntityInfo
    public Property<MonitorInfoPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<MonitorInfoPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "MonitorInfoPO";
    }

    @Override // io.objectbox.EntityInfo
    public Class<MonitorInfoPO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        // Returns the same 15 as __ENTITY_ID, so the two must change together.
        return 15;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "MonitorInfoPO";
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<MonitorInfoPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public Property<MonitorInfoPO> getIdProperty() {
        return __ID_PROPERTY;
    }
}
