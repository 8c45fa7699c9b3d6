/*
 * Describes the NovelHistoryPO entity to ObjectBox through one shared instance. That instance
 * holds fourteen Property descriptors, the cursor factory used to read and write rows, and the
 * getter that takes the long id from an object. The static block builds every descriptor before
 * any is read, so the property fields, the all-properties array and the id property all point at
 * the same objects. Queries use the public Property fields, while the box calls the EntityInfo
 * methods below to learn the entity's name, id, class and cursor factory.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class NovelHistoryPO_ implements EntityInfo<NovelHistoryPO> {
   public static final Property<NovelHistoryPO> __ID_PROPERTY;
   public static final Property<NovelHistoryPO>[] __ALL_PROPERTIES;
   public static final NovelHistoryPO_ __INSTANCE;
   public static final String __DB_NAME = "NovelHistoryPO";
   /**
    * getEntityId returns the literal 18 rather than this field, so a change to one has to be made
    * to the other as well.
    */
   public static final int __ENTITY_ID = 18;
   public static final String __ENTITY_NAME = "NovelHistoryPO";
   public static final Class<NovelHistoryPO> __ENTITY_CLASS = NovelHistoryPO.class;
   public static final CursorFactory<NovelHistoryPO> __CURSOR_FACTORY = new NovelHistoryPOCursor.Factory();
   public static final NovelHistoryPOIdGetter __ID_GETTER = new NovelHistoryPOIdGetter();
   public static final Property<NovelHistoryPO> id;
   public static final Property<NovelHistoryPO> novelId;
   public static final Property<NovelHistoryPO> title;
   public static final Property<NovelHistoryPO> coverUrl;
   public static final Property<NovelHistoryPO> lastSeqNo;
   public static final Property<NovelHistoryPO> chapterId;
   public static final Property<NovelHistoryPO> chapterSeqNo;
   public static final Property<NovelHistoryPO> chapterTitle;
   public static final Property<NovelHistoryPO> readTime;
   public static final Property<NovelHistoryPO> finishState;
   public static final Property<NovelHistoryPO> validState;
   public static final Property<NovelHistoryPO> position;
   public static final Property<NovelHistoryPO> chapterWords;
   public static final Property<NovelHistoryPO> opFlag;

   static {
      // Each Property takes the owning instance, its ordinal, its property id, its Java type and
      // its name. Ordinals run 0 to 13 and property ids 1 to 14, so chapterId sits at ordinal 5
      // with id 6. Only id passes true as the id flag and "id" as its database name.
      NovelHistoryPO_ instance = new NovelHistoryPO_();
      __INSTANCE = instance;
      id = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
      novelId = new Property(instance, 1, 2, String.class, "novelId");
      title = new Property(instance, 2, 3, String.class, "title");
      coverUrl = new Property(instance, 3, 4, String.class, "coverUrl");
      lastSeqNo = new Property(instance, 4, 5, Integer.class, "lastSeqNo");
      chapterId = new Property(instance, 5, 6, String.class, "chapterId");
      chapterSeqNo = new Property(instance, 6, 7, Integer.class, "chapterSeqNo");
      chapterTitle = new Property(instance, 7, 8, String.class, "chapterTitle");
      readTime = new Property(instance, 8, 9, Long.class, "readTime");
      finishState = new Property(instance, 9, 10, Integer.class, "finishState");
      validState = new Property(instance, 10, 11, Integer.class, "validState");
      position = new Property(instance, 11, 12, Integer.class, "position");
      chapterWords = new Property(instance, 12, 13, Integer.class, "chapterWords");
      opFlag = new Property(instance, 13, 14, Integer.class, "opFlag");
      // The array is in ordinal order, so index n of __ALL_PROPERTIES holds the property whose
      // ordinal is n.
      __ALL_PROPERTIES = new Property[]{id, novelId, title, coverUrl, lastSeqNo, chapterId, chapterSeqNo, chapterTitle, readTime, finishState, validState, position, chapterWords, opFlag};
      __ID_PROPERTY = id;
   }

   /**
    * Each of these getters returns a static value built once, so every caller gets the same array,
    * factory and descriptors.
    */
   @Override
   public Property<NovelHistoryPO>[] getAllProperties() {
      return __ALL_PROPERTIES;
   }

   @Override
   public CursorFactory<NovelHistoryPO> getCursorFactory() {
      return __CURSOR_FACTORY;
   }

   @Override
   public String getDbName() {
      return "NovelHistoryPO";
   }

   @Override
   public Class<NovelHistoryPO> getEntityClass() {
      return __ENTITY_CLASS;
   }

   @Override
   public int getEntityId() {
      return 18;
   }

   @Override
   public String getEntityName() {
      return "NovelHistoryPO";
   }

   @Override
   public IdGetter<NovelHistoryPO> getIdGetter() {
      return __ID_GETTER;
   }

   @Override
   public Property<NovelHistoryPO> getIdProperty() {
      return __ID_PROPERTY;
   }

   /**
    * Returns whatever id the object holds at that moment, which is 0 for an object that has not
    * yet been put.
    */
   public static final class NovelHistoryPOIdGetter implements IdGetter<NovelHistoryPO> {
      @Override
      public long getId(NovelHistoryPO history) {
         return history.getId();
      }
   }
}
