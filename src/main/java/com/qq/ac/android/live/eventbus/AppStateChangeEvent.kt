package com.qq.ac.android.live.eventbus

/**
 * 应用切到前台（true）或后台（false）
 */
class AppStateChangeEvent(val isForeground: Boolean)
