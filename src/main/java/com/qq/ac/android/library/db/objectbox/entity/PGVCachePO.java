/*
 * Stores one non-null eId string under a long id for ObjectBox; the constructor throws on a null
 * eId, and only id can be set afterward.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

@Entity
public final class PGVCachePO {
   private String eId;
   private long id;

   public PGVCachePO(long id, String eId) {
      Intrinsics.checkNotNullParameter(eId, "eId");
      this.id = id;
      this.eId = eId;
   }

   public final String getEId() {
      return this.eId;
   }

   public final long getId() {
      return this.id;
   }

   public final void setId(long id) {
      this.id = id;
   }
}
