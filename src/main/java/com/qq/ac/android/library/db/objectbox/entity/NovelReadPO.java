/*
 * Stores a novel id with a piece of read text under a long id, as an ObjectBox entity written by
 * NovelReadPOCursor. novelId is fixed at construction and may not be null, while readText may be
 * null and can be replaced. The id is set back after each put. equals and hashCode cover all three
 * fields.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class NovelReadPO {
   private long id;
   private String novelId;
   private String readText;

   public NovelReadPO(long id, String novelId, String readText) {
      // Throws on a null novelId before any field is assigned, so no instance ever holds a null
      // novelId.
      Intrinsics.checkNotNullParameter(novelId, "novelId");
      this.id = id;
      this.novelId = novelId;
      this.readText = readText;
   }

   public final long getId() {
      return this.id;
   }

   public final String getNovelId() {
      return this.novelId;
   }

   public final String getReadText() {
      return this.readText;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setReadText(String readText) {
      this.readText = readText;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof NovelReadPO)) {
         return false;
      }
      NovelReadPO that = (NovelReadPO)other;
      // Two null readText values count as equal. Since id is compared too, a stored copy and an
      // unstored copy with the same text are not equal.
      return this.id == that.id && Intrinsics.areEqual(this.novelId, that.novelId) && Intrinsics.areEqual(this.readText, that.readText);
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.id);
      result = result * 31 + (this.novelId != null ? this.novelId.hashCode() : 0);
      return result * 31 + (this.readText != null ? this.readText.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "NovelReadPO(id=" + this.id + ", novelId=" + this.novelId + ", readText=" + this.readText + ")";
   }
}
