/*
 * Declares the ObjectBox metadata for SplashInfoPO: entity id 5, twelve Property objects, the
 * cursor factory and the id getter. The Property fields are blank finals filled in the static
 * block, which runs after __INSTANCE is set because static initialisers execute in textual order.
 * SplashInfoPOCursor reads its property ids from these fields, and the interface getters return
 * the constants or matching literals.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SplashInfoPO_ implements EntityInfo<SplashInfoPO> {
    public static final String __DB_NAME = "SplashInfoPO";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "SplashInfoPO";

    public static final Class<SplashInfoPO> __ENTITY_CLASS = SplashInfoPO.class;

    public static final CursorFactory<SplashInfoPO> __CURSOR_FACTORY = new SplashInfoPOCursor.Factory();

    public static final SplashInfoPOIdGetter __ID_GETTER = new SplashInfoPOIdGetter();

    /**
     * Must precede the static block; if it ran later, each Property would be built with a null
     * entity reference.
     */
    public static final SplashInfoPO_ __INSTANCE = new SplashInfoPO_();

    public static final Property<SplashInfoPO> id;

    public static final Property<SplashInfoPO> itemId;

    public static final Property<SplashInfoPO> pic;

    public static final Property<SplashInfoPO> title;

    public static final Property<SplashInfoPO> action;

    public static final Property<SplashInfoPO> start_time;

    public static final Property<SplashInfoPO> end_time;

    public static final Property<SplashInfoPO> showLogo;

    public static final Property<SplashInfoPO> important;

    public static final Property<SplashInfoPO> displayCount;

    public static final Property<SplashInfoPO> alreadyDisplayCount;

    public static final Property<SplashInfoPO> downloadComplete;

    public static final Property<SplashInfoPO>[] __ALL_PROPERTIES;

    public static final Property<SplashInfoPO> __ID_PROPERTY;

    static {
        // Arguments are ordinal, model property id, type, name, id flag and stored name; only id
        // sets the id flag.
        id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
        // The stored name item_id differs from the Java name itemId, and the model property id 5
        // is what the cursor sends.
        itemId = new Property<SplashInfoPO>(__INSTANCE, 1, 5, long.class, "itemId", false, "item_id");
        pic = new Property<SplashInfoPO>(__INSTANCE, 2, 10, String.class, "pic");
        title = new Property<SplashInfoPO>(__INSTANCE, 3, 11, String.class, "title");
        action = new Property<SplashInfoPO>(__INSTANCE, 4, 12, String.class, "action");
        // Ordinals follow field order but model ids do not: start_time is ordinal 5 with id 2, and
        // pic is ordinal 2 with id 10. The cursor must therefore use .id and not the ordinal.
        start_time = new Property<SplashInfoPO>(__INSTANCE, 5, 2, long.class, "start_time");
        end_time = new Property<SplashInfoPO>(__INSTANCE, 6, 3, long.class, "end_time");
        showLogo = new Property<SplashInfoPO>(__INSTANCE, 7, 13, boolean.class, "showLogo");
        important = new Property<SplashInfoPO>(__INSTANCE, 8, 7, boolean.class, "important");
        displayCount = new Property<SplashInfoPO>(__INSTANCE, 9, 8, int.class, "displayCount");
        alreadyDisplayCount = new Property<SplashInfoPO>(__INSTANCE, 10, 9, int.class, "alreadyDisplayCount");
        downloadComplete = new Property<SplashInfoPO>(__INSTANCE, 11, 14, boolean.class, "downloadComplete");
        // Listed in ordinal order, 0 to 11.
        __ALL_PROPERTIES = new Property[] { id, itemId, pic, title, action, start_time, end_time, showLogo, important, displayCount, alreadyDisplayCount, downloadComplete };
        __ID_PROPERTY = id;
    }

    @Override
    public Property<SplashInfoPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SplashInfoPO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<SplashInfoPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SplashInfoPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return "SplashInfoPO";
    }

    @Override
    public Class<SplashInfoPO> getEntityClass() {
        return SplashInfoPO.class;
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public String getEntityName() {
        return "SplashInfoPO";
    }

    public static final class SplashInfoPOIdGetter implements IdGetter<SplashInfoPO> {
        @Override
        public long getId(SplashInfoPO object) {
            // Returns the primitive id as is, with no null case, unlike the Long-based id getter
            // in RecentUsedTagPO_.
            return object.getId();
        }
    }
}
