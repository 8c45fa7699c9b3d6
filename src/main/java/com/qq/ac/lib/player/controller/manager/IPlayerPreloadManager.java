package com.qq.ac.lib.player.controller.manager;

/**
 * 播放器预加载管理器
 */
public interface IPlayerPreloadManager extends IPlayerManager {

}
