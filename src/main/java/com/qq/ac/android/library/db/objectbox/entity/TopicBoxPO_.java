/*
 * Holds the ObjectBox metadata for TopicBoxPO: names, a fixed entity id, the class, twelve
 * property descriptors, the id property, the id getter and the cursor factory. The EntityInfo
 * methods return these constants. TopicBoxPOCursor copies each descriptor's id into its column
 * constants, so the ids declared here decide which columns put fills.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class TopicBoxPO_ implements EntityInfo<TopicBoxPO> {
  public static final String __DB_NAME = "TopicBoxPO";

  public static final String __ENTITY_NAME = "TopicBoxPO";

  public static final int __ENTITY_ID = 22;

  public static final Class<TopicBoxPO> __ENTITY_CLASS = TopicBoxPO.class;

  public static final CursorFactory<TopicBoxPO> __CURSOR_FACTORY = new TopicBoxPOCursor.Factory();

  public static final TopicBoxPOIdGetter __ID_GETTER = new TopicBoxPOIdGetter();

  /**
   * Must come before the Property fields, which receive it during static initialisation; declared
   * after them, they would be built with null.
   */
  public static final TopicBoxPO_ __INSTANCE = new TopicBoxPO_();

  /**
   * Typed as primitive long through Long.TYPE, matching the long id field in TopicBoxPO, whereas
   * the other entities' ids use Long.class.
   */
  public static final Property<TopicBoxPO> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

  /**
   * The third argument is the id the cursor reads as its column; it does not follow from the
   * position argument (targetId is 16 at position 1), so neither can be worked out from the other.
   */
  public static final Property<TopicBoxPO> targetId = new Property<>(__INSTANCE, 1, 16, String.class, "targetId");

  public static final Property<TopicBoxPO> topicContent = new Property<>(__INSTANCE, 2, 4, String.class, "topicContent");

  public static final Property<TopicBoxPO> topicImgPaths = new Property<>(__INSTANCE, 3, 5, String.class, "topicImgPaths");

  public static final Property<TopicBoxPO> topicImgIds = new Property<>(__INSTANCE, 4, 6, String.class, "topicImgIds");

  public static final Property<TopicBoxPO> topicVideoPath = new Property<>(__INSTANCE, 5, 7, String.class, "topicVideoPath");

  public static final Property<TopicBoxPO> topicVideoId = new Property<>(__INSTANCE, 6, 8, String.class, "topicVideoId");

  public static final Property<TopicBoxPO> serverVideoId = new Property<>(__INSTANCE, 7, 9, String.class, "serverVideoId");

  public static final Property<TopicBoxPO> tagList = new Property<>(__INSTANCE, 8, 10, String.class, "tagList");

  public static final Property<TopicBoxPO> extraType = new Property<>(__INSTANCE, 9, 12, Integer.class, "extraType");

  public static final Property<TopicBoxPO> statue = new Property<>(__INSTANCE, 10, 13, Integer.class, "statue");

  public static final Property<TopicBoxPO> contentType = new Property<>(__INSTANCE, 11, 15, Integer.class, "contentType");

  /**
   * Kept in declaration order and placed after all twelve fields, so none of them is captured as
   * null.
   */
  @SuppressWarnings("unchecked")
  public static final Property<TopicBoxPO>[] __ALL_PROPERTIES = new Property[]{
    id,
    targetId,
    topicContent,
    topicImgPaths,
    topicImgIds,
    topicVideoPath,
    topicVideoId,
    serverVideoId,
    tagList,
    extraType,
    statue,
    contentType
  };

  public static final Property<TopicBoxPO> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<TopicBoxPO> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<TopicBoxPO>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<TopicBoxPO> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<TopicBoxPO> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<TopicBoxPO> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  public static final class TopicBoxPOIdGetter implements IdGetter<TopicBoxPO> {
    @Override
    public long getId(TopicBoxPO object) {
      // No null check is needed because the id is a primitive long; an object that has not been
      // put reports whatever value it holds.
      return object.getId();
    }
  }
}
