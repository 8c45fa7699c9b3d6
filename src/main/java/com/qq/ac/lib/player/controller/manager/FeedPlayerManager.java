/*
 * Drives a feed video view for feed playback: callers create a manager, call initPlayer to build
 * the FeedPlayer view, then play, pause, mute and release through that view. Preload calls skip
 * the view and go to the PlayerPreloadManager pool chosen by an integer key.
 */
package com.qq.ac.lib.player.controller.manager;

import android.content.Context;
import android.view.View;

import com.qq.ac.lib.player.controller.callback.IMuteChangeCallback;
import com.qq.ac.lib.player.controller.view.FeedPlayer;
import com.qq.ac.lib.player.controller.view.IFeedView;

/**
 * Feed流视频播放管理器
 */
public class FeedPlayerManager implements IPlayerManager {

  /** 播放控制 */
  public IFeedView feedView;

  /**
   * 私有构造方法
   */
  private FeedPlayerManager() {

  }

  /**
   * 构建实例
   */
  public static FeedPlayerManager createInstance() {
    // Each call returns a fresh manager whose feedView is null, so initPlayer must run before any
    // method that uses the view.
    FeedPlayerManager instance = new FeedPlayerManager();

    return instance;
  }

  public long getPosition() {
    return feedView.getCurrentPosition();
  }

  public long getDuration() {
    return feedView.getDuration();
  }

  public long getBufferedPosition() {
    return feedView.getStartTime();
  }

  public View getControllerView() {
    return feedView.getVideoControllerView();
  }

  /**
   * 初始化播放器
   */
  public void initPlayer(Context context) {
    feedView = new FeedPlayer(context);
  }

  /**
   * 是否播放完成
   */
  public boolean isCompleted() {
    return feedView.isComplete();
  }

  /**
   * 是否正在播放
   */
  public boolean isPlaying() {
    return feedView.isPlaying();
  }

  /**
   * 播放
   *
   * @param context 安卓上下文环境
   * @param vid Tencent vid
   * @param coverUrl 封面UrL
   */
  public void play(Context context, String vid, String coverUrl, long startTime) {
    feedView.playVideo(context, vid, coverUrl, startTime);
  }

  public void pausePlayer() {
    feedView.pause();
  }


  /**
   * 释放播放器
   */
  public void release() {
    feedView.release();
  }

  public void cancelPreload(int vid) {
    // The int is a pool key: getInstance returns the pool for that key, creating and registering a
    // new one if none exists, and then releases that pool's helper.
    PlayerPreloadManager.getInstance(vid).cancelPreload();
  }

  /**
   * 设置是否静音
   */
  public void setMute(boolean isMut) {
    feedView.setMute(isMut);
  }

  /**
   * 设置Mute状态回调
   */
  public void setMuteChangeCallback(IMuteChangeCallback callback) {
    feedView.setMuteChangeCallback(callback);
  }

  /**
   * 设置是否自动播放器播放
   */
  public void setAutoPlay(boolean autoPlay) {
    feedView.setControllerVisible(autoPlay);
  }

  /**
   * 开始播放
   */
  public void start() {
    feedView.start();
  }

  /**
   * 停止播放
   */
  public void stop() {
    feedView.stop();
  }

  public void stopPreload(int context, String vid) {
    // The int argument selects the pool as in cancelPreload; the vid's entry is removed from that
    // pool and its preload stopped, and an unknown vid changes nothing.
    PlayerPreloadManager.getInstance(context).stopPreload(vid);
  }
}
