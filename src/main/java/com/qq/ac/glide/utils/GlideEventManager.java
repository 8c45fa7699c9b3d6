/*
 * Keeps a static registry of Glide load listeners and lets callers run a block on each one, in the
 * order they were added.
 */
package com.qq.ac.glide.utils;

import android.widget.ImageView;

import androidx.annotation.MainThread;

import com.bumptech.glide.request.target.Target;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Glide事件管理器
 */
public final class GlideEventManager {

  public static interface GlideEventListener {

    /**
     * 开始加载
     */
    void onLoadStarted(String url, Target<?> target);

    /**
     * 显示
     */
    void onImageDisplayed(String key, ImageView target);
  }

  private GlideEventManager() {

  }

  /** 接口列表 */
  public static final LinkedHashSet<GlideEventListener> listeners = new LinkedHashSet<>();

  /**
   * 在主线程调用
   */
  @MainThread
  public static void addListener(GlideEventListener eventListener) {
    // The set ignores a listener that is already present, so each one is notified once per
    // forEachListener pass.
    listeners.add(eventListener);
  }

  public static void forEachListener(Function1<? super GlideEventListener, Unit> block) {
    // Iterates the shared set directly with no lock; a block that adds a listener during the loop
    // makes the iterator throw ConcurrentModificationException.
    Iterator<GlideEventListener> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      GlideEventListener eventListener = iterator.next();
      block.invoke(eventListener);
    }
  }
}
