/*
 * Holds one entry of a user's novel reading history as an ObjectBox entity: which novel, the
 * chapter being read, the read time, progress and several state values, all written by
 * NovelHistoryPOCursor. Apart from id, every value is a reference type. Only novelId is checked
 * for null, and only in the constructor; the other fields may be null and are then left out when
 * the object is put. Equality, hashing and toString cover all fourteen fields, including id.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

/**
 * 用户阅读历史
 * @property id 主键id
 * @property novelId 小说id
 * @property title 小说名称
 * @property coverUrl 封面
 * @property lastSeqNo 最新章节序号
 * @property chapterId 当前阅读章节
 * @property chapterSeqNo 当前阅读章节序号
 * @property chapterTitle 当前阅读章节名称
 * @property readTime 阅读时间
 * @property finishState 是否完结
 * @property validState 是否生效
 * @property position 阅读进度
 * @property chapterWords 章节字数
 * @property opFlag 操作标志
 */
@Entity
public final class NovelHistoryPO {
  /**
   * This is sent to the store as the key on put and then overwritten with the id the store
   * returns. An object whose id changes that way stops being equal to copies made before the put,
   * because equals compares id too.
   */
  private long id;
  /**
   * Unlike every other field, this has no setter in the class, so code outside it can give novelId
   * a value only through the constructor.
   */
  private String novelId;
  private String title;
  private String coverUrl;
  private Integer lastSeqNo;
  private String chapterId;
  private Integer chapterSeqNo;
  private String chapterTitle;
  private Long readTime;
  private Integer finishState;
  private Integer validState;
  private Integer position;
  private Integer chapterWords;
  private Integer opFlag;

  /**
   * Takes every field in declaration order and stores each value as given, with no range checks on
   * the numbers.
   */
  public NovelHistoryPO(
      final long id,
      final String novelId,
      final String title,
      final String coverUrl,
      final Integer lastSeqNo,
      final String chapterId,
      final Integer chapterSeqNo,
      final String chapterTitle,
      final Long readTime,
      final Integer finishState,
      final Integer validState,
      final Integer position,
      final Integer chapterWords,
      final Integer opFlag) {
    super();
    // Throws before any field is assigned if novelId is null, so this constructor never builds an
    // object with a null novelId.
    Intrinsics.checkNotNullParameter(novelId, "novelId");
    this.id = id;
    this.novelId = novelId;
    this.title = title;
    this.coverUrl = coverUrl;
    this.lastSeqNo = lastSeqNo;
    this.chapterId = chapterId;
    this.chapterSeqNo = chapterSeqNo;
    this.chapterTitle = chapterTitle;
    this.readTime = readTime;
    this.finishState = finishState;
    this.validState = validState;
    this.position = position;
    this.chapterWords = chapterWords;
    this.opFlag = opFlag;
  }

  public final String getChapterId() {
    return this.chapterId;
  }

  public final Integer getChapterSeqNo() {
    return this.chapterSeqNo;
  }

  public final String getChapterTitle() {
    return this.chapterTitle;
  }

  public final Integer getChapterWords() {
    return this.chapterWords;
  }

  public final String getCoverUrl() {
    return this.coverUrl;
  }

  public final Integer getFinishState() {
    return this.finishState;
  }

  public final long getId() {
    return this.id;
  }

  public final Integer getLastSeqNo() {
    return this.lastSeqNo;
  }

  public final String getNovelId() {
    return this.novelId;
  }

  public final Integer getOpFlag() {
    return this.opFlag;
  }

  public final Integer getPosition() {
    return this.position;
  }

  public final Long getReadTime() {
    return this.readTime;
  }

  public final String getTitle() {
    return this.title;
  }

  public final Integer getValidState() {
    return this.validState;
  }

  public final void setChapterId(final String chapterId) {
    this.chapterId = chapterId;
  }

  public final void setChapterSeqNo(final Integer chapterSeqNo) {
    this.chapterSeqNo = chapterSeqNo;
  }

  public final void setChapterTitle(final String chapterTitle) {
    this.chapterTitle = chapterTitle;
  }

  public final void setChapterWords(final Integer chapterWords) {
    this.chapterWords = chapterWords;
  }

  public final void setCoverUrl(final String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public final void setFinishState(final Integer finishState) {
    this.finishState = finishState;
  }

  public final void setId(final long id) {
    this.id = id;
  }

  public final void setLastSeqNo(final Integer lastSeqNo) {
    this.lastSeqNo = lastSeqNo;
  }

  public final void setOpFlag(final Integer opFlag) {
    this.opFlag = opFlag;
  }

  public final void setPosition(final Integer position) {
    this.position = position;
  }

  public final void setReadTime(final Long readTime) {
    this.readTime = readTime;
  }

  public final void setTitle(final String title) {
    this.title = title;
  }

  public final void setValidState(final Integer validState) {
    this.validState = validState;
  }

  /**
   * Returns true at once for the same reference. Otherwise the other object must be a
   * NovelHistoryPO with an equal id by == and every other field equal by Intrinsics.areEqual,
   * which counts two nulls as equal and does not throw on null.
   */
  @Override
  public boolean equals(final Object other) {
    if (this != other) {
      if (other instanceof NovelHistoryPO) {
        NovelHistoryPO that = (NovelHistoryPO)other;
        if (this.id == that.id && Intrinsics.areEqual(this.novelId, that.novelId) && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.coverUrl, that.coverUrl) && Intrinsics.areEqual(this.lastSeqNo, that.lastSeqNo) && Intrinsics.areEqual(this.chapterId, that.chapterId) && Intrinsics.areEqual(this.chapterSeqNo, that.chapterSeqNo) && Intrinsics.areEqual(this.chapterTitle, that.chapterTitle) && Intrinsics.areEqual(this.readTime, that.readTime) && Intrinsics.areEqual(this.finishState, that.finishState) && Intrinsics.areEqual(this.validState, that.validState) && Intrinsics.areEqual(this.position, that.position) && Intrinsics.areEqual(this.chapterWords, that.chapterWords) && Intrinsics.areEqual(this.opFlag, that.opFlag)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Combines the same fourteen fields that equals compares, so equal objects hash alike. A null
   * field adds 0, and int overflow wraps silently.
   */
  @Override
  public int hashCode() {
    // Long.hashCode folds the high and low 32 bits together with XOR. For id 5 the start is 5, and
    // with novelId "7" the next step gives 5 * 31 + "7".hashCode() = 155 + 55 = 210.
    int result = Long.hashCode(this.id);
    result = result * 31 + (this.novelId != null ? this.novelId.hashCode() : 0);
    result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
    result = result * 31 + (this.coverUrl != null ? this.coverUrl.hashCode() : 0);
    result = result * 31 + (this.lastSeqNo != null ? this.lastSeqNo.hashCode() : 0);
    result = result * 31 + (this.chapterId != null ? this.chapterId.hashCode() : 0);
    result = result * 31 + (this.chapterSeqNo != null ? this.chapterSeqNo.hashCode() : 0);
    result = result * 31 + (this.chapterTitle != null ? this.chapterTitle.hashCode() : 0);
    result = result * 31 + (this.readTime != null ? this.readTime.hashCode() : 0);
    result = result * 31 + (this.finishState != null ? this.finishState.hashCode() : 0);
    result = result * 31 + (this.validState != null ? this.validState.hashCode() : 0);
    result = result * 31 + (this.position != null ? this.position.hashCode() : 0);
    result = result * 31 + (this.chapterWords != null ? this.chapterWords.hashCode() : 0);
    result = result * 31 + (this.opFlag != null ? this.opFlag.hashCode() : 0);
    return result;
  }

  /**
   * Lists every field by name in declaration order, and null fields print as null.
   */
  @Override
  public String toString() {
    return "NovelHistoryPO(id=" + this.id + ", novelId=" + this.novelId + ", title=" + this.title + ", coverUrl=" + this.coverUrl + ", lastSeqNo=" + this.lastSeqNo + ", chapterId=" + this.chapterId + ", chapterSeqNo=" + this.chapterSeqNo + ", chapterTitle=" + this.chapterTitle + ", readTime=" + this.readTime + ", finishState=" + this.finishState + ", validState=" + this.validState + ", position=" + this.position + ", chapterWords=" + this.chapterWords + ", opFlag=" + this.opFlag + ")";
  }
}
