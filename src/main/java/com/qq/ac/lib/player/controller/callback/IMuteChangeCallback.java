package com.qq.ac.lib.player.controller.callback;

/**
 * Mute状态变化回调
 */
public interface IMuteChangeCallback {

  /**
   * Mute模式改变
   *
   * @param isMute 是否被静音
   */
  public void onMuteChanged(boolean isMute);

}
