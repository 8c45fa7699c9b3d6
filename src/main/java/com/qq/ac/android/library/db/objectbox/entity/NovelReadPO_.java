/*
 * Describes NovelReadPO to ObjectBox through one shared instance: three Property descriptors,
 * NovelReadPOCursor's factory and an id getter. The static block creates each descriptor once and
 * reuses those same objects for the public fields, the all-properties array and the id property.
 * NovelReadPOCursor reads the property ids of novelId and readText from here to key the strings it
 * writes.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class NovelReadPO_ implements EntityInfo<NovelReadPO> {
   public static final Property<NovelReadPO> __ID_PROPERTY;
   public static final Property<NovelReadPO>[] __ALL_PROPERTIES;
   public static final NovelReadPO_ __INSTANCE;
   public static final String __DB_NAME = "NovelReadPO";
   public static final int __ENTITY_ID = 20;
   public static final String __ENTITY_NAME = "NovelReadPO";
   public static final Class<NovelReadPO> __ENTITY_CLASS = NovelReadPO.class;
   public static final CursorFactory<NovelReadPO> __CURSOR_FACTORY = new NovelReadPOCursor.Factory();
   public static final NovelReadPOIdGetter __ID_GETTER = new NovelReadPOIdGetter();
   public static final Property<NovelReadPO> id;
   public static final Property<NovelReadPO> novelId;
   public static final Property<NovelReadPO> readText;

   static {
      NovelReadPO_ instance = new NovelReadPO_();
      __INSTANCE = instance;
      // Arguments are owner, ordinal, property id, type and name. novelId is ordinal 1 with id 2
      // and readText is ordinal 2 with id 3, and only id is flagged as the id property.
      Property idProperty = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
      id = idProperty;
      Property novelIdProperty = new Property(instance, 1, 2, String.class, "novelId");
      novelId = novelIdProperty;
      Property readTextProperty = new Property(instance, 2, 3, String.class, "readText");
      readText = readTextProperty;
      Property[] allProperties = new Property[]{idProperty, novelIdProperty, readTextProperty};
      __ALL_PROPERTIES = allProperties;
      __ID_PROPERTY = idProperty;
   }

   @Override
   public Property<NovelReadPO>[] getAllProperties() {
      return __ALL_PROPERTIES;
   }

   @Override
   public CursorFactory<NovelReadPO> getCursorFactory() {
      return __CURSOR_FACTORY;
   }

   @Override
   public String getDbName() {
      return "NovelReadPO";
   }

   @Override
   public Class<NovelReadPO> getEntityClass() {
      return __ENTITY_CLASS;
   }

   /**
    * Returns the literal 20, the same value as __ENTITY_ID, so a change to one has to be made to
    * both.
    */
   @Override
   public int getEntityId() {
      return 20;
   }

   @Override
   public String getEntityName() {
      return "NovelReadPO";
   }

   @Override
   public IdGetter<NovelReadPO> getIdGetter() {
      return __ID_GETTER;
   }

   @Override
   public Property<NovelReadPO> getIdProperty() {
      return __ID_PROPERTY;
   }

   /**
    * Returns the object's current id, which NovelReadPOCursor.getId passes on.
    */
   public static final class NovelReadPOIdGetter implements IdGetter<NovelReadPO> {
      @Override
      public long getId(NovelReadPO read) {
         return read.getId();
      }
   }
}
