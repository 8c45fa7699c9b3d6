package com.qq.ac.android.live.eventbus

/**
 * 打开送礼面板
 */
class OpenGiftPanelEvent
