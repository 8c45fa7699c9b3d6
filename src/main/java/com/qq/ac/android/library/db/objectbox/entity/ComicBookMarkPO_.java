/*
 * Describes the ComicBookMarkPO entity to ObjectBox: its entity id and name, its six properties,
 * which one is the key, how to read an object's id and which factory builds its cursor.
 * ComicBookMarkPOCursor reads the property ids from the Property fields here when it writes
 * objects, so both classes must agree on them.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class ComicBookMarkPO_ implements EntityInfo<ComicBookMarkPO> {

  /** Internal ID of the entity named "ComicBookMarkPO". */
  public static final int __ENTITY_ID = 3;

  /**
   * The name of the entity, which may differ from the Java entity class name.
   */
  public static final String __ENTITY_NAME = "ComicBookMarkPO";

  /** Convenient access to the internal name of the corresponding DB table. */
  public static final String __DB_NAME = "ComicBookMarkPO";

  /** Convenient access to the class of the entity. */
  public static final Class<ComicBookMarkPO> __ENTITY_CLASS = ComicBookMarkPO.class;

  /** Convenient access to a {@link CursorFactory} of the entity. */
  public static final CursorFactory<ComicBookMarkPO> __CURSOR_FACTORY = new ComicBookMarkPOCursor.Factory();

  public static final ComicBookMarkPOIdGetter __ID_GETTER = new ComicBookMarkPOIdGetter();

  /**
   * Must stay above the Property fields: static fields initialize in textual order, and a Property
   * built before this line would receive null as its entity.
   */
  public final static ComicBookMarkPO_ __INSTANCE = new ComicBookMarkPO_();

  /**
   * Arguments are entity, ordinal, property id, type and name; id is the only property flagged as
   * the key, with ordinal 0 and property id 1.
   */
  public final static Property<ComicBookMarkPO> id = new Property<ComicBookMarkPO>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<ComicBookMarkPO> comicId = new Property<ComicBookMarkPO>(__INSTANCE, 1, 2, String.class, "comicId");

  public final static Property<ComicBookMarkPO> chapterId = new Property<ComicBookMarkPO>(__INSTANCE, 2, 3, String.class, "chapterId");

  public final static Property<ComicBookMarkPO> chapterName = new Property<ComicBookMarkPO>(__INSTANCE, 3, 4, String.class, "chapterName");

  public final static Property<ComicBookMarkPO> imageId = new Property<ComicBookMarkPO>(__INSTANCE, 4, 5, String.class, "imageId");

  public final static Property<ComicBookMarkPO> addTime = new Property<ComicBookMarkPO>(__INSTANCE, 5, 6, long.class, "addTime");

  /**
   * Lists the properties in ordinal order, 0 for id through 5 for addTime, matching the second
   * argument of each Property.
   */
  @SuppressWarnings("unchecked")
  public final static Property<ComicBookMarkPO>[] __ALL_PROPERTIES = new Property[]{
      id,
      comicId,
      chapterId,
      chapterName,
      imageId,
      addTime
  };

  public final static Property<ComicBookMarkPO> __ID_PROPERTY = id;

  @Override
  public Property<ComicBookMarkPO>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ComicBookMarkPO> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<ComicBookMarkPO> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public Class<ComicBookMarkPO> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public IdGetter<ComicBookMarkPO> getIdGetter() {
    return __ID_GETTER;
  }

  /**
   * Returns the literal rather than __DB_NAME, so the two must change together, as must the 3 in
   * getEntityId and __ENTITY_ID.
   */
  @Override
  public String getDbName() {
    return "ComicBookMarkPO";
  }

  @Override
  public int getEntityId() {
    return 3;
  }

  @Override
  public String getEntityName() {
    return "ComicBookMarkPO";
  }

  /**
   * Reads the key through the entity's getter; ComicBookMarkPOCursor.getId delegates here through
   * its ID_GETTER field.
   */
  public static final class ComicBookMarkPOIdGetter implements IdGetter<ComicBookMarkPO> {
    @Override
    public long getId(ComicBookMarkPO object) {
      return object.getId();
    }
  }

}
