package com.qq.ac.lib.player.controller.callback;

/**
 * 音量变化回调
 */
public interface IVolumeCallback {

  /**
   * 音量变化
   */
  void onVolumeChange();

}
