/*
 * Supplies ObjectBox with the metadata for TagSearchHistoryPO: database and entity names, a fixed
 * entity id, the class, three property descriptors, the id property, the id getter and the cursor
 * factory. Each interface method returns one of these static constants. TagSearchHistoryPOCursor
 * takes its column ids from the same tag_id and add_time descriptors, so a change to a property
 * here also changes what the cursor writes.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class TagSearchHistoryPO_ implements EntityInfo<TagSearchHistoryPO> {
  public static final String __DB_NAME = "TagSearchHistoryPO";

  public static final String __ENTITY_NAME = "TagSearchHistoryPO";

  public static final int __ENTITY_ID = 25;

  public static final Class<TagSearchHistoryPO> __ENTITY_CLASS = TagSearchHistoryPO.class;

  public static final CursorFactory<TagSearchHistoryPO> __CURSOR_FACTORY = new TagSearchHistoryPOCursor.Factory();

  public static final TagSearchHistoryPOIdGetter __ID_GETTER = new TagSearchHistoryPOIdGetter();

  /**
   * Declared before the Property fields because static fields initialise top to bottom; each
   * Property is built with this instance and would otherwise receive null.
   */
  public static final TagSearchHistoryPO_ __INSTANCE = new TagSearchHistoryPO_();

  public static final Property<TagSearchHistoryPO> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

  public static final Property<TagSearchHistoryPO> tag_id = new Property<>(__INSTANCE, 1, 2, String.class, "tag_id");

  public static final Property<TagSearchHistoryPO> add_time = new Property<>(__INSTANCE, 2, 3, Long.class, "add_time");

  @SuppressWarnings("unchecked")
  public static final Property<TagSearchHistoryPO>[] __ALL_PROPERTIES = new Property[]{
    id,
    tag_id,
    add_time
  };

  public static final Property<TagSearchHistoryPO> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<TagSearchHistoryPO> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<TagSearchHistoryPO>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<TagSearchHistoryPO> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<TagSearchHistoryPO> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<TagSearchHistoryPO> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  public static final class TagSearchHistoryPOIdGetter implements IdGetter<TagSearchHistoryPO> {
    @Override
    public long getId(TagSearchHistoryPO object) {
      Long id = object.getId();
      return id != null ? id : 0;
    }
  }
}
