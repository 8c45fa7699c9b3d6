/*
 * Lists seven filter categories, each pairing an integer type code from 1 to 7 with a module id
 * string, both read through getters.
 */
package com.qq.ac.android.classify.data;

public enum ClassifyType {
  TAG(1, "tag"),
  HOT(2, "type"),
  PAY(3, "vip"),
  FINISH(4, "finish"),
  NATION(5, "nation"),
  BRAND(6, "brand"),
  CUSTOM(7, "classify_ac");
  private final int type;

  public final String getModID() {
     return this.modID;
  }

  private final String modID;

  public final int getType() {
     return this.type;
  }

  ClassifyType(int type, String modID) {
      this.type = type;
      this.modID = modID;
  }
}
