/*
 * Writes NovelReadPO objects to ObjectBox in a single native collect call carrying the id and two
 * strings, then copies the returned id back into the object.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class NovelReadPOCursor extends Cursor<NovelReadPO> {
   public static final int __ID_NOVELID = NovelReadPO_.novelId.id;
   public static final int __ID_READTEXT = NovelReadPO_.readText.id;
   public static final NovelReadPO_.NovelReadPOIdGetter ID_GETTER = NovelReadPO_.__ID_GETTER;

   public NovelReadPOCursor(Transaction transaction, long cursorHandle, BoxStore store) {
      super(transaction, cursorHandle, NovelReadPO_.__INSTANCE, store);
   }

   @Override
   public final long getId(NovelReadPO read) {
      return ID_GETTER.getId(read);
   }

   @Override
   public final long put(NovelReadPO read) {
      String novelId = read.getNovelId();
      int novelIdKey;
      if (novelId != null) {
         novelIdKey = __ID_NOVELID;
      } else {
         novelIdKey = 0;
      }

      String readText = read.getReadText();
      int readTextKey;
      if (readText != null) {
         readTextKey = __ID_READTEXT;
      } else {
         readTextKey = 0;
      }

      // Flag 3 marks this call as both the first and the last, so it completes the put on its own.
      // Only the first two string slots are used. A null readText sends key 0 instead of 3 and is
      // not stored.
      long id = collect313311(this.cursor, read.getId(), 3, novelIdKey, novelId, readTextKey, readText, 0, (String)null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
      // After this, putting the same object again targets its existing row.
      read.setId(id);
      return id;
   }

   public static final class Factory implements CursorFactory<NovelReadPO> {
      @Override
      public Cursor<NovelReadPO> createCursor(Transaction transaction, long cursorHandle, BoxStore store) {
         return new NovelReadPOCursor(transaction, cursorHandle, store);
      }
   }
}
