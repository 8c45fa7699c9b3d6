/*
 * Describes the TagHistoryPO entity to ObjectBox: its names, a fixed entity id, the class, four
 * property descriptors, the id property, the id getter and the factory that builds
 * TagHistoryPOCursor. The interface methods just return these static constants. The cursor reads
 * its column constants from the same Property objects, so a change here also changes what the
 * cursor writes.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class TagHistoryPO_ implements EntityInfo<TagHistoryPO> {
  public static final String __DB_NAME = "TagHistoryPO";

  public static final String __ENTITY_NAME = "TagHistoryPO";

  public static final int __ENTITY_ID = 24;

  public static final Class<TagHistoryPO> __ENTITY_CLASS = TagHistoryPO.class;

  public static final CursorFactory<TagHistoryPO> __CURSOR_FACTORY = new TagHistoryPOCursor.Factory();

  public static final TagHistoryPOIdGetter __ID_GETTER = new TagHistoryPOIdGetter();

  /**
   * __INSTANCE must stay above the Property fields because static fields initialise in textual
   * order; moved below them, each Property would be built with a null entity.
   */
  public static final TagHistoryPO_ __INSTANCE = new TagHistoryPO_();

  public static final Property<TagHistoryPO> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

  public static final Property<TagHistoryPO> tagId = new Property<>(__INSTANCE, 1, 2, String.class, "tagId");

  public static final Property<TagHistoryPO> addTime = new Property<>(__INSTANCE, 2, 3, Long.class, "addTime");

  public static final Property<TagHistoryPO> action = new Property<>(__INSTANCE, 3, 5, boolean.class, "action");

  /**
   * Listed in property order and placed after the fields it refers to, for the same
   * initialisation-order reason.
   */
  public static final Property<TagHistoryPO>[] __ALL_PROPERTIES = new Property[]{
    id,
    tagId,
    addTime,
    action
  };

  public static final Property<TagHistoryPO> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<TagHistoryPO> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<TagHistoryPO>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<TagHistoryPO> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<TagHistoryPO> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<TagHistoryPO> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  public static final class TagHistoryPOIdGetter implements IdGetter<TagHistoryPO> {
    @Override
    public long getId(TagHistoryPO object) {
      // A null id, as on an object that has not been put yet, is reported as 0.
      Long id = object.getId();
      return id != null ? id : 0;
    }
  }
}
