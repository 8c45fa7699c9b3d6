/*
 * Keeps one preload pool per integer key, each tracking up to five video preloads in insertion
 * order. preload throttles the request, evicts the oldest entry and starts a new one through
 * PreloadHelper. takePreloaded hands an entry's video info to the caller, and stopPreload cancels
 * one entry.
 */
package com.qq.ac.lib.player.controller.manager;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import com.qq.ac.lib.player.controller.util.LogUtils;
import com.qq.ac.lib.player.controller.view.PreloadHelper;
import com.tencent.superplayer.api.SuperPlayerVideoInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 播放器预加载管理实现类
 * 每个整数键对应独立的预加载池
 *
 */
public class PlayerPreloadManager implements IPlayerPreloadManager {

  /** 按键管理的独立实例 */
  public static final HashMap<Integer, PlayerPreloadManager> instances = new HashMap<>();


  /** 预加载逻辑处理 */
  public PreloadHelper preloadHelper;

  /**
   * Keyed by vid in insertion order, so the first entry is the oldest; each value holds the
   * Integer that PreloadHelper.stopPreload takes, plus the video info.
   */
  public final Map<String, Pair<Integer, SuperPlayerVideoInfo>> preloads = new LinkedHashMap<>();

  /**
   * Stays null until the first preload; canPreload reads it only when the map is full, which takes
   * earlier puts.
   */
  public Long lastPreloadTime;

  private final static int MAX_PRELOAD_SIZE = 5;

  /**
   * Registering in the static map replaces any pool already held under the same key.
   */
  public PlayerPreloadManager(int context) {
    this.preloadHelper = new PreloadHelper(context, MAX_PRELOAD_SIZE);
    instances.put(context, this);
  }

  public static PlayerPreloadManager getInstance(int context) {
    PlayerPreloadManager instance = instances.get(context);
    if (instance != null) {
      return instance;
    }
    // 创建instance
    return new PlayerPreloadManager(context);
  }

  /**
   * 加载阀值
   *
   * @param cur 当前时间（节流）
   */
  public final boolean canPreload(Long cur) {
    // 未满，或距上次预加载已超过150ms
    return preloads.size() != MAX_PRELOAD_SIZE  || cur - lastPreloadTime >= 150;
  }

  /**
   * 删除最老的一个值
   */
  public final void evictOldest() {
    if (this.preloads.size() < MAX_PRELOAD_SIZE) {
      return;
    }

    if (this.preloads.size() >= MAX_PRELOAD_SIZE) {
      // 删除老的一项
      Map.Entry<String, Pair<Integer, SuperPlayerVideoInfo>> first = preloads.entrySet().iterator().next();
      stopPreload(first.getKey());
    }
    // Recurses until the map is below five, so a full map loses only its oldest entry and holds at
    // most five after preload's put.
    evictOldest();
  }

  /**
   * 系统版本是否支持预加载
   */
  public final boolean isSdkSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  public SuperPlayerVideoInfo takePreloaded(String vid) {
    synchronized (preloads) {
      // Removes the entry without stopping its preload, so the caller takes over the video info;
      // an unknown vid gives null.
      Pair<Integer, SuperPlayerVideoInfo> remove = preloads.remove(vid);
      return remove != null ? remove.second : null;
    }
  }

  public void preload(Activity activity, String vid, String url) {
    synchronized (preloads) {
      Long curTime = SystemClock.elapsedRealtime();
      // Below Android O, or when a full pool was last filled under 150 ms ago, the request is
      // dropped: last at 1000 and now at 1100 blocks, while 1160 passes.
      if (!isSdkSupported() || !canPreload(curTime)) {
        return;
      }
      // An existing vid is stopped and removed first, so adding it again moves it to the newest
      // position.
      if (preloads.containsKey(vid)) {
        stopPreload(vid);
      }
      // check size
      evictOldest();
      Pair<Integer, SuperPlayerVideoInfo> pair = preloadHelper.startPreload(activity, vid, url);
      preloads.put(vid, pair);
      lastPreloadTime = curTime;
    }
  }

  public void cancelPreload() {
    preloadHelper.release();
  }

  public void stopPreload(String key) {
    synchronized (preloads) {
      LogUtils.debug("ShortVideoPlayer", "触发 stopPreload  vid =" + key);
      Pair<Integer, SuperPlayerVideoInfo> pair = preloads.remove(key);
      if (pair != null) {
        preloadHelper.stopPreload(pair.first);
      }
    }
  }
}
