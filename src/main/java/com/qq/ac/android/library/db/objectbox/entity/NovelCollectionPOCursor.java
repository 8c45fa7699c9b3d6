/*
 * Writes NovelCollectionPO objects into the ObjectBox store. put reads every getter, marks each
 * null value as skipped, and hands the values to the native cursor in three collect calls that
 * together make one put. The property ids come from NovelCollectionPO_, which also supplies the
 * entity info passed to the constructor. Factory is how ObjectBox builds cursors for this entity
 * inside a transaction.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class NovelCollectionPOCursor extends Cursor<NovelCollectionPO> {
  /**
   * Shared with NovelCollectionPO_, it reads the key straight from the object's own getId, and
   * getId below delegates to it.
   */
  public static final NovelCollectionPO_.NovelCollectionPOIdGetter ID_GETTER = NovelCollectionPO_.__ID_GETTER;

  /**
   * Each __ID_ constant is a property id read from NovelCollectionPO_; for example novelId is
   * declared there with id 2, so put passes 2 beside a non-null novelId.
   */
  public static final int __ID_novelId = NovelCollectionPO_.novelId.id;

  public static final int __ID_title = NovelCollectionPO_.title.id;

  public static final int __ID_coverUrl = NovelCollectionPO_.coverUrl.id;

  public static final int __ID_lastSeqNo = NovelCollectionPO_.lastSeqNo.id;

  public static final int __ID_chapterId = NovelCollectionPO_.chapterId.id;

  public static final int __ID_chapterSeqNo = NovelCollectionPO_.chapterSeqNo.id;

  public static final int __ID_chapterTitle = NovelCollectionPO_.chapterTitle.id;

  public static final int __ID_collectionTime = NovelCollectionPO_.collectionTime.id;

  public static final int __ID_finishState = NovelCollectionPO_.finishState.id;

  public static final int __ID_validState = NovelCollectionPO_.validState.id;

  public static final int __ID_opFlag = NovelCollectionPO_.opFlag.id;

  public static final int __ID_hasNew = NovelCollectionPO_.hasNew.id;

  public static final int __ID_favoriteState = NovelCollectionPO_.favoriteState.id;

  public static final int __ID_lastReadTime = NovelCollectionPO_.lastReadTime.id;

  public NovelCollectionPOCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
    super(tx, cursorHandle, NovelCollectionPO_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long getId(NovelCollectionPO entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * The flags argument is 1 on the first collect call, 0 on the middle one and 2 on the last, and
   * only the last takes the key and returns the stored id, so the three calls must stay in this
   * order within one put.
   */
  @Override
  public final long put(NovelCollectionPO entity) {
    String novelId = entity.getNovelId();
    // A property id of 0 tells the collect call to skip that slot, so a null novelId is simply not
    // written for this object.
    int __id1 = novelId != null ? __ID_novelId : 0;
    String title = entity.getTitle();
    int __id2 = title != null ? __ID_title : 0;
    String coverUrl = entity.getCoverUrl();
    int __id3 = coverUrl != null ? __ID_coverUrl : 0;
    String chapterId = entity.getChapterId();
    int __id4 = chapterId != null ? __ID_chapterId : 0;
    collect400000(cursor, 0, 1, __id1, novelId, __id2, title, __id3, coverUrl, __id4, chapterId);

    String chapterTitle = entity.getChapterTitle();
    int __id5 = chapterTitle != null ? __ID_chapterTitle : 0;
    Long collectionTime = entity.getCollectionTime();
    int __id6 = collectionTime != null ? __ID_collectionTime : 0;
    Long lastReadTime = entity.getLastReadTime();
    int __id7 = lastReadTime != null ? __ID_lastReadTime : 0;
    Integer lastSeqNo = entity.getLastSeqNo();
    int __id8 = lastSeqNo != null ? __ID_lastSeqNo : 0;
    Integer chapterSeqNo = entity.getChapterSeqNo();
    int __id9 = chapterSeqNo != null ? __ID_chapterSeqNo : 0;
    Integer finishState = entity.getFinishState();
    int __id10 = finishState != null ? __ID_finishState : 0;
    Integer validState = entity.getValidState();
    int __id11 = validState != null ? __ID_validState : 0;
    // Slots this entity does not use get id 0 with a null or 0 value. Each Long or Integer is
    // unboxed only when its id is non-zero, so a null collectionTime or lastSeqNo never throws
    // here.
    collect313311(cursor, 0, 0, __id5, chapterTitle, 0, null, 0, null, 0, null, __id6, __id6 != 0 ? collectionTime.longValue() : 0, __id7, __id7 != 0 ? lastReadTime.longValue() : 0, __id8, __id8 != 0 ? lastSeqNo.intValue() : 0, __id9, __id9 != 0 ? chapterSeqNo.intValue() : 0, __id10, __id10 != 0 ? finishState.intValue() : 0, __id11, __id11 != 0 ? validState.intValue() : 0, 0, 0, 0, 0);

    Integer opFlag = entity.getOpFlag();
    int __id12 = opFlag != null ? __ID_opFlag : 0;
    Integer hasNew = entity.getHasNew();
    int __id13 = hasNew != null ? __ID_hasNew : 0;
    Integer favoriteState = entity.getFavoriteState();
    int __id14 = favoriteState != null ? __ID_favoriteState : 0;
    long __assignedId = entity.getId();
    // The entity's current id goes in as the key, and the two trailing slot pairs are unused. The
    // id the object was stored under comes back and is copied into the entity, so the caller's
    // object carries its key afterwards.
    long __assignedId1 = collect004000(cursor, __assignedId, 2, __id12, __id12 != 0 ? opFlag.intValue() : 0, __id13, __id13 != 0 ? hasNew.intValue() : 0, __id14, __id14 != 0 ? favoriteState.intValue() : 0, 0, 0);
    entity.setId(__assignedId1);
    return __assignedId1;
  }

  /**
   * NovelCollectionPO_ returns an instance of this from getCursorFactory, and ObjectBox calls
   * createCursor with a transaction and native handle whenever it needs a cursor for this entity.
   */
  public static final class Factory implements CursorFactory<NovelCollectionPO> {
    @Override
    public Cursor<NovelCollectionPO> createCursor(Transaction tx, long cursorHandle,
        BoxStore boxStoreForEntities) {
      return new NovelCollectionPOCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
