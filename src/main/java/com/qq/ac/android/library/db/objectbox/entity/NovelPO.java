/*
 * Holds one novel's catalog data as a plain mutable object stored by ObjectBox. It has a long id
 * plus strings and boxed Integers for the novel's identifier, title, cover, author, tags,
 * description, states, sequence number, word count and update text. Every field except id may be
 * null, and NovelPOCursor reads them through the getters and leaves out the null ones when it
 * writes a row. equals, hashCode and toString all cover the same fourteen fields, so two objects
 * are equal only when every field, id included, matches.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class NovelPO {
   private String author;
   private String authorCode;
   /**
    * The numeric fields are boxed Integers so that null, meaning no value, stays distinct from 0.
    * NovelPOCursor sends a null one with key 0 so it is not written, rather than storing 0.
    */
   private Integer chargeState;
   private String coverUrl;
   private String description;
   private Integer finishState;
   /**
    * A primitive long, so it is never null. NovelPOCursor.put passes it to the store and then
    * writes back the id the store returns through setId.
    */
   private long id;
   private Integer lastSeqNo;
   private String novelId;
   private String tags;
   private String title;
   private Integer totalWords;
   private String updateDesc;
   private Integer validState;

   /**
    * Arguments follow the same order as the ordinals in NovelPO_, and the constructor stores them
    * without checks, so it accepts null for any reference argument.
    */
   public NovelPO(long id, String novelId, String title, String coverUrl, String authorCode, String author, String tags, String description, Integer finishState, Integer lastSeqNo, Integer validState, Integer chargeState, Integer totalWords, String updateDesc) {
      this.id = id;
      this.novelId = novelId;
      this.title = title;
      this.coverUrl = coverUrl;
      this.authorCode = authorCode;
      this.author = author;
      this.tags = tags;
      this.description = description;
      this.finishState = finishState;
      this.lastSeqNo = lastSeqNo;
      this.validState = validState;
      this.chargeState = chargeState;
      this.totalWords = totalWords;
      this.updateDesc = updateDesc;
   }

   public final String getAuthor() {
      return this.author;
   }

   public final String getAuthorCode() {
      return this.authorCode;
   }

   public final Integer getChargeState() {
      return this.chargeState;
   }

   public final String getCoverUrl() {
      return this.coverUrl;
   }

   public final String getDescription() {
      return this.description;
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

   /**
    * No setter matches this getter, so novelId can only be changed by building a new object.
    */
   public final String getNovelId() {
      return this.novelId;
   }

   public final String getTags() {
      return this.tags;
   }

   public final String getTitle() {
      return this.title;
   }

   public final Integer getTotalWords() {
      return this.totalWords;
   }

   public final String getUpdateDesc() {
      return this.updateDesc;
   }

   public final Integer getValidState() {
      return this.validState;
   }

   public final void setAuthor(String author) {
      this.author = author;
   }

   public final void setChargeState(Integer chargeState) {
      this.chargeState = chargeState;
   }

   public final void setCoverUrl(String coverUrl) {
      this.coverUrl = coverUrl;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final void setFinishState(Integer finishState) {
      this.finishState = finishState;
   }

   /**
    * NovelPOCursor.put calls this with the id the store used. Because equals and hashCode include
    * id, an object placed in a HashSet before its first put is no longer found under its new hash
    * afterwards.
    */
   public final void setId(long id) {
      this.id = id;
   }

   public final void setLastSeqNo(Integer lastSeqNo) {
      this.lastSeqNo = lastSeqNo;
   }

   public final void setTags(String tags) {
      this.tags = tags;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setTotalWords(Integer totalWords) {
      this.totalWords = totalWords;
   }

   public final void setUpdateDesc(String updateDesc) {
      this.updateDesc = updateDesc;
   }

   public final void setValidState(Integer validState) {
      this.validState = validState;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof NovelPO)) {
         return false;
      }
      NovelPO that = (NovelPO)other;
      // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the Integer
      // fields compare by value rather than by identity.
      return this.id == that.id && Intrinsics.areEqual(this.novelId, that.novelId) && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.coverUrl, that.coverUrl) && Intrinsics.areEqual(this.authorCode, that.authorCode) && Intrinsics.areEqual(this.author, that.author) && Intrinsics.areEqual(this.tags, that.tags) && Intrinsics.areEqual(this.description, that.description) && Intrinsics.areEqual(this.finishState, that.finishState) && Intrinsics.areEqual(this.lastSeqNo, that.lastSeqNo) && Intrinsics.areEqual(this.validState, that.validState) && Intrinsics.areEqual(this.chargeState, that.chargeState) && Intrinsics.areEqual(this.totalWords, that.totalWords) && Intrinsics.areEqual(this.updateDesc, that.updateDesc);
   }

   @Override
   public int hashCode() {
      // Folds the fields in constructor order, multiplying by 31 at each step and using 0 for a
      // null field. For example, with id 5 and every other field null, the result is 5 times 31 to
      // the 13th power, wrapped to an int.
      int result = Long.hashCode(this.id);
      result = result * 31 + (this.novelId != null ? this.novelId.hashCode() : 0);
      result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 31 + (this.coverUrl != null ? this.coverUrl.hashCode() : 0);
      result = result * 31 + (this.authorCode != null ? this.authorCode.hashCode() : 0);
      result = result * 31 + (this.author != null ? this.author.hashCode() : 0);
      result = result * 31 + (this.tags != null ? this.tags.hashCode() : 0);
      result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
      result = result * 31 + (this.finishState != null ? this.finishState.hashCode() : 0);
      result = result * 31 + (this.lastSeqNo != null ? this.lastSeqNo.hashCode() : 0);
      result = result * 31 + (this.validState != null ? this.validState.hashCode() : 0);
      result = result * 31 + (this.chargeState != null ? this.chargeState.hashCode() : 0);
      result = result * 31 + (this.totalWords != null ? this.totalWords.hashCode() : 0);
      return result * 31 + (this.updateDesc != null ? this.updateDesc.hashCode() : 0);
   }

   @Override
   public String toString() {
      // Prints each field in constructor order, writing a null field as the text null.
      return "NovelPO(id=" + this.id + ", novelId=" + this.novelId + ", title=" + this.title + ", coverUrl=" + this.coverUrl + ", authorCode=" + this.authorCode + ", author=" + this.author + ", tags=" + this.tags + ", description=" + this.description + ", finishState=" + this.finishState + ", lastSeqNo=" + this.lastSeqNo + ", validState=" + this.validState + ", chargeState=" + this.chargeState + ", totalWords=" + this.totalWords + ", updateDesc=" + this.updateDesc + ")";
   }
}
