package com.qq.ac.lib.player.controller.manager;

/**
 * 通用播放器管理器描述
 */
public interface IPlayerManager {

}
