/*
 * Writes ComicBookMarkPO objects into ObjectBox, and the store obtains instances through the
 * nested Factory. Its static ids are the property ids declared in ComicBookMarkPO_, so each field
 * is written under the id that the entity metadata describes. put writes the four strings in one
 * call flagged 1 to open the object, then the add time in a call flagged 2 to complete it, which
 * returns the id that put copies back into the entity.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Transaction;

public final class ComicBookMarkPOCursor extends io.objectbox.Cursor<com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO> {
  public static final com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_.ComicBookMarkPOIdGetter ID_GETTER = com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_.__ID_GETTER;

  public static final int __ID_comicId = com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_.comicId.id;

  public static final int __ID_chapterId = com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_.chapterId.id;

  public static final int __ID_chapterName = com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_.chapterName.id;

  public static final int __ID_imageId = com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_.imageId.id;

  public static final int __ID_addTime = com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_.addTime.id;

  public ComicBookMarkPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO entity) {
    // A property id of 0 makes the collect call skip that slot, so a null string is left
    // unwritten; a non-null comicId uses property id 2.
    int __id1 = entity.getComicId() != null ? __ID_comicId : 0;
    int __id2 = entity.getChapterId() != null ? __ID_chapterId : 0;
    int __id3 = entity.getChapterName() != null ? __ID_chapterName : 0;
    int __id4 = entity.getImageId() != null ? __ID_imageId : 0;
    collect400000(cursor, 0, 1, __id1, __id1 != 0 ? entity.getComicId() : null, __id2, __id2 != 0 ? entity.getChapterId() : null, __id3, __id3 != 0 ? entity.getChapterName() : null, __id4, __id4 != 0 ? entity.getImageId() : null);
    // entity.getId() is the key: 0 asks the store for a new id, while a nonzero key refers to the
    // object already stored under that id.
    long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_addTime, entity.getAddTime(), 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  public static final class Factory implements CursorFactory<com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO> {
    @Override
    public io.objectbox.Cursor<com.qq.ac.android.library.db.objectbox.entity.ComicBookMarkPO> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ComicBookMarkPOCursor(tx, cursor, boxStore);
    }
  }
}
