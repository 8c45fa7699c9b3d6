package com.qq.ac.android.live.eventbus

/**
 * 关闭直播间里打开的网页弹窗
 */
class CloseWebDialogEvent
