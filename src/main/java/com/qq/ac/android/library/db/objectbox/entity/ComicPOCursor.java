/*
 * Writes ComicPO objects into ObjectBox, and the store obtains instances through the nested
 * Factory. Its static ids copy the property ids from ComicPO_, and put spreads the 22 non-key
 * properties over five native collect calls because each call has a fixed number of slots per
 * type. The first call carries flag 1 to open the object, the middle three carry no flag, and only
 * the last carries flag 2 with the entity's key; that call returns the id which put writes back
 * into the entity.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Transaction;

public final class ComicPOCursor extends io.objectbox.Cursor<com.qq.ac.android.library.db.objectbox.entity.ComicPO> {
  public static final com.qq.ac.android.library.db.objectbox.entity.ComicPO_.ComicPOIdGetter ID_GETTER = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.__ID_GETTER;

  /**
   * Property ids read from the Property objects; put passes them to the collect calls to name each
   * slot.
   */
  public static final int __ID_comicId = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.comicId.id;

  public static final int __ID_title = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.title.id;

  public static final int __ID_author = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.author.id;

  public static final int __ID_grade = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.grade.id;

  public static final int __ID_popularity = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.popularity.id;

  public static final int __ID_lastSeqo = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.lastSeqo.id;

  public static final int __ID_finishState = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.finishState.id;

  public static final int __ID_vipState = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.vipState.id;

  public static final int __ID_nationState = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.nationState.id;

  public static final int __ID_updateDate = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.updateDate.id;

  public static final int __ID_bookCover = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.bookCover.id;

  public static final int __ID_introduction = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.introduction.id;

  public static final int __ID_strip = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.strip.id;

  public static final int __ID_japan = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.japan.id;

  public static final int __ID_validState = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.validState.id;

  public static final int __ID_extraCoverUrl = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.extraCoverUrl.id;

  public static final int __ID_showDanmu = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.showDanmu.id;

  public static final int __ID_targetType = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.targetType.id;

  public static final int __ID_comicDetailUrl = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.comicDetailUrl.id;

  public static final int __ID_vClubState = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.vClubState.id;

  public static final int __ID_payType = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.payType.id;

  public static final int __ID_tagId = com.qq.ac.android.library.db.objectbox.entity.ComicPO_.tagId.id;

  public ComicPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, com.qq.ac.android.library.db.objectbox.entity.ComicPO_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(com.qq.ac.android.library.db.objectbox.entity.ComicPO entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(com.qq.ac.android.library.db.objectbox.entity.ComicPO entity) {
    // A null value maps to property id 0 with a null or 0 value, which the collect call treats as
    // an empty slot, so the property is not written.
    int __id2 = entity.getTitle() != null ? __ID_title : 0;
    int __id3 = entity.getAuthor() != null ? __ID_author : 0;
    int __id9 = entity.getUpdateDate() != null ? __ID_updateDate : 0;
    int __id10 = entity.getBookCover() != null ? __ID_bookCover : 0;
    // Flag 1 opens this object's write; the key is 0 here because it is only given on the
    // completing call.
    collect400000(cursor, 0, 1, __id2, __id2 != 0 ? entity.getTitle() : null, __id3, __id3 != 0 ? entity.getAuthor() : null, __id9, __id9 != 0 ? entity.getUpdateDate() : null, __id10, __id10 != 0 ? entity.getBookCover() : null);

    int __id11 = entity.getIntroduction() != null ? __ID_introduction : 0;
    int __id13 = entity.getJapan() != null ? __ID_japan : 0;
    int __id16 = entity.getExtraCoverUrl() != null ? __ID_extraCoverUrl : 0;
    int __id18 = entity.getComicDetailUrl() != null ? __ID_comicDetailUrl : 0;
    // Second string batch with flags 0, continuing the same object.
    collect400000(cursor, 0, 0, __id11, __id11 != 0 ? entity.getIntroduction() : null, __id13, __id13 != 0 ? entity.getJapan() : null, __id16, __id16 != 0 ? entity.getExtraCoverUrl() : null, __id18, __id18 != 0 ? entity.getComicDetailUrl() : null);

    int __id4 = entity.getGrade() != null ? __ID_grade : 0;
    int __id23 = entity.getTagId() != null ? __ID_tagId : 0;
    int __id5 = entity.getPopularity() != null ? __ID_popularity : 0;
    int __id6 = entity.getLastSeqo() != null ? __ID_lastSeqo : 0;
    int __id7 = entity.getFinishState() != null ? __ID_finishState : 0;
    int __id8 = entity.getVipState() != null ? __ID_vipState : 0;
    // Takes three strings, a byte array, three longs, three ints, a float and a double; only one
    // string slot is used (tagId), the longs carry comicId, popularity and grade, the ints carry
    // lastSeqo, finishState and vipState, and the byte array, float and double slots are passed
    // empty. comicId is always written since it has no null case.
    collect313311(cursor, 0, 0, __id23, __id23 != 0 ? entity.getTagId() : null, 0, null, 0, null, 0, null, __ID_comicId, entity.getComicId(), __id5, __id5 != 0 ? entity.getPopularity() : 0, __id4, __id4 != 0 ? entity.getGrade() : 0, __id6, __id6 != 0 ? entity.getLastSeqo() : 0, __id7, __id7 != 0 ? entity.getFinishState() : 0, __id8, __id8 != 0 ? entity.getVipState() : 0, 0, 0, 0, 0);

    int __idNationState = entity.getNationState() != null ? __ID_nationState : 0;
    int __id12 = entity.getStrip() != null ? __ID_strip : 0;
    int __id14 = entity.getValidState() != null ? __ID_validState : 0;
    // showDanmu is a primitive int, so it is always written under __ID_showDanmu, 0 included.
    int __id15 = entity.getShowDanmu();
    // Four long slots: nationState, strip, validState and showDanmu, with the three boxed values
    // unboxed and widened to long.
    collect004000(cursor, 0, 0, __idNationState, __idNationState != 0 ? entity.getNationState() : 0, __id12, __id12 != 0 ? entity.getStrip() : 0, __id14, __id14 != 0 ? entity.getValidState() : 0, __ID_showDanmu, __id15);

    int __id17 = entity.getTargetType();
    int __id21 = entity.getVClubState() != null ? __ID_vClubState : 0;
    int __id22 = entity.getPayType() != null ? __ID_payType : 0;
    // Flag 2 completes the object; entity.getId() is the key, where 0 asks for a new id and a
    // nonzero key refers to the object already stored under that id. Two of the four long slots
    // stay empty.
    long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_targetType, __id17, __id21, __id21 != 0 ? entity.getVClubState() : 0, __id22, __id22 != 0 ? entity.getPayType() : 0, 0, 0);
    // Writing the id back lets a later put of the same instance update the stored object instead
    // of adding another.
    entity.setId(__assignedId);
    return __assignedId;
  }

  /**
   * Builds a cursor around the native cursor handle for the given transaction and store.
   */
  public static final class Factory implements CursorFactory<com.qq.ac.android.library.db.objectbox.entity.ComicPO> {
    @Override
    public io.objectbox.Cursor<com.qq.ac.android.library.db.objectbox.entity.ComicPO> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ComicPOCursor(tx, cursor, boxStore);
    }
  }
}
