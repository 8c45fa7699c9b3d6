/*
 * Describes the NovelCollectionPO entity to ObjectBox: its names and entity id, the fifteen stored
 * properties with their ordinals and property ids, which property is the key, how to read the key
 * from an object, and which factory builds its cursors. All of these are static constants built
 * once when the class loads. The EntityInfo methods only return them, and NovelCollectionPOCursor
 * reads the same constants when it writes objects.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class NovelCollectionPO_ implements EntityInfo<NovelCollectionPO> {
  public static final String __DB_NAME = "NovelCollectionPO";

  public static final int __ENTITY_ID = 14;

  public static final String __ENTITY_NAME = "NovelCollectionPO";

  public static final Class<NovelCollectionPO> __ENTITY_CLASS = NovelCollectionPO.class;

  public static final CursorFactory<NovelCollectionPO> __CURSOR_FACTORY = new NovelCollectionPOCursor.Factory();

  public static final NovelCollectionPO_.NovelCollectionPOIdGetter __ID_GETTER = new NovelCollectionPO_.NovelCollectionPOIdGetter();

  /**
   * This must be created before the Property fields below, because each takes this instance as its
   * owner. Static fields initialise in textual order, so moving it lower would hand them null.
   */
  public final static NovelCollectionPO_ __INSTANCE = new NovelCollectionPO_();

  /**
   * The arguments are owner, ordinal, property id, type, name, an is-id flag and database name.
   * Here the ordinal is 0 and the id is 1, and the true flag marks this as the key, which
   * __ID_PROPERTY also names.
   */
  public final static Property<NovelCollectionPO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Every property follows the pattern id = ordinal + 1, so novelId (ordinal 1) has id 2 and
   * lastReadTime (ordinal 14) has id 15. The cursor null-checks each of these boxed or String
   * values before writing it.
   */
  public final static Property<NovelCollectionPO> novelId = new Property<>(__INSTANCE, 1, 2, String.class, "novelId");

  public final static Property<NovelCollectionPO> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

  public final static Property<NovelCollectionPO> coverUrl = new Property<>(__INSTANCE, 3, 4, String.class, "coverUrl");

  public final static Property<NovelCollectionPO> lastSeqNo = new Property<>(__INSTANCE, 4, 5, Integer.class, "lastSeqNo");

  public final static Property<NovelCollectionPO> chapterId = new Property<>(__INSTANCE, 5, 6, String.class, "chapterId");

  public final static Property<NovelCollectionPO> chapterSeqNo = new Property<>(__INSTANCE, 6, 7, Integer.class, "chapterSeqNo");

  public final static Property<NovelCollectionPO> chapterTitle = new Property<>(__INSTANCE, 7, 8, String.class, "chapterTitle");

  public final static Property<NovelCollectionPO> collectionTime = new Property<>(__INSTANCE, 8, 9, Long.class, "collectionTime");

  public final static Property<NovelCollectionPO> finishState = new Property<>(__INSTANCE, 9, 10, Integer.class, "finishState");

  public final static Property<NovelCollectionPO> validState = new Property<>(__INSTANCE, 10, 11, Integer.class, "validState");

  public final static Property<NovelCollectionPO> opFlag = new Property<>(__INSTANCE, 11, 12, Integer.class, "opFlag");

  public final static Property<NovelCollectionPO> hasNew = new Property<>(__INSTANCE, 12, 13, Integer.class, "hasNew");

  public final static Property<NovelCollectionPO> favoriteState = new Property<>(__INSTANCE, 13, 14, Integer.class, "favoriteState");

  public final static Property<NovelCollectionPO> lastReadTime = new Property<>(__INSTANCE, 14, 15, Long.class, "lastReadTime");

  /**
   * Properties are listed in ordinal order, so each property's position in this array equals its
   * ordinal, from id at 0 to lastReadTime at 14.
   */
  @SuppressWarnings("unchecked")
  public final static Property<NovelCollectionPO>[] __ALL_PROPERTIES = new Property[]{
      id,
      novelId,
      title,
      coverUrl,
      lastSeqNo,
      chapterId,
      chapterSeqNo,
      chapterTitle,
      collectionTime,
      finishState,
      validState,
      opFlag,
      hasNew,
      favoriteState,
      lastReadTime
  };

  public final static Property<NovelCollectionPO> __ID_PROPERTY = id;

  @Override
  public Property<NovelCollectionPO>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<NovelCollectionPO> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<NovelCollectionPO> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<NovelCollectionPO> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<NovelCollectionPO> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  /**
   * Reads the key with the object's own getId; NovelCollectionPOCursor reaches it through its
   * ID_GETTER field.
   */
  public static final class NovelCollectionPOIdGetter implements IdGetter<NovelCollectionPO> {
    @Override
    public long getId(NovelCollectionPO object) {
      return object.getId();
    }
  }
}
