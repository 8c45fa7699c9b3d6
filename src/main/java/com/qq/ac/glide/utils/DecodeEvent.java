/*
 * Describes one image decode: whether it came from memory or from local storage, how long it took
 * and the displayed size, with identity given by the key alone.
 */
package com.qq.ac.glide.utils;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 解码更新事件
 */
public final class DecodeEvent {

  public enum DecodeType {
    /**
     * 已经在内存中
     */
    MEMORY,
    /** 需要从硬盘或者网络获取 */
    LOCAL,
  }


  /** 用于判断相等的键 */
  public String key = "default";

  /** 解码类型 */
  public DecodeType decodeType;

  /** 解码时长 */
  public long time;

  /** 显示的Size */
  public int size;

  public DecodeType getDecodeType() {
    return this.decodeType;
  }

  public long getTime() {
    return this.time;
  }

  public int getSize() {
    return this.size;
  }

  public void setDecodeType(DecodeType decodeType) {
    this.decodeType = decodeType;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setSize(int size) {
    this.size = size;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Only an exact DecodeEvent class counts, and events with the same key are then equal whatever
    // their type, time or size, so a hash set keeps just the first of them.
    if (other == null || !Intrinsics.areEqual(DecodeEvent.class, other.getClass())) {
      return false;
    }
    DecodeEvent event = (DecodeEvent) other;
    return TextUtils.equals(key, event.key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }
}
