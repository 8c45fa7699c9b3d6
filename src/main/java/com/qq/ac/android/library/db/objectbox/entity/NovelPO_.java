/*
 * Describes the NovelPO entity to ObjectBox through one shared instance. It defines the fourteen
 * Property descriptors, ties them to NovelPOCursor's factory for reads and writes, and supplies
 * the id getter. The static block builds each descriptor into a local and assigns the public
 * fields and the array from those same locals, so id, __ID_PROPERTY and the first array entry are
 * one object. NovelPOCursor copies each descriptor's property id into its own constants, so the
 * ids chosen here decide the key under which each field is written.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class NovelPO_ implements EntityInfo<NovelPO> {
   public static final Property<NovelPO> __ID_PROPERTY;
   public static final Property<NovelPO>[] __ALL_PROPERTIES;
   public static final NovelPO_ __INSTANCE;
   public static final String __DB_NAME = "NovelPO";
   /**
    * getEntityId returns the literal 13 rather than reading this field, so a change to one has to
    * be made to the other too.
    */
   public static final int __ENTITY_ID = 13;
   public static final String __ENTITY_NAME = "NovelPO";
   public static final Class<NovelPO> __ENTITY_CLASS = NovelPO.class;
   public static final CursorFactory<NovelPO> __CURSOR_FACTORY = new NovelPOCursor.Factory();
   public static final NovelPOIdGetter __ID_GETTER = new NovelPOIdGetter();
   public static final Property<NovelPO> id;
   public static final Property<NovelPO> novelId;
   public static final Property<NovelPO> title;
   public static final Property<NovelPO> coverUrl;
   public static final Property<NovelPO> authorCode;
   public static final Property<NovelPO> author;
   public static final Property<NovelPO> tags;
   public static final Property<NovelPO> description;
   public static final Property<NovelPO> finishState;
   public static final Property<NovelPO> lastSeqNo;
   public static final Property<NovelPO> validState;
   public static final Property<NovelPO> chargeState;
   public static final Property<NovelPO> totalWords;
   public static final Property<NovelPO> updateDesc;

   static {
      NovelPO_ instance = new NovelPO_();
      __INSTANCE = instance;
      // Arguments are owner, ordinal, property id, Java type and name. Ordinals run 0 to 13 and
      // ids 1 to 14; for example authorCode is ordinal 4 with id 5, and NovelPOCursor sends 5 as
      // that field's key. Only id carries the true id flag and a database name.
      Property idProperty = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
      id = idProperty;
      Property novelIdProperty = new Property(instance, 1, 2, String.class, "novelId");
      novelId = novelIdProperty;
      Property titleProperty = new Property(instance, 2, 3, String.class, "title");
      title = titleProperty;
      Property coverUrlProperty = new Property(instance, 3, 4, String.class, "coverUrl");
      coverUrl = coverUrlProperty;
      Property authorCodeProperty = new Property(instance, 4, 5, String.class, "authorCode");
      authorCode = authorCodeProperty;
      Property authorProperty = new Property(instance, 5, 6, String.class, "author");
      author = authorProperty;
      Property tagsProperty = new Property(instance, 6, 7, String.class, "tags");
      tags = tagsProperty;
      Property descriptionProperty = new Property(instance, 7, 8, String.class, "description");
      description = descriptionProperty;
      // finishState through totalWords are typed Integer.class to match NovelPO's boxed fields
      // that may be null, and updateDesc goes back to String.
      Property finishStateProperty = new Property(instance, 8, 9, Integer.class, "finishState");
      finishState = finishStateProperty;
      Property lastSeqNoProperty = new Property(instance, 9, 10, Integer.class, "lastSeqNo");
      lastSeqNo = lastSeqNoProperty;
      Property validStateProperty = new Property(instance, 10, 11, Integer.class, "validState");
      validState = validStateProperty;
      Property chargeStateProperty = new Property(instance, 11, 12, Integer.class, "chargeState");
      chargeState = chargeStateProperty;
      Property totalWordsProperty = new Property(instance, 12, 13, Integer.class, "totalWords");
      totalWords = totalWordsProperty;
      Property updateDescProperty = new Property(instance, 13, 14, String.class, "updateDesc");
      updateDesc = updateDescProperty;
      // Listed in ordinal order, so index n holds the property whose ordinal is n.
      Property[] allProperties = new Property[]{idProperty, novelIdProperty, titleProperty, coverUrlProperty, authorCodeProperty, authorProperty, tagsProperty, descriptionProperty, finishStateProperty, lastSeqNoProperty, validStateProperty, chargeStateProperty, totalWordsProperty, updateDescProperty};
      __ALL_PROPERTIES = allProperties;
      __ID_PROPERTY = idProperty;
   }

   @Override
   public Property<NovelPO>[] getAllProperties() {
      return __ALL_PROPERTIES;
   }

   @Override
   public CursorFactory<NovelPO> getCursorFactory() {
      return __CURSOR_FACTORY;
   }

   /**
    * Returns a literal with the same text as __DB_NAME and __ENTITY_NAME, so renaming the entity
    * means changing all three.
    */
   @Override
   public String getDbName() {
      return "NovelPO";
   }

   @Override
   public Class<NovelPO> getEntityClass() {
      return __ENTITY_CLASS;
   }

   @Override
   public int getEntityId() {
      return 13;
   }

   @Override
   public String getEntityName() {
      return "NovelPO";
   }

   @Override
   public IdGetter<NovelPO> getIdGetter() {
      return __ID_GETTER;
   }

   @Override
   public Property<NovelPO> getIdProperty() {
      return __ID_PROPERTY;
   }

   /**
    * Returns the id field as it stands on the object; NovelPOCursor.getId goes through this same
    * instance.
    */
   public static final class NovelPOIdGetter implements IdGetter<NovelPO> {
      @Override
      public long getId(NovelPO novel) {
         return novel.getId();
      }
   }
}
