/*
 * Writes NovelHistoryPO objects into the ObjectBox store in the same way as
 * NovelCollectionPOCursor. put reads each getter, skips null values by passing property id 0, and
 * sends the values in three native collect calls; the last of these stores the object under its
 * key and returns the id. NovelHistoryPO_ supplies the property ids, the key getter and the entity
 * info, and Factory builds instances of this cursor for ObjectBox.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class NovelHistoryPOCursor extends Cursor<NovelHistoryPO> {
  /**
   * Reads the key through NovelHistoryPO.getId, and getId below delegates to it.
   */
  public static final NovelHistoryPO_.NovelHistoryPOIdGetter ID_GETTER = NovelHistoryPO_.__ID_GETTER;

  /**
   * These property ids are read once when this class loads, and put passes each one beside its
   * value whenever that value is non-null.
   */
  public static final int __ID_novelId = NovelHistoryPO_.novelId.id;

  public static final int __ID_title = NovelHistoryPO_.title.id;

  public static final int __ID_coverUrl = NovelHistoryPO_.coverUrl.id;

  public static final int __ID_lastSeqNo = NovelHistoryPO_.lastSeqNo.id;

  public static final int __ID_chapterId = NovelHistoryPO_.chapterId.id;

  public static final int __ID_chapterSeqNo = NovelHistoryPO_.chapterSeqNo.id;

  public static final int __ID_chapterTitle = NovelHistoryPO_.chapterTitle.id;

  public static final int __ID_readTime = NovelHistoryPO_.readTime.id;

  public static final int __ID_finishState = NovelHistoryPO_.finishState.id;

  public static final int __ID_validState = NovelHistoryPO_.validState.id;

  public static final int __ID_position = NovelHistoryPO_.position.id;

  public static final int __ID_chapterWords = NovelHistoryPO_.chapterWords.id;

  public static final int __ID_opFlag = NovelHistoryPO_.opFlag.id;

  public NovelHistoryPOCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
    super(tx, cursorHandle, NovelHistoryPO_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long getId(NovelHistoryPO entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Sends the four strings first with flags 1. Next come chapterTitle, the long readTime and five
   * Integer values with flags 0. Last come chapterWords and opFlag with the key and flags 2; only
   * that call yields the id, which is written back into the entity.
   */
  @Override
  public final long put(NovelHistoryPO entity) {
    String novelId = entity.getNovelId();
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
    Long readTime = entity.getReadTime();
    int __id6 = readTime != null ? __ID_readTime : 0;
    Integer lastSeqNo = entity.getLastSeqNo();
    int __id7 = lastSeqNo != null ? __ID_lastSeqNo : 0;
    Integer chapterSeqNo = entity.getChapterSeqNo();
    int __id8 = chapterSeqNo != null ? __ID_chapterSeqNo : 0;
    Integer finishState = entity.getFinishState();
    int __id9 = finishState != null ? __ID_finishState : 0;
    Integer validState = entity.getValidState();
    int __id10 = validState != null ? __ID_validState : 0;
    Integer position = entity.getPosition();
    int __id11 = position != null ? __ID_position : 0;
    // Slots this entity does not use carry id 0. Each boxed value is unboxed only when its id is
    // non-zero, so a null position or readTime never throws here.
    collect313311(cursor, 0, 0, __id5, chapterTitle, 0, null, 0, null, 0, null, __id6, __id6 != 0 ? readTime.longValue() : 0, __id7, __id7 != 0 ? lastSeqNo.intValue() : 0, __id8, __id8 != 0 ? chapterSeqNo.intValue() : 0, __id9, __id9 != 0 ? finishState.intValue() : 0, __id10, __id10 != 0 ? validState.intValue() : 0, __id11, __id11 != 0 ? position.intValue() : 0, 0, 0, 0, 0);

    Integer chapterWords = entity.getChapterWords();
    int __id12 = chapterWords != null ? __ID_chapterWords : 0;
    Integer opFlag = entity.getOpFlag();
    int __id13 = opFlag != null ? __ID_opFlag : 0;
    long __assignedId = entity.getId();
    // Four trailing slot pairs are unused and passed as 0, and the entity's current id is the key.
    long __assignedId1 = collect004000(cursor, __assignedId, 2, __id12, __id12 != 0 ? chapterWords.intValue() : 0, __id13, __id13 != 0 ? opFlag.intValue() : 0, 0, 0, 0, 0);
    entity.setId(__assignedId1);
    return __assignedId1;
  }

  /**
   * ObjectBox calls createCursor with the transaction and native handle whenever it needs a cursor
   * for NovelHistoryPO.
   */
  public static final class Factory implements CursorFactory<NovelHistoryPO> {
    @Override
    public Cursor<NovelHistoryPO> createCursor(Transaction tx, long cursorHandle,
        BoxStore boxStoreForEntities) {
      return new NovelHistoryPOCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
