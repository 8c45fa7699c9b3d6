/*
 * Describes the VoteBoxPO entity to ObjectBox: its name, entity id 17, its five properties, the
 * cursor factory and the id getter. The store reads these through the EntityInfo methods.
 * VoteBoxPOCursor reads the property ids from the static Property fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VoteBoxPO_ implements EntityInfo<VoteBoxPO> {
    public static final CursorFactory<VoteBoxPO> __CURSOR_FACTORY = new VoteBoxPOCursor.Factory();
    public static final VoteBoxPOIdGetter __ID_GETTER = new VoteBoxPOIdGetter();
    /**
     * __INSTANCE is declared before the Property fields because each Property is built with it.
     * Static fields initialize in text order, so moving it below them would hand the properties
     * null.
     */
    public static final VoteBoxPO_ __INSTANCE = new VoteBoxPO_();
    public static final Property<VoteBoxPO>[] __ALL_PROPERTIES;
    public static final String __DB_NAME = "VoteBoxPO";
    public static final Property<VoteBoxPO> __ID_PROPERTY;
    public static final String __ENTITY_NAME = "VoteBoxPO";
    public static final Class<VoteBoxPO> __ENTITY_CLASS = VoteBoxPO.class;
    public static final int __ENTITY_ID = 17;
    /**
     * The arguments are entity info, ordinal, property id, type and name. The property id (1 here,
     * 3 to 6 below) is what VoteBoxPOCursor reads through .id, and true marks this as the id
     * property.
     */
    public static final Property<VoteBoxPO> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<VoteBoxPO> voteContent = new Property<>(__INSTANCE, 1, 3, String.class, "voteContent");
    public static final Property<VoteBoxPO> voteItems = new Property<>(__INSTANCE, 2, 4, String.class, "voteItems");
    public static final Property<VoteBoxPO> voteType = new Property<>(__INSTANCE, 3, 5, Integer.class, "voteType");
    public static final Property<VoteBoxPO> voteTimeLimit = new Property<>(__INSTANCE, 4, 6, Integer.class, "voteTimeLimit");

    static {
        // This block runs after the field initializers above, so the array holds the built
        // properties, each at the index equal to its ordinal.
        Property<VoteBoxPO> idProperty = id;
        Property<VoteBoxPO>[] properties = new Property[5];
        properties[0] = idProperty;
        Property<VoteBoxPO> contentProperty = voteContent;
        properties[1] = contentProperty;
        Property<VoteBoxPO> itemsProperty = voteItems;
        properties[2] = itemsProperty;
        Property<VoteBoxPO> typeProperty = voteType;
        properties[3] = typeProperty;
        Property<VoteBoxPO> timeLimitProperty = voteTimeLimit;
        properties[4] = timeLimitProperty;
        __ALL_PROPERTIES = properties;
        __ID_PROPERTY = idProperty;
    }

    @Override
    public Property<VoteBoxPO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<VoteBoxPO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 17 rather than __ENTITY_ID, so both must change together.
        return 17;
    }

    @Override
    public Class<VoteBoxPO> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public IdGetter<VoteBoxPO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<VoteBoxPO> getIdProperty() {
        return __ID_PROPERTY;
    }

    public static final class VoteBoxPOIdGetter implements IdGetter<VoteBoxPO> {
        @Override
        public long getId(VoteBoxPO voteBoxPO) {
            return voteBoxPO.getId();
        }
    }
}
