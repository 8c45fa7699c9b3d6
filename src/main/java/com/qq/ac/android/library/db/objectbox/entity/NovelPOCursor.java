/*
 * Writes NovelPO objects into ObjectBox and reports their ids. put splits the fourteen fields over
 * three native collect calls on the same cursor handle: first four strings, then four more
 * strings, then the id together with all five Integer fields. Only the last call returns the row
 * id, which put copies back into the object. Each field goes out as a pair of property id and
 * value, and a property id of 0 tells the store to skip that slot, which is how null fields are
 * left out. The property ids are read from NovelPO_ when this class loads.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class NovelPOCursor extends Cursor<NovelPO> {
   /**
    * Copied from the NovelPO_ descriptors when the class loads; for example __ID_NOVELID is 2 and
    * __ID_UPDATEDESC is 14. Whenever a field is null, put sends 0 in place of these ids.
    */
   public static final int __ID_AUTHOR = NovelPO_.author.id;
   public static final int __ID_AUTHORCODE = NovelPO_.authorCode.id;
   public static final int __ID_CHARGESTATE = NovelPO_.chargeState.id;
   public static final int __ID_COVERURL = NovelPO_.coverUrl.id;
   public static final int __ID_DESCRIPTION = NovelPO_.description.id;
   public static final int __ID_FINISHSTATE = NovelPO_.finishState.id;
   public static final int __ID_LASTSEQNO = NovelPO_.lastSeqNo.id;
   public static final int __ID_NOVELID = NovelPO_.novelId.id;
   public static final int __ID_TAGS = NovelPO_.tags.id;
   public static final int __ID_TITLE = NovelPO_.title.id;
   public static final int __ID_TOTALWORDS = NovelPO_.totalWords.id;
   public static final int __ID_UPDATEDESC = NovelPO_.updateDesc.id;
   public static final int __ID_VALIDSTATE = NovelPO_.validState.id;
   /**
    * getId delegates to this shared getter, so the cursor and NovelPO_ read ids the same way.
    */
   public static final NovelPO_.NovelPOIdGetter ID_GETTER = NovelPO_.__ID_GETTER;

   /**
    * Built by Factory from a transaction and a native cursor handle. Passing NovelPO_.__INSTANCE
    * gives the base Cursor the entity's property layout.
    */
   public NovelPOCursor(Transaction transaction, long cursorHandle, BoxStore store) {
      super(transaction, cursorHandle, NovelPO_.__INSTANCE, store);
   }

   @Override
   public final long getId(NovelPO novel) {
      return ID_GETTER.getId(novel);
   }

   @Override
   public final long put(NovelPO novel) {
      String novelId = novel.getNovelId();
      int novelIdKey;
      if (novelId != null) {
         novelIdKey = __ID_NOVELID;
      } else {
         novelIdKey = 0;
      }

      String title = novel.getTitle();
      int titleKey;
      if (title != null) {
         titleKey = __ID_TITLE;
      } else {
         titleKey = 0;
      }

      String coverUrl = novel.getCoverUrl();
      int coverUrlKey;
      if (coverUrl != null) {
         coverUrlKey = __ID_COVERURL;
      } else {
         coverUrlKey = 0;
      }

      String authorCode = novel.getAuthorCode();
      int authorCodeKey;
      if (authorCode != null) {
         authorCodeKey = __ID_AUTHORCODE;
      } else {
         authorCodeKey = 0;
      }

      // Flag 1 opens the chained put, and the four strings fill this call's four string slots. For
      // example, a null title is sent with key 0 instead of 3 and is not stored.
      collect400000(this.cursor, 0L, 1, novelIdKey, novelId, titleKey, title, coverUrlKey, coverUrl, authorCodeKey, authorCode);
      String author = novel.getAuthor();
      int authorKey;
      if (author != null) {
         authorKey = __ID_AUTHOR;
      } else {
         authorKey = 0;
      }

      String tags = novel.getTags();
      int tagsKey;
      if (tags != null) {
         tagsKey = __ID_TAGS;
      } else {
         tagsKey = 0;
      }

      String description = novel.getDescription();
      int descriptionKey;
      if (description != null) {
         descriptionKey = __ID_DESCRIPTION;
      } else {
         descriptionKey = 0;
      }

      String updateDesc = novel.getUpdateDesc();
      int updateDescKey;
      if (updateDesc != null) {
         updateDescKey = __ID_UPDATEDESC;
      } else {
         updateDescKey = 0;
      }

      // Flag 0 continues the same put with the remaining four strings, so this call has to stay
      // between the opening call and the closing one.
      collect400000(this.cursor, 0L, 0, authorKey, author, tagsKey, tags, descriptionKey, description, updateDescKey, updateDesc);
      Integer finishState = novel.getFinishState();
      int finishStateKey;
      if (finishState != null) {
         finishStateKey = __ID_FINISHSTATE;
      } else {
         finishStateKey = 0;
      }

      Integer lastSeqNo = novel.getLastSeqNo();
      int lastSeqNoKey;
      if (lastSeqNo != null) {
         lastSeqNoKey = __ID_LASTSEQNO;
      } else {
         lastSeqNoKey = 0;
      }

      Integer validState = novel.getValidState();
      int validStateKey;
      if (validState != null) {
         validStateKey = __ID_VALIDSTATE;
      } else {
         validStateKey = 0;
      }

      Integer chargeState = novel.getChargeState();
      int chargeStateKey;
      if (chargeState != null) {
         chargeStateKey = __ID_CHARGESTATE;
      } else {
         chargeStateKey = 0;
      }

      Integer totalWords = novel.getTotalWords();
      int totalWordsKey;
      if (totalWords != null) {
         totalWordsKey = __ID_TOTALWORDS;
      } else {
         totalWordsKey = 0;
      }

      // The closing call has three long slots and three int slots, so three of the five Integer
      // fields are widened to long and the other two are sent as int. For example, finishState 1
      // goes out as 1L with key 9. A null field gets value 0 paired with key 0.
      long finishStateValue;
      if (finishStateKey != 0) {
         finishStateValue = (long)finishState;
      } else {
         finishStateValue = 0L;
      }

      long lastSeqNoValue;
      if (lastSeqNoKey != 0) {
         lastSeqNoValue = (long)lastSeqNo;
      } else {
         lastSeqNoValue = 0L;
      }

      long validStateValue;
      if (validStateKey != 0) {
         validStateValue = (long)validState;
      } else {
         validStateValue = 0L;
      }

      int chargeStateValue;
      if (chargeStateKey != 0) {
         chargeStateValue = chargeState;
      } else {
         chargeStateValue = 0;
      }

      int totalWordsValue;
      if (totalWordsKey != 0) {
         totalWordsValue = totalWords;
      } else {
         totalWordsValue = 0;
      }

      // Flag 2 completes the put. This call's string and byte-array slots carry key 0, and so do
      // its third int slot, its float slot and its double slot. It returns the id the store used,
      // which is a newly assigned one when novel.getId() is 0.
      long id = collect313311(this.cursor, novel.getId(), 2, 0, (String)null, 0, (String)null, 0, (String)null, 0, null, finishStateKey, finishStateValue, lastSeqNoKey, lastSeqNoValue, validStateKey, validStateValue, chargeStateKey, chargeStateValue, totalWordsKey, totalWordsValue, 0, 0, 0, 0.0F, 0, 0.0);
      // Writing the id back means a later put of the same object updates its row instead of adding
      // a new one.
      novel.setId(id);
      return id;
   }

   /**
    * Handed out through NovelPO_.__CURSOR_FACTORY so the store can open a NovelPOCursor for each
    * transaction.
    */
   public static final class Factory implements CursorFactory<NovelPO> {
      @Override
      public Cursor<NovelPO> createCursor(Transaction transaction, long cursorHandle, BoxStore store) {
         return new NovelPOCursor(transaction, cursorHandle, store);
      }
   }
}
